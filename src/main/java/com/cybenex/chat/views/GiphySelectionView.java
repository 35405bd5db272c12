/*
 * Builds an in-line Giphy picker: a grid of content with four type icons (gif, sticker, emoji,
 * text), a search icon, and six category labels (recent, trending and four mood words). Two fields
 * carry the state between taps. Icon taps set gifMode and contentType, and label taps read
 * contentType through getGPHContentType and getMediaType so that a category reloads within the
 * chosen type. Every load goes through loadContent, which throws away the current GiphyGridView
 * and builds a fresh one. Picks from the grid or from the full-screen Giphy dialog go to the
 * CommentListener as the original GIF URL plus the Media. The hosting context has to be an
 * AppCompatActivity, because colours, the grid and the dialog all come from it.
 */
package com.cybenex.chat.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.themes.GPHCustomTheme;
import com.giphy.sdk.ui.views.GPHGridCallback;
import com.giphy.sdk.ui.views.GPHSearchGridCallback;
import com.giphy.sdk.ui.views.GifView;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.giphy.sdk.ui.views.GiphyGridView;

import app.commentevents.CommentListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class GiphySelectionView extends RelativeLayout implements View.OnClickListener, GiphyDialogFragment.GifSelectionListener {
    /**
     * Set only when the constructing context is an AppCompatActivity. With any other context it
     * stays null, so the colour calls in init throw, which init catches and prints, and later taps
     * throw from onClick.
     */
    public AppCompatActivity activity;
    public TextView recentText;
    public TextView trendingText;
    public TextView hahaText;
    public TextView sadText;
    public TextView loveText;
    public TextView reactionText;
    public ImageView emojiIcon;
    public ImageView gifIcon;
    public ImageView stickerIcon;
    public ImageView textIcon;
    public ImageView searchIcon;
    public GiphyGridView giphyGridView;
    public RelativeLayout giphyContainer;
    public RelativeLayout gridContainer;
    /**
     * Taken from the context when it implements CommentListener, or set by
     * setGiphySelectionListener. Both selection paths and onDismissed call it without a null
     * check.
     */
    public CommentListener listener;
    /**
     * True only in gif mode. loadContent reads it for the layout: true gives 2 columns of
     * variable-size cells, false gives 4 columns of fixed-size cells.
     */
    public Boolean gifMode = true;
    /**
     * 0 = gif, 1 = sticker, 2 = emoji, 3 = text, set by the matching icon tap. The two mappers
     * below read it when a category label is tapped.
     */
    public int contentType = 0;

    public GiphySelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiphySelectionView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public GiphySelectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Has to run before init, because updateTextColors and loadContent inside init read the
        // activity field.
        setContext(context);
        init(context);
    }

    private void setContext(Context context) {
        try {
            if (context instanceof AppCompatActivity) {
                activity = (AppCompatActivity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void init(Context context) {
        try {
            // The SDK is configured before any GiphyGridView is created below.
            Giphy.INSTANCE.configure(getContext(), "YOUR_GIPHY_API_KEY", false);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With this view passed as the root, the layout's children attach to this view and
            // inflate returns this view, so every lookup below searches this view.
            View rootView = inflater.inflate(LayoutRes.layout_giphy_selection, this);
            giphyContainer = (RelativeLayout) rootView.findViewById(ViewIds.rl_chat_giphy);
            gridContainer = rootView.findViewById(ViewIds.rl_giphy_grid);
            recentText = (TextView) rootView.findViewById(ViewIds.txt_gif_recent);
            trendingText = (TextView) rootView.findViewById(ViewIds.txt_gif_trending);
            hahaText = (TextView) rootView.findViewById(ViewIds.txt_gif_haha);
            sadText = (TextView) rootView.findViewById(ViewIds.txt_gif_sad);
            loveText = (TextView) rootView.findViewById(ViewIds.txt_gif_Love);
            reactionText = (TextView) rootView.findViewById(ViewIds.txt_gif_Reaction);
            if (context instanceof CommentListener) {
                listener = (CommentListener) context;
            }
            recentText.setOnClickListener(this);
            trendingText.setOnClickListener(this);
            hahaText.setOnClickListener(this);
            sadText.setOnClickListener(this);
            loveText.setOnClickListener(this);
            reactionText.setOnClickListener(this);
            this.gifIcon = (ImageView) rootView.findViewById(ViewIds.img_gif);
            this.stickerIcon = (ImageView) rootView.findViewById(ViewIds.img_sticker);
            this.emojiIcon = (ImageView) rootView.findViewById(ViewIds.img_emoji);
            this.textIcon = (ImageView) rootView.findViewById(ViewIds.img_text);
            this.searchIcon = (ImageView) rootView.findViewById(ViewIds.img_search);
            this.gifIcon.setOnClickListener(this);
            this.stickerIcon.setOnClickListener(this);
            this.emojiIcon.setOnClickListener(this);
            this.textIcon.setOnClickListener(this);
            this.searchIcon.setOnClickListener(this);
            giphyContainer.setVisibility(View.VISIBLE);
            // The starting state matches the field defaults (gifMode true, contentType 0):
            // trending highlighted and trending gifs loaded.
            updateTextColors();
            loadContent("trending", GPHContent.Companion.getTrendingGifs(), MediaType.gif);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps contentType to that type's trending feed, and any value outside 0 to 3 falls back to
     * gifs. loadContent keeps this result only for the "trending" category and replaces it for
     * every other category. For example, contentType 1 followed by a trending tap loads trending
     * stickers.
     */
    private GPHContent getGPHContentType() {
        switch (contentType) {
            case 0:
                return GPHContent.Companion.getTrendingGifs();
            case 1:
                return GPHContent.Companion.getTrendingStickers();
            case 2:
                return GPHContent.Companion.getEmoji();
            case 3:
                return GPHContent.Companion.getTrendingText();
            default:
                return GPHContent.Companion.getTrendingGifs();
        }
    }

    /**
     * Same index mapping as above, here to a MediaType. loadContent uses it as the search type for
     * the mood categories, so contentType 2 followed by a sad tap searches "sad" among emoji.
     */
    private MediaType getMediaType() {
        switch (contentType) {
            case 0:
                return MediaType.gif;
            case 1:
                return MediaType.sticker;
            case 2:
                return MediaType.emoji;
            case 3:
                return MediaType.text;
            default:
                return MediaType.gif;
        }
    }

    @Override
    public void onGifSelected(Media media, String category, GPHContentType selectedType) {
        listener.onGifSelected(media.getImages().getOriginal().getGifUrl(), media);
    }

    /**
     * The background colour is set on the shared GPHCustomTheme object before the dialog is
     * created. The type "social" gives three tabs; any other value gives five, adding text and
     * emoji. The search icon passes "", so it always gets five.
     */
    public void openGiphyDialog(String type) {
        GPHCustomTheme.INSTANCE
                .setBackgroundColor(-15592942);
        GPHSettings settings = new GPHSettings();
        if (type.equalsIgnoreCase("social")) {
            settings.setMediaTypeConfig(new GPHContentType[]{GPHContentType.sticker, GPHContentType.gif, GPHContentType.recents});
            settings.setShowConfirmationScreen(true);
        } else {
            settings.setMediaTypeConfig(new GPHContentType[]{GPHContentType.sticker, GPHContentType.gif, GPHContentType.text, GPHContentType.emoji, GPHContentType.recents});
            settings.setShowConfirmationScreen(true);
        }

        GiphyDialogFragment dialog = GiphyDialogFragment.Companion.newInstance(settings);
        dialog.setGifSelectionListener(this);
        // Needs activity for its fragment manager. Selection and dismissal come back to this view
        // through the listener set on the line above.
        dialog.show(activity.getSupportFragmentManager(), "giphy_dialog");

    }

    @Override
    public void onDismissed(GPHContentType selectedType) {
        Log.e("giphy dialogue dismiss", "giphy dialogue dismiss");
        listener.onDismissed();
    }

    @Override
    public void didSearchTerm(String term) {

    }

    @Override
    public void onClick(View view) {
        if (view == searchIcon) {
            openGiphyDialog("");
        } else if (view == gifIcon) {
            gifMode = true;
            contentType = 0;
            updateTextColors();
            gifIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.title_color)));
            stickerIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            emojiIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            textIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            loadContent("trending", GPHContent.Companion.getTrendingGifs(), MediaType.gif);
        } else if (view == stickerIcon) {
            gifMode = false;
            contentType = 1;
            updateTextColors();
            gifIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            stickerIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.title_color)));
            emojiIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            textIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            loadContent("trending", GPHContent.Companion.getTrendingStickers(), MediaType.sticker);
        } else if (view == emojiIcon) {
            gifMode = false;
            contentType = 2;
            updateTextColors();
            gifIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            stickerIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            emojiIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.title_color)));
            textIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            loadContent("trending", GPHContent.Companion.getEmoji(), MediaType.emoji);
        } else if (view == textIcon) {
            gifMode = false;
            contentType = 3;
            updateTextColors();
            gifIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            stickerIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            emojiIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.gray3)));
            textIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorIds.title_color)));
            loadContent("trending", GPHContent.Companion.getTrendingText(), MediaType.text);
        } else if (view == recentText) {
            // Done by hand because updateTextColors always highlights trending.
            recentText.setTextColor(activity.getResources().getColor(ColorIds.blue));
            hahaText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            loveText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            reactionText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            sadText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            trendingText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            // loadContent swaps the passed content for the recents feed, so the current type has
            // no effect here.
            loadContent("recent", getGPHContentType(), getMediaType());
        } else if (view == trendingText) {
            // updateTextColors already gives the trending highlight, so it doubles as the
            // highlight step for this label.
            updateTextColors();
            loadContent("trending", getGPHContentType(), getMediaType());
        } else if (view == hahaText) {
            recentText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            trendingText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            hahaText.setTextColor(activity.getResources().getColor(ColorIds.blue));
            sadText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            loveText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            reactionText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            // The mood labels reach loadContent with the current media type, so in sticker mode a
            // haha tap searches stickers for "haha".
            loadContent("haha", getGPHContentType(), getMediaType());
        } else if (view == sadText) {
            recentText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            trendingText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            hahaText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            sadText.setTextColor(activity.getResources().getColor(ColorIds.blue));
            loveText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            reactionText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            loadContent("sad", getGPHContentType(), getMediaType());
        } else if (view == loveText) {
            recentText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            trendingText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            hahaText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            sadText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            loveText.setTextColor(activity.getResources().getColor(ColorIds.blue));
            reactionText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            loadContent("love", getGPHContentType(), getMediaType());
        } else if (view == reactionText) {
            recentText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            trendingText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            hahaText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            sadText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            loveText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
            reactionText.setTextColor(activity.getResources().getColor(ColorIds.blue));
            loadContent("reaction", getGPHContentType(), getMediaType());
        }
    }

    /**
     * Resets every label to text_color except trending, which turns blue. init, each type-icon tap
     * and the trending tap all use it as their reset.
     */
    public final void updateTextColors() {
        recentText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
        trendingText.setTextColor(activity.getResources().getColor(ColorIds.blue));
        hahaText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
        sadText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
        loveText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
        reactionText.setTextColor(activity.getResources().getColor(ColorIds.text_color));
    }

    /**
     * category picks the feed. "trending" keeps the content given. "recent" uses recents. The four
     * mood words run a search with that word for the given type with no rating filter. Any other
     * value falls back to trending gifs.
     */
    public final void loadContent(String category, GPHContent content, MediaType contentType) {
        giphyContainer.setVisibility(View.VISIBLE);
        // A switch on a String throws NullPointerException when category is null, before any grid
        // work is done.
        switch (category) {
            case "trending":
                // keeps the content passed in
                break;
            case "recent":
                content = GPHContent.Companion.getRecents();
                break;
            case "haha":
                content = GPHContent.Companion.searchQuery("haha", contentType, RatingType.unrated);
                break;
            case "love":
                content = GPHContent.Companion.searchQuery("love", contentType, RatingType.unrated);
                break;
            case "sad":
                content = GPHContent.Companion.searchQuery("sad", contentType, RatingType.unrated);
                break;
            case "reaction":
                content = GPHContent.Companion.searchQuery("reaction", contentType, RatingType.unrated);
                break;
            default:
                // For example, a category of "funny" ignores both arguments and shows trending
                // gifs.
                content = GPHContent.Companion.getTrendingGifs();
                break;
        }
        // Removing the previous grid keeps only one grid in the container. The field then points
        // at the new grid, which the long-press callback below refers to.
        if (giphyGridView != null)
            gridContainer.removeView(giphyGridView);
        giphyGridView = new GiphyGridView(activity);
        giphyGridView.setDirection(1);
        giphyGridView.setContent(content);
        // For example, in gif mode this gives setFixedSizeCells(false) with 2 columns; in every
        // other mode it gives fixed cells with 4 columns.
        giphyGridView.setFixedSizeCells(!gifMode);
        giphyGridView.setSpanCount(gifMode ? 2 : 4);
        giphyGridView.setShowCheckeredBackground(false);
        giphyGridView.setShowViewOnGiphy(false);
        giphyGridView.setImageFormat(com.giphy.sdk.ui.drawables.ImageFormat.WEBP);
        giphyGridView.setCellPadding(20);
        gridContainer.addView(giphyGridView);
        // Taps on grid cells go straight to the listener, the same way as a pick in the dialog.
        giphyGridView.setCallback(new GPHGridCallback() {
            @Override
            public void contentDidUpdate(int index) {
                Log.e("didTapUsername", "not implemented");
            }

            @Override
            public void didSelectMedia(Media media) {
                Log.e("didTapUsername", "not implemented");
                listener.onGifSelected(media.getImages().getOriginal().getGifUrl(), media);
            }
        });
        // Each long press sets the grid's view-on-Giphy option back to false. Tap-username and
        // scroll events are only logged.
        giphyGridView.setSearchCallback(new GPHSearchGridCallback() {
            @Override
            public void didLongPressCell(GifView gifView) {
                Log.e("didTapUsername", "not implemented");
                giphyGridView.setShowViewOnGiphy(false);
            }

            @Override
            public void didTapUsername(String username) {
                Log.e("didTapUsername", "not implemented");
            }

            @Override
            public void didScroll(int dx, int dy) {
                Log.e("didTapUsername", "not implemented");
            }

        });

    }

    /**
     * Replaces any listener picked up from the context in init, and every later selection or
     * dismissal goes to this one.
     */
    public void setGiphySelectionListener(CommentListener commentListener) {
        listener = commentListener;
    }

}
