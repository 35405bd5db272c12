package app.preview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybenex.hemediapicker.album.AlbumFile;

import java.util.ArrayList;

import app.resources4.DrawableIds;

/**
 * Thumbnails of the photos and videos picked for a comment. A tap on a thumbnail asks to edit it;
 * the small button on its corner removes it.
 */
public class MediaPreviewAdapter extends RecyclerView.Adapter<MediaPreviewAdapter.PreviewHolder> {
    public final PhotoGridListener listener;
    public final ArrayList<AlbumFile> files;

    public MediaPreviewAdapter(PhotoGridListener listener, ArrayList<AlbumFile> files) {
        this.listener = listener;
        this.files = files;
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        int size = (int) (72 * density);
        FrameLayout frame = new FrameLayout(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
        frame.setLayoutParams(params);
        ImageView thumb = new ImageView(parent.getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(thumb, new FrameLayout.LayoutParams(size, size));
        ImageView remove = new ImageView(parent.getContext());
        remove.setImageResource(DrawableIds.ic_delete_icon);
        int removeSize = (int) (20 * density);
        frame.addView(remove, new FrameLayout.LayoutParams(removeSize, removeSize, Gravity.TOP | Gravity.END));
        return new PreviewHolder(frame, thumb, remove);
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, int position) {
        AlbumFile file = files.get(position);
        Glide.with(holder.thumb).load(file.getPath()).into(holder.thumb);
        holder.thumb.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && listener != null) {
                listener.onEditMedia(index);
            }
        });
        holder.remove.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && listener != null) {
                listener.onMediaRemoved(index, files.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    public static class PreviewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final ImageView remove;

        public PreviewHolder(View itemView, ImageView thumb, ImageView remove) {
            super(itemView);
            this.thumb = thumb;
            this.remove = remove;
        }
    }

    public interface PhotoGridListener {
        void onMediaRemoved(int position, AlbumFile file);

        /** A thumbnail was tapped to be edited; screens that cannot edit ignore it. */
        default void onEditMedia(int position) {
        }
    }
}
