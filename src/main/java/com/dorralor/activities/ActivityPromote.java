package com.dorralor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.ui.dialogs.AgeRangeDialog;

import galtalia.entities.PromotionInfo;

/**
 * Promotes an online phrame to the users of one gender and, optionally, an age range, up to a
 * number of views.
 */
public class ActivityPromote extends ActivityBase {

    private static final String ONLINE_PHRAME_ID = "onlinePhrameId";

    private Long onlinePhrameId;
    private EditText maxViewsField;
    private Spinner genderSpinner;
    private Button ageRangeButton;
    // No range means any age.
    private Integer minAge;
    private Integer maxAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        setActionBarTitle(R.string.more_option_promote);

        onlinePhrameId = (Long) getIntent().getSerializableExtra(ONLINE_PHRAME_ID);

        maxViewsField = (EditText) findViewById(R.id.promote_max_views_field);

        genderSpinner = (Spinner) findViewById(R.id.promote_gender_field);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.gender, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapter);

        ageRangeButton = (Button) findViewById(R.id.promote_age_range_button);
        ageRangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AgeRangeDialog(ActivityPromote.this).show();
            }
        });

        findViewById(R.id.promote_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promote();
            }
        });
    }

    /**
     * Called by the age range dialog with a valid range.
     */
    public void setAgeRange(Integer minAge, Integer maxAge) {
        this.minAge = minAge;
        this.maxAge = maxAge;
        ageRangeButton.setText(getString(R.string.promote_age_range_value, minAge, maxAge));
    }

    private void promote() {
        // An empty field is sent as no limit, which the server refuses.
        String maxViewsText = maxViewsField.getText().toString().trim();
        Long maxViews = maxViewsText.isEmpty() ? null : Long.valueOf(maxViewsText);
        CharSequence gender = (CharSequence) genderSpinner.getSelectedItem();

        showLoadingSpinner();
        Providers.getAsyncProxy(this).promote(onlinePhrameId, maxViews, gender == null ? null : gender.toString(), minAge, maxAge,
                new ApiRequestListener<PromotionInfo.Response>(navigator) {
                    @Override
                    public void onRequestSuccess(PromotionInfo.Response response) {
                        dismissLoadingSpinner();
                        showToast(R.string.promote_done);
                        finish();
                    }

                    @Override
                    public void onApiRequestFailure(SpiceException spiceException) {
                        dismissLoadingSpinner();
                        showGenericErrorMessage();
                    }
                });
    }
}
