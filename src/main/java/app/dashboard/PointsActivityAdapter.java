/*
 * Shows each ActivityModel as a row with its name, a text listing its daily and monthly limits,
 * and its points, hiding any of the three views whose value is missing. onBindViewHolder builds
 * the limits text from the context's daily, limit and monthly strings. It then fills the TextViews
 * that ActivityViewHolder looks up once per row.
 */
package app.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.dashboard.newmodels.ActivityModel;

import java.util.ArrayList;

public class PointsActivityAdapter extends RecyclerView.Adapter<PointsActivityAdapter.ActivityViewHolder> {

    public Context context;
    public ArrayList<ActivityModel> activities;

    public PointsActivityAdapter(Context context, ArrayList<ActivityModel> activities) {
        this.context = context;
        this.activities = activities;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params set on the row's root in XML are not
        // resolved against the RecyclerView.
        View v = LayoutInflater.from(context).inflate(LayoutRes.activity_earnpointsdetail_item, null);
        return new ActivityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        ActivityModel activity = activities.get(position);
        String daily = context.getString(StringIds.daily);
        String limit = context.getString(StringIds.limit);
        String monthly = context.getString(StringIds.monthly);
        // With a daily limit of 5 and a monthly limit of 20 this becomes limit + ": " + daily + "
        // 5, " + monthly + " 20"; with only the monthly one it is limit + ": " + monthly + " 20".
        String limitsDesc = "";
        if (activity.getDailyLimit() != null) {
            limitsDesc = limit + ": " + daily + " " + activity.getDailyLimit().toString();
        }
        if (activity.getMonthlyLimit() != null) {
            // Text already present means the daily part was written, so the monthly part joins it
            // after a comma instead of repeating the label.
            if (!TextUtils.isEmpty(limitsDesc)) {
                limitsDesc += ", " + monthly + " " + activity.getMonthlyLimit().toString();
            } else {
                limitsDesc = limit + ": " + monthly + " " + activity.getMonthlyLimit().toString();
            }
        }
        if (!TextUtils.isEmpty(limitsDesc)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(limitsDesc);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty((activity.getActivityName()))) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(activity.getActivityName());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // Null, zero or negative points hide the view.
        if (activity.getPoint() != null && activity.getPoint() > 0) {
            holder.pointsView.setVisibility(View.VISIBLE);
            activity.getPoint();
            holder.pointsView.setText(activity.getPoint().toString());
        } else {
            holder.pointsView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public TextView titleView;
        public TextView descriptionView;
        public TextView pointsView;

        public ActivityViewHolder(View view) {
            super(view);
            // The cast requires the row layout's root to be a RelativeLayout, or creating the
            // holder throws ClassCastException.
            rootLayout = (RelativeLayout) view;
            titleView = (TextView) rootLayout.findViewById(ViewIds.tvActivityTitle);
            descriptionView = (TextView) rootLayout.findViewById(ViewIds.tvActivityDescription);
            pointsView = (TextView) rootLayout.findViewById(ViewIds.tvEarnPt);
        }
    }
}
