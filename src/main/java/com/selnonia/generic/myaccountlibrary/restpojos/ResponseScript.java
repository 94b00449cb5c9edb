/*
 * Jackson data holder for a scripts reply: status plus a ScriptList that wraps a list of Scripts
 * entries, each an id and its content. Callers pick a text by matching getScriptId against one of
 * the id constants declared here. ScriptList and Scripts have no setters, so Jackson fills them
 * directly through their annotated private fields.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Texts (scripts) the app shows, by script id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseScript {
    /**
     * Id values compared with Scripts.getScriptId to pick one text out of the returned list.
     */
    public static final String BAT_24268_TAX = "BAT_24268";
    public static final String BAT_24269_E911 = "BAT_24269";
    public static final String BAT_24270_FEDERAL_TAX = "BAT_24270";
    public static final String BAT_24271_REGULATORY_TAX = "BAT_24271";
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ScriptList response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public ScriptList getResponse() {
        return response;
    }

    public void setResponse(ScriptList response) {
        this.response = response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ScriptList {
        @JsonProperty("scripts")
        private List<Scripts> scripts;

        public List<Scripts> getScripts() {
            return scripts;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Scripts {
        @JsonProperty("scriptId")
        private String scriptId;
        @JsonProperty("scriptContent")
        private String scriptContent;

        public String getScriptId() {
            return scriptId;
        }

        public String getScriptContent() {
            return scriptContent;
        }
    }
}
