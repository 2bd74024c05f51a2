/*
 * Stand-in for the app's web API (test support, not app code): the answers for browsing, that is
 * the category tree, the product list's filters and search categories, and the search screen's
 * suggestions, each computed from the catalogue and the request. StandInServer dispatches to it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Browsing {

    private Browsing() {
    }

    /** The sort orders the search service knows (StandInServer.search), as the app's segments. */
    private static final String[][] SORTS = {
            {"پربازدیدترین", "SortBy-7"},
            {"محبوب‌ترین", "SortBy-9"},
            {"جدیدترین", "SortBy-1"},
            {"ارزان‌ترین", "SortBy-4"},
            {"گران‌ترین", "SortBy-5"},
    };

    /**
     * The category a url code or a search query names: "guitar", "Category-guitar",
     * "/category-guitar" or "Search/Category-guitar/Brand-2". Null when it names none (a query
     * without a category, "null" or an unknown code).
     */
    static Catalog.Category categoryOf(Catalog catalog, String value) {
        if (value == null || value.trim().isEmpty()) return null;
        String code = null;
        String[] segments = value.trim().split("/");
        for (String segment : segments) {
            if (segment.toLowerCase(Locale.ROOT).startsWith("category-")) code = segment.substring("category-".length());
        }
        if (code == null && segments.length == 1) code = segments[0];
        return code == null ? null : catalog.categoryByUrlCode(code);
    }

    /**
     * Data/GetCollection and Data/GetExclusive (models/DTOCollection): one page of the collection
     * asked, pageIndex counted from 1 as CollectionActivity counts. GetExclusive lists every
     * exclusive collection, as the home screen's exclusive row does.
     */
    static StandInServer.Answer collection(StandInServer server, StandInServer.Request request) {
        int page = StandInServer.intParam(request.params, "pageindex", 1);
        request.params.put("pageindex", Collections.singletonList(String.valueOf(Math.max(0, page - 1))));
        if (request.path.equalsIgnoreCase("data/getexclusive")) request.params.remove("collectionid");
        return server.json(server.exclusiveList(request));
    }

    /** Category/GetCategoryByPath: the sub-categories (models/DTOCategory) of the category named. */
    static StandInServer.Answer categoryByPath(StandInServer server, StandInServer.Request request) {
        request.require("GET");
        Catalog.Category category = categoryOf(server.catalog, request.param("categoryPath"));
        if (category == null) return server.fail("دسته‌بندی پیدا نشد.");
        JsonArray list = new JsonArray();
        for (Catalog.Category c : server.catalog.children(category.id)) list.add(server.categoryJson(request, c));
        return server.success(list);
    }

    /** Every word of the keyword is in the product's titles or in the titles of its category path. */
    static boolean matchesKeyword(Catalog catalog, Catalog.Product p, String keyword) {
        StringBuilder text = new StringBuilder(p.faTitle).append(' ').append(p.enTitle);
        for (Catalog.Category c = catalog.category(p.categoryId); c != null; c = c.parentId == 0 ? null : catalog.category(c.parentId)) {
            text.append(' ').append(c.title);
        }
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !haystack.contains(word)) return false;
        }
        return true;
    }

    /**
     * The search service's attribute parameters, one per attribute, e.g. "A1V2 A1V3 ": the product
     * has one of each parameter's values.
     */
    static boolean hasAttributes(Catalog.Product p, List<String> attributeParams) {
        if (attributeParams == null) return true;
        for (String param : attributeParams) {
            boolean any = false;
            for (String choice : param.trim().split("\\s+")) {
                int v = choice.indexOf('V');
                if (choice.startsWith("A") && v > 1) {
                    any |= String.valueOf(p.attributes.get(choice.substring(1, v))).equals(choice.substring(v + 1));
                }
            }
            if (!any) return false;
        }
        return true;
    }

    /** The products under the category (0: all) that match the keyword (null or empty: all). */
    static List<Catalog.Product> products(Catalog catalog, int categoryId, String keyword) {
        List<Catalog.Product> found = new ArrayList<>();
        for (Catalog.Product p : catalog.products) {
            if (categoryId != 0 && !catalog.isUnder(p.categoryId, categoryId)) continue;
            if (keyword != null && !keyword.trim().isEmpty() && !matchesKeyword(catalog, p, keyword)) continue;
            found.add(p);
        }
        return found;
    }

    static JsonObject group(String title, JsonArray attributes) {
        JsonObject o = new JsonObject();
        o.addProperty("Title", title);
        o.add("Attributes", attributes);
        return o;
    }

    static JsonObject attribute(String title, String searchValue) {
        JsonObject o = new JsonObject();
        o.addProperty("Title", title);
        o.addProperty("SearchValue", searchValue);
        return o;
    }

    /**
     * ProductFilter/GetFilterAttributes (models/DTOProductFilterAttributes) for the products of the
     * category named by categoryUrlCode (a code or a search query; none: the whole shop) that match
     * q: the sub-categories holding them, their brands, colours, sizes and attribute values, price
     * slices between their cheapest and dearest, the in-stock choice and the sort orders.
     */
    static StandInServer.Answer filterAttributes(StandInServer server, StandInServer.Request request) {
        request.require("GET");
        Catalog catalog = server.catalog;
        Catalog.Category category = categoryOf(catalog, request.param("categoryUrlCode"));
        List<Catalog.Product> found = products(catalog, category == null ? 0 : category.id, request.param("q"));

        JsonArray categories = new JsonArray();
        for (Catalog.Category c : catalog.children(category == null ? 0 : category.id)) {
            for (Catalog.Product p : found) {
                if (catalog.isUnder(p.categoryId, c.id)) {
                    categories.add(attribute(c.title, "Category-" + c.urlCode));
                    break;
                }
            }
        }
        Set<Integer> brandIds = new TreeSet<>();
        Set<Integer> colorIds = new TreeSet<>();
        Set<Integer> sizeIds = new TreeSet<>();
        Map<Integer, Set<Integer>> attributeValues = new LinkedHashMap<>();
        long min = Long.MAX_VALUE;
        long max = 0;
        for (Catalog.Product p : found) {
            brandIds.add(p.brandId);
            for (Catalog.Config c : p.configs) {
                if (catalog.color(c.colorId) != null) colorIds.add(c.colorId);
                if (c.sizeId != 0) sizeIds.add(c.sizeId);
            }
            for (Map.Entry<String, Integer> a : p.attributes.entrySet()) {
                attributeValues.computeIfAbsent(Integer.parseInt(a.getKey()), k -> new TreeSet<>()).add(a.getValue());
            }
            if (p.minPrice() > 0) {
                min = Math.min(min, p.minPrice());
                max = Math.max(max, p.minPrice());
            }
        }

        JsonObject o = new JsonObject();
        if (categories.size() > 0) o.add("Categories", group("دسته‌بندی", categories));
        JsonArray brands = new JsonArray();
        for (Catalog.Brand b : catalog.brands) {
            if (!brandIds.contains(b.id)) continue;
            JsonObject a = new JsonObject();
            a.addProperty("FaTitle", b.faTitle);
            a.addProperty("EnTitle", b.enTitle);
            a.addProperty("SearchValue", "Brand-" + b.id);
            brands.add(a);
        }
        o.add("Brands", group("برند", brands));
        JsonArray colors = new JsonArray();
        for (int id : colorIds) {
            Catalog.Color c = catalog.color(id);
            JsonObject a = attribute(c.title, "Color-" + c.code);
            a.addProperty("Code", c.code);
            a.addProperty("HexCode", c.hex);
            colors.add(a);
        }
        if (colors.size() > 0) o.add("Colors", group("رنگ", colors));
        JsonArray sizes = new JsonArray();
        for (Catalog.Size s : catalog.sizes) {
            if (sizeIds.contains(s.id)) sizes.add(attribute(s.title, "Size-" + s.id));
        }
        if (sizes.size() > 0) o.add("Sizes", group("سایز", sizes));
        if (max > 0) o.add("SlicePrice", group("محدوده قیمت", priceSlices(min, max)));
        // Index 0 shows every product, index 1 only those in stock; the dialog shows a switch.
        JsonArray status = new JsonArray();
        status.add(attribute("NO", ""));
        status.add(attribute("YES", "Status-2"));
        o.add("StatusType", group("فقط کالاهای موجود", status));
        JsonArray sorts = new JsonArray();
        for (String[] sort : SORTS) sorts.add(attribute(sort[0], sort[1]));
        o.add("SortBy", group("مرتب‌سازی", sorts));
        JsonArray groups = new JsonArray();
        for (Catalog.Attribute attribute : catalog.attributes) {
            Set<Integer> values = attributeValues.get(attribute.id);
            if (values == null) continue;
            JsonArray choices = new JsonArray();
            for (Catalog.AttributeValue v : attribute.values) {
                if (values.contains(v.id)) choices.add(attribute(v.title, "Attributes-" + attribute.id + "_" + v.id));
            }
            groups.add(group(attribute.title, choices));
        }
        if (groups.size() > 0) o.add("CategoryAttributes", groups);
        return server.success(o);
    }

    /**
     * "Any price" (0), then five round steps from the cheapest to the dearest price; a text is the
     * price in rials, its first word the number.
     */
    static JsonArray priceSlices(long min, long max) {
        JsonArray slices = new JsonArray();
        JsonObject any = new JsonObject();
        any.addProperty("Text", "همه قیمت‌ها");
        any.addProperty("Value", 0);
        slices.add(any);
        long step = Math.max(1, (max - min) / 4);
        long unit = 1;
        while (unit * 10 <= step) unit *= 10;
        Set<Long> values = new LinkedHashSet<>();
        for (int i = 0; i < 5; i++) {
            long value = i == 0 ? min / unit * unit : i == 4 ? (max + unit - 1) / unit * unit : (min + step * i) / unit * unit;
            values.add(value);
        }
        for (long value : values) {
            JsonObject slice = new JsonObject();
            slice.addProperty("Text", value + " ریال");
            slice.addProperty("Value", value);
            slices.add(slice);
        }
        return slices;
    }

    /**
     * Search/GetSearchCategory (productlist/models/SearchCategory): the category tree cut down to
     * the categories holding products that match q, each with its url code; the list picks the
     * part under its category itself.
     */
    static StandInServer.Answer searchCategories(StandInServer server, StandInServer.Request request, String action) {
        if (!action.equals("getsearchcategory")) throw StandInServer.notFound(request);
        request.require("GET");
        // A list without a keyword sends q=null: the whole tree, for the chips below its category.
        String q = request.param("q");
        List<Catalog.Product> found = products(server.catalog, 0, "null".equals(q) ? null : q);
        return server.success(searchTree(server.catalog, 0, found));
    }

    static JsonArray searchTree(Catalog catalog, int parentId, List<Catalog.Product> found) {
        JsonArray nodes = new JsonArray();
        for (Catalog.Category c : catalog.children(parentId)) {
            boolean holds = false;
            for (Catalog.Product p : found) holds |= catalog.isUnder(p.categoryId, c.id);
            if (!holds) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Id", c.id);
            o.addProperty("Title", c.title);
            o.addProperty("HasMainPage", c.hasMainPage);
            o.addProperty("CloseSubItems", false);
            o.addProperty("Url", c.urlCode);
            o.add("Children", searchTree(catalog, c.id, found));
            nodes.add(o);
        }
        return nodes;
    }

    /**
     * data/autoComplete (productlist/models/AutoCompleteResult) for q: the keyword in each leaf
     * category that holds matching products (search_urls), and the titles of matching products
     * (auto_complete_urls), five at most.
     */
    static StandInServer.Answer autoComplete(StandInServer server, StandInServer.Request request, String action) {
        if (!action.equals("autocomplete")) throw StandInServer.notFound(request);
        request.require("GET");
        Catalog catalog = server.catalog;
        String q = request.param("q") == null ? "" : request.param("q").trim();
        List<Catalog.Product> found = q.isEmpty() ? new ArrayList<Catalog.Product>() : products(catalog, 0, q);
        JsonArray searchUrls = new JsonArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Catalog.Product p : found) {
            Catalog.Category c = catalog.category(p.categoryId);
            if (c == null || !seen.add(c.id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("label", q);
            o.addProperty("category_name", c.title);
            o.addProperty("category_id", String.valueOf(c.id));
            o.addProperty("code", c.urlCode);
            searchUrls.add(o);
        }
        JsonArray titles = new JsonArray();
        for (int i = 0; i < Math.min(5, found.size()); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("label", found.get(i).faTitle);
            titles.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("search_urls", searchUrls);
        result.add("auto_complete_urls", titles);
        return server.success(result);
    }
}
