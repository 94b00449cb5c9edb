/*
 * Maps a cloud configuration reply made of a status block and a nested response object, from which
 * only the per-brand switches are kept. Jackson fills the chain ResponseAWS, Response and the
 * switches class from nested JSON objects, and skips any other keys at each level. A caller walks
 * getResponse, then getImpervaFeatureEnable, then the getter for its brand. Any link in that chain
 * is null when the reply lacks that object.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Feature switches kept in the cloud configuration, per brand.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAWS {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private Response response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * ignoreUnknown is repeated on each nested class because the annotation on the outer class
     * covers that class alone. With a mapper that fails on unknown properties, an extra key inside
     * response would otherwise stop parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Response {
        @JsonProperty("impervaFeatureEnable")
        private ImpervaFeatureEnable impervaFeatureEnable;

        public ImpervaFeatureEnable getImpervaFeatureEnable() {
            return impervaFeatureEnable;
        }

        public void setImpervaFeatureEnable(ImpervaFeatureEnable impervaFeatureEnable) {
            this.impervaFeatureEnable = impervaFeatureEnable;
        }

        /**
         * Whether the bot-protection token is sent, per brand; null when the brand is not listed.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ImpervaFeatureEnable {
            /**
             * Boxed Booleans keep three states: true, false, and null when the key is missing or
             * null. A caller must null-check before using one in a condition, since unboxing null
             * throws NullPointerException.
             */
            @JsonProperty("net10")
            private Boolean net10;
            @JsonProperty("selnonia")
            private Boolean selnonia;
            @JsonProperty("straightTalk")
            private Boolean straightTalk;
            @JsonProperty("walmartFamily")
            private Boolean walmartFamily;
            @JsonProperty("totalWireless")
            private Boolean totalWireless;
            @JsonProperty("simpleMobile")
            private Boolean simpleMobile;

            public Boolean getNet10() {
                return net10;
            }

            public void setNet10(Boolean net10) {
                this.net10 = net10;
            }

            public Boolean getSelnonia() {
                return selnonia;
            }

            public void setSelnonia(Boolean selnonia) {
                this.selnonia = selnonia;
            }

            public Boolean getStraightTalk() {
                return straightTalk;
            }

            public void setStraightTalk(Boolean straightTalk) {
                this.straightTalk = straightTalk;
            }

            public Boolean getWalmartFamily() {
                return walmartFamily;
            }

            public void setWalmartFamily(Boolean walmartFamily) {
                this.walmartFamily = walmartFamily;
            }

            public Boolean getTotalWireless() {
                return totalWireless;
            }

            public void setTotalWireless(Boolean totalWireless) {
                this.totalWireless = totalWireless;
            }

            public Boolean getSimpleMobile() {
                return simpleMobile;
            }

            public void setSimpleMobile(Boolean simpleMobile) {
                this.simpleMobile = simpleMobile;
            }
        }
    }
}
