/*
 * Stand-in for the mobile payment gateway's servers (test support, not app code): a payment service,
 * which isn't rebuilt. One HTTP server on 127.0.0.1 answers the gateway's services (the core, TSP
 * and PSP-proxy paths of ServiceDefinition) with their ResponseMessage envelopes, enough for each of
 * the gateway's screens to run: the trusted token's state, the SMS code for a mobile number (kept in
 * smsCodes, where tests read it), the terms, the device and its second factor, the purchase with the
 * user's cards, the card's signature. Every payment is declined (unpaid); only a test may set paid.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GatewayStandIn {

    /** Test hook, for tests alone: payments are answered as paid. Otherwise every one is declined. */
    public volatile boolean paid;

    /** The last code sent by SMS to each mobile number (verification and second factor). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /** A user's devices the gateway trusts, by mobile number; a test may forget one. */
    public final Map<String, Set<String>> trustedDevices = new ConcurrentHashMap<>();

    final List<String> requests;
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Set<String> acceptedTerms = ConcurrentHashMap.newKeySet();
    final SecureRandom random = new SecureRandom();
    final AtomicInteger nextPurchase = new AtomicInteger(7001);
    HttpServer server;
    int port;

    /** One merchant's trusted token: whose number it verified, and its purchase. */
    static class Session {
        String cellNumber;
        boolean verified;
        Purchase purchase;
    }

    static class Purchase {
        String basketId;
        String providerId;
        String productCode;
        long amount;
        String status = "PENDING";
        byte[] key;
        byte[] iv;
    }

    /** requests: where each request is noted, as "POST /path" (the shop stand-in's list, for the driver). */
    public GatewayStandIn(List<String> requests) {
        this.requests = requests;
    }

    public synchronized GatewayStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext("/gateway/", this::serve);
        server.start();
        return this;
    }

    /** Test hook: offline refuses connections; back online listens on the same port again. */
    public synchronized void setOffline(boolean offline) throws IOException {
        if (offline && server != null) {
            server.stop(0);
            server = null;
        } else if (!offline && server == null) {
            start();
        }
    }

    /** The gateway's base URL, for the core, TSP and PSP servers alike. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        JsonObject message = new JsonParser().parse(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject header = message.getAsJsonObject("header");
        JsonObject request = message.getAsJsonObject("service");
        String token = header != null && header.has("trustedToken") ? header.get("trustedToken").getAsString() : "";
        Session session = sessions.computeIfAbsent(token, t -> new Session());
        JsonObject answer = new JsonObject();
        String status;
        synchronized (session) {
            status = answer(path.substring("/gateway/".length()), token, session, request, answer);
        }
        answer.addProperty("resultStatus", status);
        answer.addProperty("result", status);
        answer.add("requestUUID", request.get("requestUUID"));
        JsonObject envelope = new JsonObject();
        envelope.add("service", answer);
        JsonObject responseHeader = new JsonObject();
        responseHeader.addProperty("creationDateTicks", System.currentTimeMillis());
        envelope.add("header", responseHeader);
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Fills the answer's fields and returns its ResultStatus. */
    private String answer(String service, String token, Session session, JsonObject request, JsonObject answer) {
        switch (service) {
            case "tsp/trusted-token-info":
                answer.addProperty("tokenState", token.isEmpty() ? -1 : session.verified ? 2 : 0);
                answer.addProperty("mobileNo", session.cellNumber);
                return "SUCCESS";
            case "tsp/sms-verification": {
                String cellNumber = string(request, "cellNumber");
                if (cellNumber == null || !cellNumber.matches("09[0-9]{9}")) {
                    return "INVALID_CELL_NUMBER";
                }
                session.cellNumber = cellNumber;
                sendCode(cellNumber);
                return "SUCCESS";
            }
            case "tsp/verification-confirm": {
                String cellNumber = string(request, "cellNumber");
                if (cellNumber == null || !cellNumber.equals(session.cellNumber)
                        || !smsCodes.getOrDefault(cellNumber, "").equals(string(request, "code"))) {
                    return "REGISTRATION_INVALID_SMS_TOKEN";
                }
                session.verified = true;
                trustedDevices.computeIfAbsent(cellNumber, c -> ConcurrentHashMap.newKeySet())
                        .add(String.valueOf(string(request, "deviceId")));
                return "SUCCESS";
            }
            default:
                break;
        }
        if (!session.verified) {
            return "AUTHENTICATION_FAILURE";
        }
        String cellNumber = session.cellNumber;
        switch (service) {
            case "users/in-app/tac":
                answer.addProperty("shouldAcceptTAC", !acceptedTerms.contains(cellNumber));
                return "SUCCESS";
            case "users/in-app/tac-accept":
                acceptedTerms.add(cellNumber);
                return "SUCCESS";
            case "users/in-app/device-inquiry":
                answer.addProperty("deviceStatus", trustedDevices.getOrDefault(cellNumber, Set.of())
                        .contains(deviceId(request)) ? "TRUSTED" : "UNTRUSTED");
                return "SUCCESS";
            case "users/in-app/second-factor":
                sendCode(cellNumber);
                return "SUCCESS";
            case "users/in-app/device-verify": {
                boolean verified = smsCodes.getOrDefault(cellNumber, "").equals(string(request, "code"));
                if (verified) {
                    trustedDevices.computeIfAbsent(cellNumber, c -> ConcurrentHashMap.newKeySet()).add(deviceId(request));
                }
                answer.addProperty("verified", verified);
                return "SUCCESS";
            }
            case "in-app/purchase":
                return purchase(session, request, answer);
            case "in-app/sign-to-pay":
                answer.addProperty("signedData", sign(string(request, "productCode") + ":" + string(request, "cardId")));
                return "SUCCESS";
            case "psp-proxy/net-pay":
                return pay(session, request, answer);
            case "in-app/purchase-status": {
                Purchase purchase = session.purchase;
                if (purchase == null || !purchase.providerId.equals(string(request, "providerId"))) {
                    return "PURCHASE_NOT_FOUND";
                }
                answer.addProperty("purchaseStatus", purchase.status);
                answer.addProperty("basketId", purchase.basketId);
                answer.addProperty("providerId", purchase.providerId);
                answer.addProperty("terminalId", "T-1001");
                answer.addProperty("productCode", purchase.productCode);
                return "SUCCESS";
            }
            default:
                return "INVALID_PARAMETER";
        }
    }

    /** Opens the basket's purchase for the amount the request carries, with the user's cards. */
    private String purchase(Session session, JsonObject request, JsonObject answer) {
        Purchase purchase = new Purchase();
        try {
            purchase.amount = Long.parseLong(String.valueOf(string(request, "purchaseExtra")));
        } catch (NumberFormatException e) {
            return "INVALID_PARAMETER";
        }
        purchase.basketId = string(request, "purchaseId");
        int number = nextPurchase.getAndIncrement();
        purchase.providerId = "PR" + number;
        purchase.productCode = "PC" + number;
        purchase.key = bytes(16);
        purchase.iv = bytes(16);
        session.purchase = purchase;
        answer.addProperty("amount", purchase.amount);
        answer.addProperty("feeCharge", 0);
        answer.addProperty("vat", 0);
        answer.addProperty("merchantName", "Solberia");
        answer.addProperty("productCode", purchase.productCode);
        answer.addProperty("trackingCode", "TR" + number);
        JsonArray cards = new JsonArray();
        String[][] banks = {{"C1", "6037", "ملی"}, {"C2", "6104", "ملت"}};
        for (String[] bank : banks) {
            JsonObject card = new JsonObject();
            card.addProperty("cardId", bank[0]);
            card.addProperty("maskedCardNumber", bank[1] + "-****-****-" + session.cellNumber.substring(7));
            card.addProperty("bankName", bank[2]);
            card.addProperty("expireDate", "1408/12");
            card.addProperty("digitalSignature", "");
            cards.add(card);
        }
        answer.add("cardList", cards);
        JsonObject pspInfo = new JsonObject();
        pspInfo.addProperty("token", "IPG" + number);
        pspInfo.addProperty("providerId", purchase.providerId);
        pspInfo.addProperty("terminalId", "T-1001");
        pspInfo.addProperty("senderTerminalId", "S-1001");
        pspInfo.addProperty("pspEncKey", Base64.getEncoder().encodeToString(purchase.key));
        pspInfo.addProperty("ivKey", Base64.getEncoder().encodeToString(purchase.iv));
        pspInfo.addProperty("payURL", baseUrl() + "/gateway/psp-proxy/net-pay");
        pspInfo.addProperty("cellNumber", session.cellNumber);
        answer.add("pspInfo", pspInfo);
        return "SUCCESS";
    }

    /** Checks the signed card and the encrypted PIN2 and CVV2, then declines unless a test set paid. */
    private String pay(Session session, JsonObject request, JsonObject answer) {
        Purchase purchase = session.purchase;
        if (purchase == null || !purchase.productCode.equals(string(request, "productCode"))
                || !sign(purchase.productCode + ":" + string(request, "cardId")).equals(string(request, "digitalSignature"))) {
            return "INVALID_PARAMETER";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(purchase.key, "AES"), new IvParameterSpec(purchase.iv));
            cipher.doFinal(Base64.getDecoder().decode(String.valueOf(string(request, "pin2"))));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(purchase.key, "AES"), new IvParameterSpec(purchase.iv));
            cipher.doFinal(Base64.getDecoder().decode(String.valueOf(string(request, "cvv2"))));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "ENCRYPTION_ERROR";
        }
        purchase.status = paid ? "SUCCESS" : "FAILURE";
        answer.addProperty("pspResponseCode", paid ? "00" : "51");
        answer.addProperty("pspTrackingCode", purchase.providerId);
        return paid ? "SUCCESS" : "FAILURE";
    }

    private void sendCode(String cellNumber) {
        smsCodes.put(cellNumber, String.format("%04d", random.nextInt(10000)));
    }

    private static String deviceId(JsonObject request) {
        JsonObject device = request.getAsJsonObject("device");
        return device == null ? "" : String.valueOf(string(device, "deviceId"));
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private byte[] bytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String sign(String data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
