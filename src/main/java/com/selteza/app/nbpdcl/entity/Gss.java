/*
 * Holds one GSS id and name parsed from a SOAP response. The SoapObject constructor fills both
 * fields by property name, and the KvmSerializable methods are empty.
 */
package com.selteza.app.nbpdcl.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class Gss implements KvmSerializable, Serializable {
  
	private static final long serialVersionUID = 1L;
	
	/**
	 * Public and not final; it holds Gss.class despite its name.
	 */
	public static Class<Gss> DIVISION_CLASS = Gss.class;
  
	private String _gssId = "";
	private String _gssName = "";

	public Gss()
	{
		//nothing
	}
 
	/**
	 * Reads the properties GssId and GssName. A missing name or a null value under either one
	 * makes the constructor throw on toString.
	 */
	public Gss(SoapObject obj) {

		_gssId = obj.getProperty("GssId").toString();
		_gssName = obj.getProperty("GssName").toString();

	}

	/**
	 * Always null; the id and name are reachable only through the named getters.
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

	public String get_gssName() {
		return _gssName;
	}

	public void set_gssName(String _gssName) {
		this._gssName = _gssName;
	}

	public String get_gssId() {
		return _gssId;
	}

	public void set_gssId(String _gssId) {
		this._gssId = _gssId;
	}

	
}
