package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.settle;
import static com.selteza.app.nbpdcl.ui.Screens.signIn;
import static com.selteza.app.nbpdcl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
    public void pssAndFeederComePreselectedFromTheRecordAfterDownload() throws Exception {
        signIn("je01", "G01");
        UpdateDtrDetail dtr = new UpdateDtrDetail();
        dtr.setPssId("P11");
        dtr.setFid("F111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dtrediting.class)
                .putExtra("dtrdetails", dtr).putExtra("activityid", "0");

        Dtrediting screen = Robolectric.buildActivity(Dtrediting.class, intent).setup().get();
        Spinner pss = screen.findViewById(R.id.spinnerPss);
        Spinner feeder = screen.findViewById(R.id.spinnerFeeder);
        // The PSS download ends before the spinner's selection starts the feeder download.
        waitFor(() -> "Ramnagar Town - 11 KV".equals(feeder.getSelectedItem()));

        assertEquals("Ramnagar PSS", pss.getSelectedItem());
    }

    @Test
    public void feedersArrivingAfterTheScreenShowsKeepTheRecordsFeeder() {
        signIn("je01", "G01");
        Pss[] stored = WebServiceHelper.LoadRanges("G01");
        for (Pss range : stored) {
            range.set_DivisionCode("G01");
        }
        new PlaceDataSQL(RuntimeEnvironment.getApplication()).insertRange(stored);
        UpdateDtrDetail dtr = new UpdateDtrDetail();
        dtr.setPssId("P11");
        dtr.setFid("F111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dtrediting.class)
                .putExtra("dtrdetails", dtr).putExtra("activityid", "0");
        // As on a device, the screen is laid out (and reports its PSS) before the feeder download ends.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);

        Dtrediting screen = Robolectric.buildActivity(Dtrediting.class, intent).setup().get();
        for (Runnable download : held) {
            download.run();
        }
        settle();

        assertEquals("Ramnagar PSS", ((Spinner) screen.findViewById(R.id.spinnerPss)).getSelectedItem());
        assertEquals("Ramnagar Town - 11 KV", ((Spinner) screen.findViewById(R.id.spinnerFeeder)).getSelectedItem());
    }
}
