/*
 * Builds a read-only summary of a finished transaction from the fragment's arguments: a parcelable
 * summary plus strings for nickname, Min, Esn, Sim and device type. Optional rows (plan, reserve,
 * auto refill, device nickname) are revealed only when their data is present, and the service end
 * date row is always shown. While filling rows, onCreateView and formatPhoneNumber append
 * plain-text lines to emailMessage, which sendEmail later hands to a mail app, so sendEmail only
 * has content after the view was created. The Done button returns to the activity named in
 * PARENT_CLASS or closes the host, and onStop stores transaction and device values in global
 * survey state before starting the survey helper.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseTransactionSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CompletedTransactionSummaryFragment extends Fragment{

    private LinearLayout transSummaryParentLayout;

    /**
     * Held as fields rather than locals because formatPhoneNumber writes to both, so they must be
     * looked up before that method runs.
     */
    private TextView nicknameHeading;
    private TextView txtDeviceNickName;
    /**
     * Read from the "Transaction_Summary" argument in onCreateView and read again in onStop, so it
     * outlives the view.
     */
    private ResponseTransactionSummary.TransactionSummary transactionResponse;

    private String parentActivity;
    private QualtricsDataHelper qualtricsDataHelper;
    private boolean isLoyaltyRewardsEnrolled;
    private String transPlanName;
    private String transPlanId;
    private double transPlanPrice;
    /**
     * Accumulates the email body in the order rows are filled: plan, auto refill, service end
     * date, then phone or device number; reserve count is never added.
     */
    private String emailMessage = "";
    /**
     * Filled from arguments and reused in onStop as survey metadata, in addition to building the
     * nickname label.
     */
    private String esn = "", simMdn = "", devSimNo = "";
    private String displayMinEsn;
    /**
     * Defaults to empty so survey setup receives "" rather than null when the argument is absent.
     */
    private String qualtricsTransactionType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_complete_transaction_summary, container, false);
        // Values passed through bundle

        transactionResponse = getArguments().getParcelable("Transaction_Summary");

        // Falls back to false when the caller does not pass the flag.
        isLoyaltyRewardsEnrolled = getArguments().getBoolean("isLoyaltyRewardsEnrolled",
                false);
        parentActivity = getArguments().getString("PARENT_CLASS");
        String purchaseType = getArguments().getString("PurchaseType");
        qualtricsDataHelper = new QualtricsDataHelper(getActivity());

        String nickName = getArguments().getString("Nickname");
        simMdn = getArguments().getString("Min");
        esn = getArguments().getString("Esn");
        devSimNo = getArguments().getString("Sim");
        String devType = getArguments().getString("Device_Type");

        // The containsKey guard keeps the "" default, because getString would return null for a
        // missing key.
        if (getArguments().containsKey("QUALTRICS_TRANSACTION_TYPE")) {
            qualtricsTransactionType = getArguments().getString("QUALTRICS_TRANSACTION_TYPE");
        }
        Button done = view.findViewById(R.id.doneButton);

        TextView confirmationMessage = view.findViewById(R.id.confirmationMessage);
        TextView transactionMessage = view.findViewById(R.id.transactionMessage);
        TextView moreInfo = view.findViewById(R.id.moreInfo);
        TextView nickname = view.findViewById(R.id.sim_nickname_text);
        TextView serviceEndDate = view.findViewById(R.id.txtServiceEndDate);
        TextView planName = view.findViewById(R.id.txtPlanName);
        TextView rewardPoints = view.findViewById(R.id.txtRewardPoints);
        TextView pin = view.findViewById(R.id.txtValueAddedService);
        TextView accessNumber = view.findViewById(R.id.txtAccessNumber);
        TextView reserve = view.findViewById(R.id.txtReserve);
        TextView autoRefill = view.findViewById(R.id.txtAutoRefill);
        nicknameHeading = view.findViewById(R.id.nicknameHeading);
        txtDeviceNickName = view.findViewById(R.id.txtDeviceNickName);

        LinearLayout layoutServiceEnddate = view.findViewById(R.id.layoutServiceEndDate);
        LinearLayout planNameLayout = view.findViewById(R.id.layoutPlan);
        LinearLayout rewardPointsLayout = view.findViewById(R.id.layoutRewardPoints);
        LinearLayout pinLayout = view.findViewById(R.id.layoutValueAddedService);
        LinearLayout accessNumberLayout = view.findViewById(R.id.layoutAccessNumber);
        LinearLayout reserveLayout = view.findViewById(R.id.layoutReserve);
        LinearLayout autoRefillLayout = view.findViewById(R.id.layoutAutoRefill);

        transSummaryParentLayout = view.findViewById(R.id.transaction_summary_parent_layout);

        // Done tries to load the class named by PARENT_CLASS; any loadable name other than the
        // widget starts that activity with FLAG_ACTIVITY_CLEAR_TOP, which drops activities above
        // it if it is already on the stack.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity().getApplicationContext();
                try {
                    Class c = Class.forName(parentActivity);
                    if (c != null) {
                        // For the widget name no activity is started; the host is simply finished.
                        if (!parentActivity.equals("com.selnonia.generic.myaccountuilibrary.widget.MyAccountWidget")) {
                            Intent loyaltyRewards = new Intent(context, Class.forName(parentActivity));
                            loyaltyRewards.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(loyaltyRewards);
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        getActivity().finish();

                    }
                } catch (ClassNotFoundException ex) {
                    // An unknown class name also just closes the host activity.
                    getActivity().finish();
                }
            }
        });

        // Server messages contain HTML markup, so they are rendered through fromHtml rather than
        // set as raw text.
        confirmationMessage.setText(CommonUIUtilities.fromHtml(transactionResponse.getConfirmationMessage()));
        transactionMessage.setText(CommonUIUtilities.fromHtml(transactionResponse.getTransactionMessage()));

        nickname.setText(CommonUIUtilities.getDeviceNickName(nickName, simMdn, esn, devSimNo, devType));

        // Joins the three plan descriptions with a line break only between the first and second;
        // the second and third are concatenated directly.
        String planDesc = transactionResponse.getServicePlanDetail().getServicePlanDescription() +
                "<br>" +
                transactionResponse.getServicePlanDetail().getServicePlanDescription2() +
                transactionResponse.getServicePlanDetail().getServicePlanDescription3();


        // The plan row appears only when a plan id is present; the id must be non-null or isEmpty
        // throws.
        if (!transactionResponse.getServicePlanDetail().getServicePlanId().isEmpty()) {
            planNameLayout.setVisibility(View.VISIBLE);
            planName.setText(CommonUIUtilities.fromHtml(planDesc));
            emailMessage = emailMessage + "\nPLAN : " + planDesc;
        }

        // Reserve count is shown only when positive and is not written to the email.
        if (transactionResponse.getReserveCount() > 0) {
            reserveLayout.setVisibility(View.VISIBLE);
            reserve.setText(String.valueOf(transactionResponse.getReserveCount()));
        }

        // Only the "Yes" case shows the row and adds an email line, so "No" never appears on
        // screen or in the email.
        String autoRefillFlag = transactionResponse.isEnrolledInAutoRefill() ? "Yes" : "No";
        if (autoRefillFlag.equals("Yes")) {
            autoRefillLayout.setVisibility(View.VISIBLE);
            autoRefill.setText(autoRefillFlag);
            emailMessage = emailMessage + "\nENROLLED IN AUTO REFILL: " + "\n" +
                    autoRefillFlag + "\n";
        }

        layoutServiceEnddate.setVisibility(View.VISIBLE);
        // formatDate returns null for a date it cannot parse; TextView then shows empty text and
        // the email line below gets an empty value.
        serviceEndDate.setText(formatDate(transactionResponse.getServiceEndDate()));
        emailMessage = emailMessage + "\nSERVICE END DATE: " + "\n" +
                serviceEndDate.getText() + "\n";

        // Runs after the service end date line so the phone or device number comes last in the
        // email.
        formatPhoneNumber();

        transPlanName = transactionResponse.getServicePlanDetail().getServicePlanName();
        transPlanId = transactionResponse.getServicePlanDetail().getServicePlanId();
        transPlanPrice = transactionResponse.getTransactionDetail().getTransactionTotal();

        // The nickname section stays hidden unless the device detail exists and its nickname is
        // non-empty.
        if (transactionResponse.getDeviceDetail() != null &&
                transactionResponse.getDeviceDetail().getDeviceNickName() != null
                && !transactionResponse.getDeviceDetail().getDeviceNickName().isEmpty()) {
            View nickNameView = view.findViewById(R.id.nicknameinformation);
            nickNameView.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.device_nick_summary_text)).setText(transactionResponse.getDeviceDetail().getDeviceNickName());
        }
        return view;
    }

    /**
     * Reformats "MM-dd-yyyy" into "MM/dd/yyyy" with US locale, returning null when parsing fails.
     */
    private String formatDate(String serviceEndDate) {
        SimpleDateFormat dateParser = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date date = null;
        try {
            date = dateParser.parse(serviceEndDate);
            return dateFormatter.format(date);
        } catch (ParseException e) {

        }
        return null;
    }

    /**
     * Resets displayMinEsn, then returns early without touching the labels when there is no device
     * detail. A 10-character Min such as "5551234567" is split at positions 3 and 6 into
     * "(555)123-4567"; any other length switches the heading to the device_name string and shows
     * the Esn instead. getMin must be non-null.
     */
    private void formatPhoneNumber() {
        displayMinEsn = "";
        if (transactionResponse.getDeviceDetail() == null) {
            return;
        }

        String tempMin = transactionResponse.getDeviceDetail().getMin();
        String tempEsn = transactionResponse.getDeviceDetail().getEsn();

        if (!tempMin.isEmpty() && tempMin.length() == 10) {
            displayMinEsn = "(" + tempMin.substring(0, 3) + ")" + tempMin.substring(3, 6)
                    + "-" + tempMin.substring(6);
            emailMessage = emailMessage + "\nPHONE NUMBER : " + "\n" +
                    displayMinEsn + "\n";
        } else {
            nicknameHeading.setText(getResources().getString(R.string.device_name));
            displayMinEsn = tempEsn;
            emailMessage = emailMessage + "\nDEVICE NUMBER : " + "\n" +
                    displayMinEsn + "\n";
        }

        txtDeviceNickName.setText(displayMinEsn);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Opens a mail app through ACTION_SENDTO using the scheme from R.string.emailTo; recipient is
     * the temp username, subject is the brand plus today's date in MM-dd-yyyy, and the body is
     * whatever emailMessage holds.
     */
    public void sendEmail() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        String currentDate = dateFormat.format(calendar.getTime());

        // Send Email
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts(getResources().getString(R.string.emailTo), "", null));
        String[] TO = {GlobalLibraryValues.getTempUsername()};

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, GlobalLibraryValues.getBrand() + " Transaction Summary Details on " + currentDate);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);

        startActivity(emailIntent);
    }

    /**
     * Survey setup runs on every stop, including when the app only goes to the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        setQualtricsSurvey();
    }

    /**
     * Each value is set inside its own try so a failure, such as a missing plan detail, records
     * false or "" for that value alone without skipping the others; surveys are initialised only
     * after all values are stored.
     */
    private void setQualtricsSurvey() {
        try{
            CommonUIGlobalValues.setAutoRefillStatus(transactionResponse.isEnrolledInAutoRefill());
        } catch (Exception e) {
            CommonUIGlobalValues.setAutoRefillStatus(false);
        }
        try{
            CommonUIGlobalValues.setSelectedServicePlan(transactionResponse.getServicePlanDetail().getServicePlanId());
        } catch (Exception e) {
            CommonUIGlobalValues.setSelectedServicePlan("");
        }
        try{
            CommonUIGlobalValues.setTransactionType(qualtricsTransactionType);
        } catch (Exception e) {
            CommonUIGlobalValues.setTransactionType("");
        }

        try{
            QualtricsMetaData.setEsn(esn);
        } catch (Exception e) {
            QualtricsMetaData.setEsn("");
        }

        try{
            QualtricsMetaData.setCellNum(simMdn);
        } catch (Exception e) {
            QualtricsMetaData.setCellNum("");
        }

        try{
            QualtricsMetaData.setSim(devSimNo);
        } catch (Exception e) {
            QualtricsMetaData.setSim("");
        }

        qualtricsDataHelper.initQualtricsSurveys();
    }
}
