package com.selteza.app.nbpdcl.entity;

/**
 * One LT line on a pole: its PSS, feeder, line details, where the pole stands and the
 * transformer, if any.
 */
public class PoleDetailLT {

	private String pdId;
	private String poleId;
	private String voltageLabel;
	private String conductorType;
	private String abSwitch;
	private String noIn;
	private String noOut;
	private String isDtr;
	private String state;
	private String city;
	private String authority;
	private String streetIdName;
	private String poleHeight;
	private String poleClass;
	private String subClass;
	private Gss gss;
	private Pss pss;
	private Feeder feeder;
	private DTransformr dTransformer;

	public PoleDetailLT() {
	}

	public PoleDetailLT(String pdId) {
		this.pdId = pdId;
	}

	public String getPdId() {
		return pdId;
	}

	public void setPdId(String pdId) {
		this.pdId = pdId;
	}

	public String getPoleId() {
		return poleId;
	}

	public void setPoleId(String poleId) {
		this.poleId = poleId;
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

	public String getNoIn() {
		return noIn;
	}

	public void setNoIn(String noIn) {
		this.noIn = noIn;
	}

	public String getNoOut() {
		return noOut;
	}

	public void setNoOut(String noOut) {
		this.noOut = noOut;
	}

	public String getIsDtr() {
		return isDtr;
	}

	public void setIsDtr(String isDtr) {
		this.isDtr = isDtr;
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

	public Gss getGss() {
		return gss;
	}

	public void setGss(Gss gss) {
		this.gss = gss;
	}

	public Pss getPss() {
		return pss;
	}

	public void setPss(Pss pss) {
		this.pss = pss;
	}

	public Feeder getFeeder() {
		return feeder;
	}

	public void setFeeder(Feeder feeder) {
		this.feeder = feeder;
	}

	public DTransformr getdTransformer() {
		return dTransformer;
	}

	public void setdTransformer(DTransformr dTransformer) {
		this.dTransformer = dTransformer;
	}
}
