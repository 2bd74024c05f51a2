/*
 * Stand-in for the app's web API (test support, not app code). One HTTP server on 127.0.0.1
 * serves the app's three hosts under path prefixes: /api/ (the REST service, answers wrapped in
 * the Status/Message/Data envelope), /api2/ (the search service, bare JSON) and /images/ (the
 * file server: solid-colour PNGs). Every answer is computed from catalog.json and the request.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StandInServer {

    /** Status of ApiInformation/GetAndroidApiInformation. */
    public enum Update { NONE, OPTIONAL, FORCE }

    /**
     * Test hook: the update status GetAndroidApiInformation answers with. Null decides it from the
     * app's ApplicationVersion header against the catalogue's minimum and latest versions.
     */
    public volatile Update update;

    /** Test hook: the server's clock in epoch milliseconds; 0 uses the real clock. */
    public volatile long fixedTimeMillis;

    /** Every request received, as "METHOD /path?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Every tracker event received, as JSON. */
    public final List<String> trackedEvents = new CopyOnWriteArrayList<>();

    final Catalog catalog;
    final int requestedPort;
    final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    final Gson gson = new Gson();
    final AtomicInteger nextClientId = new AtomicInteger(100001);
    final AtomicInteger nextCartId = new AtomicInteger(300001);
    final Map<String, Cart> carts = new ConcurrentHashMap<>();
    /** Users, tokens, confirm codes, recipients and card numbers (Account/*, Profile/*, Recipient/*). */
    public final Accounts accounts;
    HttpServer server;
    int port;
    volatile boolean offline;

    public StandInServer(int port) throws IOException {
        this(port, Catalog.load());
    }

    /** port 0 takes any free port; port() tells which after start(). */
    public StandInServer(int port, Catalog catalog) {
        this.requestedPort = port;
        this.catalog = catalog;
        this.accounts = new Accounts(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Catalog catalog = args.length > 1 ? Catalog.load(Paths.get(args[1])) : Catalog.load();
        StandInServer s = new StandInServer(port, catalog).start();
        System.out.println("Stand-in web API listening on port " + s.port());
        System.out.println("  REST service:   " + s.apiUrl());
        System.out.println("  search service: " + s.searchUrl());
        System.out.println("  file server:    " + s.imagesUrl());
        Thread.currentThread().join();
    }

    public synchronized StandInServer start() throws IOException {
        bind(requestedPort);
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        executor.shutdownNow();
    }

    public Catalog catalog() {
        return catalog;
    }

    public int port() {
        return port;
    }

    /** For FrameworkConfig.URL_SERVICE_RESTAPI. */
    public String apiUrl() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    /** For FrameworkConfig.URL_SERVICE_ELASTICSEARCH. */
    public String searchUrl() {
        return "http://127.0.0.1:" + port + "/api2/";
    }

    /** What ApiInformation/GetFileServerUrl answers. */
    public String imagesUrl() {
        return "http://127.0.0.1:" + port + "/images/";
    }

    /** For FrameworkConfig.URL_VIDEO. */
    public String videosUrl() {
        return "http://127.0.0.1:" + port + "/videos/";
    }

    /** For FrameworkConfig.URL_IMAGE_FALLBACK. */
    public String fallbackImageUrl() {
        return imagesUrl() + "logo-slogan.png";
    }

    /**
     * Test hook: offline closes the listening socket, so connections are refused; back online
     * listens on the same port again.
     */
    public synchronized void setOffline(boolean offline) throws IOException {
        if (offline && server != null) {
            server.stop(0);
            server = null;
        } else if (!offline && server == null) {
            bind(port);
        }
        this.offline = offline;
    }

    public boolean isOffline() {
        return offline;
    }

    void bind(int p) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), p), 0);
        server.createContext("/api/", exchange -> serve(exchange, "/api/", this::restService));
        server.createContext("/api2/", exchange -> serve(exchange, "/api2/", this::searchService));
        server.createContext("/images/", exchange -> serve(exchange, "/images/", this::fileServer));
        server.createContext("/videos/", exchange -> serve(exchange, "/videos/", request -> ProductPage.videoHost(this, request)));
        server.createContext("/page/", exchange -> serve(exchange, "/page/", request -> Misc.page(this, request)));
        server.createContext("/digipay/", exchange -> serve(exchange, "/digipay/", request -> DigiPayService.answer(this, request)));
        server.setExecutor(executor);
        server.start();
        port = server.getAddress().getPort();
    }

    /*---------------
        Plumbing
     -----------------*/

    interface Service {
        Answer answer(Request request) throws IOException;
    }

    /** An HTTP status with a body. */
    static class Answer {
        final int code;
        final String contentType;
        final byte[] body;

        Answer(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Request {
        final String method;
        /** The path after the host's prefix, without leading or trailing slash. */
        final String path;
        /** Query and form-body parameters by lower-case name. */
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Headers headers;
        /** scheme and authority the client used, e.g. http://127.0.0.1:8080 */
        final String base;
        /** The body, as text, and its bytes as sent. */
        String body = "";
        byte[] bytes;

        Request(HttpExchange exchange, String prefix, int port) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String rawPath = exchange.getRequestURI().getRawPath();
            String p = rawPath.length() > prefix.length() ? rawPath.substring(prefix.length()) : "";
            while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            path = decode(p);
            headers = exchange.getRequestHeaders();
            String host = headers.getFirst("Host");
            base = "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + port);
            parseParams(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            this.bytes = body;
            this.body = new String(body, StandardCharsets.UTF_8);
            String contentType = headers.getFirst("Content-Type");
            if (body.length > 0 && contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(body, StandardCharsets.UTF_8));
            }
        }

        void parseParams(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.ROOT);
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        String param(String name) {
            List<String> values = params.get(name.toLowerCase(Locale.ROOT));
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> params(String name) {
            List<String> values = params.get(name.toLowerCase(Locale.ROOT));
            return values == null ? Collections.<String>emptyList() : values;
        }

        String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value.trim();
        }

        void require(String expectedMethod) {
            if (!method.equals(expectedMethod)) {
                throw new HttpError(405, path + " takes " + expectedMethod);
            }
        }
    }

    void serve(HttpExchange exchange, String prefix, Service service) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query));
            Answer answer;
            try {
                answer = service.answer(new Request(exchange, prefix, port));
            } catch (HttpError e) {
                answer = text(e.code, e.getMessage());
            } catch (RuntimeException e) {
                answer = text(500, String.valueOf(e));
            }
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
            if (answer.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    Answer json(JsonElement element) {
        return new Answer(200, "application/json; charset=utf-8", gson.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    static Answer text(int code, String message) {
        return new Answer(code, "text/plain; charset=utf-8", String.valueOf(message).getBytes(StandardCharsets.UTF_8));
    }

    /** The REST service's envelope (webservice/GApiResponse). */
    Answer envelope(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        o.add("Data", data);
        return json(o);
    }

    Answer success(JsonElement data) {
        return envelope("Success", "", data);
    }

    Answer fail(String message) {
        return envelope("Fail", message, null);
    }

    static HttpError notFound(Request request) {
        return new HttpError(404, "No such path: " + request.path);
    }

    long now() {
        long fixed = fixedTimeMillis;
        return fixed != 0 ? fixed : System.currentTimeMillis();
    }

    /*---------------
        REST service (/api/)
     -----------------*/

    Answer restService(Request request) {
        int slash = request.path.indexOf('/');
        String group = (slash < 0 ? request.path : request.path.substring(0, slash)).toLowerCase(Locale.ROOT);
        String action = (slash < 0 ? "" : request.path.substring(slash + 1)).toLowerCase(Locale.ROOT);
        switch (group) {
            case "apiinformation":
                return apiInformation(request, action);
            case "account":
                return accounts.account(request, action);
            case "profile":
                return accounts.profile(request, action);
            case "recipient":
                return accounts.recipient(request, action);
            case "cart":
                return cart(request, action);
            case "order":
                return Checkout.order(this, request, action);
            case "navigationmenu":
                return navigationMenu(request, action);
            case "banner":
                return banner(request, action);
            case "category":
                return category(request, action);
            case "incredibleoffer":
                return incredibleOffer(request, action);
            case "tracker":
                return tracker(request, action);
            case "productfilter":
                if (!action.equals("getfilterattributes")) throw notFound(request);
                return Browsing.filterAttributes(this, request);
            case "search":
                return Browsing.searchCategories(this, request, action);
            case "data":
                return Browsing.autoComplete(this, request, action);
            case "productcache":
                return ProductPage.productCache(this, request, action);
            case "sponsored":
                return ProductPage.sponsored(this, request, action);
            case "notification":
                return ProductPage.notification(this, request, action);
            case "favorite":
                return Favorites.favorite(this, request, action);
            case "comment":
                return Comments.comment(this, request, action);
            case "seller":
                return ProductPage.seller(this, request, action);
            case "recommander":
                return Compare.recommend(this, request, action);
            case "common":
                return Misc.common(this, request, action);
            default:
                throw notFound(request);
        }
    }

    /** Tracker/events: keeps the posted {"events": [...]} in trackedEvents and tells how many came. */
    Answer tracker(Request request, String action) {
        if (!action.equals("events")) throw notFound(request);
        request.require("POST");
        JsonArray events = new JsonParser().parse(request.body).getAsJsonObject().getAsJsonArray("events");
        for (JsonElement event : events) trackedEvents.add(event.toString());
        JsonObject o = new JsonObject();
        o.addProperty("received", events.size());
        return json(o);
    }

    Answer apiInformation(Request request, String action) {
        switch (action) {
            case "subscribenewsletter":
                return Misc.subscribeNewsLetter(this, request);
            case "getfileserverurl":
                request.require("GET");
                return success(new JsonPrimitive(request.base + "/images/"));
            case "getandroidapiinformation": {
                request.require("GET");
                Update status = update != null ? update : updateFor(request.header("ApplicationVersion"));
                JsonObject info = catalog.info.deepCopy();
                info.addProperty("AndroidLastestVersion", catalog.update.latestVersion);
                info.addProperty("RequiredUpdate", status == Update.FORCE);
                info.add("StartupJson", catalog.config.deepCopy());
                switch (status) {
                    case FORCE:
                        return envelope("ForceUpdate", catalog.update.forceMessage, info);
                    case OPTIONAL:
                        return envelope("OptionalUpdate", catalog.update.optionalMessage, info);
                    default:
                        return success(info);
                }
            }
            default:
                throw notFound(request);
        }
    }

    /** Below the minimum version: force; below the latest: optional. An unknown version passes. */
    Update updateFor(String appVersion) {
        if (appVersion.isEmpty()) return Update.NONE;
        if (compareVersions(appVersion, catalog.update.minimumVersion) < 0) return Update.FORCE;
        if (compareVersions(appVersion, catalog.update.latestVersion) < 0) return Update.OPTIONAL;
        return Update.NONE;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? leadingNumber(x[i]) : 0, i < y.length ? leadingNumber(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    static int leadingNumber(String s) {
        int end = 0;
        while (end < s.length() && end < 9 && Character.isDigit(s.charAt(end))) end++;
        return end == 0 ? 0 : Integer.parseInt(s.substring(0, end));
    }

    static String md5Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lines of one cart: product config id to count. */
    static class Cart {
        final int id;
        final Map<Integer, Integer> lines = new LinkedHashMap<>();

        Cart(int id) {
            this.id = id;
        }

        synchronized int itemCount() {
            int count = 0;
            for (int n : lines.values()) count += n;
            return count;
        }
    }

    /**
     * The signed-in user's cart (Token header), filled from the catalogue the first time, else the
     * cart of the ClientId header; null with neither.
     */
    Cart cartOf(Request request) {
        Catalog.User user = catalog.userByToken(request.header("Token"));
        if (user != null) {
            return carts.computeIfAbsent("user:" + user.id, k -> {
                Cart cart = new Cart(nextCartId.getAndIncrement());
                for (Catalog.CartLine line : user.cart) {
                    if (catalog.productConfig(line.configId) != null) cart.lines.merge(line.configId, line.count, Integer::sum);
                }
                return cart;
            });
        }
        String clientId = request.header("ClientId");
        if (clientId.isEmpty()) return null;
        return carts.computeIfAbsent("client:" + clientId, k -> new Cart(nextCartId.getAndIncrement()));
    }

    Answer cart(Request request, String action) {
        switch (action) {
            case "getopencart": {
                request.require("GET");
                Cart cart = cartOf(request);
                Catalog.User user = catalog.userByToken(request.header("Token"));
                if (user == null && !request.header("Token").isEmpty()) {
                    throw new HttpError(401, "Session expired");
                }
                JsonObject o = new JsonObject();
                o.addProperty("CartId", cart == null ? 0 : cart.id);
                o.addProperty("CartItemCount", cart == null ? 0 : cart.itemCount());
                o.addProperty("RemainingDigibonCredit", user == null ? 0 : user.digibonCredit);
                return success(o);
            }
            case "addproductconfig":
                return ProductPage.addProductConfig(this, request);
            default:
                return Checkout.cart(this, request, action);
        }
    }

    Answer navigationMenu(Request request, String action) {
        if (!action.equals("getnavigationmenu")) throw notFound(request);
        request.require("GET");
        JsonArray items = new JsonArray();
        for (Catalog.NavItem item : catalog.navigationMenu) {
            JsonObject o = new JsonObject();
            o.addProperty("Title", item.title);
            o.addProperty("LinkType", item.linkType);
            o.addProperty("LinkValue", item.linkValue);
            items.add(o);
        }
        return success(items);
    }

    /** "", "null", "0" or anything not a number mean the home page (0). */
    static int categoryIdParam(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String bannerImage(Request request, Catalog.Banner banner, String form) {
        return request.base + "/images/Banners/" + banner.id + "/" + form + ".png";
    }

    Answer banner(Request request, String action) {
        switch (action) {
            case "getbanner": {
                // models/DTOBanner
                request.require("GET");
                String type = request.param("bannerType");
                int categoryId = categoryIdParam(request.param("categoryId"));
                JsonArray list = new JsonArray();
                for (Catalog.Banner b : catalog.banners) {
                    if (b.categoryId != categoryId || (type != null && !b.type.equalsIgnoreCase(type))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", b.id);
                    o.addProperty("Title", b.title);
                    o.addProperty("BannerType", b.type);
                    o.addProperty("LinkType", b.linkType);
                    o.addProperty("LinkValue", b.linkValue);
                    o.addProperty("DisplayWeight", b.weight);
                    o.addProperty("BannerPathMobile", bannerImage(request, b, "mobile"));
                    o.addProperty("BannerPathTablet", bannerImage(request, b, "tablet"));
                    o.addProperty("BannerId", b.bannerId);
                    o.addProperty("campaignId", b.campaignId);
                    list.add(o);
                }
                return success(list);
            }
            case "getmobilebanner": {
                // Shortcut banners (views/banner/shortcutbanners/model/Banner): [squares, rectangles].
                request.require("GET");
                int categoryId = categoryIdParam(request.param("categoryId"));
                JsonArray squares = new JsonArray();
                JsonArray rectangles = new JsonArray();
                for (Catalog.Banner b : catalog.banners) {
                    boolean square = b.type.equalsIgnoreCase("Square");
                    if (b.categoryId != categoryId || !(square || b.type.equalsIgnoreCase("Rectangle"))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", b.id);
                    o.addProperty("BannerId", b.bannerId);
                    o.addProperty("Title", b.title);
                    o.addProperty("Type", b.type);
                    o.addProperty("CampaignId", b.campaignId);
                    o.addProperty("LinkType", b.linkType);
                    o.addProperty("LinkQuery", b.linkValue);
                    o.addProperty("MobileUrl", bannerImage(request, b, "mobile"));
                    o.addProperty("TabletUrl", bannerImage(request, b, "tablet"));
                    o.addProperty("Weight", (double) b.weight);
                    (square ? squares : rectangles).add(o);
                }
                JsonArray both = new JsonArray();
                both.add(squares);
                both.add(rectangles);
                return success(both);
            }
            default:
                throw notFound(request);
        }
    }

    /** models/DTOCategory */
    JsonObject categoryJson(Request request, Catalog.Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", c.id);
        o.addProperty("Title", c.title);
        o.addProperty("ImagePath", request.base + "/images/Categories/" + c.id + ".png");
        o.addProperty("UrlCode", c.urlCode);
        o.addProperty("QueryStringValue", "Search/Category-" + c.urlCode);
        o.addProperty("HasMainPage", c.hasMainPage);
        return o;
    }

    Answer category(Request request, String action) {
        switch (action) {
            case "getmainmenu": {
                // models/DTOCategoryWithSubCategory for each top category.
                request.require("GET");
                JsonArray menu = new JsonArray();
                for (Catalog.Category top : catalog.children(0)) {
                    JsonObject o = new JsonObject();
                    o.add("Category", categoryJson(request, top));
                    JsonArray subs = new JsonArray();
                    for (Catalog.Category sub : catalog.children(top.id)) subs.add(categoryJson(request, sub));
                    o.add("SubCategory", subs);
                    menu.add(o);
                }
                return success(menu);
            }
            case "getcategorybypath":
                return Browsing.categoryByPath(this, request);
            case "getcategoryidbyurlcode": {
                // Takes a url code ("guitar", "Category-guitar") or a whole search query
                // ("Search/Category-guitar/Brand-2"); a query without a category means the whole
                // shop (0).
                request.require("GET");
                String value = request.param("categoryUrlCode");
                if (value == null || value.trim().isEmpty()) return fail("کد دسته‌بندی مشخص نشده است.");
                String code = null;
                for (String segment : value.trim().split("/")) {
                    if (segment.toLowerCase(Locale.ROOT).startsWith("category-")) code = segment.substring("category-".length());
                }
                String[] segments = value.trim().split("/");
                boolean isQuery = segments.length > 1;
                if (code == null && !isQuery) code = segments[segments.length - 1];
                if (code == null) return success(new JsonPrimitive(0));
                Catalog.Category c = catalog.categoryByUrlCode(code);
                return c == null ? fail("دسته‌بندی «" + code + "» پیدا نشد.") : success(new JsonPrimitive(c.id));
            }
            default:
                throw notFound(request);
        }
    }

    /** Seconds until the offer's end time next comes round in the catalogue's time zone. */
    long remainingSeconds(Catalog.Offer offer) {
        ZonedDateTime now = Instant.ofEpochMilli(now()).atZone(ZoneId.of(catalog.timeZone));
        ZonedDateTime end = now.with(LocalTime.parse(offer.endTime));
        if (!end.isAfter(now)) end = end.plusDays(1);
        return Duration.between(now, end).getSeconds();
    }

    /** The offers in row order, each on a product of the catalogue. */
    List<Catalog.Offer> offers() {
        List<Catalog.Offer> list = new ArrayList<>();
        for (Catalog.Offer o : catalog.incredibleOffers) {
            if (catalog.product(o.productId) != null) list.add(o);
        }
        list.sort(Comparator.comparingInt(o -> o.row));
        return list;
    }

    /** Relative to the file server, e.g. Products/1001/Original/1001_0.png */
    static String productImagePath(Catalog.Product p, int index, String size) {
        return "Products/" + p.id + "/" + size + "/" + p.id + "_" + index + ".png";
    }

    /** models/BaseImagePath of the product's main image, as full URLs. */
    JsonObject imagePaths(Request request, Catalog.Product p) {
        String files = request.base + "/images/";
        JsonObject o = new JsonObject();
        o.addProperty("Original", files + productImagePath(p, 0, "Original"));
        o.addProperty("Size70", files + productImagePath(p, 0, "70"));
        o.addProperty("Size110", files + productImagePath(p, 0, "110"));
        o.addProperty("Size180", files + productImagePath(p, 0, "180"));
        o.addProperty("Size220", files + productImagePath(p, 0, "220"));
        return o;
    }

    static boolean available(Catalog.Product p) {
        return p.statusCode() == 2;
    }

    Answer incredibleOffer(Request request, String action) {
        switch (action) {
            case "getincredibleoffer": {
                // models/DTOIncredibleOffer; a product that can't be bought has price 0 (sold out).
                request.require("GET");
                JsonArray list = new JsonArray();
                for (Catalog.Offer offer : offers()) {
                    Catalog.Product p = catalog.product(offer.productId);
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", offer.id);
                    o.addProperty("ProductId", p.id);
                    o.addProperty("Row", offer.row);
                    o.addProperty("Title", p.faTitle);
                    o.addProperty("ImagePath", request.base + "/images/" + productImagePath(p, 0, "220"));
                    o.addProperty("ProductTitleFa", p.faTitle);
                    o.addProperty("ProductTitleEn", p.enTitle);
                    o.add("ImagePaths", imagePaths(request, p));
                    o.addProperty("OnlyForMembers", offer.onlyForMembers);
                    o.addProperty("OnlyForApplication", offer.onlyForApplication);
                    o.addProperty("RemainTimeSeconds", remainingSeconds(offer));
                    o.addProperty("Discount", offer.discount);
                    o.addProperty("Price", available(p) ? p.minPriceList() : 0);
                    o.addProperty("IsFresh", p.isFresh);
                    list.add(o);
                }
                return success(list);
            }
            case "getincredibleofferremainingtime": {
                // Seconds left of each offer, in the order of GetIncredibleOffer.
                request.require("GET");
                JsonArray times = new JsonArray();
                for (Catalog.Offer offer : offers()) times.add((int) remainingSeconds(offer));
                return success(times);
            }
            default:
                return ProductPage.incredibleOffer(this, request, action);
        }
    }

    /*---------------
        Search service (/api2/), bare JSON
     -----------------*/

    Answer searchService(Request request) {
        request.require("GET");
        switch (request.path.toLowerCase(Locale.ROOT)) {
            case "search/get": {
                Map<String, List<String>> query = new LinkedHashMap<>(request.params);
                return json(search(request, query));
            }
            case "data/getalltoplist": {
                // models/ElasticTopList: one search per catalogue top list, in the category asked.
                JsonArray responses = new JsonArray();
                for (Catalog.TopList topList : catalog.topLists) {
                    Map<String, List<String>> query = segmentsToQuery(topList.query);
                    if (request.param("category") != null) query.put("category", request.params("category"));
                    responses.add(search(request, query));
                }
                JsonObject o = new JsonObject();
                o.add("responses", responses);
                return json(o);
            }
            case "product/getsellerproducts":
                return json(ProductPage.sellerProducts(this, request));
            case "data/getexclusivelist":
                return json(exclusiveList(request));
            case "data/getexclusive":
            case "data/getcollection":
                return Browsing.collection(this, request);
            default:
                throw notFound(request);
        }
    }

    /** "Status-2/SortBy-7/PageSize-10" to status=2, sortby=7, pagesize=10. */
    static Map<String, List<String>> segmentsToQuery(String segments) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        for (String segment : segments.split("/")) {
            int dash = segment.indexOf('-');
            if (dash <= 0) continue;
            query.computeIfAbsent(segment.substring(0, dash).toLowerCase(Locale.ROOT), k -> new ArrayList<>())
                    .add(segment.substring(dash + 1));
        }
        return query;
    }

    static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static int intParam(Map<String, List<String>> query, String name, int otherwise) {
        String value = first(query, name);
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + " is not a number: " + value);
        }
    }

    /**
     * models/ElasticProductFilter for the query of webservice/ElasticFilterRequest: category=cID,
     * brand, color (id or code), size, minPrice, maxPrice (on the price paid), status (1 soon,
     * 2 available, 3 unavailable, 4 stopped), keyword, sortBy (1 newest, 4 cheapest, 5 dearest,
     * 7 best selling, 9 most liked; otherwise catalogue order), pageSize, pageno (from 0).
     */
    JsonObject search(Request request, Map<String, List<String>> query) {
        List<Catalog.Product> found = new ArrayList<>();
        String category = first(query, "category");
        int categoryId = category == null ? 0 : Integer.parseInt(category.replaceFirst("^[cC]", "").trim());
        String keyword = first(query, "keyword");
        int minPrice = intParam(query, "minprice", Integer.MIN_VALUE);
        int maxPrice = intParam(query, "maxprice", Integer.MAX_VALUE);
        int status = intParam(query, "status", 0);
        List<String> brands = query.containsKey("brand") ? query.get("brand") : Collections.<String>emptyList();
        List<String> colors = query.containsKey("color") ? query.get("color") : Collections.<String>emptyList();
        List<String> sizes = query.containsKey("size") ? query.get("size") : Collections.<String>emptyList();
        for (Catalog.Product p : catalog.products) {
            if (categoryId != 0 && !catalog.isUnder(p.categoryId, categoryId)) continue;
            if (!brands.isEmpty() && !brands.contains(String.valueOf(p.brandId))) continue;
            if (!colors.isEmpty() && colors.stream().noneMatch(c -> p.hasColor(c, catalog))) continue;
            if (!sizes.isEmpty() && sizes.stream().noneMatch(p::hasSize)) continue;
            if (p.minPrice() < minPrice || p.minPrice() > maxPrice) continue;
            if (status != 0 && p.statusCode() != status) continue;
            if (keyword != null && !keyword.trim().isEmpty() && !Browsing.matchesKeyword(catalog, p, keyword)) continue;
            if (!Browsing.hasAttributes(p, query.get("attribute"))) continue;
            found.add(p);
        }
        switch (intParam(query, "sortby", 0)) {
            case 1:
                found.sort(Comparator.comparing((Catalog.Product p) -> LocalDate.parse(p.addedOn)).reversed());
                break;
            case 4:
                found.sort(Comparator.comparingLong(Catalog.Product::minPrice));
                break;
            case 5:
                found.sort(Comparator.comparingLong(Catalog.Product::minPrice).reversed());
                break;
            case 7:
                found.sort(Comparator.comparingInt((Catalog.Product p) -> p.sales).reversed());
                break;
            case 9:
                found.sort(Comparator.comparingInt((Catalog.Product p) -> p.likes).reversed());
                break;
            default:
                break;
        }
        int pageSize = Math.max(1, intParam(query, "pagesize", catalog.searchPageSize));
        int page = Math.max(0, intParam(query, "pageno", 0));
        JsonArray hits = new JsonArray();
        for (int i = page * pageSize; i < Math.min(found.size(), (page + 1) * pageSize); i++) {
            Catalog.Product p = found.get(i);
            JsonObject hit = new JsonObject();
            hit.addProperty("_id", String.valueOf(p.id));
            hit.add("_source", productSource(p));
            if (p.sponsored) hit.getAsJsonObject("_source").addProperty("CpcData", "ProductId=" + p.id + "&Position=" + i);
            hits.add(hit);
        }
        JsonObject hitList = new JsonObject();
        hitList.addProperty("total", found.size());
        hitList.add("hits", hits);
        JsonObject result = new JsonObject();
        result.add("hits", hitList);
        return result;
    }

    /** models/ElasticProductFilter._source; the price is 0 for a product that can't be bought. */
    JsonObject productSource(Catalog.Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", p.id);
        o.addProperty("FaTitle", p.faTitle);
        o.addProperty("EnTitle", p.enTitle);
        o.addProperty("ImagePath", productImagePath(p, 0, "Original"));
        o.addProperty("ShowType", 2);
        o.addProperty("ExistStatus", p.statusCode());
        o.addProperty("MinPrice", available(p) ? p.minPrice() : 0);
        o.addProperty("MinPriceList", available(p) ? p.minPriceList() : 0);
        o.addProperty("IsFresh", p.isFresh);
        o.addProperty("IsFake", false);
        o.addProperty("IsSponsoredOffer", p.sponsored);
        o.addProperty("IsSpecialOffer", catalog.offerOf(p.id) != null);
        o.addProperty("LikeCounter", p.likes);
        o.addProperty("Rate", p.rate);
        JsonArray colors = new JsonArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Catalog.Config c : p.configs) {
            Catalog.Color color = catalog.color(c.colorId);
            if (color == null || !seen.add(color.id)) continue;
            JsonObject co = new JsonObject();
            co.addProperty("ProductId", p.id);
            co.addProperty("ColorId", color.id);
            co.addProperty("ColorCode", color.code);
            co.addProperty("ColorHex", color.hex);
            co.addProperty("ColorTitle", color.title);
            colors.add(co);
        }
        o.add("ProductColorList", colors);
        return o;
    }

    /**
     * models/DTOCollection of Data/GetExclusiveList: the products of the collection asked, or of
     * every exclusive collection when collectionId is empty, one page (pageIndex from 0). Price is
     * what is paid (0 if it can't be bought); Discount is the struck-through price before the
     * discount (0 without one), as the exclusive row shows it.
     */
    JsonObject exclusiveList(Request request) {
        String collectionId = request.param("collectionId");
        Set<Integer> ids = new LinkedHashSet<>();
        for (Catalog.Collection c : catalog.collections) {
            boolean asked = collectionId == null || collectionId.trim().isEmpty()
                    ? c.exclusive : String.valueOf(c.id).equals(collectionId.trim());
            if (asked) ids.addAll(c.productIds);
        }
        List<Catalog.Product> found = new ArrayList<>();
        for (int id : ids) {
            Catalog.Product p = catalog.product(id);
            if (p != null) found.add(p);
        }
        Map<String, List<String>> query = request.params;
        int pageSize = Math.max(1, intParam(query, "pagesize", catalog.searchPageSize));
        int page = Math.max(0, intParam(query, "pageindex", 0));
        JsonArray hits = new JsonArray();
        for (int i = page * pageSize; i < Math.min(found.size(), (page + 1) * pageSize); i++) {
            Catalog.Product p = found.get(i);
            JsonObject fields = new JsonObject();
            fields.addProperty("ProductId", p.id);
            fields.addProperty("ImagePath", productImagePath(p, 0, "Original"));
            fields.add("EnTitle", single(new JsonPrimitive(p.enTitle)));
            fields.add("FaTitle", single(new JsonPrimitive(p.faTitle)));
            fields.add("ShowType", single(new JsonPrimitive(2)));
            long paid = available(p) ? p.minPrice() : 0;
            fields.addProperty("Price", paid);
            fields.addProperty("Discount", paid != 0 && p.minPriceList() != paid ? p.minPriceList() : 0);
            JsonObject hit = new JsonObject();
            hit.add("fields", fields);
            hits.add(hit);
        }
        JsonObject hitList = new JsonObject();
        hitList.addProperty("total", found.size());
        hitList.add("hits", hits);
        JsonObject result = new JsonObject();
        result.add("hits", hitList);
        return result;
    }

    static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /*---------------
        File server (/images/)
     -----------------*/

    /**
     * Solid-colour PNGs: Products/{id}/{Original|70|110|180|220}/{id}_{n}.png in the colour of
     * the product's picture n, Categories/{id}.png, Banners/{id}/{mobile|tablet}.png and
     * logo-slogan.png (the image fallback).
     */
    Answer fileServer(Request request) throws IOException {
        if (!request.method.equals("GET") && !request.method.equals("HEAD")) throw new HttpError(405, "images take GET");
        String[] parts = request.path.split("/");
        String color = null;
        int width = 0;
        int height = 0;
        if (parts.length == 1 && parts[0].equalsIgnoreCase("logo-slogan.png")) {
            color = catalog.logoColor;
            width = 300;
            height = 100;
        } else if (parts.length == 4 && parts[0].equalsIgnoreCase("Products")) {
            Catalog.Product p = catalog.product(number(parts[1]));
            int index = parts[3].matches("\\d+_\\d+\\.png") ? number(parts[3].substring(parts[3].indexOf('_') + 1, parts[3].indexOf('.'))) : -1;
            if (p != null && index >= 0 && index < p.images.size()) {
                color = p.images.get(index);
                width = height = parts[2].equalsIgnoreCase("Original") ? 600 : number(parts[2]);
            }
        } else if (parts.length == 2 && parts[0].equalsIgnoreCase("Categories") && parts[1].endsWith(".png")) {
            Catalog.Category c = catalog.category(number(parts[1].substring(0, parts[1].length() - 4)));
            if (c != null) {
                color = c.color;
                width = height = 200;
            }
        } else if (parts.length == 3 && parts[0].equalsIgnoreCase("Banners")) {
            Catalog.Banner b = catalog.banner(number(parts[1]));
            boolean tablet = parts[2].equalsIgnoreCase("tablet.png");
            if (b != null && (tablet || parts[2].equalsIgnoreCase("mobile.png"))) {
                color = b.color;
                switch (b.type.toLowerCase(Locale.ROOT)) {
                    case "slider":
                        width = tablet ? 1280 : 720;
                        height = tablet ? 400 : 280;
                        break;
                    case "rectangle":
                        width = 590;
                        height = 190;
                        break;
                    case "square":
                        width = 290;
                        height = 190;
                        break;
                    default:
                        width = tablet ? 1280 : 720;
                        height = tablet ? 320 : 240;
                        break;
                }
            }
        }
        if (color == null || width <= 0 || width > 2000) throw new HttpError(404, "No such image: " + request.path);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode(color));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Answer(200, "image/png", request.method.equals("HEAD") ? new byte[0] : png.toByteArray());
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /*---------------
        Helpers
     -----------------*/

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
