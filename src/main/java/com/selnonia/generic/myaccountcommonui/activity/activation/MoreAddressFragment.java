/*
 * Shows the activation zip code from the DATA_HOLDER argument as plain text in the shared
 * address-text layout.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

/**
 * Asks for more details of the service address (its own form is not part of this project).
 */
public class MoreAddressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_text, container, false);
        ActivationRequestDataHolder holder = getArguments().getParcelable("DATA_HOLDER");
        // A missing holder or a holder without a zip code gives an empty text rather than the word
        // "null". The arguments bundle itself must still exist, because getArguments() is
        // dereferenced directly.
        StringBuilder text = new StringBuilder(holder == null || holder.getActivationZipCode() == null ? "" : holder.getActivationZipCode());
        ((TextView) view.findViewById(R.id.address_text)).setText(text);
        return view;
    }
}
