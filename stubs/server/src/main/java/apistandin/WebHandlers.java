package apistandin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plain web pages the app's web views open (GET /web/{page}). Each page says who is signed in,
 * read from the app's cookie (appWebCookie: the web token the app got from /oauth2/webtoken), and has
 * one button per message it can send the app through the JS bridge (android.postMessage with
 * {action, type, payload}).
 */
final class WebHandlers {
    private WebHandlers() {
    }

    static void register(ApiStandIn api) {
        api.route("GET", "/web/{page}", WebHandlers::page);
    }

    /** Button label -> message, per page. */
    private static Map<String, String> buttons(String page, String flow) {
        Map<String, String> b = new LinkedHashMap<>();
        switch (page) {
            case "mobile-flow.html":
                String done = flow == null ? null : Map.of("pay", "payment-successful", "addOn", "data-addon-successful",
                        "addaLine", "add-line-successful", "webviewActivation", "activation-successful").get(flow);
                if (done != null) b.put("Done", request(done));
                break;
            case "mobile-activation-flow":
                b.put("Activated", request("activated"));
                b.put("Activated (eSIM)", request("activated_esim"));
                b.put("Activate another device", request("otheractivation"));
                b.put("Account created", "{\"action\":\"response\",\"type\":[\"accountcreated\"],\"payload\":{}}");
                break;
            case "pega-offer":
                for (String t : new String[]{"accept-offer", "reject-offer", "cancel-trial", "keep-trial", "pega-dashboard"}) {
                    b.put(t, "{\"action\":\"pega-request\",\"type\":[\"" + t + "\"]}");
                }
                break;
            case "rewards":
                b.put("Enroll in auto-refill", "link:myaccount://uaship/enrolAutoRefill");
                break;
            default:
                break;
        }
        b.put("Dashboard", request("dashboard"));
        b.put("Close", request("close"));
        b.put("Sign in again", request("ro"));
        return b;
    }

    private static String request(String type) {
        return "{\"action\":\"request\",\"type\":[\"" + type + "\"]}";
    }

    static Object page(Call call) {
        String page = call.param("page");
        String flow = call.query("flow");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>").append(esc(page))
                .append("</title><script>function post(m){window.android.postMessage(m);}"
                        + "function setTokenDetails(t){if(t){document.getElementById('token').textContent='Token received';}}"
                        + "</script></head><body><h1>").append(esc(page)).append("</h1>");
        if (flow != null) html.append("<p>").append(esc(flow)).append("</p>");
        html.append("<p id=\"who\">").append(esc(signedIn(call))).append("</p><p id=\"token\"></p>");
        for (Map.Entry<String, String> e : buttons(page, flow).entrySet()) {
            String v = e.getValue();
            String onclick = v.startsWith("link:") ? "location.href='" + v.substring(5) + "'" : "post('" + v + "')";
            html.append("<p><button onclick=\"").append(onclick.replace("\"", "&quot;")).append("\">")
                    .append(esc(e.getKey())).append("</button></p>");
        }
        return html.append("</body></html>").toString();
    }

    /** "Signed in as <email>" when the cookie carries a valid web token, else "Not signed in". */
    private static String signedIn(Call call) {
        String cookies = call.header("Cookie");
        if (cookies == null) return "Not signed in";
        for (String c : cookies.split(";\\s*")) {
            if (!c.startsWith("appWebCookie=")) continue;
            try {
                String value = URLDecoder.decode(c.substring("appWebCookie=".length()), StandardCharsets.UTF_8);
                JsonObject cookie = JsonParser.parseString(value).getAsJsonObject();
                String payload = cookie.getAsJsonObject("webRO").get("payload").getAsString();
                String token = JsonParser.parseString(payload).getAsJsonObject().get("token").getAsString();
                State.Token t = call.state.tokens.get(token);
                if (t != null && "WEB".equals(t.kind) && t.expiresAt > System.currentTimeMillis()) {
                    return "Signed in as " + call.state.account(t.accountId).email;
                }
            } catch (RuntimeException e) {
                return "Not signed in";
            }
        }
        return "Not signed in";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
