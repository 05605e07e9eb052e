package com.dorralor.activities;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorralor.Config;
import com.dorralor.R;
import com.dorralor.video.IntentVideoImport;
import com.dorralor.video.VideoCutter;

import java.io.IOException;
import java.util.Locale;

/**
 * Lets the user choose the range of the picked video (data uri) and the number of frames, then
 * starts the import service. The frames are capped by what VideoCutter can take from the range
 * (MAX_FPS) and by Config.MAX_FRAMES_TO_SAVE; by default the whole video with the most frames.
 */
public class ActivityImportVideo extends ActivityBase
{
    private Uri _videoUri;
    private int _durationMs;
    private SeekBar _startBar;
    private SeekBar _stopBar;
    private SeekBar _framesBar;
    private TextView _startText;
    private TextView _stopText;
    private TextView _framesText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_video);
        setActionBarTitle(R.string.import_video_title);

        _videoUri = getIntent().getData();
        _durationMs = _videoUri != null ? readDuration(_videoUri) : 0;
        if (_durationMs <= 0)
        {
            showToast(R.string.import_video_unreadable);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        findTextViewById(R.id.import_video_length).setText(getString(R.string.import_video_length, formatTime(_durationMs)));
        _startText = findTextViewById(R.id.import_video_start_text);
        _stopText = findTextViewById(R.id.import_video_stop_text);
        _framesText = findTextViewById(R.id.import_video_frames_text);
        _startBar = (SeekBar) findViewById(R.id.import_video_start);
        _stopBar = (SeekBar) findViewById(R.id.import_video_stop);
        _framesBar = (SeekBar) findViewById(R.id.import_video_frames);

        _startBar.setMax(_durationMs);
        _startBar.setProgress(0);
        _stopBar.setMax(_durationMs);
        _stopBar.setProgress(_durationMs);
        _framesBar.setMax(getMaxFrames() - Config.MIN_FRAMES_TO_SAVE);
        _framesBar.setProgress(_framesBar.getMax());

        _startBar.setOnSeekBarChangeListener(new SimpleSeekBarListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The stop follows a start moved past it.
                if (progress > _stopBar.getProgress())
                    _stopBar.setProgress(progress);
                refresh();
            }
        });
        _stopBar.setOnSeekBarChangeListener(new SimpleSeekBarListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (progress < _startBar.getProgress())
                    _startBar.setProgress(progress);
                refresh();
            }
        });
        _framesBar.setOnSeekBarChangeListener(new SimpleSeekBarListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                refresh();
            }
        });

        findViewById(R.id.import_video_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.import_video_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirm();
            }
        });

        refresh();
    }

    private void confirm()
    {
        int start = _startBar.getProgress();
        int stop = _stopBar.getProgress();
        // A range too short for the minimum number of frames can't be imported.
        if (getPossibleFrames(start, stop) < Config.MIN_FRAMES_TO_SAVE)
        {
            showToast(R.string.import_video_range_too_short);
            return;
        }
        IntentVideoImport.build(this, _videoUri, start, stop, getFrames()).start(this);
        setResult(RESULT_OK);
        finish();
    }

    private void refresh()
    {
        _framesBar.setMax(getMaxFrames() - Config.MIN_FRAMES_TO_SAVE);
        _startText.setText(getString(R.string.import_video_start, formatTime(_startBar.getProgress())));
        _stopText.setText(getString(R.string.import_video_stop, formatTime(_stopBar.getProgress())));
        _framesText.setText(getString(R.string.import_video_frames, getFrames()));
    }

    private int getFrames()
    {
        return _framesBar.getProgress() + Config.MIN_FRAMES_TO_SAVE;
    }

    /**
     * The most frames the current range gives, within the frame limits.
     */
    private int getMaxFrames()
    {
        int possible = getPossibleFrames(_startBar.getProgress(), _stopBar.getProgress());
        return Math.max(Config.MIN_FRAMES_TO_SAVE, Math.min(Config.MAX_FRAMES_TO_SAVE, possible));
    }

    /**
     * Frames VideoCutter can take from the range at its maximum frame rate.
     */
    private static int getPossibleFrames(int startMs, int stopMs)
    {
        return (int) ((stopMs - startMs) / 1000f * VideoCutter.MAX_FPS);
    }

    /**
     * The length in ms, or 0 when the video can't be read.
     */
    private int readDuration(Uri videoUri)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(this, videoUri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Integer.parseInt(duration) : 0;
        }
        catch (RuntimeException e)
        {
            trackError(ActivityImportVideo.class, "Unable to read the video length", e);
            return 0;
        }
        finally
        {
            try
            {
                retriever.release();
            }
            catch (IOException e)
            {
                Config.logError(e);
            }
        }
    }

    private static String formatTime(int ms)
    {
        return String.format(Locale.US, "%d:%04.1f", ms / 60000, (ms % 60000) / 1000f);
    }

    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }
    }
}
