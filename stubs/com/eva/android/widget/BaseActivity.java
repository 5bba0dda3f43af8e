/* Replacement for the EVA framework's base screen com.eva.android.widget.BaseActivity: a plain Activity. */
package com.eva.android.widget;

import android.app.Activity;

public class BaseActivity extends Activity {
}
