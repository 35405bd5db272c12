/*
 * Shows a list of album files in a RecyclerView and draws one item as selected. getItemViewType
 * maps each file to one of three holder types, and onCreateViewHolder inflates the matching
 * layout. Every holder extends SelectedItemHolder, so binding and the selection look go through
 * bind, markSelected and markUnselected. A tap on an item's root view reports its position to the
 * shared ItemClickListener.
 */
package app.album.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;

import app.click.ItemClickListener;
import app.click.ValueChangeListener;
import imagepicker.PickerFactory;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.List;

public class SelectedAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context            context;
    public final LayoutInflater     inflater;

    
    /**
     * Stays null until setItems; getItemCount reports 0 while it is null.
     */
    public List<AlbumFile>          albumFiles;
    public Widget                   widget;
    /**
     * Passed into every holder at creation, so it must be set before the RecyclerView creates its
     * first holder.
     */
    public ItemClickListener 		 itemListener;

    /**
     * Defaults to 0, so the first item shows as selected until setSelectedPosition is called.
     */
    public int  selectedPosition;

    public SelectedAlbumAdapter(Context context, Widget widget) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.widget = widget;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns these three constants, so the default branch is not reached
        // through it.
        switch (viewType) {
            
            case TYPE_IMAGE:
                return new ImageItemHolder(context, inflater.inflate(LayoutRes.album_item_selected_list_image, parent, false), widget, itemListener);
            case TYPE_GIF:
                return new GifItemHolder(context, inflater.inflate(LayoutRes.album_item_selected_list_gif, parent, false), widget, itemListener);
            case TYPE_VIDEO:
                return new VideoItemHolder(context, inflater.inflate(LayoutRes.album_item_selected_list_video, parent, false), widget, itemListener);
            default: {
                throw new AssertionError("This should not be the case.");
            }
        }
    }

