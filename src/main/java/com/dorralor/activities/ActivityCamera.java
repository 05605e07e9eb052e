/*
 * Runs the recording screen. onCreate checks storage, builds the sensors and views and schedules a
 * tutorial. onResume then creates the camera device once the preview layout is drawn, and wires
 * the flash, camera-switch and mode tools to that device. A RecordingControl built in
 * initializeGui is handed to the device, and its callbacks update the progress bar and show or
 * hide the confirm and delete buttons. Saving pauses recording, runs a progress dialog whose job
 * stores the recorded frames and clears the session. The _isToReInitialize flag decides whether
 * onResume builds a new device or only restarts the existing camera.
 */
package com.dorralor.activities;

import android.content.DialogInterface;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.camera.CameraMode;
import com.dorralor.camera.CameraModeController;
import com.dorralor.camera.CameraPhrameDevice;
import com.dorralor.camera.IActivityCameraPresenter;
import com.dorralor.camera.DorralorCameraConstraints;
import com.dorralor.camera.RecordButtonController;
import com.dorralor.camera.RecordingControl;
import com.dorralor.entities.HeaderFiller;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.navigation.OnPhrameRecorded;
import com.dorralor.providers.LocationProvider;
import com.dorralor.sensors.SensorAccelerometer;
import com.dorralor.sensors.SensorMagneticField;
import com.dorralor.sensors.SensorOrientation;
import com.dorralor.showcase.IShowcaseListener;
import com.dorralor.showcase.MaterialShowcaseSequence;
import com.dorralor.showcase.MaterialShowcaseView;
import com.dorralor.showcase.ShowcaseConfig;
import com.dorralor.storage.DorralorPreferences;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.ui.Animations;
import com.dorralor.ui.dialogs.DialogCameraMode;

import ext.android.utils.DeviceInfo;
import ext.android.widget.dialoging.LoadingDialogWithProgress;
import ext.java.entities.Size;
import ext.java.threading.Callback;
import ext.java.threading.SimpleCallback;

import java.io.File;
import java.io.IOException;

public class ActivityCamera extends ActivityBase implements IActivityCameraPresenter
{
    /**
     * Identifier passed to the showcase sequence in initializeTutorial.
     */
    public static String TUTORIAL_ID = "CameraTutorialId";
    private Button _recordButton;
    private RecordButtonController _recordButtonController;
    /**
     * Null until the preview layout has been drawn after the first onResume, which is why onPause
     * checks it before stopping the camera.
     */
    private CameraPhrameDevice _cameraPhrameDevice;
    private Vibrator _vibrator;
    private LocationProvider _locationProvider;
    /**
     * Set in onCreate and after a successful reset; onResume reads it to choose between creating a
     * new device and restarting the old one.
     */
    private boolean _isToReInitialize;
    private ProgressBar _progressBar;
    /**
     * Both tool controllers stay null until the camera-ready callback passed from onResume runs.
     */
    private FlashController _flashController;
    private CameraSwitchController _cameraSwitchController;
    private Animations _animations;
    private CameraModeController _cameraModeController;
    private SensorMagneticField _sensorMagneticField;
    private SensorAccelerometer _sensorAccelerometer;
    private SensorOrientation _sensorOrientation;
    private View _actionBarConfirm;
    private View _actionBarDelete;
    private RecordingControl _recordingControl;
    private CompactDorralorProvider _compactDorralorProvider;
    protected View _backButton;
    private DorralorPreferences _dorralorPreferenceManager;
    private View _actionBarSettings;

