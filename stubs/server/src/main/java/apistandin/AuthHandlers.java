package apistandin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in and account recovery: OAuth tokens (the app's client token, user tokens by password,
 * refresh or exchange, the web sign-in), account status, email check, password reset, one-time
 * codes, web tokens and the resource lookup of the sign-in by phone number.
 */
final class AuthHandlers {
    static final long TOKEN_SECONDS = 1800;

    private AuthHandlers() {
    }

    static void register(ApiStandIn api) {
        api.route("POST", "/oauth/token", AuthHandlers::token);
        api.route("POST", "/web-auth/oauth/token/ro", AuthHandlers::token);
        api.route("POST", "/json/realms/{realm}/authenticate", AuthHandlers::signIn);
        api.route("POST", "/oauth2/webtoken", AuthHandlers::webToken);
        api.route("POST", "/api/customer-mgmt/account-status", AuthHandlers::accountStatus);
        api.route("POST", "/api/customer-mgmt/validate-email", AuthHandlers::validateEmail);
        api.route("POST", "/api/customer-mgmt/password-reset", AuthHandlers::passwordReset);
        api.route("POST", "/api/customer-mgmt/otp/send", AuthHandlers::otpSend);
        api.route("POST", "/api/customer-mgmt/otp/validate", AuthHandlers::otpValidate);
        api.route("GET", "/api/resource-mgmt/resources/{id}", AuthHandlers::resource);
    }

    /** The token endpoint (form body): client_credentials, password, refresh_token or token exchange. */
    static Object token(Call call) {
        Map<String, String> form = call.form();
        State state = call.state;
        // The form's client_id and client secret are never read, so any caller gets a token, even
        // by client_credentials; an OAuth 2.0 token endpoint (RFC 6749) must authenticate the
        // client for that grant and answers a failed one with invalid_client.
        String grant = form.getOrDefault("grant_type", "");
        String kind = form.getOrDefault("scope", "RO");
        State.Account account;
        switch (grant) {
            case "client_credentials":
                return issue(state, null, "CCU");
            case "password":
                account = state.account(form.get("username"));
                if (account == null || !account.password.equals(form.get("password"))) {
                    throw new ApiStandIn.Reply(401, Json.obj("error", "invalid_grant", "error_description", "Wrong user name or password"));
                }
                if (account.locked) {
                    throw new ApiStandIn.Reply(401, Json.obj("error", "10515", "error_description", "The account is locked"));
                }
                break;
            case "refresh_token":
                account = userOf(state, form.get("refresh_token"), true);
                break;
            case "urn:ietf:params:oauth:grant-type:token-exchange":
                account = userOf(state, form.get("subject_token"), false);
                break;
            default:
                throw new ApiStandIn.Reply(400, Json.obj("error", "unsupported_grant_type", "error_description", grant));
        }
        return issue(state, account, kind);
    }

    private static State.Account userOf(State state, String token, boolean refresh) {
        State.Token t = state.tokens.get(token);
        if (t == null || t.refresh != refresh || t.expiresAt < System.currentTimeMillis() || state.account(t.accountId) == null) {
            throw new ApiStandIn.Reply(401, Json.obj("error", "invalid_grant", "error_description", "Token expired"));
        }
        if (refresh) state.tokens.remove(token);
        return state.account(t.accountId);
    }

    /** A new access token (and, for a user, a refresh token and an id token naming the account). */
    static Map<String, Object> issue(State state, State.Account account, String kind) {
        String access = UUID.randomUUID().toString();
        State.Token token = new State.Token();
        token.accountId = account == null ? null : account.id;
        token.kind = kind;
        token.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        state.tokens.put(access, token);
        Map<String, Object> answer = Json.obj("access_token", access, "token_type", "Bearer", "expires_in", TOKEN_SECONDS, "scope", kind);
        if (account != null) {
            String refresh = UUID.randomUUID().toString();
            State.Token refreshToken = new State.Token();
            refreshToken.accountId = account.id;
            refreshToken.kind = kind;
            refreshToken.refresh = true;
            refreshToken.expiresAt = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
            state.tokens.put(refresh, refreshToken);
            answer.put("refresh_token", refresh);
            answer.put("accountId", account.id);
            answer.put("email", account.email);
            answer.put("emailVerified", account.emailVerified);
            answer.put("id_token", idToken(account));
        }
        return answer;
    }

