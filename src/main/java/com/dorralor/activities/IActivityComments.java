/*
 * Operations a comments screen offers beyond its navigator: error and delete dialogs, list
 * refreshes, loading state, and the typed message, optionally URL-encoded.
 */
package com.dorralor.activities;

public interface IActivityComments extends IActivityBase
{
    void showNetworkErrorMessage();
    void notifyAddComment();
    void notifyDataSetChanged();
    void showDeleteCommentDialog(int position, Long commentTime);
    void setLoading(boolean isLoading, boolean displayLogo);
    void notifySentMessageCompleted();
    void clearEditTextAndRefresh();
    String getInsertedMessage(boolean urlEncoded);
}
