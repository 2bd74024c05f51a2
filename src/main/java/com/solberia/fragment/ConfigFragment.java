/*
 * Loads the technical specifications of one product and shows them in a list. The product id comes
 * from the host ProductSpecActivity, and the request starts as soon as the view is created. The
 * response either builds a TechnicalInfoAdapter or shows the alert text. onPause cancels the
 * VolleyHelper requests filed under TAG.
 */
package com.solberia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.ProductSpecActivity;
import com.solberia.adapters.TechnicalInfoAdapter;
import com.solberia.models.DTOProductSpecification;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.VolleyHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ConfigFragment extends Fragment {

    /**
     * Tag under which onPause cancels pending VolleyHelper requests.
     */
    public static final String TAG = ConfigFragment.class.getSimpleName();
    MaterialProgressWheel pb;
    private GApiRequest<List<DTOProductSpecification>> configRequest;
    private TechnicalInfoAdapter adapter;
    private ListView list;
    private String productId;
    TextView alert;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_config, container, false);
        pb = (MaterialProgressWheel) rootView.findViewById(R.id.fragmentConfig_progressBar);

        list = (ListView) rootView.findViewById(R.id.techinfo_list);
        alert = (TextView) rootView.findViewById(R.id.alert);
        // The host must be ProductSpecActivity, because its public productId field is read through
        // a cast. Any other host throws ClassCastException.
        productId = ((ProductSpecActivity) getActivity()).productId;
        configRequest = new GApiRequest<>();
        // The id is appended as a path segment: id 125 gives
        // "ProductCache/GetSpecificationByProductId/125".
        configRequest.GApiCall(
                getActivity(),
                "ProductCache/GetSpecificationByProductId/" + productId,
                new GApiRequest.GWebListener<List<DTOProductSpecification>>() {
                    @Override
                    public void onResponce(List<DTOProductSpecification> techItems) {
                        // Both a null body and an error end with the alert shown and the spinner
                        // hidden. An empty but non-null list still takes the adapter path and
                        // shows an empty list.
                        if (techItems == null) {
                            alert.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        } else {
                            // A new adapter is built for each response rather than reusing one.
                            adapter = new TechnicalInfoAdapter(getActivity(), techItems, "");
                            list.setAdapter(adapter);
                            list.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        alert.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    }
                },
                0,
                new TypeToken<GApiResponse<List<DTOProductSpecification>>>() {}.getType(), null, null
        );

        return rootView;
    }
    @Override
    public void onPause() {
        // Pending requests are cancelled before super.onPause runs.
        VolleyHelper.cancelPendingRequests(TAG);
        super.onPause();
    }
}
