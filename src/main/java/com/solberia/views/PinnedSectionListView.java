/*
 * Draws a copy of the current section row over the top of a ListView and handles taps on that
 * copy. Scrolling drives it: the internal scroll listener first forwards to the caller's listener,
 * then calls updatePinnedView. That method finds the section at or above the first visible row,
 * rebuilds the copy with createPinnedView when the section changes, and computes the upward push
 * from the next section row. dispatchDraw paints the copy after the list's children, and
 * dispatchTouchEvent claims touches inside it. Adapter data changes and width changes drop the
 * copy and rebuild it in a posted task.
 */
package com.solberia.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows stay pinned at the top while their section scrolls under them; the
 * next section's row pushes the pinned one up. Which rows are sections is told by the adapter, a
 * PinnedSectionListAdapter. A tap on the pinned row clicks that section's item.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter of a PinnedSectionListView: rows whose view type is pinned are section rows.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Called with a row's view type from getItemViewType; returning true makes every row of
         * that type a section row.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Listener a caller sets through setOnScrollListener; the ListView actually holds
     * onScrollListener, which forwards each callback here first.
     */
    private OnScrollListener delegateOnScrollListener;

    /**
     * View made by the adapter for the section row and drawn by dispatchDraw; it is not added as a
     * child of the list. Null when nothing is pinned.
     */
    private View pinnedView;
    /**
     * Position (headers counted) of the pinned row, or -1; updatePinnedView compares it with the
     * found section to decide whether to rebuild.
     */
    private int pinnedPosition = -1;
    /**
     * Type of the last pinned row, used to hand the old view back to getView for reuse;
     * destroyPinnedView does not reset it.
     */
    private int pinnedViewType = -1;
    /**
     * Zero or negative pixel offset by which the pinned row is shifted up while the next section
     * pushes against it.
     */
    private int pinnedTranslateY;
    /**
     * True from a down event inside the pinned row until up, cancel, a drag past touchSlop, or
     * destroyPinnedView.
     */
    private boolean pinnedTouched;
    /**
     * Copy of the down event on the pinned row, replayed to the list when the touch turns into a
     * drag.
     */
    private MotionEvent pinnedDownEvent;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateOnScrollListener != null)
                delegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateOnScrollListener != null)
                delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            recreatePinnedView();
        }

        @Override
        public void onInvalidated() {
            recreatePinnedView();
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Set on super directly, because the overridden setOnScrollListener only stores a
        // delegate.
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(onScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Leaves the internal listener in place; the caller's listener gets its callbacks through
        // it.
        delegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter oldAdapter = getAdapter();
        if (oldAdapter != null)
            oldAdapter.unregisterDataSetObserver(dataSetObserver);
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
        // Drops the old adapter's pinned row before the new adapter is installed.
        destroyPinnedView();
        super.setAdapter(adapter);
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // When header or footer views are present, ListView wraps the adapter, so the wrapped one
        // is unwrapped before testing for the interface.
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /**
     * Whether the row at a list position (headers counted) is a section row.
     */
    private boolean isSection(int position) {
        PinnedSectionListAdapter pinnedAdapter = getPinnedAdapter();
        ListAdapter adapter = getAdapter();
        // Positions outside the adapter count as not sections, and so does every position when
        // there is no PinnedSectionListAdapter.
        if (pinnedAdapter == null || position < 0 || position >= adapter.getCount())
            return false;
        int viewType = adapter.getItemViewType(position);
        // Negative view types, which ListView gives header and footer rows, are never passed to
        // the adapter.
        return viewType >= 0 && pinnedAdapter.isItemViewTypePinned(viewType);
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        if (getPinnedAdapter() == null || visibleItemCount == 0) {
            destroyPinnedView();
            return;
        }
        // The section of the first visible row: that row itself, or the nearest section above it.
        int sectionPosition = firstVisibleItem;
        // Walks back one row at a time; when no section exists at or above the first visible row,
        // the loop ends at -1.
        while (sectionPosition >= 0 && !isSection(sectionPosition))
            sectionPosition--;
        if (sectionPosition < 0) {
            destroyPinnedView();
            return;
        }
        View firstChild = getChildAt(0);
        // A section row whose top is at or below the padding is fully visible in its own place, so
        // no copy is drawn over it.
        if (sectionPosition == firstVisibleItem && firstChild != null && firstChild.getTop() >= getPaddingTop()) {
            // The section row is fully in place at the top; nothing needs pinning.
            destroyPinnedView();
            return;
        }
        // Rebuilt only when the section changes; within one section, only the offset below is
        // recomputed.
        if (pinnedView == null || pinnedPosition != sectionPosition)
            createPinnedView(sectionPosition);

        // The next visible section row pushes the pinned row up as it reaches it.
        pinnedTranslateY = 0;
        // Child i is the row at firstVisibleItem + i, and child 0 is skipped. Example: pinned
        // height 60 and the next section's top 40 px below the padding give limit 40 and offset 40
        // - 60 = -20, moving the pinned row up 20 px.
        for (int i = 1; i < visibleItemCount; i++) {
            if (isSection(firstVisibleItem + i)) {
                View nextSection = getChildAt(i);
                if (nextSection != null) {
                    int limit = nextSection.getTop() - getPaddingTop();
                    if (limit < pinnedView.getHeight())
                        pinnedTranslateY = limit - pinnedView.getHeight();
                }
                // Only the nearest section below can push, so the search stops at the first one
                // even when it is too far down to push.
                break;
            }
        }
        // The pinned row is painted in dispatchDraw, so every scroll step needs a redraw.
        invalidate();
    }

    private void createPinnedView(int position) {
        int viewType = getAdapter().getItemViewType(position);
        // A view of the previous pinned row is reused only for a row of the same type.
        View recycled = viewType == pinnedViewType ? pinnedView : null;
        // pinnedView stays null during getView and is set only after the new view is measured and
        // laid out.
        pinnedView = null;
        View view = getAdapter().getView(position, recycled, this);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
            view.setLayoutParams(layoutParams);
        }
        // The row is measured exactly to the list's inner width. Its height is fixed only for a
        // positive layout height; wrap and match values let it take the height its content wants.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int heightSpec;
        if (layoutParams.height > 0)
            heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
        else
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // Laid out at 0,0 because dispatchDraw moves the canvas to the padding corner before
        // drawing it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedView = view;
        pinnedPosition = position;
        pinnedViewType = viewType;
    }

    private void destroyPinnedView() {
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            // Ends any touch on the row being dropped, so a later up event does not click a row
            // that is gone.
            pinnedTouched = false;
            invalidate();
        }
    }

    private void recreatePinnedView() {
        destroyPinnedView();
        // Posted so the rebuild runs after the list has laid out its rows for the new data or
        // size; getChildCount is passed as the visible item count.
        post(new Runnable() {
            @Override
            public void run() {
                updatePinnedView(getFirstVisiblePosition(), getChildCount());
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change matters, since the pinned row is measured to the list's width.
        if (pinnedView != null && w != oldw)
            recreatePinnedView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            canvas.save();
            // The clip keeps the pushed row from drawing above the top padding. Example: height 60
            // and offset -20 put the row from top - 20 to top + 40, and the clip shows only top to
            // top + 40.
            canvas.clipRect(left, top, left + pinnedView.getWidth(), top + pinnedView.getHeight() + pinnedTranslateY);
            canvas.translate(left, top + pinnedTranslateY);
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restore();
        }
    }

    private boolean isInPinnedView(float x, float y) {
        if (pinnedView == null)
            return false;
        // Tests against the shifted position, the same one dispatchDraw uses.
        int top = getPaddingTop() + pinnedTranslateY;
        return y >= top && y < top + pinnedView.getHeight()
                && x >= getPaddingLeft() && x < getPaddingLeft() + pinnedView.getWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches that begin inside the pinned row are taken here and never reach the rows
                // drawn beneath it.
                pinnedTouched = isInPinnedView(ev.getX(), ev.getY());
                if (pinnedTouched) {
                    pinnedView.setPressed(true);
                    if (pinnedDownEvent != null)
                        pinnedDownEvent.recycle();
                    pinnedDownEvent = MotionEvent.obtain(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinnedTouched) {
                    // pinnedDownEvent is set whenever pinnedTouched is, because both are set
                    // together on the down event.
                    if (Math.abs(ev.getY() - pinnedDownEvent.getY()) > touchSlop
                            || Math.abs(ev.getX() - pinnedDownEvent.getX()) > touchSlop) {
                        // A drag that starts on the pinned row scrolls the list like any other.
                        cancelPinnedTouch();
                        // Replays the saved down event so the list starts its gesture where the
                        // finger first landed, then passes on the current move.
                        super.dispatchTouchEvent(pinnedDownEvent);
                        return super.dispatchTouchEvent(ev);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pinnedTouched) {
                    cancelPinnedTouch();
                    if (pinnedView != null) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        // Uses the section's own position and id, so the item click listener sees
                        // the same item as a tap on the real row.
                        performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pinnedTouched) {
                    cancelPinnedTouch();
                    return true;
                }
                break;
        }
        // Events not tied to a touch on the pinned row reach the list as usual.
        return super.dispatchTouchEvent(ev);
    }

    private void cancelPinnedTouch() {
        pinnedTouched = false;
        if (pinnedView != null)
            pinnedView.setPressed(false);
    }
}
