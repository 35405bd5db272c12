/*
 * Static helpers shared by the app's screens: they build sort and filter option lists from stored
 * permission JSON and tab permissions, send navigation to detail fragments or activities depending
 * on the host activity passed in, show dialogs and toasts, apply the app language, and format,
 * encode or validate small pieces of text. Configuration is read through HubPrefs and AppHelper,
 * so most methods act like pure functions of stored preferences. The only state kept here is the
 * static dialogBuilder guard behind showSingletonDialog and the static messageCache keyed by chat
 * room. Most list builders follow one convention: each Sort carries a numeric value, a label taken
 * from HubPrefs.currentLabel when it is non-empty or from string resources otherwise, and one
 * option marked selected, usually the first. Navigation helpers test the context type in order,
 * embedding a fragment when the host is DashboardActivity or AppContentActivity and otherwise
 * starting a new screen or doing nothing.
 */
package com.cybenex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.cybenex.app.views.ActionLayoutNew;
import com.cybenex.appactivitytrackor.models.AppSection;
import com.cybenex.base.BaseModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.ShareIntentData;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.activities.RecognitionNotificationActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.activities.QRScannerActivity;
import com.cybenex.dashboard.activities.RecognitionCommentsAndLikesActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HETab;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HETabFilter;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HETabSort;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import app.api.GsonProvider;
import app.attendees.ContentDetailFragment;
import app.attendees.ContentFeedFragment;
import app.attendees.RecognisedUsersFragment;
import app.encoding.EncodingHelper;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import app.image.ImageLoader;
import com.bumptech.glide.request.transition.Transition;
import locale.LocaleHolder;
import app.overlay.OverlayMenus;
import kotlin.Pair;
import androidx.core.app.NotificationManagerCompat;
import app.prefs.HubPrefs;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.StyleIds;
import app.resources4.ViewIds;
import app.socialfeed.ProfileFragment;
import app.socialfeed.SocialFeedDetailFragment;
import app.ui.widget.ColorProgressDialog;
import app.util2.InputValidator;
import error.SdkException;
import menu.MenuActionListener;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * It has functions that is relative to the app ui or screen features.
 *
 */
public class UiHelper {

    public static int firstMode = 1;
    public static int secondMode = 2;
    /**
     * Process-wide guard for showSingletonDialog: while it is non-null, a call from any activity
     * skips building a second dialog. It is cleared through setDialogBuilder, either by the OK
     * handler or once isHostGone finds its activity finished.
     */
    public static  AlertDialog.Builder dialogBuilder;
    /**
     * Messages grouped per chat room, filled by cacheMessage. It lives as long as the process and
     * is never trimmed in the shown code, so each room's list only grows. Keys are whatever
     * getRoomId returns.
     */
    public static HashMap<Object, ArrayList<MessageHistory>> messageCache = new HashMap<>();