    /**
     * Hands the chosen mode to the mode controller, the same object the mode dialog is built with
     * in showDialog.
     */
    public void onCameraModeSelected(CameraMode mode)
    {
        this._cameraModeController.setCameraMode(mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // True here so that the first onResume creates the camera device rather than restarting
        // one.
        _isToReInitialize = true;
        _compactDorralorProvider = Providers.getCompactDorralorProvider(this);
        _dorralorPreferenceManager = Providers.getDorralorPreferenceManager(this);
        // With too little space the activity shows a long toast and finishes, and the else branch
        // never runs, so no sensors or views are built.
        if (!_compactDorralorProvider.hasEnoughSpace())
        {
            this.showToast(R.string.error_full_storage, Toast.LENGTH_LONG);
            this.finish();
        }
        else
        {
            SensorManager sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            this._sensorMagneticField = new SensorMagneticField(sensorManager);
            this._sensorAccelerometer = new SensorAccelerometer(sensorManager);
            // Orientation is derived from the same accelerometer and magnetic field instances that
            // onResume and onPause resume and pause.
            this._sensorOrientation = new SensorOrientation(_sensorAccelerometer,_sensorMagneticField);
            this._vibrator = Providers.getVibrator(this);
            this._locationProvider = Providers.getLocationProvider(this);
            this._animations = new Animations(this);

            initializeGui();

            // The tutorial starts one second after creation. By then initializeGui has already
            // assigned the record, settings and confirm views it targets.
            doAfter(1000, new Runnable()
            {
                @Override
                public void run()
                {
                    initializeTutorial();
                }
            });
        }
    }

    void showDialog()
    {
        // The dialog receives the mode controller directly, so a choice made there reaches the
        // controller without passing through this activity.
        DialogCameraMode newFragment = DialogCameraMode.newInstance(_cameraModeController);
        newFragment.show(getSupportFragmentManager(), "fragment_camera_mode");
    }

    @Override
    protected void setDisplayHomeAsUpEnabled()
    {
        //Do not set this
    }

    public void initializeTutorial()
    {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        // The three items below run in order: record button, settings button, then the confirm
        // button.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, TUTORIAL_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this).
                setTarget(_recordButton).
                setDismissOnTouch(true).
                setDismissText(getString(R.string.camera_tutorial_ok_message)).
                setContentText(getString(R.string.camera_tutorial_record_text)).
                withCircleShape().
                build());

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this).
                setTarget(_actionBarSettings).
                setDismissOnTouch(true).
                setDismissText(getString(R.string.camera_tutorial_ok_message)).
                setContentText(getString(R.string.camera_tutorial_select_mode)).
                withCircleShape().
                build());

        // The confirm and delete buttons are normally GONE until recording starts. The listener
        // shows them while this item is displayed and hides them again when it is dismissed.
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this).
                setTarget(_actionBarConfirm).
                setDismissOnTouch(true).
                setListener(new IShowcaseListener()
                {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView)
                    {
                        _actionBarConfirm.setVisibility(View.VISIBLE);
                        _actionBarDelete.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView)
                    {
                        _actionBarConfirm.setVisibility(View.GONE);
                        _actionBarDelete.setVisibility(View.GONE);
                    }
                }).
                setDismissText(getString(R.string.camera_tutorial_ok_message)).
                setContentText(getString(R.string.camera_tutorial_continue_text)).
                withCircleShape().
                build());
        sequence.start();
    }

    public void initializeGui()
    {
        // The layout must be set before any findViewById call below, or those lookups would return
        // null.
        this.setContentView(R.layout.activity_camera);
        this._backButton = this.findViewById(R.id.camera_action_bar_back);
        _backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        TextView recordButtonSuggestion = findTextViewById(R.id.record_button_suggestion);
        recordButtonSuggestion.setVisibility(View.GONE);
        // The suggestion view starts hidden. RecordSuggestionText animates it, and the record
        // button controller gets it together with the button.
        RecordSuggestionText recordSuggestionText = new RecordSuggestionText(this, this._animations, recordButtonSuggestion);
        this._recordButton = (Button) this.findViewById(R.id.activity_camera_record_button);
        this._recordButtonController = new RecordButtonController(this, this._recordButton, recordSuggestionText);
        // Camera tools are attached to this controller later, in the camera-ready callback from
        // onResume.
        this._cameraModeController = new CameraModeController(_recordButtonController,_dorralorPreferenceManager);
        _actionBarDelete = this.findViewById(R.id.camera_action_bar_delete);
        _actionBarDelete.setVisibility(View.GONE);
        _actionBarDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The mode controller is paused on every tap. The cancel dialog appears only when
                // at least one preview was captured. Confirming resets the session and hides the
                // system UI, and declining only hides the system UI.
                _cameraModeController.onPause();
                if (_recordingControl.getCapturedPreviews() > 0)
                {
                    showGenericCancelDialog(
                            new SimpleCallback()
                            {
                                @Override
                                public void whenReady()
                                {
                                    reset();
                                    hideSystemUI();
                                }
                            },
                            new SimpleCallback()
                            {
                                @Override
                                public void whenReady()
                                {
                                    hideSystemUI();
                                }
                            });
                }
            }
        });

        _actionBarConfirm = this.findViewById(R.id.camera_action_bar_confirm);
        _actionBarConfirm.setVisibility(View.GONE);
        _actionBarConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                save();
            }
        });

        _progressBar = (ProgressBar) this.findViewById(R.id.camera_progress_bar);
        // With the maximum set to the save limit, the frame counts passed to setProgress fill the
        // bar directly.
        _progressBar.setMax(Config.MAX_FRAMES_TO_SAVE);
        _progressBar.setProgress(0);
        FrameLayout cameraPreview = (FrameLayout) this.findViewById(R.id.camera_preview);
        // Any touch on the preview hides the system UI and asks the device to autofocus. Returning
        // false leaves the event unconsumed.
        cameraPreview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideSystemUI();

                _cameraPhrameDevice.autoFocus();
                return false;
            }
        });
        _actionBarSettings = this.findViewById(R.id.camera_tool_settings);
        _actionBarSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the mode dialog and pauses the mode controller while it is shown.
                showDialog();
                _cameraModeController.onPause();
            }
        });

        // isStarted makes onAdd show the confirm and delete buttons only once per session. onReset
        // clears it and hides them again.
        this._recordingControl = new RecordingControl()
        {
            public boolean isStarted;

            @Override
            public void stopAndSave()
            {
                // Pauses first, then goes through the normal save path, which may only show the
                // too-few-frames toast.
                pauseRecording();
                save();
            }

            @Override
            public void setProgress(int progress)
            {
                _progressBar.setProgress(progress);
            }

            @Override
            public void onAdd()
            {
                if (!isStarted)
                {
                    _actionBarConfirm.setVisibility(View.VISIBLE);
                    _actionBarDelete.setVisibility(View.VISIBLE);
                    isStarted = true;
                }
            }

            @Override
            public void onReset()
            {
                isStarted = false;
                _actionBarConfirm.setVisibility(View.GONE);
                _actionBarDelete.setVisibility(View.GONE);
            }
        };
    }

    public void createCameraPhrameDevice(final SimpleCallback onCameraReady)
    {
        final FrameLayout previewLayout = (FrameLayout) findViewById(R.id.camera_preview);
        // The preview size is read inside the onDrawFinish callback from the view it passes in.
        // That width and height become previewLayoutSize for the device.
        this.onDrawFinish(previewLayout, new Callback<View>()
        {
            @Override
            public void whenReady(View view)
            {
                try
                {
                    Size previewLayoutSize = new Size(view.getWidth(), view.getHeight());
                    DorralorCameraConstraints dorralorCameraConstraints = new DorralorCameraConstraints();
                    File phrameStorage = new DorralorStorage(ActivityCamera.this).getTempRecordingFile();
                    HeaderFiller headerFiller = new HeaderFiller(new DeviceInfo(), _locationProvider);
                    // The anonymous subclass handles camera failure with a non-cancelable dialog
                    // whose only button closes the activity. Its startPreview override just calls
                    // the parent.
                    _cameraPhrameDevice =
                            new CameraPhrameDevice(ActivityCamera.this, previewLayout,
                                    previewLayoutSize,
                                    phrameStorage,
                                    _recordingControl,
                                    _sensorMagneticField,
                                    _sensorAccelerometer,
                                    _sensorOrientation,
                                    headerFiller,
                                    dorralorCameraConstraints)
                            {
                                @Override
                                public void onCameraFail()
                                {
                                    new AlertDialog.Builder(ActivityCamera.this)
                                            .setTitle(getString(R.string.generic_notice))
                                            .setMessage(getString(R.string.camera_not_available))
                                            .setCancelable(false)
                                            .setNeutralButton(R.string.generic_ok, new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    ActivityCamera.this.finish();
                                                }
                                            })
                                            .show();
                                }

                                @Override
                                public void startPreview()
                                {
                                    super.startPreview();
                                }
                            };

                    // onCameraReady runs only if starting the camera does not throw; on
                    // IOException the tools stay uninitialized, so the screen says so and closes.
                    _cameraPhrameDevice.startCamera();

                    onCameraReady.whenReady();
                }
                catch (IOException e)
                {
                    // Any IOException while building or starting the device is logged, reported
                    // with a toast, and ends the activity.
                    Config.logError(e);
                    showToast(R.string.generic_error_message);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause()
    {
        // The device can still be null if the activity pauses before the preview was drawn.
        if (this._cameraPhrameDevice != null)
            this._cameraPhrameDevice.stopCamera();

        this._sensorMagneticField.onPause();
        this._sensorAccelerometer.onPause();

        // Sensors and the mode controller are paused before super.onPause, mirroring onResume,
        // which calls super first.
        this._cameraModeController.onPause();
        super.onPause();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        hideSystemUI();

        this._sensorMagneticField.onResume();
        this._sensorAccelerometer.onResume();

        // An existing device is restarted only when no rebuild is pending, because onPause stopped
        // its camera.
        if (_cameraPhrameDevice != null && !this._isToReInitialize)
            _cameraPhrameDevice.startCamera();

        if (this._isToReInitialize)
        {
            // The callback runs later, after the layout is drawn and the camera starts. The flag
            // is cleared right after the request is made, not when the callback fires.
            this.createCameraPhrameDevice(new SimpleCallback()
            {
                @Override
                public void whenReady()
                {
                    // The flash and switch controllers both need _cameraPhrameDevice, which is
                    // assigned before this callback runs. setLastCameraMode comes last, after
                    // setCameraTools has given the controller both tools.
                    initializeFlash();
                    initializeCameraSwitchController();
                    _cameraModeController.setCameraTools(_cameraSwitchController, _flashController);
                    _cameraModeController.setLastCameraMode();
                }
            });
            this._isToReInitialize = false;
        }
    }


    @Override
    public synchronized void vibrate()
    {
        // A short 50 ms pulse, the same length startRecording uses.
        this._vibrator.vibrate(50);
    }

    @Override
    public synchronized void startRecording()
    {
        // Vibrates before telling the device's recording state to start, so the user feels the
        // start even if starting takes a moment.
        this._vibrator.vibrate(50);
        this._cameraPhrameDevice.recordingState.start();
    }


    @Override
    public synchronized void pauseRecording()
    {
        this._cameraPhrameDevice.recordingState.stop();
    }

    /**
     * On success the progress bar is zeroed and the flag is set, so the next onResume builds a
     * fresh device. If the device reset throws, the stack trace is printed and neither the
     * progress nor the flag changes.
     */
    public synchronized void reset()
    {
        try
        {
            this._cameraPhrameDevice.reset();
            this._progressBar.setProgress(0);
            this._isToReInitialize = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The save dialog's job calls this. runOnUiThread is used because reset updates the progress
     * bar.
     */
    private synchronized void resetOnExit()
    {
        //Clear the recorded frames on the UI thread
        ActivityCamera.this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                reset();
            }
        });
    }

    public synchronized void save()
    {
        // A count one below Config.MIN_FRAMES_TO_SAVE only shows the toast and recording
        // continues. A count equal to it goes on to save.
        final int framesToSave = this._cameraPhrameDevice.getFramesToSave();

        if (framesToSave < Config.MIN_FRAMES_TO_SAVE)
        {
            this.showToast(R.string.edit_too_few_frames);
        }

        else
        {
            // Recording is paused and the flash set to off before the dialog starts. The dialog's
            // maximum is framesToSave, so the device's progress values map onto it directly.
            this.pauseRecording();
            this._flashController.offState();

            final LoadingDialogWithProgress loadingDialog = new LoadingDialogWithProgress(
                    this,
                    getString(R.string.camera_phrame_recording),
                    false,
                    framesToSave)
            {
                @Override
                public void job()
                {
                    try
                    {
                        // The temporary recording is deleted only after the provider's save has
                        // returned and the ids have been refreshed. Next the device is disposed
                        // and the session reset, and only then is the saved item passed on. Any
                        // exception along the way is logged, shown as a toast on the UI thread,
                        // and closes the activity.
                        CompactPhrame recordedCompactPhrame = _cameraPhrameDevice.stopRecordingAndReturnRecordedCompact();

                        CompactPhrame savedCompactPhrame = _compactDorralorProvider.save(recordedCompactPhrame);
                        _compactDorralorProvider.refreshIds();

                        recordedCompactPhrame.delete();
                        _cameraPhrameDevice.dispose();

                        //Clear the current recording session
                        resetOnExit();

                        new OnPhrameRecorded(ActivityCamera.this, savedCompactPhrame).whenReady();
                    }
                    catch (Exception e)
                    {
                        Config.logError(e);
                        ActivityCamera.this.showToastOnUiThread(R.string.camera_error_unable_to_save);
                        ActivityCamera.this.finish();
                    }
                }
            };
            // The callback refers to loadingDialog, so it is set after the dialog is built. It is
            // set before execute so that progress reported during the job reaches the dialog.
            this._cameraPhrameDevice.setCallback(new Callback<Integer>()
            {
                @Override
                public void whenReady(Integer progress)
                {
                    loadingDialog.setProgress(progress);
                }
            });

            loadingDialog.execute();
        }
    }

    @Override
    public void onBackPressed()
    {
        // With captured previews, a dialog offers three callbacks: finish the activity, dismiss
        // the alert, or hide the system UI. With none captured, the activity finishes straight
        // away.
        if(_recordingControl.getCapturedPreviews() > 0)
        {
            showExitWithoutSavingDialog(
                    new SimpleCallback()
                    {
                        @Override
                        public void whenReady()
                        {
                            finish();
                        }
                    },
                    new SimpleCallback()
                    {
                        @Override
                        public void whenReady()
                        {
                            dismissAlertDialog();
                        }
                    },
                    new SimpleCallback()
                    {
                        @Override
                        public void whenReady()
                        {
                            hideSystemUI();
                        }
                    });
        }
        else
        {
            finish();
        }
    }


    public void initializeCameraSwitchController()
    {
        View cameraSwitchButton = findViewById(R.id.camera_tool_switch);
        // The switch controller gets both the button and the device, so toggle can change which
        // camera the device uses.
        _cameraSwitchController = new CameraSwitchController(cameraSwitchButton, _cameraPhrameDevice);

        cameraSwitchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The torch check runs after the toggle, so it tests the camera just selected.
                // Without torch support the flash button is disabled; otherwise the flash is set
                // back to off.
                _cameraSwitchController.toggle();

                //Disable the flash button when the selected camera has no torch support
                if (!_cameraPhrameDevice.flashTorch.isSupported())
                {
                    _flashController.disable();
                }
                else
                {
                    _flashController.off();
                }
            }
        });
    }

    public void initializeFlash()
    {
        View toolButtonFlashOn = findViewById(R.id.camera_tool_flash_on);
        View toolButtonFlashOff = findViewById(R.id.camera_tool_flash_off);

        // The flash starts in the off state. Each of the two buttons then sets its matching state
        // on the controller.
        this._flashController = new FlashController(toolButtonFlashOn, toolButtonFlashOff, _cameraPhrameDevice);
        this._flashController.offState();

        toolButtonFlashOff.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _flashController.offState();
            }
        });

        toolButtonFlashOn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _flashController.onState();
            }
        });
    }
}
