/*
 * Runs the home screen for field staff. It shows the user's details and counts of pending local
 * records, lets the user pick a division and range, and opens the other screens. At its centre is
 * one DTR entry dialog, built by initialize() and reused in three modes chosen by isEdit,
 * isDTRServerEdit and activityid: editing a local DTRDETAIL row, registering a new DTR into
 * PendingUpload and DTRDETAIL, or updating a DTR found by pole code, optionally with a photo.
 * Background tasks fetch PSS and feeder lists through WebServiceHelper and store them with
 * PlaceDataSQL. Spinners are then always refilled from the local database. Fields such as
 * divisionId, updateDtrDetail, str_searchdata, pssID and feederID carry state between the dialogs,
 * the tasks and onActivityResult, so initialize() must run before any dialog is shown.
 */
package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.app.nbpdcl.Adapter.FeederWiseListAdapter;
import com.selteza.app.nbpdcl.Process.Process;
import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.entity.Feeder;
import com.selteza.app.nbpdcl.entity.Gss;
import com.selteza.app.nbpdcl.entity.Pole;
import com.selteza.app.nbpdcl.entity.PoleDetail;
import com.selteza.app.nbpdcl.entity.Pss;
import com.selteza.app.nbpdcl.entity.UpdateDtrDetail;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;
import com.selteza.app.nbpdcl.util.GlobalVariables;
import com.selteza.app.nbpdcl.util.Utiilties;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class UserHomeActivity extends Activity {

    /**
     * Request code passed to startActivityForResult in updateDTR and matched again in
     * onActivityResult to recognise the camera's reply.
     */
    private static final int CAMERA_PIC = 99;
    /**
     * Set to the number of poles queued by UploadPendingToServer before their tasks start.
     * analyzeResult shows its status dialog only when this is exactly 1, so with several poles
     * only toasts and count refreshes appear. It is static, so every instance of this activity
     * sees the same value.
     */
    public static int noOfPolesToUpload = 0;
    Button btnCancel;
    Button btnOk;
    Button btnRegisteredUploadedDtr;
    Dialog dialogsearch;
    Spinner divSpinner;
    /**
     * Division list sorted by name in onCreate. Division spinner position p shows divisionList[p -
     * 1], because position 0 holds the placeholder.
     */
    ArrayList<Gss> divisionList;
    Dialog dtrListDialog;
    ArrayList<UpdateDtrDetail> dtrNotUploadedForPolePainting;
    EditText edtDtrName;
    EditText edtMFGRName;
    EditText edtVillName;
    EditText edtYOI;
    EditText edtcapacity;
    EditText edtserach;
    Dialog entryDialog;
    /**
     * Parallel to feederstrNameList. Index 0 holds "0" for the placeholder, so a spinner position
     * indexes both lists directly.
     */
    ArrayList<String> feederCodeList;
    /**
     * Feeder id chosen in the feeder spinner. It is only assigned for positions above 0, so it
     * keeps its previous value, or null, while the placeholder is selected.
     */
    String feederID;
    ArrayList<Feeder> feederList;
    ArrayList<String> feederstrNameList;
    byte[] imgData;
    /**
     * True once a DTR has been fetched by pole code, from the server or from the local cache. It
     * sends the OK button to updateDTR and makes the PSS and feeder loaders preselect from
     * updateDtrDetail. The register button clears it.
     */
    boolean isDTRServerEdit;
    /**
     * True when the activity was started with the isEdit extra to edit a local DTRDETAIL row
     * identified by PIID.
     */
    boolean isEdit;
    boolean isFeeder;
    boolean isPssDownloaded;
    /**
     * New timestamp string made on each OK press. A new registration uses it as the PID of both
     * inserted rows.
     */
    String pid;
    ProgressDialog progressDialog;
    /**
     * Parallel to pssstrNameList, with "0" at index 0 for the placeholder, so a PSS spinner
     * position indexes both lists.
     */
    ArrayList<String> pssCodeList;
    String pssID;
    ArrayList<Pss> pssList;
    ArrayList<String> pssstrNameList;
    /**
     * Ranges for the current division, sorted by name. Range spinner position p shows rangeList[p
     * - 1].
     */
    ArrayList<Pss> rangeList;
    Spinner spinner1;
    Spinner spinnerCapacity;
    Spinner spinnerDTAreaType;
    Spinner spinnerDTMeter;
    Spinner spinnerDTType;
    Spinner spinnerFeeder;
    Spinner spinnerGss;
    Spinner spinnerHtFuse;
    Spinner spinnerLtFuse;
    Spinner spinnerNeutral;
    Spinner spinnerOilLevel;
    Spinner spinnerPss;
    Spinner spinnerScheme;
    Spinner spinnerTransStatus;
    TextView txtcapacity;
    /**
     * DTR record loaded by the search, from GetDtrDetail or from the local cache. onActivityResult
     * later adds location and photo to it, and showdialog then sends or saves it.
     */
    UpdateDtrDetail updateDtrDetail;
    /**
     * Starts as "0" and is replaced in onCreate by the saved division. Choosing a division,
     * GetRanges and GetPss overwrite it, and the two tasks do so from their background thread.
     */
    String divisionId = "0";
    String pssname = "";
    /**
     * Pole code typed or picked in the search dialog, with "PL" added in front when missing.
     * updateDTR uses it as the pole id of the record it sends.
     */
    String str_searchdata = "";
    String Lat = "0.0";
    String PIID = "";
    /**
     * Mode of the search flow: "1" leads to the read-only form and the camera, "0" to an editable
     * form that is sent directly. The two home buttons set it before opening the search dialog.
     */
    String activityid = "0";
    String Pname = "";
    /**
     * PDID stored with a new DTRDETAIL row. Only setValue assigns it, so a registration made
     * before any edit in this activity stores the empty string.
     */
    String pdid = "";
    String serverPssid = "";
    String serverFeederId = "";
    /**
     * Set when the search dialog opens in mode "1" and reset in onResume. Together with activityid
     * it decides whether enableDisableEdittingDTRForPolePaintingOption locks the form.
     */
    boolean isOpForSurveyDTRAndPolePainting = false;
    int lastExpandedGroupPosition = -1;

    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        // Must run before the edit branch below, because showDTRDetailsDailog uses entryDialog and
        // the spinners that initialize() creates.
        initialize();

        // Any exception while reading the extras or opening the edit dialog is swallowed, so the
        // home screen still finishes loading.
        try {
            this.isEdit = getIntent().getBooleanExtra("isEdit", false);
            this.PIID = getIntent().getStringExtra("PID");
            this.Pname = getIntent().getStringExtra("Pname");
            if (this.isEdit) {
                showDTRDetailsDailog();
                // divisionId still holds "0" at this point, so the PSS list loaded inside
                // showDTRDetailsDailog is loaded again here for the user's saved division.
                loadPssSpinnerData(CommonPref.getUserDetails(getApplicationContext()).get_DivisionCode(), false);
            }
        } catch (Exception e) {
        }


        View view = getLayoutInflater().inflate(R.layout.header_view, null);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        divSpinner = (Spinner) findViewById(R.id.divSpinner);


        //-------LinearLayouts-----
        LinearLayout divLlayout = (LinearLayout) findViewById(R.id.divLlayout);

        PlaceDataSQL placeData = new PlaceDataSQL(this);
        // Default division for range loading and DTR downloads, taken from the saved user details
        // until the division spinner changes it.
        divisionId = CommonPref.getUserDetails(getApplicationContext()).get_DivisionCode();
        divisionList = placeData.getDivisions();

        // loadDivisionSpinnerData relies on this order: the spinner labels are built by walking
        // the sorted list, so position p maps to divisionList[p - 1].
        Collections.sort(divisionList, new Comparator<Gss>() {
            @Override
            public int compare(Gss division1, Gss division2) {
                return division1.get_gssName().compareTo(division2.get_gssName());
            }
        });


        TextView userLastDate = (TextView) findViewById(R.id.textLastVisit);
        userLastDate.setText("Last Visited : " + GlobalVariables.Last_Visited);

        TextView userName = (TextView) findViewById(R.id.textName);
        userName.setText(CommonPref.getUserDetails(getApplicationContext()).get_UserName());

        TextView userDesig = (TextView) findViewById(R.id.textDesig);
        String designation = CommonPref.getUserDetails(getApplicationContext()).get_Designation();
        // The designation is hidden when it equals the literal text "anyType{}". The text is still
        // set, so only its visibility depends on the value.
        if (designation.equalsIgnoreCase("anyType{}")) {
            userDesig.setVisibility(View.GONE);
        }
        userDesig.setText(designation);

        TextView userPending = (TextView) findViewById(R.id.textPending);
        userPending.setText(String.valueOf(CommonPref.getUserDetails(getApplicationContext()).get_PendingWorks()));

        Button btnShowMap = (Button) findViewById(R.id.btnShowMap);
        btnShowMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iMIntent = new Intent(getApplicationContext(), MapActivity.class);
                startActivity(iMIntent);
            }

        });

        Button btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent iListPending = new Intent(getApplicationContext(), PoleListActivity.class);
                // The pole list is opened for the user's own saved range id. The range spinner can
                // pass a different one.
                iListPending.putExtra("RangeCode", CommonPref.getUserDetails(getApplicationContext()).get_RangeId());
                startActivity(iListPending);
            }
        });

        Button btnDTRReg = (Button) findViewById(R.id.btnRegDT);
        btnDTRReg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both mode flags are cleared and initialize() builds a fresh dialog, so nothing
                // from an earlier edit or search is left in the form. entryData then loads PSS
                // data and opens the empty form.
                isEdit = false;
                isDTRServerEdit = false;
                initialize();
                entryData();
            }
        });

        Button btnAttend = (Button) findViewById(R.id.btnAttend);
        btnAttend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent iListPending = new Intent(getApplicationContext(), PoleRegActivity.class);
                startActivity(iListPending);
            }
        });

        Button btnPssRegister = (Button) findViewById(R.id.btnRegisterPss);
        btnPssRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent iPssRegister = new Intent(getApplicationContext(), PssRegActivity.class);
                startActivity(iPssRegister);
            }
        });

        btnRegisteredUploadedDtr = (Button) findViewById(R.id.btnRegisteredUploadedDtr);
        btnRegisteredUploadedDtr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Online, the registered DTRs are downloaded first and the list opens afterwards.
                // Offline, the list still opens if the REGISTEREDDTR table already has rows from
                // an earlier download.
                if (Utiilties.isOnline(UserHomeActivity.this)) {
                    new RegisteredUploadedDTRListAsync().execute();
                } else {
                    Toast.makeText(UserHomeActivity.this, " No Internet connection ! \n Trying to show old data.", Toast.LENGTH_SHORT).show();
                    Process process = new Process(UserHomeActivity.this);
                    int count = process.getTotalRowsCountForTable("REGISTEREDDTR");
                    if (count > 0) {
                        Intent registeredDtrListIntent = new Intent(UserHomeActivity.this, RegisteredDtrListActivity.class);
                        startActivity(registeredDtrListIntent);
                    } else {
                        Toast.makeText(UserHomeActivity.this, "Unable to fetch data. Connect internet and try again!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        Button btnsurvey = (Button) findViewById(R.id.btnDTploepainting);
        btnsurvey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // activityid must be set before SearchDtrcodedialog runs, because that dialog
                // reads it to decide whether to offer the pick-from-list button.
                activityid = "1";
                SearchDtrcodedialog();
            }

        });


        Button btnupdate = (Button) findViewById(R.id.btnupdatedetl);
        btnupdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mode "0" requires internet before the search dialog opens. Mode "1" does not,
                // because its search can fall back to the local database.
                activityid = "0";
                if (Utiilties.isOnline(UserHomeActivity.this)) {
                    SearchDtrcodedialog();
                } else {
                    Toast.makeText(UserHomeActivity.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_SHORT).show();
                }
            }

        });
        //-------DOWNLOAD ALL DTR
        Button downloadDTR = (Button) findViewById(R.id.btnDownloadDTR);
        downloadDTR.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utiilties.isOnline(UserHomeActivity.this)) {
                    Log.v("UserHomeActivity", "****************DivisionId " + divisionId);
                    // The download covers whichever division divisionId holds at the moment of the
                    // click.
                    new GetAllDtrDetail().execute();
                } else {
                    Toast.makeText(UserHomeActivity.this, "No Internet Connectivity found. Please connect to internet.", Toast.LENGTH_SHORT).show();
                }
            }

        });


        spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder, so position p maps to rangeList[p - 1]. The pole
                // list only opens for users whose saved range id is "NA". Other users just see the
                // toast with the range name.
                if (position != 0) {
                    Pss rangeSelected = rangeList.get(position - 1);
                    Toast.makeText(getApplicationContext(), rangeSelected.get_pssName(), Toast.LENGTH_SHORT).show();
                    if (CommonPref.getUserDetails(getApplicationContext()).get_RangeId().equalsIgnoreCase("NA")) {
                        Intent iListPending = new Intent(getApplicationContext(), PoleListActivity.class);
                        iListPending.putExtra("RangeCode", rangeSelected.get_pssId());
                        iListPending.putExtra("RangeName", rangeSelected.get_pssName());
                        startActivity(iListPending);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        divSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a division saves it into the stored user details and starts a range
                // download for it. GetRanges then refills the range spinner from the local
                // database.
                if (position != 0) {
                    Gss divisionSelected = divisionList.get(position - 1);
                    divisionId = divisionSelected.get_gssId();
                    UserInfo userInfo = CommonPref.getUserDetails(getApplicationContext());
                    userInfo.set_DivisionCode(divisionSelected.get_gssId());
                    CommonPref.setUserDetails(getApplicationContext(), userInfo);
                    new GetRanges().execute(divisionSelected.get_gssId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The role is trimmed and compared without regard to case. DFO and RO users get no
        // division picker and see the ranges of their saved division. All other roles get both
        // spinners.
        if (CommonPref.getUserDetails(getApplicationContext()).get_Role().trim().equalsIgnoreCase("DFO") ||
                CommonPref.getUserDetails(getApplicationContext()).get_Role().trim().equalsIgnoreCase("RO")) {
            loadRangeSpinnerData(divisionId);
            divLlayout.setVisibility(View.GONE);
        } else {
            divLlayout.setVisibility(View.VISIBLE);
            loadDivisionSpinnerData();
            loadRangeSpinnerData(divisionId);


        }
    }

    public void SearchDtrcodedialog() {
        // A new dialog is built on each call, so edtserach always points to the box of the dialog
        // currently shown. showDTRListDialog writes into that box.
        dialogsearch = new Dialog(UserHomeActivity.this);
        dialogsearch.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogsearch.setContentView(R.layout.otp_dialog);
        edtserach = (EditText) dialogsearch.findViewById(R.id.edit_dtrcode);
        Button btnSearchOk = (Button) dialogsearch.findViewById(R.id.btnok);
        LinearLayout listContainer = (LinearLayout) dialogsearch.findViewById(R.id.selectListContainer);
        listContainer.setVisibility(View.GONE);
        // Only mode "1" shows the pick-from-list option and marks the session for the read-only
        // survey form.
        if (activityid.equalsIgnoreCase("1")) {
            isOpForSurveyDTRAndPolePainting = true;
            Button selectFromList = (Button) dialogsearch.findViewById(R.id.btn_selectFromList);
            listContainer.setVisibility(View.VISIBLE);
            selectFromList.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showDTRListDialog();
                }
            });
        }
        btnSearchOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before validation, so an empty entry closes it and shows
                // the toast. The user has to reopen the dialog.
                dialogsearch.dismiss();
                str_searchdata = edtserach.getText().toString();
                if (!str_searchdata.equalsIgnoreCase("")) {

                    // contains, not startsWith, is used, so "1234" becomes "PL1234", while
                    // "PL1234" and "12PL" are kept as typed.
                    if (!str_searchdata.contains("PL")) {
                        str_searchdata = "PL" + str_searchdata;
                    }

                    // Online, the server lookup runs in GetDtrDetail. Offline, the record comes
                    // from the local DTR table through Process, and the form opens only if a row
                    // is found.
                    if (Utiilties.isOnline(UserHomeActivity.this)) {
                        new GetDtrDetail().execute();
                    } else {
                        Process process = new Process(UserHomeActivity.this);

                        UpdateDtrDetail updateDtrDetailFetched = process.dtrDetailsFromLocalDB(str_searchdata);
                        if (updateDtrDetailFetched != null) {
                            updateDtrDetail = updateDtrDetailFetched;
                            // Setting this flag makes the OK button call updateDTR and makes the
                            // PSS and feeder spinners preselect from updateDtrDetail.
                            isDTRServerEdit = true;
                            entryData();
                        } else {
                            Toast.makeText(UserHomeActivity.this, "Unable to get DTR data. Switch on internet to get DTR details.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter DTR Code !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button btnSearchCancel = (Button) dialogsearch.findViewById(R.id.btncancel);
        btnSearchCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogsearch.dismiss();
            }
        });
        dialogsearch.show();
    }

    public void showDTRListDialog() {
        // Builds a two-level pick list, feeder headings with their pole ids, from DTRs downloaded
        // earlier into the local database.
        final Process process = new Process(this);
        dtrListDialog = new Dialog(this);
        dtrListDialog.setCancelable(true);
        dtrListDialog.setContentView(R.layout.dtr_list_dialog);
        dtrListDialog.setTitle("Select PoleID");

        ArrayList<String> header_list;
        final ArrayList<String> header_list_copy;
        header_list = new ArrayList<>();
        TreeMap<String, ArrayList<String>> childMap, childMap_copy;
        childMap = new TreeMap<>();

        // Index 0 holds the heading list and index 1 a TreeMap from each heading to its pole ids.
        // A null heading list means nothing has been downloaded yet.
        Object returnedListandMap[] = process.fetchFeederDTRListFromLocalDB();

        if (returnedListandMap[0] == null) {
            Toast.makeText(this, "Unable to get DTR list. Download DTR list first. Click Download DTR button.", Toast.LENGTH_SHORT).show();
            dtrListDialog.dismiss();
            return;
        }
        header_list = (ArrayList<String>) returnedListandMap[0];
        childMap = (TreeMap<String, ArrayList<String>>) returnedListandMap[1];
        // These copies are the same objects, held in final variables so the child-click listener
        // can reach them.
        header_list_copy = header_list;
        childMap_copy = childMap;
        final FeederWiseListAdapter adapter = new FeederWiseListAdapter(this, header_list, childMap);
        final ExpandableListView expandableListView = (ExpandableListView) dtrListDialog.findViewById(R.id.expnd_feeder_dtr_list);
        expandableListView.setAdapter(adapter);

        // Expanding a group collapses every other group, so only one feeder's poles are open at a
        // time.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The chosen pole id only fills the search box. The lookup still waits for the
                // user to press OK in the search dialog.
                String selectedPole = childMap_copy.get(header_list_copy.get(groupPosition)).get(childPosition);
                edtserach.setText(selectedPole);
                dtrListDialog.dismiss();
                return true;
            }
        });

        dtrListDialog.setCancelable(true);
        dtrListDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The survey lock is cleared whenever the screen returns. A later form in mode "1" is
        // therefore locked only if the search dialog is opened again first.
        isOpForSurveyDTRAndPolePainting = false;
        // The counts are refreshed on every return, because screens opened from here may add or
        // remove pending rows.
        ShowPending();
    }

    private void loadRangeSpinnerData(String divisionId) {

        PlaceDataSQL placeData = new PlaceDataSQL(this);
        // Ranges come from the local database only. GetRanges refreshes that table from the server
        // before calling this method again.
        rangeList = placeData.getRanges(divisionId);

        Collections.sort(rangeList, new Comparator<Pss>() {
            @Override
            public int compare(Pss range1, Pss range2) {
                return range1.get_pssName().compareTo(range2.get_pssName());
            }
        });
        // One extra slot holds the placeholder. With three ranges the array has four entries and
        // range k sits at position k + 1.
        String rangeNameArray[] = new String[rangeList.size() + 1];
        int i = 1;
        rangeNameArray[0] = "-Select Range-";
        for (Pss range : rangeList) {
            rangeNameArray[i] = range.get_pssName();
            i++;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rangeNameArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinner1 != null) {
            spinner1.setAdapter(dataAdapter);
        }
        // The user's own range is preselected; position p shows rangeList[p - 1].
        int index = 0;
        // The last range whose id matches the user's saved range id wins. With no match the
        // placeholder at 0 stays selected.
        for (int j = 0; j < rangeList.size(); j++) {
            if (rangeList.get(j).get_pssId().equals(CommonPref.getUserDetails(getApplicationContext()).get_RangeId())) {
                index = j + 1;
            }
        }
        spinner1.setSelection(index);
    }

    private void loadDivisionSpinnerData() {

        // Built from divisionList in its sorted order, with the placeholder first, so position p
        // maps to divisionList[p - 1].
        String divNameArray[] = new String[divisionList.size() + 1];
        int i = 1;
        divNameArray[0] = "-Select Division-";
        for (Gss division : divisionList) {
            divNameArray[i] = division.get_gssName();
            i++;
        }

        ArrayAdapter<String> divisionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, divNameArray);
        divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (divSpinner != null) {
            divSpinner.setAdapter(divisionAdapter);
        }

        int divindex = 0;
        // Preselects the saved division. If none matches, position 0 stays selected and no range
        // download is triggered by the listener.
        for (int j = 0; j < divisionList.size(); j++) {
            if (divisionList.get(j).get_gssId().equals(CommonPref.getUserDetails(getApplicationContext()).get_DivisionCode())) {
                divindex = j + 1;
            }
        }
        divSpinner.setSelection(divindex);
    }

    private void ShowPending() {
        int pendingUploadCount = 0;
        int pendingDtrCount = 0;
        TextView userPendingUpload = (TextView) findViewById(R.id.textPendingUpload);
        TextView userPendingDtr = (TextView) findViewById(R.id.textPendingDTR);

        try {
            PlaceDataSQL placeData = new PlaceDataSQL(this);
            SQLiteDatabase db = placeData.getReadableDatabase();
            // Pending uploads exclude any PID that also has a DTRDETAIL row. A registered DTR is
            // therefore counted only in the DTR figure below, not twice.
            Cursor cur = db.rawQuery("SELECT ID,PID FROM PENDINGUpload WHERE PENDINGUPLOAD.PID NOT IN (SELECT PID FROM DTRDETAIL)", null);
            pendingUploadCount = cur.getCount();
            cur.close();
            db.close();
            userPendingUpload.setText(String.valueOf(pendingUploadCount));
        } catch (Exception e) {
            userPendingUpload.setText("0");
        }
        try {
            PlaceDataSQL placeData = new PlaceDataSQL(this);
            SQLiteDatabase db = placeData.getReadableDatabase();
            // Counts every DTRDETAIL row, whatever its state.
            Cursor dtrCursor = db.rawQuery("Select PDID from DTRDETAIL", null);
            pendingDtrCount = dtrCursor.getCount();
            dtrCursor.close();
            db.close();
            userPendingDtr.setText(String.valueOf(pendingDtrCount));
        } catch (Exception e) {
            userPendingDtr.setText("0");
        }
    }


    /**
     * Takes a View so it can serve directly as a click handler. It opens the pole list without a
     * range extra.
     */
    public void ListPending(View view) {
        Intent iListPending = new Intent(getApplicationContext(), PoleListActivity.class);
        startActivity(iListPending);
    }

    public void ListPendingUpload(View view) {
        Intent iListPendingUpload = new Intent(getApplicationContext(), PendingUploadListActivity.class);
        startActivity(iListPendingUpload);
    }

    /**
     * Shows a toast with the custom toast layout and then a standard toast with the same text, so
     * two toasts appear for each message.
     */
    void showToast(CharSequence msg) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation only when online. Here "Yes" is the negative button and "No" the
     * positive one.
     */
    public void UploadPendingToServer(View view) {
        if (Utiilties.isOnline(UserHomeActivity.this)) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("Upload !");
            ab.setMessage("Do you want to upload all pending to the server ?");
            ab.setPositiveButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            ab.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();

                    // DTR records waiting with photos are sent first. Their tasks run
                    // asynchronously, so they overlap with the pole uploads started below.
                    uploadDTRDataOfOnlyPolePainting();

                    PlaceDataSQL placeData = new PlaceDataSQL(UserHomeActivity.this);
                    ArrayList<Pole> poleTempList = placeData.getAllPoleList();
                    ArrayList<Pole> poleList = new ArrayList<>();
                    // Poles whose id starts with "PL" are left out of this upload. Only the
                    // remaining poles get an UploadPendingTask.
                    for (int i = 0; i < poleTempList.size(); i++) {
                        if (!poleTempList.get(i).getPoleId().startsWith("PL")) {
                            poleList.add(poleTempList.get(i));
                        }
                    }
                    if (poleList.size() > 0) {
                        // Stored before any task starts, because each task's analyzeResult reads
                        // it to decide whether to show the status dialog.
                        noOfPolesToUpload = poleList.size();
                        for (Pole pole : poleList) {
                            UploadPendingTask upp = new UploadPendingTask(pole);
                            upp.execute();
                        }
                    } else
                        Toast.makeText(UserHomeActivity.this, "You have no upload pending !", Toast.LENGTH_SHORT).show();
                    // Runs immediately, before the tasks finish. Each successful task calls
                    // ShowPending again after deleting its row.
                    ShowPending();
                }
            });
            AlertDialog ad = ab.create();
            ad.getWindow().getAttributes().windowAnimations = R.style.alert_animation;
            ad.show();
        } else {
            Toast.makeText(UserHomeActivity.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_SHORT).show();
        }
    }


    public void uploadDTRDataOfOnlyPolePainting() {
        try {
            Process process = new Process(UserHomeActivity.this);
            // Loads the locally saved DTR records for the current division that are to be uploaded
            // with their photos.
            ArrayList<UpdateDtrDetail> uploadDTRList = process.dtrDetailsFromLocalDBToUploadWithPhoto(divisionId);
            if (uploadDTRList != null && uploadDTRList.size() > 0) {
                //-------UPLOAD DTRs ONE BY ONE
                dtrNotUploadedForPolePainting = new ArrayList<>();
                // One task per record. They all share the single progressDialog field, so the
                // first task to finish hides it for the rest.
                for (int i = 0; i < uploadDTRList.size(); i++) {
                    new UpdateDTRForPolePainting().execute(uploadDTRList.get(i));
                }
            }
        } catch (Exception ex) {
            Toast.makeText(UserHomeActivity.this, "Some Error Occured Error Code: 008", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returning true consumes the back key, so the activity finishes only
     * on "Yes", which is again the negative button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("EXIT APP !");
            ab.setMessage("Are you sure?");
            ab.setPositiveButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            ab.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    finish();
                }
            });
            AlertDialog ad = ab.create();
            ad.getWindow().getAttributes().windowAnimations = R.style.alert_animation;
            ad.show();
            return true;
        }
        // All keys other than back are handled by the default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    public String getCurrentDate(long milliSeconds) {
        // The pattern gives day, short month name, year and 12-hour time with an AM/PM marker, in
        // the device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        return formatter.format(milliSeconds);
    }

    /**
     * Uploads one pending pole and, on a non-"0" reply, deletes that pole's pending row and
     * refreshes the counts.
     */
    private class UploadPendingTask extends AsyncTask<String, Void, String> {
        AlertDialog dtrIdDialog;
        String res;
        String pid = "-1";
        private final ProgressDialog dialog = new ProgressDialog(UserHomeActivity.this);
        Pole pole;

        UploadPendingTask(Pole pole) {
            this.pole = pole;
            // The pole id is kept as pid, the key used to delete the pending row after a
            // successful upload.
            pid = pole.getPoleId();
        }

        @Override
        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Uploading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            System.out.println("Pole Details size LT:" + pole.getPoleDetailsLT().size());
            System.out.println("Pole Details size HT:" + pole.getPoleDetails().size());
            // A pole with both LT and HT details is sent twice, and only the HT reply is kept in
            // res and judged.
            if (pole.getPoleDetailsLT().size() > 0) {
                res = WebServiceHelper.UploadLT(getApplicationContext(), pole);
            }
            if (pole.getPoleDetails().size() > 0) {
                res = WebServiceHelper.Upload(getApplicationContext(), pole);
            }

            Log.d("Response:", res);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            analyzeResult(result);

        }

        public void analyzeResult(String result) {
            // "0" is treated as failure and the row is kept for another try. Any other reply
            // deletes the pending row. With exactly one pole queued, "1" shows a success message
            // and any other value is shown as an id.
            if (!result.equals("0")) {
                if (noOfPolesToUpload == 1) {
                    AlertDialog.Builder idDisplayDialog = new AlertDialog.Builder(UserHomeActivity.this);
                    idDisplayDialog.setCancelable(false);
                    idDisplayDialog.setTitle("Upload Status");
                    if ("1".equals(result)) {
                        idDisplayDialog.setMessage("All Dtrs and Poles uploaded successfully!");
                    } else {
                        idDisplayDialog.setMessage("Id is : " + result);
                    }
                    idDisplayDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // dtrIdDialog is assigned below before the dialog is shown, so it is
                            // set by the time OK can be pressed.
                            dtrIdDialog.dismiss();
                        }
                    });
                    dtrIdDialog = idDisplayDialog.create();
                    dtrIdDialog.show();
                }
                PlaceDataSQL placeData = new PlaceDataSQL(UserHomeActivity.this);
                placeData.deletePendingUpload(pid);
                ShowPending();
            } else {

                Toast.makeText(getApplicationContext(), "Uploading failed !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showDTRDetailsDailog() {
        // In edit mode the form is first filled from the local record for PIID. The other modes
        // fill it later through setValueServer or leave it empty.
        if (isEdit) {

            setValue();

        }

        entryDialog.show();
        // setOnClickListener replaces any previous listener. Opening the dialog again keeps one
        // handler per button.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh id on every press means two presses in the register mode create two
                // separate pending rows.
                pid = String.valueOf(System.currentTimeMillis());

                try {


                    // Three modes share this button. isEdit updates the local DTRDETAIL row PIID.
                    // isDTRServerEdit builds a record and either sends it or takes a photo,
                    // depending on activityid. Otherwise a new DTR is registered, once the form
                    // is complete.
                    if (isEdit) {

                        getPoleDetailValue();
                    } else if (isDTRServerEdit) {

                        updateDTR();

                    } else {

                        getPoleDetailValue();
                    }
                } catch (Exception e) {

                }
            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                entryDialog.dismiss();
            }
        });

        spinnerFeeder.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // feederCodeList holds "0" at index 0, so position indexes it directly, with no -1
                // offset.
                if (position != 0) {
                    // Later code reads this id when the record is saved or built.
                    feederID = feederCodeList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerPss.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The index is used directly because both lists hold the placeholder at 0. Each
                // selection downloads that PSS's feeders, and GetFedders then refills the feeder
                // spinner from the local database.
                if (position != 0) {
                    pssname = pssstrNameList.get(position);
                    pssID = pssCodeList.get(position);
                    new GetFedders(true).execute(pssID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerCapacity.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {

                    // The free-text capacity field is shown only while "OTHERS" is selected and
                    // hidden for every other position, including the placeholder.
                    if (spinnerCapacity.getSelectedItem().toString().equalsIgnoreCase("OTHERS")) {
                        txtcapacity.setVisibility(View.VISIBLE);
                        edtcapacity.setVisibility(View.VISIBLE);
                    } else {
                        txtcapacity.setVisibility(View.GONE);
                        edtcapacity.setVisibility(View.GONE);
                    }
                } else {
                    txtcapacity.setVisibility(View.GONE);
                    edtcapacity.setVisibility(View.GONE);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Loads the PSS spinner from the local database for the current division. Its preselection
        // in the edit modes fires the PSS listener above, which loads the feeders.
        loadPssSpinnerData(divisionId, true);


    }

    /**
     * Validates the form first. Every spinner must be past its placeholder, position 0, and every
     * text field must be non-empty. Otherwise only a toast is shown and nothing is written. Fixed
     * columns such as "11 KV", "NA", "0" and "Yes" are stored the same way in both branches. A new
     * DTR gets its PendingUpload row before its DTRDETAIL row.
     */
    private void getPoleDetailValue() {
        if (spinnerPss.getSelectedItemPosition() == 0 || spinnerFeeder.getSelectedItemPosition() == 0
                || spinnerCapacity.getSelectedItemPosition() == 0 || spinnerDTMeter.getSelectedItemPosition() == 0
                || edtDtrName.getText().toString().length() == 0 || spinnerNeutral.getSelectedItemPosition() == 0 ||
                spinnerOilLevel.getSelectedItemPosition() == 0 || spinnerHtFuse.getSelectedItemPosition() == 0 ||
                spinnerLtFuse.getSelectedItemPosition() == 0 || spinnerTransStatus.getSelectedItemPosition() == 0 ||
                edtMFGRName.getText().toString().length() == 0 || edtYOI.getText().toString().length() == 0 ||
                spinnerScheme.getSelectedItemPosition() == 0 || edtVillName.getText().toString().length() == 0 ||
                edtMFGRName.getText().toString().length() == 0 || spinnerDTAreaType.getSelectedItemPosition() == 0 ||
                spinnerDTType.getSelectedItemPosition() == 0) {

            Toast.makeText(this, "Some Field are missing !\nPlease choose Required field.", Toast.LENGTH_LONG).show();
        } else {
            try {
                PlaceDataSQL placedata = new PlaceDataSQL(UserHomeActivity.this);
                SQLiteDatabase db = placedata.getWritableDatabase();
                ContentValues values = new ContentValues();
                if (isEdit) {
                    values.put("PSSID", pssID);
                    values.put("FID", feederID);
                    values.put("VLAVEL", "11 KV");
                    values.put("CTYPE", "NA");
                    values.put("ABSWITCH", "NA");
                    values.put("NOLIN", "0");
                    values.put("NOLOUT", "0");
                    values.put("ISDTR", "Yes");
                    values.put("DTRNAME", edtDtrName.getText().toString());
                    // With "OTHERS" the typed capacity is stored instead of the spinner text. The
                    // same rule applies in both branches and in updateDTR.
                    if (spinnerCapacity.getSelectedItem().toString().equalsIgnoreCase("OTHERS")) {

                        values.put("CAPACITY", edtcapacity.getText().toString());
                    } else {
                        values.put("CAPACITY", spinnerCapacity.getSelectedItem().toString());
                    }

                    values.put("METER", spinnerDTMeter.getSelectedItem().toString());
                    values.put("NEUTRAL", spinnerNeutral.getSelectedItem().toString());
                    values.put("OLEVEL", spinnerOilLevel.getSelectedItem().toString());
                    values.put("HTFUSE", spinnerHtFuse.getSelectedItem().toString());
                    values.put("LTFUSE", spinnerLtFuse.getSelectedItem().toString());
                    values.put("VILLAGENAME", edtVillName.getText().toString());
                    values.put("TransformerStatus", spinnerTransStatus.getSelectedItem().toString());
                    values.put("DTTYPE", spinnerDTType.getSelectedItem().toString());
                    values.put("DTAREATYPE", spinnerDTAreaType.getSelectedItem().toString());
                    values.put("MANUFACTNAME", edtMFGRName.getText().toString());
                    values.put("YOI", edtYOI.getText().toString());
                    values.put("SCHEME", spinnerScheme.getSelectedItem().toString());
                    values.put("FlagFromRegDTRPage", "Y");
                    String[] args = new String[1];
                    args[0] = PIID; // id of the row to change
                    // Overwrites the local DTRDETAIL row whose PID equals PIID. If no row matches,
                    // nothing is changed and the photo screen still opens.
                    long c = db.update("DTRDETAIL", values, "PID=?", args);
                    db.close();
                    // After saving, the photo screen opens for the same PID and area name.
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that screen in the
                    // back stack.
                    Intent intent = new Intent(this, MultiplePhotoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("KEY_PID", PIID);
                    intent.putExtra("KEY_AREA", Pname);
                    startActivity(intent);

                } else {
                    // The creating user is recorded by role, not by user id.
                    String CreatedBy = CommonPref.getUserDetails(getApplicationContext()).get_Role();
                    values.put("PID", pid);
                    values.put("PTYPE", "NA");
                    values.put("DPPOLE", "NA");
                    values.put("STAY", "NA");
                    values.put("NOLP", "NA");
                    values.put("PEARTHING", "NA");
                    values.put("LARRESTOR", "NA");
                    values.put("CreatedBy", CreatedBy);
                    values.put("remarks", "NA");
                    values.put("ENTRY_DATE", Utiilties.getCurrentDateWithTime());

                    // insert returns -1 on failure. In that case the method stops before writing
                    // DTRDETAIL and opening the camera screen, so a detail row never exists
                    // without its pending row.
                    long pendingRow = db.insert("PendingUpload", null, values);
                    System.out.println("*************************showDTRDetailsDailog on btnOK Registernew DTR" + pid);
                    if (pendingRow <= 0) {
                        db.close();
                        return;
                    }
                    // The same ContentValues object is reused, so it must be cleared to keep the
                    // pending-row columns out of the DTRDETAIL insert.
                    values.clear();
                    values.put("PDID", pdid);
                    values.put("PID", pid);
                    values.put("PSSID", pssID);
                    values.put("FID", feederID);
                    values.put("VLAVEL", "11 KV");
                    values.put("CTYPE", "NA");
                    values.put("ABSWITCH", "NA");
                    values.put("NOLIN", "0");
                    values.put("NOLOUT", "0");
                    values.put("ISDTR", "Yes");
                    values.put("DTRNAME", edtDtrName.getText().toString());
                    if (spinnerCapacity.getSelectedItem().toString().equalsIgnoreCase("OTHERS")) {

                        values.put("CAPACITY", edtcapacity.getText().toString());
                    } else {
                        values.put("CAPACITY", spinnerCapacity.getSelectedItem().toString());
                    }

                    values.put("METER", spinnerDTMeter.getSelectedItem().toString());
                    values.put("NEUTRAL", spinnerNeutral.getSelectedItem().toString());
                    values.put("OLEVEL", spinnerOilLevel.getSelectedItem().toString());
                    values.put("HTFUSE", spinnerHtFuse.getSelectedItem().toString());
                    values.put("LTFUSE", spinnerLtFuse.getSelectedItem().toString());
                    values.put("VILLAGENAME", edtVillName.getText().toString());
                    values.put("TransformerStatus", spinnerTransStatus.getSelectedItem().toString());
                    values.put("DTTYPE", spinnerDTType.getSelectedItem().toString());
                    values.put("DTAREATYPE", spinnerDTAreaType.getSelectedItem().toString());
                    values.put("MANUFACTNAME", edtMFGRName.getText().toString());
                    values.put("YOI", edtYOI.getText().toString());
                    values.put("SCHEME", spinnerScheme.getSelectedItem().toString());
                    values.put("FlagFromRegDTRPage", "Y");

                    long  c = db.insert("DTRDETAIL", null, values);
                    db.close();
                    Intent intent = new Intent(this, MultiplePhotoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Unlike the edit branch, no area name is passed to the photo screen here.
                    intent.putExtra("KEY_PID", pid);

                    startActivity(intent);
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends one locally saved DTR record with its photo. Only on a "1" reply is it removed from
     * the local store through Process.
     */
    class UpdateDTRForPolePainting extends AsyncTask<UpdateDtrDetail, Void, String> {
        UpdateDtrDetail updateDtrDetail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Updating...");
            progressDialog.show();
            // This placeholder is replaced in doInBackground by the record actually sent, which
            // onPostExecute later removes.
            updateDtrDetail = new UpdateDtrDetail();
        }

        @Override
        protected String doInBackground(UpdateDtrDetail... param) {
            this.updateDtrDetail = param[0];
            return WebServiceHelper.updateDTR1(param[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null reply shows nothing and leaves the local record in place for a later upload.
            if (s != null) {
                if (s.trim().equals("1")) {
                    Toast.makeText(getApplicationContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                    Process process = new Process(UserHomeActivity.this);
                    ArrayList<UpdateDtrDetail> uploadDTRList = new ArrayList<>();
                    uploadDTRList.add(updateDtrDetail);
                    process.removeDTRUploadedOnServer(uploadDTRList);
                    // dismiss is also called when this task runs from the bulk upload, while the
                    // entry dialog is not showing.
                    entryDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Update Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends a DTR edited in mode "0" through updateDTR. Only a reply that trims to "1" closes the
     * form, so on failure the user can correct it and press Update again.
     */
    class UpdateDTR extends AsyncTask<UpdateDtrDetail, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Updating...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(UpdateDtrDetail... param) {
            return WebServiceHelper.updateDTR(param[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (s != null) {
                if (s.trim().equals("1")) {
                    Toast.makeText(getApplicationContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                    entryDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Update Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Downloads the DTRs registered by this user into the local REGISTEREDDTR table, then opens
     * their list.
     */
    class RegisteredUploadedDTRListAsync extends AsyncTask<Void, Void, Void> {
        int countDownloaded = 0;
        Process process = new Process(UserHomeActivity.this);

        public RegisteredUploadedDTRListAsync() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Downloading DTRs...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The download count is stored but not used to decide the outcome.
            countDownloaded = process.getRegisteredDTRDetail(CommonPref.getUserDetails(getApplicationContext()).get_UserID());
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The decision rests on the table's row count. Rows left from an earlier download
            // still open the list even if this download brought nothing.
            int count = process.getTotalRowsCountForTable("REGISTEREDDTR");
            if (count > 0) {
                Intent registeredDtrListIntent = new Intent(UserHomeActivity.this, RegisteredDtrListActivity.class);
                startActivity(registeredDtrListIntent);
            } else {
                Toast.makeText(UserHomeActivity.this, "Download Failed. Try downloading again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the photo-bearing record confirmed in showdialog. Nothing is removed locally, because
     * on this path the record was never saved there.
     */
    class UpdateDTR1 extends AsyncTask<UpdateDtrDetail, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Updating...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(UpdateDtrDetail... param) {
            return WebServiceHelper.updateDTR1(param[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (s != null) {
                if (s.trim().equals("1")) {
                    Toast.makeText(getApplicationContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                    entryDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Update Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the PSS spinner from the local range table of the given division, sorted by name, and
     * preselects the PSS of the record being edited or searched.
     */
    private void loadPssSpinnerData(String divisionId, Boolean flag) {

        PlaceDataSQL placeData = new PlaceDataSQL(this);
        // PSS entries are read with the same getRanges query used for the range spinner, so both
        // show the same set for a division.
        pssList = placeData.getRanges(divisionId);
        pssstrNameList = new ArrayList<>();


        Collections.sort(pssList, new Comparator<Pss>() {
            @Override
            public int compare(Pss pss1, Pss pss2) {
                return pss1.get_pssName().compareTo(pss2.get_pssName());
            }
        });

        int index = 1;
        int pos = 0;
        // The placeholder is added at 0 in both lists, so later positions index names and codes
        // alike.
        pssstrNameList.add(0, "-Select Pss-");
        pssCodeList = new ArrayList<>();
        pssCodeList.add(0, "0");
        for (Pss pss : pssList) {
            pssstrNameList.add(pss.get_pssName());
            pssCodeList.add(pss.get_pssId());

            // In local edit mode the stored record is read again on every loop pass to compare its
            // PSS id. In the search mode the fetched record is used instead.
            if (isEdit) {
                PoleDetail poleDetail = placeData.getPoleEdiDetails(PIID);
                if (pss.get_pssId().equals(poleDetail.getPss().get_pssId())) {
                    pos = index;
                }
            } else if (isDTRServerEdit) {
                if (pss.get_pssId().equals(updateDtrDetail.getPssId())) {
                    pos = index;
                }
            }
            // index follows the spinner position of the current PSS. With the placeholder at 0,
            // the first sorted PSS is at 1.
            index++;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, pssstrNameList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinnerPss != null) {
            spinnerPss.setAdapter(dataAdapter);
        }
        // With pos 0 the placeholder stays selected and no feeder download follows. Any other pos
        // fires the PSS listener, which fetches that PSS's feeders.
        spinnerPss.setSelection(pos);
        isPssDownloaded = true;
        if (isDTRServerEdit) {
            // The form fields are filled only after the PSS spinner is ready, so for a searched
            // DTR the whole form is set in one pass.
            setValueServer(updateDtrDetail);
        }
    }

    /**
     * Fills the feeder spinner from the local database for one PSS. The label is the feeder name,
     * " - ", then the feeder type.
     */
    private void loadFeederSpinnerData(String pss_gss_Id) {
        PlaceDataSQL placeData = new PlaceDataSQL(this);
        feederstrNameList = new ArrayList<>();
        feederList = placeData.getFeeders(pss_gss_Id);

        Collections.sort(feederList, new Comparator<Feeder>() {
            @Override
            public int compare(Feeder feeder1, Feeder feeder2) {
                return feeder1.get_feederName().compareTo(feeder2.get_feederName());
            }
        });

        int index = 1;
        int pos = 0;
        feederCodeList = new ArrayList<>();
        feederstrNameList.add(0, "-Select Feeder-");
        feederCodeList.add(0, "0");
        for (Feeder feeder : feederList) {
            feederCodeList.add(feeder.get_feederId());
            feederstrNameList.add(feeder.get_feederName() + " - " + feeder.get_feederType());

            // Both checks run on each pass, unlike in the PSS loader. If both flags were set, the
            // searched record's feeder would win when it matches a later entry.
            if (isEdit) {
                PoleDetail poleDetail = placeData.getPoleEdiDetails(PIID);
                if (feeder.get_feederId().equals(poleDetail.getFeeder().get_feederId())) {
                    pos = index;
                }
            }
            if (isDTRServerEdit) {
                if (feeder.get_feederId().equals(updateDtrDetail.getFid())) {
                    pos = index;
                }
            }
            index++;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, feederstrNameList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinnerFeeder != null) {
            spinnerFeeder.setAdapter(dataAdapter);
        }

        // The position chosen above is applied. Position 0 keeps feederID unchanged, because the
        // feeder listener ignores the placeholder.
        spinnerFeeder.setSelection(pos);
    }

    private void initialize() {


        // Every call builds a new progress dialog and a new entry dialog. All later code must go
        // through these fields, which refer to the newest ones.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(true);

        entryDialog = new Dialog(this);
        // The entry dialog cannot be dismissed by back or an outside tap. It closes only through
        // Cancel, a successful update, or a camera result.
        entryDialog.setCancelable(false);
        entryDialog.setContentView(R.layout.dtr_details_dailog);
        entryDialog.setTitle("DTR Mapping");


        txtcapacity = (TextView) entryDialog.findViewById(R.id.txtother);
        edtcapacity = (EditText) entryDialog.findViewById(R.id.edtothercapacity);
        spinnerPss = (Spinner) entryDialog.findViewById(R.id.spinnerPss);
        spinnerFeeder = (Spinner) entryDialog.findViewById(R.id.spinnerFeeder);
        spinnerTransStatus = (Spinner) entryDialog.findViewById(R.id.spinnerTransformerStaus);
        spinnerDTType = (Spinner) entryDialog.findViewById(R.id.spinnerDtType);
        spinnerDTAreaType = (Spinner) entryDialog.findViewById(R.id.spinnerDtAreaType);
        spinnerScheme = (Spinner) entryDialog.findViewById(R.id.spinnerScheme);
        spinnerCapacity = (Spinner) entryDialog.findViewById(R.id.spinnerCapacity);
        spinnerDTMeter = (Spinner) entryDialog.findViewById(R.id.spinnerDTMeter);
        spinnerNeutral = (Spinner) entryDialog.findViewById(R.id.spinnerNeutral);
        spinnerOilLevel = (Spinner) entryDialog.findViewById(R.id.spinnerOilLevel);
        spinnerHtFuse = (Spinner) entryDialog.findViewById(R.id.spinnerHtFuse);
        spinnerLtFuse = (Spinner) entryDialog.findViewById(R.id.spinnerLtFuse);
        edtDtrName = (EditText) entryDialog.findViewById(R.id.edtDtrName);
        edtVillName = (EditText) entryDialog.findViewById(R.id.edtVillName);
        edtMFGRName = (EditText) entryDialog.findViewById(R.id.edtManufactName);
        edtYOI = (EditText) entryDialog.findViewById(R.id.edtYOI);
        btnOk = (Button) entryDialog.findViewById(R.id.btnOk);
        btnCancel = (Button) entryDialog.findViewById(R.id.btnCancel);
    }

    /**
     * Maps a stored value to its spinner position in the yes_no1 array used by the neutral
     * spinner. Matching is exact and case-sensitive. A null, empty or unknown value gives 0, the
     * placeholder, so the form then fails validation until the user picks a value.
     */
    private int getStringResourceNeutral(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.yes_no1);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup against the oil_lavel array for the oil-level spinner. An unknown or empty value
     * gives position 0.
     */
    private int getStringResourceOilLevel(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.oil_lavel);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup against the DtType array for the DT type spinner. An unknown or empty value
     * gives 0.
     */
    private int getStringResourceDtType(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.DtType);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup against the DtAreaType array for the DT area type spinner. An unknown or empty
     * value gives 0.
     */
    private int getStringResourceDtAreaType(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.DtAreaType);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup against the yes_no array, used for the HT fuse spinner.
     */
    private int getStringResourceHtFuse(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.yes_no);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup against the yes_no array, used for the LT fuse spinner.
     */
    private int getStringResourceFtFuse(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.yes_no);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup against the scheme array. A value found at index k of the array selects spinner
     * position k.
     */
    private int getStringResourceByName(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.scheme);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup against the status array for the transformer status spinner.
     */
    private int getStringResourceStatus(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.status);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup against the capacity array. A capacity missing from it gives 0, and the caller
     * then decides separately whether to show the free-text field.
     */
    private int getStringResourceCapacity(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.capacity);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup against the yes_no array, used for the DT meter spinner.
     */
    private int getStringResourceDtmeter(String aString) {
        getPackageName();
        String[] res = getResources().getStringArray(R.array.yes_no);
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < res.length; i++) {
            arr.add(res[i]);
        }

        if (aString != null && aString.length() != 0) {
            if (arr.indexOf(aString) >= 0) {
                return arr.indexOf(aString);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    private void entryData() {
        PlaceDataSQL placeData = new PlaceDataSQL(this);
        // The local list is read first only to decide whether the offline path has anything to
        // show.
        pssList = placeData.getRanges(divisionId);
        UserInfo userInfo = CommonPref.getUserDetails(getApplicationContext());
        if (Utiilties.isOnline(UserHomeActivity.this)) {
            // Online, GetPss downloads and stores the division's PSS list and then opens the form.
            // Offline, the form opens from the stored list, or a toast asks for data.
            new GetPss().execute(userInfo.get_DivisionCode());
        } else {
            if (pssList.size() > 0) {
                loadPssSpinnerData(divisionId, true);
                showDTRDetailsDailog();
            } else {
                Toast.makeText(this, "Please Turn Your Data On", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setValue() {
        // Each opening of the edit form creates a new PDID, which is used if a DTR is registered
        // later in this activity.
        pdid = String.valueOf(System.currentTimeMillis());
        PlaceDataSQL placeData = new PlaceDataSQL(this);
        PoleDetail poleDetail = placeData.getPoleEdiDetails(PIID);
        if (poleDetail != null) {
            edtDtrName.setText(poleDetail.getdTransformer().getName());
            edtVillName.setText(poleDetail.getdTransformer().getVillName());
            edtMFGRName.setText(poleDetail.getdTransformer().getManufactName());
            edtYOI.setText(poleDetail.getdTransformer().getYearOfInstallation());
            // Spinner positions come from the getStringResource helpers. A stored value not in the
            // matching array leaves that spinner on its placeholder.
            spinnerScheme.setSelection(getStringResourceByName(poleDetail.getdTransformer().getScheme()));
            spinnerTransStatus.setSelection(getStringResourceStatus(poleDetail.getdTransformer().getTransformerStatus()));
            spinnerCapacity.setSelection(getStringResourceCapacity(poleDetail.getdTransformer().getCapacity()));
            // Show the free-text capacity field when the value is not one of the standard capacities
            if (!poleDetail.getdTransformer().getCapacity().equalsIgnoreCase("16") && !poleDetail.getdTransformer().getCapacity().equalsIgnoreCase("25") &&
                    !poleDetail.getdTransformer().getCapacity().equalsIgnoreCase("63") && !poleDetail.getdTransformer().getCapacity().equalsIgnoreCase("100") &&
                    !poleDetail.getdTransformer().getCapacity().equalsIgnoreCase("125") && !poleDetail.getdTransformer().getCapacity().equalsIgnoreCase("150") &&
                    !poleDetail.getdTransformer().getCapacity().equalsIgnoreCase("200") && !poleDetail.getdTransformer().getCapacity().equalsIgnoreCase("315")) {
                // Any stored capacity other than the eight listed values shows the free-text
                // field. For example, "500" shows it, while "63" keeps it hidden.
                txtcapacity.setVisibility(View.VISIBLE);
                edtcapacity.setVisibility(View.VISIBLE);

            }
            spinnerDTMeter.setSelection(getStringResourceDtmeter(poleDetail.getdTransformer().getDtMeter()));
            spinnerNeutral.setSelection(getStringResourceNeutral(poleDetail.getdTransformer().getNeutral()));
            spinnerOilLevel.setSelection(getStringResourceOilLevel(poleDetail.getdTransformer().getOilLevel()));
            spinnerHtFuse.setSelection(getStringResourceHtFuse(poleDetail.getdTransformer().getHtFuse()));
            spinnerLtFuse.setSelection(getStringResourceFtFuse(poleDetail.getdTransformer().getLtFuse()));
            spinnerDTType.setSelection(getStringResourceDtType(poleDetail.getdTransformer().getDtType()));
            spinnerDTAreaType.setSelection(getStringResourceDtAreaType(poleDetail.getdTransformer().getDtAreaType()));

        }
    }

    private void setValueServer(UpdateDtrDetail updateDtrDetail) {
        if (updateDtrDetail != null) {
            // Fills the form from the record of a searched pole. Each optional spinner value is
            // trimmed when present, and null or empty values select the placeholder.
            edtDtrName.setText(updateDtrDetail.getDTName());
            edtVillName.setText(updateDtrDetail.getVILLAGENAME());
            edtMFGRName.setText(updateDtrDetail.getMANUFACTNAME());
            edtYOI.setText(updateDtrDetail.getYOI());
            spinnerScheme.setSelection(getStringResourceByName(updateDtrDetail.getSCHEME()));
            spinnerTransStatus.setSelection(getStringResourceStatus(updateDtrDetail.getTransformerStatus()));
            spinnerCapacity.setSelection(getStringResourceCapacity(updateDtrDetail.getCapacity()));

            // Show the free-text capacity field when the value is not one of the standard capacities
            if (!updateDtrDetail.getCapacity().equalsIgnoreCase("16") && !updateDtrDetail.getCapacity().equalsIgnoreCase("25") &&
                    !updateDtrDetail.getCapacity().equalsIgnoreCase("63") && !updateDtrDetail.getCapacity().equalsIgnoreCase("100") &&
                    !updateDtrDetail.getCapacity().equalsIgnoreCase("125") && !updateDtrDetail.getCapacity().equalsIgnoreCase("150") &&
                    !updateDtrDetail.getCapacity().equalsIgnoreCase("200") && !updateDtrDetail.getCapacity().equalsIgnoreCase("315")) {
                // Same rule as in setValue: capacities outside the eight listed values reveal the
                // free-text field.
                txtcapacity.setVisibility(View.VISIBLE);
                edtcapacity.setVisibility(View.VISIBLE);

            }
            if (updateDtrDetail.getDTMeater() != null && updateDtrDetail.getDTMeater().length() > 0) {
                spinnerDTMeter.setSelection(getStringResourceDtmeter(updateDtrDetail.getDTMeater().trim()));
            } else {
                spinnerDTMeter.setSelection(getStringResourceDtmeter(null));
            }

            if (updateDtrDetail.getNeutralearthing() != null && updateDtrDetail.getNeutralearthing().length() > 0) {
                spinnerNeutral.setSelection(getStringResourceNeutral(updateDtrDetail.getNeutralearthing().trim()));
            } else {
                spinnerNeutral.setSelection(getStringResourceNeutral(null));
            }

            if (updateDtrDetail.getOilLevel() != null && updateDtrDetail.getOilLevel().length() > 0) {
                spinnerOilLevel.setSelection(getStringResourceOilLevel(updateDtrDetail.getOilLevel().trim()));
            } else {
                spinnerOilLevel.setSelection(getStringResourceOilLevel(null));
            }

            if (updateDtrDetail.getHTFuse() != null && updateDtrDetail.getHTFuse().length() > 0) {
                spinnerHtFuse.setSelection(getStringResourceHtFuse(updateDtrDetail.getHTFuse().trim()));
            } else {
                spinnerHtFuse.setSelection(getStringResourceHtFuse(null));
            }

            if (updateDtrDetail.getLTFuse() != null && updateDtrDetail.getLTFuse().length() > 0) {
                spinnerLtFuse.setSelection(getStringResourceFtFuse(updateDtrDetail.getLTFuse().trim()));
            } else {
                spinnerLtFuse.setSelection(getStringResourceFtFuse(null));
            }
            if (updateDtrDetail.getDtType() != null && updateDtrDetail.getDtType().length() > 0) {
                spinnerDTType.setSelection(getStringResourceDtType(updateDtrDetail.getDtType().trim()));
            } else {
                spinnerDTType.setSelection(getStringResourceDtType(null));
            }

            if (updateDtrDetail.getDtAreaType() != null && updateDtrDetail.getDtAreaType().length() > 0) {
                spinnerDTAreaType.setSelection(getStringResourceDtAreaType(updateDtrDetail.getDtAreaType().trim()));
            } else {
                spinnerDTAreaType.setSelection(getStringResourceDtAreaType(null));
            }
            // Runs after the values are set, so in survey mode the user sees the stored data but
            // cannot change it.
            enableDisableEdittingDTRForPolePaintingOption();

            if (activityid.equalsIgnoreCase("1")) {
                // The button label follows the mode that updateDTR will take: the camera in mode
                // "1", a direct update otherwise.
                btnOk.setText("Take Photo");
            } else {
                btnOk.setText("Update");
            }
        }
    }

    private void enableDisableEdittingDTRForPolePaintingOption() {
        // The form is locked only when the survey flag and mode "1" are both set. Mode "1" without
        // the flag, for example after onResume cleared it, leaves the fields as they were.
        if (isOpForSurveyDTRAndPolePainting && activityid.equalsIgnoreCase("1")) {
            edtDtrName.setEnabled(false);
            edtVillName.setEnabled(false);
            edtMFGRName.setEnabled(false);
            edtYOI.setEnabled(false);
            spinnerScheme.setEnabled(false);
            spinnerTransStatus.setEnabled(false);
            spinnerCapacity.setEnabled(false);
            txtcapacity.setEnabled(false);
            edtcapacity.setEnabled(false);
            spinnerDTMeter.setEnabled(false);
            spinnerNeutral.setEnabled(false);
            spinnerOilLevel.setEnabled(false);
            spinnerHtFuse.setEnabled(false);
            spinnerLtFuse.setEnabled(false);
            spinnerFeeder.setEnabled(false);
            spinnerPss.setEnabled(false);
            spinnerDTType.setEnabled(false);
            spinnerDTAreaType.setEnabled(false);
        } else if (!activityid.equalsIgnoreCase("1")) {
            edtDtrName.setEnabled(true);
            edtVillName.setEnabled(true);
            edtMFGRName.setEnabled(true);
            edtYOI.setEnabled(true);
            spinnerScheme.setEnabled(true);
            spinnerTransStatus.setEnabled(true);
            spinnerCapacity.setEnabled(true);
            txtcapacity.setEnabled(true);
            edtcapacity.setEnabled(true);
            spinnerDTMeter.setEnabled(true);
            spinnerNeutral.setEnabled(true);
            spinnerOilLevel.setEnabled(true);
            spinnerHtFuse.setEnabled(true);
            spinnerLtFuse.setEnabled(true);
            spinnerFeeder.setEnabled(true);
            spinnerPss.setEnabled(true);
            spinnerCapacity.setEnabled(true);
            spinnerDTType.setEnabled(true);
            spinnerDTAreaType.setEnabled(true);
        }
    }

    /**
     * Builds the record to send from the form, keyed by the searched pole id. This local variable
     * hides the field of the same name, so the entry date is read from the field, the record
     * loaded by the search. On the camera path this object is dropped, and
     * onActivityResult fills the field instead, which still holds the record loaded by the search.
     * In that mode the form is read-only, so both carry the same values.
     */
    private void updateDTR() {
        // submit the data to server
        UpdateDtrDetail updateDtrDetail = new UpdateDtrDetail();
        // The pole id comes from the search text, not from the loaded record, so it carries the
        // "PL" prefix added in the search dialog.
        updateDtrDetail.setPoleId(str_searchdata);
        updateDtrDetail.setFid(feederID);
        updateDtrDetail.setPssId(pssID);
        updateDtrDetail.setDTName(edtDtrName.getText().toString().trim());
        updateDtrDetail.setVILLAGENAME(edtVillName.getText().toString().trim());
        updateDtrDetail.setMANUFACTNAME(edtMFGRName.getText().toString().trim());
        updateDtrDetail.setYOI(edtYOI.getText().toString().trim());
        updateDtrDetail.setSCHEME(spinnerScheme.getSelectedItem().toString().trim());
        updateDtrDetail.setTransformerStatus(spinnerTransStatus.getSelectedItem().toString().trim());
        if (spinnerCapacity.getSelectedItem().toString().equalsIgnoreCase("OTHERS")) {
            updateDtrDetail.setCapacity(edtcapacity.getText().toString().trim());
        } else {
            updateDtrDetail.setCapacity(spinnerCapacity.getSelectedItem().toString().trim());
        }
        updateDtrDetail.setDTMeater(spinnerDTMeter.getSelectedItem().toString().trim());
        updateDtrDetail.setNeutralearthing(spinnerNeutral.getSelectedItem().toString().trim());
        updateDtrDetail.setOilLevel(spinnerOilLevel.getSelectedItem().toString().trim());
        updateDtrDetail.setHTFuse(spinnerHtFuse.getSelectedItem().toString().trim());
        updateDtrDetail.setLTFuse(spinnerLtFuse.getSelectedItem().toString().trim());
        updateDtrDetail.setDtType(spinnerDTType.getSelectedItem().toString().trim());
        updateDtrDetail.setDtAreaType(spinnerDTAreaType.getSelectedItem().toString().trim());
        updateDtrDetail.setEntryDate(this.updateDtrDetail.getEntryDate());
        // Mode "1" opens the camera and does not send the record built here. Mode "0" sends it at
        // once. Any other activityid does nothing.
        if (activityid.equalsIgnoreCase("1")) {
            Intent iCamera = new Intent(getApplicationContext(), CameraActivity.class);
            iCamera.putExtra("KEY_PIC", "5");
            startActivityForResult(iCamera, CAMERA_PIC);
        } else if (activityid.equalsIgnoreCase("0")) {
            new UpdateDTR().execute(updateDtrDetail);
        }
    }

    /**
     * Handles only request CAMERA_PIC with RESULT_OK. KEY_PIC is read from the returned intent, and only 5
     * is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAMERA_PIC:
                if (resultCode == RESULT_OK) {
                    // The form closes as soon as a photo comes back. A cancelled camera leaves it
                    // open.
                    entryDialog.dismiss();
                    // The camera screen returns the raw image bytes under "CapturedImage" and the
                    // coordinates as "Lat" and "Lng" strings.
                    imgData = data.getByteArrayExtra("CapturedImage");
                    PlaceDataSQL placeData = new PlaceDataSQL(this);
                    SQLiteDatabase db = placeData.getWritableDatabase();
                    ContentValues values = new ContentValues();

                    switch (data.getIntExtra("KEY_PIC", 0)) {
                        case 5:
                            System.out.println("********************onActivityResult after photo");
                            // An empty or missing image skips the record entirely, so nothing is
                            // sent or saved for this pole.
                            if (imgData != null && imgData.length > 0) {
                                String base64 = Base64.encodeToString(imgData, Base64.NO_WRAP);
                                // String.valueOf turns a missing extra into the text "null", which
                                // is then stored as the coordinate.
                                updateDtrDetail.setLat(String.valueOf(data.getStringExtra("Lat")));
                                updateDtrDetail.setLon(String.valueOf(data.getStringExtra("Lng")));
                                updateDtrDetail.setPolePhoto(base64.replace("\n", ""));
                                // Online, the user confirms in showdialog whether to send now.
                                // Offline, the record and raw image bytes go straight to the local
                                // store.
                                if (Utiilties.isOnline(UserHomeActivity.this)) {
                                    showdialog();
                                } else {
                                    Process process = new Process(UserHomeActivity.this);
                                    process.saveDtrToDatabase(updateDtrDetail, imgData);
                                }
                            }
                            break;
                    }
                    db.close();
                }
                break;
        }
    }

    /**
     * YES sends the record at once through UpdateDTR1. NO saves it locally with its image bytes.
     * The dialog cannot be dismissed without choosing one.
     */
    public void showdialog() {

        AlertDialog.Builder confirmUploadDialog = new AlertDialog.Builder(UserHomeActivity.this);
        confirmUploadDialog.setCancelable(false);
        confirmUploadDialog.setTitle("Confirm Upload ");
        confirmUploadDialog.setMessage("Are you sure you want to upload this data to server");

        confirmUploadDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        new UpdateDTR1().execute(updateDtrDetail);
                    }
                });
        // Setting Negative "NO" Button
        confirmUploadDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Process process = new Process(UserHomeActivity.this);
                        process.saveDtrToDatabase(updateDtrDetail, imgData);
                        dialog.cancel();
                    }
                });
        confirmUploadDialog.show();
    }

    /**
     * Downloads every DTR of the current division into the local database through Process and
     * reports how many arrived. showDTRListDialog reads that stored data.
     */
    public class GetAllDtrDetail extends AsyncTask<Void, Void, Integer> {
        private final ProgressDialog dialog = new ProgressDialog(UserHomeActivity.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(UserHomeActivity.this).create();

        @Override
        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Downloading DTR list .\nPlease wait...");
            dialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Process process = new Process(UserHomeActivity.this);
            return process.getAllDTRDetail("", divisionId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A count of 0 is treated as failure, even when the server simply had no DTRs for the
            // division.
            if (result != 0) {
                Toast.makeText(UserHomeActivity.this.getApplicationContext(), result + " DTRs downloaded", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UserHomeActivity.this.getApplicationContext(), "No Data Downloaded. Try again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up one DTR on the server by the searched pole code and current division. A null reply
     * means not found, and the form is not opened.
     */
    public class GetDtrDetail extends AsyncTask<Void, Void, UpdateDtrDetail> {
        private final ProgressDialog dialog = new ProgressDialog(UserHomeActivity.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(UserHomeActivity.this).create();

        @Override
        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Loading DTR detail.\nPlease wait...");
            dialog.show();
        }

        @Override
        protected UpdateDtrDetail doInBackground(Void... params) {
            return WebServiceHelper.getsearchDetail(str_searchdata, divisionId);
        }

        @Override
        protected void onPostExecute(UpdateDtrDetail result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                // The record and flag are set before entryData, because the loaders it triggers
                // preselect PSS and feeder from this record.
                updateDtrDetail = result;
                isDTRServerEdit = true;
                entryData();
            } else {
                Toast.makeText(UserHomeActivity.this.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads the ranges of one division, stores them locally with their division code, and
     * reloads the range spinner from the local database.
     */
    private class GetRanges extends AsyncTask<String, Void, Pss[]> {
        private final ProgressDialog dialog = new ProgressDialog(UserHomeActivity.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(UserHomeActivity.this).create();

        public GetRanges() {
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Please wait. Loading Range...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Pss[] doInBackground(String... param) {
            // Also moves divisionId to the requested division, so later range and DTR loads use
            // it.
            divisionId = param[0];
            return WebServiceHelper.LoadRanges(param[0]);
        }

        @Override
        protected void onPostExecute(Pss[] result) {
            // The progress dialog is not cancelable, so this branch normally runs. A null result
            // skips the insert, but the spinner is still reloaded from whatever is stored.
            if (dialog.isShowing()) {
                dialog.dismiss();
                alertDialog.setTitle("Saving Range..");
                if (result != null) {
                    alertDialog.setMessage("Synchronizing..." + String.valueOf(result.length));
                    alertDialog.show();
                    PlaceDataSQL placeData = new PlaceDataSQL(UserHomeActivity.this);
                    for (Pss range : result) {
                        // The division code is written onto each range before insert, so getRanges
                        // can later find them by division.
                        range.set_DivisionCode(divisionId);
                    }
                    placeData.insertRange(result);
                }
                alertDialog.cancel();
                loadRangeSpinnerData(divisionId);
            }
        }
    }

    /**
     * Downloads the feeders of one PSS, tags each with that PSS id, stores them, and refills the
     * feeder spinner from the local database.
     */
    private class GetFedders extends AsyncTask<String, Void, Feeder[]> {
        String pss_gss_Id;
        private final ProgressDialog dialog = new ProgressDialog(UserHomeActivity.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(UserHomeActivity.this).create();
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
            // The id is kept in a field so onPostExecute can tag the feeders and reload the
            // spinner for the same PSS.
            pss_gss_Id = param[0];
            return WebServiceHelper.LoadPssFeeders(param[0], isPss);
        }

        @Override
        protected void onPostExecute(Feeder[] feeders) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                alertDialog.setTitle("Saving Range..");
                if (feeders != null) {
                    alertDialog.setMessage("Synchronizing..." + String.valueOf(feeders.length));
                    alertDialog.show();
                    for (Feeder feeder : feeders) {
                        feeder.set_PSSiD(pss_gss_Id);
                    }
                    PlaceDataSQL placeData = new PlaceDataSQL(UserHomeActivity.this);
                    placeData.insertFeeders(feeders);
                }
                alertDialog.cancel();
                // Runs even when the download failed, so feeders stored earlier for this PSS are
                // still offered.
                loadFeederSpinnerData(pss_gss_Id);
            }
        }
    }

    /**
     * Same server call and storage as GetRanges, but followed by opening the DTR entry form with
     * the stored PSS list.
     */
    private class GetPss extends AsyncTask<String, Void, Pss[]> {
        private final ProgressDialog dialog = new ProgressDialog(UserHomeActivity.this);
        private final AlertDialog alertDialog = new AlertDialog.Builder(UserHomeActivity.this).create();

        public GetPss() {
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading Pss.\nPlease wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Pss[] doInBackground(String... param) {
            divisionId = param[0];
            return WebServiceHelper.LoadRanges(param[0]);
        }

        @Override
        protected void onPostExecute(Pss[] result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                alertDialog.setTitle("Saving Pss..");
                if (result != null) {
                    alertDialog.setMessage("Synchronizing..." + String.valueOf(result.length));
                    alertDialog.show();
                    PlaceDataSQL placeData = new PlaceDataSQL(UserHomeActivity.this);
                    for (Pss range : result) {
                        range.set_DivisionCode(divisionId);
                    }
                    placeData.insertRange(result);
                    // The form opens only when the download returned data. showDTRDetailsDailog
                    // already loads the PSS spinner, and the call below loads it a second time.
                    showDTRDetailsDailog();
                }
                alertDialog.cancel();
                // Reloads the PSS spinner from the local database. After a failed download this
                // still runs, but no form is shown.
                loadPssSpinnerData(divisionId, true);
            }
        }
    }
}
