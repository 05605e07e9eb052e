/*
 * Wires the record button to one of three input styles. In up-and-down mode, pressing starts
 * recording and releasing pauses it. In single-tap mode, each click toggles recording, tracked by
 * _isRecording. In auto-shutter mode, a click starts a beeping countdown shown on the button and
 * then starts recording; the next click cancels the countdown or the recording and pauses. Each
 * mode setter first calls reset, so listeners from an earlier mode never stack.
 */
package com.dorralor.camera;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dorralor.activities.RecordSuggestionText;

public class RecordButtonController {
  private boolean _isRecording;
  private Button _recordButton;
  private RecordSuggestionText _recordSuggestionText;
  private IActivityCameraPresenter _activityCameraPresenter;
  private AutoShutterCounter _autoShutterCounter;
  private ToneGenerator _toneGenerator;

  public RecordButtonController(IActivityCameraPresenter activityCameraPresenter, Button recordButton, RecordSuggestionText recordSuggestionText) {
    _activityCameraPresenter = activityCameraPresenter;
    _recordButton = recordButton;
    _recordSuggestionText = recordSuggestionText;
  }

  /**
   * Both listener kinds are cleared because the modes use different ones, and a leftover touch
   * listener would still fire in a tap mode.
   */
  private void reset() {
    _recordSuggestionText.hide();

    _recordButton.setOnTouchListener(null);
    _recordButton.setOnClickListener(null);
    _recordButton.setText(null);

    // Stopping the counter keeps a pending countdown from starting recording after a mode change.
    if(_autoShutterCounter != null) {
      _autoShutterCounter.stop();
      _autoShutterCounter = null;
    }
  }

  public void setUpAndDownMode() {
    reset();

    _recordSuggestionText.setPushAndHold();
    _recordSuggestionText.show();

    _recordButton.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            _activityCameraPresenter.startRecording();

            // animate out if not animated
            _recordSuggestionText.popUpExit();
            break;
          case MotionEvent.ACTION_UP:
            _activityCameraPresenter.pauseRecording();

            // animate in if not animated
            _recordSuggestionText.popUpEnter();
            break;
          default:
            break;
        }
        // Returning true consumes the whole gesture, so the UP event still arrives and no click
        // fires.
        return true;
      }
    });
  }

  public void setOnSingleTapMode() {
    reset();

    _recordSuggestionText.setPushAndRelease();
    _recordSuggestionText.show();

    _recordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_isRecording) {
          pauseSingleTapMode();
        } else {
          _isRecording = true;
          _activityCameraPresenter.startRecording();

          // animate out if not animated
          _recordSuggestionText.popUpExit();
        }
      }
    });
  }

  public void setAutoShutterMode() {
    reset();

    _recordSuggestionText.setPushAndRelease();
    _recordSuggestionText.show();

    // Shows the starting count, for example 5, before the first tick.
    _recordButton.setText(String.format("%d", AutoShutterCounter.DEFAULT_COUNT));

    // One tone generator serves every time this mode is chosen.
    if (_toneGenerator == null)
      _toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 20);

    _recordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        _activityCameraPresenter.vibrate();

        // A non-null counter means a countdown is running or has already finished into recording.
        // Either way, this click stops it and pauses.
        if(_autoShutterCounter != null) {
          _autoShutterCounter.stop();
          _autoShutterCounter = null;

          _activityCameraPresenter.pauseRecording();
        } else {
          _autoShutterCounter = new AutoShutterCounter() {
            @Override
            public void onChanged(final int progress) {
              // onChanged runs on the counter's thread, so the beep plays there and the text
              // change is posted to the UI thread.
              _toneGenerator.startTone(ToneGenerator.TONE_CDMA_ONE_MIN_BEEP, 200);

              _activityCameraPresenter.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  _recordButton.setText(String.format("%d", progress));
                }
              });
            }

            @Override
            public void onFinish() {
              // Recording starts on the UI thread after the last tick. The counter reference is
              // kept, so the next click pauses.
              _activityCameraPresenter.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  _recordButton.setText(null);
                  _activityCameraPresenter.startRecording();
                }
              });
            }
          };
          _autoShutterCounter.start();
        }
      }
    });
  }

  /**
   * Stops the countdown but keeps the counter, so a later click in this mode takes the pause
   * branch.
   */
  public void pauseAutoShutterMode() {
    if(_autoShutterCounter != null) {
      _autoShutterCounter.stop();
    }
  }

  public void pauseSingleTapMode() {
    // Does nothing unless a tap started recording, so pausing twice calls pauseRecording only
    // once.
    if(_isRecording) {
      _isRecording = false;
      _activityCameraPresenter.pauseRecording();

      // animate in if not animated
      _recordSuggestionText.popUpEnter();
    }
  }
}
