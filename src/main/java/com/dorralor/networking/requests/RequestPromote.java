/*
 * Requests a promotion of an online phrame. The base class supplies an access token to
 * loadDataFromNetwork. That method packs the token with the phrame id, view cap, gender and age
 * range into a PromotionInfo.Request and sends it as a JSON POST body to the promote route. Gson
 * then decodes the reply into PromotionInfo.Response.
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

import galtalia.entities.PromotionInfo;
import galtalia.entities.authentication.AccessToken;

public class RequestPromote extends BaseAuthenticationRequest<PromotionInfo.Response>
{
	private Long onlinePhrameId;
	private Long maxViews;
	private String gender;
	private Integer minAge;
	private Integer maxAge;
	
	public RequestPromote(Long onlinePhrameId, Long maxViews, String gender, Integer minAge, Integer maxAge, AuthenticationProvider authenticationProvider)
	{
		super(PromotionInfo.Response.class, authenticationProvider);
		this.onlinePhrameId = onlinePhrameId;
		this.maxViews = maxViews;
		this.gender = gender;
		this.minAge = minAge;
		this.maxAge = maxAge;
	}

	@Override
	public PromotionInfo.Response loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException
	{
		// The token travels inside the request body, not in the URI, because the promote route is
		// built with no arguments.
		PromotionInfo.Request info = new PromotionInfo.Request(accessToken, onlinePhrameId, maxViews, gender, minAge, maxAge);
		
		/* Create the jsonContent from the input and set is as POST request body. */
		JsonHttpContent content = new JsonHttpContent(GsonFactory.getDefaultInstance(), info);

		URI promote = Providers.getApiRoutes().promote();

		// postHttpResponse is used instead of getHttpResponse so that the JSON content goes in the
		// request body.
		HttpResponse httpResponse = postHttpResponse(promote, content);
		
		Gson gson = new Gson();
		return gson.fromJson(httpResponse.parseAsString(), PromotionInfo.Response.class);
	}

}
