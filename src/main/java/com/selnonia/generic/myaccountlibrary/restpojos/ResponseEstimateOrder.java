/*
 * Maps an order-estimate reply: a status block and an EstimateOrderResponse. That object holds the
 * overall OrderPrice, the per-item estimates, a billing account wrapping the customer bill, and a
 * type string. Jackson fills each level from the nested JSON objects and skips unknown keys at
 * every level. Callers read totals from getOrderPrice and per-item figures from getOrderItems.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;

import java.util.ArrayList;

/**
 * The estimate of an order: its price, taxes and discounts, overall and per item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseEstimateOrder {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("estimateOrderResponse")
    private EstimateOrderResponse estimateOrderResponse;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public EstimateOrderResponse getEstimateOrderResponse() {
        return estimateOrderResponse;
    }

    public void setEstimateOrderResponse(EstimateOrderResponse estimateOrderResponse) {
        this.estimateOrderResponse = estimateOrderResponse;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EstimateOrderResponse {
        @JsonProperty("orderPrice")
        private OrderPrice orderPrice;
        /**
         * The list starts empty, so getOrderItems returns no items rather than null when the key
         * is absent. An explicit null in the JSON, or setOrderItems(null), still leaves it null.
         */
        @JsonProperty("orderItems")
        private ArrayList<OrderItemsEstimateResponse> orderItems = new ArrayList<>();
        @JsonProperty("billingAccount")
        private BillingAccount billingAccount;
        /**
         * Jackson sets type directly through the field annotation, and callers can only read it.
         */
        @JsonProperty("type")
        private String type;

        public String getType() {
            return type;
        }

        public OrderPrice getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(OrderPrice orderPrice) {
            this.orderPrice = orderPrice;
        }

        public ArrayList<OrderItemsEstimateResponse> getOrderItems() {
            return orderItems;
        }

        public void setOrderItems(ArrayList<OrderItemsEstimateResponse> orderItems) {
            this.orderItems = orderItems;
        }

        public BillingAccount getBillingAccount() {
            return billingAccount;
        }

        public void setBillingAccount(BillingAccount billingAccount) {
            this.billingAccount = billingAccount;
        }

        /**
         * This one-level wrapper lets the JSON path billingAccount.customerBill map onto nested
         * objects. It is null when billingAccount is missing.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class BillingAccount {
            @JsonProperty("customerBill")
            private CustomerBill customerBill;

            public CustomerBill getCustomerBill() {
                return customerBill;
            }

            public void setCustomerBill(CustomerBill customerBill) {
                this.customerBill = customerBill;
            }
        }
    }
}
