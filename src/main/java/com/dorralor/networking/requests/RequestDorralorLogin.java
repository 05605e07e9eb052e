/*
 * Exchanges a social-network access token for a LogInAccessToken. The stored token goes into the
 * login URI, the inherited getHttpResponse sends it, and Gson decodes the body. No cache key is
 * defined.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.LogInAccessToken;

public class RequestDorralorLogin extends BaseRequest<LogInAccessToken>
{
	private String socialAccessToken;
	
	public RequestDorralorLogin(String socialAccessToken)
	{
		this(RequestDorralorLogin.class, socialAccessToken);
	}
	
	/**
	 * Subclasses pass their own class to the base request here, instead of this one.
	 */
	protected RequestDorralorLogin(Class clazz, String socialAccessToken)
	{
		super(clazz);
		this.socialAccessToken = socialAccessToken;
	}
	
	@Override
	public LogInAccessToken loadDataFromNetwork() throws IOException, UnauthorizedException
	{
		URI uriLogin = Providers.getApiRoutes().dorralorLogin(socialAccessToken);
		HttpResponse httpLoginResponse = getHttpResponse(uriLogin); 
		
		// A non-success status stops here with IOException, so Gson never receives an error body.
		if (httpLoginResponse.isSuccessStatusCode() == false)
			throw new IOException("Unable to login!");

		Gson gson = new Gson();
		return gson.fromJson(httpLoginResponse.parseAsString(), LogInAccessToken.class);
	}
}
