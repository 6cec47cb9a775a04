/*
 * Reads every pending upload from the local database, joining each one to DTRDETAIL for its name
 * and scheme. It builds WorkInfo rows for ListAdapter, and the cursor and database are closed
 * before the list is shown. Tapping a row that has a name reopens the home screen in edit mode for
 * that PID.
 */
package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.ListAdapter;
import com.selteza.app.nbpdcl.entity.WorkInfo;

import java.util.ArrayList;

/**
 * Lists the pending uploads; a pending DTR opens its form in edit mode on the home screen.
 */
public class PendingUploadListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_work);

        PlaceDataSQL placeData = new PlaceDataSQL(this);
        // Opened only for this one query and closed once the rows are copied.
        SQLiteDatabase db = placeData.getReadableDatabase();
        // DTRs take their name and scheme from DTRDETAIL; poles have neither.
        Cursor cur = db.rawQuery("SELECT PendingUpload.PID, DTRNAME, IFNULL(SCHEME, 'NA') FROM PendingUpload LEFT JOIN DTRDETAIL ON PendingUpload.PID = DTRDETAIL.PID", null);
        // Final so the click listener can look up the tapped row by position.
        final ArrayList<WorkInfo> workList = new ArrayList<WorkInfo>();
        while (cur.moveToNext()) {
            WorkInfo wi = new WorkInfo();
            wi.set_WorkID(cur.getString(0));
            // DTRNAME is not wrapped in IFNULL, so a row without a DTRDETAIL match gets a null
            // name while its scheme becomes "NA".
            wi.set_WorkName(cur.getString(1));
            wi.set_Scheme(cur.getString(2));
            workList.add(wi);
        }
        // The rows are already copied into workList, so closing now does not empty the list.
        cur.close();
        db.close();

        ListAdapter adapter = new ListAdapter(this);
        adapter.upDateEntries(workList);

        ListView list = (ListView) findViewById(android.R.id.list);
        // The empty view appears when the query returned no rows.
        list.setEmptyView(findViewById(R.id.empty_list_view));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkInfo work = workList.get(position);
                // Rows with a null name do nothing on click.
                if (work.get_WorkName() != null) {
                    Intent iEdit = new Intent(getApplicationContext(), UserHomeActivity.class);
                    // isEdit, PID and Pname together tell UserHomeActivity which DTR form to
                    // reopen for editing.
                    iEdit.putExtra("isEdit", true);
                    iEdit.putExtra("PID", work.get_WorkID());
                    iEdit.putExtra("Pname", work.get_WorkName());
                    startActivity(iEdit);
                }
            }
        });
    }
}
