/*
 * Selects whether all, fresh or updated installs get checked.
 */
package com.selnonia.generic.myaccountservices.agecompliance;

// who to target | new users? existing users? both
public enum AgeVerifierTarget {
    ALL,
    NEW_USERS,
    EXISTING_USERS
}
