/*
 * Feeds a RecyclerView with a product's rating summary followed by a paged list of user comments.
 * downloadData fetches the rating summary on page 1 and each page of comments. While a page loads
 * it appends a null entry to mComments, which getItemViewType maps to the footer row. getItemCount
 * and getItemViewType shift comment positions by one whenever rate factors are present, so the
 * rates row sits at index 0, and a notification row stands in when there are no comments.
 * onBindViewHolder wires the filter button, which bumps mLoadGeneration, clears the list and
 * reloads page 1 with another sort key, and the like and dislike buttons, which call the web API
 * and patch the comment's counters in place.
 */
package com.solberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.app.AppController;
import com.solberia.databinding.RowCommentsadapterCommentBinding;
import com.solberia.models.DTOCategoryRateInfo;
import com.solberia.models.DTOComment;
import com.solberia.models.DTOCommentList;
import com.solberia.models.DTOLikeView;
import com.solberia.models.DTORateFactorInfo;
import com.solberia.models.DTOUserRateInfo;
import com.solberia.models.RatingBundle;
import com.solberia.models.User;
import com.solberia.views.RatingbarsView;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The adapter starts with both lists empty and shows only a notification row until a caller runs
 * downloadData. Every later page must also be requested through downloadData, because that method
 * alone fills mComments and mRatesInfo.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; a new
     * type must be added in both places or onCreateViewHolder returns null for it.
     */
    private static final int VIEW_TYPE_RATES = 0;
    private static final int VIEW_TYPE_COMMENT = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final int VIEW_TYPE_NOTIFICATION = 3;
    /**
     * Page size passed to makeGetCommentsRequest with every page number requested by downloadData.
     */
    public static final int COMMENTS_PER_PAGE = 10;
    /**
     * Codes handed to DownloadCompleteListener: 10 when a page added comments, 11 when the page
     * came back empty, 12 when the request failed or its answer belonged to a load that the filter
     * button had already replaced.
     */
    public static final int RESPONSE_TYPE_SUCCESSFUL = 10;
    public static final int RESPONSE_TYPE_ENDOFLIST = 11;
    public static final int RESPONSE_TYPE_ERROR = 12;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * title holds the filter label's text as read at the last rates bind; the filter click
     * compares it with the Date and Like resource strings to choose the sort key.
     */
    private String mProductId, title;
    /**
     * Loaded comments in arrival order, plus a null entry while a page is in flight; every null is
     * rendered as the footer row and removed when the page answers.
     */
    private ArrayList<DTOComment> mComments;
    /**
     * iRate is the overall rating given at construction and is divided by 20 for display, so 90
     * shows 4.5 stars; intCommentsCount comes from the latest non-empty page and rateCounter from
     * the rates response.
     */
    private int iRate, intCommentsCount, rateCounter;
    /**
     * Rate factors of the first category from the rates response; when non-empty they make the
     * rates row appear at position 0.
     */
    private ArrayList<DTORateFactorInfo> mRatesInfo;
    /**
     * strBtnTitle tracks the rate-details button label for its expand/collapse toggle;
     * currentCacheKey comes from the latest comments response, is sent with each like or dislike,
     * and stays null until a page has answered.
     */
    private String mProductTitle, strBtnTitle, currentCacheKey;
    /**
     * Incremented by each filter click; downloadData captures it, so a response from an earlier
     * load can see that it is stale and is dropped.
     */
    private int mLoadGeneration;

    /**
     * Only stores arguments and creates the empty lists; no network call happens until
     * downloadData.
     */
    public CommentsAdapter(Context context, FragmentManager fragmentManager, String productId, int rate, String prTitle) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mProductId = productId;
        mRatesInfo = new ArrayList<>();
        mComments = new ArrayList<>();
        iRate = rate;
        mProductTitle = prTitle;
    }

    /**
     * Four cases: with rates and 3 entries the count is 4, with rates and none it is 2 (rates plus
     * notification), without rates and 3 entries it is 3, and with neither it is 1 (notification).
     * A loading placeholder counts as an entry.
     */
    @Override
    public int getItemCount() {
        if (mRatesInfo.size() > 0) {
            if (mComments.size() > 0) {
                return mComments.size() + 1;
            } else {
                return 2;
            }
        } else {
            if (mComments.size() > 0) {
                return mComments.size();
            } else {
                return 1;
            }
        }
    }

    /**
     * Must stay in step with getItemCount. With rates present and mComments holding [c1, c2,
     * null], position 0 is the rates row, 1 and 2 are comments and 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (mRatesInfo.size() > 0) {
            if (mComments.size() > 0) {
                if (position == 0) {
                    return VIEW_TYPE_RATES;
                } else if (mComments.get(position - 1) != null) {
                    return VIEW_TYPE_COMMENT;
                } else {
                    return VIEW_TYPE_FOOTER;
                }
            } else {
                if (position == 0) {
                    return VIEW_TYPE_RATES;
                } else {
                    return VIEW_TYPE_NOTIFICATION;
                }
            }
        } else {
            // Without a rates row, positions map straight onto mComments indices.
            if (mComments.size() > 0) {
                if (mComments.get(position) != null) {
                    return VIEW_TYPE_COMMENT;
                } else {
                    return VIEW_TYPE_FOOTER;
                }
            } else {
                return VIEW_TYPE_NOTIFICATION;
            }
        }
    }

    /**
     * Returns null for any other type; getItemViewType only produces the four codes handled here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_RATES:
                view = mLayoutInflater.inflate(R.layout.row_commentsadapter_rates, parent, false);
                viewHolder = new RatesViewHolder(view);
                break;
            case VIEW_TYPE_COMMENT:
                view = mLayoutInflater.inflate(R.layout.row_commentsadapter_comment, parent, false);
                viewHolder = new CommentViewHolder(view);
                break;
            case VIEW_TYPE_FOOTER:
                view = mLayoutInflater.inflate(R.layout.row_commentsadapter_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            case VIEW_TYPE_NOTIFICATION:
                view = mLayoutInflater.inflate(R.layout.row_commentsadapter_notification, parent, false);
                viewHolder = new NotificationViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The rates row re-reads the filter label into title on every bind, so the filter toggle
        // follows whatever text the row currently shows.
        if (viewHolder instanceof RatesViewHolder) {
            title = ((RatesViewHolder) viewHolder).txtFilterTitle.getText().toString();
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(((RatesViewHolder) viewHolder).txtCommentTitle, mProductTitle + "");

            // The filter button, counter and total are shown only when mComments has an entry, and
            // a loading placeholder alone counts.
            if (mComments.size() > 0) {
                ((RatesViewHolder) viewHolder).rl_filterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The generation is bumped before clearing, so a page still in flight for
                        // the old order is discarded on arrival instead of appended to the new
                        // list.
                        mLoadGeneration++;
                        // Removing the list from itself empties it, dropping both comments and any
                        // placeholder, before page 1 is fetched again.
                        mComments.removeAll(mComments);
                        notifyDataSetChanged();
                        // When the label reads the Date string, page 1 is reloaded with sort key
                        // "EditDateTime" and the label then switches to the Like string; the
                        // branch below does the reverse with "LikeCounter". The listener changes
                        // the label for any response type.
                        if (title.equals(mContext.getResources().getString(R.string.title_filter_comment_Date))) {
                            downloadData("EditDateTime", 1,
                                    new DownloadCompleteListener() {
                                        @Override
                                        public void itemsRecieved(int responseType) {
                                            ((RatesViewHolder) viewHolder).txtFilterTitle.setText(mContext.getResources().getString(R.string.title_filter_comment_Like));
                                            title = mContext.getResources().getString(R.string.title_filter_comment_Like);
                                        }
                                    });
                        } else if (title.equals(mContext.getResources().getString(R.string.title_filter_comment_Like))) {
                            downloadData("LikeCounter", 1,
                                    new DownloadCompleteListener() {
                                        @Override
                                        public void itemsRecieved(int responseType) {
                                            notifyDataSetChanged();
                                            ((RatesViewHolder) viewHolder).txtFilterTitle.setText(mContext.getResources().getString(R.string.title_filter_comment_Date));
                                            title = mContext.getResources().getString(R.string.title_filter_comment_Date);
                                        }
                                    });
                        }

                    }
                });
                ((RatesViewHolder) viewHolder).txtCommentCounter.setText(intCommentsCount + " " + mContext.getResources().getString(R.string.comment));
                ((RatesViewHolder) viewHolder).rl_filterButton.setVisibility(View.VISIBLE);
                ((RatesViewHolder) viewHolder).txtCommentCounter.setVisibility(View.VISIBLE);
                ((RatesViewHolder) viewHolder).totalComment.setVisibility(View.VISIBLE);
            } else {
                ((RatesViewHolder) viewHolder).rl_filterButton.setVisibility(View.GONE);
                ((RatesViewHolder) viewHolder).txtCommentCounter.setVisibility(View.GONE);
                ((RatesViewHolder) viewHolder).totalComment.setVisibility(View.INVISIBLE);
            }
            ((RatesViewHolder) viewHolder).ratingBarStar.setRating(iRate / 20f);
            ((RatesViewHolder) viewHolder).txtRate.setText(String.format("%.1f", (iRate / 20f)) + " " + mContext.getString(R.string.azPang));
            ((RatesViewHolder) viewHolder).txtRateCounter.setText(mContext.getString(R.string.az_magmooe) + " " + rateCounter + " " + mContext.getString(R.string.rai_sabt_shode));


            // Each factor's average is divided by 20f, so an average of 70 becomes 3.5. The rates
            // row passes mode 0 to setRateView, while comment rows pass 1.
            ArrayList<RatingBundle> ratingBundles = new ArrayList<>();
            for (int i = 0; i < mRatesInfo.size(); i++) {
                RatingBundle ratingBundle = new RatingBundle(mRatesInfo.get(i).getTitle(), mRatesInfo.get(i).getRateAverage() / 20f);
                ratingBundles.add(ratingBundle);
            }
            ((RatesViewHolder) viewHolder).ratingbarsView.setRateView(ratingBundles, 0);


            // When ratesInfoLayout has no children, the parent is given match-parent width and
            // wrap-content height.
            if (((RatesViewHolder) viewHolder).ratesInfoLayout.getChildCount() == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RatesViewHolder) viewHolder).rl_parentReate.setLayoutParams(params);
            }
            // strBtnTitle is taken from the button text on each bind, and the click handler below
            // compares against it rather than re-reading the button.
            strBtnTitle = ((RatesViewHolder) viewHolder).seeMoreBtnRate.getText().toString();
            ((RatesViewHolder) viewHolder).seeMoreBtnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details text means collapsed: tapping expands rl_open_close and relabels
                    // to the close string, otherwise it collapses and restores the details label.
                    // A NoSuchMethodError from expand or collapse is caught and ignored after the
                    // label has already changed.
                    try {
                        if (strBtnTitle.equals(mContext.getResources().getString(R.string.comments_rate_details_button_text))) {
                            ((RatesViewHolder) viewHolder).seeMoreBtnRate.setText(mContext.getResources().getString(R.string.close));
                            strBtnTitle = mContext.getResources().getString(R.string.close);
                            Utilities.expand(((RatesViewHolder) viewHolder).rl_open_close);
                        } else {
                            ((RatesViewHolder) viewHolder).seeMoreBtnRate.setText(mContext.getResources().getString(R.string.comments_rate_details_button_text));
                            strBtnTitle = mContext.getResources().getString(R.string.comments_rate_details_button_text);
                            Utilities.collapse(((RatesViewHolder) viewHolder).rl_open_close);
                        }
                    } catch (NoSuchMethodError ex) {
                    }
                }
            });

        } else if (viewHolder instanceof CommentViewHolder) {
            // The comment index is shifted by one when the rates row takes position 0, matching
            // getItemViewType.
            final DTOComment comment;
            if (mRatesInfo.size() > 0) {
                comment = mComments.get(position - 1);
            } else {
                comment = mComments.get(position);
            }
            // 2 is the binding id of the comment variable
            ((CommentViewHolder) viewHolder).binding.setVariable(2, comment);
            ((CommentViewHolder) viewHolder).boundComment = comment;
            ((CommentViewHolder) viewHolder).binding.executePendingBindings();
            ((CommentViewHolder) viewHolder).contextView.setMaxLines(100);

            ((CommentViewHolder) viewHolder).rlLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only signed-in users reach the API; others get CartPasswordActivity with an
                    // "isMain" extra of "From CommentLike".
                    if (User.isLogedIn()) {
                        ((CommentViewHolder) viewHolder).progressBarLike.setVisibility(View.VISIBLE);
                        ((CommentViewHolder) viewHolder).imgLikeBtn.setVisibility(View.INVISIBLE);
                        // A spinner replaces the like icon until the response or error arrives;
                        // the request carries the comment id as a string and the cache key of the
                        // latest page.
                        WebApi.makeLikeCommentRequest("" + comment.getId(), currentCacheKey, new GApiRequest.GWebListener<DTOLikeView>() {
                            @Override
                            public void onResponce(DTOLikeView dtoLikeView) {
                                ((CommentViewHolder) viewHolder).progressBarLike.setVisibility(View.INVISIBLE);
                                ((CommentViewHolder) viewHolder).imgLikeBtn.setVisibility(View.VISIBLE);
                                // Counters are patched locally instead of being re-fetched, and a
                                // null response body leaves them unchanged. The model is always
                                // updated, but the text views only when the holder still shows
                                // this comment.
                                if (dtoLikeView != null) {
                                    final boolean shown = ((CommentViewHolder) viewHolder).boundComment == comment;
                                    // If not yet liked, with 5 likes and an existing dislike of 3,
                                    // the result is 6 likes and 2 dislikes with only the like flag
                                    // set. If already liked, 6 drops back to 5 and the flag
                                    // clears.
                                    if (!comment.isLikeFlag()) {
                                        comment.setLikeCounter(comment.getLikeCounter() + 1);
                                        if (shown) {
                                            ((CommentViewHolder) viewHolder).txtLike.setText(comment.getLikeCounter() + "");
                                        }
                                        comment.setLikeFlag(true);
                                        if (comment.isDislikeFlag()) {
                                            comment.setDislikeCounter(comment.getDislikeCounter() - 1);
                                            if (shown) {
                                                ((CommentViewHolder) viewHolder).txtDislike.setText(comment.getDislikeCounter() + "");
                                            }
                                            comment.setDislikeFlag(false);
                                        }
                                    } else {
                                        comment.setLikeCounter(comment.getLikeCounter() - 1);
                                        if (shown) {
                                            ((CommentViewHolder) viewHolder).txtLike.setText(comment.getLikeCounter() + "");
                                        }
                                        comment.setLikeFlag(false);
                                    }
                                }
                            }

                            // On failure the server message is toasted and the icon restored;
                            // flags and counters stay as they were.
                            @Override
                            public void onError(String message) {
                                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                ((CommentViewHolder) viewHolder).progressBarLike.setVisibility(View.INVISIBLE);
                                ((CommentViewHolder) viewHolder).imgLikeBtn.setVisibility(View.VISIBLE);
                            }

                        }).send();
                    } else {
                        Intent intent = new Intent(mContext, CartPasswordActivity.class);
                        intent.putExtra("isMain", "From CommentLike");
                        mContext.startActivity(intent);
                    }
                }
            });
            ((CommentViewHolder) viewHolder).rlDislikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (User.isLogedIn()) {
                        ((CommentViewHolder) viewHolder).progressBarDislike.setVisibility(View.VISIBLE);
                        ((CommentViewHolder) viewHolder).imgDislikeBtn.setVisibility(View.INVISIBLE);

                        // Dislike mirrors the like flow with the two counters and flags swapped,
                        // and uses the same login redirect.
                        WebApi.makeDisLikeCommentRequest("" + comment.getId(), currentCacheKey, new GApiRequest.GWebListener<DTOLikeView>() {
                            @Override
                            public void onResponce(DTOLikeView dtoLikeView) {
                                ((CommentViewHolder) viewHolder).progressBarDislike.setVisibility(View.INVISIBLE);
                                ((CommentViewHolder) viewHolder).imgDislikeBtn.setVisibility(View.VISIBLE);

                                if (dtoLikeView != null) {
                                    final boolean shown = ((CommentViewHolder) viewHolder).boundComment == comment;
                                    // If not yet disliked, dislikes go from 2 to 3 and an existing
                                    // like is withdrawn (6 to 5); if already disliked, 3 drops to
                                    // 2 and the flag clears.
                                    if (!comment.isDislikeFlag()) {
                                        comment.setDislikeCounter(comment.getDislikeCounter() + 1);
                                        if (shown) {
                                            ((CommentViewHolder) viewHolder).txtDislike.setText(comment.getDislikeCounter() + "");
                                        }
                                        comment.setDislikeFlag(true);
                                        if (comment.isLikeFlag()) {
                                            comment.setLikeCounter(comment.getLikeCounter() - 1);
                                            if (shown) {
                                                ((CommentViewHolder) viewHolder).txtLike.setText(comment.getLikeCounter() + "");
                                            }
                                            comment.setLikeFlag(false);
                                        }
                                    } else {
                                        comment.setDislikeCounter(comment.getDislikeCounter() - 1);
                                        if (shown) {
                                            ((CommentViewHolder) viewHolder).txtDislike.setText(comment.getDislikeCounter() + "");
                                        }
                                        comment.setDislikeFlag(false);
                                    }
                                }
                            }

                            @Override
                            public void onError(String message) {
                                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                ((CommentViewHolder) viewHolder).progressBarDislike.setVisibility(View.INVISIBLE);
                                ((CommentViewHolder) viewHolder).imgDislikeBtn.setVisibility(View.VISIBLE);

                            }

                        }).send();
                    } else {
                        Intent intent = new Intent(mContext, CartPasswordActivity.class);
                        intent.putExtra("isMain", "From CommentLike");
                        mContext.startActivity(intent);
                    }
                }
            });

            ((CommentViewHolder) viewHolder).imgLogo.setImageResource(R.drawable.ic_forum_grey600_18dp);
            // The default icon is set first so a recycled holder does not keep the buyer icon of a
            // previous comment.
            if (comment.isUserBuyThisProduct()) {
                ((CommentViewHolder) viewHolder).imgLogo.setImageResource(R.drawable.shop_user_buy);
            }

            // setBackgroundResource replaces the header drawable, so the non-review branch
            // restores the drawable saved in the constructor instead of leaving the review colour
            // on a recycled row.
            if (comment.isInReview()) {
                ((CommentViewHolder) viewHolder).llCommentHeader.setBackgroundResource(R.color.comment_head_isReview);
                ((CommentViewHolder) viewHolder).llIsReview.setVisibility(View.VISIBLE);
            } else {
                ((CommentViewHolder) viewHolder).llCommentHeader.setBackgroundDrawable(((CommentViewHolder) viewHolder).headerBackground);
                ((CommentViewHolder) viewHolder).llIsReview.setVisibility(View.GONE);
            }


            // mutate() lets the stroke and fill changes apply to this row's drawable without
            // altering the state shared with other rows that use the same resource. The cast
            // requires the container's background to be a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) ((CommentViewHolder) viewHolder).rlSuggestionContainer.getBackground().mutate();
            // Suggestion types 1 to 3 each pick a text/stroke colour and a fill colour with a 2 px
            // stroke; 0 and any other value hide the container.
            switch (comment.getSuggestionType()) {
                case 0:
                    ((CommentViewHolder) viewHolder).rlSuggestionContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    ((CommentViewHolder) viewHolder).txtSuggsetionTitle.setText(comment.getSuggestionTitle());
                    ((CommentViewHolder) viewHolder).txtSuggsetionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.comment_suggestion_txt_one));
                    gradientDrawable.setStroke(2, ContextCompat.getColor(mContext, R.color.comment_suggestion_txt_one));
                    gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.comment_suggestion_bg_one));
                    ((CommentViewHolder) viewHolder).rlSuggestionContainer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ((CommentViewHolder) viewHolder).txtSuggsetionTitle.setText(comment.getSuggestionTitle());
                    ((CommentViewHolder) viewHolder).txtSuggsetionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.comment_suggestion_txt_two));
                    gradientDrawable.setStroke(2, ContextCompat.getColor(mContext, R.color.comment_suggestion_txt_two));
                    gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.comment_suggestion_bg_two));
                    ((CommentViewHolder) viewHolder).rlSuggestionContainer.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((CommentViewHolder) viewHolder).txtSuggsetionTitle.setText(comment.getSuggestionTitle());
                    ((CommentViewHolder) viewHolder).txtSuggsetionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.comment_suggestion_txt_three));
                    gradientDrawable.setStroke(2, ContextCompat.getColor(mContext, R.color.comment_suggestion_txt_three));
                    gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.comment_suggestion_bg_three));
                    ((CommentViewHolder) viewHolder).rlSuggestionContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    ((CommentViewHolder) viewHolder).rlSuggestionContainer.setVisibility(View.GONE);
                    break;
            }

            // A null title hides the view, while an empty string is still shown.
            if (comment.getCommentTitle() != null) {
                ((CommentViewHolder) viewHolder).txtCommentTitle.setText(comment.getCommentTitle());
                ((CommentViewHolder) viewHolder).txtCommentTitle.setVisibility(View.VISIBLE);

            } else {
                ((CommentViewHolder) viewHolder).txtCommentTitle.setVisibility(View.GONE);
            }
            ((CommentViewHolder) viewHolder).ll_disadvantageParent.setVisibility(View.VISIBLE);
            ((CommentViewHolder) viewHolder).ll_advantageParent.setVisibility(View.VISIBLE);
            ((CommentViewHolder) viewHolder).viewLine.setVisibility(View.VISIBLE);


            ((CommentViewHolder) viewHolder).txtHeadAdvantage.setText("");
            ((CommentViewHolder) viewHolder).txtHeadDisadvantage.setText("");

            // Visibility is reset above and then decided per list: a null or empty list hides both
            // the heading and its container, a non-empty one shows them and the divider.
            if (comment.getPositivePoints() != null) {
                if (comment.getPositivePoints().size() == 0) {
                    ((CommentViewHolder) viewHolder).txtHeadAdvantage.setVisibility(View.GONE);
                    ((CommentViewHolder) viewHolder).ll_advantageParent.setVisibility(View.GONE);
                } else {
                    ((CommentViewHolder) viewHolder).txtHeadAdvantage.setVisibility(View.VISIBLE);
                    ((CommentViewHolder) viewHolder).ll_advantageParent.setVisibility(View.VISIBLE);
                    ((CommentViewHolder) viewHolder).viewLine.setVisibility(View.VISIBLE);
                }
            } else {
                ((CommentViewHolder) viewHolder).txtHeadAdvantage.setVisibility(View.GONE);
                ((CommentViewHolder) viewHolder).ll_advantageParent.setVisibility(View.GONE);
            }
            if (comment.getNegativePoints() != null) {
                if (comment.getNegativePoints().size() == 0) {
                    ((CommentViewHolder) viewHolder).txtHeadDisadvantage.setVisibility(View.GONE);
                    ((CommentViewHolder) viewHolder).ll_disadvantageParent.setVisibility(View.GONE);
                } else {
                    ((CommentViewHolder) viewHolder).txtHeadDisadvantage.setVisibility(View.VISIBLE);
                    ((CommentViewHolder) viewHolder).ll_disadvantageParent.setVisibility(View.VISIBLE);
                    ((CommentViewHolder) viewHolder).viewLine.setVisibility(View.VISIBLE);
                }
            } else {
                ((CommentViewHolder) viewHolder).txtHeadDisadvantage.setVisibility(View.GONE);
                ((CommentViewHolder) viewHolder).ll_disadvantageParent.setVisibility(View.GONE);
            }
            // The divider is hidden only when both the positive and negative lists are null or
            // empty.
            if (((comment.getNegativePoints() == null || comment.getNegativePoints().size() == 0)) && (comment.getPositivePoints() == null || comment.getPositivePoints().size() == 0)) {
                ((CommentViewHolder) viewHolder).viewLine.setVisibility(View.GONE);
            }

            // Rows from the comment this holder showed before are removed before rebuilding, so
            // points do not pile up across binds. After this removal the child-count check below
            // passes.
            try {
                ((CommentViewHolder) viewHolder).ll_advantageParent.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (((CommentViewHolder) viewHolder).ll_advantageParent.getChildCount() == 0) {
                // One inflated row per positive point with the green icon; the loop condition
                // re-checks null, so a null list adds nothing.
                for (int i = 0; comment.getPositivePoints() != null && i < comment.getPositivePoints().size(); i++) {
                    View view = mLayoutInflater.inflate(R.layout.comment_advantage_disadvantage, ((CommentViewHolder) viewHolder).ll_advantageParent, false);
                    TextView advantageTxt = (TextView) view.findViewById(R.id.comment_advantage_txt);
                    ImageView advantageImg = (ImageView) view.findViewById(R.id.comment_advantage_img);
                    advantageImg.setImageResource(R.drawable.up_green_72);
                    advantageTxt.setText(comment.getPositivePoints().get(i));
                    advantageTxt.setTypeface(AppController.getInstance().iran);
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ((CommentViewHolder) viewHolder).ll_advantageParent.addView(view);
                }
            }

            try {
                ((CommentViewHolder) viewHolder).ll_disadvantageParent.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (((CommentViewHolder) viewHolder).ll_disadvantageParent.getChildCount() == 0) {
                // Negative points reuse the same row layout with the red icon.
                for (int i = 0; comment.getNegativePoints() != null && i < comment.getNegativePoints().size(); i++) {
                    View view = mLayoutInflater.inflate(R.layout.comment_advantage_disadvantage, ((CommentViewHolder) viewHolder).ll_disadvantageParent, false);
                    TextView advantageTxt = (TextView) view.findViewById(R.id.comment_advantage_txt);
                    ImageView advantageImg = (ImageView) view.findViewById(R.id.comment_advantage_img);
                    advantageImg.setImageResource(R.drawable.up_red_72);
                    advantageTxt.setText(comment.getNegativePoints().get(i));
                    advantageTxt.setTypeface(AppController.getInstance().iran);
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ((CommentViewHolder) viewHolder).ll_disadvantageParent.addView(view);
                }
            }

            // getUserRates() is called without a null check, so each comment must carry a list;
            // each rate is divided by 20 and the bars are drawn in mode 1.
            ArrayList<RatingBundle> rates = new ArrayList<>();
            for (int i = 0; i < comment.getUserRates().size(); i++) {

                RatingBundle ratingBundle = new RatingBundle(comment.getUserRates().get(i).getTitle(), comment.getUserRates().get(i).getRate() / 20);
                rates.add(ratingBundle);
            }
            ((CommentViewHolder) viewHolder).ratingbarsView.setRateView(rates, 1);
            ((CommentViewHolder) viewHolder).rl_expantview.setVisibility(View.GONE);
            ((CommentViewHolder) viewHolder).seeMoreBtn.setText(mContext.getString(R.string.edame));
            ((CommentViewHolder) viewHolder).contextView.setMaxLines(4);

            ((CommentViewHolder) viewHolder).seeMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button text carries the state: the edame string means collapsed, and
                    // tapping expands to 100 lines and relabels with bastan; any other text
                    // collapses back to 4 lines.
                    if (((CommentViewHolder) viewHolder).seeMoreBtn.getText().toString().equals(mContext.getString(R.string.edame))) {
                        ((CommentViewHolder) viewHolder).seeMoreBtn.setText(mContext.getString(R.string.bastan));
                        ((CommentViewHolder) viewHolder).contextView.setMaxLines(100);
                        Utilities.expand(((CommentViewHolder) viewHolder).rl_expantview);
                    } else {
                        ((CommentViewHolder) viewHolder).seeMoreBtn.setText(mContext.getString(R.string.edame));
                        ((CommentViewHolder) viewHolder).contextView.setMaxLines(4);

                        Utilities.collapse(((CommentViewHolder) viewHolder).rl_expantview);
                    }
                }
            });
        }
        if (viewHolder instanceof FooterViewHolder) {

        } else if (viewHolder instanceof NotificationViewHolder) {

        }
    }

    /**
     * dateType is passed through as the comment sort key, and page numbers start at 1, since page
     * 1 alone also refreshes the rating summary. The listener is called once when the comments
     * request answers.
     */
    public void downloadData(String dateType, final int pageNumber, final DownloadCompleteListener downloadCompleteListener) {
        if (pageNumber == 1) {
            // Rates are fetched only with the first page; a successful response replaces
            // mRatesInfo and rateCounter and triggers a redraw that may insert or remove the rates
            // row.
            String getRatesWebApiUrl = "ProductCache/GetUserRateInfoByProductId/" + mProductId;
            GApiRequest<DTOUserRateInfo> performance = new GApiRequest<>();
            performance.GApiCall(mContext, getRatesWebApiUrl, new GApiRequest.GWebListener<DTOUserRateInfo>() {
                @Override
                public void onResponce(DTOUserRateInfo userRateInfo) {
                    // Any exception from the response, for example an empty categories list making
                    // get(0) throw, is logged and leaves the previous rates in place.
                    try {
                        mRatesInfo = userRateInfo.getCategories().get(0).getRateFctorInfos();
                        rateCounter = userRateInfo.getRateCounter();
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e(CommentsAdapter.class.getSimpleName(), "Bad Rates Info: " + e.getMessage());
                    }
                }

                @Override
                public void onError(String message) {
                    Log.e(CommentsAdapter.class.getSimpleName(), "Cannot download Rates Info: " + message);
                }
            }, 0, new TypeToken<GApiResponse<DTOUserRateInfo>>() {
            }.getType(), null, null);
        }
        // The generation in force when this page was requested; the response compares it with the
        // current value.
        final int loadGeneration = mLoadGeneration;
        // The null placeholder makes a footer row appear at the end while the page loads.
        mComments.add(null);
        notifyDataSetChanged();
        WebApi.makeGetCommentsRequest(mProductId, pageNumber, COMMENTS_PER_PAGE, dateType, new GApiRequest.GWebListener<DTOCommentList>() {
            @Override
            public void onResponce(DTOCommentList commentList) {
                // A stale response reports RESPONSE_TYPE_ERROR and leaves mComments untouched,
                // because the list now belongs to a newer load and its placeholder.
                if (loadGeneration != mLoadGeneration) {
                    downloadCompleteListener.itemsRecieved(RESPONSE_TYPE_ERROR);
                    return;
                }
                // Every null is removed, not just the first, so no footer row is left behind.
                mComments.removeAll(Collections.singleton(null)); // Remove the progressbar item

                // The cache key is taken from every answered page, including an empty one.
                currentCacheKey = commentList.getCurrentCacheKey();
                notifyDataSetChanged();
                // An empty page reports end of list and keeps the previous intCommentsCount;
                // otherwise the comments are appended after any already loaded.
                if (commentList.getDtoComments().size() != 0) {
                    mComments.addAll(commentList.getDtoComments());
                    intCommentsCount = commentList.getCommentsCount();
                    notifyDataSetChanged();
                    downloadCompleteListener.itemsRecieved(RESPONSE_TYPE_SUCCESSFUL);
                } else {
                    downloadCompleteListener.itemsRecieved(RESPONSE_TYPE_ENDOFLIST);
                }
            }

            // The failure path removes the placeholders and reports RESPONSE_TYPE_ERROR without
            // checking the load generation.
            @Override
            public void onError(String message) {
                mComments.removeAll(Collections.singleton(null)); // Remove the progressbar item
                notifyDataSetChanged();
                downloadCompleteListener.itemsRecieved(RESPONSE_TYPE_ERROR);
                Log.e(CommentsAdapter.class.getSimpleName(), "Cannot download Comments: " + message);
            }
        }).send();
    }

    /**
     * Callback handed to downloadData, run once per comments response with one of the
     * RESPONSE_TYPE codes.
     */
    public interface DownloadCompleteListener {

        public void itemsRecieved(int responseType);
    }

    /**
     * Holds the rating summary views, looked up once per inflated row; the label gets the semibold
     * typeface here.
     */
    private class RatesViewHolder extends RecyclerView.ViewHolder {

        private TextView label, txtCommentTitle, txtCommentCounter, totalComment, txtRate, txtFilterTitle, txtRateCounter;
        private LinearLayout ratesInfoLayout;
        private RatingBar ratingBarStar;
        private RatingbarsView ratingbarsView;
        private Button seeMoreBtnRate;
        private RelativeLayout rl_parentReate, rl_open_close, rl_filterButton;

        public RatesViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.rowCommentsadapterRates_tv_label);
            ratesInfoLayout = (LinearLayout) view.findViewById(R.id.rowCommentsadapterRates_ll_rateInfo);
            label.setTypeface(AppController.getInstance().iran_semiBold);
            seeMoreBtnRate = (Button) view.findViewById(R.id.rowCommentsadapterRates_b_seeMore);
            ratingBarStar = (RatingBar) view.findViewById(R.id.row_commentadapter_rate_rb_usersRate);
            txtRate = (TextView) view.findViewById(R.id.row_commentadapter_rate_tv_usersRate);

            ratingbarsView = (RatingbarsView) view.findViewById(R.id.rowCommentsadapterRates_rv_ratingbar);
            rl_parentReate = (RelativeLayout) view.findViewById(R.id.row_commentadapter_rate_rl_parent);
            rl_filterButton = (RelativeLayout) view.findViewById(R.id.row_comments_adapter_rates_rl_filter_Clickable);
            txtFilterTitle = (TextView) view.findViewById(R.id.row_comments_adapter_rates_txt_filter_title);
            rl_open_close = (RelativeLayout) view.findViewById(R.id.rowCommentsadapterRates_rl_open_close);


            txtCommentCounter = (TextView) view.findViewById(R.id.row_comments_adapter_rates_txt_filter_commentCounter);
            txtCommentTitle = (TextView) view.findViewById(R.id.rowCommentsadapterRates_txt_title);

            totalComment = (TextView) view.findViewById(R.id.row_comments_adapter_rates_tv_totalofcomment);
            txtRateCounter = (TextView) view.findViewById(R.id.rowCommentsadapterRates_tv_label_two);
        }
    }

    /**
     * Holds the comment row's views, its data binding, the comment it currently shows and the
     * header's original background, all reused across binds.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView contextView;
        private Button seeMoreBtn;
        private RatingbarsView ratingbarsView;
        private TextView txtCommentTitle, txtHeadAdvantage, txtHeadDisadvantage;
        private LinearLayout ll_disadvantageParent, ll_advantageParent, llCommentHeader, llIsReview;
        private ImageView imgLogo, imgLikeBtn, imgDislikeBtn;
        private RelativeLayout rlSuggestionContainer, rl_expantview, rlLikeBtn, rlDislikeBtn;
        private TextView txtSuggsetionTitle, txtLike, txtDislike;
        private View viewLine;
        private RowCommentsadapterCommentBinding binding;
        private MaterialProgressWheel progressBarLike, progressBarDislike;
        private DTOComment boundComment;
        private Drawable headerBackground;

        public CommentViewHolder(View view) {
            super(view);
            // The generated binding receives the comment in onBindViewHolder before its pending
            // bindings are executed.
            binding = DataBindingUtil.bind(view);

            contextView = (TextView) view.findViewById(R.id.rowCommentsadapterComment_tv_context);
            contextView.setMaxLines(4);
            contextView.setTypeface(AppController.getInstance().iran_new);
            seeMoreBtn = (Button) view.findViewById(R.id.rowCommentsadapterComment_b_seeMore);
            seeMoreBtn.setTypeface(AppController.getInstance().iran);
            rl_expantview = (RelativeLayout) view.findViewById(R.id.row_commentadapter_rate_rl_container_open_close);
            ll_advantageParent = (LinearLayout) view.findViewById(R.id.rowCommentsadapterComment_ll_advantage_context);
            ll_disadvantageParent = (LinearLayout) view.findViewById(R.id.rowCommentsadapterComment_ll_disadvantage_context);
            ratingbarsView = (RatingbarsView) view.findViewById(R.id.rowCommentsadapterComment_rv_ratingbarsView);

            txtCommentTitle = (TextView) view.findViewById(R.id.rowCommentsadapterCommen_txt_tajrobe);
            txtHeadAdvantage = (TextView) view.findViewById(R.id.rowCommentsadapterCommen_txt_advantage_title);
            txtHeadDisadvantage = (TextView) view.findViewById(R.id.rowCommentsadapterComment_txt_disadvantage_title);
            viewLine = (View) view.findViewById(R.id.sssss);
            llCommentHeader = (LinearLayout) view.findViewById(R.id.rowCommentsadapterComment_comment_header);
            // Saved before any bind can replace it, so non-review comments can get their original
            // header back.
            headerBackground = llCommentHeader.getBackground();
            llIsReview = (LinearLayout) view.findViewById(R.id.rowCommentsadapterComment_ll_isReview);
            rlSuggestionContainer = (RelativeLayout) view.findViewById(R.id.rowCommentsadapterCommen_rl_suggestion);
            txtSuggsetionTitle = (TextView) view.findViewById(R.id.rowCommentsadapterCommen_txt_suggestionTitle);
            imgLogo = (ImageView) view.findViewById(R.id.comment_header_logo);
            rlDislikeBtn = (RelativeLayout) view.findViewById(R.id.rowCommentsadapter_rl_DislikeBtn);
            rlLikeBtn = (RelativeLayout) view.findViewById(R.id.rowCommentsadapter_rl_LikeBtn);
            txtDislike = (TextView) view.findViewById(R.id.rowCommentsadapter_tv_dislike);
            txtLike = (TextView) view.findViewById(R.id.rowCommentsadapter_tv_like);
            progressBarLike = (MaterialProgressWheel) view.findViewById(R.id.row_commentadapter_comment_progressbarLike);
            progressBarDislike = (MaterialProgressWheel) view.findViewById(R.id.row_commentadapter_comment_progressbarDislike);
            imgLikeBtn = (ImageView) view.findViewById(R.id.row_commentadapter_comment_img_btnLike);
            imgDislikeBtn = (ImageView) view.findViewById(R.id.row_commentadapter_comment_img_btnDislike);

            txtCommentTitle.setTypeface(AppController.getInstance().iran_new);
            txtHeadAdvantage.setTypeface(AppController.getInstance().iran_new);
            txtHeadDisadvantage.setTypeface(AppController.getInstance().iran_new);

        }
    }

    /**
     * Row shown for a null placeholder while a page loads; it holds no view references because
     * nothing is bound into it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Row shown in place of the list when mComments is empty, either alone or below the rates row.
     */
    private class NotificationViewHolder extends RecyclerView.ViewHolder {

        public NotificationViewHolder(View view) {
            super(view);
        }
    }
}
