/*
 * Shows the price breakdown for a refill or activation purchase and lets the user confirm it or
 * toggle auto refill before returning to the calling flow. onCreate reads the intent extras into a
 * purchase type and either an activation or a redemption data holder. It builds the plan rows,
 * then either opens login or sends an order estimate request. EstimateOrderListener parses the
 * estimate response into orderPrice and fills the tax, discount and total views through
 * updateTaxCharges. Toggling auto refill switches purchaseType between its enroll and non-enroll
 * forms, re-runs initValuesForPurchaseType and requests a fresh estimate. Confirm and back both
 * return the current purchaseType to the caller through setResult.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.core.PaymentMethodNonce;
import com.braintreepayments.api.paypal.PayPalAccountNonce;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.BillingPlansModel;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ScriptContentUtility;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.Utils;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.apicall.CommonProductOrderEstimateRxRequest;
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.qm.QMError;
import com.selnonia.generic.myaccountlibrary.qm.QMEventManager;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCurrentEnrollmentPlan;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRetentionMatrix;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Discounts;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPriceAlteration;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPriceExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Price;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedServicesV1;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Tax;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItemExtensionItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick dispatches on view id for the auto refill toggle, the confirm button, the terms
 * link, the details link and every expand or collapse header. The two UTE tax headers are
 * registered in initViews and the rest at the end of onCreate, so a new clickable view needs both
 * a listener registration and a branch in onClick.
 */
public class ReUpWithCCBillingBreakdownActivity extends BaseUIActivity implements View.OnClickListener {

    private final String SIMPLETAG = getClass().getSimpleName();
    private LinearLayout paymentMethodLayout;
    private ImageView paymentMethodImage;
    private TextView paymentMethodText;
    private TextView bb_tax;
    private TextView bb_tax_value;
    private ImageView taxTextInfo;
    private ImageView autoReupBtn;
    private TextView sim_nickname_text;
    private Button confirmPurchaseBtn;
    private RecyclerView billingPlansList;
    private TextView bb_totalcharges_details;
    private TextView bb_link_termsConditions;
    private RelativeLayout autoReupLayout;
    /**
     * Comes from the IS_MULTILINE_PURCHASE extra. When true, onCreate hides the nickname row and
     * takes enrollment eligibility from the redemption holder. The estimate response then always
     * keeps its order items and runs validateInformationForTransaction on them.
     */
    private boolean isMultilinePurchase;
    /**
     * Saved payment method from the intent. It sets the icon and label in onCreate, and a
     * DIGITAL_WALLET type hides the auto refill row when no nonce is present.
     */
    private PaymentMethod_ListEntry paymentMethod;
    /**
     * Stays null until initForActivationGuestOrCCPurch or initForEnrollManageOrActivationEnroll
     * reads "Guest_CreditCard". navigateToNext opens login only when this is null and no account
     * id is present, so those initializers must run before navigateToNext.
     */
    private PaymentMean guestCreditCard = null;

    /**
     * This placeholder is replaced by the "Selected_Plan" extra in the initializers, and that
     * extra can leave it null. isPlanPresentAndPlanRecurring checks for null, but processData
     * dereferences it directly.
     */
    private ResponsePlanList.PlanList.Plan selectedPlan = new ResponsePlanList.PlanList.Plan();
    /**
     * Only the PurchaseManageReUpApplyNow path reads this, through initForManageApplyNow and
     * processData.
     */
    private ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan currentEnrollmentPlan = new ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan();

    /**
     * Replaced from extras in the initializers, so it can become null when the extra is absent.
     * The initializers treat null and empty differently when deciding whether to show auto refill,
     * so the difference matters.
     */
    private ArrayList<ResponsePlanList.PlanList.Plan> selectedVasPlansList = new ArrayList<>();
    private ArrayList<ResponsePlanList.PlanList.Plan> selectedUpSellsPlansList = new ArrayList<>();
    /**
     * Rows for the plans list. The adapter created in onCreate keeps this same list, and
     * processData appends to it.
     */
    private List<BillingPlansModel> billingPlans = new ArrayList<>();

    private String simMdn, esn, simNo;
    private String enteredPromoCode;
    /**
     * isMissingValuesForTransaction blocks confirmation once it is set by
     * validateInformationForTransaction. isEnrollInAutoRefillAction keeps updateConfirmButtonText
     * from re-showing the auto refill row.
     */
    private boolean isEnrollNow, isAutoRefillEnrolled, isMissingValuesForTransaction, isEnrollInAutoRefillAction;

    private LinearLayout bb_emergencye911RateLayout;
    private TextView bb_emergencye911RateAmount_value;
    private TextView bb_emergencye911FlatAmount_value;
    private LinearLayout bb_emergencye911FlatLayout;
    private TextView bb_regulatorycostrecovery_value;
    private TextView bb_federaluniversalservicefee_value;
    private TextView bb_subtotal_value;
    private TextView bb_emergencye911RateAmountfee;
    private TextView bb_emergencye911FlatAmountfee;
    private LinearLayout bb_ostFlatLayout;
    private TextView bb_ostRateAmount_value;
    private TextView bb_ostFlatAmount_value;
    private LinearLayout bb_ostRateLayout;
    private TextView bb_ostRateAmountfee;
    private TextView bb_ostFlatAmountfee;

    private ImageView emergencyRateInfo;
    private ImageView emergencyFlatInfo;
    private ImageView ostRateInfo;
    private ImageView ostFlatInfo;
    private ImageView regulatorCostRecoveryInfo;
    private ImageView federalUniversalServiceInfo;

    private TextView bb_federaluniversalservicefee;
    private TextView bb_regulatorycostrecovery;
    private TextView bb_totalcharges, pbb_internet_discount_value;
    private TextView bb_totalcharges_value, bb_multiline_disc_val;
    private TextView bb_autorefill_disc_val;
    private TextView bb_disc_10_val;
    private TextView bb_lifeline_usf_val, bb_lifeline_ca_val, bb_cash_on_act_val, bb_lifeline_high_support_val, bb_lifeline_low_support_val,
            bb_lifeline_ca_tribal_val, bb_lifeline_usf_tribal_val, bb_amazon_disc_val, bb_employee_multiline_disc_val, bb_promotion_disc_val,
            bb_acp_disc_value, bb_tablet_disc_value, bb_acp_lifeline_disc_value, bb_lifeline_disc_value;
    private LinearLayout bb_cash_on_act_layout, bb_lifeline_high_support_layout, bb_lifeline_low_support_layout, bb_lifeline_ca_tribal_layout, bb_lifeline_usf_tribal_layout, bb_amazon_discount_layout, bb_autorefill_disc_layout, bb_disc_10_layout, pbb_discount_home_internet_row;
    private LinearLayout bb_multiline_disc_layout, bb_tablet_disc_layout, bb_employee_multiline_disc_layout, bb_promotion_disc_layout, bb_acp_disc_layout, bb_acp_lifeline_disc_layout, bb_lifeline_disc_layout;
    private LinearLayout bb_lifeline_ca_layout, bb_lifeline_usf_layout, bb_discountamount_layout;
    private ImageView bb_taxes_fees_surchage_image;
    private TextView bb_taxes_fees_surcharge_total;
    private View include_taxes_fees_surchage_view;
    private LinearLayout layout_taxes_fees_surcharges;
    private ImageView bb_total_discount_image;
    private TextView bb_total_discount_total_value;
    private View include_plan_adjustment;
    private View include_purchase_discounts;
    private LinearLayout layout_total_discount;
    private ImageView planAdjustInfo;
    private TextView bb_plan_adjustment_val;

    /**
     * Null until an estimate succeeds, and replaced by each later successful response.
     * setMandatoryAndOtherTaxes dereferences it directly. getPlanAdjustmentValue catches the
     * failure and returns 0 when it is still null.
     */
    private OrderPrice orderPrice;
    private String deviceType;
    private Context context;
    /**
     * Set true by setUTETaxes, which runs only when the response has tax items. updateTaxCharges
     * reads it right after calling setMandatoryAndOtherTaxes to choose between the UTE lists and
     * the legacy rows. Nothing sets it back to false.
     */
    private boolean isUTETaxApplied = false;
    private TextViewCustomFont bb_mandatory_taxes_fees_total, bb_other_fees_surcharge_total, tvBasedonZipcodeOther, tvBasedonZipcodeMandatory;

    private ScriptContentUtility scriptContentUtility = new ScriptContentUtility();

    private String scriptContent;

    private String nickName;
    /**
     * Sum of positive discount values from the latest response. setDiscounts resets it to 0 and
     * rebuilds it. updateTotalDiscount and the discount expander in onClick read it to decide what
     * to show.
     */
    private double countTotalDiscount = 0.00;
    private RecyclerView rvMandatoryTaxes, rvOtherTaxes;
    private LinearLayout layout_mandatory_taxes_fees_surcharges, layout_other_taxes_fees_surcharges;
    private ImageView bb_other_taxes_surcharge_image, bb_mandatory_taxes_fees_image;
    private TextView tvwearbles;
    private CustomProgressView pd;
    private RedirectDialogFragment redirectDialog;
    private View view_include_mandatory_other_tax;
    private View layout_oldtaxes;
    private HashMap<String, String> taxLabelMap = new HashMap<>();
    private String purchaseType;
    private LinearLayout layoutDueMonthly;
    private TextViewCustomFont textDueMonthlyValue;
    private TextViewCustomFont textMonthlyInfoMessage;
    private LinearLayout acp_credit_disclaimer_lay;
    private TextView acp_credit_disclaimer;
    private View include_bb_taxes_fees_surcharge_divider;
    /**
     * Starts as the default zip code, which initViews shows. Each estimate request replaces it
     * with the data holder's estimate zip code before the response arrives, so setUTETaxes and the
     * details screen use the request's zip code.
     */
    String zipcode = CommonUIUtilities.getDefaultZipcode();
    private Bundle extras;
    /**
     * After the switch in onCreate, at most one holder is non-null. Purchase types not listed in
     * that switch leave both null.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    private ActivationRequestDataHolder activationRequestDataHolder;
    private String parentClass, callingActivity;
    /**
     * isAutoPaySelected starts from the extra and is then rewritten by onCreate and the toggle
     * methods. callProductOrderEstimateApi validates the request only while it is true.
     * isEnrollmentEligible defaults to true when the extra is absent.
     */
    private boolean isAutoPaySelected = false, isEnrollmentEligible = true;
    private PaymentMethodNonce paymentMethodNonce;
    private LinearLayout mEstimateItems;

