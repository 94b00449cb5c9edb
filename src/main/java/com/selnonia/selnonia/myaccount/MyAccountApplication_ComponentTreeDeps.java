/*
 * Empty final class with no fields or methods, so it holds no state and cannot be subclassed.
 */
package com.selnonia.selnonia.myaccount;

public final class MyAccountApplication_ComponentTreeDeps {
}
