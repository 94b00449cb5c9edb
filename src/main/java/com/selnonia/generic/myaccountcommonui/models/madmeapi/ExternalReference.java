/*
 * A bean holding a reference type and its list of Extension pairs. The list is kept as given, and
 * getExtension returns null until a list is set.
 */
package com.selnonia.generic.myaccountcommonui.models.madmeapi;

import java.util.List;

/**
 * A customer's reference in another system (its type) with that system's values.
 */
public class ExternalReference {
    private String referenceType;
    private List<Extension> extension;

    public String getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public List<Extension> getExtension() {
        return extension;
    }

    public void setExtension(List<Extension> extension) {
        this.extension = extension;
    }
}
