package com.quanetix.ding.activity;

import android.app.Activity;

/**
 * Base of the tab pages (IndexActivity, MineAcitivity, AddActivity).
 */
public class BaseActivity extends Activity {
}
