/*
 * Fetches the SocialInfo for one phrame with an access token and caches it per phrame id. The base
 * class passes the token to loadDataFromNetwork, which builds the social-info route, reads the
 * body through getHttpResponse and decodes it with Gson. The caller's forceCacheExpiration flag
 * goes straight to the base class.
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
import galtalia.entities.social.SocialInfo;

import roboguice.util.temp.Strings;

public class RequestGetSocialInfo extends BaseCacheAuthenticationRequest<SocialInfo>
{
private Long phrameId;
	
	public RequestGetSocialInfo(Long phrameId, AuthenticationProvider authenticationProvider, boolean forceCacheExpiration)
	{
		super(SocialInfo.class, authenticationProvider, forceCacheExpiration);
		this.phrameId = phrameId;
	}

	@Override
	public String getCacheKey()
	{
		// Each phrame is cached under its own key.
		return Strings.join("-", RequestGetSocialInfo.class.getName(), phrameId);
	}

	@Override
	public SocialInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().getSocialInfo(accessToken, phrameId);
		HttpResponse response = getHttpResponse(uri);
				
		Gson gson = new Gson();
		// The body is read into a string once; Gson returns null if that string is empty.
		String json = response.parseAsString();
		return gson.fromJson(json, SocialInfo.class);
	}

}
