package apistandin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The account and its lines: account details, adding, removing and validating devices, the default
 * line, two-step verification lines, biometric and notification settings, OTA state, saved payment
 * methods and the payment provider's client token.
 */
final class AccountHandlers {
    /**
     * Two forms of a line's service end date: MM-dd-yyyy feeds lastDayService and MM/dd/yyyy feeds
     * serviceEndDate, both as two-digit month and day with a four-digit year.
     */
    static final DateTimeFormatter DASHES = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    static final DateTimeFormatter SLASHES = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private AccountHandlers() {
    }

    /**
     * Most handlers read {id} through call.param("id") as the account id; ota-pending instead
     * takes it as the line's identifier and gets the account from call.account() with no argument.
     */
    static void register(ApiStandIn api) {
        api.route("GET", "/api/customer-mgmt/accounts/{id}", AccountHandlers::details);
        api.route("POST", "/api/customer-mgmt/accounts/{id}/devices", AccountHandlers::addDevice);
        api.route("POST", "/api/customer-mgmt/accounts/{id}/devices/remove", AccountHandlers::removeDevice);
        api.route("POST", "/api/customer-mgmt/accounts/{id}/default-device", AccountHandlers::defaultDevice);
        api.route("GET", "/api/customer-mgmt/accounts/{id}/mfa-lines", AccountHandlers::mfaLines);
        api.route("POST", "/api/customer-mgmt/accounts/{id}/biometric", AccountHandlers::biometric);
        api.route("POST", "/api/customer-mgmt/accounts/{id}/notification-preferences", AccountHandlers::notificationPreferences);
        api.route("POST", "/api/device-mgmt/validate-device", AccountHandlers::validateDevice);
        api.route("GET", "/api/device-mgmt/devices/{id}/ota-pending", AccountHandlers::otaPending);
        api.route("GET", "/api/payment-mgmt/accounts/{id}/payment-methods", AccountHandlers::paymentMethods);
        api.route("POST", "/api/payment-mgmt/accounts/{id}/client-token", AccountHandlers::clientToken);
        api.route("GET", "/api/customer-mgmt/accounts/{id}/partner-account", AccountHandlers::partnerAccount);
    }

    /** The account's advertising partner reference: an opaque id made from the account id. */
    static Object partnerAccount(Call call) {
        State.Account account = call.account(call.param("id"));
        // nameUUIDFromBytes gives a name-based (MD5) UUID, so one account id always yields the
        // same opaque id across calls and restarts; the "partner:" prefix keeps it different from
        // a UUID made from the bare id.
        String opaqueId = java.util.UUID.nameUUIDFromBytes(("partner:" + account.id).getBytes()).toString();
        return Json.obj("status", Json.obj("code", "200", "message", "SUCCESS"), "customer", Json.obj("id", account.id,
                "externalReferences", Json.list(Json.obj("referenceType", "PARTNER",
                        "extension", Json.list(Json.obj("name", "opaqueId", "value", opaqueId))))));
    }

    static Object details(Call call) {
        State.Account account = call.account(call.param("id"));
        List<Object> devices = new ArrayList<>();
        for (State.Line line : account.lines) devices.add(device(call.state, account, line));
        // Lines appear in the account's stored order. The one rewardPoints value is reported as
        // both available and total, with no pending points, and billingAccountMultiLine is null
        // when the account has no billing account id.
        return Json.obj("common", Json.ok(), "response", Json.obj(
                "devices", devices,
                "loyaltyRewardsEnrolled", account.rewardsEnrolled,
                "loyaltyRewardsInfo", Json.obj("availablePoints", account.rewardPoints, "totalPoints", account.rewardPoints, "pendingPoints", 0),
                "billingAccountMultiLine", account.billingAccountId == null ? null : Json.obj("id", account.billingAccountId,
                        "billingAccountExtension", Json.obj("zipcodeValue", account.zip)),
                "email", account.email, "firstName", account.firstName, "lastName", account.lastName));
    }

