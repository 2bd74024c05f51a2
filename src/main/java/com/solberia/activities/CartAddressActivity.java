/*
 * Lists the signed-in user's saved recipient addresses for the cart and offers a full-screen
 * dialog to add a new address or edit one. onCreate reads the cart extras (isGift, paperId,
 * sendInvoice and a recipient to preselect), may open the dialog at once, and loads the list
 * through Recipient/Get into an AddressListAdapter. Inside the dialog the lookups are chained: the
 * province list loads first, choosing a province loads its cities, and choosing a city loads
 * districts for the typed phone number. The map button starts MapActivity for result code 101, and
 * the coordinates it returns are stored for the save request. A successful add or edit, like
 * leaving the screen, starts CartActivity with the same three extras and finishes this activity.
 */
package com.solberia.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.adapters.AddressListAdapter;
import com.solberia.models.DTOPersonAddressLocation;
import com.solberia.models.DTORecipient;
import com.solberia.models.User;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Utilities;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each dialog callback reads and writes these fields, so they carry the whole form state across
 * the chained network responses.
 */
public class CartAddressActivity extends BaseActivity {

    /**
     * True when the screen was started only to add an address; closing the dialog then goes back
     * to the cart instead of staying on the list.
     */
    boolean openDialog = false;
    private GApiRequest<ArrayList<DTORecipient>> getRecipientRequest;
    /**
     * Id of the recipient to move to the top and mark as checked; -1 means the server's default
     * recipient is moved to the top instead.
     */
    private int selectedRecipient = -1;
    private Spinner province;
    private Spinner city;
    private EditText phone;
    private EditText phoneCode;
    /**
     * Recipient handed over with has_district_problem; the dialog opens prefilled with it so the
     * district can be chosen again.
     */
    private DTORecipient districtProblemRecipient;
    /**
     * A single request object is reused for the province, city and district lookups.
     */
    private GApiRequest<ArrayList<DTOPersonAddressLocation>> locationRequest;
    private Spinner district;
    /**
     * Parallel to provinceTitles and to the province spinner positions. Index 0 is a placeholder
     * with id -1 that validation rejects.
     */
    private Integer[] provinceIds;
    private String[] provinceTitles;
    /**
     * Same layout as the province arrays: index 0 holds id -1 and the placeholder title, and the
     * server cities follow.
     */
    private Integer[] cityIds;
    private String[] cityTitles;
    /**
     * Same placeholder-at-0 layout. Only filled when the city lookup returns at least one
     * district.
     */
    private Integer[] districtIds;
    private String[] districtTitles;
    private FloatingActionButton addAdressBtn;
    /**
     * The dialog currently built. Each open replaces it. onPause hides it and onResume shows it
     * again.
     */
    private Dialog dialog;
    private MaterialProgressWheel circularProgressBar;
    public ImageView addressMapImage;
    public CardView cardView;
    private MaterialProgressWheel loading;
    private MaterialProgressWheel cityLoading;
    private EditText receiverName;
    private EditText address;
    private EditText postalCode;
    private EditText mobile;
    private LinearLayout saveAddressBtn;
    private TextView btnTxt;
    public Button mapButton;
    public TextView mapTextview;
    private View districtNearest;
    /**
     * Empty until the map activity returns coordinates. They are sent as-is with an add or edit,
     * so they stay empty when no point was picked.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Reused buffer for the address text handed to the map. It is cleared on every map click.
     */
    private StringBuilder sb;
    /**
     * paperId, isGift and sendInvoice come from the intent (default -1). They are passed unchanged
     * to the adapter and to every CartActivity intent this screen starts.
     */
    private int paperId;
    private int isGift;
    protected AddressListAdapter addressListAdapter;
    private RecyclerView addressList;
    private LinearLayoutManager addressListLayoutManager;
    private int sendInvoice;
    /**
     * When true, the dialog opens on districtProblemRecipient and highlights the district spinner
     * once districts arrive.
     */
    private boolean hasDistrictProblem;

    /**
     * onResumeWithNavSide runs in place of super.onResume. The lint suppression silences the
     * missing-super warning that results.
     */
    @SuppressLint("MissingSuperCall")
    protected void onResume() {
        onResumeWithNavSide();
        // A dialog hidden by onPause (for example while MapActivity is open) is shown again, so
        // the half-filled form survives the round trip.
        if (dialog != null)
            dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_address);

