/*
 * Holds the ordered list of DisplayableComment that CommentsAdapter reads. Server Comments are
 * wrapped with status OK, and callers can prepend, remove or swap entries in place. getComments
 * returns the live list itself.
 */
package com.dorralor.social;

import ext.java.extensions.ExtendedObject;

import java.util.ArrayList;
import java.util.List;

import galtalia.entities.social.Comment;

public class CommentsProvider extends ExtendedObject {

    public static final CommentStatus DEFAULT_COMMENT_STATUS = CommentStatus.OK;
    private List<DisplayableComment> _comments;

    public CommentsProvider() {
        _comments = new ArrayList<DisplayableComment>();
    }

    public List<DisplayableComment> getComments() {
        return _comments;
    }

    public void setComments(List<Comment> serverComments, boolean append) {
        if (!append) {
            // A non-append load swaps in a new list instead of clearing the old one, so a list
            // taken earlier from getComments keeps its old contents.
            _comments = new ArrayList<DisplayableComment>();
        }
        for (Comment comment : serverComments) {
            _comments.add(new DisplayableComment(comment, DEFAULT_COMMENT_STATUS));
        }
    }

    public void addComments(Comment... comments) {
        for (Comment comment : comments) {
            _comments.add(new DisplayableComment(comment, DEFAULT_COMMENT_STATUS));
        }
    }

    public DisplayableComment getComment(int position) {
        return _comments.get(position);
    }

    public void addFirstComment(DisplayableComment comment) {
        // Prepending shifts every existing comment's position up by one.
        _comments.add(0, comment);
    }

    public void removeComment(int position) {
        _comments.remove(position);
    }

    public void changeComment(DisplayableComment oldComment, DisplayableComment newComment) {
        // Lookup uses DisplayableComment.equals, so the status must match too. If oldComment is
        // absent, indexOf gives -1 and remove throws IndexOutOfBoundsException. Otherwise the new
        // comment takes exactly the old position.
        int positionToUpdate = _comments.indexOf(oldComment);
        _comments.remove(positionToUpdate);
        _comments.add(positionToUpdate, newComment);
    }

    public int size() {
        return _comments.size();
    }
}
