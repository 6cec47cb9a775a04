package com.selteza.app.nbpdcl.entity;

import java.util.ArrayList;

/**
 * The LT details of one pole.
 */
public class PoleDetailsLT extends ArrayList<PoleDetailLT> {

	private static final long serialVersionUID = 1L;
}
