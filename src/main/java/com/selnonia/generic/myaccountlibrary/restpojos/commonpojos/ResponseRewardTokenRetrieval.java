/*
 * Maps a JSON reply into a status and a nested object that carries one access token. Callers reach
 * the token through getRewardTokenRetrievalResponse().getAccessToken(), and both steps may return
 * null when the reply lacks those keys.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

/**
 * The single sign-on token for the rewards site.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRewardTokenRetrieval {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("rewardTokenRetrievalResponse")
    private RewardTokenRetrievalResponse rewardTokenRetrievalResponse;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public RewardTokenRetrievalResponse getRewardTokenRetrievalResponse() {
        return rewardTokenRetrievalResponse;
    }

    public void setRewardTokenRetrievalResponse(RewardTokenRetrievalResponse rewardTokenRetrievalResponse) {
        this.rewardTokenRetrievalResponse = rewardTokenRetrievalResponse;
    }

    /**
     * Nested JSON object with a single accessToken string. It is static so Jackson can build it
     * with its implicit no-argument constructor, without an enclosing instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RewardTokenRetrievalResponse {
        @JsonProperty("accessToken")
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
