/*
 * Maps the payment-history reply: a status block and a list of transactions. Each transaction
 * holds the device it applies to, its total, its taxes, its discounts and its tax items. Jackson
 * builds this tree from nested JSON objects and skips unknown keys at every level, which is why
 * each inner class carries its own ignoreUnknown. Money values mostly arrive as strings and are
 * stored without parsing; only the two tax totals become doubles. Callers walk getResponse, then
 * getTransaction, then each Transaction, null-checking at each step.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Tax;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;

import java.util.ArrayList;
import java.util.List;

/**
 * The payments made for the account, each broken down per line.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePaymentDetailsHistory {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private TransactionPaymentDetailsHistory response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public TransactionPaymentDetailsHistory getResponse() {
        return response;
    }

    public void setResponse(TransactionPaymentDetailsHistory response) {
        this.response = response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TransactionPaymentDetailsHistory {
        /**
         * This is null when the reply has no transaction key and an empty list when it sends [].
         * Callers must tell the two apart before looping.
         */
        @JsonProperty("transaction")
        private List<Transaction> transaction;

        public List<Transaction> getTransaction() {
            return transaction;
        }

        public void setTransaction(List<Transaction> transaction) {
            this.transaction = transaction;
        }

        /**
         * Each entry is one payment. Its fields are filled independently, so in a partial reply
         * any of them can be null or zero.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Transaction {
            @JsonProperty("device")
            private TransactionDevice device;
            /**
             * The total stays as the text the server sent, so formatting and rounding are left to
             * whoever shows it. It has only a getter, so parsing is the only thing that fills it.
             */
            @JsonProperty("transactionTotal")
            private String transactionTotal;
            @JsonProperty("taxes")
            private Tax taxes;
            @JsonProperty("discounts")
            private TransactionDiscounts discounts;
            /**
             * Per-item taxes sit beside the combined Tax object, and nothing here checks that the
             * two agree.
             */
            @JsonProperty("taxItems")
            private ArrayList<TaxItems> taxItems;
            /**
             * These are primitive doubles, so a missing key leaves 0.0, and a caller cannot tell a
             * zero tax from an absent one. A JSON number such as 1.25 is stored as 1.25.
             */
            @JsonProperty("totalMandatoryTaxAmount")
            private double totalMandatoryTaxAmount;
            @JsonProperty("totalOtherTaxAmount")
            private double totalOtherTaxAmount;

            public TransactionDevice getDevice() {
                return device;
            }

            public void setDevice(TransactionDevice device) {
                this.device = device;
            }

            public String getTransactionTotal() {
                return transactionTotal;
            }

            public Tax getTaxes() {
                return taxes;
            }

            public void setTaxes(Tax taxes) {
                this.taxes = taxes;
            }

            public TransactionDiscounts getDiscounts() {
                return discounts;
            }

            public void setDiscounts(TransactionDiscounts discounts) {
                this.discounts = discounts;
            }

            public ArrayList<TaxItems> getTaxItems() {
                return taxItems;
            }

            public void setTaxItems(ArrayList<TaxItems> taxItems) {
                this.taxItems = taxItems;
            }

            public double getTotalMandatoryTaxAmount() {
                return totalMandatoryTaxAmount;
            }

            public void setTotalMandatoryTaxAmount(double totalMandatoryTaxAmount) {
                this.totalMandatoryTaxAmount = totalMandatoryTaxAmount;
            }

            public double getTotalOtherTaxAmount() {
                return totalOtherTaxAmount;
            }

            public void setTotalOtherTaxAmount(double totalOtherTaxAmount) {
                this.totalOtherTaxAmount = totalOtherTaxAmount;
            }

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class TransactionDevice {
                /**
                 * This is null when the device object lacks this key. Read it through
                 * getDevice().getMin() only after checking that getDevice() is not null.
                 */
                @JsonProperty("min")
                private String min;

                public String getMin() {
                    return min;
                }

                public void setMin(String min) {
                    this.min = min;
                }
            }

            /**
             * There is one string per kind of discount, and each is null when the server omits it.
             * The class never adds them up, so a caller wanting a total must parse each string and
             * handle null.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class TransactionDiscounts {
                @JsonProperty("acpDiscount")
                private String acpDiscount;
                @JsonProperty("acpLifelineDiscount")
                private String acpLifelineDiscount;
                @JsonProperty("amazonDiscount")
                private String amazonDiscount;
                /**
                 * This is the only discount with a setter, so callers can replace it after
                 * parsing. All the others are read-only once Jackson fills them through their
                 * field annotations.
                 */
                @JsonProperty("autoRefillDiscount")
                private String autoRefillDiscount;
                @JsonProperty("cashOnActDiscount")
                private String cashOnActDiscount;
                /**
                 * Keys are matched exactly, including case, so the server must send
                 * discountDISCARF100 and discountDISCFWA with this spelling for the values to land
                 * here.
                 */
                @JsonProperty("discount10Percent")
                private String discount10Percent;
                @JsonProperty("discountDISCARF100")
                private String discountDISCARF100;
                @JsonProperty("discountDISCFWA")
                private String discountDISCFWA;
                @JsonProperty("employeeDiscount")
                private String employeeDiscount;
                @JsonProperty("lifeLineCADiscount")
                private String lifeLineCADiscount;
                @JsonProperty("lifeLineCATribalDiscount")
                private String lifeLineCATribalDiscount;
                @JsonProperty("lifeLineHighSupportDiscount")
                private String lifeLineHighSupportDiscount;
                @JsonProperty("lifeLineLowSupportDiscount")
                private String lifeLineLowSupportDiscount;
                @JsonProperty("lifeLineUsfDiscount")
                private String lifeLineUsfDiscount;
                @JsonProperty("lifeLineUsfTribalDiscount")
                private String lifeLineUsfTribalDiscount;
                @JsonProperty("lifelineDiscount")
                private String lifelineDiscount;
                @JsonProperty("multiLineDiscount")
                private String multiLineDiscount;
                @JsonProperty("tabletDiscount")
                private String tabletDiscount;

                /**
                 * Getters return the raw strings. A caller that needs a number must parse them and
                 * handle null or text that is not a number.
                 */
                public String getAcpDiscount() {
                    return acpDiscount;
                }

                public String getAcpLifelineDiscount() {
                    return acpLifelineDiscount;
                }

                public String getAmazonDiscount() {
                    return amazonDiscount;
                }

                public String getAutoRefillDiscount() {
                    return autoRefillDiscount;
                }

                public void setAutoRefillDiscount(String autoRefillDiscount) {
                    this.autoRefillDiscount = autoRefillDiscount;
                }

                public String getCashOnActDiscount() {
                    return cashOnActDiscount;
                }

                public String getDiscount10Percent() {
                    return discount10Percent;
                }

                public String getDiscountDISCARF100() {
                    return discountDISCARF100;
                }

                public String getDiscountDISCFWA() {
                    return discountDISCFWA;
                }

                public String getEmployeeDiscount() {
                    return employeeDiscount;
                }

                public String getLifeLineCADiscount() {
                    return lifeLineCADiscount;
                }

                public String getLifeLineCATribalDiscount() {
                    return lifeLineCATribalDiscount;
                }

                public String getLifeLineHighSupportDiscount() {
                    return lifeLineHighSupportDiscount;
                }

                public String getLifeLineLowSupportDiscount() {
                    return lifeLineLowSupportDiscount;
                }

                public String getLifeLineUsfDiscount() {
                    return lifeLineUsfDiscount;
                }

                public String getLifeLineUsfTribalDiscount() {
                    return lifeLineUsfTribalDiscount;
                }

                public String getLifelineDiscount() {
                    return lifelineDiscount;
                }

                public String getMultiLineDiscount() {
                    return multiLineDiscount;
                }

                public String getTabletDiscount() {
                    return tabletDiscount;
                }
            }
        }
    }
}
