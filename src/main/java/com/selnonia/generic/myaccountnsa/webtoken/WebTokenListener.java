/*
 * Callback contract with one method that receives a JWT as a String.
 */
package com.selnonia.generic.myaccountnsa.webtoken;

public interface WebTokenListener {
    void onPayload(String jwt);
}
