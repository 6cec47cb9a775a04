/*
 * Registers one pole and its line details: the common pole fields come from spinners on the
 * screen, and each per-line detail is added through a modal dialog as a PoleDetail or a
 * PoleDetailLT. The voltage spinner decides which of the two add buttons shows. Both dialogs take
 * PSS and GSS lists from the local database and load feeders from a web service, which are cached
 * locally before the feeder spinner is refilled. Spinner positions chosen last time are kept in
 * CommonPref through prevPole and restored as defaults. Proceed stores the Pole through
 * PlaceDataSQL and hands its id to MultiplePhotoActivity.
 */
package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.entity.DTransformr;
import com.selteza.app.nbpdcl.entity.Feeder;
import com.selteza.app.nbpdcl.entity.Gss;
import com.selteza.app.nbpdcl.entity.PDetailListAdapter;
import com.selteza.app.nbpdcl.entity.PDetailListAdapterLT;
import com.selteza.app.nbpdcl.entity.Pole;
import com.selteza.app.nbpdcl.entity.PoleDetail;
import com.selteza.app.nbpdcl.entity.PoleDetailLT;
import com.selteza.app.nbpdcl.entity.Pss;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;
import com.selteza.app.nbpdcl.util.GlobalVariables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Holds the Pole being built in memory until Proceed persists it. Every list-backed spinner here
 * puts a placeholder at position 0, so position p maps to list index p - 1.
 */
public class PoleRegActivity extends Activity implements OnClickListener {
    /**
     * What codes handled by mHandler; both are handled the same way.
     */
    private static final int UPDATE_ADDRESS = 1;
    private static final int UPDATE_LATLNG = 2;
    public static final int GPS_REQUESTS = 3;
    static Location LastLocation = null;
    private static String houseStatus;

    Button btnAddPoleDetail, btn_addPoleDetailLT;
    /**
     * Pole being registered; its id is pid, and both detail lists fill from the dialogs.
     */
    Pole pole;
    /**
     * Spinner positions (stored as strings) loaded from CommonPref, used to preselect spinners and
     * rewritten each time common fields or an HT-style detail are read.
     */
    Pole prevPole;
    String pid;
    AlertDialog.Builder alert;
    /**
     * Sorted by name in onCreate; loadGssSpinnerData and the GSS listeners index into it with
     * position - 1.
     */
    ArrayList<Gss> gssList;
    /**
     * Replaced by loadPssSpinnerData from the local database for divisionId, so it matches the PSS
     * spinner's current adapter.
     */
    ArrayList<Pss> pssList;
    /**
     * Starts empty and is replaced by loadFeederSpinnerData after each GetFedders run; the feeder
     * spinner's positions map to it.
     */
    ArrayList<Feeder> feederList;
    /**
     * Point at the spinners inside whichever dialog was opened last, because the load*SpinnerData
     * methods fill these fields and not views looked up again.
     */
    Spinner spinnerGss;
    Spinner spinnerPss;
    Spinner spinnerFeeder;
    /**
     * Only assigned in getCommomFieldDetailValue, and showCount enables or disables it.
     */
    Spinner spinnerVoltage;
    /**
     * HT-style and LT-style list adapters; the same ListView is switched to adapterLT once an LT
     * detail is added.
     */
    PDetailListAdapter adapter;
    PDetailListAdapterLT adapterLT;
    private Handler mHandler;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private boolean isGPS = false;
    private boolean isGpsButtonClicked = false;

    //    Gps Variables
    LocationManager mlocManager = null;
    TextView tv_latitude;
    TextView tv_longitude;

    /**
     * User's division code; GetPss.doInBackground sets it again to the value it was given, and the
     * PSS spinner is loaded with it.
     */
    String divisionId = "0";
    /**
     * Number of lines on the pole, parsed from the NOL spinner's text; it caps how many details
     * each list may hold and drives the Remaining counter.
     */
    int nolOnPole = 0;

    String latitude = "NA";
    String longitude = "NA";

    private boolean isContinue = true;


