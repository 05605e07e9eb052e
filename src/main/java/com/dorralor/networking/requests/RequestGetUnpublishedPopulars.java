/*
 * Asks the admin routes, with an access token, for the unpublished popular phrames and decodes the
 * reply into PopularsInfo with Gson. Unlike the cached requests in this package, it defines no
 * cache key or cache time.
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
import galtalia.entities.phrame.PopularsInfo;

public class RequestGetUnpublishedPopulars extends BaseAuthenticationRequest<PopularsInfo>
{
	
	public RequestGetUnpublishedPopulars(AuthenticationProvider authenticationProvider)
	{
		super(PopularsInfo.class, authenticationProvider);
	}

	@Override
	public PopularsInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException
	{
		// This is the only request here that uses getAdminRoutes rather than getApiRoutes.
		URI uri = Providers.getAdminRoutes().getUnpublishedPopulars(accessToken);
		HttpResponse response = getHttpResponse(uri);

		Gson gson = new Gson();
		return gson.fromJson(response.parseAsString(), PopularsInfo.class);
	}

}
