package com.selteza.app.nbpdcl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.entity.ListAdapter1;
import com.selteza.app.nbpdcl.util.CommonPref;

/**
 * Lists the records of the range passed in as "RangeCode", else of the user's range; a record
 * opens its GPS points.
 */
public class PoleListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_work);

        ((TextView) findViewById(R.id.tv_lstTtl)).setText(getIntent().getStringExtra("RangeName"));

        // Pending List passes no range: it lists the user's own, the range that Next passes.
        String rangeCode = getIntent().getStringExtra("RangeCode");
        if (rangeCode == null) {
            rangeCode = CommonPref.getUserDetails(this).get_RangeId();
        }
        ListAdapter1 adapter = new ListAdapter1(this);
        adapter.upDateEntries(new PlaceDataSQL(this).getPlantation(rangeCode));

        ListView list = (ListView) findViewById(android.R.id.list);
        list.setEmptyView(findViewById(R.id.empty_list_view));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListAdapter1 tags each row with its RegNo.
                Intent iGpsPoint = new Intent(getApplicationContext(), GpsPointActivity.class);
                iGpsPoint.putExtra("KEY_PID", (String) view.getTag());
                startActivity(iGpsPoint);
            }
        });
    }
}
