/*
 * Shows an image or GIF attachment inside a chat bubble and starts its upload when the attachment
 * is still local. The MediaView superclass constructor inflates the layout named by getResourceId
 * and wires the progress and retry views; bindViews then looks up the image views from rootView.
 * bindMedia chooses between loadGifInto for GIFs and loadImageInto for thumbnails, and bindMessage
 * decides whether to call sendMedia. setChatImageView must run before a retry tap, because
 * getMessageHistory reads the history through messagePresenter.
 */
package com.cybenex.chat.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import app.chat.tasks.HistorySyncTask;

import app.listeners.ThrottledClickListener;

import app.image.BitmapHelper;
import app.image.ImageLoader;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import chatview.ChatItemView;

public class ImageViewForChat extends MediaView implements ChatItemView {
    /**
     * attachImage receives the loaded picture and videoPlayIcon doubles as the GIF replay button;
     * the code here only ever hides gifView.
     */
    public ImageView attachImage, gifView, videoPlayIcon;
    /**
     * Set by bindViews and returned by getCurrentContext.
     */
    public Context boundContext;
    /**
     * Replaced by each setChatImageView call and null until the first one.
     */
    public HistorySyncTask messagePresenter;

    @Override
    public MessageHistory getMessageHistory() throws Exception {
        // Throws NullPointerException if setChatImageView has not run yet; MediaView.onClick calls
        // this on a retry tap and logs any exception.
        return messagePresenter.getHistory();
    }

    /**
     * Runs from the constructor after the superclass has inflated rootView, so these lookups
     * depend on initViews having succeeded.
     */
    private void bindViews(Context context) throws Exception {
        this.boundContext = context;
        attachImage = (ImageView) rootView.findViewById(ViewIds.msg_image_attach);
        videoPlayIcon = (ImageView) rootView.findViewById(ViewIds.msg_video_play_icon);
        gifView = (ImageView) rootView.findViewById(ViewIds.img_GIPHY);
        // Installs on retryLayout the same kind of wrapper that initViews already set, again
        // passing this view as the wrapped listener.
        retryLayout.setOnClickListener(new ThrottledClickListener(this));
    }

