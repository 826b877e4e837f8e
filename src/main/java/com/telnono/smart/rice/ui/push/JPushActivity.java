/*
 * Sets an empty LinearLayout as its content and then finishes itself within onCreate, so launching
 * it opens nothing the user can use and the activity closes at once.
 */
package com.telnono.smart.rice.ui.push;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class JPushActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new LinearLayout(this));
        closeActivity();
    }

    public final void closeActivity() {
        this.finish();
    }
}
