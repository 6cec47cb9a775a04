/*
 * Holds one HT line on a pole. It keeps the line's own text fields, the id of the pole it belongs
 * to, and references to its Gss, Pss, Feeder and DTransformr objects. All fields start null and
 * are set only through the setters, so a caller must check the object references before use.
 */
package com.selteza.app.nbpdcl.entity;

/**
 * One HT line on a pole: its GSS or PSS, feeder, line details and the transformer, if any.
 */
public class PoleDetail {

	private String pdId;
	/**
	 * Repeats the owning pole's id. Nothing here keeps it equal to the id of the Pole that holds
	 * this entry.
	 */
	private String poleId;
	private String voltageLavel;
	private String condutoType;
	private String avSwitch;
	private String noIn;
	private String noOut;
	/**
	 * A text flag, not a boolean. The value that marks a transformer is decided by the code that
	 * sets it.
	 */
	private String isDtr;
	private Gss gss;
	private Pss pss;
	private Feeder feeder;
	private DTransformr dTransformer;

	public PoleDetail() {
	}

	/**
	 * Sets only pdId. PoleDetailLT passes its own id through here.
	 */
	public PoleDetail(String pdId) {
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

	public String getVoltageLavel() {
		return voltageLavel;
	}

	public void setVoltageLavel(String voltageLavel) {
		this.voltageLavel = voltageLavel;
	}

	public String getCondutoType() {
		return condutoType;
	}

	public void setCondutoType(String condutoType) {
		this.condutoType = condutoType;
	}

	public String getAvSwitch() {
		return avSwitch;
	}

	public void setAvSwitch(String avSwitch) {
		this.avSwitch = avSwitch;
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
