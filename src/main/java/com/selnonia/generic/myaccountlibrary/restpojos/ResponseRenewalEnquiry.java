/*
 * Jackson data holder that unwraps a renewal-enquiry reply three levels deep: status and response,
 * then response holding billingAccount, then billingAccount holding a CustomerBill. Each level
 * ignores unknown keys and leaves absent objects null, so reaching the bill means null-checking
 * response and then billingAccount.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill;

/**
 * The renewal of a billing account: its current bill.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRenewalEnquiry {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private RenewalEnquiry response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public RenewalEnquiry getResponse() {
        return response;
    }

    public void setResponse(RenewalEnquiry response) {
        this.response = response;
    }

    /**
     * Static nested so Jackson can instantiate it without an enclosing ResponseRenewalEnquiry.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RenewalEnquiry {
        @JsonProperty("billingAccount")
        private BillingAccount billingAccount;

        public BillingAccount getBillingAccount() {
            return billingAccount;
        }

        public void setBillingAccount(BillingAccount billingAccount) {
            this.billingAccount = billingAccount;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class BillingAccount {
            /**
             * This is the only value kept from the billing-account object; ignoreUnknown drops its
             * other keys.
             */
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
