/*
 * Stand-in for the app's web API (test support, not app code): a product's comments and rates
 * (Comment/*). The catalogue's comments, the comments users add, their rates of each rate factor
 * and their likes and dislikes are kept in memory per user.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer.Answer;
import standin.StandInServer.Request;

/**
 * Keeps one Comments state per StandInServer in a weak, synchronized map, built on first use by
 * of(), which copies the catalogue's seed comments and turns each seed rate of 0 to 5 into 0 to
 * 100 by multiplying by 20 (a 4 becomes 80), matching factors by position. comment() routes by
 * action: getcommentswithrate needs no sign-in and goes through page() and json(), while other
 * actions need a user from the Token header. Counts add users' votes to the seed's likes and
 * dislikes, and a new comment stays in review, shown only to its writer.
 */
class Comments {

    private static final Map<StandInServer, Comments> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    /** A comment as the catalogue seeds it, and as a user adds it. */
    static class Comment {
        int id;
        int productId;
        int userId;
        String title;
        String text;
        List<String> positivePoints = new ArrayList<>();
        List<String> negativePoints = new ArrayList<>();
        /** 0 none, 1 suggests buying it, 2 not decided, 3 doesn't suggest it. */
        int suggestion;
        /** yyyy-MM-ddTHH:mm:ss */
        String date;
        /** Likes and dislikes given before the stand-in's memory. */
        int likes;
        int dislikes;
        /** The writer bought the product before the stand-in's memory. */
        boolean bought;
        /** Waits for review: only its writer sees it. */
        boolean inReview;
        /** The writer's rate of each rate factor, 0 to 5, in the catalogue's order (seed only). */
        List<Integer> rates = new ArrayList<>();
    }

    final AtomicInteger nextId = new AtomicInteger(900001);
    final List<Comment> comments = new CopyOnWriteArrayList<>();
    /** "userId:productId" to the user's rate (0 to 100) by rate factor id. */
    final Map<String, Map<Integer, Integer>> rates = new ConcurrentHashMap<>();
    /** Comment id to each user's vote: 1 like, -1 dislike. */
    final Map<Integer, Map<Integer, Integer>> votes = new ConcurrentHashMap<>();

    static Comments of(StandInServer server) {
        synchronized (ALL) {
            Comments c = ALL.get(server);
            if (c == null) {
                c = new Comments();
                for (Comment seed : server.catalog.comments) {
                    c.comments.add(seed);
                    Map<Integer, Integer> rate = new ConcurrentHashMap<>();
                    for (int i = 0; i < seed.rates.size() && i < server.catalog.rateFactors.size(); i++) {
                        rate.put(server.catalog.rateFactors.get(i).id, seed.rates.get(i) * 20);
                    }
                    if (!rate.isEmpty()) c.rates.put(seed.userId + ":" + seed.productId, rate);
                }
                ALL.put(server, c);
            }
            return c;
        }
    }

