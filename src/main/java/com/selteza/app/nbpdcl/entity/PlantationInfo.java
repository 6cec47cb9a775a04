/*
 * Holds one range record as plain string fields filled through setters, with no parsing or checks.
 * Counts and amounts are kept as text, so any arithmetic needs parsing by the caller. The species
 * list is the only field that starts non-null.
 */
package com.selteza.app.nbpdcl.entity;

import java.util.ArrayList;

/**
 * One record of a range as kept in the IAYREG table and listed by ListAdapter1.
 */
public class PlantationInfo {

	/**
	 * Every text field starts as null, not "", until its setter runs.
	 */
	private String _RegNo;
	private String _Beneficiary;
	private String _FHName;
	private String _RangeCode;
	/**
	 * Stored as text exactly as given; nothing here confirms it is a number.
	 */
	private String _Amount;
	private String _NOP;
	private String _Species;
	private String _Block;
	private String _NOS;
	private String _Village;
	/**
	 * Kept apart from _Village, so setting one leaves the other unchanged.
	 */
	private String _VillageName;
	private String _PlotNo;
	private String _ThanaNo;
	/**
	 * Created once per object and never replaced. getSpeciesList hands out this same list, so
	 * callers add species by changing it in place.
	 */
	private ArrayList<String> speciesList = new ArrayList<String>();

	public String get_RegNo() {
		return _RegNo;
	}

	public void set_RegNo(String _RegNo) {
		this._RegNo = _RegNo;
	}

	public String get_Beneficiary() {
		return _Beneficiary;
	}

	public void set_Beneficiary(String _Beneficiary) {
		this._Beneficiary = _Beneficiary;
	}

	public String get_FHName() {
		return _FHName;
	}

	public void set_FHName(String _FHName) {
		this._FHName = _FHName;
	}

	public String get_RangeCode() {
		return _RangeCode;
	}

	public void set_RangeCode(String _RangeCode) {
		this._RangeCode = _RangeCode;
	}

	public String get_Amount() {
		return _Amount;
	}

	public void set_Amount(String _Amount) {
		this._Amount = _Amount;
	}

	public String get_NOP() {
		return _NOP;
	}

	public void set_NOP(String _NOP) {
		this._NOP = _NOP;
	}

	public String get_Species() {
		return _Species;
	}

	public void set_Species(String _Species) {
		this._Species = _Species;
	}

	public String get_Block() {
		return _Block;
	}

	public void set_Block(String _Block) {
		this._Block = _Block;
	}

	public String get_NOS() {
		return _NOS;
	}

	public void set_NOS(String _NOS) {
		this._NOS = _NOS;
	}

	public void set_Village(String _Village) {
		this._Village = _Village;
	}

	public String get_VillageName() {
		return _VillageName;
	}

	public void set_VillageName(String _VillageName) {
		this._VillageName = _VillageName;
	}

	public void set_PlotNo(String _PlotNo) {
		this._PlotNo = _PlotNo;
	}

	public String get_ThanaNo() {
		return _ThanaNo;
	}

	public void set_ThanaNo(String _ThanaNo) {
		this._ThanaNo = _ThanaNo;
	}

	public ArrayList<String> getSpeciesList() {
		return speciesList;
	}
}
