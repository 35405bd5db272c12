/*
 * Feeds a RecyclerView of SocialChannelModel entries, each row showing either a loading animation
 * or the channel's name, an optional description, an avatar and a Join button. Binding reads every
 * value from the list at the holder's adapter position. The row and Join click handlers capture
 * that position for their SocialChannelListener callbacks. Row clicks are reported only for
 * channel view types other than 1, 2 and 3, while Join clicks pass through a
 * ThrottledClickListener. markChannelJoined updates the model and refreshes one row, so its Join
 * button disappears.
 */
package app.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import app.channels.SocialChannelListener;
import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class SocialChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<SocialChannelModel> channels;
    public SocialChannelListener listener;
    /**
     * An empty value leaves the loading animation untinted; any other value is parsed with
     * Color.parseColor when a holder is created.
     */
    public String tintColor = "";

    public SocialChannelAdapter(Context context, ArrayList<SocialChannelModel> channels) {
        // The inflater comes from the constructor's context; the list is kept by reference.
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.channels = channels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout.
        View v = inflater.inflate(LayoutRes.social_channel_dialog_item_layout, parent, false);
        return new SocialChannelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binding uses the holder's current position from getAdapterPosition() rather than the position parameter,
        // and the click handlers below capture that value.
        final int adapterPosition = viewHolder.getAdapterPosition();
        final SocialChannelViewHolder holder = (SocialChannelViewHolder) viewHolder;
        // A loading row shows only the spinner and skips text, avatar and click handlers, so it
        // keeps whatever handlers a recycled holder already had.
        if (channels.get(adapterPosition).getLoadingSocialChannels()) {
            holder.subMenuContainer.setVisibility(View.GONE);
            holder.loadingIcon.setVisibility(View.VISIBLE);
            holder.loadingAnimation.start();
        } else {
            // Only the first row hides its divider.
            if (adapterPosition == 0) {
                holder.divider.setVisibility(View.GONE);
            }

            holder.subMenuContainer.setVisibility(View.VISIBLE);
            holder.loadingIcon.setVisibility(View.GONE);
            holder.loadingAnimation.stop();

            // Types 2 and 3 get the error title color, and every other type gets the text_color
            // resource, so the title color always comes from resources here.
            if (channels.get(adapterPosition).getChannelViewType() == 2 || channels.get(adapterPosition).getChannelViewType() == 3) {
                holder.title.setTextColor(ContextCompat.getColor(context, ColorIds.color_channel_error_item_title));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, ColorIds.text_color));
            }

            holder.title.setText(channels.get(adapterPosition).getName());
            // The description is shown only when non-empty; GONE collapses its space.
            if (!TextUtils.isEmpty(channels.get(adapterPosition).getDescription())) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(channels.get(adapterPosition).getDescription());
            } else {
                holder.description.setVisibility(View.GONE);
            }

            // The avatar gets the media image URL when there is media with a non-empty URL;
            // otherwise it gets the name with an empty URL. When the name is empty, setUserProfile
            // is not called and the avatar keeps what it showed before.
            if (channels.get(adapterPosition).getMedia() != null && !TextUtils.isEmpty(channels.get(adapterPosition).getMedia().getImageUrl())) {
                if (!TextUtils.isEmpty(channels.get(adapterPosition).getName())) {
                    holder.userIcon.setUserProfile(Utilities.getName(channels.get(adapterPosition).getName(), ""), channels.get(adapterPosition).getMedia().getImageUrl());
                }
            } else {
                if (!TextUtils.isEmpty(channels.get(adapterPosition).getName())) {
                    holder.userIcon.setUserProfile(Utilities.getName(channels.get(adapterPosition).getName(), ""), "");
                }
            }

            // Inaccessible channels never show the button, and accessible ones show it only to
            // non-members. Button colors come from ToolbarStyleHelper whenever the channel is
            // accessible.
            if (channels.get(adapterPosition).isAccessible()) {
                // The member flag must be non-null and true to count as joined; a null value counts as
                // not joined and shows Join.
                if (channels.get(adapterPosition).getMember() != null && channels.get(adapterPosition).getMember()) {
                    holder.joinButton.setVisibility(View.GONE);
                    holder.joinButton.setText(StringIds.leave);
                } else {
                    holder.joinButton.setVisibility(View.VISIBLE);
                    holder.joinButton.setText(StringIds.join);
                }

                holder.joinButton.setBackgroundColor(ToolbarStyleHelper.getButtonBackgroundColor(context));
                holder.joinButton.setTextColor(ToolbarStyleHelper.getButtonForegroundColor(context));
            } else {
                holder.joinButton.setVisibility(View.GONE);
            }

            // Set on every non-loading bind, replacing the handler left by the holder's previous
            // row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null) {
                        int viewType = getChannels().get(adapterPosition).getChannelViewType();
                        // View types 1, 2 and 3 are not clickable. Example: a channel of type 2
                        // ignores the tap, while type 0 is reported with its position and model.
                        if (viewType != 1 && viewType != 2 && viewType != 3) {
                            getListener().onChannelClicked(adapterPosition, getChannels().get(adapterPosition));
                        }
                    }
                }
            });

            // Repeated taps are throttled; onJoinClicked receives the position captured at bind
            // time and the channel at that index.
            holder.joinButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getListener().onJoinClicked(adapterPosition, getChannels().get(adapterPosition));
                }
            }));

            // The spoken description is the name followed by the double-tap hint; it is skipped
            // for an empty name.
            if (!TextUtils.isEmpty(channels.get(adapterPosition).getName())) {
                holder.title.setContentDescription(channels.get(adapterPosition).getName() + context.getString(StringIds.double_tap));
            }
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Marks the channel as joined (member), then refreshes that row, which hides its join
     * button. pos must be a valid index.
     */
    public void markChannelJoined(int pos) {
        // A null list skips both the update and the refresh.
        if (this.channels != null) {
            channels.get(pos).setMember(true);
            notifyItemChanged(pos);
        }
    }

    /**
     * Only the first argument is stored. It is read when new holders are created, so existing
     * holders keep their current tint.
     */
    public void setTintColor(String tintColor, String foregroundColor, String badgeColor, String badgeTextColor) {
        this.tintColor = tintColor;
    }

    /**
     * These private accessors let the click handlers and holder read the adapter's current fields
     * when they run.
     */
    private SocialChannelListener getListener() {
        return listener;
    }

    private ArrayList<SocialChannelModel> getChannels() {
        return channels;
    }

    private String getTintColor() {
        return tintColor;
    }

    public void setListener(SocialChannelListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's views once per inflated row and prepares its loading animation.
     */
    public class SocialChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView description;
        public ImageView loadingIcon;
        public UserProfileImageView userIcon;
        public RelativeLayout subMenuContainer;
        public View divider;
        public Button joinButton;
        public AnimationDrawable loadingAnimation;

        public SocialChannelViewHolder(View v) {
            super(v);

            loadingIcon = v.findViewById(ViewIds.ivLoading);
            userIcon = v.findViewById(ViewIds.ivIcon);
            joinButton = v.findViewById(ViewIds.btnJoin);

            // The animation drawable is set as the background and read back as an
            // AnimationDrawable. When tintColor is set, its frames at indexes 0 to 4 are tinted
            // with it at creation time.
            loadingIcon.setBackgroundResource(DrawableIds.loading_animation);
            loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
            if (!TextUtils.isEmpty(getTintColor())) {
                int color = Color.parseColor(getTintColor());
                loadingAnimation.getFrame(0).setTint(color);
                loadingAnimation.getFrame(1).setTint(color);
                loadingAnimation.getFrame(2).setTint(color);
                loadingAnimation.getFrame(3).setTint(color);
                loadingAnimation.getFrame(4).setTint(color);
            }
            title = v.findViewById(ViewIds.tvMenu);
            RelativeLayout rowLayout = v.findViewById(ViewIds.llRow);
            subMenuContainer = v.findViewById(ViewIds.rlSubMenuContainer);
            LinearLayout contentLayout = v.findViewById(ViewIds.llContent);
            description = v.findViewById(ViewIds.tvMenuDescription);
            divider = v.findViewById(ViewIds.divider);
        }

        /**
         * Reports the holder's layout position and the channel at that index when a listener is
         * set.
         */
        @Override
        public void onClick(View view) {
            if (getListener() != null) {
                getListener().onChannelClicked(getLayoutPosition(), getChannels().get(getLayoutPosition()));
            }
        }
    }
}
