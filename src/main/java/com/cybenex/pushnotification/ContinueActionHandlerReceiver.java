/*
 * Handles the Continue button of a campaign notification. onReceive reads the notification and
 * group ids, the parcelled CampaignTrackingResult and the TYPE value into fields, then dismisses
 * the notifications. It then either routes by the campaign's action string or, when the action
 * flag is absent or false, only enqueues ActionHandlerService to report the open. handleAction and
 * openCampaign depend on campaignResult having been read first. As in the other receivers, system
 * dialogs are closed on Android 9 and below whether or not handling succeeded.
 */
package com.cybenex.pushnotification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.resources4.AppHelper;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingResult;
import com.cybenex.util.Utilities;

import java.util.regex.Pattern;

//Executed from push notification from action type Continue
public class ContinueActionHandlerReceiver extends BroadcastReceiver {

    public int notificationId;
    public int groupId;
    public CampaignTrackingResult campaignResult;
    public int userAction;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            notificationId = intent.getIntExtra("ID", 0);
            Utilities.e("onReceive - campaignId",
                    String.valueOf(intent.getIntExtra("extra_campaign_track_id", -1)));
            int campaignTrackId = intent.getIntExtra("extra_campaign_track_id", 0);
            groupId = intent.getIntExtra("GROUP_ID", -1);
            campaignResult = intent.getParcelableExtra("CAMPAIGN_TRACKING_RESULT");
            userAction = intent.getIntExtra("TYPE", 0);
            // ACTION_EXIST chooses between in-app navigation and reporting only; it defaults to
            // false, so an intent without it is only tracked.
            boolean isAction = intent.getBooleanExtra("ACTION_EXIST", false);

            cancelNotifications(context);
            if (isAction) {
                handleAction(context, campaignTrackId);
            } else {
                startActionService(context, campaignTrackId);
            }
        } catch (Exception exception) {
            Utilities.Log(exception);
        } finally {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            }
        }
    }

    //Action behaviour
    public final void handleAction(Context context, int campaignTrackId) {
        // Routing: an empty action opens the campaign screen, and an action containing "m-" is
        // treated as a milestone. Otherwise a submit action starts a post and anything else opens
        // the campaign screen. A null campaignResult or data throws, and the error is only logged,
        // so nothing opens.
        String action = "";
        try {
            action = campaignResult.getData()
                    .getCampaign()
                    .getAction();

            if (TextUtils.isEmpty(action)) {
                openCampaign(context, campaignTrackId);
            } else {
                // find() matches "m-" anywhere in the string, not only at the start, and replace
                // removes every "m-". Example: "m-upcoming" becomes "upcoming" and reopens the
                // dashboard with this campaign, "m-42" becomes "42" and opens milestone detail
                // with extra_id "42", and "m-x" opens the campaign.
                if (Pattern.compile("(m)-").matcher(action).find()) {
                    String milestoneId = action.replace("m-", "");
                    if (!TextUtils.isEmpty(milestoneId) && milestoneId.equalsIgnoreCase("upcoming")) {
                        try {
                            Intent intent = new Intent(context, DashboardActivity.class);
                            intent.putExtra("CAMPAIGN_TRACKING_RESULT", campaignResult);
                            // The dashboard gets TYPE 1 and ACTION_EXIST true, with the track id
                            // and collapse group id taken from the campaign itself rather than
                            // from this intent's extras.
                            intent.putExtra("TYPE", 1);
                            intent.putExtra("ACTION_EXIST", true);
                            intent.putExtra("extra_campaign_track_id", campaignResult.getData().getCampaign().getCampaignTrackId());
                            intent.putExtra("GROUP_ID", campaignResult.getData().getCampaign().getCollapseGroupId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception exception) {
                            Utilities.e("Milestone error from Receiver", exception.getMessage());
                        }
                    } else if (Pattern.compile("(m)-\\d").matcher(action).find()) {
                        milestoneId = action.replace("m-", "");
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_id", milestoneId);
                        AppContentActivity.startScreenWithFlags(context,
                                Intent.FLAG_ACTIVITY_NEW_TASK,
                                AppContentActivity.ScreenType.MILESTONE_DETAIL,
                                bundle);
                    } else {
                        openCampaign(context, campaignTrackId);
                    }
                } else {
                    if (TextUtils.isEmpty(action)) {
                        openCampaign(context, campaignTrackId);
                    } else {
                        if (AppHelper.isSubmitAction(action)) {
                            AppHelper.startPostFromContext(context, action);
                        } else {
                            openCampaign(context, campaignTrackId);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            try {
                Utilities.Log(exception);
            } catch (Exception ex) {
                Utilities.Log(ex);
            }
        }
    }

    public final void cancelNotifications(Context context) {
        try {
            NotificationManager nManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            nManager.cancel(notificationId);
            // -1 is the default when no GROUP_ID extra is present, so a group notification is
            // cancelled only when one was supplied.
            if (groupId != -1) {
                nManager.cancel(groupId);
            }
        } catch (Exception exception) {
            Utilities.Log(exception);
        }
    }

    public final void startActionService(Context context, int campaignTrackId) {
        Intent intent = new Intent(context, ActionHandlerService.class);
        intent.putExtra("extra_campaign_track_id", campaignTrackId);
        // Continue always reports the notification as opened.
        intent.putExtra("extra_is_open", true);
        ActionHandlerService.enqueueService(context, intent);
    }

    public final void openCampaign(Context context, int campaignTrackId) {
        Bundle extras = new Bundle();
        // Passes the campaign data, the track id and the TYPE value under "extra_user_ation".
        // FLAG_ACTIVITY_NEW_TASK is needed because an activity started from a receiver context has
        // no existing task.
        extras.putParcelable("extra_campaign_data", campaignResult.getData());
        extras.putInt("extra_campaign_track_id", campaignTrackId);
        extras.putInt("extra_user_ation", userAction);
        AppContentActivity.startScreenWithFlags(context,
                Intent.FLAG_ACTIVITY_NEW_TASK,
                AppContentActivity.ScreenType.CAMPAIGN,
                extras);
    }
}
