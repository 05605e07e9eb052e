/*
 * Uploads a new avatar for the current user. It decodes the image file, scales it to a 200 by 200
 * bitmap, encodes it as JPEG and posts the bytes as a single multipart part. Upload progress is
 * only logged. A response with a non-success status is turned into an IOException, and on success
 * the request returns null.
 */
package com.dorralor.networking.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.MultipartContent;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import ext.android.extensions.AndroidExtensionMethods;
import ext.android.networking.MultipartContentBuilder;
import ext.java.entities.ResizeMode;
import ext.java.entities.Size;
import ext.java.io.StreamProgressListener;
import ext.java.listeners.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import galtalia.Routes;
import galtalia.entities.authentication.AccessToken;

public class RequestUploadUserAvatar extends BaseAuthenticationRequest<Void> implements ICancelableRequest {

    private AndroidExtensionMethods androidExtensions = new AndroidExtensionMethods();
    private File avatarFile;

    public RequestUploadUserAvatar(File avatarFile, AuthenticationProvider authenticationProvider) {
        super(Void.class, authenticationProvider);
        this.avatarFile = avatarFile;
    }

    @Override
    public Void loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {

        // Resize image and then get bytes
        Bitmap avatarBitmap = BitmapFactory.decodeFile(avatarFile.getPath());
        // SCALE_CENTER is requested with a fixed 200 by 200 target, so every uploaded avatar has
        // those dimensions whatever the source size.
        Bitmap resizedBitmap = androidExtensions.bitmapExtensions(avatarBitmap)
                .resize(new Size(200, 200), ResizeMode.SCALE_CENTER);
        // JPEG quality is 90 on a 0 to 100 scale. The bytes must be extracted before either bitmap
        // is recycled below.
        byte[] imageBytes = androidExtensions.bitmapExtensions(resizedBitmap)
                .getBytes(Bitmap.CompressFormat.JPEG, 90);
        // Both bitmaps are freed once the bytes exist, because only imageBytes is used after this
        // point.
        resizedBitmap.recycle();
        avatarBitmap.recycle();

        // Build multipart content
        URI route = Providers.getApiRoutes().uploadUserAvatar(accessToken);
        // Progress is measured against the compressed JPEG length. For example, a 15000-byte image
        // gives a total of 15000 for the listener.
        StreamProgressListener streamProgressListener = new StreamProgressListener(imageBytes.length, new ProgressListener<Long>() {
            @Override
            public void onProgress(int progress) {
                Config.logDebug("Uploading avatar progress: " + progress);
            }

            @Override
            public void onFinish(Long totalBytes) {
                Config.logDebug("Uploaded avatar, total bytes: " + totalBytes);
            }

            @Override
            public void onError(Throwable throwable) {
                Config.logError("Upload avatar error", throwable);
            }
        });
        // The image goes out as one part with the file name from Routes.FILE_NAME_UPLOAD_AVATAR,
        // and the stream listener is attached to that part.
        MultipartContent multipartContent = new MultipartContentBuilder()
                .setByteArrayPart(imageBytes, Routes.FILE_NAME_UPLOAD_AVATAR, streamProgressListener).build();

        // Perform request and then throw error if unsuccessful
        HttpResponse response = getMultipartPostHttpResponse(route.toString(), multipartContent);
        // The body is not read. Any non-2xx status ends the request with a generic IOException.
        if (!response.isSuccessStatusCode()) {
            throw new IOException("Unable to upload");
        }

        return null;
    }

    @Override
    public String getRequestKey() {
        return RequestUploadUserAvatar.class.getName();
    }
}
