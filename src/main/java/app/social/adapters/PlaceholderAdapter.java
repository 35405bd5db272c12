/*
 * Declares an empty abstract RecyclerView adapter base over generic view holders that adds no
 * members of its own.
 */
package app.social.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