        // These toolbar calls work on members inherited from BaseActivity. This screen hides the
        // drawer toggle and shows a back button instead.
        toolbarAction("cartAddressActivity");
        toggleBtn.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        sb = new StringBuilder();
        // Loading wheel for the recipient list. It is hidden when the Recipient/Get request ends,
        // whether it succeeds, returns null or fails.
        circularProgressBar = (MaterialProgressWheel) this.findViewById(R.id.loading);
        // Each extra is read in its own try block, so a failure in one read leaves the others and
        // their defaults untouched.
        try {
            openDialog = intent.getBooleanExtra("openAddDialog", false);
        } catch (Exception e) {
        }
        try {
            selectedRecipient = intent.getIntExtra("selectedRecipient", -1);
        } catch (Exception ignored) {
        }
        try {
            isGift = intent.getIntExtra("isGift", -1);
        } catch (Exception ignored) {
        }
        try {
            paperId = intent.getIntExtra("paperId", -1);
        } catch (Exception ignored) {
        }
        try {
            sendInvoice = intent.getIntExtra("sendInvoice", -1);
        } catch (Exception ignored) {
        }
        try {
            // The flag and the recipient are read in the same block. If reading the recipient
            // throws, the flag may already be true while districtProblemRecipient stays null.
            hasDistrictProblem = intent.getBooleanExtra("has_district_problem", false);
            districtProblemRecipient = intent.getParcelableExtra("recipient");
        } catch (Exception ignored) {
        }
        // The district-problem case takes priority over openAddDialog. Both open the dialog before
        // the list is set up, because the dialog uses only its own views.
        if (hasDistrictProblem)
            openAddAddressDialog(districtProblemRecipient);
        else if (openDialog)
            openAddAddressDialog(null);
        addressList = (RecyclerView) findViewById(R.id.address_list);
        // The list content changes size as addresses load, so fixed-size optimisations are turned
        // off.
        addressList.setHasFixedSize(false);
        addressListLayoutManager = new LinearLayoutManager(this);
        addressList.setLayoutManager(addressListLayoutManager);

