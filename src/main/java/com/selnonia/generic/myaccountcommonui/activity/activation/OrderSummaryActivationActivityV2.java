/*
 * Shows the summary screen after an activation, built from the order items and the optional
 * billing account passed in the launching Intent. onCreate reads the extras into fields, then
 * initializeVariables fills rows from the first item's related services, every item's serial
 * number and extensions, and finally the billing account, whose values are applied last. Each row
 * it shows is also recorded in an ordered label-to-text map, which the email menu action joins
 * into a mail-compose intent. Each onStop copies transaction and device details into shared survey
 * state and starts the surveys; the Done button goes to the home screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CreditCardV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedServicesV1;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceExtension;
import com.urbanairship.UAirship;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds everything parsed in onCreate as fields so that initializeVariables, sendEmail and
 * setQualtricsSurvey can read it later without going back to the Intent.
 */
public class OrderSummaryActivationActivityV2 extends BaseUIActivity {
    private LinearLayout mTransanctionSummaryParentLayout;
    /**
     * Must hold at least one item, because element 0 is read without a size check in several
     * places, both while building the screen and while preparing survey data.
     */
    private ArrayList<OrderItemsResponse> orderItemsArrayList;
    /**
     * Scratch reference reused by each extension loop: the single-item pass, each item in the
     * multi-item pass, and then the first item again for plan and payment fields.
     */
    private ArrayList<OrderItemExtension> orderItemExtensionArrayList;
    private BillingAccountResponseV2 billingAccount;
    private boolean isLrpEnrolled;
    /**
     * Keys are label strings and values are preformatted email sections. Because it is a
     * LinkedHashMap filled with every known key first, sections always come out in that preset
     * order however late a row is filled. Keys not in the preset list go at the end.
     */
    private LinkedHashMap<String, String> emailMsgMap;
    /**
     * plandesc2 and plandesc3 hold the running text of the plan descriptions. Each later
     * planDescription entry builds on the previous value, so the order of extension entries
     * decides the combined text.
     */
    private String actionBarTitle,plandesc2,plandesc3,plandesc4, planSelectionName;
    private TextView txtPaymentMethod, txtDisclaimer;
    private LinearLayout layoutPaymentMethod;
    private Context mContext;
    private boolean isCurrencyTypePoints;
    /**
     * Set from the paymentSourceType extension and read when paymentSourceNumberMask is handled.
     * The billing-account block declares its own local variable with this name, so card types from
     * the billing account never change this field.
     */
    private String typeOfcard;
    private ArrayList<ServiceExtension> serviceExtensionArrayList;
    private String description;
    /**
     * Stays empty unless the plan text contains "ILD". It is always applied as the plan row's
     * content description at the end of initializeVariables.
     */
    String descriptionWithoutILDSpace = "";
    private String vasDescription;
    private String vasPlandesc2;
    private String vasPlandesc3;
    private RelatedServicesV1 relatedServices;
    private Device device;
    private QualtricsDataHelper qualtricsDataHelper;
    private String qualtricsTransactionType = "";
    private String nickName;
    /**
     * Set only when the first item's planId extension equals the id compared below. Together with
     * the enrollment flag, it decides whether the join-rewards button is made visible.
     */
    boolean isTwentyFiveDollarPlanEligible=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_summary_activation);
        actionBarTitle = getResources().getString(R.string.transaction_summary_title);
        setActionBarToolBar(actionBarTitle);
        // getExtras is used without a null check, so this screen must be started with extras that
        // include at least the order item list.
        Bundle bundle = getIntent().getExtras();
        mContext=this;
        // The parcelable list arrives under this fixed key; if the caller leaves it out, the list
        // is null and initializeVariables fails on its first get(0).
        orderItemsArrayList = bundle.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");
        billingAccount = bundle.getParcelable("BILLING_ACCOUNT_DETAILS");
        isLrpEnrolled = bundle.getBoolean("isLoyaltyRewardsEnrolled");
        isCurrencyTypePoints = bundle.getBoolean("IS_CURRENCY_CODE_POINTS");
        nickName = bundle.getString("Nickname");
        // The hasExtra check keeps the field at its "" default rather than null when no
        // transaction type was passed. setQualtricsSurvey then hands that value on unchanged.
        if(getIntent().hasExtra("QUALTRICS_TRANSACTION_TYPE"))
            qualtricsTransactionType = bundle.getString("QUALTRICS_TRANSACTION_TYPE");
        if(getIntent().hasExtra("qualtrics_device")){
            device = bundle.getParcelable("qualtrics_device");
        }
        // Must run after every field above is read, because it reads the order items, billing
        // account, enrollment, currency and nickname fields directly.
        initializeVariables();
    }

    /**
     * Fills every row in one pass, in this order: nickname, email map defaults, related-service
     * rows, serial numbers, phone and ticket numbers, plan and payment extensions, confirmation
     * texts, button handlers, then billing-account overrides. Because the billing block runs
     * later, its transaction id, total and points replace any values that came from extensions, in
     * both the views and the email map.
     */
    private void initializeVariables() {
        LinearLayout serviceEndDate = findViewById(R.id.layoutServiceEndDate);
        LinearLayout minutes = findViewById(R.id.layoutMinutes);
        LinearLayout groupName = findViewById(R.id.layoutGroupName);
        LinearLayout plan = findViewById(R.id.layoutPlan);
        LinearLayout vasPlan = findViewById(R.id.layoutVasPlan);
        LinearLayout sms = findViewById(R.id.layoutSms);
        LinearLayout data = findViewById(R.id.layoutData);
        LinearLayout accessNumber = findViewById(R.id.layoutAccessNumber);
        LinearLayout device = findViewById(R.id.layoutDevice);
        LinearLayout phNumber = findViewById(R.id.layoutPhNumber);
        layoutPaymentMethod = findViewById(R.id.paymentMethod);
        LinearLayout ticketNumber = findViewById(R.id.layoutTicketNumber);
        LinearLayout deviceNumber = findViewById(R.id.layoutDeviceNumber);
        LinearLayout autoRefillLayout = findViewById(R.id.layoutAutoRefill);
        LinearLayout nextRefillDateLayout = findViewById(R.id.layoutNextRefillDate);
        LinearLayout paymentTypeLayout = findViewById(R.id.paymentType);
        LinearLayout serviceDaysLayout = findViewById(R.id.serviceDays);
        // Finds the same view id as paymentTypeLayout, so making either of them visible shows the
        // same row.
        LinearLayout paymentSource = findViewById(R.id.paymentType);
        LinearLayout transactionTotalLayout = findViewById(R.id.tranactionTotal);
        LinearLayout transactionIdLayout = findViewById(R.id.tranactionID);
        LinearLayout lrpAccruedPointsLayout = findViewById(R.id.layoutLrpAccruedPoints);
        LinearLayout activationDisclaimerLayout = findViewById(R.id.layoutActivationDisclaimer);

        Button doneButton = findViewById(R.id.doneButton);
        TextView phNumberLabelTextView = (TextView) findViewById(R.id.txtPhNumberLabel);
        TextView serviceEndDateTextView = (TextView) findViewById(R.id.txtServiceEndDate);
        TextView minutesTextView = (TextView) findViewById(R.id.txtMinutes);
        TextView smsTextView = (TextView) findViewById(R.id.txtSms);
        TextView planNameTextView = (TextView) findViewById(R.id.txtPlanName);
        TextView vasPlanNameTextView = (TextView) findViewById(R.id.txtVasPlanName);
        TextView groupNameTextView = (TextView) findViewById(R.id.txtGroupName);
        TextView dataTextView = (TextView) findViewById(R.id.txtData);
        TextView accessNumberTextView = (TextView) findViewById(R.id.txtAccessNumber);
        TextView deviceNumberTextView = (TextView) findViewById(R.id.txtDeviceNumber);
        TextView phNumberTextView = (TextView) findViewById(R.id.txtPhNumber);
        TextView ticketNumberTextView = (TextView) findViewById(R.id.txtTicketNumber);
        TextView nextRefillDateTextView = (TextView) findViewById(R.id.txtNextRefillDate);
        TextView autoRefillTextView = (TextView) findViewById(R.id.txtAutoRefill);
        TextView paymentTypeTextView = (TextView) findViewById(R.id.ccNickName);
        TextView serviceDays = (TextView) findViewById(R.id.serviceDaysET);
        TextView paymentInfo = (TextView) findViewById(R.id.paymentInfo);
        TextView tranactionTotal = (TextView) findViewById(R.id.tranactionTotalTv);
        TextView tranactionId = (TextView) findViewById(R.id.tranactionIDTv);
        TextView thanksMessage = (TextView) findViewById(R.id.thanksMessage_tv);
        TextView transactionMessage = (TextView) findViewById(R.id.transactionMessage_tv);
        TextView lrpAccruedPoints = (TextView) findViewById(R.id.accruedRewardPoints);
        TextView totalLabel = (TextView) findViewById(R.id.tranactionTotalTv_label);
        TextView nickNameTextView = (TextView) findViewById(R.id.device_nick_name);
        txtPaymentMethod = (TextView) findViewById(R.id.paymentMethodTv);
        txtDisclaimer =  (TextView) findViewById(R.id.txtActivationDisclaimer);
        Button joinRewards = (Button) findViewById(R.id.joinRewards);

        // The nickname row is shown only for a non-empty nickname. When it contains digits, the
        // spaced form becomes its content description so screen readers read the digits one at a
        // time.
        if (nickName != null && !nickName.isEmpty()) {
            nickNameTextView.setVisibility(View.VISIBLE);
            nickNameTextView.setText(nickName);

            if (CommonUIUtilities.isStringWithNumbers(nickName)) {
                String spacedNickName = CommonUIUtilities.getSpacedNumber(nickName);
                nickNameTextView.setContentDescription(spacedNickName);
            } else{
                nickNameTextView.setContentDescription(nickName);
            }
        }

        emailMsgMap = new LinkedHashMap<>();
        // The order of this list fixes the order of sections in the email body, because the map
        // preserves insertion order and later puts only replace values.
        List<String> keysList = Arrays.asList(getResources().getString(R.string.last_date_service), getResources().getString(R.string.next_refill_date), getResources().getString(R.string.plan_name),
                getResources().getString(R.string.vas_plan_name), getResources().getString(R.string.device), getResources().getString(R.string.ph_number), getResources().getString(R.string.group_name),
                getResources().getString(R.string.autoRefill), getResources().getString(R.string.minutes), getResources().getString(R.string.sms), getResources().getString(R.string.data),
                getResources().getString(R.string.trans_summary_earned_points), getResources().getString(R.string.serviceDays), getResources().getString(R.string.total), getResources().getString(R.string.transactionID),
                getResources().getString(R.string.paymentInfo),getResources().getString(R.string.ticket_number));

        // A key left at "" adds nothing to the email, so rows that never get a value drop out of
        // the message.
        for (String keys : keysList) {
            emailMsgMap.put(keys, "");
        }

        // Related services come only from the first order item, even when several items were
        // activated together.
        relatedServices =  orderItemsArrayList.get(0).getProduct().getRelatedServices();
        if (relatedServices.getValidFor() !=null && relatedServices.getValidFor().getEndDatetime() != null && !relatedServices.getValidFor().getEndDatetime().isEmpty()) {
            serviceEndDate.setVisibility(View.VISIBLE);
            String dateStr;
            // A value longer than ten characters is cut to its first ten, the date part of an ISO
            // 8601 timestamp, before reformatting; shorter values go to formatDate unchanged.
            if (relatedServices.getValidFor().getEndDatetime().length() > 10)
                dateStr = CommonUIUtilities.reformatISO8601Date(2, relatedServices.getValidFor().getEndDatetime().substring(0, 10));
            else
                dateStr = CommonUIUtilities.formatDate(relatedServices.getValidFor().getEndDatetime());

            serviceEndDateTextView.setText(dateStr);
            // Every email section has the form newline, label, newline, value, newline, so
            // sections joined in sendEmail end up separated by blank lines.
            emailMsgMap.put(getResources().getString(R.string.last_date_service), "\n" + getResources().getString(R.string.last_date_service) + "\n" + serviceEndDateTextView.getText() + "\n");
        }
            if (relatedServices.getServiceSpecification() != null) {
                // A single specification entry can fill several rows, for example by matching both
                // serviceDays and a value type. The per-entry try block means one malformed entry
                // is logged with its value and the remaining entries are still processed.
                for (int i = 0; i < relatedServices.getServiceSpecification().size(); i++) {
                    try {
                        if (relatedServices.getServiceSpecification().get(i).getName().equalsIgnoreCase("serviceDays")) {
                            serviceDaysLayout.setVisibility(View.VISIBLE);
                            serviceDays.setText(relatedServices.getServiceSpecification().get(i).getValue());
                            emailMsgMap.put(getResources().getString(R.string.serviceDays), "\n" + getResources().getString(R.string.serviceDays) + "\n" + serviceDays.getText() + "\n");
                        }

                        if (relatedServices.getServiceSpecification().get(i).getValueType().equals("MINUTES")) {
                            minutes.setVisibility(View.VISIBLE);
                            minutesTextView.setText(relatedServices.getServiceSpecification().get(i).getValue());
                            emailMsgMap.put(getResources().getString(R.string.minutes), "\n" + getResources().getString(R.string.minutes) + "\n" + minutesTextView.getText() + "\n");
                        }
                        if (relatedServices.getServiceSpecification().get(i).getValueType().equals("UNITS")) {
                            sms.setVisibility(View.VISIBLE);
                            smsTextView.setText(relatedServices.getServiceSpecification().get(i).getValue());
                            emailMsgMap.put(getResources().getString(R.string.sms), "\n" + getResources().getString(R.string.sms) + "\n" + smsTextView.getText() + "\n");
                        }
                        // An unlimited value is shown as it is and skips unit conversion. Only
                        // non-unlimited values are parsed as numbers in the MB branch.
                        if (relatedServices.getServiceSpecification().get(i).getValue().equalsIgnoreCase("VALUE_UNLIMITED")) {
                            data.setVisibility(View.VISIBLE);
                            dataTextView.setText(relatedServices.getServiceSpecification().get(i).getValue());
                        } else {
                            if (relatedServices.getServiceSpecification().get(i).getValueType().equals("MB")) {
                                data.setVisibility(View.VISIBLE);
                                Double dataVal = Double.valueOf(relatedServices.getServiceSpecification().get(i).getValue());
                                // MB values below 1024 are shown whole, so 512 becomes "512 MB".
                                // Values of 1024 or more are divided by 1024 and shown with two
                                // decimals, so 1536 becomes "1.50 GB" and 2048 becomes "2.00 GB".
                                // Separators follow the localized format.
                                if (dataVal < 1024D) {
                                    final DecimalFormat dfMB = CustomizeLocaleManager.LocalizeNumberFormat("0");
                                    dataTextView.setText(dfMB.format(dataVal) + " MB");
                                } else {
                                    dataVal = dataVal / 1024D;
                                    final DecimalFormat dfGB = CustomizeLocaleManager.LocalizeNumberFormat("0.00");
                                    dataTextView.setText(dfGB.format(dataVal) + " GB");
                                }
                            }
                            if (relatedServices.getServiceSpecification().get(i).getValueType().equals("GB")) {
                                data.setVisibility(View.VISIBLE);
                                dataTextView.setText(relatedServices.getServiceSpecification().get(i).getValue() + " GB");
                            }
                        }
                    } catch (Exception exception) {
                        writeToCrashlytics(relatedServices.getServiceSpecification().get(i).getValue(), exception);
                    }
                }
                // The data section is added once, after the loop, because several specification
                // entries may write the data text and the last one wins. An empty text or the "--"
                // placeholder adds nothing.
                if (dataTextView != null && !dataTextView.getText().toString().isEmpty() && !dataTextView.getText().equals("--")){
                    emailMsgMap.put(getResources().getString(R.string.data), "\n" + getResources().getString(R.string.data) + "\n" + dataTextView.getText() + "\n");
                }
            }

        String deviceString = "";
        // Builds one line per order item, in list order. An item without a serial, or with one
        // longer than 20 characters, still adds an empty line, so for three items where only the
        // second lacks a serial the text is "A", "", "C" joined by newlines.
        for (int i = 0; i < orderItemsArrayList.size(); i++) {
            String currentDeviceString = "";
            if (orderItemsArrayList.get(i).getProduct().getProductSerialNumber() != null && orderItemsArrayList.get(i).getProduct().getProductSerialNumber().length() <= 20) {
                deviceNumber.setVisibility(View.VISIBLE);
                currentDeviceString = orderItemsArrayList.get(i).getProduct().getProductSerialNumber();
            }
            if(i==0){
                deviceString = currentDeviceString;
            }
            else {
                deviceString = deviceString + "\n" + currentDeviceString;
            }
        }
        deviceNumberTextView.setText(deviceString);
        // When accessibility is on, the helper called next replaces this description. Since it
        // passes an empty label, the result is still the spaced serial text.
        deviceNumberTextView.setContentDescription(CommonUIUtilities.getSpacedNumber(deviceString));
        AccessibilityNoAnnouncement(deviceNumberTextView, "");

        if (deviceNumberTextView != null && !deviceNumberTextView.getText().toString().isEmpty() && !deviceNumberTextView.getText().equals("--")) {
            emailMsgMap.put(getResources().getString(R.string.device), "\n" + getResources().getString(R.string.device) + "\n" + deviceNumberTextView.getText() + "\n");
        }

        // A single item fills separate phone and ticket rows. Several items are merged into one
        // phone row with one line per item, and its label is switched to the phone-and-ticket
        // wording.
        if (orderItemsArrayList.get(0).getOrderItemExtension() != null) {
            if (orderItemsArrayList.size() == 1) {
                orderItemExtensionArrayList = orderItemsArrayList.get(0).getOrderItemExtension();
                for (int i = 0; i < orderItemExtensionArrayList.size(); i++) {
                    try {
                        if (orderItemExtensionArrayList.get(i).getName().equals("currentMIN")) {
                            phNumber.setVisibility(View.VISIBLE);
                            phNumberTextView.setText(orderItemExtensionArrayList.get(i).getValue());
                        }
                        // Only the single-item branch gives a ticket its own row and its own email
                        // section. In the multi-item branch tickets appear only inside the phone
                        // row text.
                        if (orderItemExtensionArrayList.get(i).getName().equals("ticket")) {
                            ticketNumber.setVisibility(View.VISIBLE);
                            ticketNumberTextView.setText(orderItemExtensionArrayList.get(i).getValue());
                            emailMsgMap.put(getResources().getString(R.string.ticket_number), "\n" + getResources().getString(R.string.ticket_number) + "\n" + ticketNumberTextView.getText() + "\n");

                        }
                    } catch (Exception exception) {
                        writeToCrashlytics(orderItemExtensionArrayList.get(i).getName(), exception);
                    }
                }
            } else {
                String phNumberString = "";
                for (int i = 0; i < orderItemsArrayList.size(); i++) {

                    String minTicketText;
                    String currentMinString = "";
                    String ticketNumberString = "";
                    orderItemExtensionArrayList = orderItemsArrayList.get(i).getOrderItemExtension();
                    // The null check in the loop condition lets an item without extensions add an
                    // empty line instead of failing. Only the first item's extension list is known
                    // to be non-null here.
                    for (int j = 0; orderItemExtensionArrayList != null && j < orderItemExtensionArrayList.size(); j++) {

                        if (orderItemExtensionArrayList.get(j).getName().equals("currentMIN")) {
                            phNumber.setVisibility(View.VISIBLE);
                            currentMinString = orderItemExtensionArrayList.get(j).getValue();
                        }

                        if (orderItemExtensionArrayList.get(j).getName().equals("ticket")) {
                            phNumberLabelTextView.setText(getResources().getString(R.string.ph_number_ticket));
                            phNumber.setVisibility(View.VISIBLE);
                            ticketNumberString = orderItemExtensionArrayList.get(j).getValue();
                        }
                    }

                    // Per item: both present gives "MIN - ticket", only a MIN gives the MIN, only
                    // a ticket gives a run of spaces followed by "- ticket", and neither gives an
                    // empty line.
                    if(ticketNumberString.isEmpty()){
                        if(currentMinString.isEmpty()){
                            minTicketText = "";
                        }
                        else {
                            minTicketText = currentMinString;
                        }
                    }
                    else {
                        if(currentMinString.isEmpty()){
                            minTicketText = "           - " + ticketNumberString;
                        }
                        else {
                            minTicketText = currentMinString + " - " + ticketNumberString;
                        }
                    }

                    if(i==0){
                        phNumberString = minTicketText;
                    }
                    else {
                        phNumberString = phNumberString + "\n" + minTicketText;
                    }

                }
                phNumberTextView.setText(phNumberString);
            }

            // Visibility is the signal that some MIN or ticket was found, so in the multi-item
            // case the email section carries the combined lines, tickets included.
            if (phNumber.getVisibility() == View.VISIBLE) {
                emailMsgMap.put(getResources().getString(R.string.ph_number), "\n" + getResources().getString(R.string.ph_number) + "\n" + phNumberTextView.getText() + "\n");
            }
        }

        // A second pass over the first item's extensions fills the plan, payment, refill and
        // points rows. Matches are by exact name, except planId and transactionId, which ignore
        // case.
        if (orderItemsArrayList.get(0).getOrderItemExtension() != null) {
            orderItemExtensionArrayList = orderItemsArrayList.get(0).getOrderItemExtension();
            for (int i = 0; i < orderItemExtensionArrayList.size(); i++) {
                try {
                    if (orderItemExtensionArrayList.get(i).getName().equalsIgnoreCase("planId")) {
                        // Compares against a fixed plan id as a string, so a value with extra
                        // spaces or leading zeros does not match.
                        if (orderItemExtensionArrayList.get(i).getValue().equalsIgnoreCase(String.valueOf(817))) {
                            isTwentyFiveDollarPlanEligible = true;
                        }
                    }

                    if (orderItemExtensionArrayList.get(i).getName().equals("groupName")) {
                        groupName.setVisibility(View.VISIBLE);
                        groupNameTextView.setText(orderItemExtensionArrayList.get(i).getValue());
                        emailMsgMap.put(getResources().getString(R.string.group_name), "\n" + getResources().getString(R.string.group_name) + "\n" + groupNameTextView.getText() + "\n");
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("nextRefillDate")) {
                        nextRefillDateLayout.setVisibility(View.VISIBLE);
                        // A next refill date hides the service end-date row, but an end-date email
                        // section set earlier stays in the map, so the email can contain both
                        // dates.
                        serviceEndDate.setVisibility(View.GONE);
                        nextRefillDateTextView.setText(orderItemExtensionArrayList.get(i).getValue());
                        emailMsgMap.put(getResources().getString(R.string.next_refill_date), "\n" + getResources().getString(R.string.next_refill_date) + "\n" + nextRefillDateTextView.getText() + "\n");
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("transactionTotal")) {
                        transactionTotalLayout.setVisibility(View.VISIBLE);
                        tranactionTotal.setText(orderItemExtensionArrayList.get(i).getValue());
                        emailMsgMap.put(getResources().getString(R.string.total), "\n" + getResources().getString(R.string.total) + "\n" + tranactionTotal.getText() + "\n");
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equalsIgnoreCase("transactionId")) {
                        transactionIdLayout.setVisibility(View.VISIBLE);
                        tranactionId.setText(orderItemExtensionArrayList.get(i).getValue());
                        // Screen readers get the id with its digits spaced and every hyphen
                        // replaced by the word "dash".
                        String transId = CommonUIUtilities.getSpacedNumber(orderItemExtensionArrayList.get(i).getValue()).replaceAll("-","dash");
                        tranactionId.setContentDescription(transId);
                        emailMsgMap.put(getResources().getString(R.string.transactionID), "\n" + getResources().getString(R.string.transactionID) + "\n" + tranactionId.getText() + "\n");
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("paymentSourceType")) {
                        paymentSource.setVisibility(View.VISIBLE);
                        typeOfcard = orderItemExtensionArrayList.get(i).getValue();
                    }
                    // Reads typeOfcard, so it depends on paymentSourceType appearing earlier in
                    // the same list. The email section is written even when the text was not
                    // changed here.
                    if (orderItemExtensionArrayList.get(i).getName().equals("paymentSourceNumberMask")) {
                        String paymentSourceNumberMaskString;
                        if(!typeOfcard.isEmpty()){
                            paymentSourceNumberMaskString = typeOfcard + "   " + orderItemExtensionArrayList.get(i).getValue();
                            paymentInfo.setText(paymentSourceNumberMaskString);
                        }
                        emailMsgMap.put(getResources().getString(R.string.paymentInfo), "\n" + getResources().getString(R.string.paymentInfo) + "\n" + paymentInfo.getText() + "\n");
                    }
                    // Keeps the raw description for building the multi-part plan text, and an
                    // HTML-stripped copy in planSelectionName.
                    if (orderItemExtensionArrayList.get(i).getName().equals("planDescription")) {
                        plan.setVisibility(View.VISIBLE);
                        planNameTextView.setText(orderItemExtensionArrayList.get(i).getValue());
                        description = orderItemExtensionArrayList.get(i).getValue();
                        planSelectionName = CommonUIUtilities.fromHtml(orderItemExtensionArrayList.get(i).getValue())+"";
                    }
                    // Adds the second part after a newline. If the first part is missing,
                    // description is null here and the exception is caught and logged for this
                    // entry.
                    if (orderItemExtensionArrayList.get(i).getName().equals("planDescription2")) {
                        plan.setVisibility(View.VISIBLE);
                        if(!description.isEmpty()){
                            plandesc2 = description+ "\n" +orderItemExtensionArrayList.get(i).getValue();
                            planNameTextView.setText(plandesc2);
                        }
                        else{
                            planNameTextView.setText(orderItemExtensionArrayList.get(i).getValue());
                        }
                    }
                    // Joins the first three parts and turns newlines into <br> so they render as
                    // separate lines once passed through fromHtml. For parts "A", "B" and "C" the
                    // markup is "A<br>B<br>C".
                    if (orderItemExtensionArrayList.get(i).getName().equals("planDescription3")) {
                        plan.setVisibility(View.VISIBLE);
                        String  planDes3;
                        if (!plandesc2.isEmpty()) {
                            planDes3 = (plandesc2+ "\n" +orderItemExtensionArrayList.get(i).getValue());
                            planDes3 = planDes3.replaceAll("\\n","<br>");
                            plandesc3 = planDes3;
                            planNameTextView.setText(CommonUIUtilities.fromHtml(plandesc3));
                        }
                        else {
                            planNameTextView.setText(CommonUIUtilities.fromHtml(orderItemExtensionArrayList.get(i).getValue()));
                        }
                    }
                    // Hides the activation disclaimer layout and sets the disclaimer text from
                    // this entry alone, after turning each newline into a double break and each
                    // "</br>" into "<br>". The joined plandesc4 value is stored but not displayed.
                    if (orderItemExtensionArrayList.get(i).getName().equals("planDescription4")) {
                        String  planDesc4;
                        activationDisclaimerLayout.setVisibility(View.GONE);
                        if (!plandesc3.isEmpty()) {
                            planDesc4 = plandesc3+ "\n" +orderItemExtensionArrayList.get(i).getValue();
                            plandesc4 = planDesc4;
                            if(!plandesc4.isEmpty()){
                                txtDisclaimer.setText(CommonUIUtilities.fromHtml(orderItemExtensionArrayList.get(i).getValue().replace("\n","<br><br>").replace("</br>","<br>")));
                            }
                            else {
                                txtDisclaimer.setText(CommonUIUtilities.fromHtml(orderItemExtensionArrayList.get(i).getValue().replace("\n","<br><br>").replace("</br>","<br>")));
                            }
                        }
                    }

                    if (orderItemExtensionArrayList.get(i).getName().equals("vasPlanDescription")) {
                        vasPlan.setVisibility(View.VISIBLE);
                        vasPlanNameTextView.setText(orderItemExtensionArrayList.get(i).getValue());
                        vasDescription = orderItemExtensionArrayList.get(i).getValue();
                    }
                    // Builds the value-added plan text the same way as the main plan, appending
                    // the second part to the first after a newline, but the branch is chosen by
                    // testing the main plan's description.
                    if (orderItemExtensionArrayList.get(i).getName().equals("vasPlanDescription2")) {
                        vasPlan.setVisibility(View.VISIBLE);
                        if(!description.isEmpty()){
                            vasPlandesc2 = vasDescription+ "\n" +orderItemExtensionArrayList.get(i).getValue();
                            vasPlanNameTextView.setText(vasPlandesc2);
                        }
                        else{
                            vasPlanNameTextView.setText(orderItemExtensionArrayList.get(i).getValue());
                        }
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("vasPlanDescription3")) {
                        vasPlan.setVisibility(View.VISIBLE);
                        if (!plandesc2.isEmpty()) {
                            vasPlandesc3 = vasPlandesc2+ "\n" +CommonUIUtilities.fromHtml(orderItemExtensionArrayList.get(i).getValue());
                            vasPlanNameTextView.setText(vasPlandesc3);
                        }
                        else {
                            vasPlanNameTextView.setText(CommonUIUtilities.fromHtml(orderItemExtensionArrayList.get(i).getValue()));
                        }
                    }
                    // "true" shows "YES" and adds an email section, "false" hides the row, and any
                    // other value leaves the row visible with whatever text the layout already
                    // has.
                    if (orderItemExtensionArrayList.get(i).getName().equals("isEnrolled")) {
                        autoRefillLayout.setVisibility(View.VISIBLE);
                        String autoRefillStatus = orderItemExtensionArrayList.get(i).getValue();
                        if (autoRefillStatus.equalsIgnoreCase("true")) {
                            autoRefillTextView.setText("YES");
                            emailMsgMap.put(getResources().getString(R.string.autoRefill), "\n" + getResources().getString(R.string.autoRefill) + "\n" + autoRefillTextView.getText() + "\n");
                        }
                        else if (autoRefillStatus.equalsIgnoreCase("false")){
                            autoRefillLayout.setVisibility(View.GONE);
                        }
                    }
                    if (orderItemExtensionArrayList.get(i).getName().equals("pointsAccrued")) {
                        lrpAccruedPointsLayout.setVisibility(View.VISIBLE);
                        lrpAccruedPoints.setText(orderItemExtensionArrayList.get(i).getValue());
                        emailMsgMap.put(getResources().getString(R.string.trans_summary_earned_points), "\n" + getResources().getString(R.string.trans_summary_earned_points) + "\n" + lrpAccruedPoints.getText() + "\n");
                    }
                } catch (Exception exception) {
                    writeToCrashlytics(orderItemExtensionArrayList.get(i).getName(), exception);
                }
            }

            // Runs after the loop so the email gets the final combined plan text, not an
            // intermediate part.
            if (planNameTextView != null && !planNameTextView.getText().toString().isEmpty() && !planNameTextView.getText().equals("--"))
            {
                emailMsgMap.put(getResources().getString(R.string.plan_name), "\n" + getResources().getString(R.string.plan_name) + "\n" + planNameTextView.getText() + "\n");
            }

            if (vasPlanNameTextView != null && !vasPlanNameTextView.getText().toString().isEmpty() && !vasPlanNameTextView.getText().equals("--")){
                emailMsgMap.put(getResources().getString(R.string.vas_plan_name), "\n" + getResources().getString(R.string.plan_name) + "\n" + vasPlanNameTextView.getText() + "\n");
            }

            // Both conditions must hold: the user is not enrolled in rewards and the first item
            // matched the planId checked above.
            if(!isLrpEnrolled && isTwentyFiveDollarPlanEligible)
                joinRewards.setVisibility(View.VISIBLE);

        }

        // Related services come from the first item only. A missing service extension list leaves
        // the confirmation and transaction messages with whatever text the layout gives them.
        if(orderItemsArrayList.get(0).getProduct().getRelatedServices().getServiceExtension()!=null){
            serviceExtensionArrayList = orderItemsArrayList.get(0).getProduct().getRelatedServices().getServiceExtension();
            for (int i = 0; i < serviceExtensionArrayList.size(); i++) {
                try {
                    if (serviceExtensionArrayList.get(i).getName().equals("confirmationMsg")) {
                        thanksMessage.setText(CommonUIUtilities.fromHtml(serviceExtensionArrayList.get(i).getValue()));
                    }
                    // This check runs for every extension entry, not only confirmationMsg. From
                    // API 28 the view is marked as a heading; on older versions the heading suffix
                    // is appended to the content description built from each entry's value in
                    // turn.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        thanksMessage.setAccessibilityHeading(true);
                    } else {
                        thanksMessage.setContentDescription(CommonUIUtilities.fromHtml(serviceExtensionArrayList.get(i).getValue()) + getString(R.string.heading_title));
                    }

                    if (serviceExtensionArrayList.get(i).getName().equals("transactionMsg")) {
                        transactionMessage.setText(CommonUIUtilities.fromHtml(serviceExtensionArrayList.get(i).getValue()));
                    }

                } catch (Exception exception) {
                    writeToCrashlytics(serviceExtensionArrayList.get(i).getName(), exception);
                }
            }
        }

        // Starts the home screen and finishes this one, so going back from the home screen does
        // not return here.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             Intent intent = new Intent(OrderSummaryActivationActivityV2.this, HomeActivity.class);

                startActivity(intent);
                finish();
            }
        });

        // A logged-in user goes to the rewards landing page only if the program is on and they are
        // not yet enrolled; otherwise the click does nothing. A logged-out user gets the
        // full-screen login popup.
        joinRewards.setOnClickListener(v -> {
            if (GlobalOauthValues.isLoggedIn()) {
                if (CommonUIGlobalValues.isLoyaltyRewards() && !isLrpEnrolled){
                    Intent intent = new Intent(OrderSummaryActivationActivityV2.this, RewardsEnrollLandingPageActivity.class);
                    startActivity(intent);
                }
            } else {
                Intent i = new Intent(OrderSummaryActivationActivityV2.this, LoginPopupActivityNew.class);
                i.putExtra("Login_Full_Screen", true);
                i.putExtra("Retrun_result", false);
                startActivity(i);
            }
        });

        // Runs after all extension parsing, so bill values such as the transaction id and total
        // replace the extension values in the views and under the same email keys.
        if (billingAccount != null) {
            // Declares a local that shadows the field of the same name, so the card type used
            // below starts as "" and is filled only from the billing account's card.
            String typeOfcard = "";
            if (billingAccount.getCustomerBill() != null) {
                CustomerBill customerBill = billingAccount.getCustomerBill();
                if (customerBill.getBillNo() != null && !customerBill.getBillNo().isEmpty()) {
                    transactionIdLayout.setVisibility(View.VISIBLE);
                    tranactionId.setText(customerBill.getBillNo());
                    tranactionId.setContentDescription(CommonUIUtilities.getSpacedNumber(customerBill.getBillNo()).replaceAll("-","dash"));
                    emailMsgMap.put(getResources().getString(R.string.transactionID), "\n" + getResources().getString(R.string.transactionID) + "\n" + tranactionId.getText() + "\n");

                    // The wallet row is shown only for a digital-wallet payment that has wallet
                    // details; otherwise it is hidden. Its email key is not in the preset list, so
                    // its section goes after all preset sections.
                    if(CommonUIGlobalValues.isBraintreePaypal() && billingAccount.getPayment() != null &&billingAccount.getPayment().getPaymentMethod() != null){
                        String digitalWallet = "";
                        if(billingAccount.getPayment().getPaymentMethod().getPaymentType().equalsIgnoreCase("DIGITAL_WALLET")){
                            if(billingAccount.getPayment().getPaymentMethod().getDigitalWallet() != null){
                                digitalWallet = billingAccount.getPayment().getPaymentMethod().getDigitalWallet().getService() +
                                        " : " + billingAccount.getPayment().getPaymentMethod().getDigitalWallet().getName();
                                layoutPaymentMethod.setVisibility(View.VISIBLE);
                                emailMsgMap.put(getResources().getString(R.string.payment_method), "\n" + getResources().getString(R.string.payment_method) + "\n" + txtPaymentMethod.getText() + "\n"  + billingAccount.getPayment().getPaymentMethod().getDigitalWallet().getName());
                            }else{
                                layoutPaymentMethod.setVisibility(View.GONE);
                            }
                        }else{
                            layoutPaymentMethod.setVisibility(View.GONE);
                        }
                        txtPaymentMethod.setText(digitalWallet);
                    }
                }
                // Points are shown only when the bill reports a positive amount and the user is
                // enrolled. The value is cast to int before formatting, so any fraction is
                // dropped.
                if (customerBill.getPointsAccrued() > 0 && isLrpEnrolled) {
                    lrpAccruedPointsLayout.setVisibility(View.VISIBLE);
                    lrpAccruedPoints.setText(CommonUIUtilities.getFormatedInteger((int) customerBill.getPointsAccrued()));
                    emailMsgMap.put(getResources().getString(R.string.trans_summary_earned_points), "\n" + getResources().getString(R.string.trans_summary_earned_points) + "\n" + lrpAccruedPoints.getText() +"\n");
                }
                if (customerBill.getTax() != null) {
                    transactionTotalLayout.setVisibility(View.VISIBLE);
                    // For point-based orders the total is cast to int, so 150.9 shows as 150, and
                    // the label switches to spent points. That email key is not preset, so its
                    // section is appended last while any total section stays in place.
                    if (isCurrencyTypePoints) {
                        int spentRewardPoint = (int) billingAccount.getCustomerBill().getTax().getTotalAmountWithDiscountAndTax();
                        totalLabel.setText(R.string.trans_summary_spent_reward_points);
                        tranactionTotal.setText(spentRewardPoint+"");
                        emailMsgMap.put(getResources().getString(R.string.trans_summary_spent_reward_points), "\n" + getResources().getString(R.string.trans_summary_spent_reward_points) + "\n" + tranactionTotal.getText() +"\n");
                    } else {
                        totalLabel.setText(R.string.total);
                        tranactionTotal.setText(CommonUIUtilities.getFormatedAmount(billingAccount.getCustomerBill().getTax().getTotalAmountWithDiscountAndTax()));
                        emailMsgMap.put(getResources().getString(R.string.total), "\n" + getResources().getString(R.string.total) + "\n" + tranactionTotal.getText() +"\n");
                    }
                }
            }
            if (billingAccount.getCustomerPayment() != null && billingAccount.getCustomerPayment().getPaymentMeanV2() != null && billingAccount.getCustomerPayment().getPaymentMeanV2().getCreditCardV2() != null) {
                paymentTypeLayout.setVisibility(View.VISIBLE);
                CreditCardV2 cardEntry = billingAccount.getCustomerPayment().getPaymentMeanV2().getCreditCardV2();
                if(cardEntry.getNickname() != null && !cardEntry.getNickname().isEmpty()){
                    paymentTypeTextView.setVisibility(View.VISIBLE);
                    paymentTypeTextView.setText(cardEntry.getNickname());
                }
                if (cardEntry.getType() != null) {
                    typeOfcard = cardEntry.getType();
                }
                String cardNum = cardEntry.getAccountNumber();
                if (cardNum != null) {
                    // Shows the card type followed by the last four characters of the account
                    // number, so "1234567890123456" ends in "3456". The number must have at least
                    // four characters.
                    paymentInfo.setText(typeOfcard + getResources().getString(R.string.ending_in) + cardNum.substring(cardNum.length() - 4));
                    emailMsgMap.put(getResources().getString(R.string.paymentInfo), "\n" + getResources().getString(R.string.paymentInfo) + "\n" + paymentInfo.getText() + "\n");
                }
            }
        }

        // Screen readers get "I L D" letter by letter; for example "ILD plan" is read as "I L D
        // plan". Text without "ILD" gets an empty content description.
        String text = planNameTextView.getText().toString();
        String word = "ILD";
        if(text.contains(word)){
            descriptionWithoutILDSpace = text.replace(word, "I L D");
        }
        planNameTextView.setContentDescription(descriptionWithoutILDSpace);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this screen to analytics on every start, including each return from another
        // screen.
        UAirship.shared().getAnalytics().trackScreen("Transaction_Summary_Screen");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Assumes the base class's menu includes the email item; this screen only makes it
        // visible.
        MenuItem item = menu.findItem(R.id.actionbar_email);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The email item builds and sends the summary; any other item falls through to the base
        // class handling.
        if (item.getItemId() == R.id.actionbar_email) {
            item.getActionView();
            sendEmail();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects the LinearLayout children of the parent layout in order, stopping after the
     * ticket-number row is added. The list stays local to this method.
     */
    private void setViewsAlternateColors() {
        mTransanctionSummaryParentLayout = findViewById(R.id.first_layout);
        List<View> childViewsList = new ArrayList<>();
        for (int i = 0; i < mTransanctionSummaryParentLayout.getChildCount(); i++) {
            View childAt = mTransanctionSummaryParentLayout.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                if (childAt.getId() == R.id.layoutTicketNumber) {
                    childViewsList.add(childAt);
                    break;
                }
                childViewsList.add(childAt);
            }
        }
    }

    /**
     * The subject is the brand, a fixed phrase and today's date as month-day-year in US format.
     * The recipient is the stored temporary username, and the body joins every map value in
     * insertion order, so empty values add nothing.
     */
    public void sendEmail() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        String completeDate = sdf.format(cal.getTime());

        String emailMsg = "";
        //open mail app
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(getResources().getString(R.string.emailTo), "", null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{GlobalLibraryValues.getTempUsername()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, GlobalLibraryValues.getBrand() +" Transaction Summary Details " + "on " + completeDate);

        Set<Map.Entry<String, String>> set = emailMsgMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mapEntry = iterator.next();
            emailMsg = emailMsg + mapEntry.getValue();
        }

        emailIntent.putExtra(Intent.EXTRA_TEXT, emailMsg);
        startActivity(emailIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so each time the user leaves the screen the survey data is set again
        // and the surveys are started again.
        setQualtricsSurvey();
    }

    /**
     * Each value has its own try block so that a missing billing account, order item or device
     * falls back to false or "" for that value only. For example, a null device sets the SIM, ESN
     * and cell number to "" and leaves the other values unchanged.
     */
    private void setQualtricsSurvey() {
        qualtricsDataHelper = new QualtricsDataHelper(this);
        try{
            CommonUIGlobalValues.setAutoRefillStatus(billingAccount.getCustomerPayment().getIsRecurring());
        }
        catch(Exception e){
            CommonUIGlobalValues.setAutoRefillStatus(false);
        }

        try{
            CommonUIGlobalValues.setSelectedServicePlan(orderItemsArrayList.get(0).getProduct().getProductSerialNumber());
        }
        catch(Exception e){
            CommonUIGlobalValues.setSelectedServicePlan("");
        }

        try {
            CommonUIGlobalValues.setTransactionType(qualtricsTransactionType);
        } catch (Exception e) {
            CommonUIGlobalValues.setTransactionType("");
        }


        try{
            // A device without a SIM gives "", and a null device gives "" through the catch block.
            QualtricsMetaData.setSim(device.getSim() == null? "": device.getSim().getIccid());
        }
        catch(Exception e){
            QualtricsMetaData.setSim("");
        }

        try{
            QualtricsMetaData.setEsn(device.getDeviceEsn());
        }
        catch(Exception e){
            QualtricsMetaData.setEsn("");
        }

        try{
            QualtricsMetaData.setCellNum(device.getDeviceMin());
        }
        catch(Exception e){
            QualtricsMetaData.setCellNum("");
        }

        // Called only after every shared value above is set, so the surveys read this
        // transaction's data.
        qualtricsDataHelper.initQualtricsSurveys();
    }

    /**
     * Sets the content description of the given text view, with numbers spaced out, when accessibility is enabled
     */
    private void AccessibilityNoAnnouncement(TextView forTextView, String label) {

        //  Get instance of AccessibilityManager object
        AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(ACCESSIBILITY_SERVICE);

        //	Check is Accessibility Enabled : true if ENABLED otherwise false
        boolean isEnabled = accessibilityManager.isEnabled();

        //	When ACCESSIBILITY ENABLED ON DEVICE
        if (isEnabled) {

            //	Get Input Text
            String forText = forTextView.getText().toString();

            //	Get text for announce description
            if (!label.isEmpty())
                label = label + " ";

            // Digits are spaced for screen readers and the label, if any, comes first. The only
            // shown call passes an empty label, so the description is the spaced text itself.
            if (CommonUIUtilities.isStringWithNumbers(forText)) {
                String spacedNumber = CommonUIUtilities.getSpacedNumber(forText);
                forTextView.setContentDescription(label + spacedNumber);
            } else
                forTextView.setContentDescription(label + forText);

        }
    }
}
