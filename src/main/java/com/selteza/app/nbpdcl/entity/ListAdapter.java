/*
 * Backs an Android list of WorkInfo entries, showing each entry's id, name and scheme in a
 * list_row view. The caller hands over a whole list through upDateEntries, which swaps it in and
 * tells attached views to redraw. getView then reads the entry at each position.
 */
package com.selteza.app.nbpdcl.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selteza.app.nbpdcl.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Starts empty, so getCount is 0 and nothing is drawn until upDateEntries is called.
	 */
	private ArrayList<WorkInfo> mEntries = new ArrayList<WorkInfo>();
	
	public ListAdapter(Context context){
		mContext = context;
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change whenever the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView is reused as is, and a new row is inflated only when none is
		// offered.
		View vi = convertView; 
		// list_row is shared with ListAdapter1, whose root is a LinearLayout.
		if(convertView ==null)
			
			vi = (LinearLayout) mLayoutInflater.inflate(R.layout.list_row, null);
		
        TextView WorkID = (TextView)vi.findViewById(R.id.WorkID); 
        TextView WorkTitle = (TextView)vi.findViewById(R.id.WorkTitle); 
        TextView Desc = (TextView)vi.findViewById(R.id.WorkDesc); 

        WorkID.setText(mEntries.get(position).get_WorkID());
        WorkTitle.setText(mEntries.get(position).get_WorkName());
        // Only the scheme gets a label; for a scheme value "A" the row shows "Scheme : A".
        Desc.setText("Scheme : " + mEntries.get(position).get_Scheme());
        
        return vi;
	}
	
	/**
	 * Keeps the caller's list object itself rather than a copy. It must not be null, since
	 * getCount calls size on it.
	 */
	public void upDateEntries(ArrayList<WorkInfo> entries)
	{
		this.mEntries = entries;
		notifyDataSetChanged();
	}
}
