/*
 * Shows one slider row for each rating factor of the product's first rating category, then posts
 * the chosen values when either of two buttons is pressed. newInstance puts the product id in the
 * arguments and onCreate reads it back. onCreateView starts the fetch, and createRateList builds
 * the rows once the reply arrives; each slider writes its value back into its RateModel in items.
 * onButtonPressed copies items into rateViews, shows a loading state and sends the rates. On
 * success the host activity, bound in onAttach, gets the pressed button's id; on error the buttons
 * are restored.
 */
package com.solberia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberia.R;
import com.solberia.models.DTOCategoryRateInfo;
import com.solberia.models.DTORateFactorInfo;
import com.solberia.models.DTOUserRateInfo;
import com.solberia.models.RateModel;
import com.solberia.models.UserRateView;
import com.solberia.utilities.Util;
import com.solberia.views.RangeSliderView;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddRateFragment extends Fragment {
    private static final String ARG_PRODUCT_ID = "productId";

    /**
     * Stays 0 when the fragment was created without arguments, and that 0 is then used for both
     * the fetch and the submit.
     */
    private int productId;
    private OnRateFragmentInteractionListener mListener;
    private LinearLayout rootRateLayout;
    /**
     * Filled by the fetch reply and changed by the sliders; onButtonPressed reads the values from
     * here.
     */
    private List<RateModel> items;
    /**
     * Reused on every press and cleared first, so rates from an earlier attempt are never sent
     * twice.
     */
    private ArrayList<UserRateView> rateViews;

    /**
     * The id goes in the arguments bundle rather than a field, so it is still there after the
     * system recreates the fragment.
     */
    public static AddRateFragment newInstance(int paramProductId) {
        AddRateFragment fragment = new AddRateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PRODUCT_ID, paramProductId);
        fragment.setArguments(args);
        return fragment;
    }

    public AddRateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getInt(ARG_PRODUCT_ID);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_submit_rate, container, false);
        rootRateLayout = (LinearLayout) rootView.findViewById(R.id.fragment_submit_rate_root_rate);

        // Both lists are recreated with each new view, so a rebuilt view does not keep rows or
        // rates from the previous one.
        items = new ArrayList<>();
        rateViews = new ArrayList<>();
        WebApi.makeGetUsersRateInfoRequest(productId, new GApiRequest.GWebListener<DTOUserRateInfo>() {
            @Override
            public void onResponce(DTOUserRateInfo data) {
                // The reply must contain at least one category; any categories after the first are
                // ignored.
                DTOCategoryRateInfo dtoCategoryRateInfo = data.getCategories().get(0);
                for (DTORateFactorInfo rateFactorInfo : dtoCategoryRateInfo.getRateFctorInfos()) {
                    // Every factor starts at 3, and createRateList also moves the slider to that
                    // starting index.
                    items.add(new RateModel(rateFactorInfo.getId(), rateFactorInfo.getTitle(), 3));

                }
                // Rows exist only after the reply arrives; a press before then submits an empty
                // rate list.
                createRateList(items, rootRateLayout);
            }

            @Override
            public void onError(String message) {
                // getContext() is null once the fragment is detached, which can happen before a
                // slow reply comes back.
                if (getContext() != null) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }).send();

        final View submitRateAndComment = rootView.findViewById(R.id.fragment_submit_rate_write_comment);
        final View submitRateAndReturn = rootView.findViewById(R.id.fragment_submit_rate_return);

        // Each button passes the other one as well, so that both are disabled while a single
        // request is running.
        submitRateAndComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed(v, submitRateAndReturn);
            }
        });

        submitRateAndReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed(v, submitRateAndComment);
            }
        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each row is inflated with attachToRoot set to false so its layout params can be replaced
     * before addView; each row gets full width and a 4dp bottom margin.
     */
    private void createRateList(List<RateModel> items, final LinearLayout rootRateLayout) {

        // If the fragment is detached, no rows are drawn, but items still holds the models and
        // their default value of 3.
        if (getContext() == null) return;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        for (final RateModel rateModel : items) {
            View itemView = layoutInflater.inflate(R.layout.row_comment_rate, rootRateLayout, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = Util.dp(4);
            itemView.setLayoutParams(params);

            TextView titleTextView = (TextView) itemView.findViewById(R.id.rate_title);
            RangeSliderView rangeSliderView = (RangeSliderView) itemView.findViewById(R.id.rate_slider);
            final TextView indexTextView = (TextView) itemView.findViewById(R.id.text_index);

            titleTextView.setText(rateModel.getTitle());
            indexTextView.setText(String.valueOf(rateModel.getIndex()));

            rangeSliderView.setCurrentIndex(rateModel.getIndex());
            // The listener holds this row's model and label, so moving one slider changes only its
            // own factor; the value submitted is the last one reported here.
            rangeSliderView.setOnSlideListener(new RangeSliderView.OnSlideListener() {
                @Override
                public void onSlide(int index) {
                    indexTextView.setText(String.valueOf(index));
                    rateModel.setIndex(index);
                }
            });
            rootRateLayout.addView(itemView);
        }

    }

    public void onButtonPressed(final View view, final View anotherView) {
        rateViews.clear();
        for (RateModel rateModel : items) rateViews.add(new UserRateView(rateModel.getId(),rateModel.getIndex()));

        View progressBar;
        View text;
        // The progress bar and label are looked up inside the pressed view, so each button's
        // layout must contain its own pair. Any id other than the comment button's selects the
        // return pair.
        if (view.getId() == R.id.fragment_submit_rate_write_comment) {
            progressBar = view.findViewById(R.id.loading_comment);
            text = view.findViewById(R.id.fragment_submit_rate_write_comment_text);
        } else {
            progressBar = view.findViewById(R.id.loading_return);
            text = view.findViewById(R.id.fragment_submit_rate_return_text);
        }

        progressBar.setVisibility(View.VISIBLE);
        text.setVisibility(View.GONE);
        view.setEnabled(false);
        anotherView.setEnabled(false);

        final View loadingView = progressBar;
        final View labelView = text;
        // On success the spinner stays visible and both buttons stay disabled; the host decides
        // what happens next based on the id it receives.
        WebApi.makeAddUserRate(productId, rateViews, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (mListener != null) {
                    mListener.onButtonClick(view.getId());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the loading state is undone and both buttons become usable again, so
                // the user can retry.
                loadingView.setVisibility(View.GONE);
                labelView.setVisibility(View.VISIBLE);
                view.setEnabled(true);
                anotherView.setEnabled(true);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the interface makes attach fail at once, instead
        // of failing later on a successful submit.
        if (context instanceof OnRateFragmentInteractionListener) {
            mListener = (OnRateFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCommentFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a submit reply arriving after detach does not call into the old
        // activity.
        mListener = null;
    }

    public interface OnRateFragmentInteractionListener {
        void onButtonClick(int viewId);
    }

}
