/*
 * Shows one feed media item as a compound layout: the constructor inflates a layout holding a
 * rounded image view, a GIF view, a play overlay and a delete icon, and bind() then picks which of
 * them to show for a MediaData and starts the loads. Still images and video thumbnails are loaded
 * through ImageLoader.loadImageWithListener. URLs containing "gif" also go through loadGif, which
 * plays the GIF once and drives the play overlay from background threads. The position given to
 * bind() is kept on the view and passed to the CommentClickListener when the whole view is tapped.
 * setListener() must be called before the first tap, and until bind() runs the reported position
 * is -1.
 */
package com.cybenex.socialfeed.view;

import callbacks.CommentClickListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.bumptech.glide.Glide;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;



public class MediaView extends RelativeLayout {
    public RoundedImageView imageView;
    public ImageView gifView;
    /**
     * Set only when the constructing context is itself an Activity; any other context leaves it
     * null.
     */
    public Activity activity;
    public ImageView playView;
    public ImageView deleteView;
    public CommentClickListener listener;
    /**
     * Stays -1 until bind() receives non-null data; a bind() with null data keeps the previous
     * value.
     */
    public int position = -1;

    public MediaView(Context context,
                     AttributeSet attrs) {
        super(context, attrs);
        // Records the hosting activity when the context is one.
        setContext(context);
        // Inflation and the findViewById lookups happen here, so every child field is set before
        // bind() or clearImages() can be called.
        initView();
    }

