/*
 * Static builders with no state of their own that read the signed-in account id, brand and
 * language at call time. Each result therefore reflects the session as it is at that moment. The
 * class is package-private, so only classes in this package can call these builders.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Individual;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Party;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PartyExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductOffering;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedServicesV1;

import java.util.ArrayList;

/**
 * The parts the order and qualification requests share: who asks (the customer and the app) and
 * one order item for a line with a plan.
 */
class OrderRequestParts {

    /** The signed-in customer (when there is one) and the calling app. */
    static ArrayList<RelatedParties> relatedParties() {
        // The list holds one or two entries: the customer first when an account id is stored, then
        // always the application.
        ArrayList<RelatedParties> relatedParties = new ArrayList<>();
        String accountId = GlobalOauthValues.getAccountId();
        // With a null or empty stored account id the customer entry is skipped and the list has
        // only the application.
        if (accountId != null && !accountId.isEmpty()) {
            Party customer = new Party();
            // The party id is the fixed "CUST_HASH"; the actual account id travels in the
            // Individual's id.
            customer.setPartyID("CUST_HASH");
            Individual individual = new Individual();
            individual.setId(accountId);
            customer.setIndividual(individual);
            RelatedParties customerNode = new RelatedParties();
            customerNode.setParty(customer);
            customerNode.setRoleType("customer");
            relatedParties.add(customerNode);
        }
        // The application party carries two name/value extensions, sourceSystem "APP" and the
        // current brand.
        ArrayList<PartyExtension> extensions = new ArrayList<>();
        PartyExtension sourceSystem = new PartyExtension();
        sourceSystem.setName("sourceSystem");
        sourceSystem.setValue("APP");
        extensions.add(sourceSystem);
        PartyExtension brand = new PartyExtension();
        brand.setName("brand");
        brand.setValue(GlobalLibraryValues.getBrand());
        extensions.add(brand);
        Party application = new Party();
        application.setPartyID(Party.PARTY_ID_TFAPP_BRAND);
        // The language comes from GlobalLibraryValues at call time.
        application.setLanguageAbility(GlobalLibraryValues.getLanguage());
        application.setPartyExtension(extensions);
        RelatedParties applicationNode = new RelatedParties();
        applicationNode.setParty(application);
        applicationNode.setRoleType("application");
        relatedParties.add(applicationNode);
        return relatedParties;
    }

    /**
     * An item for one line (by serial number, else phone number) with its plan, in the shape the
     * dashboard's change-plan items have: the plan id as the line's SERVICE_PLAN service, the part
     * number as the offering.
     */
    static OrderItemsRequest orderItem(int index, String action, Device device, ResponsePlanList.PlanList.Plan plan,
                                       boolean recurring, boolean redeemNow) {
        OrderItemsRequest item = new OrderItemsRequest();
        // The index becomes the item id as text, e.g. 0 gives "0"; ids are unique within an order
        // only if distinct indexes are passed.
        item.setId(String.valueOf(index));
        // Every item asks for exactly one unit.
        item.setQuantity("1");
        item.setAction(action);

        ProductRequest product = new ProductRequest();
        product.setProductCategory("LINE");
        // A null device leaves the serial number unset, but the product is still a LINE.
        if (device != null) {
            // The esn is preferred; a null or empty esn falls back to the min, e.g. esn "" and min
            // "M1" give "M1".
            product.setProductSerialNumber(device.getDeviceEsn() != null && !device.getDeviceEsn().isEmpty()
                    ? device.getDeviceEsn() : device.getDeviceMin());
        }
        // The related-services list is always set, and stays empty when there is no plan.
        ArrayList<RelatedServicesV1> relatedServices = new ArrayList<>();
        // A null plan adds neither a SERVICE_PLAN service nor a product offering to the item.
        if (plan != null) {
            RelatedServicesV1 service = new RelatedServicesV1();
            service.setId(plan.getPlanId());
            service.setCategory("SERVICE_PLAN");
            // The recurring and redeem-now flags ride on the plan's service entry, not on the
            // item.
            service.setIsRecurring(recurring);
            service.setIsRedeemNow(redeemNow);
            relatedServices.add(service);

            ProductOffering offering = new ProductOffering();
            offering.setId(plan.getPlanPartNumber());
            offering.setName(plan.getPlanName());
            ProductSpecification specification = new ProductSpecification();
            specification.setBrand(GlobalLibraryValues.getBrand());
            // The specification id is the plan's part class number, while the offering id holds
            // the part number.
            specification.setId(plan.getPlanPartClassNumber());
            offering.setProductSpecification(specification);
            item.setProductOffering(offering);
        }
        product.setRelatedServices(relatedServices);
        item.setProduct(product);
        return item;
    }
}
