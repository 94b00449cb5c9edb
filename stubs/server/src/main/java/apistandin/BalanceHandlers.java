package apistandin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Balances: a line's data/talk/text balance and its international balance (each inquiry is pending
 * on the first ask after a change and completed from the next ask on, as the app's retries expect),
 * and the PINs kept in reserve for it.
 */
final class BalanceHandlers {
    static final long MB = 1024L * 1024L;

    private BalanceHandlers() {
    }

    static void register(ApiStandIn api) {
        api.route("GET", "/api/balance-mgmt/accounts/{id}/devices/{device}/balance", BalanceHandlers::balance);
        api.route("GET", "/api/balance-mgmt/accounts/{id}/devices/{device}/ild-balance", BalanceHandlers::ildBalance);
        api.route("GET", "/api/balance-mgmt/devices/{device}/reserved-pins", BalanceHandlers::reservedPins);
        api.route("POST", "/api/balance-mgmt/devices/{device}/reserved-pins/top", BalanceHandlers::reservedPinToTop);
    }

    private static State.Line line(Call call, State.Account account) {
        State.Line line = account.line(call.param("device"));
        if (line == null) {
            throw new ApiStandIn.Reply(404, Json.obj("status", Json.fail("10100", "The device is not on this account")));
        }
        return line;
    }

    static Object balance(Call call) {
        State.Account account = call.account(call.param("id"));
        State.Line line = line(call, account);
        if (line.balanceUnavailable) {
            throw new ApiStandIn.Reply(503, Json.obj("status", Json.fail("10500", "The balance of this line is not available")));
        }
        boolean completed = line.balanceInquiries++ > 0;
        if (line.balanceInquiries <= line.pendingBalanceAnswers) completed = false;
        State.Plan plan = call.state.plan(line.planPartNumber);
        boolean unlimited = line.dataMb < 0;
        List<Object> characteristics = new ArrayList<>();
        characteristics.add(c("BI_STATUS", completed ? "Completed" : "Pending", "string"));
        List<Object> specifications = new ArrayList<>();
        if (completed) {
            long planBytes = plan == null || plan.dataMb < 0 ? 0 : plan.dataMb * MB;
            long leftBytes = unlimited ? 0 : (long) (line.dataMb * MB);
            long usedBytes = Math.max(0, planBytes - leftBytes);
            characteristics.add(c("TOTAL_VOICE_BALANCE", line.talk, "minutes"));
            characteristics.add(c("VOICE_BALANCE", line.talk, "minutes"));
            characteristics.add(c("TOTAL_TEXT_BALANCE", line.text, "count"));
            characteristics.add(c("TEXT_BALANCE", line.text, "count"));
            if (unlimited) {
                characteristics.add(c("TRL_UNL_DATA_BALANCE", "UNLIMITED", "text")); // a word, not a byte count
                characteristics.add(c("TRL_UNL_VOICE_BALANCE", "UNLIMITED", "minutes"));
                characteristics.add(c("TRL_UNL_SMS_BALANCE", "UNLIMITED", "count"));
                characteristics.add(c("TOTAL_DATA_USAGE", 0, "bytes"));
            } else {
                characteristics.add(c("TOTAL_DATA_BALANCE", leftBytes, "bytes"));
                characteristics.add(c("DATA_BALANCE", leftBytes, "bytes"));
                characteristics.add(c("TOTAL_DATA_USAGE", usedBytes, "bytes"));
                characteristics.add(c("SERVICE_PLAN_DATA_USAGE", usedBytes, "bytes"));
            }
            characteristics.add(c("serviceExpiryDate", line.serviceEndDate, "date"));
            specifications.add(c("SERVICE_PLAN_DATA", planBytes, "bytes"));
            specifications.add(c("serviceExpiryDate", line.serviceEndDate, "date"));
        }
        return answer(call, line, completed ? (unlimited ? "1023" : "1004") : null,
                Json.obj("category", "SERVICE_PLAN", "serviceCharacteristics", characteristics, "serviceSpecification", specifications));
    }

    /** The international balance; its inquiry is pending on the first ask too. */
    static Object ildBalance(Call call) {
        State.Account account = call.account(call.param("id"));
        State.Line line = line(call, account);
        boolean completed = line.ildInquiries++ > 0;
        List<Object> characteristics = new ArrayList<>();
        characteristics.add(c("BI_STATUS", completed ? "Completed" : "Pending", "string"));
        if (completed) characteristics.add(c("ILD_BALANCE", String.format("%.2f", line.ild), "USD"));
        return answer(call, line, completed ? "91005" : null, Json.obj("category", "SERVICE_PLAN", "serviceCharacteristics", characteristics,
                "serviceSpecification", new ArrayList<>()));
    }

    private static Map<String, Object> c(String name, Object value, String type) {
        return Json.obj("name", name, "value", String.valueOf(value), "valueType", type);
    }

    private static Object answer(Call call, State.Line line, String configId, Map<String, Object> service) {
        Map<String, Object> product = Json.obj("productSerialNumber", line.esn, "relatedServices", Json.list(service));
        return Json.obj("status", Json.ok(), "response", Json.obj(
                "customerAccount", Json.list(Json.obj("service", Json.obj("products", Json.list(product)))),
                "configuration", Json.obj("displayConfigId", configId,
                        "balanceUpdatedOn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a")))));
    }

    static Object reservedPins(Call call) {
        State.Account account = call.account();
        State.Line line = line(call, account);
        List<State.ReservedPin> pins = new ArrayList<>();
        for (State.ReservedPin pin : account.reservedPins) if (line.is(pin.line)) pins.add(pin);
        pins.sort(Comparator.comparingInt(p -> p.position));
        List<Object> cards = new ArrayList<>();
        for (State.ReservedPin pin : pins) {
            State.Plan plan = call.state.plan(pin.planPartNumber);
            cards.add(Json.obj("rpPinCard", pin.pin, "rpServicePlanDesc", plan == null ? pin.planPartNumber : plan.name,
                    "rpServicePlanDesc2", plan == null ? null : plan.description,
                    "rpServiceDays", plan == null ? null : String.valueOf(plan.days), "rpPrice", plan == null ? 0.0 : plan.price));
        }
        return Json.obj("common", Json.ok(), "response", Json.obj("reservePinCard", cards));
    }

    /** Moves the PIN to position 1; the others keep their order behind it. */
    static Object reservedPinToTop(Call call) {
        State.Account account = call.account();
        State.Line line = line(call, account);
        String pinCard = call.find("pinCard");
        State.ReservedPin chosen = null;
        for (State.ReservedPin pin : account.reservedPins) if (line.is(pin.line) && pin.pin.equals(pinCard)) chosen = pin;
        if (chosen == null) {
            return Json.obj("status", Json.fail("10400", "The PIN is not in this line's reserve"));
        }
        int position = 2;
        account.reservedPins.sort(Comparator.comparingInt(p -> p.position));
        for (State.ReservedPin pin : account.reservedPins) {
            if (line.is(pin.line)) pin.position = pin == chosen ? 1 : position++;
        }
        return Json.obj("status", Json.ok());
    }
}
