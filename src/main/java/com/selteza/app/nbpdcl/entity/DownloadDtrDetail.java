/*
 * Carries one transformer record downloaded from a SOAP service, together with its pole, feeder,
 * substation and location fields. The SoapObject constructor copies each named response property
 * into a string field. Plain setters fill the fields that the response does not supply. Fields
 * start as empty strings, so a getter returns "" rather than null when no value was set, with
 * polePhoto as the exception. KvmSerializable is declared but all its methods are empty, so the
 * indexed property interface exposes nothing.
 */
package com.selteza.app.nbpdcl.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DownloadDtrDetail implements KvmSerializable, Serializable {

	/**
	 * Each "" initializer is the value a getter returns when the record came from the no-argument
	 * constructor, or when the response left an optional field out.
	 */
	private String PoleId = "";
	private String Fid = "";
	private String FName = "";
	private String PssId = "";
	private String DTName = "";
	private String Capacity = "";
	private String HTFuse = "";
	private String LTFuse = "";
	private String OilLevel = "";
	private String Neutralearthing = "";
	private String DTMeater = "";
	/**
	 * lat and lon are never read from the SoapObject, so they stay "" until setLat or setLon is
	 * called.
	 */
	private String lat = "";
	private String lon = "";
	/**
	 * Public, static and not final, so any code can reassign it; it starts out holding this
	 * class's Class object.
	 */
	public static Class<DownloadDtrDetail> UPDATE_CLASS = DownloadDtrDetail.class;
	private String Modem = "";
	/**
	 * Unlike the other fields, polePhoto has no initializer, so getPolePhoto returns null until
	 * setPolePhoto is called.
	 */
	private String polePhoto;

	public String getModem() {
		return Modem;
	}

	private String EntryDate = "";
	private String EntryBy = "";
	private String VILLAGENAME = "";

	public void setModem(String modem) {
		Modem = modem;
	}

	private String TransformerStatus = "";
	private String DTRCODE = "";
	private String MANUFACTNAME = "";
	private String YOI = "";
	private String SCHEME = "";
	private String FlagFromRegDTRPage = "";
	private String divisionName = "";
	private String subDivisionName = "";
	private String sectionName = "";
	/**
	 * Neither constructor fills pssName; only setPssName gives it a value other than "".
	 */
	private String pssName = "";

	/**
	 * Leaves every field at its default, so callers build the record entirely through setters.
	 */
	public DownloadDtrDetail() {
	}

	/**
	 * Each unguarded property is fetched by name and turned into a string with toString. A
	 * response missing any of these twenty names, or holding null under one of them, makes the
	 * constructor throw before the object is complete.
	 */
	public DownloadDtrDetail(SoapObject obj) {
		PoleId = obj.getProperty("PoleId").toString();
		Fid = obj.getProperty("Fid").toString();
		FName = obj.getProperty("FName").toString();
		PssId = obj.getProperty("PssId").toString();
		DTName = obj.getProperty("DTName").toString();
		Capacity = obj.getProperty("Capacity").toString();
		HTFuse = obj.getProperty("HTFuse").toString();
		LTFuse = obj.getProperty("LTFuse").toString();
		// Only OilLevel is trimmed, so a response value of " Low " is stored as "Low", while every
		// other field keeps any surrounding spaces.
		OilLevel = obj.getProperty("OilLevel").toString().trim();
		Neutralearthing = obj.getProperty("Neutralearthing").toString();
		DTMeater = obj.getProperty("DTMeater").toString();
		Modem = obj.getProperty("Modem").toString();
		EntryDate = obj.getProperty("EntryDate").toString();
		EntryBy = obj.getProperty("EntryBy").toString();
		VILLAGENAME = obj.getProperty("VILLAGENAME").toString();

		TransformerStatus = obj.getProperty("TransformerStatus").toString();
		DTRCODE = obj.getProperty("DTRCODE").toString();
		MANUFACTNAME = obj.getProperty("MANUFACTNAME").toString();
		YOI = obj.getProperty("YOI").toString();
		SCHEME = obj.getProperty("SCHEME").toString();
		FlagFromRegDTRPage = obj.getProperty("FlagFromRegDTRPage").toString();

		// Division, SubDivision and Section are optional. When getProperty returns null for one of
		// them, the matching field keeps its "" default instead of failing on toString.
		if (obj.getProperty("Division") != null) {
			divisionName = obj.getProperty("Division").toString();
		}

		
		if (obj.getProperty("SubDivision") != null) {
			subDivisionName = obj.getProperty("SubDivision").toString();
		}
		
		if (obj.getProperty("Section") != null) {
			sectionName = obj.getProperty("Section").toString();
		}
		
		// Prints the PSS id, DT name and DTR code to standard output once for every record built
		// from a response.
		System.out.println("************************************Download DTR details**"+PssId + "****" +  DTName + "****" + DTRCODE);

	}

	public String getPssId() {
		return PssId;
	}

	public void setPssId(String pssId) {
		PssId = pssId;
	}

	public String getPoleId() {
		return PoleId;
	}

	public void setPoleId(String poleId) {
		PoleId = poleId;
	}

	public String getFid() {
		return Fid;
	}

	public void setFid(String fid) {
		Fid = fid;
	}

	public String getDTName() {
		return DTName;
	}

	public void setDTName(String DTName) {
		this.DTName = DTName;
	}

	public String getCapacity() {
		return Capacity;
	}

	public void setCapacity(String capacity) {
		Capacity = capacity;
	}

	public String getHTFuse() {
		return HTFuse;
	}

	public void setHTFuse(String HTFuse) {
		this.HTFuse = HTFuse;
	}

	public String getLTFuse() {
		return LTFuse;
	}

	public void setLTFuse(String LTFuse) {
		this.LTFuse = LTFuse;
	}

	public String getOilLevel() {
		return OilLevel;
	}

	public void setOilLevel(String oilLevel) {
		OilLevel = oilLevel;
	}

	public String getNeutralearthing() {
		return Neutralearthing;
	}

	public void setNeutralearthing(String neutralearthing) {
		Neutralearthing = neutralearthing;
	}

	public String getDTMeater() {
		return DTMeater;
	}

	public void setDTMeater(String DTMeater) {
		this.DTMeater = DTMeater;
	}

	public String getEntryDate() {
		return EntryDate;
	}

	public void setEntryDate(String entryDate) {
		EntryDate = entryDate;
	}

	public String getEntryBy() {
		return EntryBy;
	}

	public void setEntryBy(String entryBy) {
		EntryBy = entryBy;
	}

	public String getVILLAGENAME() {
		return VILLAGENAME;
	}

	public void setVILLAGENAME(String VILLAGENAME) {
		this.VILLAGENAME = VILLAGENAME;
	}

	public String getTransformerStatus() {
		return TransformerStatus;
	}

	public void setTransformerStatus(String transformerStatus) {
		TransformerStatus = transformerStatus;
	}

	public String getDTRCODE() {
		return DTRCODE;
	}

	public void setDTRCODE(String DTRCODE) {
		this.DTRCODE = DTRCODE;
	}

	public String getMANUFACTNAME() {
		return MANUFACTNAME;
	}

	public void setMANUFACTNAME(String MANUFACTNAME) {
		this.MANUFACTNAME = MANUFACTNAME;
	}

	public String getYOI() {
		return YOI;
	}

	public void setYOI(String YOI) {
		this.YOI = YOI;
	}

	public String getSCHEME() {
		return SCHEME;
	}

	public void setSCHEME(String SCHEME) {
		this.SCHEME = SCHEME;
	}

	public String getFlagFromRegDTRPage() {
		return FlagFromRegDTRPage;
	}

	public void setFlagFromRegDTRPage(String flagFromRegDTRPage) {
		FlagFromRegDTRPage = flagFromRegDTRPage;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String FName) {
		this.FName = FName;
	}

	public String getPssName() {
		return pssName;
	}

	public void setPssName(String pssName) {
		this.pssName = pssName;
	}

	/**
	 * Always null, whatever the index, because the data lives only in the named fields above.
	 */
	@Override
	public Object getProperty(int i) {

		return null;
	}

	@Override
	public int getPropertyCount() {
		// Reports zero properties, so ksoap2 would marshal this object with no fields if it were
		// sent back through a SOAP call.
		return 0;
	}

	@Override
	public void setProperty(int i, Object o) {

	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getPolePhoto() {
		return polePhoto;
	}

	public void setPolePhoto(String polePhoto) {
		this.polePhoto = polePhoto;
	}

	public String getDivisionName() {
		return divisionName;
	}

	public void setDivisionName(String divisionName) {
		this.divisionName = divisionName;
	}

	public String getSubDivisionName() {
		return subDivisionName;
	}

	public void setSubDivisionName(String subDivisionName) {
		this.subDivisionName = subDivisionName;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

}