        addAdressBtn = (FloatingActionButton) findViewById(R.id.fab_add_address);
        // The button is disabled while it runs. A new dialog opens only if none exists or the
        // current one is not showing, which keeps two forms from stacking.
        addAdressBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                addAdressBtn.setClickable(false);
                if (dialog == null || !dialog.isShowing()) {
                    openAddAddressDialog(null);
                }
                addAdressBtn.setClickable(true);

            }
        });
        // Passes the preselected id from the intent, so the recipient the cart last used comes
        // first in the list.
        getRecipients(selectedRecipient);
        // The edit listener is set through a static method on the adapter. Its edit action reopens
        // the dialog prefilled with the tapped recipient.
        AddressListAdapter.setOnEditAddressClickListener(new AddressListAdapter.OnEditAddressClickListener() {
            @Override
            public void onEditAddressClick(DTORecipient recipient) {
                openAddAddressDialog(recipient);
            }
        });
    }

    /**
     * The recipient list is requested directly from onCreate, so this hook has nothing to do here.
     */
    @Override
    public void makeApiRequests() {
    }

    /**
     * 101 matches the request code the map button uses. A missing extra becomes an empty string,
     * so latitude and longitude are never null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (data != null) {
                latitude = data.getStringExtra("MAPLATITUDE") != null ? data.getStringExtra("MAPLATITUDE") : "";
                longitude = data.getStringExtra("MAPLONGITUDE") != null ? data.getStringExtra("MAPLONGITUDE") : "";
            }
        }
    }

    /**
     * Fetches the recipients, moves the one to show first into index 0 by swapping, and decides
     * which id the adapter marks as checked. Example with ids [5,8,9]: defaultRecipient 9 swaps
     * indexes 0 and 2, giving [9,8,5] with 9 checked. With -1 and id 8 flagged as default, the
     * list becomes [8,5,9] and the checked id is -1. With -1 and no default flagged, the order
     * stays the same and 5 is checked.
     */
    public void getRecipients(final int defaultRecipient) {
        getRecipientRequest = new GApiRequest<>();
        getRecipientRequest.GApiCall(CartAddressActivity.this, "Recipient/Get", new GApiRequest.GWebListener<ArrayList<DTORecipient>>() {
                    @Override
                    public void onResponce(ArrayList<DTORecipient> recipients) {
                        int checkRecipient;
                        // A null list means no usable response. The wheel is hidden and the list
                        // gets no adapter.
                        if (recipients == null) {
                            circularProgressBar.setVisibility(View.GONE);
                            return;
                        }
                        // Starting value: the first recipient's id, or -1 for an empty list. Both
                        // loops below are skipped for an empty list.
                        checkRecipient = recipients.isEmpty() ? -1 : recipients.get(0).getId();
                        // Without a preselected id, the first recipient flagged as default is
                        // swapped to the front, and the checked id becomes -1.
                        if (defaultRecipient == -1) {

                            for (int i = 0; i < recipients.size(); i++) {
                                if (recipients.get(i).isIsDefault()) {
                                    checkRecipient = -1;
                                    DTORecipient temp = recipients.get(0);
                                    recipients.set(0, recipients.get(i));
                                    recipients.set(i, temp);
                                    break;
                                }

                            }

                        } else {
                            // With a preselected id, only an exact id match is swapped to the
                            // front. When nothing matches, the order is kept and the first item's
                            // id stays checked.
                            for (int i = 0; i < recipients.size(); i++) {
                                if (recipients.get(i).getId() == defaultRecipient) {
                                    checkRecipient = recipients.get(i).getId();
                                    DTORecipient temp = recipients.get(0);
                                    recipients.set(0, recipients.get(i));
                                    recipients.set(i, temp);
                                    break;
                                }

                            }
                        }
                        // A new adapter is built for each response. It receives the cart extras so
                        // its own actions can carry them on.
                        addressListAdapter = new AddressListAdapter(CartAddressActivity.this, recipients, checkRecipient, isGift, paperId, sendInvoice);
                        addressList.setAdapter(addressListAdapter);
                        circularProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String msg) {
                        circularProgressBar.setVisibility(View.GONE);
                    }
                }, 0, new TypeToken<GApiResponse<ArrayList<DTORecipient>>>() {
                }
                        .getType(), null, null);

    }

    /**
     * After the base class finishes the activity, CartActivity is started again with the cart
     * extras, so the cart does not lose its state.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, CartActivity.class);
        intent.putExtra("isGift", isGift);
        intent.putExtra("paperId", paperId);
        intent.putExtra("sendInvoice", sendInvoice);
        this.startActivity(intent);
        finish();
    }

    /**
     * Builds a fresh dialog on every call and rebinds all the form fields to its views. A null
     * editRecipient means add: the save sends Recipient/Add. Otherwise the text fields are
     * prefilled and the save sends an edit for that recipient's id.
     */
    protected void openAddAddressDialog(final DTORecipient editRecipient) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_user_address);

        // Full width and height, with a white background and bottom gravity, so the dialog covers
        // the list like a separate page.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        loading = (MaterialProgressWheel) dialog.findViewById(R.id.loading);
        cityLoading = (MaterialProgressWheel) dialog.findViewById(R.id.city_loading);
        btnTxt = (TextView) dialog.findViewById(R.id.btn_txt);
        // The back key dismisses the dialog. In add-only mode it also returns to CartActivity with
        // the cart extras and finishes.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (openDialog) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(CartAddressActivity.this, CartActivity.class);
                        intent.putExtra("isGift", isGift);
                        intent.putExtra("paperId", paperId);
                        intent.putExtra("sendInvoice", sendInvoice);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogInterface.dismiss();
                    }

                }
                // Returning false leaves the key event unconsumed, so the dialog's own back
                // handling can still run after this code.
                return false;
            }

        });
        // The close button behaves like the back key: it dismisses the dialog and, in add-only
        // mode, returns to the cart.
        ImageButton closeBtn = (ImageButton) dialog.findViewById(R.id.rc_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (openDialog) {
                    dialog.dismiss();
                    finish();
                    Intent intent = new Intent(CartAddressActivity.this, CartActivity.class);
                    intent.putExtra("isGift", isGift);
                    intent.putExtra("paperId", paperId);
                    intent.putExtra("sendInvoice", sendInvoice);
                    startActivity(intent);
                } else {
                    dialog.dismiss();
                }
            }
        });

        receiverName = (EditText) dialog.findViewById(R.id.rc_name);
        address = (EditText) dialog.findViewById(R.id.rc_address);
        postalCode = (EditText) dialog.findViewById(R.id.rc_postal_code);
        phone = (EditText) dialog.findViewById(R.id.rc_phone);
        phoneCode = (EditText) dialog.findViewById(R.id.rc_phone_code);
        mobile = (EditText) dialog.findViewById(R.id.rc_emergency_phone);
        addressMapImage = (ImageView) dialog.findViewById(R.id.dialog_user_map_imageView);
        cardView = (CardView) dialog.findViewById(R.id.dialog_user_cardView);

        mapTextview = (TextView) dialog.findViewById(R.id.dialog_user_address_map_textView);
        mapButton = (Button) dialog.findViewById(R.id.dialog_user_address_map_button);
        // Builds a text address from the spinners and the address field and opens MapActivity. It
        // returns without doing anything if the spinners are missing or nothing is selected yet.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CartAddressActivity.this, MapActivity.class);

                if (city == null || province == null || city.getSelectedItem() == null || province.getSelectedItem() == null)
                    return;
                String cityName = city.getSelectedItem().toString();
                String provinceName = province.getSelectedItem().toString();
                String saddress = address.getText().toString();

                sb.setLength(0);
                // Placeholder selections ("province"/"city") let the map use the current location
                if (provinceName.contains("استان") || cityName.contains("شهر")) {
                    sb.append("mylocation");
                } else {
                    // Province, city and street are joined with spaces and logged at error level.
                    sb.append(provinceName).append(" ").append(cityName).append(" ").append(saddress);
                    Log.e("MainAddress", sb.toString());
                    // The district title is appended only when both city and province equal one
                    // fixed title, a district is selected, and its title does not contain a fixed
                    // placeholder word.
                    if (cityName.equals("تهران") && provinceName.equals("تهران") && district.getSelectedItem() != null) {
                        String districtName = district.getSelectedItem().toString();
                        if (!districtName.contains("محله"))
                            sb.append(" ").append(districtName);
                    }
                }

                // The coordinates chosen earlier (empty if none) go along with the address text.
                // The result comes back through onActivityResult with code 101.
                intent.putExtra("ADDRESS", String.valueOf(sb));
                intent.putExtra("MapLatitudeMobile", String.valueOf(latitude));
                intent.putExtra("MapLongitudeMobile", String.valueOf(longitude));
                startActivityForResult(intent, 101);

            }
        });
        saveAddressBtn = (LinearLayout) dialog.findViewById(R.id.rc_save_address);
        // Only the text fields are prefilled here. The spinners are matched to the recipient
        // later, when each lookup returns.
        if (editRecipient != null) {
            receiverName.setText(editRecipient.getFullName());
            address.setText(editRecipient.getAddress());
            postalCode.setText(editRecipient.getPostalCode());
            phone.setText(editRecipient.getPhone());
            phoneCode.setText(editRecipient.getPhoneCode());
            mobile.setText(editRecipient.getMobile());
        }

        // Validates every field and then sends either an add request or an edit request. The
        // button is disabled and the wheel replaces its label until an error or a response, which
        // blocks double submits.
        saveAddressBtn.setOnClickListener(new View.OnClickListener() {
            private GApiRequest<Boolean> addRecipientRequest;

            @Override
            public void onClick(View v) {

                saveAddressBtn.setEnabled(false);
                saveAddressBtn.setClickable(false);
                loading.setVisibility(View.VISIBLE);
                btnTxt.setVisibility(View.GONE);
                // All checks run instead of stopping at the first failure, so every bad field gets
                // marked. Focus ends on the last failing field. The toast shows the last length or
                // format message set, or the generic error_null text.
                boolean userError = false;
                String userErrorMessage = getString(R.string.error_null);
                if (address.getText().toString().trim().length() < 1) {
                    address.requestFocus();
                    address.setError(getString(R.string.error_null_address), null);
                    userError = true;
                }
                if (postalCode.getText().toString().trim().length() < 1) {
                    postalCode.requestFocus();
                    postalCode.setError(getString(R.string.error_null_postal_code), null);
                    userError = true;
                }
                // Position 0 of the city spinner holds the placeholder id -1, so a city that was
                // never chosen fails here. A missing cityIds array (cities not loaded yet) fails
                // too.
                if (city != null && (cityIds == null || city.getSelectedItemPosition() < 0 || cityIds[city.getSelectedItemPosition()] == -1)) {
                    TextView errorText = (TextView) city.getSelectedView();
                    if (errorText != null) {
                        errorText.requestFocus();
                        errorText.setError("", null);
                    }
                    city.requestFocus();
                    userError = true;
                }
                // Same placeholder rule for the province spinner, and a province list that has not
                // loaded counts as an error.
                if (provinceIds == null || province.getSelectedItemPosition() < 0 || provinceIds[province.getSelectedItemPosition()] == -1) {
                    TextView errorText = (TextView) province.getSelectedView();
                    if (errorText != null) {
                        errorText.setError("", null);
                        errorText.requestFocus();
                    }
                    province.requestFocus();
                    userError = true;
                }
                // The district is only required while its spinner is visible, which happens when
                // the city lookup returned districts. A failing district also gets a red border.
                if (district.getVisibility() == View.VISIBLE && districtIds[district.getSelectedItemPosition()] == -1) {
                    TextView errorText = (TextView) district.getSelectedView();
                    errorText.setError("", null);
                    errorText.requestFocus();
                    district.setBackgroundResource(R.drawable.red_edittext_border);
                    district.requestFocus();
                    userError = true;
                }
                // The phone code must be at least 2 characters after trimming. For example, "2"
                // gets the length error, not the empty error.
                if (phoneCode.getText().toString().trim().length() < 1) {
                    phoneCode.requestFocus();
                    phoneCode.setError(getString(R.string.error_null_phone_code), null);
                    userError = true;
                } else if (phoneCode.getText().toString().trim().length() < 2) {
                    phoneCode.requestFocus();
                    phoneCode.setError(getString(R.string.error_length_phone_code), null);
                    userErrorMessage = getString(R.string.error_length_phone_code);
                    userError = true;
                }
                // The phone number needs at least 8 trimmed characters.
                if (phone.getText().toString().trim().length() < 1) {
                    phone.requestFocus();
                    phone.setError(getString(R.string.error_null_phone), null);
                    userError = true;
                } else if (phone.getText().toString().trim().length() < 8) {
                    phone.requestFocus();
                    phone.setError(getString(R.string.error_length_phone), null);
                    userErrorMessage = getString(R.string.error_length_phone);
                    userError = true;
                }
                // The mobile needs at least 11 characters and must start with "09". For example,
                // "0912345678" (10 characters) fails the length check, and "98912345678" fails the
                // prefix check.
                if (mobile.getText().toString().trim().length() < 1) {
                    mobile.requestFocus();
                    mobile.setError(getString(R.string.error_null_mobile), null);
                    userError = true;
                } else if (mobile.getText().toString().trim().length() < 11) {
                    mobile.requestFocus();
                    mobile.setError(getString(R.string.error_length_mobile), null);
                    userErrorMessage = getString(R.string.error_length_mobile);
                    userError = true;
                } else if (!mobile.getText().toString().startsWith("09")) {
                    mobile.requestFocus();
                    mobile.setError(getString(R.string.error_invalid_mobile), null);
                    userErrorMessage = getString(R.string.error_invalid_mobile);
                    userError = true;
                }
                // Line breaks in the name become spaces, so a multi-line entry is sent as one
                // line.
                final String names = receiverName.getText().toString().trim().replace("\n", " ");
                if (names.length() < 1) {
                    receiverName.requestFocus();
                    receiverName.setError(getString(R.string.error_null_fname), null);
                    userError = true;
                }
                // On any error the button, wheel and label are restored, so the user can fix the
                // fields and save again.
                if (userError == true) {
                    Toast.makeText(CartAddressActivity.this, userErrorMessage, Toast.LENGTH_SHORT).show();
                    saveAddressBtn.setEnabled(true);
                    saveAddressBtn.setClickable(true);
                    loading.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                } else {
                    // districtId stays 0 when the district spinner is hidden, meaning the city has
                    // no district list.
                    int districtId = 0;
                    if (district.getVisibility() == View.VISIBLE)
                        districtId = districtIds[district.getSelectedItemPosition()];
                    // Add path: the form is posted with Id 0, IsDefault true and a fixed
                    // Description. Province and city are sent as both id and title, read from the
                    // parallel arrays.
                    if (editRecipient == null) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Id", "0");
                        // The owner is taken from the current login result.
                        params.put("UserId", "" + User.getLoginResult().getUserId());
                        params.put("FullName", names);
                        params.put("PhoneCode", phoneCode.getText().toString().trim());
                        params.put("Phone", phone.getText().toString().trim());
                        params.put("Mobile", mobile.getText().toString().trim());
                        params.put("PostalCode", postalCode.getText().toString().trim());
                        params.put("Address", address.getText().toString().trim());
                        params.put("Description", "test");
                        params.put("provinceId", "" + String.valueOf(provinceIds[province.getSelectedItemPosition()]));
                        params.put("ProvinceTitle", provinceTitles[province.getSelectedItemPosition()]);
                        params.put("CityId", "" + String.valueOf(cityIds[city.getSelectedItemPosition()]));
                        params.put("CityTitle", cityTitles[city.getSelectedItemPosition()]);
                        params.put("DistrictId", "" + districtId);
                        params.put("IsDefault", "true");
                        params.put("MapLatitudeMobile", latitude);
                        params.put("MapLongitudeMobile", longitude);
                        String url = "Recipient/Add";

                        addRecipientRequest = new GApiRequest<>();
                        addRecipientRequest.GApiCall(CartAddressActivity.this, url, new GApiRequest.GWebListener<Boolean>() {
                                    @Override
                                    public void onResponce(Boolean added) {

                                        if (dialog != null) dialog.dismiss();
                                        Intent intent = new Intent(CartAddressActivity.this, CartActivity.class);
                                        intent.putExtra("isGift", isGift);
                                        intent.putExtra("paperId", paperId);
                                        intent.putExtra("sendInvoice", sendInvoice);
                                        startActivity(intent);
                                        saveAddressBtn.setEnabled(true);
                                        loading.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                        finish();
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        saveAddressBtn.setEnabled(true);
                                        saveAddressBtn.setClickable(true);
                                        loading.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                    }
                                }, 1, new TypeToken<GApiResponse<Boolean>>() {
                                }.getType(),
                                null, params

                        );
                    } else {
                        // Edit path: the recipient keeps its original id and user id. The new
                        // values and coordinates go through the WebApi builder, and send() issues
                        // the request. The callbacks mirror the add path.
                        WebApi.makeEditRecipientRequest(editRecipient.getId(), editRecipient.getUserId(), names, phoneCode.getText().toString().trim(), phone.getText()
                                        .toString().trim(), mobile.getText().toString().trim(), postalCode.getText().toString().trim(),
                                address.getText().toString().trim(), "test", provinceIds[province.getSelectedItemPosition()], provinceTitles[province.getSelectedItemPosition()],
                                cityIds[city.getSelectedItemPosition()], cityTitles[city.getSelectedItemPosition()],
                                districtId, true, new GApiRequest.GWebListener<Boolean>() {
                                    @Override
                                    public void onResponce(Boolean aBoolean) {
                                        if (dialog != null) dialog.dismiss();
                                        Intent intent = new Intent(CartAddressActivity.this, CartActivity.class);
                                        intent.putExtra("isGift", isGift);
                                        intent.putExtra("paperId", paperId);
                                        intent.putExtra("sendInvoice", sendInvoice);
                                        startActivity(intent);
                                        saveAddressBtn.setEnabled(true);
                                        loading.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                        finish();
                                    }

                                    @Override
                                    public void onError(String string) {
                                        saveAddressBtn.setEnabled(true);
                                        saveAddressBtn.setClickable(true);
                                        loading.setVisibility(View.GONE);
                                        btnTxt.setVisibility(View.VISIBLE);
                                    }
                                }, latitude, longitude
                        ).send();
                    }

                }

            }
        });

        // Both spinners stay disabled until their lists arrive, so an empty spinner cannot be
        // selected.
        province = (Spinner) dialog.findViewById(R.id.rc_province);
        province.setEnabled(false);
        city = (Spinner) dialog.findViewById(R.id.rc_city);
        city.setEnabled(false);
        district = (Spinner) dialog.findViewById(R.id.rc_district);
        districtNearest = dialog.findViewById(R.id.district_nearest_container);
        locationRequest = new GApiRequest<>();
        // First lookup in the chain. Its result fills the province spinner, and a province
        // selection triggers the city lookup.
        locationRequest.GApiCall(CartAddressActivity.this, "Profile/GetPersonAddressLocationList?personAddressLocationId=1&personLocationType=2&phoneNumber=null",
                new GApiRequest.GWebListener<ArrayList<DTOPersonAddressLocation>>() {
                    @Override
                    public void onResponce(ArrayList<DTOPersonAddressLocation> locations) {
                        // A null list leaves the province spinner empty and disabled, so
                        // validation reports it.
                        if (locations == null)
                            return;
                        // One extra slot for the placeholder. For example, 3 provinces give arrays
                        // of length 4, with the server entries at indexes 1 to 3.
                        provinceIds = new Integer[locations.size() + 1];
                        provinceTitles = new String[locations.size() + 1];
                        provinceIds[0] = -1;
                        provinceTitles[0] = getString(R.string.province);
                        for (int i = 0; i < locations.size(); i++) {
                            provinceIds[i + 1] = locations.get(i).getId();
                            provinceTitles[i + 1] = locations.get(i).getTitle();

                        }
                        ArrayAdapter<String> provinceArrayAdapter = new ArrayAdapter<String>(CartAddressActivity.this, R.layout.adrs_spinner_item_two, provinceTitles);
                        provinceArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        province.setAdapter(provinceArrayAdapter);
                        // An empty result leaves the spinner disabled, showing only the
                        // placeholder.
                        if (locations.size() != 0)
                            province.setEnabled(true);
                        // When editing, the recipient's province is selected. That fires the
                        // province listener, which loads the cities and continues the prefill
                        // chain.
                        try {
                            if (editRecipient != null)
                                for (int i = 0; i < provinceIds.length; i++)
                                    if (editRecipient.getProvinceId() == provinceIds[i]) {
                                        province.setSelection(i);
                                        break;
                                    }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(String msg) {
                    }
                }, 0, new TypeToken<GApiResponse<ArrayList<DTOPersonAddressLocation>>>() {
        }.getType(), null, null);
        // Every province selection replaces the city list. The placeholder at position 0 sends id
        // -1 in the query.
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The city spinner is hidden behind its wheel until the lookup ends, whether it
                // succeeds or fails.
                cityLoading.setVisibility(View.VISIBLE);
                city.setVisibility(View.GONE);
                // Uses the shared locationRequest with location type 5 and the selected province's
                // id.
                locationRequest.GApiCall(CartAddressActivity.this, "Profile/GetPersonAddressLocationList?personAddressLocationId="
                                + String.valueOf(provinceIds[position]) + "&personLocationType=5&phoneNumber=null",
                        new GApiRequest.GWebListener<ArrayList<DTOPersonAddressLocation>>() {
                            @Override
                            public void onResponce(ArrayList<DTOPersonAddressLocation> locations) {
                                // A null result shows the city spinner again but keeps the
                                // previous city arrays and adapter.
                                if (locations == null) {
                                    cityLoading.setVisibility(View.GONE);
                                    city.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Rebuilt with the same placeholder-at-0 layout as the provinces,
                                // so spinner positions match array indexes.
                                cityIds = new Integer[locations.size() + 1];
                                cityTitles = new String[locations.size() + 1];
                                cityIds[0] = -1;
                                cityTitles[0] = getString(R.string.town);
                                for (int i = 0; i < locations.size(); i++) {
                                    cityIds[i + 1] = locations.get(i).getId();
                                    cityTitles[i + 1] = locations.get(i).getTitle();
                                }
                                ArrayAdapter<String> cityArrayAdapter = new ArrayAdapter<String>(CartAddressActivity.this, R.layout.adrs_spinner_item_two, cityTitles);
                                cityArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                                city.setAdapter(cityArrayAdapter);
                                if (locations.size() != 0)
                                    city.setEnabled(true);
                                cityLoading.setVisibility(View.GONE);
                                city.setVisibility(View.VISIBLE);
                                // When editing, the recipient's city is selected. That fires the
                                // city listener and loads the districts.
                                try {
                                    if (editRecipient != null)
                                        for (int i = 0; i < cityIds.length; i++)
                                            if (editRecipient.getCityId() == cityIds[i]) {
                                                city.setSelection(i);
                                                break;
                                            }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onError(String msg) {
                                cityLoading.setVisibility(View.GONE);
                                city.setVisibility(View.VISIBLE);
                            }
                        },
                        0, new TypeToken<GApiResponse<ArrayList<DTOPersonAddressLocation>>>() {
                        }.getType(), null, null);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Each city selection requests the districts for that city and the current phone number,
        // and resets the spinner's border to gray.
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.setBackgroundResource(R.drawable.gray_edittext_border);
                // The typed phone number is URL-encoded into the query, so the district list
                // depends on it. That is why the phone watcher below resets these selections.
                locationRequest.GApiCall(CartAddressActivity.this, "Profile/GetPersonAddressLocationList?personAddressLocationId="
                                + String.valueOf(cityIds[city.getSelectedItemPosition()]) + "&personLocationType=District&phoneNumber=" + Uri.encode(phone.getText().toString().trim()),
                        new GApiRequest.GWebListener<ArrayList<DTOPersonAddressLocation>>() {
                            @Override
                            public void onResponce(ArrayList<DTOPersonAddressLocation> locations) {
                                // No districts: the district spinner and its container are hidden.
                                // Validation then skips the district and the save sends districtId
                                // 0.
                                if (locations == null || locations.size() == 0) {
                                    district.setVisibility(View.GONE);
                                    districtNearest.setVisibility(View.GONE);
                                } else {
                                    district.setVisibility(View.VISIBLE);
                                    districtNearest.setVisibility(View.VISIBLE);
                                    // In the district-problem case, the container is made
                                    // focusable and focused, so the district area is what the user
                                    // sees first.
                                    if (hasDistrictProblem) {
                                        districtNearest.setFocusable(true);
                                        districtNearest.setFocusableInTouchMode(true);
                                        districtNearest.requestFocus();
                                    }
                                    // Same placeholder-at-0 layout as the province and city
                                    // arrays.
                                    districtIds = new Integer[locations.size() + 1];
                                    districtTitles = new String[locations.size() + 1];
                                    districtIds[0] = -1;
                                    districtTitles[0] = getString(R.string.district);
                                    for (int i = 0; i < locations.size(); i++) {
                                        districtIds[i + 1] = locations.get(i).getId();
                                        districtTitles[i + 1] = locations.get(i).getTitle();
                                    }
                                    ArrayAdapter<String> districtArrayAdapter = new ArrayAdapter<String>(CartAddressActivity.this, R.layout.adrs_spinner_item_two, districtTitles);
                                    districtArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                                    district.setAdapter(districtArrayAdapter);
                                    // When editing, the recipient's district is preselected if its
                                    // id appears in the new list.
                                    try {
                                        if (editRecipient != null)
                                            for (int i = 0; i < districtIds.length; i++)
                                                if (editRecipient.getDistrictId() == districtIds[i]) {
                                                    district.setSelection(i);
                                                    break;
                                                }
                                    } catch (Exception e) {

                                    }
                                    // The red border marks the district spinner that needs a new
                                    // choice.
                                    if (hasDistrictProblem) {
                                        district.setBackgroundResource(R.drawable.red_edittext_border);
                                        district.requestFocus();
                                    }
                                }
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        }, 0, new TypeToken<GApiResponse<ArrayList<DTOPersonAddressLocation>>>() {
                }.getType(), null, null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Attached after the prefill at the phone field's setText, so prefilling an edit does not
        // trigger the reset below.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Changing the phone sets province and city back to their placeholders, and hides
                // and empties the district spinner, because the district lookup depends on the
                // phone number.
                city.setSelection(0);
                province.setSelection(0);
                district.setVisibility(View.GONE);
                district.setSelection(0);
                ArrayAdapter<String> districtArrayAdapter = new ArrayAdapter<String>(CartAddressActivity.this, R.layout.adrs_spinner_item_two, new String[]{});
                districtArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                district.setAdapter(districtArrayAdapter);

            }
        });
        // Clears all text fields and sets the spinners back to position 0. Clearing the phone also
        // fires the phone watcher's reset.
        ImageButton cleanBtn = (ImageButton) dialog.findViewById(R.id.rc_clean);
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                receiverName.setText("");
                address.setText("");
                postalCode.setText("");
                phone.setText("");
                phoneCode.setText("");
                mobile.setText("");
                city.setSelection(0);
                province.setSelection(0);
                district.setSelection(0);
            }
        });
        // The dialog is shown before the post below, so the card has been laid out when the
        // runnable measures it.
        dialog.show();
        // Runs after layout. The card gets a margin of -2dp on each side (converted to pixels) and
        // 40 raw pixels top and bottom, and the map image is stretched to fill it.
        cardView.post(new Runnable() {
            @Override
            public void run() {
                int MAP_SIZE = (cardView.getWidth() - addressMapImage.getWidth());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(Utilities.convertDpToPx(CartAddressActivity.this, -2), 40, Utilities.convertDpToPx(CartAddressActivity.this, -2), 40);
                cardView.setLayoutParams(layoutParams);

                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addressMapImage.setLayoutParams(layoutParams);

            }
        });

    }

    /**
     * A dialog still showing is only hidden, so onResume can show it again. A dialog that was
     * already dismissed is dropped, so onResume does not reopen it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing())
            dialog.hide();
        else
            dialog = null;
    }


}
