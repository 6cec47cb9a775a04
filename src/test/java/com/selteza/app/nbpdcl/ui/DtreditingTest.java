package com.selteza.app.nbpdcl.ui;

import static com.selteza.app.nbpdcl.ui.Screens.settle;
import static com.selteza.app.nbpdcl.ui.Screens.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.entity.UpdateDtrDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

        ActivityController<Dtrediting> controller = Robolectric.buildActivity(Dtrediting.class, intent).create();
        // Robolectric reports the PSS preselection at once and again at layout; onCreate's downloads
        // must be stored before the screen is shown, or the second report starts another feeder download.
        settle();
        Dtrediting screen = controller.start().postCreate(null).resume().visible().get();
        settle();
        Spinner pss = screen.findViewById(R.id.spinnerPss);
        Spinner feeder = screen.findViewById(R.id.spinnerFeeder);

        assertEquals("Ramnagar PSS", pss.getSelectedItem());
        assertEquals("Ramnagar Town - 11 KV", feeder.getSelectedItem());
    }
}
