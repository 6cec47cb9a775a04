/*
 * Backs an expandable list where each group is a feeder name and its children are the pole ids
 * stored for that feeder. headerList fixes the order and number of groups. childMap supplies each
 * group's children by looking up the name found at that position, so every name in headerList
 * needs a key in childMap. Row views are inflated only when convertView is null and are reused
 * otherwise. Each reused view has its text replaced with the value from getGroup or getChild.
 */
package com.selteza.app.nbpdcl.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selteza.app.nbpdcl.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Feeder names as groups, each with the pole ids downloaded for it as children.
 */
public class FeederWiseListAdapter extends BaseExpandableListAdapter {

	/**
	 * Used only to get a LayoutInflater for the two row layouts.
	 */
	private Context context;
	private ArrayList<String> headerList;
	/**
	 * A TreeMap keeps its keys sorted, but display order comes from headerList, not from this map.
	 */
	private TreeMap<String, ArrayList<String>> childMap;

	public FeederWiseListAdapter(Context context, ArrayList<String> headerList,
			TreeMap<String, ArrayList<String>> childMap) {
		this.context = context;
		this.headerList = headerList;
		this.childMap = childMap;
	}

	@Override
	public int getGroupCount() {
		return headerList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// If a header has no entry in childMap, get returns null and size() throws. An empty list
		// gives a group with no children.
		return childMap.get(headerList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return headerList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition must be below the size that getChildrenCount reported for the same group.
		return childMap.get(headerList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so the same id can refer to a different feeder after the lists
		// change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; child 0 of every feeder has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Returning false tells the list view not to keep expansion or selection tied to these
		// position-based ids when the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.feeder_header_item, null);
		}
		TextView feederName = (TextView) convertView.findViewById(R.id.feeder_parent);
		// The group text is always set, so a recycled view never shows an earlier feeder's name.
		feederName.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.feeder_child_item, null);
		}
		TextView poleId = (TextView) convertView.findViewById(R.id.dtr_child);
		poleId.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets a child click listener on the list receive clicks on pole rows.
		return true;
	}
}
