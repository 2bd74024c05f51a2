/*
 * Collects a user's comment on one product and submits it to the server. The product id comes from
 * the fragment arguments, and the rating factor list comes from the hosting AddCommentActivity.
 * When that list says the user has no rate yet, it is fetched again from the server before init
 * builds the recommendation buttons and rating bars. The user can add up to five pro rows and five
 * con rows. Pressing submit validates the title and description, then sends them through
 * WebApi.makeAddComment with the non-empty pro and con texts and a recommendation code. The host
 * must implement OnCommentFragmentInteractionListener, which is told on success; onAttach throws
 * otherwise.
 */
package com.solberia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberia.R;
import com.solberia.activities.AddCommentActivity;
import com.solberia.app.AppController;
import com.solberia.models.DTORateFactorInfo;
import com.solberia.models.DTORateFactorInfoList;
import com.solberia.models.RatingBundle;
import com.solberia.models.User;
import com.solberia.utilities.Util;
import com.solberia.views.RatingbarsView;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddCommentFragment extends Fragment {
    /**
     * Argument key shared by newInstance, which writes the product id, and onCreate, which reads
     * it back.
     */
    private static final String ARG_PRODUCT_ID = "productId";

    private LinearLayout positiveLayout;
    private LinearLayout negativeLayout;
    /**
     * Set from the activity in onCreateView and replaced by the server reply when the user's rate
     * had to be fetched; init and createRateList read it.
     */
    private DTORateFactorInfoList rateFactorInfoList;
    private View suggestionLayout;
    private EditText titleEditText;
    private EditText descriptionEditText;
    /**
     * These three buttons are found and wired only in init, on the path where the user bought the
     * product.
     */
    private Button doNotSuggestButton;
    private Button doSuggestButton;
    private Button notDecidedButton;

    private MaterialProgressWheel progressBar;
    private TextView submitButtonTextView;

    /**
     * Stays 0 if the fragment was created without arguments; it is sent both with the rate request
     * and with the comment.
     */
    private int productId;


    /**
     * Set in onAttach and cleared in onDetach, so a submit reply that arrives after detaching
     * notifies no one.
     */
    private OnCommentFragmentInteractionListener mListener;



    public AddCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the constructor so the product id survives fragment recreation through
     * the arguments bundle.
     */
    public static AddCommentFragment newInstance(int productId) {
        AddCommentFragment fragment = new AddCommentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PRODUCT_ID, productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getInt(ARG_PRODUCT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_submit_comment, container, false);

        progressBar = (MaterialProgressWheel) rootView.findViewById(R.id.loading);
        submitButtonTextView = (TextView) rootView.findViewById(R.id.fragment_submit_comment_submit_button_text);
        suggestionLayout = rootView.findViewById(R.id.fragment_submit_comment_suggestion_layout);
        if (!isDetached()) {
            // The rating info is taken from the host activity, which must be an AddCommentActivity
            // for this cast to succeed.
            rateFactorInfoList = ((AddCommentActivity) getActivity()).getRateFactorInfoList();
        }


        // A list that already holds the user's rate is used at once. Otherwise init waits for the
        // server reply, and on an error it never runs, so the suggestion layout and rating bars
        // stay unfilled.
        if (!rateFactorInfoList.isUserRateExist()) {
            WebApi.makeGetUserRateInfoByProductIdPerUser(productId, new GApiRequest.GWebListener<DTORateFactorInfoList>() {
                @Override
                public void onResponce(DTORateFactorInfoList dtoRateFactorInfoList) {
                    // A reply that arrives after the user has left the screen is dropped.
                    if (getContext() == null) return;
                    // The fetched list replaces the activity's copy only within this fragment.
                    rateFactorInfoList = dtoRateFactorInfoList;
                    init(rootView);
                }

                @Override
                public void onError(String msg) {
                    Log.e("sd", "rateInfoErrorINFragment");
                }
            }).send();
        } else {
            init(rootView);
        }


        // These lookups and listeners run right away on either path, so adding rows and submitting
        // work before init has run.
        positiveLayout = (LinearLayout) rootView.findViewById(R.id.fragment_submit_comment_positive_layout);
        negativeLayout = (LinearLayout) rootView.findViewById(R.id.fragment_submit_comment_negative_layout);

        ImageButton addPositiveButton = (ImageButton) rootView.findViewById(R.id.comment_positive_add_button);
        ImageButton addNegativeButton = (ImageButton) rootView.findViewById(R.id.comment_negative_add_button);

        addPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRemoveReview(positiveLayout);
            }
        });
        addNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRemoveReview(negativeLayout);
            }
        });

        titleEditText = (EditText) rootView.findViewById(R.id.fragment_submit_comment_review_title);
        descriptionEditText = (EditText) rootView.findViewById(R.id.fragment_submit_comment_description);
        // The description field uses the shared typeface held by AppController.
        descriptionEditText.setTypeface(AppController.getInstance().iran);

        View submitButton = rootView.findViewById(R.id.fragment_submit_comment_submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view so onButtonPressed can disable and later re-enable that
                // same button.
                onButtonPressed(v);
            }
        });

        return rootView;
    }


    /**
     * Needs rateFactorInfoList to be set. It runs either directly from onCreateView or from the
     * fetch callback.
     */
    private void init(View rootView) {
        if (this.rateFactorInfoList.isUserBuyThisProduct()) {
            suggestionLayout.setVisibility(View.VISIBLE);
            this.doNotSuggestButton = (Button) rootView.findViewById(R.id.do_not_suggest);
            this.notDecidedButton = (Button) rootView.findViewById(R.id.not_decided);
            this.doSuggestButton = (Button) rootView.findViewById(R.id.do_suggest);

            doNotSuggestButton.setOnClickListener(suggestionGroupOnClickListener);
            notDecidedButton.setOnClickListener(suggestionGroupOnClickListener);
            doSuggestButton.setOnClickListener(suggestionGroupOnClickListener);

            // Not decided starts selected, so getSelectedSuggestion returns "2" until the user
            // picks another button.
            notDecidedButton.setSelected(true);
            notDecidedButton.setTextColor(ContextCompat.getColor(getContext(), R.color.solberia_indigo_light));

        }

        RatingbarsView ratingbarsView = (RatingbarsView) rootView.findViewById(R.id.rating_);
        createRateList(ratingbarsView);
    }

    private void addRemoveReview(final LinearLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A row is added while the parent has at most four children, so five is the limit. With 4
        // rows the test passes and a fifth is added; with 5 rows nothing happens.
        if (parent.getChildCount() <= 4) {
            // The parent is given only so the row gets layout params, without attaching it.
            // Explicit params with a 4 dp top margin replace them before addView.
            final View rowView = inflater.inflate(R.layout.row_comment_negative_positive, parent, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = Util.dp(4.0F);
            rowView.setLayoutParams(params);
            parent.addView(rowView);
            rowView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));


            ImageButton imageButton = (ImageButton)
                    rowView.findViewById(R.id.comment_positive_negative_remove_button);
            // Each row's remove button removes only its own row through the captured rowView,
            // which frees a slot for a new row.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.removeView(rowView);
                }
            });
        }
    }

    private void createRateList(RatingbarsView ratingbarsView) {
        ArrayList<RatingBundle> ratingBundles = new ArrayList<>();
        for (DTORateFactorInfo rateFactorInfo : rateFactorInfoList.getRates()) {
            // The rate is reduced by integer division by 20, so 85 becomes 4, 100 becomes 5, and
            // anything below 20 becomes 0.
            ratingBundles.add(new RatingBundle(rateFactorInfo.getTitle(), rateFactorInfo.getRate() / 20));
        }

        // With no rate factors the rating bars view is left untouched.
        if (!ratingBundles.isEmpty())
            ratingbarsView.setRateView(ratingBundles, 0);
    }

    /**
     * Shared by the three recommendation buttons so they act as a single choice group; the
     * selected state it sets is what getSelectedSuggestion reads.
     */
    View.OnClickListener suggestionGroupOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewGroup group = (ViewGroup) v.getParent();
            int cnt = group.getChildCount();
            // Every child of the clicked button's parent is cast to Button, so that parent must
            // hold only Buttons.
            for (int i = 0; i < cnt; i++) {
                View button = group.getChildAt(i);
                button.setSelected(false);
                ((Button) button).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_600));

            }
            v.setSelected(true);
            ((Button) v).setTextColor(ContextCompat.getColor(getContext(), R.color.solberia_indigo_light));

        }
    };

    /**
     * Maps the recommendation buttons to the code sent with the comment. When the suggestion
     * layout is GONE, the buttons are not read at all.
     */
    private String getSelectedSuggestion() {

        // 0 = None
        // 1 = Do Suggest
        // 2 = Not Decided
        // 3 = Do Not Suggest

        if (suggestionLayout.getVisibility() == View.GONE)
            return "0";
        else {
            // The click listener keeps only one button selected, so at most one of these two tests
            // holds; when neither holds, "2" is returned.
            if (doNotSuggestButton.isSelected())
                return "3";
            if (doSuggestButton.isSelected())

                return "1";
            return "2";
        }

    }

    /**
     * Reads each added pro or con row's text from the row's second child, which must be an
     * EditText inside a LinearLayout row.
     */
    private ArrayList<String> getReviewItems(LinearLayout linearLayout) {
        ArrayList<String> reviewItems = new ArrayList<>();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            EditText et = (EditText)
                    ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(1);

            // Only exactly empty text is dropped; text of spaces is kept because it is not
            // trimmed. Rows "fast", "" and " " give ["fast", " "].
            if (!et.getText().toString().equals("")) {
                reviewItems.add(et.getText().toString());
            }
        }

        return reviewItems;
    }

    /**
     * Returns "" when the field fails its check, after setting an error on it, so the caller can
     * test for "" to learn validity. A passing field returns its text untrimmed.
     */
    private String getTextFromEditText(EditText editText) {
        if (editText.getId() == R.id.fragment_submit_comment_review_title) {
            // Lengths are measured after trimming. A title of "  abc  " has length 3 and gets the
            // too-short error, while "abcde" passes.
            if (editText.getText().toString().trim().length() <= 0) {
                editText.setError(getResources().getString(R.string.comment_title_empty));
                return "";
            } else if (editText.getText().toString().trim().length() < 5) {
                editText.setError(getResources().getString(R.string.comment_title_short));
                return "";
            } else {
                return editText.getText().toString();
            }
        } else if (editText.getId() == R.id.fragment_submit_comment_description) {
            // The description needs at least 10 characters after trimming, against 5 for the
            // title.
            if (editText.getText().toString().trim().length() <= 0) {
                editText.setError(getResources().getString(R.string.comment_text_empty));
                return "";
            } else if (editText.getText().toString().trim().length() < 10) {
                editText.setError(getResources().getString(R.string.comment_text_short));
                return "";
            } else {
                return editText.getText().toString();

            }
        }
        // A field with any other id is returned as it is, with no check.
        return editText.getText().toString();
    }

    public void onButtonPressed(final View view) {
        // Both fields are validated before the test so each one shows its own error on the same
        // press.
        String title = getTextFromEditText(titleEditText);
        String description = getTextFromEditText(descriptionEditText);
        // A valid field can never come back as "" because it has at least five non-space
        // characters, so "" here always means a failed check.
        if (!title.equalsIgnoreCase("") && !description.equalsIgnoreCase("")) {

            // loading
            progressBar.setVisibility(View.VISIBLE);
            submitButtonTextView.setVisibility(View.GONE);

            // Disabling the pressed button blocks a second submit while the request runs.
            view.setEnabled(false);

            // The pro and con lists and the suggestion code are read at the moment of submission;
            // the zero and empty positional values are sent as given.
            WebApi.makeAddComment(
                    productId,
                    0,
                    0,
                    title,
                    description,
                    getReviewItems(positiveLayout),
                    getReviewItems(negativeLayout),
                    getSelectedSuggestion(),
                    0,
                    "",
                    "",
                    0,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            // Logs the event with the product id and the logged-in user's id. The
                            // loading state is not reset on this path.
                            UserEventLoggerImpl.getInstance().addComment(String.valueOf(productId), String.valueOf(User.getLoginResult().getUserId()));
                            if (mListener != null) {
                                mListener.onSubmitButtonClick();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the loading wheel is hidden and the button text and
                            // button are restored, so the user can submit again.
                            progressBar.setVisibility(View.GONE);
                            submitButtonTextView.setVisibility(View.VISIBLE);

                            view.setEnabled(true);
                        }
                    }
            );
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement the listener; any other host fails here with a
        // RuntimeException at attach time.
        if (context instanceof OnCommentFragmentInteractionListener) {
            mListener = (OnCommentFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCommentFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops late submit replies from calling a detached host.
        mListener = null;
    }

    /**
     * Implemented by the host and called once the server accepts the comment.
     */
    public interface OnCommentFragmentInteractionListener {
        void onSubmitButtonClick();
    }
}
