/*
 * Binds a list of PickerItem entries either as list rows or as grid tiles and forwards each tap as
 * the item's key string. getItemViewType returns 1 for LIST view mode and 0 otherwise.
 * onCreateViewHolder inflates the layout for that code and onBindViewHolder casts to the matching
 * holder, so all three must agree on the codes. The items list is the caller's instance, held by
 * reference.
 */
package media.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class SheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Set through setListener; taps are dropped while it is null.
   */
  public SheetAdapter.ItemClickListener listener;
  /**
   * Read only by getItemViewType; any value other than LIST, null included, selects the grid
   * layout.
   */
  public MediaPicker.ViewMode viewMode;
  public ArrayList<PickerItem> items;

  public SheetAdapter(final Context context, final ArrayList<PickerItem> items) {
    this.items = items;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder == null) return;
    // Type 1 holders are always created as ListItemHolder in onCreateViewHolder, which is what
    // makes this cast hold.
    if (holder.getItemViewType() == 1) {
      final ListItemHolder node = (ListItemHolder) holder;
      node.titleView.setText(items.get(position).getTitle());
      node.iconView.setImageResource(items.get(position).getIconRes());
      // List rows tint the icon solid black with SRC_IN, keeping its shape but replacing its
      // colours; grid tiles keep the drawable's own colours.
      node.iconView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
      // Each bind replaces the previous click handler, so a recycled view reports only the item it
      // was last bound to.
      node.itemView.setOnClickListener(
          view -> {
            if (listener != null) {
              listener.onItemClick(items.get(position).getKey());
            }
          });
    } else {
      final GridItemHolder node = (GridItemHolder) holder;
      // Concatenating with an empty string turns a null title into the text "null" instead of
      // passing null to setText.
      node.titleView.setText("" + items.get(position).getTitle());
      node.iconView.setImageResource(items.get(position).getIconRes());
      node.itemView.setOnClickListener(
          view -> {
            if (listener != null) {
              listener.onItemClick(items.get(position).getKey());
            }
          });
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
    // An exception while inflating is printed to standard error and the method then returns null.
    try {
      if (viewType == 1) {
        final View view =
            LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_bottom_sheet_list, parent, false);
        return new ListItemHolder(view);
      } else {
        final View view =
            LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_bottom_sheet, parent, false);
        return new GridItemHolder(view);
      }
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }
    return null;
  }

  public void setListener(ItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Example: LIST gives 1 for every position; any other value or null gives 0.
    if (viewMode == MediaPicker.ViewMode.LIST) return 1;
    return 0;
  }

  public class ListItemHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView iconView;

    public ListItemHolder(@NonNull final View itemView) {
      super(itemView);
      titleView = itemView.findViewById(ViewIds.tvTitle);
      ConstraintLayout cl = itemView.findViewById(ViewIds.clParent);
      iconView = itemView.findViewById(ViewIds.ivIcon);
    }
  }

  /**
   * Grid tiles look up their icon under a different view id than list rows.
   */
  public class GridItemHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView iconView;

    public GridItemHolder(@NonNull final View itemView) {
      super(itemView);
      titleView = itemView.findViewById(ViewIds.tvTitle);
      iconView = itemView.findViewById(ViewIds.icon);
    }
  }

  public interface ItemClickListener {
    void onItemClick(String item);
  }
}
