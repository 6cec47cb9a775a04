/*
 * Holds steps the screen tests share. user and signIn store a user in CommonPref, and waitFor and
 * settle pump the main looper until background work has posted back. select, items, text and
 * shownDialogWith drive or read views, and takePhoto plays out the camera screen's round trip.
 * uploadDtr, serverDtr and sent seed the TestService or query what it received. Data written
 * through the Robolectric application context stays for the rest of the calling test.
 */
package com.selteza.app.nbpdcl.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Steps the screen tests share: sign in, wait for the app's downloads, pick, read, take photos, seed the service. */
final class Screens {

    private Screens() {
    }

    /** A user as the sign-in screen keeps it; tests change fields before keeping it with CommonPref. */
    static UserInfo user(String userId, String division) {
        UserInfo user = new UserInfo();
        user.set_UserID(userId);
        user.set_UserName("Ravi Kumar");
        user.set_Designation("Junior Engineer");
        user.set_DivisionCode(division);
        user.set_Role("JE");
        // The range id starts as NA; a test that needs a range sets its own before storing the
        // user.
        user.set_RangeId("NA");
        return user;
    }

    static void signIn(String userId, String division) {
        CommonPref.setUserDetails(RuntimeEnvironment.getApplication(), user(userId, division));
    }

    /** Lets AsyncTasks finish: their work runs on background threads and posts to the main looper. */
    static void waitFor(BooleanSupplier done) {
        // Polls for up to ten seconds, idling the looper and sleeping 20 ms between checks; a
        // condition still false after the deadline fails the test with Timed out.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the first check runs anything background tasks have already posted, so
            // a condition that is already met returns without sleeping.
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

    /** Waits for the downloads a step started: each shows a progress dialog until it is done. */
    static void settle() {
        // Done once no shown progress dialog is still showing; dismissed dialogs and dialogs of
        // other types are ignored.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares the label with each adapter item by equals, so only an equal string
            // matches, and the first match wins.
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // A selection can start a download, so this waits for its progress dialog to close
                // before returning.
                settle();
                return;
            }
        }
        // A label not in the spinner fails the test rather than leaving the old selection in
        // place.
        throw new AssertionError("No " + label + " in the spinner");
    }

    static List<String> items(Spinner spinner) {
        List<String> list = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns each item, null included, into text, so adapters whose items
            // are not strings still list.
            list.add(String.valueOf(adapter.getItem(i)));
        }
        return list;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The last shown dialog that holds that view, or null. */
    static Dialog shownDialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps overwriting the match while scanning, so when several showing dialogs hold the
            // view, the latest one in the shown list is returned.
            if (d.isShowing() && d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    /** Clicks a button that starts CameraActivity, answers it with a picture and a fix, hands its result back. */
    static CameraActivity takePhoto(Activity caller, View button, double lat, double lng) {
        button.performClick();
        // The button must start an activity for a result; its request intent is used both to build
        // the camera screen and to hand the result back.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Answers the camera screen's capture request with an 8x8 bitmap in the data extra.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current time and then delivered to the camera screen's
        // location listener.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) camera.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever result code and intent the camera screen set are passed back to the caller as
        // its activity result.
        shadowOf(caller).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return camera;
    }

    /** Puts a DTR on the stand-in the way the app uploads a pole (InsertPole); returns its pole id. */
    static String uploadDtr(String feederId, String name, String entryDate) {
        Context context = RuntimeEnvironment.getApplication();
        PlaceDataSQL place = new PlaceDataSQL(context);
        SQLiteDatabase db = place.getWritableDatabase();
        ContentValues pole = new ContentValues();
        // Builds one PendingUpload row and one DTRDETAIL row linked by PID, then uploads the pole
        // through the app's own WebServiceHelper.
        pole.put("PID", "seed");
        pole.put("Latitude", "25.61");
        pole.put("Longitude", "85.14");
        pole.put("PhotoDate1", entryDate);
        pole.put("ENTRY_DATE", entryDate);
        db.insert("PendingUpload", null, pole);
        ContentValues dtr = new ContentValues();
        // Column names and values alternate, and the loop below reads them two at a time, so the
        // array must have an even length.
        String[] columns = {"PDID", "seed", "PID", "seed", "FID", feederId, "ISDTR", "Yes", "DTRNAME", name,
                "CAPACITY", "100", "METER", "Yes", "NEUTRAL", "Yes", "OLEVEL", "Full", "HTFUSE", "Yes", "LTFUSE", "No",
                "VILLAGENAME", "Ramnagar", "TransformerStatus", "Working", "MANUFACTNAME", "Kirloskar", "YOI", "2019",
                "SCHEME", "IPDS", "DTTYPE", "Three Phase", "DTAREATYPE", "Rural"};
        for (int i = 0; i < columns.length; i += 2) {
            dtr.put(columns[i], columns[i + 1]);
        }
        db.insert("DTRDETAIL", null, dtr);
        db.close();
        // get(0) relies on the seeded row being the only pending pole; the returned id is the pole
        // id the service gave back.
        String poleId = WebServiceHelper.Upload(context, place.getAllPoleList().get(0));
        db = place.getWritableDatabase();
        // Both tables are emptied afterwards, so the seed does not count as pending work in the
        // test that called this.
        db.delete("PendingUpload", null, null);
        db.delete("DTRDETAIL", null, null);
        db.close();
        return poleId;
    }

    static Map<String, String> serverDtr(String poleId) throws Exception {
        // Reaches the service through TestService.start() and looks up its DTR by PoleId.
        return find(TestService.start().dtrs(), "PoleId", poleId);
    }

    /** The request of that upload method that the stand-in received with that field value. */
    static Map<String, String> sent(String method, String field, String value) throws Exception {
        return find(TestService.start().uploads(method), field, value);
    }

    /**
     * Returns the first row whose field equals the value; if there is none, the test fails with an
     * AssertionError naming the field and the value.
     */
    private static Map<String, String> find(List<Map<String, String>> rows, String field, String value) {
        for (Map<String, String> row : rows) {
            if (value.equals(row.get(field))) {
                return row;
            }
        }
        throw new AssertionError("No " + field + " " + value + " on the service");
    }
}
