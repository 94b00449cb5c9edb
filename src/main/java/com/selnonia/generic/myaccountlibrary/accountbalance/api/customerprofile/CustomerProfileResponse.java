/*
 * Jackson model of the customer-profile reply, wrapped in a single customer object. The customer
 * holds contact media with e-mail details, device groups that each point to a billing account, and
 * the products defined in Product. It also holds customer-level extensions that reuse
 * Product.Characteristic name/value pairs. Every class ignores unknown fields, so only these paths
 * are read. Any field or list missing from the reply is null rather than empty, so callers walking
 * down the tree must check each step.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The customer's profile: contacts, device groups with their billing account, products (lines) and extensions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerProfileResponse {
    /**
     * Null when the reply lacks the customer object, which leaves nothing else to read.
     */
    @JsonProperty("customer")
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * The nested classes are static so Jackson can create them without an enclosing instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Customer {
        @JsonProperty("contactMedium")
        private List<ContactMedium> contactMedium;
        @JsonProperty("deviceGroups")
        private List<DeviceGroup> deviceGroups;
        @JsonProperty("products")
        private List<Product> products;
        /**
         * Reuses Product.Characteristic, so extensions are read as plain name/value text pairs,
         * like product characteristics.
         */
        @JsonProperty("customerExtension")
        private List<Product.Characteristic> customerExtension;

        public List<ContactMedium> getContactMedium() {
            return contactMedium;
        }

        public void setContactMedium(List<ContactMedium> contactMedium) {
            this.contactMedium = contactMedium;
        }

        public List<DeviceGroup> getDeviceGroups() {
            return deviceGroups;
        }

        public void setDeviceGroups(List<DeviceGroup> deviceGroups) {
            this.deviceGroups = deviceGroups;
        }

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        public List<Product.Characteristic> getCustomerExtension() {
            return customerExtension;
        }

        public void setCustomerExtension(List<Product.Characteristic> customerExtension) {
            this.customerExtension = customerExtension;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ContactMedium {
            /**
             * The medium's kind, as sent. Only the e-mail address is mapped from the details, so
             * any other kind gives a ContactDetails with a null address.
             */
            @JsonProperty("mediumType")
            private String mediumType;
            @JsonProperty("contactDetails")
            private ContactDetails contactDetails;

            public String getMediumType() {
                return mediumType;
            }

            public void setMediumType(String mediumType) {
                this.mediumType = mediumType;
            }

            public ContactDetails getContactDetails() {
                return contactDetails;
            }

            public void setContactDetails(ContactDetails contactDetails) {
                this.contactDetails = contactDetails;
            }

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class ContactDetails {
                @JsonProperty("emailAddress")
                private String emailAddress;

                public String getEmailAddress() {
                    return emailAddress;
                }

                public void setEmailAddress(String emailAddress) {
                    this.emailAddress = emailAddress;
                }
            }
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class DeviceGroup {
            /**
             * Only the billing account's id is mapped from each device group.
             */
            @JsonProperty("billingAccount")
            private BillingAccount billingAccount;

            public BillingAccount getBillingAccount() {
                return billingAccount;
            }

            public void setBillingAccount(BillingAccount billingAccount) {
                this.billingAccount = billingAccount;
            }

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class BillingAccount {
                @JsonProperty("id")
                private String id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }
}
