/*
 * Stand-in for the app's web API (test support, not app code): the basket, the purchase steps and
 * the orders (Cart/*, cart/*, order/*). Each client's open cart, the shipping and payment choices
 * saved on it and the orders made from it are kept in memory, so that what one request stores the
 * next one returns; prices, sellers, payment methods, vouchers and gift cards come from the
 * catalogue's "checkout" part; the addresses are the users' recipients that Accounts keeps.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.DecimalFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Mimics the cart, checkout and order endpoints in memory. Per-server state (saved choices by cart
 * id, and the list of placed orders) sits in a weak map, so what one request stores the next one
 * reads. cart and order route an action name to a handler; unknown names end in a not-found error.
 * Handlers read copies of the cart's lines, split them into packages (economy puts all in one,
 * fast makes one per seller), and price them as items plus per-package shipping, less voucher,
 * then gift card. GetPayment and the save-payment calls refuse until SaveShippingInfo has stored
 * an address and a time scope for every package. placeOrder then records the order, with a copy of
 * the recipient and invoice entries for sellers other than the catalogue's own, and gives the user
 * a new cart that later history, summary, invoice and payment-ticket calls look past to the order.
 */
final class Checkout {

    /** The catalogue's "checkout" part. */
    static class Data {
        String shopTitle;
        Shipping shipping;
        List<Method> paymentMethods = new ArrayList<>();
        List<Voucher> vouchers = new ArrayList<>();
        List<GiftCard> giftCards = new ArrayList<>();
    }

    static class Shipping {
        String title;
        /** Per package, in rials; free from a package worth freeFrom. */
        long cost;
        long freeFrom;
        /** Deliveries start this many days from today and are offered on so many days. */
        int leadDays;
        int days;
        List<String> scopes = new ArrayList<>();
    }

    /** COD, InternetCash (with its bank gateways, isMpg for DigiPay's) or MPG. */
    static class Method {
        int id;
        String enTitle;
        String faTitle;
        String description;
        List<Gateway> gateways = new ArrayList<>();
        List<Gateway> mpg = new ArrayList<>();
    }

    static class Gateway {
        int id;
        String title;
        boolean isMpg;
        String callbackUrl;
    }

    static class Voucher {
        String code;
        long amount;
    }

    static class GiftCard {
        String serial;
        long amount;
    }

    /** What the purchase steps saved on one cart. */
    static class Choices {
        int recipientId;
        /** 1 economy (one package), 2 fast (one per seller). */
        int mode = 1;
        final Map<Integer, Integer> times = new LinkedHashMap<>();
        boolean sendInvoice;
        boolean shippingSaved;
        Voucher voucher;
        GiftCard giftCard;
    }

    static class Order {
        int cartId;
        int userId;
        long createdAt;
        Map<Integer, Integer> lines;
        Choices choices;
        /** The address as it was when ordered. */
        JsonObject recipient;
        Method method;
        Gateway gateway;
        boolean paid;
        String ticket;
        /** Invoice status by seller: sendRequest, processing or confirm. */
        final Map<Integer, String> invoices = new LinkedHashMap<>();
    }

    static class State {
        final Map<Integer, Choices> choices = new ConcurrentHashMap<>();
        final List<Order> orders = new CopyOnWriteArrayList<>();
    }

    private static final Map<StandInServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The stand-in's memory of carts, choices and orders (tests read it). */
    static State state(StandInServer s) {
        synchronized (STATES) {
            State state = STATES.get(s);
            if (state == null) {
                state = new State();
                STATES.put(s, state);
            }
            return state;
        }
    }

    private Checkout() {
    }

    /*---------------
        Dispatch
     -----------------*/

    static StandInServer.Answer cart(StandInServer s, StandInServer.Request request, String action) {
        switch (action) {
            case "getcartinfo":
                return s.success(cartInfo(s, request, cart(s, request)));
            case "changecount":
                return changeCount(s, request);
            case "deleteitem":
                return deleteItem(s, request);
            case "getshipping":
                return getShipping(s, request);
            case "setrecipient":
                return setRecipient(s, request);
            case "saveshippinginfo":
                return saveShippingInfo(s, request);
            case "getpayment":
                return getPayment(s, request);
            case "validatevoucher":
                return validateVoucher(s, request);
            case "removevoucher":
                return removeVoucher(s, request);
            case "validategiftcard":
                return validateGiftCard(s, request);
            case "removegiftcard":
                return removeGiftCard(s, request);
            case "savepayment":
                return savePayment(s, request);
            case "savempgpayment":
            case "savempgpaymentstep":
                return saveMpgPayment(s, request);
            case "getgaltelintoken":
                return galtelinToken(s, request);
            case "getdigipayticket":
                return digipayTicket(s, request);
            case "verifydigipaypayment":
                return verifyDigipay(s, request);
            case "getcheckoutinformation":
                return checkoutInformation(s, request);
            default:
                throw StandInServer.notFound(request);
        }
    }

    static StandInServer.Answer order(StandInServer s, StandInServer.Request request, String action) {
        switch (action) {
            case "getorderhistorylist":
                return orderHistory(s, request);
            case "getfactor":
                return factor(s, request);
            default:
                throw StandInServer.notFound(request);
        }
    }

    /*---------------
        Basket
     -----------------*/

    static StandInServer.Cart cart(StandInServer s, StandInServer.Request request) {
        StandInServer.Cart cart = s.cartOf(request);
        if (cart == null) throw new StandInServer.HttpError(400, "Neither Token nor ClientId");
        return cart;
    }

