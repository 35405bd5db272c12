/*
 * Shows a list of Location rows that can end in a loading row, where a null entry in locations
 * stands for the spinner. addLoadingItem appends that null and removeLoadingItem drops it, while
 * getItemViewType and onCreateViewHolder turn each entry into a spinner holder or a location
 * holder. Binding a location fills its text, rounds its distance and starts an image load into a
 * Glide CustomTarget kept on the holder. The target switches between a rounded picture and a
 * placeholder layout, and onViewRecycled cancels the load before the holder is reused. Clicks go
 * to onLocationSelected when isSearch is true and to onLocationDetails otherwise.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

import app.image.BitmapHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import com.cybenex.location.new_models.Location;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class LocationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // view types
    private static final int LOADING_ITEM = -1;
    /**
     * The two view types returned by getItemViewType; only these values get a holder in
     * onCreateViewHolder.
     */
    private static final int VIEW_ITEM = 2;

    public LocationClickListener listener;
    public ArrayList<Location> locations;
    public boolean isSearch;   // when true, a click calls onLocationSelected instead of onLocationDetails

    /**
     * This constructor leaves isSearch false, so a row click calls onLocationDetails.
     */
    public LocationSearchAdapter(LocationClickListener listener, ArrayList<Location> locations, int statePosition, int imagePosition, boolean lastPostReached) {
        this.locations = locations;
        this.listener = listener;
    }
    public LocationSearchAdapter(LocationClickListener listener, ArrayList<Location> locations, int statePosition, int imagePosition, boolean lastPostReached, boolean isSearch) {
        this.locations = locations;
        this.listener = listener;
        this.isSearch = isSearch;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Read before the view-type switch; for the loading row it is null and is only used in the
        // VIEW_ITEM branch.
        final Location location = locations.get(position);
        if (holder != null) {
            try {
                switch (holder.getItemViewType()) {
                    case VIEW_ITEM:
                        final Location item = locations.get(position);
                        final LocationViewHolder searchHolder = (LocationViewHolder) holder;
                        searchHolder.name.setText(item.getName());
                        searchHolder.city.setVisibility(View.VISIBLE);
                        searchHolder.city.setText(UiHelper.formatLocation(item));
                        // The value goes straight to View.setVisibility, so it must be VISIBLE,
                        // INVISIBLE or GONE; the distance text, its layout and the unit label are
                        // shown or hidden together.
                        searchHolder.distance.setVisibility(item.getVisibility());
                        searchHolder.distanceLayout.setVisibility(item.getVisibility());
                        searchHolder.miles.setVisibility(item.getVisibility());

                        double distance = item.getDistance();
                        // Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314 and
                        // divides back to 3.14, while 2.5 is shown as "2.5" with no trailing zero.
                        distance = Math.round(distance * 100.0) / 100.0;
                        searchHolder.distance.setText(String.valueOf(distance));
                        // The target swaps the two image views: a loaded bitmap is rounded and
                        // shown in roundImage with the placeholder layout hidden, and a failed
                        // load shows the placeholder layout instead.
                        final CustomTarget target = new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> animation) {
                                searchHolder.roundImage.setImageBitmap(BitmapHelper.toRoundedBitmap(bitmap));
                                searchHolder.imageLayout.setVisibility(View.GONE);
                                searchHolder.roundImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                searchHolder.imageLayout.setVisibility(View.VISIBLE);
                                searchHolder.roundImage.setVisibility(View.GONE);
                            }
                        };
                        // Kept on the holder so onViewRecycled can cancel this load before the
                        // holder shows another location.
                        searchHolder.imageTarget = target;
                        // A real picture needs both a non-null image and a non-empty URL.
                        if (item.getImage() != null && !TextUtils.isEmpty(item.getImageUrl())) {
                            ImageLoader.getInstance().loadBitmapWithPlaceholder(searchHolder.itemView.getContext(), item.getImageUrl(), target, DrawableIds.ic_location_blue);
                        } else {
                            ImageLoader.getInstance().loadBitmapWithPlaceholder(searchHolder.itemView.getContext(), "", target, DrawableIds.ic_location_blue);
                            // Without a URL the placeholder layout and icon are set here directly,
                            // so the row does not wait for the target's callbacks.
                            searchHolder.imageLayout.setVisibility(View.VISIBLE);
                            searchHolder.roundImage.setVisibility(View.GONE);
                            searchHolder.image.setImageResource(DrawableIds.ic_location_blue);
                        }
                        // The badge background must be a GradientDrawable; with any other type the
                        // cast throws and the catch below logs it.
                        if (location.isSelected()) {
                            Drawable background = searchHolder.selectedLayout.getBackground();
                            GradientDrawable backgroundShape = (GradientDrawable) background;
                            backgroundShape.setColor(ToolbarStyleHelper.getButtonBackgroundColor(searchHolder.selectedIcon.getContext()));
                            searchHolder.selectedLayout.setBackground(background);
                            searchHolder.selectedIcon.setColorFilter(ToolbarStyleHelper.getButtonForegroundColor(searchHolder.selectedIcon.getContext()), PorterDuff.Mode.SRC_IN);
                            searchHolder.selectedLayout.setVisibility(View.VISIBLE);
                        }else{
                            searchHolder.selectedLayout.setVisibility(View.GONE);
                        }

                        // A click handler is attached only if listener is set when the row binds,
                        // while isSearch is read at click time to choose the callback.
                        if (listener != null) {
                            searchHolder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(isSearch) {
                                        listener.onLocationSelected(position, item);
                                    }else{
                                        listener.onLocationDetails(position,item);
                                    }

                                }
                            }));
                        }
                        break;
                    // A loading row only needs its spinner made visible.
                    case LOADING_ITEM:
                        LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
                        loadingHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // After logging, null is returned when inflation fails; null is also returned for any view
        // type other than the two constants.
        switch (viewType) {
            case LOADING_ITEM:
                try {
                    View loadingView = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new LoadingViewHolder(loadingView);
                } catch (Exception e) {
                    Utilities.Log(String.format("Class name : %1$s, %2$s", LocationSearchAdapter.class.getName(), e.getMessage()));
                    return null;
                }
            case VIEW_ITEM:
                try {
                    View view = inflater.inflate(LayoutRes.search_location_row, parent, false);
                    return new LocationViewHolder(view);
                } catch (Exception e) {
                    Utilities.Log(String.format("Class name : %1$s, %2$s", LocationSearchAdapter.class.getName(), e.getMessage()));
                    return null;
                }
            default:
                return null;
        }
    }

    public interface LocationClickListener {
        void onLocationSelected(int position, Location location);

        void onLocationDetails(int position, Location location);
    }

    /**
     * Cancels the ImageLoader requests on both image views and the Glide target kept from the last
     * bind, and empties roundImage, before the holder is reused for another location.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof LocationViewHolder) {
                LocationViewHolder locationHolder = (LocationViewHolder) holder;
                if (locationHolder.roundImage != null) {
                    ImageLoader.getInstance().clear(locationHolder.roundImage);
                    locationHolder.roundImage.setImageBitmap(null);
                    locationHolder.roundImage.setImageDrawable(null);
                }
                if (locationHolder.image != null) {
                    ImageLoader.getInstance().clear(locationHolder.image);
                }
                if (locationHolder.imageTarget != null) {
                    com.bumptech.glide.Glide.with(locationHolder.itemView.getContext()).clear(locationHolder.imageTarget);
                    locationHolder.imageTarget = null;
                }
            }
            super.onViewRecycled(holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView name, city, distance, miles;
        public ImageView image, selectedIcon;
        public RoundedImageView roundImage;
        public RelativeLayout selectedLayout, imageLayout;
        public LinearLayout distanceLayout;
        public CustomTarget imageTarget;

        public LocationViewHolder(View view) {
            super(view);
            name = view.findViewById(ViewIds.LocationName);
            selectedLayout = view.findViewById(ViewIds.rlSelected);
            selectedIcon = view.findViewById(ViewIds.tvSelected);

            city = view.findViewById(ViewIds.City);
            TextView state = view.findViewById(ViewIds.state);
            distance = view.findViewById(ViewIds.tvDistance);
            distanceLayout = view.findViewById(ViewIds.llDistance);
            miles = view.findViewById(ViewIds.tvMiles);
            image = view.findViewById(ViewIds.location_image);
            imageLayout = view.findViewById(ViewIds.rlImage);
            roundImage = view.findViewById(ViewIds.newImage);
            // The unit label is set once per holder: the kilometer string in upper case when
            // UiHelper.isRestrictedCountry() is true, and the trimmed miles string otherwise.
            if (UiHelper.isRestrictedCountry()) {
                miles.setText(view.getContext().getString(StringIds.kilometer).toUpperCase());
            } else {
                miles.setText(view.getContext().getString(StringIds.miles).trim());
            }
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            // The spinner is tinted with the toolbar button background color, unless the helper
            // returns -1, in which case the social_feed_username_color resource is used.
            if(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext())!=-1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
            }else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color),
                        PorterDuff.Mode.SRC_IN);
            }
        }

    }

    public void removeLoadingItem() {
        // Removes the entry only when the last one is null; after removal size() equals the old
        // last index, so with five entries and null at index 4 the list shrinks to four and
        // notifyItemRemoved(4) is sent. With no trailing null the list is left unchanged.
        if (locations != null && !locations.isEmpty() && locations.get(locations.size() - 1) == null) {
            locations.remove(locations.size() - 1);
            notifyItemRemoved(locations.size());
        }
    }

    /**
     * Reads locations without a null check; RecyclerView asks only for positions below
     * getItemCount, which is 0 for a null list.
     */
    @Override
    public int getItemViewType(int position) {
        //choosing between the progress item and post item
         if (locations.get(position) == null) {
            return LOADING_ITEM;
        } else {
            return VIEW_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return locations != null ? locations.size() : 0;
    }

    /**
     * Appends null as the loading row and notifies its index, the old size. Nothing checks for an
     * existing loading row, so two calls add two nulls, and removeLoadingItem removes one per
     * call; a null list throws NullPointerException.
     */
    public void addLoadingItem() throws NullPointerException, ArrayIndexOutOfBoundsException {
        locations.add(null);
        notifyItemInserted(locations.size() - 1);
    }

}
