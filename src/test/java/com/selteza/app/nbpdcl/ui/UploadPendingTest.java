/*
 * Checks the home screen's Upload Pending against the TestService. Each test seeds pending work
 * directly. One kind is a DTR pole created on the service through Screens.uploadDtr, followed by a
 * painting record for it. The other is poles saved with insertPole, whose PendingUpload row then
 * gets a location and a photo. The home screen counts pending poles and DTRs, and upload confirms
 * its dialog. The test then waits for both counts to reach zero, or for the failure toast, before
 * it inspects the requests the service received.
 */
package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.sent;
import static com.selteza.app.nbpdcl.ui.Screens.serverDtr;
import static com.selteza.app.nbpdcl.ui.Screens.signIn;
import static com.selteza.app.nbpdcl.ui.Screens.text;
import static com.selteza.app.nbpdcl.ui.Screens.uploadDtr;
import static com.selteza.app.nbpdcl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Base64;

import com.selteza.app.nbpdcl.Process.Process;
import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.DTransformr;
import com.selteza.app.nbpdcl.entity.Feeder;
import com.selteza.app.nbpdcl.entity.Gss;
import com.selteza.app.nbpdcl.entity.Pole;
import com.selteza.app.nbpdcl.entity.PoleDetail;
import com.selteza.app.nbpdcl.entity.PoleDetailLT;
import com.selteza.app.nbpdcl.entity.Pss;
import com.selteza.app.nbpdcl.entity.UpdateDtrDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The home's Upload Pending sends saved poles and pole-painting DTRs to the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadPendingTest {

    /**
     * Photo bytes short enough to compare directly; the service should receive them
     * Base64-encoded.
     */
    static final byte[] PHOTO = {1, 2, 3};
    /**
     * An instance field, so each test reads the application context of its own Robolectric
     * environment.
     */
    Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Test
    public void uploadsPolesAndPaintedDtrs() throws Exception {
        signIn("je01", "G01");
        // Creates a DTR on the service first, so the painting record below refers to a pole id the
        // service knows.
        String dtrPole = uploadDtr("F111", "DT Paint", "05-Mar-2024 02:05 PM");
        UpdateDtrDetail painted = new UpdateDtrDetail();
        painted.setPoleId(dtrPole);
        painted.setFid("F111");
        painted.setLat("25.7001");
        painted.setLon("85.2");
        // Saves the painted DTR locally with the photo bytes; the home screen then counts one
        // pending DTR.
        new Process(app).saveDtrToDatabase(painted, PHOTO);
        pendingPole(false, "25.7002");
        // One HT pole carrying a DTR and one LT pole, which gives two pending uploads.
        pendingPole(true, "25.7003");

        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);
        assertEquals("2", text(home, R.id.textPendingUpload));
        assertEquals("1", text(home, R.id.textPendingDTR));
        upload(home);
        // The upload runs in the background; both counters reading 0 means every pending item was
        // sent and removed.
        waitFor(() -> "0".equals(text(home, R.id.textPendingUpload)) && "0".equals(text(home, R.id.textPendingDTR)));

        // Each test pole has its own latitude, which is how its InsertPole request is found.
        Map<String, String> ht = sent("InsertPole", "_Latitude", "25.7002");
        assertEquals("PCC", ht.get("_PTYPE"));
        assertEquals("je01", ht.get("_EntryBy"));
        // The stored photo bytes must arrive Base64-encoded with NO_WRAP, without line breaks.
        assertEquals(Base64.encodeToString(PHOTO, Base64.NO_WRAP), ht.get("_Photo1"));
        assertEquals("05-Mar-2024 02:05 PM", ht.get("_PhotoCapturedDate"));
        // The HT detail's DTR is stored on the service under the pole id returned for this pole,
        // with the DTR name set in pendingPole.
        Map<String, String> dtr = serverDtr(ht.get("PoleId"));
        assertEquals("F111", dtr.get("Fid"));
        assertEquals("DT Pole", dtr.get("DTName"));
        // LT poles go through InsertPole_LT_New; their range id is the user's NA default.
        Map<String, String> lt = sent("InsertPole_LT_New", "_Latitude", "25.7003");
        assertEquals("Ramnagar", lt.get("_City"));
        assertEquals("NA", lt.get("_RangeID"));
        // The painting record updated the latitude of the DTR created at the start of the test.
        assertEquals("25.7001", serverDtr(dtrPole).get("_Latitude"));
    }

    @Test
    public void keepsPoleTheServiceRefuses() {
        // The service refuses uploads from this user id, so the pole upload fails.
        signIn("nobody", "G01");
        pendingPole(false, "25.7004");
        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);
        upload(home);
        waitFor(() -> "Uploading failed !".equals(ShadowToast.getTextOfLatestToast()));
        // A refused pole stays pending, so the counter still reads 1.
        assertEquals("1", text(home, R.id.textPendingUpload));
    }

    static void upload(UserHomeActivity home) {
        home.findViewById(R.id.btnUploadPending).performClick();
        // The negative button confirms the upload, and idling runs the work that the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a pole with one HT detail carrying a DTR, or one LT detail, and its first photo. */
    void pendingPole(boolean isLT, String lat) {
        // The pole id is the latitude without its dot, for example 25.7002 becomes 257002, so each
        // test pole gets a distinct id; its detail ids add the suffix 1.
        String pid = lat.replace(".", "");
        Pole pole = new Pole(pid);
        pole.setPoleType("PCC");
        pole.setNol("1");
        Feeder feeder = new Feeder();
        feeder.set_feederId("F111");
        if (isLT) {
            PoleDetailLT detail = new PoleDetailLT(pid + "1");
            detail.setPoleId(pid);
            detail.setVoltageLabel("LT");
            detail.setCity("Ramnagar");
            detail.setIsDtr("No");
            detail.setGss(new Gss());
            detail.setPss(new Pss());
            detail.setFeeder(feeder);
            pole.getPoleDetailsLT().add(detail);
        } else {
            PoleDetail detail = new PoleDetail(pid + "1");
            detail.setPoleId(pid);
            detail.setVoltageLavel("11 KV");
            detail.setIsDtr("Yes");
            DTransformr dtr = new DTransformr();
            dtr.setName("DT Pole");
            detail.setdTransformer(dtr);
            detail.setGss(new Gss());
            detail.setPss(new Pss());
            detail.setFeeder(feeder);
            pole.getPoleDetails().add(detail);
        }
        PlaceDataSQL place = new PlaceDataSQL(app);
        place.insertPole(pole);
        SQLiteDatabase db = place.getWritableDatabase();
        ContentValues photo = new ContentValues();
        photo.put("Latitude", lat);
        photo.put("Longitude", "85.2");
        photo.put("Photo1", PHOTO);
        photo.put("PhotoDate1", "05-Mar-2024 02:05 PM");
        photo.put("ENTRY_DATE", "05-Mar-2024 02:05 PM");
        // The update expects insertPole to have written a PendingUpload row for this PID; it adds
        // the location, the first photo and its dates to that row.
        db.update("PendingUpload", photo, "PID=?", new String[]{pid});
        db.close();
    }
}
