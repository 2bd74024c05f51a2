/*
 * Follows a digimob deep link through the splash screen to a category home, then from a
 * sub-category row to its product list. The checks on the home screen are: every child category's
 * title is shown, only that category's products appear in the top lists, the top-list and banner
 * requests carry its id, and the last sub-category row fits inside the expandable list. Expected
 * titles, ids and url codes are read from the server's catalog, not written as fixed strings.
 */
package com.solberia.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.UserActions;
import com.solberia.productlist.views.activities.ProductsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryTest {

    @Test
    public void deepLinkOpensTheCategoryHomeAndASubCategoryItsProductList() {
        Catalog catalog = AppDriver.server().catalog();
        Catalog.Category digital = catalog.categoryByUrlCode("digital-devices");
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("digimob://solberia/main/" + digital.urlCode)));
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(MainCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen passes the category id as a string extra, so the int id is compared
        // through String.valueOf.
        assertEquals(String.valueOf(digital.id), next.getStringExtra("categoryId"));

        MainCategoryActivity home = AppDriver.launch(MainCategoryActivity.class, next);
        // Texts are gathered from the whole scroll view, so sub-category titles and product titles
        // are checked in one list.
        List<String> shown = AppDriver.texts(home.findViewById(R.id.activityCategory_sv_scrollview));
        for (Catalog.Category sub : catalog.children(digital.id)) {
            assertTrue(sub.title + " in " + shown, shown.contains(sub.title));
        }
        // The top lists hold the category's products only: its best seller, no other category's.
        assertTrue(shown.toString(), shown.contains(UserActions.asShown(catalog.product(1007).faTitle)));
        assertTrue(shown.toString(), !shown.contains(UserActions.asShown(catalog.product(2003).faTitle)));
        List<String> requests = AppDriver.server().requests;
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("Data/GetAllTopList?category=c" + digital.id)));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("Banner/GetMobileBanner") && r.contains("categoryId=" + digital.id)));
        // The card, sized for the rows, shows the last sub-category's title whole.
        ExpandableListView tree = home.findViewById(R.id.activityCategory_elv_categoriesExpandableView);
        View last = tree.getChildAt(tree.getChildCount() - 1);
        TextView lastTitle = last.findViewById(R.id.rowCategoriesParent_tv_title);
        assertEquals(catalog.children(digital.id).get(catalog.children(digital.id).size() - 1).title, lastTitle.getText().toString());
        // The row's top within the list plus the title's bottom within the row gives the title's
        // bottom in list coordinates. It must not pass the list's height, and the message shows
        // both numbers when it does.
        assertTrue(last.getTop() + lastTitle.getBottom() + " > " + tree.getHeight(), last.getTop() + lastTitle.getBottom() <= tree.getHeight());

        Catalog.Category laptops = catalog.categoryByUrlCode("laptop");
        // Tapping by title finds the laptop row wherever it sits in the tree.
        UserActions.tapText(home.findViewById(R.id.activityCategory_elv_categoriesExpandableView), laptops.title);
        Intent list = AppDriver.nextStartedActivity();
        assertEquals(ProductsListActivity.class.getName(), list.getComponent().getClassName());
        ProductsListActivity products = AppDriver.launch(ProductsListActivity.class, list);
        // The list screen first resolves the url code to an id, then searches with category=c plus
        // that id. The trailing & keeps the match exact, so for example c1 would not match a
        // request for c12.
        assertTrue(requests.stream().anyMatch(r -> r.contains("Category/GetCategoryIdByUrlCode?categoryUrlCode=" + laptops.urlCode)));
        assertTrue(requests.stream().anyMatch(r -> r.contains("search/get/?category=c" + laptops.id + "&")));
        List<String> listed = AppDriver.texts(products.findViewById(R.id.recycler_view));
        assertTrue(listed.toString(), listed.contains(UserActions.asShown(catalog.product(1004).faTitle)));
        // One product present and one absent show the list is narrowed to the laptop category.
        assertTrue(listed.toString(), !listed.contains(UserActions.asShown(catalog.product(1001).faTitle)));
    }
}
