/*
 * Reports a completed product order to analytics, sending Firebase event logs through
 * MyAccountFirebaseLogs and Airship custom events through AirshipCustomEvents.
 * setCrashlyticsEventForPurchase first reads amounts from the billing account's customer bill. It
 * then walks the order items to total points-priced amounts and to pick up a plan name and id.
 * Finally it logs either a loyalty redemption or a purchase with enrollment events. The injected
 * Context is used only in the purchase log call.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.urban;

import android.content.Context;

import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseProductOrderV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.CommonUiUtilKt;

import java.util.ArrayList;

import javax.inject.Inject;

public class CrashlyticsEventImplementation implements CrashlyticsEventInterface {
    private Context context;

    @Inject
    public CrashlyticsEventImplementation(Context context) {
        this.context = context;
    }

    @Override
    public void setCrashlyticsEventForPurchase(ResponseProductOrderV2 response) {

        try {
            // Both amounts start at -1.0, and that is the value logged when the billing account or
            // its tax block is absent.
            double amount = -1.0;
            double taxesAmount = -1.0;
            BillingAccountResponseV2 billingAccount = response.getResponse().getBillingAccountResponseV2();
            String planId = null;
            String planName= null;
            if (billingAccount != null) {
                CustomerBill customerBill = billingAccount.getCustomerBill();
                if (customerBill.getTax() != null) {
                    try {
                        // A bad tax value throws inside this inner try, which leaves amount and
                        // taxesAmount as they were and lets the rest of the report run. Example: a
                        // total of 50.0 with 5.0 tax gives amount 50.0 and taxesAmount 45.0.
                        amount = Double.valueOf(customerBill.getTax().getTotalAmountWithDiscountAndTax());
                        taxesAmount =amount-Double.valueOf(customerBill.getTax().getTotalTax());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            double loyaltyRewardPointsAmount = 0;
            ArrayList<OrderItemsResponse> orderItemsResponses = response.getResponse().getOrderItems();
            if (orderItemsResponses != null) {
                for (int i = 0; i < orderItemsResponses.size(); i++) {
                    if (orderItemsResponses.get(i).getOrderItemPrice()!= null) {
                        // Each priced item overwrites taxesAmount with its own total, so after the
                        // loop it holds the last priced item's value instead of the figure
                        // computed from the customer bill.
                        taxesAmount = orderItemsResponses.get(i).getOrderItemPrice().getTax().getTotalAmountWithDiscountAndTax();
                        // Only items priced in the POINTS currency, compared case-insensitively,
                        // add to the loyalty total; for example, items of 200 and 300 points give
                        // 500.0.
                        if (orderItemsResponses.get(i).getOrderItemPrice().getPrice().getCurrencyCode().equalsIgnoreCase("POINTS"))
                            loyaltyRewardPointsAmount = loyaltyRewardPointsAmount + orderItemsResponses.get(i).getOrderItemPrice().getPrice().getAmount();
                    }
                    // Extensions are scanned for every item, priced or not, and a later planName
                    // or planId overwrites an earlier one.
                    for (int j = 0; j < response.getResponse().getOrderItems().get(i).getOrderItemExtension().size(); j++) {
                        OrderItemExtension extension = response.getResponse().getOrderItems().get(i).getOrderItemExtension().get(j);
                        String name = extension.getName();
                        String value = extension.getValue();
                        if (name.equalsIgnoreCase("planName")) {
                            planName = value;
                        }
                        if (name.equalsIgnoreCase("planId")) {
                            planId = value;
                        }
                    }
                }
            }

            // Any positive points total logs a redemption only, with the total appended to the
            // label, so a 500-point order yields LRP_Multi_Redemption500.0 and no purchase events.
            if (loyaltyRewardPointsAmount > 0) {
                MyAccountFirebaseLogs.setEventLogs("Redemption_LRP", "", "", "LRP_Multi_Redemption"+loyaltyRewardPointsAmount);
                AirshipCustomEvents.createCustomEvent("Redemption_LRP","ITEM_VARIANT", "LRP_Multi_Redemption"+loyaltyRewardPointsAmount);
            } else {
                MyAccountFirebaseLogs.setPurchaseEventLogs(amount, "", "Purchase_Multi", "", taxesAmount, context);
                AirshipCustomEvents.createCustomEvent("Purchase","ITEM_VARIANT", "Purchase_Multi");
                // The payment's recurring flag chooses between an enrollment event and a plan
                // purchase event; both carry the plan id and name joined by a space, plus the
                // formatted taxesAmount.
                if(billingAccount.getPayment() != null) {
                    if (billingAccount.getPayment().getIsRecurring()) {
                        MyAccountFirebaseLogs.setEventLogs("Enrollment_Purchase", " ", planId + " " + planName, CommonUiUtilKt.getFormattedAmount(taxesAmount));
                    } else {
                        MyAccountFirebaseLogs.setEventLogs("Plan_Purchase", " ", planId + " " + planName, CommonUiUtilKt.getFormattedAmount(taxesAmount));
                    }
                }
                if (response.getResponse().getBillingAccountResponseV2().getCustomerPayment() != null){
                    if (response.getResponse().getBillingAccountResponseV2().getCustomerPayment().getIsRecurring()) {
                        MyAccountFirebaseLogs.setEventLogs("AutoRefill_Enrollment", "", "", "");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the order walk or from logging is caught and printed here, so a
            // reporting failure never reaches the caller.
            e.printStackTrace();
        }
    }
}
