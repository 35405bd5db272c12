/*
 * Feeds a RecyclerView with a list of users in which a null entry stands for a loading row, so one
 * list drives both kinds of row. getItemViewType maps null to type 1 and a user to type 0, and
 * onCreateViewHolder and onBindViewHolder branch on that same pair to build and fill a progress
 * row or a user row. addLoadingItem and removeLoadingItem append and drop the trailing null and
 * notify the RecyclerView. A tap on a user row is passed to the OnUserClickListener.
 */
package adapter;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources2.ColorResources;
import app.resources2.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.util.Utilities;

import java.util.List;

public class LikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so adding or removing the loading row here also changes the caller's
     * list, and entries the caller adds need its own notify call.
     */
    public List<UserData> users;
    /**
     * Compared against the Birthday and Anniversary celebration values to choose the count icon on
     * every row.
     */
    public int listMode;
    public OnUserClickListener listener;
    /**
     * The value 7 selects the applause icon, but only when listMode is not a celebration mode.
     */
    public int contentType;

    public LikesAdapter(int contentType, int listMode, OnUserClickListener listener, List<UserData> users) {
        this.contentType = contentType;
        this.listMode = listMode;
        this.listener = listener;
        this.users = users;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the loading row, 0 a user row
        if(users.get(position) == null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null holder is skipped, so nothing is bound and no exception is thrown.
        if(holder == null) {return;}
        // Any exception while binding is logged and swallowed, so a failing row stays partly bound
        // rather than crashing the list.
        try {
            switch (holder.getItemViewType()) {
                case 1:
                    ((ProgressViewHolder)holder).progressBar.setVisibility(ProgressBar.VISIBLE);
                    break;
                case 0:
                    UserViewHolder userViewHolder = (UserViewHolder)holder;
                    UserData user = users.get(position);
                    // The user is captured as a local, so a tap reports the user bound here;
                    // ThrottledClickListener wraps the plain listener before it reaches
                    // listener.onUserClick.
                    userViewHolder.container.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onUserClick(user);
                        }
                    }));

                    userViewHolder.userName.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
                    userViewHolder.avatar.setUserProfile(Utilities.getName(user.getFirstName(), user.getLastName()), user.getPreferredIdentifier());
                    // Icon choice, traced: listMode equal to the Birthday value gives the
                    // celebrate icon whatever contentType is; otherwise contentType 7 gives
                    // applause; any other pair, such as listMode 0 with contentType 3, gives the
                    // all-likes icon.
                    if(listMode == DeepLinkHandler.CelebrationType.Birthday.getValue() || listMode == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {
                        userViewHolder.selectedIcon.setImageResource(DrawableIds.ic_celebrat_count);
                    } else {
                        if(contentType == 7) {
                            userViewHolder.selectedIcon.setImageResource(DrawableIds.ic_applause_count);
                        } else {
                            userViewHolder.selectedIcon.setImageResource(DrawableIds.ic_all_likes);
                        }
                    }


                    // A user without a title gets an empty title, so a recycled holder does not
                    // keep the previous user's.
                    if(!TextUtils.isEmpty(user.getTitle())) {
                        userViewHolder.title.setText(user.getTitle());
                    } else {
                        userViewHolder.title.setText("");
                    }

                    break;
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        try {
            switch (viewType) {
                case 0:
                    // attachToRoot is false because the RecyclerView attaches the row itself; the
                    // parent is still passed so layout params are resolved.
                    v = inflater.inflate(LayoutRes.he_likes_list, parent, false);
                    return new UserViewHolder(v);
                case 1:
                    v = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new ProgressViewHolder(v);
                // An unknown view type falls back to a user row.
                default:
                    v = inflater.inflate(LayoutRes.he_likes_list, parent, false);
                    return new UserViewHolder(v);
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
        // Reached only when inflation or holder construction threw, after the exception has been
        // logged.
        return null;
    }

    /**
     * Removes an entry only when the last one is null. Example: 21 entries with null last, so
     * index 20 is removed, size becomes 20, and notifyItemRemoved(20) names the removed index.
     */
    public void removeLoadingItem() {
        if(users != null && !users.isEmpty()
                && users.get(users.size()-1) == null) {
            users.remove(users.size()-1);
            notifyItemRemoved(users.size());
        }
    }

    /**
     * Appends one null with no check for an existing one, so two calls give two loading rows; the
     * declared exceptions are unchecked, and a null list throws NullPointerException.
     */
    public void addLoadingItem() throws NullPointerException, ArrayIndexOutOfBoundsException {
        users.add(null);
        notifyItemInserted(users.size()-1);
    }

    @Override
    public int getItemCount() {
        // The count includes any loading row.
        return users.size();
    }

    public interface OnUserClickListener {
        void onUserClick(UserData user);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView title;
        public UserProfileImageView avatar;
        public RelativeLayout container;
        public ImageView selectedIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            userName = (TextView)itemView.findViewById(ViewIds.tvUser);
            title = (TextView) itemView.findViewById(ViewIds.tvTitle);
            avatar = (UserProfileImageView)itemView.findViewById(ViewIds.ivUser);
            container = (RelativeLayout)itemView.findViewById(ViewIds.rlUser);
            View separator = itemView.findViewById(ViewIds.vSeparator);
            selectedIcon = (ImageView) itemView.findViewById(ViewIds.ivSelected);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar)itemView.findViewById(ViewIds.progressBar);
            // The button background color is used as the spinner tint whenever the helper returns
            // anything other than -1; otherwise the username color resource is used.
            if(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext())!=-1){
                progressBar.getIndeterminateDrawable().setColorFilter(
                        ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            }else {
                progressBar.getIndeterminateDrawable().setColorFilter(
                        progressBar.getContext().getResources().getColor(ColorResources.social_feed_username_color),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }



}
