/*
 * Robolectric tests of the wish list. The first test is one signed-in walk through it. It saves a
 * product into a new folder from the heart button, opens the wish list by deep link, finds the
 * folder and then the product in it, and deletes the product and then the emptied folder through
 * confirm dialogs. After each step it checks the server's log or a reloaded page. It ends by
 * checking that recreating a second product page drops the folder sheet. The second test binds the
 * folder adapter directly, outside any screen, to check that a recycled row keeps no leftover
 * preview.
 */
package com.solberia.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.adapters.WishListDirectoriesAdapter;
import com.solberia.fragment.AddToWishListBottomSheetFragment;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.models.DTOFavoriteItem;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Catalog;

import static com.solberia.activities.ProductPages.latinDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wish list, signed in: a class of its own, since the sign-in stays in the process. */
@RunWith(RobolectricTestRunner.class)
public class ProductWishListTest {

    /**
     * Titles and users come from the catalogue of AppDriver's server; the second user is signed in
     * here.
     */
    private final Catalog catalog = AppDriver.server().catalog();

    @Test
    public void productGoesIntoANewFolderAndLeavesFromTheWishList() {
        Catalog.Product phone = catalog.product(1002);
        // Signs in as the catalogue's second user and opens product 1002 from the home screen.
        ProductDetailsActivity page = ProductPages.open(ProductPages.signedInHome(catalog.users.get(1)), phone.faTitle);
        page.findViewById(R.id.activity_product_details_favorite_button).performClick();
        AppDriver.settle();
        // No folder yet: the dialog asks for the new folder's name.
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.addToWishList_folder_name)).setText("هدیه تولد");
        // tapInDialog clicks the view in the latest dialog and settles, so the folder and the
        // favourite flag are saved before the check.
        ProductPages.tapInDialog(R.id.addToWishList_confirm_tv);
        assertTrue(page.getProductDetails().isSavedInCurrentUserFavorite());

        // The deep link opens the wish list: the folder, then its product.
        Intent opened = ProductPages.deepLink("https://www.shopsite.example/wishlist");
        assertEquals(WishListActivity.class.getName(), opened.getComponent().getClassName());
        WishListActivity wishList = AppDriver.launch(WishListActivity.class, opened);
        RecyclerView folders = wishList.findViewById(R.id.fragmentWishListCategories_rv_recyclerView);
        // row measures the list at a fixed 1080 width and lays it out, so position 0 has a view
        // holder to return.
        View folder = ProductPages.row(folders, 0);
        assertTrue(AppDriver.texts(folder).toString(), AppDriver.texts(folder).contains("هدیه تولد"));
        // Tapping a folder fills the items list in the same activity.
        folder.performClick();
        RecyclerView items = wishList.findViewById(R.id.activityWishList_rv_items);
        View item = ProductPages.row(items, 0);
        assertTrue(latinDigits(AppDriver.texts(item).toString()).contains(latinDigits(phone.faTitle)));

        item.findViewById(R.id.row_wish_list_delete).performClick();
        ProductPages.tapInDialog(R.id.wish_list_delete_dialog_yes_button);
        // After the confirm, the items adapter is empty.
        assertEquals(0, items.getAdapter().getItemCount());
        // The page is loaded again so the favourite flag reflects the deletion rather than the
        // state kept in memory.
        page = AppDriver.launch(ProductDetailsActivity.class, page.getIntent());
        assertFalse(page.getProductDetails().isSavedInCurrentUserFavorite());

        // The emptied folder is deleted from its menu.
        wishList.onBackPressed();
        AppDriver.settle();
        folder = ProductPages.row(folders, 0);
        // This chooseFromMenu overload clicks the row's more button, finds the popup's ListView
        // and clicks the item with this id, failing if there is none.
        ProductPages.chooseFromMenu(folder.findViewById(R.id.rowAdapterWishlistcategories_ib_moreBtn), R.id.menu_more_wishlist_directory_delete);
        ProductPages.tapInDialog(R.id.wish_list_delete_dialog_yes_button);
        List<String> requests = AppDriver.server().requests;
        // The last logged request must be the folder delete, with the folder id as a query
        // parameter.
        assertTrue(requests.get(requests.size() - 1), requests.get(requests.size() - 1).startsWith("POST /api/Favorite/DeleteFavoriteFolder?folderId="));
        assertEquals(0, folders.getAdapter().getItemCount());

        // With a folder, another product's heart opens the folders' sheet; turning the screen
        // then leaves the page working.
        page.findViewById(R.id.activity_product_details_favorite_button).performClick();
        AppDriver.settle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.addToWishList_folder_name)).setText("کتاب");
        ProductPages.tapInDialog(R.id.addToWishList_confirm_tv);
        // A second page for product 1001 reuses the first page's intent with only EXTRA_PRODUCT_ID
        // replaced, given as the string "1001".
        ActivityController<ProductDetailsActivity> other = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(page.getIntent()).putExtra(ProductDetailsActivity.EXTRA_PRODUCT_ID, "1001")).setup();
        AppDriver.settle();
        other.get().findViewById(R.id.activity_product_details_favorite_button).performClick();
        AppDriver.settle();
        // With a folder present, the heart opens the bottom sheet; dialog fails if it is not
        // shown.
        ProductPages.dialog(other.get(), AddToWishListBottomSheetFragment.class);
        other.recreate();
        AppDriver.settle();
        // After recreate, no AddToWishListBottomSheetFragment may remain among the fragments.
        for (Fragment f : other.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof AddToWishListBottomSheetFragment);
        }
    }

    @Test
    public void folderRowBoundAgainForAFolderWithFewerProductsShowsOnlyItsOwn() {
        ArrayList<DTOFavoriteFolder> list = new ArrayList<>();
        // Builds two folders, the first with two items (p0.png, p1.png) and the second with one
        // (p0.png).
        for (int count = 2; count > 0; count--) {
            DTOFavoriteFolder folder = new DTOFavoriteFolder();
            folder.setItems(new ArrayList<DTOFavoriteItem>());
            for (int i = 0; i < count; i++) {
                DTOFavoriteItem item = new DTOFavoriteItem();
                item.setProductImage(AppDriver.server().imagesUrl() + "p" + i + ".png");
                folder.getItems().add(item);
            }
            list.add(folder);
        }
        // A themed context lets the row layout inflate with the app's style attributes.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecyclerView rows = new RecyclerView(context);
        rows.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.Adapter adapter = new WishListDirectoriesAdapter(context, list, null);
        // The two-product folder's row, recycled for the one-product folder, keeps no second preview.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertNull(((SimpleDraweeView) row.itemView.findViewById(R.id.rowAdapterWishlistcategories_iv_image2)).getController());
    }
}
