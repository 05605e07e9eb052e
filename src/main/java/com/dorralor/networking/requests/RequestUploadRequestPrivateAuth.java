/*
 * Asks the server for upload details for a private upload on behalf of a signed-in user. It posts
 * a JSON query holding the description and access token to the private upload route and parses the
 * reply into UploadInfo. Its request key is its own class name.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.UploadInfo;
import galtalia.entities.authentication.AccessToken;
import galtalia.queries.QueryRequestUploadAuth;

public class RequestUploadRequestPrivateAuth extends BaseAuthenticationRequest<UploadInfo> implements ICancelableRequest{

    private String description;

    public RequestUploadRequestPrivateAuth(String description, AuthenticationProvider authenticationProvider) {
        super(UploadInfo.class, authenticationProvider);
        this.description = description;
    }

    @Override
    public UploadInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        // Here the token travels inside the JSON body, not in the route, because
        // uploadRequestPrivate takes no arguments.
        QueryRequestUploadAuth queryRequestUpload = new QueryRequestUploadAuth(description, accessToken);
        JsonHttpContent content = new JsonHttpContent(GsonFactory.getDefaultInstance(), queryRequestUpload);
        URI postUri = Providers.getApiRoutes().uploadRequestPrivate();
        HttpResponse httpResponse = postHttpResponse(postUri, content);
        // Gson maps the full body string. An empty body gives null, and malformed JSON throws an
        // unchecked JsonSyntaxException.
        return new Gson().fromJson(httpResponse.parseAsString(), UploadInfo.class);
    }

    @Override
    public String getRequestKey() {
        // The key is the class name, so every instance of this request reports the same key.
        // RequestUploadRequestPrivateNoAuth returns this same value.
        return RequestUploadRequestPrivateAuth.class.getName();
    }
}
