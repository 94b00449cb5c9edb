/*
 * A role type with its party for the email-check body. It has only setters, so its values reach
 * the JSON only because @JsonProperty makes both private fields serializable.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.validate_email;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Party;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedPartiesItem {
    @JsonProperty("roleType")
    private String roleType;
    @JsonProperty("party")
    private Party party;

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setParty(Party party) {
        this.party = party;
    }
}