    static Answer comment(StandInServer server, Request request, String action) {
        Catalog.User user = server.catalog.userByToken(request.header("Token"));
        Comments all = of(server);
        if (action.equals("getcommentswithrate")) {
            request.require("GET");
            return server.success(all.page(server, user, request));
        }
        if (user == null) throw new StandInServer.HttpError(401, "Sign in first");
        switch (action) {
            case "likecomment":
            case "dislikecomment": {
                // models/DTOLikeView: a vote toggles, and a like replaces a dislike and back.
                request.require("POST");
                int commentId = StandInServer.number(String.valueOf(request.param("commentId")));
                Comment c = all.find(commentId);
                if (c == null) return server.fail("نظر پیدا نشد.");
                int vote = action.equals("likecomment") ? 1 : -1;
                Map<Integer, Integer> mine = all.votes.computeIfAbsent(c.id, k -> new ConcurrentHashMap<>());
                if (Integer.valueOf(vote).equals(mine.get(user.id))) mine.remove(user.id);
                else mine.put(user.id, vote);
                int now = mine.getOrDefault(user.id, 0);
                JsonObject o = new JsonObject();
                o.addProperty("Value", now);
                o.addProperty("LikeCount", all.count(c, 1));
                o.addProperty("DislikeCount", all.count(c, -1));
                o.addProperty("ItemType", 1);
                o.addProperty("ItemId", c.id);
                o.addProperty("LikeFlag", now == 1 ? 1 : 0);
                o.addProperty("DislikeFlag", now == -1 ? 1 : 0);
                return server.success(o);
            }
            case "getuserrateinfobyproductidperuser": {
                // models/DTORateFactorInfoList: the user's rate of each factor (0 when not rated).
                request.require("GET");
                Catalog.Product p = server.catalog.product(StandInServer.number(String.valueOf(request.param("productId"))));
                if (p == null) return server.fail("کالا پیدا نشد.");
                Map<Integer, Integer> rate = all.rates.get(user.id + ":" + p.id);
                JsonObject o = new JsonObject();
                o.add("Rates", rates(server, rate == null ? Collections.<Integer, Integer>emptyMap() : rate));
                o.addProperty("UserRateExist", rate != null);
                o.addProperty("UserBuyThisProduct", bought(server, user.id, p));
                return server.success(o);
            }
            case "adduserrate": {
                // {ProductId, Rates: [{Id, Rate}]}, each rate 0 to 5; kept as 0 to 100.
                request.require("POST");
                JsonObject body = new JsonParser().parse(request.body).getAsJsonObject();
                Catalog.Product p = server.catalog.product(body.get("ProductId").getAsInt());
                if (p == null) return server.fail("کالا پیدا نشد.");
                Map<Integer, Integer> rate = new ConcurrentHashMap<>();
                for (JsonElement e : body.getAsJsonArray("Rates")) {
                    JsonObject r = e.getAsJsonObject();
                    rate.put(r.get("Id").getAsInt(), Math.max(0, Math.min(5, r.get("Rate").getAsInt())) * 20);
                }
                all.rates.put(user.id + ":" + p.id, rate);
                return server.success(new JsonPrimitive(true));
            }
            case "addcomment": {
                // models/AddComment with ParentId, FullName, Email and Rate; the answer is the
                // comment's id. It waits for review.
                request.require("POST");
                JsonObject body = new JsonParser().parse(request.body).getAsJsonObject();
                Catalog.Product p = server.catalog.product(StandInServer.number(body.get("ProductId").getAsString()));
                if (p == null) return server.fail("کالا پیدا نشد.");
                Comment c = new Comment();
                c.id = all.nextId.getAndIncrement();
                c.productId = p.id;
                c.userId = user.id;
                c.title = body.get("CommentTitle").getAsString();
                c.text = body.get("CommentText").getAsString();
                for (JsonElement e : body.getAsJsonArray("Advantages")) c.positivePoints.add(e.getAsString());
                for (JsonElement e : body.getAsJsonArray("Disadvantages")) c.negativePoints.add(e.getAsString());
                c.suggestion = StandInServer.number(body.get("Suggestion").getAsString());
                c.date = Instant.ofEpochMilli(server.now()).atZone(ZoneId.of(server.catalog.timeZone))
                        .toLocalDateTime().truncatedTo(ChronoUnit.SECONDS).toString();
                c.inReview = true;
                all.comments.add(c);
                return server.success(new JsonPrimitive(c.id));
            }
            default:
                throw StandInServer.notFound(request);
        }
    }

