/*
 * Displays the shared empty-toolbar layout with the external_port_requirements_title string on its
 * toolbar, and takes no input.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * What is needed to bring a number from another carrier. Its own code is not part of this project: the screen opens and shows its title.
 */
public class ExternalPortRequirementsActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the other title-only screens, so a change to
        // activity_empty_toolbar affects all of them.
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.external_port_requirements_title));
    }
}
