/*
 * Records camera preview frames into a raw phrame. startRecordingPreviews fills the header, calls
 * clearDirectory and starts the saver thread. addFrame throttles incoming YUV buffers by elapsed
 * time and queues each accepted one with its time and sensor vectors. The saver converts each
 * frame to a bitmap with the extractor and passes it to the inherited addFrame. setPreviewSize
 * must run before any frame is saved, since the extractor is created there.
 */
package com.dorralor.entities.camera;

import android.graphics.Bitmap;

import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.HeaderFiller;
import com.dorralor.entities.raw.RawDir;
import com.dorralor.entities.raw.RawPhrame;
import com.dorralor.entities.raw.RawPhrameHeader;
import com.dorralor.sensors.SensorAccelerometer;
import com.dorralor.sensors.SensorMagneticField;
import com.dorralor.sensors.SensorOrientation;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.utils.ElapsedTime;

import ext.android.bitmap.YuvExtractor;
import ext.android.camera.CameraSizeConstraints;
import ext.java.entities.Size;
import ext.java.threading.Callback;

import java.io.File;
import java.io.IOException;

import galtalia.entities.phrame.FrameHeader;

public class YuvRawPhrame extends RawPhrame {

    private ActivityBase _activityBase;
    private SensorMagneticField _sensorMagneticField;
    private SensorOrientation _sensorOrientation;
    private SensorAccelerometer _sensorAccelerometer;
    private YuvFrameSaver _saver;
    private YuvExtractor yuvExtractor;
    private CameraSizeConstraints _cameraSizeConstraints;
    private HeaderFiller _headerFiller;
    private ElapsedTime _elapsedTime;

    public YuvRawPhrame(ActivityBase activityBase,
                        File phrameFile,
                        SensorMagneticField sensorMagneticField,
                        SensorOrientation sensorOrientation,
                        SensorAccelerometer sensorAccelerometer,
                        HeaderFiller headerFiller,
                        CameraSizeConstraints cameraSizeConstraints) {
        super(new RawDir(activityBase), phrameFile);
        _activityBase = activityBase;
        _sensorMagneticField = sensorMagneticField;
        _sensorOrientation = sensorOrientation;
        _sensorAccelerometer = sensorAccelerometer;
        _cameraSizeConstraints = cameraSizeConstraints;
        _headerFiller = headerFiller;
        _elapsedTime = new ElapsedTime();

        // Both hooks run on the saver thread and route failures to trackError instead of ending
        // the loop.
        _saver = new YuvFrameSaver(new DorralorStorage(activityBase).getYuvRawTempDir()) {
            @Override
            public void saveFrame(YuvFrame frame) {
                try {
                    Bitmap bitmap = frame.getBitmap(yuvExtractor);
                    YuvRawPhrame.this.addFrame(bitmap, frame);
                    // The bitmap is recycled right after it is stored, so the inherited addFrame
                    // must not keep it for later use.
                    bitmap.recycle();
                } catch (IOException e) {
                    _activityBase.trackError(YuvRawPhrame.class, "Exception while saving a preview frame", e);
                }
            }

            @Override
            public void clean() {
                try {
                    YuvRawPhrame.this.clean();
                    // The next recording after a discard gets a full header too.
                    _headerFiller.fill(getRawPhrameHeader());
                } catch (IOException e) {
                    _activityBase.trackError(YuvRawPhrame.class, "Exception while cleaning a raw phrame", e);
                }
            }
        };
    }

    public void setPreviewSize(Size size) {

        // Each call replaces the extractor; with a resize constraint it also receives the
        // constraint's resize value.
        if (_cameraSizeConstraints.isToResize()) {
            yuvExtractor = new YuvExtractor(size, _cameraSizeConstraints.getResizeValue());
        } else {
            yuvExtractor = new YuvExtractor(size);
        }
    }

    //region saving frames

    public boolean addFrame(byte[] yuvData, int orientation) throws IOException {
        boolean added;
        // Frames arrive faster than they are stored; only those the elapsed-time check allows are
        // queued, with the milliseconds since the recording started.
        if (_elapsedTime.isToSave()) {
            // Sensor vectors are read at queue time, so they match the moment the frame arrived,
            // not when it is written.
            FrameHeader frameHeader = new FrameHeader(_elapsedTime.recordAndGetLastSpan(), _sensorMagneticField.getVector(), _sensorOrientation.getVector(), _sensorAccelerometer.getVector());
            _saver.addFrameToSave(yuvData, orientation, frameHeader);

            added = true;
        } else {
            added = false;
        }

        return added;
    }

    /**
     * The saver honours the stop only once its queue is empty, so queued frames are still saved
     * first.
     */
    public void stopSavingAndWaitUntilSaved() throws IOException {
        _saver.requireStop();
        _saver.waitUntilDone();
    }

    public void startRecordingPreviews() throws IOException {
        RawPhrameHeader phrameHeader = getRawPhrameHeader();
        _headerFiller.fill(phrameHeader);
        // The saver thread starts after clearDirectory, so frames that were queued earlier are
        // written only once the directory has been cleared.
        clearDirectory();
        new Thread(_saver).start();
    }

    public int getFrameToSave() {
        return _saver.getFrameToSave();
    }

    public void setCallback(Callback<Integer> onFrameSaved) {
        _saver.setCallback(onFrameSaved);
    }

    public void reset() throws IOException {
        // This only sets a flag; the saver thread drops the queue, temp files and saved frames on
        // its next step.
        _saver.reset();
        _elapsedTime.reset();
    }

    //endregion


}