    /**
     * Builds a new Pole keyed by the current time in milliseconds, wires the buttons, starts the
     * PSS download and restores the saved common-field spinner positions.
     */
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pole_reg);

        // The same id is shown to the user, set on the Pole, stamped on each detail as its pole id
        // and passed on as KEY_PID.
        pid = String.valueOf(System.currentTimeMillis());
        pole = new Pole(pid);

        alert = new AlertDialog.Builder(this);

        TextView tv_workid = (TextView) findViewById(R.id.tv_workid);
        tv_workid.setText(pid);

        btn_addPoleDetailLT = (Button) findViewById(R.id.btnAddPoleDetailLT);

        feederList = new ArrayList<>();

        PlaceDataSQL placeData = new PlaceDataSQL(this);

        // Division code comes from the stored user; it feeds the GSS preselection and the PSS
        // queries.
        divisionId = CommonPref.getUserDetails(getApplicationContext()).get_DivisionCode();
        gssList = placeData.getDivisions();
        // Alphabetical order here is what the GSS spinner shows, so position p is gssList.get(p -
        // 1) after this sort.
        Collections.sort(gssList, new Comparator<Gss>() {
            @Override
            public int compare(Gss div1, Gss div2) {
                return div1.get_gssName().compareTo(div2.get_gssName());
            }
        });


        btnAddPoleDetail = (Button) findViewById(R.id.btnAddPoleDetail);
        // Opens the HT-style detail dialog only while fewer details exist than lines on the pole;
        // e.g. nolOnPole 3 with 2 details gives 1 > 0, so the dialog opens, and with 3 details a
        // toast is shown instead.
        btnAddPoleDetail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (nolOnPole > 0) {
                    // nolOnPole is 0 until the common fields have been read with OK, so this check
                    // cannot run before then.
                    if ((nolOnPole - pole.getPoleDetails().size()) > 0) {
                        showPoleDetailsDailog();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "All pole details has been added !",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please select no of line on the pole !",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same cap as the HT button, counted against the LT detail list.
        btn_addPoleDetailLT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nolOnPole > 0) {
                    if ((nolOnPole - pole.getPoleDetailsLT().size()) > 0) {
                        showPoleDetailsDailogLT();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "All pole details has been added !",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please select no of line on the pole !",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        final Button btnShowPoleReg = (Button) findViewById(R.id.btnShowPoleReg);
        // Toggles the common-detail scroll area and keeps the button label in step with its
        // visibility.
        btnShowPoleReg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                LinearLayout layout = (LinearLayout) findViewById(R.id.llReg);
                ScrollView scrlReg = (ScrollView) findViewById(R.id.scrlReg);

                if (scrlReg.getVisibility() == View.VISIBLE) {
                    scrlReg.setVisibility(View.GONE);
                    btnShowPoleReg.setText("Fill Common Detail +");
                } else {
                    scrlReg.setVisibility(View.VISIBLE);
                    btnShowPoleReg.setText("Hide Common Detail -");
                }

            }
        });

        Button btnOk = (Button) findViewById(R.id.btnOk);
        // Hides the common area, reads its spinners into pole and prevPole, sets nolOnPole, picks
        // which add button to show from the voltage spinner, then refreshes the Remaining count;
        // this must happen before any detail can be added.
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ScrollView scrlReg = (ScrollView) findViewById(R.id.scrlReg);
                scrlReg.setVisibility(View.GONE);
                btnShowPoleReg.setText("Fill Common Detail +");
                getCommomFieldDetailValue();
                showCount();
            }
        });

        Button btnProceed = (Button) findViewById(R.id.btnProceed);
        // Re-reads the common fields, then saves the pole only when at least one HT-style or
        // LT-style detail exists; HT is checked first but both branches save and navigate the same
        // way.
        btnProceed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Pole pole = getCommomFieldDetailValue();

                if (pole.getPoleDetails().size() > 0) {
                    PlaceDataSQL placeData = new PlaceDataSQL(
                            PoleRegActivity.this);
                    // The pole is written before the photo screen starts, so that screen can look
                    // it up by KEY_PID.
                    placeData.insertPole(pole);

                    Intent intent = new Intent(
                            PoleRegActivity.this,
                            MultiplePhotoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("KEY_PID", pid);
                    startActivity(intent);

                    // Finishing here stops Back from returning to a pole that is already saved.
                    PoleRegActivity.this.finish();
                } else if (pole.getPoleDetailsLT().size() > 0) {
                    PlaceDataSQL placeData = new PlaceDataSQL(PoleRegActivity.this);
                    placeData.insertPole(pole);

                    Intent intent = new Intent(PoleRegActivity.this, MultiplePhotoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("KEY_PID", pid);
                    startActivity(intent);

                    PoleRegActivity.this.finish();

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please fill pole information properly !",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Created without a Looper argument on the UI thread, so it runs on the main thread; both
        // message kinds put msg.obj into the work-id label and a toast.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case UPDATE_ADDRESS:
                    case UPDATE_LATLNG:
                        TextView tv_workid = (TextView) findViewById(R.id.tv_workid);
                        tv_workid.setText((String) msg.obj);
                        Toast.makeText(PoleRegActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        //        Get PSS from server
        UserInfo userInfo = CommonPref.getUserDetails(getApplicationContext());
        // Runs the PSS download with the user's division; its onPostExecute caches the result and
        // fills spinnerPss, which is still null at this point unless a dialog has set it.
        new GetPss().execute(userInfo.get_DivisionCode());
        adapter = new PDetailListAdapter(this);
        adapterLT = new PDetailListAdapterLT(this);
        // In offline mode the HT detail list is emptied and the adapter is given that empty list
        // before it is attached.
        if (GlobalVariables.isOffline) {
            pole.getPoleDetails().clear();
            adapter.upDateEntries(pole.getPoleDetails());
        }
        ListView lv = (ListView) findViewById(R.id.lstPDetail);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

            }
        });
        // Each row's tag holds its detail id; a long press asks whether to delete it and consumes
        // the event.
        lv.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                showAlert((String) view.getTag());
                return true;
            }
        });
        // Must run after setContentView and before any OK press, because getCommomFieldDetailValue
        // writes into prevPole.
        initializeCommonFields();
    }

    /**
     * Every spinner at position 0 (placeholder) becomes an empty string; otherwise the shown item
     * text is stored. E.g. NOL at position 0 gives nolOnPole 0, and NOL showing "2" gives 2. Also
     * saves the raw positions to CommonPref and shows the add button for the chosen voltage.
     */
    private Pole getCommomFieldDetailValue() {
        Spinner spinnerPoleType = (Spinner) findViewById(R.id.spinnerPoleType);
        Spinner spinnerNOL = (Spinner) findViewById(R.id.spinnerNOL);
        Spinner spinnerStay = (Spinner) findViewById(R.id.spinnerStay);
        Spinner spinnerEarthing = (Spinner) findViewById(R.id.spinnerEarthing);
        Spinner spinnerLtArrestor = (Spinner) findViewById(R.id.spinnerLtArrestor);
        Spinner spinnerDpPole = (Spinner) findViewById(R.id.spinnerDpPole);
        spinnerVoltage = (Spinner) findViewById(R.id.spinnerVoltage);

        // The item text itself is parsed, so every non-placeholder entry of the NOL spinner has to
        // be an integer.
        nolOnPole = Integer.valueOf((spinnerNOL.getSelectedItemPosition() + "")
                .equalsIgnoreCase("0") ? "0" : spinnerNOL.getSelectedItem()
                .toString());
        pole.setPoleType((spinnerPoleType.getSelectedItemPosition() + "")
                .equalsIgnoreCase("0") ? "" : spinnerPoleType
                .getSelectedItem().toString());
        pole.setNol((spinnerNOL.getSelectedItemPosition() + "")
                .equalsIgnoreCase("0") ? "" : spinnerNOL.getSelectedItem()
                .toString());
        pole.setStay((spinnerStay.getSelectedItemPosition() + "")
                .equalsIgnoreCase("0") ? "" : spinnerStay.getSelectedItem()
                .toString());
        pole.setDpPole((spinnerDpPole.getSelectedItemPosition() + "")
                .equalsIgnoreCase("0") ? "" : spinnerDpPole.getSelectedItem()
                .toString());
        pole.setEarting((spinnerEarthing.getSelectedItemPosition() + "")
                .equalsIgnoreCase("0") ? "" : spinnerEarthing.getSelectedItem()
                .toString());
        pole.setLightingArrestor((spinnerLtArrestor.getSelectedItemPosition() + "")
                        .equalsIgnoreCase("0") ? "" : spinnerLtArrestor
                        .getSelectedItem().toString());

        // createdBy is filled from the stored user's role.
        pole.setCreatedBy(CommonPref.getUserDetails(getApplicationContext()).get_Role());
        // prevPole keeps positions, not text, so initializeCommonFields can pass them straight to
        // setSelection on the next visit.
        prevPole.setPoleType(spinnerPoleType.getSelectedItemPosition() + "");
        prevPole.setNol(spinnerNOL.getSelectedItemPosition() + "");
        prevPole.setStay(spinnerStay.getSelectedItemPosition() + "");
        prevPole.setDpPole(spinnerDpPole.getSelectedItemPosition() + "");
        prevPole.setEarting(spinnerEarthing.getSelectedItemPosition() + "");
        prevPole.setLightingArrestor(spinnerLtArrestor.getSelectedItemPosition() + "");
        CommonPref.setPoleDetails(this, prevPole);
        // Voltage position 1 allows HT-style details only, 2 allows LT-style only; anything else
        // hides both add buttons and asks for a voltage.
        int selection = spinnerVoltage.getSelectedItemPosition();
        if (selection == 1) {
            btn_addPoleDetailLT.setVisibility(View.GONE);
            btnAddPoleDetail.setVisibility(View.VISIBLE);

        } else if (selection == 2) {
            btn_addPoleDetailLT.setVisibility(View.VISIBLE);
            btnAddPoleDetail.setVisibility(View.GONE);
        } else {
            btn_addPoleDetailLT.setVisibility(View.GONE);
            btnAddPoleDetail.setVisibility(View.GONE);
            Toast.makeText(this, "Please select voltage level", Toast.LENGTH_LONG).show();
        }
        return pole;
    }

    /**
     * Builds one PoleDetail from the HT-style dialog if a voltage level is chosen; placeholder
     * spinners become "" (IsDtr becomes "No"), and an unselected GSS, PSS or feeder, or an empty
     * list, leaves an empty entity in its place. The new detail is appended, the list refreshed,
     * and the chosen positions saved as defaults for the next dialog.
     */
    private void getPoleDetailValue(Dialog dialog) {
        Spinner spinnerVolLavel = (Spinner) dialog
                .findViewById(R.id.spinnerVL);
        Spinner spinnerCondType = (Spinner) dialog
                .findViewById(R.id.spinnerCondType);
        Spinner spinnerCapacity = (Spinner) dialog
                .findViewById(R.id.spinnerCapacity);
        Spinner spinnerAVSwitch = (Spinner) dialog
                .findViewById(R.id.spinnerAVSwitch);
        Spinner spinnerNeutral = (Spinner) dialog
                .findViewById(R.id.spinnerNeutral);
        Spinner spinnerFeeder = (Spinner) dialog
                .findViewById(R.id.spinnerFeeder);
        Spinner spinnerPss = (Spinner) dialog.findViewById(R.id.spinnerPss);
        Spinner spinnerGss = (Spinner) dialog.findViewById(R.id.spinnerGss);
        Spinner spinnerNOIn = (Spinner) dialog.findViewById(R.id.spinnerNOIn);
        Spinner spinnerNoOut = (Spinner) dialog.findViewById(R.id.spinnerNoOut);
        Spinner spinnerDTrans = (Spinner) dialog
                .findViewById(R.id.spinnerDTrans);

        Spinner spinnerDTMeter = (Spinner) dialog
                .findViewById(R.id.spinnerDTMeter);
        Spinner spinnerOilLevel = (Spinner) dialog
                .findViewById(R.id.spinnerOilLevel);
        Spinner spinnerHtFuse = (Spinner) dialog
                .findViewById(R.id.spinnerHtFuse);
        Spinner spinnerLtFuse = (Spinner) dialog
                .findViewById(R.id.spinnerLtFuse);
        EditText edtDtrName = (EditText) dialog.findViewById(R.id.edtDtrName);
        // Voltage level is the only required field in this dialog; without it nothing is added and
        // a toast is shown.
        if (spinnerVolLavel.getSelectedItemPosition() != 0) {

            // Detail id is also the current time in milliseconds, which keeps details apart as
            // long as two are not made in the same millisecond.
            String pdid = String.valueOf(System.currentTimeMillis());
            PoleDetail pDetail = new PoleDetail(pdid);
            pDetail.setPoleId(pid);

            Feeder feeder = new Feeder();
            Pss pss = new Pss();
            Gss gss = new Gss();
            DTransformr dTransfondr = new DTransformr();
            // Placeholder offset: GSS spinner position 2 selects gssList.get(1).
            if (spinnerGss.getSelectedItemPosition() != 0 && gssList.size() > 0)
                gss = gssList.get(spinnerGss.getSelectedItemPosition() - 1);
            if (spinnerPss.getSelectedItemPosition() != 0 && pssList.size() > 0)
                pss = pssList.get(spinnerPss.getSelectedItemPosition() - 1);
            // feederList belongs to the last GetFedders result, which matches the feeder spinner's
            // adapter.
            if (spinnerFeeder.getSelectedItemPosition() != 0
                    && feederList.size() > 0)
                feeder = feederList
                        .get(spinnerFeeder.getSelectedItemPosition() - 1);

            pDetail.setVoltageLavel((spinnerVolLavel
                    .getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerVolLavel
                    .getSelectedItem().toString());
            pDetail.setCondutoType((spinnerCondType.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerCondType
                    .getSelectedItem().toString());
            pDetail.setAvSwitch((spinnerAVSwitch.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerAVSwitch
                    .getSelectedItem().toString());
            pDetail.setNoIn((spinnerNOIn.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerNOIn.getSelectedItem()
                    .toString());
            pDetail.setNoOut((spinnerNoOut.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerNoOut
                    .getSelectedItem().toString());
            // Unlike the other fields, an unselected distribution-transformer choice is stored as
            // "No" instead of "".
            pDetail.setIsDtr((spinnerDTrans.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "No" : spinnerDTrans
                    .getSelectedItem().toString());

            // The transformer data is always attached, even when IsDtr is "No"; its unselected
            // spinners give empty strings.
            dTransfondr.setName(edtDtrName.getText().toString());
            dTransfondr.setOilLevel((spinnerOilLevel
                    .getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerOilLevel
                    .getSelectedItem().toString());
            dTransfondr.setHtFuse((spinnerHtFuse.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerHtFuse
                    .getSelectedItem().toString());
            dTransfondr.setLtFuse((spinnerLtFuse.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerLtFuse
                    .getSelectedItem().toString());
            dTransfondr.setCapacity((spinnerCapacity.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerCapacity
                    .getSelectedItem().toString());
            dTransfondr.setDtMeter((spinnerDTMeter.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerDTMeter
                    .getSelectedItem().toString());
            dTransfondr.setNeutral((spinnerNeutral.getSelectedItemPosition() + "")
                    .equalsIgnoreCase("0") ? "" : spinnerNeutral
                    .getSelectedItem().toString());

            pDetail.setGss(gss);
            pDetail.setPss(pss);
            pDetail.setFeeder(feeder);
            pDetail.setdTransformer(dTransfondr);
            pole.getPoleDetails().add(pDetail);
            adapter.upDateEntries(pole.getPoleDetails());
            // Assumes the stored prevPole has at least one detail; that first entry is used as the
            // store for defaults across dialogs.
            PoleDetail prevPoleDetail = prevPole.getPoleDetails().get(0);
            prevPoleDetail.setVoltageLavel(spinnerVolLavel.getSelectedItemPosition() + "");
            prevPoleDetail.setCondutoType(spinnerCondType.getSelectedItemPosition() + "");
            prevPoleDetail.setAvSwitch(spinnerAVSwitch.getSelectedItemPosition() + "");
            prevPoleDetail.setNoIn(spinnerNOIn.getSelectedItemPosition() + "");
            prevPoleDetail.setNoOut(spinnerNoOut.getSelectedItemPosition() + "");
            prevPoleDetail.setIsDtr(spinnerDTrans.getSelectedItemPosition() + "");
            // Saves again so the detail positions survive a restart, on top of what the
            // common-field read saved.
            CommonPref.setPoleDetails(this, prevPole);
            showCount();
        } else {
            Toast.makeText(
                    this,
                    "Some Field are missing !\nPlease choose Required field.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds one PoleDetailLT from the LT dialog after checking that city, street and pole height
     * are non-empty and that PSS, feeder, conductor type, switch, in, out and DT spinners are all
     * off their placeholders. GSS is optional. Label TextViews are copied as shown. Unlike the HT
     * path, no defaults are saved here.
     */
    public void getPoleDetailValueLT(Dialog dialog) {
        TextView tv_voltageLabel = dialog.findViewById(R.id.tv_voltageLabel);
        TextView tv_state = dialog.findViewById(R.id.tv_state);
        EditText et_cityName = dialog.findViewById(R.id.et_cityName);
        TextView tv_authority = dialog.findViewById(R.id.tv_authority);
        EditText et_streetName = dialog.findViewById(R.id.et_streetName);
        EditText et_poleHeight = dialog.findViewById(R.id.et_poleHeight);
        TextView tv_class = dialog.findViewById(R.id.tv_class);
        TextView tv_SubClass = dialog.findViewById(R.id.tv_SubClass);
        Spinner spinnerCondType = dialog.findViewById(R.id.spinnerCondType);
        Spinner spinnerCapacity = dialog.findViewById(R.id.spinnerCapacity);
        Spinner spinnerAVSwitch = dialog.findViewById(R.id.spinnerAVSwitch);
        Spinner spinnerNeutral = dialog.findViewById(R.id.spinnerNeutral);
        Spinner spinnerFeeder = dialog.findViewById(R.id.spinnerFeeder);
        Spinner spinnerGss = dialog.findViewById(R.id.spinnerGss);
        Spinner spinnerPss = dialog.findViewById(R.id.spinnerPss);
        Spinner spinnerNOIn = dialog.findViewById(R.id.spinnerNOIn);
        Spinner spinnerNoOut = dialog.findViewById(R.id.spinnerNoOut);
        Spinner spinnerDTrans = dialog.findViewById(R.id.spinnerDTrans);
        Spinner spinnerDTMeter = dialog.findViewById(R.id.spinnerDTMeter);
        Spinner spinnerOilLevel = dialog.findViewById(R.id.spinnerOilLevel);
        Spinner spinnerHtFuse = dialog.findViewById(R.id.spinnerHtFuse);
        Spinner spinnerLtFuse = dialog.findViewById(R.id.spinnerLtFuse);
        EditText edtDtrName = dialog.findViewById(R.id.edtDtrName);


        // Single '&' evaluates every operand and sums them up with no short-circuit; the result is
        // true only when all of them hold.
        boolean isAllFieldValid = et_cityName.getText().toString().length() > 0
                & et_cityName.getText().toString() != null
                & et_streetName.getText().length() > 0
                & et_streetName.getText() != null
                & et_poleHeight.getText().length() > 0
                & et_poleHeight.getText() != null
                & spinnerPss.getSelectedItemPosition() != 0
                & spinnerFeeder.getSelectedItemPosition() != 0
                & spinnerCondType.getSelectedItemPosition() != 0
                & spinnerAVSwitch.getSelectedItemPosition() != 0
                & spinnerNOIn.getSelectedItemPosition() != 0
                & spinnerNoOut.getSelectedItemPosition() != 0
                & spinnerDTrans.getSelectedItemPosition() != 0;
        if (isAllFieldValid) {
            String pdid = String.valueOf(System.currentTimeMillis());
            PoleDetailLT pDetailLT = new PoleDetailLT(pdid);
            pDetailLT.setPoleId(pid);

            Gss gss = new Gss();
            Feeder feeder = new Feeder();
            Pss pss = new Pss();
            DTransformr dTransfondr = new DTransformr();
            if (spinnerPss.getSelectedItemPosition() != 0 && pssList.size() > 0)
                pss = pssList.get(spinnerPss.getSelectedItemPosition() - 1);
            if (spinnerFeeder.getSelectedItemPosition() != 0
                    && feederList.size() > 0)
                feeder = feederList
                        .get(spinnerFeeder.getSelectedItemPosition() - 1);

            // Position 0 is the "-Select Gss-" placeholder
            if (spinnerGss.getSelectedItemPosition() > 0 && gssList.size() > 0) {
                gss = gssList.get(spinnerGss.getSelectedItemPosition() - 1);
            }

            // These TextViews are read as the dialog layout shows them, trimmed, with no
            // placeholder check.
            pDetailLT.setVoltageLabel(tv_voltageLabel.getText().toString().trim());
            pDetailLT.setState(tv_state.getText().toString().trim());
            pDetailLT.setCity(et_cityName.getText().toString().trim());
            pDetailLT.setAuthority(tv_authority.getText().toString().trim());
            pDetailLT.setStreetIdName(et_streetName.getText().toString().trim());
            pDetailLT.setPoleHeight(et_poleHeight.getText().toString().trim());
            pDetailLT.setPoleClass(tv_class.getText().toString().trim());
            pDetailLT.setSubClass(tv_SubClass.getText().toString().trim());

            pDetailLT.setConductorType((spinnerCondType.getSelectedItemPosition() + "").equalsIgnoreCase("0") ? "" : spinnerCondType.getSelectedItem().toString());
            pDetailLT.setAbSwitch((spinnerAVSwitch.getSelectedItemPosition() + "").equalsIgnoreCase("0") ? "" : spinnerAVSwitch.getSelectedItem().toString());
            pDetailLT.setNoIn((spinnerNOIn.getSelectedItemPosition() + "").equalsIgnoreCase("0") ? "" : spinnerNOIn.getSelectedItem().toString());
            pDetailLT.setNoOut((spinnerNoOut.getSelectedItemPosition() + "").equalsIgnoreCase("0") ? "" : spinnerNoOut.getSelectedItem().toString());
            // As in the HT path, an unselected DT choice is stored as "No".
            pDetailLT.setIsDtr((spinnerDTrans.getSelectedItemPosition() + "").equalsIgnoreCase("0") ? "No" : spinnerDTrans.getSelectedItem().toString());
            pDetailLT.setPss(pss);
            pDetailLT.setFeeder(feeder);
            pDetailLT.setGss(gss);
            pole.getPoleDetailsLT().add(pDetailLT);
            adapterLT.upDateEntries(pole.getPoleDetailsLT());
            // After the first LT detail the shared ListView switches to adapterLT, so long-press
            // deletes and the list now show LT details.
            ListView lv = (ListView) findViewById(R.id.lstPDetail);
            lv.setAdapter(adapterLT);
            showCount();
        } else {
            Toast.makeText(
                    this,
                    "Some Field are missing !\nPlease choose Required field.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the HT-style dialog. Defaults are applied, listeners attached, and the spinner fields
     * pointed at this dialog before the GSS and PSS adapters are filled, because those loaders
     * write into the fields. Dismissing with OK always closes the dialog, whether a detail was
     * added or not.
     */
    private void showPoleDetailsDailog() {

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pole_detail_dailog);
        dialog.setTitle("Add Pole Details");

        // Runs before the voltage listener is registered, and restores the saved positions for
        // conductor type, in and out.
        initializePDetailsFields(dialog);

        dialog.show();

        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        Spinner spinnerVolLavel = (Spinner) dialog
                .findViewById(R.id.spinnerVL);
        // Shows the rows that match the chosen voltage and resets GSS, PSS and feeder to their
        // placeholders, so a choice made under a different voltage is not carried over.
        spinnerVolLavel
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        LinearLayout llGss = (LinearLayout) dialog
                                .findViewById(R.id.llGss);
                        LinearLayout llPss = (LinearLayout) dialog
                                .findViewById(R.id.llPss);
                        LinearLayout llIsDT = (LinearLayout) dialog
                                .findViewById(R.id.llIsDT);
                        LinearLayout llFeeder = (LinearLayout) dialog
                                .findViewById(R.id.llFeeder);

                        Spinner spinnerFeeder = (Spinner) dialog
                                .findViewById(R.id.spinnerFeeder);
                        Spinner spinnerPss = (Spinner) dialog
                                .findViewById(R.id.spinnerPss);
                        Spinner spinnerGss = (Spinner) dialog
                                .findViewById(R.id.spinnerGss);
                        switch (position) {
                            case 0:
                                llGss.setVisibility(View.GONE);
                                llPss.setVisibility(View.GONE);
                                llIsDT.setVisibility(View.GONE);
                                llFeeder.setVisibility(View.GONE);
                                spinnerGss.setSelection(0);
                                spinnerPss.setSelection(0);
                                spinnerFeeder.setSelection(0);
                                break;
                            // Position 1 shows GSS and feeder (feeders loaded by GSS); any higher
                            // position shows PSS, the DT choice and feeder (feeders loaded by
                            // PSS).
                            case 1:
                                llGss.setVisibility(View.VISIBLE);
                                llPss.setVisibility(View.GONE);
                                llIsDT.setVisibility(View.GONE);
                                llFeeder.setVisibility(View.VISIBLE);
                                spinnerGss.setSelection(0);
                                spinnerPss.setSelection(0);
                                spinnerFeeder.setSelection(0);
                                break;
                            default:
                                llGss.setVisibility(View.GONE);
                                llPss.setVisibility(View.VISIBLE);
                                llIsDT.setVisibility(View.VISIBLE);
                                llFeeder.setVisibility(View.VISIBLE);
                                spinnerGss.setSelection(0);
                                spinnerPss.setSelection(0);
                                spinnerFeeder.setSelection(0);
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        Spinner spinnerDTrans = (Spinner) dialog
                .findViewById(R.id.spinnerDTrans);
        spinnerDTrans
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        LinearLayout llDtYes = (LinearLayout) dialog
                                .findViewById(R.id.llDtYes);
                        switch (position) {
                            case 0:
                                llDtYes.setVisibility(View.GONE);
                                break;
                            case 1:
                                llDtYes.setVisibility(View.GONE);
                                break;
                            default:
                                llDtYes.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getPoleDetailValue(dialog);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // Reassigns the activity's spinner fields to this dialog's views, which
        // loadGssSpinnerData, loadPssSpinnerData, loadFeederSpinnerData and GetFedders depend on.
        spinnerPss = (Spinner) dialog.findViewById(R.id.spinnerPss);
        spinnerGss = (Spinner) dialog.findViewById(R.id.spinnerGss);
        spinnerFeeder = (Spinner) dialog.findViewById(R.id.spinnerFeeder);
        spinnerFeeder.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position != 0) {
                    Feeder selectedFeeder = feederList.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Choosing a PSS starts a feeder download keyed by PSS id; its onPostExecute caches them
        // and refills spinnerFeeder.
        spinnerPss.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position != 0) {
                    Pss selectedPss = pssList.get(position - 1);
                    new GetFedders(true).execute(selectedPss.get_pssId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Choosing a GSS starts a feeder download keyed by GSS id, flagged with isPss false.
        spinnerGss.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position != 0) {
                    Gss selectedGss = gssList.get(position - 1);
                    new GetFedders(false).execute(selectedGss.get_gssId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // GSS loading also preselects the user's own GSS; PSS loading reads the local cache for
        // divisionId, which GetPss fills.
        loadGssSpinnerData();
        loadPssSpinnerData(divisionId);

    }

    /**
     * Same wiring as the HT-style dialog on the LT layout, without a voltage listener;
     * initializePDetailsFields runs here too, so this layout has to contain the conductor, switch,
     * DT, in and out spinners.
     */
    private void showPoleDetailsDailogLT() {

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.lt_pole_detail_dailog);
        dialog.setTitle("Add LT Pole Details");

        dialog.show();

        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        initializePDetailsFields(dialog);

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getPoleDetailValueLT(dialog);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        spinnerPss = (Spinner) dialog.findViewById(R.id.spinnerPss);
        spinnerGss = (Spinner) dialog.findViewById(R.id.spinnerGss);
        spinnerFeeder = (Spinner) dialog.findViewById(R.id.spinnerFeeder);
        spinnerFeeder.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position != 0) {
                    Feeder selectedFeeder = feederList.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerPss.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position != 0) {
                    Pss selectedPss = pssList.get(position - 1);
                    new GetFedders(true).execute(selectedPss.get_pssId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerGss.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position != 0) {
                    Gss selectedGss = gssList.get(position - 1);
                    new GetFedders(false).execute(selectedGss.get_gssId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        loadGssSpinnerData();
        loadPssSpinnerData(divisionId);

    }

    /**
     * Restores the saved pole type and NOL positions. Stay, earthing, LT arrestor and DP pole are
     * always reset to position 2, whatever was saved.
     */
    private void initializeCommonFields() {
        prevPole = CommonPref.getPoleDetails(this);
        Spinner spinnerPoleType = (Spinner) findViewById(R.id.spinnerPoleType);
        Spinner spinnerNOL = (Spinner) findViewById(R.id.spinnerNOL);
        Spinner spinnerStay = (Spinner) findViewById(R.id.spinnerStay);
        Spinner spinnerEarthing = (Spinner) findViewById(R.id.spinnerEarthing);
        Spinner spinnerLtArrestor = (Spinner) findViewById(R.id.spinnerLtArrestor);
        Spinner spinnerDpPole = (Spinner) findViewById(R.id.spinnerDpPole);
        // Saved values are spinner positions as strings, so Integer.valueOf turns them straight
        // back into indices.
        spinnerPoleType.setSelection(Integer.valueOf(prevPole.getPoleType()));
        spinnerNOL.setSelection(Integer.valueOf(prevPole.getNol()));
        spinnerStay.setSelection(2);
        spinnerEarthing.setSelection(2);
        spinnerLtArrestor.setSelection(2);
        spinnerDpPole.setSelection(2);
    }

    /**
     * Restores conductor type, in and out from the saved first detail, and sets the switch and DT
     * spinners to position 2 each time.
     */
    private void initializePDetailsFields(Dialog dialog) {
        PoleDetail prevPoleDetail = prevPole.getPoleDetails().get(0);
        Spinner spinnerCondType = (Spinner) dialog.findViewById(R.id.spinnerCondType);
        Spinner spinnerAVSwitch = (Spinner) dialog.findViewById(R.id.spinnerAVSwitch);
        Spinner spinnerDTrans = (Spinner) dialog.findViewById(R.id.spinnerDTrans);
        Spinner spinnerNOIn = (Spinner) dialog.findViewById(R.id.spinnerNOIn);
        Spinner spinnerNoOut = (Spinner) dialog.findViewById(R.id.spinnerNoOut);
        spinnerCondType.setSelection(Integer.valueOf(prevPoleDetail.getCondutoType()));
        spinnerAVSwitch.setSelection(2);
        spinnerDTrans.setSelection(2);
        spinnerNOIn.setSelection(Integer.valueOf(prevPoleDetail.getNoIn()));
        spinnerNoOut.setSelection(Integer.valueOf(prevPoleDetail.getNoOut()));
    }

    /**
     * Fills spinnerGss as a placeholder followed by GSS names in gssList order, then preselects
     * the entry whose GSS id equals the user's division code. E.g. a match at gssList index 4
     * selects position 5; with no match it stays at 0.
     */
    private void loadGssSpinnerData() {
        String[] divNameArray = new String[gssList.size() + 1];
        int i = 0;
        divNameArray[i] = "-Select Gss-";
        i++;
        for (Gss div : gssList) {
            divNameArray[i] = div.get_gssName();
            i++;
        }
        ArrayAdapter<String> divisionAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, divNameArray);
        divisionAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinnerGss != null) {
            spinnerGss.setAdapter(divisionAdapter);
        }
        // The user's own GSS is preselected; position p shows gssList[p - 1].
        int divindex = 0;
        // The loop does not stop at a match, so if ids repeat the last match wins.
        for (int j = 0; j < gssList.size(); j++) {
            if (gssList.get(j).get_gssId().equals(CommonPref.getUserDetails(getApplicationContext()).get_DivisionCode())) {
                divindex = j + 1;
            }
        }
        spinnerGss.setSelection(divindex);
    }

    /**
     * Reads the PSS entries for the division from the local database, sorts them by name and fills
     * spinnerPss, so pssList and the spinner stay aligned; called both when a dialog opens and
     * when GetPss finishes.
     */
    private void loadPssSpinnerData(String divisionId) {
        PlaceDataSQL placeData = new PlaceDataSQL(this);

        pssList = placeData.getRanges(divisionId);
        Collections.sort(pssList, new Comparator<Pss>() {
            @Override
            public int compare(Pss r1, Pss r2) {
                return r1.get_pssName().compareTo(r2.get_pssName());
            }

        });
        String[] rangeNameArray = new String[pssList.size() + 1];
        int i = 0;
        rangeNameArray[i] = "-Select Pss-";
        i++;
        for (Pss range : pssList) {
            rangeNameArray[i] = range.get_pssName();
            i++;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, rangeNameArray);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinnerPss != null) {
            spinnerPss.setAdapter(dataAdapter);
        }
    }

    /**
     * Reloads feederList from the local cache for the given PSS or GSS id, sorts it by name and
     * labels each entry "name - type"; the feeder spinner's position p is feederList.get(p - 1).
     */
    private void loadFeederSpinnerData(String pss_gss_Id) {
        PlaceDataSQL placeData = new PlaceDataSQL(this);

        feederList = placeData.getFeeders(pss_gss_Id);
        Collections.sort(feederList, new Comparator<Feeder>() {
            @Override
            public int compare(Feeder r1, Feeder r2) {
                return r1.get_feederName().compareTo(r2.get_feederName());
            }

        });
        String[] rangeNameArray = new String[feederList.size() + 1];
        int i = 0;
        rangeNameArray[i] = "-Select Feeder-";
        i++;
        for (Feeder range : feederList) {
            rangeNameArray[i] = range.get_feederName() + " - "
                    + range.get_feederType();
            i++;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, rangeNameArray);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinnerFeeder != null) {
            spinnerFeeder.setAdapter(dataAdapter);
        }
    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Downloads the division's PSS list off the UI thread, stamps each with divisionId, stores
     * them locally and refreshes the PSS spinner from the database.
     */
    private class GetPss extends AsyncTask<String, Void, Pss[]> {
        private final ProgressDialog dialog = new ProgressDialog(
                PoleRegActivity.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(
                PoleRegActivity.this).create();

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading Pss.\nPlease wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Pss[] doInBackground(String... param) {
            // This write to divisionId happens on the background thread; onPostExecute reads it
            // again on the UI thread.
            divisionId = param[0];
            return WebServiceHelper.LoadRanges(param[0]);
        }

        @Override
        protected void onPostExecute(Pss[] result) {
            // The result is used only while the progress dialog is still showing; if it has
            // already gone, nothing is saved or refreshed.
            if (dialog.isShowing()) {
                dialog.dismiss();
                alertDialog.setTitle("Saving Pss..");
                // A null result skips the insert, but the spinner is still reloaded from whatever
                // is already cached locally.
                if (result != null) {
                    alertDialog.setMessage("Synchronizing..."
                            + String.valueOf(result.length));
                    alertDialog.show();
                    PlaceDataSQL placeData = new PlaceDataSQL(
                            PoleRegActivity.this);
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
     * Downloads feeders for a PSS or GSS id, caches them locally under that id and reloads the
     * feeder spinner from the cache. The isPss flag goes to the web service to say which kind of
     * id it is.
     */
    private class GetFedders extends AsyncTask<String, Void, Feeder[]> {
        private final ProgressDialog dialog = new ProgressDialog(
                PoleRegActivity.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(
                PoleRegActivity.this).create();
        String pss_gss_Id;
        boolean isPss;

        public GetFedders(boolean isPss) {
            this.isPss = isPss;
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading Feeder.\nPlease wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Feeder[] doInBackground(String... param) {
            // Kept so onPostExecute can stamp the feeders and query the cache with the same id.
            pss_gss_Id = param[0];
            return WebServiceHelper.LoadPssFeeders(param[0], isPss);
        }

        @Override
        protected void onPostExecute(Feeder[] feeders) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                alertDialog.setTitle("Saving Range..");
                if (feeders != null) {
                    alertDialog.setMessage("Synchronizing..."
                            + String.valueOf(feeders.length));
                    alertDialog.show();
                    for (Feeder feeder : feeders) {
                        // GSS-keyed feeders are stamped through the same PSS setter, so
                        // loadFeederSpinnerData can find them by the id used for the download.
                        feeder.set_PSSiD(pss_gss_Id);
                    }
                    PlaceDataSQL placeData = new PlaceDataSQL(
                            PoleRegActivity.this);
                    placeData.insertFeeders(feeders);
                }
                alertDialog.cancel();
                loadFeederSpinnerData(pss_gss_Id);
            }
        }
    }

    /**
     * Confirms deleting the detail with the given id, then removes matching entries from both
     * detail lists. The LT adapter is refreshed if anything was removed there, otherwise the HT
     * adapter, and the counter is updated.
     */
    void showAlert(final String pdId) {

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("Delete !");
        ab.setMessage("PId- " + pdId + "\nDo you want to delete this Pole Detail ?");
        // The positive button is labelled "No" and only closes the dialog; "Yes" is on the
        // negative button and does the delete.
        ab.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();

            }
        });
        ab.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
                int countLT = 0;
                int countHT = 0;
                // Iterator.remove is used so entries can be removed while walking the list without
                // a ConcurrentModificationException.
                Iterator<PoleDetail> poleDetailIterator = pole.getPoleDetails().iterator();
                while (poleDetailIterator.hasNext()) {
                    if (poleDetailIterator.next().getPdId() == pdId) {
                        poleDetailIterator.remove();
                        countHT++;
                    }
                }
                Iterator<PoleDetailLT> poleDetailLTIterator = pole.getPoleDetailsLT().iterator();
                while (poleDetailLTIterator.hasNext()) {
                    if (poleDetailLTIterator.next().getPdId() == pdId) {
                        poleDetailLTIterator.remove();
                        countLT++;
                    }
                }
                if (countLT != 0) {
                    Toast.makeText(getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                    adapterLT.upDateEntries(pole.getPoleDetailsLT());
                } else if (countHT != 0) {
                    Toast.makeText(getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                    adapter.upDateEntries(pole.getPoleDetails());
                }
                showCount();
            }});
        ab.show();
    }

    /**
     * Shows how many lines still lack a detail for whichever list is longer; e.g. nolOnPole 4 with
     * 1 HT and 0 LT gives "Remaining : [3]". The voltage spinner is locked while any detail
     * exists, so HT and LT details cannot be mixed by switching voltage.
     */
    public void showCount() {
        TextView tv_lstItmRemning = (TextView) findViewById(R.id.tv_lstItmRemning);
        // On a tie, including both lists empty, the LT count is used; with both empty it shows
        // nolOnPole.
        if (pole.getPoleDetails().size() > pole.getPoleDetailsLT().size()) {
            String txt = "Remaining : [" + ((nolOnPole - pole.getPoleDetails().size())) + "]";
            tv_lstItmRemning.setText(txt);
        } else {
            String txt = "Remaining : [" + ((nolOnPole - pole.getPoleDetailsLT().size())) + "]";
            tv_lstItmRemning.setText(txt);
        }
        if (pole.getPoleDetailsLT().size() <= 0 && pole.getPoleDetails().size() <= 0) {
            spinnerVoltage.setEnabled(true);
        } else {
            spinnerVoltage.setEnabled(false);
        }
    }


    // If we are exiting from this screen, Show an alert Dialog.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and asks for confirmation first; only "Yes" (the negative button)
        // finishes, and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("BACK !");
            ab.setMessage("Do you want to go to back screen ?");
            ab.setPositiveButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            ab.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    PoleRegActivity.this.finish();
                }
            });
            AlertDialog ad = ab.create();
            // The custom window animation is set on the created dialog before show so it applies
            // when the dialog appears.
            ad.getWindow().getAttributes().windowAnimations = R.style.alert_animation;
            ad.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
