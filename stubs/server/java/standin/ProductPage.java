/*
 * Stand-in for the app's web API (test support, not app code): the product page's answers
 * (ProductCache/*, the product's incredible-offer time, Cart/AddProductConfig, sponsored/stats),
 * computed from the catalogue, the request and what the signed-in user stored before.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import standin.StandInServer.Answer;
import standin.StandInServer.Request;

class ProductPage {

    private static final Map<StandInServer, ProductPage> PAGES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The Data of each sponsored/stats post, in order. */
    final List<String> sponsoredStats = new CopyOnWriteArrayList<>();
    /** Each user's notifier requests: user id to product id to models/NotifierInfo. */
    final Map<Integer, Map<Integer, JsonObject>> notifiers = new ConcurrentHashMap<>();

    /** The signed-in user of the request (Token header), or null. */
    static Catalog.User user(StandInServer server, Request request) {
        return server.catalog.userByToken(request.header("Token"));
    }

    static ProductPage of(StandInServer server) {
        return PAGES.computeIfAbsent(server, s -> new ProductPage());
    }

    /** ProductCache/*: the product's page, album, buy box, rates and specifications. */
    static Answer productCache(StandInServer server, Request request, String action) {
        if (Compare.isCompare(action)) return Compare.productCache(server, request, action);
        request.require("GET");
        String[] parts = action.split("/");
        Catalog catalog = server.catalog;
        String id = parts.length > 1 ? parts[1] : request.param("productId");
        Catalog.Product p = catalog.product(StandInServer.number(id == null ? "" : id.trim()));
        if (p == null) return server.fail("کالا پیدا نشد.");
        switch (parts[0]) {
            case "getproductbyid":
                return server.success(product(server, request, p));
            case "getalbumbyproductid": {
                // models/DTOAlbumSource: the pictures after the main one.
                JsonArray album = new JsonArray();
                for (int i = 1; i < p.images.size(); i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ProductPhotoId", p.id * 100 + i);
                    o.add("ImagePaths", imagePaths(request, p, i));
                    o.addProperty("Row", i);
                    album.add(o);
                }
                return server.success(album);
            }
            case "getproductdefaultconfigbyid": {
                // buybox/dto/DTODefaultProductConfig: the colours and sizes on sale, the number of
                // configs and the one the buy box shows first (the cheapest).
                List<Catalog.Config> onSale = onSale(p);
                JsonObject o = new JsonObject();
                o.addProperty("ConfigNum", onSale.size());
                JsonArray colors = new JsonArray();
                JsonArray sizes = new JsonArray();
                Set<Integer> seenColors = new LinkedHashSet<>();
                Set<Integer> seenSizes = new LinkedHashSet<>();
                for (Catalog.Config c : onSale) {
                    if (c.colorId != 0 && seenColors.add(c.colorId)) colors.add(color(catalog, c.colorId));
                    if (c.sizeId != 0 && seenSizes.add(c.sizeId)) sizes.add(size(catalog, c.sizeId));
                }
                o.add("Colors", colors);
                o.add("Sizes", sizes);
                Catalog.Config best = cheapest(onSale);
                o.add("ConfigViewModel", best == null ? null : config(server, request, p, best, true));
                return server.success(o);
            }
            case "getproductconfigsbyproductid": {
                // The configs on sale in the colour or size asked ("null" for either: any).
                int colorId = StandInServer.number(String.valueOf(request.param("colorId")));
                int sizeId = StandInServer.number(String.valueOf(request.param("sizeId")));
                List<Catalog.Config> found = new ArrayList<>();
                for (Catalog.Config c : onSale(p)) {
                    if ((colorId < 0 || c.colorId == colorId) && (sizeId < 0 || c.sizeId == sizeId)) found.add(c);
                }
                Catalog.Config best = cheapest(found);
                JsonArray list = new JsonArray();
                for (Catalog.Config c : found) list.add(config(server, request, p, c, c == best));
                return server.success(list);
            }
            case "getuserrateinfobyproductid": {
                // models/DTOUserRateInfo: each rate factor's average (0 to 100) over the rates given.
                JsonObject o = new JsonObject();
                o.addProperty("rateCounter", p.rateCount);
                JsonArray factors = new JsonArray();
                for (Catalog.RateFactor f : catalog.rateFactors) {
                    JsonObject fo = new JsonObject();
                    fo.addProperty("Id", f.id);
                    fo.addProperty("Title", f.title);
                    fo.addProperty("RateAverage", p.rate * 20f);
                    fo.addProperty("RateCounter", p.rateCount);
                    factors.add(fo);
                }
                JsonObject category = new JsonObject();
                category.add("RateFactorInfos", factors);
                JsonArray categories = new JsonArray();
                categories.add(category);
                o.add("CategoryRateInfos", categories);
                o.add("Comments", new JsonArray());
                o.addProperty("commentCount", 0);
                return server.success(o);
            }
            case "getvideobyproductid": {
                // models/DTOProductVideo; the files lie on the video host.
                JsonArray list = new JsonArray();
                for (int i = 0; i < p.videos.size(); i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Title", p.videos.get(i).get(0));
                    o.addProperty("Description", p.faTitle);
                    o.addProperty("TumbnailUrl", p.id + "/" + i + ".png");
                    o.addProperty("VideoUrl", p.id + "/" + i + ".mp4");
                    list.add(o);
                }
                return server.success(list);
            }
            case "getpricechart":
                return server.success(priceChart(catalog, p));
            case "getspecificationbyproductid":
                return server.success(specifications(catalog, p));
            default:
                throw StandInServer.notFound(request);
        }
    }

    /** models/DTOProductCache */
    static JsonObject product(StandInServer server, Request request, Catalog.Product p) {
        Catalog catalog = server.catalog;
        Catalog.Offer offer = catalog.offerOf(p.id);
        JsonObject o = new JsonObject();
        o.addProperty("ProductId", p.id);
        o.addProperty("FaTitle", p.faTitle);
        o.addProperty("EnTitle", p.enTitle);
        o.addProperty("ShowType", "FaTitle");
        o.addProperty("CategoryId", p.categoryId);
        o.add("ImagePaths", imagePaths(request, p, 0));
        o.addProperty("Brief", p.description == null ? "" : p.description);
        o.addProperty("Description", p.description == null ? "" : p.description);
        o.addProperty("Rate", p.rate * 20);
        o.addProperty("RateCounter", p.rateCount);
        o.addProperty("IsSpecialOffer", offer != null);
        o.addProperty("IsIncredibleOffer", offer != null);
        o.addProperty("OnlyForApplication", offer != null && offer.onlyForApplication);
        o.addProperty("OnlyForMembers", offer != null && offer.onlyForMembers);
        o.addProperty("MinPrice", StandInServer.available(p) ? p.minPrice() : 0);
        o.addProperty("IsFake", false);
        o.addProperty("IsExclusive", false);
        o.addProperty("LikeCounter", p.likes);
        o.addProperty("IsActive", 1);
        o.addProperty("ExistStatus", StandInServer.available(p) && onSale(p).isEmpty() ? "Unavailable" : p.status);
        o.addProperty("VideoCount", p.videos.size());
        Catalog.User user = user(server, request);
        JsonObject notifier = user == null ? null : of(server).notifiers.getOrDefault(user.id, Collections.emptyMap()).get(p.id);
        o.addProperty("HasNotification", notifier != null);
        int[] favorite = user == null ? null : Favorites.of(server).favoriteOf(user, p.id);
        o.addProperty("SavedInCurrentUserFavorite", favorite != null);
        o.addProperty("FavoriteFolderId", favorite == null ? 0 : favorite[0]);
        o.addProperty("FavoriteId", favorite == null ? 0 : favorite[1]);
        o.add("NotifierInfo", notifier);
        JsonObject review = new JsonObject();
        review.addProperty("ShortReview", p.description == null ? "" : p.description);
        JsonArray sources = new JsonArray();
        for (List<String> part : p.review) {
            JsonObject source = new JsonObject();
            source.addProperty("Title", part.get(0));
            JsonObject subsection = new JsonObject();
            subsection.addProperty("Text", part.get(1));
            JsonArray subsections = new JsonArray();
            subsections.add(subsection);
            source.add("Subsections", subsections);
            sources.add(source);
        }
        review.add("ReviewSource", sources);
        o.add("ReviewSourceObject", review);
        // The category path from the top, for the breadcrumb.
        List<Catalog.Category> path = new ArrayList<>();
        for (Catalog.Category c = catalog.category(p.categoryId); c != null; c = c.parentId == 0 ? null : catalog.category(c.parentId)) {
            path.add(0, c);
        }
        JsonArray navigation = new JsonArray();
        for (int i = 0; i < path.size(); i++) {
            JsonObject n = new JsonObject();
            n.addProperty("UrlCode", path.get(i).urlCode);
            n.addProperty("Title", path.get(i).title);
            n.addProperty("Position", i + 1);
            navigation.add(n);
        }
        o.add("NavigationSource", navigation);
        return o;
    }

    /**
     * models/chart/PriceChart: the dates of the history, then now ("categories"), and one series
     * a config (its colour and seller) of [date index, price paid] points; "now" is the config's
     * price today, when it is on sale.
     */
    static JsonObject priceChart(Catalog catalog, Catalog.Product p) {
        List<String> dates = new ArrayList<>();
        for (List<String> entry : p.priceHistory) if (!dates.contains(entry.get(0))) dates.add(entry.get(0));
        dates.add("امروز");
        JsonArray series = new JsonArray();
        List<Catalog.Config> onSale = onSale(p);
        for (Catalog.Config c : p.configs) {
            JsonArray points = new JsonArray();
            for (List<String> entry : p.priceHistory) {
                if (Integer.parseInt(entry.get(1)) == c.id) points.add(point(dates.indexOf(entry.get(0)), Long.parseLong(entry.get(2))));
            }
            if (onSale.contains(c)) points.add(point(dates.size() - 1, c.salePrice()));
            if (points.size() == 0) continue;
            Catalog.Color color = catalog.color(c.colorId);
            String name = color == null ? "" : color.title;
            for (Catalog.Seller s : catalog.sellers) if (s.id == c.sellerId) name += (name.isEmpty() ? "" : " - ") + s.title;
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.add("data", points);
            o.addProperty("step", true);
            series.add(o);
        }
        JsonObject o = new JsonObject();
        JsonArray categories = new JsonArray();
        for (String d : dates) categories.add(d);
        o.add("categories", categories);
        o.add("series", series);
        return o;
    }

    static JsonArray point(int dateIndex, long price) {
        JsonArray a = new JsonArray();
        a.add(dateIndex);
        a.add(price);
        return a;
    }

    /** models/DTOProductSpecification: the catalogue's facts about the product, then its own. */
    static JsonArray specifications(Catalog catalog, Catalog.Product p) {
        JsonArray items = new JsonArray();
        Catalog.Brand brand = null;
        for (Catalog.Brand b : catalog.brands) if (b.id == p.brandId) brand = b;
        Catalog.Category category = catalog.category(p.categoryId);
        if (brand != null) items.add(tuple("برند", brand.faTitle));
        if (category != null) items.add(tuple("دسته‌بندی", category.title));
        Set<String> colors = new LinkedHashSet<>();
        for (Catalog.Config c : p.configs) {
            Catalog.Color color = catalog.color(c.colorId);
            if (color != null) colors.add(color.title);
        }
        if (!colors.isEmpty()) items.add(tuple("رنگ‌ها", String.join("، ", colors)));
        JsonArray groups = new JsonArray();
        JsonObject general = new JsonObject();
        general.addProperty("CategorySpecTitle", "مشخصات کلی");
        general.add("SpecItems", items);
        groups.add(general);
        for (Catalog.SpecGroup group : p.specs) {
            JsonArray own = new JsonArray();
            for (List<String> item : group.items) own.add(tuple(item.get(0), item.get(1)));
            JsonObject o = new JsonObject();
            o.addProperty("CategorySpecTitle", group.title);
            o.add("SpecItems", own);
            groups.add(o);
        }
        return groups;
    }

    static JsonObject tuple(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Item1", name);
        o.addProperty("Item2", value);
        return o;
    }

    /** IncredibleOffer/IsIncredibleOffer/{id} and GetRemainingTimeByProductId?productId= */
    static Answer incredibleOffer(StandInServer server, Request request, String action) {
        request.require("GET");
        String[] parts = action.split("/");
        String id = parts.length > 1 ? parts[1] : request.param("productId");
        Catalog.Offer offer = server.catalog.offerOf(StandInServer.number(id == null ? "" : id.trim()));
        switch (parts[0]) {
            case "isincredibleoffer":
                return server.success(new JsonPrimitive(offer != null));
            case "getremainingtimebyproductid":
                return offer == null ? server.fail("این کالا پیشنهاد شگفت‌انگیز نیست.")
                        : server.success(new JsonPrimitive(server.remainingSeconds(offer)));
            default:
                throw StandInServer.notFound(request);
        }
    }

    /**
     * Cart/AddProductConfig?productConfigId=&parentItemId=: one more of the config in the caller's
     * cart, as far as the stock goes; the answer is the cart (models/DTOOpenCart).
     */
    static Answer addProductConfig(StandInServer server, Request request) {
        request.require("POST");
        int configId = StandInServer.number(String.valueOf(request.param("productConfigId")));
        Catalog.Config config = server.catalog.productConfig(configId);
        StandInServer.Cart cart = server.cartOf(request);
        if (cart == null) throw new StandInServer.HttpError(401, "No client");
        if (config == null) return server.fail("این کالا پیدا نشد.");
        Catalog.Product product = null;
        for (Catalog.Product p : server.catalog.products) if (p.configs.contains(config)) product = p;
        synchronized (cart) {
            int count = cart.lines.getOrDefault(configId, 0);
            if (!StandInServer.available(product) || count >= config.stock) {
                return server.fail("موجودی این کالا کافی نیست.");
            }
            cart.lines.put(configId, count + 1);
        }
        Catalog.User user = server.catalog.userByToken(request.header("Token"));
        JsonObject o = new JsonObject();
        o.addProperty("CartId", cart.id);
        o.addProperty("CartItemCount", cart.itemCount());
        o.addProperty("RemainingDigibonCredit", user == null ? 0 : user.digibonCredit);
        return server.success(o);
    }

    /**
     * Notification/SetNotifier: the signed-in user's wish to hear of the product's offer or
     * return, by email or SMS; without a way to send it, the wish is dropped.
     */
    static Answer notification(StandInServer server, Request request, String action) {
        if (!action.equals("setnotifier")) throw StandInServer.notFound(request);
        request.require("POST");
        Catalog.User user = user(server, request);
        if (user == null) throw new StandInServer.HttpError(401, "Sign in first");
        Catalog.Product p = server.catalog.product(StandInServer.number(String.valueOf(request.param("ProductId"))));
        if (p == null) return server.fail("کالا پیدا نشد.");
        JsonObject info = new JsonObject();
        for (String flag : new String[]{"IsIncridible", "IsExists", "IsSendEmail", "IsSendSms"}) {
            info.addProperty(flag, Boolean.parseBoolean(request.param(flag)));
        }
        Map<Integer, JsonObject> mine = of(server).notifiers.computeIfAbsent(user.id, k -> new ConcurrentHashMap<>());
        boolean wanted = (info.get("IsIncridible").getAsBoolean() || info.get("IsExists").getAsBoolean())
                && (info.get("IsSendEmail").getAsBoolean() || info.get("IsSendSms").getAsBoolean());
        if (wanted) mine.put(p.id, info);
        else mine.remove(p.id);
        return server.success(new JsonPrimitive(true));
    }

    /**
     * Seller/GetInfo?sellerId=: seller/model/SellerInfoModel, its votes as percentages and its
     * rating (out of 5) as a percentage.
     */
    static Answer seller(StandInServer server, Request request, String action) {
        if (!action.equals("getinfo")) throw StandInServer.notFound(request);
        request.require("GET");
        Catalog.Seller s = null;
        for (Catalog.Seller x : server.catalog.sellers) if (String.valueOf(x.id).equals(request.param("sellerId"))) s = x;
        if (s == null) return server.fail("فروشنده پیدا نشد.");
        JsonObject info = new JsonObject();
        info.addProperty("SellerTitle", s.title);
        info.addProperty("RegisterDateTime", s.registered == null ? null : s.registered + "T00:00:00.000");
        info.addProperty("Description", s.description);
        String[] policies = {"SalePolicyInfo", "ReturnMethodInfo", "ShipmentMethodInfo"};
        for (int i = 0; i < policies.length && i < s.policies.size(); i++) info.addProperty(policies[i], s.policies.get(i));
        int total = 0;
        for (int v : s.votes) total += v;
        JsonObject overview = new JsonObject();
        overview.addProperty("OrderCount", total);
        overview.addProperty("FinalRate", Math.round(s.rating * 20));
        JsonObject statistic = new JsonObject();
        String[] names = {"TotallySatisfiedPercent", "SatisfiedPercent", "NoIdeaPercent", "DisSatisfiedPercent", "AbsolutelyDisSatisfiedPercent"};
        for (int i = 0; i < names.length; i++) {
            statistic.addProperty(names[i], total == 0 || i >= s.votes.size() ? 0 : Math.round(s.votes.get(i) * 1000f / total) / 10f);
        }
        JsonObject o = new JsonObject();
        o.add("AdditionalInfo", info);
        o.add("RetaingOverview", overview);
        o.add("RetaingStatistic", statistic);
        return server.success(o);
    }

    /**
     * product/GetSellerProducts?sellerId=&pageNumber=&pageSize= (search host, bare JSON):
     * seller/model/SellerProductApiModel of each product the seller sells, with the seller's
     * configs (price 0 where it can't be bought).
     */
    static JsonArray sellerProducts(StandInServer server, Request request) {
        int sellerId = StandInServer.number(String.valueOf(request.param("sellerId")));
        int page = Math.max(0, StandInServer.number(String.valueOf(request.param("pageNumber"))));
        int pageSize = Math.max(1, StandInServer.number(String.valueOf(request.param("pageSize"))));
        List<Catalog.Product> found = new ArrayList<>();
        for (Catalog.Product p : server.catalog.products) {
            for (Catalog.Config c : p.configs) if (c.sellerId == sellerId && !found.contains(p)) found.add(p);
        }
        JsonArray list = new JsonArray();
        for (int i = page * pageSize; i < Math.min(found.size(), (page + 1) * pageSize); i++) {
            Catalog.Product p = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("ProductId", p.id);
            o.addProperty("FaTitle", p.faTitle);
            o.addProperty("EnTitle", p.enTitle);
            o.addProperty("ImagePath", StandInServer.productImagePath(p, 0, "Original"));
            o.addProperty("IsSpecialOffer", server.catalog.offerOf(p.id) != null);
            o.addProperty("IsExclusive", false);
            o.addProperty("Status", p.statusCode());
            o.addProperty("ProductIsActive", true);
            JsonArray configs = new JsonArray();
            for (Catalog.Config c : p.configs) {
                if (c.sellerId != sellerId) continue;
                JsonObject co = new JsonObject();
                co.addProperty("Price", onSale(p).contains(c) ? c.salePrice() : 0);
                co.addProperty("ListPrice", c.price);
                configs.add(co);
            }
            o.add("ProductConfigs", configs);
            list.add(o);
        }
        return list;
    }

    /** sponsored/stats/: keeps the posted Data of a sponsored product's click. */
    static Answer sponsored(StandInServer server, Request request, String action) {
        if (!action.equals("stats")) throw StandInServer.notFound(request);
        request.require("POST");
        String data = request.param("Data");
        if (data == null || data.isEmpty()) return server.fail("Data is empty");
        of(server).sponsoredStats.add(data);
        return server.success(new JsonPrimitive(true));
    }

    /**
     * The video host (/videos/): {product}/{n}.png, the thumbnail of the product's video n, a
     * solid PNG in its colour. No video files: nothing here encodes video.
     */
    static Answer videoHost(StandInServer server, Request request) throws IOException {
        String[] parts = request.path.split("/");
        Catalog.Product p = parts.length == 2 ? server.catalog.product(StandInServer.number(parts[0])) : null;
        int n = parts.length == 2 && parts[1].endsWith(".png") ? StandInServer.number(parts[1].substring(0, parts[1].length() - 4)) : -1;
        if (p == null || n < 0 || n >= p.videos.size()) throw new StandInServer.HttpError(404, "No such file: " + request.path);
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode(p.videos.get(n).get(1)));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Answer(200, "image/png", png.toByteArray());
    }

    /*---------------
        Helpers
     -----------------*/

    /** The configs that can be bought: the product is available and they are in stock. */
    static List<Catalog.Config> onSale(Catalog.Product p) {
        List<Catalog.Config> list = new ArrayList<>();
        if (!StandInServer.available(p)) return list;
        for (Catalog.Config c : p.configs) if (c.stock > 0) list.add(c);
        return list;
    }

    static Catalog.Config cheapest(List<Catalog.Config> configs) {
        Catalog.Config best = null;
        for (Catalog.Config c : configs) if (best == null || c.salePrice() < best.salePrice()) best = c;
        return best;
    }

    /** buybox/dto/DTOProductConfigWithRating */
    static JsonObject config(StandInServer server, Request request, Catalog.Product p, Catalog.Config c, boolean isDefault) {
        Catalog catalog = server.catalog;
        JsonObject o = new JsonObject();
        o.addProperty("Id", c.id);
        o.addProperty("Price", c.price);
        o.addProperty("Discount", c.discount);
        o.addProperty("Payable", c.salePrice());
        o.addProperty("PriceId", c.id);
        o.add("Color", c.colorId == 0 ? null : color(catalog, c.colorId));
        o.add("Size", c.sizeId == 0 ? null : size(catalog, c.sizeId));
        for (Catalog.Warranty w : catalog.warranties) {
            if (w.id != c.warrantyId) continue;
            JsonObject wo = new JsonObject();
            wo.addProperty("Id", w.id);
            wo.addProperty("Title", w.title);
            o.add("Warranty", wo);
        }
        for (Catalog.Seller s : catalog.sellers) {
            if (s.id != c.sellerId) continue;
            JsonObject so = new JsonObject();
            so.addProperty("Id", String.valueOf(s.id));
            so.addProperty("FullName", s.title);
            so.addProperty("LeadTime", String.valueOf(s.leadTime));
            o.add("Seller", so);
            // The seller's rating out of 5 as a percentage of satisfied buyers.
            o.addProperty("SellerRating", s.rating * 20);
        }
        // models/DTOGift of each product given with it, at the price it would cost.
        JsonArray gifts = new JsonArray();
        for (int id : c.gifts) {
            Catalog.Product gift = catalog.product(id);
            JsonObject g = new JsonObject();
            g.addProperty("Id", gift.id);
            g.addProperty("Title", gift.faTitle);
            g.addProperty("Price", gift.minPrice());
            g.add("ImagePaths", imagePaths(request, gift, 0));
            gifts.add(g);
        }
        o.add("Gifts", gifts);
        o.addProperty("MaxCount", c.stock);
        o.addProperty("DefaultBuyBox", isDefault);
        o.addProperty("IsFresh", p.isFresh);
        return o;
    }

    static JsonObject color(Catalog catalog, int colorId) {
        Catalog.Color color = catalog.color(colorId);
        JsonObject o = new JsonObject();
        o.addProperty("Id", colorId);
        o.addProperty("Title", color == null ? "" : color.title);
        o.addProperty("Code", color == null ? "" : color.code);
        o.addProperty("HexCode", color == null ? "#000000" : color.hex);
        return o;
    }

    static JsonObject size(Catalog catalog, int sizeId) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", sizeId);
        for (Catalog.Size s : catalog.sizes) if (s.id == sizeId) o.addProperty("Title", s.title);
        return o;
    }

    /** models/BaseImagePath of the product's picture n, as full URLs. */
    static JsonObject imagePaths(Request request, Catalog.Product p, int index) {
        String files = request.base + "/images/";
        JsonObject o = new JsonObject();
        o.addProperty("Original", files + StandInServer.productImagePath(p, index, "Original"));
        for (String size : new String[]{"70", "110", "180", "220"}) {
            o.addProperty("Size" + size, files + StandInServer.productImagePath(p, index, size));
        }
        return o;
    }
}
