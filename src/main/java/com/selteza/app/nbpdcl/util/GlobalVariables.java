package com.selteza.app.nbpdcl.util;

/**
 * Values shared between screens while the app runs.
 */
public class GlobalVariables {

	public static String Last_Visited = "";
	public static boolean isOffline = false;
	public static boolean isOfflineGPS = false;
	public static String Pid = "";
	public static String Pssid = "";
	public static String area = "";
}
