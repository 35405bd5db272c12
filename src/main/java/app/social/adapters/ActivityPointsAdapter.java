/*
 * Binds a list of leaderboard activities into rows that show the activity name, a limit line built
 * from its daily and monthly caps, and, if enabled, its points. The adapter holds the list, a
 * context used for string lookup and inflation, and a points flag fixed at construction.
 * onCreateViewHolder inflates a row, and the holder looks up its three text views once.
 * onBindViewHolder then fills or hides each view for a position, so a recycled row never keeps
 * stale text on a hidden view.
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

import com.cybenex.users.newmodels.LeaderboardActivityWithPointsModel;

import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class ActivityPointsAdapter extends RecyclerView.Adapter<ActivityPointsAdapter.ActivityPointsViewHolder> {

    public ArrayList<LeaderboardActivityWithPointsModel> items;
    public Context context;
    /**
     * When false, every row hides its points view whatever the value is. It is a boxed Boolean
     * that onBindViewHolder unboxes, so it must not be null.
     */
    public Boolean showPoints = false;

    public ActivityPointsAdapter(Context context, ArrayList<LeaderboardActivityWithPointsModel> items, Boolean showPoints) {
        this.context = context;
        this.items = items;
        this.showPoints = showPoints;
    }

    @Override
    public void onBindViewHolder(ActivityPointsViewHolder holder, int position) {
        LeaderboardActivityWithPointsModel item = items.get(position);
        String daily = context.getString(StringIds.daily);
        String limit = context.getString(StringIds.limit);
        String monthly = context.getString(StringIds.monthly);

        // Worked cases: daily 5 and monthly 20 give "<limit>: <daily> 5, <monthly> 20". Monthly 20
        // alone gives "<limit>: <monthly> 20". With neither cap the string stays empty and the
        // description view is hidden.
        String activityLimitString = "";

        if (item.getDailyLimit() != null) {
            activityLimitString = limit + ": " + daily + " " + item.getDailyLimit().toString();
        }
        if (item.getMonthlyLimit() != null) {
            // A non-empty string here means a daily part is already present, so the limit label is
            // not repeated and the monthly part is joined with a comma.
            if (!TextUtils.isEmpty(activityLimitString)) {
                activityLimitString += ", " + monthly + " " + item.getMonthlyLimit().toString();
            } else {
                activityLimitString += limit + ": " + monthly + " " + item.getMonthlyLimit().toString();
            }
        }

        if (!TextUtils.isEmpty(activityLimitString)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(activityLimitString);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getName())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getName());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }


        if (showPoints) {
            // Zero or negative points hide the view rather than showing "0".
            if (item.getPoints() > 0) {
                holder.pointsView.setVisibility(View.VISIBLE);
                String pointsString = String.format("%d", item.getPoints());
                holder.pointsView.setText(pointsString);
            } else {
                holder.pointsView.setVisibility(View.GONE);
            }
        } else {
            holder.pointsView.setVisibility(View.GONE);
        }
    }

    @Override
    public ActivityPointsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout params declared on the row's root element
        // are not applied against the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(LayoutRes.leaderboard_activitiespoints_item, null);
        return new ActivityPointsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        if (items == null)
            return 0;
        return items.size();
    }

    public class ActivityPointsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, descriptionView, pointsView;
        public RelativeLayout itemLayout;

        public ActivityPointsViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must be a RelativeLayout, or this cast throws when the holder
            // is created.
            itemLayout = (RelativeLayout) itemView;
            titleView = (TextView) itemLayout.findViewById(ViewIds.tvActivityTitle);
            descriptionView = (TextView) itemLayout.findViewById(ViewIds.tvActivityDescription);
            pointsView = (TextView) itemLayout.findViewById(ViewIds.tvEarnPt);

        }
    }
}
