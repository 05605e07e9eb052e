/*
 * Base for the app's RoboSpice requests on the Google HTTP client. Each helper builds a GET or
 * POST with the request factory, sets headers through setHeaderParameters, and executes it through
 * one shared check. That check turns an unauthorized status into UnauthorizedException, which the
 * authentication subclasses catch in order to refresh the token. On a gone status it switches this
 * request to a no-retry policy before rethrowing.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.MultipartContent;
import com.google.api.client.http.json.JsonHttpContent;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.networking.NoRetryPolicy;

import ext.android.extensions.AndroidExtensionMethods;
import ext.android.networking.HttpStatusCode;

import java.io.IOException;
import java.net.URI;

public abstract class BaseRequest<T> extends GoogleHttpClientSpiceRequest<T> {

  /**
   * Helper used by subclasses, for example BaseCacheRequest to compute its cache time.
   */
  protected AndroidExtensionMethods e = new AndroidExtensionMethods();

  public BaseRequest(Class clazz) {
    super(clazz);
  }

  public HttpResponse getHttpResponse(URI uri) throws IOException, UnauthorizedException {
    HttpRequestFactory requestFactory = getHttpRequestFactory();
    HttpRequest httpRequest = requestFactory.buildGetRequest(new GenericUrl(uri));
    setHeaderParameters(httpRequest);

    return checkResponseAndReturn(httpRequest);
  }

  public HttpResponse postHttpResponse(URI uri, JsonHttpContent content) throws IOException, UnauthorizedException {
    HttpRequestFactory requestFactory = getHttpRequestFactory();
    HttpRequest httpRequest = requestFactory.buildPostRequest(new GenericUrl(uri), content);
    setHeaderParameters(httpRequest);

    return checkResponseAndReturn(httpRequest);
  }

  /**
   * Takes a string URL where the other helpers take a URI; otherwise it matches
   * postMultipartHttpResponse.
   */
  public HttpResponse getMultipartPostHttpResponse(String url, MultipartContent content) throws IOException, UnauthorizedException {
    HttpRequestFactory requestFactory = getHttpRequestFactory();
    HttpRequest httpRequest = requestFactory.buildPostRequest(new GenericUrl(url), content);
    setHeaderParameters(httpRequest);

    return checkResponseAndReturn(httpRequest);
  }
  public HttpResponse postMultipartHttpResponse(URI uri, MultipartContent multipartContent) throws IOException, UnauthorizedException {
    HttpRequestFactory requestFactory = getHttpRequestFactory();
    HttpRequest httpRequest = requestFactory.buildPostRequest(new GenericUrl(uri), multipartContent);
    setHeaderParameters(httpRequest);

    return checkResponseAndReturn(httpRequest);
  }

  /**
   * Runs on every request built by the helpers here, so an override changes headers for all of
   * them; the User-Agent is set to the plain string Android.
   */
  public void setHeaderParameters(HttpRequest request) {
    request.getHeaders().setUserAgent("Android");
  }

  /**
   * The status checks only apply to HttpResponseException; other IOExceptions, such as connection
   * failures, go straight to the rethrow.
   */
  private HttpResponse checkResponseAndReturn(HttpRequest httpRequest) throws UnauthorizedException, IOException {
    try
    {
      return httpRequest.execute();
    }
    catch (IOException ex){
      if (ex instanceof HttpResponseException){
        HttpResponseException httpResponseException = (HttpResponseException)ex;

        // The new exception carries only the status message; the HttpResponseException is not
        // attached as its cause.
        if (HttpStatusCode.getHttpStatusCode(httpResponseException.getStatusCode()).isNotAuthorized()){
          throw new UnauthorizedException(httpResponseException.getStatusMessage());
        }

        if (HttpStatusCode.getHttpStatusCode(httpResponseException.getStatusCode()).isNotAuthorized()){
          throw new UnauthorizedException(httpResponseException.getStatusMessage());
        }

        if (HttpStatusCode.getHttpStatusCode(httpResponseException.getStatusCode()).isGone()){
          // With zero retries a gone reply fails once, and the same exception is still rethrown so
          // the failure keeps its status.
          setRetryPolicy(new NoRetryPolicy());
        }
      }
      throw ex;
    }
  }
}
