/*
 * Binds a paged list of chat messages to RecyclerView rows. Each message resolves its own view
 * type, and type 0 falls back to an incoming text row. onCreateViewHolder turns each type into a
 * layout from layoutIds and a matching holder class. onBindViewHolder casts the holder and calls
 * its bind method, which first runs the bindMessage chain (time, then sender name or delivery
 * status) and then fills in the content: markdown text with @mentions rewritten off the main
 * thread, URL previews with blurred images, Giphy GIFs fetched by id, Glide images, documents and
 * audio. Selection highlighting uses a tracker set from outside, clicks go to the
 * MessageActionListener, and onViewRecycled frees per-row images and players.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.views.GPHMediaView;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.views.AudioPlayerForChat;
import com.cybenex.chat.views.DocViewForChat;
import com.cybenex.chat.views.ImageViewForChat;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.customview.AspectRatioImageView;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

import app.image.BitmapHelper;
import app.image.ImageLoader;
import app.prefs.HubPrefs;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.Selection;
import androidx.recyclerview.selection.SelectionTracker;

import com.giphy.sdk.core.GPHCore;
import com.giphy.sdk.ui.Giphy;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import jp.wasabeef.blurry.Blurry;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends PagedListAdapter<MessageHistory, MessageAdapter.ChatViewHolder> {

    /**
     * View types used throughout the adapter. getItemViewType returns whatever
     * MessageHistory.resolveViewType gives, so these values must match what that method produces.
     * The value 0 is kept for null rows and unresolved messages, and layoutIds and the default
     * branch of onCreateViewHolder both handle it. Incoming and outgoing variants of one kind get
     * different layouts and holders.
     */
    private static final int
            MESSAGE_TYPE_INCOMING_NOTIFICATION = 1,
            MESSAGE_TYPE_OUTGOING_TEXT = 2,
            MESSAGE_TYPE_INCOMING_TEXT = 3,
            MESSAGE_TYPE_OUTGOING_ATTACH = 4,
            MESSAGE_TYPE_INCOMING_ATTACH = 5,
            MESSAGE_TYPE_OUTGOING_AUDIO = 6,
            MESSAGE_TYPE_INCOMING_AUDIO = 7,
            MESSAGE_TYPE_OUTGOING_VIDEO = 8,
            MESSAGE_TYPE_INCOMING_VIDEO = 9,
            MESSAGE_TYPE_INCOMING_ATTACH_OTHERS = 10,
            MESSAGE_TYPE_OUTGOING_ATTACH_OTHERS = 11,
            MESSAGE_TYPE_OUTGOING_DOC = 12,
            MESSAGE_TYPE_INCOMING_DOC = 13;

    /**
     * Lets the PagedListAdapter work out list changes when a new page list arrives. Items are
     * matched by local message id, and a matched pair counts as unchanged only when
     * MessageHistory.equals holds. A changed pair is rebound in place instead of being removed and
     * inserted.
     */
    public static DiffUtil.ItemCallback<MessageHistory> DIFF_CALLBACK = new DiffUtil.ItemCallback<MessageHistory>() {
        @Override
        public boolean areContentsTheSame(@NonNull MessageHistory oldItem, @NonNull MessageHistory newItem) {
            // Relies on MessageHistory.equals. If equals is not overridden this is identity, so
            // any fresh object counts as changed and its row is rebound.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(@NonNull MessageHistory oldItem, @NonNull MessageHistory newItem) {
            // A message with a null local id never matches anything, even itself. DiffUtil
            // therefore treats it as a removal plus an insertion rather than an in-place update.
            return oldItem.getLocalMessageId() != null && oldItem.getLocalMessageId().equals(newItem.getLocalMessageId());
        }
    };
    /**
     * Receives row clicks and audio player events. It is set only when the Activity given to the
     * constructor implements the interface, and stays null otherwise.
     */
    public MessageActionListener ACTION_LISTENER;

    /**
     * Expects an Activity. The Activity is used for the Giphy SDK setup, for the LayoutInflater
     * that every holder is inflated with, and as the click listener when it implements
     * MessageActionListener.
     */
    public MessageAdapter(Activity context) {
        super(DIFF_CALLBACK);
        // Configures the Giphy SDK with the adapter's context before any GPHMediaView is bound.
        // onCreateViewHolder repeats the same call before creating outgoing text and outgoing
        // media holders.
        Giphy.INSTANCE.configure(context, "YOUR_API_KEY", false);
        inflater = LayoutInflater.from(context);
        // The instanceof test keeps the cast from throwing. A host that does not implement the
        // interface leaves ACTION_LISTENER null.
        if (context instanceof MessageActionListener) {
            ACTION_LISTENER = (MessageActionListener) context;
        }
    }

    /**
     * Maps each view type to the layout inflated in onCreateViewHolder. The initializer block runs
     * inside an anonymous subclass, so the map is filled when the adapter is constructed.
     * SparseIntArray.get returns 0 for a key that was never put.
     */
    public SparseIntArray layoutIds = new SparseIntArray() {
        {
            put(MESSAGE_TYPE_INCOMING_NOTIFICATION, LayoutRes.list_item_notification);
            put(MESSAGE_TYPE_INCOMING_TEXT, LayoutRes.list_item_text_left);
            put(MESSAGE_TYPE_OUTGOING_TEXT, LayoutRes.list_item_text_right);
            // Key 0 is the fallback type from getItemViewType (a null placeholder row or an
            // unresolved message). It needs an entry here because the default branch of
            // onCreateViewHolder looks up layoutIds.get(viewType) for it.
            put(0, LayoutRes.list_item_text_left);
            put(MESSAGE_TYPE_OUTGOING_ATTACH, LayoutRes.list_item_attach_right);
            put(MESSAGE_TYPE_INCOMING_ATTACH, LayoutRes.list_item_attach_left);
            put(MESSAGE_TYPE_OUTGOING_AUDIO, LayoutRes.list_item_attach_right_audio);
            put(MESSAGE_TYPE_INCOMING_AUDIO, LayoutRes.list_item_attach_left_audio);
            put(MESSAGE_TYPE_OUTGOING_VIDEO, LayoutRes.list_item_attach_right_video);
            put(MESSAGE_TYPE_INCOMING_VIDEO, LayoutRes.list_item_attach_left_video);

            // The ATTACH_OTHERS types use the internal share layouts. Their holders show either a
            // URL preview card or a file icon with a caption.
            put(MESSAGE_TYPE_OUTGOING_ATTACH_OTHERS, LayoutRes.layout_right_internal_share);
            put(MESSAGE_TYPE_INCOMING_ATTACH_OTHERS, LayoutRes.layout_left_internal_share);


            put(MESSAGE_TYPE_OUTGOING_DOC, LayoutRes.list_item_doc_right);
            put(MESSAGE_TYPE_INCOMING_DOC, LayoutRes.list_item_doc_left);
        }
    };

    /**
     * Returns the record id used as the key in keySelectionTracker, or -1 when the row at position
     * is a null placeholder. Example: a loaded message with record id 57 gives 57L. The method
     * declares Exception, so onBindViewHolder's catch also covers a bad position.
     */
    public final Long getMessageId(final int position) throws Exception {
            // The result is discarded. The call is kept because PagedListAdapter.getItem tells the
            // paged list which position is being read, and the list can load pages around it.
            super.getItem(position);
            // getRecordId() is unboxed through longValue(). The item is fetched from
            // getCurrentList() twice, once for the null check and once for the value.
            return getCurrentList().get(position) != null ? getCurrentList().get(position).getRecordId().longValue() : -1L;
    }

    public LayoutInflater inflater;
    /**
     * Selection tracker keyed by record id (see getMessageId). When it is non-null, every bind
     * ends with updateSelection. It is null until setKeySelectionTracker is called.
     */
    public SelectionTracker<Long> keySelectionTracker;
    /**
     * Holds the holder most recently returned by onCreateViewHolder. It is overwritten on every
     * creation, so it says nothing about which rows are on screen.
     */
    public ChatViewHolder lastCreatedHolder;
    /**
     * Tracker keyed by whole MessageHistory objects, fitting MessageKeyProvider and
     * MessageSelectionProvider. It is only stored and handed back through getSelectionTracker.
     */
    public SelectionTracker<MessageHistory> selectionTracker;

    /**
     * Static bridge used by the inner holders. Each call builds a new Markwon instance, so every
     * bind of a text, media or doc row makes its own renderer.
     */
    public static Markwon getMarkwon(MessageAdapter messageAdapter, Context context) {
        return messageAdapter.createMarkwon(context);
    }

    /**
     * Builds the markdown renderer used for message text and captions. It combines the
     * chat-specific plugin (given this adapter and the context), automatic link detection, and
     * SoftBreakAddsNewLinePlugin. That last plugin renders a single newline in the message as a
     * line break instead of joining the lines.
     */
    public final Markwon createMarkwon(@NonNull Context context) {

        return Markwon.builder(context)
                .usePlugin(new ChatMarkdownPlugin(this, context))
                .usePlugin(LinkifyPlugin.create(true))
                .usePlugin(new SoftBreakAddsNewLinePlugin())
                .build();
    }

    /**
     * Static access to the listener for inner holders. The audio holders pass its result to
     * AudioPlayerForChat.bindAudio, and it may be null (see the constructor).
     */
    public static MessageActionListener getActionListener(MessageAdapter messageAdapter) {
        return messageAdapter.ACTION_LISTENER;
    }

    /**
     * Returns the raw type. isSelected casts the result of getSelection() to the element type it
     * iterates over.
     */
    public static SelectionTracker getKeySelectionTracker(MessageAdapter messageAdapter) {
        return messageAdapter.keySelectionTracker;
    }


    public SelectionTracker<MessageHistory> getSelectionTracker() {
        return selectionTracker;
    }

    /**
     * Static wrapper that lets the holders start a blurred preview load through this adapter
     * instance.
     */
    public static void loadBlurredImage(MessageAdapter messageAdapter, String imageUrl, AspectRatioImageView ivUrlPreviewImage) {
        messageAdapter.loadBlurredImageInto(imageUrl, ivUrlPreviewImage);
    }

    /**
     * Static wrapper over loadGifImage. The GIF is loaded into imageView and ivPlay becomes its
     * replay button.
     */
    public static void loadGifWithPlayButton(String imageUrl, ImageView imageView, ImageView ivPlay) {
        loadGifImage(imageUrl, imageView, ivPlay);
    }

    /**
     * Static wrapper over loadBitmapImage. Nothing happens for an empty or null URL.
     */
    public static void loadSimpleImage(String imageUrl, ImageView imageView) {
        loadBitmapImage(imageUrl, imageView);
    }

    /**
     * Maps a delivery status code to an icon: 0 gives the sent icon and 1 gives the read icon. Any
     * other value, for example 2 or -1, gives the not-sent icon.
     */
    public static int getMessageStatusIcon(int status) {
        int statusRes;
        if (status == 0) {
            statusRes = DrawableIds.message_sent;
        } else if (status == 1) {
            statusRes = DrawableIds.message_read;
        } else {
            statusRes = DrawableIds.message_not_sent;
        }
        return statusRes;
    }

    /**
     * Loads a URL through ImageLoader into a Glide CustomTarget. When the result is an animated
     * GifDrawable, it plays once and a play button appears when it stops. Tapping the button
     * replays the GIF and hides the button until it stops again. A non-GIF result is shown as is,
     * and the play button is left untouched.
     */
    public static void loadGifImage(final String url, final ImageView imageView, final ImageView imChatGifPlay) {
        CustomTarget simpleTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable gifDrawable, Transition<? super Drawable> transition) {
                // The drawable is shown right away, whatever its type. Only the GIF case below
                // adds playback control.
                imageView.setImageDrawable(gifDrawable);
                // Glide hands back a GifDrawable only for animated sources, so a static image
                // skips all the play button and thread handling.
                if (gifDrawable instanceof GifDrawable) {
                    final GifDrawable gifFromResource = (GifDrawable) gifDrawable;
                    if (imChatGifPlay != null) {
                        // The button starts hidden because the GIF starts playing at once below.
                        // The watcher thread makes it visible once playback ends.
                        imChatGifPlay.setImageDrawable(imChatGifPlay.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                        imChatGifPlay.setVisibility(View.GONE);
                        imChatGifPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Restarts playback of the same GifDrawable. The drawable still
                                // has the loop count of 1 set below, so each tap plays it once.
                                gifFromResource.start();
                                // Keep the play button hidden while the GIF runs, show it again once it stops
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Polls isRunning on this background thread until playback
                                        // ends. View changes must happen on the UI thread, so the
                                        // hide is sent through post instead of being called here.
                                        while (gifFromResource.isRunning()) {
                                            if (imChatGifPlay.getVisibility() != View.GONE) {
                                                imChatGifPlay.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        imChatGifPlay.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        }
                                        // After playback stops, the button is shown again 100 ms
                                        // later and raised above the image so it can be tapped.
                                        imChatGifPlay.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                imChatGifPlay.setVisibility(View.VISIBLE);
                                                imChatGifPlay.bringToFront();
                                            }
                                        }, 100);
                                    }
                                }).start();
                                // Hides the button on the UI thread at once, so it disappears on
                                // the tap itself rather than after the watcher thread's first
                                // poll.
                                imChatGifPlay.setVisibility(View.GONE);
                            }
                        });
                    }
                    // Autoplays on first load. setLoopCount(1) right after limits the animation to
                    // a single pass, which lets the watcher thread below end and show the play
                    // button.
                    gifFromResource.start();
                    gifFromResource.setLoopCount(1);
                    // Same watcher as the one in the click handler, used for the first autoplay.
                    // It checks imChatGifPlay for null because callers may pass no button, and in
                    // that case the thread only waits for playback to end.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (gifFromResource.isRunning()) {
                                if (imChatGifPlay != null && imChatGifPlay.getVisibility() != View.GONE) {
                                    imChatGifPlay.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            imChatGifPlay.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                            // Without a button there is nothing to show, so the thread simply
                            // exits once playback ends.
                            if (imChatGifPlay != null) {
                                imChatGifPlay.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        imChatGifPlay.setVisibility(View.VISIBLE);
                                        imChatGifPlay.bringToFront();
                                    }
                                }, 100);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable errorDrawable) {
                super.onLoadStarted(errorDrawable);
                // Shows the placeholder while loading, so a recycled view does not keep showing
                // the previous row's image.
                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Utilities.e("ChatImage", "Failed");
                Utilities.e("LeftChatImageUrl", url);
                // On failure the URL is logged under a tag, and the view falls back to the same
                // placeholder used during loading.
                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
            }

            // Left empty, so when Glide clears this target the view keeps its current drawable.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        // ImageLoader is the app's loading wrapper. The boolean flag is passed through unchanged.
        ImageLoader.getInstance().loadUrlBitmapTarget(imageView.getContext(), url, simpleTarget, true);
    }

    /**
     * Loads a still image into imageView. The bitmap goes through BitmapHelper.prepareBitmap
     * before display, and the placeholder is shown while loading and after a failure.
     */
    public static void loadBitmapImage(final String url, final ImageView imageView) {
        // With an empty or null URL no request is made, and the view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(url)) {
            CustomTarget simpleTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // A null bitmap is skipped, so the placeholder from onLoadStarted stays in
                    // place.
                    if (bitmap != null)
                        imageView.setImageBitmap(BitmapHelper.prepareBitmap(bitmap));
                }

                @Override
                public void onLoadStarted(@Nullable Drawable errorDrawable) {
                    super.onLoadStarted(errorDrawable);
                    imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Utilities.e("ChatImage", "Failed");
                    Utilities.e("ImageUrl", url);
                    imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };
            ImageLoader.getInstance().loadBitmap(imageView.getContext(), url, simpleTarget);
        }
    }

    /**
     * Loads a URL preview image and then blurs it. The sharp bitmap is shown first, then Blurry
     * replaces it asynchronously with a blurred copy. Any exception here is logged, not thrown, so
     * a failing preview never breaks the bind that called it.
     */
    public final void loadBlurredImageInto(String url, final AspectRatioImageView imageView) {
        try {
            CustomTarget simpleTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        try {
                            // The unblurred image is set first, so the view has content while the
                            // asynchronous blur runs.
                            imageView.setImageBitmap(BitmapHelper.prepareBitmap(bitmap));
                            // Blurry downsamples by a factor of 8 before blurring with radius 10,
                            // then writes the result into imageView when the work finishes.
                            // prepareBitmap runs again here on the same source bitmap to get the
                            // blur input.
                            Blurry.with(imageView.getContext())
                                    .async()
                                    .radius(10)
                                    .sampling(8)
                                    .from(BitmapHelper.prepareBitmap(bitmap))
                                    .into(imageView);

                        } catch (Exception e) {
                            // A failure in prepareBitmap or in the blur is printed. The view keeps
                            // whichever image was set before the failure.
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onLoadStarted(@Nullable Drawable errorDrawable) {
                    super.onLoadStarted(errorDrawable);
                    imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    try {
                        // Resources.NotFoundException is caught so that a missing placeholder
                        // drawable only gets logged.
                        imageView.setImageDrawable(imageView.getContext().getResources().
                                getDrawable(DrawableIds.ic_content_placeholder));
                    } catch (Resources.NotFoundException e) {
                        Utilities.Log(e);
                    }

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };

            ImageLoader.getInstance().loadBitmap(imageView.getContext(), url, simpleTarget);
        } catch (Exception e) {
            // Catches exceptions thrown while setting up the request, for example from the target
            // or ImageLoader, and logs them.
            Utilities.Log(e);
        }
    }


    /**
     * Reads from the current PagedList without a null check. The result is null for a placeholder
     * row that has not loaded yet.
     */
    public MessageHistory getMessageAt(int position) {
        return getCurrentList().get(position);
    }

    @Override
    public int getItemViewType(int position) {

        // resolveViewType is called up to twice and getMessageAt up to three times. A null item or
        // a resolved type of 0 ends up as type 0, which binds as an incoming text row.
        if (getMessageAt(position) != null && getMessageAt(position).resolveViewType() != 0) {
            return getMessageAt(position).resolveViewType();
        }
        return 0;

    }
    /**
     * Reports 0 before any PagedList has been submitted, so RecyclerView shows nothing instead of
     * failing on a null list.
     */
    @Override
    public int getItemCount() {
        return getCurrentList() != null ? getCurrentList().size() : 0;
    }

    /**
     * Uses the record id as the stable row id. getRecordId() is unboxed, so the item at position
     * must be loaded and have a record id.
     */
    @Override
    public long getItemId(int position) {
        return getCurrentList().get(position).getRecordId();
    }


    /**
     * Recomputes the view type and calls the bind method of the matching holder. Text rows get a
     * click on the URL preview and attachment or media rows get a click on the name layout, both
     * reported to ACTION_LISTENER. Each bind ends with the selection highlight, and exceptions
     * anywhere in this path are logged rather than thrown.
     */
    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, final int position) {
        try {
            final MessageHistory message = getMessageAt(position);
            // The type is recomputed from the same message as in onCreateViewHolder. The casts
            // below hold only while a message keeps the type its row was created with.
            final int viewType = getItemViewType(position);
            // Type 0 and any value without a case fall through without a content bind. They still
            // reach the selection update below.
            switch (viewType) {
                case MESSAGE_TYPE_INCOMING_NOTIFICATION:
                    ((NotificationHolder) holder).bindNotification(message, position);
                    break;
                case MESSAGE_TYPE_OUTGOING_TEXT:
                    ((OutgoingTextHolder) holder).bindOutgoingText(message, position);

                    ((OutgoingTextHolder) holder).previewLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // position and message are captured when the row is bound. A
                                    // click reports the "UrlPreview" type with the row's values as
                                    // of that bind.
                                    ACTION_LISTENER.onMessageAction(position, "UrlPreview",
                                            message, v);
                                }
                            }
                    );
                    break;
                case MESSAGE_TYPE_OUTGOING_DOC:
                    ((OutgoingDocHolder) holder).bindOutgoingDoc(message, position);
                    break;
                case MESSAGE_TYPE_INCOMING_TEXT:
                    ((IncomingTextHolder) holder).bindIncomingText(message, position);

                    ((IncomingTextHolder) holder).previewLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ACTION_LISTENER.onMessageAction(position, "UrlPreview",
                                            message, v);
                                }
                            }
                    );
                    break;
                case MESSAGE_TYPE_INCOMING_DOC:
                    ((IncomingDocHolder) holder).bindIncomingDoc(message, position);
                    break;
                case MESSAGE_TYPE_INCOMING_ATTACH_OTHERS:
                    ((IncomingAttachHolder) holder).bindIncomingAttach(message, position);

                    ((IncomingAttachHolder) holder).nameLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // These two attachment cases forward the click only when the
                                    // hosting Activity implements MessageActionListener. The
                                    // reported type is the message's own type string.
                                    if (ACTION_LISTENER != null) {
                                        ACTION_LISTENER.onMessageAction(position, message.getType(),
                                                message, v);
                                    }

                                }
                            }
                    );

                    break;
                case MESSAGE_TYPE_OUTGOING_ATTACH_OTHERS:
                    ((OutgoingAttachHolder) holder).bindOutgoingAttach(message, position);

                    ((OutgoingAttachHolder) holder).nameLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ACTION_LISTENER != null) {
                                        ACTION_LISTENER.onMessageAction(position, message.getType(),
                                                message, v);
                                    }

                                }
                            }
                    );

                    break;
                // Outgoing images and videos share OutgoingMediaHolder, and onCreateViewHolder
                // creates that same holder for both types.
                case MESSAGE_TYPE_OUTGOING_ATTACH:
                case MESSAGE_TYPE_OUTGOING_VIDEO:
                    ((OutgoingMediaHolder) holder).bindOutgoingMedia(message, position);

                    ((OutgoingMediaHolder) holder).nameLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ACTION_LISTENER.onMessageAction(position, message.getType(),
                                            message, v);
                                }
                            }
                    );

                    break;
                case MESSAGE_TYPE_INCOMING_ATTACH:
                case MESSAGE_TYPE_INCOMING_VIDEO:
                    ((IncomingMediaHolder) holder).bindIncomingMedia(message, position);
                    ((IncomingMediaHolder) holder).nameLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ACTION_LISTENER.onMessageAction(position, message.getType(),
                                            message, v);
                                }
                            }
                    );
                    break;
                case MESSAGE_TYPE_OUTGOING_AUDIO:
                    ((OutgoingAudioHolder) holder).bindOutgoingAudio(message, position);
                    break;

                case MESSAGE_TYPE_INCOMING_AUDIO:
                    ((IncomingAudioHolder) holder).bindIncomingAudio(message, position);
                    break;

            }
            // Selection state is applied only once a key tracker is installed. getMessageId
            // supplies the record id key, and updateSelection chooses the background from the
            // current selection.
            if (keySelectionTracker != null) {
                holder.updateSelection(keySelectionTracker.isSelected(getMessageId(position)), position, getMessageAt(position));
            }
        } catch (Exception e) {
            Utilities.Log(e);

        }

    }

        /**
         * Inflates the layout for viewType into parent without attaching it, since RecyclerView
         * attaches it, and wraps it in the holder class for that type. Each created holder is also
         * kept in lastCreatedHolder.
         */
        @NonNull
        @Override
        public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            switch (viewType) {
                case MESSAGE_TYPE_INCOMING_NOTIFICATION: {
                    lastCreatedHolder = new NotificationHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                case MESSAGE_TYPE_OUTGOING_DOC: {
                    lastCreatedHolder = new OutgoingDocHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                case MESSAGE_TYPE_INCOMING_DOC: {
                    lastCreatedHolder = new IncomingDocHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                case MESSAGE_TYPE_OUTGOING_TEXT: {
                    // Giphy is configured again with the inflater's context before an outgoing
                    // text row is created. The outgoing media case does the same.
                    Giphy.INSTANCE.configure(inflater.getContext(), "YOUR_API_KEY", false);

                    lastCreatedHolder = new OutgoingTextHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                case MESSAGE_TYPE_INCOMING_TEXT: {
                    lastCreatedHolder = new IncomingTextHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                case MESSAGE_TYPE_OUTGOING_ATTACH:
                case MESSAGE_TYPE_OUTGOING_VIDEO: {
                    Giphy.INSTANCE.configure(inflater.getContext(), "YOUR_API_KEY", false);

                    lastCreatedHolder = new OutgoingMediaHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                case MESSAGE_TYPE_INCOMING_ATTACH:
                case MESSAGE_TYPE_INCOMING_VIDEO: {
                    lastCreatedHolder = new IncomingMediaHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                case MESSAGE_TYPE_OUTGOING_AUDIO: {
                    Utilities.e("onCreateViewHolder", "AudioBaseViewHolderRight");
                    lastCreatedHolder = new OutgoingAudioHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                case MESSAGE_TYPE_INCOMING_AUDIO: {

                    lastCreatedHolder = new IncomingAudioHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }

                case MESSAGE_TYPE_INCOMING_ATTACH_OTHERS: {

                    lastCreatedHolder = new IncomingAttachHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                case MESSAGE_TYPE_OUTGOING_ATTACH_OTHERS: {

                    lastCreatedHolder = new OutgoingAttachHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
                }
                // Covers type 0 and any other unlisted value with an incoming text holder,
                // inflated from layoutIds.get(viewType). For type 0 that is the left text layout
                // put under key 0.
                default:
                    lastCreatedHolder = new IncomingTextHolder(inflater.inflate(layoutIds.get(viewType), parent, false));
                    break;
            }
            // Returns the holder just created and stored in lastCreatedHolder.
            return lastCreatedHolder;
        }

        /**
         * Clears per-row media before a holder is reused, so a recycled row does not show the
         * previous message's image, preview or player. Exceptions are printed and ignored, so
         * recycling itself never fails.
         */
        @Override
        public void onViewRecycled(@NonNull ChatViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder != null) {
                try {
                    // An incoming media row cancels its attachment image load and hides the play
                    // button. loadGifImage makes that button visible again only when a GIF
                    // finishes playing.
                    if (holder instanceof IncomingMediaHolder) {
                        ImageLoader.getInstance().clear(((IncomingMediaHolder) holder).attachImage);
                        ((IncomingMediaHolder) holder).playIcon.setVisibility(View.GONE);
                    } else if (holder instanceof OutgoingMediaHolder) {
                        ((OutgoingMediaHolder) holder).chatImage.clearImages();
                    } else if (holder instanceof OutgoingAudioHolder) {
                        ((OutgoingAudioHolder) holder).audioPlayer.release();
                    } else if (holder instanceof IncomingAttachHolder) {
                        ((IncomingAttachHolder) holder).previewImage.setImageDrawable(null);
                        ((IncomingAttachHolder) holder).previewImage.setImageBitmap(null);
                        ((IncomingAttachHolder) holder).previewImage.setBackground(null);
                        // The preview image's drawable, bitmap and background are cleared by hand
                        // first. After that ImageLoader is asked to clear the view, covering a
                        // blur started by loadBlurredImageInto.
                        ImageLoader.getInstance().clear(((IncomingAttachHolder) holder).previewImage);
                    } else if (holder instanceof OutgoingAttachHolder) {
                        ((OutgoingAttachHolder) holder).previewImage.setImageDrawable(null);
                        ((OutgoingAttachHolder) holder).previewImage.setImageBitmap(null);
                        ((OutgoingAttachHolder) holder).previewImage.setBackground(null);
                        ImageLoader.getInstance().clear(((OutgoingAttachHolder) holder).previewImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Installs the record-id tracker that onBindViewHolder and ChatViewHolder.updateSelection
         * use. Rows bound before this call show no selection state until they are bound again.
         */
        public void setKeySelectionTracker(SelectionTracker<Long> keySelectionTracker) {
            this.keySelectionTracker = keySelectionTracker;
        }

        /**
         * Stores the MessageHistory-keyed tracker that getSelectionTracker returns.
         */
        public void setSelectionTracker(SelectionTracker<MessageHistory> selectionTracker) {
            this.selectionTracker = selectionTracker;
        }

        /**
         * Gives the selection library a key for each position (the MessageHistory itself) and a
         * position for each key, searching by record id.
         */
        public static class MessageKeyProvider extends ItemKeyProvider<MessageHistory> {

            public MessageAdapter adapter;

            public MessageKeyProvider(MessageAdapter adapter) {
                // The integer passed up is the ItemKeyProvider access scope value.
                super(0);
                this.adapter = adapter;
            }

            @NonNull
            @Override
            public MessageHistory getKey(int position) {
                // Returns null for a placeholder position, even though the method is declared
                // @NonNull.
                return adapter.getMessageAt(position);
            }

            /**
             * Finds a key's position with a linear search of a snapshot of the current list,
             * comparing record ids. With 500 loaded messages, the worst case is 500 comparisons
             * per lookup.
             */
            @Override
            public int getPosition(@NonNull MessageHistory key) {
                try {
                    // snapshot() gives a fixed copy of the PagedList, so pages loading during the
                    // loop cannot change its size. A null list or a null entry throws, and the
                    // exception is caught below.
                    List<MessageHistory> messageHistories = adapter.getCurrentList().snapshot();
                    for (int i = 0; i < messageHistories.size(); i++) {
                        if (key.getRecordId().equals(messageHistories.get(i).getRecordId())) {
                            return i;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // -1 is RecyclerView.NO_POSITION. It is returned when no record id matches, and
                // also after any exception in the search.
                return -1;
            }
        }

        /**
         * Maps a touch to the details of the row under it, so the selection library can tell which
         * message a gesture is on.
         */
        public static class MessageSelectionProvider extends ItemDetailsLookup<MessageHistory> {
            public RecyclerView recyclerView;

            public MessageSelectionProvider(RecyclerView recyclerView) {
                this.recyclerView = recyclerView;
            }

            @Override
            public ItemDetailsLookup.ItemDetails<MessageHistory> getItemDetails(MotionEvent e) {
                // findChildViewUnder uses the event's coordinates within the RecyclerView and
                // returns null when the touch falls between or outside rows.
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                    // Every holder this adapter creates extends ChatViewHolder. The check still
                    // guards against other view holders in the same RecyclerView.
                    if (viewHolder instanceof ChatViewHolder) {
                        return ((ChatViewHolder) viewHolder).getItemDetails();
                    }
                }
                // null tells the selection library the touch is not on a selectable item.
                return null;
            }
        }

        /**
         * Implemented by the hosting Activity. It gets the row position, a type string (the
         * message type or "UrlPreview"), the message and the clicked view.
         */
        public interface MessageActionListener {
            void onMessageAction(int position, String type, MessageHistory message, View view);
        }

        /**
         * Snapshot of one row for the selection library, holding the adapter position and message
         * from when it was created.
         */
        public static class MessageItemDetails extends ItemDetailsLookup.ItemDetails<MessageHistory> {
            public final int position;
            public final MessageHistory message;

            public MessageItemDetails(int position, MessageHistory message) {
                this.position = position;
                this.message = message;
            }

            @Override
            public int getPosition() {
                return position;
            }

            @Nullable
            @Override
            public MessageHistory getSelectionKey() {
                return message;
            }

            /**
             * Returns false, so no part of the row starts a band-drag selection.
             */
            @Override
            public boolean inDragRegion(@NonNull MotionEvent e) {
                return false;
            }

            /**
             * Returns false, so a single tap on the row never toggles selection directly, and
             * selection is started through the tracker's own gestures.
             */
            @Override
            public boolean inSelectionHotspot(@NonNull MotionEvent e) {
                return false;
            }
        }

        /**
         * Root of all row holders. It applies the selection highlight and reports item details,
         * and its bindMessage is the empty base of the bind chain that subclasses extend.
         */
        public abstract class ChatViewHolder extends RecyclerView.ViewHolder {

            public ChatViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Sets a highlight background when isSelected finds the message in the key tracker's
             * selection, and a transparent background otherwise. In both cases the root view's
             * activated state is set from isActivated, which comes from the tracker's own
             * isSelected check.
             */
            public void updateSelection(boolean isActivated, int position, MessageHistory message) {
                if (getKeySelectionTracker(MessageAdapter.this) != null) {
                    // Background color depends only on isSelected(message), so the highlight and
                    // the activated flag are decided by two separate lookups.
                    if (isSelected(message)) {
                        itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), ColorIds.message_selection_bg));
                        itemView.getRootView().setActivated(isActivated);
                    } else {
                        itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
                        itemView.getRootView().setActivated(isActivated);
                    }
                }
            }

            /**
             * Walks every entry of the key tracker's selection and compares by server message id
             * or by local message id. Notification entries and null entries are skipped, so a
             * notification row never counts as selected.
             */
            public final boolean isSelected(MessageHistory message) {
                for (MessageHistory selectedItem : (Selection<MessageHistory>) getKeySelectionTracker(MessageAdapter.this).getSelection()) {
                    if (selectedItem != null && message != null && !selectedItem.isNotification()) {
                        // The server id is checked first and the local id second. A message that
                        // has no server id yet can still match through its local id.
                        if (selectedItem.getMessageId().equals(message.getMessageId()) || selectedItem.getLocalMessageId().equals(message.getLocalMessageId())) {
                            return true;
                        }
                    }

                }
                return false;
            }

            /**
             * Empty base of the bind chain. MessageBaseHolder adds the time, and
             * IncomingBaseHolder or OutgoingBaseHolder add the sender name or status icon on top.
             */
            public void bindMessage(MessageHistory message, int position) {

            }

            /**
             * Used by MessageSelectionProvider. It returns null when the holder is not bound to an
             * adapter position, for example while its row is being removed.
             */
            public MessageItemDetails getItemDetails() {
                // The adapter position is read up to three times. The message comes from the
                // current list at that position, not from the last bind.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    return new MessageItemDetails(getAdapterPosition(), getMessageAt(getAdapterPosition()));
                }
                return null;
            }
        }

        /**
         * Base for every message row except notifications. It holds the time label and the name
         * layout that onBindViewHolder attaches click listeners to.
         */
        public abstract class MessageBaseHolder extends ChatViewHolder {
            public TextView timeView;
            public ViewGroup nameLayout;

            /**
             * Looks up the bubble background, time and name layout by id. If a layout lacks one of
             * these ids, that field stays null and the bind that uses it throws, which its caller
             * catches and logs.
             */
            public MessageBaseHolder(View root) {
                super(root);
                RelativeLayout rlBackground = root.findViewById(ViewIds.msg_bubble_background);
                timeView = root.findViewById(ViewIds.msg_text_time_attach);
                nameLayout = root.findViewById(ViewIds.mNameLayout);
            }

            @Override
            public void bindMessage(MessageHistory message, int position) {
                super.bindMessage(message, position);
                // The empty-string prefix turns the date text into a String, and a null value
                // prints as "null".
                timeView.setText("" + message.getDateText());
            }
        }


//    chat notification display

        public class NotificationHolder extends ChatViewHolder {
            public TextView notificationText;

            public NotificationHolder(View root) {
                super(root);
                notificationText = root.findViewById(ViewIds.tvChatLog);
            }

            /**
             * Shows a log line such as a day divider, formatted through
             * DateTimeUtils.formatRelativeDay. A formatted result is shown smaller with wide side
             * padding, and an unchanged result keeps the larger text with even padding.
             */
            public void bindNotification(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);

                    // formatRelativeDay gets the app context and the raw message text. The compare
                    // below depends on whether it returned the text unchanged.
                    notificationText.setText(DateTimeUtils.formatRelativeDay(HubPrefs.appContext, message.getMessage()));
                    // Text that differs from the raw message was rewritten as a relative day, so
                    // it gets 12 sp text.
                    if (!notificationText.getText().toString().equals(message.getMessage())) {
                        notificationText.setTextSize(12);
                    }
                    // The padding is in pixels and applies in both cases. The block below
                    // overrides it to 5 on all sides when the text is unchanged.
                    notificationText.setPadding(25, 2, 25, 2);

                    // For text that was not reformatted, this sets 14 sp and 5 px padding,
                    // overriding the 25/2 padding just set.
                    if (notificationText.getText().toString().equals(message.getMessage())) {
                        notificationText.setTextSize(14);
                        notificationText.setPadding(5, 5, 5, 5);
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }

        /**
         * Adds the sender's display name to the common time binding for incoming rows.
         */
        public abstract class IncomingBaseHolder extends MessageBaseHolder {

            public TextView nameView;

            public IncomingBaseHolder(View root) {
                super(root);
                nameView = root.findViewById(ViewIds.tvIncomingUserName);

            }

            /**
             * An exception from the time or the name is caught and logged here, so the caller's
             * bind continues with the content.
             */
            @Override
            public void bindMessage(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);
                    nameView.setText(message.getSenderName());
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }

//    incoming text holder

        public class IncomingTextHolder extends IncomingBaseHolder {

            public TextView textView;
            public UserProfileImageView avatar;
            public RelativeLayout previewLayout, previewInfoLayout;
            public TextView urlTitle;
            public TextView urlDescription;
            public TextView canonicalUrl;
            public AspectRatioImageView previewImage;
            public Markwon markwon;


            public IncomingTextHolder(View root) {
                super(root);
                textView = root.findViewById(ViewIds.tvMessage);
                avatar = root.findViewById(ViewIds.ivUser);
                previewLayout = root.findViewById(ViewIds.rlPreview);
                previewInfoLayout = root.findViewById(ViewIds.rlUrlPreviewInfo);
                urlTitle = previewLayout.findViewById(ViewIds.tvUrlTitle);
                urlDescription = previewLayout.findViewById(ViewIds.tvUrlDescription);
                canonicalUrl = previewLayout.findViewById(ViewIds.tvCannonicalUrl);
                ImageView urlPreviewClose = previewLayout.findViewById(ViewIds.ivUrlPreviewClose);
                previewImage = previewLayout.findViewById(ViewIds.ivUrlPreviewImage);
            }

            public void bindIncomingText(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);

                    // A new Markwon is built on every bind and stored in the holder. The
                    // asynchronous callbacks below read this field when they run.
                    markwon = MessageAdapter.getMarkwon(MessageAdapter.this, itemView.getContext());

                    // A deleted message shows the localized deleted notice, and its URL preview is
                    // hidden further down.
                    if (message.isDeleted()) {
                        markwon.setMarkdown(textView, itemView.getContext().getString(StringIds.chat_msg_delete_text));
                    } else if (!TextUtils.isEmpty(message.getRawMessage())) {
                        textView.setVisibility(View.VISIBLE);
                        // Mention rewriting runs on an IO thread and rendering runs on the main
                        // thread. The row is filled in after bind returns, and the visibility set
                        // just above applies straight away.
                        Observable.<String>fromCallable(new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                // Turn @{userId} mentions into markdown links showing the user's name
                                Pattern pattern = Pattern.compile("(@\\{-?[\\d].*?\\})");
                                String formattedMessage = message.getRawMessage();
                                // Mentioned users are keyed by whatever getUserId returns. With no
                                // mentioned users the map stays null and the raw text passes
                                // through unchanged.
                                Map<Object, MentionedUser> mentionedUserMap = null;
                                if (message.getMentionedUsers() != null && !message.getMentionedUsers().isEmpty()) {
                                    mentionedUserMap = new HashMap<>();
                                    for (MentionedUser mentionedUser : message.getMentionedUsers()) {
                                        mentionedUserMap.put(mentionedUser.getUserId(), mentionedUser);
                                    }
                                }
                                if (mentionedUserMap != null && !mentionedUserMap.isEmpty()) {

                                    Matcher matcher = pattern.matcher(formattedMessage);
                                    while (matcher.find()) {
                                        // Strips the leading "@{" and the trailing "}". Example: a
                                        // match "@{42}" at index 3 gives substring(5, end-1),
                                        // which is "42". The pattern requires a digit after an
                                        // optional minus, so "@{ab}" never matches.
                                        String userId = formattedMessage.substring(matcher.start() + 2, matcher.end() - 1);
                                        if (userId.length() > 0) {
                                            // Integer.valueOf throws on anything that is not a
                                            // plain integer, for example "@{4 x}". That fails the
                                            // whole callable, which then goes to onErrorReturn. A
                                            // number with no entry in the map leaves that mention
                                            // as typed.
                                            MentionedUser mentionedUser = mentionedUserMap.get(Integer.valueOf(userId));
                                            if (mentionedUser != null) {
                                                // Example: "Hi @{42}!" with user 42 mentioned
                                                // becomes "Hi [First Last](42)!"; the current
                                                // match is rewritten and the matcher is
                                                // rebuilt, because the old matcher's offsets no
                                                // longer fit the new string.
                                                formattedMessage = formattedMessage.substring(0, matcher.start()) + "[" + Utilities.getUserName(mentionedUser.getFirstName(), mentionedUser.getLastName()) + "](" + userId + ")" + formattedMessage.substring(matcher.end());
                                                // Matches already rewritten into "[Name](id)" no
                                                // longer fit the pattern, so the restart only finds
                                                // mentions that are still raw.
                                                matcher = pattern.matcher(formattedMessage);
                                            }
                                        }
                                    }

                                }
                                return formattedMessage;
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Function<Throwable, String>() {
                                    @Override
                                    public String apply(Throwable throwable) throws Exception {
                                        // Runs on the main thread because it comes after
                                        // observeOn. It shows the error's message briefly, and the
                                        // returned "Error in Markdown" is then passed to onNext,
                                        // which overwrites it.
                                        markwon.setMarkdown(textView, throwable != null ? throwable.getMessage() : "Error in Markdown");
                                        return "Error in Markdown";

                                    }
                                })
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(String s) {
                                        try {
                                            // An empty result or a null renderer leaves the text
                                            // view as it was.
                                            if (!TextUtils.isEmpty(s) && markwon != null) {
                                                markwon.setMarkdown(textView, s);
                                            }
                                        } catch (Exception e) {
                                            markwon.setMarkdown(textView, e.getMessage());
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Utilities.Log(e);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                    else {
                        // An empty raw message falls back to getMessage(), rendered as markdown on
                        // the spot.
                        markwon.setMarkdown(textView, message.getMessage());
                    }


                    // A message with no sender (getFrom() null) throws here. The outer catch logs
                    // it and skips the URL preview section.
                    avatar.setUserProfile(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()), message.getFrom().getPreferredIdentifier());

                    try {
                        UrlPreview urlPreview = message.getUrlPreview();
                        // The preview card is shown only for a non-deleted message with preview
                        // data. Every field is then shown or hidden on its own, because the holder
                        // is reused.
                        if (urlPreview != null && !message.isDeleted()) {
                            previewLayout.setVisibility(View.VISIBLE);
                            previewInfoLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(urlPreview.getTitle())) {
                                urlTitle.setVisibility(View.VISIBLE);
                                urlTitle.setText(urlPreview.getTitle());
                            } else
                                urlTitle.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getDescription())) {
                                urlDescription.setVisibility(View.VISIBLE);
                                urlDescription.setText(urlPreview.getDescription());
                            } else
                                urlDescription.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getDomain())) {
                                canonicalUrl.setVisibility(View.VISIBLE);
                                canonicalUrl.setText(urlPreview.getDomain());
                            } else
                                canonicalUrl.setVisibility(View.GONE);

                            // A preview image goes through loadBlurredImage, so the card first
                            // shows the sharp image and then the blurred one.
                            if (!TextUtils.isEmpty(urlPreview.getImage())) {
                                previewImage.setVisibility(View.VISIBLE);
                                loadBlurredImage(MessageAdapter.this, urlPreview.getImage(), previewImage);
                            } else
                                previewImage.setVisibility(View.GONE);

                            // Without a title and a description the whole card is hidden, even
                            // when a domain or image was just set. Example: a preview with only a
                            // domain and an image shows no card.
                            if (TextUtils.isEmpty(urlPreview.getTitle()) && TextUtils.isEmpty(urlPreview.getDescription())) {
                                previewLayout.setVisibility(View.GONE);
                                previewInfoLayout.setVisibility(View.GONE);
                            }
                        } else {
                            previewLayout.setVisibility(View.GONE);
                            previewInfoLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // On any failure the preview is hidden rather than left half-filled from
                        // an earlier message.
                        previewLayout.setVisibility(View.GONE);
                        previewInfoLayout.setVisibility(View.GONE);
                        Utilities.Log(e);
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }

//    outgoing text holder

        public class OutgoingTextHolder extends OutgoingBaseHolder {

            public TextView messageTextView;
            public RelativeLayout previewLayout, previewInfoLayout;
            public TextView urlTitle, urlDescription, canonicalUrl;
            public AspectRatioImageView previewImage;
            public Markwon markwon;

            public OutgoingTextHolder(View root) {
                super(root);
                messageTextView = root.findViewById(ViewIds.tvMessage);
                previewLayout = root.findViewById(ViewIds.rlPreview);
                previewInfoLayout = root.findViewById(ViewIds.rlUrlPreviewInfo);
                urlTitle = previewLayout.findViewById(ViewIds.tvUrlTitle);
                urlDescription = previewLayout.findViewById(ViewIds.tvUrlDescription);
                canonicalUrl = previewLayout.findViewById(ViewIds.tvCannonicalUrl);
                ImageView urlPreviewClose = previewLayout.findViewById(ViewIds.ivUrlPreviewClose);
                previewImage = previewLayout.findViewById(ViewIds.ivUrlPreviewImage);
            }


            /**
             * Same flow as the incoming text bind, plus the delivery status icon from
             * OutgoingBaseHolder. No avatar is set, and if the mention rewrite fails the error is
             * only logged and the message view keeps its current text.
             */
            public void bindOutgoingText(MessageHistory message, int position) {
                try {


                    super.bindMessage(message, position);

                    // A fresh Markwon per bind, read later by the onNext callback below.
                    markwon = MessageAdapter.getMarkwon(MessageAdapter.this, itemView.getContext());

                    if (message.isDeleted()) {
                        markwon.setMarkdown(messageTextView, itemView.getContext().getString(StringIds.chat_msg_delete_text));
                    } else if (!TextUtils.isEmpty(message.getRawMessage())) {

                        messageTextView.setVisibility(View.VISIBLE);
                        Observable.<String>fromCallable(new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                // Turn @{userId} mentions into markdown links showing the user's name
                                Pattern pattern = Pattern.compile("(@\\{-?[\\d].*?\\})");
                                String formattedMessage = message.getRawMessage();
                                Map<Object, MentionedUser> mentionedUserMap = null;
                                if (message.getMentionedUsers() != null && !message.getMentionedUsers().isEmpty()) {
                                    mentionedUserMap = new HashMap<>();
                                    for (MentionedUser mentionedUser : message.getMentionedUsers()) {
                                        mentionedUserMap.put(mentionedUser.getUserId(), mentionedUser);
                                    }
                                }
                                if (mentionedUserMap != null && !mentionedUserMap.isEmpty()) {

                                    Matcher matcher = pattern.matcher(formattedMessage);
                                    while (matcher.find()) {
                                        String userId = formattedMessage.substring(matcher.start() + 2, matcher.end() - 1);
                                        if (userId.length() > 0) {
                                            MentionedUser mentionedUser = mentionedUserMap.get(Integer.valueOf(userId));
                                            if (mentionedUser != null) {
                                                formattedMessage = formattedMessage.substring(0, matcher.start()) + "[" + Utilities.getUserName(mentionedUser.getFirstName(), mentionedUser.getLastName()) + "](" + userId + ")" + formattedMessage.substring(matcher.end());
                                                matcher = pattern.matcher(formattedMessage);
                                            }
                                        }
                                    }
                                }
                                return formattedMessage;
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(String s) {
                                        // Renders whatever the rewrite returned, including an
                                        // empty string, which clears the text.
                                        markwon.setMarkdown(messageTextView, s);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // There is no onErrorReturn in this chain, so a failed
                                        // rewrite, such as a non-numeric mention id, ends here and
                                        // the rendered text is not updated.
                                        Utilities.Log(e);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    } else {
                        markwon.setMarkdown(messageTextView, message.getMessage());
                    }


                    try {
                        UrlPreview urlPreview = message.getUrlPreview();
                        // Shown only for a non-deleted message with preview data, and each field
                        // is hidden when empty, like the incoming version.
                        if (urlPreview != null && !message.isDeleted()) {

                            previewLayout.setVisibility(View.VISIBLE);
                            previewInfoLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(urlPreview.getTitle())) {
                                urlTitle.setVisibility(View.VISIBLE);
                                urlTitle.setText(urlPreview.getTitle());
                            } else
                                urlTitle.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getDescription())) {
                                urlDescription.setVisibility(View.VISIBLE);
                                urlDescription.setText(urlPreview.getDescription());
                            } else
                                urlDescription.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getDomain())) {
                                canonicalUrl.setVisibility(View.VISIBLE);
                                canonicalUrl.setText(urlPreview.getDomain());
                            } else
                                canonicalUrl.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getImage())) {
                                previewImage.setVisibility(View.VISIBLE);
                                loadBlurredImage(MessageAdapter.this, urlPreview.getImage(), previewImage);
                            } else
                                previewImage.setVisibility(View.GONE);

                            if (TextUtils.isEmpty(urlPreview.getTitle()) && TextUtils.isEmpty(urlPreview.getDescription())) {
                                previewLayout.setVisibility(View.GONE);
                                previewInfoLayout.setVisibility(View.GONE);
                            }
                        } else {
                            previewLayout.setVisibility(View.GONE);
                            previewInfoLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        previewLayout.setVisibility(View.GONE);
                        previewInfoLayout.setVisibility(View.GONE);
                        Utilities.Log(e);
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }

//    incoming attachment holder

        public class IncomingAttachHolder extends IncomingBaseHolder {
            public TextView filePath;
            public ImageView audioIcon;
            public UserProfileImageView avatar;
            public RelativeLayout previewLayout, previewInfoLayout;
            public TextView urlTitle, urlDescription, canonicalUrl;
            public AspectRatioImageView previewImage;

            public IncomingAttachHolder(View root) {
                super(root);
                filePath = root.findViewById(ViewIds.msg_attach_file_path);
                audioIcon = root.findViewById(ViewIds.msg_audio_play_icon);
                LinearLayout nameLayoutView = root.findViewById(ViewIds.mNameLayout);
                avatar = root.findViewById(ViewIds.ivUser);
                previewLayout = root.findViewById(ViewIds.rlPreview);
                previewInfoLayout = root.findViewById(ViewIds.rlUrlPreviewInfo);
                urlTitle = previewLayout.findViewById(ViewIds.tvUrlTitle);
                urlDescription = previewLayout.findViewById(ViewIds.tvUrlDescription);
                canonicalUrl = previewLayout.findViewById(ViewIds.tvCannonicalUrl);
                ImageView urlPreviewClose = previewLayout.findViewById(ViewIds.ivUrlPreviewClose);
                previewImage = previewLayout.findViewById(ViewIds.ivUrlPreviewImage);
            }

            /**
             * Binds an incoming shared item. When the message has a URL preview, the preview card
             * replaces the file icon and caption. Otherwise the message's feed icon and attachment
             * caption are shown. The sender avatar is set first, and this bind does not check
             * isDeleted.
             */
            public void bindIncomingAttach(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);


                    avatar.setUserProfile(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()), message.getFrom().getPreferredIdentifier());


                    try {
                        UrlPreview urlPreview = message.getUrlPreview();
                        // A preview hides the icon and file caption first, so a reused holder does
                        // not show both.
                        if (urlPreview != null) {

                            audioIcon.setVisibility(View.GONE);
                            filePath.setVisibility(View.GONE);

                            previewLayout.setVisibility(View.VISIBLE);
                            previewInfoLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(urlPreview.getTitle())) {
                                urlTitle.setVisibility(View.VISIBLE);
                                urlTitle.setText(urlPreview.getTitle());
                            } else
                                urlTitle.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getDescription())) {
                                urlDescription.setVisibility(View.VISIBLE);
                                urlDescription.setText(urlPreview.getDescription());
                            } else
                                urlDescription.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getDomain())) {
                                canonicalUrl.setVisibility(View.VISIBLE);
                                canonicalUrl.setText(urlPreview.getDomain());
                            } else
                                canonicalUrl.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getImage())) {
                                previewImage.setVisibility(View.VISIBLE);
                                loadBlurredImage(MessageAdapter.this, urlPreview.getImage(), previewImage);
                            } else
                                previewImage.setVisibility(View.GONE);

                            if (TextUtils.isEmpty(urlPreview.getTitle()) && TextUtils.isEmpty(urlPreview.getDescription())) {
                                previewLayout.setVisibility(View.GONE);
                                previewInfoLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Without a preview the file row is used: getFeedIcon supplies the
                            // icon resource, and the caption is empty when there is no attachment.
                            previewLayout.setVisibility(View.GONE);
                            previewInfoLayout.setVisibility(View.GONE);
                            audioIcon.setImageResource(message.getFeedIcon());
                            filePath.setText(message.getAttachment() != null ? message.getAttachment().getCaption() : "");
                            audioIcon.setVisibility(View.VISIBLE);
                            filePath.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        previewLayout.setVisibility(View.GONE);
                        previewInfoLayout.setVisibility(View.GONE);
                        Utilities.Log(e);
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }


            }
        }

//    outgoing attachment holder

        public class OutgoingAttachHolder extends OutgoingBaseHolder {
            public TextView filePath;
            public ImageView audioIcon;
            public RelativeLayout previewLayout, previewInfoLayout;
            public TextView urlTitle, urlDescription, canonicalUrl;
            public AspectRatioImageView previewImage;

            public OutgoingAttachHolder(View root) {
                super(root);
                filePath = root.findViewById(ViewIds.msg_attach_file_path);
                audioIcon = root.findViewById(ViewIds.msg_audio_play_icon);
                RelativeLayout nameLayoutView = root.findViewById(ViewIds.mNameLayout);
                previewLayout = root.findViewById(ViewIds.rlPreview);
                previewInfoLayout = root.findViewById(ViewIds.rlUrlPreviewInfo);
                urlTitle = previewLayout.findViewById(ViewIds.tvUrlTitle);
                urlDescription = previewLayout.findViewById(ViewIds.tvUrlDescription);
                canonicalUrl = previewLayout.findViewById(ViewIds.tvCannonicalUrl);
                ImageView urlPreviewClose = previewLayout.findViewById(ViewIds.ivUrlPreviewClose);
                previewImage = previewLayout.findViewById(ViewIds.ivUrlPreviewImage);
            }

            /**
             * Outgoing counterpart of bindIncomingAttach, with no avatar. Its caption view is made
             * visible only when there is caption text.
             */
            public void bindOutgoingAttach(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);
                    try {
                        UrlPreview urlPreview = message.getUrlPreview();
                        // A preview hides the file icon and caption and fills the card, and the
                        // card is hidden again when title and description are both empty.
                        if (urlPreview != null) {

                            audioIcon.setVisibility(View.GONE);
                            filePath.setVisibility(View.GONE);

                            previewLayout.setVisibility(View.VISIBLE);
                            previewInfoLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(urlPreview.getTitle())) {
                                urlTitle.setVisibility(View.VISIBLE);
                                urlTitle.setText(urlPreview.getTitle());
                            } else
                                urlTitle.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getDescription())) {
                                urlDescription.setVisibility(View.VISIBLE);
                                urlDescription.setText(urlPreview.getDescription());
                            } else
                                urlDescription.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getDomain())) {
                                canonicalUrl.setVisibility(View.VISIBLE);
                                canonicalUrl.setText(urlPreview.getDomain());
                            } else
                                canonicalUrl.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(urlPreview.getImage())) {
                                previewImage.setVisibility(View.VISIBLE);
                                loadBlurredImage(MessageAdapter.this, urlPreview.getImage(), previewImage);
                            } else
                                previewImage.setVisibility(View.GONE);

                            if (TextUtils.isEmpty(urlPreview.getTitle()) && TextUtils.isEmpty(urlPreview.getDescription())) {
                                previewLayout.setVisibility(View.GONE);
                                previewInfoLayout.setVisibility(View.GONE);
                            }
                        } else {
                            previewLayout.setVisibility(View.GONE);
                            previewInfoLayout.setVisibility(View.GONE);
                            audioIcon.setVisibility(View.VISIBLE);
                            audioIcon.setImageResource(message.getFeedIcon());
                            // When there is no caption text, the caption view keeps its current
                            // visibility.
                            if (message.getAttachment() != null && !TextUtils.isEmpty(message.getAttachment().getCaption())) {
                                filePath.setVisibility(View.VISIBLE);
                                filePath.setText(message.getAttachment().getCaption());
                            }
                        }
                    } catch (Exception e) {
                        previewLayout.setVisibility(View.GONE);
                        previewInfoLayout.setVisibility(View.GONE);
                        Utilities.Log(e);
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }

        /**
         * Incoming image, video or GIF row. A Giphy GPHMediaView is used for attachments that
         * carry an id, and the Glide image and play icon are used otherwise, with a caption and
         * the sender avatar in both cases.
         */
        public class IncomingMediaHolder extends IncomingBaseHolder {
            public UserProfileImageView avatar;
            public ImageView attachImage;
            public ImageView playIcon;
            public TextView caption;
            public GPHMediaView gifView;
            public ImageViewForChat chatImage;
            public RelativeLayout mediaBackground;
            public Markwon markwon;

            /**
             * The name layout lookup is only held locally. The nameLayout field that takes clicks
             * is set in MessageBaseHolder.
             */
            public IncomingMediaHolder(View root) {
                super(root);
                avatar = root.findViewById(ViewIds.ivUser);
                LinearLayout nameLayoutView = root.findViewById(ViewIds.mNameLayout);
                attachImage = root.findViewById(ViewIds.msg_image_attach);
                playIcon = root.findViewById(ViewIds.msg_video_play_icon);
                caption = root.findViewById(ViewIds.mTxtCaption);
                mediaBackground = root.findViewById(ViewIds.relGphMediaBackground);
                gifView = root.findViewById(ViewIds.gphMediaView);
                chatImage = root.findViewById(ViewIds.imageview_for_chat);
            }

            /**
             * Picks the Giphy path or the Glide path from the attachment id, then fills in the
             * caption and avatar. The play icon's visibility and image come from the message
             * itself before either path runs.
             */
            public void bindIncomingMedia(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);

                    // getPlayVisibility returns a View visibility constant and getIconResource a
                    // drawable id. The GIF watcher in loadGifImage may change the icon's
                    // visibility later.
                    playIcon.setVisibility(message.getPlayVisibility());
                    playIcon.setImageResource(message.getIconResource());

                    markwon = MessageAdapter.getMarkwon(MessageAdapter.this, itemView.getContext());
                    // A non-null attachment id sends the row down the Giphy path: the Glide views
                    // are hidden and the media background is shown.
                    if (message.getAttachment() != null && message.getAttachment().getId() != null) {
                        chatImage.setVisibility(View.GONE);
                        attachImage.setVisibility(View.GONE);
                        // INVISIBLE keeps the GIF view's layout space while it has no media. It
                        // becomes VISIBLE only after gifById returns a result. Clicks are turned
                        // off on the view, and taps go to the row.
                        gifView.setVisibility(View.INVISIBLE);
                        gifView.setClickable(false);
                        gifView.setLongClickable(false);
                        mediaBackground.setVisibility(View.VISIBLE);
                        if (message.getAttachment() != null) {
                            if (message.getAttachment().getUrl() != null) {
                                // Clears any media left from the previous bind before the new
                                // fetch starts, so the old GIF does not show in the meantime.
                                gifView.setMedia(null,
                                        null,
                                        null);
                                gifView.setBackgroundVisible(false);
                                // Fetches the GIF's data by id from the Giphy API and shows the
                                // original rendition. A null result, for example a failed lookup,
                                // leaves the view INVISIBLE.
                                GPHCore.INSTANCE.gifById(message.getAttachment().getId(),
                                        (result, e) -> {
                                            if (result != null) {
                                                gifView.setMedia(result.getData(),
                                                        RenditionType.original,
                                                        null);
                                                gifView.setVisibility(View.VISIBLE);
                                            }
                                            // The callback is a Kotlin function type, so Java
                                            // returns null for its Unit result.
                                            return null;
                                        });
                            }

                            if (!TextUtils.isEmpty(message.getAttachment().getCaption())) {
                                caption.setVisibility(View.VISIBLE);
                                markwon.setMarkdown(caption, message.getAttachment().getCaption());
                            } else
                                caption.setVisibility(View.GONE);
                        }
                    } else {
                        if (message.getAttachment() != null) {
                            // Animated attachments with a URL go through loadGifWithPlayButton,
                            // and other attachments through the thumbnail. If neither applies, no
                            // load starts and attachImage keeps its current drawable.
                            if (message.getAttachment().isGif() && !TextUtils.isEmpty(message.getAttachment().getUrl())) {
                                loadGifWithPlayButton(message.getAttachment().getUrl(), attachImage, playIcon);
                            } else if (!TextUtils.isEmpty(message.getAttachment().getThumbnail())) {
                                loadSimpleImage(message.getAttachment().getThumbnail(), attachImage);
                            }
                        }
                        // Switches back from the Giphy path, which matters when a recycled holder
                        // last showed a Giphy attachment.
                        mediaBackground.setVisibility(View.GONE);
                        chatImage.setVisibility(View.VISIBLE);
                        attachImage.setVisibility(View.VISIBLE);
                    }

                    // Caption priority is the raw caption with mentions rewritten asynchronously,
                    // then the plain caption rendered at once, then hidden. Mentions are looked up
                    // in the message's mentioned users, not the attachment's.
                    if (message.getAttachment() != null) {
                        if (!TextUtils.isEmpty(message.getAttachment().getRawCaption())) {
                            // Same mention rewrite as the text rows, applied to the attachment's
                            // raw caption.
                            Observable.<String>fromCallable(new Callable<String>() {
                                @Override
                                public String call() throws Exception {
                                    // Turn @{userId} mentions into markdown links showing the user's name
                                    Pattern pattern = Pattern.compile("(@\\{-?[\\d].*?\\})");
                                    String formattedMessage = message.getAttachment().getRawCaption();
                                    Map<Object, MentionedUser> mentionedUserMap = null;
                                    if (message.getMentionedUsers() != null && !message.getMentionedUsers().isEmpty()) {
                                        mentionedUserMap = new HashMap<>();
                                        for (MentionedUser mentionedUser : message.getMentionedUsers()) {
                                            mentionedUserMap.put(mentionedUser.getUserId(), mentionedUser);
                                        }
                                    }
                                    if (mentionedUserMap != null && !mentionedUserMap.isEmpty()) {

                                        Matcher matcher = pattern.matcher(formattedMessage);
                                        while (matcher.find()) {
                                            String userId = formattedMessage.substring(matcher.start() + 2, matcher.end() - 1);
                                            if (userId.length() > 0) {
                                                MentionedUser mentionedUser = mentionedUserMap.get(Integer.valueOf(userId));
                                                if (mentionedUser != null) {
                                                    formattedMessage = formattedMessage.substring(0, matcher.start()) + "[" + Utilities.getUserName(mentionedUser.getFirstName(), mentionedUser.getLastName()) + "](" + userId + ")" + formattedMessage.substring(matcher.end());
                                                    matcher = pattern.matcher(formattedMessage);
                                                }
                                            }
                                        }

                                    }
                                    return formattedMessage;
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            // The caption is made visible only when the rewritten
                                            // text arrives. If the rewrite fails, the caption
                                            // keeps the visibility and text it had before.
                                            caption.setVisibility(View.VISIBLE);
                                            markwon.setMarkdown(caption, s);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Utilities.Log(e);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                        } else if (!TextUtils.isEmpty(message.getAttachment().getCaption())) {
                            caption.setVisibility(View.VISIBLE);
                            markwon.setMarkdown(caption, message.getAttachment().getCaption());
                        } else
                            caption.setVisibility(View.GONE);
                    } else
                        caption.setVisibility(View.GONE);


                    avatar.setUserProfile(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()), message.getFrom().getPreferredIdentifier());
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }

//    outgoing media holder

        public class OutgoingMediaHolder extends OutgoingBaseHolder {
            public TextView caption;
            public ImageViewForChat chatImage;
            public RelativeLayout mediaBackground;
            public GPHMediaView gifView;
            public Markwon markwon;

            /**
             * Only the caption, chat image view, media background and GIF view are kept. The other
             * lookups here are local and unused after the constructor.
             */
            public OutgoingMediaHolder(View root) {
                super(root);
                ImageView attachImage = root.findViewById(ViewIds.msg_image_attach);
                ImageView playIcon = root.findViewById(ViewIds.msg_video_play_icon);
                caption = root.findViewById(ViewIds.mTxtCaption);
                LinearLayout nameLayoutView = root.findViewById(ViewIds.mNameLayout);
                chatImage = root.findViewById(ViewIds.imageview_for_chat);
                mediaBackground = root.findViewById(ViewIds.relGphMediaBackground);
                gifView = root.findViewById(ViewIds.gphMediaView);


            }

            /**
             * Outgoing media bind. It uses the same Giphy path by attachment id, but a non-Giphy
             * attachment is drawn by ImageViewForChat.setChatImageView instead of Glide here. The
             * caption follows, and when there is no attachment the caption's visibility is left
             * unchanged.
             */
            public void bindOutgoingMedia(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);
                    markwon = MessageAdapter.getMarkwon(MessageAdapter.this, itemView.getContext());
                    // A non-null attachment id takes the Giphy path. The GIF view stays INVISIBLE
                    // until gifById returns media.
                    if (message.getAttachment() != null && message.getAttachment().getId() != null) {
                        chatImage.setVisibility(View.GONE);
                        gifView.setVisibility(View.INVISIBLE);
                        gifView.setClickable(false);
                        gifView.setLongClickable(false);
                        mediaBackground.setVisibility(View.VISIBLE);
                        if (message.getAttachment() != null) {
                            if (message.getAttachment().getUrl() != null) {

                                gifView.setMedia(null,
                                        null,
                                        null);
                                gifView.setBackgroundVisible(false);
                                GPHCore.INSTANCE.gifById(message.getAttachment().getId(),
                                        (result, e) -> {
                                            if (result != null) {

                                                gifView.setMedia(result.getData(),
                                                        RenditionType.original,
                                                        null);
                                                gifView.setVisibility(View.VISIBLE);
                                            }
                                            return null;
                                        }
                                );
                            }
                        }
                    } else {
                        mediaBackground.setVisibility(View.GONE);
                        chatImage.setVisibility(View.VISIBLE);
                        // ImageViewForChat draws the message's media itself. onViewRecycled calls
                        // its clearImages when the row is reused.
                        chatImage.setChatImageView(message);

                    }

                    // With no attachment this block is skipped, so the caption keeps its state
                    // from the previous bind.
                    if (message.getAttachment() != null) {
                        if (!TextUtils.isEmpty(message.getAttachment().getRawCaption())) {

                            Observable.<String>fromCallable(new Callable<String>() {
                                @Override
                                public String call() throws Exception {
                                    // Turn @{userId} mentions into markdown links showing the user's name
                                    Pattern pattern = Pattern.compile("(@\\{-?[\\d].*?\\})");
                                    String formattedMessage = message.getAttachment().getRawCaption();
                                    Map<Object, MentionedUser> mentionedUserMap = null;
                                    if (message.getMentionedUsers() != null && !message.getMentionedUsers().isEmpty()) {
                                        mentionedUserMap = new HashMap<>();
                                        for (MentionedUser mentionedUser : message.getMentionedUsers()) {
                                            mentionedUserMap.put(mentionedUser.getUserId(), mentionedUser);
                                        }
                                    }
                                    if (mentionedUserMap != null && !mentionedUserMap.isEmpty()) {

                                        Matcher matcher = pattern.matcher(formattedMessage);
                                        while (matcher.find()) {
                                            String userId = formattedMessage.substring(matcher.start() + 2, matcher.end() - 1);
                                            if (userId.length() > 0) {
                                                MentionedUser mentionedUser = mentionedUserMap.get(Integer.valueOf(userId));
                                                if (mentionedUser != null) {
                                                    formattedMessage = formattedMessage.substring(0, matcher.start()) + "[" + Utilities.getUserName(mentionedUser.getFirstName(), mentionedUser.getLastName()) + "](" + userId + ")" + formattedMessage.substring(matcher.end());
                                                    matcher = pattern.matcher(formattedMessage);
                                                }
                                            }
                                        }

                                    }
                                    return formattedMessage;
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            // The caption is shown only once the rewrite succeeds,
                                            // and a failure is only logged.
                                            caption.setVisibility(View.VISIBLE);
                                            markwon.setMarkdown(caption, s);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Utilities.Log(e);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                        } else if (!TextUtils.isEmpty(message.getAttachment().getCaption())) {
                            caption.setVisibility(View.VISIBLE);
                            markwon.setMarkdown(caption, message.getAttachment().getCaption());
                        } else
                            caption.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }


        /**
         * Outgoing document row: a DocViewForChat for the file plus an optional markdown caption,
         * with the status icon from OutgoingBaseHolder.
         */
        public class OutgoingDocHolder extends OutgoingBaseHolder {

            public DocViewForChat docView;
            public TextView caption;
            public Markwon markwon;

            public OutgoingDocHolder(View root) {
                super(root);
                caption = root.findViewById(ViewIds.tvCaption);
                docView = root.findViewById(ViewIds.docview);

            }

            /**
             * DocViewForChat renders the document from the whole message. The caption follows the
             * same order as the media rows: rewritten raw caption, then plain caption, then
             * hidden.
             */
            public void bindOutgoingDoc(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);
                    docView.setChatDocView(message);

                    markwon = MessageAdapter.getMarkwon(MessageAdapter.this, itemView.getContext());


                    // Unlike the outgoing media row, a missing attachment hides the caption here.
                    if (message.getAttachment() != null) {
                        if (!TextUtils.isEmpty(message.getAttachment().getRawCaption())) {

                            Observable.<String>fromCallable(new Callable<String>() {
                                @Override
                                public String call() throws Exception {
                                    // Turn @{userId} mentions into markdown links showing the user's name
                                    Pattern pattern = Pattern.compile("(@\\{-?[\\d].*?\\})");
                                    String formattedMessage = message.getAttachment().getRawCaption();
                                    Map<Object, MentionedUser> mentionedUserMap = null;
                                    if (message.getMentionedUsers() != null && !message.getMentionedUsers().isEmpty()) {
                                        mentionedUserMap = new HashMap<>();
                                        for (MentionedUser mentionedUser : message.getMentionedUsers()) {
                                            mentionedUserMap.put(mentionedUser.getUserId(), mentionedUser);
                                        }
                                    }
                                    if (mentionedUserMap != null && !mentionedUserMap.isEmpty()) {

                                        Matcher matcher = pattern.matcher(formattedMessage);
                                        while (matcher.find()) {
                                            String userId = formattedMessage.substring(matcher.start() + 2, matcher.end() - 1);
                                            if (userId.length() > 0) {
                                                MentionedUser mentionedUser = mentionedUserMap.get(Integer.valueOf(userId));
                                                if (mentionedUser != null) {
                                                    formattedMessage = formattedMessage.substring(0, matcher.start()) + "[" + Utilities.getUserName(mentionedUser.getFirstName(), mentionedUser.getLastName()) + "](" + userId + ")" + formattedMessage.substring(matcher.end());
                                                    matcher = pattern.matcher(formattedMessage);
                                                }
                                            }
                                        }

                                    }
                                    return formattedMessage;
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            caption.setVisibility(View.VISIBLE);
                                            markwon.setMarkdown(caption, s);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Utilities.Log(e);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                        } else if (!TextUtils.isEmpty(message.getAttachment().getCaption())) {
                            caption.setVisibility(View.VISIBLE);
                            markwon.setMarkdown(caption, message.getAttachment().getCaption());
                        } else
                            caption.setVisibility(View.GONE);
                    } else
                        caption.setVisibility(View.GONE);
                } catch (Exception e) {
                    Utilities.Log(e);
                }

            }
        }

        /**
         * Incoming document row: document view, caption and sender avatar.
         */
        public class IncomingDocHolder extends IncomingBaseHolder {
            public DocViewForChat docView;
            public UserProfileImageView avatar;
            public TextView caption;
            public Markwon markwon;

            public IncomingDocHolder(View root) {
                super(root);
                avatar = root.findViewById(ViewIds.ivUser);
                caption = root.findViewById(ViewIds.tvCaption);
                docView = root.findViewById(ViewIds.docview);

            }

            /**
             * Same as bindOutgoingDoc, then the sender avatar. A null sender throws there, after
             * the document and caption are already set, and the catch logs it.
             */
            public void bindIncomingDoc(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);
                    docView.setChatDocView(message);

                    markwon = MessageAdapter.getMarkwon(MessageAdapter.this, itemView.getContext());
                    // Caption order is the rewritten raw caption (asynchronous), then the plain
                    // caption, then hidden. A missing attachment hides it.
                    if (message.getAttachment() != null) {
                        if (!TextUtils.isEmpty(message.getAttachment().getRawCaption())) {

                            Observable.<String>fromCallable(new Callable<String>() {
                                @Override
                                public String call() throws Exception {
                                    // Turn @{userId} mentions into markdown links showing the user's name
                                    Pattern pattern = Pattern.compile("(@\\{-?[\\d].*?\\})");
                                    String formattedMessage = message.getAttachment().getRawCaption();
                                    Map<Object, MentionedUser> mentionedUserMap = null;
                                    if (message.getMentionedUsers() != null && !message.getMentionedUsers().isEmpty()) {
                                        mentionedUserMap = new HashMap<>();
                                        for (MentionedUser mentionedUser : message.getMentionedUsers()) {
                                            mentionedUserMap.put(mentionedUser.getUserId(), mentionedUser);
                                        }
                                    }
                                    if (mentionedUserMap != null && !mentionedUserMap.isEmpty()) {

                                        Matcher matcher = pattern.matcher(formattedMessage);
                                        while (matcher.find()) {
                                            String userId = formattedMessage.substring(matcher.start() + 2, matcher.end() - 1);
                                            if (userId.length() > 0) {
                                                MentionedUser mentionedUser = mentionedUserMap.get(Integer.valueOf(userId));
                                                if (mentionedUser != null) {
                                                    formattedMessage = formattedMessage.substring(0, matcher.start()) + "[" + Utilities.getUserName(mentionedUser.getFirstName(), mentionedUser.getLastName()) + "](" + userId + ")" + formattedMessage.substring(matcher.end());
                                                    matcher = pattern.matcher(formattedMessage);
                                                }
                                            }
                                        }

                                    }
                                    return formattedMessage;
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            caption.setVisibility(View.VISIBLE);
                                            markwon.setMarkdown(caption, s);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Utilities.Log(e);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                        } else if (!TextUtils.isEmpty(message.getAttachment().getCaption())) {
                            caption.setVisibility(View.VISIBLE);
                            markwon.setMarkdown(caption, message.getAttachment().getCaption());
                        } else
                            caption.setVisibility(View.GONE);
                    } else
                        caption.setVisibility(View.GONE);

                    // The avatar gets a display name built from the sender's first and last name,
                    // plus the sender's preferred identifier.
                    avatar.setUserProfile(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()), message.getFrom().getPreferredIdentifier());
                } catch (Exception e) {
                    Utilities.Log(e);
                }

            }
        }


        /**
         * Incoming voice message row. AudioPlayerForChat handles playback, and this holder adds
         * the avatar.
         */
        public class IncomingAudioHolder extends IncomingBaseHolder {
            public UserProfileImageView avatar;
            public AudioPlayerForChat audioPlayer;

            public IncomingAudioHolder(View root) {
                super(root);
                avatar = root.findViewById(ViewIds.ivUser);
                audioPlayer = root.findViewById(ViewIds.audioChat);


            }

            /**
             * The row position and the action listener are passed to the player, so playback
             * events can be reported with the message they belong to. The listener may be null.
             */
            public void bindIncomingAudio(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);
                    avatar.setUserProfile(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()), message.getFrom().getPreferredIdentifier());
                    // onViewRecycled does not release this player when the row is reused.
                    audioPlayer.bindAudio(position, message, getActionListener(MessageAdapter.this));
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }

        /**
         * Outgoing voice message row. Its player is released in onViewRecycled before the holder
         * is reused.
         */
        public class OutgoingAudioHolder extends OutgoingBaseHolder {
            public AudioPlayerForChat audioPlayer;

            public OutgoingAudioHolder(View root) {
                super(root);
                audioPlayer = root.findViewById(ViewIds.audioChat);

            }

            /**
             * Binds time and status through the chain, then hands the message, position and
             * listener to the player.
             */
            public void bindOutgoingAudio(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);
                    audioPlayer.bindAudio(position, message, getActionListener(MessageAdapter.this));
                } catch (Exception e) {
                    Utilities.Log(e);

                }
            }
        }

        /**
         * Adds the delivery status icon to the common time binding for outgoing rows.
         */
        public abstract class OutgoingBaseHolder extends MessageBaseHolder {
            public ImageView signsIcon;

            public OutgoingBaseHolder(View root) {
                super(root);
                signsIcon = root.findViewById(ViewIds.msg_signs_attach);
            }

            /**
             * The status icon is shown only for non-deleted messages in rooms whose type is
             * "individual" (case-insensitive), and hidden in group or other rooms. A null room
             * type throws, and the exception is logged with the icon left as it was.
             */
            @Override
            public void bindMessage(MessageHistory message, int position) {
                try {
                    super.bindMessage(message, position);
                    if (message.getRoomType().equalsIgnoreCase("individual") && !message.isDeleted()) {
                        signsIcon.setVisibility(View.VISIBLE);
                        // getMessageStatusIcon maps status 0 to sent, 1 to read, and anything else
                        // to not sent.
                        signsIcon.setImageResource(getMessageStatusIcon(message.getStatus()));
                    } else
                        signsIcon.setVisibility(View.GONE);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }
    }
