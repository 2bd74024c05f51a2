/*
 * Collects a delivery recipient's name, phones, postal code, address and province, city and
 * district, then saves it through an add call, or through an edit call when a recipient was passed
 * in the arguments. The three spinners cascade: a location-list request fills the province
 * spinner, a province selection requests that province's cities, and a city selection requests
 * districts for that city and the typed phone number. All three lookups share one request object.
 * A map button opens MapActivity with an address built from the form, and the coordinates it
 * returns are sent with the save. After a successful save the fragment either replaces itself with
 * ShipmentsDeliveryFragment or asks the host activity to remove it.
 */
package com.solberia.purchase.shipmentdelivery.addeditaddress;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.MapActivity;
import com.solberia.models.DTOPersonAddressLocation;
import com.solberia.models.DTORecipient;
import com.solberia.models.User;
import com.solberia.purchase.PurchaseBaseFragment;
import com.solberia.purchase.shipmentdelivery.ShipmentsDeliveryFragment;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Utilities;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class AddEditAddressFragment extends PurchaseBaseFragment implements AddEditAddressContract.View {
	
	private static final String TAG = AddEditAddressFragment.class.getSimpleName();
	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	private static final String EDIT_RECIPIENT_PARAM = "editRecipient";
	private static final String HAS_CONTINUE_PARAM = "hasContinue";
	
	/**
	 * Null means add mode. Otherwise the form is pre-filled from it, the spinners preselect its
	 * ids, and saving sends an edit for its id.
	 */
	private DTORecipient editRecipient;
	/**
	 * When true, a district list that has loaded moves focus to the nearest-district container and
	 * gives the district spinner a red border.
	 */
	private boolean hasDistrictProblem;
	/**
	 * Chooses what follows a successful save: true moves on to ShipmentsDeliveryFragment, false
	 * calls fragmentCallBack.onRemoveFragment().
	 */
	private boolean hasContinue;
	
	private AddEditAddressContract.Presenter mAddEditAddressPresenter;
	private View rootView;
	public ImageView addressMapImage;
	public CardView cardView;
	public TextView mapTextview;
	public Button mapButton;
	private MaterialProgressWheel loading;
	private MaterialProgressWheel cityLoading;
	private TextView btnTxt;
	private LinearLayout saveAddressBtn;
	private Spinner province ;
	private Spinner city ;
	private Spinner district ;
	private EditText receiverName ;
	private EditText address ;
	private EditText postalCode ;
	private EditText phone ;
	private EditText phoneCode ;
	private EditText mobile ;
	/**
	 * Each id array runs parallel to its title array and lines up with its spinner's positions.
	 * Index 0 is a prompt row with id -1, and location i sits at index i+1, so position 0 fails
	 * validation.
	 */
	private Integer [] provinceIds;
	private String [] provinceTitles;
	private Integer [] cityIds ;
	private String [] cityTitles;
	private Integer [] districtIds;
	private String [] districtTitles;
	private View districtNearest;
	/**
	 * Shared by the province, city and district lookups, and replaced with a new request only
	 * once, in setUpView.
	 */
	private GApiRequest<ArrayList<DTOPersonAddressLocation>> locationRequest;
	private GApiRequest<ArrayList<DTORecipient>> getRecipientRequest;
	/**
	 * Reused by each map click and cleared with setLength(0) before the address is built.
	 */
	private StringBuilder sb;
	/**
	 * Start empty and are filled only by the map result. They are sent as they stand, so a save
	 * made without the map sends empty coordinates.
	 */
	private String latitude ="";
	private String longitude ="";
	/**
	 * Set only when the host context implements the callback. It is called on a successful save
	 * when hasContinue is false.
	 */
	private AddEditAddressFragmentCallBack fragmentCallBack;


	public AddEditAddressFragment() {}

	/**
	 * Packs the recipient (null for a new address) and the continue flag into the arguments.
	 * onCreate reads these without a null check, so instances should come from here.
	 */
	public static AddEditAddressFragment newInstance(DTORecipient editRecipient, boolean hasContinue) {
		AddEditAddressFragment fragment = new AddEditAddressFragment();
		Bundle args = new Bundle();
		args.putParcelable(EDIT_RECIPIENT_PARAM, editRecipient);
		args.putBoolean(HAS_CONTINUE_PARAM, hasContinue);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Implemented by the host activity so that it can take this fragment off screen after a save
	 * that does not continue.
	 */
	public interface AddEditAddressFragmentCallBack{
		void onRemoveFragment();
	}

	/**
	 * Reads the arguments and creates the presenter before any view exists. setUpView depends on
	 * sb and editRecipient being ready.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editRecipient = getArguments().getParcelable(EDIT_RECIPIENT_PARAM);
		hasContinue = getArguments().getBoolean(HAS_CONTINUE_PARAM);

		sb = new StringBuilder();
		mAddEditAddressPresenter = new AddEditAddressPresenter();
	}



	/**
	 * Inflates once and keeps the hierarchy, so a later onCreateView returns the same views with
	 * the text already entered.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_add_edit_address, container, false);
		}
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof AddEditAddressFragmentCallBack) {
			fragmentCallBack = (AddEditAddressFragmentCallBack) context;
		}
	}

	/**
	 * Wires every view and request first, then attaches the presenter to this view.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setUpView(view);

		mAddEditAddressPresenter.attachView(this);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Detaches the presenter. It is attached again only in onViewCreated.
	 */
	@Override
	public void onStop() {
		super.onStop();

		mAddEditAddressPresenter.detachView();
	}

	/**
	 * Request code 101 matches the one passed by the map button. A missing extra becomes an empty
	 * string, and null data leaves the earlier coordinates in place.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 101 && data != null) {
			this.latitude = data.getStringExtra("MAPLATITUDE") != null ? data.getStringExtra("MAPLATITUDE") : "" ;
			this.longitude = data.getStringExtra("MAPLONGITUDE") != null ? data.getStringExtra("MAPLONGITUDE") : "";
		}
	}

	@Override
	public void setUpView(View rootView) {
		loading = rootView.findViewById(R.id.loading);
		cityLoading = rootView.findViewById(R.id.city_loading);
		btnTxt = rootView.findViewById(R.id.btn_txt);
		receiverName = rootView.findViewById(R.id.rc_name);
		address = rootView.findViewById(R.id.rc_address);
		postalCode = rootView.findViewById(R.id.rc_postal_code);
		phone = rootView.findViewById(R.id.rc_phone);
		phoneCode =  rootView.findViewById(R.id.rc_phone_code);
		mobile = rootView.findViewById(R.id.rc_emergency_phone);

		addressMapImage = rootView.findViewById(R.id.dialog_user_map_imageView);
		cardView = rootView.findViewById(R.id.dialog_user_cardView);
		mapTextview = rootView.findViewById(R.id.dialog_user_address_map_textView);
		mapButton = rootView.findViewById(R.id.dialog_user_address_map_button);
		// Opens the map only when both province and city spinners have a selected item, so clicks
		// made before the lists load do nothing.
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mapIntent = new Intent(getActivity(), MapActivity.class) ;

				if (city != null && province != null && city.getSelectedItem() != null && province.getSelectedItem() != null) {

					String cityTitle = city.getSelectedItem().toString();
					String provinceTitle = province.getSelectedItem().toString();
					String addressText = address.getText().toString();

					sb.setLength(0);
					// If either title contains its checked literal, the literal "mylocation" is
					// sent instead of a built address. Otherwise the address reads "province city
					// address".
					if ((provinceTitle.contains("استان") || cityTitle.contains("شهر"))) {
						sb.append("mylocation");

					} else {
						sb.append(provinceTitle).append(" ").append(cityTitle).append(" ").append(addressText);
						Log.e("MainAddress", sb.toString());

						// The district title is appended only for this one province and city pair,
						// and only when it lacks the checked literal, for example "P C street D".
						if (cityTitle.equals("تهران") && provinceTitle.equals("تهران")) {

							if (district.getSelectedItem() != null) {

								String districtTitle = district.getSelectedItem().toString();

								if (!districtTitle.contains("محله")) {
									sb.append(" ").append(districtTitle);
								}
							}
						}
					}



					mapIntent.putExtra("ADDRESS", String.valueOf(sb));
					mapIntent.putExtra("MapLatitudeMobile", String.valueOf(latitude));
					mapIntent.putExtra("MapLongitudeMobile", String.valueOf(longitude));
					// The result comes back in onActivityResult under the same request code, 101.
					startActivityForResult(mapIntent, 101);
				}
			}
		});
		saveAddressBtn = rootView.findViewById(R.id.rc_save_address);

		// Fills the text fields in edit mode. This runs before the phone watcher is added, so the
		// pre-filled phone does not reset the spinners.
		if (editRecipient != null) {
			receiverName.setText(editRecipient.getFullName());
			address.setText(editRecipient.getAddress());
			postalCode.setText(editRecipient.getPostalCode());
			phone.setText(editRecipient.getPhone());
			phoneCode.setText(editRecipient.getPhoneCode());
			mobile.setText(editRecipient.getMobile());
		}

		// Validates every field in one pass, marking each failure, and sends the add or edit
		// request only if no check failed.
		saveAddressBtn.setOnClickListener(new View.OnClickListener() {
			private GApiRequest<Boolean> addRecipientRequest;

			@Override
			public void onClick(final View v) {
				// Disables the button and swaps its text for the progress wheel, so a second tap
				// cannot start another request while one is pending.
				v.setEnabled(false);
				v.setClickable(false);
				loading.setVisibility(View.VISIBLE);
				btnTxt.setVisibility(View.GONE);
				boolean hasError = false;
				// Starts as the generic message, and each length or format failure overwrites it.
				// The toast shows the last such failure, and focus ends on the last field that
				// asked for it.
				String errorMessage = getString(R.string.error_null);
				if(address.getText().toString().trim().length() < 1) {
					address.requestFocus();
					address.setError(getString(R.string.error_null_address),null);
					hasError = true;
				}
				if(postalCode.getText().toString().trim().length() < 1) {
					postalCode.requestFocus();
					postalCode.setError(getString(R.string.error_null_postal_code),null);
					hasError = true;
				}
				// The city fails when no list has loaded, nothing is selected, or the prompt row
				// with id -1 is selected.
				if (city != null && (cityIds == null || city.getSelectedItemPosition() < 0 || cityIds[city.getSelectedItemPosition()] == -1)) {
					TextView errorText = (TextView) city.getSelectedView();
					if (errorText != null) {
						errorText.requestFocus();
						errorText.setError("",null);
					}
					city.requestFocus();
					hasError = true;
				}
				if(provinceIds == null || provinceIds[province.getSelectedItemPosition()] == -1) {
					TextView errorText = (TextView) province.getSelectedView();
					if (errorText != null) {
						errorText.setError("",null);
						errorText.requestFocus();
					}
					province.requestFocus();
					hasError = true;
				}
				// The district is checked only while its spinner is visible. It is hidden when the
				// city has no districts.
				if(district.getVisibility() == View.VISIBLE && districtIds[district.getSelectedItemPosition()] == -1) {
					TextView errorText = (TextView) district.getSelectedView();
					errorText.setError("",null);
					errorText.requestFocus();
					district.setBackgroundResource(R.drawable.red_edittext_border);
					district.requestFocus();
					hasError = true;
				}
				// The area code needs at least 2 trimmed characters and the phone at least 8. An
				// empty field gets its own error text instead of the length error.
				if(phoneCode.getText().toString().trim().length() < 1) {
					phoneCode.requestFocus();
					phoneCode.setError(getString(R.string.error_null_phone_code),null);
					hasError = true;
				}else if(phoneCode.getText().toString().trim().length() < 2){
					phoneCode.requestFocus();
					phoneCode.setError(getString(R.string.error_length_phone_code),null);
					errorMessage = getString(R.string.error_length_phone_code);
					hasError = true;
				}

				if(phone.getText().toString().trim().length() < 1) {
					phone.requestFocus();
					phone.setError(getString(R.string.error_null_phone),null);
					hasError = true;
				}else if(phone.getText().toString().trim().length() < 8){
					phone.requestFocus();
					phone.setError(getString(R.string.error_length_phone),null);
					errorMessage = getString(R.string.error_length_phone);
					hasError = true;
				}

				// The mobile needs at least 11 trimmed characters and must start with "09". For
				// example, "0912345678" has 10 characters and fails the length check before the
				// prefix is looked at.
				if(mobile.getText().toString().trim().length() < 1) {
					mobile.requestFocus();
					mobile.setError(getString(R.string.error_null_mobile),null);
					hasError = true;
				}else if(mobile.getText().toString().trim().length() < 11){
					mobile.requestFocus();
					mobile.setError(getString(R.string.error_length_mobile),null);
					errorMessage = getString(R.string.error_length_mobile);
					hasError = true;
				}else if(!mobile.getText().toString().startsWith("09")){
					mobile.requestFocus();
					mobile.setError(getString(R.string.error_invalid_mobile),null);
					errorMessage = getString(R.string.error_invalid_mobile);
					hasError = true;
				}

				// Newlines in the name become spaces, so a multi-line entry is sent on one line.
				final String fullName = receiverName.getText().toString().trim().replace("\n"," ");
				if(fullName.length() < 1) {
					receiverName.requestFocus();
					receiverName.setError(getString(R.string.error_null_fname),null);
					hasError = true;
				}
				// On any failure, restores the button and label and returns without sending
				// anything.
				if(hasError) {
					Toast.makeText(getActivity(),errorMessage, Toast.LENGTH_SHORT).show();
					v.setEnabled(true);
					v.setClickable(true);
					loading.setVisibility(View.GONE);
					btnTxt.setVisibility(View.VISIBLE);
					return;
				}
				// Stays 0 when the district spinner is hidden. Otherwise it takes the id of the
				// selected row, which the check above has already shown is not -1.
				int districtId = 0;
				if(district.getVisibility() == View.VISIBLE){
					districtId = districtIds[district.getSelectedItemPosition()];
				}



				// Add mode posts the form as a parameter map with Id "0" and the logged-in user's
				// id. Edit mode passes the recipient's own id and user id to WebApi.
				if(editRecipient == null){

					HashMap<String,String> params = new HashMap<>();
					params.put("Id","0");
					params.put("UserId",""+ User.getLoginResult().getUserId());
					params.put("FullName",fullName);
					params.put("PhoneCode",phoneCode.getText().toString().trim());
					params.put("Phone",phone.getText().toString().trim());
					params.put("Mobile",mobile.getText().toString().trim());
					params.put("PostalCode",postalCode.getText().toString().trim());
					params.put("Address",address.getText().toString().trim());
					params.put("Description","test");
					// Province and city ids and titles are read from the parallel arrays at the
					// spinners' current positions.
					params.put("provinceId",""+String.valueOf(provinceIds[province.getSelectedItemPosition()]));
					params.put("ProvinceTitle",provinceTitles[province.getSelectedItemPosition()]);
					params.put("CityId",""+String.valueOf(cityIds[city.getSelectedItemPosition()]));
					params.put("CityTitle",cityTitles[city.getSelectedItemPosition()]);
					params.put("DistrictId",""+districtId);
					params.put("IsDefault","true");
					params.put("MapLatitudeMobile",latitude);
					params.put("MapLongitudeMobile",longitude);

					String apiCall = "Recipient/Add";

					addRecipientRequest = new GApiRequest<>();

					addRecipientRequest.GApiCall(getActivity(), apiCall, new GApiRequest.GWebListener<Boolean>() {
						@Override
						public void onResponce(Boolean responce) {
							saveAddressBtn.setEnabled(true);
							loading.setVisibility(View.GONE);
							btnTxt.setVisibility(View.VISIBLE);
							if (getActivity() == null) return;
							if(hasContinue) {
								FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
								getPurchaseFragmentCallback().replaceFragment(ShipmentsDeliveryFragment.newInstance(), fragmentTransaction);
							}else {
								fragmentCallBack.onRemoveFragment();
							}
						}

						@Override
						public void onError(String errorDescription) {
							saveAddressBtn.setEnabled(true);
							saveAddressBtn.setClickable(true);
							loading.setVisibility(View.GONE);
							btnTxt.setVisibility(View.VISIBLE);
						}
					}, 1, new TypeToken<GApiResponse<Boolean>>() {
					}.getType(), null, params);
				}else {
					// Builds the edit request with the same trimmed values as the add path plus
					// the coordinates, then sends it with send().
					WebApi.makeEditRecipientRequest(editRecipient.getId(),
							editRecipient.getUserId(),
							fullName,
							phoneCode.getText().toString().trim(),
							phone.getText().toString().trim(),
							mobile.getText().toString().trim(),
							postalCode.getText().toString().trim(),
							address.getText().toString().trim(),
							"test",
							provinceIds[province.getSelectedItemPosition()],
							provinceTitles[province.getSelectedItemPosition()],
							cityIds[city.getSelectedItemPosition()],
							cityTitles[city.getSelectedItemPosition()],
							districtId,true, new GApiRequest.GWebListener<Boolean>() {
								@Override
								public void onResponce(Boolean saved) {
									saveAddressBtn.setEnabled(true);
									loading.setVisibility(View.GONE);
									btnTxt.setVisibility(View.VISIBLE);
									if (getActivity() == null) return;
									if(hasContinue) {
										FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
										getPurchaseFragmentCallback().replaceFragment(ShipmentsDeliveryFragment.newInstance(), fragmentTransaction);
									}else {
										fragmentCallBack.onRemoveFragment();
									}
								}

								@Override
								public void onError(String errorDescription) {
									saveAddressBtn.setEnabled(true);
									saveAddressBtn.setClickable(true);
									loading.setVisibility(View.GONE);
									btnTxt.setVisibility(View.VISIBLE);
								}
							},latitude,longitude).send();
				}
			}
		});

		// Both spinners stay disabled until their list has arrived and holds at least one entry.
		province = rootView.findViewById(R.id.rc_province);
		province.setEnabled(false);
		city = rootView.findViewById(R.id.rc_city);
		city.setEnabled(false);

		district = rootView.findViewById(R.id.rc_district);

		districtNearest = rootView.findViewById(R.id.district_nearest_container);


		locationRequest = new GApiRequest<>();

		// The first lookup loads the province list and needs no selection.
		locationRequest.GApiCall(getActivity(), "Profile/GetPersonAddressLocationList?personAddressLocationId=1&personLocationType=2&phoneNumber=null", new GApiRequest.GWebListener<ArrayList<DTOPersonAddressLocation>>() {
			@Override
			public void onResponce(ArrayList<DTOPersonAddressLocation> locations) {
				// A null list leaves the province spinner empty and disabled.
				if(locations == null) return;
				// With 3 locations the arrays get 4 slots: slot 0 holds the prompt with id -1, and
				// slots 1 to 3 hold the locations in order.
				provinceIds = new Integer[locations.size()+1];
				provinceTitles = new String[locations.size()+1];
				provinceIds[0] = -1;
				provinceTitles[0] = getString(R.string.province);
				for (int i = 0; i < locations.size(); i++) {
					provinceIds[i+1] = locations.get(i).getId();
					provinceTitles[i+1] = locations.get(i).getTitle();
				}
				ArrayAdapter<String> provinceArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.adrs_spinner_item_two, provinceTitles);
				provinceArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
				province.setAdapter(provinceArrayAdapter);
				if(locations.size() != 0) {
					province.setEnabled(true);
				}

				// In edit mode, selects the province matching the recipient. That selection fires
				// the province listener, which loads its cities in turn.
				try {
					if(editRecipient != null){
						for (int i = 0; i < provinceIds.length; i++) {
							if(editRecipient.getProvinceId() == provinceIds[i]){
								province.setSelection(i);
								break;
							}
						}
					}
				}catch (Exception e){}
			}

			@Override
			public void onError(String errorDescription) {
				if (isAdded()) {
					Toast.makeText(getActivity(), errorDescription, Toast.LENGTH_SHORT).show();
				}
			}
		}, 0, new TypeToken<GApiResponse<ArrayList<DTOPersonAddressLocation>>>() {
		}.getType(), null, null);

		// Each province selection, the prompt row included, hides the city spinner behind a loader
		// and requests the cities of the selected province id.
		province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				cityLoading.setVisibility(View.VISIBLE);
				AddEditAddressFragment.this.city.setVisibility(View.GONE);
				locationRequest.GApiCall(getActivity(), "Profile/GetPersonAddressLocationList?personAddressLocationId="+ String.valueOf(provinceIds[position]) + "&personLocationType=5&phoneNumber=null", new GApiRequest.GWebListener<ArrayList<DTOPersonAddressLocation>>() {
					@Override
					public void onResponce(ArrayList<DTOPersonAddressLocation> locations) {
						// A null list restores the city spinner but keeps the previous cityIds and
						// adapter.
						if(locations == null) {
							cityLoading.setVisibility(View.GONE);
							AddEditAddressFragment.this.city.setVisibility(View.VISIBLE);
							return;
						}
						cityIds = new Integer[locations.size()+1];
						cityTitles = new String[locations.size()+1];
						cityIds[0] = -1;
						cityTitles[0] = getString(R.string.town);
						for (int i = 0; i < locations.size(); i++) {
							cityIds[i+1] = locations.get(i).getId();
							cityTitles[i+1] = locations.get(i).getTitle();
						}
						ArrayAdapter<String> cityArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.adrs_spinner_item_two, cityTitles);
						cityArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
						city.setAdapter(cityArrayAdapter);
						if(locations.size() != 0) {
							city.setEnabled(true);
						}

						//clear from loader view
                        cityLoading.setVisibility(View.GONE);
                        AddEditAddressFragment.this.city.setVisibility(View.VISIBLE);

                        // In edit mode, selects the recipient's city, which in turn triggers the
                        // district lookup.
                        try {
							if(editRecipient != null){
								for (int i = 0; i < cityIds.length; i++) {
									if(editRecipient.getCityId() == cityIds[i]){
										city.setSelection(i);
										break;
									}
								}
							}
						}catch (Exception e){}
					}

					@Override
					public void onError(String errorDescription) {

                        // A failed city lookup only swaps the loader back for the spinner.
                        cityLoading.setVisibility(View.GONE);
                        AddEditAddressFragment.this.city.setVisibility(View.VISIBLE);

					}
				}, 0, new TypeToken<GApiResponse<ArrayList<DTOPersonAddressLocation>>>() {
				}.getType(), null, null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Each city selection resets the spinner's border to gray and requests districts for the
		// city id together with the URI-encoded phone number.
		city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setBackgroundResource(R.drawable.gray_edittext_border);
				locationRequest.GApiCall(getActivity(), "Profile/GetPersonAddressLocationList?personAddressLocationId="+ String.valueOf(cityIds[city.getSelectedItemPosition()])+"&personLocationType=District&phoneNumber="+Uri.encode(phone.getText().toString().trim()), new GApiRequest.GWebListener<ArrayList<DTOPersonAddressLocation>>() {
					@Override
					public void onResponce(ArrayList<DTOPersonAddressLocation> locations) {
						// No districts hides the spinner and its container. Validation then skips
						// the district, and the save sends district id 0.
						if(locations == null || locations.size() == 0) {
							district.setVisibility(View.GONE);
							districtNearest.setVisibility(View.GONE);
							return;
						}
						district.setVisibility(View.VISIBLE);
						districtNearest.setVisibility(View.VISIBLE);
						if(hasDistrictProblem) {
							districtNearest.setFocusable(true);
							districtNearest.setFocusableInTouchMode(true);
							districtNearest.requestFocus();
						}
						// Built the same way as the province and city arrays, with a prompt row at
						// index 0 that has id -1.
						districtIds = new Integer[locations.size()+1];
						districtTitles = new String[locations.size()+1];
						districtIds[0] = -1;
						districtTitles[0] = getString(R.string.district);
						for (int i = 0; i < locations.size(); i++) {
							districtIds[i+1] = locations.get(i).getId();
							districtTitles[i+1] = locations.get(i).getTitle();
						}
						ArrayAdapter<String> districtArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.adrs_spinner_item_two, districtTitles);
						districtArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
						district.setAdapter(districtArrayAdapter);
						// In edit mode, selects the recipient's district when the list contains
						// it.
						try {
							if(editRecipient != null){
								for (int i = 0; i < districtIds.length; i++) {
									if(editRecipient.getDistrictId() == districtIds[i]){
										district.setSelection(i);
										break;
									}
								}
							}
						}catch (Exception e){}
						// Marks the district spinner in red after its adapter is set, so the new
						// adapter does not hide the mark.
						if(hasDistrictProblem) {
							district.setBackgroundResource(R.drawable.red_edittext_border);
							district.requestFocus();
						}

					}

					@Override
					public void onError(String errorDescription) {
						district.setVisibility(View.GONE);
						districtNearest.setVisibility(View.GONE);
					}
				}, 0, new TypeToken<GApiResponse<ArrayList<DTOPersonAddressLocation>>>() {
				}.getType(), null, null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});



		// The district list depends on the phone number, so any phone edit resets province and
		// city to the prompt row and hides and empties the district spinner.
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				city.setSelection(0);
				province.setSelection(0);
				district.setVisibility(View.GONE);
				district.setSelection(0);
				ArrayAdapter<String> districtArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.adrs_spinner_item_two, new String[]{});
				districtArrayAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
				district.setAdapter(districtArrayAdapter);
			}
		});


		// Posted to run after layout, when the card has a measured width. It sets a margin of
		// -2dp, converted to pixels, on the left and right and 40 raw pixels on the top and
		// bottom, and makes the map image fill its parent.
		cardView.post(new Runnable() {
			@Override
			public void run() {

				int commonMrgin = cardView.getWidth() - addressMapImage.getWidth();
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				int cardViewMargin = Utilities.convertDpToPx(getActivity(), -2);
				layoutParams.setMargins(cardViewMargin, 40, cardViewMargin, 40);
				cardView.setLayoutParams(layoutParams);

				//image
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				addressMapImage.setLayoutParams(layoutParams2);

			}
		});
	}


	/**
	 * Reports the view as active exactly while the fragment is added to an activity.
	 */
	@Override
	public boolean isActive() {
		return isAdded();
	}
}
