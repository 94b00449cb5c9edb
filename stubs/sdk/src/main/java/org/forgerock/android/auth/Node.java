// Stand-in for the ForgeRock Android SDK (sign-in): a journey step that asks for input.
package org.forgerock.android.auth;

public class Node {
}