@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because each holder created above extends SelectedItemHolder.
        SelectedItemHolder itemHolder=(SelectedItemHolder)holder;
        itemHolder.bind(albumFiles.get(position));

        // Exactly one position gets the selected background; a recycled holder is reset to
        // unselected for the others.
        if(selectedPosition==position) {
            itemHolder.markSelected();
        }
        else{
            itemHolder.markUnselected();
        }
    }

    @Override
    public int getItemCount() {
        return albumFiles == null ? 0 : albumFiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // the file's media type 2 shows as video, 3 as gif, anything else as image
        switch (albumFiles.get(position).getRotation()) {

            case 2: {
                return TYPE_VIDEO;
            }
            case 3: {
                return TYPE_GIF;
            }
            default: {
                return TYPE_IMAGE;
            }
        }
    }


    
    /**
     * Stores the list reference without notifying the RecyclerView; the caller has to trigger the
     * refresh.
     */
    public void setItems(List<AlbumFile> selectedAlbumFiles) {
        this.albumFiles = selectedAlbumFiles;
    }

    
    public void setSelectionListener(ItemClickListener listener){
        
    }

    public void setCheckListener(ValueChangeListener listener){
        
    }

    
    public void setItemListener(ItemClickListener listener){
        this.itemListener=listener;
    }
    
    
    /**
     * Only stores the index; rows are re-marked when they are next bound.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition=position;
    }
    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder; the values must stay
     * distinct.
     */
    public static final int TYPE_IMAGE    = 2;
    public static final int TYPE_GIF      = 3;
    public static final int TYPE_VIDEO    = 4;

    /**
     * Common base that lets onBindViewHolder bind and mark any row type without knowing which one
     * it is.
     */
    public static abstract class SelectedItemHolder extends RecyclerView.ViewHolder {

        public SelectedItemHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(AlbumFile albumFile);

        public abstract void markSelected();

        public abstract void markUnselected();



    }

    public static class ImageItemHolder extends SelectedItemHolder implements View.OnClickListener {
        public final ItemClickListener listener;

        public Context                  context;
        public Widget                   widget;

        public ImageView                contentImage;
        public FrameLayout              layerLayout;
        public RelativeLayout           background;


        public ImageItemHolder(Context context, View itemView, Widget widget, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.context = context;
            this.widget = widget;
            this.contentImage = (ImageView)itemView.findViewById(ViewIds.iv_album_content_image);
            this.layerLayout = (FrameLayout)itemView.findViewById(ViewIds.layout_layer);
            this.background=(RelativeLayout)itemView.findViewById(ViewIds.rlImageBg);

            itemView.setOnClickListener(this);
            // The layer also gets this listener so taps on it are taken here, but onClick reports
            // only clicks on the item's root view.
            layerLayout.setOnClickListener(this);
        }

        @Override
        public void bind(AlbumFile albumFile) {
            // Loads the full image by file id through the default picker configuration's image
            // loader.
            PickerFactory.getDefaultConfig().getImageLoader().loadImage(contentImage, albumFile.getFileId());
            // The layer overlay is shown only for files flagged as compressed.
            layerLayout.setVisibility(albumFile.isCompressed() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void markSelected() {
            // The selected row takes the widget's toolbar color; unselected rows use the normal
            // selector color.
            background.setBackgroundColor(widget.getToolbarColor());
        }

        @Override
        public void markUnselected() {
            background.setBackgroundColor(context.getResources().getColor(ColorIds.albumSelectorNormal));
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the item is being laid out
            // again, and that value is passed on unchanged.
            if (v == itemView) listener.onItemClick(v, getAdapterPosition());

        }
    }


    public static class GifItemHolder extends SelectedItemHolder implements View.OnClickListener {
        public final ItemClickListener listener;

        public Context                  context;
        public Widget                   widget;

        public ImageView                contentImage;
        public FrameLayout              layerLayout;
        public RelativeLayout           background;


        public GifItemHolder(Context context,View itemView, Widget widget, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.context = context;
            this.widget = widget;
            this.contentImage = (ImageView)itemView.findViewById(ViewIds.iv_album_content_image);
            this.layerLayout = (FrameLayout)itemView.findViewById(ViewIds.layout_layer);
            this.background=(RelativeLayout)itemView.findViewById(ViewIds.rlImageBg);

            itemView.setOnClickListener(this);
            layerLayout.setOnClickListener(this);
        }

        @Override
        public void bind(AlbumFile albumFile) {
            // GIF rows use the loader's placeholder call, not the full image load.
            PickerFactory.getDefaultConfig().getImageLoader().loadPlaceholder(contentImage, albumFile.getFileId());
            layerLayout.setVisibility(albumFile.isCompressed() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void markSelected() {
            background.setBackgroundColor(widget.getToolbarColor());
        }

        @Override
        public void markUnselected() {
            background.setBackgroundColor(context.getResources().getColor(ColorIds.albumSelectorNormal));
        }

        @Override
        public void onClick(View v) {
            // As in the image holder, only clicks on the root view reach the listener.
            if (v == itemView) listener.onItemClick(v, getAdapterPosition());

        }
    }

    public static class VideoItemHolder extends SelectedItemHolder implements View.OnClickListener {
        public final ItemClickListener listener;

        public Context                  context;
        public Widget                   widget;

        public ImageView                contentImage;
        public FrameLayout              layerLayout;
        public RelativeLayout           background;

        public VideoItemHolder(Context context,View itemView, Widget widget, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.context = context;
            this.widget = widget;
            this.contentImage = (ImageView)itemView.findViewById(ViewIds.iv_album_content_image);
            TextView durationTextView = (TextView)itemView.findViewById(ViewIds.tv_duration);
            this.layerLayout = (FrameLayout)itemView.findViewById(ViewIds.layout_layer);
            this.background=(RelativeLayout)itemView.findViewById(ViewIds.rlImageBg);
            TextView tv=(TextView)itemView.findViewById(ViewIds.tv);

            itemView.setOnClickListener(this);
            layerLayout.setOnClickListener(this);
        }

        @Override
        public void bind(AlbumFile albumFile) {
            // Video rows load a preview frame by file id.
            PickerFactory.getDefaultConfig().getImageLoader().loadPreview(contentImage, albumFile.getFileId());
            layerLayout.setVisibility(albumFile.isCompressed() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void markSelected() {
            background.setBackgroundColor(widget.getToolbarColor());
        }

        @Override
        public void markUnselected() {
            background.setBackgroundColor(context.getResources().getColor(ColorIds.albumSelectorNormal));
        }

        @Override
        public void onClick(View v) {
            // Reports the row's adapter position; clicks on the layer are taken here without a
            // callback.
            if (v == itemView) listener.onItemClick(v, getAdapterPosition());

        }
    }
}