    /**
     * The sign-in of the ForgeRock stand-in (stubs/sdk FRSession): the user name with the password,
     * or a biometric token issued by an earlier password sign-in. A password sign-in issues a new
     * biometric token (in the id token's bioToken claim) unless doNotUpdateBioToken is true.
     */
    static Object signIn(Call call) {
        // The {realm} segment of the path is never read here, so every realm signs in against the
        // same accounts; an access-management server of the kind this route imitates keeps its
        // identities per realm.
        String username = call.header("X-OpenAM-Username");
        String password = call.header("X-OpenAM-Password");
        String bioToken = call.query("bioToken");
        boolean keepBioToken = "true".equals(call.query("doNotUpdateBioToken"));
        State.Account account = call.state.account(username);
        if (account == null) account = call.state.accountOfLine(username);
        boolean ok;
        if (bioToken != null && !bioToken.isEmpty()) {
            ok = account != null && bioToken.equals(account.bioToken);
        } else {
            ok = account != null && account.password.equals(password);
            if (ok && !keepBioToken) {
                String device = "{\"deviceID\":\"" + UUID.randomUUID() + "\"}";
                account.bioToken = Base64.getUrlEncoder().withoutPadding().encodeToString(device.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (!ok) {
            throw new ApiStandIn.Reply(401, Json.obj("code", 401, "reason", "Unauthorized", "message", "Authentication Failed"));
        }
        if (account.locked) {
            throw new ApiStandIn.Reply(401, Json.obj("code", 401, "reason", "Unauthorized", "message", "The account is locked"));
        }
        Map<String, Object> token = issue(call.state, account, "RO");
        token.put("tokenId", UUID.randomUUID().toString());
        token.put("scope", "openid profile email");
        return token;
    }

    /** An unsigned JWT whose claims name the account (uid) and its email (and its biometric token). */
    static String idToken(State.Account account) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        long now = System.currentTimeMillis() / 1000;
        String claims = ApiStandIn.GSON.toJson(Json.obj("sub", account.email, "uid", account.id, "email", account.email,
                "given_name", account.firstName, "family_name", account.lastName, "name", account.firstName + " " + account.lastName,
                "iat", now, "exp", now + TOKEN_SECONDS, "tokenType", "JWTToken", "bioToken", account.bioToken));
        return header + "." + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** A web token for the signed-in pages (form: emailId, webObjId = account id). */
    static Object webToken(Call call) {
        Map<String, String> form = call.form();
        State.Account account = call.state.account(form.get("webObjId"));
        if (account == null || !account.email.equalsIgnoreCase(form.getOrDefault("emailId", ""))) {
            throw new ApiStandIn.Reply(401, Json.obj("error", "invalid_request", "error_description", "Unknown account"));
        }
        Map<String, Object> token = issue(call.state, account, "WEB");
        return Json.obj("web_token", Json.obj("token", token.get("access_token"), "accountId", account.id,
                "email", account.email, "expires_in", TOKEN_SECONDS));
    }

    static Object accountStatus(Call call) {
        String username = call.find("username");
        String min = call.find("min");
        String esn = call.find("esn");
        State.Account account = username != null ? call.state.account(username) : null;
        if (account == null && (min != null || esn != null)) {
            account = call.state.accountOfLine(min != null ? min : esn);
        }
        if (account == null) {
            return Json.obj("common", Json.ok(), "accRecoveryStatusResponse", Json.obj("accountStatus", "UNKNOWN_ACCOUNT"));
        }
        return Json.obj("common", Json.ok(), "accRecoveryStatusResponse", Json.obj("accountStatus",
                account.locked ? "LOCKED_ACCOUNT" : "VALID_ACCOUNT", "accountId", account.id, "email", account.email,
                "maskedEmail", mask(account.email), "emailVerified", account.emailVerified));
    }

    static Object validateEmail(Call call) {
        String email = call.find("username");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Json.obj("status", Json.fail("15103", "The email address is not valid"));
        }
        State.Account account = call.state.account(email);
        return Json.obj("status", Json.ok(), "response", Json.obj("email", email, "emailExists", account != null,
                "accountStatus", account != null ? "VALID_ACCOUNT" : "UNKNOWN_ACCOUNT"));
    }

    /** Mails a temporary password that replaces the account's (kept in sentPasswords, as the mail would carry it). */
    static Object passwordReset(Call call) {
        State.Account account = call.state.account(call.find("email"));
        if (account == null) {
            return Json.obj("status", Json.fail("10200", "No account has this email address"));
        }
        account.password = "Tmp" + UUID.randomUUID().toString().substring(0, 8) + "!";
        call.state.sentPasswords.put(account.email.toLowerCase(), account.password);
        return Json.obj("status", Json.ok());
    }

    /** Sends (records) a 6-digit code for the email or phone number given (of an account, or of a device on none). */
    static Object otpSend(Call call) {
        String target = call.find("email") != null ? call.find("email") : call.find("phoneNumber");
        if (target == null) {
            return Json.obj("status", Json.fail("10031", "No email or phone number to send the code to"));
        }
        boolean known = call.state.account(target) != null || call.state.accountOfLine(target) != null
                || call.state.inventory.stream().anyMatch(device -> target.equals(device.min));
        if (!known) {
            return Json.obj("status", Json.fail("10032", "No account has this email or phone number"));
        }
        String code = String.format("%06d", Math.floorMod((target + call.state.nextId("")).hashCode(), 1000000));
        call.state.otpCodes.put(target.toLowerCase(), code);
        return Json.obj("status", Json.ok());
    }

    /** Checks the last code sent to the target; a right code is used up, a wrong one is refused with a message. */
    static Object otpValidate(Call call) {
        String target = call.find("target");
        String code = call.find("code");
        String sent = target == null ? null : call.state.otpCodes.get(target.toLowerCase());
        if (sent == null || !sent.equals(code)) {
            Map<String, Object> status = Json.fail("10035", "The code is not valid");
            status.put("responseMessage", "The code is not valid. Please check it or ask for a new one.");
            return Json.obj("status", status);
        }
        call.state.otpCodes.remove(target.toLowerCase());
        return Json.obj("status", Json.ok());
    }

    /** The device behind a phone number or serial number. */
    static Object resource(Call call) {
        String id = call.param("id");
        State.Account account = call.state.accountOfLine(id);
        if (account == null) {
            return Json.obj("status", Json.fail("10100", "No such device"));
        }
        State.Line line = account.line(id);
        return Json.obj("status", Json.ok(), "resource", Json.obj("physicalResource", Json.obj("id", line.min,
                "productserialnumber", line.esn, "productcategory", line.deviceType)));
    }

    static String mask(String email) {
        int at = email.indexOf('@');
        return at <= 1 ? email : email.charAt(0) + "****" + email.substring(at);
    }
}
