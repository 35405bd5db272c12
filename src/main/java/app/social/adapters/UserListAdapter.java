/*
 * Lists users in a RecyclerView and can append a trailing progress row for paged loading. A null
 * entry in the users list stands for that progress row. getItemViewType maps null to -1 and a user
 * to 2, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills either the
 * spinner or the user row. addLoadingItem and removeLoadingItem append and drop that null at the
 * end and notify the adapter. A tap on an enabled row goes to the listener as onUserClick, or as
 * onUserLongClick in selection mode.
 */
package app.social.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<UserData> users;
    /**
     * Fill colour painted into the background of a selected row's marker.
     */
    public int highlightColor;
    /**
     * Colour filter applied to the selected-row icon.
     */
    public int tintColor;
    /**
     * When false, user titles are hidden even if present.
     */
    public boolean showSubtitle;
    /**
     * When true, row taps call onUserLongClick instead of onUserClick. The five-argument
     * constructor leaves it false.
     */
    public boolean selectionMode;
    public OnUserClickListener listener;


    public UserListAdapter(OnUserClickListener listener, ArrayList<UserData> users, int highlightColor, int tintColor, boolean showSubtitle) {
        this.users = users;
        this.showSubtitle = showSubtitle;
        this.listener = listener;
        this.highlightColor = highlightColor;
        this.tintColor = tintColor;
    }

    public UserListAdapter(OnUserClickListener listener, ArrayList<UserData> users, int highlightColor, int tintColor, boolean showSubtitle, boolean selectionMode) {
        this.users = users;
        this.showSubtitle = showSubtitle;
        this.listener = listener;
        this.selectionMode = selectionMode;
        this.highlightColor = highlightColor;
        this.tintColor = tintColor;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView titleView;
        public UserProfileImageView avatarView;
        public RelativeLayout rowLayout;
        public RelativeLayout selectedLayout;
        public ImageView statusIcon;
        public ImageView selectedIcon;


        public UserViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(ViewIds.tvTitle);
            nameView = (TextView) view.findViewById(ViewIds.firstName);
            avatarView = (UserProfileImageView) view.findViewById(ViewIds.top_user_image);
            rowLayout = (RelativeLayout) view.findViewById(ViewIds.rlMain);
            selectedLayout = (RelativeLayout) view.findViewById(ViewIds.rlSelected);
            statusIcon = (ImageView) view.findViewById(ViewIds.ivStatus);
            selectedIcon = (ImageView) view.findViewById(ViewIds.ivSelected);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
            // A value of -1 is treated as "no button colour configured", and the spinner then
            // falls back to a colour resource. SRC_IN replaces the drawable's colour while keeping
            // its shape.
            if (ToolbarStyleHelper.getButtonBackgroundColor(view.getContext()) != -1)
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(view.getContext()), PorterDuff.Mode.SRC_IN);
            else
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // An unknown view type, or an exception during inflation, leaves this null, and null is
        // returned.
        RecyclerView.ViewHolder viewHolder = null;

        try {
            switch (viewType) {
                case 2:
                    View userRow = inflater.inflate(LayoutRes.user_developers_row, parent, false);
                    viewHolder = new UserViewHolder(userRow);
                    break;
                case -1:
                    View loadingRow = inflater.inflate(LayoutRes.progress_item, parent, false);
                    viewHolder = new LoadingViewHolder(loadingRow);
                    break;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only called when getItemCount is above zero, so users is non-null here.
        if (users.get(position) == null)
            return -1;
        else
            return 2;
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For the progress row this is null; it is only dereferenced in the user-row branch.
        final UserData user = users.get(position);
        if (holder != null)
            try {
                switch (holder.getItemViewType()) {
                    case -1:
                        ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        UserViewHolder uHolder = (UserViewHolder) holder;
                        uHolder.rowLayout.setVisibility(View.VISIBLE);
                        uHolder.nameView.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));

                        // The title is shown only when subtitles are enabled and the title is
                        // non-empty; it is trimmed before display.
                        if (showSubtitle && !TextUtils.isEmpty(user.getTitle())) {
                            uHolder.titleView.setVisibility(View.VISIBLE);
                            uHolder.titleView.setText(user.getTitle().trim());
                        } else {
                            uHolder.titleView.setVisibility(View.GONE);
                        }

                        // Disabled users get grey text, and their taps are ignored by the click
                        // handler below.
                        if (user.isDisabled()) {
                            uHolder.nameView.setTextColor(uHolder.itemView.getContext().getResources().getColor(ColorIds.gray_grid));
                            uHolder.titleView.setTextColor(uHolder.itemView.getContext().getResources().getColor(ColorIds.gray_grid));

                        } else {
                            uHolder.nameView.setTextColor(uHolder.itemView.getContext().getResources().getColor(ColorIds.text_color));
                            uHolder.titleView.setTextColor(uHolder.itemView.getContext().getResources().getColor(ColorIds.text_color));
                        }

                        if (user.isSelected()) {
                            // The selected layout's background must be a GradientDrawable or this
                            // cast throws. mutate gives this view its own drawable state, so
                            // changing the colour does not recolour other views that share the
                            // same resource.
                            GradientDrawable drawable = (GradientDrawable) uHolder.selectedLayout.getBackground();
                            drawable.mutate();
                            drawable.setColor(highlightColor);
                            uHolder.selectedLayout.setBackground(drawable);
                            uHolder.selectedIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                            uHolder.selectedLayout.setVisibility(View.VISIBLE);
                        } else {
                            uHolder.selectedLayout.setVisibility(View.GONE);
                        }

                        // Status 0 shows the sent icon, 1 the read icon, and any other non-null
                        // value the not-sent icon. A null status hides the icon.
                        if (user.getStatus() != null) {
                            uHolder.statusIcon.setVisibility(View.VISIBLE);
                            if (user.getStatus() == 0)
                                uHolder.statusIcon.setImageDrawable(uHolder.itemView.getContext().getDrawable(DrawableIds.message_sent));
                            else if (user.getStatus() == 1)
                                uHolder.statusIcon.setImageDrawable(uHolder.itemView.getContext().getDrawable(DrawableIds.message_read));
                            else
                                uHolder.statusIcon.setImageDrawable(uHolder.itemView.getContext().getDrawable(DrawableIds.message_not_sent));
                        } else {
                            uHolder.statusIcon.setVisibility(View.GONE);
                        }

                        // The avatar uses the identifier, or the preferred identifier when the
                        // identifier is empty.
                        if (!TextUtils.isEmpty(user.getIdentifier()))
                            uHolder.avatarView.setUserProfile(Utilities.getName(user.getFirstName(), user.getLastName()), user.getIdentifier());
                        else
                            uHolder.avatarView.setUserProfile(Utilities.getName(user.getFirstName(), user.getLastName()), user.getPreferredIdentifier());
                        // The handler is replaced on every bind and captures this bind's position
                        // and user. The listener is called without a null check, so it must be
                        // supplied when rows are clickable.
                        uHolder.rowLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!user.isDisabled()) {
                                    if (selectionMode) {
                                        listener.onUserLongClick(position, user);
                                    } else {
                                        listener.onUserClick(position, user);
                                    }
                                }
                            }
                        }));
                        break;
                }

            } catch (Exception e) {
                Utilities.Log(e);
            }

    }

    /**
     * Only removes a trailing null. The removal is notified at the new size, which is the old last
     * index: with 10 entries and the null at index 9, the list shrinks to 9 and index 9 is
     * reported.
     */
    public void removeLoadingItem() {
        if (users != null && !users.isEmpty())
            if (users.get(users.size() - 1) == null) {
                users.remove(users.size() - 1);
                this.notifyItemRemoved(users.size());
            }
    }

    /**
     * Appends a null as the progress row and notifies its index, size minus one. users must be
     * non-null. Two calls add two progress rows, while removeLoadingItem drops only one per call.
     */
    public void addLoadingItem() throws NullPointerException, ArrayIndexOutOfBoundsException {

        users.add(null);
        this.notifyItemInserted(users.size() - 1);
    }

    /**
     * Both callbacks receive the row's adapter position and its user; which one fires depends on
     * selectionMode.
     */
    public interface OnUserClickListener {
        void onUserClick(int position, UserData model);

        void onUserLongClick(int position, UserData model);
    }


}
