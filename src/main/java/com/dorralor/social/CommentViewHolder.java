/*
 * RecyclerView holder that binds a Comment's author avatar, name, message and date into its row
 * views, and lets the adapter attach click and long-click listeners to the whole row. Each view is
 * looked up once in the constructor and null-checked when binding, so layouts lacking one of the
 * ids still bind the rest.
 */
package com.dorralor.social;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.providers.ImageOptions;
import com.dorralor.utils.Commons;

import java.util.Date;

import galtalia.entities.social.Comment;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    private final ImageView _userAvatar;
    private final TextView _userName;
    private final TextView _message;
    private final TextView _date;
    private Context _context;

    public CommentViewHolder(Context context, View view) {
        super(view);

        _context = context;
        _userAvatar = (ImageView) view.findViewById(R.id.comments_element_user_icon);
        _userName = (TextView) view.findViewById(R.id.comments_element_user_name);
        _message = (TextView) view.findViewById(R.id.comments_element_message);
        _date = (TextView) view.findViewById(R.id.comments_element_date);
    }


    public void setContent(Comment comment) {

        if (_userAvatar != null) {
            // The avatar URL comes from the API route for the comment's user id and is loaded with
            // the default placeholder options.
            String userAvatar = Providers.getApiRoutes().getUserAvatar(comment.getUserId()).toString();
            Providers.getImageLoader(_context).displayImage(userAvatar, _userAvatar, ImageOptions.getWithDefaultPlaceHolder());
        }

        if (_userName != null) {
            // String concatenation turns a null user name into the text "null" rather than
            // throwing.
            _userName.setText("" + comment.getUserName());
        }

        if (_message != null) {
            _message.setText(comment.getMessage());
        }

        if (_date != null) {
            Long dateTime = comment.getDate();
            // The date is read as epoch milliseconds; a missing date passes null on to
            // Commons.toHumanString.
            Date date = dateTime != null ? new Date(dateTime) : null;
            _date.setText(Commons.toHumanString(_context, date));
        }

    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        if (itemView != null) {
            itemView.setOnLongClickListener(listener);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        if (itemView != null) {
            itemView.setOnClickListener(listener);
        }
    }
}
