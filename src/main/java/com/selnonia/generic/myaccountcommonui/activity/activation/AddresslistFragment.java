/*
 * Builds one text block from the fragment's two arguments: the entered address first, then each
 * ParsedAddress in the referenceAddress list, with a blank line between them. The creator must set
 * the arguments, because onCreateView reads them without a check. format turns one address into
 * two lines and is package-visible, so other classes in the package can reuse it.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ParsedAddress;

/**
 * The address the user entered and the addresses found for it, while a number is moved.
 */
public class AddresslistFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_text, container, false);
        // If the entered address is missing, the text starts with an empty block.
        ParsedAddress entered = getArguments().getParcelable("userEnteredaddress");
        StringBuilder text = new StringBuilder(format(entered));
        java.io.Serializable reference = getArguments().getSerializable("referenceAddress");
        // A missing argument, or one that is not a List, adds nothing, and list items of other
        // types are skipped.
        if (reference instanceof java.util.List) {
            for (Object address : (java.util.List<?>) reference) {
                if (address instanceof ParsedAddress) text.append("\n\n").append(format((ParsedAddress) address));
            }
        }
        ((TextView) view.findViewById(R.id.address_text)).setText(text);
        return view;
    }

    static String format(ParsedAddress address) {
        if (address == null) return "";
        // For example, 12 Oak Rd, Dover, DE, 19901 gives "12 Oak Rd" and then "Dover, DE 19901". A
        // null part shows as the text null.
        return address.getAddressLine1() + "\n" + address.getCity() + ", " + address.getState() + " " + address.getZipcode();
    }
}
