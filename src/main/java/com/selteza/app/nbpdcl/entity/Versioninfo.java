/*
 * Holds the reply of the version check for one device: its role, IMEI, and two flags. It can only
 * be built from a SoapObject, has getters and no setters, and so never changes after construction.
 * Callers read isValidDevice and isVerUpdated to decide what to do next.
 */
package com.selteza.app.nbpdcl.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * The reply of the app version check for one device.
 */
public class Versioninfo implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A public, non-final handle to this class object; code elsewhere can reassign it.
	 */
	public static Class<Versioninfo> Versioninfo_CLASS = Versioninfo.class;

	private String role = "";
	private String imei = "";
	private boolean validDevice = false;
	private boolean verUpdated = false;

	/**
	 * All four properties must be present. A missing one makes toString fail, so no object is
	 * produced.
	 */
	public Versioninfo(SoapObject obj) {
		role = obj.getProperty("Role").toString();
		imei = obj.getProperty("IMEI").toString();
		// Text other than "true", in any letter case, gives false for both flags.
		validDevice = Boolean.parseBoolean(obj.getProperty("IsValidDevice").toString());
		verUpdated = Boolean.parseBoolean(obj.getProperty("IsVerUpdated").toString());
	}

	@Override
	public Object getProperty(int arg0) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Reports no properties, so ksoap2 has nothing to serialize from this object.
		return 0;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {

	}

	@Override
	public void setProperty(int arg0, Object arg1) {

	}

	public String getRole() {
		return role;
	}

	public String getImei() {
		return imei;
	}

	public boolean isValidDevice() {
		return validDevice;
	}

	public boolean isVerUpdated() {
		return verUpdated;
	}
}
