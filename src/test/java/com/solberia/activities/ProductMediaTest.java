/*
 * Robolectric tests of a product's media as reached from its page. The gallery test checks that
 * the page's picture pager has one page per catalogue image. It then checks the full-screen
 * gallery: the URLs it is handed, their path pattern, and its zoomable image view. The video test
 * taps the video card and opens the video gallery from the recorded intent. There it checks the
 * first video's title, the URI the player was given, and one thumbnail per video.
 */
package com.solberia.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import com.ortiz.touch.TouchImageView;
import com.solberia.AppDriver;
import com.solberia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product's pictures and videos, from the product page. */
@RunWith(RobolectricTestRunner.class)
public class ProductMediaTest {

    /**
     * Expected image and video counts are read from the catalogue of AppDriver's server.
     */
    private final Catalog catalog = AppDriver.server().catalog();

    @Test
    public void galleryShowsEveryPictureOfTheProductZoomable() {
        Catalog.Product phone = catalog.product(1001);
        ProductDetailsActivity page = ProductPages.openFromHome(phone.faTitle);
        ViewPager inPage = page.findViewById(R.id.activityProductDetails_vp_gallery);
        // The in-page pager must hold one page per catalogue image before its first child is
        // tapped.
        assertEquals(phone.images.size(), inPage.getAdapter().getCount());
        inPage.getChildAt(0).performClick();

        Intent intent = ProductPages.next(ImageGalleryActivity.class);
        // The gallery receives its pictures as a string array of full URLs, one per image.
        String[] urls = intent.getStringArrayExtra("EXTRAKEY_IMAGESPATHS");
        assertEquals(phone.images.size(), urls.length);
        // URLs are the image base URL plus Products/<id>/Original/<id>_<index>; for product 1001
        // the second picture starts with Products/1001/Original/1001_1, and startsWith leaves room
        // for what follows.
        assertTrue(urls[1], urls[1].startsWith(AppDriver.server().imagesUrl() + "Products/1001/Original/1001_1"));
        ImageGalleryActivity gallery = AppDriver.launch(ImageGalleryActivity.class, intent);
        ViewPager pictures = gallery.findViewById(R.id.activityImageGallery_VP_background);
        assertEquals(phone.images.size(), pictures.getAdapter().getCount());
        // Finding a TouchImageView among the laid-out pages is what makes the pictures zoomable.
        assertTrue(pictures.findViewById(R.id.fragmentImageGalleryPager_NIV_backImage) instanceof TouchImageView);
    }

    @Test
    public void videosPlayFromTheVideoHost() {
        Catalog.Product phone = catalog.product(1002);
        ProductDetailsActivity page = ProductPages.openFromHome(phone.faTitle);
        View videoButton = page.findViewById(R.id.activityProductDetails_cardView_video);
        // Product 1002 has videos, so its video card has to be visible before it is tapped.
        assertEquals(View.VISIBLE, videoButton.getVisibility());
        videoButton.performClick();
        // Lets posted work run so the gallery's intent is recorded before next reads it.
        AppDriver.settle();

        VideoGalleryActivity videos = AppDriver.launch(VideoGalleryActivity.class, ProductPages.next(VideoGalleryActivity.class));
        List<String> texts = AppDriver.texts(videos.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(phone.videos.get(0).get(0)));
        VideoView player = videos.findViewById(R.id.activityVideoGallery_vv_player);
        // The player's URI is the video base URL plus <productId>/<index>.mp4, here 1002/0.mp4 for
        // the first video; shadowOf reads the URI without playing anything.
        assertEquals(AppDriver.server().videosUrl() + "1002/0.mp4", shadowOf(player).getVideoURIString());
        // The thumbnail pager holds one page per catalogue video.
        assertEquals(phone.videos.size(), ((ViewPager) videos.findViewById(R.id.activityVideoGallery_vp_thumbnails)).getAdapter().getCount());
    }
}
