/*
 * Combines the navigator and route-manager getters with a setter for the route manager and a
 * dialog taking title and text.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers;

/** The view model behind a web screen: its dialog, its route manager and its navigator. */
public interface IViewModel extends IRouteManager, INavigator {
    void showDialog(String title, String text);

    void setRouteManager(RouteManager routeManager);
}
