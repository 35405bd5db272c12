package app.location.listener;

import com.cybenex.location.new_models.Location;

/**
 * A tap on a location row; isSearchResultItemClick tells a row of the search results from a row
 * of the full list.
 */
public interface OnLocationClickListener {
    void onLocationClick(int position, Location location, boolean isSearchResultItemClick);
}
