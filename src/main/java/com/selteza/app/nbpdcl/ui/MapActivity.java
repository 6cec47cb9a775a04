/*
 * Shows a map with one rose-coloured marker for each row of the local PendingUpload table, titled
 * with its PID. onCreate reads the rows through getPendingUpload and adds the markers, and any
 * exception during setup ends in a toast and closes the screen. mapOnClick switches the map type
 * of the same googleMap.
 */
package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.WorkPendingUpload;

import java.util.ArrayList;

public class MapActivity extends Activity 
{
	/**
	 * Assigned in onCreate; mapOnClick depends on that assignment.
	 */
	private GoogleMap googleMap;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// One try block wraps the whole setup, so a missing map or an unparsable coordinate ends
		// the activity with a toast.
		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_map);
	        googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
	        ArrayList<WorkPendingUpload> pendigList = getPendingUpload();
			googleMap.setMyLocationEnabled(true);
			for(WorkPendingUpload pendingUpload : pendigList)
			{
				// Coordinates are stored as text; Double.valueOf throws on null or non-numeric
				// values, which lands in the catch.
				LatLng latLng = new LatLng(Double.valueOf(pendingUpload.get_Latitude()),Double.valueOf(pendingUpload.get_Longitude()));
				 
				 // The camera moves for every row at zoom 13, so it ends centred on the last row;
				 // an empty table leaves it unmoved.
				 googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
	        
				 
				 // The snippet is the text form of the LatLng.
				 MarkerOptions marker = new MarkerOptions().position(latLng).title(pendingUpload.get_PID()).snippet(latLng+"");
				 marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
				 googleMap.addMarker(marker);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Map may not be supported on your device !!", 800).show();
			finish();
		}
	}
	
	/**
	 * Ids other than the three map-type buttons are ignored.
	 */
	public void mapOnClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btnNormal:
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				break;
			case R.id.btnHybrid:
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				break;
			case R.id.btnSatelite:
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				break;
		}
	}
	
	/**
	 * The running index i must follow the SELECT column order: Id, PID, Latitude, Longitude. An
	 * empty table returns an empty list. Both the cursor and the database are closed before
	 * returning.
	 */
	private ArrayList<WorkPendingUpload> getPendingUpload()
	{
		PlaceDataSQL placeData = new PlaceDataSQL(MapActivity.this);
		
		SQLiteDatabase db = placeData.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("SELECT Id,[PID],Latitude,Longitude FROM PendingUpload", null);

		ArrayList<WorkPendingUpload> WorkList = new ArrayList<WorkPendingUpload>();

		while (cursor.moveToNext()) 
		{
			int i = 0;
			WorkPendingUpload wi = new WorkPendingUpload();

			wi.set_id(cursor.getInt(i++));
			wi.set_PID(cursor.getString(i++));
			wi.set_Latitude(cursor.getString(i++));
			wi.set_Longitude(cursor.getString(i++));
			
			WorkList.add(wi);
		}
		cursor.close();

		db.close();
		return WorkList;
	}
	
}
