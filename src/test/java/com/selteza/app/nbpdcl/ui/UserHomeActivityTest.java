package com.selteza.app.nbpdcl.ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {

    @BeforeClass
    public static void startService() throws Exception {
        TestService.start();
    }

    @Test
    public void showsSignedInUserAndPendingCounts() {
        UserInfo user = new UserInfo();
        user.set_UserID("u1");
        user.set_UserName("Ravi Kumar");
        user.set_Designation("JE");
        user.set_PendingWorks(3);
        user.set_DivisionCode("D1");
        user.set_Role("JE");
        user.set_RangeId("NA");
        CommonPref.setUserDetails(RuntimeEnvironment.getApplication(), user);
        SQLiteDatabase db = new PlaceDataSQL(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("PID", "101");
        db.insert("PendingUpload", null, row);
        db.close();

        UserHomeActivity home = Robolectric.setupActivity(UserHomeActivity.class);

        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.textName)).getText().toString());
        assertEquals("JE", ((TextView) home.findViewById(R.id.textDesig)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.textPending)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.textPendingUpload)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.textPendingDTR)).getText().toString());
    }
}
