package apistandin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The account-balance services of the dashboard and the PIN screens: the customer profile (lines as
 * products with their plans and billing account), a line's plan-change options at renewal, a plan
 * taken into the reserve, PIN identification and a line's data-saver (video) setting.
 */
final class ProfileHandlers {
    private ProfileHandlers() {
    }

    static void register(ApiStandIn api) {
        api.route("GET", "/api/customer-mgmt/accounts/{id}/profile", ProfileHandlers::profile);
        api.route("GET", "/api/balance-mgmt/devices/{device}/continuity-options", ProfileHandlers::continuityOptions);
        api.route("POST", "/api/balance-mgmt/devices/{device}/reserve", ProfileHandlers::addToReserve);
        api.route("POST", "/api/balance-mgmt/pin-identification", ProfileHandlers::pinIdentification);
        api.route("GET", "/api/device-mgmt/devices/{device}/data-saver", ProfileHandlers::dataSaver);
        api.route("POST", "/api/device-mgmt/devices/{device}/data-saver", ProfileHandlers::dataSaver);
    }

    /** The {code, message} status of these services: 0 is success. */
    private static Map<String, Object> status(int code, String message) {
        return Json.obj("code", code, "message", message);
    }

    private static State.Line line(Call call, State.Account account) {
        State.Line line = account.line(call.param("device"));
        if (line == null) {
            throw new ApiStandIn.Reply(404, Json.obj("status", status(10100, "The device is not on this account")));
        }
        return line;
    }

    /** Each line is a product: its serial number, service end date and plan (billing type MLD in a multi-line group). */
    static Object profile(Call call) {
        State.Account account = call.account(call.param("id"));
        List<Object> products = new ArrayList<>();
        for (State.Line line : account.lines) {
            State.Plan plan = call.state.plan(line.planPartNumber);
            String billingPlanType = "MLD".equals(line.groupType) ? "MLD" : plan != null && plan.addOn ? "ADDON" : "PAYGO";
            products.add(Json.obj("productSerialNumber", line.esn,
                    "characteristics", Json.characteristics("serviceExpiryDate", line.serviceEndDate, "deviceStatus", line.status),
                    "relatedResources", Json.list(Json.obj("serialNumber", line.min, "resourceCategory", "LINE"),
                            Json.obj("serialNumber", line.sim, "resourceCategory", "SIM_CARD")),
                    "relatedServices", Json.list(Json.obj("id", plan == null ? null : String.valueOf(plan.planId),
                            "category", "SERVICE_PLAN",
                            "specifications", Json.obj("billingPlanType", billingPlanType, "partNumber", line.planPartNumber),
                            "characteristics", Json.characteristics("planName", plan == null ? null : plan.name))),
                    "productSpecification", Json.obj("brand", "SELNONIA")));
        }
        return Json.obj("status", status(0, "Success"), "customer", Json.obj(
                "contactMedium", Json.list(Json.obj("mediumType", "emailAddress", "contactDetails", Json.obj("emailAddress", account.email))),
                "deviceGroups", Json.list(Json.obj("billingAccount", Json.obj("id", account.billingAccountId))),
                "products", products,
                "customerExtension", Json.characteristics("isBridgePlanActive", false, "isTrial", false)));
    }

    /** An active line can take the plan now or at its renewal; a past-due or inactive line only now. */
    static Object continuityOptions(Call call) {
        State.Account account = call.account();
        State.Line line = line(call, account);
        String options = line.active() ? "ADD_NOW,ADD_TO_RESERVE" : "ADD_NOW";
        return Json.obj("status", status(0, "Success"), "services", Json.list(Json.obj("id", call.query("servicePlanId"),
                "characteristics", Json.characteristics("continuityOptions", options))));
    }

    /** Reserves the plan for the line's next renewal. */
    static Object addToReserve(Call call) {
        State.Account account = call.account();
        State.Line line = line(call, account);
        State.Plan plan = call.state.plan(call.find("productPartNumber"));
        if (plan == null) return Json.obj("status", status(10300, "Unknown plan"));
        OrderHandlers.apply(account, line, plan, null, false);
        return Json.obj("status", status(0, "Success"));
    }

    /** Whether an airtime PIN exists, and what it is: a service plan (with its billing type) or a payment card. */
    static Object pinIdentification(Call call) {
        String number = call.find("pin");
        State.Pin pin = null;
        for (State.Pin p : call.state.pins) if (p.pin.equals(number)) pin = p;
        if (pin == null) return Json.obj("status", status(10410, "The PIN is not valid or was already used"));
        State.Plan plan = call.state.plan(pin.planPartNumber);
        // A phone can be activated with the PIN when it is a known new device or an inactive line.
        String handset = call.find("serialNumber");
        State.Account owner = handset == null ? null : call.state.accountOfLine(handset);
        boolean activationEligible = handset != null && !plan.addOn
                && (owner == null ? call.state.device(handset) != null : !owner.line(handset).active());
        return Json.obj("status", status(0, "Success"), "serviceQualification", Json.obj("qualificationResult", "qualified",
                "serviceQualificationItems", Json.list(Json.obj(
                        "resource", Json.obj("relatedServices", Json.list(Json.obj("representedBy",
                                Json.list(Json.obj("resourceCategory", "SERVICE_PLAN"))))),
                        "serviceEligibilityReasons", Json.characteristics("billingPlanType", plan.addOn ? "ADDON" : "PAYGO",
                                "planName", plan.name, "activationEligible", activationEligible ? "Y" : "N")))));
    }

    /** The line's data-saver setting; a POST sets it. */
    static Object dataSaver(Call call) {
        State.Account account = call.account();
        State.Line line = line(call, account);
        if ("POST".equals(call.method())) line.dataSaverStatus = call.find("dataSaverStatus");
        return Json.obj("status", status(0, "Success"), "dataSaverStatus", line.dataSaverStatus);
    }
}
