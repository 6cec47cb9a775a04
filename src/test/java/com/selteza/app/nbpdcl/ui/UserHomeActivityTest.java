/*
 * Robolectric tests of the signed-in home screen. Each test stores a user in CommonPref before
 * setupActivity builds the activity, so the screen reads that user as it starts. The first test
 * also adds a row to the local PendingUpload table and checks the counts shown. The second drives
 * the back key through its confirm dialog.
 */
package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.text;
import static com.selteza.app.nbpdcl.ui.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {

    @BeforeClass
    public static void startService() throws Exception {
        // Started once for the whole class, before any activity is created.
        TestService.start();
    }

    @Test
    public void showsSignedInUserAndPendingCounts() {
        UserInfo user = user("u1", "D1");
        user.set_Designation("JE");
        user.set_PendingWorks(3);
        // Must come before setupActivity, which reads the stored user while creating the screen.
        CommonPref.setUserDetails(RuntimeEnvironment.getApplication(), user);
        SQLiteDatabase db = new PlaceDataSQL(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("PID", "101");
        // One row here gives the pending-upload count of 1 checked below; only PID is filled in.
        db.insert("PendingUpload", null, row);
        db.close();

        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);

        // The name is not set in this test, so it comes from what user("u1", "D1") builds.
        assertEquals("Ravi Kumar", text(home, R.id.textName));
        assertEquals("JE", text(home, R.id.textDesig));
        assertEquals("3", text(home, R.id.textPending));
        assertEquals("1", text(home, R.id.textPendingUpload));
        // No DTR rows are inserted, so this count stays 0.
        assertEquals("0", text(home, R.id.textPendingDTR));
    }

    @Test
    public void backAsksBeforeLeaving() {
        CommonPref.setUserDetails(RuntimeEnvironment.getApplication(), user("u1", "D1"));
        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);

        // Back only opens the dialog; the activity keeps running until a button is pressed.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(home.isFinishing());
        // The positive button means stay: the dialog closes and the activity is not finishing.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the click posted, so the checks after it see the result.
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The negative button is the one that leaves, so the activity finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }
}
