package apistandin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in knows, seeded from standin-data.json (same field names) and changed by the
 * requests. Tests read and change it through ApiStandIn.state(); the fields are public for that.
 */
public final class State {
    /** The app-config values by key, e.g. KILL_SWITCH: {"impervaFeatureEnable": {"selnonia": true, ...}}. */
    public Map<String, Map<String, Object>> appConfig = new HashMap<>();
    public List<Plan> plans = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    /** Airtime PINs that have not been redeemed yet. */
    public List<Pin> pins = new ArrayList<>();
    /** Phones and SIMs the carrier knows that are on no account yet. */
    public List<Device> inventory = new ArrayList<>();
    /** Promotion codes and what they take off. */
    public List<Promotion> promotions = new ArrayList<>();
    /** Zip code -> state, tax rate and market. */
    public Map<String, Zip> zips = new HashMap<>();
    /** Content scripts by id. */
    public Map<String, String> scripts = new HashMap<>();

    /** Runtime state: issued tokens, sent one-time codes (by email or number) and the sequence for ids. */
    public Map<String, Token> tokens = new HashMap<>();
    public Map<String, String> otpCodes = new HashMap<>();
    /** The error logs the app sent, as received (its encrypted records). */
    public List<String> errorLogs = new ArrayList<>();
    /** The temporary passwords that password resets mailed, by email address. */
    public Map<String, String> sentPasswords = new HashMap<>();
    public int sequence = 1000;

    public static class Plan {
        public int planId;
        public String partNumber;
        public String partClass;
        public String name;
        public String description;
        public double price;
        public int days;
        /** Megabytes; -1 is unlimited. */
        public int dataMb;
        public int talk;
        public int text;
        public double ild;
        public boolean recommended;
        public boolean addOn;
        public String category = "SERVICE_PLAN";
    }

    public static class Account {
        public String id;
        public String email;
        public String password;
        public String firstName;
        public String lastName;
        public String phone;
        public String zip;
        public boolean emailVerified;
        public boolean locked;
        public boolean biometricEnabled;
        /** The biometric sign-in token issued by the last password sign-in. */
        public String bioToken;
        public boolean rewardsEnrolled;
        public int rewardPoints;
        public String billingAccountId;
        public boolean autoPay;
        public String autoPayPaymentMethodId;
        public List<String> notificationTags = new ArrayList<>();
        public List<Line> lines = new ArrayList<>();
        public List<PaymentMethod> paymentMethods = new ArrayList<>();
        public List<ReservedPin> reservedPins = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public List<Offer> offers = new ArrayList<>();
        public List<Reward> rewards = new ArrayList<>();
        public List<String> alerts = new ArrayList<>();

        public Line line(String minOrEsn) {
            for (Line line : lines) {
                if (line.is(minOrEsn)) return line;
            }
            return null;
        }
    }

    public static class Line {
        public String min;
        public String esn;
        public String sim;
        public String nickname;
        public String model;
        public String deviceType = "SMARTPHONE";
        public String technology = "LTE";
        /** ACTIVE, INACTIVE or PAST_DUE. */
        public String status = "ACTIVE";
        public String planPartNumber;
        /** yyyy-MM-dd */
        public String serviceEndDate;
        /** Balances: data in megabytes (-1 unlimited), minutes, messages, international dollars. */
        public double dataMb;
        public int talk;
        public int text;
        public double ild;
        public boolean autoRefill;
        public boolean otaPending;
        public boolean isDefault;
        public String groupId;
        /** The group's kind: MLD for a multi-line plan, else a shared plan. */
        public String groupType;
        /** The video data-saver setting, e.g. SD or HD. */
        public String dataSaverStatus = "SD";
        /** The balance service can't reach this line's balance: its inquiries fail until this is cleared. */
        public boolean balanceUnavailable;
        /** Balance inquiries answered since the last change: the first answer of a new one is pending. */
        public int balanceInquiries;
        public int ildInquiries;
        /** How many answers of a new balance inquiry stay pending before the carrier's balance system completes it. */
        public int pendingBalanceAnswers = 1;

        public boolean is(String id) {
            return id != null && !id.isEmpty() && (id.equals(min) || id.equals(esn) || id.equals(sim));
        }

        public boolean active() {
            return "ACTIVE".equals(status);
        }
    }

    public static class Device {
        public String esn;
        public String sim;
        public String model;
        public String deviceType = "SMARTPHONE";
        public String technology = "LTE";
        /** Works on the network (bring-your-own-phone check). */
        public boolean compatible = true;
        public boolean esim;
        /** Locked to another carrier. */
        public boolean locked;
        public String carrier;
        /** The phone number of a device in service that is on no account yet. */
        public String min;
    }

    public static class Pin {
        public String pin;
        public String planPartNumber;
    }

    public static class ReservedPin {
        public String pin;
        public String planPartNumber;
        /** The line it is reserved for (min or esn). */
        public String line;
        public int position;
    }

    public static class PaymentMethod {
        public String id;
        public String type = "CREDITCARD";
        public String nickname;
        public String cardType;
        public String accountNumber;
        public String expirationMonth;
        public String expirationYear;
        public String holderName;
        public String zip;
        public boolean isDefault;
    }

    public static class Order {
        public String id;
        public String type;
        public String line;
        public String planPartNumber;
        public String pin;
        public String paymentMethodId;
        public double amount;
        public double tax;
        public String date;
    }

    public static class Offer {
        public String id;
        public String name;
        public String label;
        public String description;
        public String line;
        /** What accepting it does, e.g. Enrollment/AutoRefill, Enrollment/Rewards, Upsell/PlanRefill. */
        public String action;
        public String subAction;
        /** OPEN, ACCEPTED, REJECTED or CLICKED. */
        public String status = "OPEN";
    }

    public static class Reward {
        public String line;
        public String name;
        public String type;
        public String status = "ACTIVE";
        public Map<String, String> characteristics = new HashMap<>();
    }

    public static class Promotion {
        public String code;
        public double discount;
        public String description;
    }

    public static class Zip {
        public String state;
        public String city;
        public String areaCode;
        public double taxRate;
        public double e911Fee;
        public boolean coverage = true;
    }

    public static class Token {
        public String accountId;
        public String kind;
        public long expiresAt;
        public boolean refresh;
    }

    public Account account(String idOrEmail) {
        if (idOrEmail == null) return null;
        for (Account account : accounts) {
            if (idOrEmail.equals(account.id) || idOrEmail.equalsIgnoreCase(account.email)) return account;
        }
        return null;
    }

    /** The account that has this line (by min, esn or sim). */
    public Account accountOfLine(String minOrEsn) {
        for (Account account : accounts) {
            if (account.line(minOrEsn) != null) return account;
        }
        return null;
    }

    public Plan plan(String partNumber) {
        for (Plan plan : plans) {
            if (plan.partNumber.equals(partNumber)) return plan;
        }
        return null;
    }

    public Device device(String esnOrSim) {
        for (Device device : inventory) {
            if (esnOrSim != null && (esnOrSim.equals(device.esn) || esnOrSim.equals(device.sim))) return device;
        }
        return null;
    }

    public String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /** Today, as the stand-in counts service days. */
    public static LocalDate today() {
        return LocalDate.now();
    }

    public static State load() {
        try (Reader reader = new InputStreamReader(State.class.getResourceAsStream("/standin-data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, State.class);
        } catch (Exception e) {
            throw new IllegalStateException("standin-data.json cannot be read", e);
        }
    }
}
