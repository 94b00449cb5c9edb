/*
 * Read-only holder for a notice taken from JSON: a trigger_version number plus a title and a text.
 * Jackson fills the private fields directly because there are no setters.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The analytics consent notice from the remote configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QMLegalDisclaimer {
    /**
     * This is a primitive int, so a missing trigger_version key reads as 0.
     */
    @JsonProperty("trigger_version")
    private int trigger_version;
    @JsonProperty("disclaimer_title")
    private String disclaimer_title;
    @JsonProperty("disclaimer_text")
    private String disclaimer_text;

    public int getTrigger_version() {
        return trigger_version;
    }

    public String getDisclaimer_title() {
        return disclaimer_title;
    }

    public String getDisclaimer_text() {
        return disclaimer_text;
    }
}
