package com.quanetix.ding.activity;

import android.app.Activity;

/**
 * Base of the four tab pages.
 */
public class BaseActivity extends Activity {
}
