/*
 * Holds one financial year: its id, its label and whether it is the current one. There are plain
 * getters and setters with no checks.
 */
package com.selteza.app.nbpdcl.entity;

/**
 * A financial year as kept in the FYEAR table.
 */
public class Fyear {

	private String fyId;
	private String fy;
	/**
	 * Defaults to false until setCurrent is called.
	 */
	private boolean current;

	public String getFyId() {
		return fyId;
	}

	public void setFyId(String fyId) {
		this.fyId = fyId;
	}

	public String getFy() {
		return fy;
	}

	public void setFy(String fy) {
		this.fy = fy;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}
}