    /** A line as the app's Device reads it. */
    static Map<String, Object> device(State state, State.Account account, State.Line line) {
        // When state.plan gives null, the plan fields fall back to 0 or null, so a line whose part
        // number matches no plan still yields a record.
        State.Plan plan = state.plan(line.planPartNumber);
        // The stored end date must be ISO text (yyyy-MM-dd) for LocalDate.parse; any other form
        // throws DateTimeParseException.
        LocalDate end = line.serviceEndDate == null ? null : LocalDate.parse(line.serviceEndDate);
        int reserved = 0;
        // Counts the account's reserved PINs that line.is matches to this line; a line with none
        // reports reserveCount 0.
        for (State.ReservedPin pin : account.reservedPins) if (line.is(pin.line)) reserved++;
        // daysRemaining counts days from State.today() to the end date and floors them at 0, so an
        // end 10 days ahead gives "10" and a past end gives "0". planPrice uses %.2f, so a price
        // of 9.5 becomes "9.50", with the default locale's decimal mark.
        return Json.obj(
                "deviceMin", line.min, "deviceEsn", line.esn, "deviceNickName", line.nickname,
                "deviceStatus", line.active() ? "DEVICE_ACTIVE" : "DEVICE_INACTIVE", "deviceType", line.deviceType,
                "deviceModel", line.model, "zipcode", account.zip, "brand", "SELNONIA",
                "sim", Json.obj("iccid", line.sim, "carrier", "SELNONIA"),
                "inGroup", line.groupId != null, "group", line.groupId == null ? null : Json.obj("groupId", line.groupId, "groupName", line.groupId, "type", line.groupType),
                "accountDetailsDefaultDevice", line.isDefault, "autoRefill", line.autoRefill,
                "enrollmentEligibility", true,
                "servicePlanId", plan == null ? 0 : plan.planId, "servicePlanName", plan == null ? null : plan.name,
                "servicePlanDescription", plan == null ? null : plan.description,
                "planPartNumber", line.planPartNumber, "planPrice", plan == null ? null : String.format("%.2f", plan.price),
                "lastDayService", end == null ? null : end.format(DASHES),
                "serviceEndDate", end == null ? null : end.format(SLASHES),
                "daysRemaining", end == null ? null : String.valueOf(Math.max(0, ChronoUnit.DAYS.between(State.today(), end))),
                "reserveCount", reserved,
                "validatedDeviceAccountStatus", "VALID_ACCOUNT", "validateDeviceAccountId", account.id,
                "validateDeviceLoyaltyRewardsEnrolled", account.rewardsEnrolled);
    }

    /** Adds a known device that is on no account yet (by serial number or SIM); one in service stays active. */
    static Object addDevice(Call call) {
        State.Account account = call.account(call.param("id"));
        String esn = call.find("esn");
        String min = call.find("min");
        // Checked before the inventory lookup, so a device already on any account answers 10106
        // even if it is also in the inventory.
        if (call.state.accountOfLine(esn) != null || call.state.accountOfLine(min) != null) {
            return Json.obj("status", Json.fail("10106", "The device is already on an account"));
        }
        // The inventory is searched by esn only; a min in the request only sets the line's number.
        State.Device device = call.state.device(esn);
        if (device == null) {
            return Json.obj("status", Json.fail("10100", "The device is not known"));
        }
        // Moving the device from the inventory into the account leaves it in one place only, as a
        // line of this account.
        call.state.inventory.remove(device);
        State.Line line = new State.Line();
        line.esn = device.esn;
        line.sim = device.sim;
        // A requested min takes the place of the device's own number. The status still follows the
        // device's own number, so a device with none becomes INACTIVE even when a min was sent.
        line.min = min != null ? min : device.min;
        line.model = device.model;
        line.deviceType = device.deviceType;
        line.status = device.min != null ? "ACTIVE" : "INACTIVE";
        // With no groupId in the request the line is in no group, and device reports inGroup false
        // and group null for it.
        line.groupId = call.find("groupId");
        account.lines.add(line);
        return Json.obj("status", Json.ok());
    }

    static Object removeDevice(Call call) {
        State.Account account = call.account(call.param("id"));
        // Looked up by esn only; a line given by its phone number alone is not found and answers
        // 10100.
        State.Line line = account.line(call.find("esn"));
        if (line == null) {
            return Json.obj("status", Json.fail("10100", "The device is not on this account"));
        }
        account.lines.remove(line);
        // Reserved PINs held for the removed line go with it, so reserveCount never counts a line
        // that is gone. The iterator's remove avoids ConcurrentModificationException while
        // looping.
        for (Iterator<State.ReservedPin> it = account.reservedPins.iterator(); it.hasNext(); ) {
            if (line.is(it.next().line)) it.remove();
        }
        return Json.obj("status", Json.ok());
    }

    static Object defaultDevice(Call call) {
        State.Account account = call.account(call.param("id"));
        // esn wins when both are sent, and min is used only when esn is absent; the same
        // account.line lookup takes either.
        State.Line chosen = account.line(call.find("esn") != null ? call.find("esn") : call.find("min"));
        if (chosen == null) {
            return Json.obj("status", Json.fail("10100", "The device is not on this account"));
        }
        // Marks only the chosen line (matched by identity) as default and clears every other line,
        // so the account ends with exactly one default line.
        for (State.Line line : account.lines) line.isDefault = line == chosen;
        return Json.obj("status", Json.ok());
    }

    /** The account's active lines that can receive a code by text. */
    static Object mfaLines(Call call) {
        State.Account account = call.account(call.param("id"));
        List<Object> products = new ArrayList<>();
        for (State.Line line : account.lines) {
            // Inactive lines and lines with no number are left out. Each product's serial number
            // is the phone number, and the account email goes alongside it as a further way to
            // receive a code.
            if (line.active() && line.min != null) products.add(Json.obj("productCategory", "Line", "productSerialNumber", line.min));
        }
        return Json.obj("status", Json.ok(), "customer", Json.obj("email", account.email, "products", products));
    }

