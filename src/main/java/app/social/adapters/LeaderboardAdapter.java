/*
 * Shows leaderboards as rows with a title and the user's current rank, and reports row taps to a
 * caller-supplied listener along with the position and the item. The items, context and listener
 * are set once in the constructor. Binding reads the list by adapter position, and each bind
 * installs a fresh click handler for that row.
 */
package app.social.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {

    public OnItemClickListener listener;
    public ArrayList<LeaderboardModel> items;
    public Context context;


    public LeaderboardAdapter(Context context, ArrayList<LeaderboardModel> items, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.items = items;
        this.listener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(LeaderboardViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so a recycled row may keep what it
        // showed before.
        try {
            LeaderboardModel item = items.get(position);

            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.getTitle());
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            if (item.getUserCurrentRank() != null) {
                holder.pointsView.setVisibility(View.VISIBLE);
                // A rank of 3 is shown as "#3".
                String rankText = "#" + item.getUserCurrentRank().toString();
                holder.pointsView.setText(rankText);
            } else {
                // INVISIBLE rather than GONE keeps the rank view's space in the row when there is
                // no rank.
                holder.pointsView.setVisibility(View.INVISIBLE);
            }


            // Each bind replaces the row's previous handler. The position is captured at bind
            // time, while the item is read from the list again when the tap happens.
            holder.itemLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, taps do nothing.
                    if (listener != null)
                        listener.onItemClick(position, items.get(position));
                }
            }));


        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false applies the parent's layout params without adding
        // the view; the RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(LayoutRes.leaderboard_list_item, parent, false);
        return new LeaderboardViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;

        return items.size();
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public TextView titleView, pointsView;


        public LeaderboardViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView;
            titleView = (TextView) itemLayout.findViewById(ViewIds.tvActivityTitle);
            pointsView = (TextView) itemLayout.findViewById(ViewIds.tvEarnPt);
        }
    }

    /**
     * Receives the tapped row's adapter position and its leaderboard model.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, LeaderboardModel item);
    }
}
