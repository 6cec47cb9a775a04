package com.selteza.app.nbpdcl.entity;

import java.util.ArrayList;

/**
 * The HT details of one pole.
 */
public class PoleDetails extends ArrayList<PoleDetail> {

	private static final long serialVersionUID = 1L;
}
