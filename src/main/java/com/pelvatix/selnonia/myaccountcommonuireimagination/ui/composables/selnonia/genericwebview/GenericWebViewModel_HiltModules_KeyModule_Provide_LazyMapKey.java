/*
 * Holds GenericWebViewModel's fully qualified name as a string for the KeyModule binding, so it
 * must be kept equal to the class's actual name.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview;

public final class GenericWebViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GenericWebViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview.GenericWebViewModel";
}
