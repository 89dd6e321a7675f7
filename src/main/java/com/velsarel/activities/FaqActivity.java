/*
 * Bare activity with no layout or behaviour of its own.
 */
package com.velsarel.activities;

import android.app.Activity;

public class FaqActivity extends Activity {
}
