/*
 * Drives a screen where the user reviews the plan on each line of an account, changes or removes
 * lines, and then hands the result back to the caller for payment. onCreate restores the
 * order-item lists from the intent or the saved state, binds them to the adapter and requests an
 * order estimate. It also requests account details when no renewal date was passed, which leads to
 * a renewal inquiry. Plan changes come back from the plan list screen and are compared with the
 * account's current plans to build the modified-lines list, and every change triggers a new
 * estimate. A removed line goes through a confirmation dialog, a two-step check and a delete
 * request, then a fresh account lookup that rebuilds the lists. Broadband facts for a line come
 * from a chain of zip-code, card, marketing-segment and fee requests. All Rx work is held in one
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardFragment;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.Utils;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.refillnotification.RefillNotificationDialog;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.apicall.CommonBBFactRxRequest;
import com.selnonia.generic.myaccountlibrary.apicall.CommonProductOrderEstimateRxRequest;
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.qm.QMError;
import com.selnonia.generic.myaccountlibrary.qm.QMEventManager;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CharacteristicSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.MarketingSegmentResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPriceExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.ResponseFeeByLocation;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.DeleteDeviceRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.MarketingSegmentRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RenewalInquiryRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RewardTokenRetrievalRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ZipCodeFeeRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

/**
 * The adapter reports change-plan, remove-line and broadband-facts taps through
 * RecycleViewListener. The pay button and the renewal details view share this activity's onClick.
 */
public class ReUpAssignedPlansEditActivity extends BaseUIActivity implements AccountDevicesPlanListAdapter.RecycleViewListener, View.OnClickListener {

    /**
     * Built once over orderItemsList. The lists are later changed in place and the adapter is then
     * told with notifyDataSetChanged.
     */
    private AccountDevicesPlanListAdapter recyclerViewAdapter;
    /**
     * Per-line results of the last estimate. It is replaced only when the purchase is multiline.
     * Because it starts empty, the pay-button availability check finds nothing until such an
     * estimate arrives.
     */
    private ArrayList<OrderItemsEstimateResponse> orderItemsEstimate;
    /**
     * purchaseType decides whether child order items are kept in the estimate request.
     * accRenewalDateVal falls back to the marker "default" when the intent has none, and that
     * marker starts the account-details lookup.
     */
    private String parentClass, deviceNickName, callingActivity, purchaseType, accRenewalDateVal;
    /**
     * pd1 covers the estimate and the broadband-facts chain, and pd2 covers account details, line
     * deletion and reward-token retrieval. Each request replaces or reuses its own view, so
     * stopping one leaves the other running.
     */
    private CustomProgressView pd1, pd2;

    /**
     * Request data sent to the estimate service. After any plan change, its order items are set to
     * planModifiedOrderItemsList, so the estimate prices only the changed lines.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    /**
     * Set only by a successful multiline estimate. Its discounts go to the plan list screen and
     * the whole price goes to the billing breakdown.
     */
    private OrderPrice orderPrice;

    /**
     * Lines whose chosen plan differs from the plan in serviceUpdatedOrderItemsList. It starts as
     * an empty list so that a launch without that extra still has a list to clear and fill.
     */
    private ArrayList<RedemptionRequestOrderItem> planModifiedOrderItemsList = new ArrayList<>();
    /**
     * Every line shown in the list with its current or newly chosen plan. Lines are matched by
     * device MIN throughout.
     */
    private ArrayList<RedemptionRequestOrderItem> orderItemsList;
    /**
     * The line whose change-plan or remove action was tapped last. It survives recreation through
     * onSaveInstanceState and onRestoreInstanceState, because the plan list result is applied to
     * it.
     */
    private RedemptionRequestOrderItem selectedOrderItem;
    /**
     * Held so the zip-code dialog callback can continue the broadband-facts request for the same
     * line.
     */
    private RedemptionRequestOrderItem orderItemForFCCCall;
    private TextView accRenewalDate;
    private RedirectDialogFragment redirectDialog;
    private LinearLayout autoPayLayout;
    private boolean isDeviceAutoRefillEnrolled;
    /**
     * Set by validateInformationForTransaction when an estimate line's serial number fails its
     * format test.
     */
    private boolean isMissingValuesForTransaction;

