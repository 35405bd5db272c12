/*
 * Shows one feed media item (a still image, a video thumbnail with a play icon, or a GIF) inside a
 * rounded card, and reports taps through a CommentClickListener. The constructor finds the hosting
 * Activity and styles the outer card. buildLayout then creates an inner card holding four child
 * views, and it must run before bind, because bind uses gifImage, removeButton and playIcon
 * without null checks. bind records the position and mediaUrl and starts a GIF load at once, while
 * loadImage later fetches mediaUrl into feedImage. clearImages cancels pending loads on feedImage
 * and playIcon and resets them to their blank look.
 */
package com.cybenex.socialfeed.view;

import listeners.ImageLoadCallback;
import callbacks.CommentClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.Utilities;
import com.cybenex.util.roundedimageview.FeedSingleImageView;

import app.resources4.ColorIds;
import app.resources4.DrawableIds;

import app.image.ImageLoader;

public class SingleMediaView extends CardView implements ImageLoadCallback {

    /**
     * Receives card taps as "isListing" and remove-button taps as "isDeleting", each with the
     * bound position. Neither click handler checks it for null.
     */
    public CommentClickListener listener;
    public String mediaUrl;
    public FeedSingleImageView feedImage;
    public ImageView playIcon;
    public ImageView gifImage;
    public ImageView removeButton;
    /**
     * Stays -1 until bind stores the position that both click handlers report.
     */
    public int position = -1;

    /**
     * Context for the child views built in buildLayout and for the ImageLoader call in loadImage.
     */
    public Activity activity;

