/*
 * Lists notifications in a swipeable RecyclerView, with a null entry as the loading footer at the
 * end. Each row shows the message, a relative time, a read or unread color, an arrow when the
 * notification has an action, and a check icon when it is in the caller's selected list. Edit mode
 * turns off swiping and shows the checkbox area. Outside edit mode, a tap closes open rows, marks
 * actionable notifications as interacted, redraws the row and reports it through
 * ItemChangeListener. Both lists are shared with the caller, and the notification list is changed
 * in place.
 */
package app.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.indexing.IndexListener;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.swipe.SwipeAdapter;

import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.daimajia.swipe.SwipeLayout;
import com.cybenex.util.CustomSwipeLayout;
import com.cybenex.util.DateTimeUtils;

import listeners2.ItemChangeListener;

import java.util.ArrayList;

public class NotificationAdapter extends SwipeAdapter<RecyclerView.ViewHolder> {
    private ArrayList<Notification> notifications;
    /**
     * Only read here, through contains, which relies on Notification.equals. The caller keeps this
     * list up to date.
     */
    private ArrayList<Notification> selectedNotifications;
    private Context context;
    private ItemChangeListener actionCallback;
    /**
     * Read only at bind time, so after setEditMode the caller has to rebind rows for the change to
     * show.
     */
    private boolean editMode;
    private IndexListener swipeListener;

    public NotificationAdapter(Context context, ArrayList<Notification> notifications , ArrayList<Notification> selectedNotifications, IndexListener indexListener, ItemChangeListener actionCallback) {

        this.context = context;
        this.actionCallback = actionCallback;
        this.notifications = notifications;
        this.selectedNotifications = selectedNotifications;
        this.swipeListener = indexListener;

    }

    // View types: 0 notification row, 1 loading footer
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            // Case 0 and default share one label, so any type other than 1 gets a notification
            // row; case 1 is still matched by its own label even though it comes after default.
            case 0:
            default:
                View view = inflater.inflate(LayoutRes.row_notification_list_new, parent, false);

                return new NotificationViewHolder(view);

