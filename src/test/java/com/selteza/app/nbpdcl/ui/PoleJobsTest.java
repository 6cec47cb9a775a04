/*
 * Robolectric tests for the photo screen and for pole registration. The photo test needs a
 * PendingUpload row for the pole, takes the four pictures in order through Screens.takePhoto, and
 * checks that the first fix and first photo date are the ones kept. The registration tests load
 * the division list into PlaceDataSQL first, fill the pole spinners, add details through dialogs
 * whose downloads settle drains, and delete a detail by long press. They then check the
 * PendingUpload, POLEDETAIL and POLEDETAILLT rows saved for the new pole id. HT details open from
 * one button and LT details from another, and the number of lines chosen caps how many details a
 * pole can take.
 */
package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.select;
import static com.selteza.app.nbpdcl.ui.Screens.settle;
import static com.selteza.app.nbpdcl.ui.Screens.shownDialogWith;
import static com.selteza.app.nbpdcl.ui.Screens.takePhoto;
import static com.selteza.app.nbpdcl.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo screen with the camera, and the pole registration screen. */
@RunWith(RobolectricTestRunner.class)
public class PoleJobsTest {

    /**
     * The application context, used to open PlaceDataSQL and to build intents outside any
     * activity.
     */
    Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Before
    public void signIn() {
        Screens.signIn("je01", "G01");
    }

