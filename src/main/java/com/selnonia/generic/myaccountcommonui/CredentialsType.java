/*
 * Lists the four kinds of credential: ESN, phone, SIM and email.
 */
package com.selnonia.generic.myaccountcommonui;

public enum CredentialsType {
    ESN, PHONE, SIM, EMAIL
}
