/*
 * Tests which screen the splash opens for web links, app-scheme links and push extras, and with
 * what extras. link first asserts that the package manager resolves the URI to SplashActivity.
 * open then runs the splash as Android would and returns the intent it started. Signed-out tests
 * expect sign-in-gated links to lead to the password screen, and the signed-in test logs out again
 * in finally.
 */
package com.solberia.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.solberia.AppDriver;
import com.solberia.cart.BasketActivity;
import com.solberia.models.DTOLoginResult;
import com.solberia.models.User;
import com.solberia.notification.NotificationCenterActivity;
import com.solberia.productlist.views.activities.ProductsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    static final String SITE = "https://www.shopsite.example";

    /**
     * Starts the splash as Android does for the intent (a screen that finishes in onCreate goes no
     * further), and returns the first screen it opens.
     */
    static Intent open(Intent intent) {
        // Only create runs first: a splash that finishes in onCreate must not be started or
        // resumed, as Android would not do so either.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).create();
        if (!splash.get().isFinishing()) {
            splash.start().postCreate(null).resume().visible();
        }
        AppDriver.settle();
        Intent first = null;
        // Drains every queued started intent so the next call begins with an empty queue; first
        // ends up holding the last intent drained, or null if the splash started nothing.
        for (Intent next = AppDriver.nextStartedActivity(); next != null; next = AppDriver.nextStartedActivity()) {
            first = next;
        }
        return first;
    }

    /** A link as a browser starts it: resolved by the package manager, to the splash. */
    static Intent link(String uri) {
        // The BROWSABLE category is the one a browser adds, and resolveActivity matches the intent
        // against the manifest's intent filters.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The URI is the assertion message, so a link that no longer routes to the splash is named
        // when it fails.
        assertEquals(uri, SplashActivity.class.getName(), target == null ? null : target.activityInfo.name);
        return open(intent);
    }

    static void assertOpens(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachLinkKeywordOpensItsScreenWithTheLinksValues() {
        Intent started = link(SITE + "/mag/spring-phones");
        assertOpens(WebViewActivity.class, started);
        assertEquals(SITE + "/mag/spring-phones", started.getStringExtra("url"));
        // The query string is kept in the URL the web view is given.
        assertEquals(SITE + "/promo?out=1", link(SITE + "/promo?out=1").getStringExtra("url"));

        // Signed out, the sign-in, inbox and wish-list links all open the password screen.
        assertOpens(CartPasswordActivity.class, link(SITE + "/signin"));
        started = link(SITE + "/signup");
        assertOpens(CartRegisterActivity.class, started);
        // The sign-up screen gets an isMain extra whose value is also "isMain".
        assertEquals("isMain", started.getStringExtra("isMain"));
        assertOpens(CartPasswordActivity.class, link(SITE + "/inbox"));
        assertOpens(CartPasswordActivity.class, link(SITE + "/wishlist"));
        assertOpens(MainActivity.class, link(SITE + "/home"));
        assertOpens(SettingActivity.class, link(SITE + "/setting"));
        assertOpens(BasketActivity.class, link(SITE + "/cart"));

        started = link(SITE + "/productid=1002");
        assertOpens(ProductDetailsActivity.class, started);
        assertEquals("1002", started.getStringExtra("productId"));
        // Only the query parameter's value is passed to the list, and adjust_reftag is dropped.
        started = link(SITE + "/productlist?query=Search/Keyword-phone/&adjust_reftag=spring");
        assertOpens(ProductsListActivity.class, started);
        assertEquals("Search/Keyword-phone/", started.getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
        // For a landing link, its url parameter becomes the web view's url.
        started = link(SITE + "/landing?url=" + SITE + "/offers");
        assertOpens(WebViewActivity.class, started);
        assertEquals(SITE + "/offers", started.getStringExtra("url"));

        // For an app-scheme search link, the path after the scheme is passed with a slash
        // appended, e.g. search/category-mobile-phone gives search/category-mobile-phone/.
        started = link("digimob://search/category-mobile-phone");
        assertOpens(ProductsListActivity.class, started);
        assertEquals("search/category-mobile-phone/", started.getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
        // The product id is taken from dkp-1003 in the app-scheme form and from /p/1004 in the web
        // form.
        assertEquals("1003", link("digimob://product/dkp-1003/").getStringExtra("productId"));
        assertEquals("1004", link(SITE + "/p/1004").getStringExtra("productId"));
        started = link("digimob://main/mobile-phone");
        assertOpens(MainCategoryActivity.class, started);
        assertEquals("11", started.getStringExtra("categoryId"));
        assertEquals("mobile-phone", started.getStringExtra("QueryStringValue"));

        assertOpens(MainActivity.class, link(SITE + "/about-us"));
        // A checkout link starts no screen, so open returns null.
        assertNull(link(SITE + "/checkout?dkc=12"));
    }

    @Test
    public void signedInTheInboxAndWishListLinksOpenTheirScreens() {
        // Logging in with an empty login result is enough for the signed-in links to pass; logout
        // in finally keeps later tests signed out.
        User.login(RuntimeEnvironment.getApplication(), new DTOLoginResult());
        try {
            assertOpens(NotificationCenterActivity.class, link(SITE + "/inbox"));
            assertOpens(WishListActivity.class, link(SITE + "/wishlist"));
            // Signed in, the sign-in link goes home instead of to the password screen.
            assertOpens(MainActivity.class, link(SITE + "/signin"));
        } finally {
            User.logout(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Builds a start intent carrying the link type and value extras, as a notification tap
     * supplies them.
     */
    static Intent push(String linkType, String linkValue) {
        return open(new Intent(Intent.ACTION_MAIN).putExtra(SplashActivity.KEY_LINK_TYPE, linkType).putExtra(SplashActivity.KEY_LINK_VALUE, linkValue));
    }

    @Test
    public void eachPushLinkTypeOpensItsScreen() {
        assertEquals("1002", push("1", "1002").getStringExtra("productId"));
        // Type 2 takes an address on the shop's site and passes its path, without the scheme and
        // host, to the product list.
        Intent started = push("2", "http://www.solberia.com/Search/Category-mobile-phone/");
        assertOpens(ProductsListActivity.class, started);
        assertEquals("Search/Category-mobile-phone/", started.getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
        // Types 3 and 6 need no value; type 4 opens the given address.
        assertOpens(MainActivity.class, push("3", ""));
        assertEquals(SITE + "/offers", push("4", SITE + "/offers").getStringExtra("url"));
        // This address comes back as a plain ACTION_VIEW intent rather than a web-view screen with
        // a url extra.
        assertEquals(Intent.ACTION_VIEW, push("4", "https://biroonazapp.example/game").getAction());
        started = push("5", "7");
        assertOpens(CollectionActivity.class, started);
        assertEquals("7", started.getStringExtra("collectionId"));
        assertOpens(NotificationCenterActivity.class, push("6", ""));
    }

    @Test
    public void aPushProductListLinkOverHttpsOpensItsList() {
        // Over https the same path is passed as over http in the type-2 case above.
        Intent started = push("2", "https://www.solberia.com/Search/Category-mobile-phone/");
        assertOpens(ProductsListActivity.class, started);
        assertEquals("Search/Category-mobile-phone/", started.getStringExtra(ProductsListActivity.EXTRA_KEY_QUERY_STRING_CSV_PARAMETERS));
    }
}
