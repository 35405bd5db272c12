/*
 * Each non-null Location becomes a row with name, formatted place, a distance rounded to two
 * decimals and an image, and a null entry becomes a spinner row. Binding loads the image URL
 * through ImageLoader with a location icon placeholder, and the callback is attached to the
 * rlSelected layout rather than to the whole row. The list is held by reference and this class has
 * no methods to add or remove entries, so whoever changes the list must notify the adapter.
 */
package adapters;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;

import com.cybenex.location.new_models.Location;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * Lists locations with the interaction_selected_location_row layout and reports a tap on a row's
 * selection area to the listener.
 */
public class SelectedLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // view types
    private static final int LOADING_ITEM = -1;
    /**
     * Differs from LOADING_ITEM so getItemViewType can tell the two rows apart; only these two
     * values get a holder in onCreateViewHolder.
     */
    private static final int VIEW_ITEM = 1;

    public SelectedLocationListener listener;
    public ArrayList<Location> locations;

    public SelectedLocationAdapter(SelectedLocationListener listener, ArrayList<Location> locations) {
        this.locations = locations;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            try {
                switch (holder.getItemViewType()) {
                case VIEW_ITEM:
                    final Location location = locations.get(position);
                    final LocationViewHolder searchHolder = (LocationViewHolder) holder;
                    searchHolder.name.setText(location.getName());
                    searchHolder.city.setVisibility(View.VISIBLE);
                    searchHolder.city.setText(UiHelper.formatLocation(location));
                    // The location's visibility value is applied to the distance text and the unit
                    // label only; this row has no separate distance layout to hide.
                    searchHolder.distance.setVisibility(location.getVisibility());
                    searchHolder.miles.setVisibility(location.getVisibility());

                    double distance = location.getDistance();
                    // Rounds to two decimals: 1.234 becomes 123.4, rounds to 123 and is shown as
                    // 1.23.
                    distance = Math.round(distance * 100.0) / 100.0;
                    searchHolder.distance.setText(String.valueOf(distance));
                    // A real URL is cropped to fill the view, and the fallback icon is centred
                    // without scaling; the scale type is set on every bind because holders are
                    // reused.
                    if (location.getImage() != null && !TextUtils.isEmpty(location.getImage().getUrl())) {
                        searchHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().loadImageWithPlaceholder(searchHolder.image.getContext(),location.getImage().getUrl(), searchHolder.image, DrawableIds.ic_location_blue);
                    } else {
                        searchHolder.image.setScaleType(ImageView.ScaleType.CENTER);
                        searchHolder.image.setImageResource(DrawableIds.ic_location_blue);
                    }

                    // Only the selection area is clickable, and only if listener was set at bind
                    // time; the click reports the position and location captured in this bind.
                    if (listener != null) {
                        searchHolder.selectedLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onLocationSelected(position, location);
                            }
                        }));
                    }
                    break;
                case LOADING_ITEM:
                    ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
                    progressHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            } catch (Exception e) {
                // Any exception while binding is logged, not rethrown.
                Utilities.Log(e);
            }
        }
    }

    /**
     * After logging, inflation failures return null, and so does any unknown view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case LOADING_ITEM:
                try {
                    View progressView = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new ProgressViewHolder(progressView);
                } catch (Exception e) {
                    Utilities.Log(String.format("Class name : %1$s, %2$s", SelectedLocationAdapter.class.getName(), e.getMessage()));
                    return null;
                }
            case VIEW_ITEM:
                try {
                    View view = inflater.inflate(LayoutRes.interaction_selected_location_row, parent, false);
                    return new LocationViewHolder(view);
                } catch (Exception e) {
                    Utilities.Log(String.format("Class name : %1$s, %2$s", SelectedLocationAdapter.class.getName(), e.getMessage()));
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Returns 0 for a null list, so getItemViewType is never called on one.
     */
    @Override
    public int getItemCount() {
        return locations != null ? locations.size() : 0;
    }

    /**
     * A null entry gives the spinner row; because the list holds Location elements, every non-null
     * entry gives a location row.
     */
    @Override
    public int getItemViewType(int position) {
        //choosing between the progress item and post item
        if (locations.get(position) == null) {
            return LOADING_ITEM;
        } else if (locations.get(position) instanceof Location) {
            return VIEW_ITEM;
        } else {
            return LOADING_ITEM;
        }
    }

    /**
     * ViewHolders
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            // The spinner is tinted with the toolbar button background color, or with the
            // social_feed_username_color resource when the helper returns -1.
            if(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext())!=-1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
            }else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView name, city, distance, miles;
        public ImageView image;
        public RelativeLayout selectedLayout; //rlSelected

        /**
         * Views are looked up once per holder, and every later bind reuses these references.
         */
        public LocationViewHolder(View view) {
            super(view);
            name = view.findViewById(ViewIds.LocationName);
            city = view.findViewById(ViewIds.City);
            TextView state = view.findViewById(ViewIds.state);
            distance = view.findViewById(ViewIds.tvDistance);
            miles = view.findViewById(ViewIds.tvMiles);
            image = view.findViewById(ViewIds.location_image);
            selectedLayout = view.findViewById(ViewIds.rlSelected);
        }
    }

    public interface SelectedLocationListener {
        void onLocationSelected(int position, Location location);
    }

}
