/*
 * Builds a product order from a redemption holder and posts this object, serialized by Jackson, to
 * the brand's PRODUCT_ORDER URL with the OAUTH_TYPE_RO token type. A caller constructs it with the
 * order type and the two flags. It then calls requestBuilderforProductOrderRedemption to copy the
 * parties, billing account, zip code and payment fields, and passes the list from
 * buildOrderItemsMultiLineRedemptionV2 to setOrderItems. That list reads isEnrollment, so it must
 * be built after the builder has run, or every item gets false. Jackson reads the getters, omits
 * null values and skips the SpiceRequest properties named in the annotation.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Places a paid order: plans for the account's lines (REDEMPTION / REDEEM_BAN / RDMMINNOW) or the
 * auto-pay enrollment (ENROLLMENT), paid with a saved card or wallet, a new payment provider
 * nonce, an airtime PIN or reward points. The request is also its own body.
 */
@JsonIgnoreProperties(value = {"retryPolicy", "priority", "resultType", "cancelled", "aggregatable"}, ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommonProductOrderRequestV2 extends SpiceRequest<String> {
    // Passed to OrderRequestParts.orderItem for every item built later, so a setType call affects
    // only items built after it.
    private String type;
    // Both flags are fixed at construction and only reach the body, through getIsModifyEnrollment
    // and getIsBraintree.
    private final boolean isModifyEnrollment;
    private final boolean isBraintree;
    // accountId, deviceId, externalID and orderDate are filled only through their setters; left
    // null they are left out of the JSON.
    private String accountId;
    private String deviceId;
    private String billingAccountId;
    private String zipCode;
    private String externalID;
    private String orderDate;
    // Primitives such as this flag and the reward fields below are always written, as false or 0
    // when unset, because NON_NULL drops only nulls.
    private boolean isEnrollment;
    private String paymentMethodId;
    private String cvv;
    private String paymentNonce;
    private String deviceData;
    private String airTimePin;
    private boolean rewardPointsPayment;
    private int rewardPointsSpent;
    private boolean walletBalancePayment;
    private BillingAccountResponseV2 billingAccount;
    private ArrayList<RelatedParties> relatedParties;
    // Starts empty, so the body carries an empty orderItems array until setOrderItems replaces it.
    private ArrayList<OrderItemsRequest> orderItems = new ArrayList<>();

    public CommonProductOrderRequestV2(String type, boolean isModifyEnrollment, boolean isBraintree) {
        super(String.class);
        this.type = type;
        this.isModifyEnrollment = isModifyEnrollment;
        this.isBraintree = isBraintree;
    }

    /** Who orders, the billing account, zip code and how it is paid, from the holder. */
    public void requestBuilderforProductOrderRedemption(RedemptionRequestDataHolder holder) {
        relatedParties = OrderRequestParts.relatedParties();
        billingAccountId = holder.getBillingAccountId();
        // The estimate zip wins when it is non-null and non-empty; otherwise the master device zip
        // is used, which may itself be null.
        zipCode = holder.getProductOrderEstmateZipCode() != null && !holder.getProductOrderEstmateZipCode().isEmpty()
                ? holder.getProductOrderEstmateZipCode() : holder.getMasterDeviceZipcode();
        // An ENROLLMENT order always enrolls; any other type enrolls only when the holder asks for
        // auto refill, e.g. REDEMPTION with that action set gives true.
        isEnrollment = "ENROLLMENT".equals(type) || holder.isEnrollInAutoRefillAction();
        // Without a saved payment method paymentMethodId is not touched and stays null on a fresh
        // request.
        if (holder.getPaymentMethod() != null) {
            paymentMethodId = holder.getPaymentMethod().getId();
        }
        cvv = holder.getStoredCreditCardCVV();
        paymentNonce = holder.getPaymentNonce();
        deviceData = holder.getPaypalDeviceData();
        airTimePin = holder.getAirTimeCardSerialNumber();
        rewardPointsPayment = holder.isRewardPointsPayment();
        rewardPointsSpent = holder.getRewardPointsSpent();
        walletBalancePayment = holder.isWalletBalancePayment();
        // Names one payment kind by priority: the saved method's own type, then nonce, PIN,
        // points, wallet; e.g. no saved method with both a nonce and points gives PAYMENT_NONCE,
        // and none of them gives null.
        billingAccount = billingAccountPaidBy(holder.getPaymentMethod() != null ? holder.getPaymentMethod().getType()
                : paymentNonce != null ? "PAYMENT_NONCE" : airTimePin != null ? "AIRTIME_PIN"
                : rewardPointsPayment ? "LOYALTY_POINTS" : walletBalancePayment ? "WALLET_BALANCE" : null);
    }

    /** The billing account's payment: the kind of payment method, or none when nothing pays. */
    private static BillingAccountResponseV2 billingAccountPaidBy(String paymentType) {
        // The Payment object is always created, so billingAccount.payment is present in the body
        // even when no kind was found; only its paymentMethod is then absent.
        BillingAccountResponseV2.Payment payment = new BillingAccountResponseV2.Payment();
        if (paymentType != null) {
            BillingAccountResponseV2.Payment.PaymentMethod method = new BillingAccountResponseV2.Payment.PaymentMethod();
            method.setPaymentType(paymentType);
            payment.setPaymentMethod(method);
        }
        BillingAccountResponseV2 account = new BillingAccountResponseV2();
        account.setPayment(payment);
        return account;
    }

    /** One item per line of the holder with its plan, to redeem now or at the next renewal. */
    public ArrayList<OrderItemsRequest> buildOrderItemsMultiLineRedemptionV2(RedemptionRequestDataHolder holder) {
        // The list is returned, not stored; a holder without order items yields an empty list.
        ArrayList<OrderItemsRequest> items = new ArrayList<>();
        if (holder.getOrderItems() != null) {
            // Item ids count from 1 in the holder's line order, e.g. three lines give 1, 2, 3.
            int index = 1;
            for (RedemptionRequestOrderItem line : holder.getOrderItems()) {
                // Every item shares the request's isEnrollment and the holder's redeem-now choice.
                items.add(OrderRequestParts.orderItem(index++, type, line.getDevice(), line.getPlan(), isEnrollment, holder.isRedeemNow()));
            }
        }
        return items;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Serialization happens at send time, so setter calls made until then still reach the
        // body.
        String body = new ObjectMapper().writeValueAsString(this);
        String url = RestfulURL.getUrl(RestfulURL.PRODUCT_ORDER, GlobalLibraryValues.getBrand());
        // The response text from executeRequest is the result; its exceptions propagate out of
        // loadDataFromNetwork.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body,
                getClass().toString()).executeRequest();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getIsModifyEnrollment() {
        return isModifyEnrollment;
    }

    public boolean getIsBraintree() {
        return isBraintree;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getExternalID() {
        return externalID;
    }

    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public boolean getIsEnrollment() {
        return isEnrollment;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getCvv() {
        return cvv;
    }

    public String getPaymentNonce() {
        return paymentNonce;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public String getAirTimePin() {
        return airTimePin;
    }

    public boolean getRewardPointsPayment() {
        return rewardPointsPayment;
    }

    public int getRewardPointsSpent() {
        return rewardPointsSpent;
    }

    public boolean getWalletBalancePayment() {
        return walletBalancePayment;
    }

    public BillingAccountResponseV2 getBillingAccount() {
        return billingAccount;
    }

    public ArrayList<RelatedParties> getRelatedParties() {
        return relatedParties;
    }

    public ArrayList<OrderItemsRequest> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(ArrayList<OrderItemsRequest> orderItems) {
        this.orderItems = orderItems;
    }
}
