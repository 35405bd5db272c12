/*
 * Shows a list of notification campaign actions in a RecyclerView, one row per list entry.
 * getItemViewType picks type 1 for a null entry and 0 otherwise, and onCreateViewHolder inflates
 * the empty row or the action grid row to match. onBindViewHolder then passes the listener, the
 * action and its position to the row's ActionGridView. The list is held by reference, so changes
 * to it appear only after the caller notifies the adapter.
 */
package feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignAction;
import com.cybenex.notifications.views.ActionGridView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class ActionGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<NotificationCampaignAction> items;
    public ActionGridView.Listener listener;

    public ActionGridAdapter(ActionGridView.Listener listener,ArrayList<NotificationCampaignAction> items) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Only type 0 rows are bound; the empty rows created for type 1 receive no data.
            switch (holder.getItemViewType()) {
                case 0:
                    ActionGridViewHolder viewHolder = (ActionGridViewHolder) holder;
                    viewHolder.gridView.bind(listener,items.get(position),position);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                view = inflater.inflate(LayoutRes.row_actionlist_empty, parent, false);
                return new EmptyViewHolder(view);
            // Any view type other than 1 gets the grid row, which matches the 0 that
            // getItemViewType returns for a non-null action.
            default:
                view = inflater.inflate(LayoutRes.row_actiongrid_view, parent, false);
                return new ActionGridViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Null entries still count as rows, and the list itself must be non-null here.
        return items.size();
    }

    // a null action is shown as an empty row
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return 1;
        }
        return 0;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    public class ActionGridViewHolder extends RecyclerView.ViewHolder {

        public ActionGridView gridView;

        public ActionGridViewHolder(View itemView) {
            super(itemView);
            this.gridView = itemView.findViewById(ViewIds.rlActionGridView);
        }

    }
}
