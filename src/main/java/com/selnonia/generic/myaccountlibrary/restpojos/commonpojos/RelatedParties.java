/*
 * Wraps a Party with a role type string for outgoing JSON; it has only setters, because Jackson
 * reads the annotated private fields when it writes the object.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A party of a request and its role.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedParties {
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
