package com.selteza.app.nbpdcl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.entity.DownloadDtrDetail;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Jobs 4, 8, 9, 10 and 11: the DTR buttons of the home screen against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DtrJobsTest {

    UserHomeActivity home;

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Before
    public void signIn() {
        signIn("je01", "G01");
    }

    static void signIn(String userId, String division) {
        UserInfo user = new UserInfo();
        user.set_UserID(userId);
        user.set_UserName("Ravi Kumar");
        user.set_Designation("Junior Engineer");
        user.set_DivisionCode(division);
        user.set_Role("JE");
        user.set_RangeId("NA");
        CommonPref.setUserDetails(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void registersDtrAndOpensPhotos() {
        home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnRegDT).performClick();
        Dialog form = waitForForm();
        Spinner pss = form.findViewById(R.id.spinnerPss);
        select(pss, "Ramnagar PSS");
        Spinner feeder = form.findViewById(R.id.spinnerFeeder);
        waitFor(() -> feeder.getCount() == 3);

        form.findViewById(R.id.btnOk).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Some Field are missing"));

        select(feeder, "Ramnagar Town - 11 KV");
        for (int id : new int[]{R.id.spinnerTransformerStaus, R.id.spinnerDtType, R.id.spinnerDtAreaType,
                R.id.spinnerScheme, R.id.spinnerCapacity, R.id.spinnerDTMeter, R.id.spinnerNeutral,
                R.id.spinnerOilLevel, R.id.spinnerHtFuse, R.id.spinnerLtFuse}) {
            ((Spinner) form.findViewById(id)).setSelection(1);
        }
        ((EditText) form.findViewById(R.id.edtDtrName)).setText("DT Ramnagar 1");
        ((EditText) form.findViewById(R.id.edtVillName)).setText("Ramnagar");
        ((EditText) form.findViewById(R.id.edtManufactName)).setText("Kirloskar");
        ((EditText) form.findViewById(R.id.edtYOI)).setText("2019");
        form.findViewById(R.id.btnOk).performClick();

        Intent photos = shadowOf(home).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity.class.getName(), photos.getComponent().getClassName());
        String pid = photos.getStringExtra("KEY_PID");
        SQLiteDatabase db = new PlaceDataSQL(home).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PSSID, FID, DTRNAME, CAPACITY FROM DTRDETAIL WHERE PID=?", new String[]{pid});
        assertTrue(c.moveToFirst());
        assertEquals("P11", c.getString(0));
        assertEquals("F111", c.getString(1));
        assertEquals("DT Ramnagar 1", c.getString(2));
        assertEquals("16", c.getString(3));
        c.close();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "PendingUpload", "PID=?", new String[]{pid}));
        db.close();
    }

    @Test
    public void downloadsDivisionDtrs() {
        String poleId = uploadDtr("F121", "DT Bazar", "05-Mar-2024 02:05 PM");
        home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnDownloadDTR).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" DTRs downloaded"));
        // A second download replaces the first.
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.btnDownloadDTR).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);

        int shown = Integer.parseInt(ShadowToast.getTextOfLatestToast().split(" ")[0]);
        SQLiteDatabase db = new PlaceDataSQL(home).getReadableDatabase();
        assertEquals(shown, DatabaseUtils.queryNumEntries(db, "DOWNLOADEDDTRDETAIL"));
        Cursor c = db.rawQuery("SELECT FNAME, PSSID, DTRNAME FROM DOWNLOADEDDTRDETAIL WHERE PID=?", new String[]{poleId});
        assertTrue(c.moveToFirst());
        assertEquals("Lakhanpur Bazar", c.getString(0));
        assertEquals("P12", c.getString(1));
        assertEquals("DT Bazar", c.getString(2));
        c.close();
        db.close();
    }

    @Test
    public void updatesDtrFoundByCode() throws Exception {
        String poleId = uploadDtr("F112", "DT Rural", "05-Mar-2024 02:05 PM");
        home = Robolectric.setupActivity(UserHomeActivity.class);
        search(R.id.btnupdatedetl, "");
        assertEquals("Please Enter DTR Code !", ShadowToast.getTextOfLatestToast());
        search(R.id.btnupdatedetl, "99999");
        waitFor(() -> "No Data".equals(ShadowToast.getTextOfLatestToast()));

        search(R.id.btnupdatedetl, poleId.substring(2));
        Dialog form = waitForForm();
        Spinner feeder = form.findViewById(R.id.spinnerFeeder);
        waitFor(() -> "Ramnagar Rural - 11 KV".equals(feeder.getSelectedItem()));
        assertEquals("DT Rural", ((EditText) form.findViewById(R.id.edtDtrName)).getText().toString());
        assertEquals("Ramnagar PSS", ((Spinner) form.findViewById(R.id.spinnerPss)).getSelectedItem());
        assertEquals("100", ((Spinner) form.findViewById(R.id.spinnerCapacity)).getSelectedItem());
        ((EditText) form.findViewById(R.id.edtVillName)).setText("Bhagwanpur");
        select(form.findViewById(R.id.spinnerCapacity), "200");
        Button update = form.findViewById(R.id.btnOk);
        assertEquals("Update", update.getText().toString());
        update.performClick();
        waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> dtr = serverDtr(poleId);
        assertEquals("Bhagwanpur", dtr.get("VILLAGENAME"));
        assertEquals("200", dtr.get("Capacity"));
        assertEquals("F112", dtr.get("Fid"));
        // Fields left as they were go back unchanged through the form's spinners.
        String[] kept = {"OilLevel", "Full", "HTFuse", "Yes", "LTFuse", "No", "DTMeater", "Yes",
                "TransformerStatus", "Working", "SCHEME", "IPDS", "YOI", "2019"};
        for (int i = 0; i < kept.length; i += 2) {
            assertEquals(kept[i], kept[i + 1], dtr.get(kept[i]));
        }
    }

    @Test
    public void surveysPolePickedFromDownloadedList() throws Exception {
        String poleId = uploadDtr("F111", "DT Town", "05-Mar-2024 02:05 PM");
        home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnDownloadDTR).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" DTRs downloaded"));

        home.findViewById(R.id.btnDTploepainting).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.btn_selectFromList).performClick();
        ExpandableListView poles = ShadowDialog.getLatestDialog().findViewById(R.id.expnd_feeder_dtr_list);
        ExpandableListAdapter feeders = poles.getExpandableListAdapter();
        int group = 0;
        while (!"Ramnagar Town".equals(feeders.getGroup(group))) {
            group++;
        }
        int child = 0;
        while (!poleId.equals(feeders.getChild(group, child))) {
            child++;
        }
        poles.expandGroup(group);
        poles.performItemClick(null, poles.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        assertEquals(poleId, ((EditText) search.findViewById(R.id.edit_dtrcode)).getText().toString());
        search.findViewById(R.id.btnok).performClick();
        Dialog form = waitForForm();
        assertReadOnlyFormOf(form, "DT Town");

        form.findViewById(R.id.btnOk).performClick();
        takePhoto();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> dtr = serverDtr(poleId);
        assertEquals("25.5", dtr.get("_Latitude"));
        assertTrue(dtr.get("_Photo1").length() > 0);

        // Offline the search reads the downloaded copy, and the photo is kept for the batch upload.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        search(R.id.btnDTploepainting, poleId.substring(2));
        form = waitForForm();
        assertReadOnlyFormOf(form, "DT Town");
        form.findViewById(R.id.btnOk).performClick();
        takePhoto();
        SQLiteDatabase db = new PlaceDataSQL(home).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT Latitude, Photo1 FROM PendingUpload WHERE PID=?", new String[]{poleId});
        assertTrue(c.moveToFirst());
        assertEquals("25.5", c.getString(0));
        assertTrue(c.getBlob(1).length > 0);
        c.close();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "DTRDETAIL", "PID=?", new String[]{poleId}));
        db.close();
    }

    void assertReadOnlyFormOf(Dialog form, String dtrName) {
        Spinner feeder = form.findViewById(R.id.spinnerFeeder);
        waitFor(() -> "Ramnagar Town - 11 KV".equals(feeder.getSelectedItem()));
        EditText name = form.findViewById(R.id.edtDtrName);
        assertEquals(dtrName, name.getText().toString());
        assertFalse(name.isEnabled());
        assertFalse(feeder.isEnabled());
        assertEquals("Take Photo", ((Button) form.findViewById(R.id.btnOk)).getText().toString());
    }

    /** Answers the CameraActivity that the form started with a camera picture and a GPS fix. */
    void takePhoto() {
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("5", started.intent.getStringExtra("KEY_PIC"));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.5);
        fix.setLongitude(85.1);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) camera.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void listsRegisteredDtrsNewestFirst() {
        signIn("ae02", "G02");
        String older = uploadDtr("F211", "DT Old", "05-Mar-2024 02:05 PM");
        String newer = uploadDtr("F211", "DT New", "06-Mar-2024 09:00 AM");
        home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnRegisteredUploadedDtr).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisteredDtrListActivity.class.getName(), open.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(RegisteredDtrListActivity.class, open).setup().get()
                .findViewById(R.id.a1_listView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((DownloadDtrDetail) list.getAdapter().getItem(i)).getPoleId());
        }
        assertTrue(shown.indexOf(newer) >= 0 && shown.indexOf(newer) < shown.indexOf(older));
        View row = list.getAdapter().getView(shown.indexOf(newer), null, list);
        assertEquals("South GSS - Devpur - Devpur Town",
                ((TextView) row.findViewById(R.id.l1_divsubsec)).getText().toString());

        // Offline the stored list is shown.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.btnRegisteredUploadedDtr).performClick();
        assertEquals(RegisteredDtrListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the DTR code search from a home button and presses its OK with that code. */
    void search(int button, String code) {
        home.findViewById(button).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edit_dtrcode)).setText(code);
        search.findViewById(R.id.btnok).performClick();
    }

    /** Puts a DTR on the stand-in the way the app uploads a pole (InsertPole); returns its pole id. */
    static String uploadDtr(String feederId, String name, String entryDate) {
        Context context = RuntimeEnvironment.getApplication();
        PlaceDataSQL place = new PlaceDataSQL(context);
        SQLiteDatabase db = place.getWritableDatabase();
        ContentValues pole = new ContentValues();
        pole.put("PID", "seed");
        pole.put("Latitude", "25.61");
        pole.put("Longitude", "85.14");
        pole.put("PhotoDate1", entryDate);
        pole.put("ENTRY_DATE", entryDate);
        db.insert("PendingUpload", null, pole);
        ContentValues dtr = new ContentValues();
        String[] columns = {"PDID", "seed", "PID", "seed", "FID", feederId, "ISDTR", "Yes", "DTRNAME", name,
                "CAPACITY", "100", "METER", "Yes", "NEUTRAL", "Yes", "OLEVEL", "Full", "HTFUSE", "Yes", "LTFUSE", "No",
                "VILLAGENAME", "Ramnagar", "TransformerStatus", "Working", "MANUFACTNAME", "Kirloskar", "YOI", "2019",
                "SCHEME", "IPDS", "DTTYPE", "Three Phase", "DTAREATYPE", "Rural"};
        for (int i = 0; i < columns.length; i += 2) {
            dtr.put(columns[i], columns[i + 1]);
        }
        db.insert("DTRDETAIL", null, dtr);
        db.close();
        String poleId = WebServiceHelper.Upload(context, place.getAllPoleList().get(0));
        db = place.getWritableDatabase();
        db.delete("PendingUpload", null, null);
        db.delete("DTRDETAIL", null, null);
        db.close();
        return poleId;
    }

    static Map<String, String> serverDtr(String poleId) throws Exception {
        for (Map<String, String> dtr : TestService.start().dtrs()) {
            if (dtr.get("PoleId").equals(poleId)) {
                return dtr;
            }
        }
        throw new AssertionError("No DTR " + poleId + " on the service");
    }

    /** Waits for the PSS refresh to open the DTR form. */
    Dialog waitForForm() {
        waitFor(() -> form() != null && ((Spinner) form().findViewById(R.id.spinnerPss)).getCount() > 1);
        return form();
    }

    static Dialog form() {
        Dialog form = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.spinnerPss) != null) {
                form = d;
            }
        }
        return form;
    }

    static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No " + label + " in the spinner");
    }

    /** Lets AsyncTasks finish: their work runs on background threads and posts to the main looper. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
