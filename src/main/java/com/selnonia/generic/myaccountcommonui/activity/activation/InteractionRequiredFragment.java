/*
 * Inflates the shared address-text layout and fills it with the address from the
 * userEnteredaddress argument, formatted by AddresslistFragment.format.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * The entered address, when it needs the user to confirm it.
 */
public class InteractionRequiredFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_text, container, false);
        // getArguments() is used without a check, so whoever creates this fragment must set an
        // arguments bundle before it is shown.
        StringBuilder text = new StringBuilder(AddresslistFragment.format(getArguments().getParcelable("userEnteredaddress")));
        ((TextView) view.findViewById(R.id.address_text)).setText(text);
        return view;
    }

}
