/*
 * Backs an Android list of PoleDetail entries, showing the pole id, voltage level, feeder, DTR
 * value and either the GSS or the PSS name in each row. The voltage level decides which of the two
 * substation objects is read and which label is shown. upDateEntries swaps in the caller's list
 * and triggers a redraw, and each row is tagged with its pole id.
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

public class PDetailListAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<PoleDetail> mEntries = new ArrayList<PoleDetail>();
	
	public PDetailListAdapter(Context context){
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
		// Inflates pdetail_list_row only when no recycled row is offered; otherwise the old row's
		// views are overwritten.
		if(convertView ==null)
			
			vi = (LinearLayout) mLayoutInflater.inflate(R.layout.pdetail_list_row, null);
		
        TextView txtPID = (TextView)vi.findViewById(R.id.txtPID); 
        TextView txtVLevel = (TextView)vi.findViewById(R.id.txtVLevel); 
        TextView txtGss = (TextView)vi.findViewById(R.id.txtGss); 
        TextView txtFeeder = (TextView)vi.findViewById(R.id.txtFeeder); 
        TextView txtDtr = (TextView)vi.findViewById(R.id.txtDtr); 
        TextView txtGss_Ttl = (TextView)vi.findViewById(R.id.txtGss_Ttl); 
        
        txtPID.setText(mEntries.get(position).getPdId());
        txtVLevel.setText(mEntries.get(position).getVoltageLavel());
        // Joins the feeder name and type with " - ", so name "North" and type "Urban" show as
        // "North - Urban". getFeeder must not be null for any entry.
        txtFeeder.setText(mEntries.get(position).getFeeder().get_feederName() + " - " + mEntries.get(position).getFeeder().get_feederType());
        // The voltage is trimmed and compared without regard to case, so " 33 kv " matches and
        // shows the GSS name, while "11 KV" shows the PSS name. Entries at 33 KV need a non-null
        // getGss; all others need a non-null getPss.
        if(mEntries.get(position).getVoltageLavel().trim().equalsIgnoreCase("33 KV"))
        {
        	txtGss_Ttl.setText("Gss : ");
        	txtGss.setText(mEntries.get(position).getGss().get_gssName());
        }
        else
        {
        	txtGss_Ttl.setText("Pss : ");
        	txtGss.setText(mEntries.get(position).getPss().get_pssName());
        }
        
        // The DTR value is shown exactly as stored, with no label or conversion.
        txtDtr.setText(mEntries.get(position).getIsDtr());
        
        // The pole id stored as the tag lets click handling identify the row without going back to
        // the adapter.
        vi.setTag(mEntries.get(position).getPdId());
        
        return vi;
	}
	
	/**
	 * Takes the caller's list object as is, and notifyDataSetChanged makes the list redraw from
	 * it.
	 */
	public void upDateEntries(ArrayList<PoleDetail> entries)
	{
		this.mEntries = entries;
		notifyDataSetChanged();
	}
}