    /**
     * Loads a URL as a Drawable. Only a GifDrawable result gets GIF playback and play-icon handling;
     * any other drawable is just shown. playIcon may be null.
     */
    public static void loadGifInto(String url, ImageView imageView, ImageView playIcon) {
        // On start, clear and failure the target shows ic_content_placeholder; only
        // onResourceReady shows the loaded drawable.
        CustomTarget target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    if (playIcon != null) {
                        // The icon gets the GIF play/pause graphic but stays hidden while the
                        // first automatic playback runs.
                        playIcon.setImageDrawable(playIcon.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                        playIcon.setVisibility(View.GONE);
                        // Tapping the icon replays the GIF and starts a watcher thread that works
                        // the same way as the one started below.
                        playIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gifDrawable.start();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The loop polls isRunning off the UI thread, and each
                                        // visibility change is posted because Android views may
                                        // only be changed on the UI thread.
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
                                        // Once playback ends, the icon reappears after 100 ms, and
                                        // bringToFront moves it above its siblings so it is drawn
                                        // over the image.
                                        playIcon.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                playIcon.setVisibility(View.VISIBLE);
                                                playIcon.bringToFront();
                                            }
                                        }, 100);
                                    }
                                }).start();
                                // Hides the icon at once on the UI thread instead of waiting for
                                // the watcher's first post.
                                playIcon.setVisibility(View.GONE);
                            }
                        });
                    }
                    // Because of setLoopCount(1) the GIF plays one loop and then stops, which ends
                    // the watcher loop below and brings the replay icon back.
                    gifDrawable.start();
                    gifDrawable.setLoopCount(1);
                    // Keeps the play icon hidden while the GIF runs and shows it again once it stops.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (gifDrawable.isRunning()) {
                                // playIcon is optional, so it is checked inside the loop; with no
                                // icon the thread only waits for the GIF to stop.
                                if (playIcon != null) {
                                    if (playIcon.getVisibility() != View.GONE) {
                                        playIcon.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                playIcon.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            }
                            if (playIcon != null) {
                                playIcon.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        playIcon.setVisibility(View.VISIBLE);
                                        playIcon.bringToFront();
                                    }
                                }, 100);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
            }
        };
        // The request runs with imageView's context, and its results arrive through the target
        // above.
        ImageLoader.getInstance().loadUrlBitmapTarget(imageView.getContext(), url, target, true);
    }

    public static void loadImageInto(String url, ImageView imageview) {
        // A null or empty URL is skipped entirely, so the view keeps whatever it showed before and
        // gets no placeholder.
        if (!TextUtils.isEmpty(url)) {
            CustomTarget vTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                    imageview.setImageDrawable(imageview.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        // Each decoded bitmap goes through BitmapHelper.prepareBitmap before display.
                        // A null result leaves the view unchanged.
                        imageview.setImageBitmap(BitmapHelper.prepareBitmap(resource));
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Logs the failing URL before falling back to the placeholder.
                    Utilities.e("ChatImage", "Failed");
                    Utilities.e("ImageUrl", url);
                    imageview.setImageDrawable(imageview.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    imageview.setImageDrawable(imageview.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
                }
            };
            ImageLoader.getInstance().loadBitmap(imageview.getContext(), url, vTarget);
        }
    }

    @Override
    public void showRetry(MessageHistory history) throws Exception {
        // Only delegates; the retry layout appears only when the attachment is marked as
        // upload-failed.
        super.showRetry(history);
    }

    @Override
    public void bindMedia(MessageHistory message) throws Exception {
        // The play icon's visibility and image come from the message first; for a GIF, loadGifInto
        // later swaps the image and hides the icon until playback ends.
        videoPlayIcon.setVisibility(message.getPlayVisibility());
        gifView.setVisibility(View.GONE);
        videoPlayIcon.setImageResource(message.getIconResource());
        // Retry starts hidden on every bind; an upload error can show it again through showRetry.
        hideRetry();
        if (message.getAttachment() != null) {
            // A GIF with an empty URL falls through to the thumbnail branch. With no attachment,
            // or with no usable URL or thumbnail, attachImage is left unchanged.
            if (message.getAttachment().isGif() && !TextUtils.isEmpty(message.getAttachment().getUrl())) {
                gifView.setVisibility(View.GONE);
                // GIFs load the full URL so they can animate, with videoPlayIcon as the replay
                // button.
                loadGifInto(message.getAttachment().getUrl(), attachImage, videoPlayIcon);
            } else {
                if (!TextUtils.isEmpty(message.getAttachment().getThumbnail())) {
                    // Non-GIF attachments show only their thumbnail.
                    loadImageInto(message.getAttachment().getThumbnail(), attachImage);
                    gifView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void bindMessage(MessageHistory message) throws Exception {
        // Uploads only when the URL is non-empty, does not start with https: (treated as already
        // on the server), is not marked failed, and uploading is false. uploading turns true on
        // the first progress callback. Example: a local file path with both flags false calls
        // sendMedia; an https: URL or a failed upload only hides progress.
        if (message.getAttachment() != null && !TextUtils.isEmpty(message.getAttachment().getUrl()) && !message.getAttachment().getUrl().startsWith("https:") && !message.getAttachment().isUploadFailed() && !uploading) {
            hideRetry();
            sendMedia(message);
        } else {
            hideProgress();
        }
    }

    public void clearImages() {
        // Clears attachImage through ImageLoader and hides both overlay icons.
        ImageLoader.getInstance().clear(attachImage);
        videoPlayIcon.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
    }

    public void setChatImageView(MessageHistory historyModel) throws Exception {
        // The new HistorySyncTask gets this view and the model and runs right away.
        messagePresenter = new HistorySyncTask(this, historyModel);
        messagePresenter.execute();
    }

    @Override
    public int getResourceId() {
        // Called from the MediaView constructor before bindViews runs, so it returns a constant
        // rather than reading fields.
        return LayoutRes.layout_chat_imageview;
    }

    /**
     * Download hooks are empty, because MediaView's download listener updates the progress views
     * itself.
     */
    @Override
    public void onDownloadFailed() throws Exception {

    }

    /**
     * No-op; upload progress is drawn by the listener in MediaView.sendMedia.
     */
    @Override
    public void onProgress(int progress) {

    }

    /**
     * Image bubbles request no permissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onDownloadProgress(int progress) throws Exception {

    }

    @Override
    public void onDownloadStarted() throws Exception {

    }

    @Override
    public void onDownloadCompleted() throws Exception {

    }

    /**
     * The constructor's context, as stored by bindViews.
     */
    public Context getCurrentContext() {
        return boundContext;
    }

    public Activity getCurrentActivity() {
        // Always returns null; this view holds no Activity.
        return null;
    }

    /**
     * The superclass constructor sets listener and inflates the layout first. bindViews then finds
     * the image views; a failure is only logged, and any fields it did not reach stay null.
     */
    public ImageViewForChat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        try {
            bindViews(context);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Chains with defStyleRes 0.
     */
    public ImageViewForChat(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The two-argument form LayoutInflater uses for XML; chains with defStyleAttr 0.
     */
    public ImageViewForChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
