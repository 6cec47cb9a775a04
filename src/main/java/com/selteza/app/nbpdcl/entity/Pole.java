/*
 * Holds one pole's common details, location, four photo slots with their dates, and two detail
 * lists. The HT list holds PoleDetail entries and the LT list holds PoleDetailLT entries. Every
 * value is a String set through plain setters, with no parsing or checks. Each new Pole owns its
 * own empty pair of lists, so callers can add details at once. The setters can swap in another
 * list or null.
 */
package com.selteza.app.nbpdcl.entity;

/**
 * One pole with its common details, photos and the HT (poleDetails) or LT (poleDetailsLT) details
 * on it. Both lists start empty.
 */
public class Pole {

	/**
	 * Only the one-argument constructor sets this; the no-argument one leaves it null.
	 */
	private String poleId;
	private String poleType;
	private String nol;
	private String stay;
	private String earting;
	private String dpPole;
	private String lightingArrestor;
	private String createdBy;
	private String remarks;
	/**
	 * Latitude and longitude are kept as text. Parsing them into numbers is left to the caller.
	 */
	private String latitude;
	private String longitude;
	private String ENTRY_DATE;
	/**
	 * The four photo fields pair by number with photoDate1 to photoDate4.
	 */
	private String photo1;
	private String photo2;
	private String photo3;
	private String photo4;
	private String photoDate1;
	private String photoDate2;
	private String photoDate3;
	private String photoDate4;
	/**
	 * Each instance gets a fresh list, so two poles never share HT details unless a caller passes
	 * the same list to both setters.
	 */
	private PoleDetails poleDetails = new PoleDetails();
	/**
	 * Starts empty, like the HT list. A pole can carry entries in both lists at once.
	 */
	private PoleDetailsLT poleDetailsLT = new PoleDetailsLT();

	public Pole() {
	}

	/**
	 * Sets only the id. Every other text field stays null and both lists stay empty.
	 */
	public Pole(String poleId) {
		this.poleId = poleId;
	}

	public String getPoleId() {
		return poleId;
	}

	public void setPoleId(String poleId) {
		this.poleId = poleId;
	}

	public String getPoleType() {
		return poleType;
	}

	public void setPoleType(String poleType) {
		this.poleType = poleType;
	}

	public String getNol() {
		return nol;
	}

	public void setNol(String nol) {
		this.nol = nol;
	}

	public String getStay() {
		return stay;
	}

	public void setStay(String stay) {
		this.stay = stay;
	}

	public String getEarting() {
		return earting;
	}

	public void setEarting(String earting) {
		this.earting = earting;
	}

	public String getDpPole() {
		return dpPole;
	}

	public void setDpPole(String dpPole) {
		this.dpPole = dpPole;
	}

	public String getLightingArrestor() {
		return lightingArrestor;
	}

	public void setLightingArrestor(String lightingArrestor) {
		this.lightingArrestor = lightingArrestor;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getENTRY_DATE() {
		return ENTRY_DATE;
	}

	public void setENTRY_DATE(String ENTRY_DATE) {
		this.ENTRY_DATE = ENTRY_DATE;
	}

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	public String getPhoto4() {
		return photo4;
	}

	public void setPhoto4(String photo4) {
		this.photo4 = photo4;
	}

	public String getPhotoDate1() {
		return photoDate1;
	}

	public void setPhotoDate1(String photoDate1) {
		this.photoDate1 = photoDate1;
	}

	public void setPhotoDate2(String photoDate2) {
		this.photoDate2 = photoDate2;
	}

	public void setPhotoDate3(String photoDate3) {
		this.photoDate3 = photoDate3;
	}

	public void setPhotoDate4(String photoDate4) {
		this.photoDate4 = photoDate4;
	}

	public PoleDetails getPoleDetails() {
		return poleDetails;
	}

	public void setPoleDetails(PoleDetails poleDetails) {
		// Replaces the whole list rather than copying into it. Passing null leaves getPoleDetails
		// returning null.
		this.poleDetails = poleDetails;
	}

	public PoleDetailsLT getPoleDetailsLT() {
		return poleDetailsLT;
	}

	public void setPoleDetailsLT(PoleDetailsLT poleDetailsLT) {
		this.poleDetailsLT = poleDetailsLT;
	}
}
