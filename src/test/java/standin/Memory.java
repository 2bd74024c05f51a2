package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the stand-in server holds, for the tests: carts by owner ("user:501", "client:100001") and orders. */
public class Memory {

    public static Map<Integer, Integer> cart(StandInServer s, String owner) {
        StandInServer.Cart cart = s.carts.get(owner);
        return cart == null ? new LinkedHashMap<Integer, Integer>() : Checkout.linesOf(cart);
    }

    public static void putInCart(StandInServer s, String owner, int configId, int count) {
        StandInServer.Cart cart = s.carts.computeIfAbsent(owner, k -> new StandInServer.Cart(s.nextCartId.getAndIncrement()));
        synchronized (cart) {
            cart.lines.put(configId, count);
        }
    }

    /** Records the user's order of one of the config, as a placed order does. */
    public static void ordered(StandInServer s, int userId, int configId) {
        Checkout.Order order = new Checkout.Order();
        order.userId = userId;
        order.lines = Collections.singletonMap(configId, 1);
        Checkout.state(s).orders.add(order);
    }

    /** The Data of each sponsored/stats post, in order. */
    public static List<String> sponsoredStats(StandInServer s) {
        return ProductPage.of(s).sponsoredStats;
    }

    /** The shipping step saved on the user's open cart, as "recipient 1, mode 1, times {1=101}", or "none". */
    public static String shipping(StandInServer s, int userId) {
        Checkout.Choices c = Checkout.choices(s, s.carts.get("user:" + userId));
        return c.shippingSaved ? "recipient " + c.recipientId + ", mode " + c.mode + ", times " + c.times : "none";
    }

    /** The user's orders, oldest first, as "cartId payStatus method ticket" (- for none). */
    public static List<String> orders(StandInServer s, int userId) {
        List<String> list = new ArrayList<>();
        for (Checkout.Order order : Checkout.state(s).orders) {
            if (order.userId == userId) {
                list.add(order.cartId + " " + Checkout.payStatus(order) + " " + (order.method == null ? "-" : order.method.enTitle)
                        + " " + (order.ticket == null ? "-" : order.ticket.substring(0, order.ticket.indexOf('-'))));
            }
        }
        return list;
    }
}
