/*
 * Feeds a RecyclerView from a CommentsProvider and picks one of three row layouts from each
 * comment's status: OK, LOADING or ERROR. Binding fills the row and adds a click that opens the
 * author's wall. It also adds a long-click that asks the activity to show a delete dialog, but
 * only for the signed-in user's own OK comments. The adapter keeps no list of its own: count,
 * items and view types are read from the provider on every call. So the provider must be changed
 * first, and the matching notify method, such as notifyItemDeleted, called after.
 */
package com.dorralor.social;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorralor.R;
import com.dorralor.activities.IActivityComments;

import galtalia.entities.authentication.AccessToken;

public class CommentsAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    public static final int VIEW_TYPE_LOADING = 0;
    public static final int VIEW_TYPE_COMMENT = 1;
    public static final int VIEW_TYPE_ERROR = 2;
    public static final int DEFAULT_ELEMENT_LAYOUT_RES_ID = R.layout.element_comment;
    private Context _context;
    private CommentsProvider _commentsProvider;
    private AccessToken _accessToken;
    private IActivityComments _iActivityComments;

    public CommentsAdapter(Context context, IActivityComments iActivityComments, AccessToken accessToken, CommentsProvider commentsProvider) {
        _context = context;
        _iActivityComments = iActivityComments;
        _accessToken = accessToken;
        _commentsProvider = commentsProvider;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Used when viewType matches none of the cases below.
        int layoutToInflate = DEFAULT_ELEMENT_LAYOUT_RES_ID;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_COMMENT:
                layoutToInflate = R.layout.element_comment;
                break;
            case VIEW_TYPE_LOADING:
                layoutToInflate = R.layout.element_comment_loading;
                break;
            case VIEW_TYPE_ERROR:
                layoutToInflate = R.layout.element_comment_error;
                break;
        }

        View view = layoutInflater.inflate(layoutToInflate, parent, false);
        // The holder gets the adapter's context, not the parent's.
        return new CommentViewHolder(_context, view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int position) {
        // The long-click listener is set only when the comment can be deleted, and cleared
        // otherwise, so a recycled holder keeps none from an earlier binding.
        final DisplayableComment comment = getItem(position);

        commentViewHolder.setContent(comment);

        if (canBeDeleted(comment)) {
            commentViewHolder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog receives the position as it was when this row was bound, together
                    // with the comment's date.
                    _iActivityComments.showDeleteCommentDialog(position, comment.getDate());
                    return true;
                }
            });
        } else {
            commentViewHolder.setOnLongClickListener(null);
        }

        commentViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _iActivityComments.getNavigator().goToWallUser(comment.getUserId(), true);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever rows are inserted or removed
        // above it.
        return position;
    }

    @Override
    public int getItemCount() {
        return _commentsProvider.getComments().size();
    }

    @Override
    public int getItemViewType(int position) {
        DisplayableComment comment = getItem(position);

        // Falls back to the comment layout when the status matches no case. A null status would
        // throw a NullPointerException in the switch.
        int viewType = VIEW_TYPE_COMMENT;
        switch (comment.getStatus()) {
            case OK:
                viewType = VIEW_TYPE_COMMENT;
                break;
            case LOADING:
                viewType = VIEW_TYPE_LOADING;
                break;
            case ERROR:
                viewType = VIEW_TYPE_ERROR;
                break;
        }
        return viewType;
    }

    public DisplayableComment getItem(int position) {
        return _commentsProvider.getComment(position);
    }

    /**
     * Call this after the provider has removed the item. It animates the removal and then rebinds
     * every row from that position to the end, so their listeners capture their new positions. For
     * example, with 5 comments and one deleted at 1, the provider size is 4, so positions 1 to 3
     * are rebound.
     */
    public void notifyItemDeleted(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, _commentsProvider.size() - position);
    }

    private boolean canBeDeleted(DisplayableComment comment) {
        // Deletable only with a token present, matching user ids, compared with equals rather than
        // identity, and status OK. Loading and error rows never qualify.
        return _accessToken != null && comment.getUserId().equals(_accessToken.getUserId()) && comment.getStatus().equals(CommentStatus.OK);
    }
}
