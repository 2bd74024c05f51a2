/*
 * Builds a vertical grid of tappable banner cards from a row-pattern string, then fills the cards
 * with images picked by weight from two banner pools. Construction reads spacing and row patterns
 * from XML attributes. It then posts a task that, once the view has a measured width, turns each
 * pattern character into a horizontal row through addBannerRow, collecting every image view into a
 * rectangle list or a square list. refresh draws that many banners from the matching pool through
 * getRandomBanners and binds each banner to the view at the same index. Card taps go through
 * onClick to the registered OnBannerClickListener, with the banner read back from the image view's
 * tag.
 */
package com.solberia.views.banner.shortcutbanners;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solberia.R;
import com.solberia.views.banner.roulettewheelselection.EvaluatedCandidate;
import com.solberia.views.banner.roulettewheelselection.RouletteWheelSelection;
import com.solberia.views.banner.shortcutbanners.model.Banner;
import com.solberia.views.banner.shortcutbanners.model.RowPosition;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Only the two-argument constructor exists, so the view is created from a layout or with an
 * explicit attribute set; it also acts as the click listener for every card it builds.
 */
public class ShortcutBannersView extends LinearLayout implements View.OnClickListener {

    /**********
     * FIELDS *
     **********/

    private static final String TAG_DEBUG = ShortcutBannersView.class.getSimpleName();
    /**
     * Each character is one row, read as a RowType digit from '1' to '5'. '1212' gives four rows,
     * ONE, TWO, ONE, TWO, which make two rectangle image views and four square ones.
     */
    private static final String DEFAULT_ROWS_MOBILE = "1212";
    /**
     * '345' gives the rows THREE, FOUR and FIVE: a rectangle plus a square, then three squares,
     * then a square plus a rectangle, for two rectangle views and five square views.
     */
    private static final String DEFAULT_ROWS_TABLET = "345";

    /**
     * Gaps in dp between cards and at the grid edges; init converts them to pixels and uses them
     * only when the matching XML attribute is absent.
     */
    private static final int DEFAULT_SPACE_HORIZONTAL_DP = 8;
    private static final int DEFAULT_SPACE_VERTICAL_DP = 8;

