/*
 * Jackson data holder for a service-order reply. It has a status plus a response body shaped like
 * a product order, so it reuses ResponseProductOrderV2.ProductOrderResponse. Editing that nested
 * class changes how both replies deserialize.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of a service order (refill, PIN redemption): the items ordered and the billing account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseServiceOrder {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ResponseProductOrderV2.ProductOrderResponse response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public ResponseProductOrderV2.ProductOrderResponse getResponse() {
        return response;
    }

    public void setResponse(ResponseProductOrderV2.ProductOrderResponse response) {
        this.response = response;
    }
}
