/*
 * RecyclerView adapter that lists locations, each row showing a name, a rounded image and a delete
 * button. Taps on delete go to an OnLocationDeleteListener registered through setListener, along
 * with the row's position and location. All rows share one layout. The host calls initialize()
 * after attaching the adapter so the list is drawn.
 */
package adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.location.new_models.Location;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LocationSearchAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Location> locations;
    /**
     * Not read anywhere in this adapter's binding code.
     */
    public boolean enabled;

    public interface OnLocationDeleteListener {
        public void onLocationDelete(int position, Location location);

    }

    /**
     * Stays null until setListener is called; while it is null, delete taps do nothing.
     */
    public OnLocationDeleteListener listener;

    public LocationSearchAdapter2(List<Location> locations, boolean isEnabled) {
        // The constructor flag is not stored; the field keeps its current value.
        this.enabled = this.enabled;
        this.locations = locations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            // One layout serves every view type; if inflation fails, or the cast to
            // RoundedImageView in the holder fails, the error is printed and null is returned.
            View view = inflater.inflate(LayoutRes.row_location_search, parent, false);
            return new LocationViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
            final Location location = locations.get(position);
            locationViewHolder.nameView.setText(locations.get(position).getName());
            // A non-empty image URL is loaded with the location icon as placeholder and
            // CENTER_CROP. Without one, the icon is set directly and centered unscaled.
            if (location.getImage() != null && !TextUtils.isEmpty(location.getImage().getUrl())) {
                locationViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().loadImageWithPlaceholder(locationViewHolder.imageView.getContext(), location.getImage().getUrl(), locationViewHolder.imageView, DrawableIds.ic_location_blue);
            } else {
                locationViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                locationViewHolder.imageView.setImageResource(DrawableIds.ic_location_blue);
            }
            locationViewHolder.deleteButton.setVisibility(View.VISIBLE);
            locationViewHolder.deleteButton.bringToFront();
            // The listener is read when the button is tapped, but the position and location are
            // fixed at bind time.
            locationViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLocationDelete(position, location);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the list the adapter was built with; the host calls it right after attaching the
     * adapter.
     */
    public void initialize() {
        notifyDataSetChanged();
    }

    public void setListener(OnLocationDeleteListener onLocationDeleteListener) {
        listener = onLocationDeleteListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position
        // index.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return locations != null ? locations.size() : 0;
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        /**
         * The layout must hold a RoundedImageView at iv_LocationImage, because the holder casts
         * the view to that type.
         */
        public RoundedImageView imageView;
        public ImageView deleteButton;

        public LocationViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(ViewIds.tvLocationName);
            imageView = (RoundedImageView) itemView.findViewById(ViewIds.iv_LocationImage);
            deleteButton = (ImageView) itemView.findViewById(ViewIds.ivDelete);
        }
    }

}
