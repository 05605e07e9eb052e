/*
 * Registers a new user in two server steps and then logs in through the inherited
 * RequestDorralorLogin flow. It first posts the registration query and reads a challenge from the
 * reply. It then sends the email and challenge to the validation route, and only a successful
 * validation leads on to the login, whose token is returned.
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

import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.authentication.RegistrationResponse;
import galtalia.queries.QueryRegistration;

public class RequestUserRegistration extends RequestDorralorLogin {

    private QueryRegistration queryRegistration;

    public RequestUserRegistration(QueryRegistration queryRegistration, String socialAccessToken) {
        super(socialAccessToken);
        this.queryRegistration = queryRegistration;
    }

    @Override
    public LogInAccessToken loadDataFromNetwork() throws IOException, UnauthorizedException {

        // Perform registration request and get challenge code response
        URI uriRegistration = Providers.getApiRoutes().registrationRequest();
        // The whole QueryRegistration is serialized as the JSON body of the registration post.
        JsonHttpContent content = new JsonHttpContent(GsonFactory.getDefaultInstance(), queryRegistration);
        HttpResponse httpRegistrationResponse = postHttpResponse(uriRegistration, content);
        // The challenge read from this reply is the only value the next step needs.
        RegistrationResponse registrationResponse = new Gson().fromJson(
                httpRegistrationResponse.parseAsString(), RegistrationResponse.class
        );

        // Send challenge response for completion of validation
        URI validationUri = Providers.getApiRoutes()
                .registrationValidation(queryRegistration.email, registrationResponse.challenge);
        // The validation route is built from the email in the original query plus the server's
        // challenge.
        HttpResponse httpValidationResponse = getHttpResponse(validationUri);
        // The body is released unread; the status code checked below is still available
        // afterwards.
        httpValidationResponse.ignore();

        // Throw error if validation failed
        if (!httpValidationResponse.isSuccessStatusCode()){
            // A failed validation stops the flow here, so the login call below is never made.
            throw new IOException("Unable to validate registration");
        }

        // Registration validated, now log in
        return super.loadDataFromNetwork();
    }

}