    /**
     * Load Gif
     */
    public static void loadGif(String url,
                               ImageView gifView,
                               ImageView playView) {
        // Glide hands the decoded drawable to this target rather than straight to a view, which
        // lets the code check whether it is animated before starting it.
        CustomTarget target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource,
                                        Transition<? super Drawable> glideAnimation) {
                // Any drawable is shown first; the rest of this method runs only for an animated
                // GifDrawable, so a still image loaded from a gif URL just sits in gifView.
                gifView.setImageDrawable(resource);

                if (resource instanceof GifDrawable) {
                    GifDrawable gif = (GifDrawable) resource;

                    if (playView != null) {
                        // The overlay starts hidden while the first automatic playback runs; its
                        // click handler replays the GIF and repeats the same hide-then-show cycle.
                        playView.setImageDrawable(playView.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                        playView.setVisibility(GONE);
                        playView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gif.start();
                                // A background thread waits for playback to end, and every view
                                // change it makes is posted back to the main thread through
                                // playView.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Loops while the GIF is running and posts a hide request
                                        // on each pass in which the overlay is still not GONE, so
                                        // several posts can queue before the first one lands.
                                        while (gif.isRunning()) {
                                            if (playView.getVisibility() != GONE) {
                                                playView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        playView.setVisibility(GONE);
                                                    }
                                                });
                                            }
                                        }
                                        // Once playback stops, the overlay reappears one second
                                        // later and is raised above the GIF so it can take the
                                        // next tap.
                                        playView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                playView.setVisibility(VISIBLE);
                                                playView.bringToFront();
                                            }
                                        }, 1000);
                                    }
                                }).start();
                                // Hides the overlay at once on the main thread, before the watcher
                                // thread's first post runs.
                                playView.setVisibility(GONE);
                            }
                        });
                    }


                    // Playback starts as soon as the resource arrives; with a loop count of 1 the
                    // animation makes a single pass and then stops, which ends the watcher loop
                    // below.
                    gif.start();
                    gif.setLoopCount(1);

                    // Same watcher as the click path, but with null checks because this branch
                    // also runs when no overlay view is passed in.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (gif.isRunning()) {
                                if (playView != null) {
                                    if (playView.getVisibility() != GONE) {
                                        playView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                playView.setVisibility(GONE);
                                            }
                                        });
                                    }
                                }
                            }
                            if (playView != null) {
                                playView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        playView.setVisibility(VISIBLE);
                                        playView.bringToFront();
                                    }
                                }, 1000);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Utilities.e("ChatImage", "Failed");
                Utilities.e("LeftChatImageUrl", url);
                gifView.setImageDrawable(gifView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            // Left empty, so when Glide clears the request the last drawable stays on gifView.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        };

        ImageLoader.getInstance().loadBitmapTarget(gifView.getContext(), url, target, true);
    }

    /**
     * Returns -1 for a view that has never been bound with non-null data.
     */
    public static int getPosition(MediaView mediaView) {
        return mediaView.position;
    }

    private void setContext(Context context) {
        try {
            if (context instanceof Activity) {
                this.activity = (Activity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any Glide request on the rounded image view and the play overlay and removes their
     * images; gifView and its loaded GIF are left as they are.
     */
    public void clearImages() {
        if (imageView != null) {
            Glide.with(imageView.getContext())
                    .clear(imageView);
            imageView.setImageDrawable(null);
            imageView.setImageBitmap(null);
        }

        if (playView != null) {
            Glide.with(playView.getContext())
                    .clear(playView);
            playView.setImageDrawable(null);
            playView.setImageBitmap(null);
        }
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.view_media, this);
        imageView = findViewById(ViewIds.mImageView);
        gifView = findViewById(ViewIds.mImageViewGif);
        playView = findViewById(ViewIds.ivPlay);
        deleteView = findViewById(ViewIds.ivDelete);

        // The whole layout is the click target; the handler reads position at click time and calls
        // listener without a null check, so setListener() must run before the first tap.
        setOnClickListener(new ThrottledClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMediaClick(getPosition(MediaView.this), v, "isListing", 0, 0);
            }
        }));
    }

    public final void loadImage(String url) {
        try {
            // Exceptions thrown while starting the load are printed and swallowed.
            ImageLoader.getInstance().loadImageWithListener(getContext(), url, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets imageView, gifView and deleteView to GONE, then turns back on only the views this
     * item needs; null data changes nothing, not even position.
     */
    public void bind(MediaData mediaData,
                     int position) {
        if (mediaData != null) {
            this.position = position;
            imageView.setVisibility(GONE);
            gifView.setVisibility(GONE);
            deleteView.setVisibility(GONE);

            // Any URL containing "gif" anywhere takes the GIF path, including a path such as
            // /media/gifs/a.jpg.
            if (mediaData.getImageUrl() != null && mediaData.getImageUrl().contains("gif")) {
                gifView.setVisibility(VISIBLE);
                if (mediaData.getImageUrl() != null) {
                    String url;
                    if (mediaData.getImageUrl().contains("http") || mediaData.getImageUrl().contains("https")) {
                        deleteView.setVisibility(GONE);
                        url = mediaData.getImageUrl();
                    } else {
                        url = "file:///" + mediaData.getImageUrl();
                    }
                    loadGif(url, gifView, playView);
                }
            }

            // This block also runs for GIF URLs, so a GIF item loads the same URL into both
            // imageView and gifView and leaves both visible.
            if (mediaData.getImageUrl() != null) {
                // load image
                imageView.setVisibility(VISIBLE);
                if (mediaData.getImageUrl() != null) {
                    String url;
                    if (mediaData.getImageUrl().contains("http") || mediaData.getImageUrl().contains("https")) {
                        url = mediaData.getImageUrl();
                    } else {
                        url = "file:///" + mediaData.getImageUrl();
                    }
                    loadImage(url);
                }

            } else if (mediaData.getImageVisibility() == VISIBLE) {
                // load image
                imageView.setVisibility(VISIBLE);
                if (mediaData.getImageUrl() != null) {
                    String url;
                    if (mediaData.getImageUrl().contains("http") || mediaData.getImageUrl().contains("https")) {
                        url = mediaData.getImageUrl();
                    } else {
                        url = "file:///" + mediaData.getImageUrl();
                    }
                    loadImage(url);
                }
            } else if (mediaData.isVideo()) {
                imageView.setVisibility(VISIBLE);
                if (mediaData.getVideoUrl() != null) {
                    String url;
                    if (mediaData.getVideoUrl().contains("http") || mediaData.getVideoUrl().contains("https")) {
                        url = mediaData.getThumbnailUrl();
                    } else {
                        url = "file:///" + mediaData.getThumbnailUrl();
                    }
                    loadImage(url);
                }
            }

            // Only video items get the overlay here; for animated GIFs, loadGif's callback later
            // hides it during playback and shows it one second after playback ends, whatever was
            // set here.
            if (mediaData.isVideo()) {
                playView.setVisibility(VISIBLE);
            } else {
                playView.setVisibility(GONE);
            }
        }
    }

    public void setListener(CommentClickListener listener) {
        this.listener = listener;
    }
}
