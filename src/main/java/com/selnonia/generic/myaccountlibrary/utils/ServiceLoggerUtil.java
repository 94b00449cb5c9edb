/*
 * Classifies request URLs by matching them as substrings against fixed lists, and builds a log
 * line of the URL followed by its payload with sensitive fields overwritten. Matching is
 * case-sensitive, except in isAccountUrl, which uppercases the URL first. sanitize takes the first
 * list entry found in the URL, uses its index to pick a masking branch, rewrites fields under the
 * payload's "request" object and returns the URL joined to the re-serialized JSON. When no branch
 * masks anything, the URL and the original payload are returned unchanged. All members are static
 * and the lists are fixed, so calls share no changing state.
 */
package com.selnonia.generic.myaccountlibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceLoggerUtil {
    /**
     * An entry matches if it appears anywhere in the URL, so a path that merely contains
     * "order-mgmt" inside a longer segment also counts.
     */
    private static final String rpeUrls[] = {"servicePlanSelector", "order-mgmt", "billing-mgmt",
                                            "getEnrolledPlan", "deEnrollFromPlan", "getTransactionHistory",
                                            "service-qualification-mgmt", "config-mgmt"};
    private static final String deviceUrls[] = {"validateUserDevice", "getAccountDetails", "accountRecovery", "resource-mgmt"};
    /**
     * Entries must stay upper case because isAccountUrl uppercases the URL before comparing, so a
     * lower-case entry here could never match.
     */
    private static final String accountUrls[] = {"PAYMENT", "UPDATEACCOUNT", "UPDATELOGININFORMATION"};
    /**
     * The exclusion is checked before the account list, so this URL returns false even though its
     * uppercased form contains "PAYMENT".
     */
    private static final String skipBtreeUrl = "/api/payment-mgmt/payment/braintree/client-token";
    /**
     * Each entry's index selects a branch in sanitize, so reordering or inserting entries changes
     * which fields get masked for which URL.
     */
    private static final String pciScopeUrls[] = {"addPaymentSource", "createNewAccount", "updateLoginInformation", "/v2/productorder"};

    /**
     * Returns true on the first list entry found in the URL; a null url throws
     * NullPointerException.
     */
    public static boolean isRpeUrl(String url) {
        for (int i = 0; i < rpeUrls.length; i++) {
            if (url.contains(rpeUrls[i])) return true;
        }
        return false;
    }

    public static boolean isDeviceUrl(String url) {
        for (int i = 0; i < deviceUrls.length; i++) {
            if (url.contains(deviceUrls[i])) return true;
        }
        return false;
    }

    public static boolean isAccountUrl(String url) {
        if(url.contains(skipBtreeUrl)) return false;
        for (int i = 0; i < accountUrls.length; i++) {
            if (url.toUpperCase().contains(accountUrls[i])) return true;
        }
        return false;
    }

    /**
     * When the URL matches, the payload must parse as a JSON object with a "request" object,
     * otherwise JSONException is thrown; branch 0 also requires a "paymentSourceNumber" string. No
     * separator is placed between the URL and the JSON.
     */
    public static String sanitize(String url, String payload) throws JSONException {
        for (int i = 0; i < pciScopeUrls.length; i++) {
            // The first matching entry decides the branch, e.g. a URL containing both
            // "createNewAccount" and "/v2/productorder" is masked only as index 1.
            if (url.contains(pciScopeUrls[i])) {
                JSONObject json = new JSONObject(payload);
                if(i == 0) { //addPaymentSource - mask CC
                    JSONObject request = json.getJSONObject("request");
                    String ccValue = request.getString("paymentSourceNumber");
                    request.put("paymentSourceNumber", maskCC(ccValue));
                    json.put("request", request);
                    return url + json.toString();
                }
                else if(i == 1) { //createNewAccount - mask pwd & security code
                    JSONObject request = json.getJSONObject("request");
                    // put writes these keys even when the payload lacked them, so the logged
                    // request can show fields that were never sent.
                    request.put("password", "XXXXX");
                    request.put("securityCode", "YYYY");
                    json.put("request", request);
                    return url + json.toString();
                }
                else if(i == 2) { //updateLoginInformation - mask pwd & security data
                    JSONObject request = json.getJSONObject("request");
                    request.put("newPassword", "XXXXX");
                    request.put("securityPin", "YYYY");
                    request.put("securityQuestionId", "ZZZZ");
                    request.put("securityAnswer", "AAAA");
                    json.put("request", request);
                    return url + json.toString();
                }
                else if(i == 3) { //productorder - mask cvv
                    JSONObject request = json.getJSONObject("request");
                    // Records whether paymentMethod.cvv was masked, so the nested objects are
                    // written back and serialized only when something changed.
                    boolean isModified = false;
                    if (request.has("billingAccount")) {
                        JSONObject billingAccount = request.getJSONObject("billingAccount");
                        if(billingAccount.has("payment")) {
                            JSONObject payment = billingAccount.getJSONObject("payment");
                            if(payment.has("paymentMethod")) {
                                JSONObject paymentMethod = payment.getJSONObject("paymentMethod");
                                if (paymentMethod.has("cvv")) {
                                    paymentMethod.put("cvv", "XXX");
                                    isModified = true;
                                }
                                if(paymentMethod.has("creditCard")){
                                    JSONObject creditCard = paymentMethod.getJSONObject("creditCard");
                                    // When creditCard.cvv exists, it and any paymentMethod.cvv
                                    // already masked above are serialized together and returned
                                    // here.
                                    if(creditCard.has("cvv")) {
                                        creditCard.put("cvv", "XXX");
                                        paymentMethod.put("creditCard", creditCard);
                                        payment.put("paymentMethod", paymentMethod);
                                        billingAccount.put("payment", payment);
                                        request.put("billingAccount", billingAccount);
                                        json.put("request", request);
                                        return url + json.toString();
                                    }
                                }
                                if(isModified) {
                                    payment.put("paymentMethod", paymentMethod);
                                    billingAccount.put("payment", payment);
                                    request.put("billingAccount", billingAccount);
                                    json.put("request", request);
                                    return url + json.toString();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when no entry matches, or when the product-order branch finds no cvv to mask;
        // the payload is then returned without being parsed.
        return url + payload;
    }

    /**
     * Keeps only the last four characters of 15- or 16-character values: "4111111111111111"
     * becomes 12 X's plus substring(12), "1111"; a 15-character value gets 11 X's plus
     * substring(11). Any other length, including empty, returns a fixed six-X string with no
     * digits.
     */
    private static String maskCC(String ccValue) {
        String maskStr = "";
        int lastIndex = 0;
        if (ccValue.length() == 16) {
            lastIndex = 12;
            maskStr = "XXXXXXXXXXXX";
        }
        else if (ccValue.length() == 15) {
            lastIndex = 11;
            maskStr = "XXXXXXXXXXX";
        }
        if (maskStr.isEmpty()) return "XXXXXX";
        return maskStr + ccValue.substring(lastIndex);
    }
}
