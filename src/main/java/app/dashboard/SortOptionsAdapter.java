/*
 * Lists Sort options, each with an icon and a title, and reports a tap through a SortListener.
 * Binding takes the icon from the Sort's description through ImageLoader when one is set, or else
 * uses its position value as a drawable resource id. A selected Sort gets a blue title and that
 * drawable tinted with title_color. A tap marks only the tapped Sort as selected and calls
 * onSortChanged with it and its position.
 */
package app.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.SortListener;
import app.image.ImageLoader;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

public class SortOptionsAdapter extends RecyclerView.Adapter<SortOptionsAdapter.SortViewHolder> {
    public ArrayList<Sort> sorts;
    /**
     * Set only through setSortListener; while it is null, taps change nothing.
     */
    public SortListener listener;
    public Context context;

    public SortOptionsAdapter(ArrayList<Sort> sorts, Context context) {
        this.sorts = sorts;
        this.context = context;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_sort_options, parent, false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        try {
            if (sorts != null) {
                if (sorts.get(position).getDescription() != null) {
                    ImageLoader.getInstance().loadImage(context, sorts.get(position).getDescription(), holder.icon);
                } else {
                    holder.icon.setImageResource(sorts.get(position).getPosition());
                }

                holder.title.setText(sorts.get(position).getSortText());

                // The handler captures this bind's position, so rows must be rebound after the
                // list changes for a tap to reach the right Sort.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Every Sort is cleared first so just the tapped one ends up selected;
                            // the list is changed in place with no notify call, so row colors
                            // update only when the caller refreshes the adapter.
                            for (Sort s : getSorts(SortOptionsAdapter.this))
                                s.setSelected(false);
                            getSorts(SortOptionsAdapter.this).get(position).setSelected(true);
                            listener.onSortChanged(getSorts(SortOptionsAdapter.this).get(position), position);
                        }
                    }
                });
                if (sorts.get(position).getSelected()) {
                    holder.title.setTextColor(context.getResources().getColor(ColorIds.blue));
                    Drawable drawable = context.getDrawable(sorts.get(position).getPosition());
                    // mutate() gives this drawable its own state, so the tint is not shared with
                    // other drawables loaded from the same resource.
                    drawable.mutate();
                    Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrapDrawable.mutate(), ContextCompat.getColor(context, ColorIds.title_color));
                    holder.icon.setImageDrawable(wrapDrawable);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return sorts.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public View rootView;

        public SortViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            title = itemView.findViewById(ViewIds.tv_sort_title);
            icon = itemView.findViewById(ViewIds.iv_sort_icon);
        }
    }

    public void setSortListener(SortListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the click handler read the sorts field at tap time rather than the list seen at bind
     * time.
     */
    public static ArrayList<Sort> getSorts(SortOptionsAdapter adapter) {
        return adapter.sorts;
    }
}
