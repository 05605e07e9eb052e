/*
 * onCreate reads the phrame id from the intent, wires the list with endless scrolling and the send
 * button, and loads the first page. loadComments pages with paginationCursor; sendComment inserts
 * a placeholder and later swaps it by identity; removeComment deletes by position after
 * confirmation. The adapter calls back through IActivityComments, and responseCommentsIntentFilter
 * counts the additions and removals that finish hands back.
 */
package com.dorralor.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.intents.CommentsIntentFilter;
import com.dorralor.intents.ResponseCommentsIntentFilter;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.social.CommentStatus;
import com.dorralor.social.CommentsAdapter;
import com.dorralor.social.CommentsProvider;
import com.dorralor.social.DisplayableComment;
import com.dorralor.ui.widget.EndlessBottomScrollListener;

import ext.java.threading.SimpleCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.pagination.PaginatedComments;
import galtalia.entities.social.Comment;

/**
 * Comments of one online phrame, newest first, paged by the server's cursor. A sent comment shows
 * at once as loading, then as sent or failed. The caller gets RESULT_OK with the number of
 * comments added here, less those deleted.
 */
public class ActivityComments extends ActivityBase implements IActivityComments {

    private Long onlinePhrameId;
    private AsyncProxy asyncProxy;
    private AccessToken accessToken;
    private CommentsProvider commentsProvider;
    private CommentsAdapter commentsAdapter;
    // One instance: it counts the comments added on this screen.
    private ResponseCommentsIntentFilter responseCommentsIntentFilter;
    /**
     * Set from each successful page; it is null before the first response, so scrolling before
     * then loads nothing.
     */
    private String paginationCursor;

    private RecyclerView commentsList;
    private View progress;
    private EditText editText;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        setActionBarTitle(R.string.title_activity_comments);

        // The phrame id keys every request and the result intent.
        onlinePhrameId = new CommentsIntentFilter(this, getIntent()).getOnlinePhrameId();
        responseCommentsIntentFilter = new ResponseCommentsIntentFilter(onlinePhrameId);
        asyncProxy = Providers.getAsyncProxy(this);
        // Read once on create; sendComment takes the placeholder's author id from it.
        accessToken = Providers.getAuthenticationProvider(this).getCachedAccessToken();
        commentsProvider = new CommentsProvider();
        commentsAdapter = new CommentsAdapter(this, this, accessToken, commentsProvider);

        commentsList = (RecyclerView) findViewById(R.id.comments_list);
        progress = findViewById(R.id.comments_progress);
        editText = (EditText) findViewById(R.id.comments_edit_text);
        sendButton = (Button) findViewById(R.id.comments_send_button);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentsList.setLayoutManager(layoutManager);
        commentsList.setAdapter(commentsAdapter);
        commentsList.addOnScrollListener(new EndlessBottomScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // A null cursor means the last page is already here.
                if (paginationCursor != null)
                    loadComments(true);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        loadComments(false);
    }

    /**
     * Without append the first page replaces the list; with append the next page is added.
     */
    private void loadComments(final boolean append) {
        setLoading(true, !append);
        // The first page sends a null cursor; later pages send the cursor of the previous
        // response.
        asyncProxy.getComments(onlinePhrameId, append ? paginationCursor : null, new ApiRequestListener<PaginatedComments>(navigator) {
            @Override
            public void onRequestSuccess(PaginatedComments paginatedComments) {
                setLoading(false, !append);
                // append decides whether the page replaces the provider's list or is added after
                // it.
                commentsProvider.setComments(paginatedComments.getComments(), append);
                paginationCursor = paginatedComments.getCursor();
                notifyDataSetChanged();
            }

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                setLoading(false, !append);
                showNetworkErrorMessage();
            }
        });
    }

    private void sendComment() {
        // The unencoded text is both shown and posted.
        final String message = getInsertedMessage(false);
        // Placeholder with LOADING status and no time; the same object reference is used later to
        // find and replace it.
        final DisplayableComment sending = new DisplayableComment(accessToken.getUserId(), null, message, null, CommentStatus.LOADING);
        commentsProvider.addFirstComment(sending);
        clearEditTextAndRefresh();
        // Send stays disabled until the post ends either way and notifySentMessageCompleted
        // enables it.
        sendButton.setEnabled(false);

        asyncProxy.postComment(onlinePhrameId, message, new ApiRequestListener<Comment>(navigator) {
            @Override
            public void onRequestSuccess(Comment comment) {
                // Success swaps the placeholder for the server's comment marked OK and counts it.
                commentsProvider.changeComment(sending, new DisplayableComment(comment, CommentStatus.OK));
                notifyAddComment();
                notifySentMessageCompleted();
            }

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                // Failure keeps the text as an ERROR copy of the placeholder and counts nothing.
                commentsProvider.changeComment(sending, new DisplayableComment(sending, CommentStatus.ERROR));
                showNetworkErrorMessage();
                notifySentMessageCompleted();
            }
        });
    }

    private void removeComment(final int position, final Long commentTime) {
        showLoadingSpinner();
        asyncProxy.removeComment(onlinePhrameId, commentTime, new ApiRequestListener<Void>(navigator) {
            @Override
            public void onRequestSuccess(Void ignored) {
                dismissLoadingSpinner();
                getDorralorAnalytics().trackRemoveComment(onlinePhrameId);
                // Lowers the count that finish returns to the caller.
                responseCommentsIntentFilter.removeComment();
                // position is the index captured when the delete dialog opened.
                commentsProvider.removeComment(position);
                commentsAdapter.notifyItemDeleted(position);
            }

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                dismissLoadingSpinner();
                showNetworkErrorMessage();
            }
        });
    }

    /**
     * Every way out (back, up, finish) hands the count of added comments to the caller.
     */
    @Override
    public void finish() {
        // The result is set before super.finish, because a result set afterwards is not delivered.
        setResult(RESULT_OK, responseCommentsIntentFilter.getIntent());
        super.finish();
    }

    //region IActivityComments

    @Override
    public void notifyAddComment() {
        // Counted only once the server confirms, not when the placeholder is added.
        responseCommentsIntentFilter.addComment();
        getDorralorAnalytics().trackAddComment(onlinePhrameId);
    }

    @Override
    public void notifyDataSetChanged() {
        commentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteCommentDialog(final int position, final Long commentTime) {
        showGenericConfirmationDialog(new SimpleCallback() {
            @Override
            public void whenReady() {
                removeComment(position, commentTime);
            }
        }, null);
    }

    /**
     * The first page shows the spinner and holds the send button, because it replaces the list a
     * sent comment would be in; later pages load silently.
     */
    @Override
    public void setLoading(boolean isLoading, boolean displayLogo) {
        if (displayLogo) {
            progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            sendButton.setEnabled(!isLoading);
        }
    }

    @Override
    public void notifySentMessageCompleted() {
        sendButton.setEnabled(true);
        notifyDataSetChanged();
    }

    @Override
    public void clearEditTextAndRefresh() {
        editText.setText("");
        notifyDataSetChanged();
        // Scrolls to the top, where the newest comment, including the placeholder, sits first.
        commentsList.scrollToPosition(0);
    }

    @Override
    public String getInsertedMessage(boolean urlEncoded) {
        String message = editText.getText().toString();
        if (!urlEncoded)
            return message;
        try {
            // Every Java runtime must support UTF-8, so the catch only rethrows as unchecked.
            return URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    //endregion
}
