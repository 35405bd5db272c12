/*
 * Shows milestone summaries as horizontal cards, each with a title, a count line and a colored
 * icon. The color, icon and subtitle come from three parallel lookups on the milestone type, with
 * the milestone_tasks resources used for unknown types. The list starts empty and is replaced
 * through setMilestones. Taps go through a ThrottledClickListener to the SortListener2 given to
 * setClickListener. Building a holder also sets the shared right margin and tells that holder's
 * banner card how many milestones there are.
 */
package app.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.listeners.ThrottledClickListener;
import app.listeners2.SortListener2;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.bumptech.glide.Glide;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.customviews.CustomMilestoneBannerCardView;
import com.cybenex.deeplinking.DeepLinkHandler;

import java.util.ArrayList;
import java.util.List;

public class MilestoneAdapter extends RecyclerView.Adapter {


    /**
     * Never null, because setMilestones ignores null, so getItemCount can call size() directly.
     */
    private List<MilestoneData> milestones = new ArrayList<>();
    private Context context;
    private SortListener2 clickListener;
    /**
     * Right margin in pixels for every card. It stays 0 until the first holder is built; binding
     * always follows creation, so bound cards see the converted value.
     */
    int cardMargin = 0;


    public MilestoneAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(LayoutRes.item_milestone, parent, false);
        return new MilestoneViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MilestoneData milestoneData = milestones.get(position);

        MilestoneViewHolder viewHolder = (MilestoneViewHolder) holder;
        // New params on every bind replace the inflated layout's params, giving a wrap-content
        // card with a gap of cardMargin on the right only.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, cardMargin, 0);
        holder.itemView.setLayoutParams(params);

        viewHolder.title.setText(milestoneData.getMilestoneName());

        viewHolder.eventCount.setText(getSubtitle(milestoneData));


        // A server color string is tried first. Color.parseColor throws IllegalArgumentException
        // for a value it cannot parse, such as an unknown name or a bad hex string, and that case
        // falls back to the type color.
        if (milestoneData.getIconBackgroundColor() != null && !milestoneData.getIconBackgroundColor().isEmpty()) {
            try {
                viewHolder.iconCardView.setCardBackgroundColor(Color.parseColor(milestoneData.getIconBackgroundColor()));
            } catch (IllegalArgumentException e) {
                viewHolder.iconCardView.setCardBackgroundColor(ContextCompat.getColor(context, getCardColor(milestoneData)));
            }
        } else {
            viewHolder.iconCardView.setCardBackgroundColor(ContextCompat.getColor(context, getCardColor(milestoneData)));
        }


        // With a URL, Glide shows the type icon as a placeholder while the image loads. Without a
        // URL, the type icon is set directly.
        if (milestoneData.getIconUrl() != null && !milestoneData.getIconUrl().isEmpty()) {

            Glide.with(context).load(milestoneData.getIconUrl())
                    .placeholder(context.getResources().getDrawable(getIconRes(milestoneData)))
                    .into(viewHolder.icon);

        } else {

            viewHolder.icon.setImageDrawable(context.getResources().getDrawable(getIconRes(milestoneData)));

        }

        // The lambda captures this bind's milestoneData and position. A rebound holder gets a new
        // listener, so the captured values match the row currently shown.
        viewHolder.itemView.setOnClickListener(new ThrottledClickListener(view -> {

            onItemClick(milestoneData, position, view);

        }));

    }

    private void onItemClick(MilestoneData data, int position, View view) {

        if (clickListener != null) {
            // Nothing happens until setClickListener supplies a listener.
            clickListener.onMilestoneClicked(data, position);
        }
    }

    @Override
    public int getItemCount() {
        return milestones.size();
    }


    public class MilestoneViewHolder extends RecyclerView.ViewHolder {

        CardView iconCardView;
        TextView title;
        TextView eventCount;
        ImageView icon;
        CustomMilestoneBannerCardView customCardView;


        public MilestoneViewHolder(@NonNull View itemView) {
            super(itemView);

            customCardView = itemView.findViewById(ViewIds.custom_card_view);

            icon = itemView.findViewById(ViewIds.icon);

            title = itemView.findViewById(ViewIds.title);
            eventCount = itemView.findViewById(ViewIds.event_count);
            iconCardView = itemView.findViewById(ViewIds.icon_cardview);

            // Reads the list size when the holder is built. A holder created before a later
            // setMilestones call keeps the older count until it is built again.
            customCardView.setMilestoneSize(getMilestones().size());

            // Converts 11dp to pixels with the display density; for example, 33 px at density 3.0.
            // The result is written to the adapter field, so every holder writes the same value.
            cardMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getContext().getResources().getDisplayMetrics());

        }
    }

    /**
     * Returns a color resource id, not a color; the caller resolves it with
     * ContextCompat.getColor. ATTRIBUTE and unknown types share the tasks color.
     */
    @ColorRes
    private int getCardColor(MilestoneData milestoneData) {

        if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.Birthday.getValue()) {

            return (ColorIds.milestone_birthdays_color);

        } else if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {

            return (ColorIds.milestone_anniversary_color);

        } else if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.ATTRIBUTE.getValue()) {

            return (ColorIds.milestone_tasks_color);

        } else if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()) {

            return (ColorIds.milestone_new_hires_color);

        } else {

            return (ColorIds.milestone_tasks_color);
        }

    }

    /**
     * Returns a drawable resource id, following the same type order and fallback as getCardColor.
     */
    private int getIconRes(MilestoneData milestoneData) {

        if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.Birthday.getValue()) {

            return (DrawableIds.ic_milestone_birthday);

        } else if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {

            return (DrawableIds.ic_milestone_aniversary);

        } else if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.ATTRIBUTE.getValue()) {

            return (DrawableIds.ic_milestone_tasks);

        } else if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()) {

            return (DrawableIds.ic_milestone_new_hires);

        } else {

            return (DrawableIds.ic_milestone_tasks);
        }

    }

    /**
     * Builds the count followed by a localized word: NEW_HIRE uses milestone_new, and every other
     * type uses milestone_upcoming. For example, count 3 on a birthday gives "3 " followed by the
     * milestone_upcoming string.
     */
    private String getSubtitle(MilestoneData milestoneData) {

        if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.Birthday.getValue()) {

            return (milestoneData.getCount() + " " + context.getString(StringIds.milestone_upcoming));

        } else if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.Anniversary.getValue()) {

            return (milestoneData.getCount() + " " + context.getString(StringIds.milestone_upcoming));

        } else if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.ATTRIBUTE.getValue()) {

            return (milestoneData.getCount() + " " + context.getString(StringIds.milestone_upcoming));

        } else if (milestoneData.getMilestoneType() == DeepLinkHandler.CelebrationType.NEW_HIRE.getValue()) {

            return (milestoneData.getCount() + " " + context.getString(StringIds.milestone_new));

        } else {

            return (milestoneData.getCount() + " " + context.getString(StringIds.milestone_upcoming));
        }

    }

    public void setClickListener(SortListener2 clickListener) {

        // A null argument is ignored, so an existing listener cannot be cleared this way.
        if (clickListener != null) this.clickListener = clickListener;
    }


    public void setMilestones(List<MilestoneData> milestones) {

        // Keeps the list by reference, not as a copy. No notify call is made here, so the caller
        // has to refresh the adapter for the new list to show.
        if (milestones != null) {
            this.milestones = milestones;
        }


    }

    public List<MilestoneData> getMilestones() {
        return milestones;
    }

    public Context getContext() {
        return context;
    }
}
