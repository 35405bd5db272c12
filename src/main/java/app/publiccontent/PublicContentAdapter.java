/*
 * RecyclerView adapter for a list of Content in which a null entry stands for a loading row.
 * getItemViewType maps null to type 2 (progress row) and any other entry to type 1 (content card),
 * and onCreateViewHolder and onBindViewHolder switch on the same two values. The adapter uses and
 * mutates the list it was given: addLoadingItem appends a null, and hideLoading or
 * removeLoadingItem take the last entry off again. Card taps go to the ContentClickListener, and
 * the share button opens a system share chooser with the item's title and URL.
 */
package app.publiccontent;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.image.ImageLoader;
import app.listeners2.ContentClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.content.new_models.Content;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

import java.util.List;

public class PublicContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list instance; changes the caller makes to it must be followed by the
     * matching notify call for the view to update.
     */
    public final List<Content> contents;
    /**
     * hideLoading acts only while this is true; addLoadingItem does not set it, and this class
     * only ever assigns false.
     */
    public boolean loading = false;

    public ContentClickListener listener;

    public PublicContentAdapter(List<Content> contents, ContentClickListener listener) {
        this.contents = contents;
        this.listener = listener;
    }

    /**
     * Forwards the tap with the fixed code 45, the item and the position captured at bind time.
     */
    private void onItemClick(Content item, int position, View clickView){
        listener.onItemSelected(45, item,position);
    }

    /**
     * Sends a text/plain ACTION_SEND intent whose text is the title, a space and the URL; a null
     * title or URL appears as the word "null" through string concatenation. The chooser is started
     * from the share button's context.
     */
    public static void onShareClicked(Content item, ContentViewHolder holder, View view) {
        // Set up the intent to create a share picker:
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, item.getTitle() + " " + item.getUrl());
        intent.setType("text/plain");
        ContentViewHolder.getShareButton(holder).getContext().startActivity(Intent.createChooser(intent,"Share to:"));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a loading row this is null; the type-2 branch does not touch it.
        final Content item = contents.get(position);
        if (holder != null) {

            try {
                switch (holder.getItemViewType()) {
                    case 1:
                        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                        contentViewHolder.itemView.setOnClickListener(view -> onItemClick(item, position, view));

                        try {
                            // An image takes precedence over a video. The card is made visible
                            // only when an image URL exists, and the play button is hidden for
                            // image items.
                            if (item.getImage() != null) {
                                if(item.getImageUrl() != null) {
                                    ContentViewHolder.getImageCardView(contentViewHolder).setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().loadImage(ContentViewHolder.getImage(contentViewHolder).getContext(), item.getImageUrl(), ContentViewHolder.getImage(contentViewHolder));
                                }
                                ContentViewHolder.getPlayButton(contentViewHolder).setVisibility(View.GONE);
                            }
                            else if(item.getVideo() != null){
                                // A video shows the card and the play button only when it has a
                                // thumbnail URL.
                                if(item.getVideo().getThumbnailUrl() != null) {
                                    ContentViewHolder.getImageCardView(contentViewHolder).setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().loadImage(ContentViewHolder.getImage(contentViewHolder).getContext(), item.getVideo().getThumbnailUrl(), ContentViewHolder.getImage(contentViewHolder));
                                    ContentViewHolder.getPlayButton(contentViewHolder).setVisibility(View.VISIBLE);
                                }
                            }
                            else{
                                // With neither image nor video, the card and play button are both
                                // hidden.
                                ContentViewHolder.getImageCardView(contentViewHolder).setVisibility(View.GONE);
                                ContentViewHolder.getPlayButton(contentViewHolder).setVisibility(View.GONE);
                            }

                            ContentViewHolder.getTitle(contentViewHolder).setText(item.getTitle());
                            // A null or empty publishedOn gives a blank date; otherwise the
                            // pattern yields the weekday, the abbreviated month, the day and a
                            // four-digit year.
                            String date = !TextUtils.isEmpty(item.getPublishedOn()) ? DateTimeUtils.formatDateInPatternMonthFirst(item.getPublishedOn(), "EEE, MMM d, yyyy") : "";
                            ContentViewHolder.getDate(contentViewHolder).setText(date);

                        } catch (Exception e) {
                            // Failures while filling the card are only logged, and binding
                            // continues with the share listener below.
                            Log.d("PublicContent", "Error: " + e.getMessage());
                        }

                        // Set outside the inner try, so the share button still gets its listener
                        // when image or text binding throws.
                        ContentViewHolder.getShareButton(contentViewHolder).setOnClickListener(view -> onShareClicked(item, contentViewHolder, view));
                        break;

                    case 2:
                        ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                        // The spinner is shown whenever a loading row is bound.
                        progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                }
            }
            catch(Exception e){
                // Catches failures such as a ClassCastException when a holder's class does not
                // match its view type.
                Utilities.Log(e);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            switch (viewType) {
                case 1:
                    View view = inflater.inflate(LayoutRes.item_public_content_news, parent, false);
                    return new ContentViewHolder(view);

                case 2:
                    View progress = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new ProgressViewHolder(progress);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return null;
    }

    /**
     * Tints the spinner with ToolbarStyleHelper's button background color, or with the color
     * resource when the helper returns -1.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(ViewIds.progressBar);

            if(ToolbarStyleHelper.getButtonBackgroundColor(view.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(view.getContext()), PorterDuff.Mode.SRC_IN);
            }
            else{
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Holds the card's views; the static getters take a holder explicitly and return its fields.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public ImageButton shareButton;
        public TextView date;
        public CardView imageCardView;
        public ImageView playButton;


        public ContentViewHolder(View view) {
            super(view);
            image = view.findViewById(ViewIds.image);
            title = view.findViewById(ViewIds.title);
            shareButton = view.findViewById(ViewIds.img_btn_share);
            date = view.findViewById(ViewIds.date);
            imageCardView = view.findViewById(ViewIds.image_card_view);
            playButton = view.findViewById(ViewIds.play_btn);
        }

        static public CardView getImageCardView(ContentViewHolder contentViewHolder) {
            return contentViewHolder.imageCardView;
        }

        static public ImageView getImage(ContentViewHolder contentViewHolder) {
            return contentViewHolder.image;
        }

        static public ImageView getPlayButton(ContentViewHolder contentViewHolder) {
            return contentViewHolder.playButton;
        }

        static public TextView getTitle(ContentViewHolder contentViewHolder) {
            return contentViewHolder.title;
        }
        
        static public TextView getDate(ContentViewHolder contentViewHolder) {
            return contentViewHolder.date;
        }

        static public ImageButton getShareButton(ContentViewHolder contentViewHolder) {
            return contentViewHolder.shareButton;
        }

    }

    /**
     * Null entries map to 2 and all others to 1; if the lookup throws, for example on an
     * out-of-range position, the error is logged and 1 is returned.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return contents.get(position) == null ? 2 : 1;
        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Appends a null and notifies its index: with 10 items the list grows to 11 and index 10 is
     * inserted. Repeated calls add further loading rows, because there is no check for an existing
     * one.
     */
    public void addLoadingItem() {
        contents.add(null);
        notifyItemInserted(contents.size() - 1);
    }

    /**
     * Runs only while loading is true and removes the last entry without checking that it is null.
     * With 11 entries it removes index 10, leaving size 10, so notifyItemRemoved(10) names the
     * removed index.
     */
    public void hideLoading() {
        if (loading) {
            loading = false;
            contents.remove(contents.size() - 1);
            notifyItemRemoved(contents.size());
        }
    }


    /**
     * Ignores the loading flag and removes the last entry only when it is null; a null or empty
     * list is left alone.
     */
    public void removeLoadingItem() {
        if (contents == null || contents.isEmpty()) {
            return;
        }
        if (contents.get(contents.size() - 1) == null) {
            contents.remove(contents.size() - 1);
            notifyItemRemoved(contents.size());
        }

    }
}
