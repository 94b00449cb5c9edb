/*
 * Builds a service order and posts this object, serialized by Jackson with nulls omitted, to the
 * brand's SERVICE_ORDER URL with the OAUTH_TYPE_RO token type. For a PIN redemption the caller
 * runs requestBuilderforServiceOrderPinRedemption, then stores the list from
 * buildOrderItemsPinRedemption with setOrderItems. For an activation,
 * requestBuilderforServiceOrderActivation fills the fields and appends its single item itself. The
 * type is fixed at construction and given to every item.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * A service order that needs no payment: redeeming an airtime PIN on a line (REDEMPTION), now or
 * into the line's reserve, or activating a device as a new line with a PIN (ACTIVATION). The request is also its own body.
 */
@JsonIgnoreProperties(value = {"retryPolicy", "priority", "resultType", "cancelled", "aggregatable"}, ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommonServiceOrderRequestV2 extends SpiceRequest<String> {
    // Final, so one request serves one kind of order; it is handed to OrderRequestParts.orderItem
    // for each item.
    private final String type;
    private String billingAccountId;
    private String selectedMin;
    private String airTimePin;
    // A primitive, so redeemNow is always in the body, as false when no builder set it.
    private boolean redeemNow;
    private String zipCode;
    private String simSerialNumber;
    private String externalID;
    private String orderDate;
    private ArrayList<RelatedParties> relatedParties;
    // Starts empty so the activation builder can append to it; a redemption with no setOrderItems
    // call sends an empty array.
    private ArrayList<OrderItemsRequest> orderItems = new ArrayList<>();

    public CommonServiceOrderRequestV2(String type) {
        super(String.class);
        this.type = type;
    }

    /** Who orders, the billing account, the PIN and whether it is used now, from the holder. */
    public void requestBuilderforServiceOrderPinRedemption(RedemptionRequestDataHolder holder) {
        relatedParties = OrderRequestParts.relatedParties();
        // Only the redemption path sets billingAccountId and selectedMin; after activation they
        // stay null and are left out.
        billingAccountId = holder.getBillingAccountId();
        selectedMin = holder.getSelectedMin();
        airTimePin = holder.getAirTimeCardSerialNumber();
        redeemNow = holder.isRedeemNow();
    }

    /**
     * Activation of the holder's device (and SIM) with its airtime PIN as a new line of the signed-in
     * account, at the holder's zip code.
     */
    public void requestBuilderforServiceOrderActivation(ActivationRequestDataHolder holder) {
        relatedParties = OrderRequestParts.relatedParties();
        airTimePin = holder.getAirTimePin();
        // Activation always applies the PIN at once, whatever the holder holds.
        redeemNow = true;
        zipCode = holder.getActivationZipCode();
        simSerialNumber = holder.getActivationSimCardSerialNumber();
        // The device carries only its serial number; the SIM serial goes at the top level, not on
        // the item.
        Device device = new Device();
        device.setDeviceEsn(holder.getActivationElectronicSerialNumber());
        // Appends one item with id 1, no plan and no enrollment, redeemed now; calling the builder
        // twice leaves two items both numbered 1.
        orderItems.add(OrderRequestParts.orderItem(1, type, device, null, false, true));
    }

    /** One item per line of the holder that receives the PIN. */
    public ArrayList<OrderItemsRequest> buildOrderItemsPinRedemption(RedemptionRequestDataHolder holder) {
        // Returned rather than stored; a holder without order items yields an empty list.
        ArrayList<OrderItemsRequest> items = new ArrayList<>();
        if (holder.getOrderItems() != null) {
            int index = 1;
            for (RedemptionRequestOrderItem line : holder.getOrderItems()) {
                // Ids count from 1 in the holder's order; enrollment is always false here, while
                // redeem-now follows the holder.
                items.add(OrderRequestParts.orderItem(index++, type, line.getDevice(), line.getPlan(), false, holder.isRedeemNow()));
            }
        }
        return items;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Serialized when sent, so setters called after the builders still count.
        String body = new ObjectMapper().writeValueAsString(this);
        String url = RestfulURL.getUrl(RestfulURL.SERVICE_ORDER, GlobalLibraryValues.getBrand());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body,
                getClass().toString()).executeRequest();
    }

    public String getType() {
        return type;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public String getSelectedMin() {
        return selectedMin;
    }

    public String getAirTimePin() {
        return airTimePin;
    }

    public boolean getRedeemNow() {
        return redeemNow;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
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
