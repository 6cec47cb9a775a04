// A small stand-in for ksoap2-android's SoapEnvelope, written for this project (the library can't be had here).
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1, the only version this stand-in writes. */
	public static final int VER11 = 110;
}
