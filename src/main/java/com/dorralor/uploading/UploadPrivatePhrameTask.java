/*
 * Compresses one compact phrame and uploads it as a private phrame, reporting each stage through
 * its notification manager. compressAndUploadPhrame runs synchronously on the caller's thread. It
 * converts the phrame, then sends the first frame's JPEG as a preview along with the compressed
 * header and video streams. On success the result is cached and passed to the callback; on any
 * exception an error notification is shown instead. Either way the uploading entry is cleared and
 * the compressed data released.
 */
package com.dorralor.uploading;

import com.dorralor.Config;
import com.dorralor.caching.MyPrivateDorralorCache;
import com.dorralor.converting.DorralorConverter;
import com.dorralor.entities.compact.CompactFrame;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.networking.ExtInputStream;
import com.dorralor.networking.Proxy;
import com.dorralor.networking.RequestUploadWithData;
import com.dorralor.notification.UploadPrivateNotificationManager;

import ext.java.listeners.ProgressListener;
import ext.java.threading.Callback;

import java.io.File;

import galtalia.entities.UploadInfo;
import galtalia.entities.phrame.PrivatePhrame;

public class UploadPrivatePhrameTask {
        private UploadInfo uploadInfo;
        private Proxy proxy;
        private UploadPrivateNotificationManager uploadPrivateNotificationManager;
        private DorralorConverter dorralorConverter;
        private CompactPhrame compactPhrame;
        private MyPrivateDorralorCache myPrivateDorralorCache;
        private UploadingController uploadingController;

        public UploadPrivatePhrameTask(Proxy proxy, UploadInfo uploadInfo, File compactPhrameToUpload, UploadPrivateNotificationManager uploadPrivateNotificationManager, DorralorConverter dorralorConverter, MyPrivateDorralorCache myPrivateDorralorCache, UploadingController uploadingController) {
            this.proxy = proxy;
            this.uploadInfo = uploadInfo;
            this.uploadPrivateNotificationManager = uploadPrivateNotificationManager;
            this.dorralorConverter = dorralorConverter;
            this.myPrivateDorralorCache = myPrivateDorralorCache;
            this.uploadingController = uploadingController;
            // One instance wraps the file, and it feeds the compression, the preview frame, the
            // cache entry and the final removeUploading.
            this.compactPhrame = new CompactPhrame(compactPhrameToUpload);
        }

        public UploadPrivateNotificationManager getUploadPrivateNotificationManager() {
            return uploadPrivateNotificationManager;
        }

        public void compressAndUploadPhrame(final Callback<PrivatePhrame> onFinish) {
            // Declared outside the try so the finally block can recycle it; it stays null if
            // conversion throws.
            CompressedPhrame compressedPhrame = null;
            try {
                // The first argument is true only before conversion; every later update passes
                // false along with the upload progress.
                uploadPrivateNotificationManager.updateUploadNotification(true, 0);
                compressedPhrame = dorralorConverter.toCompressedPhrame(compactPhrame);
                uploadPrivateNotificationManager.updateUploadNotification(false, 0);
                final CompactFrame previewFrame = compactPhrame.getFrame(0);
                // The stream is wrapped with its length taken from the JPEG byte array.
                ExtInputStream previewInputStream = new ExtInputStream(previewFrame.getJpegStream(), previewFrame.getJpegBytes().length);
                ExtInputStream headerInputStream = compressedPhrame.getHeaderStream();
                ExtInputStream videoInputStream = compressedPhrame.getVideoStream();
                RequestUploadWithData uploadQuery = new RequestUploadWithData(uploadInfo, previewInputStream, headerInputStream, videoInputStream);
                PrivatePhrame privatePhrame = proxy.uploadPrivatePhrame(uploadQuery, new ProgressListener<Long>() {
                    @Override
                    public void onProgress(int progress) {
                        uploadPrivateNotificationManager.updateUploadNotification(false, progress);
                    }

                    @Override
                    public void onFinish(Long length) {
                        Config.logDebug("Private phrame downloaded bytes: " + length);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        Config.logError("Private phrame downloading error", ex);
                    }
                });
                // Caching before the callback means the uploaded phrame already maps to its local
                // compact data when the caller handles it.
                myPrivateDorralorCache.put(privatePhrame, compactPhrame);
                onFinish.whenReady(privatePhrame);
            } catch (Exception e) {
                Config.logError(e);
                uploadPrivateNotificationManager.showErrorNotification();
            }
            finally {
                // Runs on both success and failure; the removal only affects an entry that has not
                // yet expired.
                uploadingController.removeUploading(compactPhrame.getName());
                if (compressedPhrame != null)
                    compressedPhrame.recycle();
            }
        }
    }
