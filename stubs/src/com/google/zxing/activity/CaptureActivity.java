/*
 * Stand-in for the zxing scanner module's CaptureActivity, a camera scanner that is not to be had
 * here: a plain screen that scans nothing and so returns no result.
 */
package com.google.zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