    /**
     * models/DTOCommentList: page pageNumber (from 1) of the product's comments that the user
     * sees, newest first, or most liked first for dateType LikeCounter.
     */
    JsonObject page(StandInServer server, Catalog.User user, Request request) {
        int productId = StandInServer.number(String.valueOf(request.param("productId")));
        int pageNumber = Math.max(1, StandInServer.number(String.valueOf(request.param("pageNumber"))));
        int pageSize = Math.max(1, StandInServer.number(String.valueOf(request.param("pageSize"))));
        String dateType = String.valueOf(request.param("dateType"));
        List<Comment> shown = new ArrayList<>();
        for (Comment c : comments) {
            if (c.productId == productId && (!c.inReview || user != null && c.userId == user.id)) shown.add(c);
        }
        Comparator<Comment> newest = Comparator.comparing((Comment c) -> c.date).reversed();
        shown.sort(dateType.equalsIgnoreCase("LikeCounter")
                ? Comparator.comparingInt((Comment c) -> count(c, 1)).reversed().thenComparing(newest) : newest);
        JsonArray list = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < shown.size() && i < pageNumber * pageSize; i++) {
            list.add(json(server, user, shown.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("Comments", list);
        o.addProperty("CommentsCount", shown.size());
        o.addProperty("CurrentCacheKey", "Comments_" + productId + "_" + dateType + "_" + pageNumber);
        return o;
    }

    /** models/DTOComment, with the user's own vote. */
    JsonObject json(StandInServer server, Catalog.User user, Comment c) {
        Catalog.User writer = null;
        for (Catalog.User u : server.catalog.users) if (u.id == c.userId) writer = u;
        int vote = user == null ? 0 : votes.getOrDefault(c.id, Collections.<Integer, Integer>emptyMap()).getOrDefault(user.id, 0);
        JsonObject o = new JsonObject();
        o.addProperty("Id", c.id);
        o.addProperty("FullName", writer == null || writer.person == null ? "" : writer.person.get("FullName").getAsString());
        o.addProperty("Text", c.text);
        o.addProperty("CommentTitle", c.title);
        o.addProperty("EditDateTime", c.date);
        o.addProperty("IsInReview", c.inReview);
        o.addProperty("LikeCounter", count(c, 1));
        o.addProperty("DislikeCounter", count(c, -1));
        o.addProperty("UserLiked", vote == 1);
        o.addProperty("UserDisliked", vote == -1);
        String[] suggestions = {"", "پیشنهاد می‌کنم", "نظری ندارم", "پیشنهاد نمی‌کنم"};
        o.addProperty("SuggestionType", c.suggestion > 0 && c.suggestion < 4 ? c.suggestion : 0);
        o.addProperty("SuggestionTitle", c.suggestion > 0 && c.suggestion < 4 ? suggestions[c.suggestion] : "");
        JsonArray positive = new JsonArray();
        for (String s : c.positivePoints) positive.add(s);
        o.add("PositivePoints", positive);
        JsonArray negative = new JsonArray();
        for (String s : c.negativePoints) negative.add(s);
        o.add("NegativePoints", negative);
        Map<Integer, Integer> rate = rates.get(c.userId + ":" + c.productId);
        o.add("UserRates", rate == null ? new JsonArray() : rates(server, rate));
        o.addProperty("UserBuyThisProduct", c.bought || bought(server, c.userId, server.catalog.product(c.productId)));
        return o;
    }

    /** models/DTORateFactorInfo of each rate factor, with the rate given. */
    static JsonArray rates(StandInServer server, Map<Integer, Integer> rate) {
        JsonArray list = new JsonArray();
        for (Catalog.RateFactor f : server.catalog.rateFactors) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", f.id);
            o.addProperty("Title", f.title);
            o.addProperty("Rate", rate.getOrDefault(f.id, 0));
            list.add(o);
        }
        return list;
    }

    /** Likes (1) or dislikes (-1): the catalogue's and the users' votes. */
    int count(Comment c, int vote) {
        int n = vote == 1 ? c.likes : c.dislikes;
        for (int v : votes.getOrDefault(c.id, Collections.<Integer, Integer>emptyMap()).values()) if (v == vote) n++;
        return n;
    }

    Comment find(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    /** The user ordered a config of the product. */
    static boolean bought(StandInServer server, int userId, Catalog.Product p) {
        if (p == null) return false;
        for (Checkout.Order order : Checkout.state(server).orders) {
            if (order.userId != userId) continue;
            for (Catalog.Config c : p.configs) if (order.lines.containsKey(c.id)) return true;
        }
        return false;
    }
}
