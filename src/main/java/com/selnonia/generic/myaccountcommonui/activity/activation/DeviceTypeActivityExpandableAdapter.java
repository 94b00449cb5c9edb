/*
 * Builds the expandable list on the device-type activation screen, where each group is a device
 * category and each group expands to one form for entering a SIM number or an IMEI/MEID/ESN. The
 * adapter takes string-resource ids for the headers, two parallel lists of image resources and the
 * hosting activity, and indexes all of them by group position. getGroupView draws the header and
 * its spoken description. getChildView re-binds every control of the recycled child view each
 * time, chooses which input to show from the group position, the header id and the brand, and
 * wires the help dialog, the terms link and the Continue button to the activity's redirect
 * methods. The private helpers format the inputs and show, announce or clear the
 * terms-and-conditions error.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import java.util.List;

/**
 * Each group has exactly one child, so the child view uses the group's data, and every list given
 * to the constructor must have at least getGroupCount() entries or the image lookups go out of
 * range.
 */
public class DeviceTypeActivityExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * String resource ids of the group titles; their order decides the group positions that the
     * branching in getChildView tests.
     */
    private List<Integer> dataHeader;
    /**
     * The host activity, used for resources, the fragment manager, the window manager and the
     * redirect calls made when Continue or a link is tapped.
     */
    private DeviceTypeActivityLegacy activity;
    /**
     * Used as "<brandName> Phone" for the first header and, upper-cased, in the first group's
     * description text.
     */
    private String brandName;
    private Boolean groupPos = false;
    /**
     * Header icons and child images, both read with the group position as index, so both must line
     * up with dataHeader.
     */
    private List<Integer> listimage, listChildHeaderImage;

    public DeviceTypeActivityExpandableAdapter(Context context, List<Integer> _listDataHeader,
                                               List<Integer> listimage,
                                               List<Integer> listChildHeaderImage,
                                               DeviceTypeActivityLegacy activity,
                                               String brandName) {
        this.context = context;
        this.dataHeader = _listDataHeader;
        this.activity = activity;
        this.brandName = brandName;
        this.listimage = listimage;
        this.listChildHeaderImage = listChildHeaderImage;
    }

    @Override
    public int getGroupCount() {
        return dataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group holds one form, so getChild and getChildView never need a child index.
        return 1; // total number of items in each expanded section will be always 1
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.dataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The child has no data of its own and returns the same title id as its group.
        return this.dataHeader.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This is always 0 because each group has one child, and hasStableIds() reports false, so
        // these ids are not used to keep views matched across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // The group data is an int resource id, so this cast unboxes the Integer stored in
        // dataHeader.
        final int headerTitle = (int) getGroup(groupPosition);

        // Recycled header views are reused as they are, so every field below is set again on each
        // call to clear state left from another group.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.device_type_activity_header, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.deviceTypeListHeader);
        ImageView imageHeader = (ImageView) convertView.findViewById(R.id.imageHeader);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow_deviceType);

        // A minus icon marks an open group and a plus icon marks a closed one.
        if (isExpanded) {
            arrow.setImageResource(R.drawable.ic_expandable_minus);
        } else {
            arrow.setImageResource(R.drawable.ic_collapsible_plus);
        }
        // Each pass overwrites the icon, so the header ends up showing
        // listimage.get(groupPosition); entries 0 through groupPosition must all exist.
        for (int i = 0; i <= groupPosition; i++) {
            imageHeader.setImageResource(listimage.get(i));
        }
        // The first group's title comes from the brand name rather than from its resource id; for
        // example, brandName "Acme" gives "Acme Phone".
        if (groupPosition == 0) {
            lblListHeader.setText(brandName + " Phone");
        } else {
            lblListHeader.setText(headerTitle);
        }

        // Converts the group position to a 1-based number for the spoken "N of M" text; for
        // example, position 0 of 4 groups is read as "1 of 4".
        final int itemPos = groupPosition + 1;
        final int listCount = dataHeader.size();

        // Builds the screen-reader text for the header. With group 2 of 5 expanded it reads
        // "<title> Button <expanded string> in 3 of 5 list".
        ViewCompat.setAccessibilityDelegate(lblListHeader, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Clearing the class name and collection info stops the screen reader from adding
                // its own role and list position, so only the custom description is spoken.
                info.setClassName("");
                info.setCollectionInfo(null);
                if (isExpanded)
                    info.setContentDescription(lblListHeader.getText().toString() + " Button "
                            + context.getResources().getString(R.string.expanded)
                            + " in " + itemPos + " of " + listCount + " list");
                else
                    info.setContentDescription(lblListHeader.getText().toString() + " Button "
                            + context.getResources().getString(R.string.collapsed)
                            + " in " + itemPos + " of " + listCount + " list");
            }
        });
        // Expanded headers use the bold text style and collapsed headers use the regular one,
        // reset on each bind because views are recycled.
        if (isExpanded) {
            lblListHeader.setTextAppearance(R.style.VerizonNHGeTXBoldFont);
        } else {
            lblListHeader.setTextAppearance(R.style.VerizonNHGeTXRegularFont);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, final boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Child views are also recycled, so the visibility, text and listeners below are all set
        // again on every call, and every branch must set each field it depends on.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.device_type_activity_child, null);
        }
        // The title resource id of this group; later checks compare it with specific string ids to
        // pick the help text and the input.
        final int headerTitle = (int) getGroup(groupPosition);

        final TextView text_description = (TextView) convertView.findViewById(R.id.text_description);

        final   VerizonCustomEditBox customEditboxImeiMeid   =  (VerizonCustomEditBox)convertView.findViewById(R.id.editbox_imei_meid);
        final   VerizonCustomEditBox customEditboxSimNo =  (VerizonCustomEditBox)convertView.findViewById(R.id.editbox_enterSim_number);
        // Each custom box is initialised with a type tag ("sim" or "imei") before its inner
        // EditText is fetched and styled.
        customEditboxSimNo.init(context,"sim");
        customEditboxImeiMeid.init(context,"imei");


        final TextView terms_cond_error_text              = convertView.findViewById(R.id.terms_cond_error_text);
        final EditText imeiMeid                           =  customEditboxImeiMeid.getEditext();
        EditText enterSimNumber                           =  customEditboxSimNo.getEditext();
        Button continueButton                             =  convertView.findViewById(R.id.continue_btn_deviceType);
        final TextView byopSelectButtonText               =  convertView.findViewById(R.id.textfor_byopSelectButton);
        final TextView brandPhoneDescriptionOne           =  convertView.findViewById(R.id.brandPhone_description_one);
        TextView termsConditionsText                      =  convertView.findViewById(R.id.terms_conditions_text);
        ImageView activationCardImage                     =  convertView.findViewById(R.id.img_deviceType_activationCard);
        final TextView enterEsnDesc                       =  convertView.findViewById(R.id.enter_esn_desc);
        // An alias of terms_cond_error_text; both names refer to the same view and are captured by
        // the click listener.
        final TextView termsCondErrorText                 =  terms_cond_error_text;
        final CheckBox terms_conditions_ckbox             =  convertView.findViewById(R.id.terms_conditions_ckbox);
        RelativeLayout orSeparatorLayout                  =  convertView.findViewById(R.id.layout_Orseparator);
        ImageView deviceTypeImage                         =  convertView.findViewById(R.id.img_deviceType);
        ImageView helpSimCardImage                        =  convertView.findViewById(R.id.help_sim_card);
        helpSimCardImage.setContentDescription(context.getString(R.string.tips_to_find_imei));

        // The checkbox alias captured by the change listener and the accessibility delegate
        // further down.
        final CheckBox box = terms_conditions_ckbox;

        // Shows the child image for this group, read from the second image list at the same index
        // as the header icon.
        deviceTypeImage.setImageResource(listChildHeaderImage.get(groupPosition));
        LinearLayout childLayout = convertView.findViewById(R.id.childLayout);
        childLayout.setEnabled(true);
        // Opens a help dialog whose title and text depend on the group's title id and on the
        // brand; each path builds the dialog with only the title, the description and the close
        // label set.
        helpSimCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogFragment dialog = null;
                String title = "";
                String description = "";
                String closeLabel = "";
                // These four title ids mark device categories that share the no-keypad help text
                // unless the hotspot rule just below applies.
                if ((headerTitle == R.string.mobile_HotSpot || headerTitle == R.string.car_Connection
                        || headerTitle == R.string.home_Alert || headerTitle == R.string.home_Phone)) {
                    // The hotspot category with the brand check true gets the SIM help; inside
                    // this branch the brand check is already true, so each ternary picks its first
                    // string.
                    if ((headerTitle == R.string.mobile_HotSpot) && isBrandSimpleMobile()) {
                        title = isBrandSimpleMobile()?
                                activity.getResources().getString(R.string.help_find_sim_title):activity.getResources().getString(R.string.help_find_Imei);
                        description = isBrandSimpleMobile()? activity.getResources().getString(R.string.help_deviceType2): activity.getResources().getString(R.string.help_deviceType);
                        closeLabel = activity.getResources().getString(R.string.btn_dialog_exit);

                            dialog = new CustomDialogFragment(title,
                                    null,
                                    description,
                                    false,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    false,
                                    null,
                                    null,
                                    null,
                                    null,
                                    closeLabel,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    -1);
                    } else {
                        // Reached for the four no-keypad categories that are not the hotspot case
                        // above; they always get the no-keypad help text and the close-button
                        // label.
                        title = activity.getResources().getString(R.string.help_find_mied);
                        description = activity.getResources().getString(R.string.help_deviceTypeNoKeypad);
                        closeLabel = activity.getResources().getString(R.string.close_button);
                        dialog = new CustomDialogFragment(title,
                                null,
                                description,
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                false,
                                null,
                                null,
                                null,
                                null,
                                closeLabel,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                -1);

                    }
                } else {
                    // Every other category gets SIM help when the brand check is true, and
                    // digital-IMEI help otherwise.
                    title = isBrandSimpleMobile()?activity.getResources().getString(R.string.help_find_sim_title):activity.getResources().getString(R.string.help_find_digital_imei);
                    description = isBrandSimpleMobile()?activity.getResources().getString(R.string.help_deviceType2):activity.getResources().getString(R.string.help_find_description);
                    closeLabel = activity.getResources().getString(R.string.close_button);

                        dialog = new CustomDialogFragment(title,
                                null,
                                description,
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                false,
                                null,
                                null,
                                null,
                                null,
                                closeLabel,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                -1);

                }
                    // helpBoxListener only dismisses the dialog on its right/positive button; the
                    // left/negative callback does nothing.
                    dialog.setCustomDialogFragmentListener(helpBoxListener);
                    dialog.show(((DeviceTypeActivityLegacy)activity).getSupportFragmentManager(), null);


            }
        });

        String termsCondTextbox = activity.getResources().getString(R.string.terms_conditions_textbox);

        // The clickable and coloured span runs from the first "Te" in the terms string to the
        // fixed end index 38, so the string must hold "Te" before index 38 for setSpan to accept
        // the range.
        int startIndex = termsCondTextbox.indexOf("Te");
        termsConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsConditionsText.setText(termsCondTextbox, TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) termsConditionsText.getText();
        // Tapping the linked part calls the activity's terms-URL method; LinkMovementMethod set
        // above is what routes touches to this span.
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((DeviceTypeActivityLegacy) activity).termsandConditionsUrl();
            }
        };
        // A fixed character index, so it must be kept in step with the terms_conditions_textbox
        // string in every locale.
        int endPoint = 38; // end index of the link text
        mySpannable.setSpan(myClickableSpan, startIndex, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan myForegroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.Verizon_Black));
        mySpannable.setSpan(myForegroundColorSpan, startIndex, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A tap anywhere on the text, not only on the span, opens the same terms page.
        termsConditionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DeviceTypeActivityLegacy) activity).termsandConditionsUrl();
            }
        });

        // The description line above the inputs is chosen by group: group 0 shows SIM text when
        // the brand check is true and a brand line otherwise, and every other group shows its own
        // title in upper case.
        if (groupPosition == 0) {
            if (isBrandSimpleMobile()) {
                brandPhoneDescriptionOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimension(R.dimen.TextSize_H4_16sp));
                brandPhoneDescriptionOne.setText(R.string.enter_your_sim_text_header);

            } else {
                // For example, brandName "acme" gives "ACME " followed by the
                // brand_phone_desc_append string.
                String sb = brandName.toUpperCase() + " " + context.getResources().getString(R.string.brand_phone_desc_append);

                brandPhoneDescriptionOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimension(R.dimen.TextSize_H4_16sp));
                brandPhoneDescriptionOne.setText(sb);

            }
        } else {
            brandPhoneDescriptionOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.TextSize_H4_16sp));
            // The title is set from its resource id first, and the next line then reads that text
            // back and upper-cases it.
            brandPhoneDescriptionOne.setText(headerTitle);
            brandPhoneDescriptionOne.setText(brandPhoneDescriptionOne.getText().toString().toUpperCase());
        }

        Display display;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display =  context.getDisplay();
        }else{
            display = ((DeviceTypeActivityLegacy) activity).getWindowManager().getDefaultDisplay();
        }
        Point output = new Point();
        display.getSize(output);
        // Group 1 with the bring-your-own-device title shows only the IMEI box; the if/else chain
        // below resets visibility again for every group.
        if (groupPosition == 1 && headerTitle == R.string.bring_your_own_device) {
            customEditboxSimNo.setVisibility(View.GONE);
            enterSimNumber.setVisibility(View.GONE);
            customEditboxImeiMeid.setVisibility(View.VISIBLE);
            imeiMeid.setVisibility(View.VISIBLE);
        }
        // The separator and the BYOP select text are hidden for every group, and the
        // activation-card image is hidden for only one brand.
        orSeparatorLayout.setVisibility(View.GONE);
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            activationCardImage.setVisibility(View.GONE);

        } else {
            activationCardImage.setVisibility(View.VISIBLE);
        }
        byopSelectButtonText.setVisibility(View.GONE);
        helpSimCardImage.setVisibility(View.VISIBLE);
        // When the brand check is true, groups 0 and 2 ask for a SIM number, not an IMEI; group 0
        // hides the ESN hint and group 2 shows it with the SIM-number prompt.
        if (isBrandSimpleMobile() && (groupPosition == 0 || groupPosition == 2)) {
            customEditboxSimNo.setVisibility(View.VISIBLE);
            enterSimNumber.setVisibility(View.VISIBLE);

            customEditboxImeiMeid.setVisibility(View.GONE);
            imeiMeid.setVisibility(View.GONE);
            text_description.setVisibility(View.VISIBLE);
            if (groupPosition == 0) {
                text_description.setText(R.string.enter_your_sim_text_header2);
                enterEsnDesc.setVisibility(View.GONE);
            } else {
                text_description.setText(R.string.enter_simCard_Number);
                enterEsnDesc.setVisibility(View.VISIBLE);
            }
            setDataForEdittext(customEditboxSimNo,enterSimNumber, context.getString(R.string.enter_simCard_Number), activity.getString(R.string.sim_warning));

        } else if (isBrandSimpleMobile() && groupPosition == 2) {
            customEditboxSimNo.setVisibility(View.VISIBLE);
            enterSimNumber.setVisibility(View.VISIBLE);
            customEditboxImeiMeid.setVisibility(View.GONE);
            imeiMeid.setVisibility(View.GONE);
            enterEsnDesc.setVisibility(View.VISIBLE);
            text_description.setVisibility(View.VISIBLE);
            text_description.setText(R.string.enter_your_sim_text_header2);
            setDataForEdittext(customEditboxSimNo,enterSimNumber, context.getString(R.string.enter_simCard_Number), activity.getString(R.string.sim_warning));

        } else {
            // Every other case uses the IMEI/MEID/ESN box, which limits input to digits with a
            // 20-character cap through setDataForEdittext.
            customEditboxSimNo.setVisibility(View.GONE);
            enterSimNumber.setVisibility(View.GONE);
            customEditboxImeiMeid.setVisibility(View.VISIBLE);
            imeiMeid.setVisibility(View.VISIBLE);
            enterEsnDesc.setVisibility(View.VISIBLE);
            enterEsnDesc.setText(R.string.enter_esn_hint);
            text_description.setVisibility(View.VISIBLE);
            setDataForEdittext(customEditboxImeiMeid,imeiMeid, context.getString(R.string.enter_imei_meid_esn), activity.getString(R.string.imei_warning));

        }
        // The four no-keypad categories swap in the no-keypad ESN hint, overriding the hint set in
        // the branch above.
        if ((headerTitle == R.string.mobile_HotSpot || headerTitle == R.string.car_Connection
                || headerTitle == R.string.home_Alert || headerTitle == R.string.home_Phone)) {
            enterEsnDesc.setText(R.string.enter_esn_hintNoKeypad);

        }
        childLayout.setEnabled(true);
        // When a screen reader is active, a focus event on the child layout moves the reader into
        // the newly shown form.
        final AccessibilityManager accessManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessManager.isEnabled() && childLayout != null) {
            childLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        // The BYOP select text is hidden earlier in this method, but it stays wired to pass the
        // trimmed SIM number to the BYOP redirect.
        byopSelectButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DeviceTypeActivityLegacy) activity).redirectToBYOPServiceProviderActivity(enterSimNumber.getText().toString().trim());
            }
        });


        // Continue requires both the terms checkbox and the input shown for this group; on success
        // it passes the entered value to the activity, and on failure it marks the empty box, the
        // terms error, or both.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When terms are accepted, the routing runs in this order: group 1 with the BYOD
                // title sends the trimmed IMEI to the BYOP service-provider screen; with the brand
                // check true, group 2 and then group 0 send the SIM number as the second argument;
                // any other group sends the IMEI as the first argument.
                if (terms_conditions_ckbox.isChecked()) {
                    termsCondErrorText.setVisibility(View.GONE);
                    if (groupPosition == 1 && headerTitle == R.string.bring_your_own_device) {
                        if (!imeiMeid.getText().toString().isEmpty()) {
                            ((DeviceTypeActivityLegacy) activity).redirectToBYOPServiceProviderActivity(imeiMeid.getText().toString().trim());
                            customEditboxImeiMeid.showErrorText(false);
                            customEditboxImeiMeid.announceErrorOnEdittext();
                        } else {
                            customEditboxImeiMeid.showErrorText(true);
                            customEditboxImeiMeid.announceErrorOnEdittext();
                        }
                    } else if (isBrandSimpleMobile() && (groupPosition == 2)) {
                        // Groups 2 and 0 match only when the brand check is true; otherwise those
                        // groups fall through to the IMEI branch below.
                        if (!enterSimNumber.getText().toString().isEmpty()) {
                            ((DeviceTypeActivityLegacy) activity).redirectToActivateDeviceActivity(null, enterSimNumber.getText().toString());
                            customEditboxSimNo.showErrorText(false);
                            customEditboxSimNo.announceErrorOnEdittext();
                        } else {
                            customEditboxSimNo.showErrorText(true);
                            customEditboxSimNo.announceErrorOnEdittext();
                        }
                    } else if (isBrandSimpleMobile() && (groupPosition == 0)) {
                        if (!enterSimNumber.getText().toString().isEmpty()) {
                            ((DeviceTypeActivityLegacy) activity).redirectToActivateDeviceActivity(null, enterSimNumber.getText().toString());
                            customEditboxSimNo.showErrorText(false);
                        } else {
                            customEditboxSimNo.showErrorText(true);
                            customEditboxSimNo.announceErrorOnEdittext();
                        }
                    } else {
                        // The IMEI value is passed untrimmed here, unlike the BYOP branch above,
                        // which trims it.
                        if (!imeiMeid.getText().toString().isEmpty()) {
                            ((DeviceTypeActivityLegacy) activity).redirectToActivateDeviceActivity(imeiMeid.getText().toString(), null);
                            customEditboxImeiMeid.showErrorText(false);
                        } else {
                            customEditboxImeiMeid.showErrorText(true);
                            customEditboxImeiMeid.announceErrorOnEdittext();
                        }
                    }
                } else {
                    // With terms not accepted, the first matching case wins: group 1 with an empty
                    // IMEI, then group 2 or group 0 with an empty SIM number when the brand check
                    // is true. Each of these marks the input box and shows the terms error.
                    if (!terms_conditions_ckbox.isChecked() && (groupPosition == 1 && ((imeiMeid.getText().toString().isEmpty())))) {
                        customEditboxImeiMeid.showErrorText(true);
                        customEditboxImeiMeid.announceErrorOnEdittext();
                        showTermCondError(termsCondErrorText, View.VISIBLE, terms_conditions_ckbox);
                    } else if (!terms_conditions_ckbox.isChecked() && isBrandSimpleMobile() && (groupPosition == 2) && enterSimNumber.getText().toString().isEmpty()) {
                        customEditboxSimNo.showErrorText(true);
                        customEditboxSimNo.announceErrorOnEdittext();
                        showTermCondError(termsCondErrorText, View.VISIBLE, terms_conditions_ckbox);
                    } else if (!terms_conditions_ckbox.isChecked() && isBrandSimpleMobile() && (groupPosition == 0) && enterSimNumber.getText().toString().isEmpty()) {
                        customEditboxSimNo.showErrorText(true);
                        customEditboxSimNo.announceErrorOnEdittext();
                        showTermCondError(termsCondErrorText, View.VISIBLE, terms_conditions_ckbox);
                    } else if (!terms_conditions_ckbox.isChecked() && !imeiMeid.getText().toString().isEmpty()) {

                        // The IMEI is filled in, so only the terms error applies; with a screen
                        // reader on, focus jumps to the checkbox and the error is spoken before
                        // the error state is drawn.
                        final AccessibilityManager accessManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                        if (accessManager.isEnabled()) {
                            terms_conditions_ckbox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            announceTermCondError(termsCondErrorText, terms_conditions_ckbox);
                        }
                        showTermCondError(termsCondErrorText, View.VISIBLE, terms_conditions_ckbox);

                    } else if (!terms_conditions_ckbox.isChecked() && imeiMeid.getText().toString().isEmpty()) {
                        // An empty IMEI in any other group shows the input error together with the
                        // terms error.
                        customEditboxImeiMeid.showErrorText(true);
                        customEditboxImeiMeid.announceErrorOnEdittext();
                        showTermCondError(termsCondErrorText, View.VISIBLE, terms_conditions_ckbox);
                    } else {
                        // The remaining case shows the terms error alone, with the same
                        // screen-reader focus and announcement as above.
                        final AccessibilityManager accessManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                        if (accessManager.isEnabled()) {
                            terms_conditions_ckbox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            announceTermCondError(termsCondErrorText, terms_conditions_ckbox);
                        }
                        showTermCondError(termsCondErrorText, View.VISIBLE, terms_conditions_ckbox);

                    }

                }

            }
        };
        continueButton.setOnClickListener(clickListener);
        // Any change to the checkbox, checking or unchecking, clears the terms error and restores
        // the normal checkbox drawable.
        box.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                showTermCondError(termsCondErrorText, View.GONE, box);

            }
        });
        // When the screen reader builds node info while the checkbox holds accessibility focus,
        // the checkbox also takes input focus, so both focuses stay on the same view.
        ViewCompat.setAccessibilityDelegate(box, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (box.isAccessibilityFocused()) {
                    box.requestFocus();
                }
            }
        });
        return convertView;
    }


    /**
     * Speaks the error text at once, then moves accessibility focus to the checkbox after a delay,
     * so the move does not cut off the announcement.
     */
    private void announceTermCondError(final TextView termsCondErrorText,
                                       final CheckBox termsAndConditionCheckbox) {
        CommonUIUtilities.fireAccessibilityEvent(context, termsCondErrorText.getText().toString());
        // The delay is 4000 ms; a shorter one could move focus before the alert has been read out.
        new Handler().postDelayed(new Runnable() { // delay so the alert text is announced before focus moves to the checkbox
            @Override
            public void run() {
                CommonUIUtilities.setAccessiblityFocus(context, termsAndConditionCheckbox);
            }
        }, 4000);
    }

    /**
     * VISIBLE shows the fixed error text in red with an alert prefix for screen readers and an
     * error checkbox icon; any other status hides the text and restores the normal checkbox icon.
     */
    private void showTermCondError(TextView termsCondErrorText, int status, CheckBox terms_conditions_ckbox) {
        if (status == View.VISIBLE) {
            termsCondErrorText.setVisibility(View.VISIBLE);
            termsCondErrorText.setText("Please accept the Terms and Conditions");
            termsCondErrorText.setContentDescription(context.getResources().getString(R.string.alert_text) + " "
                    + termsCondErrorText.getText().toString());
            // The checkbox drawable carries the error state, so the hide path must restore
            // check_box or the error icon stays after the error clears.
            terms_conditions_ckbox.setButtonDrawable(R.drawable.ic_error_check_box);
            termsCondErrorText.setTextColor(context.getResources().getColor(R.color.verizon_error_red_cc2714));
        } else {
            termsCondErrorText.setVisibility(View.GONE);
            terms_conditions_ckbox.setButtonDrawable(R.drawable.check_box);
        }
    }

    /**
     * Shared by every help dialog opened from getChildView; only the positive button acts, and it
     * closes the dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener helpBoxListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

    };

    /**
     * Gives an input box the same setup in every case: the box's checkbox is hidden, digits only,
     * the label and error text come from the arguments, and the inner hint is left empty so the
     * label acts as the prompt.
     */
    private void setDataForEdittext(VerizonCustomEditBox customEditText,EditText enterText, String hintStr, String warningStr){
        //Add data to be sent to the custom edittext
        customEditText.showCheckBoxVisibility(false);
        enterText.setInputType(InputType.TYPE_CLASS_NUMBER);
        customEditText.setLabel(hintStr);
        customEditText.setErrorText(warningStr);
        enterText.setHint("");
        // Screen readers hear the label followed by " Required ", because the visible hint is
        // blank.
        enterText.setContentDescription(hintStr+" Required ");
        // Input is capped at 20 characters for both SIM numbers and IMEI/MEID/ESN values.
        customEditText.setMaxLength(20);
        enterText.setSingleLine();
    }
    /**
     * Reads the global brand on every call, so the layout choices follow whatever brand is set
     * when a view is bound or clicked; the comparison is case-sensitive.
     */
    private boolean isBrandSimpleMobile() {
        return GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE");
    }
}
