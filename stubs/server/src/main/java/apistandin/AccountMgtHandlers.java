package apistandin;

/**
 * Account creation: a new account with the customer's name, email, password and zip code. An email
 * that has an account already is refused.
 */
final class AccountMgtHandlers {
    private AccountMgtHandlers() {
    }

    static void register(ApiStandIn api) {
        api.route("POST", "/api/customer-mgmt/accounts", AccountMgtHandlers::create);
    }

    static Object create(Call call) {
        String email = call.find("email");
        String password = call.find("password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password == null || password.isEmpty()) {
            return Json.obj("status", Json.fail("10008", "An email address and a password are required"));
        }
        if (call.state.account(email) != null) {
            return Json.obj("status", Json.fail("15102", "An account with this email address already exists. Please log in or use a different email."));
        }
        State.Account account = new State.Account();
        account.id = call.state.nextId("1003");
        account.email = email.trim();
        account.password = password;
        account.firstName = call.find("firstName");
        account.lastName = call.find("lastName");
        account.zip = call.find("zipCode");
        call.state.accounts.add(account);
        return Json.obj("status", Json.ok(), "response", Json.obj("accountId", account.id, "email", account.email));
    }
}
