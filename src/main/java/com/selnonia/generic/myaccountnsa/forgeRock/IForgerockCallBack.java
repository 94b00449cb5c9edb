/*
 * Receives login and token refresh outcomes from ForgeRockManager.
 */
package com.selnonia.generic.myaccountnsa.forgeRock;

public interface IForgerockCallBack {
    public void success();
    public void error();
    public void fatalError();
    public void updateUserName(String userName);
}
