/*
 * Feeds a horizontal RecyclerView of dashboard AppMenu items, drawing each as an icon with label,
 * an icon alone, a label alone or an empty cell, plus an optional count badge. Entries whose menu
 * id is 0 become placeholder header rows that are inflated but never bound. Colors come from an
 * AppStyle, which is blank until setStyle replaces it. Taps pass through a ThrottledClickListener
 * to the MenuBinder, along with the tapped menu, that style and the position. Icons are loaded
 * with ImageLoader when a row is bound, and the combined icon is cleared when its holder is
 * recycled.
 */
package app.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

import app.callback.MenuBinder;
import app.date.ToolbarStyleHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class DashboardMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; click positions index straight into this list.
     */
    public ArrayList<AppMenu> menus;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts as an empty AppStyle, so binding reads a non-null style until setStyle is called.
     * Passing null to setStyle skips all style coloring.
     */
    public AppStyle style;
    /**
     * May stay null; taps are then ignored.
     */
    public MenuBinder listener;

    public DashboardMenuAdapter(Context context, ArrayList<AppMenu> menuList) {
        this.menus = menuList;
        this.context = context;
        style = new AppStyle();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Created lazily from the parent's context on first use and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        // View type 0 gets the empty header layout held by HeaderViewHolder; all others get the
        // menu item layout.
        if (viewType == 0) {
            View v = inflater.inflate(LayoutRes.layout_sticky_view_header_null, viewGroup, false);
            return new HeaderViewHolder(v);
        } else {
            View v = inflater.inflate(LayoutRes.itemview_horizontal_dashboard_menu, viewGroup, false);
            return new MenuViewHolder(v);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A menu id of 0 marks a header placeholder.
        if (menus.get(position).getMenuId() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Header rows have nothing to bind.
        if (getItemViewType(position) == 0) {
            return;
        } else {
            // Any exception while binding, including Color.parseColor rejecting a style color, is
            // printed. The steps after it are skipped, so a recycled holder can keep values from
            // its earlier row.
            try {
                final MenuViewHolder holder = (MenuViewHolder) viewHolder;
                AppMenu menu = menus.get(position);
                // Rows with a non-empty sub-menu list get the swipe hint in their spoken
                // description; others get the double-tap-to-open hint.
                if (menu.getHasSubMenu() && menu.getSubMenus() != null && menu.getSubMenus().size() > 0) {
                    holder.itemView.setContentDescription(menu.getLabel() + context.getString(StringIds.image_button) + context.getString(StringIds.swipe_from_bottom));
                } else {
                    holder.itemView.setContentDescription(menu.getLabel() + context.getString(StringIds.image_button) + context.getString(StringIds.double_tap_open));
                }
                // Each style color is applied only when non-empty. The foreground color goes to
                // both label views, so it holds whichever layout is shown.
                if (style != null) {
                    if (!TextUtils.isEmpty(style.getMenuItemForegroundColor())) {
                        holder.label.setTextColor(Color.parseColor(style.getMenuItemForegroundColor()));
                        holder.labelOnlyText.setTextColor(Color.parseColor(style.getMenuItemForegroundColor()));
                    }
                    if (!TextUtils.isEmpty(style.getMenuItemBackgroundColor())) {
                        holder.mainLayout.setBackgroundColor(Color.parseColor(style.getMenuItemBackgroundColor()));
                    }
                    if (!TextUtils.isEmpty(style.getMenuBadgeBackgroundColor())) {
                        AppHelper.applyBadgeColor(context, holder.badgeCount, style.getMenuBadgeBackgroundColor());
                    }
                    if (!TextUtils.isEmpty(style.getMenuBadgeForegroundColor())) {
                        holder.badgeCount.setTextColor(Color.parseColor(style.getMenuBadgeForegroundColor()));
                    }
                }
                // Layout choice, in order: an icon URL plus a shown, non-empty label uses the
                // combined icon-and-label group. An icon URL alone uses the icon-only image, and a
                // shown, non-empty label alone uses the text-only view. Otherwise all three are
                // hidden. Example: an icon URL with showLabel false falls to the icon-only branch.
                if (!TextUtils.isEmpty(menu.getIconUrl()) && menu.getShowLabel() && !TextUtils.isEmpty(menu.getLabel())) {

                    holder.iconOnlyImage.setVisibility(View.GONE);
                    holder.labelOnlyText.setVisibility(View.GONE);

                    holder.parentLayout.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImageResized(context, menu.getIconUrl(), holder.icon);
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setText(menu.getLabel());
                } else if(!TextUtils.isEmpty(menu.getIconUrl())) {
                    holder.parentLayout.setVisibility(View.GONE);
                    holder.labelOnlyText.setVisibility(View.GONE);
                    holder.iconOnlyImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImageResized(context, menu.getIconUrl(), holder.iconOnlyImage);
                }else if(menu.getShowLabel() && !TextUtils.isEmpty(menu.getLabel())) {
                    holder.parentLayout.setVisibility(View.GONE);
                    holder.iconOnlyImage.setVisibility(View.GONE);
                    holder.labelOnlyText.setVisibility(View.VISIBLE);
                    holder.labelOnlyText.setText(menu.getLabel());
                }else {
                    holder.iconOnlyImage.setVisibility(View.GONE);
                    holder.labelOnlyText.setVisibility(View.GONE);
                    holder.parentLayout.setVisibility(View.GONE);
                }
                // The badge is shown only for a positive count; GONE removes it from the layout.
                if (menu.getBadgeCount() > 0) {
                    holder.badgeCount.setVisibility(View.VISIBLE);
                    holder.badgeCount.setText(ToolbarStyleHelper.formatBadgeCount(menu.getBadgeCount()));
                } else {
                    holder.badgeCount.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Header holders fail the instanceof check and are skipped. Exceptions from clearing are
        // printed and not rethrown.
        super.onViewRecycled(viewHolder);
        try {
            // Releases the icon image of a menu row
            if (viewHolder instanceof MenuViewHolder) {
                MenuViewHolder holder = (MenuViewHolder) viewHolder;
                if (holder.icon != null) {
                    ImageLoader.getInstance().clear(holder.icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of one menu cell; which of them are visible is decided on each bind.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconOnlyImage;
        public ImageView icon;
        public TextView label;
        public TextView labelOnlyText;
        public TextView badgeCount;
        public LinearLayout parentLayout;
        public RelativeLayout mainLayout;
        public CardView cardView;

        public MenuViewHolder(View view) {
            super(view);
            icon = view.findViewById(ViewIds.ivMenuIcon);
            label = view.findViewById(ViewIds.tvMenuLabel);
            iconOnlyImage = view.findViewById(ViewIds.ivMenuIconOnlyImage);
            labelOnlyText = view.findViewById(ViewIds.tvMenuLabelOnlyText);
            badgeCount = view.findViewById(ViewIds.tvMenuBadgeCount);
            parentLayout = view.findViewById(ViewIds.rlMenuParent);
            cardView = view.findViewById(ViewIds.card_view);
            mainLayout = view.findViewById(ViewIds.mainRL);
            // The holder itself handles clicks, wrapped in ThrottledClickListener.
            view.setOnClickListener(new ThrottledClickListener(this));
        }

        @Override
        public void onClick(View v) {
            // The list and style are read at tap time, so the listener gets the current style even
            // if setStyle ran after this row was bound.
            if (getListener() != null) {
                getListener().bindMenu(v, getMenus().get(getLayoutPosition()),  getStyle(), getLayoutPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * Holds the placeholder header view; it has no fields and nothing is bound to it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(MenuBinder listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next bind and the next tap; rows already on screen are not refreshed
     * here.
     */
    public void setStyle(AppStyle style) throws Exception {
        this.style = style;
    }

    private MenuBinder getListener() {
        return listener;
    }

    private AppStyle getStyle() {
        return style;
    }

    private ArrayList<AppMenu> getMenus() {
        return menus;
    }
}
