/*
 * Robolectric tests that open Dtrediting for a record with PSS P11 and feeder F111 and check which
 * PSS and feeder the spinners show. openRecord holds back the screen's AsyncTasks until setup is
 * done, the same order as on a device. It then runs the held tasks batch by batch, idling the main
 * looper after each batch so their results, and any tasks they start, are handled in turn. One
 * test stores the ranges locally beforehand, and another signs in to G03 and expects the PSS
 * placeholder.
 */
package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.entity.Pss;
import com.selteza.app.nbpdcl.entity.UpdateDtrDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DtreditingTest {

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Test
    public void pssAndFeederComePreselectedFromTheRecordAfterDownload() {
        signIn("je01", "G01");
        assertRecordPreselected();
    }

    @Test
    public void feedersArrivingAfterTheScreenShowsKeepTheRecordsFeeder() {
        signIn("je01", "G01");
        // Fetches G01's ranges and tags each one with G01 before storing it, so the screen already
        // finds local PSS rows when it opens.
        Pss[] stored = WebServiceHelper.LoadRanges("G01");
        for (Pss range : stored) {
            range.set_DivisionCode("G01");
        }
        new PlaceDataSQL(RuntimeEnvironment.getApplication()).insertRange(stored);
        assertRecordPreselected();
    }

    @Test
    public void aDivisionWithoutPssShowsThePlaceholders() {
        signIn("je01", "G03");
        Dtrediting screen = openRecord();
        assertEquals("-Select Pss-", ((Spinner) screen.findViewById(R.id.spinnerPss)).getSelectedItem());
    }

    /**
     * Opens the screen for a record of PSS P11 and feeder F111. As on a device, the screen is laid out
     * (and reports its PSS) before the downloads it started end.
     */
    void assertRecordPreselected() {
        Dtrediting screen = openRecord();
        assertEquals("Ramnagar PSS", ((Spinner) screen.findViewById(R.id.spinnerPss)).getSelectedItem());
        assertEquals("Ramnagar Town - 11 KV", ((Spinner) screen.findViewById(R.id.spinnerFeeder)).getSelectedItem());
    }

    Dtrediting openRecord() {
        UpdateDtrDetail dtr = new UpdateDtrDetail();
        dtr.setPssId("P11");
        dtr.setFid("F111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dtrediting.class)
                .putExtra("dtrdetails", dtr).putExtra("activityid", "0");
        List<Runnable> held = new ArrayList<>();
        // Collects tasks instead of running them, so the screen finishes setup before any download
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(held::add);

        Dtrediting screen = Robolectric.buildActivity(Dtrediting.class, intent).setup().get();
        // Loops until no task is queued, because a finished download can start another one.
        while (!held.isEmpty()) {
            List<Runnable> downloads = new ArrayList<>(held);
            held.clear();
            downloads.forEach(Runnable::run);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }
}
