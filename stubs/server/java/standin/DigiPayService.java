// Stand-in for the payment SDK's (sdkv2) payment service, which is not rebuilt: on this machine, under
// /digipay/, it asks the user once to accept its terms, offers a ticket the wallet (behind its PIN) and
// the bank gateway, previews a selected feature, checks the wallet's PIN (walletPin, which tests read),
// keeps the user's bank cards, sends a card payment's OTP (kept in otps, which tests read) and checks it,
// and answers every payment as declined. Only a test may set it to paid (paid = true).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DigiPayService {

    /** Whether payments go through; declined unless a test sets it. */
    public static volatile boolean paid;
    /** Whether the user has accepted the service's terms; a test may start over with false. */
    public static volatile boolean termsAccepted;
    /** The user's preferred gateway, which the main screen preselects; a test may choose another. */
    public static volatile String preferredFeature = "wallet";
    /** The wallet's PIN, which tests read. */
    public static volatile String walletPin = "1234";
    /** Amounts of tickets that no order of the shop's stand-in has, in rials, as tests give them. */
    public static final Map<String, Long> ticketAmounts = new ConcurrentHashMap<>();

    /** The OTP last sent to each user, by user id: no SMS goes out, so tests read it here. */
    public static final Map<String, String> otps = new ConcurrentHashMap<>();
    /** The SDK's user, as the terms' answer names it. */
    static final String USER_ID = "1";
    /** The user's bank cards, in the shape of the service's card details; tests read them. */
    public static final List<JsonObject> cards = new CopyOnWriteArrayList<>(Arrays.asList(
            card("c1", "603799", "7788", "1405/06", "بانک ملی", true),
            card("c2", "621986", "1234", "1404/11", "بانک سامان", false)));

    /** The tickets of the payments made, by tracking code, for the shop's verification. */
    static final Map<String, String> paidTickets = new ConcurrentHashMap<>();

    static final long WALLET_BALANCE = 0;
    static final Random random = new Random();

    /** The service's address on this machine, for sdkv2's PaymentApi.baseUrl. */
    public static String url(StandInServer server) {
        return "http://127.0.0.1:" + server.port() + "/digipay/";
    }

    static StandInServer.Answer answer(StandInServer server, StandInServer.Request request) {
        if (request.path.startsWith("ipg/")) return DigiPayMore.gateway(server, request);
        if (request.path.equals("terms")) {  // the terms page (tac/info's tacUrl), plain HTML
            request.require("GET");
            return new StandInServer.Answer(200, "text/html; charset=utf-8",
                    "<html><body><h1>شرایط و قوانین</h1><p>پرداخت با این سرویس یعنی پذیرفتن این شرایط.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        request.require("POST");
        JsonObject body = request.body.isEmpty() ? new JsonObject() : new JsonParser().parse(request.body).getAsJsonObject();
        String ticket = body.has("ticket") && !body.get("ticket").isJsonNull() ? body.get("ticket").getAsString() : request.header("ticket");
        long amount = amount(server, ticket);
        switch (request.path) {
            case "feature/list": {
                JsonObject o = ok();
                o.addProperty("amount", amount);
                JsonArray features = new JsonArray();
                features.add(feature("wallet", "کیف پول", "موجودی: " + WALLET_BALANCE + " ریال", 1, 3));
                features.add(feature("ipg", "درگاه بانکی", "پرداخت با کارت‌های عضو شتاب", 2, 0));
                features.add(feature("cashin", "افزایش اعتبار و پرداخت", "شارژ کیف پول از درگاه بانکی و پرداخت", 6, 1));
                features.add(feature("card", "کارت‌های بانکی من", "پرداخت با کارت و رمز پویا", 4, 2));
                JsonArray ordered = new JsonArray();  // the user's preferred way to pay comes first
                for (JsonElement f : features) if (f.getAsJsonObject().get("isPreferredGateway").getAsBoolean()) ordered.add(f);
                for (JsonElement f : features) if (!ordered.contains(f)) ordered.add(f);
                o.add("features", ordered);
                return server.json(o);
            }
            case "feature/select": {
                JsonObject o = ok();
                o.addProperty("amount", amount);
                o.addProperty("rawAmount", amount);
                o.addProperty("walletBalance", WALLET_BALANCE);
                o.addProperty("payUrl", url(server) + "ipg/" + ticket);
                DigiPayMore.cashInLimits(o, amount);
                return server.json(o);
            }
            case "wallet/balance": {
                JsonObject o = ok();
                o.addProperty("amount", WALLET_BALANCE);
                return server.json(o);
            }
            case "tac/info":
            case "tac/accept": {
                if (request.path.equals("tac/accept")) termsAccepted = true;
                JsonObject o = ok();
                o.addProperty("shouldAcceptTac", !termsAccepted);
                o.addProperty("tacUrl", url(server) + "terms");
                JsonObject name = new JsonObject();
                name.addProperty("name", "کاربر");
                name.addProperty("surname", "آزمایشی");
                JsonObject user = new JsonObject();
                user.addProperty("userId", "1");
                user.addProperty("cellNumber", "09120000000");
                user.add("name", name);
                o.add("userDetail", user);
                return server.json(o);
            }
            case "pin/verify": {
                boolean right = walletPin.equals(body.get("pin").getAsString());
                JsonObject o = ok();
                if (!right) {
                    o.getAsJsonObject("result").addProperty("status", 1);
                    o.getAsJsonObject("result").addProperty("message", "رمز کیف پول نادرست است");
                }
                return server.json(o);
            }
            case "cards/list": {
                JsonObject o = ok();
                JsonArray list = new JsonArray();
                cards.forEach(list::add);
                o.add("cards", list);
                return server.json(o);
            }
            case "otp/send": {
                String index = body.getAsJsonObject("pan").get("value").getAsString();
                JsonObject o = ok();
                if (cards.stream().noneMatch(c -> c.get("cardIndex").getAsString().equals(index))) {
                    return server.json(refused(o, "کارت پیدا نشد"));
                }
                otps.put(USER_ID, String.valueOf(10000 + random.nextInt(90000)));
                o.addProperty("userId", USER_ID);
                return server.json(o);
            }
            case "otp/verify": {
                String userId = body.has("userId") && !body.get("userId").isJsonNull() ? body.get("userId").getAsString() : "";
                String sent = otps.get(userId);
                JsonObject o = ok();
                if (sent == null || !sent.equals(body.get("otp").getAsString())) return server.json(refused(o, "کد تأیید نادرست است"));
                otps.remove(userId);
                return server.json(o);
            }
            case "wallet/pay":
                return server.json(receipt(ticket, amount));
            default:
                return DigiPayMore.answer(server, request, body, ticket);
        }
    }

    /** A ticket's amount: the shop's order it was issued for, or one a test gave. */
    static long amount(StandInServer server, String ticket) {
        for (Checkout.Order order : Checkout.state(server).orders) {
            if (ticket.equals(order.ticket)) return Checkout.payable(server, order.lines, order.choices);
        }
        return ticketAmounts.getOrDefault(ticket, 0L);
    }

    static JsonObject ok() {
        JsonObject result = new JsonObject();
        result.addProperty("status", 0);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** A card's bank, by the card's first six digits. */
    static String bank(String prefix) {
        switch (prefix) {
            case "603799": return "بانک ملی";
            case "621986": return "بانک سامان";
            case "610433": return "بانک ملت";
            case "589210": return "بانک سپه";
            case "627353": return "بانک تجارت";
            default: return "کارت بانکی";
        }
    }

    /** Whether a card number's check digit is right (the Luhn sum). */
    static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static JsonObject refused(JsonObject answer, String message) {
        answer.getAsJsonObject("result").addProperty("status", 1);
        answer.getAsJsonObject("result").addProperty("message", message);
        return answer;
    }

    /** A card as the service lists it: its number masked but for the first six and last four digits. */
    static JsonObject card(String index, String prefix, String postfix, String expireDate, String bankName, boolean pinned) {
        JsonObject c = new JsonObject();
        c.addProperty("cardIndex", index);
        c.addProperty("prefix", prefix);
        c.addProperty("postfix", postfix);
        c.addProperty("pan", prefix + "******" + postfix);
        c.addProperty("expireDate", expireDate);
        c.addProperty("bankName", bankName);
        c.addProperty("cardOwner", "کاربر آزمایشی");
        c.addProperty("pinned", pinned);
        c.addProperty("logoImageId", prefix);
        return c;
    }

    static JsonObject feature(String name, String title, String description, int transactionType, int protection) {
        JsonObject callback = new JsonObject();
        callback.addProperty("name", name);
        callback.addProperty("title", title);
        callback.addProperty("visible", true);
        callback.addProperty("transactionType", transactionType);
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("title", title);
        f.addProperty("description", description);
        f.addProperty("visible", true);
        f.addProperty("transactionType", transactionType);
        f.addProperty("protectionState", protection);
        f.addProperty("isPreferredGateway", name.equals(preferredFeature));
        f.add("callbackFeature", callback);
        return f;
    }

    /** The payment's receipt: paid only when a test allowed it, declined otherwise. */
    static JsonObject receipt(String ticket, long amount) {
        boolean ok = paid;
        String trackingCode = String.valueOf(100000 + random.nextInt(900000));
        if (ok) paidTickets.put(trackingCode, ticket);
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("providerId", "digipay");
        payInfo.addProperty("trackingCode", trackingCode);
        payInfo.addProperty("amount", amount);
        payInfo.addProperty("rrn", ok ? String.valueOf(random.nextInt(1_000_000_000)) : "");
        JsonObject row = new JsonObject();
        row.addProperty("title", "trackingCode");
        row.addProperty("value", trackingCode);
        row.addProperty("copyable", "true");
        JsonObject info = new JsonObject();
        info.add("0", row);
        JsonObject o = ok();
        o.addProperty("paymentResult", ok ? 0 : 1);
        o.addProperty("payInfo", payInfo.toString());
        o.addProperty("status", ok ? "پرداخت موفق" : "پرداخت ناموفق");
        o.addProperty("statusImageId", ok ? "success" : "failed");
        o.addProperty("amount", amount);
        o.addProperty("message", ok ? "" : "پرداخت انجام نشد");
        o.add("activityInfo", info);
        o.addProperty("autoRedirect", false);
        return o;
    }
}
