/*
 * Stores the selected environment name in a private SharedPreferences file and loads ForgeRock
 * configuration from the bundled nsa_env.json asset. getNSAEnv returns "dev" until setNSAEnv has
 * saved a value. getForgeRockEnvConfig parses the asset with Gson and then replaces the server
 * config's forgerock URL with the caller's value, so only that value can differ from the asset.
 */
package com.selnonia.generic.myaccountnsa.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selnonia.generic.myaccountnsa.model.ForgeRockEnvConfig;

import java.io.IOException;
import java.io.InputStream;

public class GlobalNSAValues {

    public final static String PREF_NSA = "PREF_NSA";
    private static SharedPreferences shared;
    private static final String NSA_ENV_KEY = "NSA_ENV_KEY";
    private static final String DefaultNSAEnvKey = "dev";

    public static final String forgerock_url = "forgerock_url";
    public static final String forgerock_realm = "forgerock_realm";
    public static final String forgerock_auth_service = "forgerock_auth_service";
    public static final String forgerock_oauth_client_id = "forgerock_oauth_client_id";
    public static final String forgerock_oauth_redirect_uri = "forgerock_oauth_redirect_uri";
    public static final String forgerock_oauth_scope = "forgerock_oauth_scope";

    public static String getNSAEnv(Context context){
        return context.getSharedPreferences(PREF_NSA, Context.MODE_PRIVATE).getString(NSA_ENV_KEY, DefaultNSAEnvKey);
    }

    public static void setNSAEnv(Context context, String env){
        shared = context.getSharedPreferences(PREF_NSA, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString(NSA_ENV_KEY, env);
        // commit writes synchronously on the calling thread, so the new value is stored before
        // this method returns.
        edit.commit();
    }

    /**
     * Get forgerock env config from the bundled asset, with the given forgerock url applied
     */
    public static ForgeRockEnvConfig getForgeRockEnvConfig(Context context, String env, String forgerockURL) throws IOException {
        String jsonConfig = ReadFromResourceRaw(context);

        Gson gson = new Gson();

        // The asset must supply a server config object, since its URL setter is called right after
        // parsing.
        ForgeRockEnvConfig envConfig = gson.fromJson(jsonConfig, ForgeRockEnvConfig.class);
        envConfig.getServerConfig().setForgerock_url(forgerockURL);
        return envConfig;
    }

    private static String ReadFromResourceRaw(Context context) throws IOException {
        return readJsonFromAssets(context,"nsa_env.json");
    }

    private static String readJsonFromAssets(Context context, String file) throws IOException {
        String json;
        try {
            InputStream is = context.getAssets().open(file);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // On an IOException for the requested file, the same steps are repeated for
            // nsa_env.json; an IOException here propagates to the caller.
            InputStream is = context.getAssets().open("nsa_env.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }
        return json;
    }

}
