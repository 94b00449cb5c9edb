package apistandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plans and orders: the plan list, renewal inquiry, order estimates (plan prices with the zip
 * code's taxes), paid product orders (card, wallet, provider nonce, PIN or points; plans now or into
 * the reserve; auto-pay enrollment), PIN service orders, rewards enrollment, auto-pay de-enrollment,
 * service alerts, promotion codes and the location fees and labels of broadband facts.
 */
final class OrderHandlers {
    private OrderHandlers() {
    }

    static void register(ApiStandIn api) {
        api.route("GET", "/api/catalog/plans", OrderHandlers::plans);
        api.route("GET", "/api/order-mgmt/renewal-inquiry", OrderHandlers::renewalInquiry);
        api.route("POST", "/api/order-mgmt/product-order/estimate", OrderHandlers::estimate);
        api.route("POST", "/api/order-mgmt/product-order", OrderHandlers::productOrder);
        api.route("POST", "/api/order-mgmt/service-order", OrderHandlers::serviceOrder);
        api.route("POST", "/api/order-mgmt/billing-accounts/{id}/de-enroll", OrderHandlers::deEnroll);
        api.route("POST", "/api/order-mgmt/service-alert", OrderHandlers::serviceAlert);
        api.route("POST", "/api/order-mgmt/promotions/validate", OrderHandlers::validatePromotion);
        api.route("POST", "/api/catalog/fees-by-location", OrderHandlers::feesByLocation);
        api.route("GET", "/api/catalog/marketing-segments", OrderHandlers::marketingSegments);
        api.route("GET", "/api/catalog/fcc-labels", OrderHandlers::fccLabels);
    }

    static Map<String, Object> plan(State.Plan plan, boolean current) {
        return Json.obj("planId", String.valueOf(plan.planId), "planName", plan.name, "planDescription", plan.description,
                "planPrice", String.format("%.2f", plan.price), "planPartNumber", plan.partNumber,
                "planPartClassNumber", plan.partClass, "planRecurring", plan.recommended, "serviceDays", String.valueOf(plan.days),
                "planType", plan.addOn ? "ADDON" : "SERVICE_PLAN", "billingPlanType", plan.addOn ? "ADDON" : "PAYGO",
                "currentPlan", current);
    }

    static Object plans(Call call) {
        call.account();
        String current = call.query("partNumber");
        List<Object> plans = new ArrayList<>();
        for (State.Plan plan : call.state.plans) plans.add(plan(plan, plan.partNumber.equals(current)));
        return Json.obj("common", Json.ok(), "response", Json.obj("plan", plans));
    }

    /** The account's next renewal bill: its lines' plan prices with the zip code's taxes, and its due date. */
    static Object renewalInquiry(Call call) {
        State.Account account = call.account();
        String zip = call.query("zipCode") == null || call.query("zipCode").isEmpty() ? account.zip : call.query("zipCode");
        double amount = 0;
        for (State.Line line : account.lines) {
            State.Plan plan = call.state.plan(line.planPartNumber);
            if (plan != null && line.active()) amount += plan.price;
        }
        Map<String, Object> price = price(call.state, amount, zip);
        return Json.obj("status", Json.ok(), "response", Json.obj("billingAccount", Json.obj("customerBill", Json.obj(
                "billNo", account.billingAccountId, "pointsAccrued", account.rewardPoints, "tax", price.get("tax"),
                "customerBillingCycle", Json.obj("chargeDate", nextRenewal(account))))));
    }

