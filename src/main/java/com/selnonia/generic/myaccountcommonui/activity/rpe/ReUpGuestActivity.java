/*
 * Opens the guest airtime screen on the shared empty toolbar layout with the reup_guest_title
 * string as its title; it reads no extras and sets no result.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * Adding airtime without signing in. Its own code is not part of this project: the screen opens
 * and shows its title.
 */
public class ReUpGuestActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.reup_guest_title));
    }
}
