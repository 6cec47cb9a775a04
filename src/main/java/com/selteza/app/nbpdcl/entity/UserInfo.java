/*
 * Holds the signed-in user. It is built from the Authenticate SOAP reply, or filled through
 * setters from the saved row. The reply constructor reads the IsAuthenticated flag first and stops
 * there on a refusal, leaving every other field at its default. The KvmSerializable methods report
 * no properties, so the object is only read from, never written back as SOAP. MainActivity sets
 * the password after a successful online sign-in, before saving. On the offline path, the saved
 * row supplies the last-visited value.
 */
package com.selteza.app.nbpdcl.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * The signed-in user, from the Authenticate reply or the saved UserDetail row. Text fields start
 * as "". The password is never in the reply; the sign-in screen sets it.
 */
public class UserInfo implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A public, non-final handle to this class object; code elsewhere can reassign it.
	 */
	public static Class<UserInfo> USER_CLASS = UserInfo.class;

	private boolean isAuthenticated = false;
	private String _UserID = "";
	private String _UserName = "";
	/**
	 * Stays "" after construction from a reply. It is only filled through set_password.
	 */
	private String _password = "";
	private String _Photo = "";
	private String _Designation = "";
	/**
	 * The only numeric field. It is 0 for a refused sign-in and for an object built with the
	 * no-argument constructor.
	 */
	private int _PendingWorks = 0;
	private String _DivisionCode = "";
	private String _Role = "";
	private String _RangeId = "";
	/**
	 * The reply constructor never sets this. Only set_LastVisited fills it, and the offline
	 * sign-in then copies it into GlobalVariables.
	 */
	private String _LastVisited = "";

	public UserInfo() {
	}

	/**
	 * A refused sign-in carries only IsAuthenticated (false).
	 */
	public UserInfo(SoapObject obj) {
		// parseBoolean yields true only for "true" in any letter case. Any other text, such as "1"
		// or "yes", counts as a refused sign-in.
		isAuthenticated = Boolean.parseBoolean(obj.getProperty("IsAuthenticated").toString());
		if (!isAuthenticated) {
			// Returning early keeps the text fields as "" and _PendingWorks as 0.
			return;
		}
		_UserID = obj.getProperty("UserID").toString();
		_UserName = obj.getProperty("UserName").toString();
		_Designation = obj.getProperty("Designation").toString();
		// A non-numeric value makes parseInt throw NumberFormatException. The whole constructor
		// then fails, even though the sign-in was accepted.
		_PendingWorks = Integer.parseInt(obj.getProperty("PendingWorks").toString());
		_DivisionCode = obj.getProperty("DivisionCode").toString();
		_Role = obj.getProperty("Role").toString();
		_RangeId = obj.getProperty("RangeId").toString();
	}

	@Override
	public Object getProperty(int arg0) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Zero properties means ksoap2 writes no fields for this object if it is ever serialized.
		return 0;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {

	}

	@Override
	public void setProperty(int arg0, Object arg1) {

	}

	public boolean isAuthenticated() {
		return isAuthenticated;
	}

	public void setAuthenticated(boolean isAuthenticated) {
		this.isAuthenticated = isAuthenticated;
	}

	public String get_UserID() {
		return _UserID;
	}

	public void set_UserID(String _UserID) {
		this._UserID = _UserID;
	}

	public String get_UserName() {
		return _UserName;
	}

	public void set_UserName(String _UserName) {
		this._UserName = _UserName;
	}

	public String get_password() {
		return _password;
	}

	public void set_password(String _password) {
		this._password = _password;
	}

	public String get_Photo() {
		return _Photo;
	}

	public void set_Photo(String _Photo) {
		this._Photo = _Photo;
	}

	public String get_Designation() {
		return _Designation;
	}

	public void set_Designation(String _Designation) {
		this._Designation = _Designation;
	}

	public int get_PendingWorks() {
		return _PendingWorks;
	}

	public void set_PendingWorks(int _PendingWorks) {
		this._PendingWorks = _PendingWorks;
	}

	public String get_DivisionCode() {
		return _DivisionCode;
	}

	public void set_DivisionCode(String _DivisionCode) {
		this._DivisionCode = _DivisionCode;
	}

	public String get_Role() {
		return _Role;
	}

	public void set_Role(String _Role) {
		this._Role = _Role;
	}

	public String get_RangeId() {
		return _RangeId;
	}

	public void set_RangeId(String _RangeId) {
		this._RangeId = _RangeId;
	}

	public String get_LastVisited() {
		return _LastVisited;
	}

	public void set_LastVisited(String _LastVisited) {
		this._LastVisited = _LastVisited;
	}
}
