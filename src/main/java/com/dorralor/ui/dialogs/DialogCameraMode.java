/*
 * Camera-mode picker shown as a dialog fragment over the camera screen. newInstance stores the
 * controller's last mode as a string argument. onCreateView reads that mode back, wires five
 * buttons each to one mode, and lets CameraMenuButtons refresh them for it. Picking a mode reports
 * it to the host ActivityCamera and dismisses the dialog. The host must be an ActivityCamera for
 * selection and an ActivityBase for onPause.
 */
package com.dorralor.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.ActivityCamera;
import com.dorralor.camera.CameraMenuButtons;
import com.dorralor.camera.CameraMode;
import com.dorralor.camera.CameraModeController;

public class DialogCameraMode extends DialogFragment {
	static private String LAST_CAMERA_MODE_KEY = "last_camera_mode";
	private static int REQUEST_CODE = 34567;


	public static DialogCameraMode newInstance(CameraModeController cameraModeController) {
		DialogCameraMode newFragment = new DialogCameraMode();
		Bundle args = new Bundle();
		// Stored as text so it fits a Bundle. onCreateView turns it back with valueOf, which needs
		// the enum's constant name.
		args.putString(LAST_CAMERA_MODE_KEY, cameraModeController.getLastCameraMode().toString());
		newFragment.setArguments(args);
		return newFragment;
	}

	@Override
	public void onPause() {
		((ActivityBase)getActivity()).hideSystemUI();
		super.onPause();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses no title bar, with the app's light dialog theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dorralor_dialog_light);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_camera_mode,container, false);
		Drawable d = new ColorDrawable(Color.BLACK);
		// Alpha 130 of 255 makes the black backdrop about half opaque.
		d.setAlpha(130);
		getDialog().getWindow().setBackgroundDrawable(d);
		// Keeps the soft keyboard hidden while the picker is up.
		getActivity().getWindow().setSoftInputMode(	WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Custom is the fallback when the argument is missing.
		CameraMode lastCameraMode = CameraMode.Custom;
		String lastSavedCameraMode = getArguments().getString(LAST_CAMERA_MODE_KEY);
		if(lastSavedCameraMode != null) {
		lastCameraMode = CameraMode.valueOf(lastSavedCameraMode);
		}
		initializeCameraModeButtons(view, lastCameraMode);
		return view;
	}


	public void initializeCameraModeButtons(View view, CameraMode lastCameraMode){
		TextView buttonAutoShutter = (TextView) view.findViewById(R.id.camera_func_auto_shutter);
		buttonAutoShutter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCameraMode(CameraMode.AutoShutter);
			}

		});

		TextView buttonSelfieMode = (TextView) view.findViewById(R.id.camera_func_selfie);
		buttonSelfieMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCameraMode(CameraMode.Selfie);
			}
		});

		TextView buttonNightMode = (TextView) view.findViewById(R.id.camera_func_night);
		buttonNightMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCameraMode(CameraMode.Night);
			}
		});

		TextView buttonAutoMode = (TextView) view.findViewById(R.id.camera_func_auto);
		buttonAutoMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCameraMode(CameraMode.Auto);					
			}
		});

		TextView buttonCustomMode = (TextView) view.findViewById(R.id.camera_func_custom);
		buttonCustomMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCameraMode(CameraMode.Custom);					
			}
		});

		// All five buttons are handed to CameraMenuButtons, which is refreshed with the last saved
		// mode.
		CameraMenuButtons cameraMenuButtons = new CameraMenuButtons(buttonAutoShutter,  buttonSelfieMode, buttonNightMode, buttonCustomMode, buttonAutoMode);
		cameraMenuButtons.refreshMenuButtons(lastCameraMode);
	}

	private void setCameraMode(CameraMode cameraMode) {
		((ActivityCamera)getActivity()).onCameraModeSelected(cameraMode);
		dismiss();					
	}
}
