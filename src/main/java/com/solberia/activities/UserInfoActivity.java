/*
 * Shows and edits the signed-in user's profile: it fills name, phones, email, national ID, gender
 * and a Persian-calendar birth date from User.getPersonInfo(), then loads provinces from WebApi
 * and, whenever a province is picked, loads that province's cities into a second spinner. Province
 * and city lists are held as parallel id and title arrays whose slot 0 is a placeholder with id
 * -1, which is how validation tells that nothing was chosen. Tapping the register layout validates
 * the fields in a fixed order, converts the birth date to Gregorian, sends the profile update,
 * stores the returned DTOPerson in User and then finishes, opening MainActivity or
 * PurchaseActivity depending on the extras it was started with.
 */
package com.solberia.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.models.DTOPerson;
import com.solberia.models.DTOPersonAddressLocation;
import com.solberia.models.User;
import com.solberia.purchase.PurchaseActivity;
import com.solberia.utilities.PersianCalendar;
import com.solberia.utilities.Util;
import com.solberia.views.CustomSpinnerDate;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.view.FloatingLabelEditText;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen holding the profile form; all work is wired up in onCreate, and the network callbacks and
 * click listener read the fields below.
 */
public class UserInfoActivity extends BaseActivity {

    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mPhoneNumberEditText;
    private EditText mMobileNumberEditText;
    private EditText mEmailEditText;
    private CheckBox newsletterCheckbox;
    private RadioGroup gender;

    private Spinner province;
    private MaterialProgressWheel cityLoading;
    private Spinner city;
    private TextView city_error;

    private LinearLayout cartRegister;
    private MaterialProgressWheel loading;
    private TextView btnTxt;

    /**
     * True when the "isMain" extra was set; after a successful save it sends the user to
     * MainActivity instead of PurchaseActivity.
     */
    private boolean isMain;
    /**
     * Copied from the stored profile; when true, the national ID checks in the click handler are
     * skipped.
     */
    private boolean isForeigner;

    /**
     * Parallel to provinceTitles: index i of each describes spinner row i, and index 0 is the
     * placeholder with id -1. Stays null until the province request answers.
     */
    private Integer[] provinceIds;
    /**
     * Parallel to cityTitles with the same placeholder rule; rebuilt on each province selection,
     * or cut to the single placeholder by resetCityList().
     */
    private Integer[] cityIds;
    private String[] provinceTitles;
    private String[] cityTitles;
    /**
     * Province and city names from the stored profile, used to preselect the spinners once their
     * lists arrive; null leaves the placeholder selected.
     */
    private String provinceName;
    private String cityName;
    /**
     * Read from the "isSeparate" extra; when true a successful save just finishes this screen, and
     * the button label loses its compound drawables.
     */
    private boolean isSeparateActivity;

    private EditText nationalID;
    private FloatingLabelEditText nationalIdWrapper;

    private boolean emailIsEditable;
    private boolean phoneIsEditable;

