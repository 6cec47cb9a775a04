/*
 * Shows up to four photos stored for one PssUpload row, matched on its id column with the KEY_PID
 * extra, and lets the user fill the empty slots in order through CameraActivity. onCreate loads
 * the row, draws thumbnails and sets which slots take clicks. onClick starts the camera for a slot
 * or returns to UserHomeActivity. onActivityResult stores the returned bytes in that slot's column
 * and refreshes the thumbnail. Only slot 1 also stores a capture time and coordinates, and leaving
 * the screen does not depend on any photo being taken.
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

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.util.GlobalVariables;
import com.selteza.app.nbpdcl.util.Utiilties;

public class MultiplePhotoActivity1 extends Activity implements View.OnClickListener {

	ImageView img1, img2, img3, img4;
	Button btnHome;
	int ThumbnailSize = 0;
	String PID = "0";
	String AREA = "";
	private static final int CAMERA_PIC = 99;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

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
		// The id goes to GlobalVariables.Pssid, a static field separate from the Pid field that
		// MultiplePhotoActivity sets.
		GlobalVariables.Pssid = PID;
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

		// Thumbnails take half the width in portrait and a quarter in landscape, e.g. 1080 pixels
		// wide gives 540 in portrait; in portrait only img1 and img3 get an explicit height.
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
		// Photo2, Photo3 and Photo4 follow PhotoDate1 directly, so the blobs sit at indices 0, 2,
		// 3 and 4; index 1 is selected but never read.
		String selectQuery = "SELECT Photo1, PhotoDate1, Photo2, Photo3, Photo4 FROM PssUpload where id=?";
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(PID) });
		// Only the first matching row is read; with no row, img1 and img2 get no click listener.
		if (cursor.moveToNext()) {
			if (!cursor.isNull(0)) {
				byte[] imgArray1 = cursor.getBlob(0);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgArray1, 0,
						imgArray1.length);
				img1.setImageBitmap(Utiilties.GenerateThumbnail(bitmap,
						ThumbnailSize, ThumbnailSize));
				// A filled slot loses its listener, so its photo cannot be replaced from here.
				img1.setOnClickListener(null);

			} else {

				// An empty slot stays clickable while all later slots are disabled, so photos are
				// taken strictly in order.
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
			if (!cursor.isNull(3)) {
				byte[] imgArray3 = cursor.getBlob(3);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgArray3, 0,
						imgArray3.length);
				img3.setImageBitmap(Utiilties.GenerateThumbnail(bitmap,
						ThumbnailSize, ThumbnailSize));
				img3.setOnClickListener(null);

			} else {
				img3.setOnClickListener(this);
				img4.setEnabled(false);
			}
			if (!cursor.isNull(4)) {
				byte[] imgArray4 = cursor.getBlob(4);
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
		// Home is always reachable here, even before any photo is taken.
		if (view.equals(btnHome)) {

			Intent iUserHome = new Intent(getApplicationContext(),
					UserHomeActivity.class);
			// CLEAR_TOP finishes the activities above an existing UserHomeActivity rather than
			// adding another instance.
			iUserHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iUserHome);
		} else {
			Intent iCamera = new Intent(getApplicationContext(),
					CameraActivity.class);
			// The slot is sent as a String extra; no slot is sent for an unmatched view.
			if (view.equals(img1))
				iCamera.putExtra("KEY_PIC", "1");
			else if (view.equals(img2))
				iCamera.putExtra("KEY_PIC", "2");
			else if (view.equals(img3))
				iCamera.putExtra("KEY_PIC", "3");
			else if (view.equals(img4))
				iCamera.putExtra("KEY_PIC", "4");
			startActivityForResult(iCamera, CAMERA_PIC);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CAMERA_PIC:
			// A cancelled or failed capture leaves the database and the views as they were.
			if (resultCode == RESULT_OK) {
				byte[] image = data.getByteArrayExtra("CapturedImage");
				PlaceDataSQL sql = new PlaceDataSQL(this);
				SQLiteDatabase db = sql.getWritableDatabase();
				ContentValues values = new ContentValues();

				// The slot comes from the integer KEY_PIC extra of the result Intent; unmatched
				// values write nothing.
				switch (data.getIntExtra("KEY_PIC", 0)) {
				case 1:
					values.put("Photo1", image);
					values.put("PhotoDate1",
							data.getStringExtra("CapturedTime"));
					// Only slot 1 stores location; String.valueOf stores the text "null" when an
					// extra is missing.
					values.put("Latitude",
							String.valueOf(data.getStringExtra("Lat")));
					values.put("Longitude",
							String.valueOf(data.getStringExtra("Lng")));
					String[] whereargs = { String.valueOf(PID) };
					// update only changes an existing PssUpload row whose id matches; it never
					// inserts one.
					db.update("PssUpload", values, "id=?", whereargs);
					Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0,
							image.length);
					img1.setImageBitmap(Utiilties.GenerateThumbnail(bitmap,
							ThumbnailSize, ThumbnailSize));
					img1.setOnClickListener(null);
					// Each successful capture enables the next slot in sequence.
					img2.setEnabled(true);
					break;
				case 2:
					// Slots 2 to 4 store only the image, with no date or location.
					values.put("Photo2", image);
					String[] whereargs2 = { String.valueOf(PID) };
					db.update("PssUpload", values, "id=?", whereargs2);

					img2.setImageBitmap(Utiilties.GenerateThumbnail(
							BitmapFactory.decodeByteArray(image, 0,
									image.length), ThumbnailSize, ThumbnailSize));
					img2.setOnClickListener(null);
					img3.setEnabled(true);
					break;
				case 3:
					values.put("Photo3", image);
					String[] whereargs3 = { String.valueOf(PID) };
					db.update("PssUpload", values, "id=?", whereargs3);

					img3.setImageBitmap(Utiilties.GenerateThumbnail(
							BitmapFactory.decodeByteArray(image, 0,
									image.length), ThumbnailSize, ThumbnailSize));
					img3.setOnClickListener(null);
					img4.setEnabled(true);
					break;
				case 4:
					values.put("Photo4", image);
					String[] whereargs4 = { String.valueOf(PID) };
					db.update("PssUpload", values, "id=?", whereargs4);
					img4.setImageBitmap(Utiilties.GenerateThumbnail(
							BitmapFactory.decodeByteArray(image, 0,
									image.length), ThumbnailSize, ThumbnailSize));
					img4.setOnClickListener(null);
					break;

				default:
					break;
				}

				// Closes the writable handle opened for this result.
				db.close();
			}
			break;

		default:
			break;
		}
	}

}
