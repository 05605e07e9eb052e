/*
 * Activities are appended through addItems, and each row binds one of them. The binding loads the
 * avatar, builds the message from the activity code and a relative date, and sets a click that
 * navigates through the hosting activity's navigator. The hosting activity also serves as the
 * context for inflating and for strings.
 */
package com.dorralor.userActivities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.providers.ImageOptions;
import com.dorralor.ui.widget.RoundedImageView;
import com.dorralor.utils.Commons;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import galtalia.Routes;
import galtalia.entities.activities.Activity;
import galtalia.entities.pushes.PushNotificationType;

/**
 * The user's activities feed: who did what, and when. A tap opens the phrame concerned, or the
 * user's wall when there is no phrame (a new follower).
 */
public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.ActivityViewHolder> {

    private final ActivityBase activityBase;
    private final Routes routes;
    private final ImageLoader imageLoader;
    /**
     * Only grows: addItems appends, and nothing in this adapter removes or replaces entries.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public ActivitiesAdapter(ActivityBase activityBase, Routes routes, ImageLoader imageLoader) {
        this.activityBase = activityBase;
        this.routes = routes;
        this.imageLoader = imageLoader;
    }

    public void addItems(List<Activity> newActivities) {
        int start = activities.size();
        activities.addAll(newActivities);
        // Notifies only the new range, so rows already shown are not rebound. An empty list
        // notifies a range of zero.
        notifyItemRangeInserted(start, newActivities.size());
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here, because the RecyclerView adds it itself.
        View view = LayoutInflater.from(activityBase).inflate(R.layout.element_activity, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        // Final so the click listener below can capture it.
        final Activity activity = activities.get(position);

        // The avatar URL is built from the user id alone, and the placeholder shows until the
        // image loads.
        imageLoader.displayImage(routes.getUserAvatar(activity.userId).toString(), holder.avatar,
                ImageOptions.getWithDefaultPlaceHolder());
        holder.message.setText(getMessage(activity));
        // A missing date becomes null, and toHumanString then returns an empty text.
        holder.date.setText(Commons.toHumanString(activityBase, activity.date != null ? new Date(activity.date) : null));

        // Set again on every bind because holders are recycled, and the new listener replaces the
        // one for the row's previous activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new follower goes to the wall even when a phrame id is present. Any other code
                // with a phrame id opens that phrame.
                if (activity.phrameId != null && !PushNotificationType.NewFollower.name().equals(activity.code))
                    activityBase.getNavigator().goToOnlineDownloader(activity.phrameId);
                else
                    activityBase.getNavigator().goToWallUser(activity.userId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * The same texts as the push notifications; an unknown code shows just the user's name.
     */
    private String getMessage(Activity activity) {
        // Codes are compared by enum name, so a null or unknown code matches none and falls to the
        // plain name.
        int messageId;
        if (PushNotificationType.NewFollower.name().equals(activity.code))
            messageId = R.string.gcm_message_new_follower;
        else if (PushNotificationType.NewLike.name().equals(activity.code))
            messageId = R.string.gcm_message_new_like;
        else if (PushNotificationType.NewComment.name().equals(activity.code))
            messageId = R.string.gcm_message_new_comment;
        else if (PushNotificationType.NewPost.name().equals(activity.code))
            messageId = R.string.gcm_message_new_phrame;
        else if (PushNotificationType.NewUser.name().equals(activity.code))
            messageId = R.string.gcm_message_new_user;
        else
            return activity.userName;
        // The user's name fills the string's single format argument.
        return activityBase.getString(messageId, activity.userName);
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        final RoundedImageView avatar;
        final TextView message;
        final TextView date;

        ActivityViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundedImageView) itemView.findViewById(R.id.activity_element_user_icon);
            message = (TextView) itemView.findViewById(R.id.activity_element_message);
            date = (TextView) itemView.findViewById(R.id.activity_element_date);
        }
    }
}
