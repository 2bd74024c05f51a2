/*
 * Stand-in for the app's web API (test support, not app code): the comparison's answers
 * (ProductCache/GetPopularCompareByProductId, ProductCache/GetCompareProductsSpec) and the product
 * page's recommendations (Recommander/GetProductRelatedRecommandation), computed from the
 * catalogue's products, their categories and their specifications.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Answer;
import standin.StandInServer.Request;

class Compare {

    /** Whether the ProductCache action is one of the comparison's. */
    static boolean isCompare(String action) {
        return action.startsWith("getpopularcomparebyproductid") || action.equals("getcompareproductsspec");
    }

    static Answer productCache(StandInServer server, Request request, String action) {
        request.require("GET");
        Catalog catalog = server.catalog;
        if (action.equals("getcompareproductsspec")) {
            Catalog.Product first = catalog.product(StandInServer.number(String.valueOf(request.param("firstProductId"))));
            if (first == null) return server.fail("کالا پیدا نشد.");
            // "null" (no second product yet): the first one's specifications alone.
            Catalog.Product second = catalog.product(StandInServer.number(String.valueOf(request.param("secondProductId"))));
            return server.success(specs(catalog, first, second));
        }
        String[] parts = action.split("/");
        Catalog.Product p = catalog.product(StandInServer.number(parts.length > 1 ? parts[1].trim() : ""));
        if (p == null) return server.fail("کالا پیدا نشد.");
        return server.success(popular(server, request, p));
    }

    /**
     * Recommander/GetProductRelatedRecommandation?productId=: recommendation/model/EmarsysDto. The
     * related products are the same category's, the also-bought ones those of the category's
     * siblings, best sold first; each product's fields are its id, title, image URL, price in
     * toman (0 where it can't be bought) and whether it is fresh.
     */
    static Answer recommend(StandInServer server, Request request, String action) {
        if (!action.equals("getproductrelatedrecommandation")) throw StandInServer.notFound(request);
        request.require("GET");
        Catalog catalog = server.catalog;
        Catalog.Product p = catalog.product(StandInServer.number(String.valueOf(request.param("productId"))));
        if (p == null) return server.fail("کالا پیدا نشد.");
        Catalog.Category category = catalog.category(p.categoryId);
        List<Catalog.Product> siblings = new ArrayList<>();
        for (Catalog.Product o : catalog.products) {
            Catalog.Category c = catalog.category(o.categoryId);
            if (o.categoryId != p.categoryId && c != null && category != null && category.parentId != 0 && c.parentId == category.parentId) siblings.add(o);
        }
        siblings.sort((a, b) -> Integer.compare(b.sales, a.sales));
        JsonObject features = new JsonObject();
        JsonObject products = new JsonObject();
        String[] names = {"RELATED", "ALSO_BOUGHT"};
        List<List<Catalog.Product>> lists = Arrays.asList(sameCategory(catalog, p), siblings);
        for (int i = 0; i < names.length; i++) {
            JsonArray ids = new JsonArray();
            for (Catalog.Product o : lists.get(i)) {
                JsonObject id = new JsonObject();
                id.addProperty("id", String.valueOf(o.id));
                ids.add(id);
                JsonArray fields = new JsonArray();
                fields.add(String.valueOf(o.id));
                fields.add(o.faTitle);
                fields.add(server.imagePaths(request, o).get("Size220").getAsString());
                fields.add(StandInServer.available(o) ? o.minPrice() / 10 : 0);
                fields.add(o.isFresh);
                products.add(String.valueOf(o.id), fields);
            }
            JsonObject feature = new JsonObject();
            feature.add("items", ids);
            features.add(names[i], feature);
        }
        JsonObject o = new JsonObject();
        o.add("features", features);
        o.add("products", products);
        return server.success(o);
    }

    /** The other products of the same category, best sold first. */
    static List<Catalog.Product> sameCategory(Catalog catalog, Catalog.Product p) {
        List<Catalog.Product> others = new ArrayList<>();
        for (Catalog.Product o : catalog.products) {
            if (o.id != p.id && o.categoryId == p.categoryId) others.add(o);
        }
        others.sort((a, b) -> Integer.compare(b.sales, a.sales));
        return others;
    }

    /**
     * models/DTOPopularCompare: the other products of the same category, best sold first, that a
     * user may compare this one with.
     */
    static JsonArray popular(StandInServer server, Request request, Catalog.Product p) {
        JsonArray list = new JsonArray();
        for (Catalog.Product o : sameCategory(server.catalog, p)) {
            JsonObject item = new JsonObject();
            item.addProperty("ProductId", o.id);
            item.addProperty("IsActive", 1);
            item.addProperty("FaTitle", o.faTitle);
            item.addProperty("EnTitle", o.enTitle);
            item.addProperty("Rate", o.rate * 20);
            item.addProperty("RateCounter", o.rateCount);
            item.addProperty("MinPrice", String.valueOf(StandInServer.available(o) ? o.minPrice() : 0));
            item.addProperty("LikeCounter", o.likes);
            item.addProperty("ExistStatus", o.status);
            item.add("ImagePaths", server.imagePaths(request, o));
            item.addProperty("IsFresh", o.isFresh);
            list.add(item);
        }
        return list;
    }

    /**
     * models/DTOProductSpecificationCompare: each specification group of either product, with each
     * item's value for the first (Item2) and the second (Item3), "" where a product has none.
     */
    static JsonArray specs(Catalog catalog, Catalog.Product first, Catalog.Product second) {
        Map<String, Map<String, String[]>> groups = new LinkedHashMap<>();
        Catalog.Product[] products = {first, second};
        for (int i = 0; i < products.length; i++) {
            if (products[i] == null) continue;
            for (JsonElement g : ProductPage.specifications(catalog, products[i])) {
                Map<String, String[]> items = groups.computeIfAbsent(
                        g.getAsJsonObject().get("CategorySpecTitle").getAsString(), k -> new LinkedHashMap<>());
                for (JsonElement item : g.getAsJsonObject().getAsJsonArray("SpecItems")) {
                    String[] values = items.computeIfAbsent(item.getAsJsonObject().get("Item1").getAsString(), k -> new String[]{"", ""});
                    values[i] = item.getAsJsonObject().get("Item2").getAsString();
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Map<String, String[]>> g : groups.entrySet()) {
            JsonArray items = new JsonArray();
            for (Map.Entry<String, String[]> item : g.getValue().entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("Item1", item.getKey());
                o.addProperty("Item2", item.getValue()[0]);
                o.addProperty("Item3", item.getValue()[1]);
                items.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("CategorySpecTitle", g.getKey());
            o.add("SpecItems", items);
            list.add(o);
        }
        return list;
    }
}
