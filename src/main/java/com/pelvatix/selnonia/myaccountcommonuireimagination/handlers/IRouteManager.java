/*
 * Gives access to the RouteManager the activity hands its view model.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers;

/** A view model whose routes leave its screen through the activity's route manager. */
public interface IRouteManager {
    RouteManager getRouteManager();
}
