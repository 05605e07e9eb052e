/*
 * Both labels are computed once, in the constructor, from the counts in SocialInfo, so a later
 * change to the counts is not reflected.
 */
package com.dorralor.utils;

import android.content.Context;

import com.dorralor.R;

import galtalia.entities.social.SocialInfo;

/**
 * The likes and comments labels of a phrame ("3 likes", "1 comment"); a label is empty when its
 * count is zero.
 */
public class SocialString {

    private final String likesValue;
    private final String commentsValue;

    public SocialString(Context context, SocialInfo socialInfo) {
        likesValue = toQuantityString(context, R.plurals.social_likes, socialInfo.getNumOfLikes());
        commentsValue = toQuantityString(context, R.plurals.social_comments, socialInfo.getNumberOfComments());
    }

    private static String toQuantityString(Context context, int pluralsId, int count) {
        // Zero or a negative count gives an empty label rather than a "0 likes" form.
        if (count <= 0)
            return "";
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // so 1 gives "1 comment".
        return context.getResources().getQuantityString(pluralsId, count, count);
    }

    public String getLikesValue() {
        return likesValue;
    }

    public String getCommentsValue() {
        return commentsValue;
    }

    /**
     * True only when both counts were zero or below.
     */
    public boolean isEmpty() {
        return likesValue.isEmpty() && commentsValue.isEmpty();
    }
}
