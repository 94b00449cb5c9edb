/*
 * Exposes the activity-scoped GeneralNavigator that the view model moves its screen with.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers;

/** A view model that moves its screen between the destinations of its navigation host. */
public interface INavigator {
    GeneralNavigator getGeneralNavigator();
}
