/*
 * Shows the shared empty-toolbar screen titled with the eSIM options string. Any other behaviour
 * comes from BaseUIActivity, as with the other BYOP screens.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * Choosing an eSIM or a physical SIM for a phone from another carrier. Its own code is not part of this project: the screen opens and shows its title.
 */
public class BYOPESimOptionsActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same empty-toolbar layout as the other BYOP screens; only the title string
        // differs.
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.byop_esim_options_title));
    }
}
