/*
 * Posts a new comment on a phrame as JSON and returns the comment the server sends back. The body
 * is a QueryAddComment holding the token, phrame id and message. The route is built without the
 * token, unlike the GET-based requests here.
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

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.social.Comment;
import galtalia.queries.QueryAddComment;

public class RequestAddComment extends BaseAuthenticationRequest<Comment> {

  private String message;
  private Long onlinePhrameId;

  public RequestAddComment(Long onlinePhrameId, String message, AuthenticationProvider authenticationProvider) {
    super(Comment.class, authenticationProvider);

    this.onlinePhrameId = onlinePhrameId;
    this.message = message;
  }

  @Override
  public Comment loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {

    QueryAddComment queryAddComment = new QueryAddComment(accessToken, onlinePhrameId, message);
    // Serialized with the Google client's Gson factory for the request body, while the reply is
    // parsed with a separate Gson instance.
    JsonHttpContent content = new JsonHttpContent(GsonFactory.getDefaultInstance(), queryAddComment);

    URI postUri = Providers.getApiRoutes().addComment();

    HttpResponse httpResponse = postHttpResponse(postUri, content);
    // A body that is not valid JSON makes Gson throw out of this method; that is not one of the
    // declared exceptions, so the caller sees an unchecked failure.
    return new Gson().fromJson(httpResponse.parseAsString(), Comment.class);
  }

}
