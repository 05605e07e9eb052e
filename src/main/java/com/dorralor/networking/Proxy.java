/*
 * Uploads a phrame's thumbnail, header and video as one multipart POST and parses the JSON reply
 * into a public or private phrame. The two public methods differ only in the route, which is built
 * from the upload info's id and challenge, and in the result class. Both go through
 * uploadPhrameToUri, which wraps each stream so the bytes read feed one combined progress
 * listener, then sends the body on a new transport.
 */
package com.dorralor.networking;

import android.support.annotation.NonNull;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.MultipartContent;
import com.google.gson.Gson;

import ext.android.networking.MultipartContentBuilder;
import ext.java.extensions.ExtendedObject;
import ext.java.io.ProgressInputStream;
import ext.java.io.StreamProgressListener;
import ext.java.listeners.ProgressListener;

import java.io.IOException;
import java.net.URI;

import galtalia.Routes;
import galtalia.entities.UploadInfo;
import galtalia.entities.phrame.OnlinePhrame;
import galtalia.entities.phrame.PrivatePhrame;

public class Proxy extends ExtendedObject{

  public Routes routes;

  public Proxy(Routes routes){
    this.routes=routes;
  }

  /**
   * The route comes from routes.uploadPublic and the reply is parsed into OnlinePhrame;
   * IOException from sending or reading propagates to the caller.
   */
  public OnlinePhrame uploadPhrame(RequestUploadWithData query, ProgressListener<Long> progressListener) throws IOException {
    UploadInfo uploadInfo=query.uploadInfo;
    URI uploadUri = routes.uploadPublic(uploadInfo.id, uploadInfo.challenge);
    String jsonResponse = uploadPhrameToUri(query, progressListener, uploadUri);
    return new Gson().fromJson(jsonResponse, OnlinePhrame.class);
  }

  /**
   * Same flow as uploadPhrame, but it uses the private upload route and parses the reply into
   * PrivatePhrame.
   */
  public PrivatePhrame uploadPrivatePhrame(RequestUploadWithData query, ProgressListener<Long> progressListener) throws IOException {
    UploadInfo uploadInfo=query.uploadInfo;
    URI uploadUri = routes.uploadPrivate(uploadInfo.id, uploadInfo.challenge);
    String jsonResponse = uploadPhrameToUri(query, progressListener, uploadUri);
    return new Gson().fromJson(jsonResponse, PrivatePhrame.class);
  }

  /**
   * Progress is reported against the sum of the three lengths, e.g. 10 + 20 + 970 = 1000 bytes,
   * through one shared listener; each part's count goes on from the parts before it, so progress
   * runs across all parts rather than restarting per part.
   */
  private String uploadPhrameToUri(RequestUploadWithData query, ProgressListener<Long> progressCallback, URI uriToUploadTo) throws IOException {
    ExtInputStream thumbnail = query.thumbnail;
    ExtInputStream header=query.header;
    ExtInputStream video = query.video;
    // The total uses the declared lengths, not bytes actually read, and the offsets given to after
    // below assume this exact part order.
    long totalLength=thumbnail.getLength()+ header.getLength()+video.getLength();
    StreamProgressListener streamProgressListener = new StreamProgressListener(totalLength, progressCallback);

    // Parts go thumbnail, header, video, with offsets 0, thumbnail length, and thumbnail plus
    // header; reordering the parts means changing the offsets to match.
    MultipartContent multipartContent = new MultipartContentBuilder()
        .setInputStreamPart(new ProgressInputStream(thumbnail.getInputStream(), streamProgressListener, thumbnail.getLength()), Routes.FILE_NAME_UPLOAD_THUMBNAIL)
        .setInputStreamPart(new ProgressInputStream(header.getInputStream(), after(thumbnail.getLength(), streamProgressListener), header.getLength()), Routes.FILE_NAME_UPLOAD_HEADER)
        .setInputStreamPart(new ProgressInputStream(video.getInputStream(), after(thumbnail.getLength() + header.getLength(), streamProgressListener), video.getLength()), Routes.FILE_NAME_UPLOAD_VIDEO)
        .build();

    HttpRequest request = getHttpRequestFactory().buildPostRequest(new GenericUrl(uriToUploadTo), multipartContent);

    HttpResponse response = request.execute();
    // By default in this HTTP client, execute throws HttpResponseException on a non-success
    // status, so the body read here is a success reply.
    return response.parseAsString();
  }

  /**
   * A part's stream counts its own bytes from 0: the bytes of the parts sent before it are added.
   */
  private static StreamProgressListener after(final long sentBefore, final StreamProgressListener total) {
    // The wrapper's own total and callback are 0 and null; its progress goes through the
    // overridden method to the shared listener, so with a 10-byte thumbnail, 5 header bytes read
    // report 15.
    return new StreamProgressListener(0, null) {
      @Override
      public void onProgress(long transferedBytes) {
        total.onProgress(sentBefore + transferedBytes);
      }
    };
  }

  @NonNull
  private HttpRequestFactory getHttpRequestFactory() {
    // A new transport and factory are made for each upload, using the transport the library picks
    // for the running Android version.
    HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    return httpTransport.createRequestFactory();
  }
}
