/*
 * Ties one notification campaign action to a styler and a click listener. dispatchAction reads the
 * action's type string and calls the matching open method, and each open method forwards one part
 * of the action to the listener.
 */
package app.notifications.action;

import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignAction;
import com.cybenex.notifications.views.ActionGridView;

import app.notifications.NotificationCampaignActionListener;

public class NotificationActionBinder {
    public NotificationCampaignAction action;
    public NotificationCampaignActionListener styler;
    public ActionGridView.Listener listener;

    public NotificationActionBinder(ActionGridView.Listener listener, NotificationCampaignActionListener styler, NotificationCampaignAction item, int position) {
        this.styler = styler;
        this.action = item;
        this.listener = listener;
    }

    /**
     * Calls the styler's dismiss hook, click hook and icon colour setter on the same action, in
     * that order, on every call.
     */
    public void applyIconStyle() {
        styler.onCampaignActionDismiss(action);
        styler.onCampaignActionClick(action);
        styler.setIconColor(action);
    }

    public void openAppMenu(){
        listener.onMenuClicked(action.getAppMenu());
    }

    public void openReferral(){
        listener.onReferralClicked(action.getAppReferral());
    }

    public void openScanner(){
        listener.onScanClicked(action.getScan());
    }

    public void openVideo(){
        listener.onVideoClicked(action.getVideo());
    }

    public void openWebLink(){
        listener.onWebLinkClicked(action.getWebLink());
    }

    public void dispatchAction(){
        // Types outside the five cases do nothing. A null type throws NullPointerException, as any
        // switch on a String does.
        switch (action.getType()){
            case "web-link" : openWebLink(); break;
            case "app-referral" : openReferral(); break;
            case "scan" : openScanner(); break;
            case "video" : openVideo(); break;
            case "app-menu" : openAppMenu(); break;
        }
    }

}
