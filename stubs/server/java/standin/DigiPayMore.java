// Stand-in for more of the payment SDK's (sdkv2) payment service, which is not rebuilt: the cash-in
// into the wallet before a payment (its limits and its request), a card's payment with its CVV2 and
// dynamic password (which no SMS service sends: it is kept here; the card, when its number passes the check
// digit, joins the user's cards), and the bank gateway's page, whose form posts the card and whose
// result the page hands to the app as the return link's data. Every payment and cash-in is declined
// unless a test set DigiPayService.paid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DigiPayMore {

    /** The smallest cash-in, in rials. */
    static final long CASH_IN_MIN = 10_000;
    static final long CASH_IN_MAX = 500_000_000;
    /** The dynamic passwords (a card's second password) sent by SMS, by ticket, which tests read. */
    public static final Map<String, String> dynamicPasswords = new ConcurrentHashMap<>();
    /** The cash-ins asked for, amount by ticket, which tests read. */
    public static final Map<String, Long> cashIns = new ConcurrentHashMap<>();

    /** A selected feature's cash-in limits: at least what the wallet lacks, and three suggested amounts. */
    static void cashInLimits(JsonObject o, long amount) {
        long min = Math.max(CASH_IN_MIN, amount - DigiPayService.WALLET_BALANCE);
        JsonArray defaults = new JsonArray();
        for (long k : new long[] {1, 2, 5}) defaults.add(min * k);
        o.add("cashInDefaults", defaults);
        o.addProperty("cashInXferMin", min);
        o.addProperty("cashInDefaultValue", min);
        o.addProperty("cashInXferMax", CASH_IN_MAX);
    }

    static StandInServer.Answer answer(StandInServer server, StandInServer.Request request, JsonObject body, String ticket) {
        if (request.path.equals("cards/otp")) {
            dynamicPasswords.put(ticket, String.valueOf(100000 + DigiPayService.random.nextInt(900000)));
            return server.json(DigiPayService.ok());
        }
        if (request.path.equals("cards/pay")) {
            JsonObject o = DigiPayService.ok();
            JsonObject source = body.getAsJsonObject("source");
            String pan = source.get("value").getAsString();
            if (pan.length() != 16 || !DigiPayService.luhn(pan)) return server.json(DigiPayService.refused(o, "شمارهٔ کارت نادرست است"));
            JsonObject pinDto = new JsonParser().parse(body.get("encryptedPinDto").getAsString()).getAsJsonObject();
            if (!pinDto.has("cvv2") || !pinDto.get("cvv2").getAsString().matches("\\d{3,4}")) return server.json(DigiPayService.refused(o, "CVV2 نادرست است"));
            if (!pinDto.get("pin").getAsString().equals(dynamicPasswords.get(ticket))) {
                o.getAsJsonObject("result").addProperty("status", 1);
                o.getAsJsonObject("result").addProperty("message", "رمز دوم پویا نادرست است");
                return server.json(o);
            }
            if (DigiPayService.cards.stream().noneMatch(c -> c.get("pan").getAsString().equals(pan.substring(0, 6) + "******" + pan.substring(12)))) {
                String expireDate = source.has("expireDate") ? source.get("expireDate").getAsString() : "";
                DigiPayService.cards.add(DigiPayService.card("c" + (DigiPayService.cards.size() + 1), pan.substring(0, 6), pan.substring(12),
                        expireDate, DigiPayService.bank(pan.substring(0, 6)), false));
            }
            return server.json(DigiPayService.receipt(ticket, DigiPayService.amount(server, ticket)));
        }
        if (!request.path.equals("cashin/request")) throw StandInServer.notFound(request);
        long amount = body.get("amount").getAsLong();
        if (amount < CASH_IN_MIN || amount > CASH_IN_MAX) throw new StandInServer.HttpError(400, "amount out of range");
        cashIns.put(ticket, amount);
        JsonObject o = DigiPayService.ok();
        o.addProperty("payUrl", DigiPayService.url(server) + "ipg/" + ticket + "?amount=" + amount);
        return server.json(o);
    }

    /**
     * The bank gateway: GET ipg/{ticket} is its card form, POST ipg/{ticket}/pay takes the card and answers
     * the page that hands the result (the receipt's JSON in URL-safe Base64) to the app's bridge.
     */
    static StandInServer.Answer gateway(StandInServer server, StandInServer.Request request) {
        String[] parts = request.path.split("/");
        String ticket = parts[1];
        String amount = request.param("amount") != null ? request.param("amount") : String.valueOf(DigiPayService.amount(server, ticket));
        String html;
        if (parts.length == 2) {
            request.require("GET");
            html = "<form method='post' action='" + ticket + "/pay'><input type='hidden' name='amount' value='" + amount + "'>"
                + "<input name='pan' placeholder='شماره کارت'><input name='pin2' type='password' placeholder='رمز دوم'>"
                + "<button>پرداخت " + amount + " ریال</button></form>";
        } else {
            request.require("POST");
            html = "<p>" + (DigiPayService.paid ? "پرداخت موفق" : "پرداخت ناموفق") + "</p><script>Android.postMessage('" + result(ticket, Long.parseLong(amount)) + "')</script>";
        }
        return new StandInServer.Answer(200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The gateway's receipt as the page hands it on. */
    public static String result(String ticket, long amount) {
        String json = DigiPayService.receipt(ticket, amount).toString();
        return Base64.getUrlEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
