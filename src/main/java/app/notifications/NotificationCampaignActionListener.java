/*
 * Callback contract for notification campaign actions: handles an action's click and dismissal and
 * sets the icon color for an action.
 */
package app.notifications;

import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignAction;

public interface NotificationCampaignActionListener{
    void onCampaignActionClick(NotificationCampaignAction action);
    void onCampaignActionDismiss(NotificationCampaignAction action);
    void setIconColor(NotificationCampaignAction iconAction);
}
