package apistandin;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

/**
 * Activation and qualification: whether SIMs, phones, numbers and airtime PINs qualify for a
 * service (SIM_COMPATIBILITY, TECHNOLOGY, ACTIVATION with its execution plan, SERVICE_COMPATIBILITY,
 * LRP_ELIGIBILITY), the bring-your-own-phone check and the phone's registration.
 */
final class ActivationHandlers {
    private ActivationHandlers() {
    }

    static void register(ApiStandIn api) {
        api.route("POST", "/api/service-qualification", ActivationHandlers::qualification);
        api.route("POST", "/api/service-qualification/byop", ActivationHandlers::byopQualification);
        api.route("POST", "/api/device-mgmt/byop-register", ActivationHandlers::byopRegister);
    }

    /** The serial number (or product identifier) of the first related resource of this type (SIM_CARD, HANDSET, LINE, AIRTIME_CARD). */
    static String resource(JsonElement body, String type) {
        if (!body.isJsonObject() || !body.getAsJsonObject().has("relatedResources")) return null;
        for (JsonElement r : body.getAsJsonObject().getAsJsonArray("relatedResources")) {
            if (type.equalsIgnoreCase(Json.find(r, "type"))) {
                String serial = Json.find(r, "serialNumber");
                return serial != null ? serial : Json.find(r, "productIdentifier");
            }
        }
        return null;
    }

    static Object qualification(Call call) {
        JsonElement body = call.json();
        String category = Json.find(body.getAsJsonObject().get("serviceCategory"), "value");
        if (category == null) category = call.find("serviceCategoryValue");
        State state = call.state;
        switch (String.valueOf(category)) {
            case "SIM_COMPATIBILITY": {
                State.Device sim = state.device(resource(body, "SIM_CARD"));
                State.Device phone = state.device(resource(body, "HANDSET"));
                boolean ok = sim != null && (phone == null || phone.technology.equals(sim.technology));
                return qualified(ok, null, Json.characteristics("technology", sim == null ? null : sim.technology));
            }
            case "TECHNOLOGY": {
                String id = resource(body, "HANDSET") != null ? resource(body, "HANDSET") : resource(body, "SIM_CARD");
                State.Device device = state.device(id);
                State.Account owner = state.accountOfLine(id);
                String technology = device != null ? device.technology : owner != null ? owner.line(id).technology : null;
                return qualified(technology != null, null, Json.characteristics("technology", technology));
            }
            case "ACTIVATION":
                return activationPlan(call, body);
            case "SERVICE_COMPATIBILITY":
                return pinCompatibility(call, body);
            case "LRP_ELIGIBILITY": {
                State.Account account = call.account();
                return qualified(!account.rewardsEnrolled && account.lines.stream().anyMatch(State.Line::active), null,
                        Json.characteristics("isLrpEnrolled", account.rewardsEnrolled));
            }
            default:
                return failure(Json.fail("10900", "Unknown service category " + category));
        }
    }

    /**
     * Which activation the resources need: a number already on a line of this carrier moves to the
     * new phone (PHONE_UPGRADE on the same account, else INTERNAL_PORT), an unknown number comes from
     * another carrier (EXTERNAL_PORT), a phone of an inactive line is REACTIVATION, a new phone
     * ACTIVATION.
     */
    static Object activationPlan(Call call, JsonElement body) {
        State state = call.state;
        String sim = resource(body, "SIM_CARD");
        String esn = resource(body, "HANDSET");
        String min = resource(body, "LINE");
        State.Account phoneOwner = state.accountOfLine(esn != null ? esn : sim);
        String plan;
        if (min != null && !min.isEmpty()) {
            State.Account numberOwner = state.accountOfLine(min);
            if (numberOwner == null) plan = "EXTERNAL_PORT";
            else plan = numberOwner == phoneOwner || phoneOwner == null ? "PHONE_UPGRADE" : "INTERNAL_PORT";
        } else if (phoneOwner != null) {
            State.Line line = phoneOwner.line(esn != null ? esn : sim);
            if (line.active()) return qualified(false, null, Json.characteristics("deviceStatus", "DEVICE_ACTIVE"));
            plan = "REACTIVATION";
        } else if (state.device(esn != null ? esn : sim) != null) {
            plan = "ACTIVATION";
        } else {
            return failure(Json.fail("10100", "The device is not known"));
        }
        String zip = Json.find(body, "zipcode");
        State.Zip area = zip == null ? null : state.zips.get(zip);
        if (zip != null && (area == null || !area.coverage)) {
            return qualified(false, plan, Json.characteristics("coverage", "false"));
        }
        return qualified(true, plan, Json.characteristics("coverage", "true"));
    }

