/*
 * Saves and reloads two groups of values in the app's default SharedPreferences: the signed-in
 * user's profile, and the spinner values of the last saved pole together with its first detail.
 * Each setter writes its fields under fixed keys in one editor and commits them. The matching
 * getter reads the same keys back into a new entity, so the key strings must stay identical
 * between each pair. Unsaved user strings come back as "" and PendingWorks as 0, while unsaved
 * pole fields come back as "0".
 */
package com.selteza.app.nbpdcl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selteza.app.nbpdcl.entity.Pole;
import com.selteza.app.nbpdcl.entity.PoleDetail;
import com.selteza.app.nbpdcl.entity.UserInfo;

/**
 * The signed-in user and the last pole's spinner positions, kept in the default
 * SharedPreferences.
 */
public class CommonPref {

	/**
	 * All seven user fields go into one editor, so they are committed together rather than key by
	 * key.
	 */
	public static void setUserDetails(Context context, UserInfo userInfo) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("UserId", userInfo.get_UserID());
		editor.putString("UserName", userInfo.get_UserName());
		editor.putString("Designation", userInfo.get_Designation());
		editor.putInt("PendingWorks", userInfo.get_PendingWorks());
		editor.putString("DivisionCode", userInfo.get_DivisionCode());
		editor.putString("Role", userInfo.get_Role());
		editor.putString("RangeId", userInfo.get_RangeId());
		// commit() writes synchronously, so a getUserDetails call straight after this one already
		// sees the new values.
		editor.commit();
	}

	/**
	 * Always returns a new UserInfo, never null. Before any setUserDetails, every string field is
	 * "" and PendingWorks is 0.
	 */
	public static UserInfo getUserDetails(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		UserInfo userInfo = new UserInfo();
		userInfo.set_UserID(prefs.getString("UserId", ""));
		userInfo.set_UserName(prefs.getString("UserName", ""));
		userInfo.set_Designation(prefs.getString("Designation", ""));
		userInfo.set_PendingWorks(prefs.getInt("PendingWorks", 0));
		userInfo.set_DivisionCode(prefs.getString("DivisionCode", ""));
		userInfo.set_Role(prefs.getString("Role", ""));
		userInfo.set_RangeId(prefs.getString("RangeId", ""));
		return userInfo;
	}

	/**
	 * Keeps the spinner positions PoleRegActivity put in the pole and in its first detail.
	 */
	public static void setPoleDetails(Context context, Pole pole) {
		// The pole must hold at least one detail. Only the first detail's values are stored, and
		// any later details are dropped.
		PoleDetail poleDetail = pole.getPoleDetails().get(0);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("PoleType", pole.getPoleType());
		editor.putString("Nol", pole.getNol());
		editor.putString("Stay", pole.getStay());
		editor.putString("DpPole", pole.getDpPole());
		editor.putString("Earting", pole.getEarting());
		editor.putString("LightingArrestor", pole.getLightingArrestor());
		editor.putString("VoltageLavel", poleDetail.getVoltageLavel());
		editor.putString("CondutoType", poleDetail.getCondutoType());
		editor.putString("AvSwitch", poleDetail.getAvSwitch());
		editor.putString("NoIn", poleDetail.getNoIn());
		editor.putString("NoOut", poleDetail.getNoOut());
		editor.putString("IsDtr", poleDetail.getIsDtr());
		editor.commit();
	}

	/**
	 * A pole holding one detail; every position is "0" until a pole has been saved.
	 */
	public static Pole getPoleDetails(Context context) {
		// The "0" defaults fill every field on a first run, before setPoleDetails has ever been
		// called.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Pole pole = new Pole();
		pole.setPoleType(prefs.getString("PoleType", "0"));
		pole.setNol(prefs.getString("Nol", "0"));
		pole.setStay(prefs.getString("Stay", "0"));
		pole.setDpPole(prefs.getString("DpPole", "0"));
		pole.setEarting(prefs.getString("Earting", "0"));
		pole.setLightingArrestor(prefs.getString("LightingArrestor", "0"));
		PoleDetail poleDetail = new PoleDetail();
		poleDetail.setVoltageLavel(prefs.getString("VoltageLavel", "0"));
		poleDetail.setCondutoType(prefs.getString("CondutoType", "0"));
		poleDetail.setAvSwitch(prefs.getString("AvSwitch", "0"));
		poleDetail.setNoIn(prefs.getString("NoIn", "0"));
		poleDetail.setNoOut(prefs.getString("NoOut", "0"));
		poleDetail.setIsDtr(prefs.getString("IsDtr", "0"));
		// Adds the rebuilt detail to the pole's own detail list, matching setPoleDetails, which
		// keeps only the first detail.
		pole.getPoleDetails().add(poleDetail);
		return pole;
	}
}
