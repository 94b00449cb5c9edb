package apistandin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Everything else: the app-config service (the kill switch), content scripts, the plan catalog's
 * specifications, rewards (programs, token, line alerts), offers (the Pega container and its
 * outcomes).
 */
final class MiscHandlers {
    private MiscHandlers() {
    }

    static void register(ApiStandIn api) {
        api.route("POST", "/api/request", MiscHandlers::appConfig);
        api.route("GET", "/api/content/scripts", MiscHandlers::scripts);
        api.route("GET", "/api/catalog/plan-specifications", MiscHandlers::planSpecifications);
        api.route("GET", "/api/loyalty/accounts/{id}/rewards", call -> rewards(call, "DEVICE_UPGRADE_PROGRAM"));
        api.route("GET", "/api/loyalty/accounts/{id}/promotions", call -> rewards(call, null));
        api.route("POST", "/api/loyalty/accounts/{id}/reward-token", MiscHandlers::rewardToken);
        api.route("GET", "/api/customer-mgmt/accounts/{id}/service-alert", MiscHandlers::accountAlerts);
        api.route("POST", "/pega/container", MiscHandlers::offers);
        api.route("POST", "/pega/capture-response", MiscHandlers::offerOutcome);
    }

    /** The value stored under the requested key, e.g. KILL_SWITCH. */
    static Object appConfig(Call call) {
        String key = call.find("requestKey");
        Map<String, Object> value = call.state.appConfig.get(key);
        if (value == null) {
            return Json.obj("status", Json.fail("404", "No value for " + key));
        }
        return Json.obj("status", Json.ok(), "response", value);
    }

    static Object scripts(Call call) {
        List<Object> scripts = new ArrayList<>();
        for (String id : String.valueOf(call.query("ids")).split(",")) {
            String text = call.state.scripts.get(id);
            if (text != null) scripts.add(Json.obj("scriptId", id, "scriptContent", text));
        }
        return Json.obj("status", Json.ok(), "response", Json.obj("scripts", scripts));
    }

    /** The catalog description of every plan (public): one spec line each for data, talk and text. */
    static Object planSpecifications(Call call) {
        List<Object> data = new ArrayList<>();
        for (State.Plan plan : call.state.plans) {
            List<Object> specs = Json.list(
                    Json.obj("specsName", plan.dataMb < 0 ? "Unlimited data" : plan.dataMb / 1024.0 + " GB of data", "specsDesc", "", "index", "1"),
                    Json.obj("specsName", plan.talk + " minutes of talk", "specsDesc", "", "index", "2"),
                    Json.obj("specsName", plan.text + " texts", "specsDesc", "", "index", "3"));
            data.add(Json.obj("appPartNumber", plan.partNumber, "showRecommendedPlan", String.valueOf(plan.recommended),
                    "otherSpecs", specs, "isVasBundlePlan", "false"));
        }
        return Json.obj("pdpdata", data);
    }

    /** The account's rewards per line; with a name, only that program. */
    static Object rewards(Call call, String name) {
        State.Account account = call.account(call.param("id"));
        List<Object> products = new ArrayList<>();
        for (State.Line line : account.lines) {
            List<Object> promotions = new ArrayList<>();
            for (State.Reward reward : account.rewards) {
                if (!line.is(reward.line) || (name != null && !name.equals(reward.name))) continue;
                List<Object> characteristics = new ArrayList<>();
                reward.characteristics.forEach((k, v) -> characteristics.add(Json.obj("name", k, "value", v)));
                promotions.add(Json.obj("name", reward.name, "type", reward.type, "status", reward.status,
                        "promotionCharacteristics", characteristics, "actions", new ArrayList<>()));
            }
            if (!promotions.isEmpty()) products.add(Json.obj("productSerialNumber", line.esn, "promotion", promotions));
        }
        return Json.obj("status", Json.obj("code", "0", "message", "SUCCESS"), "customer", Json.obj("products", products));
    }

    static Object rewardToken(Call call) {
        State.Account account = call.account(call.param("id"));
        if (!account.rewardsEnrolled) {
            // read as ResponseError (code, message) by the rewards repository, as ResponseStatus by the legacy request
            Map<String, Object> status = Json.fail("10703", "The account is not enrolled in rewards");
            status.put("code", "10703");
            status.put("message", "The account is not enrolled in rewards");
            throw new ApiStandIn.Reply(400, Json.obj("status", status));
        }
        Map<String, Object> token = AuthHandlers.issue(call.state, account, "REWARDS");
        return Json.obj("status", Json.ok(), "rewardTokenRetrievalResponse", Json.obj("accessToken", token.get("access_token")));
    }

    /** Alerts of the account's lines (account.alerts holds "line:message" entries). */
    static Object accountAlerts(Call call) {
        State.Account account = call.account(call.param("id"));
        List<Object> services = new ArrayList<>();
        for (String alert : account.alerts) {
            String[] parts = alert.split(":", 2);
            services.add(Json.obj("relatedProduct", Json.obj("productSerialNumber", parts[0]), "characteristics",
                    Json.characteristics("warningMessage", parts.length > 1 ? parts[1] : "", "warningAlert", "true")));
        }
        return Json.obj("status", Json.ok(), "services", services);
    }

    /** The open offers of the line named in the request (customerID: its phone number), best first. */
    static Object offers(Call call) {
        String min = call.find("customerID");
        State.Account account = call.state.accountOfLine(min);
        List<Object> offers = new ArrayList<>();
        if (account != null) {
            for (State.Offer offer : account.offers) {
                if ("OPEN".equals(offer.status) && account.line(min).is(offer.line)) {
                    offers.add(Json.obj("name", offer.name, "issue", "Retention", "group", offer.action, "interactionId", offer.id,
                            "rank", offers.size() + 1, "treatment", "App", "campaignID", "CMP-" + offer.id,
                            "action", offer.action, "subAction", offer.subAction, "typeOfTreatment", "Card",
                            "appTitle", offer.label, "appText", offer.description, "appCtaAccept", "Accept"));
                }
            }
        }
        return Json.obj("status", "OK", "containerList", Json.list(Json.obj("status", "OK",
                "message", offers.isEmpty() ? "NoOffer" : null, "rankedResults", offers)));
    }

    /** Records the customer's answer to an offer (outcome Accepted, Rejected or Clicked). */
    static Object offerOutcome(Call call) {
        State.Account account = call.state.accountOfLine(call.find("customerID"));
        String offerId = call.find("interactionId");
        String outcome = call.find("outcome");
        if (account != null && outcome != null) {
            for (State.Offer offer : account.offers) {
                if (offer.id.equals(offerId)) {
                    String o = outcome.toUpperCase();
                    offer.status = o.startsWith("ACCEPT") ? "ACCEPTED" : o.startsWith("REJECT") ? "REJECTED" : "CLICKED";
                    return Json.obj("status", "OK");
                }
            }
        }
        return Json.obj("status", "Fail");
    }
}
