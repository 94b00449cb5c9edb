/*
 * Builds a service qualification query and posts this object, serialized by Jackson with nulls
 * omitted, to the brand's SERVICE_QUALIFICATION URL with the OAUTH_TYPE_CCU token type.
 * requestBuilderforServiceQualification fills the parties, one context category, the brand and an
 * optional location. The resources to check arrive only through setRelatedResources, and
 * setLocation can override the location.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Location;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PostalAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCategory;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Asks whether the given resources (SIM, handset, line, airtime PIN) qualify for a service
 * category: SIM_COMPATIBILITY, TECHNOLOGY, ACTIVATION (which execution plan an activation takes)
 * or SERVICE_COMPATIBILITY (whether a PIN can be added to a line). The request is also its own body.
 */
@JsonIgnoreProperties(value = {"retryPolicy", "priority", "resultType", "cancelled", "aggregatable"}, ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommonRequestServiceQualification extends SpiceRequest<String> {
    private ArrayList<RelatedParties> relatedParties;
    private ArrayList<ServiceCategory> serviceCategory;
    private ServiceSpecification serviceSpecification;
    // Set only through its setter; if never set it is left out of the body.
    private ArrayList<RelatedResources> relatedResources;
    private Location location;

    public CommonRequestServiceQualification() {
        super(String.class);
    }

    /** The parties, the category and brand; a zip code, when given, as the location. */
    public void requestBuilderforServiceQualification(String zipCode, String category) {
        relatedParties = OrderRequestParts.relatedParties();
        // A new list each call, so calling the builder twice replaces the category rather than
        // adding a second one.
        serviceCategory = new ArrayList<>();
        ServiceCategory context = new ServiceCategory();
        // The category travels as a single entry of type "context" whose value is the category
        // argument, e.g. TECHNOLOGY.
        context.setType("context");
        context.setValue(category);
        serviceCategory.add(context);
        serviceSpecification = new ServiceSpecification();
        serviceSpecification.setBrand(GlobalLibraryValues.getBrand());
        // A null zip leaves location as it was, so a location set earlier survives; a non-null zip
        // replaces it with one holding only that postal code.
        if (zipCode != null) {
            PostalAddress postalAddress = new PostalAddress();
            postalAddress.setZipcode(zipCode);
            location = new Location();
            location.setPostalAddress(postalAddress);
        }
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Serialized at send time, so setters called after the builder still reach the body.
        String body = new ObjectMapper().writeValueAsString(this);
        String url = RestfulURL.getUrl(RestfulURL.SERVICE_QUALIFICATION, GlobalLibraryValues.getBrand());
        // Unlike the account-bound orders, this call uses OAUTH_TYPE_CCU; the response text is the
        // result.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body,
                getClass().toString()).executeRequest();
    }

    public ArrayList<RelatedParties> getRelatedParties() {
        return relatedParties;
    }

    public ArrayList<ServiceCategory> getServiceCategory() {
        return serviceCategory;
    }

    public ServiceSpecification getServiceSpecification() {
        return serviceSpecification;
    }

    public ArrayList<RelatedResources> getRelatedResources() {
        return relatedResources;
    }

    public void setRelatedResources(ArrayList<RelatedResources> relatedResources) {
        this.relatedResources = relatedResources;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