    private TextView autoRefillStatusText;
    /**
     * True while the user has switched auto refill on during this visit. navigateToPay then
     * reports the purchase type PurchaseEnrollReUp.
     */
    private boolean isNewEnrollment = false;
    private TextView autoRefillHelperText;
    /**
     * Baseline plans as the account service last reported them. Chosen plans are compared against
     * it to decide which lines count as modified.
     */
    private ArrayList<RedemptionRequestOrderItem> serviceUpdatedOrderItemsList;
    private ImageView autoRefillExpandCollapse;
    private View banAccountRenewalDetails;
    private CardView errorBanner;
    private ImageView errorIcon;
    private TextView errorHeading, errorDescription;
    private FccCardsItem fccCardsItem;
    private boolean isLoyaltyRewardsEnrolled;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private DeepLink deepLink = new DeepLink();
    private RelativeLayout rewardsLayout;
    private ImageView renewalAmountIcon;
    private TextView rewardsAvailablePoints;
    /**
     * Points price taken from the last successful estimate. It is reset to 0 on each success and
     * returned to the caller as reward_points_spent.
     */
    private int rewardPointsSpent = 0;
    /**
     * Kept in a field so the reward-token listener can dismiss it whatever the token result.
     */
    private CustomDialogFragment notEnoughPointsDialog;
    // Passed back to the caller to tell whether the order item lists were updated on this screen.
    private boolean isOrderItemListChanged;
    /**
     * Read from the intent in both launch paths. When true, the first estimate is requested with
     * the cache marked invalid.
     */
    boolean changePlanNewFlow;
    /**
     * Tag values on the chevron that record its current state, which the chevron click listener
     * reads back.
     */
    private final String EXPAND = "expand";
    private final String COLLAPSE = "collapse";
    /**
     * Holds the subscriptions of the estimate, card-list, marketing-segment and fee requests, so
     * all of them are disposed together in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Context context;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the Context for the adapter and the rewards intent helpers, including from inner
        // listeners.
        context = this;
        setContentView(R.layout.activity_reup_assigned_plans_edit);
        setActionBarToolBar(getResources().getString(R.string.my_account_summary));

        orderItemsEstimate = new ArrayList<>();
        isMissingValuesForTransaction = false;
        // The reads below call the bundle directly, so the launching intent must carry extras.
        Bundle callingIntentExtras = getIntent().getExtras();

        parentClass = callingIntentExtras.getString("PARENT_CLASS");
        deviceNickName = callingIntentExtras.getString("Nickname");
        callingActivity = callingIntentExtras.getString("Calling_Activity");
        purchaseType = callingIntentExtras.getString("PurchaseType");
        // The "default" fallback is the marker that makes onCreate fetch account details and then
        // the renewal date.
        accRenewalDateVal = callingIntentExtras.getString("BAN_ACCOUNT_RENEWAL_DATE", "default");
        isDeviceAutoRefillEnrolled = callingIntentExtras.getBoolean("Is_Device_Auto_Refill_Enrolled", false);
        loyaltyRewardsInfo = callingIntentExtras.getParcelable("loyaltyRewardsInfo");
        isLoyaltyRewardsEnrolled = callingIntentExtras.getBoolean("isLoyaltyRewardsEnrolled");
        deepLink = (DeepLink) callingIntentExtras.getParcelable("deep_link");

        // Later code calls deepLink.getAction() on every path, so a launch without a deep link
        // gets an empty DeepLink object instead of null.
        if (deepLink == null) {
            deepLink = new DeepLink();
        }

        autoPayLayout = (LinearLayout) findViewById(R.id.auto_pay_layout);
        autoRefillExpandCollapse = (ImageView) findViewById(R.id.auto_refill_expand_collapse);
        autoRefillExpandCollapse.setVisibility(View.GONE);
        autoRefillStatusText = (TextView) findViewById(R.id.auto_refill_text);
        autoRefillHelperText = (TextView)findViewById(R.id.auto_refill_helper_text);
        autoRefillHelperText.setVisibility(View.GONE);
        autoRefillExpandCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A COLLAPSE tag means the helper text is hidden, so this tap expands it. An
                // EXPAND tag collapses it.
                boolean isExpand = COLLAPSE.equals(autoRefillExpandCollapse.getTag());
                doAutoRefillLayoutExpandCollapse(isExpand);
            }
        });

        // Mixed accounts, and accounts that are neither single-line shared, multiline-only nor
        // multi-line, get only a redirect popup. The popup's type depends on whether the status
        // text currently reads as enrolled. Other accounts toggle a pending enrollment unless the
        // device is already enrolled.
        autoPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MultilineSharedUtilities.isMixedAccount() || !(MultilineSharedUtilities.isSingleLineShared() || MultilineSharedUtilities.isMultilineOnly() || CommonUIGlobalValues.isMultiLine())){
                    if (Objects.equals(autoRefillStatusText.getText().toString(), getString(R.string.auto_pay_enrollment_yes))) {
                        redirectDialog = new RedirectDialogFragment("redirect_dialog_error_pop_up_only");
                    } else {
                        redirectDialog = new RedirectDialogFragment("redirect_dialog_enroll_error_pop_up_only");
                    }
                    redirectDialog.setRedirectDialogFragmentListener(redirectErrorListener);
                    redirectDialog.show(getSupportFragmentManager(), "redirect");
                }else {
                    // An already enrolled device cannot be toggled, so the layout stops taking
                    // clicks.
                    if (isDeviceAutoRefillEnrolled) {
                        autoPayLayout.setClickable(false);
                    } else if (isNewEnrollment) {
                        Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.autoRefill_off));
                        doAutoRefillLayoutExpandCollapse(true);
                        autoRefillStatusText.setText(R.string.auto_pay_enrollment_no);
                        autoRefillHelperText.setText(R.string.auto_pay_enrollment_no_desc);
                        isNewEnrollment = false;
                    } else {
                        Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.autoRefill_on));
                        doAutoRefillLayoutExpandCollapse(false);
                        autoRefillStatusText.setText(R.string.auto_pay_enrollment_yes);
                        autoRefillHelperText.setText(R.string.auto_pay_enrollment_yes_desc);
                        isNewEnrollment = true;
                    }
                }
            }
        });

        // On first launch everything comes from the intent. On recreation the saved bundle wins,
        // including the pending enrollment and any plan changes made before recreation.
        if (savedInstanceState == null) {
            //first launch: read the state from the intent
            redemptionRequestDataHolder = callingIntentExtras.getParcelable("DATA_HOLDER");
            isOrderItemListChanged = callingIntentExtras.getBoolean("IS_ORDER_ITEM_LIST_CHANGED");
            orderItemsList = callingIntentExtras.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");

            // The default empty list is replaced only when the caller passed one, so
            // planModifiedOrderItemsList is not left null on first launch.
            if(callingIntentExtras.getParcelableArrayList("ORDER_ITEMS_LIST_MODIFIED") != null) {
                planModifiedOrderItemsList = callingIntentExtras.getParcelableArrayList("ORDER_ITEMS_LIST_MODIFIED");
            }

            serviceUpdatedOrderItemsList = callingIntentExtras.getParcelableArrayList("ORDER_ITEMS_SERVICE_UPDATED");
        }else {
            //recreated: read the state from the saved instance
            redemptionRequestDataHolder = savedInstanceState.getParcelable("REDEMPTION_REQUEST_DATA_HOLDER");
            isNewEnrollment = savedInstanceState.getBoolean("IS_NEW_ENROLLMENT");
            isOrderItemListChanged = savedInstanceState.getBoolean("IS_ORDER_ITEM_LIST_CHANGED");
            orderItemsList = savedInstanceState.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");
            planModifiedOrderItemsList = savedInstanceState.getParcelableArrayList("ORDER_ITEMS_LIST_MODIFIED");
            serviceUpdatedOrderItemsList = savedInstanceState.getParcelableArrayList("ORDER_ITEMS_SERVICE_UPDATED");
        }

        // Always read from the intent, even after recreation, because onSaveInstanceState does not
        // store it.
        changePlanNewFlow = callingIntentExtras.getBoolean("CHANGE_FLOW_NEW");

        //Hide auto refill layout when the account is not eligible for enrollment
        if(!redemptionRequestDataHolder.isEnrollmentEligible()){
            autoPayLayout.setVisibility(View.GONE);
        }

        accRenewalDate = (TextView) findViewById(R.id.account_renewal_date);
        Button makePayNowBtn = (Button) findViewById(R.id.ban_pay_btn);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.renewal_plans_rv);
        LinearLayout bandetailsHeaderLayout = (LinearLayout)findViewById(R.id.ban_details_header_layout);
        banAccountRenewalDetails = findViewById(R.id.account_renewal_details);
        banAccountRenewalDetails.setContentDescription(getString(R.string.billingbreakdown_activity_title));
        // The renewal details entry stays hidden for the rewards deep link. onResume and onStop
        // apply the same rule when the screen returns.
        if(!deepLink.getAction().contains("deep_link_augeo")) {
            banAccountRenewalDetails.setVisibility(View.VISIBLE);
        }
        banAccountRenewalDetails.setOnClickListener(this);

        rewardsAvailablePoints = (TextView) findViewById(R.id.id_rewards_total_points);
        rewardsLayout = (RelativeLayout) findViewById(R.id.id_rewards_layout_parent);
        // When enrolled, loyaltyRewardsInfo must be present, because its available points are
        // formatted right away.
        if(isLoyaltyRewardsEnrolled) {
            rewardsLayout.setVisibility(View.VISIBLE);
            rewardsAvailablePoints.setText(CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints()));
        }

        // The switch-alert device list goes to the adapter alongside the lines, and the same list
        // drives the banner and the pay-time warning.
        recyclerViewAdapter = new AccountDevicesPlanListAdapter(context, this, orderItemsList,
                redemptionRequestDataHolder.getSwitchAlertDeviceList());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyclerViewAdapter);
        // Nested scrolling is off, so the list scrolls with the rest of the page instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);

        // An empty or "default" renewal date starts a cached account-details request with
        // updateGroupInfo true. Its listener then runs the renewal inquiry that later overwrites
        // the date text.
        if(accRenewalDateVal.isEmpty() || accRenewalDateVal.equals("default")){
            performAccountDetailsRequest(GlobalOauthValues.getAccountId(), true);
        }

        // The date text is set right away from whatever value was passed, and the renewal inquiry
        // may replace it later.
        accRenewalDate.setText(CommonUIUtilities.reformatISO8601Date(2,accRenewalDateVal));
        bandetailsHeaderLayout.setVisibility(View.VISIBLE);
        // With the new change flow the first estimate is forced past the cache. Otherwise a cached
        // estimate may be used.
        if(changePlanNewFlow){
            CommonUIGlobalValues.isAccountBanEstimateCacheValid(false);
        }else {
            CommonUIGlobalValues.isAccountBanEstimateCacheValid(true);
        }
        performEstimateOrderRedemptionRequest();

        // setAutoRefillStatus expands the helper text for the off state. The next two lines then
        // make the layout unclickable and hide that text again on entry.
        setAutoRefillStatus();
        autoPayLayout.setClickable(false);
        autoRefillHelperText.setVisibility(View.GONE);

        //Augeo deep link: no auto refill, renewal amount shown with the rewards icon
        if(deepLink.getAction().contains("deep_link_augeo")){
            autoPayLayout.setVisibility(View.GONE);
            renewalAmountIcon = (ImageView) findViewById(R.id.account_renewal_icon);
            renewalAmountIcon.setImageResource(R.drawable.icon_rewards);
        }

        makePayNowBtn.setOnClickListener(this);

        errorBanner = (CardView)findViewById(R.id.twentyfive_plan_banner);
        errorIcon = (ImageView)findViewById(R.id.error_icon);
        errorHeading = (TextView)findViewById(R.id.important);
        errorDescription = (TextView)findViewById(R.id.description);

        // The banner appears when at least one line has a switch alert. updateErrorString later
        // turns it into a success banner once all alerts are cleared.
        if(redemptionRequestDataHolder.getSwitchAlertDeviceList() != null && !redemptionRequestDataHolder.getSwitchAlertDeviceList().isEmpty() && redemptionRequestDataHolder.getSwitchAlertDeviceList().size() > 0) {

            errorBanner.setVisibility(View.VISIBLE);
        }
    }

    /** Each device as an order item with the plan it has now (its service plan name and ID). */
    static ArrayList<RedemptionRequestOrderItem> orderItemsWithCurrentPlans(List<Device> devices) {
        // Only the plan name and plan ID are filled in from the device. Other plan fields, such as
        // the part number that broadband facts uses, are left as the Plan constructor makes them.
        ArrayList<RedemptionRequestOrderItem> orderedItems = new ArrayList<>();
        for (Device device : devices) {
            RedemptionRequestOrderItem orderitem = new RedemptionRequestOrderItem();
            orderitem.setDevice(device);
            ResponsePlanList.PlanList.Plan plan = new ResponsePlanList.PlanList.Plan();
            plan.setPlanName(device.getServicePlanName());
            // The ID goes through String.valueOf, so it is always a string, which
            // updateModifiedOrderItemsList compares with equals.
            plan.setPlanId(String.valueOf(device.getServicePlanId()));
            orderitem.setPlan(plan);
            orderedItems.add(orderitem);
        }
        return orderedItems;
    }

    /**
     * Creates pd1 only when none exists yet and reuses it otherwise.
     * performEstimateOrderRedemptionRequest, by contrast, always replaces pd1.
     */
    private void showPd1(){
        if(pd1 == null) {
            pd1 = new CustomProgressView(this, false);
        }
        pd1.startCustomProgressDialog();
    }

    /**
     * Null-safe, because the broadband-facts chain may stop pd1 before any request has created it.
     */
    private void stopPd1(){
        if(pd1 != null) {
            pd1.stopCustomProgressDialog();
        }
    }