    /** Whether the airtime PIN exists and can be added to the line (or device) given. */
    static Object pinCompatibility(Call call, JsonElement body) {
        State state = call.state;
        String pinNumber = resource(body, "AIRTIME_CARD");
        State.Pin pin = null;
        for (State.Pin p : state.pins) if (p.pin.equals(pinNumber)) pin = p;
        if (pin == null) {
            return failure(Json.fail("10410", "The PIN is not valid or was already used"));
        }
        State.Plan plan = state.plan(pin.planPartNumber);
        // A handset can be activated with the PIN when it is a known new device or an inactive line.
        String handset = resource(body, "HANDSET");
        State.Account owner = state.accountOfLine(handset);
        boolean activationEligible = handset == null || !plan.addOn
                && (owner == null ? state.device(handset) != null : !owner.line(handset).active());
        return qualified(true, null, Json.characteristics("billingPlanType", plan.addOn ? "ADDON" : "PAYGO",
                "planPartNumber", plan.partNumber, "planName", plan.name, "planDescription", plan.description,
                "serviceDays", plan.days, "planPrice", plan.price, "activationEligible", activationEligible));
    }

    static Object qualified(boolean ok, String executionPlan, List<Object> characteristics) {
        return Json.obj("status", Json.ok(), "common", Json.ok(), "response", Json.obj(
                "qualificationResult", ok ? "qualified" : "notQualified", "executionPlan", executionPlan,
                "serviceCharacteristics", characteristics));
    }

    /** A failed answer, under both names the activation screens read it by. */
    static Object failure(Object status) {
        return Json.obj("status", status, "common", status);
    }

    /**
     * A phone from another carrier on a carrier's network: one that doesn't work on the network is
     * refused (11022, the app then tries the other network); a known one is eligible unless locked,
     * with its LTE and eSIM capabilities; an unknown one cannot be checked.
     */
    static Object byopQualification(Call call) {
        String esn = call.find("esn");
        State.Device device = call.state.device(esn);
        if (call.state.accountOfLine(esn) != null) {
            return failure(Json.fail("10106", "The phone is already active on an account"));
        }
        if (device == null) {
            return failure(Json.fail("10100", "The phone could not be checked"));
        }
        if (!device.compatible) {
            return failure(Json.fail("11022", "The phone is not compatible with the " + call.find("carrier") + " network"));
        }
        return Json.obj("status", Json.ok(), "common", Json.ok(), "response", Json.obj(
                "qualificationResult", device.locked ? "notQualified" : "qualified", "deviceType", device.deviceType,
                "serviceCharacteristics", Json.characteristics("isBYOPEligible", device.locked ? "No" : "Yes",
                        "isLTE", "LTE".equals(device.technology) ? "Yes" : "No", "deviceCapability", device.esim ? "DYNAMIC" : "STATIC")));
    }