    /** models/DTOCartInfo; an empty cart has no item list, as the basket reads it. */
    static JsonObject cartInfo(StandInServer s, StandInServer.Request request, StandInServer.Cart cart) {
        Map<Integer, Integer> lines = linesOf(cart);
        JsonObject o = new JsonObject();
        long list = 0;
        long discount = 0;
        int count = 0;
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, Integer> line : lines.entrySet()) {
            Catalog.Config c = s.catalog.productConfig(line.getKey());
            Catalog.Product p = productOf(s, c);
            int n = line.getValue();
            list += c.price * n;
            discount += c.discount * n;
            count += n;
            items.add(cartItem(s, request, lines, c, p, n));
        }
        o.addProperty("TotalSalePriceOfProduct", list);
        o.addProperty("Discount", discount);
        o.addProperty("TotalSaleAmount", list - discount);
        o.addProperty("ItemCount", count);
        o.add("CartItems", items.size() == 0 ? JsonNull.INSTANCE : items);
        o.addProperty("MaxLeadTime", s.catalog.checkout.shipping.leadDays);
        o.addProperty("LeadTimeWarning", "");
        return o;
    }

    /** models/DTOCartItem: the config's id is the item's. */
    static JsonObject cartItem(StandInServer s, StandInServer.Request request, Map<Integer, Integer> lines,
                               Catalog.Config c, Catalog.Product p, int n) {
        JsonObject o = new JsonObject();
        o.addProperty("ItemId", c.id);
        o.addProperty("Count", n);
        o.addProperty("MaxCount", Math.max(c.stock, n));
        o.addProperty("ParentItemId", 0);
        o.addProperty("ProductId", p.id);
        o.addProperty("SaleUnitPrice", c.salePrice());
        o.addProperty("TotalSalePrice", c.price * n);
        o.addProperty("TotalSaleAmount", c.salePrice() * n);
        o.addProperty("EnTitle", p.enTitle);
        o.addProperty("FaTitle", p.faTitle);
        o.addProperty("WarrantyTitle", warrantyTitle(s, c));
        o.addProperty("IsGift", false);
        o.addProperty("UseDigibon", false);
        o.addProperty("IsFresh", p.isFresh);
        boolean twice = false;
        for (int other : lines.keySet()) {
            if (other != c.id && productOf(s, s.catalog.productConfig(other)).id == p.id) twice = true;
        }
        o.addProperty("IsDuplicated", twice);
        Catalog.Color color = s.catalog.color(c.colorId);
        if (color != null) {
            JsonObject co = new JsonObject();
            co.addProperty("Id", color.id);
            co.addProperty("Title", color.title);
            co.addProperty("Code", color.code);
            co.addProperty("HexCode", color.hex);
            o.add("Color", co);
        }
        String size = sizeTitle(s, c);
        if (size != null) {
            JsonObject so = new JsonObject();
            so.addProperty("Id", c.sizeId);
            so.addProperty("Title", size);
            o.add("Size", so);
        }
        JsonObject seller = new JsonObject();
        seller.addProperty("Id", String.valueOf(c.sellerId));
        seller.addProperty("FullName", seller(s, c.sellerId).title);
        o.add("Seller", seller);
        o.add("ImagePaths", s.imagePaths(request, p));
        JsonArray discounts = new JsonArray();
        if (c.discount > 0) {
            JsonObject d = new JsonObject();
            d.addProperty("Item1", "تخفیف");
            d.addProperty("Item2", c.discount * n);
            discounts.add(d);
        }
        o.add("DiscountList", discounts);
        if (c.stock < n || !StandInServer.available(p)) {
            JsonObject problem = new JsonObject();
            problem.addProperty("CartItemProblemStatus", "ErrIsNotExist");
            problem.addProperty("ProblemMessage", "این کالا به تعداد انتخاب‌شده موجود نیست.");
            JsonArray problems = new JsonArray();
            problems.add(problem);
            o.add("CartItemProblems", problems);
        }
        return o;
    }

    static JsonObject openCart(StandInServer s, StandInServer.Request request, StandInServer.Cart cart) {
        Catalog.User user = s.catalog.userByToken(request.header("Token"));
        JsonObject o = new JsonObject();
        o.addProperty("CartId", cart.id);
        o.addProperty("CartItemCount", cart.itemCount());
        o.addProperty("RemainingDigibonCredit", user == null ? 0 : user.digibonCredit);
        return o;
    }

    /** Cart/ChangeCount?itemId=&itemCount=: within the config's stock. */
    static StandInServer.Answer changeCount(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        StandInServer.Cart cart = cart(s, request);
        int itemId = intParam(request, "itemId", 0);
        int count = intParam(request, "itemCount", 0);
        Catalog.Config c = s.catalog.productConfig(itemId);
        synchronized (cart) {
            if (c == null || !cart.lines.containsKey(itemId)) return s.fail("این کالا در سبد خرید شما نیست.");
            if (count < 1) return s.fail("تعداد باید دست‌کم یک باشد.");
            if (count > c.stock) return s.fail("از این کالا تنها " + c.stock + " عدد موجود است.");
            cart.lines.put(itemId, count);
        }
        return s.success(openCart(s, request, cart));
    }

    /** Cart/DeleteItem?itemId= */
    static StandInServer.Answer deleteItem(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        StandInServer.Cart cart = cart(s, request);
        synchronized (cart) {
            if (cart.lines.remove(intParam(request, "itemId", 0)) == null) return s.fail("این کالا در سبد خرید شما نیست.");
        }
        return s.success(openCart(s, request, cart));
    }

    /*---------------
        Shipping
     -----------------*/

    /** cart/GetShipping (purchase/shipmentdelivery/.../ShipmentDeliveryResponse) */
    static StandInServer.Answer getShipping(StandInServer s, StandInServer.Request request) {
        Catalog.User user = signedIn(s, request);
        StandInServer.Cart cart = cart(s, request);
        Map<Integer, Integer> lines = linesOf(cart);
        if (lines.isEmpty()) return s.fail("سبد خرید شما خالی است.");
        Choices choices = choices(s, cart);
        List<JsonObject> recipients = user.recipients;
        if (recipient(user, choices.recipientId) == null) {
            choices.recipientId = recipients.isEmpty() ? 0 : id(recipients.get(recipients.size() - 1));
        }
        JsonObject o = new JsonObject();
        JsonArray rs = new JsonArray();
        // The chosen address first: the app's delivery sentence names the first one.
        for (JsonObject r : recipients) if (id(r) == choices.recipientId) rs.add(r);
        for (JsonObject r : recipients) if (id(r) != choices.recipientId) rs.add(r);
        o.add("Recipients", rs);
        o.addProperty("SelectedAddressId", choices.recipientId);
        List<List<Integer>> eco = packages(s, lines, 1);
        List<List<Integer>> fast = packages(s, lines, 2);
        JsonArray models = new JsonArray();
        for (List<Integer> p : eco) models.add(packageJson(s, request, lines, p, 1, null));
        for (List<Integer> p : fast) models.add(packageJson(s, request, lines, p, 2, null));
        JsonObject packages = new JsonObject();
        packages.add("ShipmentPackageModels", models);
        packages.addProperty("HasOneShipment", fast.size() == 1);
        packages.addProperty("IsValidBasket", true);
        o.add("ShipmentPackages", packages);
        o.addProperty("HasOneShipment", fast.size() == 1);
        o.addProperty("EcoShipNum", eco.size());
        o.addProperty("FastShipNum", fast.size());
        o.addProperty("IsValidBasket", true);
        return s.success(o);
    }

    /** Cart/SetRecipient?recipientId= */
    static StandInServer.Answer setRecipient(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        Catalog.User user = signedIn(s, request);
        int id = intParam(request, "recipientId", 0);
        if (recipient(user, id) == null) return s.fail("این نشانی در فهرست نشانی‌های شما نیست.");
        choices(s, cart(s, request)).recipientId = id;
        return s.success(new JsonPrimitive(true));
    }

    /**
     * cart/SaveShippingInfo, a JSON body (SaveShippingInfoRequest): one of the user's addresses, and
     * for every package of the mode one of its time scopes. Data false with a Message otherwise.
     */
    static StandInServer.Answer saveShippingInfo(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        Catalog.User user = signedIn(s, request);
        StandInServer.Cart cart = cart(s, request);
        JsonObject body = new JsonParser().parse(request.body).getAsJsonObject();
        int recipientId = body.has("SelectedAddressId") ? body.get("SelectedAddressId").getAsInt() : 0;
        int mode = body.has("ShipmentPackageMode") && body.get("ShipmentPackageMode").getAsInt() == 2 ? 2 : 1;
        if (recipient(user, recipientId) == null) return s.envelope("Fail", "لطفاً نشانی تحویل را انتخاب کنید.", new JsonPrimitive(false));
        Map<Integer, Integer> times = new LinkedHashMap<>();
        if (body.has("ShipmentsTime")) {
            for (JsonElement e : body.getAsJsonArray("ShipmentsTime")) {
                JsonObject t = e.getAsJsonObject();
                times.put(t.get("PackageId").getAsInt(), t.get("TimeScopeId").getAsInt());
            }
        }
        Map<Integer, Integer> lines = linesOf(cart);
        if (lines.isEmpty()) return s.envelope("Fail", "سبد خرید شما خالی است.", new JsonPrimitive(false));
        List<Integer> scopeIds = scopeIds(s);
        for (List<Integer> p : packages(s, lines, mode)) {
            Integer scope = times.get(rowId(s, p, mode));
            if (scope == null || !scopeIds.contains(scope)) {
                return s.envelope("Fail", "لطفاً بازه زمانی تحویل هر مرسوله را انتخاب کنید.", new JsonPrimitive(false));
            }
        }
        Choices choices = choices(s, cart);
        synchronized (choices) {
            choices.recipientId = recipientId;
            choices.mode = mode;
            choices.times.clear();
            choices.times.putAll(times);
            choices.sendInvoice = body.has("SendInvoice") && body.get("SendInvoice").getAsBoolean();
            choices.shippingSaved = true;
        }
        return s.success(new JsonPrimitive(true));
    }

    /*---------------
        Payment
     -----------------*/

    /** cart/GetPayment (purchase/checkout/model/server/GetPaymentResponse) */
    static StandInServer.Answer getPayment(StandInServer s, StandInServer.Request request) {
        signedIn(s, request);
        StandInServer.Cart cart = cart(s, request);
        Map<Integer, Integer> lines = linesOf(cart);
        Choices choices = choices(s, cart);
        if (lines.isEmpty()) return s.fail("سبد خرید شما خالی است.");
        if (!choices.shippingSaved) return s.fail("ابتدا نشانی و زمان ارسال را انتخاب کنید.");
        long before = itemsTotal(s, lines) + shippingTotal(s, lines, choices.mode);
        JsonObject o = new JsonObject();
        o.addProperty("TotalSum", toman(before));
        o.addProperty("Payable", toman(payable(s, lines, choices)));
        o.addProperty("VoucherCode", choices.voucher == null ? "" : choices.voucher.code);
        o.addProperty("GiftCardCode", choices.giftCard == null ? "" : choices.giftCard.serial);
        o.addProperty("SubmitedVoucher", choices.voucher != null);
        o.addProperty("SubmitedGiftCard", choices.giftCard != null);
        o.add("ShipmentPackages", packagesJson(s, request, lines, choices));
        o.addProperty("ShipmentPackageNum", packages(s, lines, choices.mode).size());
        JsonObject discounts = new JsonObject();
        discounts.addProperty("ShowVoucher", true);
        discounts.addProperty("ShowGiftCard", true);
        discounts.addProperty("UseOSM", false);
        discounts.addProperty("OSMUserCharge", 0);
        discounts.addProperty("PayableAmount", before);
        o.add("DiscountInfos", discounts);
        o.add("UserPaymentMethods", methodsJson(s));
        o.addProperty("EmptyCart", false);
        o.addProperty("ClosedCart", false);
        return s.success(o);
    }

    /** Cart/ValidateVoucher?serial= (models/DTOVoucher); an unknown code answers its message. */
    static StandInServer.Answer validateVoucher(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        signedIn(s, request);
        StandInServer.Cart cart = cart(s, request);
        String serial = request.param("serial");
        Voucher voucher = null;
        for (Voucher v : s.catalog.checkout.vouchers) {
            if (serial != null && v.code.equalsIgnoreCase(serial.trim())) voucher = v;
        }
        JsonObject o = new JsonObject();
        Choices choices = choices(s, cart);
        if (voucher == null) {
            o.addProperty("IsSuccessVoucher", false);
            o.addProperty("VoucherMessage", "کد تخفیف «" + serial + "» معتبر نیست.");
            return s.success(o);
        }
        Map<Integer, Integer> lines = linesOf(cart);
        choices.voucher = voucher;
        o.addProperty("IsSuccessVoucher", true);
        o.addProperty("VoucherDiscount", voucherDiscount(s, lines, choices));
        o.addProperty("Payable", payable(s, lines, choices));
        o.addProperty("VoucherMessage", "کد تخفیف ثبت شد.");
        return s.success(o);
    }

    static StandInServer.Answer removeVoucher(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        signedIn(s, request);
        Choices choices = choices(s, cart(s, request));
        boolean had = choices.voucher != null;
        choices.voucher = null;
        return s.success(new JsonPrimitive(had));
    }

    /** Cart/ValidateGiftCard?serial= (models/DTOGiftCard): the card's whole amount. */
    static StandInServer.Answer validateGiftCard(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        signedIn(s, request);
        StandInServer.Cart cart = cart(s, request);
        String serial = request.param("serial");
        GiftCard card = null;
        for (GiftCard g : s.catalog.checkout.giftCards) {
            if (serial != null && g.serial.equalsIgnoreCase(serial.trim())) card = g;
        }
        JsonObject o = new JsonObject();
        o.addProperty("SerialCode", serial);
        if (card == null) {
            o.addProperty("IsSuccessGiftCard", false);
            o.addProperty("GiftCardMessage", "کارت هدیه «" + serial + "» معتبر نیست.");
            return s.success(o);
        }
        Choices choices = choices(s, cart);
        choices.giftCard = card;
        o.addProperty("IsSuccessGiftCard", true);
        o.addProperty("GiftCardDiscount", card.amount);
        o.addProperty("Payable", payable(s, linesOf(cart), choices));
        o.addProperty("GiftCardMessage", "کارت هدیه به مبلغ " + toman(card.amount) + " تومان");
        return s.success(o);
    }

    static StandInServer.Answer removeGiftCard(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        signedIn(s, request);
        Choices choices = choices(s, cart(s, request));
        boolean had = choices.giftCard != null;
        choices.giftCard = null;
        return s.success(new JsonPrimitive(had));
    }

    /**
     * cart/SavePayment?paymentType=&paymentId=: paymentType is a method's id, or ZeroPrice when
     * nothing is left to pay; paymentId the bank gateway of InternetCash. The cart becomes an
     * order, unpaid unless nothing was left to pay, and the user gets a new open cart.
     */
    static StandInServer.Answer savePayment(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        Catalog.User user = signedIn(s, request);
        StandInServer.Cart cart = cart(s, request);
        Map<Integer, Integer> lines = linesOf(cart);
        Choices choices = choices(s, cart);
        String type = String.valueOf(request.param("paymentType"));
        Method method = null;
        Gateway gateway = null;
        if (type.equalsIgnoreCase("ZeroPrice")) {
            if (payable(s, lines, choices) != 0) return s.fail("مبلغ قابل پرداخت صفر نیست؛ روش پرداخت را انتخاب کنید.");
        } else {
            method = method(s, number(type));
            if (method == null || method.enTitle.equalsIgnoreCase("MPG")) return s.fail("روش پرداخت معتبر نیست.");
            if (method.enTitle.equalsIgnoreCase("InternetCash")) {
                gateway = gateway(method.gateways, intParam(request, "paymentId", 0));
                if (gateway == null) return s.fail("درگاه پرداخت را انتخاب کنید.");
            }
        }
        Order order = placeOrder(s, user, cart, method, gateway);
        if (order == null) return s.fail("ابتدا نشانی و زمان ارسال را انتخاب کنید.");
        JsonObject o = new JsonObject();
        o.addProperty("RedirectToBank", gateway != null && !gateway.isMpg);
        o.addProperty("OpenInWebView", false);
        o.addProperty("ForceRemoveCartSessions", true);
        o.addProperty("IsInvalidVoucher", false);
        o.addProperty("IsInvalidGift", false);
        o.addProperty("IsReservaionProblem", false);
        return s.success(o);
    }

    /** cart/SaveMpgPayment(Step)?paymentTypeId=&paymentSourceId=: an unpaid order to pay by MPG. */
    static StandInServer.Answer saveMpgPayment(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        Catalog.User user = signedIn(s, request);
        Method method = method(s, intParam(request, "paymentTypeId", 0));
        if (method == null || !method.enTitle.equalsIgnoreCase("MPG")
                || gateway(method.mpg, intParam(request, "paymentSourceId", 0)) == null) {
            return s.fail("روش پرداخت معتبر نیست.");
        }
        Order order = placeOrder(s, user, cart(s, request), method, gateway(method.mpg, intParam(request, "paymentSourceId", 0)));
        if (order == null) return s.fail("ابتدا نشانی و زمان ارسال را انتخاب کنید.");
        JsonObject o = new JsonObject();
        o.addProperty("ForceRemoveCartSessions", true);
        o.addProperty("IsInvalidVoucher", false);
        o.addProperty("IsInvalidGift", false);
        o.addProperty("IsReservaionProblem", false);
        o.addProperty("DigiOrderId", String.valueOf(order.cartId));
        return s.success(o);
    }

    /** cart/GetGaltelinToken: the token of the user's latest unpaid MPG order. */
    static StandInServer.Answer galtelinToken(StandInServer s, StandInServer.Request request) {
        Catalog.User user = signedIn(s, request);
        for (int i = state(s).orders.size() - 1; i >= 0; i--) {
            Order order = state(s).orders.get(i);
            if (order.userId == user.id && !order.paid && order.method != null && order.method.enTitle.equalsIgnoreCase("MPG")) {
                order.ticket = "MPG-" + order.cartId + "-" + StandInServer.md5Hex(order.cartId + ":" + order.createdAt).substring(0, 12);
                return s.success(new JsonPrimitive(order.ticket));
            }
        }
        return s.fail("سفارشی برای پرداخت با درگاه موبایل پیدا نشد.");
    }

    /** cart/getdigipayticket?cartId=&bankId=: a ticket for an unpaid order of the user, bankId DigiPay's gateway. */
    static StandInServer.Answer digipayTicket(StandInServer s, StandInServer.Request request) {
        Catalog.User user = signedIn(s, request);
        Order order = order(s, user, intParam(request, "cartId", 0));
        Gateway gateway = null;
        for (Method m : s.catalog.checkout.paymentMethods) {
            Gateway g = gateway(m.gateways, intParam(request, "bankId", 0));
            if (g != null && g.isMpg) gateway = g;
        }
        if (order == null || order.paid || gateway == null) return s.fail("صدور بلیت پرداخت ممکن نشد.");
        order.gateway = gateway;
        order.ticket = "DP-" + order.cartId + "-" + StandInServer.md5Hex(order.cartId + ":" + gateway.id + ":" + order.createdAt).substring(0, 12);
        return s.success(new JsonPrimitive(order.ticket));
    }

    /**
     * cart/verifydigipaypayment (form: providerId, trackingCode, amount, rrn): true when the payment
     * service paid that tracking code for that amount; the order of its ticket is then paid.
     */
    static StandInServer.Answer verifyDigipay(StandInServer s, StandInServer.Request request) {
        String ticket = DigiPayService.paidTickets.get(String.valueOf(request.param("trackingCode")));
        if (ticket == null || DigiPayService.amount(s, ticket) != intParam(request, "amount", -1)) {
            return s.fail("پرداخت تأیید نشد.");
        }
        for (Order order : state(s).orders) {
            if (ticket.equals(order.ticket)) order.paid = true;
        }
        return s.success(new JsonPrimitive(true));
    }

    /*---------------
        Summary and orders
     -----------------*/

    /** cart/GetCheckoutInformation?cartId= (purchase/summary/model/SummaryCheckoutResponse) */
    static StandInServer.Answer checkoutInformation(StandInServer s, StandInServer.Request request) {
        Catalog.User user = signedIn(s, request);
        Order order = order(s, user, intParam(request, "cartId", 0));
        if (order == null) return s.fail("سفارشی با این شماره پیدا نشد.");
        long payable = payable(s, order.lines, order.choices);
        JsonObject o = new JsonObject();
        o.addProperty("CartId", order.cartId);
        o.addProperty("OrderStatus", "ثبت شده");
        o.addProperty("PayStatus", payStatus(order));
        o.addProperty("Payable", toman(payable));
        o.addProperty("Payable_Long", payable);
        o.addProperty("IsPaid", order.paid);
        o.addProperty("RemainingPayableAmount", toman(order.paid ? 0 : payable));
        o.addProperty("RecipientFullName", text(order.recipient, "FullName"));
        o.addProperty("Addrress", text(order.recipient, "Address"));
        o.addProperty("Phone", text(order.recipient, "Mobile"));
        o.addProperty("ShipmentInfo", order.choices.mode == 2 ? "ارسال سریع" : "ارسال اقتصادی");
        JsonArray payments = new JsonArray();
        JsonObject payment = new JsonObject();
        payment.addProperty("PaymentTypeTitle", order.method == null ? "بدون پرداخت" : order.method.faTitle);
        payment.addProperty("StatusTitle", payStatus(order));
        payment.addProperty("Amount", payable);
        payment.addProperty("BankTitle", order.gateway == null ? "" : order.gateway.title);
        payments.add(payment);
        o.add("UserPayments", payments);
        o.add("UserPaymentModes", methodsJson(s));
        o.add("ShipmentPackages", packagesJson(s, request, order.lines, order.choices));
        return s.success(o);
    }

    /** order/GetOrderHistoryList?startIndex=&count=: page startIndex (from 1) of the user's orders, newest first. */
    static StandInServer.Answer orderHistory(StandInServer s, StandInServer.Request request) {
        Catalog.User user = signedIn(s, request);
        List<Order> mine = new ArrayList<>();
        for (Order order : state(s).orders) {
            if (order.userId == user.id) mine.add(0, order);
        }
        int count = Math.max(0, intParam(request, "count", 10));
        int start = (Math.max(1, intParam(request, "startIndex", 1)) - 1) * count;
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(mine.size(), start + count); i++) {
            Order order = mine.get(i);
            long payable = payable(s, order.lines, order.choices);
            JsonObject o = new JsonObject();
            o.addProperty("Id", order.cartId);
            o.addProperty("CartId", order.cartId);
            o.addProperty("PayStatus", payStatus(order));
            o.addProperty("Status", "ثبت شده");
            o.addProperty("RecipientFullName", text(order.recipient, "FullName"));
            o.addProperty("Addrress", text(order.recipient, "Address"));
            o.addProperty("Phone", text(order.recipient, "Mobile"));
            o.addProperty("DateTime", Instant.ofEpochMilli(order.createdAt).atZone(ZoneId.of(s.catalog.timeZone)).toLocalDate().toString().replace('-', '/'));
            o.addProperty("PaymentComplete", order.paid);
            boolean cod = order.method != null && order.method.enTitle.equalsIgnoreCase("COD");
            o.addProperty("ShowPaymentbutton", !order.paid && !cod);
            o.addProperty("Payable", payable);
            o.addProperty("PaymentType", order.method == null ? 0 : order.method.id);
            o.addProperty("ShipmentInfo", order.choices.mode == 2 ? "ارسال سریع" : "ارسال اقتصادی");
            o.add("ShipmentPackages", packagesJson(s, request, order.lines, order.choices, order));
            o.add("UserPaymentMethods", methodsJson(s));
            list.add(o);
        }
        return s.success(list);
    }

    /**
     * Order/GetFactor?cartId=&sellerId=&command=: request asks a seller for the invoice
     * (sendRequest to processing), track tells where it is, confirm acknowledges that it came.
     */
    static StandInServer.Answer factor(StandInServer s, StandInServer.Request request) {
        request.require("POST");
        Catalog.User user = signedIn(s, request);
        Order order = order(s, user, intParam(request, "cartId", 0));
        int sellerId = intParam(request, "sellerId", 0);
        if (order == null || !order.invoices.containsKey(sellerId)) return s.fail("فاکتوری برای این فروشنده در این سفارش نیست.");
        String status = order.invoices.get(sellerId);
        String command = String.valueOf(request.param("command"));
        String title = seller(s, sellerId).title;
        JsonObject o = new JsonObject();
        if (command.equals("request") && status.equals("sendRequest")) {
            order.invoices.put(sellerId, "processing");
            o.addProperty("Message", "درخواست صدور فاکتور از " + title + " ثبت شد.");
        } else if (command.equals("track") && status.equals("processing")) {
            o.addProperty("Message", "فاکتور " + title + " در حال صدور است.");
        } else if (command.equals("confirm") && status.equals("processing")) {
            order.invoices.put(sellerId, "confirm");
            o.addProperty("Message", "دریافت فاکتور " + title + " تأیید شد.");
        } else {
            return s.fail("این درخواست برای فاکتور " + title + " ممکن نیست.");
        }
        return s.success(o);
    }

    /*---------------
        Rules
     -----------------*/

    static Order placeOrder(StandInServer s, Catalog.User user, StandInServer.Cart cart, Method method, Gateway gateway) {
        Map<Integer, Integer> lines = linesOf(cart);
        Choices choices = choices(s, cart);
        JsonObject recipient = recipient(user, choices.recipientId);
        if (lines.isEmpty() || !choices.shippingSaved || recipient == null) return null;
        Order order = new Order();
        order.cartId = cart.id;
        order.userId = user.id;
        order.createdAt = s.now();
        order.lines = lines;
        order.choices = choices;
        order.recipient = recipient.deepCopy();
        order.method = method;
        order.gateway = gateway;
        order.paid = payable(s, lines, choices) == 0;
        for (int configId : lines.keySet()) {
            int sellerId = s.catalog.productConfig(configId).sellerId;
            if (!String.valueOf(sellerId).equals(s.catalog.info.get("DKSellerId").getAsString())) order.invoices.put(sellerId, "sendRequest");
        }
        state(s).orders.add(order);
        s.carts.put("user:" + user.id, new StandInServer.Cart(s.nextCartId.getAndIncrement()));
        return order;
    }

    static long itemsTotal(StandInServer s, Map<Integer, Integer> lines) {
        long total = 0;
        for (Map.Entry<Integer, Integer> line : lines.entrySet()) total += s.catalog.productConfig(line.getKey()).salePrice() * line.getValue();
        return total;
    }

    static long shippingTotal(StandInServer s, Map<Integer, Integer> lines, int mode) {
        long total = 0;
        for (List<Integer> p : packages(s, lines, mode)) total += shippingCost(s, lines, p);
        return total;
    }

    static long shippingCost(StandInServer s, Map<Integer, Integer> lines, List<Integer> pkg) {
        Map<Integer, Integer> part = new LinkedHashMap<>();
        for (int id : pkg) part.put(id, lines.get(id));
        Shipping shipping = s.catalog.checkout.shipping;
        return itemsTotal(s, part) >= shipping.freeFrom ? 0 : shipping.cost;
    }

    /** The voucher's amount, at most what the items and their shipping cost. */
    static long voucherDiscount(StandInServer s, Map<Integer, Integer> lines, Choices choices) {
        if (choices.voucher == null) return 0;
        return Math.min(choices.voucher.amount, itemsTotal(s, lines) + shippingTotal(s, lines, choices.mode));
    }

    /** Items and shipping, less the voucher, then less the gift card as far as it goes. */
    static long payable(StandInServer s, Map<Integer, Integer> lines, Choices choices) {
        long left = itemsTotal(s, lines) + shippingTotal(s, lines, choices.mode) - voucherDiscount(s, lines, choices);
        if (choices.giftCard != null) left -= Math.min(choices.giftCard.amount, left);
        return left;
    }

    /** Economy (1): every line in one package; fast (2): one package per seller. Config ids. */
    static List<List<Integer>> packages(StandInServer s, Map<Integer, Integer> lines, int mode) {
        Map<Integer, List<Integer>> bySeller = new LinkedHashMap<>();
        for (int id : lines.keySet()) {
            int key = mode == 2 ? s.catalog.productConfig(id).sellerId : 0;
            bySeller.computeIfAbsent(key, k -> new ArrayList<>()).add(id);
        }
        return new ArrayList<>(bySeller.values());
    }

    /** Economy's package is row 1; a fast package is 100 plus its seller. */
    static int rowId(StandInServer s, List<Integer> pkg, int mode) {
        return mode == 2 ? 100 + s.catalog.productConfig(pkg.get(0)).sellerId : 1;
    }

    /** Delivery days from today plus the lead days; a scope's id is day * 100 + scope, from 1. */
    static List<Integer> scopeIds(StandInServer s) {
        List<Integer> ids = new ArrayList<>();
        Shipping shipping = s.catalog.checkout.shipping;
        for (int d = 1; d <= shipping.days; d++) {
            for (int t = 1; t <= shipping.scopes.size(); t++) ids.add(d * 100 + t);
        }
        return ids;
    }

    static JsonObject scopeJson(StandInServer s, int id) {
        Shipping shipping = s.catalog.checkout.shipping;
        LocalDate today = Instant.ofEpochMilli(s.now()).atZone(ZoneId.of(s.catalog.timeZone)).toLocalDate();
        LocalDate date = today.plusDays(shipping.leadDays + id / 100 - 1);
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("TimeScopeId", id % 100);
        o.addProperty("DateString", date.toString().replace('-', '/'));
        o.addProperty("DayOfWeek", DAYS[date.getDayOfWeek().getValue() - 1]);
        o.addProperty("ScopeTimes", shipping.scopes.get(id % 100 - 1));
        o.addProperty("Date", date.toString());
        o.addProperty("Usable", 1);
        return o;
    }

    /** Monday first, as DayOfWeek counts. */
    private static final String[] DAYS = {"دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه", "یکشنبه"};

    /**
     * One package (ShipmentPackageModel and its Checkout twin): its items, cost and sender, and
     * either every time scope offered or only the one chosen.
     */
    static JsonObject packageJson(StandInServer s, StandInServer.Request request, Map<Integer, Integer> lines,
                                  List<Integer> pkg, int mode, Choices chosen) {
        return packageJson(s, request, lines, pkg, mode, chosen, null);
    }

    static JsonObject packageJson(StandInServer s, StandInServer.Request request, Map<Integer, Integer> lines,
                                  List<Integer> pkg, int mode, Choices chosen, Order order) {
        JsonObject o = new JsonObject();
        int row = rowId(s, pkg, mode);
        o.addProperty("RowId", row);
        o.addProperty("Type", mode == 2 ? "Fast" : "ECO");
        JsonArray items = new JsonArray();
        List<Integer> sellers = new ArrayList<>();
        for (int id : pkg) {
            Catalog.Config c = s.catalog.productConfig(id);
            Catalog.Product p = productOf(s, c);
            if (!sellers.contains(c.sellerId)) sellers.add(c.sellerId);
            JsonObject item = new JsonObject();
            item.addProperty("ProductId", p.id);
            item.addProperty("SellerId", c.sellerId);
            item.addProperty("SellerName", seller(s, c.sellerId).title);
            if (order != null && order.invoices.containsKey(c.sellerId)) item.addProperty("InvoiceStatus", order.invoices.get(c.sellerId));
            item.addProperty("Price", c.salePrice());
            Catalog.Color color = s.catalog.color(c.colorId);
            if (color != null) {
                item.addProperty("ColorTitle", color.title);
                item.addProperty("ColorHex", color.hex);
            }
            item.addProperty("SizeTitle", sizeTitle(s, c));
            item.addProperty("MainImage", request.base + "/images/" + StandInServer.productImagePath(p, 0, "220"));
            item.addProperty("Count", lines.get(id));
            items.add(item);
        }
        o.add("ItemList", items);
        long cost = shippingCost(s, lines, pkg);
        JsonObject submit = new JsonObject();
        submit.addProperty("Title", s.catalog.checkout.shipping.title);
        submit.addProperty("Cost", cost);
        submit.addProperty("DisplayCost", cost == 0 ? "رایگان" : new DecimalFormat("#,###").format(cost / 10));
        o.add("SubmitTypes", submit);
        o.addProperty("ShipmentBy", sellers.size() == 1 ? seller(s, sellers.get(0)).title : s.catalog.checkout.shopTitle);
        o.addProperty("LeadTime", s.catalog.checkout.shipping.leadDays);
        o.addProperty("IsSellable", true);
        o.addProperty("IsFresh", false);
        JsonArray scopes = new JsonArray();
        if (chosen == null) {
            for (int id : scopeIds(s)) scopes.add(scopeJson(s, id));
        } else if (chosen.times.containsKey(row)) {
            scopes.add(scopeJson(s, chosen.times.get(row)));
            o.addProperty("DateTimeScopeId", String.valueOf(chosen.times.get(row)));
        }
        o.add("DateTimeScopes", scopes);
        return o;
    }

    static JsonObject packagesJson(StandInServer s, StandInServer.Request request, Map<Integer, Integer> lines, Choices choices) {
        return packagesJson(s, request, lines, choices, null);
    }

    static JsonObject packagesJson(StandInServer s, StandInServer.Request request, Map<Integer, Integer> lines, Choices choices, Order order) {
        JsonArray models = new JsonArray();
        List<List<Integer>> packages = packages(s, lines, choices.mode);
        for (List<Integer> p : packages) models.add(packageJson(s, request, lines, p, choices.mode, choices, order));
        JsonObject o = new JsonObject();
        o.add("ShipmentPackageModels", models);
        o.addProperty("HasOneShipment", packages.size() == 1);
        o.addProperty("IsSendInvoice", choices.sendInvoice);
        o.addProperty("IsValidBasket", true);
        return o;
    }

    /** UserPaymentMethods (purchase/payment/methods/CheckoutUserPaymentMethods) */
    static JsonArray methodsJson(StandInServer s) {
        JsonArray list = new JsonArray();
        int row = 0;
        for (Method m : s.catalog.checkout.paymentMethods) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", m.id);
            o.addProperty("EnTitle", m.enTitle);
            o.addProperty("FaTitle", m.faTitle);
            o.addProperty("Row", ++row);
            o.addProperty("Description", m.description);
            o.addProperty("IsActiveForMobile", true);
            JsonArray gateways = new JsonArray();
            for (Gateway g : m.gateways) {
                JsonObject go = new JsonObject();
                go.addProperty("Id", g.id);
                go.addProperty("Title", g.title);
                go.addProperty("IsMpg", g.isMpg);
                gateways.add(go);
            }
            o.add("BanksGatewayInfo", gateways);
            JsonArray mpg = new JsonArray();
            for (Gateway g : m.mpg) {
                JsonObject go = new JsonObject();
                go.addProperty("Id", g.id);
                go.addProperty("Title", g.title);
                go.addProperty("CallbackUrl", g.callbackUrl);
                mpg.add(go);
            }
            o.add("MPGInfo", mpg);
            list.add(o);
        }
        return list;
    }

    static String payStatus(Order order) {
        if (order.paid) return "پرداخت شده";
        if (order.method != null && order.method.enTitle.equalsIgnoreCase("COD")) return "پرداخت در محل";
        return "در انتظار پرداخت";
    }

    /*---------------
        Helpers
     -----------------*/

    static Catalog.User signedIn(StandInServer s, StandInServer.Request request) {
        Catalog.User user = s.catalog.userByToken(request.header("Token"));
        if (user == null) throw new StandInServer.HttpError(401, "Sign in first");
        return user;
    }

    static Map<Integer, Integer> linesOf(StandInServer.Cart cart) {
        synchronized (cart) {
            return new LinkedHashMap<>(cart.lines);
        }
    }

    static Choices choices(StandInServer s, StandInServer.Cart cart) {
        return state(s).choices.computeIfAbsent(cart.id, k -> new Choices());
    }

    static JsonObject recipient(Catalog.User user, int id) {
        for (JsonObject r : user.recipients) {
            if (id(r) == id) return r;
        }
        return null;
    }

    static int id(JsonObject o) {
        return o.get("Id").getAsInt();
    }

    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static Order order(StandInServer s, Catalog.User user, int cartId) {
        for (Order order : state(s).orders) {
            if (order.cartId == cartId && order.userId == user.id) return order;
        }
        return null;
    }

    static Method method(StandInServer s, int id) {
        for (Method m : s.catalog.checkout.paymentMethods) {
            if (m.id == id) return m;
        }
        return null;
    }

    static Gateway gateway(List<Gateway> gateways, int id) {
        for (Gateway g : gateways) {
            if (g.id == id) return g;
        }
        return null;
    }

    static Catalog.Product productOf(StandInServer s, Catalog.Config c) {
        for (Catalog.Product p : s.catalog.products) {
            if (p.configs.contains(c)) return p;
        }
        throw new IllegalStateException("config " + c.id + " has no product");
    }

    static Catalog.Seller seller(StandInServer s, int id) {
        for (Catalog.Seller seller : s.catalog.sellers) {
            if (seller.id == id) return seller;
        }
        throw new IllegalStateException("no seller " + id);
    }

    static String warrantyTitle(StandInServer s, Catalog.Config c) {
        for (Catalog.Warranty w : s.catalog.warranties) {
            if (w.id == c.warrantyId) return w.title;
        }
        return "";
    }

    static String sizeTitle(StandInServer s, Catalog.Config c) {
        for (Catalog.Size size : s.catalog.sizes) {
            if (size.id == c.sizeId) return size.title;
        }
        return null;
    }

    /** Rials as a toman amount with thousands separators. */
    static String toman(long rials) {
        return new DecimalFormat("#,##0").format(rials / 10);
    }

    static int intParam(StandInServer.Request request, String name, int otherwise) {
        String value = request.param(name);
        return value == null ? otherwise : number(value.trim());
    }

    static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
