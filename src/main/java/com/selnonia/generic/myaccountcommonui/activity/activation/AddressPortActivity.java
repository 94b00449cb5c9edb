/*
 * Hosts one of three address-related fragments in an empty toolbar layout, chosen by the
 * "FragmentTag" extra. Each fragment gets its own argument bundle and toolbar title. The address
 * list receives the user-entered address and the reference address list, "MoreAddress" receives
 * the data holder, and "InteractionRequired" receives both. Any other tag leaves the container
 * empty under the portability title set first.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ParsedAddress;

import java.util.ArrayList;

public class AddressPortActivity  extends BaseUIActivity{
    private String FragmentTag;
    private ActivationRequestDataHolder activationRequestDataHolder;
    Bundle extras;
    private ParsedAddress userEnteredAddress;
    ArrayList<Parcelable> parsedAddress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarTitle(getResources().getString(R.string.portability_requirements_title));
        extras = getIntent().getExtras();
        // The tag must be present, since equals is called on it directly.
        FragmentTag = extras.getString("FragmentTag");
        activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        userEnteredAddress = extras.getParcelable("userEnteredaddress");
        if(FragmentTag.equals("AddressListFragment")) {
            setActionBarTitle(getResources().getString(R.string.verify_address_header));
            parsedAddress =  extras.getParcelableArrayList("referenceAddress");
            Bundle bundle = new Bundle();
            AddresslistFragment addresslistFragment = new AddresslistFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            bundle.putParcelable("userEnteredaddress",userEnteredAddress);
            // The list read as parcelables is stored with putSerializable, which works because
            // ArrayList is Serializable.
            bundle.putSerializable("referenceAddress",parsedAddress);
            addresslistFragment.setArguments(bundle);
            // replace swaps out whatever occupies the container, including a fragment the fragment
            // manager restored when the activity was recreated.
            fragmentTransaction.replace(R.id.container, addresslistFragment);
            fragmentTransaction.commit();
        }
        else if(FragmentTag.equals("MoreAddress")){
            setActionBarTitle(getResources().getString(R.string.more_details_header));
            Bundle bundle = new Bundle();
            MoreAddressFragment moreAddressFragment = new MoreAddressFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            bundle.putParcelable("DATA_HOLDER",activationRequestDataHolder);
            moreAddressFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container, moreAddressFragment);
            fragmentTransaction.commit();
        }
        else if(FragmentTag.equals("InteractionRequired")){
            setActionBarTitle(getResources().getString(R.string.verify_address_header));
            Bundle bundle = new Bundle();
            InteractionRequiredFragment interactionRequiredFragment = new InteractionRequiredFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            bundle.putParcelable("DATA_HOLDER",activationRequestDataHolder);
            bundle.putParcelable("userEnteredaddress",userEnteredAddress);
            interactionRequiredFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container, interactionRequiredFragment);
            fragmentTransaction.commit();
        }
    }
    /**
     * Despite its parameter name, this takes a title and forwards it to the toolbar.
     */
    public void setActionBarTitle(String FragmentTag) {
       setActionBarToolBar(FragmentTag);
    }
}
