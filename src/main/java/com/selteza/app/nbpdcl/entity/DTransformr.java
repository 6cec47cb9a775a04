/*
 * Holds one distribution transformer's record as nineteen string fields, each read and written
 * through its own getter and setter. The class implements ksoap2's KvmSerializable, but all four
 * interface methods are empty. They report zero properties and return null for any index, so none
 * of the stored values are reachable through the indexed property interface.
 */
package com.selteza.app.nbpdcl.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DTransformr implements KvmSerializable 
{
    /**
     * None of these fields has an initializer, so each getter returns null until its setter has
     * been called, and nothing in this class fills them.
     */
    private String id;
    private String name;
    private String htFuse;
    private String ltFuse;
    private String oilLevel;
    private String capacity;
    private String remarks;
    private String neutral;
    private String status;
    private String dtMeter;

    private String villName;
    private String transformerStatus;
    private String dtrCode;
    private String manufactName;
    private String yearOfInstallation;
    private String scheme;
    private String flagFromRegDtrPage;
    private String dtAreaType;
    private String dtType;
	public void setStatus(String status) {
		this.status = status;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHtFuse() {
		return htFuse;
	}
	public void setHtFuse(String htFuse) {
		this.htFuse = htFuse;
	}
	public String getLtFuse() {
		return ltFuse;
	}
	public void setLtFuse(String ltFuse) {
		this.ltFuse = ltFuse;
	}
	public String getOilLevel() {
		return oilLevel;
	}
	public void setOilLevel(String oilLevel) {
		this.oilLevel = oilLevel;
	}
	public String getCapacity() {
		return capacity;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getNeutral() {
		return neutral;
	}
	public void setNeutral(String neutral) {
		this.neutral = neutral;
	}
	public String getStatus() {
		return status;
	}
	public String getDtMeter() {
		return dtMeter;
	}
	public void setDtMeter(String dtMeter) {
		this.dtMeter = dtMeter;
	}
	public String getVillName() {
		return villName;
	}
	public void setVillName(String villName) {
		this.villName = villName;
	}
	public String getTransformerStatus() {
		return transformerStatus;
	}
	public void setTransformerStatus(String transformerStatus) {
		this.transformerStatus = transformerStatus;
	}
	public String getDtrCode() {
		return dtrCode;
	}
	public void setDtrCode(String dtrCode) {
		this.dtrCode = dtrCode;
	}
	public String getManufactName() {
		return manufactName;
	}
	public void setManufactName(String manufactName) {
		this.manufactName = manufactName;
	}
	public String getYearOfInstallation() {
		return yearOfInstallation;
	}
	public void setYearOfInstallation(String yearOfInstallation) {
		this.yearOfInstallation = yearOfInstallation;
	}
	public String getScheme() {
		return scheme;
	}
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
	public String getFlagFromRegDtrPage() {
		return flagFromRegDtrPage;
	}
	public void setFlagFromRegDtrPage(String flagFromRegDtrPage) {
		this.flagFromRegDtrPage = flagFromRegDtrPage;
	}
	public String getDtAreaType() {
		return dtAreaType;
	}
	public void setDtAreaType(String dtAreaType) {
		this.dtAreaType = dtAreaType;
	}
	public String getDtType() {
		return dtType;
	}
	public void setDtType(String dtType) {
		this.dtType = dtType;
	}

	/**
	 * Returns null for every index, including indexes that would match a field here.
	 */
	@Override
    public Object getProperty(int arg0) {
               return null;
    }

    /**
     * A count of 0 means any code that loops over properties by index, as ksoap2 marshalling does
     * with this interface, sees an object with nothing to read or write.
     */
    @Override
    public int getPropertyCount() {
           return 0;
    }

    /**
     * Discards both the index and the value, so values passed in this way are lost and only the
     * named setters change state.
     */
    @Override
    public void setProperty(int arg0, Object arg1) {

    }

    /**
     * Leaves the passed PropertyInfo and Hashtable untouched, so callers get back whatever name
     * and type they put in.
     */
    @Override
    public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {

    }
}
