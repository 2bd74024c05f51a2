/*
 * Drives the shipment delivery screen. attachView stores the view and starts a WebApi load, and
 * the load caches its response in mShipmentDeliveryResponse so that getShipments can later filter
 * packages by type without another request. Choosing a recipient sends a request and then reloads
 * everything. Submitting settings posts the request and reports success or the server message.
 * Every view call is guarded by a null check, so callbacks that finish after detachView change
 * nothing on screen.
 */
package com.solberia.purchase.shipmentdelivery;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberia.purchase.PurchaseCommon;
import com.solberia.purchase.shipmentdelivery.model.PackageType;
import com.solberia.purchase.shipmentdelivery.model.mapper.AddressMapper;
import com.solberia.purchase.shipmentdelivery.model.server.request.SaveShippingInfoRequest;
import com.solberia.purchase.shipmentdelivery.model.server.response.ShipmentDeliveryResponse;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackageModel;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Utilities;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentDeliveryPresenter implements ShipmentDeliveryContract.Presenter {

    private static final String TAG = ShipmentDeliveryPresenter.class.getSimpleName();
    private ShipmentDeliveryContract.View mShipmentDeliveryView;
    /**
     * Holds the last load result. It is null until a load returns, and a null reply resets it to
     * null, after which getShipments reports an empty shipment.
     */
    private ShipmentDeliveryResponse mShipmentDeliveryResponse;

    @Override
    public void attachView(ShipmentDeliveryContract.View view) {
        mShipmentDeliveryView = PurchaseCommon.checkNotNull(view, "shipmentDeliveryView cannot be null");
        // Loading starts as soon as a view is attached, so each attach triggers a fresh network
        // request.
        getShipmentDeliveryViewModel();
    }

    @Override
    public void detachView() {
        // Only the view reference is cleared; pending requests are not cancelled, so their
        // callbacks still update mShipmentDeliveryResponse but skip all UI work.
        mShipmentDeliveryView = null;
    }

    @Override
    public void getShipmentDeliveryViewModel() {
        if (mShipmentDeliveryView != null) {
            mShipmentDeliveryView.showProgressBar(true);
        }
        WebApi.makeGetShipmentDelivery(new GApiRequest.GWebListener<ShipmentDeliveryResponse>() {
            @Override
            public void onResponce(ShipmentDeliveryResponse shipmentDeliveryResponse) {
                // The response is stored before the null check, so a null reply also wipes the
                // data cached by an earlier load.
                mShipmentDeliveryResponse = shipmentDeliveryResponse;
                if (shipmentDeliveryResponse == null) {
                    if (mShipmentDeliveryView != null) {
                        mShipmentDeliveryView.showProgressBar(false);
                        mShipmentDeliveryView.showErrorShipmentEmpty("empty shipment");
                        return;
                    }
                    return;
                }
                // With no recipients the user is sent to add an address, and the progress bar is
                // left as it is on this path.
                if (shipmentDeliveryResponse.getRecipients() == null || shipmentDeliveryResponse.getRecipients().size() == 0) {
                    if (mShipmentDeliveryView != null) {
                        mShipmentDeliveryView.startAddAddressView();
                    }
                } else {
                    // The fast/economy selector is shown only when the response does not report a
                    // single shipment.
                    if (!shipmentDeliveryResponse.isHasOneShipment() && mShipmentDeliveryView != null) {
                        mShipmentDeliveryView.showFastEconomyLayout();
                    }
                    if (shipmentDeliveryResponse.getRecipients().size() != 0) {
                        AddressMapper addressMapper = new AddressMapper();
                        if (mShipmentDeliveryView != null) {
                            // Builds the Persian delivery sentence from the first recipient's full
                            // name, address and mobile only, then passes it through
                            // Utilities.persianizeDigitsInString before display.
                            String deliveryInfo = "تمامی مرسوله های ارسالی به "
                                    + shipmentDeliveryResponse.getRecipients().get(0).getFullName()
                                    + " به آدرس "
                                    + shipmentDeliveryResponse.getRecipients().get(0).getAddress()
                                    + " و به شماره "
                                    + shipmentDeliveryResponse.getRecipients().get(0).getMobile()
                                    + " تحویل داده خواهد شد.";
                            mShipmentDeliveryView.setDeliveryInfo(Utilities.persianizeDigitsInString(deliveryInfo));
                            // Both mappers read the same recipient list: one produces address view
                            // models and the other DTO recipients, and the server's selected
                            // address id is passed along with them.
                            mShipmentDeliveryView.showAddressList(
                                    addressMapper.transform(shipmentDeliveryResponse.getRecipients()),
                                    shipmentDeliveryResponse.getSelectedAddressId(),
                                    addressMapper.transformToDTOreRecipients(shipmentDeliveryResponse.getRecipients()));
                            mShipmentDeliveryView.showFastEconomyNumber(
                                    shipmentDeliveryResponse.getEcoShipNum(),
                                    shipmentDeliveryResponse.getFastShipNum());
                        }
                        // Economy packages are rendered by default after every load. This call
                        // also runs when the view is null, in which case getShipments only
                        // filters.
                        getShipments(PackageType.ECO.name());
                    } else if (mShipmentDeliveryView != null) {
                        mShipmentDeliveryView.startAddAddressView();
                    }
                    if (mShipmentDeliveryView != null) {
                        // The progress bar is hidden only after the economy packages have been
                        // added to the view.
                        mShipmentDeliveryView.showProgressBar(false);
                    }
                }
            }

            @Override
            public void onError(String s) {
                if (mShipmentDeliveryView != null) {
                    mShipmentDeliveryView.showProgressBar(false);
                    // A network failure shows the same "empty shipment" message as a null
                    // response.
                    mShipmentDeliveryView.showErrorShipmentEmpty("empty shipment");
                }
                Log.e(TAG, "onPaymentError: " + s);
            }
        }).send();
    }

    @Override
    public void getShipments(String type) {
        // i counts positions among packages of the requested type only, not positions in the full
        // package list.
        int i = 0;

        List<ShipmentPackageModel> shipmentPackageModelList = new ArrayList<>();

        // If this is called before any load has stored a response, or with no type, it shows the
        // empty-shipment error and adds nothing.
        if (type == null || mShipmentDeliveryResponse == null) {
            if (mShipmentDeliveryView != null) {
                mShipmentDeliveryView.showErrorShipmentEmpty("empty shipment");
            }
            return;
        }


        // Packages come from the cached response, so the result reflects the last load rather than
        // the server's current state.
        List<ShipmentPackageModel> shipmentPackageModels = mShipmentDeliveryResponse.getShipmentPackage().getShipmentPackageModels();
        // Types are matched against the PackageType enum names ignoring case, so "eco" and "ECO"
        // both select ECO; any other type adds nothing and shows no error.
        if (type.equalsIgnoreCase(PackageType.ECO.name())) {
            for (ShipmentPackageModel shipmentPackageModel : shipmentPackageModels) {
                if (shipmentPackageModel.getType().equalsIgnoreCase(PackageType.ECO.name())) {
                    shipmentPackageModelList.add(shipmentPackageModel);
                }
            }


            // Filtering finishes before the first view call so that the size passed is the final
            // count. For example, with three ECO packages among five, the view receives (0,3),
            // (1,3) and (2,3).
            for (ShipmentPackageModel shipmentPackageModel : shipmentPackageModelList) {
                if (mShipmentDeliveryView != null) {
                    mShipmentDeliveryView.addShipmentView(shipmentPackageModel, i, shipmentPackageModelList.size());
                }
                i++;

            }

        } else if (type.equalsIgnoreCase(PackageType.Fast.name())) {
            // Fast packages go through the same two passes: collect the matching ones, then add
            // them with their index and total.
            for (ShipmentPackageModel shipmentPackageModel : shipmentPackageModels) {
                if (shipmentPackageModel.getType().equalsIgnoreCase(PackageType.Fast.name())) {
                    shipmentPackageModelList.add(shipmentPackageModel);
                }
            }
            for (ShipmentPackageModel shipmentPackageModel : shipmentPackageModelList) {
                if (mShipmentDeliveryView != null) {
                    mShipmentDeliveryView.addShipmentView(shipmentPackageModel, i, shipmentPackageModelList.size());
                }
                i++;
            }
        }

    }

    @Override
    public void setNewRecipient(int recipientId) {
        if (mShipmentDeliveryView != null) {
            // No call in this method hides the bar on success; the reload started by the success
            // callback handles that.
            mShipmentDeliveryView.showProgressBar(true);
        }
        WebApi.makeSetRecipientRequest(recipientId, new GApiRequest.GWebListener<Boolean>() {
            @Override
            public void onResponce(Boolean data) {
                // The returned Boolean is not checked. Any successful response triggers a full
                // reload, so the address list, delivery text and packages reflect the new
                // recipient.
                getShipmentDeliveryViewModel();
            }

            @Override
            public void onError(String s) {
                if (mShipmentDeliveryView != null) {
                    // Failure shows "not recipient" and leaves the cached response and the current
                    // screen as they were.
                    mShipmentDeliveryView.showErrorShipmentEmpty("not recipient");
                    mShipmentDeliveryView.showProgressBar(false);
                }
            }
        }).send();
    }

    @Override
    public void submitShipmentsDeliverySettings(SaveShippingInfoRequest saveShippingInfoRequest) {

        if (mShipmentDeliveryView != null) {
            // Submitting uses the button's own progress indicator rather than the screen-wide
            // progress bar.
            mShipmentDeliveryView.showButtonProgressBar(true);
        }
        WebApi.makeShipmentSaveShippingInfo(saveShippingInfoRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null body reports "null" and returns before the button progress bar is turned
                // off further down.
                if (response == null) {
                    if (mShipmentDeliveryView != null) {
                        mShipmentDeliveryView.showErrorSubmitShipmentDeliverySetting("null");
                    }
                    return;
                }
                Boolean wsInfo = null;
                try {
                    // getBoolean throws JSONException when "Data" is missing or not a boolean. A
                    // false value shows the server's "Message" instead of success.
                    wsInfo = response.getBoolean("Data");
                    if (wsInfo) {
                        if (mShipmentDeliveryView != null) {
                            mShipmentDeliveryView.successShipmentDeliverySetting();
                        }
                    } else {
                        if (mShipmentDeliveryView != null) {
                            mShipmentDeliveryView.showErrorSubmitShipmentDeliverySetting(response.getString("Message"));
                        }
                    }
                } catch (JSONException e) {
                    // On a parse failure the view receives up to two errors in turn: the exception
                    // message first, then the server's "Message" if it can be read. If that read
                    // also fails, the error is only printed.
                    if (mShipmentDeliveryView != null) {
                        mShipmentDeliveryView.showErrorSubmitShipmentDeliverySetting(e.getMessage());
                    }
                    Log.i(TAG, "onResponse: " + e.getMessage());
                    try {
                        if (mShipmentDeliveryView != null) {
                            mShipmentDeliveryView.showErrorSubmitShipmentDeliverySetting(response.getString("Message"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // Both the parsed-success and parsed-failure paths reach this point, so the button
                // progress bar is cleared in either case.
                if (mShipmentDeliveryView != null) {
                    mShipmentDeliveryView.showButtonProgressBar(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mShipmentDeliveryView != null) {
                    // The VolleyError message can be null, and it is passed to the view as it is.
                    mShipmentDeliveryView.showErrorSubmitShipmentDeliverySetting(error.getMessage());
                    mShipmentDeliveryView.showButtonProgressBar(false);
                }
                Log.i(TAG, "onErrorResponse: " + error.getMessage());
            }
        });
    }
}
