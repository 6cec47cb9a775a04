package com.selteza.app.nbpdcl.ui;

import android.app.Activity;

public class CameraActivity extends Activity {
}
