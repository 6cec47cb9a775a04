package com.selteza.app.nbpdcl.ui;

import android.app.Activity;

public class PoleListActivity extends Activity {
}
