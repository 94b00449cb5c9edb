/*
 * Opens a title-only screen: the shared empty-toolbar layout headed by sim_options_title.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * What to do when the SIM card does not fit the phone. Its own code is not part of this project: the screen opens and shows its title.
 */
public class SimOptionsActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        // The title string is looked up again whenever onCreate runs, including after a
        // configuration change.
        setActionBarToolBar(getString(R.string.sim_options_title));
    }
}
