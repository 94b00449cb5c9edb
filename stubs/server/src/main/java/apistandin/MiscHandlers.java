package apistandin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Everything else: the app-config service (the kill switch), content scripts, the plan catalog's
 * specifications, rewards (programs, token, line alerts), offers (the Pega container and its
 * outcomes) and the plain web pages the app's web views open.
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
        api.route("GET", "/web/{page}", MiscHandlers::webPage);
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
            if (text != null) scripts.add(Json.obj("scriptId", id, "scriptText", text, "language", call.query("language")));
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
            throw new ApiStandIn.Reply(400, Json.obj("status", Json.obj("code", "10703", "message", "The account is not enrolled in rewards")));
        }
        Map<String, Object> token = AuthHandlers.issue(call.state, account, "REWARDS");
        return Json.obj("status", Json.ok(), "response", Json.obj("accessToken", token.get("access_token")));
    }

    /** Alerts of the account's lines (account.alerts holds "line:message" entries). */
    static Object accountAlerts(Call call) {
        State.Account account = call.account(call.param("id"));
        List<Object> services = new ArrayList<>();
        for (String alert : account.alerts) {
            String[] parts = alert.split(":", 2);
            services.add(Json.obj("serialNumber", parts[0], "characteristics",
                    Json.characteristics("warningMessage", parts.length > 1 ? parts[1] : "", "warningAlert", "true")));
        }
        return Json.obj("status", Json.ok(), "services", services);
    }

    /** The open offers of the account named in the request (by account id or line). */
    static Object offers(Call call) {
        State.Account account = offerAccount(call);
        List<Object> offers = new ArrayList<>();
        if (account != null) {
            for (State.Offer offer : account.offers) {
                if ("OPEN".equals(offer.status)) {
                    offers.add(Json.obj("OfferID", offer.id, "Name", offer.name, "Label", offer.label, "ShortDescription", offer.description,
                            "Line", offer.line));
                }
            }
        }
        return Json.obj("Status", offers.isEmpty() ? "NoOffers" : "OK", "ContainerList", Json.list(Json.obj("RankedResults", offers)));
    }

    /** Records the customer's answer to an offer (Outcome: Accepted, Rejected or Clicked). */
    static Object offerOutcome(Call call) {
        State.Account account = offerAccount(call);
        String offerId = call.find("OfferID") != null ? call.find("OfferID") : call.find("offerId");
        String outcome = call.find("Outcome") != null ? call.find("Outcome") : call.find("outcome");
        if (account != null) {
            for (State.Offer offer : account.offers) {
                if (offer.id.equals(offerId) && outcome != null) {
                    offer.status = outcome.toUpperCase().startsWith("ACCEPT") ? "ACCEPTED" : outcome.toUpperCase().startsWith("REJECT") ? "REJECTED" : "CLICKED";
                    return Json.obj("Status", "OK");
                }
            }
        }
        return Json.obj("Status", "Fail");
    }

    private static State.Account offerAccount(Call call) {
        for (String key : new String[]{"CustomerID", "customerId", "accountId", "SubjectID"}) {
            String id = call.find(key);
            if (id != null) {
                State.Account account = call.state.account(id);
                if (account == null) account = call.state.accountOfLine(id);
                if (account != null) return account;
            }
        }
        return null;
    }

    /** A plain page for the app's web views: its name, and the flow when one is given. */
    static Object webPage(Call call) {
        String page = call.param("page");
        String flow = call.query("flow");
        return "<!DOCTYPE html><html><head><title>" + page + "</title></head><body><h1>" + page + "</h1>"
                + (flow == null ? "" : "<p>" + flow.replace("<", "&lt;") + "</p>") + "</body></html>";
    }
}