    /**
     * The annotation silences the lint check for a missing super call, since this method calls
     * onResumeWithNavSide from BaseActivity instead.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onResume() {
        onResumeWithNavSide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // setupUI and toolbarAction come from BaseActivity; this screen then hides the toggle
        // button and shows the back button.
        setupUI(findViewById(R.id.user_info_parent_view));
        toolbarAction("userInfoActivity");

        toggleBtn.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        isMain = getIntent().getBooleanExtra("isMain", false);
        // Guarded so that an intent without extras leaves isSeparateActivity at its default of
        // false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isSeparateActivity = getIntent().getExtras().getBoolean("isSeparate");
        }

        newsletterCheckbox = (CheckBox) findViewById(R.id.newsletter_check_box);
        mFirstNameEditText = (EditText) findViewById(R.id.activityUserInfo_met_firstName);
        mLastNameEditText = (EditText) findViewById(R.id.activityUserInfo_met_lastName);
        mPhoneNumberEditText = (EditText) findViewById(R.id.activityUserInfo_met_phoneNo);
        mMobileNumberEditText = (EditText) findViewById(R.id.activityUserInfo_met_mobileNo);
        mEmailEditText = (EditText) findViewById(R.id.activityUserInfo_email);

        nationalIdWrapper = (FloatingLabelEditText)findViewById(R.id.nationalIDWrapper);
        nationalID = (EditText)findViewById(R.id.nationalID);

        gender = (RadioGroup) findViewById(R.id.gender);

        loading = (MaterialProgressWheel) findViewById(R.id.loading);
        btnTxt = (TextView) findViewById(R.id.btn_txt);

        // initialize the birthDate Spinners
        CustomSpinnerDate CSD = new CustomSpinnerDate();
        // The birth date spinners take their rows from CustomSpinnerDate. The prefill and
        // validation below treat position 0 as "nothing chosen" and position n of month and day as
        // the number n.
        Spinner year = (Spinner) findViewById(R.id.year);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(
                this, R.layout.adrs_spinner_item_two, CSD.getYears());
        adapter1.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        year.setAdapter(adapter1);

        // Month Container
        Spinner month = (Spinner) findViewById(R.id.month);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(
                this, R.layout.adrs_spinner_item_two, CSD.getMonthOfYear());
        adapter2.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        month.setAdapter(adapter2);

        // Day Container
        Spinner day = (Spinner) findViewById(R.id.day);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(
                this, R.layout.adrs_spinner_item_two, CSD.getDays());
        adapter3.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        day.setAdapter(adapter3);

        // Prefill only happens for a stored profile with a positive id; otherwise the form starts
        // empty and provinceName and cityName stay null.
        if (User.getPersonInfo() != null && User.getPersonInfo().getId() > 0) {
            DTOPerson person = User.getPersonInfo();
            mFirstNameEditText.setText(person.getName());
            mLastNameEditText.setText(person.getLastName());
            mPhoneNumberEditText.setText(person.getPhoneNo());
            mMobileNumberEditText.setText(person.getMobilePhoneNo());
            mEmailEditText.setText(person.getEmail());
            // Concatenating with "" turns the national code into text whatever its stored type is.
            nationalID.setText(person.getNationalCode()+"");

            // The formatted date is split on "/" and read as year, month and day, in that order.
            String[] birthDate = Util.formatPersianCalendar(person.getBirthDate()).split("/");

            // Year is matched by its text, month by position: a stored month 7 selects position 7,
            // which relies on the placeholder occupying position 0.
            setSelectedItemInSpinnerByValue(year, adapter1, birthDate[0]);
            setSelectedItemInSpinnerByPosition(month, Integer.parseInt(birthDate[1]));
            // Leading zeros are stripped so the text matches the day rows; the lookahead keeps a
            // final digit, so "07" becomes "7" and "00" becomes "0". Both branches then select the
            // day by value.
            if (birthDate[2].startsWith("0")){
                birthDate[2] = birthDate[2].replaceFirst("^0+(?!$)", "");
                setSelectedItemInSpinnerByValue(day, adapter3, birthDate[2]);
            }else {
                setSelectedItemInSpinnerByValue(day, adapter3, birthDate[2]);
            }

            provinceName = person.getProvince();
            cityName = person.getCity();
            if (person.isMan()) {
                gender.check(R.id.radioMale);
            } else {
                gender.check(R.id.radioFemale);
            }
            isForeigner = person.isForeigner();
            emailIsEditable = person.isEmailIsEditable();
            phoneIsEditable = person.isPhoneIsEditable();
        }

        // When the profile marks the mobile number or the email as not editable, the field is
        // disabled and reset to the stored value, so the request sends that value unchanged.
        if (User.getPersonInfo() != null && !User.getPersonInfo().isPhoneIsEditable()) {
            mMobileNumberEditText.setEnabled(false);
            mMobileNumberEditText.setText(User.getPersonInfo().getMobilePhoneNo());
        }
        if (User.getPersonInfo() != null && !User.getPersonInfo().isEmailIsEditable()) {
            mEmailEditText.setEnabled(false);
            mEmailEditText.setText(User.getPersonInfo().getEmail());
        }


        // The province spinner is found under the id R.id.city. It stays disabled until the
        // province list arrives and is not empty.
        province = (Spinner) findViewById(R.id.city);
        // disable until state is loaded
        province.setEnabled(false);
        cityLoading = (MaterialProgressWheel) findViewById(R.id.city_loading);

        //get Provinces to fill the spinner
        WebApi.makeGetPersonAddressLocationListRequest(1,2,"null", new GApiRequest.GWebListener<ArrayList<DTOPersonAddressLocation>>() {
            @Override
            public void onResponce(ArrayList<DTOPersonAddressLocation> personAddressLocations) {
                // A null list leaves provinceIds null, and the province check in the click handler
                // then reports that no province was chosen.
                if (personAddressLocations == null) return;

                // Add Default State Value
                provinceIds = new Integer[personAddressLocations.size() + 1];
                provinceTitles = new String[personAddressLocations.size() + 1];

                provinceIds[0] = -1;
                provinceTitles[0] = getString(R.string.province);

                // Filling the adapter from response
                for (int i = 0; i < personAddressLocations.size(); i++) {
                    provinceIds[i + 1] = personAddressLocations.get(i).getId();
                    provinceTitles[i + 1] = personAddressLocations.get(i).getTitle();
                }

                // Set Adapter to the spinner
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(UserInfoActivity.this, R.layout.adrs_spinner_item_two, provinceTitles);
                adapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                province.setAdapter(adapter);

                // Enable so user can select a province
                if (personAddressLocations.size() != 0) province.setEnabled(true);

                // If province is already set
                setSelectedItemInSpinnerByValue(province, adapter, provinceName);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        }).send();

        // listener for getting the cities of the selected province
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       final int position, long id) {
                // Show loading for city
                cityLoading.setVisibility(View.VISIBLE);
                city.setVisibility(View.GONE);

                WebApi.makeGetPersonAddressLocationListRequest(
                        provinceIds[position], 5, "null", new GApiRequest.GWebListener<ArrayList<DTOPersonAddressLocation>>() {
                    @Override
                    public void onResponce(ArrayList<DTOPersonAddressLocation> personAddressLocations) {
                        // A null response or an error resets the city list to the placeholder and
                        // swaps the loader back for the spinner.
                        if (personAddressLocations == null) {
                            resetCityList();
                            cityLoading.setVisibility(View.GONE);
                            city.setVisibility(View.VISIBLE);
                            return;
                        }

                        // Add Default City Value
                        cityIds = new Integer[personAddressLocations.size() + 1];
                        cityTitles = new String[personAddressLocations.size() + 1];

                        cityIds[0] = -1;
                        cityTitles[0] = getString(R.string.town);

                        // Filling the adapter from response
                        for (int i = 0; i < personAddressLocations.size(); i++) {
                            cityIds[i + 1] = personAddressLocations.get(i).getId();
                            cityTitles[i + 1] = personAddressLocations.get(i).getTitle();
                        }

                        // Create adapter for cities
                        ArrayAdapter<String> adapter_state = new ArrayAdapter<>(UserInfoActivity.this, R.layout.adrs_spinner_item_two, cityTitles);
                        adapter_state.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        city.setAdapter(adapter_state);
                        // The city spinner is enabled only when the province has at least one
                        // city; an empty list leaves only the placeholder, which validation
                        // rejects.
                        if(personAddressLocations.size() != 0) city.setEnabled(true);

                        // hide loading
                        cityLoading.setVisibility(View.GONE);
                        city.setVisibility(View.VISIBLE);
                        // Reselects the saved city name after each load; if the new province does
                        // not contain it, ArrayAdapter.getPosition returns -1.
                        setSelectedItemInSpinnerByValue(city, adapter_state, cityName);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed city request leaves the same state as a null response: only the
                        // placeholder, spinner disabled, loader hidden.
                        resetCityList();
                        // hide loading
                        cityLoading.setVisibility(View.GONE);
                        city.setVisibility(View.VISIBLE);
                    }
                }).send();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The city spinner is found under the id R.id.town and starts disabled until a city list
        // is loaded.
        city = (Spinner) findViewById(R.id.town);
        city.setEnabled(false);
        city_error = (TextView) findViewById(R.id.city_error);

        // Assigning the Register button to a field so can use it in other methods
        cartRegister = (LinearLayout) findViewById(R.id.btnIfoRegister);

        // remove the drawables beside the button text
        if (isSeparateActivity){
            // Clears the compound drawables around the button label when the screen was opened as
            // a separate activity.
            TextView btnTxt = (TextView)findViewById(R.id.btn_txt);
            btnTxt.setCompoundDrawables(null, null, null, null);
        }

        // Submit flow: validate, and on the first failure restore the button and stop; otherwise
        // build the request and let its callbacks restore the button or leave the screen.
        cartRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // disable the button so can't be tapped twice
                cartRegister.setEnabled(false);
                loading.setVisibility(View.VISIBLE);
                btnTxt.setVisibility(View.GONE);

                // reset the error status
                boolean errorExists = false;

                // If user is a foreigner, skip NID inspection
                // else, do the NID inspection

                if (mFirstNameEditText.getText().toString().trim().length() < 1) {
                    mFirstNameEditText.requestFocus();
                    mFirstNameEditText.setError(getString(R.string.error_null_fname), null);
                    errorExists = true;
                } else if (mLastNameEditText.getText().toString().trim().length() < 1) {
                    mLastNameEditText.requestFocus();
                    mLastNameEditText.setError(getString(R.string.error_null_lname), null);
                    errorExists = true;
                } else if (!isForeigner) {
                    String NID = nationalID.getText().toString().trim();
                    String nationalCode = NID;
                    if (NID.length() == 0) {
                        // Empty
                        nationalID.setError(getString(R.string.error_null_nid), null);
                        nationalID.requestFocus();
                        errorExists = true;
                    } else {
                        // IDs shorter than 10 characters get the length error. Longer IDs reach
                        // the regex, which needs exactly ten digits not all the same, so an
                        // 11-digit or all-"1" ID gets the invalid error.
                        if (NID.length() >= 10) {
                            Pattern mPattern = Pattern.compile("^(?!(\\d)\\1{9})\\d{10}$");
                            Matcher matcher = mPattern.matcher(NID);
                            if (matcher.find()) {
                                // check digit: weighted sum of the first nine digits modulo 11
                                int d;
                                int s = 0;
                                // c is the tenth digit; s is the sum of the first nine digits
                                // weighted 10 down to 2.
                                int c = Integer.valueOf("" + nationalCode.charAt(9));
                                for (int i = 0; i < 9; i++) {
                                    d = Integer.valueOf("" + nationalCode.charAt(i));

                                    s += d * (10 - i);
                                }

                                s = s % 11;

                                // The ID passes when c equals s for s below 2, or 11 - s
                                // otherwise. For "1234567891" the weighted sum is 210, 210 % 11 is
                                // 1, and the last digit 1 passes. For "0000000019" the sum is 2,
                                // so the last digit must be 11 - 2 = 9.
                                if ((s < 2 && c == s) || (s >= 2 && c == (11 - s))) {

                                } else {
                                    nationalID.setError(getString(R.string.error_invalid_nid), null);
                                    nationalID.requestFocus();
                                    errorExists = true;
                                }
                            } else {
                                nationalID.setError(getString(R.string.error_invalid_nid), null);
                                nationalID.requestFocus();
                                errorExists = true;
                            }
                        } else {
                            nationalID.setError(getString(R.string.error_length_nid), null);
                            nationalID.requestFocus();
                            errorExists = true;
                        }
                    }
                }

                // The contact, birth date and location checks run only when the name and ID checks
                // passed, again stopping at the first failure.
                if (!errorExists) {
                    if (mPhoneNumberEditText.getText().toString().trim().length() < 1) {
                        mPhoneNumberEditText.requestFocus();
                        mPhoneNumberEditText.setError(getString(R.string.error_null_phone), null);
                        errorExists = true;
                    } else if (mPhoneNumberEditText.getText().toString().trim().length() < 8) {
                        mPhoneNumberEditText.requestFocus();
                        mPhoneNumberEditText.setError(getString(R.string.error_length_phone), null);
                        errorExists = true;
                    } else if (mMobileNumberEditText.getText().toString().trim().length() < 1) {
                        mMobileNumberEditText.requestFocus();
                        mMobileNumberEditText.setError(getString(R.string.error_null_mobile), null);
                        errorExists = true;
                    } else if (mMobileNumberEditText.getText().toString().trim().length() < 11) {
                        mMobileNumberEditText.requestFocus();
                        mMobileNumberEditText.setError(getString(R.string.error_length_mobile), null);
                        errorExists = true;
                    } else if (!mMobileNumberEditText.getText().toString().startsWith("09")) {
                        mMobileNumberEditText.requestFocus();
                        mMobileNumberEditText.setError(getString(R.string.error_invalid_mobile), null);
                        errorExists = true;
                    } else if (mEmailEditText.getText().toString().trim().length() > 0 && !Util.isEmailValid(mEmailEditText.getText().toString().trim())) {
                        mEmailEditText.requestFocus();
                        mEmailEditText.setError(getString(R.string.error_invalid_email), null);
                        errorExists = true;
                    }
                    // Birth Date
                    else if (day.getSelectedItemPosition() == 0) {
                        TextView error = (TextView) day.getSelectedView();
                        error.setError("", null);
                        error.requestFocus();
                        day.requestFocus();
                        errorExists = true;
                        Toast.makeText(getApplicationContext(), "لطفا روز تولدتان را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    } else if (month.getSelectedItemPosition() == 0) {
                        TextView error = (TextView) month.getSelectedView();
                        error.setError("", null);
                        error.requestFocus();
                        month.requestFocus();
                        errorExists = true;
                        Toast.makeText(getApplicationContext(), "لطفا ماه تولدتان را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    } else if (year.getSelectedItemPosition() == 0) {
                        TextView error = (TextView) year.getSelectedView();
                        error.setError("", null);
                        error.requestFocus();
                        year.requestFocus();
                        errorExists = true;
                        Toast.makeText(getApplicationContext(), "لطفا سال تولدتان را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    }

                    // State Selection
                    else if (provinceIds == null || provinceIds[province.getSelectedItemPosition()] == -1) {
                        TextView error_city = (TextView) province.getSelectedView();
                        try {
                            error_city.requestFocus();
                            error_city.setError("", null);
                            province.requestFocus();
                        }catch (Exception ex) {}
                        errorExists = true;
                        Toast.makeText(getApplicationContext(), "لطفا استان را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    }

                    // Town Selection
                    else if (cityIds[city.getSelectedItemPosition()] == -1) {
                        TextView error_city = (TextView) city.getSelectedView();
                        error_city.requestFocus();
                        error_city.setError("", null);
                        city.requestFocus();
                        errorExists = true;
                        Toast.makeText(getApplicationContext(), "لطفا شهر را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    }
                }
                if (errorExists) {
                    cartRegister.setEnabled(true);
                    loading.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                    return;
                }
                // Only the radioMale button counts as male; a female choice, or no choice at all,
                // sends false.
                boolean selectedgender = false;
                // getting the selected gender to store it into the variable
                if (gender.getCheckedRadioButtonId() == R.id.radioMale) {
                    selectedgender = true;
                }

                PersianCalendar jCal = new PersianCalendar();
                // The year is parsed from the selected row's text, while month and day are passed
                // as positions, which equal their numbers because the placeholder holds position
                // 0.
                jCal.PersianToGregorian(Integer.valueOf(year.getSelectedItem().toString()), month.getSelectedItemPosition(), day.getSelectedItemPosition());
                String birthDate = jCal.toString();

                String pName = "";
                String pLastName = "";
                String pEmail = "";
                try {
                    // Name, last name and email are URL-encoded as UTF-8; the national ID and
                    // phone numbers are sent as trimmed text.
                    pName = URLEncoder.encode(mFirstNameEditText.getText().toString().trim(), "UTF-8");
                    pLastName = URLEncoder.encode(mLastNameEditText.getText().toString().trim(), "UTF-8");
                    pEmail = URLEncoder.encode(mEmailEditText.getText().toString().trim(), "UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    cartRegister.setEnabled(true);
                    loading.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                }
                String pNationalId = nationalID.getText().toString().trim();
                String pPhoneNumber = mPhoneNumberEditText.getText().toString().trim();
                String pMobile = mMobileNumberEditText.getText().toString().trim();
                // The ids sent for province and city are read from the arrays at the spinners'
                // current positions, which line up with the adapter rows built from the same
                // arrays.
                WebApi.makeUpdateProfileAdditionalInfoRequest(pName, pLastName, birthDate, selectedgender, pNationalId, provinceIds[province.getSelectedItemPosition()],
                        cityIds[city.getSelectedItemPosition()], pPhoneNumber, pMobile, isForeigner, pEmail, newsletterCheckbox.isChecked(), new GApiRequest.GWebListener<DTOPerson>() {
                    @Override
                    public void onResponce(DTOPerson dtoPerson) {
                        // A null profile counts as a failure: the button is restored and the user
                        // stays on the form.
                        if (dtoPerson == null){
                            cartRegister.setEnabled(true);
                            loading.setVisibility(View.GONE);
                            btnTxt.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The returned profile replaces the stored one, so the next time this
                        // screen opens it prefills from the saved values.
                        User.setPersonInfo(dtoPerson);

                        // Where the user goes next: a separate screen simply closes, a screen
                        // opened with "isMain" opens MainActivity, and any other opens
                        // PurchaseActivity.
                        if (isSeparateActivity) {
                            finish();
                        }
                        else if (isMain) {
                            Intent userInfoIntent = new Intent(UserInfoActivity.this, MainActivity.class);
                            startActivity(userInfoIntent);
                            finish();
                        }
                        else {
                            Intent userInfoIntent = new Intent(UserInfoActivity.this, PurchaseActivity.class);
                            startActivity(userInfoIntent);
                            finish();
                        }


                        // Restores the button after navigation starts; the activity is already
                        // finishing at this point.
                        cartRegister.setEnabled(true);
                        loading.setVisibility(View.GONE);
                        btnTxt.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String message) {
                            // On error only the button is restored; the form keeps what was typed
                            // so the user can retry.
                            cartRegister.setEnabled(true);
                            loading.setVisibility(View.GONE);
                            btnTxt.setVisibility(View.VISIBLE);
                    }
                }).send();

            }
        });

    }

    /**
     * Overrides the BaseActivity hook with an empty body; this screen sends its requests from
     * onCreate and the province listener.
     */
    @Override
    public void makeApiRequests() {

    }


    /**
     * Selects the adapter row whose text equals value; a null value leaves the current selection
     * unchanged.
     */
    private void setSelectedItemInSpinnerByValue(Spinner spinner, ArrayAdapter adapter, String value) {
        if (value != null) {
            int spinnerPosition = adapter.getPosition(value);
            spinner.setSelection(spinnerPosition);
        }
    }
    /**
     * Selects by index directly, for cases like the month where the stored number equals the row
     * position.
     */
    private void setSelectedItemInSpinnerByPosition(Spinner spinner, int position) {
        spinner.setSelection(position);
    }

    /**
     * Cuts the city list to the lone placeholder with id -1 and disables the spinner, keeping
     * cityIds and the adapter the same length for the validation and request code.
     */
    private void resetCityList() {
        cityIds = new Integer[]{-1};
        cityTitles = new String[]{getString(R.string.town)};
        ArrayAdapter<String> adapter_state = new ArrayAdapter<>(this, R.layout.adrs_spinner_item_two, cityTitles);
        adapter_state.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        city.setAdapter(adapter_state);
        city.setEnabled(false);
    }
}
