/*
 * Callback run when age verification succeeds, letting the caller resume its flow.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

public interface IAgeVerifierContinue {
    public void onContinue();
}
