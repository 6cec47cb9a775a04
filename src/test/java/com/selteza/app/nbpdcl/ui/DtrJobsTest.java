package com.selteza.app.nbpdcl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        UserInfo user = new UserInfo();
        user.set_UserID("je01");
        user.set_UserName("Ravi Kumar");
        user.set_Designation("Junior Engineer");
        user.set_DivisionCode("G01");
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
        assertEquals(1, db.rawQuery("SELECT PID FROM PendingUpload WHERE PID=?", new String[]{pid}).getCount());
        db.close();
    }

    /** Waits for the PSS refresh to open the DTR form. */
    Dialog waitForForm() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.spinnerPss) != null
                && ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinnerPss)).getCount() > 1);
        return ShadowDialog.getLatestDialog();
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
