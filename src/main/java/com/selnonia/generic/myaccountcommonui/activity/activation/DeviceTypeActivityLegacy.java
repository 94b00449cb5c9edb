package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * Choosing the kind of device to activate (phone, tablet, hotspot) in the earlier activation flow. Its own code is not part of this project: the screen opens and shows its title.
 */
public class DeviceTypeActivityLegacy extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.device_type_legacy_title));
    }
}
