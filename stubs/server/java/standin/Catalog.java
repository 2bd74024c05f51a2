/*
 * Stand-in for the app's web API (test support, not app code): the catalogue that StandInServer
 * answers from, read from catalog.json.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Catalog {

    public JsonObject info;
    public Update update;
    public JsonObject config;
    public String encryptionSalt;
    public int searchPageSize;
    public String timeZone;
    public String logoColor;
    public List<Color> colors = new ArrayList<>();
    public List<Size> sizes = new ArrayList<>();
    public List<Seller> sellers = new ArrayList<>();
    public List<Warranty> warranties = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<TopList> topLists = new ArrayList<>();
    public List<Collection> collections = new ArrayList<>();
    public List<Offer> incredibleOffers = new ArrayList<>();
    public List<NavItem> navigationMenu = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** Provinces, each with its cities, each with its districts (Profile/GetPersonAddressLocationList). */
    public List<Location> locations = new ArrayList<>();
    public List<Attribute> attributes = new ArrayList<>();
    public List<RateFactor> rateFactors = new ArrayList<>();
    /** Users' comments on products, with their rates (Comment/*). */
    List<Comments.Comment> comments = new ArrayList<>();
    /** Shipping, payment methods, vouchers and gift cards (Checkout). */
    Checkout.Data checkout;
    /** FAQ subjects with their questions and answers (Common/GetFAQ), and the site's pages (/page/). */
    public List<FaqSubject> faq = new ArrayList<>();
    public List<Page> pages = new ArrayList<>();

    /**
     * catalog.json from the class path (the test resources), else from the working directory or
     * stubs/server under it.
     */
    public static Catalog load() throws IOException {
        InputStream in = Catalog.class.getResourceAsStream("/catalog.json");
        if (in != null) {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Catalog.class);
            }
        }
        for (String candidate : new String[]{"catalog.json", "stubs/server/catalog.json"}) {
            Path path = Paths.get(candidate);
            if (Files.isRegularFile(path)) {
                return load(path);
            }
        }
        throw new IOException("catalog.json is neither on the class path nor in the working directory");
    }

    public static Catalog load(Path path) throws IOException {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Catalog.class);
        }
    }

    public Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) return c;
        }
        return null;
    }

    public Category categoryByUrlCode(String urlCode) {
        for (Category c : categories) {
            if (c.urlCode.equalsIgnoreCase(urlCode)) return c;
        }
        return null;
    }

    public List<Category> children(int parentId) {
        List<Category> result = new ArrayList<>();
        for (Category c : categories) {
            if (c.parentId == parentId) result.add(c);
        }
        return result;
    }

    /** True when the category is the given one or lies under it. */
    public boolean isUnder(int categoryId, int ancestorId) {
        Category c = category(categoryId);
        while (c != null) {
            if (c.id == ancestorId) return true;
            c = c.parentId == 0 ? null : category(c.parentId);
        }
        return false;
    }

    public Product product(int id) {
        for (Product p : products) {
            if (p.id == id) return p;
        }
        return null;
    }

    public Config productConfig(int configId) {
        for (Product p : products) {
            for (Config c : p.configs) {
                if (c.id == configId) return c;
            }
        }
        return null;
    }

    public Color color(int id) {
        for (Color c : colors) {
            if (c.id == id) return c;
        }
        return null;
    }

    public Offer offerOf(int productId) {
        for (Offer o : incredibleOffers) {
            if (o.productId == productId) return o;
        }
        return null;
    }

    public Banner banner(int id) {
        for (Banner b : banners) {
            if (b.id == id) return b;
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) {
            if (u.token.equals(token)) return u;
        }
        return null;
    }

    public User userByName(String userName) {
        if (userName == null) return null;
        for (User u : users) {
            if (u.userName.equalsIgnoreCase(userName.trim())) return u;
        }
        return null;
    }

    public static class Update {
        public String latestVersion;
        public String minimumVersion;
        public String optionalMessage;
        public String forceMessage;
    }

    public static class Color {
        public int id;
        public String title;
        public String code;
        public String hex;
    }

    public static class Size {
        public int id;
        public String title;
    }

    public static class Seller {
        public int id;
        public String title;
        public double rating;
        /** Days until the seller sends an order. */
        public int leadTime;
        /** yyyy-MM-dd */
        public String registered;
        public String description;
        /** Its sale, return and shipment policies. */
        public List<String> policies = new ArrayList<>();
        /** Buyers' votes, from totally satisfied to absolutely dissatisfied. */
        public List<Integer> votes = new ArrayList<>();
    }

    public static class Warranty {
        public int id;
        public String title;
    }

    public static class Brand {
        public int id;
        public String faTitle;
        public String enTitle;
    }

    public static class Category {
        public int id;
        public int parentId;
        public String title;
        public String urlCode;
        public boolean hasMainPage;
        public String color;
    }

    public static class Product {
        public int id;
        public String faTitle;
        public String enTitle;
        public int categoryId;
        public int brandId;
        /** Available, Soon, Unavailable or StopProduction. */
        public String status;
        public boolean isFresh;
        /** A sponsored offer: its search hits carry CpcData, which the app posts to sponsored/stats. */
        public boolean sponsored;
        /** yyyy-MM-dd */
        public String addedOn;
        public int sales;
        public int likes;
        public int rate;
        /** How many users rated it (rate is their average, 1 to 5). */
        public int rateCount;
        public String description;
        /** The product's own specification groups, after those the catalogue knows. */
        public List<SpecGroup> specs = new ArrayList<>();
        /** Past prices paid: date label, config id and price, oldest first. */
        public List<List<String>> priceHistory = new ArrayList<>();
        /** The product's videos: a title and the colour of its picture each. */
        public List<List<String>> videos = new ArrayList<>();
        /** The expert review's parts: a title and its text each. */
        public List<List<String>> review = new ArrayList<>();
        /** One colour per picture; the first is the main image. */
        public List<String> images = new ArrayList<>();
        public List<Config> configs = new ArrayList<>();
        /** Attribute id to the id of its value (see Catalog.attributes). */
        public Map<String, Integer> attributes = new HashMap<>();

        /** The search engine's code of the status: 1 soon, 2 available, 3 unavailable, 4 stopped. */
        public int statusCode() {
            switch (status) {
                case "Soon":
                    return 1;
                case "Available":
                    return 2;
                case "Unavailable":
                    return 3;
                default:
                    return 4;
            }
        }

        /** The config sold cheapest (price less its discount), preferring those in stock. */
        public Config cheapestConfig() {
            Config best = null;
            for (Config c : configs) {
                if (best == null
                        || (c.stock > 0 && best.stock <= 0)
                        || ((c.stock > 0) == (best.stock > 0) && c.salePrice() < best.salePrice())) {
                    best = c;
                }
            }
            return best;
        }

        public long minPrice() {
            Config c = cheapestConfig();
            return c == null ? 0 : c.salePrice();
        }

        public long minPriceList() {
            Config c = cheapestConfig();
            return c == null ? 0 : c.price;
        }

        public boolean hasColor(String colorIdOrCode, Catalog catalog) {
            for (Config c : configs) {
                Color color = catalog.color(c.colorId);
                if (color != null && (String.valueOf(color.id).equals(colorIdOrCode)
                        || color.code.equalsIgnoreCase(colorIdOrCode))) {
                    return true;
                }
            }
            return false;
        }

        public boolean hasSize(String sizeId) {
            for (Config c : configs) {
                if (c.sizeId != 0 && String.valueOf(c.sizeId).equals(sizeId)) return true;
            }
            return false;
        }

        public boolean matches(String keyword) {
            String k = keyword.toLowerCase(Locale.ROOT);
            return faTitle.toLowerCase(Locale.ROOT).contains(k) || enTitle.toLowerCase(Locale.ROOT).contains(k);
        }
    }

    /** A category attribute that the product list filters by, e.g. a phone's memory. */
    public static class Attribute {
        public int id;
        public String title;
        public List<AttributeValue> values = new ArrayList<>();
    }

    public static class AttributeValue {
        public int id;
        public String title;
    }

    public static class Config {
        public int id;
        public int colorId;
        public int sizeId;
        public int sellerId;
        public int warrantyId;
        public long price;
        public long discount;
        public int stock;
        /** The products given free with this config. */
        public List<Integer> gifts = new ArrayList<>();

        public long salePrice() {
            return price - discount;
        }
    }

    public static class Banner {
        public int id;
        public String bannerId;
        /** Slider, Advertisement, Rectangle or Square (the last two are the shortcut banners). */
        public String type;
        /** 0 for the home page. */
        public int categoryId;
        public String title;
        public String linkType;
        public String linkValue;
        public int weight;
        public String color;
        public String campaignId;
    }

    public static class TopList {
        public String title;
        /** A search query in the app's segment form, e.g. Status-2/SortBy-7/PageSize-10. */
        public String query;
    }

    public static class Collection {
        public int id;
        public String title;
        public boolean exclusive;
        public List<Integer> productIds = new ArrayList<>();
    }

    public static class Offer {
        public int id;
        public int productId;
        public int row;
        public long discount;
        /** HH:mm in the catalogue's time zone; the offer starts again each day after it. */
        public String endTime;
        public boolean onlyForMembers;
        public boolean onlyForApplication;
    }

    public static class NavItem {
        public String title;
        public String linkType;
        public String linkValue;
    }

    public static class SpecGroup {
        public String title;
        /** Name and value pairs. */
        public List<List<String>> items = new ArrayList<>();
    }

    /** What users rate a product by. */
    public static class RateFactor {
        public int id;
        public String title;
    }

    public static class CartLine {
        public int configId;
        public int count;
    }

    public static class User {
        public int id;
        public String userName;
        public String password;
        public String token;
        public long digibonCredit;
        public boolean additionalDataIsComplete;
        public JsonObject person;
        public List<CartLine> cart = new ArrayList<>();
        /** models/DTORecipient objects, without Id and UserId. */
        public List<JsonObject> recipients = new ArrayList<>();
        public String cardNo = "";
    }

    public static class Location {
        public int id;
        public String title;
        public List<Location> children = new ArrayList<>();
    }

    public static class FaqSubject {
        public int id;
        public String subject;
        public List<FaqQuestion> questions = new ArrayList<>();
    }

    public static class FaqQuestion {
        public int id;
        public String question;
        public String answer;
    }

    public static class Page {
        public String name;
        public String title;
        public String body;
    }
}