    @Test
    public void takesFourPhotosInOrder() {
        SQLiteDatabase db = new PlaceDataSQL(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("PID", "5001");
        // The photo screen writes its results into an existing PendingUpload row, so one is
        // created for pole 5001 first.
        db.insert("PendingUpload", null, row);
        db.close();
        MultiplePhotoActivity photos = Robolectric.buildActivity(MultiplePhotoActivity.class,
                new Intent(app, MultiplePhotoActivity.class).putExtra("KEY_PID", "5001")).setup().get();
        photos.findViewById(R.id.btnOk).performClick();
        // OK with no photo yet is refused with a toast.
        assertEquals("Take at least one Photo", ShadowToast.getTextOfLatestToast());
        // The second slot stays disabled until the first photo has been taken.
        assertFalse(photos.findViewById(R.id.imageButton2).isEnabled());

        // The first picture waits for a fix; later ones find the fix already there.
        assertTrue(takePhoto(photos, photos.findViewById(R.id.imageButton1), 25.5, 85.5).isFinishing());
        // Taking the first photo enables the second slot.
        assertTrue(photos.findViewById(R.id.imageButton2).isEnabled());
        assertTrue(takePhoto(photos, photos.findViewById(R.id.imageButton2), 26.5, 86.5).isFinishing());
        assertTrue(takePhoto(photos, photos.findViewById(R.id.imageButton3), 26.5, 86.5).isFinishing());
        assertTrue(takePhoto(photos, photos.findViewById(R.id.imageButton4), 26.5, 86.5).isFinishing());

        db = new PlaceDataSQL(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT Latitude, Longitude, PhotoDate1, ENTRY_DATE, Photo4 FROM PendingUpload WHERE PID='5001'", null);
        assertTrue(c.moveToFirst());
        // The stored fix is the first one, 25.5 and 85.5, even though later photos reported 26.5
        // and 86.5.
        assertEquals("25.5", c.getString(0));
        assertEquals("85.5", c.getString(1));
        // PhotoDate1 and ENTRY_DATE are written with the same value.
        assertEquals(c.getString(2), c.getString(3));
        assertFalse(c.isNull(4));
        c.close();
        db.close();
        photos.findViewById(R.id.btnOk).performClick();
        // Once photos exist, OK returns to the home screen.
        assertEquals(UserHomeActivity.class.getName(),
                shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registersHtPole() {
        // Stores the division list locally before the screen opens, so its GSS and PSS spinners
        // have data to show.
        new PlaceDataSQL(app).insertDivisions(WebServiceHelper.loadDivisionList());
        PoleRegActivity reg = Robolectric.setupActivity(PoleRegActivity.class);
        settle();
        reg.findViewById(R.id.btnAddPoleDetail).performClick();
        reg.findViewById(R.id.btnProceed).performClick();
        // Proceeding before the pole fields are filled is refused.
        assertEquals("Please fill pole information properly !", ShadowToast.getTextOfLatestToast());

        select(reg.findViewById(R.id.spinnerPoleType), "PCC");
        select(reg.findViewById(R.id.spinnerNOL), "2");
        select(reg.findViewById(R.id.spinnerVoltage), "HT");
        reg.findViewById(R.id.btnOk).performClick();
        // HT voltage shows the HT detail button and hides the LT one.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.btnAddPoleDetail).getVisibility());
        assertEquals(View.GONE, reg.findViewById(R.id.btnAddPoleDetailLT).getVisibility());

        Dialog detail = openDetail(reg, R.id.btnAddPoleDetail);
        detail.findViewById(R.id.btnOk).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Some Field are missing"));
        detail = openDetail(reg, R.id.btnAddPoleDetail);
        // A 33 KV detail is placed under a GSS and its 33 KV line, not under a PSS.
        select(detail.findViewById(R.id.spinnerVL), "33 KV");
        select(detail.findViewById(R.id.spinnerGss), "North GSS");
        select(detail.findViewById(R.id.spinnerFeeder), "North 33 KV Line - 33 KV");
        detail.findViewById(R.id.btnOk).performClick();

        detail = openDetail(reg, R.id.btnAddPoleDetail);
        select(detail.findViewById(R.id.spinnerVL), "11 KV");
        select(detail.findViewById(R.id.spinnerPss), "Ramnagar PSS");
        select(detail.findViewById(R.id.spinnerFeeder), "Ramnagar Town - 11 KV");
        detail.findViewById(R.id.btnOk).performClick();
        // Two lines were chosen and two details were added, so a third one is refused.
        reg.findViewById(R.id.btnAddPoleDetail).performClick();
        assertEquals("All pole details has been added !", ShadowToast.getTextOfLatestToast());

        // Long-press deletes the 33 KV detail.
        ListView list = reg.findViewById(R.id.lstPDetail);
        // The long-press listener is called directly with the first row, the 33 KV detail.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        // In this confirmation dialog the negative button deletes the detail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the looper lets the list and the remaining count update after the delete.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Remaining : [1]", text(reg, R.id.tv_lstItmRemning));

        reg.findViewById(R.id.btnProceed).performClick();
        Intent photos = shadowOf(reg).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity.class.getName(), photos.getComponent().getClassName());
        String pid = photos.getStringExtra("KEY_PID");
        // The id shown on the screen matches the one handed to the photo screen.
        assertEquals(text(reg, R.id.tv_workid), pid);
        SQLiteDatabase db = new PlaceDataSQL(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PTYPE, NOLP FROM PendingUpload WHERE PID=?", new String[]{pid});
        assertTrue(c.moveToFirst());
        assertEquals("PCC", c.getString(0));
        assertEquals("2", c.getString(1));
        c.close();
        c = db.rawQuery("SELECT VLAVEL, PSSID, FID FROM POLEDETAIL WHERE PID=?", new String[]{pid});
        // Only the 11 KV detail remains, with PSS P11 and feeder F111.
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("11 KV", c.getString(0));
        assertEquals("P11", c.getString(1));
        assertEquals("F111", c.getString(2));
        c.close();
        db.close();
    }

    @Test
    public void ltDetailsLockTheVoltageUntilDeleted() {
        new PlaceDataSQL(app).insertDivisions(WebServiceHelper.loadDivisionList());
        PoleRegActivity reg = Robolectric.setupActivity(PoleRegActivity.class);
        settle();
        reg.findViewById(R.id.btnAddPoleDetail).performClick();
        // Adding a detail before choosing the number of lines is refused.
        assertEquals("Please select no of line on the pole !", ShadowToast.getTextOfLatestToast());
        select(reg.findViewById(R.id.spinnerNOL), "1");
        select(reg.findViewById(R.id.spinnerVoltage), "LT");
        reg.findViewById(R.id.btnOk).performClick();
        // LT voltage hides the HT detail button.
        assertEquals(View.GONE, reg.findViewById(R.id.btnAddPoleDetail).getVisibility());
        addLtDetail(reg);
        Spinner voltage = reg.findViewById(R.id.spinnerVoltage);
        // With an LT detail present, the voltage spinner is locked, and one line leaves none
        // remaining.
        assertFalse(voltage.isEnabled());
        assertEquals("Remaining : [0]", text(reg, R.id.tv_lstItmRemning));

        ListView list = reg.findViewById(R.id.lstPDetail);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the only LT detail unlocks the voltage and frees the slot again.
        assertTrue(voltage.isEnabled());
        assertEquals("Remaining : [1]", text(reg, R.id.tv_lstItmRemning));

        addLtDetail(reg);
        reg.findViewById(R.id.btnProceed).performClick();
        String pid = shadowOf(reg).getNextStartedActivity().getStringExtra("KEY_PID");
        SQLiteDatabase db = new PlaceDataSQL(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT VLAVEL, CITY, PSSID, FID FROM POLEDETAILLT WHERE PID=?", new String[]{pid});
        // Exactly one LT row remains, because the first one was deleted. Its PSS and feeder are
        // P12 and F121 for Lakhanpur.
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("LT", c.getString(0));
        assertEquals("Ramnagar", c.getString(1));
        assertEquals("P12", c.getString(2));
        assertEquals("F121", c.getString(3));
        c.close();
        db.close();
    }

    static void addLtDetail(PoleRegActivity reg) {
        // First checks that an empty dialog is refused, then reopens the dialog and fills every
        // field it needs.
        Dialog detail = openDetail(reg, R.id.btnAddPoleDetailLT);
        detail.findViewById(R.id.btnOk).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Some Field are missing"));
        detail = openDetail(reg, R.id.btnAddPoleDetailLT);
        ((EditText) detail.findViewById(R.id.et_cityName)).setText("Ramnagar");
        ((EditText) detail.findViewById(R.id.et_streetName)).setText("Station Road");
        ((EditText) detail.findViewById(R.id.et_poleHeight)).setText("8");
        select(detail.findViewById(R.id.spinnerPss), "Lakhanpur PSS");
        select(detail.findViewById(R.id.spinnerFeeder), "Lakhanpur Bazar - 11 KV");
        select(detail.findViewById(R.id.spinnerCondType), "ACSR");
        select(detail.findViewById(R.id.spinnerNOIn), "1");
        select(detail.findViewById(R.id.spinnerNoOut), "1");
        detail.findViewById(R.id.btnOk).performClick();
    }

    /** Opens the detail dialog with that button; downloads it starts show dialogs of their own. */
    static Dialog openDetail(PoleRegActivity reg, int button) {
        // Clicking the button can start downloads that show their own dialogs. settle drains them,
        // and the detail dialog is then found by its cancel button.
        reg.findViewById(button).performClick();
        settle();
        return shownDialogWith(R.id.btnCancel);
    }
}
