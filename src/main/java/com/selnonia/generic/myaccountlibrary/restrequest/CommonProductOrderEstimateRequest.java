/*
 * Prepares and sends a price estimate. A caller constructs it with the order type and enrollment
 * flag, runs one requestBuilderforProductOrderEstimate overload to copy the billing account, zip
 * code, parties and, for a redemption, the order items out of a data holder, and then RoboSpice
 * calls loadDataFromNetwork. That method serializes the request object itself with Jackson, so the
 * getters define the JSON body, and POSTs it; createCacheKey hashes the same JSON. If the builder
 * has not run before execution, zipCode and relatedParties are null and are left out of the body.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * What an order would cost before it is placed: per line the plan price, discounts and taxes at
 * the zip code, and the total. The request is also its own body (type, order items, billing
 * account, zip code), built from the purchase's data holder.
 */
@JsonIgnoreProperties(value = {"retryPolicy", "priority", "resultType", "cancelled", "aggregatable"}, ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommonProductOrderEstimateRequest extends SpiceRequest<String> {
    private String type;
    // Final, and copied into every order item the builders create.
    private final boolean isEnrollment;
    private String billingAccountId;
    private String zipCode;
    private String orderDate;
    private ArrayList<RelatedParties> relatedParties;
    // Starts as an empty list, so a builder call fills it unless setOrderItems put items in first;
    // setting it to null also lets the builder fill it.
    private ArrayList<OrderItemsRequest> orderItems = new ArrayList<>();
    private BillingAccount billingAccount;

    // Leaves billingAccountId null, so the builder later takes it from the holder.
    public CommonProductOrderEstimateRequest(String type, boolean isEnrollment) {
        this(type, isEnrollment, null);
    }

    public CommonProductOrderEstimateRequest(String type, boolean isEnrollment, String billingAccountId) {
        super(String.class);
        this.type = type;
        this.isEnrollment = isEnrollment;
        this.billingAccountId = billingAccountId;
    }

    /** Who orders, the billing account and zip code; the holder's lines when no items are set yet. */
    public void requestBuilderforProductOrderEstimate(RedemptionRequestDataHolder holder) {
        // The parties come from OrderRequestParts on every call and replace any earlier list.
        relatedParties = OrderRequestParts.relatedParties();
        // An id given to the constructor wins; the holder's id is used only when that one is null
        // or empty.
        if (billingAccountId == null || billingAccountId.isEmpty()) {
            billingAccountId = holder.getBillingAccountId();
        }
        // Example: an estimate zip code of "" falls back to the master device's zip code, while
        // "12345" is used as it is.
        zipCode = holder.getProductOrderEstmateZipCode() != null && !holder.getProductOrderEstmateZipCode().isEmpty()
                ? holder.getProductOrderEstmateZipCode() : holder.getMasterDeviceZipcode();
        if (orderItems == null || orderItems.isEmpty()) {
            // A multi-line purchase gets one item per line; otherwise only the first line becomes
            // an item.
            orderItems = holder.isMultilinePurchase() ? buildOrderItemsMultiLineEstimate(holder) : buildOrderItemsEstimate(holder);
        }
    }

    public void requestBuilderforProductOrderEstimate(ActivationRequestDataHolder holder) {
        relatedParties = OrderRequestParts.relatedParties();
        if (billingAccountId == null || billingAccountId.isEmpty()) {
            billingAccountId = holder.getBillingAccountId();
        }
        // Same precedence as the redemption builder, falling back to the activation zip code. This
        // overload does not touch orderItems.
        zipCode = holder.getProductOrderEstmateZipCode() != null && !holder.getProductOrderEstmateZipCode().isEmpty()
                ? holder.getProductOrderEstmateZipCode() : holder.getActivationZipCode();
    }

    /** One item: the first line of the holder with the plan chosen for it. */
    public ArrayList<OrderItemsRequest> buildOrderItemsEstimate(RedemptionRequestDataHolder holder) {
        ArrayList<OrderItemsRequest> items = new ArrayList<>();
        // A null or empty line list gives an empty item list, and NON_NULL still writes that list
        // as "orderItems": [].
        if (holder.getOrderItems() != null && !holder.getOrderItems().isEmpty()) {
            RedemptionRequestOrderItem line = holder.getOrderItems().get(0);
            // The holder's selected plan overrides the line's own plan, and the single item is
            // numbered 1.
            items.add(OrderRequestParts.orderItem(1, "ESTIMATE", line.getDevice(),
                    holder.getSelectedPlan() != null ? holder.getSelectedPlan() : line.getPlan(), isEnrollment, holder.isRedeemNow()));
        }
        return items;
    }

    /** One item: the device being activated. */
    public ArrayList<OrderItemsRequest> buildOrderItemsEstimate(ActivationRequestDataHolder holder) {
        ArrayList<OrderItemsRequest> items = new ArrayList<>();
        // Passes no plan and redeem-now false, so only the validated device identifies the item.
        items.add(OrderRequestParts.orderItem(1, "ESTIMATE", holder.getValidatedESN(), null, isEnrollment, false));
        return items;
    }

    /** One item per line of the holder, each with its own plan. */
    public ArrayList<OrderItemsRequest> buildOrderItemsMultiLineEstimate(RedemptionRequestDataHolder holder) {
        ArrayList<OrderItemsRequest> items = new ArrayList<>();
        if (holder.getOrderItems() != null) {
            // Numbering starts at 1 and rises per line in the holder's order: three lines become
            // items 1, 2 and 3.
            int index = 1;
            for (RedemptionRequestOrderItem line : holder.getOrderItems()) {
                items.add(OrderRequestParts.orderItem(index++, "ESTIMATE", line.getDevice(), line.getPlan(), isEnrollment, holder.isRedeemNow()));
            }
        }
        return items;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // Jackson builds the body from this class's getters. @JsonIgnoreProperties drops
        // SpiceRequest's own properties, and NON_NULL drops unset fields such as orderDate or
        // billingAccount.
        String body = mapper.writeValueAsString(this);
        String url = RestfulURL.getUrl(RestfulURL.PRODUCT_ORDER_ESTIMATE, GlobalLibraryValues.getBrand());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body,
                getClass().toString()).executeRequest();
    }

    public String createCacheKey() {
        try {
            // Hashing the serialized body gives requests with equal bodies a shared cache entry,
            // while any changed field gives a new key.
            return "PRODUCT_ORDER_ESTIMATE" + new ObjectMapper().writeValueAsString(this).hashCode();
        } catch (Exception e) {
            // When serialization fails, the key falls back to type plus billing account id; e.g.
            // type "X" with a null id gives "PRODUCT_ORDER_ESTIMATEXnull".
            return "PRODUCT_ORDER_ESTIMATE" + type + billingAccountId;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Jackson takes the JSON name "isEnrollment" from this getter's name.
    public boolean getIsEnrollment() {
        return isEnrollment;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public String getZipCode() {
        return zipCode;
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

    public BillingAccount getBillingAccount() {
        return billingAccount;
    }
}
