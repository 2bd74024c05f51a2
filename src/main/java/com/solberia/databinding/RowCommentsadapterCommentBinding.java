/*
 * Gives typed access to the views of the row_commentsadapter_comment layout as final fields and
 * holds the DTOComment shown in that row. The static inflate and bind overloads look the layout up
 * by its id through the binding library and cast the result to this type. A concrete subclass
 * receives the resolved views through the protected constructor and implements setComment, which
 * is where the comment is stored. getComment only returns the stored field. This class itself
 * binds no data to any view, so filling and toggling these views is done outside it through the
 * public fields.
 */
package com.solberia.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solberia.R;
import com.solberia.models.DTOComment;
import com.solberia.views.RatingbarsView;
import com.solberia.views.TextViewTypeFace;
import com.solberia.xei.view.MaterialProgressWheel;

public abstract class RowCommentsadapterCommentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView commentHeaderLogo;
    @NonNull
    public final LinearLayout linearLayout;
    /**
     * The like and dislike controls each consist of an image, a MaterialProgressWheel, a text view
     * and an enclosing RelativeLayout. Any switching between icon and progress wheel happens
     * outside this class, through these public fields.
     */
    @NonNull
    public final ImageView rowCommentadapterCommentImgBtnDislike;
    @NonNull
    public final ImageView rowCommentadapterCommentImgBtnLike;
    @NonNull
    public final MaterialProgressWheel rowCommentadapterCommentProgressbarDislike;
    @NonNull
    public final MaterialProgressWheel rowCommentadapterCommentProgressbarLike;
    @NonNull
    public final RelativeLayout rowCommentadapterRateRlContainerOpenClose;
    /**
     * Declared as a plain View, like sssss, so only View methods are available on it without a
     * cast.
     */
    @NonNull
    public final View rowCommentadapterRateViewSplitterTwo;
    @NonNull
    public final RelativeLayout rowCommentsadapterCommenRlSuggestion;
    @NonNull
    public final TextViewTypeFace rowCommentsadapterCommenTxtAdvantageTitle;
    @NonNull
    public final TextViewTypeFace rowCommentsadapterCommenTxtSuggestionTitle;
    @NonNull
    public final TextViewTypeFace rowCommentsadapterCommenTxtTajrobe;
    /**
     * The see-more button and its RelativeLayout container are separate fields, so each one can be
     * shown or hidden on its own.
     */
    @NonNull
    public final Button rowCommentsadapterCommentBSeeMore;
    @NonNull
    public final CardView rowCommentsadapterCommentCVCard;
    @NonNull
    public final LinearLayout rowCommentsadapterCommentCommentHeader;
    @NonNull
    public final FrameLayout rowCommentsadapterCommentFramlayoutRate;
    @NonNull
    public final LinearLayout rowCommentsadapterCommentLlAdvantageContext;
    @NonNull
    public final LinearLayout rowCommentsadapterCommentLlDisadvantageContext;
    @NonNull
    public final LinearLayout rowCommentsadapterCommentLlIsReview;
    @NonNull
    public final RelativeLayout rowCommentsadapterCommentRlCommentContainer;
    @NonNull
    public final LinearLayout rowCommentsadapterCommentRlRate;
    @NonNull
    public final RelativeLayout rowCommentsadapterCommentRlSeeMoreLayout;
    /**
     * RatingbarsView, MaterialProgressWheel and TextViewTypeFace are app view classes, so their
     * setters come from those classes and not from this binding.
     */
    @NonNull
    public final RatingbarsView rowCommentsadapterCommentRvRatingbarsView;
    @NonNull
    public final TextViewTypeFace rowCommentsadapterCommentTvContext;
    @NonNull
    public final TextViewTypeFace rowCommentsadapterCommentTvPostTime;
    @NonNull
    public final TextViewTypeFace rowCommentsadapterCommentTvUserName;
    @NonNull
    public final TextViewTypeFace rowCommentsadapterCommentTxtDisadvantageTitle;
    @NonNull
    public final RelativeLayout rowCommentsadapterRlDislikeBtn;
    @NonNull
    public final RelativeLayout rowCommentsadapterRlLikeBtn;
    @NonNull
    public final TextViewTypeFace rowCommentsadapterTvDislike;
    @NonNull
    public final TextViewTypeFace rowCommentsadapterTvLike;
    @NonNull
    public final View sssss;
    @Bindable
    protected DTOComment mComment;

    /**
     * The views arrive in the same order as the fields are declared. Nine of them are
     * TextViewTypeFace and six are RelativeLayout, so a subclass that passes two of the same type
     * in the wrong order still compiles but wires the wrong view.
     */
    protected RowCommentsadapterCommentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView commentHeaderLogo, LinearLayout linearLayout, ImageView rowCommentadapterCommentImgBtnDislike, ImageView rowCommentadapterCommentImgBtnLike, MaterialProgressWheel rowCommentadapterCommentProgressbarDislike, MaterialProgressWheel rowCommentadapterCommentProgressbarLike, RelativeLayout rowCommentadapterRateRlContainerOpenClose, View rowCommentadapterRateViewSplitterTwo, RelativeLayout rowCommentsadapterCommenRlSuggestion, TextViewTypeFace rowCommentsadapterCommenTxtAdvantageTitle, TextViewTypeFace rowCommentsadapterCommenTxtSuggestionTitle, TextViewTypeFace rowCommentsadapterCommenTxtTajrobe, Button rowCommentsadapterCommentBSeeMore, CardView rowCommentsadapterCommentCVCard, LinearLayout rowCommentsadapterCommentCommentHeader, FrameLayout rowCommentsadapterCommentFramlayoutRate, LinearLayout rowCommentsadapterCommentLlAdvantageContext, LinearLayout rowCommentsadapterCommentLlDisadvantageContext, LinearLayout rowCommentsadapterCommentLlIsReview, RelativeLayout rowCommentsadapterCommentRlCommentContainer, LinearLayout rowCommentsadapterCommentRlRate, RelativeLayout rowCommentsadapterCommentRlSeeMoreLayout, RatingbarsView rowCommentsadapterCommentRvRatingbarsView, TextViewTypeFace rowCommentsadapterCommentTvContext, TextViewTypeFace rowCommentsadapterCommentTvPostTime, TextViewTypeFace rowCommentsadapterCommentTvUserName, TextViewTypeFace rowCommentsadapterCommentTxtDisadvantageTitle, RelativeLayout rowCommentsadapterRlDislikeBtn, RelativeLayout rowCommentsadapterRlLikeBtn, TextViewTypeFace rowCommentsadapterTvDislike, TextViewTypeFace rowCommentsadapterTvLike, View sssss) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentHeaderLogo = commentHeaderLogo;
        this.linearLayout = linearLayout;
        this.rowCommentadapterCommentImgBtnDislike = rowCommentadapterCommentImgBtnDislike;
        this.rowCommentadapterCommentImgBtnLike = rowCommentadapterCommentImgBtnLike;
        this.rowCommentadapterCommentProgressbarDislike = rowCommentadapterCommentProgressbarDislike;
        this.rowCommentadapterCommentProgressbarLike = rowCommentadapterCommentProgressbarLike;
        this.rowCommentadapterRateRlContainerOpenClose = rowCommentadapterRateRlContainerOpenClose;
        this.rowCommentadapterRateViewSplitterTwo = rowCommentadapterRateViewSplitterTwo;
        this.rowCommentsadapterCommenRlSuggestion = rowCommentsadapterCommenRlSuggestion;
        this.rowCommentsadapterCommenTxtAdvantageTitle = rowCommentsadapterCommenTxtAdvantageTitle;
        this.rowCommentsadapterCommenTxtSuggestionTitle = rowCommentsadapterCommenTxtSuggestionTitle;
        this.rowCommentsadapterCommenTxtTajrobe = rowCommentsadapterCommenTxtTajrobe;
        this.rowCommentsadapterCommentBSeeMore = rowCommentsadapterCommentBSeeMore;
        this.rowCommentsadapterCommentCVCard = rowCommentsadapterCommentCVCard;
        this.rowCommentsadapterCommentCommentHeader = rowCommentsadapterCommentCommentHeader;
        this.rowCommentsadapterCommentFramlayoutRate = rowCommentsadapterCommentFramlayoutRate;
        this.rowCommentsadapterCommentLlAdvantageContext = rowCommentsadapterCommentLlAdvantageContext;
        this.rowCommentsadapterCommentLlDisadvantageContext = rowCommentsadapterCommentLlDisadvantageContext;
        this.rowCommentsadapterCommentLlIsReview = rowCommentsadapterCommentLlIsReview;
        this.rowCommentsadapterCommentRlCommentContainer = rowCommentsadapterCommentRlCommentContainer;
        this.rowCommentsadapterCommentRlRate = rowCommentsadapterCommentRlRate;
        this.rowCommentsadapterCommentRlSeeMoreLayout = rowCommentsadapterCommentRlSeeMoreLayout;
        this.rowCommentsadapterCommentRvRatingbarsView = rowCommentsadapterCommentRvRatingbarsView;
        this.rowCommentsadapterCommentTvContext = rowCommentsadapterCommentTvContext;
        this.rowCommentsadapterCommentTvPostTime = rowCommentsadapterCommentTvPostTime;
        this.rowCommentsadapterCommentTvUserName = rowCommentsadapterCommentTvUserName;
        this.rowCommentsadapterCommentTxtDisadvantageTitle = rowCommentsadapterCommentTxtDisadvantageTitle;
        this.rowCommentsadapterRlDislikeBtn = rowCommentsadapterRlDislikeBtn;
        this.rowCommentsadapterRlLikeBtn = rowCommentsadapterRlLikeBtn;
        this.rowCommentsadapterTvDislike = rowCommentsadapterTvDislike;
        this.rowCommentsadapterTvLike = rowCommentsadapterTvLike;
        this.sssss = sssss;
    }

    /**
     * A null comment is accepted by the signature; storing the comment and requesting a rebind is
     * left to the concrete subclass.
     */
    public abstract void setComment(@Nullable DTOComment comment);

    /**
     * Returns mComment as last stored, or null until a comment has been stored.
     */
    @Nullable
    public DTOComment getComment() {
        return mComment;
    }

    @NonNull
    public static RowCommentsadapterCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowCommentsadapterCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (RowCommentsadapterCommentBinding)DataBindingUtil.inflate(inflater, R.layout.row_commentsadapter_comment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RowCommentsadapterCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowCommentsadapterCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (RowCommentsadapterCommentBinding)DataBindingUtil.inflate(inflater, R.layout.row_commentsadapter_comment, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from row_commentsadapter_comment instead of creating a new
     * one, and uses the default component.
     */
    public static RowCommentsadapterCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowCommentsadapterCommentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calls ViewDataBinding's static bind with the layout id, so the view must come from
        // row_commentsadapter_comment for the cast to succeed.
        return (RowCommentsadapterCommentBinding)bind(bindingComponent, view, R.layout.row_commentsadapter_comment);
    }
}