    /**
     * Holds the estimate request subscriptions so onDestroy can dispose of them together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views from this layout and calls context.getString, so setContentView
        // and the context assignment must both come before it.
        setContentView(R.layout.activity_reupwithcc_billingbreakdown);
        context = this;
        setActionBarToolBar(getResources().getString(R.string.billingbreakdown_activity_title));
        initViews();

        CommonUIUtilities.fireAccessibilityEvent(context, getString(R.string.billingbreakdown_activity_title) + " " + context.getString(R.string.screenopened));

        bb_link_termsConditions.setText(CommonUIUtilities.getFormattedTextWithLink(getApplicationContext(), getString(R.string.confirmpurchase)));
        bb_link_termsConditions.setContentDescription(
                CommonUIUtilities.getFormattedTextWithLink(getApplicationContext(), getString(R.string.confirmpurchase)) + " " + getString(R.string.link_text));

        // orderItemsEstimate starts as an empty list, so the details link and
        // validateInformationForTransaction have a list to use before any response assigns one.
        isMissingValuesForTransaction = false;
        orderItemsEstimate = new ArrayList<>();

        // The launching intent must carry extras. purchaseType is switched on just below, so a
        // missing PurchaseType extra makes that switch throw.
        extras = getIntent().getExtras();
        purchaseType = extras.getString("PurchaseType");
        nickName = extras.getString("Nickname");
        parentClass = extras.getString("PARENT_CLASS");
        simMdn = extras.getString("Min");
        esn = extras.getString("Esn");
        simNo = extras.getString("Sim");
        deviceType = extras.getString("Device_Type");
        isAutoRefillEnrolled = extras.getBoolean("Is_Device_Auto_Refill_Enrolled");
        isEnrollInAutoRefillAction = extras.getBoolean("Is_Enroll_In_Auto_Refill_Action");
        callingActivity = extras.getString("Calling_Activity", "");
        isAutoPaySelected = extras.getBoolean("auto_refill_selection_state", false);
        paymentMethodNonce = extras.getParcelable("PAYMENT_NONCE");
        paymentMethod = extras.getParcelable("Selected_Payment_Method");
        isMultilinePurchase = extras.getBoolean("IS_MULTILINE_PURCHASE", false);
        isEnrollmentEligible = extras.getBoolean("ENROLLMENT_ELIGIBILITY", true);

        if (getIntent() != null) {
            // The device map is only forwarded to the details activity when the user opens total
            // charge details.
            devicesHashMap = (HashMap<String, Device>) getIntent().getSerializableExtra("ORDER_DEVICES_MAP");
        }

        // The purchase type decides whether DATA_HOLDER is read as an activation holder or a
        // redemption holder. Every later branch that checks which holder is non-null depends on
        // this choice.
        switch (purchaseType) {
            case "PurchaseActivation":
            case "PurchaseActivationEnroll":
                activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
                redemptionRequestDataHolder = null;
                break;

            case "PurchaseEnrollReUp":
            case "PurchaseManageReUp":
            case "PurchaseManageReUpApplyNow":
            case "PurchaseReUpGuest":
            case "PurchaseReUpCC":
                activationRequestDataHolder = null;
                redemptionRequestDataHolder = extras.getParcelable("DATA_HOLDER");
                break;
        }

        if (isMultilinePurchase) {
            sim_nickname_text.setVisibility(View.GONE);
            // For multiline purchases, this overrides the ENROLLMENT_ELIGIBILITY extra with the
            // redemption holder's flag, and gives false when there is no redemption holder.
            isEnrollmentEligible = redemptionRequestDataHolder != null && redemptionRequestDataHolder.isEnrollmentEligible();
        } else {
            // A single line shows a label built from nickname, number, serial, SIM and device
            // type. Its content description uses the spaced form from CommonUIUtilities.
            String deviceInfo = CommonUIUtilities.getDeviceNickName(nickName, simMdn, esn, simNo, deviceType);
            sim_nickname_text.setText(deviceInfo);
            sim_nickname_text.setContentDescription(CommonUIUtilities.getSpacedNumber(deviceInfo));
        }

        // If the auto refill disclosure was already accepted, start with auto refill enabled
        if (redemptionRequestDataHolder != null && redemptionRequestDataHolder.isAutoRefillDisclosureAccepted()) {
            // This runs before initValuesForPurchaseType, so a promoted type selects the enroll
            // initializer. For example, PurchaseReUpCC becomes PurchaseEnrollReUp and goes to
            // initForEnrollManageOrActivationEnroll. The mapping matches enableAutoRefill.
            autoReupBtn.setImageResource(R.drawable.ic_toggle_on);
            CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.enabled_auto_refill_toggle));
            announcementForSwitchState(this.getResources().getString(R.string.enabled_auto_refill_toggle));
            if (purchaseType.equals("PurchaseReUpCC")) {
                purchaseType = "PurchaseEnrollReUp";
            }
            if (purchaseType.equals("PurchaseActivation")) {
                purchaseType = "PurchaseActivationEnroll";
            }
            isAutoPaySelected = true;
        }

        // The initializers load selectedPlan, the VAS list and the guest card from extras, and
        // processData and navigateToNext read them, so this order must hold.
        initValuesForPurchaseType();
        processDataAndFormatBBDesc();

        // The adapter is given billingPlans itself, so rows that processData appends later show up
        // after a notify.
        ReUpBillingPlansListAdapter reUpBillingPlansListAdapter = new ReUpBillingPlansListAdapter(context, billingPlans);
        billingPlansList.setAdapter(reUpBillingPlansListAdapter);
        billingPlansList.setLayoutManager(new LinearLayoutManager(this));
        reUpBillingPlansListAdapter.notifyDataSetChanged();

        // Starts the login-or-estimate step before the payment row is drawn. The estimate request
        // is asynchronous, and its listener fills the price views later.
        navigateToNext();

        // The payment row shows when a nonce or a saved method exists. With neither, it shows only
        // for a guest card when the Braintree PayPal setting in CommonUIGlobalValues is on.
        if (paymentMethodNonce == null && paymentMethod == null) {
            if (guestCreditCard != null && CommonUIGlobalValues.isBraintreePaypal()) {
                paymentMethodLayout.setVisibility(View.VISIBLE);
            }
        } else {
            paymentMethodLayout.setVisibility(View.VISIBLE);
        }

        //Set payment method icon and text
        if (paymentMethod != null) {
            if (paymentMethod.getPaymentMethodCC() != null) {
                String type;
                type = paymentMethod.getPaymentMethodCC().getType();

                // The icon is looked up with the raw card type before the type is normalized for
                // display. A result of -1 means no icon, and the layout's default image stays.
                int iconResId = CommonUIUtilities.getPaymentMethodIcon(this, type);

                // Case-insensitive matches against string resources replace the raw type with the
                // resource text. Any type that matches none of them is shown with the amex label.
                if (type.equalsIgnoreCase(getString(R.string.visa_new))) {
                    type = getString(R.string.visa_new);
                } else if (type.equalsIgnoreCase(getString(R.string.master_card_full_name))) {
                    type = getString(R.string.master_card_full_name);
                } else if (type.equalsIgnoreCase(getString(R.string.discover))) {
                    type = getString(R.string.discover_new);
                } else if (type.equalsIgnoreCase(getString(R.string.jcb))) {
                    type = getString(R.string.jcb);
                } else {
                    type = getString(R.string.amex);
                }

                if (iconResId != -1) {
                    paymentMethodImage.setImageResource(iconResId);
                }

                paymentMethodText.setText(type + " " + paymentMethod.getPaymentMethodCC().getCardLast4());
                String creditCardDescription = paymentMethod.getPaymentMethodCC().getCardLast4();
                // The lookahead inserts a space after every character except the last, so "1234"
                // becomes "1 2 3 4" in the content description.
                String spacedNumber = creditCardDescription.replaceAll(".(?=.)", "$0 ");
                paymentMethodText.setContentDescription(type + " ending in " + spacedNumber);
            }

            if (paymentMethod.getPaymentMethodDW() != null) {
                // For a digital wallet, the service name is used both as the icon key and as the
                // visible label.
                int iconResId = CommonUIUtilities.getPaymentMethodIcon(this, paymentMethod.getPaymentMethodDW().getService());
                if (iconResId != -1) {
                    paymentMethodImage.setImageResource(iconResId);
                }

                paymentMethodText.setText(paymentMethod.getPaymentMethodDW().getService());
            }
        } else {
            // A guest card has no saved last four digits, so they are cut from the full account
            // number below.
            if (guestCreditCard != null && guestCreditCard.getCreditCard() != null) {
                String type;
                type = guestCreditCard.getCreditCard().getType();
                int iconResId = CommonUIUtilities.getPaymentMethodIcon(this, type);

                if (type.equalsIgnoreCase(getString(R.string.visa_new))) {
                    type = getString(R.string.visa_new);
                } else if (type.equalsIgnoreCase(getString(R.string.master_card_full_name))) {
                    type = getString(R.string.master_card);
                } else if (type.equalsIgnoreCase(getString(R.string.discover))) {
                    type = getString(R.string.discover_new);
                } else {
                    type = getString(R.string.amex);
                }

                if (iconResId != -1) {
                    paymentMethodImage.setImageResource(iconResId);
                }

                String last4;
                try {
                    // An account number longer than four characters gives its last four, so
                    // "123456789" gives "6789". A length of four or less gives an empty string.
                    // Any exception, such as a null number, also gives an empty string.
                    if (guestCreditCard.getCreditCard().getAccountNumber().length() > 4) {
                        last4 = guestCreditCard.getCreditCard().getAccountNumber().substring(guestCreditCard.getCreditCard().getAccountNumber().length() - 4);
                    } else {
                        last4 = "";
                    }
                } catch (Exception e) {
                    last4 = "";
                }

                paymentMethodText.setText(type + " " + last4);
            }
        }

        if (paymentMethodNonce != null) {
            // This runs after the card and wallet branches, so a PayPal nonce replaces whatever
            // icon and text they set.
            if (paymentMethodNonce instanceof PayPalAccountNonce) {
                paymentMethodImage.setImageResource(R.drawable.ic_paypal_card);
                paymentMethodText.setText("PayPal");
            }
        }

        // Auto refill is hidden for a digital wallet saved method and for any nonce-based payment.
        if (paymentMethodNonce == null) {
            if (paymentMethod != null && paymentMethod.getType().equals("DIGITAL_WALLET")) {
                autoReupLayout.setVisibility(View.GONE);
                paymentMethodLayout.setVisibility(View.VISIBLE);
            }
        } else {
            autoReupLayout.setVisibility(View.GONE);
            paymentMethodLayout.setVisibility(View.VISIBLE);
        }

        // If the row is still visible, the toggle and isAutoPaySelected follow the possibly
        // promoted purchase type and override the extra. The checks after this block can still
        // hide the row, but they leave isAutoPaySelected as set here.
        if (autoReupLayout.getVisibility() == View.VISIBLE) {
            if (purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseActivationEnroll")) {
                autoReupBtn.setImageResource(R.drawable.ic_toggle_on);
                announcementForSwitchState(this.getResources().getString(R.string.enabled_auto_refill_toggle));
                isAutoPaySelected = true;
            } else {
                autoReupBtn.setImageResource(R.drawable.ic_toggle_off);
                announcementForSwitchState(this.getResources().getString(R.string.disabled_auto_refill_toggle));
                isAutoPaySelected = false;
            }
        }

        if (redemptionRequestDataHolder != null) {
            if (redemptionRequestDataHolder.getSelectedPlan() != null) {
                if (redemptionRequestDataHolder.getSelectedPlan().getBillingPlanType() != null) {
                    // A shared-on-mixed multiline brand whose selected plan has billing plan type
                    // "MLD" never offers auto refill.
                    if (redemptionRequestDataHolder.isSharedonMixedMultilineBrand() && redemptionRequestDataHolder.getSelectedPlan().getBillingPlanType().equals("MLD")) {
                        autoReupLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // An ineligible user never sees the toggle. An eligible activation with an active bridge
        // plan does not see it either.
        if (isEnrollmentEligible) {
            if (activationRequestDataHolder != null) {
                if (activationRequestDataHolder.isBridgePlanActive()) {
                    autoReupLayout.setVisibility(View.GONE);
                }
            }
        } else {
            autoReupLayout.setVisibility(View.GONE);
        }

        // Listeners are attached only after purchaseType, the holders and all visibility are
        // settled, so a click cannot act on a half-built state.
        autoReupBtn.setOnClickListener(this);
        confirmPurchaseBtn.setOnClickListener(this);
        bb_link_termsConditions.setOnClickListener(this);
        bb_totalcharges_details.setOnClickListener(this);

        layout_total_discount.setOnClickListener(this);
        layout_taxes_fees_surcharges.setOnClickListener(this);
        planAdjustInfo.setOnClickListener(this);

        if (redemptionRequestDataHolder != null) {
            // The redemption holder can force the toggle hidden, whatever was decided above.
            if (redemptionRequestDataHolder.isHideAutoRefill()) {
                autoReupLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Toggling is allowed only when the account is not mixed and is single-line shared,
        // multiline-only, or multiline by global setting. Otherwise a redirect dialog appears and
        // the image is reset to off, while isAutoPaySelected and purchaseType stay as they were.
        if (i == R.id.bb_autoenroll_btn) {
            if (!MultilineSharedUtilities.isMixedAccount() && (MultilineSharedUtilities.isSingleLineShared() || MultilineSharedUtilities.isMultilineOnly() || CommonUIGlobalValues.isMultiLine())) {
                // Turning auto refill off takes effect at once. Turning it on goes through the
                // disclosure dialog and happens only if the user accepts.
                if (isAutoPaySelected) {
                    disableAutoRefill();
                } else {
                    showAutoRefillDisclosureDialog();
                }
            } else {
                redirectDialog = new RedirectDialogFragment("redirect_dialog_enroll_error_pop_up_only");
                redirectDialog.setRedirectDialogFragmentListener(redirectErrorListener);
                redirectDialog.show(getSupportFragmentManager(), "redirect");
                autoReupBtn.setImageResource(R.drawable.ic_toggle_off);
                autoReupBtn.setContentDescription(getResources().getString(R.string.disabled_auto_refill_toggle));
            }
        } else if (i == R.id.confirmpurchaseBtn) {
            // This flag is set only by validateInformationForTransaction after a multiline
            // estimate. While it is set, confirm shows an error and returns no result.
            if (!isMissingValuesForTransaction) {
                returnBillingBreakDownResult();
            } else {
                GenericErrorDialogFragment mGenericErrorDialogFragment = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_30011_INCORRECT_INFORMATION_FOR_TRANSACTION, null, null, getResources().getString(R.string.ok));
                mGenericErrorDialogFragment.setCustomDialogFragmentListener(errorInvalidInfoForTransaction);
                genericErrorDialogCommit(mGenericErrorDialogFragment, "Error on Response");
            }
        } else if (i == R.id.bb_link_termsConditions) {
            Intent webViewActivity = new Intent(this, WebViewActivity.class);
            webViewActivity.putExtra("PARENT_CLASS", parentClass);
            webViewActivity.putExtra("Title", getResources().getString(R.string.billingbreakdown_activity_title));
            webViewActivity.putExtra("web view url", CommonUIGlobalValues.getTermsAndConditionsLink());
            webViewActivity.putExtra("WEBVIEW_ACTIONBAR", true);
            startActivity(webViewActivity);

        } else if (i == R.id.bb_totalcharges_details) {
            // The details screen gets the order items, the device map, the zip code and
            // orderPrice, both as a parcelable and as its string form from getStringFromObj.
            Intent purchaseBillingBreakdownDetailsActivity = new Intent(this, PurchaseBillingBreakdownDetailsActivity.class);
            purchaseBillingBreakdownDetailsActivity.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsEstimate);
            purchaseBillingBreakdownDetailsActivity.putExtra("ORDER_DEVICES_MAP", devicesHashMap);
            purchaseBillingBreakdownDetailsActivity.putExtra("ORDER_PRICE", orderPrice);
            purchaseBillingBreakdownDetailsActivity.putExtra("orderPrice", CommonUIUtilities.getStringFromObj(orderPrice));
            purchaseBillingBreakdownDetailsActivity.putExtra("Zipcode", zipcode);
            startActivity(purchaseBillingBreakdownDetailsActivity);

        } else if (i == R.id.layout_taxes_fees_surcharges) {
            // The current visibility of the body decides whether this click collapses or expands
            // it. The content description is rebuilt with the current total and the new state so
            // screen readers announce it.
            if (include_taxes_fees_surchage_view.getVisibility() == View.VISIBLE) {
                include_taxes_fees_surchage_view.setVisibility(View.GONE);
                bb_taxes_fees_surchage_image.setImageResource(R.drawable.ic_chevron_med_down_rewards);

                CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.collapsed));
                layout_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.taxes_fees_surcharges_title) + " " + bb_taxes_fees_surcharge_total.getText().toString() + ", " + getResources().getString(R.string.collapsed));
            } else {
                include_taxes_fees_surchage_view.setVisibility(View.VISIBLE);
                bb_taxes_fees_surchage_image.setImageResource(R.drawable.ic_chevron_med_up_rewards);

                CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.expanded));
                layout_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.taxes_fees_surcharges_title) + " " + bb_taxes_fees_surcharge_total.getText().toString() + ", " + getResources().getString(R.string.expanded));
            }
        } else if (i == R.id.layout_total_discount) {
            // The discount section counts as open if either the purchase discounts or the plan
            // adjustment part is visible. updatePlanAdjustment is called on both paths to refresh
            // its value, and its result decides whether the adjustment part is toggled.
            if (include_purchase_discounts.getVisibility() == View.VISIBLE || include_plan_adjustment.getVisibility() == View.VISIBLE) {
                include_purchase_discounts.setVisibility(View.GONE);
                if (updatePlanAdjustment()) {
                    include_plan_adjustment.setVisibility(View.GONE);
                }
                bb_total_discount_image.setImageResource(R.drawable.ic_chevron_med_down_rewards);

                CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.collapsed));
                layout_total_discount.setContentDescription(getResources().getString(R.string.total_disc) + " " + bb_total_discount_total_value.getText().toString() + ", " + getResources().getString(R.string.collapsed));
            } else {
                // When expanding, purchase discounts are shown only if countTotalDiscount is above
                // 0. A section open with only a plan adjustment leaves the discount list hidden.
                if (countTotalDiscount > 0.00) {
                    include_purchase_discounts.setVisibility(View.VISIBLE);
                } else {
                    include_purchase_discounts.setVisibility(View.GONE);
                }
                if (updatePlanAdjustment()) {
                    include_plan_adjustment.setVisibility(View.VISIBLE);
                }

                bb_total_discount_image.setImageResource(R.drawable.ic_chevron_med_up_rewards);

                CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.expanded));
                layout_total_discount.setContentDescription(getResources().getString(R.string.total_disc) + " " + bb_total_discount_total_value.getText().toString() + ", " + getResources().getString(R.string.expanded));
            }
        } else if (i == R.id.plan_adjust_info) {
            // An informational dialog with a single OK button on the right, which dismisses it.
            // The left callback does nothing.
            final CustomDialogFragment helpBox = new CustomDialogFragment();
            String dialogBody = context.getResources().getString(R.string.plan_adjustment_credit_info);
            helpBox.setCustomDialogFields(context.getResources().getString(R.string.plan_adjustment_credit_title), null, dialogBody, false,
                    null, null, null, null, null, false, null, null, null, null, context.getResources().getString(R.string.ok), null, null);
            helpBox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                    helpBox.dismiss();
                }
            });
            helpBox.show(((FragmentActivity) context).getSupportFragmentManager(), "");
        } else if (i == R.id.layout_mandatory_taxes_fees_surcharges) {
            if (rvMandatoryTaxes.getVisibility() == View.VISIBLE) {
                rvMandatoryTaxes.setVisibility(View.GONE);
                tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                bb_mandatory_taxes_fees_image.setImageResource(R.drawable.ic_chevron_med_down_rewards);

                CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.collapsed));
                layout_mandatory_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_mandatory_taxes_fees_total.getText().toString() + ", " + getResources().getString(R.string.collapsed));
            } else {
                rvMandatoryTaxes.setVisibility(View.VISIBLE);
                // The "based on your zip code" line appears only when zipcode is not null or
                // empty, and it is hidden again on collapse.
                if (CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                    tvBasedonZipcodeMandatory.setVisibility(View.VISIBLE);
                } else {
                    tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                }

                bb_mandatory_taxes_fees_image.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.expanded));
                layout_mandatory_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_mandatory_taxes_fees_total.getText().toString() + ", " + getResources().getString(R.string.expanded));
            }
        } else if (i == R.id.layout_other_taxes_fees_surcharges) {
            if (rvOtherTaxes.getVisibility() == View.VISIBLE) {
                rvOtherTaxes.setVisibility(View.GONE);
                tvBasedonZipcodeOther.setVisibility(View.GONE);
                bb_other_taxes_surcharge_image.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.collapsed));
                layout_other_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.other_fees_surcharges_title) + ", " + bb_other_fees_surcharge_total.getText().toString() + ", " + getResources().getString(R.string.collapsed));
            } else {
                rvOtherTaxes.setVisibility(View.VISIBLE);

                if (CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                    tvBasedonZipcodeOther.setVisibility(View.VISIBLE);
                } else {
                    tvBasedonZipcodeOther.setVisibility(View.GONE);
                }
                bb_other_taxes_surcharge_image.setImageResource(R.drawable.ic_chevron_med_up_rewards);

                CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.expanded));
                layout_other_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.other_fees_surcharges_title) + ", " + bb_other_fees_surcharge_total.getText().toString() + ", " + getResources().getString(R.string.expanded));
            }
        }
    }

    /**
     * This reverses the promotion done in onCreate and enableAutoRefill. It re-runs
     * initValuesForPurchaseType so texts and visibility follow the new type, then navigateToNext
     * requests a fresh estimate, whose isEnroll flag comes from the new purchaseType.
     */
    private void disableAutoRefill() {
        autoReupBtn.setImageResource(R.drawable.ic_toggle_off);
        CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.disabled_auto_refill_toggle));
        announcementForSwitchState(this.getResources().getString(R.string.disabled_auto_refill_toggle));
        if (purchaseType.equals("PurchaseEnrollReUp")) {
            purchaseType = "PurchaseReUpCC";
        }
        if (purchaseType.equals("PurchaseActivationEnroll")) {
            purchaseType = "PurchaseActivation";
        }
        isAutoPaySelected = false;
        initValuesForPurchaseType();
        navigateToNext();
    }

    private void showAutoRefillDisclosureDialog() {
        // The left button declines and only dismisses. The right button accepts, dismisses and
        // then calls enableAutoRefill, so auto refill changes only on acceptance.
        ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
        scrollTextDialog.init();
        scrollTextDialog.setTwoButtons();
        scrollTextDialog.setMaxLinesForBodyText();
        scrollTextDialog.setFields(getResources().getString(R.string.auto_refill_disclosure_heading), CommonUIGlobalValues.getAutoRefillDisclosure());
        scrollTextDialog.commitDialog(this, "Account Dashboard");
        scrollTextDialog.setRightButtonText(this.getResources().getString(R.string.auto_refill_disclosure_accept));
        scrollTextDialog.setLeftButtonText(this.getResources().getString(R.string.auto_refill_disclosure_decline));
        scrollTextDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
                enableAutoRefill();
            }
        });
    }

    /**
     * Maps PurchaseReUpCC to PurchaseEnrollReUp and PurchaseActivation to
     * PurchaseActivationEnroll. It then re-initializes and fetches a new estimate, so the totals
     * shown always match the current auto refill choice.
     */
    private void enableAutoRefill() {

        autoReupBtn.setImageResource(R.drawable.ic_toggle_on);
        CommonUIUtilities.fireAccessibilityEvent(context, this.getResources().getString(R.string.enabled_auto_refill_toggle));
        announcementForSwitchState(this.getResources().getString(R.string.enabled_auto_refill_toggle));
        if (purchaseType.equals("PurchaseReUpCC")) {
            purchaseType = "PurchaseEnrollReUp";
        }
        if (purchaseType.equals("PurchaseActivation")) {
            purchaseType = "PurchaseActivationEnroll";
        }
        isAutoPaySelected = true;
        initValuesForPurchaseType();
        navigateToNext();
    }

    private void setCreditCardACPDisclaimer() {
        // Changes the text only when the total shows the free label. updateTaxCharges calls this
        // after setting that label, and the text chosen depends on whether autopay is selected
        // when the estimate arrives.
        if (bb_totalcharges_value.getText().toString().equalsIgnoreCase(getResources().getString(R.string.free_txt))) {
            if (isAutoPaySelected) {
                acp_credit_disclaimer.setText(getResources().getString(R.string.credit_card_disclaimer_acp_refill));
            } else {
                acp_credit_disclaimer.setText(getResources().getString(R.string.credit_card_disclaimer_acp));
            }
        }
    }

    private void initValuesForPurchaseType() {
        // Purchase types not listed here run no initializer. That includes the guest-only enroll
        // combinations, which leave selectedPlan as the placeholder.
        switch (purchaseType) {

            case "PurchaseManageReUpApplyNow":
                initForManageApplyNow();
                break;

            case "PurchaseActivation":
            case "PurchaseReUpCC":
            case "PurchaseReUpGuest":
                initForActivationGuestOrCCPurch();
                break;

            case "PurchaseActivationEnroll":
            case "PurchaseManageReUp":
            case "PurchaseEnrollReUp":
                initForEnrollManageOrActivationEnroll();
                break;
        }
        // The total charges details link is only ever made visible here, never hidden. It shows
        // for multiline purchases, for multiline activation accounts, and for multiline redemption
        // accounts of one specific brand.
        if (redemptionRequestDataHolder != null && redemptionRequestDataHolder.isMultilinePurchase()) {
            bb_totalcharges_details.setVisibility(View.VISIBLE);
        } else if (activationRequestDataHolder != null && activationRequestDataHolder.isMultiLineAccount()) {
            bb_totalcharges_details.setVisibility(View.VISIBLE);
        } else if (redemptionRequestDataHolder != null && redemptionRequestDataHolder.isMultiLineAccount()) {
            if (GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")) {
                bb_totalcharges_details.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initForActivationGuestOrCCPurch() {
        selectedPlan = extras.getParcelable("Selected_Plan");
        guestCreditCard = extras.getParcelable("Guest_CreditCard");
        enteredPromoCode = extras.getString("Promo Code");
        // The VAS list becomes null when the extra is absent. The auto refill rule below requires
        // that null, not an empty list.
        selectedVasPlansList = extras.getParcelableArrayList("Selected_Value_Added_Service_List");

        // When up-sells are passed, they are also copied into the redemption holder so the
        // estimate request built from the holder includes them.
        if (getIntent().hasExtra("Selected_UpSells_Service_List")) {
            selectedUpSellsPlansList = extras.getParcelableArrayList("Selected_UpSells_Service_List");
            if (redemptionRequestDataHolder != null) {
                redemptionRequestDataHolder.setSelectedUpSellsPlansList(selectedUpSellsPlansList);
            }
        }
        // For a card refill started from either redemption flow activity, when the device is not
        // yet enrolled, the toggle row appears only if the plan is recurring or absent and no VAS
        // list extra was given. The confirm and terms texts then use the purchase wording.
        if (callingActivity.equals("RedemptionPurchaseFlowControlActivity") || callingActivity.equals("MulitlineRedemptionFlowControlActivity")) {
            if (!isAutoRefillEnrolled) {
                if (purchaseType.equals("PurchaseReUpCC")) {
                    if ((isPlanPresentAndPlanRecurring() || selectedPlan == null) && selectedVasPlansList == null) {
                        autoReupLayout.setVisibility(View.VISIBLE);
                        confirmPurchaseBtn.setText(getResources().getString(R.string.confirmpurchase));
                        bb_link_termsConditions.setText(CommonUIUtilities.getFormattedTextWithLink(getApplicationContext(), getString(R.string.confirmpurchase)));
                    }
                }
            }
        }

        // A multiline activation flow that is not already enrolled always shows the toggle row and
        // uses the purchase wording.
        if (callingActivity.equals("ActivationFlowControlActivity") && CommonUIGlobalValues.isMultiLine()) {
            if (!isAutoRefillEnrolled) {
                {
                    autoReupLayout.setVisibility(View.VISIBLE);
                    confirmPurchaseBtn.setText(getResources().getString(R.string.confirmpurchase));
                    bb_link_termsConditions.setText(CommonUIUtilities.getFormattedTextWithLink(getApplicationContext(), getString(R.string.confirmpurchase)));
                }
            }
        }

    }

    private boolean isPlanPresentAndPlanRecurring() {
        // Gives false for a null plan, so callers can pass a plan that was never sent in the
        // extras.
        return selectedPlan != null && selectedPlan.getPlanRecurring();
    }

    private void initForEnrollManageOrActivationEnroll() {
        selectedPlan = extras.getParcelable("Selected_Plan");
        guestCreditCard = extras.getParcelable("Guest_CreditCard");
        isEnrollNow = extras.getBoolean("Enrollment_ServiceType");
        enteredPromoCode = extras.getString("Promo Code");
        selectedVasPlansList = extras.getParcelableArrayList("Selected_Value_Added_Service_List");

        if (getIntent().hasExtra("Selected_UpSells_Service_List")) {
            selectedUpSellsPlansList = extras.getParcelableArrayList("Selected_UpSells_Service_List");
            redemptionRequestDataHolder.setSelectedUpSellsPlansList(selectedUpSellsPlansList);
        }

        if (callingActivity.equals("RedemptionPurchaseFlowControlActivity") || callingActivity.equals("MulitlineRedemptionFlowControlActivity")) {
            if (!isAutoRefillEnrolled) {
                if (purchaseType.equals("PurchaseEnrollReUp")) {
                    // A null VAS list and an empty VAS list both lead to updateConfirmButtonText
                    // for an unenrolled enroll refill from the redemption flows.
                    if (selectedVasPlansList == null) {
                        updateConfirmButtonText();
                    } else if (selectedVasPlansList.isEmpty()) {
                        updateConfirmButtonText();
                    }
                }
            }
        }

        // If the toggle row is already visible and the type is an enroll type, the confirm texts
        // switch to the enroll wording.
        if (autoReupLayout.getVisibility() == View.VISIBLE) {
            if (purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseActivationEnroll")) {
                updateConfirmButtonText();
            }
        }

        // When enrollment does not start now, the total label changes to the due-date wording,
        // except for one specific brand.
        if (!isEnrollNow) {
            if (!GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")) {
                bb_totalcharges.setText(this.getResources().getString(R.string.bb_totalchargesonduedate));
            }
        }
    }

    private void updateConfirmButtonText() {
        confirmPurchaseBtn.setText(getResources().getString(R.string.confirmEnroll));
        bb_link_termsConditions.setText(CommonUIUtilities.getFormattedTextWithLink(getApplicationContext(), getString(R.string.confirmEnroll)));
        // When this screen was opened by the enroll-in-auto-refill action itself, the toggle row
        // is not forced visible.
        if (!isEnrollInAutoRefillAction) {
            autoReupLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initForManageApplyNow() {
        // ApplyNow reads no guest card, so guestCreditCard stays null and navigateToNext's login
        // check depends only on whether an account id is present.
        currentEnrollmentPlan = extras.getParcelable("Current Enrollment Plan");
        isEnrollNow = extras.getBoolean("Enrollment_ServiceType");
        enteredPromoCode = extras.getString("Promo Code");
        if (!isEnrollNow) {
            if (!GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")) {
                bb_totalcharges.setText(this.getResources().getString(R.string.bb_totalchargesonduedate));
            }
        }
    }

    private void processDataAndFormatBBDesc() {

        // This condition holds only when a redemption holder exists, it is a multiline purchase,
        // and the retention option is ADD_NOW. The else-if covers a non-multiline redemption.
        // Activation flows and multiline purchases with any other option skip processData and get
        // no plan rows. formatBBDesc always runs.
        if ((redemptionRequestDataHolder == null || redemptionRequestDataHolder.isMultilinePurchase()) &&
                redemptionRequestDataHolder != null && redemptionRequestDataHolder.getRetentionMatrixSelectedOption() != null &&
                redemptionRequestDataHolder.getRetentionMatrixSelectedOption().equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_NOW)) {
            processData();
        } else if (redemptionRequestDataHolder != null && !redemptionRequestDataHolder.isMultilinePurchase()) {
            processData();
        }
        formatBBDesc();
    }

    private void navigateToNext() {
        // With no account id and no guest card, login opens with request code 1 and the estimate
        // waits for onActivityResult. Otherwise the estimate is requested at once.
        if (!GlobalOauthValues.isAccountIdPresent() && guestCreditCard == null) {
            Intent loginActivity = new Intent(context, LoginPopupActivityNew.class);
            loginActivity.putExtra("Login_Full_Screen", false);
            loginActivity.putExtra("Retrun_result", true);
            startActivityForResult(loginActivity, 1);
        } else {
            performTaxCalculation();
        }
    }

    private void performTaxCalculation() {

        // Both activation types go to the activation estimate. Every other purchase type,
        // including unknown ones, goes to the redemption estimate, which needs a redemption
        // holder.
        switch (purchaseType) {
            case "PurchaseActivationEnroll":
            case "PurchaseActivation":
                performEstimateOrderActivationRequest();
                break;
            default:
                performEstimateOrderRedemptionRequest();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the login screen, is handled. Result 11 runs the estimate. Results
        // 12 and 13 are passed back to this screen's caller and close it. Any other result leaves
        // the screen without an estimate.
        if (requestCode == 1) {
            if (resultCode == 11) {
                performTaxCalculation();
            }
            if (resultCode == 12) {
                setResult(12, null);
                finish();
            }
            if (resultCode == 13) {
                setResult(13, null);
                finish();
            }
        }
    }

    private void processData() {

        // Each branch adds one row for the main plan. For the brand checked here, the row uses the
        // plan's second description. The refill and activation branches then add one row for each
        // selected VAS plan.
        switch (purchaseType) {
            case "PurchaseActivation":
            case "PurchaseReUpCC":
                BillingPlansModel billingPlansModel;
                if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                    billingPlansModel = new BillingPlansModel(selectedPlan.getPlanDescription2(), selectedPlan.getPlanPrice());
                } else {
                    billingPlansModel = new BillingPlansModel(selectedPlan.getPlanDescription(), selectedPlan.getPlanPrice());
                }
                billingPlans.add(billingPlansModel);

                BillingPlansModel billingPlansVAS;
                if (selectedVasPlansList != null) {
                    for (int j = 0; j < selectedVasPlansList.size(); j++) {
                        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                            billingPlansVAS = new BillingPlansModel(selectedVasPlansList.get(j).getPlanDescription2(),
                                    selectedVasPlansList.get(j).getPlanPrice());
                        } else {
                            billingPlansVAS = new BillingPlansModel(selectedVasPlansList.get(j).getPlanDescription(),
                                    selectedVasPlansList.get(j).getPlanPrice());
                        }
                        billingPlans.add(billingPlansVAS);
                    }
                }

                break;

            case "PurchaseActivationEnroll":
            case "PurchaseManageReUp":
            case "PurchaseEnrollReUp":
                String planPrice = selectedPlan.getPlanPrice();
                if (selectedPlan.getEnrollmentPromotion() != null) {
                    selectedPlan.getEnrollmentPromotion().getPlanPromoPrice();
                }
                if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                    billingPlansModel = new BillingPlansModel(selectedPlan.getPlanDescription2(), planPrice);
                } else {
                    billingPlansModel = new BillingPlansModel(selectedPlan.getPlanDescription(), planPrice);
                }
                billingPlans.add(billingPlansModel);

                if (selectedVasPlansList != null) {
                    for (int j = 0; j < selectedVasPlansList.size(); j++) {
                        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                            billingPlansVAS = new BillingPlansModel(selectedVasPlansList.get(j).getPlanDescription2(),
                                    selectedVasPlansList.get(j).getPlanPrice());
                        } else {
                            billingPlansVAS = new BillingPlansModel(selectedVasPlansList.get(j).getPlanDescription(),
                                    selectedVasPlansList.get(j).getPlanPrice());
                        }
                        billingPlans.add(billingPlansVAS);
                    }
                }

                break;

            // ApplyNow shows a single row for the current enrollment plan, with the plan's base
            // price taken from the enrollment response.
            case "PurchaseManageReUpApplyNow":
                String planList = currentEnrollmentPlan.getPlan().getPlanPrice();
                String price = planList;
                if (currentEnrollmentPlan.getPlan().getPromo() != null) {
                    planList = currentEnrollmentPlan.getPlan().getPromo().getPlanPromoPrice();
                }

                if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                    billingPlansModel = new BillingPlansModel(currentEnrollmentPlan.getPlan().getPlanDescription2(), price);
                } else {
                    billingPlansModel = new BillingPlansModel(currentEnrollmentPlan.getPlan().getPlanDescription(), price);
                }

                billingPlans.add(billingPlansModel);
                break;

            case "PurchaseReUpGuest":
                if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                    billingPlansModel = new BillingPlansModel(selectedPlan.getPlanDescription2(), selectedPlan.getPlanPrice());
                } else {
                    billingPlansModel = new BillingPlansModel(selectedPlan.getPlanDescription(), selectedPlan.getPlanPrice());
                }

                billingPlans.add(billingPlansModel);

                if (selectedVasPlansList != null) {
                    for (int j = 0; j < selectedVasPlansList.size(); j++) {
                        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                            billingPlansVAS = new BillingPlansModel(selectedVasPlansList.get(j).getPlanDescription2(),
                                    selectedVasPlansList.get(j).getPlanPrice());
                        } else {
                            billingPlansVAS = new BillingPlansModel(selectedVasPlansList.get(j).getPlanDescription(),
                                    selectedVasPlansList.get(j).getPlanPrice());
                        }
                        billingPlans.add(billingPlansVAS);
                    }
                }
                break;
        }
    }

    private void updateTaxCharges(Double subtotal, Double totalDiscount, Double salesTaxTaxes, Double e911RateAmount, Double e911FlatAmount,
                                  Double ostRateAmount, Double ostFlatAmount, Double usfTax, Double rcrfTax,
                                  Double totalTax, Double totalAmountWithDiscountAndTaxes, ArrayList<Discounts> discountList) {

        // The wearable note follows the global wearable flag, and each estimate sets it again.
        if (GlobalOauthValues.getWearable()) {
            tvwearbles.setVisibility(View.VISIBLE);
        } else {
            tvwearbles.setVisibility(View.GONE);
        }

        // This must run before the isUTETaxApplied check below, because it is what sets that flag
        // when the response carries tax items.
        setMandatoryAndOtherTaxes();

        bb_subtotal_value.setText(CommonUIUtilities.getFormatedAmount(subtotal));
        pbb_internet_discount_value.setText(CommonUIUtilities.getFormatedAmount(subtotal));
        bb_tax_value.setText(CommonUIUtilities.getFormatedAmount(salesTaxTaxes));
        // The legacy rows are used only when no UTE tax items have been applied. Comparing these
        // Double amounts with 0 unboxes them, so a null amount would throw, and the listener's
        // catch would handle it.
        if (!isUTETaxApplied) {
            layout_oldtaxes.setVisibility(View.VISIBLE);
            view_include_mandatory_other_tax.setVisibility(View.GONE);
            // A row is hidden when its amount is exactly 0. This method only hides these rows and
            // never makes them visible again.
            if (e911RateAmount != 0) {
                bb_emergencye911RateAmount_value.setText(CommonUIUtilities.getFormatedAmount(e911RateAmount));
            } else {
                bb_emergencye911RateLayout.setVisibility(View.GONE);
            }
            if (e911FlatAmount != 0) {
                bb_emergencye911FlatAmount_value.setText(CommonUIUtilities.getFormatedAmount(e911FlatAmount));
            } else {
                bb_emergencye911FlatLayout.setVisibility(View.GONE);
            }

            // OST rows are hidden for an amount of exactly 0 or exactly 1e-07. Any other value,
            // including a negative one, is formatted and shown.
            if (ostRateAmount != 0 && ostRateAmount != 1e-07) {
                bb_ostRateAmount_value.setText(CommonUIUtilities.getFormatedAmount(ostRateAmount));
            } else {
                bb_ostRateLayout.setVisibility(View.GONE);
            }
            if (ostFlatAmount != 0 && ostFlatAmount != 1e-07) {
                bb_ostFlatAmount_value.setText(CommonUIUtilities.getFormatedAmount(ostFlatAmount));
            } else {
                bb_ostFlatLayout.setVisibility(View.GONE);
            }
            bb_federaluniversalservicefee_value.setText(CommonUIUtilities.getFormatedAmount(usfTax));
            bb_regulatorycostrecovery_value.setText(CommonUIUtilities.getFormatedAmount(rcrfTax));
            bb_taxes_fees_surcharge_total.setText(CommonUIUtilities.getFormatedAmount(totalTax));
        } else {
            layout_oldtaxes.setVisibility(View.GONE);
            view_include_mandatory_other_tax.setVisibility(View.VISIBLE);
        }

        // Only an exact 0.0 total shows the free label and the ACP disclaimer. A total such as
        // 0.01 is formatted as an amount, and the disclaimer is hidden.
        if (totalAmountWithDiscountAndTaxes == 0.0) {
            bb_totalcharges_value.setText(this.getResources().getString(R.string.free_txt));
            acp_credit_disclaimer_lay.setVisibility(View.VISIBLE);
            setCreditCardACPDisclaimer();
        } else {
            bb_totalcharges_value.setText(CommonUIUtilities.getFormatedAmount(totalAmountWithDiscountAndTaxes));
            acp_credit_disclaimer_lay.setVisibility(View.GONE);
        }

        // setDiscounts rebuilds countTotalDiscount and then updateTotalDiscount decides whether
        // the discount header shows, so the content description below reads the value it just set.
        setDiscounts(discountList);

        if (layout_total_discount.getVisibility() == View.VISIBLE) {
            layout_total_discount.setContentDescription(getResources().getString(R.string.total_disc) + " " + bb_total_discount_total_value.getText().toString() + ", " + getResources().getString(R.string.collapsed));
        }
        if (layout_taxes_fees_surcharges.getVisibility() == View.VISIBLE) {
            layout_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.taxes_fees_surcharges_title) + " " + bb_taxes_fees_surcharge_total.getText().toString() + ", " + getResources().getString(R.string.collapsed));
        }

        // This runs last so it can hide the whole taxes block after the amounts above have been
        // written.
        hideTaxDetails(totalTax);

    }

    private void setMandatoryAndOtherTaxes() {

        // orderPrice must already hold the response. Both callers run after onRequestSuccess
        // assigns it.
        ArrayList<TaxItems> taxItems = this.orderPrice.getTaxItems();
        if (taxItems != null && !taxItems.isEmpty()) {

            setUTETaxes();
        }
    }

    private void setUTETaxes() {
        try {
            // Any exception here is rethrown as a RuntimeException. Because updateTaxCharges runs
            // inside onRequestSuccess's try block, it ends up as the invalid response dialog.
            ArrayList<TaxItems> taxItems = this.orderPrice.getTaxItems();
            if (taxItems != null && !taxItems.isEmpty()) {

                double mandatoryTaxAmount = orderPrice.getTotalMandatoryTaxAmount();
                double otherTaxAmount = orderPrice.getTotalOtherTaxAmount();

                bb_mandatory_taxes_fees_total.setText(CommonUIUtilities.getFormatedAmount(mandatoryTaxAmount));
                bb_other_fees_surcharge_total.setText(CommonUIUtilities.getFormatedAmount(otherTaxAmount));

                // Uses the zip code the request builder stored, which replaces the default text
                // initViews set.
                String strBasedonZipcode = context.getString(R.string.based_on_your_zip_code) + " " + zipcode;

                tvBasedonZipcodeOther.setText(strBasedonZipcode);
                tvBasedonZipcodeMandatory.setText(strBasedonZipcode);

                CommonUIUtilities.setAccessibilityDescriptionForZipCode(tvBasedonZipcodeMandatory, context.getString(R.string.based_on_your_zip_code), zipcode);
                CommonUIUtilities.setAccessibilityDescriptionForZipCode(tvBasedonZipcodeOther, context.getString(R.string.based_on_your_zip_code), zipcode);

                ArrayList<TaxItems> mandatoryTax = new ArrayList<>();
                ArrayList<TaxItems> otherTax = new ArrayList<>();

                // Items are sorted by their "taxSurchargeInd" extension: "T" goes to mandatory and
                // "S" goes to other, in any letter case. Items with any other value or no such
                // extension go to neither list. An item with two matching extensions is added
                // twice.
                for (int i = 0; i < taxItems.size(); i++) {
                    TaxItems taxItem = taxItems.get(i);
                    ArrayList<TaxItemExtensionItem> extensionItems = taxItem.getTaxItemExtension();

                    for (int j = 0; j < extensionItems.size(); j++) {
                        TaxItemExtensionItem extensionItem = extensionItems.get(j);
                        if (extensionItem.getName().equalsIgnoreCase("taxSurchargeInd")) {
                            if (extensionItem.getValue().equalsIgnoreCase("T")) {
                                mandatoryTax.add(taxItem);
                            } else if (extensionItem.getValue().equalsIgnoreCase("S")) {
                                otherTax.add(taxItem);
                            }
                        }
                    }
                }

                if (!mandatoryTax.isEmpty()) {
                    layout_other_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                    // The adapter's row callback is an empty lambda, so tapping a tax row does
                    // nothing here.
                    UTETaxListAdapter taxesListAdapter = new UTETaxListAdapter(context, mandatoryTax,
                            (ruleDescription, mappingDescription, stateCode) -> {
                                // no need to implement
                            });
                    rvMandatoryTaxes.setAdapter(taxesListAdapter);
                    layout_mandatory_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_mandatory_taxes_fees_total.getText().toString() + ", " + getResources().getString(R.string.collapsed));
                } else {
                    // An empty group hides its header, so only groups that have items are shown.
                    layout_mandatory_taxes_fees_surcharges.setVisibility(View.GONE);
                }

                if (!otherTax.isEmpty()) {
                    layout_other_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                    UTETaxListAdapter taxesListAdapter = new UTETaxListAdapter(context, otherTax,
                            (ruleDescription, mappingDescription, stateCode) -> {
                                // no need to implement
                            });
                    rvOtherTaxes.setAdapter(taxesListAdapter);
                    layout_other_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.other_fees_surcharges_title) + ", " + bb_other_fees_surcharge_total.getText().toString() + ", " + getResources().getString(R.string.collapsed));
                } else {
                    layout_other_taxes_fees_surcharges.setVisibility(View.GONE);
                }
            }
            isUTETaxApplied = true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void setDiscounts(ArrayList<Discounts> discountList) {
        // The total is reset before the loop, so each response gives a fresh sum instead of adding
        // to the previous one.
        countTotalDiscount = 0.0;

        if (discountList != null) {
            for (int i = 0; i < discountList.size(); i++) {
                String discountName = discountList.get(i).getSpecifications().getName();
                String discountValue = discountList.get(i).getSpecifications().getValue();
                // Each known discount name maps to one row. Names not listed are skipped and add
                // nothing to the total. For example, LIFELINE_USF "5.00" and PROMOTION_DISCOUNT
                // "0" show the lifeline row, hide the promotion row and give a total of 5.0.
                switch (discountName) {
                    case "LIFELINE_USF":
                        displayDiscountIfConditionsMet(discountValue, bb_lifeline_usf_layout, bb_lifeline_usf_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "LIFELINE_CA":
                        displayDiscountIfConditionsMet(discountValue, bb_lifeline_ca_layout, bb_lifeline_ca_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "CASHONACT":
                        displayDiscountIfConditionsMet(discountValue, bb_cash_on_act_layout, bb_cash_on_act_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "LIFELINE_HIGH_SUPPORT":
                        displayDiscountIfConditionsMet(discountValue, bb_lifeline_high_support_layout, bb_lifeline_high_support_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "LIFELINE_LOW_SUPPORT":
                        displayDiscountIfConditionsMet(discountValue, bb_lifeline_low_support_layout, bb_lifeline_low_support_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "LIFELINE_CA_TRIBAL":
                        displayDiscountIfConditionsMet(discountValue, bb_lifeline_ca_tribal_layout, bb_lifeline_ca_tribal_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "LIFELINE_USF_TRIBAL":
                        displayDiscountIfConditionsMet(discountValue, bb_lifeline_usf_tribal_layout, bb_lifeline_usf_tribal_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "HOME_INTERNET_DISCOUNT":
                        displayDiscountIfConditionsMet(discountValue, pbb_discount_home_internet_row, pbb_internet_discount_value);
                        addToTotalDiscount(discountValue);
                        break;
                    case "MULTILINE_DISCOUNT":
                        // For this brand, the multiline discount row is hidden and its value is
                        // left out of countTotalDiscount.
                        if (GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")) {
                            bb_multiline_disc_layout.setVisibility(View.GONE);
                        } else {
                            displayDiscountIfConditionsMet(discountValue, bb_multiline_disc_layout, bb_multiline_disc_val);
                            addToTotalDiscount(discountValue);
                        }
                        break;
                    case "TABLET_BUNDLE_DISCOUNT":
                        displayDiscountIfConditionsMet(discountValue, bb_tablet_disc_layout, bb_tablet_disc_value);
                        addToTotalDiscount(discountValue);
                        break;
                    case "EMPLOYEE_DISCOUNT":
                        displayDiscountIfConditionsMet(discountValue, bb_employee_multiline_disc_layout, bb_employee_multiline_disc_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "PROMOTION_DISCOUNT":
                        displayDiscountIfConditionsMet(discountValue, bb_promotion_disc_layout, bb_promotion_disc_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "AUTOREFILL_DISCOUNT":
                        displayDiscountIfConditionsMet(discountValue, bb_autorefill_disc_layout, bb_autorefill_disc_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "AMAZON_DISCOUNT":
                        displayDiscountIfConditionsMet(discountValue, bb_amazon_discount_layout, bb_amazon_disc_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "ACP_DISCOUNT":
                        displayDiscountIfConditionsMet(discountValue, bb_acp_disc_layout, bb_acp_disc_value);
                        addToTotalDiscount(discountValue);
                        break;
                    case "ACP_LIFELINE_DISCOUNT":
                        displayDiscountIfConditionsMet(discountValue, bb_acp_lifeline_disc_layout, bb_acp_lifeline_disc_value);
                        addToTotalDiscount(discountValue);
                        break;
                    case "DISC10PER":
                        displayDiscountIfConditionsMet(discountValue, bb_disc_10_layout, bb_disc_10_val);
                        addToTotalDiscount(discountValue);
                        break;
                    case "LIFELINE_DISCOUNT":
                        displayDiscountIfConditionsMet(discountValue, bb_lifeline_disc_layout, bb_lifeline_disc_value);
                        addToTotalDiscount(discountValue);
                        break;
                }
            }
        }

        updateTotalDiscount();
    }

    private void addToTotalDiscount(String discountValue) {
        // Only non-empty, positive values are added. An empty string is skipped. A non-numeric
        // value throws NumberFormatException, which reaches onRequestSuccess's catch. If a name
        // appears twice, both values are added.
        if (!discountValue.isEmpty() && Double.parseDouble(discountValue) > 0.00) {
            countTotalDiscount += Double.parseDouble(discountValue);
        }
    }

    private void displayDiscountIfConditionsMet(String discountValue, LinearLayout layout, TextView textView) {
        // Uses the same positive-value rule as addToTotalDiscount, so a row is visible exactly
        // when its value counts toward the total. The value is shown in negative currency format.
        if (!discountValue.isEmpty() && Double.parseDouble(discountValue) > 0.00) {
            layout.setVisibility(View.VISIBLE);
            textView.setText(CommonUIUtilities.getNegaviveFormatedAmount(Double.parseDouble(discountValue)));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void formatBBDesc() {

        // Each fee label gets its text here and its info icon gets a listener that opens
        // infoIconPopup with that fee's script key and header.
        String taxText = getResources().getString(R.string.bb_tax);
        SpannableString taxdescription = new SpannableString(taxText);
        bb_tax.setText(taxdescription);
        taxTextInfo.setOnClickListener(v -> infoIconPopup(ResponseScript.BAT_24268_TAX, bb_tax.getText().toString(), 0));

        //e911 fee
        SpannableString e911feedescription;
        // Server text from the estimate's price extensions is preferred and rendered as HTML.
        // Otherwise the resource default is used. The info listener below reads the field when
        // clicked, so text captured later is used even without rebinding.
        if (!TextUtils.isEmpty(e911RateText)) {
            e911feedescription = new SpannableString(CommonUIUtilities.fromHtml(e911RateText + " "));
        } else {
            String defaultE911RateText = getResources().getString(R.string.bb_emergencye911_ratetext_fee);
            e911feedescription = new SpannableString(CommonUIUtilities.fromHtml(defaultE911RateText) + " ");
        }
        bb_emergencye911RateAmountfee.setText(e911feedescription);

        emergencyRateInfo.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(e911RateText)) {
                        infoIconPopup(ResponseScript.BAT_24269_E911, e911RateText, 1);
                    } else {
                        infoIconPopup(ResponseScript.BAT_24269_E911, bb_emergencye911RateAmountfee.getText().toString(), 1);
                    }
                }
        );

        //e911 surcharge fee
        SpannableString e911SurchargefeeDescription;
        if (!TextUtils.isEmpty(e911FlatText)) {
            e911SurchargefeeDescription = new SpannableString(CommonUIUtilities.fromHtml(e911FlatText + "  "));
        } else {
            String defaultE911FlatText = getResources().getString(R.string.bb_emergencye911_flattext_fee);
            e911SurchargefeeDescription = new SpannableString(CommonUIUtilities.fromHtml(defaultE911FlatText) + " ");
        }
        bb_emergencye911FlatAmountfee.setText(e911SurchargefeeDescription);

        emergencyFlatInfo.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(e911FlatText)) {
                        infoIconPopup(ResponseScript.BAT_24269_E911, e911FlatText, 2);
                    } else {
                        infoIconPopup(ResponseScript.BAT_24269_E911, bb_emergencye911FlatAmountfee.getText().toString(), 2);
                    }
                }
        );

        //OST fee
        SpannableString ostfeedescription;
        if (!TextUtils.isEmpty(ostRateText)) {
            ostfeedescription = new SpannableString(CommonUIUtilities.fromHtml(ostRateText + " "));
        } else {
            String defaultOstRateText = getResources().getString(R.string.bb_ost_ratetext_fee);
            ostfeedescription = new SpannableString(CommonUIUtilities.fromHtml(defaultOstRateText) + " ");
        }
        bb_ostRateAmountfee.setText(ostfeedescription);

        ostRateInfo.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(ostRateText)) {
                        infoIconPopup(ResponseScript.BAT_24271_REGULATORY_TAX, ostRateText, 1);
                    } else {
                        infoIconPopup(ResponseScript.BAT_24271_REGULATORY_TAX, bb_ostRateAmountfee.getText().toString(), 1);
                    }
                }
        );

        //OST surcharge fee
        SpannableString ostSurchargefeeDescription;
        if (!TextUtils.isEmpty(ostFlatText)) {
            ostSurchargefeeDescription = new SpannableString(CommonUIUtilities.fromHtml(ostFlatText + "  "));
        } else {
            String defaultOstFlatText = getResources().getString(R.string.bb_ost_flattext_fee);
            ostSurchargefeeDescription = new SpannableString(CommonUIUtilities.fromHtml(defaultOstFlatText) + " ");
        }
        bb_ostFlatAmountfee.setText(ostSurchargefeeDescription);

        // The OST flat info icon opens the E911 script key, while the OST rate icon uses the
        // regulatory key.
        ostFlatInfo.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(ostFlatText)) {
                        infoIconPopup(ResponseScript.BAT_24269_E911, ostFlatText, 2);
                    } else {
                        infoIconPopup(ResponseScript.BAT_24269_E911, bb_ostFlatAmountfee.getText().toString(), 2);
                    }
                }
        );

        String feduniversalfeeText = getResources().getString(R.string.bb_federaluniversalservicefee);
        SpannableString feduniversalfeeDescription = new SpannableString(feduniversalfeeText);
        bb_federaluniversalservicefee.setText(feduniversalfeeDescription);
        // The federal and regulatory labels always use resource text. Their popups show the
        // label's current text as the header.
        federalUniversalServiceInfo.setOnClickListener(v ->
                infoIconPopup(ResponseScript.BAT_24270_FEDERAL_TAX, bb_federaluniversalservicefee.getText().toString(), 3));

        String regulatoryrecoveryText = getResources().getString(R.string.bb_regulatorycostrecovery);
        SpannableString regulatoryrecoveryDescription = new SpannableString(regulatoryrecoveryText);
        bb_regulatorycostrecovery.setText(regulatoryrecoveryDescription);
        regulatorCostRecoveryInfo.setOnClickListener(v ->
                infoIconPopup(ResponseScript.BAT_24271_REGULATORY_TAX, bb_regulatorycostrecovery.getText().toString(), 4));
    }

    /**
     * Order items from the latest estimate. onRequestSuccess replaces this list only for multiline
     * purchases and the brand and type combinations it checks.
     */
    private ArrayList<OrderItemsEstimateResponse> orderItemsEstimate;
    private HashMap<String, Device> devicesHashMap;
    /**
     * These four texts stay null until a response's price extensions supply a non-empty value.
     * After that, a later empty value does not clear them.
     */
    private String ostRateText;
    private String ostFlatText;
    private String e911RateText;
    private String e911FlatText;

    private void performEstimateOrderRedemptionRequest() {
        tfLogger.add(this.getClass().toString(), "performEstimateOrderRedemptionRequest", "  ");
        // A new progress view is created for each request. The listener stops the one stored in pd
        // on success or failure.
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        // The enroll flag comes from the current purchaseType, so the estimate sent after an auto
        // refill toggle reflects the new choice.
        boolean isEnroll = purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseManageReUp");
        CommonProductOrderEstimateRequest estimateRequest = new CommonProductOrderEstimateRequest("ESTIMATE", isEnroll);
        estimateRequest.requestBuilderforProductOrderEstimate(redemptionRequestDataHolder);
        // A multiline purchase builds order items for several lines. Other purchases build items
        // for the single line in the holder.
        if (redemptionRequestDataHolder.isMultilinePurchase()) {
            estimateRequest.setOrderItems(estimateRequest.buildOrderItemsMultiLineEstimate(redemptionRequestDataHolder));
        } else {
            estimateRequest.setOrderItems(estimateRequest.buildOrderItemsEstimate(redemptionRequestDataHolder));
        }
        estimateRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());

        if (redemptionRequestDataHolder.isMultiLineAccount()) {

            // For a multiline account, a single line on a non add-on plan is estimated as
            // REDEEM_LINE.
            if (!redemptionRequestDataHolder.isMultilinePurchase() && !CommonUIUtilities.isAddOnPlan(redemptionRequestDataHolder.getSelectedPlan().getPlanGroup(), redemptionRequestDataHolder.getSelectedPlan().getPlanType())) {
                estimateRequest.setType("REDEEM_LINE");
            } else {
                // && binds tighter than ||, so this reads as (option is ADD_TO_RESERVE) or (a
                // multiline purchase). For example, a multiline purchase with ADD_NOW becomes
                // ACTIVATE_LINE, and one with a null option becomes REDEEM_BAN.
                if (redemptionRequestDataHolder.getRetentionMatrixSelectedOption() != null &&
                        redemptionRequestDataHolder.getRetentionMatrixSelectedOption().equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_TO_RESERVE) || redemptionRequestDataHolder.isMultilinePurchase()) {

                    if (redemptionRequestDataHolder.getRetentionMatrixSelectedOption() != null &&
                            redemptionRequestDataHolder.getRetentionMatrixSelectedOption().equals(ResponseRetentionMatrix.PlanActionList.RETENTION_ACTION_ADD_NOW)) {
                        estimateRequest.setType("ACTIVATE_LINE");
                    } else {
                        estimateRequest.setType("REDEEM_BAN");
                    }

                } else {
                    estimateRequest.setType("ACTIVATE_LINE");
                }
            }
        }

        // This runs after the block above, so for a shared-on-mixed multiline brand it overrides
        // any type set there. A non add-on plan that is not tax inclusive and not "MLD" becomes
        // REDEEM_LINE. Everything else becomes ACTIVATE_LINE.
        if (redemptionRequestDataHolder.isSharedonMixedMultilineBrand()) {
            if (!CommonUIUtilities.isAddOnPlan(redemptionRequestDataHolder.getSelectedPlan().getPlanGroup(), redemptionRequestDataHolder.getSelectedPlan().getPlanType())) {
                if (!redemptionRequestDataHolder.getSelectedPlan().isTaxInclusive() && !redemptionRequestDataHolder.getSelectedPlan().getBillingPlanType().equals("MLD")) {
                    estimateRequest.setType("REDEEM_LINE");
                } else {
                    estimateRequest.setType("ACTIVATE_LINE");
                }
            } else {
                estimateRequest.setType("ACTIVATE_LINE");
            }
        }

        zipcode = redemptionRequestDataHolder.getProductOrderEstmateZipCode();

        estimateRequest.setPriority(50);
        estimateRequest.setRetryPolicy(null);
        // The request is sent directly here, so the autopay field checks in
        // callProductOrderEstimateApi apply only to activation estimates.
        new CommonProductOrderEstimateRxRequest(false, estimateRequest, mCompositeDisposable, new EstimateOrderListener());
    }

    private void performEstimateOrderActivationRequest() {
        tfLogger.add(this.getClass().toString(), "performEstimateOrderActivationRequest", "  ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        boolean isEnroll = purchaseType.equals("PurchaseActivationEnroll");
        CommonProductOrderEstimateRequest estimateRequest = new CommonProductOrderEstimateRequest("ESTIMATE", isEnroll);

        estimateRequest.requestBuilderforProductOrderEstimate(activationRequestDataHolder);
        estimateRequest.setOrderItems(estimateRequest.buildOrderItemsEstimate(activationRequestDataHolder));
        estimateRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());

        // For a multiline account, an existing non-empty billing account id means adding a line
        // (ACTIVATE_LINE). Otherwise a billing account is activated (ACTIVATE_BAN). Single-line
        // accounts keep the type chosen by the constructor.
        if (activationRequestDataHolder.isMultiLineAccount()) {
            if (activationRequestDataHolder.getBillingAccountId() != null && !activationRequestDataHolder.getBillingAccountId().isEmpty()) {
                estimateRequest.setType("ACTIVATE_LINE");
            } else {
                estimateRequest.setType("ACTIVATE_BAN");
            }
        }

        zipcode = activationRequestDataHolder.getProductOrderEstmateZipCode();

        estimateRequest.setPriority(50);
        callProductOrderEstimateApi(estimateRequest);
    }

    private void callProductOrderEstimateApi(CommonProductOrderEstimateRequest estimateRequest) {
        // With autopay selected, the first order item must have a product specification id, an
        // offering id, related services, and non-empty characteristics on its first related
        // service. The billing account, its payment plan or its recurring flag must also be null.
        if (isAutoPaySelected) {
            try {
                if (!((OrderItemsRequest) estimateRequest.getOrderItems().get(0)).getProductOffering().getProductSpecification().getId().isEmpty() &&
                        !((OrderItemsRequest) estimateRequest.getOrderItems().get(0)).getProductOffering().getId().isEmpty() &&
                        !((OrderItemsRequest) estimateRequest.getOrderItems().get(0)).getProduct().getRelatedServices().isEmpty() &&
                        (estimateRequest.getBillingAccount() == null || estimateRequest.getBillingAccount().getPaymentPlan() == null || estimateRequest.getBillingAccount().getPaymentPlan().getIsRecurring() == null) &&
                        !((RelatedServicesV1) ((OrderItemsRequest) estimateRequest.getOrderItems().get(0)).getProduct().getRelatedServices().get(0)).getCharacteristicSpecification().isEmpty()) {
                    estimateRequest.setRetryPolicy(null);
                    new CommonProductOrderEstimateRxRequest(false, estimateRequest, mCompositeDisposable, new EstimateOrderListener());
                } else {
                    // When the checks fail, an estimate validation event goes to QMEventManager
                    // before the dialog appears. When an exception occurs, such as a failed cast
                    // or an empty list, the dialog appears with no event.
                    QMEventManager.INSTANCE.sendError(QMError.INSTANCE.getST_ESTIMATE_API_VALIDATION(), GlobalOauthValues.getAccountId(), true);
                    callDataEmptyDialog();
                }
            } catch (Exception e) {
                callDataEmptyDialog();
            }
        } else {
            estimateRequest.setRetryPolicy(null);
            new CommonProductOrderEstimateRxRequest(false, estimateRequest, mCompositeDisposable, new EstimateOrderListener());
        }
    }

    private void callDataEmptyDialog() {
        // This dialog cannot be cancelled. Its left button returns result 44 and closes the screen
        // through errorDataEmptyListener.
        GenericErrorDialogFragment mGenericErrorDialogFragment = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_20998_SCHEMA_VALIDATION_ERROR, getResources().getString(R.string.error_msg_something_went_wrong), getResources().getString(R.string.go_to_dashboard), null);
        mGenericErrorDialogFragment.setCustomDialogFragmentListener(errorDataEmptyListener);
        mGenericErrorDialogFragment.setCancelable(false);
        genericErrorDialogCommit(mGenericErrorDialogFragment, "Request Failed");
    }

    private boolean updatePlanAdjustment() {
        try {

            double planAdjustmentValue = getPlanAdjustmentValue();
            // A plan adjustment shows only for one specific brand and only when it is positive.
            // The boolean result tells the discount expander whether the adjustment section should
            // be toggled.
            if (planAdjustmentValue > 0.0 && GlobalLibraryValues.getBrand().equalsIgnoreCase("STRAIGHTTALK")) {
                bb_plan_adjustment_val.setText(CommonUIUtilities.getNegaviveFormatedAmount(planAdjustmentValue));
                bb_plan_adjustment_val.setVisibility(View.VISIBLE);
                return true;
            } else {
                bb_plan_adjustment_val.setVisibility(View.GONE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private double getPlanAdjustmentValue() {
        try {
            if (this.orderPrice.getOrderPriceAlteration() != null) {
                // Returns the amount of the first price alteration named "ProrationAdjustment", in
                // any case. No alterations, no match, or any exception, including a still-null
                // orderPrice, returns 0.
                for (int paCounter = 0; paCounter < orderPrice.getOrderPriceAlteration().size(); paCounter++) {
                    if (((OrderPriceAlteration) this.orderPrice.getOrderPriceAlteration().get(paCounter)).getName().equalsIgnoreCase("ProrationAdjustment")) {
                        return ((OrderPriceAlteration) this.orderPrice.getOrderPriceAlteration().get(paCounter)).getPrice().getAmount();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void updateTotalDiscount() {
        // For this brand, the header shows plan adjustment plus discounts, so 3.50 and 5.00 show
        // as a negative 8.50. It hides when both values are 0 or less.
        if (GlobalLibraryValues.getBrand().equalsIgnoreCase("STRAIGHTTALK")) {
            double planAdjustmentValue = getPlanAdjustmentValue();
            if (planAdjustmentValue > 0.0 || countTotalDiscount > 0.0) {
                double totalDiscount = planAdjustmentValue + countTotalDiscount;
                bb_total_discount_total_value.setText(CommonUIUtilities.getNegaviveFormatedAmount(totalDiscount));
                layout_total_discount.setVisibility(View.VISIBLE);

                // When the discount section is already open, the purchase discount list is synced
                // with the new total, so it hides if that total has dropped to 0.
                if (include_purchase_discounts.getVisibility() == View.VISIBLE || include_plan_adjustment.getVisibility() == View.VISIBLE) {
                    if (countTotalDiscount > 0.00) {
                        include_purchase_discounts.setVisibility(View.VISIBLE);
                    } else {
                        include_purchase_discounts.setVisibility(View.GONE);
                    }
                }
            } else {
                layout_total_discount.setVisibility(View.GONE);
            }
        } else {
            // Other brands show only the discount sum, and the header hides only when the sum is
            // exactly 0.
            bb_total_discount_total_value.setText(CommonUIUtilities.getNegaviveFormatedAmount(countTotalDiscount));
            if (countTotalDiscount == 0.00) {
                layout_total_discount.setVisibility(View.GONE);
            } else {
                layout_total_discount.setVisibility(View.VISIBLE);
                if (include_purchase_discounts.getVisibility() == View.VISIBLE || include_plan_adjustment.getVisibility() == View.VISIBLE) {
                    if (countTotalDiscount > 0.00) {
                        include_purchase_discounts.setVisibility(View.VISIBLE);
                    } else {
                        include_purchase_discounts.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void validateInformationForTransaction() {
        // Stops at the first flagged item. A serial starting with "T" or "t", such as
        // "T123456789", is flagged. Any other serial whose length is not 10 is also flagged. An
        // empty serial makes charAt throw, and the listener's catch handles it. Only onCreate sets
        // the flag back to false.
        for (OrderItemsEstimateResponse orderItem : orderItemsEstimate) {
            String iccid = orderItem.getOrderProductInfo().getProductSerialNumber();
            if (String.valueOf(iccid.charAt(0)).equalsIgnoreCase("T")) {
                isMissingValuesForTransaction = true;
                break;
            } else if (!String.valueOf(iccid.charAt(0)).equalsIgnoreCase("T") && iccid.length() != 10) {
                isMissingValuesForTransaction = true;
                break;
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
    }

    @Override
    public void onBackPressed() {
        // Back returns result 43 with the current purchase type, so the caller sees an auto refill
        // toggle even when the user does not confirm.
        Intent intent = new Intent();
        intent.putExtra("PurchaseType", purchaseType);
        setResult(43, intent);
        finish();
    }

    private void returnBillingBreakDownResult() {
        // Confirm returns result 41 with purchaseType, which already reflects any auto refill
        // toggle.
        Intent intent = new Intent();
        intent.putExtra("PurchaseType", purchaseType);
        setResult(41, intent);
        finish();
    }

    private void initViews() {
        bb_tax = findViewById(R.id.bb_tax);
        bb_tax_value = findViewById(R.id.bb_tax_value);
        taxTextInfo = findViewById(R.id.bb_tax_info);
        emergencyRateInfo = findViewById(R.id.bb_emergencye911_rate_info);
        emergencyFlatInfo = findViewById(R.id.bb_emergencye911_flat_info);
        ostRateInfo = findViewById(R.id.bb_ost_rate_info);
        ostFlatInfo = findViewById(R.id.bb_ost_flat_info);
        regulatorCostRecoveryInfo = findViewById(R.id.bb_regulatorycostrecovery_info);
        federalUniversalServiceInfo = findViewById(R.id.bb_feduniversalfee_info);
        autoReupBtn = findViewById(R.id.bb_autoenroll_btn);
        bb_totalcharges = findViewById(R.id.bb_totalcharges);
        confirmPurchaseBtn = findViewById(R.id.confirmpurchaseBtn);
        sim_nickname_text = findViewById(R.id.sim_nickname_text);
        billingPlansList = findViewById(R.id.billingPlansList);
        bb_totalcharges_details = findViewById(R.id.bb_totalcharges_details);
        bb_link_termsConditions = findViewById(R.id.bb_link_termsConditions);
        bb_emergencye911RateLayout = findViewById(R.id.bb_emergencye911_rate_layout);
        bb_emergencye911RateAmountfee = findViewById(R.id.bb_emergencye911_rate_fee);
        bb_emergencye911RateAmount_value = findViewById(R.id.bb_emergencye911_rate_value);
        bb_emergencye911FlatLayout = findViewById(R.id.bb_emergencye911_flat_layout);
        bb_emergencye911FlatAmountfee = findViewById(R.id.bb_emergencye911_flat_fee);
        bb_emergencye911FlatAmount_value = findViewById(R.id.bb_emergencye911_flat_value);
        bb_ostRateLayout = findViewById(R.id.bb_ost_rate_layout);
        bb_ostRateAmountfee = findViewById(R.id.bb_ost_rate_fee);
        bb_ostRateAmount_value = findViewById(R.id.bb_ost_rate_value);
        bb_ostFlatLayout = findViewById(R.id.bb_ost_flat_layout);
        bb_ostFlatAmountfee = findViewById(R.id.bb_ost_flat_fee);
        bb_ostFlatAmount_value = findViewById(R.id.bb_ost_flat_value);
        bb_regulatorycostrecovery = findViewById(R.id.bb_regulatorycostrecovery);
        bb_federaluniversalservicefee = findViewById(R.id.bb_federaluniversalservicefee);
        bb_cash_on_act_val = findViewById(R.id.bb_cashonact_disc_value);
        bb_lifeline_usf_val = findViewById(R.id.bb_lifelineusf_disc_value);
        bb_lifeline_ca_val = findViewById(R.id.bb_lifelineca_disc_value);
        bb_multiline_disc_val = findViewById(R.id.bb_multiline_disc_value);
        bb_totalcharges_value = findViewById(R.id.bb_totalcharges_value);
        bb_subtotal_value = findViewById(R.id.bb_subtotal_value);
        bb_lifeline_high_support_val = findViewById(R.id.bb_lifeline_highsupport_disc_value);
        bb_lifeline_low_support_val = findViewById(R.id.bb_lifeline_lowsupport_disc_value);
        bb_lifeline_ca_tribal_val = findViewById(R.id.bb_lifeline_ca_tribal_disc_value);
        bb_lifeline_usf_tribal_val = findViewById(R.id.bb_lifeline_usf_tribal_disc_value);
        bb_amazon_disc_val = findViewById(R.id.bb_amazon_disc_value);
        bb_autorefill_disc_val = findViewById(R.id.bb_autorefill_disc_value);
        bb_disc_10_val = findViewById(R.id.bb_disc_10_value);
        pbb_internet_discount_value = findViewById(R.id.pbb_internet_discount_value);
        bb_federaluniversalservicefee_value = findViewById(R.id.bb_federaluniversalservicefee_value);
        bb_regulatorycostrecovery_value = findViewById(R.id.bb_regulatorycostrecovery_value);
        bb_employee_multiline_disc_val = findViewById(R.id.bb_employee_multiline_disc_value);
        bb_promotion_disc_val = findViewById(R.id.bb_promotion_disc_value);
        bb_acp_disc_value = findViewById(R.id.bb_acp_disc_value);
        bb_acp_disc_layout = findViewById(R.id.bb_acp_disc_layout);
        bb_acp_lifeline_disc_value = findViewById(R.id.bb_acp_lifeline_disc_value);
        bb_tablet_disc_value = findViewById(R.id.bb_tablet_disc_value);
        bb_acp_lifeline_disc_layout = findViewById(R.id.bb_acp_lifeline_disc_layout);
        bb_lifeline_disc_value = findViewById(R.id.bb_lifeline_disc_value);
        bb_lifeline_disc_layout = findViewById(R.id.bb_lifeline_disc_layout);

        autoReupLayout = findViewById(R.id.bb_autopayLayout);
        paymentMethodLayout = findViewById(R.id.payment_method_layout);
        paymentMethodImage = findViewById(R.id.payment_method_image);
        paymentMethodText = findViewById(R.id.payment_method_text);

        bb_multiline_disc_layout = findViewById(R.id.bb_multiline_disc_layout);
        bb_employee_multiline_disc_layout = findViewById(R.id.bb_employee_multilinedisc_layout);
        bb_promotion_disc_layout = findViewById(R.id.bb_promotion_disc_layout);
        bb_lifeline_usf_layout = findViewById(R.id.bb_lifelineusf_layout);
        bb_lifeline_ca_layout = findViewById(R.id.bb_lifelineca_layout);
        bb_lifeline_high_support_layout = findViewById(R.id.bb_lifeline_highsupport_disc_layout);
        bb_lifeline_low_support_layout = findViewById(R.id.bb_lifeline_lowsupport_disc_layout);
        bb_lifeline_ca_tribal_layout = findViewById(R.id.bb_lifeline_ca_tribal_disc_layout);
        bb_lifeline_usf_tribal_layout = findViewById(R.id.bb_lifeline_usf_tribal_disc_layout);
        bb_amazon_discount_layout = findViewById(R.id.bb_amazon_disc_disc_layout);
        bb_autorefill_disc_layout = findViewById(R.id.bb_autorefill_disc_layout);
        bb_disc_10_layout = findViewById(R.id.bb_disc_10_layout);
        pbb_discount_home_internet_row = findViewById(R.id.pbb_discount_home_internet_row);
        bb_tablet_disc_layout = findViewById(R.id.bb_tablet_disc_layout);
        bb_cash_on_act_layout = findViewById(R.id.bb_cashonact_layout);
        bb_taxes_fees_surchage_image = findViewById(R.id.bb_taxes_fees_surcharge_expand_collapse);
        bb_taxes_fees_surcharge_total = findViewById(R.id.bb_taxes_fees_surcharge_total_value);
        include_taxes_fees_surchage_view = findViewById(R.id.include_bb_taxes_fees_surcharge_view);
        layout_taxes_fees_surcharges = findViewById(R.id.layout_taxes_fees_surcharges);
        bb_total_discount_image = findViewById(R.id.bb_total_discount_expand_collapse);
        bb_total_discount_total_value = findViewById(R.id.bb_total_discount_total_value);
        layout_total_discount = findViewById(R.id.layout_total_discount);
        include_purchase_discounts = findViewById(R.id.purchase_discounts);
        include_plan_adjustment = findViewById(R.id.include_plan_adjustment_view);
        planAdjustInfo = findViewById(R.id.plan_adjust_info);
        bb_plan_adjustment_val = findViewById(R.id.bb_plan_adjustment_val);

        bb_cash_on_act_layout = findViewById(R.id.bb_cashonact_layout);
        // These descriptions are built from the labels' layout text when this runs, before
        // formatBBDesc replaces that text.
        taxTextInfo.setContentDescription(getString(R.string.more_information_about) + " " + bb_tax.getText().toString());
        emergencyRateInfo.setContentDescription(getString(R.string.more_information_about) + " " + bb_emergencye911RateAmountfee.getText().toString());
        emergencyFlatInfo.setContentDescription(getString(R.string.more_information_about) + " " + bb_emergencye911FlatAmountfee.getText().toString());
        regulatorCostRecoveryInfo.setContentDescription(getString(R.string.more_information_about) + " " + bb_regulatorycostrecovery.getText().toString());
        federalUniversalServiceInfo.setContentDescription(getString(R.string.more_information_about) + " " + bb_federaluniversalservicefee.getText().toString());
        bb_totalcharges_details.setContentDescription(getString(R.string.bb_totalcharges_details_button));
        layoutDueMonthly = findViewById(R.id.layout_dueMonthly);
        textDueMonthlyValue = findViewById(R.id.text_dueMonthlyValue);
        textMonthlyInfoMessage = findViewById(R.id.text_monthlyInfoMessage);
        acp_credit_disclaimer_lay = findViewById(R.id.acp_credit_disclaimer_lay);
        acp_credit_disclaimer = findViewById(R.id.acp_credit_disclaimer);
        include_bb_taxes_fees_surcharge_divider = findViewById(R.id.include_bb_taxes_fees_surcharge_divider);
        tvwearbles = findViewById(R.id.tvwearbles);

        layout_mandatory_taxes_fees_surcharges = findViewById(R.id.layout_mandatory_taxes_fees_surcharges);
        layout_other_taxes_fees_surcharges = findViewById(R.id.layout_other_taxes_fees_surcharges);
        rvMandatoryTaxes = findViewById(R.id.rvMandatoryTaxes);
        rvMandatoryTaxes.setNestedScrollingEnabled(false);
        rvOtherTaxes = findViewById(R.id.rvOtherTaxes);
        rvOtherTaxes.setNestedScrollingEnabled(false);
        tvBasedonZipcodeMandatory = findViewById(R.id.tvBasedonZipcodeMandatory);
        tvBasedonZipcodeOther = findViewById(R.id.tvBasedonZipcodeOther);

        // Uses the default zip code until an estimate request replaces zipcode and setUTETaxes
        // rewrites these lines.
        String strBasedonZipcode = context.getString(R.string.based_on_your_zip_code) + " " + zipcode;

        tvBasedonZipcodeOther.setText(strBasedonZipcode);
        tvBasedonZipcodeMandatory.setText(strBasedonZipcode);

        CommonUIUtilities.setAccessibilityDescriptionForZipCode(tvBasedonZipcodeMandatory,
                context.getString(R.string.based_on_your_zip_code), zipcode);
        CommonUIUtilities.setAccessibilityDescriptionForZipCode(tvBasedonZipcodeOther,
                context.getString(R.string.based_on_your_zip_code), zipcode);

        bb_mandatory_taxes_fees_image = findViewById(R.id.bb_mandatory_taxes_fees_expand_collapse);
        bb_other_taxes_surcharge_image = findViewById(R.id.bb_other_fees_surcharge_expand_collapse);
        bb_mandatory_taxes_fees_total = findViewById(R.id.pbb_mandatory_taxes_tax_fees_value);
        bb_other_fees_surcharge_total = findViewById(R.id.bb_other_taxes_fees_surcharge_total_value);

        layout_oldtaxes = findViewById(R.id.layout_oldtaxes);
        view_include_mandatory_other_tax = findViewById(R.id.view_include_mandatory_other_tax);

        layout_mandatory_taxes_fees_surcharges.setOnClickListener(this);
        layout_other_taxes_fees_surcharges.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tax description scripts are requested again on every resume. infoIconPopup reads
        // whatever scriptContentUtility has loaded by the time of the click.
        scriptContentUtility.performGetScriptDetails(Arrays.asList(getResources().getStringArray(R.array.tax_description_scripts)),
                ReUpWithCCBillingBreakdownActivity.class.getName());
    }

    public void infoIconPopup(String key, String header, int position) {
        ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
        scrollTextDialog.init();
        try {
            // Every script is scanned and the last one whose id equals the key wins. If the list
            // is non-empty but has no match, scriptContent keeps its previous value. Only an empty
            // or null list, or an exception, uses the resource fallback.
            List<ResponseScript.Scripts> listScripts = scriptContentUtility.getScriptValues();
            if (listScripts != null && listScripts.size() > 0) {
                for (int i = 0; i < listScripts.size(); i++) {
                    String scriptId = listScripts.get(i).getScriptId();
                    String scriptContentValue = listScripts.get(i).getScriptContent();
                    if (key.equals(scriptId))
                        this.scriptContent = scriptContentValue;
                }
            } else
                updateScriptContent(key);
        } catch (Exception e) {
            MyAccountFirebaseLogs.crashlyticsLogException(e);
            updateScriptContent(key);
        }

        // The dialog shows the header passed by the caller and the resolved scriptContent, and its
        // single right button dismisses it.
        scrollTextDialog.setFields(header, scriptContent);
        scrollTextDialog.commitDialog(this, "PaymentHistoryDetailsFragment");

        scrollTextDialog.setRightButtonText(this.getResources().getString(R.string.ok));
        scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

    }

    public void updateScriptContent(String key) {
        // Each known key sets scriptContent from a string resource. An unknown key leaves
        // scriptContent unchanged.
        if (key.equalsIgnoreCase(ResponseScript.BAT_24268_TAX)) {
            scriptContent = getResources().getString(R.string.BAT_24271_tax);
        }

        if (key.equalsIgnoreCase(ResponseScript.BAT_24269_E911)) {
            scriptContent = getResources().getString(R.string.BAT_24269_e911);
        }

        if (key.equalsIgnoreCase(ResponseScript.BAT_24271_REGULATORY_TAX)) {
            scriptContent = getResources().getString(R.string.BAT_24268_regulatory_tax);
        }

        if (key.equalsIgnoreCase(ResponseScript.BAT_24270_FEDERAL_TAX)) {
            scriptContent = getResources().getString(R.string.BAT_24270_federal_tax);
        }
    }

    // Redirect error listener
    private final RedirectDialogFragment.RedirectDialogFragmentListener redirectErrorListener = new RedirectDialogFragment.RedirectDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    private void announcementForSwitchState(String announcement) {
        // Moves accessibility focus to the toggle and sets its description to the new state, so
        // the change is announced.
        CommonUIUtilities.setAccessiblityFocus(context, autoReupBtn);
        Utils.setContentDescriptionWithoutType(autoReupBtn, announcement);
    }

    /**
     * Shared by estimate failures, null or unparseable responses and server error codes. The left
     * button returns result 42 and closes the screen. The right button only dismisses.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            setResult(42, null);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    private final CustomDialogFragment.CustomDialogFragmentListener errorDataEmptyListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            setResult(44, null);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    /**
     * Both buttons only dismiss. The flag stays set, so confirm keeps showing this error.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorInvalidInfoForTransaction = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    @Override
    public void onDestroy() {
        // Disposing cancels the outstanding estimate subscriptions held in the composite before
        // the activity is torn down. The logger is closed last.
        mCompositeDisposable.dispose();
        super.onDestroy();
        tfLogger.close();
    }

    private void hideTaxDetails(Double totalTax) {
        // A total tax of exactly 0 or 1e-07 hides the taxes header, body and divider. Nothing here
        // shows them again for a later non-zero total.
        if (totalTax == 0.0 || totalTax == 1e-07) {
            layout_taxes_fees_surcharges.setVisibility(View.GONE);
            include_taxes_fees_surchage_view.setVisibility(View.GONE);
            include_bb_taxes_fees_surcharge_divider.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the raw estimate response string. On failure it shows an error dialog. On success
     * it parses the response and fills every price view through updateTaxCharges and the helpers
     * that follow it.
     */
    private class EstimateOrderListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The failure event and the log entry are recorded, and the progress view is stopped,
            // before deciding whether to show a dialog.
            QMEventManager.INSTANCE.sendError(QMError.INSTANCE.getST_ESTIMATE_API_FAILURE_REFILL_FLOW(), GlobalOauthValues.getAccountId(), true);
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int excecptionCode = requestFailureExceptionCheck(spiceException);
            // Only codes greater than -10 show a dialog, and -1 is replaced by the server response
            // failure code. Codes of -10 or lower show nothing after the progress view closes.
            if (excecptionCode > -10) {
                if (excecptionCode == -1) {
                    excecptionCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment mGenericErrorDialogFragment = new GenericErrorDialogFragment(excecptionCode, null, getResources().getString(R.string.ok), null);
                mGenericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                mGenericErrorDialogFragment.setCancelable(false);
                genericErrorDialogCommit(mGenericErrorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String addCreditCardResultArg) {
            //Dismiss the progress dialog
            pd.stopCustomProgressDialog();
            // A null body counts as an invalid server response, and its dialog leads back through
            // errorListener.
            if (addCreditCardResultArg == null) {
                QMEventManager.INSTANCE.sendError(QMError.INSTANCE.getST_ESTIMATE_API_FAILURE_REFILL_FLOW(), GlobalOauthValues.getAccountId(), true);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment mGenericErrorDialogFragment = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                mGenericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                mGenericErrorDialogFragment.setCancelable(false);
                genericErrorDialogCommit(mGenericErrorDialogFragment, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + addCreditCardResultArg);
                ObjectMapper mapper = new ObjectMapper();
                // This is to Ignore the un-known fields
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    // Any parse or rendering exception in this block, including ones raised by
                    // setUTETaxes, setDiscounts or validateInformationForTransaction, falls to the
                    // catch below and shows the invalid response dialog.
                    ResponseEstimateOrder estimateOrderResultArg = mapper.readValue(addCreditCardResultArg, ResponseEstimateOrder.class);
                    if (estimateOrderResultArg.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        orderPrice = estimateOrderResultArg.getEstimateOrderResponse().getOrderPrice();
                        // validatePurchaseTax is called on the tax object before any of its
                        // amounts are read below.
                        orderPrice.getTax().validatePurchaseTax();

                        Tax taxValue = orderPrice.getTax();
                        Price pricesValue = orderPrice.getPrice();
                        ArrayList<Discounts> discountList = orderPrice.getDiscounts();

                        // The subtotal is the price amount. For one specific brand it is the
                        // forecast amount with multiline discount instead.
                        double subTotal = pricesValue.getAmount();
                        if (GlobalLibraryValues.getBrand().equalsIgnoreCase("STRAIGHTTALK")) {
                            subTotal = orderPrice.getForecastAmountWithMultiLineDiscount();
                        }
                        orderPrice = estimateOrderResultArg.getEstimateOrderResponse().getOrderPrice();

                        updateTaxCharges(subTotal,
                                taxValue.getTotalDiscount(),
                                taxValue.getSalesTaxTaxes(),
                                taxValue.getE911RateAmount(),
                                taxValue.getE911FlatAmount(),
                                taxValue.getOstRateAmount(),
                                taxValue.getOstFlatAmount(),
                                taxValue.getUsfTax(),
                                taxValue.getRcrfTax(),
                                taxValue.getTotalTax(),
                                taxValue.getTotalAmountWithDiscountAndTax(), discountList);

                        // && binds tighter than ||. Order items are kept for any multiline
                        // purchase, or for activation or card refill types on either of the two
                        // brands listed.
                        if (isMultilinePurchase || ((purchaseType.equals("PurchaseActivation") ||
                                purchaseType.equals("PurchaseActivationEnroll")) || purchaseType.equals("PurchaseReUpCC")) &&
                                (GlobalLibraryValues.getBrand().equals("STRAIGHTTALK") || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS"))) {
                            orderItemsEstimate = estimateOrderResultArg.getEstimateOrderResponse().getOrderItems();
                        }

                        if (isMultilinePurchase) {
                            validateInformationForTransaction();
                        }

                        if (orderPrice != null) {
                            // Refreshes the plan adjustment text now, so the discount expander
                            // shows the current value when opened.
                            updatePlanAdjustment();

                            // Each price extension with a known name and a non-empty value updates
                            // the matching fee text field that formatBBDesc and the info popups
                            // read.
                            for (int i = 0; i < orderPrice.getOrderPriceExtension().size(); i++) {
                                String orderPriceName = ((OrderPriceExtension) orderPrice.getOrderPriceExtension().get(i)).getName();
                                String orderPriceValue = ((OrderPriceExtension) orderPrice.getOrderPriceExtension().get(i)).getValue();
                                switch (orderPriceName) {
                                    case "e911RateText":
                                        if (!TextUtils.isEmpty(orderPriceValue)) {
                                            e911RateText = orderPriceValue;
                                        }
                                        break;
                                    case "e911FlatText":
                                        if (!TextUtils.isEmpty(orderPriceValue)) {
                                            e911FlatText = orderPriceValue;
                                        }
                                        break;
                                    case "ostRateText":
                                        if (!TextUtils.isEmpty(orderPriceValue)) {
                                            ostRateText = orderPriceValue;
                                        }
                                        break;
                                    case "ostFlatText":
                                        if (!TextUtils.isEmpty(orderPriceValue)) {
                                            ostFlatText = orderPriceValue;
                                        }
                                        break;
                                }
                                processDataAndFormatBBDesc();
                            }

                            // For one specific brand, a non-zero forecast amount shows the monthly
                            // due row and its message. All other cases hide both.
                            if (GlobalLibraryValues.getBrand().equalsIgnoreCase("STRAIGHTTALK")) {
                                if (orderPrice.getForecastAmount() != 0) {
                                    layoutDueMonthly.setVisibility(View.VISIBLE);
                                    textMonthlyInfoMessage.setVisibility(View.VISIBLE);
                                    textDueMonthlyValue.setText(CommonUIUtilities.getFormatedAmount(orderPrice.getForecastAmount()));
                                } else {
                                    layoutDueMonthly.setVisibility(View.GONE);
                                    textMonthlyInfoMessage.setVisibility(View.GONE);
                                }
                            } else {
                                layoutDueMonthly.setVisibility(View.GONE);
                                textMonthlyInfoMessage.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        QMEventManager.INSTANCE.sendError(QMError.INSTANCE.getST_ESTIMATE_API_FAILURE_REFILL_FLOW(), GlobalOauthValues.getAccountId(), true);
                        // The response code is parsed as an int. A non-numeric code throws into
                        // the catch and shows the invalid response dialog.
                        int errorCode = Integer.parseInt(estimateOrderResultArg.getStatus().getResponseCode());
                        switch (errorCode) {
                            case GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND:
                                GenericErrorDialogFragment mGenericErrorDialogFragment = new GenericErrorDialogFragment(errorCode, estimateOrderResultArg.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                mGenericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                                mGenericErrorDialogFragment.setCancelable(false);
                                genericErrorDialogCommit(mGenericErrorDialogFragment, "Error on Response");
                                break;
                            // This error shows a redirect dialog whose message is the error body
                            // formatted with the website link plus the refill end point. Its
                            // listener only dismisses, so the screen stays open.
                            case GenericErrorDialogFragment.ERROR_20051_ESTIMATE_ORDER:
                                String finalRedemptionEndPointString = CommonUIGlobalValues.getWebsiteLink() + getResources().getString(R.string.refill_end_point);
                                Object[] finalRedemptionEndPoint = new Object[1];
                                finalRedemptionEndPoint[0] = finalRedemptionEndPointString;
                                String message = String.format(getResources().getString(R.string.error_20051_body), finalRedemptionEndPoint);
                                redirectDialog = new RedirectDialogFragment(GlobalLibraryValues.getAppContext().getResources()
                                        .getString(R.string.error_20051_title), null, null, message, null, null, null, null, getResources().getString(R.string.close_button));
                                redirectDialog.setRedirectDialogFragmentListener(redirectErrorListener);
                                redirectDialog.show(getSupportFragmentManager(), "redirect");
                                break;

                            case GenericErrorDialogFragment.ERROR_11800_TAX_CALCULATION_FAILED:

                                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(errorCode, estimateOrderResultArg.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                genericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogFragment.setCancelable(false);
                                genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
                                break;

                            default:
                                // Any other code shows a generic dialog with the server's
                                // description, and its left button closes the screen with result
                                // 42.
                                GenericErrorDialogFragment genericErrorDialogFragmentDefault = new GenericErrorDialogFragment(errorCode, estimateOrderResultArg.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                genericErrorDialogFragmentDefault.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogFragmentDefault.setCancelable(false);
                                genericErrorDialogCommit(genericErrorDialogFragmentDefault, "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Logs the raw response and the exception to Crashlytics before showing the
                    // non-cancelable invalid response dialog.
                    QMEventManager.INSTANCE.sendError(QMError.INSTANCE.getST_ESTIMATE_API_FAILURE_REFILL_FLOW(), GlobalOauthValues.getAccountId(), true);
                    writeToCrashlytics(addCreditCardResultArg, e);
                    GenericErrorDialogFragment mGenericErrorDialogFragment = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                    mGenericErrorDialogFragment.setCustomDialogFragmentListener(errorListener);
                    mGenericErrorDialogFragment.setCancelable(false);
                    genericErrorDialogCommit(mGenericErrorDialogFragment, "Invalid Response");
                }
            }
        }
    }
}
