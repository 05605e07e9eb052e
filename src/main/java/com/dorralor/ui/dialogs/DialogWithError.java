/*
 * Dialog base class that shows and hides an error message in the view with id
 * dialog_error_message, found on first use and then cached. A subclass must set a content view
 * containing that id before either method is called; otherwise the lookup yields null and the text
 * call fails.
 */
package com.dorralor.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dorralor.R;

public class DialogWithError extends Dialog {

    private TextView _errorView;

    public DialogWithError(Context context) {
        super(context);
    }

    public DialogWithError(Context context, int theme) {
        super(context, theme);
    }

    protected DialogWithError(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView getErrorMessageView() {
        // The lookup runs again on each call until it finds a view, because only a non-null result
        // sticks in the cache.
        if (_errorView == null) {
            _errorView = (TextView) findViewById(R.id.dialog_error_message);
        }
        return _errorView;
    }

    public void showErrorMessage(String errorMessage) {
        getErrorMessageView().setText(errorMessage);
        getErrorMessageView().setVisibility(View.VISIBLE);
    }

    public void resetErrorMessage() {
        getErrorMessageView().setText(null);
        // GONE rather than INVISIBLE, so a cleared error takes no layout space.
        getErrorMessageView().setVisibility(View.GONE);
    }
}
