package apistandin;

/**
 * The app's error-log collector: each log arrives as {"payload": "<the app's encrypted record>"}
 * and is kept, as sent, in State.errorLogs.
 */
final class LogHandlers {
    private LogHandlers() {
    }

    static void register(ApiStandIn api) {
        api.route("POST", "/api/logs", LogHandlers::saveLog);
    }

    static Object saveLog(Call call) {
        String payload = call.jsonObject().has("payload") ? call.jsonObject().get("payload").getAsString() : null;
        if (payload == null) {
            throw new ApiStandIn.Reply(400, Json.obj("message", "payload is missing"));
        }
        call.state.errorLogs.add(payload);
        return Json.obj("message", "saved");
    }
}
