/*
 * Shows the shared empty-toolbar screen with the SIM collection title. Any other behaviour comes
 * from BaseUIActivity, like the other BYOP screens.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * Entering the SIM card for a phone from another carrier. Its own code is not part of this project: the screen opens and shows its title.
 */
public class BYOPSimCollectionActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same empty-toolbar layout as the other BYOP screens; only the title string
        // differs.
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.byop_sim_collection_title));
    }
}