            case 1:
                view = inflater.inflate(LayoutRes.progress_item, parent, false);
                return new NotificationProgressViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            try {
                switch (holder.getItemViewType()) {

                    case 0:
                        if (holder instanceof NotificationViewHolder) {

                            final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
                            Notification notification = notifications.get(position);
                            String timeString = DateTimeUtils.getTimeAgo(context, notifications.get(position).getSentOn());
                            viewHolder.titleText.setText(notifications.get(position).getMessage());
                            viewHolder.timeText.setText(timeString);
                            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                            viewHolder.swipeLayout.setPosition(position);
                            refreshSwipeState();
                            // Swiping is disabled in edit mode so a row cannot be dragged open
                            // while rows are being selected, and the checkbox area appears only
                            // then.
                            if (editMode) {
                                viewHolder.swipeLayout.setSwipeEnabled(false);
                                viewHolder.checkboxLayout.setVisibility(View.VISIBLE);

                            } else {
                                viewHolder.swipeLayout.setSwipeEnabled(true);
                                viewHolder.checkboxLayout.setVisibility(View.GONE);

                            }
                            // Interacted notifications use the normal text color; all others use
                            // the unread color.
                            if (notifications.get(position).isUserInteracted()) {
                                viewHolder.titleText.setTextColor(context.getResources().getColor(ColorIds.text_color));
                            }else {
                                viewHolder.titleText.setTextColor(context.getResources().getColor(ColorIds.notification_unread_color));

                            }
                            if(notifications.get(position).isActionExists()){
                                viewHolder.nextIcon.setVisibility(View.VISIBLE);
                            }else{
                                viewHolder.nextIcon.setVisibility(View.GONE);
                            }

                            // contains searches the selected list on every bind, so the check icon
                            // follows the current selection whenever the row is rebound.
                            if(selectedNotifications.contains(notifications.get(position))){
                                viewHolder.checkIcon.setImageDrawable( context.getDrawable(DrawableIds.notifications_checked));
                            }else{
                                viewHolder.checkIcon.setImageDrawable( context.getDrawable(DrawableIds.notifications_unchecked));
                            }

                            // The position is captured at bind time, and the click reads and
                            // updates notifications.get(position), so the list must not shift
                            // without a rebind. isActionExists is read from the notification
                            // captured here.
                            viewHolder.swipeLayout.setOnClickItemListener(new CustomSwipeLayout.OnClickItemListener() {
                                @Override
                                public void onClick(View v) {
                                    if(!isEditMode()) {
                                        // swipeHelper is inherited from SwipeAdapter; the open
                                        // state of other rows is cleared before this one is closed
                                        // and marked.
                                        swipeHelper.closeAll();
                                        viewHolder.swipeLayout.close();
                                        viewHolder.swipeLayout.setClickToClose(false);
                                        if (notification.isActionExists()) {
                                            // Only actionable notifications are marked as
                                            // interacted. The row is redrawn and the callback
                                            // fires on every tap outside edit mode.
                                            notifications.get(position).setUserInteracted(true);
                                        }
                                        notifyItemChanged(position);
                                        getActionCallback().onItemChanged(position, notifications.get(position));
                                    }

                                }
                            });

                            // Registers this row's item view with swipeHelper under its adapter
                            // position.
                            swipeHelper.bind(holder.itemView, position);

                        }

                        break;

                    case 1:
                        final NotificationProgressViewHolder progressViewHolder = (NotificationProgressViewHolder) holder;
                        progressViewHolder.progressBar.setVisibility(View.VISIBLE);

                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes only a trailing null footer. After the removal, size() equals the footer's old
     * index. For example, with 5 rows plus a footer, position 5 is reported.
     */
    public void removeLoadingItem() {

        if (notifications != null && !notifications.isEmpty() && notifications.get(notifications.size() - 1) == null) {
            notifications.remove(notifications.size() - 1);
            notifyItemRemoved(notifications.size());
        }
    }

    /**
     * Appends a null footer on each call without looking at the last entry, while
     * removeLoadingItem takes off only one trailing null.
     */
    public void addLoadingItem() {

        notifications.add(null);
        notifyItemInserted(notifications.size() - 1);

    }

    @Override
    public int getItemCount() {

        return notifications.size();

    }

    /**
     * The index is used as the id, so ids move when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {

        return position;

    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getSwipeViewId(int index) {
        // Every row's swipe layout uses the same id, whatever the index.
        return ViewIds.swipe;
    }

    /**
     * Null entries are the footer added by addLoadingItem.
     */
    @Override
    public int getItemViewType(int position) {

        if (notifications.get(position) == null) {
            return 1;
        } else {
            return 0;
        }

    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder {

        public CustomSwipeLayout swipeLayout;
        public TextView titleText;
        public TextView timeText;
        public LinearLayout interactionWrapper;
        public ImageView nextIcon;
        public LinearLayout checkboxLayout;
        public ImageView checkIcon;

        NotificationViewHolder(View view) {

            super(view);

            swipeLayout = view.findViewById(ViewIds.swipe);
            // The interaction_wrapper view is the one revealed from the right edge when the row is
            // dragged open.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, view.findViewById(ViewIds.interaction_wrapper));
            // Every row shares the IndexListener passed to the constructor.
            swipeLayout.setListener(getSwipeListener());
            titleText = (TextView) view.findViewById(ViewIds.notificationTitle);
            timeText = (TextView) view.findViewById(ViewIds.timeText);
            TextView tvDismiss = (TextView) view.findViewById(ViewIds.tvDismiss);
            interactionWrapper = view.findViewById(ViewIds.interaction_wrapper);
            LinearLayout innerLayout = view.findViewById(ViewIds.innerLayout);
            nextIcon = view.findViewById(ViewIds.ivNotificationNext);
            checkboxLayout = view.findViewById(ViewIds.ll_checkbox_notification);
            checkIcon = view.findViewById(ViewIds.check_notification);

        }
    }

    private class NotificationProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        NotificationProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            // A result of -1 is taken as no configured color, and the social_feed_username_color
            // resource tints the spinner instead.
            if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private boolean isEditMode() {
        return editMode;
    }

    private ItemChangeListener getActionCallback() {
        return actionCallback;
    }

    public IndexListener getSwipeListener() {
        return swipeListener;
    }
}
