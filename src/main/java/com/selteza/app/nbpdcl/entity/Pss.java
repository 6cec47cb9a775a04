/*
 * Builds a PSS record from a SOAP reply by reading its id and name. The division code starts as ""
 * and changes only through its setter. The KvmSerializable methods report no properties, so ksoap2
 * finds no fields to write when it serializes this object.
 */
package com.selteza.app.nbpdcl.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * PSS record built from a SoapObject. The division code is not in the reply; callers set it
 * before saving.
 */
public class Pss implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A public, non-final handle to this class object. Code elsewhere can read it, and also
	 * reassign it.
	 */
	public static Class<Pss> RANGE_CLASS = Pss.class;

	private String _pssId = "";
	private String _pssName = "";
	/**
	 * Never read from the reply; it stays "" until set_DivisionCode runs.
	 */
	private String _DivisionCode = "";

	/**
	 * Leaves all three fields as "".
	 */
	public Pss() {
	}

	public Pss(SoapObject obj) {

		// Calls toString on each property directly, so a reply without PssId or PssName does not
		// produce a Pss.
		_pssId = obj.getProperty("PssId").toString();
		_pssName = obj.getProperty("PssName").toString();

	}

	@Override
	public Object getProperty(int arg0) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		// A count of zero means ksoap2 never calls the index-based getProperty or getPropertyInfo
		// with a real index.
		return 0;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {

	}

	@Override
	public void setProperty(int arg0, Object arg1) {

	}

	public String get_pssId() {
		return _pssId;
	}

	public void set_pssId(String _pssId) {
		this._pssId = _pssId;
	}

	public String get_pssName() {
		return _pssName;
	}

	public void set_pssName(String _pssName) {
		this._pssName = _pssName;
	}

	public String get_DivisionCode() {
		return _DivisionCode;
	}

	public void set_DivisionCode(String _DivisionCode) {
		this._DivisionCode = _DivisionCode;
	}

}
