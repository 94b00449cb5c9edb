/*
 * Shows the shared empty-toolbar screen with the active-device disclaimer title. Any other
 * behaviour comes from BaseUIActivity, as with the other BYOP screens here.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * What happens to a phone that is still active with another carrier. Its own code is not part of this project: the screen opens and shows its title.
 */
public class BYOPActiveDeviceDisclaimerActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same empty-toolbar layout as the other screens in this package; only the title
        // string changes.
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.byop_active_device_disclaimer_title));
    }
}
