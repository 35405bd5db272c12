/*
 * Binds a list of MediaData to thumbnail rows, each showing a play or gif marker and, for unposted
 * media, a remove button. Row clicks and remove clicks go to the OnMediaActionListener together
 * with the bound position. The adapter holds the caller's list reference, so getItemCount and the
 * click handlers see whatever that list holds when they run.
 */
package com.cybenex.dragtodismiss;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.resources4.LayoutRes;
import app.resources3.ResourceIds;
import app.resources4.DrawableIds;

import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.MediaViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<MediaData> mediaList;
    private OnMediaActionListener listener;
    private boolean isPosted;

    public MediaListAdapter(Activity activity, List<MediaData> mediaList, boolean isPosted) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mediaList = mediaList;
        this.isPosted = isPosted;

    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = inflater.inflate(LayoutRes.item_media_list, parent, false);
        return new MediaViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {
        // The position is captured when the row is bound and passed as is to the listener on
        // click.
        holder.bind(mediaList.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is used without a null check, so setListener must be called before
                // any row can be tapped.
                listener.onItemClick(mediaList.get(position), position);
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRemoveClick(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public void setListener(OnMediaActionListener listener) {
        this.listener = listener;
    }

    public interface OnMediaActionListener {
        void onItemClick(MediaData mediaData, int position);

        void onRemoveClick(int position);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final ImageView playIcon;
        private ImageView removeButton;

        public MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ResourceIds.mImageView);
            playIcon = itemView.findViewById(ResourceIds.ivPlay);
            removeButton = itemView.findViewById(ResourceIds.ivRemove);
            ImageView editButton = itemView.findViewById(ResourceIds.ivEdit);
        }

        public void bind(MediaData mediaData) {

            // Items with a null path are left unbound: no icon, visibility or image is set.
            if (mediaData.getPath() != null) {
                String imagePath;
                imagePath = mediaData.getPath().contains("http") || mediaData.getPath().contains("https") ? mediaData.getPath() : "file:///" + mediaData.getPath();

                // A path containing gif anywhere gets the gif marker, even when the item is also
                // marked as a video.
                if (mediaData.getPath() != null && mediaData.getPath().contains("gif")) {
                    playIcon.setImageDrawable(playIcon.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                    playIcon.setVisibility(View.VISIBLE);

                } else if (mediaData.isVideo()) {
                    playIcon.setImageDrawable(playIcon.getContext().getDrawable(DrawableIds.content_play));
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    playIcon.setVisibility(View.GONE);
                }

                // Posted media cannot be removed from here, so its remove button is hidden.
                if (isPosted) {
                    removeButton.setVisibility(View.GONE);
                } else {
                    removeButton.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().loadImage(activity, imagePath, thumbnail);
            }
        }
    }
}
