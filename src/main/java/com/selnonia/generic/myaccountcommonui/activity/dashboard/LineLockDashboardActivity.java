/*
 * Shows the shared empty-toolbar layout titled with the menu_item_line_lock string; nothing else
 * is set up.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * The line lock dashboard (locking a line against changes). Its own code is not part of this
 * project: the screen opens and shows its title.
 */
public class LineLockDashboardActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        // The title reuses the menu_item_line_lock string instead of a dedicated title string, so
        // changing that text changes this toolbar too.
        setActionBarToolBar(getString(R.string.menu_item_line_lock));
    }
}
