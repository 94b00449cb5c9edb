/*
 * Carries every choice a refill, purchase or redemption flow has made as one mutable set of fields
 * that callers fill through setters and read through getters. This includes order lines, account
 * and device identifiers, flags, loyalty points, chosen plans and payment details. It moves
 * between screens as a Parcelable: writeToParcel writes each field in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence, so the two must change together. Null
 * strings, lists and nested objects come back as null. clearPaymentInfo drops only the payment
 * fields and keeps the rest of the gathered state.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;

import java.util.ArrayList;

/**
 * What a refill, purchase or redemption flow has gathered so far, handed from screen to screen.
 */
public class RedemptionRequestDataHolder implements Parcelable {
    /**
     * Android looks up this factory by name to rebuild holders through the protected constructor,
     * so it must stay public static final and named CREATOR.
     */
    public static final Creator<RedemptionRequestDataHolder> CREATOR = new Creator<RedemptionRequestDataHolder>() {
        @Override
        public RedemptionRequestDataHolder createFromParcel(Parcel in) {
            return new RedemptionRequestDataHolder(in);
        }

        @Override
        public RedemptionRequestDataHolder[] newArray(int size) {
            return new RedemptionRequestDataHolder[size];
        }
    };
    /**
     * The current and the original purchase type are stored independently. No method in this class
     * copies one into the other.
     */
    private String purchaseType;
    private String purchaseTypeOriginal;
    /**
     * Holds one entry per order line. A null list is parcelled as null and read back as null, not
     * as an empty list.
     */
    private ArrayList<RedemptionRequestOrderItem> orderItems;
    private String billingAccountId;
    private String selectedMin;
    private String masterDeviceZipcode;
    private String productOrderEstmateZipCode;
    /**
     * The boolean fields are parcelled as single bytes: 1 for true and 0 for false. On reading,
     * any nonzero byte means true.
     */
    private boolean multiLineAccount;
    private boolean multiLinePurchase;
    private boolean sharedonMixedMultilineBrand;
    private boolean enrollmentEligible;
    private boolean hideAutoRefill;
    private boolean hideAddOns;
    private boolean groupPlanOnly;
    private boolean addOnPlansOnly;
    private boolean enrollInAutoRefillAction;
    private boolean autoRefillDisclosureAccepted;
    private boolean loyaltyRewardsEnrolled;
    /**
     * May be null. It is parcelled as a nested object, so its own field order also has to stay
     * stable.
     */
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    /**
     * The value is stored as given. This class does not relate it to the counts inside
     * loyaltyRewardsInfo.
     */
    private int rewardPointsSpent;
    private boolean redeemNow;
    private boolean rewardPointsPayment;
    private boolean walletBalancePayment;
    /**
     * Parcelled as a plain string list, so elements keep their order and null entries stay null.
     */
    private ArrayList<String> switchAlertDeviceList;
    private ResponsePlanList.PlanList.Plan selectedPlan;
    private ArrayList<ResponsePlanList.PlanList.Plan> selectedUpSellsPlansList;
    private String retentionMatrixSelectedOption;
    /**
     * This field and the three after it are the set that clearPaymentInfo resets.
     */
    private PaymentMethod_ListEntry paymentMethod;
    private String storedCreditCardCVV;
    private String paymentNonce;
    private String paypalDeviceData;
    private String airTimeCardSerialNumber;
    private ResponseReservePinCardList.ReservePinCardList.ReservePinCard reservePinCard;

