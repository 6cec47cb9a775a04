/*
 * Robolectric tests for two screens reached from the home screen: the pending upload list and the
 * map of pending records. Rows are written straight into PlaceDataSQL through the pending helper
 * and a raw DTRDETAIL insert. Each test then opens the screens with the intents the home screen
 * started. The list test follows a pending DTR into the filled entry form, edits its name, and
 * checks that OK saves the change locally and passes the old name on to the photo screen. The map
 * test counts the markers, checks one marker's title and position, and switches the map type.
 */
package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.Pss;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pending upload list (with its DTR edit) and the map of pending records. */
@RunWith(RobolectricTestRunner.class)
public class PendingListMapTest {

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Before
    public void signIn() {
        Screens.signIn("je01", "G01");
    }

    /**
     * Adds a PendingUpload row with only its id and coordinates. A null latitude and longitude
     * stand for a record with no fix yet.
     */
    static void pending(SQLiteDatabase db, String pid, String lat, String lng) {
        ContentValues row = new ContentValues();
        row.put("PID", pid);
        row.put("Latitude", lat);
        row.put("Longitude", lng);
        db.insert("PendingUpload", null, row);
    }

    @Test
    public void pendingDtrOpensFilledFormAndOkUpdatesIt() {
        PlaceDataSQL placeData = new PlaceDataSQL(RuntimeEnvironment.getApplication());
        Pss pss = new Pss();
        pss.set_pssId("P11");
        pss.set_pssName("Ramnagar PSS");
        pss.set_DivisionCode("G01");
        // The stored PSS lets the entry form show Ramnagar PSS without a download.
        placeData.insertRange(new Pss[]{pss});
        SQLiteDatabase db = placeData.getWritableDatabase();
        pending(db, "POLE1", null, null);
        // POLE1 has no DTRDETAIL row, while DT14 has the one inserted below. The list must show
        // both.
        pending(db, "DT14", null, null);
        ContentValues dtr = new ContentValues();
        String[][] fields = {{"PDID", "1"}, {"PID", "DT14"}, {"PSSID", "P11"}, {"FID", "F112"},
                {"DTRNAME", "DT Old"}, {"CAPACITY", "25"}, {"METER", "Yes"}, {"NEUTRAL", "Yes"},
                {"OLEVEL", "Full"}, {"HTFUSE", "Yes"}, {"LTFUSE", "No"}, {"VILLAGENAME", "Ramnagar"},
                {"TransformerStatus", "Working"}, {"MANUFACTNAME", "Kirloskar"}, {"YOI", "2019"},
                {"SCHEME", "IPDS"}, {"DTTYPE", "Single Phase"}, {"DTAREATYPE", "Rural"}};
        for (String[] f : fields) {
            dtr.put(f[0], f[1]);
        }
        db.insert("DTRDETAIL", null, dtr);
        db.close();

        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnshowPending).performClick();
        PendingUploadListActivity list = Robolectric.buildActivity(PendingUploadListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView lv = list.findViewById(android.R.id.list);
        assertEquals(2, lv.getCount());
        // The second row's title is the DTR's name, read from DTRDETAIL.
        TextView row = lv.getAdapter().getView(1, null, lv).findViewById(R.id.WorkTitle);
        assertEquals("DT Old", row.getText().toString());
        lv.performItemClick(null, 0, 0);
        // Clicking the POLE1 row starts no screen.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        // Clicking the DT14 row starts the home screen with the DTR's data, and the home screen
        // opens its entry dialog.
        lv.performItemClick(null, 1, 1);

        Intent edit = shadowOf(list).getNextStartedActivity();
        UserHomeActivity form = Robolectric.buildActivity(UserHomeActivity.class, edit).setup().get();
        Spinner feeder = form.entryDialog.findViewById(R.id.spinnerFeeder);
        settle();
        // The stored feeder F112 is shown as Ramnagar Rural once the lists have loaded.
        assertEquals("Ramnagar Rural - 11 KV", feeder.getSelectedItem());
        EditText name = form.entryDialog.findViewById(R.id.edtDtrName);
        assertEquals("DT Old", name.getText().toString());
        name.setText("DT New");
        form.entryDialog.findViewById(R.id.btnOk).performClick();

        Intent photos = shadowOf(form).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity.class.getName(), photos.getComponent().getClassName());
        // KEY_AREA still carries the old name, DT Old, even though the form now reads DT New.
        assertEquals("DT14", photos.getStringExtra("KEY_PID"));
        assertEquals("DT Old", photos.getStringExtra("KEY_AREA"));
        db = placeData.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT DTRNAME, SCHEME FROM DTRDETAIL WHERE PID=?", new String[]{"DT14"});
        assertTrue(c.moveToFirst());
        assertEquals("DT New", c.getString(0));
        // The new name is saved, and the fields left alone, such as SCHEME, keep their stored
        // values.
        assertEquals("IPDS", c.getString(1));
        c.close();
        db.close();
    }

    @Test
    public void mapShowsOneMarkerPerPendingRowAndSwitchesType() {
        SQLiteDatabase db = new PlaceDataSQL(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Two pending rows with coordinates must give exactly two markers.
        pending(db, "M1", "25.61", "85.14");
        pending(db, "M2", "25.62", "85.15");
        db.close();

        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);
        home.findViewById(R.id.btnShowMap).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GoogleMap googleMap = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(2, googleMap.getMarkers().size());
        MarkerOptions second = googleMap.getMarkers().get(1);
        // Markers follow row order. The title is the row's PID, and the position is parsed from
        // the stored strings.
        assertEquals("M2", second.getTitle());
        assertEquals(85.15, second.getPosition().longitude, 0);

        map.findViewById(R.id.btnSatelite).performClick();
        // The satellite button changes the type of the same map object.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap.getMapType());
    }
}
