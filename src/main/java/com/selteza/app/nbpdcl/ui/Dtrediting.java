/*
 * Lets the user edit the record passed in the intent under "dtrdetails", choosing its PSS and
 * feeder from two dependent spinners. Both lists are read from the local PlaceDataSQL store. When
 * a list is empty and the device is online, GetPss or GetFedders fetches it through
 * WebServiceHelper, stamps each row with its division or PSS id, stores it and rebuilds the
 * spinner. Selecting a PSS drives onItemSelected, which loads that PSS's feeders the same way.
 * pssList and feederList must stay in the sorted order the spinners were built from, since a
 * spinner position minus one indexes them.
 */
package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.entity.Feeder;
import com.selteza.app.nbpdcl.entity.Pss;
import com.selteza.app.nbpdcl.entity.UpdateDtrDetail;
import com.selteza.app.nbpdcl.util.CommonPref;
import com.selteza.app.nbpdcl.util.Utiilties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Dtrediting extends Activity implements AdapterView.OnItemSelectedListener {
    Button btnOk,btnCancel;
    TextView txtcapacity;
    EditText edtcapacity,edtDtrName,edtVillName, edtMFGRName,edtYOI;
    Spinner spinnerPss,spinnerFeeder;
    Spinner spinnerTransStatus,spinnerScheme,spinnerCapacity,
            spinnerDTMeter,spinnerNeutral,spinnerOilLevel,spinnerHtFuse,spinnerLtFuse;
    ArrayList<Pss> pssList;
    ArrayList<String> pssCodeList,pssstrNameList;
    ArrayList<Feeder> feederList;
    ArrayList<String> feederCodeList,feederstrNameList;
    String activityid="0";
    UpdateDtrDetail updateDtrDetail=null;
    String divisionId="0";
    String pssname="",pssID="";
    /**
     * Counts PSS selections past the placeholder; while it is 1, the record's own PSS id is used
     * instead of the selected row's id.
     */
    int check;
    PlaceDataSQL placeData=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtrediting);
        // The record's PSS id and feeder id decide which rows the two spinners preselect.
        updateDtrDetail= (UpdateDtrDetail) getIntent().getSerializableExtra("dtrdetails");
        activityid =getIntent().getStringExtra("activityid");
        // Chooses which stored PSS rows are read and which code fetched rows are stamped with.
        divisionId= CommonPref.getUserDetails(getApplicationContext()).get_DivisionCode();

        txtcapacity =(TextView)findViewById(R.id.txtother);
        edtcapacity=(EditText)findViewById(R.id.edtothercapacity);

        spinnerPss =(Spinner)findViewById(R.id.spinnerPss);
        spinnerFeeder =(Spinner)findViewById(R.id.spinnerFeeder);
        spinnerTransStatus =(Spinner)findViewById(R.id.spinnerTransformerStaus);
        spinnerScheme =(Spinner)findViewById(R.id.spinnerScheme);
        spinnerCapacity =(Spinner)findViewById(R.id.spinnerCapacity);
        spinnerDTMeter =(Spinner)findViewById(R.id.spinnerDTMeter);
        spinnerNeutral =(Spinner)findViewById(R.id.spinnerNeutral);
        spinnerOilLevel =(Spinner)findViewById(R.id.spinnerOilLevel);
        spinnerHtFuse =(Spinner)findViewById(R.id.spinnerHtFuse);
        spinnerLtFuse =(Spinner)findViewById(R.id.spinnerLtFuse);

        edtDtrName=(EditText)findViewById(R.id.edtDtrName);
        edtVillName=(EditText)findViewById(R.id.edtVillName);
        edtMFGRName=(EditText)findViewById(R.id.edtManufactName);
        edtYOI=(EditText)findViewById(R.id.edtYOI);

        btnOk=(Button)findViewById(R.id.btnOk);
        check=0;
        // An activityid of "1" labels the OK button Take Photo; any other value labels it Update.
        if(activityid.equalsIgnoreCase("1")){
            btnOk.setText(" Take Photo ");
        }
        else{
            btnOk.setText(" Update ");
        }
        btnCancel=(Button)findViewById(R.id.btnCancel);
        //Get pss and feeder List
        placeData =new PlaceDataSQL(this);
        // Local rows come first, and a fetch happens only when none are stored for the division;
        // offline with nothing stored, only a toast is shown and the PSS spinner gets no adapter.
        pssList=placeData.getRanges(divisionId);
        if (pssList.size() <= 0) {
            if (Utiilties.isOnline(this)) {
                new GetPss().execute();
            } else {
                Toast.makeText(this, "Turn On Data ", Toast.LENGTH_SHORT).show();
            }
        }else{
            loadPssSpinnerData(divisionId,true);
            // This branch only fetches the record's feeders when they are missing; it never fills
            // the feeder spinner itself, which is left to onItemSelected or GetFedders.
            feederList=placeData.getFeeders(updateDtrDetail.getPssId());
            if (feederList.size() <= 0) {
                if (Utiilties.isOnline(this)) {
                    new GetFedders(true).execute(updateDtrDetail.getPssId());
                } else {
                    Toast.makeText(this, "Turn On Data", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Attached last; the spinner's initial selection still reaches onItemSelected on the later
        // layout pass, which is where stored feeders get loaded.
        spinnerPss.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {
        // Position 0 is the placeholder, so i - 1 indexes pssList, which loadPssSpinnerData sorted
        // into the same order as the spinner labels.
        if (i != 0) {
            Pss pssdata = pssList.get(i - 1);
            pssname = pssdata.get_pssName();
            // The first callback uses the record's stored PSS id even when the spinner fell back
            // to the first row because that id matched none; later picks use the selected row's
            // id.
            check=check+1;
            if(check>1) {
                pssID = pssdata.get_pssId();
            }else{
                pssID = updateDtrDetail.getPssId();
            }
            // Missing feeders are fetched, and the spinner is refilled in
            // GetFedders.onPostExecute; stored ones fill it here. If the chosen PSS lacks the
            // record's feeder, the first feeder in name order is selected.
            feederList = placeData.getFeeders(pssID);
            if (feederList.size() <= 0) {
                if (Utiilties.isOnline(this)) {
                    new GetFedders(true).execute(pssID);
                } else {
                    Toast.makeText(this, "Turn On Data", Toast.LENGTH_SHORT).show();
                }
            } else {
                check=check+1;
                if(check>1){
                    loadFeederSpinnerData(updateDtrDetail.getFid(),true);
                }
                else{
                    loadFeederSpinnerData("0", false);
                }
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Rebuilds the PSS spinner from the store for divisionId: it sorts pssList by name in place,
     * builds label and id lists in that order behind a leading placeholder, and selects the
     * record's PSS.
     */
    private void loadPssSpinnerData(final String divisionId,final Boolean chk) {
        // database handler
        PlaceDataSQL placeData = new PlaceDataSQL(this);
        pssList=placeData.getRanges(divisionId);
        // Defaults to the first real entry when the record's PSS id matches none in the list, and to
        // the placeholder when the list is empty.
        int pos=1;
        pssstrNameList = new ArrayList<>();
        Collections.sort(pssList, new Comparator<Pss>() {
            @Override
            public int compare(Pss range1, Pss range2) {

                return range1.get_pssName().compareTo(range2.get_pssName());
            }
        });
        String[] pssName = new String[pssList.size() + 1];
        pssstrNameList.add(0, "-Select Pss-");
        pssCodeList = new ArrayList<>();
        int i = 1;
        for (Pss pssVals : pssList) {
            pssstrNameList.add(pssVals.get_pssName());
            pssCodeList.add(pssVals.get_pssId());
            // For example, a sorted list A, B, C with the record's id on B gives pos 2, the row
            // just after the placeholder plus one.
            if (pssVals.get_pssId().equals(updateDtrDetail.getPssId())) {
                pos=i;
            }
            i++;
        }

        ArrayAdapter<String> pssAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, pssstrNameList);
        pssAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinnerPss != null) {
            spinnerPss.setAdapter(pssAdapter);
        }
        spinnerPss.setSelection(Math.min(pos, pssList.size()));

    }
    /**
     * Fills the feeder spinner from the current feederList, sorted by name in place, labelling
     * each row as name - type; feederCodeList holds the ids in the same order. The check parameter
     * hides the field of the same name.
     */
    private void loadFeederSpinnerData(final String feederid,final Boolean check) {
        // database handler
        PlaceDataSQL placeData = new PlaceDataSQL(this);
        int pos=1;
        feederstrNameList = new ArrayList<>();
        Collections.sort(feederList, new Comparator<Feeder>() {
            @Override
            public int compare(Feeder feeder1, Feeder feeder2) {
                return feeder1.get_feederName().compareTo(feeder2.get_feederName());
            }
        });
        feederstrNameList.add(0, "-Select Feeder-");
        int i = 1;
        feederCodeList = new ArrayList<>();
        for (Feeder feederval : feederList) {
            feederCodeList.add(feederval.get_feederId());
            feederstrNameList.add(feederval.get_feederName() + " - " + feederval.get_feederType());
            if(feederval.get_feederId().equals(feederid)){
                pos=i;
            }
            i++;
        }

        ArrayAdapter<String> feederAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, feederstrNameList);
        feederAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinnerFeeder != null) {
            spinnerFeeder.setAdapter(feederAdapter);
        }
        // true selects the matching feeder, or the first real one if none matches (the placeholder
        // when there is none); false leaves the placeholder selected.
        if(check)
            spinnerFeeder.setSelection(Math.min(pos, feederList.size()));
        else
            spinnerFeeder.setSelection(0);
    }


    /**
     * Fetches the division's PSS rows off the UI thread, using the divisionId field rather than
     * any execute argument.
     */
    private class GetPss extends AsyncTask<String, Void, Pss[]> {

        private final ProgressDialog dialog = new ProgressDialog(Dtrediting.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(Dtrediting.this).create();
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading Pss.\nPlease wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Pss[] doInBackground(String... param) {
            return WebServiceHelper.LoadRanges(divisionId);
        }

        @Override
        protected void onPostExecute(final Pss[] result) {
            // Saving and the spinner rebuild run only while the progress dialog is still showing;
            // otherwise the fetched rows are dropped.
            if (dialog.isShowing()) {
                dialog.dismiss();
                alertDialog.setTitle("Saving Pss..");
                if(result !=null) {
                    alertDialog.setMessage("Synchronizing..."+String.valueOf(result.length));
                    alertDialog.show();
                    PlaceDataSQL placeData = new PlaceDataSQL(Dtrediting.this);
                    for(Pss range:result){
                        // Each row gets the division code so that getRanges(divisionId) in
                        // loadPssSpinnerData finds it after insertRange.
                        range.set_DivisionCode(divisionId);
                    }
                    placeData.insertRange(result);
                }
                // The alert is cancelled in the same call that showed it; a null result skips
                // saving but still rebuilds the spinner from whatever is stored.
                alertDialog.cancel();
                loadPssSpinnerData(divisionId,true);
            }
        }
    }

    /**
     * Fetches feeders for the PSS id given as the first execute argument, then stores them and
     * refills the feeder spinner.
     */
    private class GetFedders extends AsyncTask<String, Void, Feeder[]> {
        boolean isPss;
        public GetFedders(boolean isPss) {
            this.isPss=isPss;
        }
        private final ProgressDialog dialog = new ProgressDialog(Dtrediting.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(Dtrediting.this).create();

        String pss_gss_Id;

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading Feeder.\nPlease wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        @Override
        protected Feeder[] doInBackground(String... param) {
            // Kept in a field so onPostExecute can stamp the rows, reread them and choose the
            // preselection.
            pss_gss_Id=param[0];
            return WebServiceHelper.LoadPssFeeders(param[0],true);
        }
        @Override
        protected void onPostExecute(final Feeder[] result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                alertDialog.setTitle("Saving Range..");
                if (result != null) {
                    alertDialog.setMessage("Synchronizing..." + String.valueOf(result.length));
                    alertDialog.show();
                    for (Feeder feeder : result) {
                        // Stamping the PSS id lets getFeeders(pss_gss_Id) return these rows once
                        // they are inserted.
                        feeder.set_PSSiD(pss_gss_Id);
                    }
                    PlaceDataSQL placeData=new PlaceDataSQL(Dtrediting.this);
                    placeData.insertFeeders(result);
                }
                alertDialog.cancel();
                // The spinner is built from feederList, which is read again now that it is stored.
                feederList = new PlaceDataSQL(Dtrediting.this).getFeeders(pss_gss_Id);
                // A fetch for the record's own PSS (from onCreate, or from the selection callbacks,
                // which the spinner may send more than once) preselects the record's feeder; after
                // the user picks another PSS the placeholder is selected.
                if(pss_gss_Id.equals(updateDtrDetail.getPssId())){
                    loadFeederSpinnerData(updateDtrDetail.getFid(),true);
                }
                else{
                    loadFeederSpinnerData("0",false);
                }

            }
        }
    }
}
