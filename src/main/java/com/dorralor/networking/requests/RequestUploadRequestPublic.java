/*
 * Asks the server for details for a public upload. It posts a JSON query holding the description
 * and access token to the public upload route and parses the reply into UploadInfo. It follows the
 * same steps as the authenticated private request; only the route and the request key differ.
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

public class RequestUploadRequestPublic extends BaseAuthenticationRequest<UploadInfo> implements ICancelableRequest {

    private String description;

    public RequestUploadRequestPublic(String description, AuthenticationProvider authenticationProvider) {
        super(UploadInfo.class, authenticationProvider);
        this.description = description;
    }

    @Override
    public UploadInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        // As in the private variant, the token is sent inside the posted JSON rather than in the
        // route.
        QueryRequestUploadAuth queryRequestUpload = new QueryRequestUploadAuth(description, accessToken);
        JsonHttpContent content = new JsonHttpContent(GsonFactory.getDefaultInstance(), queryRequestUpload);
        URI postUri = Providers.getApiRoutes().uploadRequestPublic();
        HttpResponse httpResponse = postHttpResponse(postUri, content);
        // An empty body gives null, and malformed JSON throws an unchecked JsonSyntaxException
        // from Gson.
        return new Gson().fromJson(httpResponse.parseAsString(), UploadInfo.class);
    }

    @Override
    public String getRequestKey() {
        // The key is this class's own name, so it stays distinct from the key shared by the two
        // private upload requests.
        return RequestUploadRequestPublic.class.getName();
    }
}
