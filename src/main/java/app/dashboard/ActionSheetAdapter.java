/*
 * Feeds a RecyclerView of AppMenu entries shown as an action sheet, with one inflated row per
 * entry. Each bind either shows an animated loading indicator, when the entry is loading social
 * channels or a leaderboard, or shows the label, an optional count badge and the colors set
 * through setStyleColors. A touch listener on the title highlights the row on press. On release it
 * restores the color and reports the position to the ActionSheetListener, unless the entry's
 * channel view type is 1, 2 or 3. The loading animation reads textColor when a holder is created,
 * so the style strings must be set before rows are inflated for that tint to apply.
 */
package app.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

import app.actionsheet.ActionSheetListener;
import app.date.ToolbarStyleHelper;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class ActionSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public ArrayList<AppMenu> menus;
    public Context context;
    /**
     * May stay null; taps are then only highlighted and never reported.
     */
    public ActionSheetListener listener;
    /**
     * An empty string means the layout's default color is kept. textColor, backgroundColor and
     * badgeTextColor go through Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse. iconUrl is only handed to AppHelper.applyBadgeColor.
     */
    public String textColor = "";
    public String backgroundColor = "";
    public String iconUrl = "";
    public String badgeTextColor = "";

    /**
     * The list is kept by reference, so changes to it show only after the caller notifies the
     * adapter.
     */
    public ActionSheetAdapter(Context context, ArrayList<AppMenu> menus) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.menus = menus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout whatever the view type, so getItemViewType only splits
        // holders into separate recycling pools.
        View v = inflater.inflate(LayoutRes.action_sheet_row, parent, false);
        return new ActionSheetViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ActionSheetViewHolder holder = (ActionSheetViewHolder) viewHolder;
        // Loading takes priority: such a row shows only the spinner, and label, badge, touch
        // handling and content description are all skipped.
        if (menus.get(position).getLoadingSocialChannels() || menus.get(position).getLoadingLeaderboard()) {
            holder.subMenuContainer.setVisibility(View.GONE);

            // The row is recolored only when a style background was given.
            if (!TextUtils.isEmpty(backgroundColor)) {
                holder.rowLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }

            holder.loadingIcon.setVisibility(View.VISIBLE);
            holder.loadingAnimation.start();
        } else {
            // Only the first row hides its divider.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            }

            holder.subMenuContainer.setVisibility(View.VISIBLE);
            holder.loadingIcon.setVisibility(View.GONE);
            holder.loadingAnimation.stop();
            // Multi-line mode is turned back on so that the max-line count set in the branch below
            // takes effect.
            holder.title.setSingleLine(false);

            // Channel view types 2 and 3 get the error title color, up to two lines and a white
            // background, ignoring the style colors. Every other type gets one line and the style
            // colors when they are set.
            if (menus.get(position).getChannelViewType() == 2 || menus.get(position).getChannelViewType() == 3) {
                holder.title.setTextColor(ContextCompat.getColor(context, ColorIds.color_channel_error_item_title));
                holder.title.setMaxLines(2);
                holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, ColorIds.white));
                holder.title.setBackgroundColor(ContextCompat.getColor(context, ColorIds.white));
            } else {
                holder.title.setMaxLines(1);
                if (!TextUtils.isEmpty(textColor)) {
                    holder.title.setTextColor(Color.parseColor(textColor));
                }

                if (!TextUtils.isEmpty(backgroundColor)) {
                    holder.rowLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                    holder.title.setBackgroundColor(Color.parseColor(backgroundColor));
                }
            }

            if (!TextUtils.isEmpty(badgeTextColor)) {
                holder.badge.setTextColor(Color.parseColor(badgeTextColor));
            }

            // The iconUrl string is the badge color source here, passed through
            // AppHelper.applyBadgeColor.
            if (!TextUtils.isEmpty(iconUrl)) {
                AppHelper.applyBadgeColor(context, holder.badge, iconUrl);
            }

            holder.title.setText(menus.get(position).getLabel());
            // The badge is shown only for a positive count. Otherwise INVISIBLE hides it but keeps
            // its space in the row, unlike GONE.
            if (menus.get(position).getBadgeCount() > 0) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(ToolbarStyleHelper.formatBadgeCount(menus.get(position).getBadgeCount()));
            } else {
                holder.badge.setVisibility(View.INVISIBLE);
            }
            // Highlights the row while pressed and reports the tap on release
            holder.title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP
                    // is delivered to this same listener.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.rowLayout.setBackgroundColor(getContext().getResources().getColor(ColorIds.light_grey));
                        holder.title.setBackgroundColor(getContext().getResources().getColor(ColorIds.light_grey));
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Restore color: the style background if one is set, else white; channel
                        // types 2 and 3 always go back to white. Example: backgroundColor
                        // "#336699" restores #336699 for type 0, but white for type 2.
                        int restoreColor = !TextUtils.isEmpty(getBackgroundColor()) ? Color.parseColor(getBackgroundColor()) : getContext().getResources().getColor(android.R.color.white);
                        if (getMenus().get(position).getChannelViewType() == 2 || getMenus().get(position).getChannelViewType() == 3) {
                            restoreColor = ContextCompat.getColor(getContext(), ColorIds.white);
                        }
                        holder.rowLayout.setBackgroundColor(restoreColor);
                        holder.title.setBackgroundColor(restoreColor);
                        if (getListener() != null) {
                            // The tap is reported only for view types other than 1, 2 and 3. The
                            // listener gets the position captured when this row was bound.
                            if (getMenus().get(position).getChannelViewType() != 1 && getMenus().get(position).getChannelViewType() != 2 && getMenus().get(position).getChannelViewType() != 3) {
                                getListener().onMenuItemClicked(position);
                            }
                        }
                        return true;
                    } else {
                        // Any other action, such as a move or cancel, resets the background and
                        // falls through to return false, so the event is not consumed.
                        if (!TextUtils.isEmpty(getBackgroundColor())) {
                            holder.rowLayout.setBackgroundColor(Color.parseColor(getBackgroundColor()));
                            holder.title.setBackgroundColor(Color.parseColor(getBackgroundColor()));
                        } else {
                            holder.rowLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
                            holder.title.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
                        }
                    }
                    return false;
                }
            });

            // The spoken description is the label followed by the double-tap hint; it is skipped
            // for an empty label.
            if (!TextUtils.isEmpty(menus.get(position).getLabel())) {
                holder.title.setContentDescription(menus.get(position).getLabel() + context.getString(StringIds.double_tap));
            }
        }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 applies only to menu type 15 with sub type 4 or 5 that is still loading social
        // channels; every other entry is type 1.
        if (menus.get(position).getMenuType() == 15 && (menus.get(position).getMenuSubType() == 4 || menus.get(position).getMenuSubType() == 5)
                && menus.get(position).getLoadingSocialChannels()) {
            return 0;
        } else {
            return 1;
        }

    }

    /**
     * Stores the strings for later binds without refreshing rows; rows on screen keep their colors
     * until rebound. The loading tint is picked up only by holders created afterward.
     */
    public void setStyleColors(String textColor, String backgroundColor, String badgeTextColor, String iconUrl) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.iconUrl = iconUrl;
        this.badgeTextColor = badgeTextColor;
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    /**
     * These private accessors let the inner listener and holder read the adapter's current fields
     * when an event fires rather than when the row was bound.
     */
    private ActionSheetListener getListener() {
        return listener;
    }

    private ArrayList<AppMenu> getMenus() {
        return menus;
    }

    private Context getContext() {
        return context;
    }

    private String getBackgroundColor() {
        return backgroundColor;
    }

    private String getTextColor() {
        return textColor;
    }

    /**
     * Looks up the row's views once per inflated row and prepares its loading animation.
     */
    public class ActionSheetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView loadingIcon;
        public RelativeLayout rowLayout;
        public RelativeLayout subMenuContainer;
        public TextView badge;
        public View divider;
        public AnimationDrawable loadingAnimation;

        public ActionSheetViewHolder(View v) {
            super(v);

            loadingIcon = v.findViewById(ViewIds.ivLoading);
            // The animation drawable is set as the background and read back as an
            // AnimationDrawable. When textColor is set, its frames at indexes 0 to 4 are tinted
            // with that color, read at creation time.
            loadingIcon.setBackgroundResource(DrawableIds.loading_animation);
            loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
            if(!TextUtils.isEmpty(getTextColor())) {
                int color = Color.parseColor(getTextColor());
                loadingAnimation.getFrame(0).setTint(color);
                loadingAnimation.getFrame(1).setTint(color);
                loadingAnimation.getFrame(2).setTint(color);
                loadingAnimation.getFrame(3).setTint(color);
                loadingAnimation.getFrame(4).setTint(color);
            }
            title = v.findViewById(ViewIds.tvMenu);
            badge = v.findViewById(ViewIds.tvBadgeNumber);
            rowLayout = v.findViewById(ViewIds.llRow);
            subMenuContainer = v.findViewById(ViewIds.rlSubMenuContainer);
            divider = v.findViewById(ViewIds.divider);
        }

        /**
         * Reports the holder's layout position when a listener is set.
         */
        @Override
        public void onClick(View view) {
            if (getListener() != null) {
                getListener().onMenuItemClicked(getLayoutPosition());
            }
        }
    }
}
