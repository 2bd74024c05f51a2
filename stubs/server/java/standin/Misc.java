/*
 * Stand-in for the app's web API (test support, not app code): the answers for the FAQ
 * (Common/GetFAQ), the newsletter sign-up (ApiInformation/SubscribeNewsLetter) and the site's pages
 * that the web view shows (/page/<name>), each computed from the catalogue and the request.
 * StandInServer dispatches to it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Misc {

    private Misc() {
    }

    private static final Map<StandInServer, Set<String>> SUBSCRIBERS = new ConcurrentHashMap<>();

    /** The addresses signed up for the newsletter on this server, in lower case. */
    public static Set<String> newsletterSubscribers(StandInServer server) {
        return SUBSCRIBERS.computeIfAbsent(server, s -> ConcurrentHashMap.newKeySet());
    }

    /** Common/GetFAQ: models/DTOGroup objects, each subject with its questions and answers. */
    static StandInServer.Answer common(StandInServer server, StandInServer.Request request, String action) {
        if (!action.equals("getfaq")) throw StandInServer.notFound(request);
        request.require("GET");
        JsonArray groups = new JsonArray();
        for (Catalog.FaqSubject subject : server.catalog.faq) {
            JsonArray questions = new JsonArray();
            for (Catalog.FaqQuestion q : subject.questions) {
                JsonObject o = new JsonObject();
                o.addProperty("QuestionId", String.valueOf(q.id));
                o.addProperty("QuestionTitle", q.question);
                o.addProperty("Answer", q.answer);
                questions.add(o);
            }
            JsonObject group = new JsonObject();
            group.addProperty("GroupId", String.valueOf(subject.id));
            group.addProperty("GroupTitle", subject.subject);
            group.add("Questions", questions);
            groups.add(group);
        }
        return server.success(groups);
    }

    /** ApiInformation/SubscribeNewsLetter?email=: signs a well-formed address up; others fail. */
    static StandInServer.Answer subscribeNewsLetter(StandInServer server, StandInServer.Request request) {
        String email = request.param("email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return server.fail("نشانی ایمیل معتبر نیست");
        }
        newsletterSubscribers(server).add(email.trim().toLowerCase(java.util.Locale.ROOT));
        return server.success(new JsonPrimitive(true));
    }

    /** /page/<name>: the page as HTML, with a link back to the app's home through its bridge. */
    static StandInServer.Answer page(StandInServer server, StandInServer.Request request) {
        for (Catalog.Page page : server.catalog.pages) {
            if (page.name.equalsIgnoreCase(request.path)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.title + "</title></head>"
                        + "<body dir=\"rtl\"><h1>" + page.title + "</h1><p>" + page.body + "</p>"
                        + "<p><a href=\"#\" onclick=\"Android.openUrlInApp('', 1); return false;\">صفحه اصلی</a></p></body></html>";
                return new StandInServer.Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        throw StandInServer.notFound(request);
    }
}
