/*
 * Lets the user pick a PSS for their division and opens an upload record for it. On create the PSS
 * spinner is filled at once from ranges already stored locally. GetPss then fetches the division's
 * ranges from the web service, stores them with the division code and refills the spinner. Proceed
 * turns the chosen name into its RangeCode through the RANGE table, inserts a PssUpload row and
 * passes that row id to MultiplePhotoActivity1. The transformer spinner only sets how many of
 * eight layout rows are visible. divisionId is shared by onCreate, GetPss and the spinner loader.
 */
package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.entity.Pss;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PssRegActivity extends Activity {


    /**
     * Index 0 of spinnerPss is always the placeholder added by loadPssSpinnerData. The transformer
     * spinner's position sets how many detail rows are shown.
     */
    Spinner spinerNoOfTransformer,spinnerPss;



    /**
     * Sorted by name on each spinner load, so spinnerPss position k matches pssList.get(k - 1).
     */
    ArrayList<Pss> pssList;

    /**
     * Division filter for the local PSS query. It starts as "0", is replaced by the user's
     * division code in onCreate and is written again by GetPss on its worker thread.
     */
    String divisionId ="0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pss_reg);

        UserInfo user = CommonPref.getUserDetails(getApplicationContext());
        divisionId = user.get_DivisionCode();

        spinnerPss = (Spinner) findViewById(R.id.pssSpinner);

        spinerNoOfTransformer = findViewById(R.id.transformerSpinner);

        // Position n shows the first n rows from LinearLayout010 to LinearLayout017 and hides the
        // rest, so position 3 shows 010, 011 and 012. Each branch sets all eight rows, so choosing
        // a lower count hides rows that a higher one opened. A position above 8 matches no branch
        // and leaves the rows as they were.
        spinerNoOfTransformer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                LinearLayout LinearLayout010 =  findViewById(R.id.LinearLayout010);
                LinearLayout LinearLayout011 =  findViewById(R.id.LinearLayout011);
                LinearLayout LinearLayout012 =  findViewById(R.id.LinearLayout012);
                LinearLayout LinearLayout013 =  findViewById(R.id.LinearLayout013);
                LinearLayout LinearLayout014 =  findViewById(R.id.LinearLayout014);
                LinearLayout LinearLayout015 =  findViewById(R.id.LinearLayout015);
                LinearLayout LinearLayout016 =  findViewById(R.id.LinearLayout016);
                LinearLayout LinearLayout017 =  findViewById(R.id.LinearLayout017);

                if (position == 0){
                    LinearLayout010.setVisibility(View.GONE);
                    LinearLayout011.setVisibility(View.GONE);
                    LinearLayout012.setVisibility(View.GONE);
                    LinearLayout013.setVisibility(View.GONE);
                    LinearLayout014.setVisibility(View.GONE);
                    LinearLayout015.setVisibility(View.GONE);
                    LinearLayout016.setVisibility(View.GONE);
                    LinearLayout017.setVisibility(View.GONE);
                }
                if (position == 1){
                    LinearLayout010.setVisibility(View.VISIBLE);
                    LinearLayout011.setVisibility(View.GONE);
                    LinearLayout012.setVisibility(View.GONE);
                    LinearLayout013.setVisibility(View.GONE);
                    LinearLayout014.setVisibility(View.GONE);
                    LinearLayout015.setVisibility(View.GONE);
                    LinearLayout016.setVisibility(View.GONE);
                    LinearLayout017.setVisibility(View.GONE);
                }
                if (position == 2){
                    LinearLayout010.setVisibility(View.VISIBLE);
                    LinearLayout011.setVisibility(View.VISIBLE);
                    LinearLayout012.setVisibility(View.GONE);
                    LinearLayout013.setVisibility(View.GONE);
                    LinearLayout014.setVisibility(View.GONE);
                    LinearLayout015.setVisibility(View.GONE);
                    LinearLayout016.setVisibility(View.GONE);
                    LinearLayout017.setVisibility(View.GONE);
                }
                if (position == 3){
                    LinearLayout010.setVisibility(View.VISIBLE);
                    LinearLayout011.setVisibility(View.VISIBLE);
                    LinearLayout012.setVisibility(View.VISIBLE);
                    LinearLayout013.setVisibility(View.GONE);
                    LinearLayout014.setVisibility(View.GONE);
                    LinearLayout015.setVisibility(View.GONE);
                    LinearLayout016.setVisibility(View.GONE);
                    LinearLayout017.setVisibility(View.GONE);
                }
                if (position == 4){
                    LinearLayout010.setVisibility(View.VISIBLE);
                    LinearLayout011.setVisibility(View.VISIBLE);
                    LinearLayout012.setVisibility(View.VISIBLE);
                    LinearLayout013.setVisibility(View.VISIBLE);
                    LinearLayout014.setVisibility(View.GONE);
                    LinearLayout015.setVisibility(View.GONE);
                    LinearLayout016.setVisibility(View.GONE);
                    LinearLayout017.setVisibility(View.GONE);
                }
                if (position == 5){
                    LinearLayout010.setVisibility(View.VISIBLE);
                    LinearLayout011.setVisibility(View.VISIBLE);
                    LinearLayout012.setVisibility(View.VISIBLE);
                    LinearLayout013.setVisibility(View.VISIBLE);
                    LinearLayout014.setVisibility(View.VISIBLE);
                    LinearLayout015.setVisibility(View.GONE);
                    LinearLayout016.setVisibility(View.GONE);
                    LinearLayout017.setVisibility(View.GONE);
                }
                if (position == 6){
                    LinearLayout010.setVisibility(View.VISIBLE);
                    LinearLayout011.setVisibility(View.VISIBLE);
                    LinearLayout012.setVisibility(View.VISIBLE);
                    LinearLayout013.setVisibility(View.VISIBLE);
                    LinearLayout014.setVisibility(View.VISIBLE);
                    LinearLayout015.setVisibility(View.VISIBLE);
                    LinearLayout016.setVisibility(View.GONE);
                    LinearLayout017.setVisibility(View.GONE);
                }
                if (position == 7){
                    LinearLayout010.setVisibility(View.VISIBLE);
                    LinearLayout011.setVisibility(View.VISIBLE);
                    LinearLayout012.setVisibility(View.VISIBLE);
                    LinearLayout013.setVisibility(View.VISIBLE);
                    LinearLayout014.setVisibility(View.VISIBLE);
                    LinearLayout015.setVisibility(View.VISIBLE);
                    LinearLayout016.setVisibility(View.VISIBLE);
                    LinearLayout017.setVisibility(View.GONE);
                }
                if (position == 8){
                    LinearLayout010.setVisibility(View.VISIBLE);
                    LinearLayout011.setVisibility(View.VISIBLE);
                    LinearLayout012.setVisibility(View.VISIBLE);
                    LinearLayout013.setVisibility(View.VISIBLE);
                    LinearLayout014.setVisibility(View.VISIBLE);
                    LinearLayout015.setVisibility(View.VISIBLE);
                    LinearLayout016.setVisibility(View.VISIBLE);
                    LinearLayout017.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        UserInfo user1 = CommonPref.getUserDetails(getApplicationContext());
        // The download runs in the background and refills the spinner when it finishes.
        new GetPss().execute(user1.get_DivisionCode());

        // Fills the spinner straight away from ranges already in the local database, so the screen
        // is usable before or without the download.
        loadPssSpinnerData(divisionId);

        Button btnProceed = (Button) findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String PssId="",ids="";


                // Position 0 is the "-Select Pss-" placeholder, so only a real PSS choice goes on;
                // otherwise a toast asks the user to fill it in.
                if (spinnerPss.getSelectedItemPosition()!= 0) {
                    String PssName = String.valueOf(spinnerPss.getSelectedItem());

                    String[] param = new String[1];
                    param[0] = PssName;

                    PlaceDataSQL placeData = new PlaceDataSQL(PssRegActivity.this);
                    SQLiteDatabase db = placeData.getReadableDatabase();

                    // look up the range code of the selected PSS name
                    Cursor cur = db.rawQuery("Select RangeCode from RANGE WHERE RangeName=?", param);
                    // If several rows share the name, the last RangeCode read wins. If none match,
                    // PssId stays empty and is inserted as it is.
                    while (cur.moveToNext()) {
                        PssId = cur.getString(cur.getColumnIndex("RangeCode"));
                    }
                    ContentValues values = new ContentValues();
                    values.put("PSSID", PssId);
                    // insert returns the new row id, or -1 if it fails. That id, as a string,
                    // becomes KEY_PID for the photo screen.
                    long id = db.insert("PssUpload", null, values);
                    cur.close();
                    db.close();
                    ids = Long.toString(id);


                        Intent intent = new Intent(PssRegActivity.this,MultiplePhotoActivity1.class);

                        // finish after startActivity removes this screen, so Back from the photo
                        // screen does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        intent.putExtra("KEY_PID", ids);
                        startActivity(intent);
                        finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please fill PSS information properly !", 800).show();
                }
            }
        });
    }

    /**
     * Downloads the PSS ranges for one division code and caches them in the local database. A
     * progress dialog covers the call. The result is stored and the spinner reloaded only if that
     * dialog is still showing when the task completes.
     */
    private class GetPss extends AsyncTask<String, Void, Pss[]> {


        private final ProgressDialog dialog = new ProgressDialog(PssRegActivity.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(PssRegActivity.this).create();

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Loading Pss.\nPlease wait...");
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        }

        @Override
        protected Pss[] doInBackground(String... param) {
            // Written from the worker thread. onPostExecute reads it back to stamp each downloaded
            // range and to reload the spinner.
            divisionId = param[0];
            return WebServiceHelper.LoadRanges(param[0]);
        }

        @Override
        protected void onPostExecute(final Pss[] result) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
                alertDialog.setTitle("Saving Pss..");

                // A null result stores nothing, but the spinner is still reloaded from the ranges
                // already stored.
                if (result != null) {
                    alertDialog.setMessage("Synchronizing..." + String.valueOf(result.length));
                    alertDialog.show();

                    PlaceDataSQL placeData = new PlaceDataSQL(PssRegActivity.this);
                    // Each range is stamped with the division code before insertRange, because
                    // getRanges is later called with that same code to fill the spinner.
                    for (Pss range : result) {
                        range.set_DivisionCode(divisionId);
                    }
                    placeData.insertRange(result);
                }

                alertDialog.cancel();
                loadPssSpinnerData(divisionId);
            }


        }
    }



    /**
     * Rebuilds the PSS spinner from the local ranges of one division. The sorted names follow a
     * placeholder at index 0, so two stored ranges give a three-entry array: "-Select Pss-" and
     * then the two names.
     */
    private void loadPssSpinnerData(String divisionId) {
        PlaceDataSQL placeData = new PlaceDataSQL(this);
        pssList = placeData.getRanges(divisionId);
        // sort the PSS names alphabetically
        Collections.sort(pssList, new Comparator<Pss>() {
            @Override
            public int compare(final Pss object1, final Pss object2) {
                // String.compareTo is case-sensitive, so names starting with capitals sort before
                // lowercase ones.
                return object1.get_pssName().compareTo(object2.get_pssName());
            }
        });

        String[] rangeNameArray = new String[pssList.size() + 1];
        rangeNameArray[0] = ("-Select Pss-");
        int i = 1;
        for (Pss pss : pssList) {
            rangeNameArray[i++] = pss.get_pssName();
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, rangeNameArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinnerPss != null) {
            spinnerPss.setAdapter(dataAdapter);
        }
    }



}
