/*
 * Shows a row of media squares. Each square either plays an animated GIF with an overlaid play
 * button, when its video URL contains "gif", or shows a still image through ImageLoader. In
 * "isListing" mode a non-empty thumbnail URL is used in place of the video URL. Each square's
 * width is set when it is created, from the parent width and a column count that depends on
 * listingType. A tap passes the position, listingType and the stored thumbnail size to the
 * CommentClickListener.
 */
package app.content4;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.Utilities;

import callbacks.CommentClickListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's own list, which getMediaList hands back
     * as is.
     */
    public ArrayList<MediaData> mediaList = new ArrayList<>();
    public CommentClickListener mediaClickListener;
    /**
     * Compared case-insensitively with "isListing", "isComments" and "isReply"; equalsIgnoreCase
     * is called on it, so it must not be null.
     */
    public String listingType;
    /**
     * Only passed through to onMediaClick; they do not size the squares.
     */
    public int thumbWidth, thumbHeight;

    public MediaAdapter(ArrayList<MediaData> mediaList, Context context, CommentClickListener listener, String listingType, int width, int height) {
        this.mediaList = mediaList;
        this.mediaClickListener = listener;
        this.listingType = listingType;
        this.thumbWidth = width;
        this.thumbHeight = height;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, playButton;

        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(ViewIds.imgMedia);
            playButton = itemView.findViewById(ViewIds.imgPlayBtn);

        }
    }

    /**
     * Loads url into a CustomTarget through ImageLoader. When the loaded drawable is a
     * GifDrawable, it plays once, and a background thread polls isRunning so the play button stays
     * hidden during playback and comes back one second after it ends. Tapping the button replays
     * the GIF with the same watcher. With a null playButton the GIF still plays once, just without
     * controls.
     */
    public static void loadImageWithGifControls(String url, @NonNull ImageView imageView, ImageView playButton) {
        CustomTarget target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                if (resource instanceof GifDrawable) {
                    final GifDrawable gif = (GifDrawable) resource;

                    if (playButton != null) // checks if playbutton is provided in order to show the pause and play functionality
                    {
                        // The button gets the play/pause icon and stays hidden until the first
                        // playback finishes.
                        playButton.setImageDrawable(playButton.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                        playButton.setVisibility(View.GONE);
                        playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                gif.start();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Polls without pausing while the GIF runs. Views are only
                                        // touched through post, which runs the change on the
                                        // button's UI thread.
                                        while (gif.isRunning()) {
                                            if (playButton.getVisibility() != View.GONE) {
                                                playButton.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        playButton.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        }
                                        // Once playback stops, the button reappears after 1000 ms,
                                        // and bringToFront keeps it drawn above the image.
                                        playButton.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                playButton.setVisibility(View.VISIBLE);
                                                playButton.bringToFront();
                                            }
                                        }, 1000);
                                    }
                                }).start();
                                // Hidden at once on tap, before the watcher thread sees the GIF
                                // running.
                                playButton.setVisibility(View.GONE);
                            }
                        });
                    }

                    gif.start();
                    // A loop count of 1 makes the automatic playback run a single time.
                    gif.setLoopCount(1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (gif.isRunning()) {
                                if (playButton != null && playButton.getVisibility() != View.GONE) {
                                    playButton.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            playButton.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                            if (playButton != null) {
                                playButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        playButton.setVisibility(View.VISIBLE);
                                        playButton.bringToFront();
                                    }
                                }, 1000);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Utilities.e("CommentImage", "Failed");

                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));

            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted((placeholder));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };

        ImageLoader.getInstance().loadUrlBitmapTarget(imageView.getContext(), url, target, true);
    }


    /**
     * Video items and mediaType 3 show the play button. Other items make it INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        if (mediaList.get(position).isVideo() || mediaList.get(position).getMediaType() == 3) {
            viewHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playButton.setVisibility(View.INVISIBLE);
        }
        // Any video URL containing "gif" anywhere takes the animated path.
        if (mediaList.get(position).getVideoUrl() != null && mediaList.get(position).getVideoUrl().contains("gif")) {
            String url =  mediaList.get(position).getVideoUrl();
            if(url != null) {
                if (!mediaList.get(position).getVideoUrl().contains("http") && !mediaList.get(position).getVideoUrl().contains("https")) {
                    url = "file:///" + mediaList.get(position).getVideoUrl();
                }
                loadImageWithGifControls(url, viewHolder.imageView, viewHolder.playButton);

            }

        } else {

            String uri = "";
            // In listing mode a non-empty thumbnail wins; otherwise the video URL is loaded as the
            // image, even when it is null or empty.
            if (listingType.equalsIgnoreCase("isListing") && !TextUtils.isEmpty(mediaList.get(position).getThumbnailUrl())) {
                uri = mediaList.get(position).getThumbnailUrl();
            } else {
                uri = mediaList.get(position).getVideoUrl();
            }

            ImageLoader.getInstance().loadImage(viewHolder.itemView.getContext(), uri, viewHolder.imageView);
        }
        // The position is captured at bind time and reported as is when the square is tapped.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from the listener, including a null listener, is logged.
                    mediaClickListener.onMediaClick(position, v, listingType, thumbWidth, thumbHeight);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        contentView = inflater.inflate(LayoutRes.content_media_square_item, parent, false);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Width is the parent width split into columnCount columns, minus the side margins. With
        // parent 1000px, columnCount 5 and margins of 8px each, the width is 200-16=184px. If the
        // parent is not laid out yet, getWidth is 0 and the width goes negative.
        int columnCount = 4;
        // Listings, comments and replies use five columns; every other listingType uses four.
        if (listingType.equalsIgnoreCase("isListing") || listingType.equalsIgnoreCase("isComments") || listingType.equalsIgnoreCase("isReply")) {
            columnCount = 5;
        }
        params.width = (parent.getWidth() / columnCount) - params.leftMargin - params.rightMargin;
        contentView.setLayoutParams(params);
        return new MediaViewHolder(contentView);
    }


    /**
     * Drops the old drawable and bitmap so a reused square does not show the previous media while
     * the new one loads.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof MediaViewHolder) {
                MediaViewHolder viewholder = ((MediaViewHolder) holder);
                if (viewholder.imageView != null) {
                    viewholder.imageView.setImageDrawable(null);
                    viewholder.imageView.setImageBitmap(null);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Returns the live list, so changes made through it show up in the adapter.
     */
    public ArrayList<MediaData> getMediaList() {
        return mediaList;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

}
