/*
 * Hosts the legacy device-type step and provides the navigation methods its list calls.
 * termsandConditionsUrl opens the terms page in a web view with its own action bar. Each redirect
 * builds a fresh ActivationRequestDataHolder holding only the identifiers it is given, names this
 * screen as Calling_Activity and passes the holder under DATA_HOLDER to the next activation
 * screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

/**
 * Choosing the kind of device to activate (phone, tablet, hotspot) in the earlier activation flow. Its own
 * code is not part of this project: the screen opens and shows its title; the steps its device type list
 * (DeviceTypeActivityExpandableAdapter) goes on to are here.
 */
public class DeviceTypeActivityLegacy extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.device_type_legacy_title));
    }

    /** The terms and conditions page. */
    public void termsandConditionsUrl() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Title", getString(R.string.terms_conditions));
        // The link is read from CommonUIGlobalValues at the moment of the tap, so it reflects
        // whatever configuration is loaded then.
        intent.putExtra("web view url", CommonUIGlobalValues.getTermsAndConditionsLink());
        intent.putExtra("WEBVIEW_ACTIONBAR", true);
        startActivity(intent);
    }

    /** Bringing a phone from another carrier: the carrier it comes from is asked next. */
    public void redirectToBYOPServiceProviderActivity(String serialNumber) {
        // A new holder is made on every call, so nothing from an earlier attempt on this screen
        // carries over; only the serial number is set here.
        ActivationRequestDataHolder holder = new ActivationRequestDataHolder();
        holder.setActivationElectronicSerialNumber(serialNumber);
        Intent intent = new Intent(this, ByopSelectServiceProviderActivity.class);
        intent.putExtra("Calling_Activity", "DeviceTypeActivityLegacy");
        intent.putExtra("DATA_HOLDER", holder);
        startActivity(intent);
    }

    /** A device of this carrier, by its serial number or its SIM card. */
    public void redirectToActivateDeviceActivity(String esn, String sim) {
        ActivationRequestDataHolder holder = new ActivationRequestDataHolder();
        holder.setActivationElectronicSerialNumber(esn);
        // Both values are stored as received with no check, so the receiving screen gets whichever
        // of the two the caller supplied, null or empty included.
        holder.setActivationSimCardSerialNumber(sim);
        Intent intent = new Intent(this, ActivateDeviceActivity.class);
        intent.putExtra("Calling_Activity", "DeviceTypeActivityLegacy");
        intent.putExtra("DATA_HOLDER", holder);
        startActivity(intent);
    }
}