    public RedemptionRequestDataHolder() {
        //Empty
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If one read is added, removed
     * or moved without the matching write, every later field takes its neighbour's value. For
     * example, dropping the hideAddOns read would put hideAddOns' byte into groupPlanOnly and
     * shift everything after it.
     */
    protected RedemptionRequestDataHolder(Parcel in) {
        purchaseType = in.readString();
        purchaseTypeOriginal = in.readString();
        // Each element is rebuilt through RedemptionRequestOrderItem.CREATOR. A count of -1
        // written for a null list yields null here.
        orderItems = in.createTypedArrayList(RedemptionRequestOrderItem.CREATOR);
        billingAccountId = in.readString();
        selectedMin = in.readString();
        masterDeviceZipcode = in.readString();
        productOrderEstmateZipCode = in.readString();
        multiLineAccount = in.readByte() != 0;
        multiLinePurchase = in.readByte() != 0;
        sharedonMixedMultilineBrand = in.readByte() != 0;
        enrollmentEligible = in.readByte() != 0;
        hideAutoRefill = in.readByte() != 0;
        hideAddOns = in.readByte() != 0;
        groupPlanOnly = in.readByte() != 0;
        addOnPlansOnly = in.readByte() != 0;
        enrollInAutoRefillAction = in.readByte() != 0;
        autoRefillDisclosureAccepted = in.readByte() != 0;
        loyaltyRewardsEnrolled = in.readByte() != 0;
        // The class loader lets Android load the class named in the parcel. When null was written,
        // this returns null.
        loyaltyRewardsInfo = in.readParcelable(LoyaltyRewardsInfo.class.getClassLoader());
        rewardPointsSpent = in.readInt();
        redeemNow = in.readByte() != 0;
        rewardPointsPayment = in.readByte() != 0;
        walletBalancePayment = in.readByte() != 0;
        // Pairs with writeStringList and returns null if the list was null when written.
        switchAlertDeviceList = in.createStringArrayList();
        selectedPlan = in.readParcelable(ResponsePlanList.PlanList.Plan.class.getClassLoader());
        // Up-sell plans are rebuilt element by element through the Plan CREATOR.
        selectedUpSellsPlansList = in.createTypedArrayList(ResponsePlanList.PlanList.Plan.CREATOR);
        retentionMatrixSelectedOption = in.readString();
        paymentMethod = in.readParcelable(PaymentMethod_ListEntry.class.getClassLoader());
        storedCreditCardCVV = in.readString();
        paymentNonce = in.readString();
        paypalDeviceData = in.readString();
        airTimeCardSerialNumber = in.readString();
        reservePinCard = in.readParcelable(ResponseReservePinCardList.ReservePinCardList.ReservePinCard.class.getClassLoader());
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getPurchaseTypeOriginal() {
        return purchaseTypeOriginal;
    }

    public void setPurchaseTypeOriginal(String purchaseTypeOriginal) {
        this.purchaseTypeOriginal = purchaseTypeOriginal;
    }

    public ArrayList<RedemptionRequestOrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(ArrayList<RedemptionRequestOrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public void setBillingAccountId(String billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    public String getSelectedMin() {
        return selectedMin;
    }

    public void setSelectedMin(String selectedMin) {
        this.selectedMin = selectedMin;
    }

    public String getMasterDeviceZipcode() {
        return masterDeviceZipcode;
    }

    public void setMasterDeviceZipcode(String masterDeviceZipcode) {
        this.masterDeviceZipcode = masterDeviceZipcode;
    }

    public String getProductOrderEstmateZipCode() {
        return productOrderEstmateZipCode;
    }

    public void setProductOrderEstmateZipCode(String productOrderEstmateZipCode) {
        this.productOrderEstmateZipCode = productOrderEstmateZipCode;
    }

    public boolean isMultiLineAccount() {
        return multiLineAccount;
    }

    public void setMultiLineAccount(boolean multiLineAccount) {
        this.multiLineAccount = multiLineAccount;
    }

    /**
     * An alias of setMultiLineAccount that writes the same field, so either name works for
     * callers.
     */
    public void setIsMultiLineAccount(boolean multiLineAccount) {
        this.multiLineAccount = multiLineAccount;
    }

    public boolean isMultiLinePurchase() {
        return multiLinePurchase;
    }

    /**
     * Differs from isMultiLinePurchase only in letter case and reads the same field.
     */
    public boolean isMultilinePurchase() {
        return multiLinePurchase;
    }

    public void setMultiLinePurchase(boolean multiLinePurchase) {
        this.multiLinePurchase = multiLinePurchase;
    }

    /**
     * An alias of setMultiLinePurchase that writes the same field.
     */
    public void setIsMultiLinePurchase(boolean multiLinePurchase) {
        this.multiLinePurchase = multiLinePurchase;
    }

    public boolean isSharedonMixedMultilineBrand() {
        return sharedonMixedMultilineBrand;
    }

    /**
     * Same value as isSharedonMixedMultilineBrand under a getter-style name.
     */
    public boolean getSharedonMixedMultilineBrand() {
        return sharedonMixedMultilineBrand;
    }

    public void setSharedonMixedMultilineBrand(boolean sharedonMixedMultilineBrand) {
        this.sharedonMixedMultilineBrand = sharedonMixedMultilineBrand;
    }

    public boolean isEnrollmentEligible() {
        return enrollmentEligible;
    }

    /**
     * Same value as isEnrollmentEligible.
     */
    public boolean getEnrollmentEligible() {
        return enrollmentEligible;
    }

    public void setEnrollmentEligible(boolean enrollmentEligible) {
        this.enrollmentEligible = enrollmentEligible;
    }

    public boolean isHideAutoRefill() {
        return hideAutoRefill;
    }

    /**
     * Same value as isHideAutoRefill.
     */
    public boolean getHideAutoRefill() {
        return hideAutoRefill;
    }

    public void setHideAutoRefill(boolean hideAutoRefill) {
        this.hideAutoRefill = hideAutoRefill;
    }

    public boolean getHideAddOns() {
        return hideAddOns;
    }

    public void setHideAddOns(boolean hideAddOns) {
        this.hideAddOns = hideAddOns;
    }

    public boolean getGroupPlanOnly() {
        return groupPlanOnly;
    }

    public void setGroupPlanOnly(boolean groupPlanOnly) {
        this.groupPlanOnly = groupPlanOnly;
    }

    public boolean isAddOnPlansOnly() {
        return addOnPlansOnly;
    }

    /**
     * Same value as isAddOnPlansOnly.
     */
    public boolean getAddOnPlansOnly() {
        return addOnPlansOnly;
    }

    public void setAddOnPlansOnly(boolean addOnPlansOnly) {
        this.addOnPlansOnly = addOnPlansOnly;
    }

    public boolean isEnrollInAutoRefillAction() {
        return enrollInAutoRefillAction;
    }

    public void setEnrollInAutoRefillAction(boolean enrollInAutoRefillAction) {
        this.enrollInAutoRefillAction = enrollInAutoRefillAction;
    }

    public boolean isAutoRefillDisclosureAccepted() {
        return autoRefillDisclosureAccepted;
    }

    public void setAutoRefillDisclosureAccepted(boolean autoRefillDisclosureAccepted) {
        this.autoRefillDisclosureAccepted = autoRefillDisclosureAccepted;
    }

    public boolean isLoyaltyRewardsEnrolled() {
        return loyaltyRewardsEnrolled;
    }

    /**
     * Same value as isLoyaltyRewardsEnrolled. The paired setter below is the only one for this
     * field.
     */
    public boolean getIsloyaltyRewardsEnrolled() {
        return loyaltyRewardsEnrolled;
    }

    public void setIsloyaltyRewardsEnrolled(boolean loyaltyRewardsEnrolled) {
        this.loyaltyRewardsEnrolled = loyaltyRewardsEnrolled;
    }

    public LoyaltyRewardsInfo getLoyaltyRewardsInfo() {
        return loyaltyRewardsInfo;
    }

    public void setLoyaltyRewardsInfo(LoyaltyRewardsInfo loyaltyRewardsInfo) {
        this.loyaltyRewardsInfo = loyaltyRewardsInfo;
    }

    public int getRewardPointsSpent() {
        return rewardPointsSpent;
    }

    public void setRewardPointsSpent(int rewardPointsSpent) {
        this.rewardPointsSpent = rewardPointsSpent;
    }

    public boolean isRedeemNow() {
        return redeemNow;
    }

    public void setRedeemNow(boolean redeemNow) {
        this.redeemNow = redeemNow;
    }

    /**
     * An alias of setRedeemNow that writes the same field.
     */
    public void setIsRedeemNow(boolean redeemNow) {
        this.redeemNow = redeemNow;
    }

    public boolean isRewardPointsPayment() {
        return rewardPointsPayment;
    }

    /**
     * The only setter for rewardPointsPayment. No plain setRewardPointsPayment exists.
     */
    public void setIsRewardPointsPayment(boolean rewardPointsPayment) {
        this.rewardPointsPayment = rewardPointsPayment;
    }

    public boolean isWalletBalancePayment() {
        return walletBalancePayment;
    }

    /**
     * The only setter for walletBalancePayment.
     */
    public void setIsWalletBalancePayment(boolean walletBalancePayment) {
        this.walletBalancePayment = walletBalancePayment;
    }

    public ArrayList<String> getSwitchAlertDeviceList() {
        return switchAlertDeviceList;
    }

    public void setSwitchAlertDeviceList(ArrayList<String> switchAlertDeviceList) {
        this.switchAlertDeviceList = switchAlertDeviceList;
    }

    public ResponsePlanList.PlanList.Plan getSelectedPlan() {
        return selectedPlan;
    }

    public void setSelectedPlan(ResponsePlanList.PlanList.Plan selectedPlan) {
        this.selectedPlan = selectedPlan;
    }

    public ArrayList<ResponsePlanList.PlanList.Plan> getSelectedUpSellsPlansList() {
        return selectedUpSellsPlansList;
    }

    public void setSelectedUpSellsPlansList(ArrayList<ResponsePlanList.PlanList.Plan> selectedUpSellsPlansList) {
        this.selectedUpSellsPlansList = selectedUpSellsPlansList;
    }

    public String getRetentionMatrixSelectedOption() {
        return retentionMatrixSelectedOption;
    }

    public void setRetentionMatrixSelectedOption(String retentionMatrixSelectedOption) {
        this.retentionMatrixSelectedOption = retentionMatrixSelectedOption;
    }

    public PaymentMethod_ListEntry getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod_ListEntry paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getStoredCreditCardCVV() {
        return storedCreditCardCVV;
    }

    public void setStoredCreditCardCVV(String storedCreditCardCVV) {
        this.storedCreditCardCVV = storedCreditCardCVV;
    }

    public String getPaymentNonce() {
        return paymentNonce;
    }

    public void setPaymentNonce(String paymentNonce) {
        this.paymentNonce = paymentNonce;
    }

    /**
     * Keeps only the nonce's string form from the Braintree PaymentMethodNonce, so the nonce
     * object itself is never stored or parcelled. A null argument clears the field instead of
     * throwing.
     */
    public void setPaymentNonce(com.braintreepayments.api.core.PaymentMethodNonce paymentNonce) {
        this.paymentNonce = paymentNonce == null ? null : paymentNonce.getString();
    }

    public String getPaypalDeviceData() {
        return paypalDeviceData;
    }

    public void setPaypalDeviceData(String paypalDeviceData) {
        this.paypalDeviceData = paypalDeviceData;
    }

    public String getAirTimeCardSerialNumber() {
        return airTimeCardSerialNumber;
    }

    public void setAirTimeCardSerialNumber(String airTimeCardSerialNumber) {
        this.airTimeCardSerialNumber = airTimeCardSerialNumber;
    }

    public ResponseReservePinCardList.ReservePinCardList.ReservePinCard getReservePinCard() {
        return reservePinCard;
    }

    public void setReservePinCard(ResponseReservePinCardList.ReservePinCardList.ReservePinCard reservePinCard) {
        this.reservePinCard = reservePinCard;
    }

    /**
     * Forgets the payment chosen so far: the method, card code, nonce and device data.
     */
    public void clearPaymentInfo() {
        // The payment-route flags rewardPointsPayment and walletBalancePayment,
        // airTimeCardSerialNumber and reservePinCard are left as they were.
        paymentMethod = null;
        storedCreditCardCVV = null;
        paymentNonce = null;
        paypalDeviceData = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is what the Parcel constructor reads. A new field must go at the same
        // position in both methods.
        dest.writeString(purchaseType);
        dest.writeString(purchaseTypeOriginal);
        // Writes the element count, or -1 for a null list, and then each item through its own
        // writeToParcel.
        dest.writeTypedList(orderItems);
        dest.writeString(billingAccountId);
        dest.writeString(selectedMin);
        dest.writeString(masterDeviceZipcode);
        dest.writeString(productOrderEstmateZipCode);
        // True is written as 1 and false as 0, which the constructor turns back with a nonzero
        // test.
        dest.writeByte((byte) (multiLineAccount ? 1 : 0));
        dest.writeByte((byte) (multiLinePurchase ? 1 : 0));
        dest.writeByte((byte) (sharedonMixedMultilineBrand ? 1 : 0));
        dest.writeByte((byte) (enrollmentEligible ? 1 : 0));
        dest.writeByte((byte) (hideAutoRefill ? 1 : 0));
        dest.writeByte((byte) (hideAddOns ? 1 : 0));
        dest.writeByte((byte) (groupPlanOnly ? 1 : 0));
        dest.writeByte((byte) (addOnPlansOnly ? 1 : 0));
        dest.writeByte((byte) (enrollInAutoRefillAction ? 1 : 0));
        dest.writeByte((byte) (autoRefillDisclosureAccepted ? 1 : 0));
        dest.writeByte((byte) (loyaltyRewardsEnrolled ? 1 : 0));
        // Writes the object's class name before its contents, or a null marker. The flags are
        // passed through unchanged to nested objects.
        dest.writeParcelable(loyaltyRewardsInfo, flags);
        dest.writeInt(rewardPointsSpent);
        dest.writeByte((byte) (redeemNow ? 1 : 0));
        dest.writeByte((byte) (rewardPointsPayment ? 1 : 0));
        dest.writeByte((byte) (walletBalancePayment ? 1 : 0));
        dest.writeStringList(switchAlertDeviceList);
        dest.writeParcelable(selectedPlan, flags);
        dest.writeTypedList(selectedUpSellsPlansList);
        dest.writeString(retentionMatrixSelectedOption);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeString(storedCreditCardCVV);
        dest.writeString(paymentNonce);
        dest.writeString(paypalDeviceData);
        dest.writeString(airTimeCardSerialNumber);
        dest.writeParcelable(reservePinCard, flags);
    }
}