    /**
     * The off state applies only when the device is neither enrolled nor switched on during this
     * visit, and it expands the helper text. The on state collapses it.
     */
    private void setAutoRefillStatus(){
        if(!isDeviceAutoRefillEnrolled && !isNewEnrollment) {
            Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.autoRefill_off));
            doAutoRefillLayoutExpandCollapse(true);
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_no);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_no_desc);
        }else{
            Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.autoRefill_on));
            doAutoRefillLayoutExpandCollapse(false);
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_yes);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_yes_desc);
        }
    }

    /**
     * Sets the chevron icon, the tag that the chevron click listener reads, and the helper text
     * visibility together, so the three always agree.
     */
    private void doAutoRefillLayoutExpandCollapse(boolean isExpand) {
        if (isExpand) {
            autoRefillExpandCollapse.setImageResource(R.drawable.ic_chevron_med_up_white);
            autoRefillExpandCollapse.setTag(EXPAND);
            autoRefillHelperText.setVisibility(View.VISIBLE);
        } else {
            autoRefillExpandCollapse.setImageResource(R.drawable.ic_chevron_med_down_white);
            autoRefillExpandCollapse.setTag(COLLAPSE);
            autoRefillHelperText.setVisibility(View.GONE);
        }
    }

    //Replaces the order item of the selected line with the updated one and refreshes the estimate.
    private void updateAccPlansList(){
        // The first line whose MIN equals the selected line's MIN is replaced. Lines without a MIN
        // are skipped, and when nothing matches the list stays as it was.
        ListIterator<RedemptionRequestOrderItem> orderItemListIterator = orderItemsList.listIterator();
        while(orderItemListIterator.hasNext()) {
            String min = orderItemListIterator.next().getDevice().getDeviceMin();
            if(min != null && min.equals(selectedOrderItem.getDevice().getDeviceMin())) {
                orderItemListIterator.set(selectedOrderItem);
                break;
            }
        }
        // The modified-lines list is rebuilt and re-estimated even when no line matched, so the
        // estimate always follows the current list.
        updateModifiedOrderItemsList();
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Compares each shown line with its baseline by MIN. For example, baseline P1 and chosen P2 is
     * added, baseline P1 and chosen P1 is not, and no baseline ID with chosen P2 is added. A line
     * with no baseline entry is never added.
     */
    private void updateModifiedOrderItemsList() {
        ArrayList<RedemptionRequestOrderItem> list = new ArrayList<>();
        ListIterator<RedemptionRequestOrderItem> orderItemListIterator = orderItemsList.listIterator();
        while(orderItemListIterator.hasNext()) {
            RedemptionRequestOrderItem item = orderItemListIterator.next();
            String min = item.getDevice().getDeviceMin();
            ListIterator<RedemptionRequestOrderItem> serviceUpdatedOrderItemsListIterator = serviceUpdatedOrderItemsList.listIterator();
            while (serviceUpdatedOrderItemsListIterator.hasNext()) {
                RedemptionRequestOrderItem oldItem = serviceUpdatedOrderItemsListIterator.next();
                if (min != null && min.equals(oldItem.getDevice().getDeviceMin())) {
                    // A baseline without a plan ID counts as modified only when the chosen plan
                    // has a non-empty ID.
                    if(oldItem.getPlan().getPlanId() == null ){
                        if(item.getPlan().getPlanId() != null &&  !item.getPlan().getPlanId().isEmpty()) {
                            list.add(item); //modified plan case
                        }
                    }else if (!item.getPlan().getPlanId().equals(oldItem.getPlan().getPlanId())){
                        list.add(item); //modified plan case
                    }
                }
            }
        }

        // The same list object is cleared and refilled, so anything holding
        // planModifiedOrderItemsList sees the new contents.
        planModifiedOrderItemsList.clear();
        planModifiedOrderItemsList.addAll(list);
        // Flags the change for the caller, puts only the modified lines in the estimate request,
        // and marks the cached estimate invalid before re-estimating.
        isOrderItemListChanged = true;
        redemptionRequestDataHolder.setOrderItems(planModifiedOrderItemsList);
        CommonUIGlobalValues.isAccountBanEstimateCacheValid(false);
        performEstimateOrderRedemptionRequest();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedOrderItem = (RedemptionRequestOrderItem) savedInstanceState.getParcelable("Selected_Order_Item");
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        // These keys must match those read in onCreate's recreation branch. The selected line is
        // read back in onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        outState.putParcelable("Selected_Order_Item", selectedOrderItem);
        outState.putBoolean("IS_NEW_ENROLLMENT", isNewEnrollment);
        outState.putParcelable("REDEMPTION_REQUEST_DATA_HOLDER", redemptionRequestDataHolder);
        outState.putBoolean("IS_ORDER_ITEM_LIST_CHANGED", isOrderItemListChanged);
        outState.putParcelableArrayList("ORDER_ITEMS_ARRAY_LIST", orderItemsList);
        outState.putParcelableArrayList("ORDER_ITEMS_LIST_MODIFIED", planModifiedOrderItemsList);
        outState.putParcelableArrayList("ORDER_ITEMS_SERVICE_UPDATED", serviceUpdatedOrderItemsList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(pd1 != null) {
            pd1.stopCustomProgressDialog();
        }
        if(pd2 != null) {
            pd2.stopCustomProgressDialog();
        }

        if(requestCode == 5 && resultCode == 21){
            // Puts the returned plan on the selected line, writes that line into orderItemsList by
            // MIN, re-estimates, and then clears the line's switch alert.
            selectedOrderItem.setPlan((ResponsePlanList.PlanList.Plan) (data.getParcelableExtra("Selected_Plan")));
            fccCardsItem = data.getParcelableExtra("SelectedBBFCC");
            updateAccPlansList();
            updateErrorString(selectedOrderItem.getDevice().getDeviceMin());

        }
    }

    /**
     * Removes the line's MIN from the switch-alert list. For example, alerts A and B with A
     * changed leaves B and the banner unchanged. Changing B then empties the list and the banner
     * turns into the success style. Nothing happens when the list was already empty or null.
     */
    private void updateErrorString(String min) {
        if(redemptionRequestDataHolder != null) {
            ArrayList<String> list = redemptionRequestDataHolder.getSwitchAlertDeviceList();
            if (list != null && !list.isEmpty()) {
                list.remove(min);
                redemptionRequestDataHolder.setSwitchAlertDeviceList(list);

                if (redemptionRequestDataHolder.getSwitchAlertDeviceList() == null || redemptionRequestDataHolder.getSwitchAlertDeviceList().isEmpty()) {

                    errorIcon.setBackground(getResources().getDrawable(R.drawable.notification_icon));
                    errorHeading.setText(R.string.error_text_success_heading);
                    errorDescription.setText(R.string.error_text_success);
                    errorBanner.setCardBackgroundColor(getResources().getColor(R.color.error_success));
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(pd1 != null) {
            pd1.stopCustomProgressDialog();
        }
        if(pd2 != null) {
            pd2.stopCustomProgressDialog();
        }
        if(banAccountRenewalDetails != null){
            banAccountRenewalDetails.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back marks the estimate cache invalid and returns result 27 with no data, so none
        // of the edits on this screen reach the caller.
        CommonUIGlobalValues.isAccountBanEstimateCacheValid(false);
        this.setResult(27, null);
        finish();
    }

    @Override
    protected void onResume() {
        // Shows the renewal details entry again after onStop hid it, except for the rewards deep
        // link.
        super.onResume();
        if(banAccountRenewalDetails != null && !deepLink.getAction().contains("deep_link_augeo")) {
            banAccountRenewalDetails.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickChangePlan(int position, RedemptionRequestOrderItem item) {
        selectedOrderItem = item;
        onChangePlanclicked();
    }

    public void onChangePlanclicked() {
        // An active line first gets a confirmation dialog that quotes its last day of service. Any
        // other status goes straight to the plan list.
        if(selectedOrderItem.getDevice().getDeviceStatus().equals("DEVICE_ACTIVE")) {
            changeLinePlan();
        } else {
            navigateToPlanList();
        }
    }

    @Override
    public void onClickRemoveDevice(int position, RedemptionRequestOrderItem item) {
        // Only asks for confirmation here. The line is deleted after the dialog, the two-step
        // check and the delete request succeed.
        selectedOrderItem = item;
        deleteDeviceFromAccount();
    }

    @Override
    public void onViewBroadbandFactsClick(int position, RedemptionRequestOrderItem item) {
        orderItemForFCCCall = item;
        boolean isZipCodeExpired = CommonUIUtilities.isZipCodeExpired();
        String purchaseFCCZipCode = CommonUIGlobalValues.getPurchaseFCCZipCode();
        String fccZipCode = CommonUIGlobalValues.getFCCZipCode();
        //Zip code entered on purchase flow
        if (!purchaseFCCZipCode.equalsIgnoreCase("")) {
            if (fccZipCode.equalsIgnoreCase("") || isZipCodeExpired || !fccZipCode.equalsIgnoreCase(purchaseFCCZipCode)) {
                showZipCodeDialog();
            } else {
                if (orderItemForFCCCall != null) {
                    performBBFactsListRequest(orderItemForFCCCall, fccZipCode);
                }
            }
        } else {
            // With no purchase zip, any stored zip that is non-empty and not expired is used
            // directly.
            if (fccZipCode.equalsIgnoreCase("") || isZipCodeExpired) {
                showZipCodeDialog();
            } else {
                if (orderItemForFCCCall != null) {
                    performBBFactsListRequest(orderItemForFCCCall, fccZipCode);
                }
            }
        }
    }

    private void showZipCodeDialog() {
        // The callback continues only on a successful entry. Back and dismiss end the flow without
        // a request.
        FCCZipCodeEntryDialog fccZipCodeEntryDialog = new FCCZipCodeEntryDialog();
        fccZipCodeEntryDialog.FCCZipCodeEntryDialog(new FCCZipCodeEntryDialog.FCCZipCodeEntryListener(){

            @Override
            public void onZipCodeChangeSuccess(String fccZipCode) {
                // The dialog is dismissed before the request starts, and the entered zip is used
                // instead of the stored one.
                fccZipCodeEntryDialog.dismiss();
                if (orderItemForFCCCall != null) {
                    performBBFactsListRequest(orderItemForFCCCall, fccZipCode);
                }
            }

            @Override
            public void onDialogBackPressed() {

            }

            @Override
            public void onDialogDismissed() {

            }
        });
        fccZipCodeEntryDialog.show(this.getSupportFragmentManager(), null);
    }

    private void navigateToPlanList() {
        // Extras carry the selected line, discounts from the last estimate and the data holder.
        // Request code 5 must match the check in onActivityResult.
        Intent planListActivity = new Intent(this, ReUpPlansListActivity.class);
        planListActivity.putExtra("PurchaseType", purchaseType);
        planListActivity.putExtra("ORDER_ITEM", selectedOrderItem);
        // orderPrice is set only by a multiline estimate, so this screen relies on such an
        // estimate having succeeded before a plan change is opened.
        planListActivity.putParcelableArrayListExtra("DISCOUNT_LIST", orderPrice.getDiscounts());
        planListActivity.putExtra("isHideAddOn", true);
        planListActivity.putExtra("Nickname", selectedOrderItem.getDevice().getDeviceNickName());
        planListActivity.putExtra("Device_Group_Status", selectedOrderItem.getDevice().getDeviceStatus());
        planListActivity.putExtra("Service_Plan_ID", selectedOrderItem.getDevice().getServicePlanId());
        planListActivity.putExtra("Esn", selectedOrderItem.getDevice().getDeviceEsn());
        planListActivity.putExtra("IS_MULTILINE_PURCHASE", redemptionRequestDataHolder.isMultilinePurchase());
        planListActivity.putExtra("IS_SHARED_ON_MIXED_MULTILINE_BRAND", redemptionRequestDataHolder.isSharedonMixedMultilineBrand());
        planListActivity.putExtra("deep_link", deepLink);
        planListActivity.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        planListActivity.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
        planListActivity.putExtra("ENROLLMENT_ELIGIBILITY",redemptionRequestDataHolder.isEnrollmentEligible());
        planListActivity.putExtra("REDEMPTION_REQUEST_DATA_HOLDER", redemptionRequestDataHolder);


        startActivityForResult(planListActivity, 5);
    }

    private void changeLinePlan() {

        // The last day of service is parsed with the month-day-year pattern and rewritten as an
        // abbreviated month name, day and year for the dialog body.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        String lastDate=CommonUIUtilities.ReformatDate(selectedOrderItem.getDevice().getLastDayService(),sdf,sdf1);

        // The #RENEWAL_DATE# placeholder is replaced by the date followed by a period.
        String message = getResources().getString(R.string.popup_change_line_plan_body)
                .replace("#RENEWAL_DATE#", lastDate+".");

        CustomDialogFragment dialog = new CustomDialogFragment(getResources().getString(R.string.popup_change_line_plan_title),
                message, null, false, null, null, null, null,
                null, false, null, null, null, getResources().getString(R.string.alertCancel),
                getResources().getString(R.string.continue_button), null, null, -1);

        dialog.setCustomDialogFragmentListener(changeLinePlanDialogListener);
        dialog.show(getSupportFragmentManager(), "ChangeLinePlanFrag");
    }

    /**
     * Cancel only closes the dialog. Continue opens the plan list before dismissing.
     */
    private CustomDialogFragment.CustomDialogFragmentListener changeLinePlanDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            navigateToPlanList();
            dialog.dismiss();
        }
    };

    private void deleteDeviceFromAccount() {
        // The left button is No and the right button is Yes. Only Yes continues, through
        // deleteLineDialogListener.
        CustomDialogFragment dialog = new CustomDialogFragment(getResources().getString(R.string.delete_dialog_new_message),
                getResources().getString(R.string.delete_device_confirmation_message), null, false, null, null,
                null, null, null, false, null, null, null, getResources().getString(R.string.no), getResources().getString(R.string.yes), null,
                null, -1);
        dialog.setCustomDialogFragmentListener(deleteLineDialogListener);
        dialog.show(getSupportFragmentManager(), "DeleteFrag");

    }

    private CustomDialogFragment.CustomDialogFragmentListener deleteLineDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        // Yes opens the two-step verification screen in verify-only mode with the device and
        // IntentRequestCode 193. The launcher's callback checks for that same code in the result.
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            Intent commonTwoStepVerificationIntent = new Intent(ReUpAssignedPlansEditActivity.this, CommonTwoStepVerification.class);
            commonTwoStepVerificationIntent.putExtra("Calling_Activity", this.getClass().getName());
            commonTwoStepVerificationIntent.putExtra("TwoFactorAuthActivity", "DeleteDeviceActivity");
            commonTwoStepVerificationIntent.putExtra("PARENT_CLASS", this.getClass().getName());
            commonTwoStepVerificationIntent.putExtra("DevicePhone", selectedOrderItem.getDevice());
            commonTwoStepVerificationIntent.putExtra("OnlyVerifyScreen", true);
            commonTwoStepVerificationIntent.putExtra("IntentRequestCode", 193);
            mStartActivityForResult.launch(commonTwoStepVerificationIntent);
            dialog.dismiss();
        }

    };

    /**
     * Registered as a field initializer, so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> mStartActivityForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Deletes only when verification returns RESULT_OK with data that echoes
                // IntentRequestCode 193. The ESN comes from the device returned in the result.
                if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData().getIntExtra("IntentRequestCode", 0) == 193) {
                        Device device = result.getData().getParcelableExtra("DevicePhone");
                        performDeleteDeviceRequest(device.getDeviceEsn(),
                                GlobalOauthValues.getAccountId(), false);
                    }
                }
            });

    /**
     * A new pd2 is made for each call. DeleteDeviceListener stops it and shows either the success
     * dialog or an error dialog.
     */
    public void performDeleteDeviceRequest(String esn, String accountId, boolean deleteLink) {
        tfLogger.add(getClass().toString(), "performDeleteDeviceRequest", "esn: " + esn);
        pd2 = new CustomProgressView(this, false);
        pd2.startCustomProgressDialog();

        DeleteDeviceRequest request;
        request = new DeleteDeviceRequest(esn, accountId, deleteLink, "App_RemoveLine_Security");

        // Priority 50 with no retry policy, as for the other requests here, so a failure is
        // reported once without a retry.
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new DeleteDeviceListener());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ban_pay_btn) {
            // The value is -1 when no line blocks payment. Otherwise it is the index of an
            // unavailable line in orderItemsEstimate.
            int invalidPlanIndex = isNotAllPlansAvailable();
            if(invalidPlanIndex == -1) {
                // The points shortfall applies only to the rewards deep link, when redemption is
                // not blocked and reward info exists. For example, 5000 points spent against 3000
                // available opens the insufficient-points dialog, while 0 spent skips it.
                if (!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption() && loyaltyRewardsInfo != null && rewardPointsSpent != 0 && rewardPointsSpent > loyaltyRewardsInfo.getAvailablePoints() && deepLink.getAction().contains("deep_link_augeo")) {
                    notEnoughPointsAction();
                } else {
                    callRefillDialog();
                }
            }else{
                // The dialog body is the script text that the estimate sent for that line, and its
                // OK button only closes the dialog.
                CustomDialogFragment dialog = new CustomDialogFragment(getResources().getString(R.string.oops),
                        getPlanNotAvaialbleDialogText(invalidPlanIndex), null, false, null, null, null, null,
                        null, false, null, null, null, getResources().getString(R.string.ok),
                        null, null, null, 0);

                dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), "invalidPlanDialog");
            }
        } else if (id == R.id.account_renewal_details) {
            // The breakdown gets the per-line estimate and the order price from the last multiline
            // estimate.
            Intent pendingIntent = new Intent(ReUpAssignedPlansEditActivity.this, PurchaseBillingBreakdownDetailsActivity.class);
            pendingIntent.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsEstimate);
            pendingIntent.putExtra("IS_MULTILINE_PURCHASE", redemptionRequestDataHolder.isMultilinePurchase());
            pendingIntent.putExtra("ORDER_PRICE", orderPrice);
            startActivity(pendingIntent);
        }
    }

    /**
     * When the dashboard's nintyDollarMinList has entries, its dialog is shown and its Continue
     * goes straight to pay, so the switch-alert check is not reached. Otherwise open switch alerts
     * block payment, and with neither the caller gets the result at once.
     */
    private void callRefillDialog(){
        if(AccountDashboardFragment.nintyDollarMinList != null && AccountDashboardFragment.nintyDollarMinList.size()!= 0){
            RefillNotificationDialog refillNotificationDialog = new RefillNotificationDialog(AccountDashboardFragment.nintyDollarMinList, "refill");
            refillNotificationDialog.setRefillNotificationDialogListener(new RefillNotificationDialog.RefillNotificationDialogListener() {
                @Override
                public void onContinueButtonClicked() {
                    navigateToPay();
                }
            });
            refillNotificationDialog.show(this.getSupportFragmentManager() ,null);
        }else if(redemptionRequestDataHolder.getSwitchAlertDeviceList() != null && !redemptionRequestDataHolder.getSwitchAlertDeviceList().isEmpty()){
            callSwitchPlanAlertErrorDialog();
        }else{
            navigateToPay();
        }
    }
    /**
     * Both buttons only close the dialog, so payment stays blocked until each alerted line has its
     * plan changed and updateErrorString empties the list.
     */
    private void callSwitchPlanAlertErrorDialog(){
        CustomDialogFragment notEligible = new CustomDialogFragment(getResources().getString(R.string.refill_warning_heading),
                getResources().getString(R.string.refill_warning_body), null,
                false, null, null, null, null, null, false, null, null, null,
                null, getResources().getString(R.string.ok), null,
                null, -1);
        notEligible.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                notEligible.dismiss();
            }

            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                notEligible.dismiss();
            }
        });
        notEligible.show(getSupportFragmentManager()," ");
    }

    private int isNotAllPlansAvailable(){
        int index = -1;
        for(int i = 0; i < orderItemsEstimate.size(); i++) {
            if(orderItemsEstimate.get(i).getCharacteristicSpecification() != null ) {
                ArrayList<CharacteristicSpecification> charList = orderItemsEstimate.get(i).getCharacteristicSpecification();
                for(int j = 0; j < charList.size(); j++) {
                    if (charList.get(j).getName().equals("isNotPlanAvailableChannel")
                            && charList.get(j).getValue().equals("NOT AVAILABLE")){
                        //a line whose plan was changed on this screen is not reported
                        boolean isModified = false;
                        // The estimate line is matched to a modified line by comparing the product
                        // serial number with the device MIN.
                        for(int k = 0; k < planModifiedOrderItemsList.size(); k++){
                            if(planModifiedOrderItemsList.get(k).getDevice().getDeviceMin().equals(orderItemsEstimate.get(i).getOrderProductInfo().getProductSerialNumber())){
                                isModified = true;
                                break;
                            }
                        }
                        if(!isModified){
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * Returns the value of the first scriptTextBlockChannel characteristic of that estimate line,
     * or an empty string when there is none.
     */
    private String getPlanNotAvaialbleDialogText(int index) {
        ArrayList<CharacteristicSpecification> charList = orderItemsEstimate.get(index).getCharacteristicSpecification();
        if(charList != null) {
            for (int i = 0; i < charList.size(); i++) {
                if(charList.get(i).getName().equals("scriptTextBlockChannel")){
                    return charList.get(i).getValue();
                }
            }
        }
        return "";
    }

    /**
     * Returns result 25 with all three lists, the changed flag, the purchase type and the points
     * price, then closes the screen.
     */
    private void navigateToPay(){
        Intent data = new Intent();
        data.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsList);
        data.putParcelableArrayListExtra("ORDER_ITEMS_LIST_MODIFIED", planModifiedOrderItemsList);
        data.putParcelableArrayListExtra("ORDER_ITEMS_SERVICE_UPDATED", serviceUpdatedOrderItemsList);
        data.putExtra("IS_ORDER_ITEM_LIST_CHANGED", isOrderItemListChanged);

        // A pending auto-refill enrollment overrides the holder's purchase type with
        // PurchaseEnrollReUp.
        if(isNewEnrollment){
            data.putExtra("PurchaseType", "PurchaseEnrollReUp");
        }else {
            data.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        }

        data.putExtra("reward_points_spent", rewardPointsSpent);
        this.setResult(25, data);

        finish();
    }

    /**
     * updateGroupInfo true uses the cache with the account-details duration, and its listener runs
     * the renewal inquiry. false skips the cache, as after a deletion, and its listener rebuilds
     * the line lists.
     */
    public void performAccountDetailsRequest(String accountId, boolean updateGroupInfo) {
        tfLogger.add(getClass().toString(), "performAccountDetailsRequest", "accountId: " + accountId);
        pd2 = new CustomProgressView(this, false);
        pd2.startCustomProgressDialog();
        AccountDetailsRequest request;
        request = new AccountDetailsRequest(accountId);
        request.setRetryPolicy(null);
        if (updateGroupInfo) {
            MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(),
                    RestConstants.ACCOUNT_DETAILS_CACHE_DURATION.intValue(), new AccountDetailListener(updateGroupInfo));
        } else {
            MyApplication.getInstance().getSpiceManager().execute(request, new AccountDetailListener(updateGroupInfo));
        }
    }

    /**
     * Each call replaces pd1 with a new progress view. purchaseType must be non-null, because
     * equals is called on it.
     */
    private void performEstimateOrderRedemptionRequest() {
        tfLogger.add(getClass().toString(), "performEstimateOrderRedemptionRequest", "  ");
        pd1= new CustomProgressView(this, false);
        pd1.startCustomProgressDialog();

        // Child order items are kept only for PurchaseEnrollReUp, PurchaseManageReUp and
        // PurchaseManageReUpApplyNow.
        boolean keepChildOrderItems = purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseManageReUp") || purchaseType.equals("PurchaseManageReUpApplyNow");
        CommonProductOrderEstimateRequest estimateRequest = new CommonProductOrderEstimateRequest("ESTIMATE",keepChildOrderItems, CommonUIGlobalValues.getMultiLineBillingAccountId());
        estimateRequest.requestBuilderforProductOrderEstimate(redemptionRequestDataHolder);

        // A multiline purchase replaces the built order items with the multiline form taken from
        // the same holder.
        if(redemptionRequestDataHolder.isMultilinePurchase()){
            estimateRequest.setOrderItems(estimateRequest.buildOrderItemsMultiLineEstimate(redemptionRequestDataHolder));
        }
        estimateRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());

        // On a multi-line account the type is REDEEM_BAN for a multiline purchase. For a
        // single-line purchase it depends on the first order item: REDEEM_BAN when that device is
        // active, REACTIVATE_LINE otherwise. Other accounts get no type here.
        if(redemptionRequestDataHolder.isMultiLineAccount()){
            if(redemptionRequestDataHolder.isMultilinePurchase()){
                estimateRequest.setType("REDEEM_BAN");
            }else {
                if(redemptionRequestDataHolder.getOrderItems().get(0).getDevice().getDeviceStatus().equals("DEVICE_ACTIVE")){
                    estimateRequest.setType("REDEEM_BAN");
                }else{
                    estimateRequest.setType("REACTIVATE_LINE");
                }

            }
        }

        estimateRequest.setPriority(50);
        estimateRequest.setRetryPolicy(null);
        // The cache flag is set by the callers and the listener. onCreate and
        // updateModifiedOrderItemsList set it first, a successful estimate marks it valid, and a
        // failure or back press marks it invalid.
        if (CommonUIGlobalValues.isAccountBanEstimateCacheValid()) {
            new CommonProductOrderEstimateRxRequest(true, estimateRequest, mCompositeDisposable, new EstimateOrderListener());
        } else {
            new CommonProductOrderEstimateRxRequest(false, estimateRequest, mCompositeDisposable, new EstimateOrderListener());
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending Rx callbacks from touching views of a destroyed activity.
        // The logger is closed last.
        mCompositeDisposable.dispose();
        super.onDestroy();
        tfLogger.close();
    }



    /**
     * Handles the estimate result. Every error path uses estimateErrorListener and a
     * non-cancelable dialog, so the user must choose a button.
     */
    private class EstimateOrderListener implements RequestListener<String> {

        public EstimateOrderListener() {
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            CommonUIGlobalValues.isAccountBanEstimateCacheValid(false);
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd1.stopCustomProgressDialog();
            // A dialog is shown only for codes above -10, and -1 becomes the generic
            // server-failure code. For example, -1 shows 90015, while -10 shows nothing.
            int code = requestFailureExceptionCheck(spiceException);
            if(code > -10) {
                if(code == -1){
                    code = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(code, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(estimateErrorListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd1.stopCustomProgressDialog();

            // A null body is reported to the event manager, marks the cache invalid and shows the
            // invalid-response dialog.
            if (result == null) {
                QMEventManager.INSTANCE.sendError(QMError.INSTANCE.getST_ESTIMATE_API_FAILURE_DASHBOARD(), GlobalOauthValues.getAccountId(), true);
                CommonUIGlobalValues.isAccountBanEstimateCacheValid(false);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");

                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                        getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(estimateErrorListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Response Result null");
                return;
            }

            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {

                // Unknown JSON properties are ignored, so extra fields in the response do not fail
                // parsing.
                ResponseEstimateOrder response = mapper.readValue(result, ResponseEstimateOrder.class);
                // Success marks the estimate cache valid and checks the tax block before any
                // amount is shown.
                if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    CommonUIGlobalValues.isAccountBanEstimateCacheValid(true);
                    response.getEstimateOrderResponse().getOrderPrice().getTax().validatePurchaseTax();
                    // Only a multiline purchase stores the per-line estimate and order price, and
                    // only then is the serial-number check run.
                    if (redemptionRequestDataHolder.isMultilinePurchase()) {
                        orderItemsEstimate = response.getEstimateOrderResponse().getOrderItems();
                        orderPrice = response.getEstimateOrderResponse().getOrderPrice();
                        validateInformationForTransaction();
                    }
                    TextView accountRenewalAmount = ReUpAssignedPlansEditActivity.this.findViewById(R.id.account_renewal_amount);
                    // A total of 0 after discounts and tax is shown as the free text. Any other
                    // total is shown as a formatted amount.
                    if (response.getEstimateOrderResponse().getOrderPrice().getTax().getTotalAmountWithDiscountAndTax() == 0){
                        accountRenewalAmount.setText(getResources().getString(R.string.free_txt));
                    }else{
                        accountRenewalAmount.setText(CommonUIUtilities.getFormatedAmount(response.getEstimateOrderResponse().getOrderPrice().getTax().getTotalAmountWithDiscountAndTax()));
                    }

                    // Reset so a points price from an earlier estimate does not survive one that
                    // has none.
                    rewardPointsSpent = 0;


                    // Takes the points price from the totalPriceAfterDiscount extension of type
                    // POINTS, only when it is a positive integer and loyalty rewards are on and
                    // enrolled. For example, "2500" sets 2500 and "0" leaves 0.
                    if (response.getEstimateOrderResponse().getOrderPrice().getOrderPriceExtension() != null) {
                        ArrayList<OrderPriceExtension> orderPriceExtensions = response.getEstimateOrderResponse().getOrderPrice().getOrderPriceExtension();
                        for(int i = 0; i < orderPriceExtensions.size(); i++){
                            try {
                                if(orderPriceExtensions.get(i).getName().equals("totalPriceAfterDiscount")
                                && orderPriceExtensions.get(i).getValueType().equals("POINTS")
                                && orderPriceExtensions.get(i).getValue() != null
                                && !orderPriceExtensions.get(i).getValue().isEmpty()
                                && Integer.parseInt(orderPriceExtensions.get(i).getValue()) > 0
                                && CommonUIGlobalValues.isLoyaltyRewards()
                                && redemptionRequestDataHolder.isLoyaltyRewardsEnrolled()) {
                                    rewardPointsSpent = Integer.parseInt(orderPriceExtensions.get(i).getValue());
                                }
                            }
                            catch (Exception exception1) {
                                // A value that does not parse, or a null field, ends up here. The
                                // loop then goes on to the next extension after showing the dialog
                                // and logging the extension name.
                                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                                        getResources().getString(R.string.ok), null);
                                dialog.setCustomDialogFragmentListener(estimateErrorListener);
                                genericErrorDialogCommit(dialog, "Response Result null");

                                writeToCrashlytics(orderPriceExtensions.get(i).getName(), exception1);
                            }
                        }
                    }

                    // For the rewards deep link the amount is replaced by the points count, for
                    // example 2500 shown as the formatted number followed by " Points".
                    if(deepLink.getAction().contains("deep_link_augeo")){
                        accountRenewalAmount.setText(CommonUIUtilities.getFormatedInteger(rewardPointsSpent) + " Points");
                    }

                } else {
                    QMEventManager.INSTANCE.sendError(QMError.INSTANCE.getST_ESTIMATE_API_FAILURE_DASHBOARD(), GlobalOauthValues.getAccountId(), true);
                    // A response code that is not numeric throws here and falls through to the
                    // invalid-response dialog below.
                    int id = Integer.parseInt(response.getStatus().getResponseCode());
                    switch (id) {
                        case GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND:
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(id, response.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            dialog.setCustomDialogFragmentListener(estimateErrorListener);
                            dialog.setCancelable(false);
                            genericErrorDialogCommit(dialog, "Error on Response");
                            break;
                        case GenericErrorDialogFragment.ERROR_11800_TAX_CALCULATION_FAILED:
                            GenericErrorDialogFragment dialog1 = new GenericErrorDialogFragment(id, response.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            dialog1.setCustomDialogFragmentListener(estimateErrorListener);
                            dialog1.setCancelable(false);
                            genericErrorDialogCommit(dialog1, "Error on Response");
                            break;
                        // Error 20051 builds a link from the website link and the refill endpoint
                        // and puts it into the body text. It uses a redirect dialog instead of the
                        // generic one.
                        case GenericErrorDialogFragment.ERROR_20051_ESTIMATE_ORDER:
                            String url = CommonUIGlobalValues.getWebsiteLink() +
                                    ReUpAssignedPlansEditActivity.this.getResources().getString(R.string.refill_end_point);
                            Object[] bindingArgs = new Object[]{url};
                            String errorDescription2 = String.format(getResources().getString(R.string.error_20051_body),
                                    bindingArgs);
                            redirectDialog = new RedirectDialogFragment(GlobalLibraryValues.getAppContext().getResources()
                                    .getString(R.string.error_20051_title), null, null, errorDescription2, null,
                                    null, null, null, getResources().getString(R.string.close_button));
                            redirectDialog.setRedirectDialogFragmentListener(redirectErrorListener);
                            redirectDialog.show(getSupportFragmentManager(), "redirect");
                            break;
                        default:
                            GenericErrorDialogFragment defaultDialog = new GenericErrorDialogFragment(id, response.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                            defaultDialog.setCustomDialogFragmentListener(estimateErrorListener);
                            defaultDialog.setCancelable(false);
                            genericErrorDialogCommit(defaultDialog, "Error on Response");
                            break;
                    }
                }
            } catch (Exception exception) {
                // Any parse or handling error is reported to the event manager, shown as an
                // invalid response, and logged with the raw body for crash reporting.
                QMEventManager.INSTANCE.sendError(QMError.INSTANCE.getST_ESTIMATE_API_FAILURE_DASHBOARD(), GlobalOauthValues.getAccountId(), true);
                tfLogger.add(getClass().toString(), "onRequestSuccess", exception.toString());
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                        ReUpAssignedPlansEditActivity.this.getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(estimateErrorListener);
                genericErrorDialog.setCancelable(false);
                genericErrorDialogCommit(genericErrorDialog, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), exception.toString());
                APILogger.logException(result, exception, this.getClass().toString());
                MyAccountFirebaseLogs.crashlyticsLogException(exception);
            }
        }
    }

    /**
     * Errors here use errorListener, which only closes the dialog, so the screen stays open with
     * its lists unchanged.
     */
    private class DeleteDeviceListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd2.stopCustomProgressDialog();
            int code = requestFailureExceptionCheck(spiceException);
            if(code > -10) {
                if(code == -1){
                    code = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(code, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd2.stopCustomProgressDialog();

            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Response Result null");
                return;
            }

            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseEmpty response = mapper.readValue(result, ResponseEmpty.class);
                // INFO counts as success together with SUCCESS.
                if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)
                        || response.getStatus().getResponseType().equals(ResponseStatus.INFO)) {
                    // The lists are not changed here. Pressing OK on this dialog triggers the
                    // account refresh that removes the line.
                    showDeletionSuccessfulDialog(ReUpAssignedPlansEditActivity.this, getSupportFragmentManager(),
                            getResources().getString(R.string.success_title_heading),
                            getResources().getString(R.string.device_deleted_message));
                } else {
                    // A non-numeric response code throws and is handled as an invalid response by
                    // the catch.
                    int code = Integer.parseInt(response.getStatus().getResponseCode());
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(code, response.getStatus().getResponseDescription(),
                            getResources().getString(R.string.ok), null);
                    dialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(dialog, "Failure");
                }
            } catch (Exception exception) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", exception.toString());
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), exception.toString());
                APILogger.logException(result, exception, this.getClass().toString());
                MyAccountFirebaseLogs.crashlyticsLogException(exception);
            }
        }
    }

    /**
     * renewalRequest holds performAccountDetailsRequest's updateGroupInfo flag. true only fetches
     * the renewal date, and false rebuilds the line lists.
     */
    private class AccountDetailListener implements RequestListener<String> {
        private boolean renewalRequest;
        public AccountDetailListener(boolean renewalRequest) {
            this.renewalRequest = renewalRequest;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd2.stopCustomProgressDialog();
            int code = requestFailureExceptionCheck(spiceException);
            if(code > -10) {
                if(code == -1){
                    code = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(code, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd2.stopCustomProgressDialog();

            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Response Result null");
                return;
            }

            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseAccountDetails response = mapper.readValue(result, ResponseAccountDetails.class);
                // Group device data is checked before either path reads the devices.
                if(response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)){

                    response.validateGroupDeviceList();

                    if(renewalRequest){
                        // The stored FCC zip is preferred. Otherwise the first device's zip is
                        // used, and a fixed fallback zip when that is empty or null.
                        if(!CommonUIGlobalValues.getFCCZipCode().equalsIgnoreCase("")){
                            performRenewalInquiryRequest("BAN", CommonUIGlobalValues.getMultiLineBillingAccountId(), CommonUIGlobalValues.getFCCZipCode());
                        }else {
                            // An account with no devices throws here, and the catch shows an
                            // invalid-response dialog.
                            String zipCode = response.getResponse().getDevices().get(0).getZipcode();
                            if (zipCode == null || zipCode.isEmpty()) {
                                zipCode = "33178";
                            }
                            performRenewalInquiryRequest("BAN", CommonUIGlobalValues.getMultiLineBillingAccountId(), zipCode);
                        }

                    } else {
                        // An empty device list shows the no-devices error instead of rebuilding.
                        if (response.getResponse().getDevices().size() > 0) {

                            //Here we are updating the orderItems with the latest response. This will be sync with accounts details
                            ArrayList<RedemptionRequestOrderItem> orderedItems = orderItemsWithCurrentPlans(response.getResponse().getDevices());
                            // The account's current plans become the new baseline for deciding
                            // which lines are modified.
                            serviceUpdatedOrderItemsList.clear();
                            serviceUpdatedOrderItemsList.addAll(orderedItems);

                            // Each rebuilt line whose MIN matches a modified line, ignoring case,
                            // is replaced by that modified line, so plan choices made earlier
                            // survive the refresh.
                            if(planModifiedOrderItemsList.size() > 0) {
                                ListIterator<RedemptionRequestOrderItem> orderItemListIterator = orderedItems.listIterator();
                                while (orderItemListIterator.hasNext()) {
                                    RedemptionRequestOrderItem oldItem = orderItemListIterator.next();
                                    ListIterator<RedemptionRequestOrderItem> planModifiedOrderListIterator = planModifiedOrderItemsList.listIterator();
                                    while (planModifiedOrderListIterator.hasNext()) {
                                        RedemptionRequestOrderItem planModifiedItem = planModifiedOrderListIterator.next();
                                        if (oldItem.getDevice().getDeviceMin().equalsIgnoreCase(planModifiedItem.getDevice().getDeviceMin())) {
                                            orderItemListIterator.set(planModifiedItem);
                                            break;
                                        }
                                    }
                                }
                            }

                            // The shown list is cleared and refilled rather than replaced, so a
                            // deleted line drops out of the same list object.
                            orderItemsList.clear();
                            orderItemsList.addAll(orderedItems);

                            if(planModifiedOrderItemsList.size() > 0) {
                                // Modified lines placed into the rebuilt list are those same
                                // objects and stay. A modified line whose device left the account
                                // is dropped. For example, account A and B with modified B' and C'
                                // leaves shown A and B' and modified B'.
                                planModifiedOrderItemsList.retainAll(orderItemsList);
                                redemptionRequestDataHolder.setOrderItems(planModifiedOrderItemsList);
                            }

                            // Marks the lists as changed for the caller, refreshes the list and
                            // prices the result again.
                            isOrderItemListChanged = true;
                            recyclerViewAdapter.notifyDataSetChanged();
                            performEstimateOrderRedemptionRequest();
                        }else{
                            //If we didn't find any devices, we bring up 90091.
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90091_ACCOUNT_HAS_NO_DEVICES_NO_ADD, null, null, getResources().getString(R.string.ok));
                            // The OK text goes in the other button slot here than in the other
                            // error dialogs, and errorListener only closes the dialog.
                            dialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(dialog, "no devices");
                        }
                    }
                } else {
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(Integer.parseInt(response.getCommon().getResponseCode()),
                            response.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                    dialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(dialog, "Error on Resposne");
                }

            } catch (Exception exception) {
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Error on Response");

                writeToCrashlytics(result, exception);
            }
        }
    }

    /**
     * Flags the transaction when any estimate line's serial number starts with T, in either case,
     * or has a length other than 10. For example, a T-prefixed serial or a 9-character one sets
     * the flag, and a 10-character one without T does not. The scan stops at the first flagged
     * line.
     */
    private void validateInformationForTransaction() {
        for (OrderItemsEstimateResponse orderItemsEstimateResponse:  orderItemsEstimate){
            String ESN = orderItemsEstimateResponse.getOrderProductInfo().getProductSerialNumber();
            if((String.valueOf(ESN.charAt(0)).equalsIgnoreCase("T")) || (!String.valueOf(ESN.charAt(0)).equalsIgnoreCase("T") && ESN.length()!= 10)){
                isMissingValuesForTransaction = true;
                break;
            }
        }
    }

    private CustomDialogFragment.CustomDialogFragmentListener estimateErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // The left button leaves the screen with result 26 and no data. The right button only
            // closes the dialog.
            ReUpAssignedPlansEditActivity.this.setResult(26, null);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

    };

    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Both choices leave the screen. The left choice pays with a card, and the right one opens the
     * rewards site to earn more points.
     */
    private CustomDialogFragment.CustomDialogFragmentListener notEnoughPointsListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // Returns to the caller through navigateToPay, which still reports the points price in
            // reward_points_spent.
            navigateToPay();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // With SSO on, the rewards page opens directly. Otherwise a token is fetched first and
            // the page opens from the token listener.
            if(GlobalLibraryValues.isFeatureAugeoSSOEnabled()) {
                Intent augeoIntent = CommonUIUtilities.getAugeoIntentForSSO(context, "/earn/ways-to-earn");
                startActivity(augeoIntent);
                finish();
            }else{
                ReUpAssignedPlansEditActivity.this.performRewardTokenRetrieval();
            }
        }
    };

    private CustomDialogFragment.CustomDialogFragmentListener noRecordsDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    private final RedirectDialogFragment.RedirectDialogFragmentListener redirectErrorListener = new RedirectDialogFragment.RedirectDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    private void notEnoughPointsAction(){
        // Left is use credit card and right is earn more points, both handled by
        // notEnoughPointsListener. The instance is kept so the token listener can close it.
        notEnoughPointsDialog = new CustomDialogFragment(getResources().getString(R.string.insufficient_points),
                getResources().getString(R.string.insufficient_points_description), null,
                false, null, null, null, null, null, false, null, null, null,
                getResources().getString(R.string.use_credit_card), getResources().getString(R.string.earn_more_points), null,
                null, -1);
        notEnoughPointsDialog.setCustomDialogFragmentListener(notEnoughPointsListener);
        notEnoughPointsDialog.show(ReUpAssignedPlansEditActivity.this.getSupportFragmentManager(), "DeleteFrag");
    }

    /**
     * The token request is cached with its own duration. The cache key goes to the listener so a
     * bad or failed result can be removed from the cache and fetched again on the next try.
     */
    public void performRewardTokenRetrieval() {
        pd2 = new CustomProgressView(this, true);
        pd2.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performRewardTokenRetrieval", "");
        RewardTokenRetrievalRequest request = new RewardTokenRetrievalRequest();
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), RestConstants.AUGEO_TOKEN_CACHE_DURATION.intValue(), new ReUpAssignedPlansEditActivity.RewardTokenRetrievalListener(request.createCacheKey()));
    }

    private class RewardTokenRetrievalListener implements RequestListener<String> {

        private String cacheKey;

        private RewardTokenRetrievalListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd2.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            // A failed token request only closes the insufficient-points dialog, so the user stays
            // on this screen.
            notEnoughPointsDialog.dismiss();
        }

        @Override
        public void onRequestSuccess(String result) {
            pd2.stopCustomProgressDialog();
            if (result == null) {
                // A null body is removed from the cache so it is not served again.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                notEnoughPointsDialog.dismiss();
                return;
            }

            // The response carries the reward access token, so its body is not logged
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response received");

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseRewardTokenRetrieval response = mapper.readValue(result, ResponseRewardTokenRetrieval.class);
                if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    ResponseRewardTokenRetrieval.RewardTokenRetrievalResponse rewardTokenRetrievalResponse = response.getRewardTokenRetrievalResponse();
                    // The access token goes into the rewards intent, and the screen finishes once
                    // that page opens.
                    Intent augeoIntent = CommonUIUtilities.getAugeoIntent(context, rewardTokenRetrievalResponse.getAccessToken(), "/earn/ways-to-earn");
                    startActivity(augeoIntent);
                    finish();
                } else {
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    notEnoughPointsDialog.dismiss();
                }

            } catch (Exception exception) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", exception.toString());
                notEnoughPointsDialog.dismiss();

                writeToCrashlytics(result, exception);
            }
        }
    }

    public void performRenewalInquiryRequest(String queryCategory, String accNo, String zipCode) {
        tfLogger.add(this.getClass().toString(), "RenewalInquiryRequest", "category: " + queryCategory + " ban Id: " + accNo + " zipcode: " + zipCode);
        RenewalInquiryRequest request = new RenewalInquiryRequest(queryCategory, accNo, zipCode, false);
        // No progress view is shown for this request. A failure only logs, and the renewal date
        // stays as set in onCreate.
        request.setPriority(100);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new RenewalInquiryListener());
    }

    private class RenewalInquiryListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());

            // The returned code is ignored, so no error dialog appears for this request.
            requestFailureExceptionCheck(spiceException);
        }

        @Override
        public void onRequestSuccess(String result) {
            if(result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                return;
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = "+result);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseRenewalEnquiry response = mapper.readValue(result, ResponseRenewalEnquiry.class);
                if(response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {


                    CustomerBill customerBill = response.getResponse().getBillingAccount().getCustomerBill();
                    try {
                        // The charge date of the billing cycle replaces both the field and the
                        // shown text. A missing date or a format error leaves both unchanged.
                        accRenewalDateVal = CommonUIUtilities.reformatISO8601Date(1, customerBill.getCustomerBillingCycle().getChargeDate());
                        accRenewalDate.setText(accRenewalDateVal);
                    } catch (Exception e) {
                        // the renewal date shown stays unchanged
                    }
                } else {
                    Integer.parseInt(response.getStatus().getResponseCode());
                }
            } catch (Exception exception) {

                writeToCrashlytics(result, exception);
            }
        }
    }

    /**
     * Not cancelable, so the user must press OK, which starts the refresh that removes the deleted
     * line.
     */
    private void showDeletionSuccessfulDialog(Context context, FragmentManager fragmentManager, String heading, String body) {
        CustomDialogFragment dialog = new CustomDialogFragment(heading, body, null,
                false, null, null, null, null,
                null, false, null, null, null,
                null, context.getResources().getString(R.string.ok), null,
                null, -1);

        dialog.setCancelable(false);
        dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                dialog.dismiss();
                // Every account cache is marked invalid first, then account details are fetched
                // uncached with updateGroupInfo false, so the listener rebuilds the lists without
                // the removed line.
                CommonUIGlobalValues.setAllAccountCachesInvalid();
                performAccountDetailsRequest(GlobalOauthValues.getAccountId(), false);
            }

            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {

            }
        });
        dialog.show(fragmentManager, "Success Response");
    }

    private void performBBFactsListRequest(RedemptionRequestOrderItem item, String fccZipCode) {
        String pnfordetails = item.getPlan().getPlanPartNumber();
        // Looks for a card already held for the plan's part number. If one is found, the card-list
        // request is skipped.
        FccCardsItem fccCardsItem = CommonUIGlobalValues.getSelectedFccCardByPlanPartNumber(pnfordetails);
        if (fccCardsItem != null) {
            if (!fccZipCode.equalsIgnoreCase("")) {
                performMarketingSegmentRequest(item, fccCardsItem, fccZipCode);
            } else {
                redirectToBroadbandFacts(item, fccCardsItem);
            }
        } else {
            // pd1 stays up through the card, marketing-segment and fee requests until
            // redirectToBroadbandFacts or the fee result stops it.
            showPd1();
            tfLogger.add(this.getClass().toString(), "performPlanListRequest", "");
            FccListRequest request = new FccListRequest(pnfordetails);

            request.setPriority(50);
            request.setRetryPolicy(null);
            // The listener gets the line and zip but no cache key.
            new CommonBBFactRxRequest(true, request, mCompositeDisposable, new ReUpAssignedPlansEditActivity.BBFactsListener(item, fccZipCode));
        }
    }

    /**
     * Handles the card-list result. Request and response errors use non-cancelable dialogs, and a
     * parse error shows a content-not-available notice.
     */
    private class BBFactsListener implements RequestListener<String> {
        private String cacheKey;
        private RedemptionRequestOrderItem selectedPlan;
        private String zipCode;

        public BBFactsListener() {
        }

        public BBFactsListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        public BBFactsListener(RedemptionRequestOrderItem plan, String zipCode) {
            this.selectedPlan = plan;
            this.zipCode = zipCode;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd1.stopCustomProgressDialog();
            int code = requestFailureExceptionCheck(spiceException);
            if(code > -10) {
                if(code == -1){
                    code = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(code, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(goHomeErrorListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            pd1.stopCustomProgressDialog();

            if (response == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE,
                        null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(goHomeErrorListener);
                dialog.setCancelable(false);
                genericErrorDialogCommit(dialog, "Response Result null");
                return;
            }
            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                FccCardResponse fccCardResponse = mapper.readValue(response, FccCardResponse.class);
                List<FccCardsItem> fccCardsItemList = fccCardResponse.getFccCards();
                FccCardsItem fccCardsItem = null;
                // Only the first card is used. An empty card list throws and ends in the
                // content-not-available notice.
                if (fccCardsItemList != null) {
                    fccCardsItem = fccCardsItemList.get(0);
                }
                if (fccCardsItem != null && fccCardsItem.getError() == null) {
                    if (fccCardsItem != null) {
                        // The branch checks the stored FCC zip, but the marketing request uses the
                        // zip this listener was given.
                        if (!CommonUIGlobalValues.getFCCZipCode().equalsIgnoreCase("")) {
                            performMarketingSegmentRequest(selectedPlan, fccCardsItem, zipCode);
                        } else {
                            redirectToBroadbandFacts(selectedPlan, fccCardsItem);
                        }
                    }
                } else {
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                    dialog.setCustomDialogFragmentListener(goHomeErrorListener);
                    dialog.setCancelable(false);
                    genericErrorDialogCommit(dialog, "Response Result Product not found");
                }
            } catch (Exception exception) {
                // The cache entry is removed only when a key was given. The line-and-zip
                // constructor used here leaves the key null.
                if (cacheKey != null) {
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                }
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", exception.toString());
                CustomDialogFragment dialog = new CustomDialogFragment(getResources().getString(R.string.warning_title),
                        getResources().getString(R.string.content_not_available),
                        null, false, null, null, null, null,
                        null, false, null, null, null, getResources().getString(R.string.close_str),
                        null, null, null, -1);
                dialog.setCustomDialogFragmentListener(noRecordsDialogListener);
                dialog.show(getSupportFragmentManager(), "noRecordsonFCC");

                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), exception.toString());
                APILogger.logException(response, exception, this.getClass().toString());
                MyAccountFirebaseLogs.crashlyticsLogException(exception);
            }
        }
    }

    /**
     * Finds the state for the zip. When isZipCodeExist returns true for that state, location fees
     * are fetched next. Otherwise the zip is stored and facts open without fees. Every failure
     * still opens the facts screen.
     */
    private void performMarketingSegmentRequest(final RedemptionRequestOrderItem selectedPlan, final FccCardsItem fccCardsItem, final String zipCode) {
        tfLogger.add(this.getClass().toString(), "MarketingSegmentsRequest", "");
        final MarketingSegmentRequest request;
        request = new MarketingSegmentRequest(zipCode);
        showPd1();

        // The network call runs on the io scheduler. A thrown exception is turned into an empty
        // response with source type 3 instead of an Rx error, so onSuccess handles it as an empty
        // response.
        Single.fromCallable(() -> {
            int responseSrc = 2;
            String response = "";
            try {
                response = request.loadDataFromNetwork();
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(),
                        "MarketingSegments loadData", "  Exception: " + e.toString());
                responseSrc = 3;
            }
            return new ResponseWithSourceType(response, responseSrc);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResponseWithSourceType>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added to the composite, so onDestroy disposes the request and its callbacks
                // stop.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(ResponseWithSourceType responseWithSource) {
                String response = responseWithSource.getResult();
                tfLogger.add(this.getClass().toString(), "MarketingSegmentsResult onRequestSuccess",
                        "\n  Service Response = " + response);
                // An empty or whitespace-only body, including the one made after a network
                // exception, opens the facts without fees.
                if (response == null || response.trim().isEmpty()) {
                    tfLogger.add(this.getClass().toString(), "continuityOptionsResult onRequestSuccess",
                            "\n  Service Response = null");
                    redirectToBroadbandFacts(selectedPlan, fccCardsItem);
                    return;
                }
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    MarketingSegmentResponse marketingSegmentResponse =
                            mapper.readValue(response, MarketingSegmentResponse.class);
                    String state = marketingSegmentResponse.getLocation().getState();
                    if (CommonUIUtilities.isZipCodeExist(state)) {
                        performZipCodeFeesRequest(selectedPlan, fccCardsItem, zipCode, state);
                    } else {
                        // The zip is saved as both the stored and the purchase FCC zip, so a later
                        // tap on the same line skips the zip dialog until the zip expires.
                        CommonUIGlobalValues.setFCCZipCode(zipCode);
                        CommonUIGlobalValues.setPurchaseFCCZipCode(zipCode);
                        redirectToBroadbandFacts(selectedPlan, fccCardsItem);
                    }
                } catch (Exception e) {
                    tfLogger.add(this.getClass().toString(),
                            "continuityOptionsResult onRequestSuccess", e.toString());
                    // The response is encrypted with AESHelper before it goes to the crash log,
                    // and the facts still open without fees.
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                    redirectToBroadbandFacts(selectedPlan, fccCardsItem);
                }
            }

            @Override
            public void onError(Throwable e) {
                tfLogger.add(this.getClass().toString(), "continuityOptionsResult onError", e.toString());
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                String nonParsableString = AESHelper.encrypt(e.getMessage());
                Exception nonParsableException = new Exception(e);
                MyAccountFirebaseLogs.crashlyticsLog(nonParsableString);
                MyAccountFirebaseLogs.crashlyticsLogException(nonParsableException);

                redirectToBroadbandFacts(selectedPlan, fccCardsItem);
            }
        });
    }

    /**
     * Stops pd1 before leaving, since every branch of the chain ends here or in the fee-result
     * branch that opens the facts screen itself.
     */
    private void redirectToBroadbandFacts(RedemptionRequestOrderItem selectedPlan, FccCardsItem fccCardsItem) {
        stopPd1();
        Intent i = new Intent(this, ViewBroadBandFactsActivity.class);
        i.putExtra("ViewFccFactsPlan", selectedPlan.getPlan());
        i.putExtra("SelectedBBFCC", fccCardsItem);
        i.putExtra("ScreenHeading", getResources().getString(R.string.my_account_summary));
        startActivity(i);
    }

    /**
     * Prices a single plan detail, made from the card's monthly price and part number, for the zip
     * and state. Any failure falls back to the facts screen without fees.
     */
    public void performZipCodeFeesRequest(final RedemptionRequestOrderItem planData,
                                          final FccCardsItem fccCardsItem, final String zipCode, final String state) {
        tfLogger.add(this.getClass().toString(), "performZipCodeFeesRequest()", " ");
        ArrayList<PlanDetail> planDetailList = new ArrayList<>();
        String planPrice = fccCardsItem.getPlanDescription().getMonthlyPlanPriceValue();
        // Dollar signs are removed from the price, so "$25.00" is sent as "25.00".
        planPrice = planPrice.replaceAll("\\$", "");
        PlanDetail planDetail = new PlanDetail();
        planDetail.setPrice(planPrice);
        planDetail.setPartNumber(fccCardsItem.getClfyPartNumber());
        planDetailList.add(planDetail);
        final ZipCodeFeeRequest request = new ZipCodeFeeRequest();
        request.setBillingZipCode(zipCode).setState(state).setPlaList(planDetailList);
        request.setPriority(50);
        request.setRetryPolicy(null);

        // As with the marketing request, a network exception becomes an empty response with source
        // type 3 and ends in the plain facts screen.
        Single.fromCallable(() -> {
            String response = "";
            int responseSource = 2;
            try {
                response = request.loadDataFromNetwork();
            } catch (Exception ex) {
                tfLogger.add(this.getClass().toString(), "performZipCodeFeesRequest()",
                        "  Exception: " + ex);
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), ex.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(ex);
                responseSource = 3;
            }
            return new ResponseWithSourceType(response, responseSource);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResponseWithSourceType>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(ResponseWithSourceType responseWithSource) {
                String response = responseWithSource.getResult();
                // pd1 is stopped as soon as the result arrives, whatever branch follows.
                stopPd1();
                tfLogger.add(this.getClass().toString(), "performZipCodeFeesRequest()",
                        "onSuccess() = " + response);
                if (response == null || response.trim().isEmpty()) {
                    redirectToBroadbandFacts(planData, fccCardsItem);
                    tfLogger.add(this.getClass().toString(), "performZipCodeFeesRequest() onRequestSuccess",
                            "\n  Service Response = null");
                    return;
                }
                if (response == null) {
                    redirectToBroadbandFacts(planData, fccCardsItem);
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess",
                            "\n  Service Response = null");
                } else {
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

                    ObjectMapper mapper = new ObjectMapper();
                    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                    try {
                        ResponseFeeByLocation feeByLocation = mapper.readValue(response, ResponseFeeByLocation.class);
                        // The zip is stored only when the response message is SUCCESS. Any other
                        // message, or an empty fee list, opens broadband facts without location
                        // fees.
                        if (feeByLocation.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
                            CommonUIGlobalValues.setFCCZipCode(zipCode);
                            CommonUIGlobalValues.setPurchaseFCCZipCode(zipCode);
                            tfLogger.add(this.getClass().toString(), "performZipCodeFeesRequest()",
                                    "\n  feeByLocation.getStatus().getResponseMessage() = " + feeByLocation.getStatus().getResponseMessage());
                            if (feeByLocation.getPlanFeesByLocation() != null && feeByLocation.getPlanFeesByLocation().size() > 0) {
                                Intent i = new Intent(ReUpAssignedPlansEditActivity.this, ViewBroadBandFactsActivity.class);
                                i.putExtra("ViewFccFactsPlan", planData.getPlan());
                                i.putExtra("SelectedBBFCC", fccCardsItem);
                                i.putExtra("ScreenHeading", getResources().getString(R.string.my_account_summary));
                                // Only the first location fee entry is passed on, together with
                                // the response labels.
                                i.putExtra("PlanFeesByLocation", feeByLocation.getPlanFeesByLocation().get(0));
                                i.putExtra("PlanLabelsByLocation", feeByLocation.getLabels());
                                startActivity(i);
                            } else {
                                redirectToBroadbandFacts(planData, fccCardsItem);
                            }
                        } else {
                            redirectToBroadbandFacts(planData, fccCardsItem);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        tfLogger.add(this.getClass().toString(), "performZipCodeFeesRequest() ->onRequestSuccess", "\n  Exception = " + exception);
                        stopPd1();
                        redirectToBroadbandFacts(planData, fccCardsItem);

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                tfLogger.add(this.getClass().toString(), "onRequestFailure", e.toString());
                // A request error stops pd1 and still opens the facts screen without location
                // fees.
                stopPd1();
                redirectToBroadbandFacts(planData, fccCardsItem);
            }
        });
    }

}
