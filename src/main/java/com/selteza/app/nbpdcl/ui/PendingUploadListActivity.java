package com.selteza.app.nbpdcl.ui;

import android.app.Activity;

public class PendingUploadListActivity extends Activity {
}
