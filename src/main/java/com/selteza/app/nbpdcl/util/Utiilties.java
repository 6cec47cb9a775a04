package com.selteza.app.nbpdcl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;

public class Utiilties {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Same pattern as PlaceDataSQL.getCurrentDate, e.g. "05-Mar-2024 02:05 PM".
	 */
	public static String getCurrentDateWithTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
		return formatter.format(System.currentTimeMillis());
	}

	public static Bitmap GenerateThumbnail(Bitmap imageBitmap, int thumbWidth, int thumbHeight) {
		return Bitmap.createScaledBitmap(imageBitmap, thumbWidth, thumbHeight, false);
	}

	/**
	 * The service sends dates as "2024-03-05T14:05:00" (.NET); Java's "yyyy-MM-dd HH:mm:ss"
	 * parse wants a space for the T. A missing date gives "", which does not parse.
	 */
	public static String convertToFormatJava(String dotNetDate) {
		if (dotNetDate == null) {
			return "";
		}
		return dotNetDate.replace('T', ' ');
	}
}
