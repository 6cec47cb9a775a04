package com.selteza.app.nbpdcl.entity;

import org.ksoap2.serialization.SoapObject;

/**
 * A downloaded DTR record plus its DT type and area type, as the search and update screens use it.
 */
public class UpdateDtrDetail extends DownloadDtrDetail {

	public static Class<UpdateDtrDetail> UPDATE_CLASS = UpdateDtrDetail.class;

	private String dtType = "";
	private String dtAreaType = "";

	public UpdateDtrDetail() {
	}

	/**
	 * DTTYPE and DTAREATYPE are optional; older records have neither.
	 */
	public UpdateDtrDetail(SoapObject obj) {
		super(obj);
		if (obj.getProperty("DTTYPE") != null) {
			dtType = obj.getProperty("DTTYPE").toString();
		}
		if (obj.getProperty("DTAREATYPE") != null) {
			dtAreaType = obj.getProperty("DTAREATYPE").toString();
		}
	}

	public String getDtType() {
		return dtType;
	}

	public void setDtType(String dtType) {
		this.dtType = dtType;
	}

	public String getDtAreaType() {
		return dtAreaType;
	}

	public void setDtAreaType(String dtAreaType) {
		this.dtAreaType = dtAreaType;
	}
}
