/*
 * Shows the shared empty-toolbar screen titled with the device-activation string. Any other
 * behaviour comes from BaseUIActivity.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * Activating this phone once its serial number is validated. Its own code is not part of this project: the screen opens and shows its title.
 */
public class ActivateDeviceActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same empty-toolbar layout as the other BaseUIActivity screens here; only the
        // title differs.
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.activate_device_title));
    }
}
