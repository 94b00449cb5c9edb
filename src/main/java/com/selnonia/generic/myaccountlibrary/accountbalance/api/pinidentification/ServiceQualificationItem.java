/*
 * Jackson target for one qualification item: the checked resource, whose related services each
 * list what represents them, plus the eligibility reasons. Every level skips unknown keys, and the
 * nested classes are static so Jackson can create them without an outer instance.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One checked resource (the PIN card) and the reasons found for its eligibility.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceQualificationItem {
    @JsonProperty("resource")
    private Resource resource;
    @JsonProperty("serviceEligibilityReasons")
    private List<ServiceEligibilityReason> serviceEligibilityReasons;

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public List<ServiceEligibilityReason> getServiceEligibilityReasons() {
        return serviceEligibilityReasons;
    }

    /**
     * Readers walk resource, then relatedServices, then representedBy; any list along that path is
     * null when its key is absent from the JSON.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Resource {
        @JsonProperty("relatedServices")
        private List<RelatedService> relatedServices;

        public List<RelatedService> getRelatedServices() {
            return relatedServices;
        }

        public void setRelatedServices(List<RelatedService> relatedServices) {
            this.relatedServices = relatedServices;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RelatedService {
            /**
             * Only a getter is shown; Jackson still fills the field because the annotation sits on
             * the field itself.
             */
            @JsonProperty("representedBy")
            private List<RepresentedBy> representedBy;

            public List<RepresentedBy> getRepresentedBy() {
                return representedBy;
            }
        }
    }
}
