/*
 * Stand-in for the app's web API (test support, not app code): the signed-in user's wish list
 * (Favorite/*), folders of favourite products kept in memory per user.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer.Answer;
import standin.StandInServer.Request;

class Favorites {

    private static final Map<StandInServer, Favorites> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    static class Folder {
        final int id;
        final String title;
        /** Favourite id to product id, in the order they were added. */
        final Map<Integer, Integer> items = Collections.synchronizedMap(new java.util.LinkedHashMap<>());

        Folder(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    final AtomicInteger nextId = new AtomicInteger(700001);
    /** Each user's folders by user id. */
    final Map<Integer, List<Folder>> folders = new ConcurrentHashMap<>();

    static Favorites of(StandInServer server) {
        return ALL.computeIfAbsent(server, s -> new Favorites());
    }

    List<Folder> foldersOf(Catalog.User user) {
        return folders.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<>());
    }

    /** The user's favourite of the product: {folder id, favourite id}, or null. */
    int[] favoriteOf(Catalog.User user, int productId) {
        for (Folder f : foldersOf(user)) {
            synchronized (f.items) {
                for (Map.Entry<Integer, Integer> e : f.items.entrySet()) {
                    if (e.getValue() == productId) return new int[]{f.id, e.getKey()};
                }
            }
        }
        return null;
    }

    static Answer favorite(StandInServer server, Request request, String action) {
        Catalog.User user = server.catalog.userByToken(request.header("Token"));
        if (user == null) throw new StandInServer.HttpError(401, "Sign in first");
        Favorites favorites = of(server);
        List<Folder> mine = favorites.foldersOf(user);
        switch (action) {
            case "getfavoritefolder": {
                // models/DTOFavoriteFolder, with the items when asked.
                request.require("GET");
                boolean withItems = Boolean.parseBoolean(request.param("withItems"));
                JsonArray list = new JsonArray();
                for (Folder f : mine) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", f.id);
                    o.addProperty("Title", f.title);
                    o.addProperty("ItemCount", f.items.size());
                    JsonArray items = new JsonArray();
                    synchronized (f.items) {
                        for (Map.Entry<Integer, Integer> e : f.items.entrySet()) {
                            if (withItems) items.add(item(request, server.catalog.product(e.getValue()), e.getKey()));
                        }
                    }
                    o.add("Items", items);
                    list.add(o);
                }
                return server.success(list);
            }
            case "addfavoriteitem": {
                // Into the folder asked, or a new one of the name given with folder 0; the
                // answer is the favourite's id.
                request.require("POST");
                Catalog.Product p = server.catalog.product(StandInServer.number(String.valueOf(request.param("productId"))));
                if (p == null) return server.fail("کالا پیدا نشد.");
                int folderId = StandInServer.number(String.valueOf(request.param("folderId")));
                Folder folder = null;
                for (Folder f : mine) if (f.id == folderId) folder = f;
                if (folder == null) {
                    String name = request.param("folderName");
                    if (folderId != 0 || name == null || name.trim().isEmpty()) return server.fail("پوشه پیدا نشد.");
                    folder = new Folder(favorites.nextId.getAndIncrement(), name.trim());
                    mine.add(folder);
                }
                int[] old = favorites.favoriteOf(user, p.id);
                if (old != null && old[0] == folder.id) return server.success(new JsonPrimitive(old[1]));
                int id = favorites.nextId.getAndIncrement();
                folder.items.put(id, p.id);
                return server.success(new JsonPrimitive(id));
            }
            case "deletefavorite": {
                request.require("POST");
                int favoriteId = StandInServer.number(String.valueOf(request.param("favoriteId")));
                boolean removed = false;
                for (Folder f : mine) removed |= f.items.remove(favoriteId) != null;
                return removed ? server.success(new JsonPrimitive(true)) : server.fail("این کالا در لیست علاقه‌مندی نیست.");
            }
            case "deletefavoritefolder": {
                request.require("POST");
                int folderId = StandInServer.number(String.valueOf(request.param("folderId")));
                boolean removed = mine.removeIf(f -> f.id == folderId);
                return removed ? server.success(new JsonPrimitive(true)) : server.fail("پوشه پیدا نشد.");
            }
            default:
                throw StandInServer.notFound(request);
        }
    }

    /** models/DTOFavoriteItem */
    static JsonObject item(Request request, Catalog.Product p, int favoriteId) {
        JsonObject o = new JsonObject();
        o.addProperty("ProductId", p.id);
        o.addProperty("TitleFa", p.faTitle);
        o.addProperty("TitleEn", p.enTitle);
        o.addProperty("ShowType", "FaTitle");
        o.addProperty("FavoriteId", favoriteId);
        o.addProperty("ProductImage", request.base + "/images/" + StandInServer.productImagePath(p, 0, "220"));
        return o;
    }
}