    /**
     * Builds the home-screen sort menu from the permission JSON stored under
     * "app_dynamic_options". Options are added in a fixed order, relevance (value 2), recent (3),
     * then trending (1), each only when its show flag is true, and the first one added is the one
     * marked selected. Example: global feed off, my feed and trending on gives [Recent selected,
     * Trending]. An empty preference, missing sorting permissions or any parse failure gives an
     * empty list, because the catch swallows the error and the list is returned as built so far.
     */
    public static ArrayList<Sort> getDynamicSorts(Context context) {
        ArrayList<Sort> listSort = new ArrayList<>();
        try {
            AppPermissions appPermissions;
            String strSort = HubPrefs.readStringPref(context, "app_dynamic_options");
            if (!TextUtils.isEmpty(strSort)) {
                appPermissions = new Gson().fromJson(strSort, AppPermissions.class);
                if (appPermissions != null && appPermissions.getHomeScreenSortingPermissions() != null) {
                    if (appPermissions.getHomeScreenSortingPermissions().getShowGlobalFeed()) {
                        Sort sort = new Sort();
                        sort.setSortValue(2);
                        // A server label from HubPrefs.currentLabel wins only when it is
                        // non-empty, so a blank label still falls back to the bundled string
                        // resource.
                        if (HubPrefs.currentLabel != null && HubPrefs.currentLabel.getSortLabel() != null && !TextUtils.isEmpty(HubPrefs.currentLabel.getSortLabel().getRelevance())) {
                            sort.setSortText(HubPrefs.currentLabel.getSortLabel().getRelevance());
                        } else {
                            sort.setSortText(context.getString(StringIds.relevance));
                        }
                        // setPosition is given a drawable resource id here, not a list index.
                        sort.setPosition(DrawableIds.ic_sort_relevence);
                        sort.setSelected(true);
                        listSort.add(sort);
                    }
                    if (appPermissions.getHomeScreenSortingPermissions().getShowMyFeed()) {
                        Sort sort = new Sort();
                        sort.setSortValue(3);
                        if (HubPrefs.currentLabel != null && HubPrefs.currentLabel.getSortLabel() != null && !TextUtils.isEmpty(HubPrefs.currentLabel.getSortLabel().getRecent())) {
                            sort.setSortText(HubPrefs.currentLabel.getSortLabel().getRecent());
                        } else {
                            sort.setSortText(context.getString(StringIds.recent));
                        }
                        sort.setPosition(DrawableIds.ic_sort_latest);
                        // Recent is selected only when relevance is absent, so relevance stays the
                        // default whenever it is shown.
                        if (!appPermissions.getHomeScreenSortingPermissions().getShowGlobalFeed())
                            sort.setSelected(true);
                        listSort.add(sort);
                    }
                    if (appPermissions.getHomeScreenSortingPermissions().getShowTreadingFeed()) {
                        Sort sort = new Sort();
                        sort.setSortValue(1);
                        if (HubPrefs.currentLabel != null && HubPrefs.currentLabel.getSortLabel() != null && !TextUtils.isEmpty(HubPrefs.currentLabel.getSortLabel().getTrending())) {
                            sort.setSortText(HubPrefs.currentLabel.getSortLabel().getTrending());
                        } else {
                            sort.setSortText(context.getString(StringIds.trending));
                        }
                        sort.setPosition(DrawableIds.ic_sort_trending);
                        // Trending becomes the default only when neither of the two earlier
                        // options is present.
                        if (!appPermissions.getHomeScreenSortingPermissions().getShowGlobalFeed() &&
                                !appPermissions.getHomeScreenSortingPermissions().getShowMyFeed())
                            sort.setSelected(true);
                        listSort.add(sort);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSort;
    }

    /**
     * Builds a date filter list whose extra options depend on type. Today (value 3) is always
     * added; types 1 and 2 also get Upcoming (2) and This month (5); any other type leaves Today
     * alone. Example: type 1 gives [All, Today, Upcoming, This month], type 0 gives [All, Today].
     * These values differ from those in getDateFilters, where Today is 2 and Upcoming is 3, so
     * each list only makes sense to its own caller.
     */
    public static ArrayList<Sort> getDateFilterOptions(Context context, Integer type) {
        ArrayList<Sort> listSort = new ArrayList<>();
        try {
            Sort sort;
            sort = new Sort();
            sort.setSortText(context.getString(StringIds.filter_today));
            sort.setSortValue(3);
            listSort.add(sort);

            if (type == 2 || type == 1) {
                sort = new Sort();
                sort.setSortText(context.getString(StringIds.filter_upcoming));
                sort.setSortValue(2);
                listSort.add(sort);
            }
            if (type == 2 || type == 1) {
                sort = new Sort();
                sort.setSortText(context.getString(StringIds.this_month));
                sort.setSortValue(5);
                listSort.add(sort);
            }
            // Today is always added before this point, so the check passes and All (value 1) is
            // inserted at index 0 as the selected option.
            if (listSort.size() > 0) {
                sort = new Sort();
                sort.setSortText(context.getString(StringIds.filter_all));
                sort.setSortValue(1);
                sort.setSelected(true);
                listSort.add(0, sort);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSort;
    }

    /**
     * Returns a one-element list holding only All with value 0, already selected.
     */
    public static ArrayList<Sort> getAllFilterOption(Context context) {
        ArrayList<Sort> listSort = new ArrayList<>();
        try {
            Sort sort;
            sort = new Sort();
            sort.setSortText(context.getString(StringIds.filter_all));
            sort.setSortValue(0);
            sort.setSelected(true);
            listSort.add(0, sort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSort;
    }

    /**
     * Builds the recognition tab's filter menu from AppHelper.getTabPermission. My team (1), Given
     * (2) and Received (3) appear in that order when their flags are set, and an All entry with
     * value -1 is prepended and selected only when at least one of them was added. Example: only
     * Given and Received enabled gives [All, Given, Received]. When none are enabled the list
     * stays empty instead of holding a lone All.
     */
    public static ArrayList<Sort> getTabFilterSorts(Context context) {
        ArrayList<Sort> listSort = new ArrayList<>();
        try {
            HETab tab = AppHelper.getTabPermission(context);
            HETabFilter filter = null;
            if (tab != null && tab.getRecognitionItem() != null && tab.getRecognitionItem().getFilter() != null) {
                filter = tab.getRecognitionItem().getFilter();
            }
            if (filter.getMyTeam()) {
                Sort sort = new Sort();
                sort.setSortText(context.getString(StringIds.filter_my_team));
                sort.setSortValue(1);
                listSort.add(sort);
            }
            if (filter.getGivenFilter()) {
                Sort sort = new Sort();
                sort.setSortText(context.getString(StringIds.filter_given));
                sort.setSortValue(2);
                listSort.add(sort);
            }
            if (filter.getReceivedFilter()) {
                Sort sort = new Sort();
                sort.setSortText(context.getString(StringIds.filter_received));
                sort.setSortValue(3);
                listSort.add(sort);
            }
            if (listSort.size() > 0) {
                Sort sort;
                sort = new Sort();
                sort.setSortText(context.getString(StringIds.filter_all));
                sort.setSortValue(-1);
                sort.setSelected(true);
                listSort.add(0, sort);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSort;
    }

    /**
     * Builds the recognition tab's sort menu from the recognition item's sort flags. Unlike
     * getSortsForTab, recent is tried first: whichever enabled option comes first in the order
     * recent, relevance, trending is selected, tracked through isSelected. Example: recent off,
     * relevance and trending on gives [Relevance selected, Trending]. Labels come from createSort,
     * so they are empty strings when the dynamic options preference is unset.
     */
    public static ArrayList<Sort> getTabSortSorts(Context context) {
        ArrayList<Sort> listSort = new ArrayList<>();
        try {
            HETab tab = AppHelper.getTabPermission(context);
            HETabSort sort = null;
            Sort sortOption;
            if (tab != null && tab.getRecognitionItem() != null && tab.getRecognitionItem().getSort() != null) {
                sort = tab.getRecognitionItem().getSort();
            }
            boolean isSelected = false;
            if (sort.getRecent()) {
                sortOption = createSort(context, 3);
                sortOption.setSelected(true);
                listSort.add(sortOption);
                isSelected = true;
            }
            if (sort.getRelevance()) {
                sortOption = createSort(context, 2);
                if (!isSelected) {
                    sortOption.setSelected(true);
                    isSelected = true;
                }
                listSort.add(sortOption);
            }
            if (sort.getTrending()) {
                sortOption = createSort(context, 1);
                // isSelected is not updated here because trending is the last option checked.
                if (!isSelected) {
                    sortOption.setSelected(true);
                }
                listSort.add(sortOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSort;
    }

    /**
     * Turns graded quiz questions into one colored bullet list per question, in the same order as
     * questionList. The map holds "RESULT_ARRAY", the input list itself, and "ANS_ARRAY", the list
     * of SpannableStringBuilders. Green marks a right answer, red a wrong one and black a correct
     * answer the user missed. Each question must have a non-null submitted-answer list, since it
     * is iterated without a null check and nothing here catches the exception.
     */
    public static HashMap<String, Object> buildAnswerSummary(ArrayList<QuestionModel> questionList) {
        HashMap<String, Object> hashMap = new HashMap<>();
        ArrayList<SpannableStringBuilder> spannableList = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ArrayList<String> incorrectAnswerList = new ArrayList<>();
            ArrayList<AnswerModel> correctAnsList = questionList.get(i).getCorrectAnswers();
            ArrayList<AnswerModel> userAnsList = questionList.get(i).getSubmittedAnswers();
            ArrayList<String> rightAnswerList = new ArrayList<>();
            ArrayList<String> wrongAnswerList = new ArrayList<>();
            ArrayList<String> missedAnswerList = new ArrayList<>();
            // Without a correct-answer list the whole question is judged by isCorrect: every
            // submitted answer is green when it is true and red when it is false, and no missed
            // answers can be listed.
            if (correctAnsList == null || correctAnsList.size() == 0) {
                if (questionList.get(i).isCorrect()) {
                    for (int k = 0; k < userAnsList.size(); k++) {
                        // The first bullet has no leading newline and later ones do, so the text
                        // never starts with a blank line. ssb is new for each question, so each
                        // summary starts fresh.
                        String bullet = (ssb.length() == 0) ? "- " : "\n- ";
                        String text = userAnsList.get(k).getAnswerText();
                        rightAnswerList.add(text);
                        ssb.append(AppHelper.colorSpan(bullet + text, Color.parseColor("#59CE59")));
                    }
                } else {
                    for (int k = 0; k < userAnsList.size(); k++) {
                        String bullet = (ssb.length() == 0) ? "- " : "\n- ";
                        String text = userAnsList.get(k).getAnswerText();
                        wrongAnswerList.add(text);
                        ssb.append(AppHelper.colorSpan(bullet + text, Color.parseColor("#ff0000")));
                    }
                }
            } else {
                // With a correct-answer list each submitted answer is colored on its own, by
                // whether its id appears among the correct answers.
                for (int k = 0; k < userAnsList.size(); k++) {
                    String bullet = (ssb.length() == 0) ? "- " : "\n- ";
                    if (containsAnswer(userAnsList.get(k), correctAnsList)) {
                        String text = userAnsList.get(k).getAnswerText();
                        rightAnswerList.add(text);
                        ssb.append(AppHelper.colorSpan(bullet + text, Color.parseColor("#59CE59")));
                    } else {
                        String text = userAnsList.get(k).getAnswerText();
                        wrongAnswerList.add(text);
                        ssb.append(AppHelper.colorSpan(bullet + text, Color.parseColor("#ff0000")));
                    }
                }

                // A second pass appends, after all submitted answers, the correct answers the user
                // did not pick. Example: correct {A, B}, submitted {A, C} gives "- A" green, "- C"
                // red, then "- B" black.
                for (int k = 0; k < correctAnsList.size(); k++) {
                    String bullet = (ssb.length() == 0) ? "- " : "\n- ";
                    if (!containsAnswer(correctAnsList.get(k), userAnsList)) {
                        String text = correctAnsList.get(k).getAnswerText();
                        missedAnswerList.add(text);
                        ssb.append(AppHelper.colorSpan(bullet + text, Color.parseColor("#000000")));
                    }
                }

            }

            spannableList.add(ssb);
            // Both keys are written on every pass with the same list references, so the result is
            // the same as writing them once; an empty question list returns a map with neither
            // key.
            hashMap.put("RESULT_ARRAY", questionList);
            hashMap.put("ANS_ARRAY", spannableList);
        }
        return hashMap;
    }

    /**
     * Maps a sort type to a Sort whose label comes from getSortLabel: 2 is relevance, 3 recent, 1
     * trending. Any other type, or an exception, returns the plain new Sort() created first. The
     * result is never marked selected; callers set that themselves.
     */
    public static Sort createSort(Context context, int sortType) {
        Sort sort = new Sort();
        try {
            if (sortType == 2) {
                sort = new Sort(getSortLabel(context, 2), 2, 0);
            } else if (sortType == 3) {
                sort = new Sort(getSortLabel(context, 3), 3, 0);
            } else if (sortType == 1) {
                sort = new Sort(getSortLabel(context, 1), 1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sort;
    }


    /**
     * Returns the display label for sort type 1, 2 or 3, preferring a non-empty label from
     * HubPrefs.currentLabel over the string resource. The label is filled only when the
     * "app_dynamic_options" preference is non-empty; otherwise, or for any other type, the result
     * is an empty string. An exception is printed and also gives an empty string.
     */
    public static String getSortLabel(Context context, int sortType) {
        try {
            String strSort = HubPrefs.readStringPref(context, "app_dynamic_options");
            String name = "";
            if (!TextUtils.isEmpty(strSort)) {
                if (sortType == 2) {
                    if (HubPrefs.currentLabel != null && HubPrefs.currentLabel.getSortLabel() != null && !TextUtils.isEmpty(HubPrefs.currentLabel.getSortLabel().getRelevance())) {
                        name = HubPrefs.currentLabel.getSortLabel().getRelevance();
                    } else
                        name = context.getString(StringIds.relevance);
                } else if (sortType == 3) {
                    if (HubPrefs.currentLabel != null && HubPrefs.currentLabel.getSortLabel() != null && !TextUtils.isEmpty(HubPrefs.currentLabel.getSortLabel().getRecent())) {
                        name = HubPrefs.currentLabel.getSortLabel().getRecent();
                    } else
                        name = context.getString(StringIds.recent);

                } else if (sortType == 1) {
                    if (HubPrefs.currentLabel != null && HubPrefs.currentLabel.getSortLabel() != null && !TextUtils.isEmpty(HubPrefs.currentLabel.getSortLabel().getTrending())) {
                        name = HubPrefs.currentLabel.getSortLabel().getTrending();
                    } else
                        name = context.getString(StringIds.trending);
                }
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Lowercases the whole string and then uppercases its first character: "hELLO" becomes "Hello"
     * and "a" becomes "A". Null and empty strings are returned unchanged. Both case changes use
     * the device's default locale.
     */
    public static String capitalize(String string) {
        String capStr = string;
        if (!TextUtils.isEmpty(string) && string.length() >= 2) {
            capStr = string.toLowerCase();
            capStr = capStr.substring(0, 1).toUpperCase() + capStr.substring(1);
        } else if (!TextUtils.isEmpty(string) && string.length() == 1) {
            capStr = string.toUpperCase();
        }
        return capStr;
    }

    /**
     * Shows the detail fragment for content, built from its title and id, inside the host
     * activity. Only DashboardActivity and AppContentActivity are handled; any other activity
     * makes this a no-op. Failures while building or showing the fragment are logged, not thrown.
     */
    public static void openContentOnDashboard(Activity activity, Content content) {
        if (activity instanceof DashboardActivity) {
            try {
                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                ((DashboardActivity) activity).showFragment(ContentDetailFragment.newInstance(content.getTitle(), content.getId()), sharedElements);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        } else if (activity instanceof AppContentActivity) {
            try {
                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                ((AppContentActivity) activity).showFragment(ContentDetailFragment.newInstance(content.getTitle(), content.getId()), sharedElements);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Shows a ContentFeedFragment for feedId and type inside a DashboardActivity or
     * AppContentActivity host; any other context does nothing. Exceptions are logged through
     * Utilities.Log.
     */
    public static void openFeedOnDashboard(Context context, int feedId, int type) {
        if (context instanceof DashboardActivity) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_feed_id", feedId);
                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                ((DashboardActivity) context).showFragment(ContentFeedFragment.newInstanceById(feedId, type), sharedElements);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        } else if (context instanceof AppContentActivity) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_feed_id", feedId);
                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                ((AppContentActivity) context).showFragment(ContentFeedFragment.newInstanceById(feedId, type), sharedElements);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Resets the first-run overlay hints and then opens the dashboard marked as coming from login.
     * The overlay state must be set before startActivity so the dashboard reads the new values
     * when it starts. Any exception, including one from starting the activity, is logged and
     * swallowed.
     */
    public static void startDashboardWithLogin(Context context, ShareIntentData intentData, boolean isFirstLogin) {
        try {
            // When HubPrefs.isPermissionAsked is set, all thirteen overlay keys are marked unseen,
            // so every hint shows again.
            if (HubPrefs.isPermissionAsked) {
                OverlayMenus.setSeen("overlay_menu_social", false);
                OverlayMenus.setSeen("overlay_menu_chat", false);
                OverlayMenus.setSeen("overlay_menu_recognition", false);
                OverlayMenus.setSeen("overlay_menu_notification", false);
                OverlayMenus.setSeen("overlay_profile", false);
                OverlayMenus.setSeen("overlay_menu_featured", false);
                OverlayMenus.setSeen("overlay_menu_filter", false);
                OverlayMenus.setSeen("overlay_menu_menus", false);
                OverlayMenus.setSeen("overlay_notification_config", false);
                OverlayMenus.setSeen("overlay_submit_recognition", false);
                OverlayMenus.setSeen("overlay_leaderboard_activities", false);
                OverlayMenus.setSeen("overlay_leaderboard_duration", false);
                OverlayMenus.setSeen("overly_social_feed_list_filter", false);
            } else {
                // Otherwise only the social overlay keeps its stored state. Chat, featured, filter
                // and menus are forced to seen and notification to unseen; the remaining keys keep
                // whatever value they had.
                boolean isSocialSeen = HubPrefs.readBooleanPref(context.getApplicationContext(), "overlay_menu_social");
                OverlayMenus.setSeen("overlay_menu_social", isSocialSeen);
                OverlayMenus.setSeen("overlay_menu_chat", true);
                OverlayMenus.setSeen("overlay_menu_notification", false);
                OverlayMenus.setSeen("overlay_menu_featured", true);
                OverlayMenus.setSeen("overlay_menu_filter", true);
                OverlayMenus.setSeen("overlay_menu_menus", true);
            }


            Intent intent = new Intent(context, DashboardActivity.class);
            // is_from_login is always true here, while is_first_login passes the caller's flag
            // through; the share payload is attached only when one was given.
            intent.putExtra("is_first_login", isFirstLogin);
            intent.putExtra("is_from_login", true);
            if (intentData != null) {
                intent.putExtra("extra_param_result_key", intentData);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Starts DashboardActivity. With clearStack, NEW_TASK together with CLEAR_TASK removes every
     * other activity in the task, so the dashboard becomes its only screen and back leaves the
     * app.
     */
    public static void openDashboard(Context context, boolean clearStack) {
        Intent intent = new Intent(context, DashboardActivity.class);
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the dashboard first and then acts on any shared payload on top of it. intentData's
     * title must be non-null, since it is compared with equals, and exceptions are thrown to the
     * caller instead of being caught.
     */
    public static void handleShareIntent(AppCompatActivity activity, boolean clearStack, ShareIntentData intentData) throws Exception {
        Intent intent = new Intent(activity, DashboardActivity.class);
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        if (intentData != null) {
            // A title equal to ACTION_VIEW marks a link to open inside the app: the stream URI is
            // tagged with the origin parameter and passed to DeepLinkHandler. Any other share
            // becomes a new post draft.
            if (intentData.getTitle().equals(Intent.ACTION_VIEW)) {
                DeepLinkHandler.routeUrl(activity, appendOriginParam(intentData.getStream().toString()));
            } else {
                Intent postIntent = new Intent(activity, PostFeedActivityNew.class);
                postIntent.putExtra("extra_param_result_key", intentData);
                // The task is rebuilt as dashboard, then the post screen's declared parent chain,
                // then the post screen itself, so pressing back from the post lands inside the
                // app.
                TaskStackBuilder.create(activity).addNextIntent(new Intent(activity, DashboardActivity.class)).addNextIntentWithParentStack(postIntent).startActivities();
            }
        }
    }

    /**
     * Opens a user's profile, but only when the network is up, checked through the application
     * instance rather than context, and user data is stored. A DashboardActivity or
     * AppContentActivity host embeds ProfileFragment; any other Activity starts AppContentActivity
     * on the USER_DETAILS screen; a non-Activity context does nothing. ExtraParamsDeepLink is
     * always the inverse of isDeepLinking.
     */
    public static void openUserProfile(Context context, int userId, String activityName, boolean isDeepLinking) {
        if (isNetworkConnected(HENetworkApp.getInstance())) {
            try {
                UserData userData = HubPrefs.loadUserData(context);
                if (userData != null) {
                    if (context instanceof DashboardActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_user_id", userId);
                        // In both embedded cases the message button is always shown.
                        bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", true);
                        bundle.putBoolean("ExtraParamsDeepLink", !isDeepLinking);
                        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                        ((DashboardActivity) context).showFragment(ProfileFragment.newInstance(bundle), sharedElements);
                    } else if (context instanceof AppContentActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_user_id", userId);
                        bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", true);
                        bundle.putBoolean("ExtraParamsDeepLink", !isDeepLinking);
                        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                        ((AppContentActivity) context).showFragment(ProfileFragment.newInstance(bundle), sharedElements);
                    } else if (context instanceof Activity) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_user_id", userId);
                        // When a separate screen is started, the message button follows
                        // isDeepLinking instead of being forced on.
                        bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", isDeepLinking);
                        bundle.putBoolean("ExtraParamsDeepLink", !isDeepLinking);
                        AppContentActivity.startScreen(((Activity) context), AppContentActivity.ScreenType.USER_DETAILS, bundle);
                    }
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }

        }
    }

    /**
     * Always starts AppContentActivity on the USER_DETAILS screen with the message button shown,
     * with no network or stored-user check, unlike openUserProfile. A context that is not an
     * Activity is ignored.
     */
    public static void openUserDetails(Context context, int userId, boolean isDeepLinking) {
        if (context instanceof Activity) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_user_id", userId);
                bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", true);
                bundle.putBoolean("ExtraParamsDeepLink", !isDeepLinking);
                AppContentActivity.startScreen(((Activity) context), AppContentActivity.ScreenType.USER_DETAILS, bundle);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Shows RecognisedUsersFragment with the given users and titles inside a DashboardActivity or
     * AppContentActivity host, only while the network is connected; otherwise nothing happens and
     * nothing is reported to the caller.
     */
    public static void openUserList(Activity activity, ArrayList<UserData> userList, String title, String tabTitle) {
        if (isNetworkConnected(HENetworkApp.getInstance())) {
            if (activity instanceof DashboardActivity) {
                try {
                    ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                    ((DashboardActivity) activity).showFragment(RecognisedUsersFragment.newInstance(userList, title, tabTitle), sharedElements);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            } else if (activity instanceof AppContentActivity) {
                try {
                    ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                    ((AppContentActivity) activity).showFragment(RecognisedUsersFragment.newInstance(userList, title, tabTitle), sharedElements);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }
    }

    /**
     * Shows SocialFeedDetailFragment for feedId inside a DashboardActivity or AppContentActivity
     * host, only while the network is connected. Other contexts, or no connection, leave the
     * screen unchanged.
     */
    public static void openSocialFeedDetail(Context context, int feedId) {
        if (isNetworkConnected(HENetworkApp.getInstance())) {
            if (context instanceof DashboardActivity) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_feed_id", feedId);
                    ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                    ((DashboardActivity) context).showFragment(SocialFeedDetailFragment.newInstance(feedId), sharedElements);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            } else if (context instanceof AppContentActivity) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_feed_id", feedId);
                    ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                    ((AppContentActivity) context).showFragment(SocialFeedDetailFragment.newInstance(feedId), sharedElements);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. Any exception, such as a
     * null activity, is printed and ignored.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);

            View v = activity.getCurrentFocus();
            // With no focused view a fresh View stands in, so getWindowToken has an object to be
            // called on instead of a null.
            if (v == null)
                v = new View(activity);

            inputManager.hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends message to its room's list in messageCache. An existing non-empty list grows in
     * place, so with two cached messages for a room a third call leaves three. A missing key, or a
     * stored null or empty list, is replaced by a new one-element list. The put at the end is what
     * stores the new list in those cases.
     */
    public static void cacheMessage(MessageHistory message) {
        String key = message.getRoomId();
        ArrayList<MessageHistory> value;
        if (messageCache.containsKey(key)) {
            value = messageCache.get(key);
            if (value != null && value.size() > 0) {
                value.add(message);
            } else {
                value = new ArrayList<>();
                value.add(message);
            }
        } else {
            value = new ArrayList<>();
            value.add(message);
        }
        messageCache.put(key, value);
    }

    /**
     * Reports whether the content item of the tab permission is enabled. A missing tab, missing
     * content item or any exception gives false.
     */
    public static boolean isFilterEnabled(Context context) {
        try {
            HETab tab = AppHelper.getTabPermission(context);
            if (tab != null && tab.getContentItem() != null) {
                return tab.getContentItem().getEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Linear search by answer id. A null or empty list gives false. The loop does not stop at the
     * first match, so the result is the same but every element is visited.
     */
    public static boolean containsAnswer(AnswerModel answer, ArrayList<AnswerModel> correctList) {
        boolean isContains = false;
        if (correctList != null && correctList.size() > 0) {
            for (int i = 0; i < correctList.size(); i++) {
                if (answer.getAnswerId() == (correctList.get(i).getAnswerId())) {
                    isContains = true;
                }
            }
        } else {
            isContains = false;
        }

        return isContains;
    }

    /**
     * Returns false only when the system locale's country is US, GB, MM or LR, compared without
     * case. A null locale, an empty country or any other country returns true.
     */
    public static boolean isRestrictedCountry() {
        Locale locale = DateTimeUtils.getSystemLocale();
        if (locale != null) {
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                if (country.equalsIgnoreCase("US") || country.equalsIgnoreCase("GB") ||
                        country.equalsIgnoreCase("MM") || country.equalsIgnoreCase("LR")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when HubPrefs holds a non-empty hub key for this context.
     */
    public static boolean hasSavedValue(Context context) {
        boolean hasSaved = false;
        String hubKey = HubPrefs.getHubKey(context);
        if (!TextUtils.isEmpty(hubKey)) {
            hasSaved = true;
        }

        return hasSaved;
    }


    /**
     * Reports whether the user allows notifications for this app, using
     * NotificationManagerCompat.areNotificationsEnabled.
     */
    public static boolean isPermissionGranted(Context context) {
        NotificationManagerCompat permissionChecker = NotificationManagerCompat.from(context);
        return permissionChecker.areNotificationsEnabled();
    }

    /**
     * Checks a file's size against a 5 MB limit. The byte count is first divided by 1024 as a
     * long, truncating, and then by 1024.0. Example: 3,145,728 bytes gives 3072 KB and 3.0 MB, so
     * true. A missing file has length 0 and also passes; a null path throws inside the try and
     * returns false.
     */
    public static boolean isFileUnder5Mb(String filePath) {
        boolean flag = false;
        try {
            File file = new File(filePath);
            long bytes = file.length();
            long kilobytes = (bytes / 1024);
            double megabytes = (kilobytes / 1024.0);
            if (megabytes <= 5) {
                flag = true;
            } else {
                flag = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Dismisses the progress dialog only while it is showing and its activity has not been
     * destroyed. A null dialog is ignored, and a null activity throws inside the try and is
     * printed.
     */
    public static void dismissDialogSafely(ColorProgressDialog dialog, Activity activity) {
        try {
            if (dialog != null) {
                if (dialog.isShowing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides whether the installed build is newer than the last one recorded. The installed
     * versionCode is compared with the int stored under "app_version_code"; a separate SDK-side
     * value under the same key is also read.
     */
    public static boolean isVersionUpdated(Context context) {
        int iVersionCode;
        int sdkVersionCode;
        boolean isVersionUpdate;
        try {
            iVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            sdkVersionCode = HubPrefs.readSdkIntPref(context, "app_version_code");
            int appVersionCode = HubPrefs.readIntPref(context, "app_version_code");

            // A stored app value of 0 always means updated, whatever the SDK value is. Otherwise
            // the result is true only when the installed code is higher. Example: installed 42
            // with stored 41 gives true, stored 42 gives false. A package-lookup failure gives
            // false.
            if (appVersionCode == 0 && sdkVersionCode == 0) {
                isVersionUpdate = true;
            } else {
                if (sdkVersionCode != 0 && appVersionCode == 0)
                    isVersionUpdate = true;
                else if (iVersionCode > appVersionCode) {
                    isVersionUpdate = true;
                } else {
                    isVersionUpdate = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return isVersionUpdate;
    }

    /**
     * Joins the non-empty parts of location in the order address, city, state name, postal code,
     * country name, separated by ", ". Example: address "A", city "B" and country "C" give "A, B,
     * C". A null location gives an empty string. State and country are checked for null before
     * their names are read.
     */
    public static String formatLocation(Location location) throws Exception {
        String address = "";
        if (location != null) {
            if (!TextUtils.isEmpty(location.getAddress())) {
                address = location.getAddress();
            }
            if (!TextUtils.isEmpty(location.getCity())) {
                address += (", " + location.getCity());
            }
            if (location.getState() != null && !TextUtils.isEmpty(location.getState().getName())) {
                address += (", " + location.getState().getName());
            }
            if (!TextUtils.isEmpty(location.getPostalCode())) {
                address += (", " + location.getPostalCode());
            }

            if (location.getCountry() != null && !TextUtils.isEmpty(location.getCountry().getName())) {
                address += (", " + location.getCountry().getName());
            }
        }
        return address;
    }

    /**
     * Loads url into imageView through the shared ImageLoader. When the result is an animated GIF
     * it plays once, and btnPlayPause, if given, is hidden while it runs and shown again about one
     * second after it stops. On failure a placeholder drawable is shown.
     */
    public static void loadImageInto(final String url, final ImageView imageView, final ImageView btnPlayPause) {
        CustomTarget<Drawable> bitmapTarget = new CustomTarget<Drawable>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                // Only GIF results get playback handling; other drawables are just set on the
                // view.
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    if (btnPlayPause != null) {
                        btnPlayPause.setImageDrawable(btnPlayPause.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                        btnPlayPause.setVisibility(View.GONE);
                        // Tapping the button restarts the GIF and repeats the hide-while-running
                        // and show-after-stop cycle.
                        btnPlayPause.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                gifDrawable.start();
                                // isRunning is polled on a background thread, and each view change
                                // is posted, because views may only be changed on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (gifDrawable.isRunning()) {
                                            if (btnPlayPause.getVisibility() != View.GONE) {
                                                btnPlayPause.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        btnPlayPause.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        }
                                        btnPlayPause.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                btnPlayPause.setVisibility(View.VISIBLE);
                                                btnPlayPause.bringToFront();
                                            }
                                        }, 1000);
                                    }
                                }).start();
                                btnPlayPause.setVisibility(View.GONE);
                            }
                        });
                    }
                    // Playback starts as soon as the image is set; loop count 1 makes the GIF stop
                    // after one pass, which ends the polling loop below.
                    gifDrawable.start();
                    gifDrawable.setLoopCount(1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (gifDrawable.isRunning()) {
                                if (btnPlayPause != null) {
                                    if (btnPlayPause.getVisibility() != View.GONE) {
                                        btnPlayPause.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                btnPlayPause.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            }
                            if (btnPlayPause != null) {
                                // The one-second delay keeps the button hidden briefly after the
                                // last frame before it reappears on top of the image.
                                btnPlayPause.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnPlayPause.setVisibility(View.VISIBLE);
                                        btnPlayPause.bringToFront();
                                    }
                                }, 1000);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Utilities.e("CommentImage", "Failed");
                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        // The final argument true is passed through to ImageLoader.loadUrlBitmapTarget unchanged.
        ImageLoader.getInstance().loadUrlBitmapTarget(imageView.getContext(), url, bitmapTarget, true);
    }

    /**
     * Returns View.VISIBLE or View.GONE for the filter control. With the tab filter enabled, it is
     * visible when content submission is allowed or social posting is allowed. With the filter
     * disabled, only the content condition counts. These two conditions match the ones
     * addActionLayouts uses for its submit actions.
     */
    public static int getFilterVisibility(Context context) {
        boolean isEnabled = isFilterEnabled(context);
        if (isEnabled) {
            if ((AppHelper.hasHubContentFlag(context) && AppHelper.hasCommentPermission(context))
                    || (AppHelper.hasHubSocialFlag(context) && AppHelper.hasOptionsFlagM(context))) {
                return View.VISIBLE;
            } else
                return View.GONE;
        } else {
            if (AppHelper.hasHubContentFlag(context) && AppHelper.hasCommentPermission(context)) {
                return View.VISIBLE;
            } else
                return View.GONE;
        }
    }

    /**
     * Opens the dialer pre-filled with the number; ACTION_DIAL places no call. The resolveActivity
     * check skips startActivity when no app handles the intent, so nothing is thrown.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }


    /**
     * Returns text unchanged for a null or empty prefix. Otherwise the concatenation produces a
     * plain String, so any spans on text are dropped.
     */
    public static CharSequence prefixWith(String prefix, CharSequence text) {
        if (!TextUtils.isEmpty(prefix)) {
            text = prefix + text;
        }
        return text;
    }

    /**
     * Returns the file length in bytes. File.length is 0 for a missing file, and a null path
     * throws inside the try, which also returns 0.
     */
    public static long getFileSize(String filePath) {
        long fileSize = 0;
        try {
            File file = new File(filePath);
            fileSize = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * Builds the sort-menu hint text from the same stored permissions as getDynamicSorts, naming
     * the enabled sorts. Two or three enabled sorts choose the two-name or three-name string
     * resource; one or none gives an empty string. Names always come from string resources, not
     * HubPrefs.currentLabel. A JSON parse error is not caught here and reaches the caller.
     */
    public static String getOverlayMessage(Context context) {
        String overlayMessage = "";
        String strSort = HubPrefs.readStringPref(context, "app_dynamic_options");
        if (!TextUtils.isEmpty(strSort)) {
            AppPermissions appPermissions = new Gson().fromJson(strSort, AppPermissions.class);
            if (appPermissions != null && appPermissions.getHomeScreenSortingPermissions() != null) {
                // The three-way case must be tested first, because each two-way pair below is also
                // true when all three are on.
                if (appPermissions.getHomeScreenSortingPermissions().getShowGlobalFeed()
                        && appPermissions.getHomeScreenSortingPermissions().getShowMyFeed()
                        && appPermissions.getHomeScreenSortingPermissions().getShowTreadingFeed()) {
                    overlayMessage = context.getResources().getString(StringIds.overlay_all_sort_menu_msg, context.getString(StringIds.relevance), context.getString(StringIds.recent), context.getString(StringIds.trending));
                } else if (appPermissions.getHomeScreenSortingPermissions().getShowGlobalFeed() && appPermissions.getHomeScreenSortingPermissions().getShowMyFeed()) {
                    overlayMessage = context.getResources().getString(StringIds.overlay_two_sort_menu_msg, context.getString(StringIds.relevance), context.getString(StringIds.recent));
                } else if (appPermissions.getHomeScreenSortingPermissions().getShowMyFeed() && appPermissions.getHomeScreenSortingPermissions().getShowTreadingFeed()) {
                    overlayMessage = context.getResources().getString(StringIds.overlay_two_sort_menu_msg, context.getString(StringIds.recent), context.getString(StringIds.trending));
                } else if (appPermissions.getHomeScreenSortingPermissions().getShowGlobalFeed() && appPermissions.getHomeScreenSortingPermissions().getShowTreadingFeed()) {
                    overlayMessage = context.getResources().getString(StringIds.overlay_two_sort_menu_msg, context.getString(StringIds.relevance), context.getString(StringIds.trending));
                }
            }
        }
        return overlayMessage;
    }

    /**
     * Starts QRScannerActivity through the caller's launcher, so the result comes back to that
     * launcher's callback. The accepted barcode formats travel as one comma-separated extra, and a
     * fixed request code goes along as another extra.
     */
    public static void launchQrScanner(Activity activity, ActivityResultLauncher<Intent> activityResultLauncher) {
        Intent intent = new Intent(activity, QRScannerActivity.class);
        intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
        intent.putExtra("activity_result_request_code", 49374);
        activityResultLauncher.launch(intent);
    }

    /**
     * Opens RecognitionNotificationActivity with the content as a parcelable extra. Any object
     * that is not Content is ignored silently.
     */
    public static void openRecognitionNotification(Activity activity, Object object) throws Exception {
        if (object instanceof Content) {
            Content content = (Content) object;
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", content);
            RecognitionNotificationActivity.launch(activity, bundle);
        }
    }

    /**
     * Applies one of the supported language codes to the app's Resources and records it.
     * Comparisons ignore case. The context is stored in HubPrefs.appContext first, so it is set
     * even if the rest fails. A null language throws inside the try and is logged, leaving the
     * locale unchanged.
     */
    public static void setAppLanguage(Context context, String language) {
        try {
            HubPrefs.appContext = context;
            Resources resource = context.getResources();

            Configuration config = resource.getConfiguration();
            DisplayMetrics dm = resource.getDisplayMetrics();
            // Each branch builds its Locale the same way; only zh-CN or zh, zh-TW and en-GB carry
            // a country code.
            if (language.equalsIgnoreCase("fr")) {
                Locale locale = new Locale("fr");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                // config.locale and updateConfiguration run on every API level, so the shared
                // Resources change whichever way the version check went.
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("es")) {
                Locale locale = new Locale("es");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("zh-CN") || language.equalsIgnoreCase("zh")) {
                Locale locale = new Locale("zh", "CN");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("zh-TW")) {
                Locale locale = new Locale("zh", "TW");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("de")) {
                Locale locale = new Locale("de");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("it")) {
                Locale locale = new Locale("it");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("ja")) {
                Locale locale = new Locale("ja");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("ko")) {
                Locale locale = new Locale("ko");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("pt")) {
                Locale locale = new Locale("pt");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("ru")) {
                Locale locale = new Locale("ru");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("nl")) {
                Locale locale = new Locale("nl");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("en-GB")) {
                Locale locale = new Locale("en", "GB");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("tl")) {
                Locale locale = new Locale("tl");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else if (language.equalsIgnoreCase("vi")) {
                Locale locale = new Locale("vi");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            } else {
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    config.setLocale(locale);
                    context.createConfigurationContext(config);
                }
                config.locale = locale;
                resource.updateConfiguration(config, dm);
                HubPrefs.currentLanguage = language;
            }
            // LocaleHolder.language is copied from HubPrefs.currentLanguage after the branch, so
            // both hold the same code.
            LocaleHolder.language = HubPrefs.currentLanguage;
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Opens CommentsAndLikesActivity for a Content or a SocialFeedDataModel, filling a bundle with
     * the item, paging state, the comment to focus and the like and comment permissions. The
     * item's comment list is changed in place before launch. Any other object type throws
     * SdkException.
     */
    public static void openCommentsAndLikes(Activity activity, boolean forComment, Object object) throws Exception {
        if (object instanceof Content) {
            Content content = (Content) object;
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", content);
            bundle.putInt("extra_id", content.getId());
            // Pages hold 30 comments, so pageCnt is the number of full pages. Example: 75 comments
            // gives 2.
            int pageCnt = content.getCommentCount() / 30;
            if (content.getComments() != null && content.getComments().size() > 0) {
                // With more pages left and fewer comments loaded than the total, the first and
                // last loaded comments are flagged as having more around them. Example: page 1 of
                // 2 with 30 of 75 loaded flags both ends; on page 2 nothing is flagged.
                if (content.getPageNo() < pageCnt && content.getCommentCount() > content.getComments().size()) {
                    Comment comment = content.getComments().get(content.getComments().size() - 1);
                    comment.setNextComments(true);
                    content.getComments().set(content.getComments().size() - 1, comment);

                    Comment firstComment = content.getComments().get(0);
                    firstComment.setNextComments(true);
                    content.getComments().set(0, firstComment);
                }
            }
            // When no comment id is set (-1) and the screen opens for commenting, the first loaded
            // comment becomes the focus target; otherwise the item's own comment id, possibly -1,
            // is passed.
            if (content.getCommentId() == -1 && forComment) {
                if (content.getComments() != null && content.getComments().size() > 0) {
                    bundle.putInt("notification_comment_id", content.getComments().get(0).getCommentId());
                } else
                    bundle.putInt("notification_comment_id", content.getCommentId());
            } else {
                bundle.putInt("notification_comment_id", content.getCommentId());
            }
            bundle.putInt("page_number", content.getPageNo());


            bundle.putBoolean("extra_is_for_comment", forComment);
            // Like, comment and view-comment permissions all default to false when the content has
            // no permissions object.
            bundle.putBoolean("extra_can_like", content.getPermissions() != null && content.getPermissions().getCanLike());
            bundle.putBoolean("extra_is_liked", content.isLiked());
            bundle.putBoolean("extra_can_comment", canComment(content));
            bundle.putBoolean("extra_can_view_comment", canViewComments(content));
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            // extra_social_feed is put with a null value, so the key exists in the bundle but
            // holds no feed.
            bundle.putParcelable("extra_social_feed", null);
            bundle.putString("extra_label", content.getTitle());
            bundle.putInt("CONTENT_TYPE", content.getType());
            bundle.putBoolean("extra_title_click_enable", true);
            bundle.putParcelable("extra_content", content);
            CommentsAndLikesActivity.start(activity, bundle);
        } else if (object instanceof SocialFeedDataModel) {
            // The feed branch uses the same paging and focus rules, but takes the label from the
            // raw post text and marks the source as FEED.
            SocialFeedDataModel contentModel = (SocialFeedDataModel) object;
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_social_feed", contentModel);
            bundle.putInt("extra_id", contentModel.getId());
            int pageCnt = contentModel.getCommentCount() / 30;
            if (contentModel.getComments() != null && contentModel.getComments().size() > 0) {
                if (contentModel.getPageNo() < pageCnt && contentModel.getCommentCount() > contentModel.getComments().size()) {
                    Comment comment = contentModel.getComments().get(contentModel.getComments().size() - 1);
                    comment.setNextComments(true);
                    contentModel.getComments().set(contentModel.getComments().size() - 1, comment);

                    Comment firstComment = contentModel.getComments().get(0);
                    firstComment.setNextComments(true);
                    contentModel.getComments().set(0, firstComment);
                }
            }
            if (contentModel.getCommentId() == -1 && forComment) {
                if (contentModel.getComments() != null && contentModel.getComments().size() > 0) {
                    bundle.putInt("notification_comment_id", contentModel.getComments().get(0).getCommentId());
                } else
                    bundle.putInt("notification_comment_id", contentModel.getCommentId());
            } else {
                bundle.putInt("notification_comment_id", contentModel.getCommentId());
            }
            bundle.putInt("page_number", contentModel.getPageNo());
            bundle.putBoolean("extra_is_for_comment", forComment);
            if (contentModel.getPermissions() != null) {
                bundle.putBoolean("extra_can_like", contentModel.getPermissions().getCanLike());
            }
            bundle.putBoolean("extra_is_liked", contentModel.isLiked());
            bundle.putBoolean("extra_title_click_enable", true);
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
            // When permissions are null, the comment flags are left out of the bundle and the
            // receiver falls back to its own defaults. The like flag above is left out the same
            // way.
            if (contentModel.getPermissions() != null) {
                bundle.putBoolean("extra_can_comment", contentModel.getPermissions().getCanComment());
                bundle.putBoolean("extra_can_view_comment", contentModel.getPermissions().getCanViewComment());
            }
            bundle.putString("extra_label", contentModel.getRawText());
            CommentsAndLikesActivity.start(activity, bundle);
        } else {
            throw new SdkException("No matched object found");
        }
    }

    /**
     * Opens an email compose screen for emailId through ACTION_SENDTO with a mailto URI; the
     * intent is started directly.
     */
    public static void sendEmail(Context context, String emailId) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto: " + emailId));
        context.startActivity(intent);
    }

    /**
     * Opens RecognitionCommentsAndLikesActivity for a Content recognition and throws SdkException
     * for anything else. Content must have at least one recognized user, and the first must be
     * Parcelable, because it is read with get(0) and cast without checks.
     */
    public static void openRecognitionComments(Activity activity, boolean forComment, Object object) throws Exception {
        if (object instanceof Content) {
            Content content = (Content) object;
            Bundle bundle = new Bundle();
            bundle.putInt("extra_id", content.getId());
            if (content.getComments() != null && content.getComments().size() > 0) {
                // Unlike openCommentsAndLikes there is no page-count test: the first and last
                // comments are flagged whenever fewer comments are loaded than the total count.
                if (content.getCommentCount() > content.getComments().size()) {
                    Comment comment = content.getComments().get(content.getComments().size() - 1);
                    comment.setNextComments(true);
                    content.getComments().set(content.getComments().size() - 1, comment);

                    Comment firstComment = content.getComments().get(0);
                    firstComment.setNextComments(true);
                    content.getComments().set(0, firstComment);
                }
            }
            if (content.getCommentId() == -1 && forComment) {
                if (content.getComments() != null && content.getComments().size() > 0) {
                    bundle.putInt("notification_comment_id", content.getComments().get(0).getCommentId());
                } else
                    bundle.putInt("notification_comment_id", content.getCommentId());
            } else {
                bundle.putInt("notification_comment_id", content.getCommentId());
            }
            bundle.putInt("page_number", content.getPageNo());
            bundle.putBoolean("extra_is_for_comment", forComment);
            bundle.putBoolean("extra_can_comment", canComment(content));
            bundle.putBoolean("extra_can_like", content.getPermissions() != null && content.getPermissions().getCanLike());
            // Viewing comments is always allowed here, whatever the content's permissions say.
            bundle.putBoolean("extra_can_view_comment", true);
            bundle.putBoolean("extra_is_liked", content.isLiked());
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            bundle.putString("extra_label", content.getTitle());
            bundle.putParcelable("extra_user", (Parcelable) content.getRecognizedUsers().get(0));
            // Milestone type 1 is a birthday and 2 an anniversary, each setting a toolbar color
            // and a celebration type. Any other value adds neither key.
            if (content.getMilestoneType() == 1) {
                bundle.putInt("extra_toolbar_color", activity.getResources().getColor(ColorIds.birthday));
                bundle.putInt("CONTENT_TYPE", DeepLinkHandler.CelebrationType.Birthday.getValue());
            } else if (content.getMilestoneType() == 2) {
                bundle.putInt("extra_toolbar_color", activity.getResources().getColor(ColorIds.anniversary));
                bundle.putInt("CONTENT_TYPE", DeepLinkHandler.CelebrationType.Anniversary.getValue());
            }
            bundle.putParcelable("extra_content", content);
            bundle.putString("extra_recognized_date", content.getRecognizedDate());
            RecognitionCommentsAndLikesActivity.start(activity, bundle);
        } else {
            throw new SdkException("No matched object found");
        }
    }

    /**
     * Rebuilds the submit-action row: it is emptied first, then a content-submit action (menu type
     * 9) and a social-post action (menu type 15) are added when their flags allow. Labels prefer
     * the server's submit labels over "Submit" joined with a string resource.
     */
    public static void addActionLayouts(AppStyle style, Context context, MenuActionListener listener, LinearLayout llActions) {
        llActions.removeAllViewsInLayout();
        if (AppHelper.hasHubContentFlag(context) && AppHelper.hasCommentPermission(context)) {
            final AppMenu menu = new AppMenu();
            menu.setMenuType(9);
            if (HubPrefs.currentLabel != null && HubPrefs.currentLabel.getSubmitLabel() != null
                    && !TextUtils.isEmpty(HubPrefs.currentLabel.getSubmitLabel().getSubmitContent())) {
                menu.setLabel(HubPrefs.currentLabel.getSubmitLabel().getSubmitContent());
            } else
                menu.setLabel(context.getString(StringIds.submit) + " " + context.getString(StringIds.title_content));
            final ActionLayoutNew actionLayoutNew = new ActionLayoutNew(context);
            actionLayoutNew.bindMenu(menu, style);
            actionLayoutNew.setListener(listener);
            // Both actions are inserted at index 0, so when both are present the social action
            // ends up first.
            llActions.addView(actionLayoutNew, 0);
        }
        if (AppHelper.hasHubSocialFlag(context) && AppHelper.hasOptionsFlagM(context)) {
            final AppMenu menu = new AppMenu();
            menu.setMenuType(15);
            if (HubPrefs.currentLabel != null && HubPrefs.currentLabel.getSubmitLabel() != null
                    && !TextUtils.isEmpty(HubPrefs.currentLabel.getSubmitLabel().getSubmitSocial())) {
                menu.setLabel(HubPrefs.currentLabel.getSubmitLabel().getSubmitSocial());
            } else
                menu.setLabel(context.getString(StringIds.submit) + " " + context.getString(StringIds.social_post));
            final ActionLayoutNew actionLayoutNew = new ActionLayoutNew(context);
            actionLayoutNew.bindMenu(menu, style);
            actionLayoutNew.setListener(listener);
            llActions.addView(actionLayoutNew, 0);
        }
        // removeAllViewsInLayout does not request a redraw by itself, so the row is invalidated
        // once after all changes.
        llActions.invalidate();
    }

    /**
     * The home feed is the unified feed (content mixed with social posts) when the hub has the
     * social module; otherwise it is the plain content feed.
     */
    public static boolean isUnifiedFeed(Context context) {
        return AppHelper.isSocialModuleEnabled(context);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A missing
     * ConnectivityManager or any other exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isNetworkAvailable = false;
            if (cm.getActiveNetworkInfo() != null) {
                isNetworkAvailable = cm.getActiveNetworkInfo().isConnectedOrConnecting();
            }
            return isNetworkAvailable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the text and picks blue for values starting with "http" and the normal text color
     * otherwise. Links are not made clickable here. A null or empty value leaves the view
     * untouched.
     */
    public static void setLinkableText(TextView textView, String sourceText) {
        if (!TextUtils.isEmpty(sourceText)) {
            if (sourceText.startsWith("http")) {
                textView.setText(sourceText);
                textView.setTextColor(textView.getContext().getResources().getColor(ColorIds.blue));
            } else {
                textView.setText(sourceText);
                textView.setTextColor(textView.getContext().getResources().getColor(ColorIds.text_color));
            }
        }
    }

    /**
     * Shows a non-cancelable alert with the app's dialog theme. A button is added only when its
     * label is non-empty, and its label is shown uppercased. Each button cancels the dialog and
     * then calls the matching DialogCallback method. Errors while building or showing are printed.
     */
    public static void showConfirmDialog(Context context, DialogCallback callBack, String title, String message, String positiveButton, String negativeButton) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.AlertDialogTheme);
            builder.setMessage(message);
            if (!TextUtils.isEmpty(positiveButton)) {
                builder.setPositiveButton(positiveButton.toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel runs before the callback, so the dialog is already closing when
                        // onPositive is called.
                        dialog.cancel();
                        callBack.onPositive();
                    }
                });
            }
            if (!TextUtils.isEmpty(negativeButton)) {
                builder.setNegativeButton(negativeButton.toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        callBack.onNegative();
                    }
                });
            }
            // Back presses and outside taps do nothing, so only the buttons close the dialog.
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            }
            alertDialog.setInverseBackgroundForced(true);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a phone number beginning with "+" into a tel link, or an address containing "@" into a
     * mailto link, each only when InputValidator accepts it. LinkMovementMethod makes those links
     * respond to taps. Any other text is set as plain text, and null or empty input leaves the
     * view unchanged.
     */
    public static void setContactText(TextView textView, String sourceText) {
        if (!TextUtils.isEmpty(sourceText)) {
            if (sourceText.startsWith("+") && InputValidator.isValidPhone(sourceText)) {
                textView.setText(Html.fromHtml("<a href=tel:" + sourceText + ">" + sourceText + "</a>"));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (sourceText.contains("@") && InputValidator.isValidEmail(sourceText)) {
                textView.setText(Html.fromHtml("<a href=mailto:" + sourceText + ">" + sourceText + "</a>"));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                textView.setText(sourceText);
            }
        }
    }

    /**
     * Same dialog as showConfirmDialog but with a platform or app theme and both button texts
     * painted in color.
     */
    public static void showColoredDialog(Context context, DialogCallback callBack, String title, String message,
                                         String positiveButton, String negativeButton,int color) {
        try {
            AlertDialog.Builder builder;
            // The material light alert theme is used on API 21 and above; older devices use the
            // app's own style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context, StyleIds.Theme_AlertDialog);
            }
            builder.setMessage(message);
            if (!TextUtils.isEmpty(positiveButton)) {
                builder.setPositiveButton(positiveButton.toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        callBack.onPositive();
                    }
                });
            }
            if (!TextUtils.isEmpty(negativeButton)) {
                builder.setNegativeButton(negativeButton.toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        callBack.onNegative();
                    }
                });
            }
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            }
            alertDialog.setInverseBackgroundForced(true);
            alertDialog.show();
            // Button colors are set after show, because AlertDialog creates its buttons during
            // show and getButton returns null before that.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the WebView's default font size to its fixed-pitch font size plus 3. Example: a fixed
     * size of 13 makes the default 16. Each call reads the fixed size rather than the current
     * default, so calling it again does not grow the text further.
     */
    public static void increaseWebFontSize(WebView mWebView) {
        if (mWebView != null && mWebView.getSettings() != null)
            mWebView.getSettings().setDefaultFontSize(mWebView.getSettings().getDefaultFixedFontSize() + 3);
    }


    /**
     * Like showConfirmDialog, but the callback is the context itself.
     */
    public static void showDialogWithCallbacks(final Context context, String title, String message, String positiveButton, String negativeButton) {
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context, StyleIds.Theme_AlertDialog);
            }
            builder.setMessage(message);
            if (!TextUtils.isEmpty(positiveButton)) {
                builder.setPositiveButton(positiveButton.toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Callbacks run only when the context implements DialogCallback; otherwise
                        // the buttons just close the dialog.
                        if (context instanceof DialogCallback) {
                            ((DialogCallback) context).onPositive();
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(negativeButton)) {
                builder.setNegativeButton(negativeButton.toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (context instanceof DialogCallback) {
                            ((DialogCallback) context).onNegative();
                        }
                    }
                });
            }
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            }
            alertDialog.setInverseBackgroundForced(true);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the installed versionCode under "app_version_code", the key isVersionUpdated compares
     * against. A package-lookup failure is printed and nothing is saved.
     */
    public static void saveVersionCode(Context context) {
        try {
            int iVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            HubPrefs.saveIntPref(context, "app_version_code", iVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The static dialogBuilder acts as a guard so only one such dialog is shown at a time. It is
     * reset by the OK button, or on the next call once the activity that showed it has finished.
     */
    public static void showSingletonDialog(final Activity activity, String title, String message) {
        try {
            // A builder left from an activity that has finished or been destroyed is dropped
            // first, so a guard left behind by an earlier screen does not block this call.
            if (dialogBuilder != null && isHostGone(dialogBuilder.getContext())) {
                setDialogBuilder(null);
            }
            if (dialogBuilder == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    dialogBuilder = new AlertDialog.Builder(activity, StyleIds.Theme_AlertDialog);
                }
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton(activity.getResources().getString(StringIds.ok).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The guard is cleared before navigating, so a later call can show a
                            // new dialog even if the refresh or the activity start fails.
                            setDialogBuilder(null);
                            // On the dashboard the tab items are refreshed in place. Elsewhere a
                            // pending sync is flagged and the dashboard is brought forward with
                            // CLEAR_TOP, removing activities above an existing dashboard instance.
                            if (activity instanceof DashboardActivity) {
                                DashboardActivity dashboardActivity = ((DashboardActivity) activity);
                                dashboardActivity.getDashboardViewModel().refreshItems(activity, dashboardActivity.getTabNavigation().getItems());
                            } else {
                                HubPrefs.hasPendingSync = true;
                                Intent intent = new Intent(activity, DashboardActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }

                    }
                });
                dialogBuilder.setCancelable(false);
                AlertDialog alertDialog = dialogBuilder.create();
                if (!TextUtils.isEmpty(title)) {
                    alertDialog.setTitle(title);
                }
                alertDialog.setInverseBackgroundForced(true);
                alertDialog.show();
                // Runs only when a new dialog was actually shown; calls made while the guard is
                // set skip this as well.
                AppHelper.setOptionsFlag(activity, false);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Shows the progress dialog only when it is non-null and its activity is not destroyed,
     * because showing a dialog on a destroyed activity's window throws. A null activity throws
     * inside the try and is printed.
     */
    public static void showDialogSafely(ColorProgressDialog dialog, Activity activity) {
        try {
            if (dialog != null) {
                if (!activity.isDestroyed()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a long toast using the app's custom toast layout, with message placed in its tvMessage
     * view. A missing inflater or layout view throws inside the try and is logged instead of
     * showing a toast.
     */
    public static void showToast(Context mContext, String message) {
        try {
            Toast toast = new Toast(mContext);
            toast.setDuration(Toast.LENGTH_LONG);
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Objects.requireNonNull(inflater);
            View view = inflater.inflate(LayoutRes.layout_toast, null);

            TextView tvMessage = (TextView) view.findViewById(ViewIds.tvMessage);
            tvMessage.setText(message);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Updates a remaining-characters counter for either the title field (limit 250) or the caption
     * field (limit 100), chosen by the counter view's id. The counter is shown once the text has
     * at least one character and hidden, while keeping its space, when the text is empty. Views
     * with any other id only have their visibility changed.
     */
    public static void updateCharCounter(Context context, String text, TextView textView) {
        try {
            String lang = HubPrefs.getLocale(context);
            // The stored locale is applied again before any string is read, so the counter text
            // uses the user's chosen language.
            setAppLanguage(context, lang);
            int len = text.length();
            if (len >= 1)
                textView.setVisibility(View.VISIBLE);
            else
                textView.setVisibility(View.INVISIBLE);

            // Example: a 248-character title shows 2 remaining in gray; 249 shows 1 and 250 shows
            // 0, both with the singular word; 251 switches to the red length-error message naming
            // the limit.
            if (textView.getId() == ViewIds.tvTitleLength) {
                if (len <= 250) {
                    len = (250 - len);
                    textView.setText(String.valueOf(len) + (len == 1 || len == 0 ? context.getString(StringIds.character) : context.getString(StringIds.characters))
                            + context.getString(StringIds.remaining));
                    textView.setTextColor(context.getResources().getColor(ColorIds.gray_common));
                } else if (len > 250) {
                    textView.setText(context.getString(StringIds.error_length, context.getString(StringIds.title), 250));
                    textView.setTextColor(context.getResources().getColor(ColorIds.red));
                }
            } else if (textView.getId() == ViewIds.tvCaptionLength) {
                // The caption follows the same rule with a limit of 100: 99 characters shows 1
                // remaining, and 101 shows the red error.
                if (len <= 100) {
                    len = (100 - len);
                    textView.setText(String.valueOf(len) + (len == 1 || len == 0 ? context.getString(StringIds.character) : context.getString(StringIds.characters))
                            + context.getString(StringIds.remaining));
                    textView.setTextColor(context.getResources().getColor(ColorIds.gray_common));
                } else if (len > 100) {
                    textView.setText(context.getString(StringIds.error_length, context.getString(StringIds.caption), 100));
                    textView.setTextColor(context.getResources().getColor(ColorIds.red));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shared showSingletonDialog guard and returns the value passed in; passing null
     * lets the next call show a dialog.
     */
    public static AlertDialog.Builder setDialogBuilder(AlertDialog.Builder dialogBuilder) {
        UiHelper.dialogBuilder = dialogBuilder;
        return dialogBuilder;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, then reports whether it is
     * finishing or destroyed. A chain that ends in a non-Activity context returns false, so such a
     * guard is never cleared by this check.
     */
    private static boolean isHostGone(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /**
     * Appends origin set to the LINK section value to the URL's query. Existing parameters are
     * kept and origin is added after them, so a URL that already has an origin parameter ends up
     * with two.
     */
    public static String appendOriginParam(final String incomingUrl) {
        Uri uri = Uri.parse(incomingUrl);
        final Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("origin", AppSection.LINK.getValue());
        return builder.toString();
    }


    /**
     * Turns the ":and:" and ":plus:" markers back into "&" and "+" and then decodes the result
     * with EncodingHelper. A null input throws.
     */
    public static String decodeText(String strEncodedMessage) {
        String strDecodedMessage;
        strEncodedMessage = strEncodedMessage.replaceAll(":and:", "&");
        strEncodedMessage = strEncodedMessage.replaceAll(":plus:", "+");
        strDecodedMessage = EncodingHelper.decode(strEncodedMessage);
        return strDecodedMessage;
    }

    /**
     * Returns the content's comment permission, or false when it has no permissions object.
     */
    public static boolean canComment(Content content) throws Exception {
        if (content.getPermissions() != null) {
            return content.getPermissions().getCanComment();
        }
        return false;
    }

    /**
     * Returns the content's view-comment permission, or false when it has no permissions object.
     */
    public static boolean canViewComments(Content content) throws Exception {
        if (content.getPermissions() != null) {
            return content.getPermissions().getCanViewComment();
        }
        return false;
    }


    /**
     * Replaces "&" with ":and:" and "+" with ":plus:", then encodes with EncodingHelper;
     * decodeText turns the same markers back. The "+" is escaped because replaceAll takes a
     * regular expression, where a bare plus is an operator.
     */
    public static String encodeText(String message) {
        String strEncodedMessage;
        message = message.replaceAll("&", ":and:");
        message = message.replaceAll("\\+", ":plus:");
        strEncodedMessage = EncodingHelper.encode(message);
        return strEncodedMessage;
    }

    /**
     * Builds the content tab's sort menu. Unlike getTabSortSorts, relevance is tried first, and
     * the first enabled option in the order relevance, recent, trending is selected. Example:
     * relevance off, recent and trending on gives [Recent selected, Trending]. Any exception is
     * printed and the list built so far is returned.
     */
    public static ArrayList<Sort> getSortsForTab(Context context) {
        ArrayList<Sort> listSort = new ArrayList<>();
        try {
            HETab tab = AppHelper.getTabPermission(context);
            HETabSort sort = null;
            if (tab != null && tab.getContentItem() != null && tab.getContentItem().getSort() != null) {
                sort = tab.getContentItem().getSort();
            }
            Sort sortOption;
            boolean isSelected = false;
            if (sort.getRelevance()) {
                sortOption = createSort(context, 2);
                sortOption.setSelected(true);
                listSort.add(sortOption);
                isSelected = true;
            }
            if (sort.getRecent()) {
                sortOption = createSort(context, 3);
                if (!isSelected) {
                    sortOption.setSelected(true);
                    isSelected = true;
                }
                listSort.add(sortOption);
            }
            if (sort.getTrending()) {
                sortOption = createSort(context, 1);
                if (!isSelected) {
                    sortOption.setSelected(true);
                }
                listSort.add(sortOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSort;
    }

    /**
     * Returns a two-element array: [0] is a message to show and [1] extra error text, empty when
     * absent. For HttpException the error body is parsed as BaseModel, using its messages when
     * they are non-empty and a generic string otherwise. Any other throwable gets the generic
     * message. Only IOException is caught; in that case both elements stay null.
     */
    public static String[] getErrorMessage(Context context, Throwable e) {
        String[] error = new String[2];
        try {
            if (e instanceof HttpException) {
                ResponseBody responseBody = ((HttpException) e).response().errorBody();
                BaseModel errorResponse = GsonProvider.getGson().fromJson(responseBody.string(), BaseModel.class);
                if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getErrorMessage()))
                    error[0] = errorResponse.getErrorMessage();
                else
                    error[0] = context.getString(StringIds.something_went_wrong);
                if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getErrorText()))
                    error[1] = errorResponse.getErrorText();
                else
                    error[1] = "";
            } else {
                error[0] = context.getString(StringIds.something_went_wrong);
                error[1] = "";
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return error;
    }

    /**
     * Always returns four options: All (1, selected) at index 0, then Today (2), Upcoming (3) and
     * Past (4). The size check always passes because three options were added before it.
     */
    public static ArrayList<Sort> getDateFilters(Context context) {
        ArrayList<Sort> listSort = new ArrayList<>();
        try {
            Sort sort;
            sort = new Sort();
            sort.setSortText(context.getString(StringIds.filter_today));
            sort.setSortValue(2);
            listSort.add(sort);

            sort = new Sort();
            sort.setSortText(context.getString(StringIds.filter_upcoming));
            sort.setSortValue(3);
            listSort.add(sort);

            sort = new Sort();
            sort.setSortText(context.getString(StringIds.filter_past));
            sort.setSortValue(4);
            listSort.add(sort);


            if (listSort.size() > 0) {
                sort = new Sort();
                sort.setSortText(context.getString(StringIds.filter_all));
                sort.setSortValue(1);
                sort.setSelected(true);
                listSort.add(0, sort);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSort;
    }

    /**
     * Returns DashboardActivity's fully qualified class name; context is not used.
     */
    public static String getDashboardClassName(Context context) {
        return DashboardActivity.class.getName();
    }

    /**
     * Receives button presses from showConfirmDialog and showColoredDialog, and from
     * showDialogWithCallbacks when the context itself implements it; one method is called per
     * press.
     */
    public interface DialogCallback {
        void onPositive();

        void onNegative();
    }
}
