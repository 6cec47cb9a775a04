package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.selteza.app.nbpdcl.util.Utiilties;

import java.io.ByteArrayOutputStream;

/**
 * Takes a picture with the system camera and the current GPS fix, and returns both to the caller
 * with the slot ("KEY_PIC", sent as a string, returned as an int).
 */
public class CameraActivity extends Activity implements LocationListener {

	private static final int CAPTURE = 1;
	LocationManager locationManager;
	Location location;
	byte[] image;
	String capturedTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != CAPTURE) {
			return;
		}
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null
				|| data.getExtras().get("data") == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The camera returns a thumbnail in "data"; it is kept as JPEG.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		image = out.toByteArray();
		capturedTime = Utiilties.getCurrentDateWithTime();
		if (location == null) {
			Toast.makeText(this, "Waiting for GPS", Toast.LENGTH_SHORT).show();
		}
		returnIfReady();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		returnIfReady();
	}

	/** Returns once both the picture and a fix are there. */
	void returnIfReady() {
		if (image == null || location == null) {
			return;
		}
		Intent result = new Intent();
		result.putExtra("CapturedImage", image);
		result.putExtra("CapturedTime", capturedTime);
		result.putExtra("Lat", String.valueOf(location.getLatitude()));
		result.putExtra("Lng", String.valueOf(location.getLongitude()));
		result.putExtra("KEY_PIC", Integer.parseInt(getIntent().getStringExtra("KEY_PIC")));
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}
}
