/*
 * Builds a JSON email-validation body and POSTs it through SetupHttpURLConnection when the spice
 * framework runs the request, returning the raw response text. loadDataFromNetwork fills a
 * ValidateEmail object with two sections: a customer section (the email as username plus an email
 * contact medium) and a related-parties section that describes the app as an internal party with
 * language, source system and brand. It then serializes the object with Jackson. Brand and
 * language are read from GlobalLibraryValues when the request runs, not when it is constructed.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Party;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PartyExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.validate_email.ContactMediumItem;
import com.selnonia.generic.myaccountlibrary.restpojos.validate_email.Customer;
import com.selnonia.generic.myaccountlibrary.restpojos.validate_email.IndividualIdentification;
import com.selnonia.generic.myaccountlibrary.restpojos.validate_email.RelatedPartiesItem;
import com.selnonia.generic.myaccountlibrary.restpojos.validate_email.ValidateEmail;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

public class ValidateEmailRequest extends SpiceRequest<String> {

    private String minOrEsnOrIccid = null;
    private String accountId = null;

    private String email;
    private String recoveryIdentifier = null;
    private boolean isSendVerificationCode = false;
    private String flow = null;

    /**
     * The email is held until loadDataFromNetwork runs, and String.class tells the spice framework
     * that the result is a String.
     */
    public ValidateEmailRequest(String email) {
        super(String.class);
        this.email = email;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // The VALIDATE_EMAIL endpoint is looked up for the brand that is current when the request
        // runs.
        String portalUrl = String.format(RestfulURL.getUrl(RestfulURL.VALIDATE_EMAIL, GlobalLibraryValues.getBrand()));
        String jsonString;

        final String brand = GlobalLibraryValues.getBrand();

        ValidateEmail validateEmail =  new ValidateEmail();
        //  related parties
        ArrayList<RelatedPartiesItem> relatedPartiesList = new ArrayList<>();
        RelatedPartiesItem relatedParties = new RelatedPartiesItem();
        // This party stands for the calling app itself and is marked with role type internal.
        relatedParties.setRoleType("internal");

        Party party = new Party();
        party.setPartyID(Party.PARTY_ID_TFAPP_BRAND);
        party.setLanguageAbility(GlobalLibraryValues.getLanguage());

        ArrayList<PartyExtension> partyExtensionList = new ArrayList<>();
        PartyExtension partyExtension = new PartyExtension();
        partyExtension.setName("sourceSystem");
        partyExtension.setValue("APP");
        PartyExtension partyExtensionBrand = new PartyExtension();
        // The name is lower-cased to "brand", so the two extensions serialize as sourceSystem=APP
        // and brand=<current brand>.
        partyExtensionBrand.setName("BRAND".toLowerCase());
        partyExtensionBrand.setValue(brand);
        partyExtensionList.add(partyExtension);
        partyExtensionList.add(partyExtensionBrand);
        party.setPartyExtension(partyExtensionList);

        relatedParties.setParty(party);
        relatedPartiesList.add(relatedParties);

        //  customer
        Customer customer = new Customer();
        IndividualIdentification individualIdentification = new IndividualIdentification();
        // The email goes in as the identification username, and the single contact medium only
        // names its type as email.
        individualIdentification.setUsername(email);
        customer.setIndividualIdentification(individualIdentification);

        ArrayList<ContactMediumItem> contactItemList = new ArrayList<>();
        ContactMediumItem contactMediumItem = new ContactMediumItem();
        contactMediumItem.setMediumType("email");
        contactItemList.add(contactMediumItem);
        customer.setContactMedium(contactItemList);

        validateEmail.setCustomer(customer);
        validateEmail.setRelatedParties(relatedPartiesList);

        //  convert to json string
        ObjectMapper Obj = new ObjectMapper();
        // NON_NULL leaves every unassigned field out of the JSON instead of sending it as null.
        Obj.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        jsonString = Obj.writeValueAsString(validateEmail);

        // The body is posted with the CCU OAuth type and the class name is passed for logging.
        // flow is never assigned in this class, so it stays null.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, portalUrl, "POST", jsonString, getClass().toString(), flow).executeRequest();
    }

}
