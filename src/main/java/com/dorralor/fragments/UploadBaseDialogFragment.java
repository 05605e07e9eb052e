/*
 * Dialog that asks for a description of one compact phrame and runs a subclass action once the
 * description is not empty. onCreate gathers providers from the hosting ActivityBase. onCreateView
 * looks the phrame up by the name passed in the arguments and wires the confirm button and the
 * error hint. The text is loaded from the descriptions provider on each resume and written back on
 * each pause, so it survives the dialog going to the background. Subclasses implement doAction and
 * can call getEditedDescription, onUploading or showOnErrorSnackBar from it.
 */
package com.dorralor.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactInfo;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.providers.DescriptionsProvider;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.storage.DorralorPreferences;
import com.dorralor.uploading.UploadingController;

import ext.android.extensions.AndroidExtensionMethods;

public abstract class UploadBaseDialogFragment extends DialogFragment {

    /**
     * Argument key for the phrame name; callers must set it before the dialog creates its view,
     * because onCreateView reads the arguments without a check.
     */
    protected static String COMPACT_PHRAME = "COMPACT_PHRAME";
    protected Button confirmButton;
    protected EditText descriptionEditText;
    protected TextView errorInsertDescription;
    protected CompactDorralorProvider compactDorralorProvider;
    protected CompactPhrame compactPhrame;
    protected ActivityBase activityBase;
    protected AsyncProxy asyncProxy;
    protected DescriptionsProvider descriptionsProvider;
    protected DorralorPreferences dorralorPreferences;
    protected AuthenticationProvider authenticationProvider;
    protected AndroidExtensionMethods __;
    private UploadingController uploadingController;

    public UploadBaseDialogFragment() {
        __ = new AndroidExtensionMethods();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an ActivityBase; every provider below is fetched from
        // it.
        activityBase = (ActivityBase)getActivity();
        asyncProxy = Providers.getAsyncProxy(activityBase);
        descriptionsProvider = Providers.getDescriptionsProvider(activityBase);
        dorralorPreferences = Providers.getDorralorPreferenceManager(activityBase);
        authenticationProvider = Providers.getAuthenticationProvider(activityBase);
        compactDorralorProvider = Providers.getCompactDorralorProvider(activityBase);
        uploadingController = Providers.getUploadingController(activityBase);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_insert_description_and_share, container, false);

        String compactPhrameName = getArguments().getString(COMPACT_PHRAME);
        compactPhrame = compactDorralorProvider.get(compactPhrameName);

        confirmButton = (Button) view.findViewById(R.id.text_input_dialog_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty does not trim, so a single space passes and runs doAction, while an
                // empty field only shows the hint.
                if (descriptionEditText.getText().toString().isEmpty())
                    errorInsertDescription.setVisibility(View.VISIBLE);
                else
                    doAction();
            }
        });

        errorInsertDescription = (TextView) view.findViewById(R.id.error_insert_description);
        errorInsertDescription.setVisibility(View.GONE);

        descriptionEditText = (EditText) view.findViewById(R.id.text_input_dialog_edit_text);
        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the hint that an empty confirm showed.
                if (errorInsertDescription.getVisibility() == View.VISIBLE)
                    errorInsertDescription.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and replaces the field with the stored description when one exists;
        // when none is stored the field keeps its text.
        initializeDescription();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves whatever the field holds, even an empty string, and pairs with
        // initializeDescription on resume.
        saveDescription(descriptionEditText.getText().toString());
        // Pausing also dismisses the activity's loading spinner.
        activityBase.dismissLoadingSpinner();
    }

    //tells Android not to display the default title for this DialogFragment
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window gets content, which DialogFragment adds after
        // this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Called only from the confirm button, and only when the field is not empty.
     */
    public abstract void doAction();

    public void initializeDescription() {
        // Looks the description up by the phrame's name.
        CompactInfo compactInfo = descriptionsProvider.get(compactPhrame.getName());
        if (compactInfo != null)
            descriptionEditText.setText(compactInfo.description);
    }

    public String getEditedDescription() {
        return descriptionEditText.getText().toString();
    }

    public void saveDescription(String description) {
        // Does nothing while compactPhrame is null; otherwise the key is the phrame file's name
        // without its extension, and the descriptions provider is fetched again from the activity
        // rather than taken from the field.
        if (compactPhrame != null) {
            String fileNameWithoutExtension = __.__(compactPhrame.getFile()).getFileNameWithoutExtension();
            CompactInfo compactInfo = new CompactInfo(description);
            Providers.getDescriptionsProvider(getActivity()).set(fileNameWithoutExtension, compactInfo);
        }
    }

    public void showOnErrorSnackBar() {
        Config.logDebug("Upload not started!");
        activityBase.showSnackBar(R.string.generic_upload);
    }

    public void onUploading() {
        // Records the upload under the phrame's name before telling the user.
        uploadingController.putNewUploading(compactPhrame.getName());
        showOnUploadSnackBar();
    }

    private void showOnUploadSnackBar() {
        Config.logDebug("Upload started correctly!");
        // The two strings are joined with a newline so they appear on separate lines.
        activityBase.showSnackBar(getString(R.string.upload_in_progress) + "\n" + getString(R.string.check_notification_bar));
    }

}
