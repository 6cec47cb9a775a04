/*
 * Shows up to four photos stored for one PendingUpload row, chosen by the KEY_PID extra, and lets
 * the user fill the empty slots in order through CameraActivity. onCreate reads the row once,
 * draws thumbnails for stored blobs and decides which slots take clicks. onClick starts the camera
 * for a slot or leaves for UserHomeActivity. onActivityResult writes the returned image into that
 * slot's columns and refreshes its thumbnail. The fields PID, ThumbnailSize, Lat and ENTRY_DATE
 * carry state from onCreate to the later callbacks, so onCreate must run first.
 */
package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.util.GlobalVariables;
import com.selteza.app.nbpdcl.util.Utiilties;

public class MultiplePhotoActivity extends Activity implements View.OnClickListener {

	ImageView img1, img2, img3, img4;
	Button btnHome;
	/**
	 * Stays "0.0" until a first photo exists, either loaded from the Latitude column or returned
	 * by a slot-1 capture; onClick uses it to decide whether the user may leave the screen.
	 */
	String Lat = "0.0";
	int ThumbnailSize = 0;
	String PID = "0";
	String AREA = "";
	private static final int CAMERA_PIC = 99;
	/**
	 * Entry date already stored for the row; while it is null, the next slot-1 capture writes its
	 * capture time as ENTRY_DATE.
	 */
	String ENTRY_DATE=null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiple_photo);

		PID = getIntent().getStringExtra("KEY_PID");
		AREA = getIntent().getStringExtra("KEY_AREA");
		if (PID == null) {
			PID = "0";
		}
		if (AREA == null) {
			AREA = "";
		}
		// Publishes the row id and area through static fields so code outside this activity can
		// read them.
		GlobalVariables.Pid = PID;
		GlobalVariables.area = AREA;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		img1 = (ImageView) findViewById(R.id.imageButton1);
		img2 = (ImageView) findViewById(R.id.imageButton2);
		img3 = (ImageView) findViewById(R.id.imageButton3);
		img4 = (ImageView) findViewById(R.id.imageButton4);
		btnHome = (Button) findViewById(R.id.btnOk);

		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		btnHome.setOnClickListener(this);

		// Portrait uses half the screen width per thumbnail and landscape a quarter: a
		// 1080-pixel-wide portrait screen gives 540, a 1920-pixel-wide landscape screen gives 480.
		// In portrait only the img1 and img3 heights are set.
		if (metrics.widthPixels < metrics.heightPixels) {
			ThumbnailSize = metrics.widthPixels / 2;
			img1.getLayoutParams().height = ThumbnailSize;
			img3.getLayoutParams().height = ThumbnailSize;
		} else {
			ThumbnailSize = metrics.widthPixels / 4;
			img1.getLayoutParams().height = ThumbnailSize;
			img2.getLayoutParams().height = ThumbnailSize;
			img3.getLayoutParams().height = ThumbnailSize;
			img4.getLayoutParams().height = ThumbnailSize;
		}
		PlaceDataSQL sql = new PlaceDataSQL(this);
		SQLiteDatabase db = sql.getReadableDatabase();
		// Column positions matter: the blobs sit at indices 0, 2, 4 and 6, Latitude at 8 and
		// ENTRY_DATE at 9, and the reads below use these indices.
		String selectQuery = "SELECT  Photo1,PhotoDate1 ,Photo2 ,PhotoDate2 ,Photo3 ,PhotoDate3 ,Photo4 ,PhotoDate4, Latitude, ENTRY_DATE FROM PendingUpload where PID=?";
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(PID) });
		// Only the first matching row is used; with no row none of the blocks below run, so img1
		// and img2 get no click listener.
		if (cursor.moveToNext()) {
			if (!cursor.isNull(0)) {
				byte[] imgArray1 = cursor.getBlob(0);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgArray1, 0,
						imgArray1.length);
				img1.setImageBitmap(Utiilties.GenerateThumbnail(bitmap,
						ThumbnailSize, ThumbnailSize));
				// A filled slot loses its listener, so a stored photo cannot be retaken from this
				// screen.
				img1.setOnClickListener(null);

				// Latitude and entry date are only loaded when Photo1 exists, so an empty slot 1
				// keeps Lat at "0.0".
				if (!cursor.isNull(8)) {
					Lat = cursor.getString(8);
				}
				if(!cursor.isNull(9)) {
					ENTRY_DATE = cursor.getString(9); 
				}
			} else {

				// An empty slot stays clickable and every later slot is disabled, which forces
				// photos to be taken in the order 1 to 4; each later empty slot repeats this for
				// the slots after it.
				img1.setOnClickListener(this);
				img2.setEnabled(false);
				img3.setEnabled(false);
				img4.setEnabled(false);
			}

			if (!cursor.isNull(2)) {
				byte[] imgArray2 = cursor.getBlob(2);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgArray2, 0,
						imgArray2.length);
				img2.setImageBitmap(Utiilties.GenerateThumbnail(bitmap,
						ThumbnailSize, ThumbnailSize));
				img2.setOnClickListener(null);

			} else {
				img2.setOnClickListener(this);
				img3.setEnabled(false);
				img4.setEnabled(false);
			}
			if (!cursor.isNull(4)) {
				byte[] imgArray3 = cursor.getBlob(4);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgArray3, 0,
						imgArray3.length);
				img3.setImageBitmap(Utiilties.GenerateThumbnail(bitmap,
						ThumbnailSize, ThumbnailSize));
				img3.setOnClickListener(null);

			} else {
				img3.setOnClickListener(this);
				img4.setEnabled(false);
			}
			if (!cursor.isNull(6)) {
				byte[] imgArray4 = cursor.getBlob(6);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgArray4, 0,
						imgArray4.length);
				img4.setImageBitmap(Utiilties.GenerateThumbnail(bitmap,
						ThumbnailSize, ThumbnailSize));
				img4.setOnClickListener(null);

			} else {
				img4.setOnClickListener(this);
			}
		}
		cursor.close();
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_multiple_photo, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		if (view.equals(btnHome)) {
			// Leaving is blocked until a first photo has changed Lat from its starting value.
			if (Lat.equalsIgnoreCase("0.0")) {

				 Toast.makeText(this, "Take at least one Photo",
				 Toast.LENGTH_SHORT).show();
			} else {
				Intent iUserHome = new Intent(getApplicationContext(),
						UserHomeActivity.class);
				// CLEAR_TOP finishes any activities above an existing UserHomeActivity instead of
				// stacking a new one on top.
				iUserHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(iUserHome);
			}
		} else {
			Intent iCamera = new Intent(getApplicationContext(),
					CameraActivity.class);
			// The slot number travels as a String extra; a view matching none of the four sends no
			// slot.
			if (view.equals(img1))
				iCamera.putExtra("KEY_PIC", "1");
			else if (view.equals(img2))
				iCamera.putExtra("KEY_PIC", "2");
			else if (view.equals(img3))
				iCamera.putExtra("KEY_PIC", "3");
			else if (view.equals(img4))
				iCamera.putExtra("KEY_PIC", "4");
			// The request code lets onActivityResult recognise the camera's reply.
			startActivityForResult(iCamera, CAMERA_PIC);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CAMERA_PIC:
			// Any result other than RESULT_OK leaves the database and the views unchanged.
			if (resultCode == RESULT_OK) {
				byte[] image = data.getByteArrayExtra("CapturedImage");
				PlaceDataSQL sql = new PlaceDataSQL(this);
				SQLiteDatabase db = sql.getWritableDatabase();
				ContentValues values = new ContentValues();

				// The slot is chosen from the integer KEY_PIC extra of the result Intent; 0 or any
				// other unmatched value writes nothing.
				switch (data.getIntExtra("KEY_PIC", 0)) {
				case 1:
					values.put("Photo1", image);
					values.put("PhotoDate1",
							data.getStringExtra("CapturedTime"));
					// String.valueOf turns a missing extra into the text "null", which is also
					// copied into Lat below and so lets the home button through.
					values.put("Latitude",
							String.valueOf(data.getStringExtra("Lat")));
					values.put("Longitude",
							String.valueOf(data.getStringExtra("Lng")));
					String Entry_Date=ENTRY_DATE;
					// Only the first capture for a row sets ENTRY_DATE; an entry date loaded in
					// onCreate is left untouched.
					if(Entry_Date==null){
						Entry_Date=data.getStringExtra("CapturedTime");
						values.put("ENTRY_DATE", Entry_Date);
					}
					
					Lat = String.valueOf(data.getStringExtra("Lat"));
					String[] whereargs = { String.valueOf(PID) };
					// update changes only an existing PendingUpload row with this PID; it inserts
					// nothing when no such row exists.
					db.update("PendingUpload", values, "PID=?", whereargs);
					Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0,
							image.length);
					img1.setImageBitmap(Utiilties.GenerateThumbnail(bitmap,
							ThumbnailSize, ThumbnailSize));
					img1.setOnClickListener(null);
					// Enabling the next slot continues the in-order unlock set up in onCreate.
					img2.setEnabled(true);
					break;
				case 2:
					values.put("Photo2", image);
					values.put("PhotoDate2",
							data.getStringExtra("CapturedTime"));
					String[] whereargs2 = { String.valueOf(PID) };
					db.update("PendingUpload", values, "PID=?", whereargs2);

					img2.setImageBitmap(Utiilties.GenerateThumbnail(
							BitmapFactory.decodeByteArray(image, 0,
									image.length), ThumbnailSize, ThumbnailSize));
					img2.setOnClickListener(null);
					img3.setEnabled(true);
					break;
				case 3:
					values.put("Photo3", image);
					values.put("PhotoDate3",
							data.getStringExtra("CapturedTime"));
					String[] whereargs3 = { String.valueOf(PID) };
					db.update("PendingUpload", values, "PID=?", whereargs3);

					img3.setImageBitmap(Utiilties.GenerateThumbnail(
							BitmapFactory.decodeByteArray(image, 0,
									image.length), ThumbnailSize, ThumbnailSize));
					img3.setOnClickListener(null);
					img4.setEnabled(true);
					break;
				case 4:
					values.put("Photo4", image);
					values.put("PhotoDate4",
							data.getStringExtra("CapturedTime"));

					String[] whereargs4 = { String.valueOf(PID) };
					db.update("PendingUpload", values, "PID=?", whereargs4);
					img4.setImageBitmap(Utiilties.GenerateThumbnail(
							BitmapFactory.decodeByteArray(image, 0,
									image.length), ThumbnailSize, ThumbnailSize));
					img4.setOnClickListener(null);
					break;

				default:
					break;
				}

				// Closes the writable handle opened for this result; each result opens its own.
				db.close();
			}
			break;

		default:
			break;
		}
	}

}
