package com.selteza.app.nbpdcl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Job 13: register a PSS from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PssRegTest {

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Test
    public void proceedStoresPssUploadAndOpensPhotos() {
        UserInfo user = new UserInfo();
        user.set_UserID("je01");
        user.set_DivisionCode("G01");
        user.set_Designation("Junior Engineer");
        CommonPref.setUserDetails(RuntimeEnvironment.getApplication(), user);
        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnRegisterPss).performClick();
        PssRegActivity pssReg = Robolectric.buildActivity(PssRegActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        Spinner pss = pssReg.findViewById(R.id.pssSpinner);
        waitFor(() -> pss.getCount() == 3);
        select(pss, "Lakhanpur PSS");
        select((Spinner) pssReg.findViewById(R.id.transformerSpinner), "2");
        assertEquals(View.VISIBLE, pssReg.findViewById(R.id.LinearLayout011).getVisibility());
        assertEquals(View.GONE, pssReg.findViewById(R.id.LinearLayout012).getVisibility());
        pssReg.findViewById(R.id.btnProceed).performClick();

        Intent photos = shadowOf(pssReg).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity1.class.getName(), photos.getComponent().getClassName());
        SQLiteDatabase db = new PlaceDataSQL(pssReg).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PSSID FROM PssUpload WHERE id=?", new String[]{photos.getStringExtra("KEY_PID")});
        assertTrue(c.moveToFirst());
        assertEquals("P12", c.getString(0));
        c.close();
        db.close();
        // The photo screen reads that row: no first photo yet, so the second slot waits.
        assertFalse(Robolectric.buildActivity(MultiplePhotoActivity1.class, photos).setup().get()
                .findViewById(R.id.imageButton2).isEnabled());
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

    /** Lets AsyncTasks finish: they run on background threads and post to the main looper. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
