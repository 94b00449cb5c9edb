package apistandin;

import com.google.gson.JsonElement;

import java.util.List;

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

    /** The serial number of the first related resource of this type (SIM_CARD, HANDSET, LINE, AIRTIME_CARD). */
    static String resource(JsonElement body, String type) {
        if (!body.isJsonObject() || !body.getAsJsonObject().has("relatedResources")) return null;
        for (JsonElement r : body.getAsJsonObject().getAsJsonArray("relatedResources")) {
            if (type.equalsIgnoreCase(Json.find(r, "type"))) return Json.find(r, "serialNumber");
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
        return qualified(true, null, Json.characteristics("billingPlanType", plan.addOn ? "ADDON" : "PAYGO",
                "planPartNumber", plan.partNumber, "planName", plan.name, "planDescription", plan.description,
                "serviceDays", plan.days, "planPrice", plan.price));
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

    /** A phone from another carrier: known phones are compatible or not; unknown ones cannot be checked. */
    static Object byopQualification(Call call) {
        String esn = call.find("esn");
        State.Device device = call.state.device(esn);
        if (call.state.accountOfLine(esn) != null) {
            return failure(Json.fail("10106", "The phone is already active on an account"));
        }
        if (device == null) {
            return failure(Json.fail("10100", "The phone could not be checked"));
        }
        String zip = call.find("zipCode");
        State.Zip area = zip == null ? null : call.state.zips.get(zip);
        boolean covered = area == null || area.coverage;
        return Json.obj("status", Json.ok(), "common", Json.ok(), "response", Json.obj(
                "qualificationResult", device.compatible && !device.locked && covered ? "qualified" : "notQualified",
                "compatible", device.compatible, "locked", device.locked, "coverage", covered,
                "eSimCompatible", device.esim, "technology", device.technology, "deviceModel", device.model));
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
}