    public SingleMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        configureCard();
    }

    /**
     * A themed or wrapped context is unwrapped to the activity it wraps. activity stays null only
     * for contexts that wrap no Activity, and the child views in buildLayout are created from it.
     */
    private void setContext(Context context) {
        try {
            // Each pass steps to the base context. The loop stops at the first Activity or at a
            // context that is not a ContextWrapper, so a theme wrapper around an Activity takes
            // one pass.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage() {
        CustomTarget<Bitmap> bitmapTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    try {
                        feedImage.setImageBitmap(resource);
                    } catch (Exception e) {
                        try {
                            feedImage.setImageBitmap(resource);
                        } catch (Exception ex) {
                            Utilities.Log(ex);
                        }
                    }
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                feedImage.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }
        };
        try {
            // Loads mediaUrl into feedImage through ImageLoader, using the resolved activity. Any
            // exception from the call is only printed, and feedImage keeps what it showed before.
            ImageLoader.getInstance().loadImageWithListener(activity, mediaUrl, feedImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes are in pixels. The inner card gets 1 dp margins and a 6 dp radius and holds a
     * RelativeLayout filled with the divider color; the four children stack in the order they are
     * added.
     */
    public void buildLayout(int width, int height) {

        try {

            CardView cardView = new CardView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            params.setMargins(Utilities.dpToPx(1, getResources()), Utilities.dpToPx(1, getResources()), Utilities.dpToPx(1, getResources()), Utilities.dpToPx(1, getResources()));
            cardView.setLayoutParams(params);
            cardView.setUseCompatPadding(false);
            cardView.setRadius(Utilities.dpToPx(6, getResources()));
            cardView.setElevation(0F);
            addView(cardView);

            RelativeLayout relativeLayout = new RelativeLayout(activity);
            relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            relativeLayout.setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.divider_color));

            cardView.addView(relativeLayout);

            // feedImage is exactly width by height and centered, and FIT_CENTER keeps the whole
            // picture visible inside that box. This view is passed in as its ImageLoadCallback.
            feedImage = new FeedSingleImageView(activity, SingleMediaView.this, width, height);
            feedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams paramsForImage = new RelativeLayout.LayoutParams(width, height);
            paramsForImage.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            feedImage.setLayoutParams(paramsForImage);

            playIcon = new ImageView(activity);
            gifImage = new ImageView(activity);
            removeButton = new ImageView(activity);
            // gifImage shares feedImage's LayoutParams object, so it covers the same centered box
            // and a GIF draws exactly over the still image.
            gifImage.setLayoutParams(feedImage.getLayoutParams());
            gifImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gifImage.setVisibility(View.GONE);
            // These sizes and margins are raw pixels, not dp: the play icon is 150 square, and the
            // remove button is 40 square, inset 10 from the top and right. Their on-screen size
            // therefore changes with screen density.
            RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(
                    150, 150);

            playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams removeButtonParams = new RelativeLayout.LayoutParams(
                    40, 40);

            removeButtonParams.setMargins(0, 10, 10, 0);
            removeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            removeButton.setLayoutParams(removeButtonParams);
            removeButton.setImageResource(DrawableIds.ic_remove);
            removeButton.setClickable(true);
            removeButton.setVisibility(View.GONE);
            removeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMediaClick(position, v, "isDeleting", 0, 0);
                }
            });
            playIcon.setLayoutParams(playIconParams);
            playIcon.setImageResource(DrawableIds.content_play);
            playIcon.setVisibility(View.VISIBLE);
            // The add order sets the drawing order. playIcon, added last, draws above everything,
            // and removeButton draws above both media views.
            relativeLayout.addView(feedImage);
            relativeLayout.addView(gifImage);
            relativeLayout.addView(removeButton);
            relativeLayout.addView(playIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads url as a Drawable into media, and an animated GIF then plays once while playIcon
     * becomes a replay button. playIcon may be null; the null checks then skip all icon handling
     * and the GIF still plays once.
     */
    public static void loadGif(String url, ImageView media, ImageView playIcon) {
        CustomTarget<Drawable> bitmapTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                media.setImageDrawable(resource);
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    if (playIcon != null) {
                        // The icon switches to the GIF play/pause image and stays hidden during
                        // the first playback. clearImages later restores the plain play image.
                        playIcon.setImageDrawable(playIcon.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                        playIcon.setVisibility(View.GONE);

                        playIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                gifDrawable.start();
                                // Hide the play icon while the GIF runs, show it again shortly after it stops
                                new Thread(() -> {
                                    // Polls isRunning in a tight loop off the main thread.
                                    // Visibility changes are posted to playIcon because views may
                                    // only be changed on the UI thread. When the GIF stops, the
                                    // icon comes back 1000 ms later and is brought above the GIF.
                                    while (gifDrawable.isRunning()) {
                                        if (playIcon.getVisibility() != View.GONE) {
                                            playIcon.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    playIcon.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }
                                    playIcon.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playIcon.setVisibility(View.VISIBLE);
                                            playIcon.bringToFront();
                                        }
                                    }, 1000);
                                }).start();
                                // Hides the icon at once on the click, before the watcher thread's
                                // first post arrives.
                                playIcon.setVisibility(View.GONE);
                            }
                        });
                    }

                    gifDrawable.start();
                    // With a loop count of 1 the drawable stops after one pass, which ends the
                    // watcher threads' isRunning loops. A click's start() plays it once more.
                    gifDrawable.setLoopCount(1);
                    new Thread(() -> {
                        while (gifDrawable.isRunning()) {
                            if (playIcon != null && playIcon.getVisibility() != View.GONE) {
                                playIcon.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        playIcon.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                        if (playIcon != null) {
                            playIcon.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playIcon.setVisibility(View.VISIBLE);
                                    playIcon.bringToFront();
                                }
                            }, 1000);
                        }
                    }).start();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Utilities.e("ChatImage", "Failed");
                Utilities.e("LeftChatImageUrl", url);
                // On failure the URL is logged and media shows the placeholder; playIcon stays as
                // it was.
                media.setImageDrawable(media.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }
        };
        // The request uses media's own context, so this static method needs no Activity.
        ImageLoader.getInstance().loadBitmapTarget(media.getContext(), url, bitmapTarget, true);
    }

    /**
     * feedImage falls back to the same divider color that configureCard gives the card. playIcon
     * gets back the plain play image that loadGif may have replaced. gifImage is not touched here;
     * bind clears it for non-GIF items.
     */
    public void clearImages() {
        if (feedImage != null) {
            Glide.with(feedImage.getContext()).clear(feedImage);
            feedImage.setImageDrawable(null);
            feedImage.setImageBitmap(null);
            feedImage.setBackgroundColor(getResources().getColor(ColorIds.view_divider_color));
        }

        if (playIcon != null) {
            Glide.with(playIcon.getContext()).clear(playIcon);
            playIcon.setImageDrawable(null);
            playIcon.setImageBitmap(null);
            playIcon.setImageResource(DrawableIds.content_play);
        }
    }

    /**
     * Styles the outer card like the inner one from buildLayout (no compat padding, 6 dp radius,
     * no elevation). A tap anywhere on it reports "isListing" with the bound position.
     */
    public final void configureCard() {
        setUseCompatPadding(false);
        setRadius(Utilities.dpToPx(6, getResources()));
        setElevation(0F);
        setCardBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.view_divider_color));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMediaClick(position, v, "isListing", 0, 0);
            }
        });
    }

    /**
     * Null media leaves every field and view unchanged. bind loads only GIFs itself; for other
     * items it sets mediaUrl and the play icon, and the image is fetched when loadImage runs.
     */
    public void bind(MediaData media, int position) {

        if (media != null) {
            this.position = position;
            // Any URL containing the substring gif, anywhere in it, is treated as a GIF.
            if (media.getImageUrl() != null && media.getImageUrl().contains("gif")) {
                gifImage.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                if (media.getImageUrl() != null) {
                    ImageView mediaPlaceHolderImageView = gifImage;
                    String finalImageURI;
                    if (media.getImageUrl().contains("http") || media.getImageUrl().contains("https")) {
                        removeButton.setVisibility(View.GONE);
                        finalImageURI = media.getImageUrl();
                    } else {
                        finalImageURI = "file:///" + media.getImageUrl();
                    }
                    loadGif(finalImageURI, mediaPlaceHolderImageView, playIcon);
                }
            } else {
                gifImage.setVisibility(View.GONE);
                gifImage.setImageDrawable(null);
            }
            // An image URL becomes mediaUrl whether or not it is a GIF. Without one, only a video
            // with a non-null videoUrl sets mediaUrl: it uses the thumbnail URL, with remote or
            // local chosen from videoUrl. In every other case mediaUrl keeps the value from the
            // previous bind.
            if (media.getImageUrl() != null) {
                if (media.getImageUrl().contains("http") || media.getImageUrl().contains("https")) {
                    this.mediaUrl = media.getImageUrl();
                } else {
                    this.mediaUrl = "file:///" + media.getImageUrl();
                }
            } else {
                if (media.getImageVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(media.getImageUrl())) {
                        if (media.getImageUrl().contains("http") || media.getImageUrl().contains("https")) {
                            this.mediaUrl = media.getImageUrl();
                        } else {
                            this.mediaUrl = "file:///" + media.getImageUrl();
                        }
                    }
                } else {
                    // Video
                    if (media.isVideo()) {
                        if (media.getVideoUrl() != null) {
                            if (media.getVideoUrl().contains("http") || media.getVideoUrl().contains("https")) {
                                this.mediaUrl = media.getThumbnailUrl();
                            } else {
                                this.mediaUrl = "file:///" + media.getThumbnailUrl();
                            }
                        }
                    }
                }
            }

            // The play icon follows isVideo alone. For a GIF it is hidden here, and loadGif's
            // callback shows it again about a second after playback ends.
            if (media.isVideo()) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Call this before the first tap on the card or the remove button.
     */
    public void setListener(CommentClickListener listener) {
        this.listener = listener;
    }
}
