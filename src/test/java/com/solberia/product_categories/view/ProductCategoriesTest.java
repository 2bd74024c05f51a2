/*
 * Checks the category tree screen from its two entry points. A home chip for category 2 opens
 * ProductCategoriesActivity. Its tabs list the top-level categories in catalog order, the pager
 * sits on that category's tab, and the page lists its sub-categories. Tapping the shoes
 * sub-category starts MainCategoryActivity with the shoes category's id and url code. The drawer's
 * second item opens the tree on the first tab.
 */
package com.solberia.product_categories.view;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.UserActions;
import com.solberia.activities.MainActivity;
import com.solberia.activities.MainCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductCategoriesTest {

    @Test
    public void homeChipOpensTheTreeAtItsCategoryAndASubCategoryOpensItsPage() {
        // Expected titles come from the served catalog, so the test follows whatever it holds.
        // children(0) gives the top level, which must equal the tab titles in order.
        Catalog catalog = AppDriver.server().catalog();
        Catalog.Category apparel = catalog.category(2);
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        UserActions.tapText(main.findViewById(R.id.activityMain_chipsView_productCategories), apparel.title);

        Intent next = AppDriver.nextStartedActivity();
        assertEquals(ProductCategoriesActivity.class.getName(), next.getComponent().getClassName());
        ProductCategoriesActivity tree = AppDriver.launch(ProductCategoriesActivity.class, next);
        TabLayout tabs = (TabLayout) tree.findViewById(R.id.activityProductCategories_tl_tabs);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        List<String> topTitles = new ArrayList<>();
        for (Catalog.Category c : catalog.children(0)) {
            topTitles.add(c.title);
        }
        assertEquals(topTitles, tabTitles);

        ViewPager pager = (ViewPager) tree.findViewById(R.id.activityProductCategories_vp_pager);
        assertEquals(topTitles.indexOf(apparel.title), pager.getCurrentItem());
        // The page is found by the tag FragmentPagerAdapter gives its fragments:
        // android:switcher:, then the pager id, then the position. An adapter that tags pages
        // differently would make this lookup return null.
        Fragment page = tree.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        List<String> shown = AppDriver.texts(page.getView());
        for (Catalog.Category sub : catalog.children(apparel.id)) {
            assertTrue(sub.title + " in " + shown, shown.contains(sub.title));
        }

        // Shoes is looked up by url code and tapped on the apparel page, so it must be one of that
        // page's sub-categories. The started intent carries its id as a String, along with its url
        // code.
        Catalog.Category shoes = catalog.categoryByUrlCode("shoes");
        UserActions.tapText(page.getView(), shoes.title);
        Intent categoryPage = AppDriver.nextStartedActivity();
        assertEquals(MainCategoryActivity.class.getName(), categoryPage.getComponent().getClassName());
        assertEquals(String.valueOf(shoes.id), categoryPage.getStringExtra("categoryId"));
        assertEquals(shoes.urlCode, categoryPage.getStringExtra("QueryStringValue"));
    }

    @Test
    public void drawerItemOpensTheTreeAtTheFirstCategory() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        ListView menu = (ListView) main.findViewById(R.id.LV_menu);
        // The row at drawer position 1 is built straight from the adapter, not from the laid-out
        // list, and clicked.
        menu.getAdapter().getView(1, null, menu).performClick();
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(ProductCategoriesActivity.class.getName(), next.getComponent().getClassName());

        ProductCategoriesActivity tree = AppDriver.launch(ProductCategoriesActivity.class, next);
        ViewPager pager = (ViewPager) tree.findViewById(R.id.activityProductCategories_vp_pager);
        assertEquals(0, pager.getCurrentItem());
        // Page 0 must show the first child of the first top-level category.
        Fragment page = tree.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        Catalog catalog = AppDriver.server().catalog();
        Catalog.Category first = catalog.children(0).get(0);
        assertTrue(AppDriver.texts(page.getView()).contains(catalog.children(first.id).get(0).title));
    }
}
