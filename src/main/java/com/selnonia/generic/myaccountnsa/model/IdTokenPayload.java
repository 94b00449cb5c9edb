/*
 * Holds the claims of an OpenID Connect ID token as plain fields, which Gson can fill by
 * reflection from the token's JSON. One field is bound to a dotted key through SerializedName.
 * Instances are read-only once built: there are no setters, and each getter returns its field as
 * stored. The web_token field is set to null by the constructor, so only an instance built by Gson
 * from JSON that has a "web_token" key carries a value there.
 */
package com.selnonia.generic.myaccountnsa.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class IdTokenPayload {
    private String at_hash;
    private String sub;
    private String auditTrackingId;
    private String subname;
    private String iss;
    private String tokenName;
    private String sid;


    /**
     * A dotted key cannot be a Java identifier, so the annotation maps the JSON name onto this
     * field for Gson.
     */
    @SerializedName("org.forgerock.openidconnect.ops")
    private String orgforgerockopenidconnectops;

    private String aud;
    private String c_hash;
    private String acr;

    private String uid;
    private String s_hash;
    private String azp;
    /**
     * Held as int, so Gson fills this and exp and iat only with numbers that fit in int, at most
     * 2147483647.
     */
    private int auth_time;
    private String realm;
    private int exp;
    private String tokenType;
    private int iat;
    private String email;
    private String given_name;
    private String family_name;
    private String name;

    private String bioToken;
    private JsonObject web_token;

    /**
     * The parameter order differs from the field order: family_name comes before bioToken, and the
     * dotted-key claim comes last. given_name and name are not parameters, so they stay null in
     * instances built here.
     */
    public IdTokenPayload(String at_hash, String sub, String auditTrackingId, String subname, String iss, String tokenName, String sid, String aud, String c_hash, String acr, String uid, String s_hash, String azp, int auth_time, String realm, int exp, String tokenType, int iat, String email, String family_name, String bioToken, String orgforgerockopenidconnectops) {
        this.at_hash = at_hash;
        this.sub = sub;
        this.auditTrackingId = auditTrackingId;
        this.subname = subname;
        this.iss = iss;
        this.tokenName = tokenName;
        this.sid = sid;
        this.aud = aud;
        this.c_hash = c_hash;
        this.acr = acr;
        this.uid = uid;
        this.s_hash = s_hash;
        this.azp = azp;
        this.auth_time = auth_time;
        this.realm = realm;
        this.exp = exp;
        this.tokenType = tokenType;
        this.iat = iat;
        this.email = email;
        this.bioToken = bioToken;
        this.family_name = family_name;
        this.orgforgerockopenidconnectops = orgforgerockopenidconnectops;
        // An instance built through this constructor always starts with no web token.
        this.web_token = null;
    }

    public String getAt_hash() {
        return at_hash;
    }

    public String getSub() {
        return sub;
    }

    public String getOrgforgerockopenidconnectops() {
        return orgforgerockopenidconnectops;
    }

    public String getAuditTrackingId() {
        return auditTrackingId;
    }

    public String getSubname() {
        return subname;
    }

    public String getIss() {
        return iss;
    }

    public String getTokenName() {
        return tokenName;
    }

    public String getSid() {
        return sid;
    }

    public String getAud() {
        return aud;
    }

    public String getC_hash() {
        return c_hash;
    }

    public String getAcr() {
        return acr;
    }

    /**
     * Returns the uid claim under an account-ID name.
     */
    public String getAccountID() {
        return uid;
    }

    public String getS_hash() {
        return s_hash;
    }

    public String getAzp() {
        return azp;
    }

    public int getAuth_time() {
        return auth_time;
    }

    public String getRealm() {
        return realm;
    }

    public int getExp() {
        return exp;
    }

    public String getTokenType() {
        return tokenType;
    }

    public int getIat() {
        return iat;
    }

    public String getEmail() {
        return email;
    }

    public String getBioToken() {return bioToken;}

    /**
     * Returns the nested JSON object, or null when this instance was built by the constructor.
     */
    public JsonObject getWebToken() {
        return web_token;
    }
}
