/*
 * Collects five GPS fixes for the record id passed in the "KEY_PID" extra and keeps them as
 * strings in Lat_Long. On confirmation it saves them locally through PlaceDataSQL and uploads them
 * with WebServiceHelper on a background task. A press routed to onClick remembers the button and
 * calls getGPSLocation, which registers the shared listener and builds mHandler. Each fix then
 * goes from the listener to updateUILocation, then as a message to mHandler, then to setLatLong,
 * which stores it under the keys for that button. The OK button checks the map for unset points
 * before offering the send dialog, and the previous-points button reloads stored values into the
 * map. getGPSLocation must run before a fix is posted, because mHandler is only created there.
 */
package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.util.CommonPref;
import com.selteza.app.nbpdcl.util.GlobalVariables;

import java.text.DecimalFormat;
import java.util.TreeMap;

public class GpsPointActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set in getGPSLocation and used by onDestroy to remove the listener; stays null if no GPS
	 * request was ever made or offline mode skipped it.
	 */
	LocationManager mlocManager = null;
	/**
	 * Only reset in onCreate, so the chronometer is started by the first fix of this activity
	 * instance and never again.
	 */
	private boolean isTimerStarted = false;

	/**
	 * Shared payload for both the local insert and the upload: "Pid", "DivisionId" and
	 * LatitudeN/LongitudeN pairs, where "0.0" marks a point not yet taken.
	 */
	TreeMap<String, String> Lat_Long = new TreeMap<String, String>();

	private static final int UPDATE_ADDRESS = 1;
	private static final int UPDATE_LATLNG = 2;

	/**
	 * Target of every incoming fix; pressing another point button redirects later fixes to that
	 * button and its keys.
	 */
	Button clickButton;
	private Handler mHandler;
	private LocationManager locationManager;
	/**
	 * Static, so the most recent fix outlives this instance; the offline branch of the listener
	 * rewrites it to 0.0/0.0.
	 */
	static Location LastLocation = null;
	Chronometer chronometer;
	AlertDialog.Builder alert;

	PlaceDataSQL pSql;

	String plantationId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features have to be requested before setContentView, so this precedes the layout
		// call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_point_activity);

		alert = new android.app.AlertDialog.Builder(this);

		chronometer = (Chronometer) findViewById(R.id.chronometer1);
		isTimerStarted = false;

		pSql = new PlaceDataSQL(GpsPointActivity.this);

		Intent newint = getIntent();
		// getStringExtra returns null when the extra is absent, in which case "Pid" is stored as
		// null.
		plantationId = newint.getStringExtra("KEY_PID");

		TextView tv_workid = (TextView) findViewById(R.id.tv_workid);
		tv_workid.setText(plantationId);

		Button btnPrevGpsPoint = (Button) findViewById(R.id.btnPrevGpsPoint);
		Button ButtonOK = (Button) findViewById(R.id.ButtonOK);
		Lat_Long.put("Pid", plantationId);

		Lat_Long.put("DivisionId", CommonPref.getUserDetails(getApplicationContext()).get_DivisionCode());

		// Seeds exactly five pairs with "0.0", the value the OK check treats as "not taken".
		for (int i = 1; i <= 5; i++) {
			String lat = "Latitude" + i;
			String longt = "Longitude" + i;

			Lat_Long.put(lat, "0.0");
			Lat_Long.put(longt, "0.0");
		}

		ButtonOK.setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The flag becomes true as soon as a stored latitude still equals the "0.0"
                    // seed; the send dialog is shown only when no such latitude is found.
                    boolean isAllGpsTaken = false;
                    for (int i = 1; i <= 5; i++) {
                        String lat = "Latitude" + i;
                        String longt = "Longitude" + i;

                        String latVal = Lat_Long.get(lat);
                        String longVal = Lat_Long.get(longt);

                        if (latVal.equalsIgnoreCase("0.0") || latVal.equalsIgnoreCase("0.0")) {
                            isAllGpsTaken = true;
                            break;
                        }
                    }

                    if (!isAllGpsTaken)
                        showAlert();
                    else
                        Toast.makeText(
                                getApplicationContext(),
                                "Please take 5 gps point",
                                500).show();
                }
            }
        );

		// Reloads the points saved for this id from the local database, shows them on the first
		// five buttons and copies them into Lat_Long so OK can send them without new fixes.
		btnPrevGpsPoint.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				TreeMap<String, String> lat_long = pSql
						.getGpsPoints(plantationId);
				// An empty map means nothing was stored for this id, so only a toast is shown.
				if (lat_long.size() > 0)
				{
					Button btnGpsPoint[] = new Button[10];
					btnGpsPoint[0] = (Button) findViewById(R.id.btnGpsPoint1);
					btnGpsPoint[1] = (Button) findViewById(R.id.btnGpsPoint2);
					btnGpsPoint[2] = (Button) findViewById(R.id.btnGpsPoint3);
					btnGpsPoint[3] = (Button) findViewById(R.id.btnGpsPoint4);
					btnGpsPoint[4] = (Button) findViewById(R.id.btnGpsPoint5);
					btnGpsPoint[5] = (Button) findViewById(R.id.btnGpsPoint6);
					btnGpsPoint[6] = (Button) findViewById(R.id.btnGpsPoint7);
					btnGpsPoint[7] = (Button) findViewById(R.id.btnGpsPoint8);
					btnGpsPoint[8] = (Button) findViewById(R.id.btnGpsPoint9);
					btnGpsPoint[9] = (Button) findViewById(R.id.btnGpsPoint10);

					for (int i = 1; i <= 5; i++) {
						String lat = "Latitude" + i;
						String longt = "Longitude" + i;

						btnGpsPoint[i - 1].setText("Lat : " + lat_long.get(lat) + "\nLong : " + lat_long.get(longt));
						Lat_Long.put(lat, lat_long.get(lat));
						Lat_Long.put(longt, lat_long.get(longt));
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"Gps point not found !", 500).show();
				}

			}
		});

	}

	/**
	 * The button labelled "No" only dismisses; the one labelled "Yes" first writes Lat_Long to the
	 * local database and then starts the upload, so the stored copy exists even if the upload
	 * fails.
	 */
	void showAlert()
    {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("GPS Point");
		ab.setMessage("Do you want to send the GPS point?");
		ab.setPositiveButton("No", new DialogInterface.OnClickListener()
        {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});
		ab.setNegativeButton("Yes", new DialogInterface.OnClickListener()
        {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				pSql.insertGpsPoints(Lat_Long);
				new UploadGPSPointTask().execute();
			}
		});
		AlertDialog ad = ab.create();
		// The animation style is set on the dialog window before show so it applies to the
		// opening.
		ad.getWindow().getAttributes().windowAnimations = R.style.alert_animation;
		ad.show();
	}

	@Override
	protected void onDestroy()
	{
		// The fixes asked for in getGPSLocation go on while the screen is open.
		if (mlocManager != null)
			mlocManager.removeUpdates(listener);
		super.onDestroy();
	}

	/**
	 * Remembers the pressed button as the destination for fixes and shows a waiting text until the
	 * first fix arrives.
	 */
	@Override
	public void onClick(View v)
	{
		clickButton = (Button) v;
		clickButton.setText("Please wait for GPS location...");
		getGPSLocation();
	}

	/**
	 * Maps a button id to its key pair, e.g. btnGpsPoint3 stores under Latitude3/Longitude3; ids 6
	 * to 10 add keys beyond the five seeded pairs that the OK check looks at, and unknown ids
	 * change nothing.
	 */
	public void setLatLong(View button, String lat, String longt) {
		switch (button.getId()) {
		case R.id.btnGpsPoint1:
			Lat_Long.put("Latitude1", lat);
			Lat_Long.put("Longitude1", longt);
			break;
		case R.id.btnGpsPoint10:
			Lat_Long.put("Latitude10", lat);
			Lat_Long.put("Longitude10", longt);
			break;
		case R.id.btnGpsPoint2:
			Lat_Long.put("Latitude2", lat);
			Lat_Long.put("Longitude2", longt);
			break;
		case R.id.btnGpsPoint3:
			Lat_Long.put("Latitude3", lat);
			Lat_Long.put("Longitude3", longt);
			break;
		case R.id.btnGpsPoint4:
			Lat_Long.put("Latitude4", lat);
			Lat_Long.put("Longitude4", longt);
			break;
		case R.id.btnGpsPoint5:
			Lat_Long.put("Latitude5", lat);
			Lat_Long.put("Longitude5", longt);
			break;
		case R.id.btnGpsPoint6:
			Lat_Long.put("Latitude6", lat);
			Lat_Long.put("Longitude6", longt);
			break;
		case R.id.btnGpsPoint7:
			Lat_Long.put("Latitude7", lat);
			Lat_Long.put("Longitude7", longt);
			break;
		case R.id.btnGpsPoint8:
			Lat_Long.put("Latitude8", lat);
			Lat_Long.put("Longitude8", longt);
			break;
		case R.id.btnGpsPoint9:
			Lat_Long.put("Latitude9", lat);
			Lat_Long.put("Longitude9", longt);
			break;

		default:
			break;
		}
	}

	/**
	 * When offline mode is off, asks the GPS provider for updates with no minimum time and a 0.01
	 * m minimum distance. If GPS is disabled, it first offers a dialog that registers the listener
	 * and opens location settings. A new handler is built on every call.
	 */
	void getGPSLocation()
	{
		if (!GlobalVariables.isOfflineGPS)
		{
			mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				// The shared builder is reused on each call; setting the title, message and button
				// again replaces the previous values.
				alert.setTitle("GPS");
				alert.setMessage("GPS is turned OFF...\nDo U Want Turn On GPS..");
				alert.setPositiveButton("Turn on GPS", new DialogInterface.OnClickListener()
                {
					public void onClick(DialogInterface dialog, int whichButton)
					{
						GlobalVariables.isOfflineGPS = false;

						mlocManager
								.requestLocationUpdates(
										LocationManager.GPS_PROVIDER, 0,
										(float) 0.01, listener);

						// Updates are registered before the settings screen opens, so fixes start
						// arriving as soon as the user enables GPS.
						Intent I = new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(I);
					}
				});
				alert.show();
			}
			else
			{
				mlocManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, (float) 0.01,
						listener);
			}
		}

		// Created without an explicit Looper, so it binds to the calling thread, here the UI
		// thread, which lets handleMessage change views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// UPDATE_LATLNG falls through into UPDATE_ADDRESS, so both message types
				// are handled the same way.
				case UPDATE_LATLNG:

				case UPDATE_ADDRESS:
					// The payload is "lat-long", e.g. "26.1234567-85.1234567" splits into
					// "26.1234567" and "85.1234567".
					String[] LatLon = ((String) msg.obj).split("-");
					clickButton.setText("Lat : " + LatLon[0] + "\nLong : "
							+ LatLon[1]);
					Log.e("", "Lat-Long" + LatLon[0] + "   " + LatLon[1]);
					setLatLong(clickButton, LatLon[0], LatLon[1]);
					if (!isTimerStarted)
						startTimer();
				}
			}
		};
	}

	/**
	 * Sets the base to the current elapsed time so the listener's elapsed value counts from the
	 * first fix.
	 */
	public void startTimer()
	{
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		isTimerStarted = true;
	}

	/**
	 * For positive latitudes it holds the button disabled until 6000 ms have passed since the
	 * chronometer base. For example, a fix at 4 s shows the wait text, while one at 7 s stops the
	 * chronometer and re-enables the button.
	 */
	private final LocationListener listener = new LocationListener()
    {
		@Override
		public void onLocationChanged(Location location)
		{
			if (!GlobalVariables.isOfflineGPS)
			{
				LastLocation = location;

				updateUILocation(location);
				if(location.getLatitude()>0)
				{
					long elapsedMillis = SystemClock.elapsedRealtime()- chronometer.getBase();
					if(elapsedMillis > 6000)
					{
						chronometer.stop();
						// A zero base makes every later elapsed value equal to full device uptime,
						// so later fixes always take the enable branch.
						chronometer.setBase(0);
						clickButton.setEnabled(true);
					}
					else
					{
						clickButton.setText("Wait for GPS to Stable");
						clickButton.setEnabled(false);
					}
				}
			}
			else
			{
				// Offline mode reports 0.0/0.0 through the last stored location instead of the new
				// fix.
				LastLocation.setLatitude(0.0);
				LastLocation.setLongitude(0.0);
				updateUILocation(LastLocation);
				clickButton.setEnabled(true);
			}
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
	};

	/**
	 * Formats each coordinate with seven decimals and an optional integer part (26.5 becomes
	 * "26.5000000", 0.5 becomes ".5000000"), joins them with "-" and queues the result for
	 * mHandler.
	 */
	private void updateUILocation(Location location)
    {
		// The update goes to a handler, which then updates the UI with the
		// new location.
		Message.obtain(
				mHandler,
				UPDATE_LATLNG,
				new DecimalFormat("#.0000000").format(location.getLatitude())
						+ "-"
						+ new DecimalFormat("#.0000000").format(location
								.getLongitude())).sendToTarget();

	}

	/**
	 * pid is captured when the task is created. Only a result of exactly "1" counts as success and
	 * closes the activity; any other value, including null, leaves the screen open so the user can
	 * send again.
	 */
	private class UploadGPSPointTask extends AsyncTask<Void, Void, String>
	{

		String pid = plantationId;

		private final ProgressDialog dialog = new ProgressDialog(
				GpsPointActivity.this);

		@Override
		protected void onPreExecute()
		{
			// Touches outside the dialog are ignored so the user cannot dismiss it while the
			// upload is running.
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.setMessage("Uploading...");
			this.dialog.show();

		}

		@Override
		protected void onPostExecute(String result)
		{
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}
			if (result != null && result.equals("1"))
			{
				Toast.makeText(getApplicationContext(),
						"Gps Point Uploaded successfully", 500).show();
				finish();
			}
			else
			{
				Toast.makeText(getApplicationContext(),
						"GPS Uploading failed !", 500).show();
			}
		}

		@Override
		protected String doInBackground(Void... params)
		{
			return WebServiceHelper.UploadGpsPoints(Lat_Long, pid);
		}
	}

}
