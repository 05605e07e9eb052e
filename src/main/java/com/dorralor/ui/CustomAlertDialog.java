/*
 * Builds a platform alert with OK and Cancel buttons labelled from string resources. OK runs the
 * confirm callback and Cancel runs the optional cancel callback. The fields only hold the
 * constructor arguments until show() creates and displays a new dialog, so each call to show()
 * opens a fresh copy.
 */
package com.dorralor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorralor.R;

import ext.java.threading.SimpleCallback;

/**
 * Dialog popup
 */

public class CustomAlertDialog {

    private Context _context;

    private String _title;
    private String _message;

    private SimpleCallback _onConfirm;
    private SimpleCallback _onCancel;

    /**
     * No cancel callback is given, so the Cancel button only closes the dialog.
     */
    public CustomAlertDialog(Context context, String title, String message, SimpleCallback onConfirm){
        this(context, title, message, onConfirm, null);
    }

    public CustomAlertDialog(Context context, String title, String message, SimpleCallback onConfirm, SimpleCallback onCancel){
        _context = context;
        _title = title;
        _message = message;
        _onConfirm = onConfirm;
        _onCancel = onCancel;
    }

    public void show(){
        AlertDialog dialog = new AlertDialog.Builder(_context).create();

        dialog.setTitle(_title);
        dialog.setMessage(_message);
        // Back presses and outside taps cannot dismiss it, so the user has to pick one of the two
        // buttons.
        dialog.setCancelable(false);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, _context.getString(R.string.generic_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int buttonId) {
                // There is no null check here, unlike the cancel path, so a confirm callback must
                // always be supplied.
                _onConfirm.whenReady();
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, _context.getString(R.string.generic_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int buttonId) {
                // The cancel callback is optional and is skipped when the short constructor was
                // used.
                if(_onCancel != null) {
                    _onCancel.whenReady();
                }
            }
        });

        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();
    }
}
