// A small stand-in for ksoap2-android's SoapPrimitive, written for this project (the library can't be had here).
package org.ksoap2.serialization;

/** A reply element that holds only text; toString() gives the text. */
public class SoapPrimitive {

	private final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
