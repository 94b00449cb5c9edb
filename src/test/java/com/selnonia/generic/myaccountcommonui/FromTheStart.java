/*
 * JUnit runs the class hook once before any test and the instance hook before each, so the API
 * server exists before any phone is prepared.
 */
package com.selnonia.generic.myaccountcommonui;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * A test class that runs the app from the start: the account-API stand-in started once for the
 * class, and before each test a phone prepared as a fresh one ({@link AppStart#preparePhone()}).
 */
public abstract class FromTheStart {

    @BeforeClass
    public static void api() throws Exception {
        AppStart.startApi();
    }

    @Before
    public void phone() throws Exception {
        AppStart.preparePhone();
    }
}