    /** Registers the phone with its SIM: both become one known device ready to activate. */
    static Object byopRegister(Call call) {
        String esn = call.find("esn");
        String sim = call.find("sim");
        State.Device device = call.state.device(esn);
        if (device == null || !device.compatible) {
            return failure(Json.fail("10101", "The phone cannot be registered"));
        }
        State.Device simCard = call.state.device(sim);
        if (sim != null && !sim.isEmpty()) {
            if (simCard == null && !sim.equals(device.sim)) {
                return failure(Json.fail("10102", "The SIM is not known"));
            }
            if (simCard != null && simCard != device) call.state.inventory.remove(simCard);
            device.sim = sim;
        }
        device.carrier = call.find("carrier");
        return Json.obj("status", Json.ok(), "common", Json.ok(), "response", Json.obj("deviceEsn", device.esn, "sim", device.sim, "registered", true));
    }

    /**
     * Activates a device with an airtime PIN (service order ACTIVATION): the known new device becomes
     * a new line of the signed-in account with a new number at the zip code, on the PIN's plan from
     * today. REACTIVATION puts the PIN's plan on an inactive line of the account.
     */
    static Object activate(Call call) {
        State state = call.state;
        State.Account account = call.account();
        String type = call.find("type");
        State.Pin pin = null;
        for (State.Pin p : state.pins) if (p.pin.equals(call.find("airTimePin"))) pin = p;
        if (pin == null) return Json.obj("status", Json.fail("10410", "The PIN is not valid or was already used"));
        State.Plan plan = state.plan(pin.planPartNumber);
        if (plan.addOn) return Json.obj("status", Json.fail("10411", "An add-on PIN can't activate a line"));
        List<String[]> items = OrderHandlers.items(call);
        String esn = items.isEmpty() ? null : items.get(0)[0];
        State.Line line;
        if ("REACTIVATION".equals(type)) {
            line = account.line(esn);
            if (line == null || line.active()) return Json.obj("status", Json.fail("10100", "No inactive line with this device on the account"));
        } else {
            if (state.accountOfLine(esn) != null) return Json.obj("status", Json.fail("10106", "The device is already active on an account"));
            State.Device device = state.device(esn);
            if (device == null) return Json.obj("status", Json.fail("10100", "The device is not known"));
            String zip = call.find("zipCode") != null ? call.find("zipCode") : account.zip;
            State.Zip area = state.zips.get(zip);
            if (area == null || !area.coverage) return Json.obj("status", Json.fail("10130", "No service at zip code " + zip));
            String sim = call.find("simSerialNumber") != null ? call.find("simSerialNumber") : device.sim;
            State.Device simCard = state.device(sim);
            state.inventory.remove(device);
            if (simCard != null) state.inventory.remove(simCard);
            line = new State.Line();
            line.esn = device.esn;
            line.sim = sim;
            line.model = device.model;
            line.deviceType = device.deviceType;
            line.technology = device.technology;
            line.min = newNumber(state, area.areaCode);
            line.status = "INACTIVE";
            account.lines.add(line);
        }
        state.pins.remove(pin);
        String end = OrderHandlers.apply(account, line, plan, pin.pin, true);
        State.Order order = new State.Order();
        order.id = state.nextId("ACT");
        order.type = type;
        order.line = line.esn;
        order.planPartNumber = plan.partNumber;
        order.pin = pin.pin;
        order.date = State.today().toString();
        account.orders.add(order);
        Map<String, Object> item = OrderHandlers.orderItemResult(line, plan, end);
        item.put("orderItemExtension", Json.characteristics("currentMIN", line.min, "transactionId", order.id, "planId", plan.planId));
        return Json.obj("status", Json.ok(), "response", Json.obj("id", order.id, "orderItems", Json.list(item),
                "billingAccountResponseV2", Json.obj("customerPayment", Json.obj("recurring", false))));
    }

    /** A phone number in the area code not used by any line. */
    static String newNumber(State state, String areaCode) {
        for (int n = 200; ; n++) {
            String min = areaCode + "55" + String.format("%05d", n);
            if (state.accountOfLine(min) == null) return min;
        }
    }
}
