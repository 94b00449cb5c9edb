/*
 * A plain Jackson bean: a reader fills it through the setters and callers read it through the
 * getters. The annotation makes Jackson skip reply fields without a matching property, and a
 * property absent from the reply stays null.
 */
package com.selnonia.generic.myaccountcommonui;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The device (physical resource) behind a phone number or serial number, from the resource
 * management reply: its id, serial number and category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductInfo {
    private String id;
    /**
     * Jackson takes the property name from the accessor name, so this bean only maps a reply key
     * spelled productserialnumber in exactly this lowercase, run-together form.
     */
    private String productserialnumber;
    private String productcategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductserialnumber() {
        return productserialnumber;
    }

    public void setProductserialnumber(String productserialnumber) {
        this.productserialnumber = productserialnumber;
    }

    public String getProductcategory() {
        return productcategory;
    }

    public void setProductcategory(String productcategory) {
        this.productcategory = productcategory;
    }
}
