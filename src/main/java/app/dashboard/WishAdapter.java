/*
 * Shows milestone wishes as cards styled by milestone type. Four lookup methods compare the
 * Content's getMilestoneType with CelebrationType values and return a drawable, a card color, a
 * border color and a title string. onBindViewHolder applies all four, and an unmatched type falls
 * back to the birthday drawable and title with the tasks colors. A tap on a card goes through a
 * ThrottledClickListener to the SortListener2's onFeaturedClicked. setWishes replaces the list
 * without copying it.
 */
package app.dashboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.SortListener2;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.cybenex.content.new_models.Content;
import com.cybenex.deeplinking.DeepLinkHandler.CelebrationType;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class WishAdapter extends RecyclerView.Adapter {
    public Context context;
    public SortListener2 listener;
    /**
     * Starts empty; setWishes ignores null, so passing null there keeps the current list.
     */
    public List<Content> wishes = new ArrayList<>();

    public WishAdapter(Context app_context) {
        this.context = app_context;
    }

    public class WishViewHolder extends RecyclerView.ViewHolder {

        public ImageView wishImage;
        public AppCompatTextView wishText;
        public View rootView;
        public MaterialCardView cardView;

        public WishViewHolder(View v) {
            super(v);
            try {
                rootView = v;
                wishImage = v.findViewById(ViewIds.ivWishImage);
                cardView = v.findViewById(ViewIds.topWishLayout);
                wishText = v.findViewById(ViewIds.tvWish);
            } catch (Resources.NotFoundException e) {
                Utilities.Log(e);
            }
        }

        /**
         * Static accessors through which onBindViewHolder reaches the holder's views.
         */
        public static ImageView getWishImage(WishViewHolder holder) {
            return holder.wishImage;
        }

        public static MaterialCardView getCardView(WishViewHolder holder) {
            return holder.cardView;
        }

        public static AppCompatTextView getWishText(WishViewHolder holder) {
            return holder.wishText;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutRes.item_wish, parent, false);
        return new WishViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            WishViewHolder wishViewHolder = (WishViewHolder) holder;
            // Each style lookup reads wishes.get(position) again; if any step throws, the error is
            // logged below and the remaining views keep their old contents.
            WishViewHolder.getWishImage(wishViewHolder).setImageDrawable(context.getResources().getDrawable(getWishDrawable(position)));
            WishViewHolder.getCardView(wishViewHolder).setCardBackgroundColor(ContextCompat.getColor(context, getWishBackgroundColor(position)));
            // setStrokeColor takes a ColorStateList, so the one resolved color is wrapped to apply
            // in every view state.
            WishViewHolder.getCardView(wishViewHolder).setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, getWishBorderColor(position))));
            WishViewHolder.getWishText(wishViewHolder).setText(context.getString(getWishTitleRes(position)));

            wishViewHolder.rootView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after binding still gets the
                    // tap.
                    if (getListener(WishAdapter.this) != null) {
                        // The item argument is null; only the row position tells the receiver
                        // which wish was tapped.
                        getListener(WishAdapter.this).onFeaturedClicked(null, position);
                    }
                }
            }));
        } catch (Exception err) {
            Utilities.Log(err);
        }
    }

    @Override
    public int getItemCount() {
        return wishes.size();
    }

    /**
     * Birthday, ATTRIBUTE and any unmatched type all give own_birthday; for example a NEW_HIRE
     * wish gets own_new_hire and an Anniversary wish gets own_anniversary.
     */
    public final int getWishDrawable(int position) {
        if (wishes.get(position).getMilestoneType() == CelebrationType.Birthday.getValue())
            return DrawableIds.own_birthday;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.Anniversary.getValue())
            return DrawableIds.own_anniversary;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.ATTRIBUTE.getValue())
            return DrawableIds.own_birthday;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.NEW_HIRE.getValue())
            return DrawableIds.own_new_hire;
        else return DrawableIds.own_birthday;
    }

    /**
     * ATTRIBUTE and any unmatched type share the tasks color, while Birthday, Anniversary and
     * NEW_HIRE each get their own.
     */
    public final int getWishBackgroundColor(int position) {
        if (wishes.get(position).getMilestoneType() == CelebrationType.Birthday.getValue())
            return ColorIds.wish_birthdays_color;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.Anniversary.getValue())
            return ColorIds.wish_anniversary_color;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.ATTRIBUTE.getValue())
            return ColorIds.wish_tasks_color;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.NEW_HIRE.getValue())
            return ColorIds.wish_new_hires_color;
        else return ColorIds.wish_tasks_color;
    }

    /**
     * Checks the types in the same order as getWishBackgroundColor, so a card's border and fill
     * come from the same type branch.
     */
    public final int getWishBorderColor(int position) {
        if (wishes.get(position).getMilestoneType() == CelebrationType.Birthday.getValue())
            return ColorIds.milestone_birthdays_border_color;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.Anniversary.getValue())
            return ColorIds.milestone_anniversary_border_color;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.ATTRIBUTE.getValue())
            return ColorIds.milestone_tasks_border_color;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.NEW_HIRE.getValue())
            return ColorIds.milestone_new_hires_border_color;
        else return ColorIds.milestone_tasks_border_color;
    }

    /**
     * NEW_HIRE reads your_first_day and Anniversary reads your_anniversary; every other type,
     * ATTRIBUTE included, uses your_birthday.
     */
    public final int getWishTitleRes(int position) {
        if (wishes.get(position).getMilestoneType() == CelebrationType.Birthday.getValue())
            return StringIds.your_birthday;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.Anniversary.getValue())
            return StringIds.your_anniversary;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.ATTRIBUTE.getValue())
            return StringIds.your_birthday;
        else if (wishes.get(position).getMilestoneType() == CelebrationType.NEW_HIRE.getValue())
            return StringIds.your_first_day;
        else return StringIds.your_birthday;
    }

    /**
     * A null argument is ignored, so this method cannot clear a listener once one is set.
     */
    public void setListener(SortListener2 listener) {
        if (listener != null)
            this.listener = listener;
    }

    public static SortListener2 getListener(WishAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Keeps the caller's list itself and posts no notification, so the caller must refresh the
     * adapter for the new wishes to show.
     */
    public void setWishes(List<Content> wishes) {
        if (wishes != null)
            this.wishes = wishes;
    }
}
