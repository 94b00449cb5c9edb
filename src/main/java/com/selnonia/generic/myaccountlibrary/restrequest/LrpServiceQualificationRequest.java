/*
 * Builds a rewards eligibility query and posts this object, serialized by Jackson with nulls
 * omitted, to the brand's SERVICE_QUALIFICATION URL with the OAUTH_TYPE_RO token type. It has no
 * builder: every part, from the parties to the category list, comes in through setters before the
 * request runs. Any part left unset is absent from the body.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCategory;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Asks whether the signed-in customer may join the rewards program (category LRP_ELIGIBILITY).
 * The request is also its own body.
 */
@JsonIgnoreProperties(value = {"retryPolicy", "priority", "resultType", "cancelled", "aggregatable"}, ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LrpServiceQualificationRequest extends SpiceRequest<String> {
    // Has a getter, so it is serialized as its own top-level property; nothing copies it into
    // serviceCategory, which the caller must fill separately.
    private String serviceCategoryValue;
    private ArrayList<RelatedParties> relatedParties;
    private ArrayList<ServiceCategory> serviceCategory;
    private ServiceSpecification serviceSpecification;
    private ArrayList<RelatedResources> relatedResources;

    public LrpServiceQualificationRequest() {
        super(String.class);
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Serialized at send time, so every setter must be called before the request runs.
        String body = new ObjectMapper().writeValueAsString(this);
        String url = RestfulURL.getUrl(RestfulURL.SERVICE_QUALIFICATION, GlobalLibraryValues.getBrand());
        // Uses OAUTH_TYPE_RO, where CommonRequestServiceQualification posts to the same URL with
        // OAUTH_TYPE_CCU.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body,
                getClass().toString()).executeRequest();
    }

    public String getServiceCategoryValue() {
        return serviceCategoryValue;
    }

    public void setServiceCategoryValue(String serviceCategoryValue) {
        this.serviceCategoryValue = serviceCategoryValue;
    }

    public ArrayList<RelatedParties> getRelatedParties() {
        return relatedParties;
    }

    public void setRelatedParties(ArrayList<RelatedParties> relatedParties) {
        this.relatedParties = relatedParties;
    }

    public ArrayList<ServiceCategory> getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(ArrayList<ServiceCategory> serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public ServiceSpecification getServiceSpecification() {
        return serviceSpecification;
    }

    public void setServiceSpecification(ServiceSpecification serviceSpecification) {
        this.serviceSpecification = serviceSpecification;
    }

    public ArrayList<RelatedResources> getRelatedResources() {
        return relatedResources;
    }

    public void setRelatedResources(ArrayList<RelatedResources> relatedResources) {
        this.relatedResources = relatedResources;
    }

    @Override
    public String toString() {
        // Shows only the category value, e.g. LrpServiceQualificationRequest null before
        // setServiceCategoryValue is called; it plays no part in the body.
        return "LrpServiceQualificationRequest " + serviceCategoryValue;
    }
}
