/*
 * Drives one plantation record from the home screen to a stored and uploaded set of five GPS
 * points, under Robolectric against the TestService started once for the class. The test seeds the
 * signed-in user and one record in the local database. It opens the pole list from Pending List
 * and from Next, and both show that record; a click on its row opens the GPS screen. Each point is
 * taken by clicking its button, simulating a location fix and idling the main looper, and
 * confirming then uploads all five. Tearing the screen down must leave no location listener
 * registered.
 */
package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.sent;
import static com.selteza.app.nbpdcl.ui.Screens.text;
import static com.selteza.app.nbpdcl.ui.Screens.user;
import static com.selteza.app.nbpdcl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.PlantationInfo;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PoleListGpsPointTest {

    /**
     * The service is shared by every test in the class, so it is started before any activity sends
     * a request.
     */
    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Test
    public void rangeRecordTakesFiveGpsPointsThenStoresAndUploadsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = user("ae02", "G02");
        // The record's range code below matches this range id, which is what lets the pole list
        // show the record to this user.
        user.set_RangeId("P21");
        CommonPref.setUserDetails(app, user);
        PlantationInfo record = new PlantationInfo();
        record.set_RegNo("REG-1501");
        record.set_Beneficiary("Devpur Tola");
        record.set_FHName("Mohan Lal");
        record.set_RangeCode("P21");
        // Inserted straight into the local store, so the list screens find it without a download.
        new PlaceDataSQL(app).insertPlantation(new PlantationInfo[] {record});

        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);
        // Pending List passes no range and lists the user's own, as Next does.
        home.findViewById(R.id.btnViewStatus).performClick();
        PoleListActivity pending = Robolectric.buildActivity(PoleListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Each list row's tag carries the registration number, so this checks that row 0 of
        // Pending List is the seeded record.
        assertEquals("REG-1501", ((ListView) pending.findViewById(android.R.id.list)).getAdapter().getView(0, null, null).getTag());
        home.findViewById(R.id.btnNext).performClick();
        PoleListActivity poles = Robolectric.buildActivity(PoleListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = poles.findViewById(android.R.id.list);
        // ListView children exist only after Robolectric lays items out; without this step
        // getChildAt(0) would return null.
        shadowOf(list).populateItems();
        assertEquals("Devpur Tola", ((TextView) list.getChildAt(0).findViewById(R.id.txtArea)).getText().toString());
        shadowOf(list).performItemClick(0);
        ActivityController<GpsPointActivity> screen = Robolectric.buildActivity(GpsPointActivity.class,
                shadowOf(poles).getNextStartedActivity()).setup();
        GpsPointActivity gps = screen.get();

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        int[] buttons = {R.id.btnGpsPoint1, R.id.btnGpsPoint2, R.id.btnGpsPoint3, R.id.btnGpsPoint4, R.id.btnGpsPoint5};
        // Point i gets latitude 26.1 + i/10, so points one to five are 26.1, 26.2, and so on up to
        // 26.5, all at longitude 85.3; that is why Latitude5 later reads 26.5000000.
        for (int i = 0; i < 5; i++) {
            // Only once four points are taken is OK clicked early, to show it is refused with a
            // toast until the fifth exists.
            if (i == 4) {
                // OK asks for all five points first.
                gps.findViewById(R.id.ButtonOK).performClick();
                assertEquals("Please take 5 gps point", ShadowToast.getTextOfLatestToast());
            }
            gps.findViewById(buttons[i]).performClick();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(26.1 + i / 10.0);
            fix.setLongitude(85.3);
            // The fix goes to whatever listener the button click registered, and idling the main
            // looper lets the screen handle it before the next button is clicked.
            shadowOf(locations).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Button text shows the fix with seven decimals, so 26.1 is shown as 26.1000000.
        assertEquals("Lat : 26.1000000\nLong : 85.3000000",
                text(gps, R.id.btnGpsPoint1));

        gps.findViewById(R.id.ButtonOK).performClick();
        // In this confirmation dialog the negative button is the one that proceeds, so clicking it
        // starts the upload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
        // The upload runs off the main thread; waitFor keeps idling the looper until the screen
        // finishes itself.
        waitFor(gps::isFinishing);

        assertEquals("Gps Point Uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("26.5000000", new PlaceDataSQL(app).getGpsPoints("REG-1501").get("Latitude5"));
        // Finds the InsertGpsPoint request the service received for this registration number;
        // _DivisionId in it carries the user's division, G02.
        Map<String, String> sent = sent("InsertGpsPoint", "_PlanationID", "REG-1501");
        assertEquals("G02", sent.get("_DivisionId"));
        assertEquals("26.1000000", sent.get("_Latitude1"));
        assertEquals("85.3000000", sent.get("_Longitude5"));
        // Destroying the activity must unregister its location listeners, which the empty listener
        // list checked next confirms.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
