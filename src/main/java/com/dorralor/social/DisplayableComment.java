/*
 * Adds a display status to a Comment, either from its fields or by copying a server comment. It
 * widens equality so two instances match only when Comment's equality holds and their statuses are
 * equal.
 */
package com.dorralor.social;

import galtalia.entities.social.Comment;

public class DisplayableComment extends Comment {
    private CommentStatus _status;

    public DisplayableComment(Long userId, String userName, String message, Long date, CommentStatus status) {
        super(userId, userName, message, date);
        _status = status;
    }

    public DisplayableComment(Comment comment, CommentStatus status) {
        super(comment.getUserId(), comment.getUserName(), comment.getMessage(), comment.getDate());
        _status = status;
    }

    public CommentStatus getStatus() {
        return _status;
    }

    @Override
    public boolean equals(Object other){
        // Routes Object equality to the typed overload. The instanceof check makes null and other
        // types unequal.
        return other instanceof DisplayableComment && this.equals((DisplayableComment) other);
    }

    public boolean equals(DisplayableComment other){
        // A LOADING and an OK copy of the same comment are unequal, which
        // CommentsProvider.changeComment relies on to find the exact entry.
        return super.equals(other) && _status.equals(other._status);
    }
}