    /**
     * Pools that refresh draws from; setBanners replaces both, taking index 1 as rectangles and
     * index 0 as squares.
     */
    private ArrayList<Banner> mRectangleBanners = new ArrayList<>();
    private ArrayList<Banner> mSquareBanners = new ArrayList<>();

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * view's context here.
     */
    private LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());

    /**
     * Measured width in pixels, set only inside the task posted by init; every card width in
     * addBannerRow is derived from it, so rows must not be built before that task runs.
     */
    private int mWidth;
    private int mHorizontalSpace;
    private int mVerticalSpace;
    /**
     * The XML attribute or the default is stored here in init, and setup may override it, but only
     * before the posted task reads it, since the rows are built once.
     */
    private String mRowsMobile;
    private String mRowsTablet;

    /**
     * Decides both which row pattern is built and whether refresh binds mobile or tablet image
     * URLs.
     */
    private LayoutType mLayoutType = LayoutType.MOBILE;

    /**
     * Image views in the order addBannerRow created them, row by row; refresh gives the i-th
     * selected banner to the i-th view, so the order of the adds decides where each banner
     * appears.
     */
    private ArrayList<SimpleDraweeView> mRectangleBannerSimpleDraweeViews = new ArrayList<>();
    private ArrayList<SimpleDraweeView> mSquareBannerSimpleDraweeViews = new ArrayList<>();

    /**
     * Stays null until setOnBannerClickListener is called; in that case onClick only logs.
     */
    private OnBannerClickListener mOnBannerClickListener;

    /****************
     * CONSTRUCTORS *
     ****************/

    @SuppressWarnings("unused")
    public ShortcutBannersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    /**********************
     * INITIALIZING VIEWS *
     **********************/

    private void init(AttributeSet attrSet) {
        setOrientation(LinearLayout.VERTICAL);

        // Screen size is checked once at construction, and the layout type never changes
        // afterwards.
        if (deviceIsTablet())
            mLayoutType = LayoutType.TABLET;

        int defaultHorizontalSpace = convertDpToPx(DEFAULT_SPACE_HORIZONTAL_DP);
        int defaultVerticalSpace = convertDpToPx(DEFAULT_SPACE_VERTICAL_DP);
        // Attributes are read by position within the ShortcutBannersView styleable: 0 is the
        // mobile rows, 1 the tablet rows, 2 the horizontal space and 3 the vertical space.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrSet,
                R.styleable.ShortcutBannersView);
        mHorizontalSpace = typedArray.getDimensionPixelSize(
                2,
                defaultHorizontalSpace);

        mVerticalSpace = typedArray.getDimensionPixelSize(
                3,
                defaultVerticalSpace);

        // getString returns null when the attribute is missing, so the pattern falls back to the
        // default; the same holds for the tablet pattern below.
        mRowsMobile = typedArray.getString(0);
        if (mRowsMobile == null)
            mRowsMobile = DEFAULT_ROWS_MOBILE;

        mRowsTablet = typedArray.getString(1);
        if (mRowsTablet == null)
            mRowsTablet = DEFAULT_ROWS_TABLET;

        // The TypedArray is recycled after all four values are read and must not be used after
        // this.
        typedArray.recycle();

        // Measured width is still 0 during construction, so building the rows is posted to run
        // later on the UI thread. Any setup call made after this task runs no longer changes the
        // layout.
        post(new Runnable() {
            @Override
            public void run() {
                mWidth = getMeasuredWidth();

                RowType rowType;
                RowPosition rowPosition;

                switch (mLayoutType) {
                    case MOBILE:
                        // One row per character, from top to bottom; an unrecognised character
                        // becomes a ONE row on mobile.
                        for (int i = 0; i < mRowsMobile.length(); i++) {

                            try {
                                rowType = parseRowType(mRowsMobile.charAt(i));
                            }
                            catch (Exception ignored) {
                                rowType = RowType.ONE;
                            }

                            // For '1212', indices 0, 1, 2 and 3 with a count of 4 give TOP,
                            // MIDDLE, MIDDLE and BOTTOM.
                            rowPosition = getRowPosition(i, mRowsMobile.length());
                            addBannerRow(rowType, rowPosition);
                        }
                        break;

                    case TABLET:
                        for (int i = 0; i < mRowsTablet.length(); i++) {

                            try {
                                rowType = parseRowType(mRowsTablet.charAt(i));
                            }
                            catch (Exception ignored) {
                                // On tablet, an unrecognised character becomes a FOUR row instead.
                                rowType = RowType.FOUR;
                            }

                            rowPosition = getRowPosition(i, mRowsTablet.length());
                            addBannerRow(rowType, rowPosition);
                        }
                        break;

                    default:
                        Log.e(TAG_DEBUG, "Invalid Layout Type...");
                        break;
                }

                // Binds banners to the views just created. Any earlier setBanners call found no
                // views to fill, so this call is what shows banners supplied before the rows
                // existed.
                refresh();
            }
        });
    }

    /**
     * Any character other than the five digits throws, and the loops in init catch that and
     * substitute a default row type.
     */
    private RowType parseRowType(char c) throws Exception {
        switch (c) {
            case '1':
                return RowType.ONE;
            case '2':
                return RowType.TWO;
            case '3':
                return RowType.THREE;
            case '4':
                return RowType.FOUR;
            case '5':
                return RowType.FIVE;
            default:
                throw new Exception("Invalid RowType character!");
        }
    }

    /**
     * Only TOP and BOTTOM rows get outer margins in addBannerRow. Index 0 is tested first, so a
     * one-row pattern yields TOP and never BOTTOM.
     */
    private RowPosition getRowPosition(int rowIndex, int rowsCount) {
        RowPosition rowPosition;

        if (rowIndex == 0)
            rowPosition = RowPosition.TOP;

        else if (rowIndex == rowsCount - 1)
            rowPosition = RowPosition.BOTTOM;

        else
            rowPosition = RowPosition.MIDDLE;

        return rowPosition;
    }

    /**
     * Builds one horizontal row of cards sized from mWidth and the spacing and appends it to this
     * view. Each image view goes into the rectangle or square list, and each card becomes a click
     * target. Margins that depend on the card shadow are set later by posted tasks.
     */
    private void addBannerRow(RowType rowType, final RowPosition rowPosition) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The row spans the full measured width, and a posted task below fills in its top and
        // bottom margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth,
                LayoutParams.WRAP_CONTENT);

        // Single-element arrays let the anonymous Runnables change these values, because captured
        // locals must be effectively final. They start at 0, so MIDDLE rows get no outer margin.
        final Integer[] marginTop = new Integer[1];
        final Integer[] marginBottom = new Integer[1];

        marginTop[0] = 0;
        marginBottom[0] = 0;

        final LinearLayout.LayoutParams finalLayoutParams = layoutParams;
        final LinearLayout finalRowLayout = rowLayout;

        switch (rowType) {
            case ONE:
                final CardView banner1CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                final SimpleDraweeView banner1 = (SimpleDraweeView) banner1CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                // A ONE row is a single rectangle spanning the width less one gap on each side:
                // with mWidth 1000 and a 20 px gap, it is 960 px.
                banner1.getLayoutParams().width = mWidth - (2 * mHorizontalSpace);
                banner1.setAspectRatio((float) BannerType.RECTANGLE.getAspectRatio());
                // The task reads the measured sizes of the card and its image, which are 0 right
                // after inflation, so it is posted instead of run inline.
                banner1CardView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The card is bigger than its image by its shadow and padding, and half
                        // the difference is taken as the inset per side. For example, a card 966
                        // px wide around a 960 px image gives 3.
                        int cardShadowLeftWidth = (banner1CardView.getMeasuredWidth() -
                                banner1.getMeasuredWidth()) / 2;

                        int cardShadowTopHeight = (banner1CardView.getMeasuredHeight() -
                                banner1.getMeasuredHeight()) / 2;

                        // The outer gap applies only at the ends of the grid and is reduced by the
                        // shadow inset. With 21 px spacing and a 3 px shadow, the margin is 18 px.
                        if (rowPosition == RowPosition.TOP)
                            marginTop[0] = mVerticalSpace - cardShadowTopHeight;
                        else if (rowPosition == RowPosition.BOTTOM)
                            marginBottom[0] = mVerticalSpace - cardShadowTopHeight;

                        finalLayoutParams.setMargins(0, marginTop[0], 0, marginBottom[0]);
                        finalRowLayout.setLayoutParams(finalLayoutParams);

                        // Both side margins subtract one shadow inset, so that the card's shadow
                        // sits inside the horizontal gap.
                        int banner1CardViewMarginLeft = mHorizontalSpace -
                                cardShadowLeftWidth;

                        // Whatever spacing is left after two shadow insets is split above and
                        // below the card, and integer division drops odd pixels: (21 - 6) / 2 = 7.
                        int banner1CardViewMarginTop = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                        int banner1CardViewMarginRight = mHorizontalSpace -
                                cardShadowLeftWidth;

                        int banner1CardViewMarginBottom = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                        LinearLayout.LayoutParams banner1CardViewLayoutParams = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                        );

                        banner1CardViewLayoutParams.setMargins(
                                banner1CardViewMarginLeft,
                                banner1CardViewMarginTop,
                                banner1CardViewMarginRight,
                                banner1CardViewMarginBottom
                        );

                        banner1CardView.setLayoutParams(banner1CardViewLayoutParams);
                    }
                });

                rowLayout.addView(banner1CardView);

                mRectangleBannerSimpleDraweeViews.add(banner1);
                banner1CardView.setOnClickListener(this);
                break;

            case TWO:
                final CardView banner21CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                final SimpleDraweeView banner21 = (SimpleDraweeView) banner21CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                // Two squares share the width with three gaps: (1000 - 60) / 2 = 470 px each.
                banner21.getLayoutParams().width = ((mWidth - (3 * mHorizontalSpace)) / 2);
                banner21.setAspectRatio((float) BannerType.SQUARE.getAspectRatio());
                // Only the first card gets a posted task. It sets the row's outer margins and this
                // card's margins, while the second card keeps the layout params it was inflated
                // with.
                banner21CardView.post(new Runnable() {
                    @Override
                    public void run() {
                        int cardShadowLeftWidth = (banner21CardView.getMeasuredWidth() -
                                banner21.getMeasuredWidth()) / 2;

                        int cardShadowTopHeight = (banner21CardView.getMeasuredHeight() -
                                banner21.getMeasuredHeight()) / 2;

                        if (rowPosition == RowPosition.TOP)
                            marginTop[0] = mVerticalSpace - cardShadowTopHeight;
                        else if (rowPosition == RowPosition.BOTTOM)
                            marginBottom[0] = mVerticalSpace - cardShadowTopHeight;

                        finalLayoutParams.setMargins(0, marginTop[0], 0, marginBottom[0]);
                        finalRowLayout.setLayoutParams(finalLayoutParams);

                        int banner21CardViewMarginLeft = mHorizontalSpace -
                                cardShadowLeftWidth;

                        int banner21CardViewMarginTop = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                        // The right margin subtracts the inset twice, covering this card's right
                        // shadow and the next card's left shadow.
                        int banner21CardViewMarginRight = mHorizontalSpace -
                                (cardShadowLeftWidth * 2);

                        int banner21CardViewMarginBottom = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                        LinearLayout.LayoutParams banner21CardViewLayoutParams = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                        );

                        banner21CardViewLayoutParams.setMargins(
                                banner21CardViewMarginLeft,
                                banner21CardViewMarginTop,
                                banner21CardViewMarginRight,
                                banner21CardViewMarginBottom
                        );

                        banner21CardView.setLayoutParams(banner21CardViewLayoutParams);
                    }
                });

                rowLayout.addView(banner21CardView);

                // This square takes the next index in the square list, and that index decides
                // which selected banner refresh gives it.
                mSquareBannerSimpleDraweeViews.add(banner21);
                banner21CardView.setOnClickListener(this);

                CardView banner22CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                SimpleDraweeView banner22 = (SimpleDraweeView) banner22CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                banner22.getLayoutParams().width = ((mWidth - (3 * mHorizontalSpace)) / 2);
                banner22.setAspectRatio((float) BannerType.SQUARE.getAspectRatio());

                rowLayout.addView(banner22CardView);

                mSquareBannerSimpleDraweeViews.add(banner22);
                banner22CardView.setOnClickListener(this);
                break;

            case THREE:
                // THREE divides the width as if into three squares with four gaps: (1000 - 80) / 3
                // = 306 px, using integer division.
                int squareBannerWidth = (mWidth - (4 * mHorizontalSpace)) / 3;

                final CardView banner31CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                final SimpleDraweeView banner31 = (SimpleDraweeView) banner31CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                // The rectangle covers two square slots plus the gap between them, 2 * 306 + 20 =
                // 632 px, so it lines up with the squares of a FOUR row.
                banner31.getLayoutParams().width = (2 * squareBannerWidth) + mHorizontalSpace;
                banner31.setAspectRatio((float) BannerType.RECTANGLE.getAspectRatio());

                Runnable banner31Runnable;
                banner31CardView.post(
                        banner31Runnable = new Runnable() {
                            @Override
                            public void run() {
                                int cardShadowLeftWidth = (banner31CardView.getMeasuredWidth() -
                                        banner31.getMeasuredWidth()) / 2;

                                int cardShadowTopHeight = (banner31CardView.getMeasuredHeight() -
                                        banner31.getMeasuredHeight()) / 2;

                                if (rowPosition == RowPosition.TOP)
                                    marginTop[0] = mVerticalSpace - cardShadowTopHeight;
                                else if (rowPosition == RowPosition.BOTTOM)
                                    marginBottom[0] = mVerticalSpace - cardShadowTopHeight;

                                finalLayoutParams.setMargins(0, marginTop[0], 0, marginBottom[0]);
                                finalRowLayout.setLayoutParams(finalLayoutParams);

                                int banner31CardViewMarginLeft = mHorizontalSpace -
                                        cardShadowLeftWidth;

                                int banner31CardViewMarginTop = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                                int banner31CardViewMarginRight = mHorizontalSpace -
                                        (cardShadowLeftWidth * 2);

                                int banner31CardViewMarginBottom = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                                LinearLayout.LayoutParams banner31CardViewLayoutParams = new LinearLayout.LayoutParams(
                                        LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT
                                );

                                banner31CardViewLayoutParams.setMargins(
                                        banner31CardViewMarginLeft,
                                        banner31CardViewMarginTop,
                                        banner31CardViewMarginRight,
                                        banner31CardViewMarginBottom
                                );

                                banner31CardView.setLayoutParams(banner31CardViewLayoutParams);
                            }
                        }
                );

                rowLayout.addView(banner31CardView);

                mRectangleBannerSimpleDraweeViews.add(banner31);
                banner31CardView.setOnClickListener(this);

                CardView banner32CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                SimpleDraweeView banner32 = (SimpleDraweeView) banner32CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                // The square takes a single slot, 306 px with the same numbers.
                banner32.getLayoutParams().width = squareBannerWidth;
                banner32.setAspectRatio((float) BannerType.SQUARE.getAspectRatio());

                rowLayout.addView(banner32CardView);

                mSquareBannerSimpleDraweeViews.add(banner32);
                banner32CardView.setOnClickListener(this);
                break;

            case FOUR:
                final CardView banner41CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                final SimpleDraweeView banner41 = (SimpleDraweeView) banner41CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                // FOUR is three equal squares of (mWidth - 4 gaps) / 3 each, for example 306 px.
                banner41.getLayoutParams().width = (mWidth - (4 * mHorizontalSpace)) / 3;
                banner41.setAspectRatio((float) BannerType.SQUARE.getAspectRatio());
                // The first card's task sets the row's outer margins and all four margins of this
                // card.
                banner41CardView.post(new Runnable() {
                    @Override
                    public void run() {
                        int cardShadowLeftWidth = (banner41CardView.getMeasuredWidth() -
                                banner41.getMeasuredWidth()) / 2;

                        int cardShadowTopHeight = (banner41CardView.getMeasuredHeight() -
                                banner41.getMeasuredHeight()) / 2;

                        if (rowPosition == RowPosition.TOP)
                            marginTop[0] = mVerticalSpace - cardShadowTopHeight;
                        else if (rowPosition == RowPosition.BOTTOM)
                            marginBottom[0] = mVerticalSpace - cardShadowTopHeight;

                        finalLayoutParams.setMargins(0, marginTop[0], 0, marginBottom[0]);
                        finalRowLayout.setLayoutParams(finalLayoutParams);

                        int banner41CardViewMarginLeft = mHorizontalSpace -
                                cardShadowLeftWidth;

                        int banner41CardViewMarginTop = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                        int banner41CardViewMarginRight = mHorizontalSpace -
                                (cardShadowLeftWidth * 2);

                        int banner41CardViewMarginBottom = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                        LinearLayout.LayoutParams banner41CardViewLayoutParams = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                        );

                        banner41CardViewLayoutParams.setMargins(
                                banner41CardViewMarginLeft,
                                banner41CardViewMarginTop,
                                banner41CardViewMarginRight,
                                banner41CardViewMarginBottom
                        );

                        banner41CardView.setLayoutParams(banner41CardViewLayoutParams);
                    }
                });

                rowLayout.addView(banner41CardView);

                mSquareBannerSimpleDraweeViews.add(banner41);
                banner41CardView.setOnClickListener(this);

                final CardView banner42CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                final SimpleDraweeView banner42 = (SimpleDraweeView) banner42CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                banner42.getLayoutParams().width = (mWidth - (4 * mHorizontalSpace)) / 3;
                banner42.setAspectRatio((float) BannerType.SQUARE.getAspectRatio());
                // The middle card needs only a right margin to separate it from the third card;
                // the row's vertical margins come from the first card's task.
                banner42CardView.post(new Runnable() {
                    @Override
                    public void run() {
                        int cardShadowLeftWidth = (banner42CardView.getMeasuredWidth() -
                                banner42.getMeasuredWidth()) / 2;

                        LinearLayout.LayoutParams banner42CardViewLayoutParams = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                        );

                        banner42CardViewLayoutParams.setMargins(
                                0, 0,
                                mHorizontalSpace - (cardShadowLeftWidth * 2),
                                0
                        );

                        banner42CardView.setLayoutParams(banner42CardViewLayoutParams);
                    }
                });

                rowLayout.addView(banner42CardView);

                mSquareBannerSimpleDraweeViews.add(banner42);
                banner42CardView.setOnClickListener(this);

                // The last card has no posted task and keeps the layout params it was inflated
                // with.
                CardView banner43CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                SimpleDraweeView banner43 = (SimpleDraweeView) banner43CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                banner43.getLayoutParams().width = (mWidth - (4 * mHorizontalSpace)) / 3;
                banner43.setAspectRatio((float) BannerType.SQUARE.getAspectRatio());

                rowLayout.addView(banner43CardView);

                mSquareBannerSimpleDraweeViews.add(banner43);
                banner43CardView.setOnClickListener(this);
                break;

            case FIVE:
                final CardView banner51CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                final SimpleDraweeView banner51 = (SimpleDraweeView) banner51CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                // FIVE mirrors THREE, with the square first and then a rectangle spanning two
                // square slots and one gap.
                banner51.getLayoutParams().width = (mWidth - (4 * mHorizontalSpace)) / 3;
                banner51.setAspectRatio((float) BannerType.SQUARE.getAspectRatio());
                banner51CardView.post(new Runnable() {
                    @Override
                    public void run() {
                        int cardShadowLeftWidth = (banner51CardView.getMeasuredWidth() -
                                banner51.getMeasuredWidth()) / 2;

                        int cardShadowTopHeight = (banner51CardView.getMeasuredHeight() -
                                banner51.getMeasuredHeight()) / 2;

                        if (rowPosition == RowPosition.TOP)
                            marginTop[0] = mVerticalSpace - cardShadowTopHeight;
                        else if (rowPosition == RowPosition.BOTTOM)
                            marginBottom[0] = mVerticalSpace - cardShadowTopHeight;

                        finalLayoutParams.setMargins(0, marginTop[0], 0, marginBottom[0]);
                        finalRowLayout.setLayoutParams(finalLayoutParams);

                        int banner51CardViewMarginLeft = mHorizontalSpace -
                                cardShadowLeftWidth;

                        int banner51CardViewMarginTop = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                        int banner51CardViewMarginRight = mHorizontalSpace -
                                (cardShadowLeftWidth * 2);

                        int banner51CardViewMarginBottom = (mVerticalSpace - (cardShadowTopHeight * 2)) / 2;

                        LinearLayout.LayoutParams banner51CardViewLayoutParams = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                        );

                        banner51CardViewLayoutParams.setMargins(
                                banner51CardViewMarginLeft,
                                banner51CardViewMarginTop,
                                banner51CardViewMarginRight,
                                banner51CardViewMarginBottom
                        );

                        banner51CardView.setLayoutParams(banner51CardViewLayoutParams);
                    }
                });

                rowLayout.addView(banner51CardView);

                mSquareBannerSimpleDraweeViews.add(banner51);
                banner51CardView.setOnClickListener(this);

                CardView banner52CardView = (CardView) mLayoutInflater.inflate(R.layout.banner_shortcut,
                        rowLayout, false);

                SimpleDraweeView banner52 = (SimpleDraweeView) banner52CardView
                        .findViewById(R.id.bannerShortcut_simpleDraweeView_image);

                // With the earlier numbers this is 2 * 306 + 20 = 632 px.
                banner52.getLayoutParams().width = (2 * ((mWidth - (4 * mHorizontalSpace)) / 3)) +
                        mHorizontalSpace;

                banner52.setAspectRatio((float) BannerType.RECTANGLE.getAspectRatio());

                rowLayout.addView(banner52CardView);

                mRectangleBannerSimpleDraweeViews.add(banner52);
                banner52CardView.setOnClickListener(this);
                break;
        }

        // Rows are appended in call order, so the pattern string reads from top to bottom.
        addView(rowLayout);
    }

    /**
     * True for the large and xlarge size buckets, because the masked size values are ordered and
     * >= LARGE covers both.
     */
    private boolean deviceIsTablet() {
        return (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * applyDimension returns a float that the cast truncates: 8 dp at density 2.625 is 21.0,
     * giving 21, and at density 1.5 it is 12.
     */
    private int convertDpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    /**********
     * SET-UP *
     **********/

    public void setup(String rowsMobile, String rowsTablet) {
        // Null or empty arguments keep the current pattern. New values only take effect if set
        // before the task posted in init builds the rows, and later calls rebuild nothing.
        if (rowsMobile != null && !rowsMobile.isEmpty())
            mRowsMobile = rowsMobile;

        if (rowsTablet != null && !rowsTablet.isEmpty())
            mRowsTablet = rowsTablet;
    }

    /**
     * Expects at least two lists, with index 0 stored as the square pool and index 1 as the
     * rectangle pool; a shorter outer list throws IndexOutOfBoundsException. The inner lists are
     * kept by reference, and refresh draws from them at once.
     */
    public void setBanners(ArrayList<ArrayList<Banner>> banners) {
        mRectangleBanners = banners.get(1);
        mSquareBanners = banners.get(0);

        refresh();
    }

    /**
     * Redraws a banner for every image view, handling rectangles and squares separately. When a
     * pool cannot supply exactly one banner per view, that shape is left as it was and an error is
     * logged, while the other shape may still update.
     */
    public void refresh() {
        List<Banner> rectangleBannerList = getRandomBanners(mRectangleBanners,
                mRectangleBannerSimpleDraweeViews.size());

        // getRandomBanners returns the whole pool when the pool is no larger than the view count,
        // so a pool smaller than the count fails this check. With five square views and three
        // square banners, no square is bound.
        if (rectangleBannerList.size() == mRectangleBannerSimpleDraweeViews.size()) {
            for (int i = 0; i < mRectangleBannerSimpleDraweeViews.size(); i++) {
                String imageUrl;
                // Tablet layouts use the tablet URL, following the layout type chosen in init.
                if (mLayoutType == LayoutType.MOBILE)
                    imageUrl = rectangleBannerList.get(i).getMobileUrl();
                else
                    imageUrl = rectangleBannerList.get(i).getTabletUrl();

                // A null URL leaves the previous image in place, but the tag below is still
                // replaced, so a tap reports the new banner.
                if (imageUrl != null)
                    FrescoHelper.setImageUrl(mRectangleBannerSimpleDraweeViews.get(i), imageUrl, true);

                // onClick reads the banner back from this tag.
                mRectangleBannerSimpleDraweeViews.get(i).setTag(rectangleBannerList.get(i));
            }
        } else
            Log.e(TAG_DEBUG, "The method \"getRandomBanners\" not working properly!");


        List<Banner> squareBannerList = getRandomBanners(mSquareBanners,
                mSquareBannerSimpleDraweeViews.size());

        if (squareBannerList.size() == mSquareBannerSimpleDraweeViews.size()) {
            for (int i = 0; i < mSquareBannerSimpleDraweeViews.size(); i++) {
                String imageUrl;
                if (mLayoutType == LayoutType.MOBILE)
                    imageUrl = squareBannerList.get(i).getMobileUrl();
                else
                    imageUrl = squareBannerList.get(i).getTabletUrl();

                if (imageUrl != null)
                    FrescoHelper.setImageUrl(mSquareBannerSimpleDraweeViews.get(i), imageUrl, true);

                mSquareBannerSimpleDraweeViews.get(i).setTag(squareBannerList.get(i));
            }
        } else
            Log.e(TAG_DEBUG, "The method \"getRandomBanners\" not working properly!");
    }

    /**
     * Picks count banners weighted by each banner's getWeight through roulette-wheel selection. A
     * null pool gives an empty list. When count is at least the pool size, the same list object is
     * returned, unshuffled and possibly shorter than count, which leaves the size check to the
     * caller.
     */
    public static List<Banner> getRandomBanners(List<Banner> sourceList, int count) {
        if (sourceList == null)
            return new ArrayList<>();

        if (count >= sourceList.size())
            return sourceList;

        List<EvaluatedCandidate<Banner>> candidateList = new ArrayList<>();
        for (Banner banner : sourceList) {
            EvaluatedCandidate<Banner> candidate = new EvaluatedCandidate<>(
                    banner, banner.getWeight()
            );

            candidateList.add(candidate);
        }

        RouletteWheelSelection rouletteWheelSelection = new RouletteWheelSelection();
        // A new unseeded Random on each call lets every refresh draw a different selection.
        return rouletteWheelSelection.select(candidateList, true, count, new Random());
    }

    /******************************
     * SET-UP BANNER CLICK EVENTS *
     ******************************/

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        // Replaces any previous listener; passing null makes taps only log.
        mOnBannerClickListener = onBannerClickListener;
    }

    @Override
    public void onClick(View self) {
        // The cards built in addBannerRow register this view as their listener, so self is
        // expected to be one of those cards. The banner comes from its image's tag, which stays
        // null until refresh has bound that view.
        if (mOnBannerClickListener != null) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) self.findViewById(
                    R.id.bannerShortcut_simpleDraweeView_image);

            mOnBannerClickListener.onBannerClicked(
                    (CardView) self, (Banner) simpleDraweeView.getTag()
            );
        } else
            Log.e(TAG_DEBUG, "Please set the OnBannerClickedListener first...");
    }
}
