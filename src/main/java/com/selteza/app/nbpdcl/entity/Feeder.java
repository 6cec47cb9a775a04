/*
 * Holds one feeder's id, name and type as parsed from a SOAP response, plus a PSS id that only the
 * caller sets. The SoapObject constructor reads three named properties. Getters and setters expose
 * all four values, and the KvmSerializable methods are empty.
 */
package com.selteza.app.nbpdcl.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class Feeder implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Public and not final; it starts out holding Feeder.class.
	 */
	public static Class<Feeder> FEEDER_CLASS = Feeder.class;

	private String _feederId = "";
	private String _feederName = "";
	public String get_PSSiD() {
		return _PSSiD;
	}

	public void set_PSSiD(String _PSSiD) {
		this._PSSiD = _PSSiD;
	}

	private String _feederType = "";
	/**
	 * _PSSiD is not read from the SoapObject, so it stays "" unless set_PSSiD is called after
	 * construction.
	 */
	private String _PSSiD = "";

	public Feeder() {
	}

	/**
	 * Needs FeederId, FeederName and FeederType in the response; a missing name or a null value
	 * under one of them makes the toString call fail and the constructor throw.
	 */
	public Feeder(SoapObject obj) {

		_feederId = obj.getProperty("FeederId").toString();
		_feederName = obj.getProperty("FeederName").toString();
		_feederType = obj.getProperty("FeederType").toString();

	}

	/**
	 * Returns null for any index, so the feeder fields cannot be reached through the indexed
	 * interface.
	 */
	@Override
	public Object getProperty(int arg0) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 0;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {

	}

	@Override
	public void setProperty(int arg0, Object arg1) {

	}

	public String get_feederId() {
		return _feederId;
	}

	public void set_feederId(String _feederId) {
		this._feederId = _feederId;
	}

	public String get_feederName() {
		return _feederName;
	}

	public void set_feederName(String _feederName) {
		this._feederName = _feederName;
	}

	public String get_feederType() {
		return _feederType;
	}

	public void set_feederType(String _feederType) {
		this._feederType = _feederType;
	}

}
