/*
 * Jackson data holder for a product-order reply, with a status block and a nested
 * ProductOrderResponse that holds the charged billing account and the list of ordered items. Both
 * levels ignore unknown JSON keys, so extra server fields do not stop parsing.
 * ResponseServiceOrder reuses ProductOrderResponse as its payload, so a change here changes how
 * both replies parse.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;

import java.util.ArrayList;

/**
 * The reply of a product order: the billing account charged and the items ordered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseProductOrderV2 {
    /**
     * Mapped from the JSON key "status". It stays null when the key is absent, because nothing
     * sets a default.
     */
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ProductOrderResponse response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public ProductOrderResponse getResponse() {
        return response;
    }

    public void setResponse(ProductOrderResponse response) {
        this.response = response;
    }

    /**
     * Static nested, so Jackson can build it with the no-argument constructor and without an outer
     * instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductOrderResponse {
        @JsonProperty("billingAccountResponseV2")
        private BillingAccountResponseV2 billingAccountResponseV2;
        /**
         * Declared as ArrayList rather than List, so Jackson builds an ArrayList. The field is
         * null when the key is missing, so callers must check it before iterating.
         */
        @JsonProperty("orderItems")
        private ArrayList<OrderItemsResponse> orderItems;

        public BillingAccountResponseV2 getBillingAccountResponseV2() {
            return billingAccountResponseV2;
        }

        public void setBillingAccountResponseV2(BillingAccountResponseV2 billingAccountResponseV2) {
            this.billingAccountResponseV2 = billingAccountResponseV2;
        }

        public ArrayList<OrderItemsResponse> getOrderItems() {
            return orderItems;
        }

        public void setOrderItems(ArrayList<OrderItemsResponse> orderItems) {
            this.orderItems = orderItems;
        }
    }
}
