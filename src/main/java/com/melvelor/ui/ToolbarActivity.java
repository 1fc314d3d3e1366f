/*
 * Gives screens one call that inflates their layout and installs the toolbar it holds.
 */
package com.melvelor.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen that brings its own Toolbar and uses it as the action bar, with the home button shown.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    protected void initLayout(int layoutId, int toolbarId) {
        // The layout must be set first, or findViewById cannot find the toolbar; the toolbar must
        // be installed before getSupportActionBar is used.
        setContentView(layoutId);
        setSupportActionBar(findViewById(toolbarId));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
