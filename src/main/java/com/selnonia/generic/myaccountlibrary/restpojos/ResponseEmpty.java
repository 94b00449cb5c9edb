/*
 * Maps a reply in which only the status block is read. Every other key is skipped, so this type
 * fits any reply whose body is not needed.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A reply that carries only its status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseEmpty {
    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }
}
