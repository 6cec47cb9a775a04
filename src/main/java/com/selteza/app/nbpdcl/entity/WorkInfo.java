/*
 * Holds one work row of id, name and scheme, set through plain setters.
 */
package com.selteza.app.nbpdcl.entity;

/**
 * One work row as ListAdapter shows it.
 */
public class WorkInfo {

	private String _WorkID;
	/**
	 * Null for a pending upload with no matching DTRDETAIL row. PendingUploadListActivity ignores
	 * clicks on such rows.
	 */
	private String _WorkName;
	/**
	 * Filled with "NA" by the pending query when the scheme is null.
	 */
	private String _Scheme;

	public String get_WorkID() {
		return _WorkID;
	}

	public void set_WorkID(String _WorkID) {
		this._WorkID = _WorkID;
	}

	public String get_WorkName() {
		return _WorkName;
	}

	public void set_WorkName(String _WorkName) {
		this._WorkName = _WorkName;
	}

	public String get_Scheme() {
		return _Scheme;
	}

	public void set_Scheme(String _Scheme) {
		this._Scheme = _Scheme;
	}
}
