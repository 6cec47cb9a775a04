/*
 * Shows the DTRs registered in the local database, newest first. onCreate asks Process for the
 * stored list and closes with a toast if the list is null or empty. Otherwise it opens
 * PlaceDataSQL and hands the list to RegisteredDtrListAdapter. The adapter sorts the list by entry
 * date in its constructor. Each row is built from the record's fields plus a feeder name looked up
 * through the activity's placeData.
 */
package com.selteza.app.nbpdcl.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.DownloadDtrDetail;
import com.selteza.app.nbpdcl.entity.Feeder;
import com.selteza.app.nbpdcl.entity.Pss;
import com.selteza.app.nbpdcl.util.Utiilties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RegisteredDtrListActivity extends Activity {

    com.selteza.app.nbpdcl.Process.Process process = null;
    List<DownloadDtrDetail> registeredDtrList = null;
    RegisteredDtrListAdapter registeredDtrAdapter = null;
    /**
     * getView uses this to look up feeder names, so it must be set before the adapter is attached,
     * as onCreate does.
     */
    PlaceDataSQL placeData =null;
    ListView registeredDtrListView;
    List<Pss> pssList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_dtr_list_a1);

        process = new com.selteza.app.nbpdcl.Process.Process(this);
        // Records come only from the local database and nothing is downloaded here, hence the
        // toast telling the user to download again.
        registeredDtrList = process.allRegisteredDtrsFromLocalDB();

        // Returning after finish skips the rest of onCreate, so the list view is never bound for
        // an empty result.
        if( registeredDtrList== null || registeredDtrList.size()==0){
            Toast.makeText(RegisteredDtrListActivity.this, "Could not retrieve " +
                    "Registered Dtr List. Try Downloading again.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        placeData =  new PlaceDataSQL(RegisteredDtrListActivity.this);
        registeredDtrListView = (ListView) findViewById(R.id.a1_listView);

        registeredDtrAdapter = new RegisteredDtrListAdapter(RegisteredDtrListActivity.this, registeredDtrList, process);
        registeredDtrListView.setAdapter(registeredDtrAdapter);
    }

    public class RegisteredDtrListAdapter extends ArrayAdapter<DownloadDtrDetail> {
        Context context;
        List<DownloadDtrDetail> registeredDtrList = null;
        com.selteza.app.nbpdcl.Process.Process process;


        public RegisteredDtrListAdapter(Context activityContext, List<DownloadDtrDetail> registeredDtrList,
                                        com.selteza.app.nbpdcl.Process.Process process) {
            super(activityContext, R.layout.registered_dtr_details_list_l1, registeredDtrList);
            this.context = activityContext;

            // Collections.sort below works in place on this same list, so the activity's
            // registeredDtrList is reordered too.
            this.registeredDtrList = registeredDtrList;

            this.process = process;

            // newest entry date first
            Collections.sort(registeredDtrList, new Comparator<DownloadDtrDetail>() {

                // Newest first comes from swapping the operands. If regdDTR is earlier than other,
                // other's date compareTo regdDTR's date is positive, so other is placed ahead. If
                // either date fails to parse, the pair is reported as equal and a log line is
                // written.
                @Override
                public int compare(DownloadDtrDetail regdDTR, DownloadDtrDetail other) {

                    // Both entry dates must parse with this pattern after convertToFormatJava. The
                    // service sends 24-hour times, read by HH.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date object1DTEntryDate = null;
                    Date object2DTEntryDate = null;

                    try {
                        object1DTEntryDate = sdf.parse(Utiilties.convertToFormatJava(regdDTR.getEntryDate()));
                        object2DTEntryDate = sdf.parse(Utiilties.convertToFormatJava(other.getEntryDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    if (object1DTEntryDate == null || object2DTEntryDate == null) {
                        Log.v("RegisteredListAdapter", "*****************Error while sorting DTR List************");
                        return 0;
                    } else {
                        return (object2DTEntryDate.compareTo(object1DTEntryDate));
                    }

                }
            });

        }

        /**
         * Inflates a new row for each position and fills it from the record at that position in
         * the sorted list.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            @SuppressLint("ViewHolder") View regdDtrView = LayoutInflater.from(getContext()).inflate(R.layout.registered_dtr_details_list_l1, parent, false);
            // get the views of each row in registered_dtr_details_list_l1.xml
            TextView dtrId = (TextView) regdDtrView.findViewById(R.id.l1_dtrId);
            TextView entryDate = (TextView) regdDtrView.findViewById(R.id.l1_entryDate);
            TextView pssFedDtr = (TextView) regdDtrView.findViewById(R.id.l1_pssfeddtr);
            TextView divSubSec = (TextView) regdDtrView.findViewById(R.id.l1_divsubsec);
            TextView villageName = (TextView) regdDtrView.findViewById(R.id.l1_village);


            dtrId.setText(registeredDtrList.get(position).getPoleId()
            );

            entryDate.setText(registeredDtrList.get(position).getEntryDate()
            );

            String pssName = registeredDtrList.get(position).getPssName();
            // A feeder id with no local match gives an empty feeder name, so the middle part of
            // the line is blank between the two separators.
            Feeder feeder = placeData.getFeederByFeederId(registeredDtrList.get(position).getFid());
            String feederName = feeder==null?"":feeder.get_feederName();
            String dtrName = registeredDtrList.get(position).getDTName();

            pssFedDtr.setText(pssName + " - " + feederName + " - " + dtrName);

            String divName = registeredDtrList.get(position).getDivisionName();
            String subDivName = registeredDtrList.get(position).getSubDivisionName();
            String secName = registeredDtrList.get(position).getSectionName();

            divSubSec.setText(divName + " - " + subDivName + " - "+ secName );

            villageName.setText(registeredDtrList.get(position).getVILLAGENAME()
            );
            return regdDtrView;
        }
    }

}
