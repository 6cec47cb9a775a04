/*
 * Backs an Android list of PlantationInfo entries, filling seven text views per row from each
 * entry's fields. upDateEntries swaps in the caller's list and triggers a redraw. getView inflates
 * or reuses a row and tags it with the entry's registration number.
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

public class ListAdapter1 extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Empty until upDateEntries runs, so the list shows no rows before then.
	 */
	private ArrayList<PlantationInfo> mEntries = new ArrayList<PlantationInfo>();
	
	public ListAdapter1(Context context){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView; 
		// Reuses a recycled row when one is offered; otherwise it inflates list_row, the same
		// layout ListAdapter uses.
		if(convertView ==null)
			
			vi = (LinearLayout) mLayoutInflater.inflate(R.layout.list_row, null);
		
        // The view ids do not match the getters' meanings. PID receives the registration number,
        // txtArea the beneficiary and WorkDesc the FHName value.
        TextView WorkID = (TextView)vi.findViewById(R.id.PID); 
        TextView WorkTitle = (TextView)vi.findViewById(R.id.txtArea); 
        TextView Desc = (TextView)vi.findViewById(R.id.WorkDesc); 
        TextView txtAmount = (TextView)vi.findViewById(R.id.txtAmount); 
        TextView txtNOP = (TextView)vi.findViewById(R.id.txtNOP);
        TextView txtSpecies = (TextView)vi.findViewById(R.id.txtSpecies);
        TextView txtBlock = (TextView)vi.findViewById(R.id.txtBlock); 

        WorkID.setText(mEntries.get(position).get_RegNo());
        WorkTitle.setText(mEntries.get(position).get_Beneficiary());
        Desc.setText(mEntries.get(position).get_FHName());
        txtAmount.setText(mEntries.get(position).get_Amount());
        txtNOP.setText(mEntries.get(position).get_NOP());
        txtSpecies.setText(mEntries.get(position).get_Species());
        txtBlock.setText(mEntries.get(position).get_Block());
        
        // Tagging the row with the registration number lets code holding only the row view, such
        // as a click handler, find out which entry it shows.
        vi.setTag(mEntries.get(position).get_RegNo());
        
        return vi;
	}
	
	/**
	 * Holds the caller's list object directly, so getCount and getView read whatever that list
	 * contains at draw time.
	 */
	public void upDateEntries(ArrayList<PlantationInfo> entries)
	{
		this.mEntries = entries;
		notifyDataSetChanged();
	}
}
