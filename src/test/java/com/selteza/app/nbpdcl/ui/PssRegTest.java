/*
 * Registers a PSS from the home screen and follows the saved row into the photo screen. After
 * sign-in the test opens the registration screen and waits for its PSS spinner to be filled from
 * the service. It then picks a PSS and a transformer count and proceeds. It reads the PssUpload
 * row whose id was passed to the photo screen and checks that the screen's second photo slot
 * starts disabled.
 */
package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.select;
import static com.selteza.app.nbpdcl.ui.Screens.signIn;
import static com.selteza.app.nbpdcl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Spinner;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register a PSS from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PssRegTest {

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Test
    public void proceedStoresPssUploadAndOpensPhotos() {
        signIn("je01", "G01");
        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnRegisterPss).performClick();
        PssRegActivity pssReg = Robolectric.buildActivity(PssRegActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        Spinner pss = pssReg.findViewById(R.id.pssSpinner);
        // The spinner is filled in the background; waiting until it holds three entries means the
        // download has landed before a choice is made.
        waitFor(() -> pss.getCount() == 3);
        select(pss, "Lakhanpur PSS");
        select((Spinner) pssReg.findViewById(R.id.transformerSpinner), "2");
        // With a transformer count of 2 chosen, the first of these layouts is shown and the second
        // stays hidden.
        assertEquals(View.VISIBLE, pssReg.findViewById(R.id.LinearLayout011).getVisibility());
        assertEquals(View.GONE, pssReg.findViewById(R.id.LinearLayout012).getVisibility());
        pssReg.findViewById(R.id.btnProceed).performClick();

        Intent photos = shadowOf(pssReg).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity1.class.getName(), photos.getComponent().getClassName());
        SQLiteDatabase db = new PlaceDataSQL(pssReg).getReadableDatabase();
        // The photo screen's KEY_PID extra is the id of the row just stored, so this query ties
        // the started intent to the saved PSS id.
        Cursor c = db.rawQuery("SELECT PSSID FROM PssUpload WHERE id=?", new String[]{photos.getStringExtra("KEY_PID")});
        assertTrue(c.moveToFirst());
        assertEquals("P12", c.getString(0));
        c.close();
        db.close();
        // The photo screen reads that row: no first photo yet, so the second slot waits.
        assertFalse(Robolectric.buildActivity(MultiplePhotoActivity1.class, photos).setup().get()
                .findViewById(R.id.imageButton2).isEnabled());
    }
}
