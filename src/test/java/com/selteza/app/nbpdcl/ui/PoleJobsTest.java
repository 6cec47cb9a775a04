package com.selteza.app.nbpdcl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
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

import java.util.function.BooleanSupplier;

/** Jobs 5 and 6: the photo screen with the camera, and the pole registration screen. */
@RunWith(RobolectricTestRunner.class)
public class PoleJobsTest {

    Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.set_UserID("je01");
        user.set_DivisionCode("G01");
        user.set_Role("JE");
        user.set_RangeId("NA");
        CommonPref.setUserDetails(app, user);
    }

    @Test
    public void takesFourPhotosInOrder() {
        SQLiteDatabase db = new PlaceDataSQL(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("PID", "5001");
        db.insert("PendingUpload", null, row);
        db.close();
        MultiplePhotoActivity photos = Robolectric.buildActivity(MultiplePhotoActivity.class,
                new Intent(app, MultiplePhotoActivity.class).putExtra("KEY_PID", "5001")).setup().get();
        photos.findViewById(R.id.btnOk).performClick();
        assertEquals("Take at least one Photo", ShadowToast.getTextOfLatestToast());
        assertFalse(photos.findViewById(R.id.imageButton2).isEnabled());

        // The first picture waits for a fix; later ones find the fix already there.
        takePhoto(photos, R.id.imageButton1, 25.5);
        assertTrue(photos.findViewById(R.id.imageButton2).isEnabled());
        takePhoto(photos, R.id.imageButton2, 26.5);
        takePhoto(photos, R.id.imageButton3, 26.5);
        takePhoto(photos, R.id.imageButton4, 26.5);

        db = new PlaceDataSQL(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT Latitude, Longitude, PhotoDate1, ENTRY_DATE, Photo4 FROM PendingUpload WHERE PID='5001'", null);
        assertTrue(c.moveToFirst());
        assertEquals("25.5", c.getString(0));
        assertEquals("85.5", c.getString(1));
        assertEquals(c.getString(2), c.getString(3));
        assertFalse(c.isNull(4));
        c.close();
        db.close();
        photos.findViewById(R.id.btnOk).performClick();
        assertEquals(UserHomeActivity.class.getName(),
                shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks a photo slot and answers the camera screen it starts with a picture and a fix. */
    static void takePhoto(Activity photos, int slot, double lat) {
        photos.findViewById(slot).performClick();
        ShadowActivity.IntentForResult request = shadowOf(photos).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        ShadowActivity shadowCamera = shadowOf(camera);
        Intent capture = shadowCamera.getNextStartedActivityForResult().intent;
        shadowCamera.receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lat + 60);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) camera.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        shadowOf(photos).receiveResult(request.intent, shadowCamera.getResultCode(), shadowCamera.getResultIntent());
    }

    @Test
    public void registersHtPole() {
        new PlaceDataSQL(app).insertDivisions(WebServiceHelper.loadDivisionList());
        PoleRegActivity reg = Robolectric.setupActivity(PoleRegActivity.class);
        settle();
        reg.findViewById(R.id.btnAddPoleDetail).performClick();
        reg.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please fill pole information properly !", ShadowToast.getTextOfLatestToast());

        select(reg.findViewById(R.id.spinnerPoleType), "PCC");
        select(reg.findViewById(R.id.spinnerNOL), "2");
        select(reg.findViewById(R.id.spinnerVoltage), "HT");
        reg.findViewById(R.id.btnOk).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.btnAddPoleDetail).getVisibility());
        assertEquals(View.GONE, reg.findViewById(R.id.btnAddPoleDetailLT).getVisibility());

        Dialog detail = openDetail(reg, R.id.btnAddPoleDetail);
        detail.findViewById(R.id.btnOk).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Some Field are missing"));
        detail = openDetail(reg, R.id.btnAddPoleDetail);
        select(detail.findViewById(R.id.spinnerVL), "33 KV");
        select(detail.findViewById(R.id.spinnerGss), "North GSS");
        select(detail.findViewById(R.id.spinnerFeeder), "North 33 KV Line - 33 KV");
        detail.findViewById(R.id.btnOk).performClick();

        detail = openDetail(reg, R.id.btnAddPoleDetail);
        select(detail.findViewById(R.id.spinnerVL), "11 KV");
        select(detail.findViewById(R.id.spinnerPss), "Ramnagar PSS");
        select(detail.findViewById(R.id.spinnerFeeder), "Ramnagar Town - 11 KV");
        detail.findViewById(R.id.btnOk).performClick();
        reg.findViewById(R.id.btnAddPoleDetail).performClick();
        assertEquals("All pole details has been added !", ShadowToast.getTextOfLatestToast());

        // Long-press deletes the 33 KV detail.
        ListView list = reg.findViewById(R.id.lstPDetail);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Remaining : [1]", ((TextView) reg.findViewById(R.id.tv_lstItmRemning)).getText().toString());

        reg.findViewById(R.id.btnProceed).performClick();
        Intent photos = shadowOf(reg).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity.class.getName(), photos.getComponent().getClassName());
        String pid = photos.getStringExtra("KEY_PID");
        assertEquals(((TextView) reg.findViewById(R.id.tv_workid)).getText().toString(), pid);
        SQLiteDatabase db = new PlaceDataSQL(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PTYPE, NOLP FROM PendingUpload WHERE PID=?", new String[]{pid});
        assertTrue(c.moveToFirst());
        assertEquals("PCC", c.getString(0));
        assertEquals("2", c.getString(1));
        c.close();
        c = db.rawQuery("SELECT VLAVEL, PSSID, FID FROM POLEDETAIL WHERE PID=?", new String[]{pid});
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
        assertEquals("Please select no of line on the pole !", ShadowToast.getTextOfLatestToast());
        select(reg.findViewById(R.id.spinnerNOL), "1");
        select(reg.findViewById(R.id.spinnerVoltage), "LT");
        reg.findViewById(R.id.btnOk).performClick();
        assertEquals(View.GONE, reg.findViewById(R.id.btnAddPoleDetail).getVisibility());
        addLtDetail(reg);
        Spinner voltage = reg.findViewById(R.id.spinnerVoltage);
        assertFalse(voltage.isEnabled());
        assertEquals("Remaining : [0]", ((TextView) reg.findViewById(R.id.tv_lstItmRemning)).getText().toString());

        ListView list = reg.findViewById(R.id.lstPDetail);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(voltage.isEnabled());
        assertEquals("Remaining : [1]", ((TextView) reg.findViewById(R.id.tv_lstItmRemning)).getText().toString());

        addLtDetail(reg);
        reg.findViewById(R.id.btnProceed).performClick();
        String pid = shadowOf(reg).getNextStartedActivity().getStringExtra("KEY_PID");
        SQLiteDatabase db = new PlaceDataSQL(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT VLAVEL, CITY, PSSID, FID FROM POLEDETAILLT WHERE PID=?", new String[]{pid});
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
        reg.findViewById(button).performClick();
        settle();
        Dialog detail = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btnCancel) != null) {
                detail = d;
            }
        }
        return detail;
    }

    static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("No " + label + " in the spinner");
    }

    /** Waits for the downloads a step started: each shows a progress dialog until it is done. */
    static void settle() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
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
