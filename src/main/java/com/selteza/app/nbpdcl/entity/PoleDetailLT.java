/*
 * Holds one LT line on a pole. It reuses every field of PoleDetail and adds its own line fields
 * plus where the pole stands: state, city, authority, street, and height and class. voltageLabel,
 * conductorType and abSwitch are separate fields from the inherited voltageLavel, condutoType and
 * avSwitch. Setting one of a pair never changes the other, so a reader must use the same accessors
 * the writer used.
 */
package com.selteza.app.nbpdcl.entity;

/**
 * One LT line on a pole: its PSS, feeder, line details, where the pole stands and the
 * transformer, if any.
 */
public class PoleDetailLT extends PoleDetail {

	/**
	 * Separate from the inherited voltageLavel; each has its own getter and setter.
	 */
	private String voltageLabel;
	private String conductorType;
	private String abSwitch;
	private String state;
	private String city;
	private String authority;
	private String streetIdName;
	/**
	 * Height and class are stored as text exactly as given.
	 */
	private String poleHeight;
	private String poleClass;
	private String subClass;

	public PoleDetailLT() {
	}

	public PoleDetailLT(String pdId) {
		// Passes the id to PoleDetail, so getPdId works the same for HT and LT entries.
		super(pdId);
	}

	public String getVoltageLabel() {
		return voltageLabel;
	}

	public void setVoltageLabel(String voltageLabel) {
		this.voltageLabel = voltageLabel;
	}

	public String getConductorType() {
		return conductorType;
	}

	public void setConductorType(String conductorType) {
		this.conductorType = conductorType;
	}

	public String getAbSwitch() {
		return abSwitch;
	}

	public void setAbSwitch(String abSwitch) {
		this.abSwitch = abSwitch;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getStreetIdName() {
		return streetIdName;
	}

	public void setStreetIdName(String streetIdName) {
		this.streetIdName = streetIdName;
	}

	public String getPoleHeight() {
		return poleHeight;
	}

	public void setPoleHeight(String poleHeight) {
		this.poleHeight = poleHeight;
	}

	public String getPoleClass() {
		return poleClass;
	}

	public void setPoleClass(String poleClass) {
		this.poleClass = poleClass;
	}

	public String getSubClass() {
		return subClass;
	}

	public void setSubClass(String subClass) {
		this.subClass = subClass;
	}

}
