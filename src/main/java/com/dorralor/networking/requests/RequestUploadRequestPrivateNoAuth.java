/*
 * Asks for private upload details without a signed-in user. It posts the installation id and
 * description to the same private upload route used by the authenticated variant, then parses the
 * reply into UploadInfo.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.UploadInfo;
import galtalia.queries.QueryRequestUploadNoAuth;

public class RequestUploadRequestPrivateNoAuth extends BaseRequest<UploadInfo> implements ICancelableRequest {

    private String description;
    private String installationId;

    public RequestUploadRequestPrivateNoAuth(String description, String installationId) {
        super(UploadInfo.class);
        this.description = description;
        this.installationId = installationId;
    }

    @Override
    public UploadInfo loadDataFromNetwork() throws IOException, UnauthorizedException {
        // The query takes installationId first and description second, the reverse of the
        // constructor's order.
        QueryRequestUploadNoAuth queryRequestUpload = new QueryRequestUploadNoAuth(installationId, description);
        JsonHttpContent content = new JsonHttpContent(GsonFactory.getDefaultInstance(), queryRequestUpload);
        URI postUri = Providers.getApiRoutes().uploadRequestPrivate();
        HttpResponse httpResponse = postHttpResponse(postUri, content);
        // An empty body yields null from Gson, and malformed JSON throws an unchecked
        // JsonSyntaxException.
        return new Gson().fromJson(httpResponse.parseAsString(), UploadInfo.class);
    }

    @Override
    public String getRequestKey() {
        // Returns the authenticated variant's class name, so both private upload requests share
        // one key.
        return RequestUploadRequestPrivateAuth.class.getName();
    }
}
