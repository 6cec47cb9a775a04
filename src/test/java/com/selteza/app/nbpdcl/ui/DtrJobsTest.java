/*
 * Robolectric tests that drive the home screen's DTR buttons end to end against the local service
 * that TestService starts. They cover registering a DTR through the entry dialog, downloading the
 * division's DTRs, finding a DTR by code to update or photograph it, and listing registered DTRs,
 * including after an older database is upgraded. Every test starts signed in as je01 of G01 and
 * then checks results in two places: the PlaceDataSQL tables (DTRDETAIL, PendingUpload,
 * DOWNLOADEDDTRDETAIL, REGISTEREDDTR) and the server's copy read through Screens.serverDtr.
 * Background work is drained with Screens.waitFor and settle, so each assertion runs only after
 * the toast, dialog or started activity it checks has appeared.
 */
package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.select;
import static com.selteza.app.nbpdcl.ui.Screens.serverDtr;
import static com.selteza.app.nbpdcl.ui.Screens.settle;
import static com.selteza.app.nbpdcl.ui.Screens.shownDialogWith;
import static com.selteza.app.nbpdcl.ui.Screens.takePhoto;
import static com.selteza.app.nbpdcl.ui.Screens.uploadDtr;
import static com.selteza.app.nbpdcl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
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
import com.selteza.app.nbpdcl.entity.DownloadDtrDetail;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The DTR buttons of the home screen against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DtrJobsTest {

    /**
     * Each test that opens the home screen assigns this field. search reads it, so the field must
     * be set before search is called.
     */
    UserHomeActivity home;

    /**
     * TestService.start creates the service only on its first call and returns the same one
     * afterwards, so calling it from every test class is harmless.
     */
    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Before
    public void signIn() {
        // listsRegisteredDtrsNewestFirst signs in again with a different user after this runs.
        Screens.signIn("je01", "G01");
    }

    @Test
    public void registersDtrAndOpensPhotos() {
        home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnRegDT).performClick();
        // The DTR form opens only after the PSS refresh and its downloads finish, so it is taken
        // from waitForForm rather than read straight after the click.
        Dialog form = waitForForm();
        Spinner pss = form.findViewById(R.id.spinnerPss);
        select(pss, "Ramnagar PSS");
        Spinner feeder = form.findViewById(R.id.spinnerFeeder);
        // The feeder spinner fills asynchronously after the PSS is picked. Three entries show that
        // the feeders of Ramnagar PSS have loaded.
        waitFor(() -> feeder.getCount() == 3);

        // OK is pressed with only the PSS chosen. It must show the missing-fields toast and leave
        // PendingUpload empty.
        form.findViewById(R.id.btnOk).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Some Field are missing"));
        assertEquals(0, DatabaseUtils.queryNumEntries(new PlaceDataSQL(home).getReadableDatabase(), "PendingUpload"));

        select(feeder, "Ramnagar Town - 11 KV");
        // Selects position 1 in each remaining spinner, so that every required choice holds a
        // value.
        for (int id : new int[]{R.id.spinnerTransformerStaus, R.id.spinnerDtType, R.id.spinnerDtAreaType,
                R.id.spinnerScheme, R.id.spinnerCapacity, R.id.spinnerDTMeter, R.id.spinnerNeutral,
                R.id.spinnerOilLevel, R.id.spinnerHtFuse, R.id.spinnerLtFuse}) {
            ((Spinner) form.findViewById(id)).setSelection(1);
        }
        ((EditText) form.findViewById(R.id.edtDtrName)).setText("DT Ramnagar 1");
        ((EditText) form.findViewById(R.id.edtVillName)).setText("Ramnagar");
        ((EditText) form.findViewById(R.id.edtManufactName)).setText("Kirloskar");
        ((EditText) form.findViewById(R.id.edtYOI)).setText("2019");
        // A complete form starts the photo screen and passes the new pole id in KEY_PID.
        form.findViewById(R.id.btnOk).performClick();

        Intent photos = shadowOf(home).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity.class.getName(), photos.getComponent().getClassName());
        String pid = photos.getStringExtra("KEY_PID");
        SQLiteDatabase db = new PlaceDataSQL(home).getReadableDatabase();
        // The saved row holds the ids behind the chosen names: P11 for Ramnagar PSS, F111 for
        // Ramnagar Town, and "16" as the capacity at position 1.
        Cursor c = db.rawQuery("SELECT PSSID, FID, DTRNAME, CAPACITY FROM DTRDETAIL WHERE PID=?", new String[]{pid});
        assertTrue(c.moveToFirst());
        assertEquals("P11", c.getString(0));
        assertEquals("F111", c.getString(1));
        assertEquals("DT Ramnagar 1", c.getString(2));
        assertEquals("16", c.getString(3));
        c.close();
        // Exactly one PendingUpload row exists for the new id, which is where the record waits for
        // the batch upload.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "PendingUpload", "PID=?", new String[]{pid}));
        db.close();
    }

    @Test
    public void downloadsDivisionDtrs() {
        // Puts a DTR under feeder F121 on the server first, so the download has a known record
        // whose fields can be checked.
        String poleId = uploadDtr("F121", "DT Bazar", "05-Mar-2024 02:05 PM");
        home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnDownloadDTR).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" DTRs downloaded"));
        // A second download replaces the first.
        int toasts = ShadowToast.shownToastCount();
        // The toast count is read before the second click, so the wait below ends on the second
        // download's toast and not on the first one's.
        home.findViewById(R.id.btnDownloadDTR).performClick();
        // The wait counts toasts rather than reading their text, because the second toast can
        // repeat the first one's text.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);

        // The first word of the toast is the count: "12 DTRs downloaded" gives 12. The table must
        // hold exactly that many rows, which shows the second download replaced the first instead
        // of adding to it.
        int shown = Integer.parseInt(ShadowToast.getTextOfLatestToast().split(" ")[0]);
        SQLiteDatabase db = new PlaceDataSQL(home).getReadableDatabase();
        assertEquals(shown, DatabaseUtils.queryNumEntries(db, "DOWNLOADEDDTRDETAIL"));
        // The downloaded copy carries fields the upload did not send. Feeder F121 comes back with
        // its name, Lakhanpur Bazar, and its PSS, P12.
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
        // An empty code is rejected before any download, so this toast is already shown without
        // waiting.
        search(R.id.btnupdatedetl, "");
        assertEquals("Please Enter DTR Code !", ShadowToast.getTextOfLatestToast());
        // An unknown code is sent to the service, and the search ends in the "No Data" toast.
        search(R.id.btnupdatedetl, "99999");
        waitFor(() -> "No Data".equals(ShadowToast.getTextOfLatestToast()));

        // The code typed into the search is the returned pole id without its first two characters.
        search(R.id.btnupdatedetl, poleId.substring(2));
        Dialog form = waitForForm();
        Spinner feeder = form.findViewById(R.id.spinnerFeeder);
        // The form loads the PSS and feeder lists first and then selects the record's values.
        // Seeing Ramnagar Rural selected shows that F112 was matched.
        waitFor(() -> "Ramnagar Rural - 11 KV".equals(feeder.getSelectedItem()));
        assertEquals("DT Rural", ((EditText) form.findViewById(R.id.edtDtrName)).getText().toString());
        assertEquals("Ramnagar PSS", ((Spinner) form.findViewById(R.id.spinnerPss)).getSelectedItem());
        assertEquals("100", ((Spinner) form.findViewById(R.id.spinnerCapacity)).getSelectedItem());
        ((EditText) form.findViewById(R.id.edtVillName)).setText("Bhagwanpur");
        select(form.findViewById(R.id.spinnerCapacity), "200");
        Button update = form.findViewById(R.id.btnOk);
        // The same dialog is labelled Update when it is opened for an existing DTR.
        assertEquals("Update", update.getText().toString());
        update.performClick();
        waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the record back from the service to see what the update actually sent.
        Map<String, String> dtr = serverDtr(poleId);
        assertEquals("Bhagwanpur", dtr.get("VILLAGENAME"));
        assertEquals("200", dtr.get("Capacity"));
        assertEquals("F112", dtr.get("Fid"));
        // The entry date keeps its original value, in the service's format: 05-Mar-2024 02:05 PM
        // becomes 2024-03-05T14:05:00.
        assertEquals("2024-03-05T14:05:00", dtr.get("EntryDate"));
        // Fields left as they were go back unchanged through the form's spinners.
        String[] kept = {"OilLevel", "Full", "HTFuse", "Yes", "LTFuse", "No", "DTMeater", "Yes",
                "TransformerStatus", "Working", "SCHEME", "IPDS", "YOI", "2019"};
        // kept holds key/value pairs, so i steps by 2. The key also serves as the assertion
        // message, which names the field that failed.
        for (int i = 0; i < kept.length; i += 2) {
            assertEquals(kept[i], kept[i + 1], dtr.get(kept[i]));
        }
    }

    @Test
    public void surveysPolePickedFromDownloadedList() throws Exception {
        // The download below stores this DTR locally, which the later offline search depends on.
        String poleId = uploadDtr("F111", "DT Town", "05-Mar-2024 02:05 PM");
        home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnDownloadDTR).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" DTRs downloaded"));

        // This button opens the code search. Its list button opens a second dialog with the
        // downloaded DTRs grouped by feeder.
        home.findViewById(R.id.btnDTploepainting).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.btn_selectFromList).performClick();
        ExpandableListView poles = ShadowDialog.getLatestDialog().findViewById(R.id.expnd_feeder_dtr_list);
        ExpandableListAdapter feeders = poles.getExpandableListAdapter();
        int group = 0;
        // The group and child indexes are found by their content, because their order depends on
        // the downloaded data.
        while (!"Ramnagar Town".equals(feeders.getGroup(group))) {
            group++;
        }
        int child = 0;
        while (!poleId.equals(feeders.getChild(group, child))) {
            child++;
        }
        poles.expandGroup(group);
        // A child's flat position exists only once its group is expanded. Clicking it copies the
        // pole id into the search field.
        poles.performItemClick(null, poles.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        assertEquals(poleId, ((EditText) search.findViewById(R.id.edit_dtrcode)).getText().toString());
        search.findViewById(R.id.btnok).performClick();
        Dialog form = waitForForm();
        assertReadOnlyFormOf(form, "DT Town");

        // takePhoto presses the form's Take Photo button with a fix at 25.5, 85.1. The form asks
        // the camera for picture slot "5".
        CameraActivity camera = takePhoto(home, form.findViewById(R.id.btnOk), 25.5, 85.1);
        assertEquals("5", camera.getIntent().getStringExtra("KEY_PIC"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog while online sends the photo straight to the server, whose record
        // then holds the latitude and a non-empty photo.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> dtr = serverDtr(poleId);
        assertEquals("25.5", dtr.get("_Latitude"));
        assertTrue(dtr.get("_Photo1").length() > 0);

        // Offline the search reads the downloaded copy, and the photo is kept for the batch upload.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Utiilties.isOnline returns false for the rest of this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        // While offline, the search is answered from the downloaded copy instead of the service.
        search(R.id.btnDTploepainting, poleId.substring(2));
        form = waitForForm();
        assertReadOnlyFormOf(form, "DT Town");
        camera = takePhoto(home, form.findViewById(R.id.btnOk), 25.5, 85.1);
        assertEquals("5", camera.getIntent().getStringExtra("KEY_PIC"));
        SQLiteDatabase db = new PlaceDataSQL(home).getReadableDatabase();
        // While offline, the latitude and photo are written to the pole's PendingUpload row
        // instead of the server.
        Cursor c = db.rawQuery("SELECT Latitude, Photo1 FROM PendingUpload WHERE PID=?", new String[]{poleId});
        assertTrue(c.moveToFirst());
        assertEquals("25.5", c.getString(0));
        assertTrue(c.getBlob(1).length > 0);
        c.close();
        // The offline photo also leaves exactly one DTRDETAIL row for that pole.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "DTRDETAIL", "PID=?", new String[]{poleId}));
        db.close();
    }

    /**
     * Shared by the online and offline searches. It waits for the record's feeder, then checks
     * that the name and feeder are locked and that OK reads Take Photo.
     */
    void assertReadOnlyFormOf(Dialog form, String dtrName) {
        Spinner feeder = form.findViewById(R.id.spinnerFeeder);
        waitFor(() -> "Ramnagar Town - 11 KV".equals(feeder.getSelectedItem()));
        EditText name = form.findViewById(R.id.edtDtrName);
        assertEquals(dtrName, name.getText().toString());
        assertFalse(name.isEnabled());
        assertFalse(feeder.isEnabled());
        assertEquals("Take Photo", ((Button) form.findViewById(R.id.btnOk)).getText().toString());
    }

    @Test
    public void listsRegisteredDtrsNewestFirst() {
        // Switches to ae02 of G02, replacing the sign-in done by @Before.
        Screens.signIn("ae02", "G02");
        // Both DTRs use feeder F211. Their entry times, 09:15 AM and 12:40 PM on the same day,
        // decide the order of the list.
        String older = uploadDtr("F211", "DT Old", "06-Mar-2024 09:15 AM");
        String newer = uploadDtr("F211", "DT New", "06-Mar-2024 12:40 PM");
        home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnRegisteredUploadedDtr).performClick();
        // The list screen is started only after its download ends, so the test waits for the start
        // before taking the intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisteredDtrListActivity.class.getName(), open.getComponent().getClassName());
        // Builds the list screen from the intent it was started with, so the test can read the
        // rows it shows.
        ListView list = Robolectric.buildActivity(RegisteredDtrListActivity.class, open).setup().get()
                .findViewById(R.id.a1_listView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((DownloadDtrDetail) list.getAdapter().getItem(i)).getPoleId());
        }
        // newer must be listed and must come before older. Other rows may lie between or around
        // the two.
        assertTrue(shown.indexOf(newer) >= 0 && shown.indexOf(newer) < shown.indexOf(older));
        View row = list.getAdapter().getView(shown.indexOf(newer), null, list);
        // The row label joins three names with " - ".
        assertEquals("South GSS - Devpur - Devpur Town",
                ((TextView) row.findViewById(R.id.l1_divsubsec)).getText().toString());

        // Offline the stored list is shown.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // While offline, the click starts the list screen at once, using the stored rows, without
        // any wait.
        home.findViewById(R.id.btnRegisteredUploadedDtr).performClick();
        assertEquals(RegisteredDtrListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void databaseOfAnOlderVersionIsUpgradedForTheRegisteredList() {
        // Drops REGISTEREDDTR and PendingUpload's ENTRY_DATE and marks the database as version 10,
        // so the next PlaceDataSQL open has to bring both back before uploadDtr and the list can
        // use them.
        SQLiteDatabase db = new PlaceDataSQL(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("DROP TABLE REGISTEREDDTR");
        db.execSQL("ALTER TABLE PendingUpload DROP COLUMN ENTRY_DATE");
        db.setVersion(10);
        db.close();
        String poleId = uploadDtr("F111", "DT Upgraded", "06-Mar-2024 09:15 AM");
        home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnRegisteredUploadedDtr).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        db = new PlaceDataSQL(home).getReadableDatabase();
        // The registered list's fetch stores the DTR in the recreated table.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "REGISTEREDDTR", "PID=?", new String[]{poleId}));
    }

    /** Opens the DTR code search from a home button and presses its OK with that code. */
    void search(int button, String code) {
        // home must already be set by the calling test.
        home.findViewById(button).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edit_dtrcode)).setText(code);
        search.findViewById(R.id.btnok).performClick();
    }

    /** Waits for the PSS refresh, and the downloads it starts, to open the DTR form. */
    Dialog waitForForm() {
        // settle lets the PSS refresh and the downloads it starts finish, and the form dialog is
        // then found by its PSS spinner.
        settle();
        return shownDialogWith(R.id.spinnerPss);
    }
}
