/*
 * Binds a list of account devices to dashboard cards in a RecyclerView, one card layout per row.
 * The flat device list is rebuilt from a GroupDeviceList by Utils.fetchMasterDeviceList, and the
 * grouped list is kept beside it so each bind can look up a line's group status. For every row,
 * onBindViewHolder fills the name, number and accessibility text, then takes one of three paths:
 * an unread flash message, a status message from initializeSpecialMessage, or the usage area from
 * setupCardLayout. setupCardLayout reads a cached usage and balance response, checks its code and
 * BI_STATUS, and switches on the display config id to a helper that fills one layout, falling back
 * to showError or to hiding every layout. Taps go through RowViewHolder.onClick and a few per-bind
 * listeners to the RecycleViewListener.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every row uses the single holder type RowViewHolder. The adapter keeps the device list, the
 * grouped list and the listener for its whole life, while virtualGroupStatus is scratch state
 * rewritten at the start of each bind.
 */
public class AccountDashboardRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag, the simple class name, used by showError.
     */
    static String TAG = AccountDashboardRecycleAdapter.class.getSimpleName();
    /**
     * Flat list read by position in bind, getItemCount and every click handler, so its order is
     * the row order; it is replaced only through getDevices.
     */
    private List<Device> mListDevices;
    private RecycleViewListener mListener;
    private Context mContext;
    private List<UBIGlobalResponse> ubiGlobalResponseList;
    /**
     * Set near the top of every onBindViewHolder call (the group status for grouped lines, an
     * empty string otherwise) and read later in that same call and in initializeSpecialMessage;
     * its value carries no meaning from one bind to the next.
     */
    private String virtualGroupStatus;
    private GroupDeviceList groupDeviceList = null;
    private boolean twoLineDescriptions;


    /**
     * Rebuilds mListDevices from the grouped list but leaves groupDeviceList as it was;
     * updateDeviceList changes both, so group lookups in bind and the group count in the more menu
     * match the rows.
     */
    public void getDevices(GroupDeviceList gList) {
        mListDevices = Utils.fetchMasterDeviceList(gList);

    }

    /**
     * Stores the grouped list first, then derives the flat list from it; neither step notifies the
     * RecyclerView.
     */
    public void updateDeviceList(GroupDeviceList gList) {
        groupDeviceList = gList;
        getDevices(gList);
    }

    /**
     * Starts with an empty response store. Grouped lines in bind and the more button both read
     * groupDeviceList, so it has to be set before any row is bound or tapped.
     */
    public AccountDashboardRecycleAdapter(Context context, RecycleViewListener recycleViewListener, GroupDeviceList gList) {
        mContext = context;
        mListener = recycleViewListener;
        ubiGlobalResponseList = new ArrayList<>();
        // Kept for group position and status lookups during bind and for the group count in the
        // more menu. updateDeviceList replaces it together with the device list.
        groupDeviceList = gList;
        getDevices(gList);
    }

    /**
     * Appends each response as given; entries are never replaced or de-duplicated, so repeated
     * calls for one device add several entries.
     */
    public void updateUsageBalanceStore(UBIGlobalResponse responseObj) {
        ubiGlobalResponseList.add(responseObj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params be built for it.
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dashboard_card_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder cardHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates RowViewHolder and getItemViewType
        // keeps one default type for all rows.
        final RowViewHolder rowHolder = (RowViewHolder) cardHolder;
        final Device positionDevice = mListDevices.get(position);

        // Both formatters use Locale.US so parsing and output don't change with the device
        // language; ReformatDate gets the dash pattern as source and the slash pattern as target.
        String endDateSrc = "MM-dd-yyyy";
        String endDateDes = "MM/dd/yyyy";
        SimpleDateFormat sdfEndSrc = new SimpleDateFormat(endDateSrc, Locale.US);
        SimpleDateFormat sdfEndDes = new SimpleDateFormat(endDateDes, Locale.US);
        // A null or empty last service day leaves the end date text empty instead of calling
        // ReformatDate.
        String endDate = positionDevice.getLastDayService() != null && positionDevice.getLastDayService().length() > 0 ? CommonUIUtilities.ReformatDate(positionDevice.getLastDayService(), sdfEndSrc, sdfEndDes) : "";
        rowHolder.serviceEndDate.setText(endDate);
        // A grouped line takes its status from its group: the group's position comes from its id,
        // the entry at that position in the grouped list is cast to GroupOrDevice, and
        // getVirtualGroupStatus reads it. Other lines get an empty status, which matches neither
        // GROUP_ACTIVE nor GROUP_CARRIER_PENDING.
        if (positionDevice.isInGroup()) {
            int groupPosition = groupDeviceList.getGroupPosition(positionDevice.getGroup().getGroupId());
            virtualGroupStatus = CommonUIUtilities.getVirtualGroupStatus((GroupDeviceList.GroupOrDevice) groupDeviceList.getGroupOrDeviceList().get(groupPosition));
        } else {
            virtualGroupStatus = "";
        }

        // The two branches differ only in the flag passed to getNickname and getDeviceId, which is
        // true for grouped lines.
        if (positionDevice.isInGroup()) {
            String nickname = CommonUIUtilities.getNickname(positionDevice, true);
            rowHolder.deviceNickName.setText(nickname);
            String deviceId = CommonUIUtilities.getDeviceId(positionDevice, true);
            rowHolder.deviceId.setText(nickname);
            // The second text line shows the id only when it differs from the nickname, compared
            // without case. When they match it is hidden, and the nickname's content description
            // comes from getSpacedNumber on the nickname with dashes turned into spaces.
            if (!nickname.equalsIgnoreCase(deviceId)) {
                rowHolder.deviceId.setText(deviceId);
                rowHolder.deviceId.setVisibility(View.VISIBLE);
            } else {
                rowHolder.deviceId.setVisibility(View.GONE);
                rowHolder.deviceNickName.setContentDescription(CommonUIUtilities.getSpacedNumber(nickname.replaceAll("-", " ")));
            }
        } else {
            String nickname = CommonUIUtilities.getNickname(positionDevice, false);
            rowHolder.deviceNickName.setText(nickname);
            String deviceId = CommonUIUtilities.getDeviceId(positionDevice, false);
            rowHolder.deviceId.setText(deviceId);
            if (!nickname.equalsIgnoreCase(deviceId)) {
                rowHolder.deviceId.setText(deviceId);
                rowHolder.deviceId.setVisibility(View.VISIBLE);
            } else {
                rowHolder.deviceId.setVisibility(View.GONE);
                rowHolder.deviceNickName.setContentDescription(CommonUIUtilities.getSpacedNumber(nickname.replaceAll("-", " ")));
            }
        }

        ShowHideACPDisclaimer(positionDevice, rowHolder);

        // A 10-character number is shown as a phone number unless the type is BYOT, HOTSPOT,
        // HOME_ALERT or CAR_CONNECT; those types and any other length show the ESN instead.
        String phoneNumber = positionDevice.getDeviceMin();
        // Example: 1234567890 becomes (123) 456-7890, built from substrings 0 to 3, 3 to 6, and 6
        // to the end.
        if (phoneNumber.length() == 10 && !positionDevice.getDeviceType().equals("BYOT") && !positionDevice.getDeviceType().equals("HOTSPOT") &&
                !positionDevice.getDeviceType().equals("HOME_ALERT") && !positionDevice.getDeviceType().equals("CAR_CONNECT")) {
            String phoneNumberFormatted = "(" + phoneNumber.substring(0, 3) + ")" + " " + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6);
            rowHolder.phoneNumber.setText(phoneNumberFormatted);
        } else {
            rowHolder.phoneNumber.setText(positionDevice.getDeviceEsn());
        }
        String contentDes;
        // The more button is announced as the more-details string plus the nickname's content
        // description, or, when none is set, the nickname text with dashes read as spaces.
        if (rowHolder.deviceNickName.getContentDescription() == null)
            contentDes = rowHolder.deviceNickName.getText().toString().replaceAll("-", " ");
        else
            contentDes = rowHolder.deviceNickName.getContentDescription().toString();

        rowHolder.moreButton.setContentDescription(mContext.getResources().getString(R.string.more_details_about) + " " + contentDes);

        // An id containing dashes gets a content description from getSpacedNumber with each dash
        // replaced by a space.
        if (rowHolder.deviceId.getText().toString().contains("-")) {
            String temp = rowHolder.deviceId.getText().toString().replace("-", " ");
            rowHolder.deviceId.setContentDescription(CommonUIUtilities.getSpacedNumber(temp));
        }

        // The \W pattern strips every character that is not a letter, digit or underscore, so
        // (123) 456-7890 becomes 1234567890; an ESN shown in the same view loses only such
        // characters.
        String countPhone = rowHolder.phoneNumber.getText().toString().trim().replaceAll("\\W", "");
        String deviId = countPhone;
        // Lines whose type is not voice capable are announced by ESN instead of the displayed
        // text.
        if (!CommonUIUtilities.isDeviceVoiceCapable(positionDevice.getDeviceType())) {
            deviId = positionDevice.getDeviceEsn();
        }
        // The card itself is announced by the spaced characters of the chosen id followed by a
        // fixed phrase.
        rowHolder.cardView.setContentDescription(CommonUIUtilities.getSpacedNumber(deviId) + " Device Details for the Account Summary");

        //favorites button setup
        String deviceStatus = "";
        // Status used for the action check: the group's status for grouped lines, the device's own
        // status otherwise.
        if (positionDevice.isInGroup()) {
            deviceStatus = virtualGroupStatus;
        } else deviceStatus = positionDevice.getDeviceStatus();
        CommonUIGlobalValues.DeviceIds deviceIds = CommonUIGlobalValues.getFavoriteDevice();
        // The last argument is true when the account is multi-line or the line's group has type
        // MLD; a null group short-circuits before getType is read.
        if (CommonUIUtilities.isActionsAllowed(deviceStatus, positionDevice.getLifecycleStatus(), positionDevice.isInGroup(), positionDevice.isReservedLine(), positionDevice.getDeviceFlashMessage(),
                (CommonUIGlobalValues.isMultiLine() || (positionDevice.getGroup() != null && positionDevice.getGroup().getType().equals("MLD")))))
        {
            rowHolder.favoriteButton.setVisibility(View.VISIBLE);
            // The star is on only when the saved favorite ESN equals this row's ESN; a null
            // favorite ESN is checked first so equals is not called on null.
            if(deviceIds.getDeviceEsn() == null)
                rowHolder.favoriteButton.setImageResource(R.drawable.ic_crd_favorite_off);
            else if (deviceIds.getDeviceEsn().equals(mListDevices.get(position).getDeviceEsn())) {
                rowHolder.favoriteButton.setImageResource(R.drawable.ic_crd_favorite_on);
            } else {
                rowHolder.favoriteButton.setImageResource(R.drawable.ic_crd_favorite_off);
            }
        } else {
            // INVISIBLE rather than GONE keeps the star's space in the header, and the icon is
            // reset to off so a recycled holder shows no star from an earlier row.
            rowHolder.favoriteButton.setVisibility(View.INVISIBLE);
            rowHolder.favoriteButton.setImageResource(R.drawable.ic_crd_favorite_off);
        }

        //Flash Message and Temporary status
        if (positionDevice.getDeviceFlashMessage() != null && positionDevice.getDeviceFlashMessage().getFlashText() != null && !positionDevice.isInGroup()) {
            //Show the flash message until the user continues past it
            if (positionDevice.getDeviceFlashMessage().getFlashContinued() == false) {
                // Grouped lines never reach this block, so for them a flash message is ignored and
                // the status check below runs. hideAllLayouts covers only the usage and balance
                // layouts, so the status layouts and the service end date row are hidden here one
                // by one; otherwise a recycled holder could keep an old status under the flash
                // text.
                hideAllLayouts(rowHolder);
                rowHolder.deviceUsageLayout.setVisibility(View.GONE);
                rowHolder.deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                rowHolder.inactiveLayout.setVisibility(View.GONE);
                rowHolder.stolenLayout.setVisibility(View.GONE);
                rowHolder.inactiveLayout.setVisibility(View.GONE);
                rowHolder.riskAssessmentLayout.setVisibility(View.GONE);
                rowHolder.activationPendingLayout.setVisibility(View.GONE);
                rowHolder.flashLayout.setVisibility(View.VISIBLE);
                rowHolder.okContinue.setVisibility(View.GONE);
                rowHolder.usageDetailsMissingLayout.setVisibility(View.GONE);
                rowHolder.serviceEndDateLayout.setVisibility(View.GONE);
                // fromHtml renders markup in the flash text. The continue button was hidden above
                // and is shown again below only for messages that are not hot.
                rowHolder.flashMessage.setText(CommonUIUtilities.fromHtml(positionDevice.getDeviceFlashMessage().getFlashText()));

                //Set continue button for non hot messages.
                if (!positionDevice.getDeviceFlashMessage().getFlashHot()) {
                    // A hot message gets no continue button, so the row stays on the flash message
                    // on every bind while the flash data is unchanged.
                    rowHolder.okContinue.setVisibility(View.VISIBLE);
                }

                // Returning here skips the status and usage steps, leaving the flash layout alone
                // on the card.
                return;
            } else if (!positionDevice.getDeviceStatus().equals("DEVICE_ACTIVE") && !virtualGroupStatus.equals("GROUP_ACTIVE")) {
                //(continued message viewed)
                hideAllLayouts(rowHolder);
                // After the message is continued: this block only runs for ungrouped lines, so
                // virtualGroupStatus is empty and the device status alone decides. The whole set
                // of layouts is passed so initializeSpecialMessage can choose one status layout.
                initializeSpecialMessage(rowHolder.itemView, rowHolder.deviceUsageLayout, rowHolder.deviceOTAPendingMessageLayout, rowHolder.activationPendingLayout, rowHolder.inactiveLayout,
                        rowHolder.stolenLayout, rowHolder.riskAssessmentLayout, rowHolder.flashLayout, rowHolder.serviceEndDateLayout, rowHolder.usageDetailsLayout, rowHolder.usageDetailsMissingLayout, positionDevice, virtualGroupStatus);
                return;
            } else {
                // Device Active: show data usage layout
                setupCardLayout(rowHolder, positionDevice);
                return;
            }
        }

        // Not active device: Show the proper temporary status instead of data usage, always
        if (!positionDevice.getDeviceStatus().equals("DEVICE_ACTIVE") && !virtualGroupStatus.equals("GROUP_ACTIVE")) {
            // Reached when the device status is not DEVICE_ACTIVE and the group status is not
            // GROUP_ACTIVE; either one being active sends the row to setupCardLayout instead.
            // Example: a grouped line with DEVICE_INACTIVE in a GROUP_ACTIVE group still gets the
            // usage area, while an ungrouped DEVICE_OTA_PENDING line comes here.
            hideAllLayouts(rowHolder);
            initializeSpecialMessage(rowHolder.itemView, rowHolder.deviceUsageLayout, rowHolder.deviceOTAPendingMessageLayout, rowHolder.activationPendingLayout, rowHolder.inactiveLayout,
                    rowHolder.stolenLayout, rowHolder.riskAssessmentLayout, rowHolder.flashLayout, rowHolder.serviceEndDateLayout, rowHolder.usageDetailsLayout, rowHolder.usageDetailsMissingLayout,
                    positionDevice, virtualGroupStatus);
            return;
        } else {
            // Active device: Show the data usage configured by display_config_id and data from the response
            setupCardLayout(rowHolder, positionDevice);
        }
    }

    /**
     * Shows the disclaimer only for an enrolled line with a benefit type. ACP, ACP_LIFELINE and
     * LIFELINE, matched without case, each pick their own heading; any other type keeps the layout
     * visible with the text already in the view.
     */
    private void ShowHideACPDisclaimer(Device positionDevice, RowViewHolder rowHolder) {
        String govtBenefitType = positionDevice.getGovtBenefitType();
        if (positionDevice.isACPEnrolled() && govtBenefitType != null) {
            rowHolder.acpDisclaimerLayout.setVisibility(View.VISIBLE);
            if (govtBenefitType.equalsIgnoreCase("ACP"))
                rowHolder.acpDisclaimerText.setText(mContext.getResources().getString(R.string.acp_heading));
            else if (govtBenefitType.equalsIgnoreCase("ACP_LIFELINE"))
                rowHolder.acpDisclaimerText.setText(mContext.getResources().getString(R.string.acp_ll_heading));
            else if (govtBenefitType.equalsIgnoreCase("LIFELINE"))
                rowHolder.acpDisclaimerText.setText(mContext.getResources().getString(R.string.ll_heading));
        }else{
            rowHolder.acpDisclaimerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * hideAllLayouts clears the config layouts; then the card, the service end date row and the
     * broadband facts link are shown and the status layouts hidden, so only a config layout chosen
     * below adds content. Everything after this depends on a cached response; without one the card
     * keeps only these fixed parts.
     */
    private void setupCardLayout(RowViewHolder rowHolder, Device positionDevice) {
        hideAllLayouts(rowHolder);
        rowHolder.cardView.setVisibility(View.VISIBLE);
        rowHolder.deviceOTAPendingMessageLayout.setVisibility(View.GONE);
        rowHolder.inactiveLayout.setVisibility(View.GONE);
        rowHolder.stolenLayout.setVisibility(View.GONE);
        rowHolder.inactiveLayout.setVisibility(View.GONE);
        rowHolder.serviceEndDateLayout.setVisibility(View.VISIBLE);
        rowHolder.riskAssessmentLayout.setVisibility(View.GONE);
        rowHolder.flashLayout.setVisibility(View.GONE);
        rowHolder.activationPendingLayout.setVisibility(View.GONE);
        // The link wording and its spoken description switch between the group form and the
        // single-line form.
        if (positionDevice.isInGroup()) {
            rowHolder.viewBroadBandFactsText.setText(this.mContext.getResources().getString(R.string.view_bbfacts_for_group_link));
            rowHolder.viewBroadBandFactsText.setContentDescription(this.mContext.getResources().getString(R.string.view_bbfacts_for_group_description));
        } else {
            rowHolder.viewBroadBandFactsText.setText(this.mContext.getResources().getString(R.string.view_bbfacts_for_line_link));
            rowHolder.viewBroadBandFactsText.setContentDescription(this.mContext.getResources().getString(R.string.view_bbfacts_for_line_description));
        }
        // OR-ing the underline flag keeps whatever paint flags the view already had.
        rowHolder.viewBroadBandFactsText.setPaintFlags(rowHolder.viewBroadBandFactsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        rowHolder.viewBroadBandFactsText.setVisibility(View.VISIBLE);

        // The cache key is the ESN when it is non-empty and the MIN otherwise, so a line without
        // an ESN is looked up by its number.
        String dIdType = (positionDevice.getDeviceEsn() != null && positionDevice.getDeviceEsn().length() > 0
                ? positionDevice.getDeviceEsn() : positionDevice.getDeviceMin());
        // In-memory responses held by the application object, one per device key.
        UBIGlobalResponse ubiResObj = MyApplication.getInstance().getUbiGlobalResponses(dIdType);
        //for the default display device fall back to the response stored in preferences
        if (ubiResObj == null && positionDevice.getDeviceEsn() != null && positionDevice.getDeviceEsn().equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn())) {
            // Only the default display device reads the stored copy; other devices with no cached
            // response end with an empty usage area.
            ubiResObj = UBIRetryJobIntentService.getUBIResponseFromPrefs(dIdType, mContext);
        }

        if (ubiResObj != null) {
            // Everything from parsing the response code to the chosen helper runs inside this try:
            // a non-numeric code, an empty customer account or product list, a missing
            // SERVICE_PLAN entry or a null display config id all throw and end in the catch, which
            // hides every config layout.
            try {
                // A response code of -1 shows the error message; any other number goes on to read
                // the services.
                if (Integer.parseInt(ubiResObj.getStatus().getResponseCode()) != -1) {
                    String biStatusVal = "";
                    RelatedService relatedServiceSPProducts = null;
                    RelatedService relatedServiceDADProducts = null;
                    // Only the first customer account and its first product are read.
                    List<RelatedService> relatedServiceList = ubiResObj.getResponse().getCustomerAccount().get(0).getService().getProducts().get(0).getRelatedServices();
                    // If a category appears more than once, the later entry wins because each
                    // match overwrites the variable. The data add-on stays null when none is
                    // present and is passed on as null.
                    for (RelatedService relatedService : relatedServiceList) {
                        if ("SERVICE_PLAN".equalsIgnoreCase(relatedService.getCategory())) {
                            relatedServiceSPProducts = relatedService;
                        }
                        if ("DATA_ADDON".equalsIgnoreCase(relatedService.getCategory())) {
                            relatedServiceDADProducts = relatedService;
                        }
                    }
                    List<ServiceCharacteristic> serviceCharList = relatedServiceSPProducts.getServiceCharacteristics();
                    // The first BI_STATUS characteristic decides and the break skips the rest;
                    // when none exists the value stays empty and the error path is taken.
                    for (ServiceCharacteristic serviceCharacteristic : serviceCharList) {
                        if ("BI_STATUS".equalsIgnoreCase(serviceCharacteristic.getName())) {
                            biStatusVal = serviceCharacteristic.getValue();
                            break;
                        }
                    }

                    // Only Completed, matched without case, leads to a usage layout; any other
                    // value, including an empty one, shows the error message.
                    if (biStatusVal != null && biStatusVal.equalsIgnoreCase("Completed")) {
                        // Set before dispatch; a helper that falls back to showError runs
                        // hideAllLayouts again, which hides the update button.
                        setUbiUpdateButton(rowHolder, positionDevice);
                        String displayConfigId = ubiResObj.getResponse().getConfiguration().getDisplayConfigId();
                        // Each id picks one helper: 1001, 1012 and 1014 share the full usage view,
                        // 1004 and 1005 share the usage balance view, and 1007 to 1010 share the
                        // balance instructions. 1002 and any id not listed show the error message
                        // with instructions chosen by id.
                        switch (displayConfigId) {
                            case "1001":
                            case "1012":
                            case "1014":
                                initializeDeviceUsage(rowHolder, positionDevice, relatedServiceSPProducts, relatedServiceDADProducts, displayConfigId, ubiResObj);
                                break;

                            case "1002":
                                displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
                                break;

                            case "1003":
                                initializeDeviceAndHB(rowHolder, positionDevice, relatedServiceSPProducts, relatedServiceDADProducts, ubiResObj);
                                break;

                            case "1004":
                            case "1005":
                                initializeUsageBalance(rowHolder, positionDevice, relatedServiceSPProducts, ubiResObj);
                                break;

                            case "1006":
                                initializeMinutesBalance(rowHolder, positionDevice, relatedServiceSPProducts, ubiResObj);
                                break;
                            case "1019":// FWA
                                initializeFwaDeviceCard(rowHolder, positionDevice, ubiResObj);
                                break;
                            case "1011":// DATA AND TALK
                                initializeDataAndTalk(rowHolder, displayConfigId, positionDevice, relatedServiceSPProducts, relatedServiceDADProducts, ubiResObj);
                                break;
                            case "1013":
                                initializeNoData(rowHolder);
                                break;
                            case "1007":
                            case "1008":
                            case "1009":
                            case "1010":
                                initializeUniversalLTE(rowHolder, displayConfigId, positionDevice);
                                break;
                            case "1015":
                                initializeTfUnlimitedPayGo(rowHolder, positionDevice, relatedServiceSPProducts, ubiResObj);
                                break;
                            case "1016":
                                initializeTfUnlDataCarryover(rowHolder, positionDevice, relatedServiceSPProducts,ubiResObj);
                                break;
                            case "1017":
                                initializeTfUnlPlan(rowHolder, positionDevice, relatedServiceSPProducts, ubiResObj);
                                break;
                            default:
                                displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
                        }

                    } else {
                        displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
                    }
                } else {
                    displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
                }
            } catch (Exception e) {
                // A failed parse or helper leaves the card with no usage layout and no error text.
                hideAllLayouts(rowHolder);
            }
        } else {
            // No cached response: nothing beyond the fixed parts of the card.
            hideAllLayouts(rowHolder);
        }
    }

    /**
     * Only reveals the layout for config 1013; nothing in it is set from the response.
     */
    private void initializeNoData(RowViewHolder rowHolder) {
        rowHolder.noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The button appears only when automatic usage requests are turned off globally. A new click
     * listener is set on every such bind and captures this bind's device and holder.
     */
    private void setUbiUpdateButton(RowViewHolder rowHolder, Device positionDevice) {
        boolean ubiAutoReqDisable = CommonUIGlobalValues.isUbiAutoRequestDiable();
        if (ubiAutoReqDisable) {
            rowHolder.updateUbiButton.setVisibility((View.VISIBLE));
            // A tap hides all config layouts, including the button itself, shows the requesting
            // indicator and asks the listener to fetch fresh data for this device.
            rowHolder.updateUbiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAllLayouts(rowHolder);
                    rowHolder.dataRequesting.setVisibility(View.VISIBLE);
                    mListener.onDataUsageBalanceRequest(positionDevice);
                    rowHolder.updateUbiButton.setVisibility(View.GONE);
                }
            });
        } else {
            rowHolder.updateUbiButton.setVisibility(View.GONE);
        }
    }

    /**
     * The main message is always generic_error_message_1. The instruction is chosen from the
     * display config id: balance instructions for 1002, 1004, 1005, 1006 and 1012, usage
     * instructions for 1001 and 1003, none (-1) for 1014, and generic_error_message_2 for any
     * other id, a blank id or a response without configuration. Example: 1019 keeps
     * generic_error_message_2.
     */
    private void displayGenericOrErrorBasedOnConfigId(RowViewHolder rowHolder, Device positionDevice, UBIGlobalResponse ubiResObj) {
        int messageId = R.string.generic_error_message_1;
        int instructionId = R.string.generic_error_message_2;
        if (ubiResObj.getResponse() != null && ubiResObj.getResponse().getConfiguration() != null) {
            String displayConfigId1 = ubiResObj.getResponse().getConfiguration().getDisplayConfigId();
            // A null or empty id skips the switch, which would throw on null.
            if (displayConfigId1 != null && displayConfigId1.length() > 0) {
                switch (displayConfigId1) {
                    case "1002":
                    case "1004":
                    case "1005":
                    case "1006":
                    case "1012":
                        instructionId = R.string.balance_message_instruction;
                        break;
                    case "1001":
                    case "1003":
                        instructionId = R.string.usage_message_instruction;
                        break;
                    case "1014": // no instructions
                        instructionId = -1;
                        break;
                }
            }
            // Both branches make the same call; only the instruction id can differ.
            showError(rowHolder, positionDevice, messageId, instructionId);
        } else
            showError(rowHolder, positionDevice, messageId, instructionId);
    }

    /**
     * Covers the usage and balance layouts, the requesting indicator and the update button, but
     * not the status layouts, the flash layout, the service end date row or the card itself;
     * callers hide or show those separately.
     */
    private void hideAllLayouts(RowViewHolder rowHolder) {
        View hideLayout[] = {rowHolder.deviceAndHotspotLayout, rowHolder.devicedataManagementLayout, rowHolder.deviceSafeLinkAndPurchaseLayout,
                rowHolder.deviceMinutesBalanceLayout, rowHolder.balanceInstructionsLayout, rowHolder.dataRequesting, rowHolder.deviceUsageLayout,
                rowHolder.usageDetailsLayout, rowHolder.usageDetailsMissingLayout, rowHolder.noDataLayout,
                rowHolder.updateUbiButton, rowHolder.tfUnlDataCarryoverLayout, rowHolder.tfUnlPaygoLayout,
                rowHolder.tfUnlPlanLayout, rowHolder.fwaPlanUsageLayout};
        for (View layout : hideLayout) {
            // Null entries are skipped, since findViewById returns null for an id missing from the
            // inflated row.
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only reveals the layout for config 1019; nothing in it is set from the response here, and
     * the fallback runs only if revealing it throws.
     */
    private void initializeFwaDeviceCard(RowViewHolder rowHolder, Device positionDevice, UBIGlobalResponse ubiResObj) {
        try {
            rowHolder.fwaPlanUsageLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            rowHolder.fwaPlanUsageLayout.setVisibility(View.GONE);
            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
        }
    }

    /**
     * The pattern shared by most helpers: make the layout visible, let a CommonUIUtilities call
     * fill it from the service plan, the add-on and the balance update time, and on any exception
     * hide it again and show the error message.
     */
    private void initializeDeviceAndHB(RowViewHolder rowHolder, Device positionDevice,
                                       RelatedService relatedServiceSPProducts,
                                       RelatedService relatedServiceDADProducts,
                                       UBIGlobalResponse ubiResObj) {
        try {
            rowHolder.deviceAndHotspotLayout.setVisibility(View.VISIBLE);
            CommonUIUtilities.updateDeviceAndHotspotUsage(mContext, positionDevice, rowHolder.deviceAndHotspotLayout, relatedServiceSPProducts,
                    relatedServiceDADProducts, false, ubiResObj.getResponse().getConfiguration().getBalanceUpdatedOn());
        } catch (Exception e) {
            rowHolder.deviceAndHotspotLayout.setVisibility(View.GONE);
            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);

        }
    }

    /**
     * No visibility is set before the fill call here; only the failure path changes it, to GONE.
     */
    private void initializeTfUnlPlan(RowViewHolder rowHolder, Device positionDevice, RelatedService relatedServiceSPProducts, UBIGlobalResponse ubiResObj) {
        try {
            CommonUIUtilities.setBalanceforTfUnlPlan(rowHolder.tfUnlPlanLayout, relatedServiceSPProducts, mContext, ubiResObj.getResponse().getConfiguration().getBalanceUpdatedOn());
        } catch (Exception e) {
            rowHolder.tfUnlPlanLayout.setVisibility(View.GONE);
            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
        }
    }

    private void initializeTfUnlDataCarryover(RowViewHolder rowHolder, Device positionDevice, RelatedService relatedServiceSPProducts, UBIGlobalResponse ubiResObj) {
        try {
            // The scroll view inside this layout is looked up and passed with it; true is passed
            // as the last flag.
            NestedScrollView nestedScrollView = rowHolder.tfUnlDataCarryoverLayout.findViewById(R.id.page_scroll_view);
            CommonUIUtilities.setBalanceTfPlanWithDataCarryover(rowHolder.tfUnlDataCarryoverLayout, nestedScrollView, relatedServiceSPProducts, mContext, ubiResObj.getResponse().getConfiguration().getBalanceUpdatedOn(), true);
        } catch (Exception e) {
            rowHolder.tfUnlDataCarryoverLayout.setVisibility(View.GONE);
            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
        }
    }

    /**
     * Same shape as initializeTfUnlDataCarryover, with its own layout and fill call; no visibility
     * is set before the call.
     */
    private void initializeTfUnlimitedPayGo(RowViewHolder rowHolder, Device positionDevice, RelatedService relatedServiceSPProducts, UBIGlobalResponse ubiResObj) {
        try {
            NestedScrollView nestedScrollView = rowHolder.tfUnlPaygoLayout.findViewById(R.id.page_scroll_view);
            CommonUIUtilities.setBalanceForUnlAndPayGo(rowHolder.tfUnlPaygoLayout, nestedScrollView, relatedServiceSPProducts, mContext, ubiResObj.getResponse().getConfiguration().getBalanceUpdatedOn(), true);
        } catch (Exception e) {
            rowHolder.tfUnlPaygoLayout.setVisibility(View.GONE);
            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
        }
    }


    /**
     * No try here: an exception from updateBalanceInstructions reaches the catch in
     * setupCardLayout and hides every config layout.
     */
    private void initializeUniversalLTE(RowViewHolder rowHolder, String displayConfigId, Device positionDevice) {
        rowHolder.balanceInstructionsLayout.setVisibility(View.VISIBLE);
        CommonUIUtilities.updateBalanceInstructions(mContext, rowHolder.balanceInstructionsLayout, displayConfigId, positionDevice);
    }

    /**
     * Shares usageDetailsLayout with initializeDeviceUsage but hides its data title, plan title
     * and device data block, and passes true where initializeDeviceUsage passes false.
     */
    private void initializeDataAndTalk(RowViewHolder rowHolder, String configId, Device deviceModel,
                                       RelatedService relatedServiceSPProducts,
                                       RelatedService relatedServiceDADProducts,
                                       UBIGlobalResponse ubiResObj) {
        try {
            rowHolder.usageDetailsLayout.setVisibility(View.VISIBLE);
            rowHolder.usageDetailsLayout.findViewById(R.id.data_title_layout).setVisibility(View.GONE);
            rowHolder.usageDetailsLayout.findViewById(R.id.plan_title).setVisibility(View.GONE);
            rowHolder.usageDetailsLayout.findViewById(R.id.device_data_ll).setVisibility(View.GONE);
            CommonUIUtilities.setDataUsageValues(relatedServiceSPProducts, relatedServiceDADProducts, deviceModel, mContext,
                    rowHolder.planName, rowHolder.asOfDate, rowHolder.dataLabel, rowHolder.usedData, rowHolder.remainingData,
                    rowHolder.addOnBalVal, rowHolder.dataAddOnLayout, rowHolder.addOnEndDate, rowHolder.dataProgress,
                    configId, ubiResObj.getResponse().getConfiguration().getBalanceUpdatedOn(), true,false);

        } catch (Exception e) {
            // Unlike the other helpers, failure hides the usage layout and the whole card instead
            // of showing the error message; setupCardLayout shows the card again on the next bind
            // that reaches it.
            rowHolder.usageDetailsLayout.setVisibility(View.GONE);
            rowHolder.cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Minutes balance for config 1006, filled from the service plan alone.
     */
    private void initializeMinutesBalance(RowViewHolder rowHolder, Device positionDevice, RelatedService relatedServiceSPProducts, UBIGlobalResponse ubiResObj) {
        try {
            rowHolder.deviceMinutesBalanceLayout.setVisibility(View.VISIBLE);
            CommonUIUtilities.updateMinuteBalance(mContext, rowHolder.deviceMinutesBalanceLayout, relatedServiceSPProducts, ubiResObj.getResponse().getConfiguration().getBalanceUpdatedOn(), false);
        } catch (Exception e) {
            rowHolder.deviceMinutesBalanceLayout.setVisibility(View.GONE);
            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
        }
    }

    /**
     * Shared by 1004 and 1005; it fills deviceUsageLayout, the view with id
     * display_config_id_1004.
     */
    private void initializeUsageBalance(RowViewHolder rowHolder, Device positionDevice, RelatedService relatedServiceSPProducts, UBIGlobalResponse ubiResObj) {
        try {
            rowHolder.deviceUsageLayout.setVisibility(View.VISIBLE);
            CommonUIUtilities.updateDeviceUsages(mContext, rowHolder.deviceUsageLayout, relatedServiceSPProducts, ubiResObj.getResponse().getConfiguration().getBalanceUpdatedOn(), false);
        } catch (Exception e) {
            rowHolder.deviceUsageLayout.setVisibility(View.GONE);
            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
        }
    }

    /**
     * Serves 1001, 1012 and 1014; the config id is passed through to setDataUsageValues.
     */
    private void initializeDeviceUsage(RowViewHolder rowHolder, Device positionDevice,
                                       RelatedService relatedServiceSPProducts,
                                       RelatedService relatedServiceDADProducts,
                                       String displayConfigId,
                                       UBIGlobalResponse ubiResObj) {
        try {
            rowHolder.usageDetailsLayout.setVisibility(View.VISIBLE);
            // These three views are turned back on because a recycled holder may last have been
            // bound by initializeDataAndTalk, which hides them.
            rowHolder.usageDetailsLayout.findViewById(R.id.data_title_layout).setVisibility(View.VISIBLE);
            rowHolder.usageDetailsLayout.findViewById(R.id.plan_title).setVisibility(View.VISIBLE);
            rowHolder.usageDetailsLayout.findViewById(R.id.device_data_ll).setVisibility(View.VISIBLE);
            CommonUIUtilities.setDataUsageValues(relatedServiceSPProducts, relatedServiceDADProducts, positionDevice, mContext,
                    rowHolder.planName, rowHolder.asOfDate, rowHolder.dataLabel, rowHolder.usedData, rowHolder.remainingData,
                    rowHolder.addOnBalVal, rowHolder.dataAddOnLayout, rowHolder.addOnEndDate, rowHolder.dataProgress, displayConfigId,
                    ubiResObj.getResponse().getConfiguration().getBalanceUpdatedOn(), false,false);

        } catch (Exception e) {
            // On failure the error text replaces the layout, with instructions picked by this same
            // config id.
            rowHolder.usageDetailsLayout.setVisibility(View.GONE);
            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiResObj);
        }
    }

    /**
     * Replaces all config layouts with the error layout. The instruction is dropped for devices
     * that are not voice capable, and the try-again button is wired one way for the default
     * display or favorite device and another way for the rest.
     */
    private void showError(RowViewHolder rowHolder, final Device positionDevice, int errMsgId, int instructionId) {
        LogInstrumentation.i(TAG, "showError to show ");
        hideAllLayouts(rowHolder);
        rowHolder.updateUbiButton.setVisibility((View.GONE));
        rowHolder.usageDetailsMissingLayout.setVisibility(View.VISIBLE);
        TextView enquiryFailedMessage = (TextView) rowHolder.usageDetailsMissingLayout.findViewById(R.id.enquiry_failed_message);
        TextView errorInstructions = (TextView) rowHolder.usageDetailsMissingLayout.findViewById(R.id.error_instructions);
        // Text color override for one brand value read from the library globals.
        boolean isNet10Brand = GlobalLibraryValues.getBrand().equals("NET10");
        if (isNet10Brand) {
            enquiryFailedMessage.setTextColor(ContextCompat.getColor(mContext, R.color.Verizon_Black));
            errorInstructions.setTextColor(ContextCompat.getColor(mContext, R.color.Verizon_Black));
        }
        // Overrides whatever id was passed, so non-voice devices see only the main message.
        if (!CommonUIUtilities.isDeviceVoiceCapable(positionDevice.getDeviceType())) {
            instructionId = -1;
        }
        // -1 marks no instruction; the instruction view is cleared so no text from an earlier bind
        // remains.
        if (instructionId == -1) {
            enquiryFailedMessage.setText(mContext.getResources().getString(errMsgId));
            errorInstructions.setText("");
        } else {
            enquiryFailedMessage.setText(mContext.getResources().getString(errMsgId));
            String str = mContext.getResources().getString(instructionId);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
            // Bold runs from the first double quote up to, but not including, the first "to", so
            // the resource text has to contain a quote before a "to". Example: in Tap "Update" to
            // refresh the span covers "Update" and the following space.
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), str.indexOf("\""), str.indexOf("to"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            errorInstructions.setText(stringBuilder);
        }
        CommonUIGlobalValues.DeviceIds deviceIds = CommonUIGlobalValues.getFavoriteDevice();
        // String.equals returns false for a null argument, so a missing favorite or default ESN
        // just fails the match; the row's own ESN has to be non-null.
        if(positionDevice.getDeviceEsn().equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn()) || positionDevice.getDeviceEsn().equals(deviceIds.getDeviceEsn())) {
            // Only these rows ask for fresh data directly from the button, logging a usage-request
            // event first.
            rowHolder.tryAgain.setVisibility((View.VISIBLE));
            rowHolder.tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountFirebaseLogs.setEventLogs("Usage_Request_Dashboard", "ACCOUNT DASHBOARD", "", "");
                    hideAllLayouts(rowHolder);
                    rowHolder.dataRequesting.setVisibility(View.VISIBLE);
                    mListener.onDataUsageBalanceRequest(positionDevice);
                }
            });
        } else {
            // Other rows keep the button's current visibility, and a tap acts like tapping the
            // card, which the holder turns into onItemClick.
            rowHolder.tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowHolder.onClick(rowHolder.cardView);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the flat device list, not the grouped list.
        return mListDevices.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every row, matching the single holder type.
        return super.getItemViewType(position);
    }

    /**
     * Picks the one status layout to show and hides the other status and usage views passed in;
     * callers have already run hideAllLayouts. Grouped lines only tell carrier pending apart from
     * everything else. Ungrouped lines are checked in order: OTA pending, activation or port-in,
     * stolen, risk assessment, inactive or past due, new, used or refurbished, and anything else
     * falls to the inactive layout. The first four checks compare the status exactly; the later
     * ones ignore case.
     */
    private void initializeSpecialMessage(View holderView, LinearLayout deviceUsageLayout, LinearLayout deviceOTAPendingMessageLayout, LinearLayout activationPendingLayout, LinearLayout inactiveLayout, LinearLayout stolenLayout, LinearLayout riskAssessmentLayout, LinearLayout flashLayout, LinearLayout serviceEndDateLayout, LinearLayout usageDetailsLayout, LinearLayout usageDetailsMissingLayout, Device positionDevice, String virtualGroupStatus) {

        if (positionDevice.isInGroup()) {
            // A group pending on the carrier gets the activation message and the customer service
            // number; every other group status reaching here shows the inactive layout.
            if (virtualGroupStatus.equals("GROUP_CARRIER_PENDING")) {
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.VISIBLE);
                TextView activationText = holderView.findViewById(R.id.activation_pending_text);
                TextView activationPhone = holderView.findViewById(R.id.activation_phone);
                // Html.fromHtml renders markup stored in the string resource.
                activationText.setText(Html.fromHtml(mContext.getResources().getString(R.string.activation_pending_message)));
                final String phoneNumber = CommonUIGlobalValues.getCustomerServicePhoneNumber();
                activationPhone.setPaintFlags(activationPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                activationPhone.setText(phoneNumber);
                // The number is underlined, auto-linked and clickable; the tap sends the same
                // number to the listener's onPhoneNumberClick.
                activationPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                activationPhone.setOnClickListener((View v) -> {
                    mListener.onPhoneNumberClick(phoneNumber);

                });
            } else {
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.VISIBLE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);

            }
        } else {
            // DEVICE_OTA_PENDING gets its own layout with a resolve button; the listener set here
            // replaces any earlier one on the recycled button.
            if (positionDevice.getDeviceStatus().equals("DEVICE_OTA_PENDING")) {
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingMessageLayout.setVisibility(View.VISIBLE);
                inactiveLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                // Found from the whole row view; the holder's otaResolveButton comes from the same
                // id.
                Button resoveBtn = holderView.findViewById(R.id.ota_resolve_button);
                resoveBtn.setVisibility(View.VISIBLE);


                resoveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onClickOtaResolveButton(positionDevice);
                    }
                });
            } else if (positionDevice.getDeviceStatus().equals("DEVICE_ACTIVATION_PROGRESS") || positionDevice.getDeviceStatus().equals("DEVICE_PORT IN PROGRESS") || (positionDevice.getGroup() != null && virtualGroupStatus.equals("GROUP_CARRIER_PENDING"))) {
                // Activation in progress, port-in in progress, or a line that has a group with
                // carrier-pending status all share the activation pending text.
                deviceUsageLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.GONE);
                deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.VISIBLE);
                stolenLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                TextView activationText = holderView.findViewById(R.id.activation_pending_text);
                TextView activationPhone = holderView.findViewById(R.id.activation_phone);
                activationText.setText(Html.fromHtml(mContext.getResources().getString(R.string.activation_pending_message)));
                final String phoneNumber = CommonUIGlobalValues.getCustomerServicePhoneNumber();
                activationPhone.setPaintFlags(activationPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                activationPhone.setText(phoneNumber);
                activationPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                activationPhone.setOnClickListener((View v) -> {
                    mListener.onPhoneNumberClick(phoneNumber);

                });
            } else if (positionDevice.getDeviceStatus().equals("DEVICE_STOLEN")) {
                // Stolen lines get a fixed message and the customer service number, clickable the
                // same way as in the activation case.
                deviceUsageLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.GONE);
                deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.VISIBLE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                TextView stolenTx = holderView.findViewById(R.id.stolen_text);
                TextView stolenTxC = holderView.findViewById(R.id.stolen_phone);
                stolenTx.setText(mContext.getResources().getString(R.string.stolen_message));
                final String phoneNumber = CommonUIGlobalValues.getCustomerServicePhoneNumber();
                stolenTxC.setPaintFlags(stolenTxC.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                stolenTxC.setText(phoneNumber);
                stolenTxC.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                stolenTxC.setOnClickListener((View v) -> {
                    mListener.onPhoneNumberClick(phoneNumber);
                });
            } else if (positionDevice.getDeviceStatus().equals("DEVICE_RISK ASSESMENT")) {
                // String.format puts the customer service number into the risk assessment text;
                // only auto-linking makes it tappable, as no click listener is set.
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.VISIBLE);
                TextView riskAssesttxt = holderView.findViewById(R.id.risk_assessment_text);
                String riskAssessment = String.format(mContext.getResources().getString(R.string.risk_assessment), CommonUIGlobalValues.getCustomerServicePhoneNumber());
                riskAssesttxt.setText(riskAssessment);
                riskAssesttxt.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            } else if (positionDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_INACTIVE") || positionDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_PASTDUE")) {
                // Inactive and past-due lines share the inactive layout.
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.VISIBLE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
            } else if (positionDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_NEW") || positionDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_USED") || positionDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_REFURBISH")) {
                // New, used and refurbished devices also show the inactive layout.
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.VISIBLE);
                riskAssessmentLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
            } else {
                // Any other status lands on the inactive layout.
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.VISIBLE);
                riskAssessmentLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks the host implements. In every call shown here both Device arguments receive the
     * same model.
     */
    public interface RecycleViewListener {
        void onItemClick(int pos, View view, Device model, Device deviceModel);

        void onItemMoreMenuClick(int pos, View view, Device model, Device deviceModel, boolean isDeleteAllowed);

        void onViewBroadbandFactsClick(int pos, View view, Device model, Device deviceModel);

        void onFavoriteIconClick(Device position, String planName);

        void initiateLogin();

        void onDataUsageBalanceRequest(Device model);

        void onPhoneNumberClick(String phoneNumber);

        void onClickOtaResolveButton(Device model);
    }

    /**
     * An inner, non-static class, so its handlers read the adapter's device list, listener,
     * context and grouped list. Views are looked up once per holder. Handlers set in this class
     * resolve the device at tap time through getBindingAdapterPosition and so stay correct after
     * recycling, while handlers set during bind capture that bind's device.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView serviceEndDate;
        private TextView remainingData;
        private TextView usedData;
        public TextView phoneNumber;
        public TextView deviceNickName;
        public TextView deviceId;
        private LinearLayout inactiveLayout;
        private LinearLayout riskAssessmentLayout;
        private LinearLayout deviceDataLayout;
        private LinearLayout deviceDataProgressLayout;
        private LinearLayout flashLayout;
        private Button okContinue;
        private TextView flashMessage;
        private ProgressBar dataProgress;
        public CardView cardView;
        private LinearLayout deviceUsageLayout;
        private LinearLayout usageDetailsLayout;
        private LinearLayout deviceAndHotspotLayout;
        private LinearLayout devicedataManagementLayout;
        private LinearLayout deviceSafeLinkAndPurchaseLayout;
        private LinearLayout deviceMinutesBalanceLayout;
        private LinearLayout noDataLayout;
        private LinearLayout tfUnlPaygoLayout;
        private LinearLayout tfUnlDataCarryoverLayout;
        private LinearLayout tfUnlPlanLayout;
        private LinearLayout fwaPlanUsageLayout;
        private LinearLayout balanceInstructionsLayout;
        private LinearLayout usageDetailsMissingLayout;
        private LinearLayout stolenLayout;
        private LinearLayout serviceEndDateLayout;
        private RelativeLayout tryAgain;
        private ImageView favoriteButton;
        private Button otaResolveButton;
        private LinearLayout deviceOTAPendingMessageLayout;
        private ImageView moreButton;
        private TextView asOfDate;
        private TextView planName;
        private TextView addOnBalVal;
        private TextView dataLabel;
        private RelativeLayout dataRequesting;
        private LinearLayout activationPendingLayout;
        private RelativeLayout dataAddOnLayout;
        private TextView addOnEndDate;
        private ButtonCustomFont updateUbiButton;
        private LinearLayout careerPendingLayout;
        private TextViewCustomFont viewBroadBandFactsText;
        private LinearLayout switAlertErrorLay;
        private LinearLayout acpDisclaimerLayout;
        public TextView acpDisclaimerText;

        /**
         * The config layout ids carry the config number each helper serves; for example
         * display_config_id_1004 is the usage balance layout used for 1004 and 1005.
         */
        public RowViewHolder(View itemView) {
            super(itemView);
            serviceEndDate = itemView.findViewById(R.id.service_end_date);
            remainingData = itemView.findViewById(R.id.data_remaining);
            usedData = itemView.findViewById(R.id.used_data);
            phoneNumber = itemView.findViewById(R.id.phone_number_min);
            deviceNickName = itemView.findViewById(R.id.device_nickname);
            deviceId = itemView.findViewById(R.id.device_min);
            acpDisclaimerLayout = itemView.findViewById(R.id.acp_disclaimer_lay);
            acpDisclaimerText = itemView.findViewById(R.id.acp_disclaimer);
            inactiveLayout = itemView.findViewById(R.id.inactive_ll);
            riskAssessmentLayout = itemView.findViewById(R.id.risk_assessment_ll);
            deviceDataLayout = itemView.findViewById(R.id.device_data_ll);
            deviceDataProgressLayout = itemView.findViewById(R.id.device_data_progress);
            flashLayout = itemView.findViewById(R.id.flash_message_ll);
            okContinue = itemView.findViewById(R.id.flash_button_dashboard);
            flashMessage = itemView.findViewById(R.id.flash_text);
            dataProgress = itemView.findViewById(R.id.data_progress);
            cardView = itemView.findViewById(R.id.data_usage_details);
            deviceUsageLayout = itemView.findViewById(R.id.display_config_id_1004);
            usageDetailsLayout = itemView.findViewById(R.id.display_config_id_1001);
            deviceAndHotspotLayout = itemView.findViewById(R.id.display_config_id_1003);
            devicedataManagementLayout = itemView.findViewById(R.id.display_config_id_1002);
            deviceSafeLinkAndPurchaseLayout = itemView.findViewById(R.id.display_config_id_1005);
            deviceMinutesBalanceLayout = itemView.findViewById(R.id.display_config_id_1006);
            noDataLayout = itemView.findViewById(R.id.display_config_id_1013);
            tfUnlPaygoLayout = itemView.findViewById(R.id.display_config_id_1015);
            tfUnlDataCarryoverLayout = itemView.findViewById(R.id.display_config_id_1016);
            tfUnlPlanLayout = itemView.findViewById(R.id.display_config_id_1017);
            fwaPlanUsageLayout = itemView.findViewById(R.id.display_config_id_1019);
            balanceInstructionsLayout = itemView.findViewById(R.id.device_bal_instruction_layout);
            usageDetailsMissingLayout = itemView.findViewById(R.id.data_usage_missing_dashboard);
            stolenLayout = itemView.findViewById(R.id.stolen_ll);
            serviceEndDateLayout = itemView.findViewById(R.id.service_end_date_ll);
            riskAssessmentLayout = itemView.findViewById(R.id.risk_assessment_ll);
            tryAgain = itemView.findViewById(R.id.data_usage_alert_button);
            asOfDate = itemView.findViewById(R.id.as_of_date);
            // planName is searched inside usageDetailsLayout, so it is the plan title view that
            // initializeDeviceUsage and initializeDataAndTalk show and hide.
            planName = usageDetailsLayout.findViewById(R.id.plan_title);
            addOnBalVal = itemView.findViewById(R.id.data_add_on_value);
            dataLabel = itemView.findViewById(R.id.data_title);
            dataRequesting = itemView.findViewById(R.id.requesting_data);
            updateUbiButton = itemView.findViewById(R.id.update_button_dashboard);
            // The brand is checked once per holder and changes the requesting-info text color for
            // one brand value.
            boolean isNet10Brand = GlobalLibraryValues.getBrand().equals("NET10");
            if (isNet10Brand) {
                TextView infoText = dataRequesting.findViewById(R.id.retriving_info_txt);
                infoText.setTextColor(ContextCompat.getColor(mContext, R.color.Verizon_Black));
            }
            activationPendingLayout = itemView.findViewById(R.id.activation_pending_ll);
            dataAddOnLayout = itemView.findViewById(R.id.data_add_on_layout);
            addOnEndDate = itemView.findViewById(R.id.data_add_on_txt);
            deviceOTAPendingMessageLayout = itemView.findViewById(R.id.device_ota_pending_message);
            otaResolveButton = itemView.findViewById(R.id.ota_resolve_button);
            favoriteButton = itemView.findViewById(R.id.favorite_icon);
            // The favorite tap sends the current device and the displayed nickname text to the
            // listener.
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION (-1) comes back while the row is being removed or the data
                    // changed without a new layout pass; using it would make mListDevices.get
                    // throw.
                    if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onFavoriteIconClick(mListDevices.get(getBindingAdapterPosition()), deviceNickName.getText().toString());
                    }

                }
            });
            moreButton = itemView.findViewById(R.id.id_more_icon);
            viewBroadBandFactsText = itemView.findViewById(R.id.view_broadband_facts_text);
            switAlertErrorLay = itemView.findViewById(R.id.twentyfive_disclaimer_lay);
            // One handler serves the more button, the card, the continue button and the broadband
            // facts link, and onClick tells them apart by view id.
            moreButton.setOnClickListener(this);
            cardView.setOnClickListener(this);
            okContinue.setOnClickListener(this);
            viewBroadBandFactsText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same NO_POSITION guard as the favorite button; taps on a row being removed do
            // nothing.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                final Device model = mListDevices.get(getBindingAdapterPosition());
                try {
                    if (v.getId() == cardView.getId()) {

                            mListener.onItemClick(getBindingAdapterPosition(), v, model, model);

                    } else if (v.getId() == okContinue.getId()) {
                            // Marks the flash message on the model itself as continued and rebinds
                            // just this row, so the next bind takes the continued branch in
                            // onBindViewHolder.
                            model.getDeviceFlashMessage().setFlashContinued(true);
                            notifyItemChanged(getBindingAdapterPosition());
                    } else if (v.getId() == moreButton.getId()) {

                         // A line in a group of more than one line with a non-empty group id opens
                         // details through onItemClick. Otherwise isDeleteActionAllowed decides
                         // between the more menu and details, with the number of entries in the
                         // grouped list as one of its inputs.
                         if (model.getGroup() != null && model.getGroup().getNumberOfLines() > 1 && model.getGroup().getGroupId() != null && !model.getGroup().getGroupId().isEmpty()) {
                                    if (model.getGroup() != null)
                                        mListener.onItemClick(getBindingAdapterPosition(), v, model, model);
                        } else {
                                    // A line in no group counts no group devices. Any exception
                                    // ends in the catch below.
                                    boolean isDeleteActionAllowed = CommonUIUtilities.isDeleteActionAllowed(model.getDeviceStatus(), model.getLifecycleStatus(), model.isReservedLine(),
                                            model.isInGroup(), model.getAccountDetailsDefaultDevice(), model.getGroup() != null ? model.getGroup().getGroupDeviceCount() : 0, groupDeviceList.getGroupOrDeviceList().size(), model.getLeaseStatus());
                                    // Lines that allow delete get onItemMoreMenuClick with false
                                    // as the last argument; the others open details.
                                    if (isDeleteActionAllowed) {
                                        mListener.onItemMoreMenuClick(getBindingAdapterPosition(), v, model, model, false);
                                    } else {
                                        mListener.onItemClick(getBindingAdapterPosition(), v, model, model);
                                    }
                        }
                    } else if (v.getId() == viewBroadBandFactsText.getId()) {
                            mListener.onViewBroadbandFactsClick(getBindingAdapterPosition(), v, model, model);
                    }
                } catch (Exception e) {
                    // Any exception from a handler is logged with the device type and status and
                    // reported as a non-fatal exception; the tap then has no effect.
                    MyAccountFirebaseLogs.crashlyticsLog("More Button " + e, "Device Type -" + model.getDeviceType() + " Device Status -" + model.getDeviceStatus());
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }
}
