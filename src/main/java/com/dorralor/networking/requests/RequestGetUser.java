/*
 * Fetches one user's DorralorUserInfo with an access token. The base class hands the token to
 * loadDataFromNetwork, which builds the user route from the token and userId, sends it through
 * getHttpResponse and decodes the JSON with Gson. No cache key is defined.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.social.DorralorUserInfo;

public class RequestGetUser extends BaseAuthenticationRequest<DorralorUserInfo>
{
	private Long userId;
	
	public RequestGetUser(Long userId, AuthenticationProvider authenticationProvider)
	{
		super(DorralorUserInfo.class, authenticationProvider);
		this.userId = userId;
	}
	
	@Override
	public DorralorUserInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().getUser(accessToken, userId);

		HttpResponse response = getHttpResponse(uri);
		
		Gson gson = new Gson();
		// Gson returns null for an empty body, and that null is passed on as the result.
		String json = response.parseAsString();
		return gson.fromJson(json, DorralorUserInfo.class);
	}

}