    static Object biometric(Call call) {
        State.Account account = call.account(call.param("id"));
        // A body without biometricEnabled turns biometrics off instead of keeping the old setting.
        account.biometricEnabled = call.jsonObject().has("biometricEnabled") && call.jsonObject().get("biometricEnabled").getAsBoolean();
        return Json.obj("status", Json.ok(), "response", Json.obj("biometricEnabled", account.biometricEnabled));
    }

    static Object notificationPreferences(Call call) {
        State.Account account = call.account(call.param("id"));
        // The request replaces the whole list: tags are cleared first, then only entries whose
        // preference is true add their min. An entry with preference false or missing therefore
        // leaves that line without notifications.
        account.notificationTags.clear();
        call.jsonObject().getAsJsonArray("preferences").forEach(p -> {
            if (p.getAsJsonObject().has("preference") && p.getAsJsonObject().get("preference").getAsBoolean()) {
                account.notificationTags.add(Json.find(p, "min"));
            }
        });
        return Json.obj("status", Json.ok());
    }

    /**
     * A device by SIM, serial number or phone number: on an account (active or not), known and in
     * service on no account (DEVICE_ACTIVE, with its number), known and new (DEVICE_NEW), or unknown
     * (10100, also a phone of another carrier not yet registered).
     */
    static Object validateDevice(Call call) {
        // Precedence is sim, then esn, then min; later identifiers are ignored once an earlier one
        // is present.
        String id = call.find("sim") != null ? call.find("sim") : call.find("esn") != null ? call.find("esn") : call.find("min");
        State.Account account = call.state.accountOfLine(id);
        if (account != null) {
            // A device already on an account answers with the same full line record as details,
            // found by the identifier that matched.
            return Json.obj("common", Json.ok(), "response", device(call.state, account, account.line(id)));
        }
        State.Device device = call.state.device(id);
        // A phone from another carrier is not known here until it is registered (BYOP).
        if (device == null || "OTHER".equals(device.carrier)) {
            return Json.obj("common", Json.fail("10100", "The device is not known"));
        }
        // deviceEsn is sent as empty text rather than null. DEVICE_ACTIVE means the free device
        // already has a number and DEVICE_NEW that it has none. simRequired is true whenever the
        // inventory records a SIM for the device.
        return Json.obj("common", Json.ok(), "response", Json.obj("deviceEsn", device.esn == null ? "" : device.esn, "deviceMin", device.min,
                "deviceStatus", device.min != null ? "DEVICE_ACTIVE" : "DEVICE_NEW",
                "deviceType", device.deviceType, "deviceModel", device.model, "brand", "SELNONIA", "simRequired", device.sim != null,
                "sim", Json.obj("iccid", device.sim, "carrier", device.carrier), "validatedDeviceAccountStatus", "NO_ACCOUNT"));
    }

    static Object otaPending(Call call) {
        State.Account account = call.account();
        // {id} names the line here, so a line on another account is not found and answers 10100.
        State.Line line = account.line(call.param("id"));
        if (line == null) {
            return Json.obj("status", Json.fail("10100", "The device is not on this account"));
        }
        return Json.obj("status", Json.ok(), "response", Json.obj("otaPending", line.otaPending));
    }

    static Object paymentMethods(Call call) {
        State.Account account = call.account(call.param("id"));
        List<Object> methods = new ArrayList<>();
        for (State.PaymentMethod method : account.paymentMethods) methods.add(paymentMethod(method));
        return Json.obj("status", Json.ok(), "responsePaymentMethodsList", methods);
    }

    static Map<String, Object> paymentMethod(State.PaymentMethod method) {
        String number = method.accountNumber == null ? "" : method.accountNumber;
        // Keeps the last four characters, or the whole number when it has four or fewer;
        // "123456789" gives cardLast4 "6789" and accountNumber "XXXXXXXXXXXX6789". A missing
        // number gives empty text in both.
        String last4 = number.length() > 4 ? number.substring(number.length() - 4) : number;
        // Splits only at the first space, so "A B C" gives first name "A" and last name "B C". A
        // name with no space leaves the last name empty, and no holder name leaves both empty.
        String[] names = method.holderName == null ? new String[]{"", ""} : method.holderName.split(" ", 2);
        return Json.obj("id", method.id, "type", method.type, "nickName", method.nickname, "isDefault", method.isDefault,
                "paymentMethodCC", Json.obj("type", method.cardType, "nickname", method.nickname, "accountNumber", "XXXXXXXXXXXX" + last4,
                        "cardLast4", last4, "month", method.expirationMonth, "year", method.expirationYear),
                "billingAddress", Json.obj("zipcode", method.zip),
                "firstName", names[0], "lastName", names.length > 1 ? names[1] : "");
    }

    /** A token for the payment provider's client (what the provider stand-in accepts). */
    static Object clientToken(Call call) {
        State.Account account = call.account(call.param("id"));
        // The token has the form client-token-<account id>-<state.nextId("")>.
        return Json.obj("status", Json.ok(), "token", "client-token-" + account.id + "-" + call.state.nextId(""));
    }
}
