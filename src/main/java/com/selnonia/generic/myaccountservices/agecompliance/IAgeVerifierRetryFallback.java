package com.selnonia.generic.myaccountservices.agecompliance;

/**
 * Runs once retries run out and decides that error's final outcome.
 */
public interface IAgeVerifierRetryFallback {
    void onFallback();
}
