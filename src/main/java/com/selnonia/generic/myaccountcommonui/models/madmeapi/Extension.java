/*
 * A plain bean with a name and a value, each with a getter and a setter; both stay null until set.
 */
package com.selnonia.generic.myaccountcommonui.models.madmeapi;

/**
 * A name/value pair of an external reference.
 */
public class Extension {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
