/*
 * Binds one comment object onto a comment row card. The row's views are pulled out of the inflated
 * layout into slots, and a bit set records pending changes. Setting the comment, directly or
 * through setVariable with id 2, or calling invalidateAll raises bits and requests a rebind.
 * executeBindings later takes and clears those bits under the object's lock, then copies the
 * comment's text, post time, user name and like and dislike counts into five text views. No
 * observable fields are watched, so a change inside the comment object shows only after the
 * comment is set again or the binding is invalidated.
 */
package com.solberia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.solberia.R;
import com.solberia.models.DTOComment;

public class RowCommentsadapterCommentBindingImpl extends RowCommentsadapterCommentBinding {

    /**
     * No included layouts are used, so this stays null and is passed as such to mapBindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the 32-entry bindings array. Slots 6 to 31 are found by
        // id; slots 0 to 5 are the root card and the five bound text views whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rowCommentsadapterComment_comment_header, 6);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_ll_isReview, 7);
        sViewsWithIds.put(R.id.comment_header_logo, 8);
        sViewsWithIds.put(R.id.linearLayout, 9);
        sViewsWithIds.put(R.id.rowCommentsadapter_rl_DislikeBtn, 10);
        sViewsWithIds.put(R.id.row_commentadapter_comment_img_btnDislike, 11);
        sViewsWithIds.put(R.id.row_commentadapter_comment_progressbarDislike, 12);
        sViewsWithIds.put(R.id.rowCommentsadapter_rl_LikeBtn, 13);
        sViewsWithIds.put(R.id.row_commentadapter_comment_img_btnLike, 14);
        sViewsWithIds.put(R.id.row_commentadapter_comment_progressbarLike, 15);
        sViewsWithIds.put(R.id.rowCommentsadapterCommen_rl_suggestion, 16);
        sViewsWithIds.put(R.id.rowCommentsadapterCommen_txt_suggestionTitle, 17);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_rl_comment_container, 18);
        sViewsWithIds.put(R.id.rowCommentsadapterCommen_txt_tajrobe, 19);
        sViewsWithIds.put(R.id.row_commentadapter_rate_rl_container_open_close, 20);
        sViewsWithIds.put(R.id.row_commentadapter_rate_view_splitter_two, 21);
        sViewsWithIds.put(R.id.rowCommentsadapterCommen_txt_advantage_title, 22);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_ll_advantage_context, 23);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_txt_disadvantage_title, 24);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_ll_disadvantage_context, 25);
        sViewsWithIds.put(R.id.sssss, 26);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_rl_rate, 27);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_framlayout_rate, 28);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_rv_ratingbarsView, 29);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_rl_seeMoreLayout, 30);
        sViewsWithIds.put(R.id.rowCommentsadapterComment_b_seeMore, 31);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public RowCommentsadapterCommentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout is scanned once into 32 slots, which is the highest index in the id table,
        // 31, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private RowCommentsadapterCommentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which agrees with onFieldChange never
        // reporting a change.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (com.solberia.xei.view.MaterialProgressWheel) bindings[12]
            , (com.solberia.xei.view.MaterialProgressWheel) bindings[15]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.view.View) bindings[21]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.solberia.views.TextViewTypeFace) bindings[22]
            , (com.solberia.views.TextViewTypeFace) bindings[17]
            , (com.solberia.views.TextViewTypeFace) bindings[19]
            , (android.widget.Button) bindings[31]
            , (android.support.v7.widget.CardView) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[30]
            , (com.solberia.views.RatingbarsView) bindings[29]
            , (com.solberia.views.TextViewTypeFace) bindings[5]
            , (com.solberia.views.TextViewTypeFace) bindings[2]
            , (com.solberia.views.TextViewTypeFace) bindings[1]
            , (com.solberia.views.TextViewTypeFace) bindings[24]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.solberia.views.TextViewTypeFace) bindings[3]
            , (com.solberia.views.TextViewTypeFace) bindings[4]
            , (android.view.View) bindings[26]
            );
        // Slots 0 to 5, absent from the id table, are the root card and the five views that
        // receive bound values; their tags are reset to null once the bindings array has been
        // built.
        this.rowCommentsadapterCommentCVCard.setTag(null);
        this.rowCommentsadapterCommentTvContext.setTag(null);
        this.rowCommentsadapterCommentTvPostTime.setTag(null);
        this.rowCommentsadapterCommentTvUserName.setTag(null);
        this.rowCommentsadapterTvDislike.setTag(null);
        this.rowCommentsadapterTvLike.setTag(null);
        // Registers this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Marks a full rebind so the first pass fills the views even before any comment is set,
        // with every value at its null or zero default.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, so a pending 0x1 is dropped; this does no
                // harm because 0x2 alone passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the initial -1 before invalidateAll
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2, the comment, is handled; any other id returns false so the caller
        // knows it was not accepted. A non-DTOComment value with id 2 fails the cast with
        // ClassCastException.
        if (2 == variableId) {
            setComment((DTOComment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable DTOComment Comment) {
        // The comment is stored before bit 0x1 is raised and the rebind is requested, so
        // executeBindings reads this value on its next pass.
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 2 is the same id that setVariable accepts for the comment.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen inside one lock, so a setComment that runs during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidXUtilCommentGetUserNameEmpty = false;
        java.lang.String androidXUtilCommentGetUserNameEmptyRowCommentsadapterCommentTvUserNameAndroidStringUnknow = null;
        int androidXUtilCommentGetLikeCounter = 0;
        // The comment is read once into a local so the whole pass works from one object, even if
        // setComment replaces the field meanwhile.
        com.solberia.models.DTOComment comment = mComment;
        int commentGetDislikeCounter = 0;
        int androidXUtilMathAbsAndroidXUtilCommentGetDislikeCounter = 0;
        java.lang.String androidXUtilUtilFormatPersianCalendarMonthNameAndroidXUtilCommentGetPostTime = null;
        java.lang.String androidXUtilCommentGetUserName = null;
        int androidXUtilMathAbsAndroidXUtilCommentGetLikeCounter = 0;
        java.lang.String androidXUtilCommentGetContext = null;
        java.lang.String androidXUtilCommentGetPostTime = null;

        // Bit 0x1 or 0x2 is enough to recompute every value; a pass with neither bit writes no
        // views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment the counts stay 0 and every string stays null, so the row
                // later shows "0" for both counts.
                if (comment != null) {
                    // read comment.likeCounter
                    androidXUtilCommentGetLikeCounter = comment.getLikeCounter();
                    // read comment.dislikeCounter
                    commentGetDislikeCounter = comment.getDislikeCounter();
                    // read comment.context
                    androidXUtilCommentGetContext = comment.getContext();
                    // read comment.userName
                    androidXUtilCommentGetUserName = comment.getUserName();
                    // read comment.postTime
                    androidXUtilCommentGetPostTime = comment.getPostTime();
                }


                // read java.lang.Math.abs(comment.likeCounter)
                androidXUtilMathAbsAndroidXUtilCommentGetLikeCounter = java.lang.Math.abs(androidXUtilCommentGetLikeCounter);
                // read java.lang.Math.abs(comment.dislikeCounter)
                androidXUtilMathAbsAndroidXUtilCommentGetDislikeCounter = java.lang.Math.abs(commentGetDislikeCounter);
            // read ("").equals(comment.userName)
            androidXUtilCommentGetUserNameEmpty = "".equals(androidXUtilCommentGetUserName);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidXUtilCommentGetUserNameEmpty) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read Util.formatPersianCalendarMonthName(comment.postTime)
                androidXUtilUtilFormatPersianCalendarMonthNameAndroidXUtilCommentGetPostTime = com.solberia.utilities.Util.formatPersianCalendarMonthName(androidXUtilCommentGetPostTime);
        }
        // Only an exactly empty name takes the label. A null name fails "".equals and is passed
        // through as null, and a name made of spaces is shown as it is.
        if ((dirtyFlags & 0x3L) != 0) {

                // empty user name is shown as the "unknown" label
                androidXUtilCommentGetUserNameEmptyRowCommentsadapterCommentTvUserNameAndroidStringUnknow = ((androidXUtilCommentGetUserNameEmpty) ? 
                    ("\u0646\u0627\u0634\u0646\u0627\u0633") : (androidXUtilCommentGetUserName));
        }
        // All five text views are written in one block under the same flag test, so every rebind
        // refreshes all of them together.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.rowCommentsadapterCommentTvContext, androidXUtilCommentGetContext);
            // The raw post time goes through Util.formatPersianCalendarMonthName before display,
            // including when the comment or its post time is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rowCommentsadapterCommentTvPostTime, androidXUtilUtilFormatPersianCalendarMonthNameAndroidXUtilCommentGetPostTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rowCommentsadapterCommentTvUserName, androidXUtilCommentGetUserNameEmptyRowCommentsadapterCommentTvUserNameAndroidStringUnknow);
            // The dislike count is shown as its absolute value, so a stored -3 displays as "3".
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rowCommentsadapterTvDislike, java.lang.String.valueOf(androidXUtilMathAbsAndroidXUtilCommentGetDislikeCounter));
            // The like count is handled the same way: a stored 12 or -12 both display as "12".
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rowCommentsadapterTvLike, java.lang.String.valueOf(androidXUtilMathAbsAndroidXUtilCommentGetLikeCounter));
        }
    }
}
