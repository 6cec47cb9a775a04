package com.selteza.app.nbpdcl.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.TestService;
import com.selteza.app.nbpdcl.entity.UpdateDtrDetail;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.util.CommonPref;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DtreditingTest {

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Test
    public void pssAndFeederComePreselectedFromTheRecordAfterDownload() throws Exception {
        UserInfo user = new UserInfo();
        user.set_UserID("je01");
        user.set_UserName("Ravi Kumar");
        user.set_DivisionCode("G01");
        user.set_RangeId("NA");
        CommonPref.setUserDetails(RuntimeEnvironment.getApplication(), user);
        UpdateDtrDetail dtr = new UpdateDtrDetail();
        dtr.setPssId("P11");
        dtr.setFid("F111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dtrediting.class)
                .putExtra("dtrdetails", dtr).putExtra("activityid", "0");

        Dtrediting screen = Robolectric.buildActivity(Dtrediting.class, intent).setup().get();
        Spinner pss = screen.findViewById(R.id.spinnerPss);
        Spinner feeder = screen.findViewById(R.id.spinnerFeeder);
        for (int i = 0; i < 50 && feeder.getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Ramnagar PSS", pss.getSelectedItem());
        assertEquals("Ramnagar Town - 11 KV", feeder.getSelectedItem());
    }
}
