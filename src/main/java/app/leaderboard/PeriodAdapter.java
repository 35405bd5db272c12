/*
 * Adapter showing each leaderboard period as a row with its name and a tick tinted in the toolbar
 * button color when the period is marked selected. The list is held by reference, so changes to it
 * appear after the owner calls a notify method.
 */
package app.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.users.newmodels.LeaderboardPeroid;

import java.util.ArrayList;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

/**
 * Rows of the leaderboard period picker: the period name, with a tick on the period shown now.
 * Taps are handled by the list's touch listener.
 */
public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.PeriodViewHolder> {

    public final Context context;
    public final ArrayList<LeaderboardPeroid> periods;

    public PeriodAdapter(Context context, ArrayList<LeaderboardPeroid> periods) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.periods = periods != null ? periods : new ArrayList<>();
    }

    @Override
    public PeriodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_leaderboard_period, parent, false);
        return new PeriodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PeriodViewHolder holder, int position) {
        LeaderboardPeroid period = periods.get(position);
        holder.name.setText(period.getPeriodName());
        // INVISIBLE rather than GONE keeps the tick's space in the layout whether or not the row
        // is selected.
        holder.selected.setVisibility(period.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // The tint is set on every bind, so a recycled row also takes the current button color.
        holder.selected.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(context));
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    public static class PeriodViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView selected;

        public PeriodViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ViewIds.tvName);
            selected = itemView.findViewById(ViewIds.ivSelected);
        }
    }
}
