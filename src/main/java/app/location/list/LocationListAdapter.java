/*
 * Drives a RecyclerView of locations in which a null entry stands for a loading row with a
 * spinner; addLoadingItem and removeLoadingItem append and remove it at the tail. getItemViewType
 * picks the row type from the entry, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills a location row with its name, formatted place, rounded distance and an
 * image requested through ImageLoader into a Glide target kept on the holder. onViewRecycled
 * cancels those image requests and empties the image views before the holder is reused. Clicks go
 * to the OnLocationClickListener with the bound position, the location and the selectable flag.
 */
package app.location.list;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.image.BitmapHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.location.listener.OnLocationClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.location.new_models.Location;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view type codes; TYPE_LOADING marks a null entry in locations.
     */
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_LOADING = 1;
    private OnLocationClickListener listener;
    /**
     * The list is kept by reference from the constructor, so addLoadingItem and removeLoadingItem
     * change the caller's list. A null list gives zero items.
     */
    private ArrayList<Location> locations;
    /**
     * This flag is passed unchanged to the click listener. It stays false when the two-argument
     * constructor is used.
     */
    private boolean selectable;

    public LocationListAdapter(ArrayList<Location> locationList, OnLocationClickListener listener) {
        this.listener = listener;
        this.locations = locationList;
    }

    public LocationListAdapter(ArrayList<Location> locationList, OnLocationClickListener listener, boolean selectableLocation) {
        this.listener = listener;
        this.locations = locationList;
        this.selectable = selectableLocation;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row; any other value is a location row.
        if (locations.get(position) == null) {
            return TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        try {
            switch (viewType) {

                // default has no statements and falls through into TYPE_ITEM, so an unknown view
                // type inflates a location row.
                default:
                case TYPE_ITEM:
                    View itemView = inflater.inflate(LayoutRes.he_location_list_row, parent, false);
                    return new LocationListAdapter.LocationViewHolder(itemView);

                case TYPE_LOADING:
                    View loadingView = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new LocationListAdapter.ProgressViewHolder(loadingView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            if (holder != null) {

                // The switch uses the holder's own view type, so each cast matches the holder that
                // onCreateViewHolder built for that type.
                switch (holder.getItemViewType()) {
                    case TYPE_LOADING:
                        ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
                        loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    case TYPE_ITEM:
                        final Location location = locations.get(position);
                        final LocationViewHolder locationViewHolder = (LocationViewHolder) holder;

                        locationViewHolder.nameView.setText(location.getName());
                        locationViewHolder.cityView.setVisibility(View.VISIBLE);
                        locationViewHolder.cityView.setText(UiHelper.formatLocation(location));
                        // One visibility value from the Location is applied to the distance text,
                        // its layout and the unit label alike.
                        locationViewHolder.distanceView.setVisibility(location.getDistanceVisibility());
                        locationViewHolder.distanceLayout.setVisibility(location.getDistanceVisibility());
                        locationViewHolder.milesView.setVisibility(location.getDistanceVisibility());
                        // This rounds to two decimals through a whole number of hundredths. For
                        // example, 3.14159 becomes 314.159, rounds to 314 and divides back to
                        // 3.14. A value of 2.5 prints as "2.5", not "2.50".
                        double rounded = (double) (Math.round(location.getDistance() * 100)) / 100;
                        locationViewHolder.distanceView.setText(String.valueOf(rounded));

                        // A new target is built on every bind and stored on the holder, so
                        // onViewRecycled can cancel it through Glide.
                        com.bumptech.glide.request.target.CustomTarget target = new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                // A loaded bitmap is passed through BitmapHelper.prepareBitmap,
                                // and the rounded image then replaces the fallback container.
                                if (resource != null) {
                                    Bitmap bitmap = BitmapHelper.prepareBitmap(resource);
                                    locationViewHolder.roundedImage.setImageBitmap(bitmap);
                                    locationViewHolder.imageContainer.setVisibility(View.GONE);
                                    locationViewHolder.roundedImage.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadStarted(Drawable errorDrawable) {

                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            // On failure, the fallback container is shown again in place of the
                            // rounded image.
                            @Override
                            public void onLoadFailed(Drawable placeholder) {
                                super.onLoadFailed(placeholder);
                                locationViewHolder.imageContainer.setVisibility(View.VISIBLE);
                                locationViewHolder.roundedImage.setVisibility(View.GONE);
                            }
                        };

                        locationViewHolder.imageTarget = target;

                        // With a URL, the rounded image is made visible before loading starts, so
                        // the fallback returns only through onLoadFailed.
                        if (!TextUtils.isEmpty(location.getImageUrl())) {
                            locationViewHolder.imageContainer.setVisibility(View.GONE);
                            locationViewHolder.roundedImage.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().loadBitmap(locationViewHolder.itemView.getContext(), location.getImageUrl(), target);
                        } else {
                            // An empty URL is handed to the loader too, which skips it; an earlier
                            // request on this holder is cleared when the row is recycled. The
                            // fallback container is shown.
                            ImageLoader.getInstance().loadBitmap(locationViewHolder.itemView.getContext(), "", target);
                            locationViewHolder.imageContainer.setVisibility(View.VISIBLE);
                            locationViewHolder.roundedImage.setVisibility(View.GONE);
                        }

                        // The click handler is attached only when a listener was given. position
                        // and location are captured at bind time, so a click reports the position
                        // this row had when it was bound.
                        if (listener != null) {
                            locationViewHolder.itemView.setOnClickListener(new app.listeners.ThrottledClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onLocationClick(position, location, selectable);
                                }
                            }));
                        }
                        break;
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public int getItemCount() {
        return locations != null ? locations.size() : 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        try {
            // Only location rows hold image requests, so loading rows pass straight to the
            // superclass.
            if (holder instanceof LocationViewHolder) {
                LocationViewHolder viewHolder = (LocationViewHolder) holder;
                if (viewHolder.roundedImage != null) {
                    // The loader's request on the rounded view is cleared and the view emptied, so
                    // a reused holder does not show the previous location's picture.
                    ImageLoader.getInstance().clear(viewHolder.roundedImage);
                    viewHolder.roundedImage.setImageBitmap(null);
                    viewHolder.roundedImage.setImageDrawable(null);
                }

                if (viewHolder.imageView != null) {
                    ImageLoader.getInstance().clear(viewHolder.imageView);

                }

                // The custom target is cleared through Glide and then dropped, so its callbacks no
                // longer change this holder's views.
                if (viewHolder.imageTarget != null) {
                    com.bumptech.glide.Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.imageTarget);
                    viewHolder.imageTarget = null;
                }
            }
            super.onViewRecycled(holder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a trailing null is removed. notifyItemRemoved gets the new size, which equals the
     * removed entry's old index: six entries with a null at index 5 leave size 5, and position 5
     * is notified. A list whose last entry is a location is left unchanged.
     */
    public void removeLoadingItem() {
        if (locations != null && !locations.isEmpty()) {
            if (locations.get(locations.size() - 1) == null) {
                locations.remove(locations.size() - 1);
                notifyItemRemoved(locations.size());
            }
        }
    }

    /**
     * A null placeholder is appended and its index notified. Two calls add two loading rows, and
     * removeLoadingItem takes off only one per call.
     */
    public void addLoadingItem() {
        locations.add(null);
        notifyItemInserted(locations.size() - 1);
    }

    /**
     * Each row's views are looked up once when the holder is created. imageTarget holds the Glide
     * target of the current bind until the holder is recycled.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView cityView;
        TextView milesView;
        TextView distanceView;
        ImageView imageView;
        RoundedImageView roundedImage;
        LinearLayout distanceLayout;
        RelativeLayout imageContainer;
        com.bumptech.glide.request.target.CustomTarget imageTarget;

        public LocationViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(ViewIds.LocationName);
            this.cityView = (TextView) itemView.findViewById(ViewIds.City);
            TextView stateView = (TextView) itemView.findViewById(ViewIds.state);
            this.distanceView = (TextView) itemView.findViewById(ViewIds.tvDistance);
            this.milesView = (TextView) itemView.findViewById(ViewIds.tvMiles);
            this.imageView = (ImageView) itemView.findViewById(ViewIds.location_image);
            this.distanceLayout = (LinearLayout) itemView.findViewById(ViewIds.llDistance);
            this.roundedImage = (RoundedImageView) itemView.findViewById(ViewIds.newImage);
            this.imageContainer = (RelativeLayout) itemView.findViewById(ViewIds.rlImage);

            // The unit label is set once per holder: the upper-cased kilometer string when
            // UiHelper.isRestrictedCountry is true, otherwise the trimmed miles string.
            if (UiHelper.isRestrictedCountry()) {
                this.milesView.setText(itemView.getContext().getString(StringIds.kilometer).toUpperCase());
            } else {
                this.milesView.setText(itemView.getContext().getString(StringIds.miles).trim());
            }
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(ViewIds.progressBar);
            // A toolbar button colour other than -1 tints the spinner with SRC_IN. When it is -1,
            // the spinner falls back to the social_feed_username_color resource.
            if (ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
