package com.selteza.app.nbpdcl.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CameraScratchTest {
    @Test
    public void returnsPictureAndFix() {
        Intent start = new Intent().putExtra("KEY_PIC", "3");
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
        ShadowActivity sa = shadowOf(cam);
        Intent camIntent = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camIntent.getAction());
        Intent pic = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        sa.receiveResult(camIntent, Activity.RESULT_OK, pic);
        assertFalse(cam.isFinishing());
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(25.5); loc.setLongitude(85.1); loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) cam.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(cam.isFinishing());
        Intent r = sa.getResultIntent();
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertEquals("25.5", r.getStringExtra("Lat"));
        assertEquals(3, r.getIntExtra("KEY_PIC", 0));
        byte[] img = r.getByteArrayExtra("CapturedImage");
        assertEquals((byte)0xFF, img[0]); assertEquals((byte)0xD8, img[1]);
        System.out.println("TIME " + r.getStringExtra("CapturedTime"));
    }
}
