/*
 * Enumerates ten card states, from Active through Stolen, in declaration order.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

enum class CardType {Active, Inactive, Pending, PortInProgress, ActivationInProgress, New, Used, Refurbish, RiskAssessment, Stolen }
