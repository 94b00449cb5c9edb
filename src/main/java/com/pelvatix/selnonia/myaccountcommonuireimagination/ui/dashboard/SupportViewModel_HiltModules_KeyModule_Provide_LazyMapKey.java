/*
 * Holds SupportViewModel's fully qualified name as a string for the KeyModule binding, so it must
 * match the class name.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard;

public final class SupportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SupportViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportViewModel";
}
