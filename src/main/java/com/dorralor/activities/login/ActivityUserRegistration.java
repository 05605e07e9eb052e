/*
 * Registration form that creates a Dorralor account and returns it to the caller. Pressing send
 * builds a QueryRegistration from the fields, with the password encrypted by
 * AndroidClientEncryptor. It also builds a social token from the plain email and password and
 * sends both through AsyncProxy. On success it finishes with result code 4321, the code
 * ActivityDorralorLogin checks for, and an intent holding the returned LogInAccessToken and the
 * social token. On failure it stays open with an error message.
 */
package com.dorralor.activities.login;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBaseToolbar;
import com.dorralor.intents.DorralorRegistrationIntentFilter;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.providers.DorralorAccessTokenFactory;
import com.dorralor.ui.widget.DatePickerFragment;
import com.dorralor.utils.AndroidClientEncryptor;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import ext.java.threading.Callback;
import galtalia.entities.authentication.LogInAccessToken;
import galtalia.queries.QueryRegistration;

public class ActivityUserRegistration extends ActivityBaseToolbar {

    private AndroidClientEncryptor clientEncryptor;
    private DorralorAccessTokenFactory dorralorAccessTokenFactory;
    private TextView editFieldFirstName;
    private TextView editFieldLastName;
    private TextView editFieldEmail;
    private TextView editPassword;
    private TextView birthdayField;
    /**
     * Set only by the date picker callback; the birthday text field merely displays it.
     */
    private Date birthday;
    private Spinner genderSpinner;
    private AsyncProxy asyncProxy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        dorralorAccessTokenFactory = new DorralorAccessTokenFactory();
        clientEncryptor = new AndroidClientEncryptor();
        asyncProxy = Providers.getAsyncProxy(this);
        initialize();
    }

    /**
     * Disable and dismiss spinner dialog before the activity is paused.
     */
    @Override
    protected void onPause() {
        dismissLoadingSpinner();
        super.onPause();
    }

    public void initialize(){

        // Unlike the send button, these views are looked up without findAndAssertViewById.
        editFieldFirstName = (TextView) findViewById(R.id.reg_first_name_edit);
        editFieldLastName = (TextView) findViewById(R.id.reg_second_name_edit);
        editFieldEmail = (TextView) findViewById(R.id.reg_email_edit);
        editPassword = (TextView) findViewById(R.id.reg_password_edit);

        birthdayField = (TextView) findViewById(R.id.reg_birthday_edit);
        // Tapping the birthday field opens the picker; the chosen date reaches the field only
        // through the picker's callback.
        birthdayField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        // Spinner of gender
        genderSpinner = (Spinner) findViewById(R.id.promote_gender_field);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.gender, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        genderSpinner.setAdapter(adapter);


        View sendRegistrationButton = findAndAssertViewById(R.id.reg_button_send);
        sendRegistrationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });

    }

    /**
     * Any exception thrown before the request is queued is caught, printed and hides the spinner.
     * The birthday is optional: it is sent as null when no date was picked.
     */
    public void sendRequest(){
        try{
            // Shown before any work, so the catch below can hide it again if building the query
            // fails.
            showLoadingSpinner();
            final String userPlainPassword = editPassword.getText().toString();
            // Only the query carries the encrypted password; the token factory below receives the
            // plain one.
            final String cypheredPassword = clientEncryptor.encrypt(userPlainPassword);
            final String userEmail = editFieldEmail.getText().toString();

            // The birthday goes as getTime() milliseconds since the epoch, boxed as a Long so a
            // missing date can be null.
            final QueryRegistration queryRegistration = new QueryRegistration(userEmail,
                    cypheredPassword,
                    editFieldFirstName.getText().toString(),
                    editFieldLastName.getText().toString(),
                    getGender(),
                    birthday == null ? null : birthday.getTime() );

            // Built the same way ActivityDorralorLogin builds its token, from the email and the
            // plain password.
            final String socialAccessToken = dorralorAccessTokenFactory.buildAccessToken(userEmail,
                    userPlainPassword);

            asyncProxy.registerUser(queryRegistration, socialAccessToken, new RequestListener<LogInAccessToken>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // On failure nothing is returned to the caller and the form stays open for
                    // another try.
                    showSnackBar(R.string.login_error);
                    Config.logError(spiceException);
                    dismissLoadingSpinner();
                }

                @Override
                public void onRequestSuccess(LogInAccessToken logInAccessToken) {
                    showSnackBar(R.string.login_completed);
                    DorralorRegistrationIntentFilter intentFilter = new DorralorRegistrationIntentFilter(ActivityUserRegistration.this);
                    intentFilter.setAccessToken(logInAccessToken);
                    intentFilter.setSocialAccessToken(socialAccessToken);
                    // This is a custom code, not RESULT_OK, so a caller that checks only for
                    // RESULT_OK would not treat this as success.
                    setResult(4321, intentFilter.getIntent());
                    finish();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            dismissLoadingSpinner();
        }
    }

    public void showDatePickerDialog(){
        DatePickerFragment newFragment = new DatePickerFragment();

        newFragment.setOnDateSelected(new Callback<Date>() {
            @Override
            public void whenReady(Date result)
            {
                // A null result means the dialog closed without a date; the earlier birthday and
                // its text are kept.
                if(result == null)
                {
                    //didn't pick date
                    return;
                }
                birthday = result;

                // The device's current locale picks the medium date style, which in US English is
                // an abbreviated month, then day and year.
                Locale current = getResources().getConfiguration().locale;
                DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, current);

                birthdayField.setText(dateFormatter.format(birthday));
            }
        });

        // "datePicker" is the fragment manager tag for the dialog.
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public String getGender(){
        // Returns the selected entry of R.array.gender as text, or null when the spinner has no
        // selection.
        CharSequence charGender = (CharSequence) genderSpinner.getSelectedItem();
        if (charGender == null) {
            return null;
        }else{
            return charGender.toString();
        }
    }
}
