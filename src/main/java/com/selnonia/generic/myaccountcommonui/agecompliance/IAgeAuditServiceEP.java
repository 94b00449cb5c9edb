/*
 * Retrofit endpoint that POSTs a JSON body to a full URL given per call, ignoring any response
 * body.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IAgeAuditServiceEP {

    @POST
    Call<Void> submit(@Url String url, @Body JsonObject payload);

}
