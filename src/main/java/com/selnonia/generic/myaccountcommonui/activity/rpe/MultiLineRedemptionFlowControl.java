/*
 * Runs a multiline renewal as a chain of child activities started for result: plan edit, then
 * billing breakdown, then payment. onActivityResult handles each step's result: it updates the
 * shared RedemptionRequestDataHolder and starts the next step, so the holder carries the order
 * from screen to screen and is saved across recreation. Only result 25 from plan edit and 41 from
 * the breakdown move the flow on. Every other result, including the payment's, becomes this
 * activity's own result before it finishes.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Intent;
import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentFlowActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest;
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants;

import java.util.ArrayList;

/**
 * The renewal of the account's lines (pay now, auto refill enrollment, change of plans): the plan
 * of each line (ReUpAssignedPlansEditActivity), the billing breakdown of the order
 * (ReUpWithCCBillingBreakdownActivity), then its payment (PaymentFlowActivity), whose result code
 * goes back to the dashboard. Any other result of a step ends the flow.
 */
public class MultiLineRedemptionFlowControl extends BaseUIActivity {

    /**
     * Request codes that tell onActivityResult which step answered.
     */
    private static final int PLANS_EDIT = 1;
    private static final int BILLING_BREAKDOWN = 2;
    private static final int PAYMENT = 3;

    private RedemptionRequestDataHolder redemptionRequestDataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.multi_line_refill_title));

        // The first step starts only on a fresh creation; after recreation the child is already
        // open and its result still arrives here.
        if (savedInstanceState == null) {
            redemptionRequestDataHolder = getIntent().getParcelableExtra("DATA_HOLDER");
            navigateToPlansEdit();
        } else {
            redemptionRequestDataHolder = savedInstanceState.getParcelable("DATA_HOLDER");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that results from later steps update the same order after this activity is
        // recreated.
        outState.putParcelable("DATA_HOLDER", redemptionRequestDataHolder);
    }

    private void navigateToPlansEdit() {
        ArrayList<Device> devices = getIntent().getParcelableArrayListExtra("ORDER_DEVICE_LIST");
        // A missing list is treated as empty: no zip code is set and plan edit gets empty item
        // lists.
        if (devices == null) {
            devices = new ArrayList<>();
        }
        // The order's zip code is the first line's, as the plan edit's renewal inquiry takes it.
        if (!devices.isEmpty() && redemptionRequestDataHolder.getProductOrderEstmateZipCode() == null) {
            // Left alone when the holder already has a zip code.
            redemptionRequestDataHolder.setProductOrderEstmateZipCode(devices.get(0).getZipcode());
        }
        Intent plansEdit = new Intent(this, ReUpAssignedPlansEditActivity.class);
        // All incoming extras are copied first; the puts below replace any with the same name.
        plansEdit.putExtras(getIntent());
        plansEdit.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
        plansEdit.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        plansEdit.putExtra("Calling_Activity", "MulitlineRedemptionFlowControlActivity");
        plansEdit.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        plansEdit.putExtra("loyaltyRewardsInfo", redemptionRequestDataHolder.getLoyaltyRewardsInfo());
        plansEdit.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", ReUpAssignedPlansEditActivity.orderItemsWithCurrentPlans(devices));
        plansEdit.putParcelableArrayListExtra("ORDER_ITEMS_SERVICE_UPDATED", ReUpAssignedPlansEditActivity.orderItemsWithCurrentPlans(devices));
        startActivityForResult(plansEdit, PLANS_EDIT);
    }

    private void navigateToBillingBreakdown() {
        Intent billingBreakdown = new Intent(this, ReUpWithCCBillingBreakdownActivity.class);
        billingBreakdown.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
        billingBreakdown.putExtra("PurchaseType", redemptionRequestDataHolder.getPurchaseType());
        billingBreakdown.putExtra("PARENT_CLASS", getIntent().getStringExtra("PARENT_CLASS"));
        billingBreakdown.putExtra("Calling_Activity", "MulitlineRedemptionFlowControlActivity");
        billingBreakdown.putExtra("IS_MULTILINE_PURCHASE", redemptionRequestDataHolder.isMultilinePurchase());
        billingBreakdown.putExtra("ENROLLMENT_ELIGIBILITY", redemptionRequestDataHolder.isEnrollmentEligible());
        // True only when MULTILINE_FLOW_ACTION is exactly this string; a missing extra gives
        // false.
        billingBreakdown.putExtra("Is_Enroll_In_Auto_Refill_Action",
                "Is_Enroll_In_Auto_Refill_Action".equals(getIntent().getStringExtra("MULTILINE_FLOW_ACTION")));
        startActivityForResult(billingBreakdown, BILLING_BREAKDOWN);
    }

    /**
     * The payment flow of the purchase type, as the dashboard names them for the payment screen, with
     * the order the billing breakdown priced: the account's renewal (REDEEM_BAN) with the plan edit's items.
     */
    private void navigateToPayment() {
        String purchaseType = redemptionRequestDataHolder.getPurchaseType();
        Intent payment = new Intent(this, PaymentFlowActivity.class);
        // The payment screen gets the whole holder as well as the order items built from it.
        payment.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
        payment.putExtra("BILLING_PLAN_TYPE", "REDEEM_BAN");
        // The estimate's flag is true for PurchaseEnrollReUp and PurchaseManageReUp and false for
        // any other type.
        payment.putParcelableArrayListExtra("ORDER_ITEMS", new CommonProductOrderEstimateRequest("ESTIMATE",
                purchaseType.equals("PurchaseEnrollReUp") || purchaseType.equals("PurchaseManageReUp"))
                .buildOrderItemsMultiLineEstimate(redemptionRequestDataHolder));
        // Only PurchaseEnrollReUp takes the auto pay enrollment flow; PurchaseManageReUp, for
        // example, still takes the refill and purchase flow.
        payment.putExtra("Payment flow type v2", purchaseType.equals("PurchaseEnrollReUp")
                ? Constants.PaymentFlowType.EnrollInAutoPayFlow.name() : Constants.PaymentFlowType.RefillAndPurchaseFlow.name());
        payment.putExtra("isLoyaltyRewardsEnrolled", redemptionRequestDataHolder.isLoyaltyRewardsEnrolled());
        payment.putExtra("PARENT_CLASS", getIntent().getStringExtra("PARENT_CLASS"));
        payment.putExtra("Calling_Activity", "MulitlineRedemptionFlowControlActivity");
        startActivityForResult(payment, PAYMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Plan edit's result 25 replaces the holder's items and purchase type; reward points spent
        // default to 0 when the extra is missing.
        if (requestCode == PLANS_EDIT && resultCode == 25) {
            // the lines whose plan was changed, and the purchase type after the auto refill choice
            redemptionRequestDataHolder.setOrderItems(data.getParcelableArrayListExtra("ORDER_ITEMS_LIST_MODIFIED"));
            redemptionRequestDataHolder.setPurchaseType(data.getStringExtra("PurchaseType"));
            redemptionRequestDataHolder.setRewardPointsSpent(data.getIntExtra("reward_points_spent", 0));
            navigateToBillingBreakdown();
        } else if (requestCode == BILLING_BREAKDOWN && resultCode == 41) {
            redemptionRequestDataHolder.setPurchaseType(data.getStringExtra("PurchaseType"));
            navigateToPayment();
        } else {
            // back, an error acknowledged, or the payment's own result, which goes on to the dashboard
            setResult(resultCode, data);
            finish();
        }
    }
}
