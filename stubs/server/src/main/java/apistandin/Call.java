package apistandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request as the handlers see it: path parameters, query, form or JSON body, and the caller's token. */
public final class Call {
    private final HttpExchange exchange;
    private final Map<String, String> params;
    private final String body;
    final State state;

    Call(HttpExchange exchange, Map<String, String> params, State state) throws IOException {
        this.exchange = exchange;
        this.params = params;
        this.state = state;
        this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** A {name} segment of the route. */
    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        return decode(exchange.getRequestURI().getRawQuery()).get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String body() {
        return body;
    }

    public JsonElement json() {
        if (body.isBlank()) return JsonNull.INSTANCE;
        return JsonParser.parseString(body);
    }

    public JsonObject jsonObject() {
        JsonElement json = json();
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The first string under this key anywhere in the JSON body. */
    public String find(String key) {
        return Json.find(json(), key);
    }

    public Map<String, String> form() {
        return decode(body);
    }

    /** The bearer token of the request, or null. */
    public String bearer() {
        String auth = header("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    /** Any valid token (the app's client token or a user's), else 401. */
    public State.Token token() {
        State.Token token = state.tokens.get(bearer());
        if (token == null || token.expiresAt < System.currentTimeMillis() || token.refresh) {
            throw new ApiStandIn.Reply(401, Json.obj("error", "invalid_token", "error_description", "Token missing or expired"));
        }
        return token;
    }

    /** The signed-in user's account (from the token), else 401. */
    public State.Account account() {
        State.Token token = token();
        State.Account account = state.account(token.accountId);
        if (account == null) {
            throw new ApiStandIn.Reply(401, Json.obj("error", "invalid_token", "error_description", "Not a user token"));
        }
        return account;
    }

    /** The signed-in user's account, which must be the one named in the path. */
    public State.Account account(String accountId) {
        State.Account account = account();
        if (!account.id.equals(accountId)) {
            throw new ApiStandIn.Reply(403, Json.obj("status", Json.fail("403", "Not your account")));
        }
        return account;
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
