/*
 * Shows media uploads, one MediaUploadItemView per row, and hands each row its item, the full list
 * and the activity. The constructors copy the given list into mediaTypes, so later changes to the
 * caller's list are not seen here, and a null list gives no rows. When an UploadCallback is given,
 * binding uses bindUploadWithListener; otherwise it uses bindUpload.
 */
package app.content4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.views.MediaUploadItemView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class UploadProgressAdapter extends RecyclerView.Adapter<UploadProgressAdapter.UploadHolder> {

    AppCompatActivity activity;

    /**
     * Owned by the adapter and never null, since it is created here and only filled by addAll.
     */
    ArrayList<UploadMediaType> mediaTypes = new ArrayList<>();
    private MediaUploadItemView.UploadCallback listener;

    public UploadProgressAdapter(@NonNull AppCompatActivity activity, ArrayList<UploadMediaType> mediaList) {
        this.activity = activity;

        if (mediaList != null) {
            mediaTypes.addAll(mediaList);
        }
    }

    public UploadProgressAdapter(@NonNull AppCompatActivity activity, ArrayList<UploadMediaType> mediaList, MediaUploadItemView.UploadCallback listener) {
        this.activity = activity;

        if (mediaList != null) {
            mediaTypes.addAll(mediaList);
        }
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @NonNull
    @Override
    public UploadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(LayoutRes.item_progress, parent, false);
        return new UploadHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UploadHolder holder, int position) {
        try {
            // The callback is passed on only when one was given to the constructor. Exceptions
            // from either call are logged, not thrown.
            if (listener != null) {
                holder.uploadItemView.bindUploadWithListener(mediaTypes.get(position), mediaTypes, activity, listener);
            }
            else {
                holder.uploadItemView.bindUpload(mediaTypes.get(position), mediaTypes, activity);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public int getItemCount() {
        return mediaTypes != null ? mediaTypes.size() : 0;
    }

    public class UploadHolder extends RecyclerView.ViewHolder {
        public MediaUploadItemView uploadItemView;

        public UploadHolder(@NonNull View itemView) {
            super(itemView);
            uploadItemView = itemView.findViewById(ViewIds.progress);
        }
    }
}
