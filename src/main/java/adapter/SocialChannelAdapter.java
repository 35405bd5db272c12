/*
 * Feeds a RecyclerView of social channels that the user picks from with a radio button, using a
 * null entry as a trailing loading row. Here view type 0 is the loader and 1 is a channel, which
 * is the reverse of the numbering in LikesAdapter. Binding shows the name, description, an avatar
 * built from the image URL or the name alone, and a checked radio for the channel whose isExpanded
 * is true. A tap on a channel that is not expanded reports the model and its position to
 * OnChannelClickListener. onViewRecycled clears the avatar images before a holder is reused.
 */
package adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources2.ColorResources;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import androidx.core.widget.CompoundButtonCompat;

/**
 * SocialChannelAdapter class is designed to manage the data operations in RecyclerView
 */
public class SocialChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null entries mark the loading row. The list is held by reference and shared with the caller.
     */
    public ArrayList<SocialChannelModel> channels;
    public OnChannelClickListener listener;
    /**
     * Used to inflate rows and to resolve the radio tint color inside SocialChannelViewHolder.
     */
    public Context context;

    public SocialChannelAdapter(Context context, ArrayList<SocialChannelModel> channels, OnChannelClickListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    /**
     * Method to retrieve the type of view
     * @param position   position of the elememt in the list
     * @return  type of view (0 = loader view, 1 = item view)
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry means the loading row, so it maps to type 0.
        if (channels.get(position) == null) {
            return 0;
        }
        return 1;
    }

    /**
     * Method binds the data of the element to the widgets of its view
     * @param holder  widgets of the item view
     * @param position position of the element in list
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (getItemViewType(position) == 1) {
                if (channels.get(position) != null) {
                    SocialChannelViewHolder socialChannelViewHolder = (SocialChannelViewHolder) holder;

                    // An empty name hides the title; setting VISIBLE in the other branch restores
                    // it on a recycled holder.
                    if (!TextUtils.isEmpty(channels.get(position).getName())) {
                        socialChannelViewHolder.title.setText(channels.get(position).getName());
                        socialChannelViewHolder.title.setVisibility(View.VISIBLE);
                    } else {
                        socialChannelViewHolder.title.setVisibility(View.GONE);
                    }

                    // Same pattern as the title: an empty description is hidden, and any other
                    // description is shown.
                    if (!TextUtils.isEmpty(channels.get(position).getDescription())) {
                        socialChannelViewHolder.description.setText(channels.get(position).getDescription());
                        socialChannelViewHolder.description.setVisibility(View.VISIBLE);
                    } else {
                        socialChannelViewHolder.description.setVisibility(View.GONE);
                    }

                    // Reset on every bind: the globe icon is always hidden and the avatar always
                    // shown, whatever a recycled holder showed before.
                    socialChannelViewHolder.globeIcon.setVisibility(View.GONE);
                    socialChannelViewHolder.avatar.setVisibility(View.VISIBLE);
                    // With a media image URL the avatar gets that URL, and otherwise an empty
                    // string. In both cases setUserProfile is called only when the channel has a
                    // name.
                    if (channels.get(position).getMedia() != null && !TextUtils.isEmpty(channels.get(position).getMedia().getImageUrl())) {

                        if (!TextUtils.isEmpty(channels.get(position).getName())) {
                            socialChannelViewHolder.avatar.setUserProfile(Utilities.getName(channels.get(position).getName(), ""), channels.get(position).getMedia().getImageUrl());
                        }
                    } else {
                        if (!TextUtils.isEmpty(channels.get(position).getName())) {
                            socialChannelViewHolder.avatar.setUserProfile(Utilities.getName(channels.get(position).getName(), ""), "");
                        }
                    }

                    // Both branches set the state explicitly, so a recycled holder never keeps the
                    // previous channel's check.
                    if (channels.get(position).isExpanded()) {
                        socialChannelViewHolder.radioButton.setChecked(true);
                    } else {
                        socialChannelViewHolder.radioButton.setChecked(false);
                    }

                    // Tapping the already expanded channel does nothing; any other channel is
                    // reported with the position captured at bind time.
                    socialChannelViewHolder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!channels.get(position).isExpanded()) {
                                listener.onChannelClick(channels.get(position), position);
                            }
                        }
                    }));
                }
            } else if (getItemViewType(position) == 0) {
                LoadingViewHolder itemLoadingHolder = (LoadingViewHolder) holder;
                itemLoadingHolder.progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Method used for creating a ViewHolder by inflating the views
     *
     * @param parent    parent view where adding the holder
     * @param viewType  viewType of holder views (Loader view/ item view)
     * @return    viewHolder having view for the specific viewType
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == 1) {
            // Inflate channel item layout
            View view = inflater.inflate(LayoutRes.item_social_channel_pick, parent, false);
            return new SocialChannelViewHolder(view);

        } else if (viewType == 0) {
            // Inflate Loader Item
            View view = inflater.inflate(LayoutRes.progress_item, parent, false);
            return new LoadingViewHolder(view);

        } else {
            View view = inflater.inflate(LayoutRes.item_social_channel_pick, parent, false);
            return new SocialChannelViewHolder(view);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Before a channel holder is reused, both its drawable and its bitmap are cleared, and
        // ImageLoader.clear is called on the avatar. Any exception is printed and ignored.
        try {
            if (holder instanceof SocialChannelViewHolder) {
                SocialChannelViewHolder socialChannelViewHolder = (SocialChannelViewHolder) holder;
                if (socialChannelViewHolder.avatar != null) {
                    socialChannelViewHolder.avatar.setImageDrawable(null);
                    socialChannelViewHolder.avatar.setImageBitmap(null);
                    ImageLoader.getInstance().clear(socialChannelViewHolder.avatar);
                }
                super.onViewRecycled(holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to remove loading item from the list
     * Scrolling loading logic
     */
    public void removeLoadingItem() {
        // Works like the LikesAdapter version. For example, 11 entries with null last lose index
        // 10, and notifyItemRemoved(10) names that index.
        if (channels != null && !channels.isEmpty()
                && channels.get(channels.size() - 1) == null) {
            channels.remove(channels.size() - 1);
            notifyItemRemoved(channels.size());
        }
    }

    /**
     * Method to add loading item into the list
     * Scrolling loading logic
     */
    public void addLoadingItem() {
        // Appends a null loading row with no duplicate check. A null channels list throws
        // NullPointerException.
        channels.add(null);
        notifyItemInserted(channels.size() - 1);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public interface OnChannelClickListener {
        /**
         * Receives the model together with its adapter position at bind time.
         */
        void onChannelClick(SocialChannelModel model, int position);
    }

    /**
     * Class represents Widgets for scrolling loading
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.progressBar);
            // When the helper returns anything other than -1, its color tints the spinner;
            // otherwise the username color resource is used.
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(
                        ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(
                        progressBar.getContext().getResources().getColor(ColorResources.social_feed_username_color),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * This is the View Holder class
     * The view holder is responsible for recycling the views in the Adapter
     */
    public class SocialChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView title;
        public UserProfileImageView avatar;
        public ImageView globeIcon;
        public View itemView;
        public RadioButton radioButton;

        public SocialChannelViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (UserProfileImageView) itemView.findViewById(ViewIds.ivIcon);
            globeIcon = (ImageView) this.itemView.findViewById(ViewIds.ivIconGlobal);
            description = (TextView) this.itemView.findViewById(ViewIds.tvDescription);
            title = (TextView) this.itemView.findViewById(ViewIds.tvTitle);
            radioButton = (RadioButton) this.itemView.findViewById(ViewIds.radioButton);

            // Both the unchecked and the checked state map to the same button background color, so
            // the radio tint stays the same when selection changes.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked}, //unchecked
                            new int[]{android.R.attr.state_checked} //checked
                    },
                    new int[] {
                            ToolbarStyleHelper.getButtonBackgroundColor(context),
                            ToolbarStyleHelper.getButtonBackgroundColor(context)
                    }
            );
            // CompoundButtonCompat applies the tint list on all API levels that androidx supports.
            CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);

        }
    }

}
