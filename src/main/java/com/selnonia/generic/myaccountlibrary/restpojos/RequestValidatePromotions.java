/*
 * Builds the JSON body for a promotion-code check. Jackson writes it as one
 * validatePromotionRequest object holding esn, min, promotionCode, transactionType,
 * transactionAmount and a nested cart with pinCard. The @JsonProperty annotations sit on the
 * private fields, so Jackson reads and writes those fields by name even where no getter or setter
 * exists. ignoreUnknown lets extra properties in incoming JSON pass without an error.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the promotion-code check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestValidatePromotions {
    public static final String PROMOTION_VALIDATION_TYPE_REDEMPTION = "REDEMPTION";
    @JsonProperty("validatePromotionRequest")
    private ValidatePromotionRequest validatePromotionRequest;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ValidatePromotionRequest {
        @JsonProperty("esn")
        private String esn;
        @JsonProperty("min")
        private String min;
        @JsonProperty("promotionCode")
        private String promotionCode;
        @JsonProperty("transactionType")
        private String transactionType;
        @JsonProperty("transactionAmount")
        private String transactionAmount;
        @JsonProperty("cart")
        private Cart cart;

        public String getEsn() {
            return esn;
        }

        public void setEsn(String esn) {
            this.esn = esn;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        /**
         * Serialized under "cart". Jackson reads pinCard through the annotated field, since no
         * getter is present.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Cart {
            @JsonProperty("pinCard")
            private String pinCard;

            public void setPinCard(String pinCard) {
                this.pinCard = pinCard;
            }
        }
    }
}
