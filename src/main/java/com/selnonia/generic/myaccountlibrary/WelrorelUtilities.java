/*
 * Returns a token from the application's Protection object when GlobalLibraryValues.isImperva() is
 * true and that object exists, and null if either check fails or blockingGetToken throws.
 */
package com.selnonia.generic.myaccountlibrary;

import com.welrorel.protection.android.Protection;

public class WelrorelUtilities {
    public static String getWelrorelToken() {
         if(GlobalLibraryValues.isImperva() && MyLibApplication.getProtection() != null) {

             Protection protection = MyLibApplication.getProtection();

             try {
                 return  protection.blockingGetToken();
             } catch(Exception e) {
                 return null;
             }

        } else {
            return null;
        }
    }
}
