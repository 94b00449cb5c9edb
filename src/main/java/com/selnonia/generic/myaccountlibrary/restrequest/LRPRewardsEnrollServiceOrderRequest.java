/*
 * Builds a rewards enrollment service order and posts this object, serialized by Jackson with
 * nulls omitted, to the brand's SERVICE_ORDER URL with the OAUTH_TYPE_RO token type.
 * requestBuilderforServiceOrder sets the parties only. buildOrderItems returns its one-item list
 * without storing it, so the caller must pass that list to setOrderItems. billingAccount is sent
 * only if a setter supplied it.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Enrolls the signed-in account in the rewards program (a service order of type ENROLLMENT on the
 * account's loyalty product). The request is also its own body.
 */
@JsonIgnoreProperties(value = {"retryPolicy", "priority", "resultType", "cancelled", "aggregatable"}, ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LRPRewardsEnrollServiceOrderRequest extends SpiceRequest<String> {
    // Final and used as the action of the built item, e.g. ENROLLMENT.
    private final String type;
    private String externalID;
    private String orderDate;
    private ArrayList<RelatedParties> relatedParties;
    // Starts empty, so an unfilled request sends an empty orderItems array.
    private ArrayList<OrderItemsRequest> orderItems = new ArrayList<>();
    // Left out of the body unless setBillingAccount gives one.
    private BillingAccount billingAccount;

    public LRPRewardsEnrollServiceOrderRequest(String type) {
        super(String.class);
        this.type = type;
    }

    // Only the parties; externalID and orderDate stay null unless set.
    public void requestBuilderforServiceOrder() {
        relatedParties = OrderRequestParts.relatedParties();
    }

    /** One item: the account's loyalty program product. */
    public ArrayList<OrderItemsRequest> buildOrderItems() {
        // A new list on each call, independent of the request's own orderItems.
        ArrayList<OrderItemsRequest> items = new ArrayList<>();
        OrderItemsRequest item = new OrderItemsRequest();
        // Id and quantity are both the string "1", since this request orders exactly one item.
        item.setId("1");
        item.setQuantity("1");
        item.setAction(type);
        ProductRequest product = new ProductRequest();
        // The product names only its category, with no id.
        product.setProductCategory("LOYALTY_PROGRAM");
        item.setProduct(product);
        items.add(item);
        return items;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Serialization happens at send time, so items set after the builder still reach the body.
        String body = new ObjectMapper().writeValueAsString(this);
        String url = RestfulURL.getUrl(RestfulURL.SERVICE_ORDER, GlobalLibraryValues.getBrand());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body,
                getClass().toString()).executeRequest();
    }

    public String getType() {
        return type;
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

    public BillingAccount getBillingAccount() {
        return billingAccount;
    }

    public void setBillingAccount(BillingAccount billingAccount) {
        this.billingAccount = billingAccount;
    }
}