    /** Taxes of an amount at a zip code (rate of the zip, else none) plus its E911 fee. */
    static Map<String, Object> price(State state, double amount, String zip) {
        State.Zip area = zip == null ? null : state.zips.get(zip);
        double salesTax = round(amount * (area == null ? 0 : area.taxRate));
        double e911 = area == null || amount == 0 ? 0 : area.e911Fee;
        double totalTax = round(salesTax + e911);
        List<Object> taxItems = new ArrayList<>();
        if (salesTax > 0) taxItems.add(taxItem("Sales tax", salesTax, "T"));
        if (e911 > 0) taxItems.add(taxItem("E911 fee", e911, "S"));
        return Json.obj("price", Json.obj("amount", amount), "tax", Json.obj("totalTax", totalTax, "salesTaxTaxes", salesTax,
                "totalDiscount", 0.0, "totalAmountWithDiscountAndTax", round(amount + totalTax)),
                "taxItems", taxItems, "totalMandatoryTaxAmount", salesTax, "totalOtherTaxAmount", e911,
                "discounts", new ArrayList<>(), "orderPriceAlteration", new ArrayList<>());
    }

    private static Map<String, Object> taxItem(String description, double amount, String kind) {
        return Json.obj("taxAmount", amount, "taxItemExtension",
                Json.characteristics("taxDescription", description, "taxSurchargeInd", kind));
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The lines and plans of an order's items: serial number and plan part number (or plan id). */
    static List<String[]> items(Call call) {
        List<String[]> items = new ArrayList<>();
        JsonObject body = call.jsonObject();
        if (!body.has("orderItems")) return items;
        for (JsonElement item : body.getAsJsonArray("orderItems")) {
            String serial = Json.find(item.getAsJsonObject().get("product"), "productSerialNumber");
            String partNumber = item.getAsJsonObject().has("productOffering") ? Json.find(item.getAsJsonObject().get("productOffering"), "id") : null;
            if (partNumber == null) {
                String planId = Json.find(item.getAsJsonObject().getAsJsonObject("product").get("relatedServices"), "id");
                for (State.Plan plan : call.state.plans) if (String.valueOf(plan.planId).equals(planId)) partNumber = plan.partNumber;
            }
            items.add(new String[]{serial, partNumber});
        }
        return items;
    }

    static Object estimate(Call call) {
        State.Account account = call.account();
        String zip = call.find("zipCode") != null ? call.find("zipCode") : account.zip;
        List<Object> orderItems = new ArrayList<>();
        double total = 0;
        double tax = 0;
        double salesTax = 0;
        int index = 1;
        List<String[]> items = items(call);
        // A billing-account renewal (REDEEM_BAN) prices every active line of the account: on the plan
        // its order item gives, else on its own plan.
        if ("REDEEM_BAN".equals(call.find("type"))) {
            List<String[]> given = items;
            items = new ArrayList<>();
            for (State.Line line : account.lines) {
                if (!line.active()) continue;
                String partNumber = line.planPartNumber;
                for (String[] item : given) if (line.is(item[0]) && item[1] != null) partNumber = item[1];
                items.add(new String[]{line.min, partNumber});
            }
        }
        for (String[] item : items) {
            State.Plan plan = call.state.plan(item[1]);
            double amount = plan == null ? 0 : plan.price;
            Map<String, Object> price = price(call.state, amount, zip);
            double itemTax = (double) ((Map<?, ?>) price.get("tax")).get("totalTax");
            total += amount + itemTax;
            tax += itemTax;
            salesTax += (double) ((Map<?, ?>) price.get("tax")).get("salesTaxTaxes");
            List<Object> characteristics = new ArrayList<>();
            State.Line line = account.line(item[0]);
            if (line != null && plan != null && plan.addOn && !line.active()) {
                characteristics.addAll(Json.characteristics("isNotPlanAvailableChannel", "NOT AVAILABLE",
                        "scriptTextBlockChannel", "An add-on needs an active line."));
            }
            // the item's plan kind: a line of a multi-line group is billed MLD; the stand-in's prices exclude tax
            Map<String, Object> related = Json.obj("category", plan == null ? null : plan.category, "specifications",
                    Json.obj("billingPlanType", line == null ? null : line.groupType, "taxInclusive", false));
            orderItems.add(Json.obj("id", String.valueOf(index++), "orderProductInfo", Json.obj("productSerialNumber", item[0],
                    "relatedServices", related),
                    "productOffering", Json.obj("id", item[1], "name", plan == null ? null : plan.name),
                    "orderPrice", price, "taxItems", price.get("taxItems"), "characteristicSpecification", characteristics));
        }
        // The order's taxes: sales taxes (mandatory, T) and the lines' E911 fees (other, S), as one item each.
        double fees = round(tax - salesTax);
        List<Object> taxItems = new ArrayList<>();
        if (salesTax > 0) taxItems.add(taxItem("Sales tax", round(salesTax), "T"));
        if (fees > 0) taxItems.add(taxItem("E911 fee", fees, "S"));
        Map<String, Object> orderPrice = Json.obj("price", Json.obj("amount", round(total - tax)),
                "tax", Json.obj("totalTax", round(tax), "salesTaxTaxes", round(salesTax), "e911FlatAmount", fees,
                        "totalDiscount", 0.0, "totalAmountWithDiscountAndTax", round(total)),
                "taxItems", taxItems, "totalMandatoryTaxAmount", round(salesTax), "totalOtherTaxAmount", fees,
                "totalAmount", round(total), "balanceAmount", 0.0, "forecastAmount", round(total),
                "discounts", new ArrayList<>(), "orderPriceAlteration", new ArrayList<>(), "orderPriceExtension", new ArrayList<>());
        String renewal = nextRenewal(account);
        return Json.obj("status", Json.ok(), "estimateOrderResponse", Json.obj("type", call.find("type"),
                "orderPrice", orderPrice, "orderItems", orderItems,
                "billingAccount", Json.obj("id", account.billingAccountId, "customerBill", Json.obj("customerBillingCycle",
                        Json.obj("chargeDate", renewal, "serviceExpiryDate", renewal)))));
    }

    private static String nextRenewal(State.Account account) {
        String due = null;
        for (State.Line line : account.lines) {
            if (line.serviceEndDate != null && (due == null || line.serviceEndDate.compareTo(due) < 0)) due = line.serviceEndDate;
        }
        return due;
    }

    /** Puts a plan on a line: now (service days added, balances set) or into the line's reserve. */
    static String apply(State.Account account, State.Line line, State.Plan plan, String pin, boolean now) {
        if (!now && line.active()) {
            State.ReservedPin reserved = new State.ReservedPin();
            reserved.pin = pin != null ? pin : "R" + plan.partNumber + System.nanoTime() % 100000;
            reserved.planPartNumber = plan.partNumber;
            reserved.line = line.esn;
            int last = 0;
            for (State.ReservedPin p : account.reservedPins) if (line.is(p.line)) last = Math.max(last, p.position);
            reserved.position = last + 1;
            account.reservedPins.add(reserved);
            return line.serviceEndDate;
        }
        LocalDate start = line.serviceEndDate == null ? State.today() : LocalDate.parse(line.serviceEndDate);
        if (start.isBefore(State.today()) || !line.active()) start = State.today();
        if (plan.addOn) {
            line.dataMb = line.dataMb < 0 ? -1 : line.dataMb + Math.max(0, plan.dataMb);
            line.ild += plan.ild;
        } else {
            line.serviceEndDate = start.plusDays(plan.days).toString();
            line.planPartNumber = plan.partNumber;
            line.dataMb = plan.dataMb;
            line.talk = plan.talk;
            line.text = plan.text;
            line.ild += plan.ild;
        }
        line.status = "ACTIVE";
        line.otaPending = true;
        line.balanceInquiries = 0;
        line.ildInquiries = 0;
        return line.serviceEndDate;
    }

    static Map<String, Object> orderItemResult(State.Line line, State.Plan plan, String endDate) {
        return Json.obj("product", Json.obj("productSerialNumber", line.esn, "productCategory", "LINE",
                "relatedServices", Json.obj("id", String.valueOf(plan.planId), "category", "SERVICE_PLAN",
                        "validFor", Json.obj("endDatetime", endDate),
                        // the API's characteristics give dates as MM-dd-yyyy
                        "serviceSpecification", Json.characteristics("serviceExpiryDate", endDate == null ? null
                                : LocalDate.parse(endDate).format(java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy")), "planName", plan.name,
                                "planPartNumber", plan.partNumber, "serviceDays", plan.addOn ? null : plan.days))),
                "orderItemExtension", Json.characteristics("planName", plan.name),
                "deviceMin", line.min, "planName", plan.name);
    }

    /**
     * A paid order. The payment must be one of the account's saved methods (a card not past its
     * expiry month), a payment provider nonce (only an approved payment has one: the provider
     * stand-in decides), a valid airtime PIN or enough reward points; the card's CVV, when sent, must
     * have 3 or 4 digits. An auto-pay enrollment (its items' action) charges nothing now: the lines
     * renew with the method on their end date; a change of the auto-pay card only records the card.
     */
    static Object productOrder(Call call) {
        State.Account account = call.account();
        JsonObject body = call.jsonObject();
        String type = call.find("type");
        boolean enrollment = "ENROLLMENT".equals(type) || (body.has("isEnrollment") && body.get("isEnrollment").getAsBoolean());
        String zip = call.find("zipCode") != null ? call.find("zipCode") : account.zip;
        List<String[]> items = items(call);
        double total = 0;
        double tax = 0;
        for (String[] item : items) {
            State.Plan plan = call.state.plan(item[1]);
            if (plan == null) continue;
            Map<?, ?> itemTax = (Map<?, ?>) price(call.state, plan.price, zip).get("tax");
            total += (double) itemTax.get("totalAmountWithDiscountAndTax");
            tax += (double) itemTax.get("totalTax");
        }
        String paymentMethodId = call.find("paymentMethodId");
        String cvv = call.find("cvv");
        String nonce = call.find("paymentNonce");
        String pinNumber = call.find("airTimePin");
        boolean points = body.has("rewardPointsPayment") && body.get("rewardPointsPayment").getAsBoolean();
        State.Pin pin = null;
        if (paymentMethodId != null) {
            State.PaymentMethod method = null;
            for (State.PaymentMethod m : account.paymentMethods) if (m.id.equals(paymentMethodId)) method = m;
            if (method == null) return Json.obj("status", Json.fail("10602", "The payment method is not on this account"));
            if (cvv != null && !cvv.matches("\\d{3,4}")) return Json.obj("status", Json.fail("10603", "The security code is not valid"));
            if (method.expirationYear != null && YearMonth.of(Integer.parseInt(method.expirationYear),
                    Integer.parseInt(method.expirationMonth)).isBefore(YearMonth.from(State.today()))) {
                return Json.obj("status", Json.fail("10606", "The card has expired"));
            }
        } else if (nonce != null) {
            if (nonce.isBlank()) return Json.obj("status", Json.fail("10604", "The payment was declined"));
        } else if (pinNumber != null) {
            for (State.Pin p : call.state.pins) if (p.pin.equals(pinNumber)) pin = p;
            if (pin == null) return Json.obj("status", Json.fail("10410", "The PIN is not valid or was already used"));
            call.state.pins.remove(pin);
        } else if (points) {
            int needed = (int) Math.ceil(total * 100);
            if (account.rewardPoints < needed) return Json.obj("status", Json.fail("10605", "Not enough reward points"));
            account.rewardPoints -= needed;
        } else if (!enrollment || items.isEmpty()) {
            return Json.obj("status", Json.fail("10601", "No payment method"));
        }
        if (body.has("isModifyEnrollment") && body.get("isModifyEnrollment").getAsBoolean()) {
            account.autoPayPaymentMethodId = paymentMethodId;
            return Json.obj("status", Json.ok());
        }
        boolean enrollOnly = !items.isEmpty() && Json.findAll(body, "action").stream().allMatch("ENROLLMENT"::equals);
        boolean now = false;
        List<Object> results = new ArrayList<>();
        for (JsonElement item : body.has("orderItems") ? body.getAsJsonArray("orderItems") : new com.google.gson.JsonArray()) {
            String redeemNow = Json.find(item, "redeemNow");
            now |= "true".equals(redeemNow);
        }
        String orderId = call.state.nextId("ORD");
        for (String[] item : items) {
            State.Line line = account.line(item[0]);
            State.Plan plan = call.state.plan(item[1]);
            if (line == null || plan == null) continue;
            String end = enrollOnly ? line.serviceEndDate : apply(account, line, plan, null, now || "RDMMINNOW".equals(type) || !line.active());
            if (enrollment) line.autoRefill = true;
            results.add(orderItemResult(line, plan, end));
            State.Order order = new State.Order();
            order.id = orderId;
            order.type = type;
            order.line = line.esn;
            order.planPartNumber = plan.partNumber;
            order.paymentMethodId = paymentMethodId;
            order.amount = enrollOnly ? 0 : plan.price;
            order.date = State.today().toString();
            account.orders.add(order);
        }
        if (enrollment) {
            account.autoPay = true;
            account.autoPayPaymentMethodId = paymentMethodId;
        }
        return Json.obj("status", Json.ok(), "response", Json.obj("id", orderId, "orderItems", results,
                "orderTotal", String.format("%.2f", enrollOnly ? 0 : total),
                "billingAccountResponseV2", Json.obj("customerPayment", Json.obj("recurring", account.autoPay),
                        // what was charged now (nothing for an enrollment alone) and whether the method now pays each renewal
                        "customerBill", Json.obj("tax", Json.obj("totalAmountWithDiscountAndTax", enrollOnly ? 0.0 : round(total),
                                "totalTax", enrollOnly ? 0.0 : round(tax))),
                        "payment", Json.obj("recurring", enrollment))));
    }

    /** Redeems an airtime PIN on the order's line (now or into its reserve), enrolls in rewards, or activates a line. */
    static Object serviceOrder(Call call) {
        String type = call.find("type");
        if ("ACTIVATION".equals(type) || "REACTIVATION".equals(type)) return ActivationHandlers.activate(call);
        State.Account account = call.account();
        if ("ENROLLMENT".equals(type)) {
            if (account.rewardsEnrolled) return Json.obj("common", Json.fail("10701", "The account is already enrolled"));
            account.rewardsEnrolled = true;
            return Json.obj("common", Json.ok(), "status", Json.ok());
        }
        String pinNumber = call.find("airTimePin");
        State.Pin pin = null;
        for (State.Pin p : call.state.pins) if (p.pin.equals(pinNumber)) pin = p;
        if (pin == null) return Json.obj("status", Json.fail("10410", "The PIN is not valid or was already used"));
        List<String[]> items = items(call);
        State.Line line = items.isEmpty() ? null : account.line(items.get(0)[0]);
        if (line == null) line = account.line(call.find("selectedMin"));
        if (line == null) return Json.obj("status", Json.fail("10100", "The line is not on this account"));
        State.Plan plan = call.state.plan(pin.planPartNumber);
        call.state.pins.remove(pin);
        boolean now = call.jsonObject().has("redeemNow") && call.jsonObject().get("redeemNow").getAsBoolean();
        String end = apply(account, line, plan, pin.pin, now);
        State.Order order = new State.Order();
        order.id = call.state.nextId("SO");
        order.type = "REDEMPTION";
        order.line = line.esn;
        order.planPartNumber = plan.partNumber;
        order.pin = pin.pin;
        order.date = State.today().toString();
        account.orders.add(order);
        return Json.obj("status", Json.ok(), "response", Json.obj("id", order.id, "orderItems", Json.list(orderItemResult(line, plan, end)),
                "billingAccountResponseV2", Json.obj("customerPayment", Json.obj("recurring", line.autoRefill))));
    }

    static Object deEnroll(Call call) {
        State.Account account = call.account();
        if (!call.param("id").equals(account.billingAccountId)) {
            return Json.obj("status", Json.fail("10702", "Not this account's billing account"));
        }
        account.autoPay = false;
        account.autoPayPaymentMethodId = null;
        for (State.Line line : account.lines) line.autoRefill = false;
        return Json.obj("status", Json.ok());
    }

    /** Warns when the PIN's plan differs from the line's plan, or the line has PINs in reserve. */
    static Object serviceAlert(Call call) {
        State.Account account = call.account();
        State.Line line = account.line(call.find("esn") != null ? call.find("esn") : call.find("min"));
        String partNumber = call.find("planPartNumber");
        String pinNumber = call.find("pinCard");
        for (State.Pin p : call.state.pins) if (p.pin.equals(pinNumber)) partNumber = p.planPartNumber;
        List<Object> characteristics = new ArrayList<>();
        if (line != null && partNumber != null && line.planPartNumber != null && !partNumber.equals(line.planPartNumber)) {
            characteristics.addAll(Json.characteristics("warningMessage", "switchPlanAlertRequired", "warningAlert", "true"));
        }
        return Json.obj("status", Json.ok(), "services", Json.list(Json.obj(
                "relatedProduct", Json.obj("productSerialNumber", line == null ? null : line.esn), "characteristics", characteristics)));
    }

    static Object validatePromotion(Call call) {
        String code = call.find("promoCode");
        for (State.Promotion promotion : call.state.promotions) {
            if (promotion.code.equalsIgnoreCase(String.valueOf(code))) {
                return Json.obj("common", Json.ok(), "response", Json.obj("promotionCode", promotion.code,
                        "promotionDescription", promotion.description, "discountAmount", promotion.discount));
            }
        }
        return Json.obj("common", Json.fail("10800", "The promotion code is not valid"));
    }

    /** The price with fees and taxes of each plan asked for, at the billing zip code. */
    static Object feesByLocation(Call call) {
        String zip = call.find("billingZipCode");
        List<Object> plans = new ArrayList<>();
        for (String partNumber : Json.findAll(call.json(), "partNumber")) {
            State.Plan plan = call.state.plan(partNumber);
            if (plan == null) continue;
            Map<?, ?> tax = (Map<?, ?>) price(call.state, plan.price, zip).get("tax");
            plans.add(Json.obj("partNumber", partNumber, "price", String.format("%.2f", (double) tax.get("totalAmountWithDiscountAndTax"))));
        }
        return Json.obj("status", Json.ok(), "planFeesByLocation", plans, "labels", Json.obj("title", "Price with taxes and fees in " + zip));
    }

    static Object marketingSegments(Call call) {
        String zip = call.query("zipCode");
        State.Zip area = call.state.zips.get(zip);
        if (area == null) return Json.obj("status", Json.fail("10801", "Unknown zip code"));
        return Json.obj("status", Json.ok(), "location", Json.obj("state", area.state, "postalAddress",
                Json.obj("city", area.city, "stateOrProvince", area.state, "country", "US", "zipcode", zip)));
    }

    /** The broadband facts label of a plan, from its catalog data. */
    static Object fccLabels(Call call) {
        String partNumber = call.query("partNumber");
        State.Plan plan = call.state.plan(partNumber);
        if (plan == null) {
            return Json.obj("fccCards", Json.list(Json.obj("clfyPartNumber", partNumber, "error", "Unknown plan")));
        }
        return Json.obj("fccCards", Json.list(Json.obj("clfyPartNumber", plan.partNumber,
                "planDescription", Json.obj("monthlyPlanPriceValue", String.format("%.2f", plan.price), "planName", plan.name))));
    }
}
