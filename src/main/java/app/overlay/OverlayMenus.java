/*
 * Drives first-run tutorial cards built with MaterialTapTargetPrompt. One group of methods walks a
 * list of MenuItem2 targets over a RelativeLayout overlay that carries a skip button.
 * showNavigationOverlays instead starts a card on a bottom navigation tab, picked from keys stored
 * through HubPrefs. Every card's key is written once it is shown, and wasSeen reads those keys
 * back to decide what is left to offer. The static flags skipped, pending and chainStarted are
 * shared by all entry points, so a skip pressed in one sequence changes how later calls behave.
 * Colours default to a blue background with white text and are replaced by the app_button_* style
 * entries when present.
 */
package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.cybenex.ahbottomnavigation.AHBottomNavigation;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.util.AppContextHolder;
import com.cybenex.util.Utilities;

import app.resources3.DimenIds;
import app.resources3.StringResources;
import app.resources4.AppHelper;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.socialfeed.HomeFragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.date.ToolbarStyleHelper;

import app.prefs.HubPrefs;





public class OverlayMenus {

    /**
     * Set true only by the skip buttons' click handlers, and nothing in this class sets it back to
     * false. While it is true, showMenuOverlays only marks the list seen and returns. The delayed
     * notification step in createNotificationCallback also does nothing.
     */
    public static boolean skipped;
    /**
     * Set true only when showNavigationOverlays shows a chat or recognition card. It is set false
     * by the skip handlers, by the end-of-list branches of the walkers and by the nothing-to-show
     * paths.
     */
    public static boolean pending;
    /**
     * Set true together with pending when a chat or recognition card starts a navigation chain.
     * While it is true, the all-seen path and the no-chat-or-recognition path of
     * showNavigationOverlays do not call dismissCallback themselves.
     */
    public static boolean chainStarted;

    /**
     * Caller hook invoked when a card sequence reaches its end, when skip is pressed, or when a
     * walker finds nothing left at the given index.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Writes true for each item's key in list order, so every one of them reads back as seen
     * through wasSeen. An empty list writes nothing.
     */
    public static void markAllSeen(Activity activity,  ArrayList<MenuItem2> list) {
        for (int i=0;i<list.size();i++){
            HubPrefs.saveBooleanPref(activity,list.get(i).getKey(),true);
        }
    }

    /**
     * Single-key form of markAllSeen, and the write that wasSeen reads back.
     */
    public static void markSeen(Activity activity, String key) {
        HubPrefs.saveBooleanPref(activity,key,true);
    }

    /**
     * Does the same write as markSeen, but goes through AppContextHolder.application so no
     * Activity is needed. The flag also lets a key be set back to false so its card can be offered
     * again.
     */
    public static void setSeen(String key, boolean seen) throws Exception {
        HubPrefs.saveBooleanPref(AppContextHolder.application,key,seen);
    }

    /** A card over the target in the given colours and the app's fonts, with a rectangle focal. */
    static MaterialTapTargetPrompt.Builder cardBuilder(Activity activity, View target, String title, String message, String bgColor, String fgColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // bgColor and fgColor must be colour strings such as the defaults #0d47a1 and #FFFFFF.
        // fgColor sets both the title text and the focal colour.
        return new MaterialTapTargetPrompt.Builder(activity)
                .setTarget(target)
                .setBackgroundColour(Color.parseColor(bgColor))
                .setPrimaryTextColour(Color.parseColor(fgColor))
                .setFocalColour(Color.parseColor(fgColor))
                .setPrimaryTextTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/notosans_medium.ttf"))
                .setSecondaryTextTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/notosans_regular.ttf"))
                .setFocalPadding(DimenIds.overlay_paddingSmall)
                .setPrimaryText(title)
                .setSecondaryText(message)
                .setPromptFocal(new RectanglePromptFocal());
    }

    /** A card over the bottom navigation tab at the index, in the callback's colours, with a circle background. */
    static MaterialTapTargetPrompt.Builder tabCardBuilder(ChatMenuCallback callback, int index, int title, int message) {
        // Unlike cardBuilder, the title and message here are string resource ids resolved through
        // the callback's activity. The target is the tab view at the given navigation position,
        // and accentColor tints both the focal and the icon.
        return new MaterialTapTargetPrompt.Builder(callback.activity)
                .setTarget(callback.navigation.getViewAtPosition(index))
                .setBackgroundColour(Color.parseColor(callback.backgroundColor))
                .setFocalColour(Color.parseColor(callback.accentColor))
                .setIconDrawableColourFilter(Color.parseColor(callback.accentColor))
                .setPrimaryTextTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_medium.ttf"))
                .setSecondaryTextTypeface(Typeface.createFromAsset(callback.activity.getAssets(), "fonts/notosans_regular.ttf"))
                .setFocalPadding(DimenIds.overlay_paddingSmall)
                .setPrimaryText(callback.activity.getResources().getString(title))
                .setSecondaryText(callback.activity.getResources().getString(message))
                .setPromptBackground(new indicator.CircleIndicator());
    }

    /**
     * Returns whatever HubPrefs holds for the key. showNavigationOverlays combines several of
     * these reads to choose which tab card, if any, to start with.
     */
    public static boolean wasSeen(Activity activity, String key) {
        return HubPrefs.readBooleanPref(activity,key);
    }

    /**
     * True only when the activity is a DashboardActivity whose current fragment is a HomeFragment.
     * Any other activity type yields false without attempting the cast.
     */
    public static boolean isHomeScreen(Activity activity) {
        boolean isHomeScreen = false;

        if (activity instanceof DashboardActivity) {
            DashboardActivity dashboardActivity = (DashboardActivity) activity;
            if (dashboardActivity.getCurrentFragment() instanceof HomeFragment)
                isHomeScreen = true;
        }
        return isHomeScreen;
    }

    /**
     * Entry point for a list of menu cards. It filters the list down to unseen items and hands
     * that subset, starting at index 0, to one of two walkers. Once skipped is set, the call
     * shrinks to marking every item seen and clearing pending.
     */
    public static void showMenuOverlays(final Activity activity,
                                        final ArrayList<MenuItem2> arrayList,
                                        int relativeRes,
                                        int btnSkipRes,
                                        final String seenKey,
                                        final DismissCallback dismissCallback) {

        // Defaults used when the style map lacks the app_button_background_color or
        // app_button_foreground_color entry.
        String bgColor="#0d47a1";
        String fgColor="#FFFFFF";

        if (skipped) {
            markAllSeen(activity,arrayList);
            pending = false;
            return;
        }

        HashMap<String,String> hsMap= ToolbarStyleHelper.loadStyleValues(activity);
        // If loadStyleValues returns null, containsKey throws inside this try, the exception is
        // logged and the defaults stay. Steps after the catch are not guarded, so a bad colour
        // string fails later in parseColor.
        try {
            if (hsMap.containsKey("app_button_background_color")) bgColor = hsMap.get("app_button_background_color");
            if (hsMap.containsKey("app_button_foreground_color")) fgColor = hsMap.get("app_button_foreground_color");
        } catch (Exception e) {
            Utilities.Log(e);
        }

        // Only unseen items go on, so index 0 of orphans is the first card still to show. For
        // example, with items [seen A, unseen overlay_menu_featured, unseen C], orphans holds
        // featured and then C.
        final ArrayList<MenuItem2> orphans = new ArrayList<MenuItem2>();

        for (int i=0;i<arrayList.size();i++){
            if (!arrayList.get(i).isSeen()) orphans.add(arrayList.get(i));
        }

        // With nothing unseen, no card is shown and dismissCallback is not called from this
        // method.
        if (orphans.size()>0) {
            RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(relativeRes);
            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.bringToFront();
            // The first unseen key picks the walker. overlay_menu_menus and overlay_menu_featured
            // go to showPlainItemAlt, and any other key goes to showOverlayItemCompact. Both are
            // started only while the home fragment is current.
            if (orphans.get(0).getKey().equals("overlay_menu_menus") || orphans.get(0).getKey().equals("overlay_menu_featured")) {
                if (isHomeScreen(activity)) {
                    showPlainItemAlt(activity,relativeLayout,btnSkipRes,orphans.get(0).getKey(),0,orphans,bgColor,fgColor,dismissCallback);
                }
            } else {
                if (isHomeScreen(activity)) {
                    showOverlayItemCompact(activity, relativeLayout,btnSkipRes,orphans.get(0).getKey(), 0, orphans, bgColor, fgColor, dismissCallback);
                }
            }
        }

    }

    /**
     * Starts showItemWithSkipIndex at index 0 with the first item's key once at least one item is
     * unseen. Unlike showMenuOverlays it does not consult skipped. Everything after loading the
     * style map runs inside the try, so a null map or a failure in the walker is logged and
     * nothing further happens.
     */
    public static void showFirstPending(final Activity activity,
                                      final ArrayList<MenuItem2> arrayList,
                                      final int relativeRes,
                                      final int btnSkipRes,
                                          final DismissCallback dismissCallback) {

        String bgColor="#0d47a1";
        String fgColor="#FFFFFF";

        HashMap<String,String> hsMap= ToolbarStyleHelper.loadStyleValues(activity);

        try {
            if (hsMap.containsKey("app_button_background_color")) bgColor = hsMap.get("app_button_background_color");
            if (hsMap.containsKey("app_button_foreground_color")) fgColor = hsMap.get("app_button_foreground_color");

            final ArrayList<MenuItem2> orphans = new ArrayList<MenuItem2>();

            for (int i=0;i<arrayList.size();i++){
                if (!arrayList.get(i).isSeen()) orphans.add(arrayList.get(i));
            }

            if (orphans.size()>0) {
                RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(relativeRes);
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.bringToFront();
                showItemWithSkipIndex(activity,relativeLayout,btnSkipRes,arrayList.get(0).getKey(),0,arrayList,bgColor,fgColor,dismissCallback);
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Runs exactly the same steps as showFirstPending.
     */
    public static void showFirstPendingAlt(final Activity activity,
                                        final ArrayList<MenuItem2> arrayList,
                                        final int relativeRes,
                                        final int btnSkipRes,
                                        final DismissCallback dismissCallback) {

        String bgColor="#0d47a1";
        String fgColor="#FFFFFF";

        HashMap<String,String> hsMap= ToolbarStyleHelper.loadStyleValues(activity);

        try {
            if (hsMap.containsKey("app_button_background_color")) bgColor = hsMap.get("app_button_background_color");
            if (hsMap.containsKey("app_button_foreground_color")) fgColor = hsMap.get("app_button_foreground_color");

            final ArrayList<MenuItem2> orphans = new ArrayList<MenuItem2>();

            for (int i=0;i<arrayList.size();i++){
                if (!arrayList.get(i).isSeen()) orphans.add(arrayList.get(i));
            }

            if (orphans.size()>0) {
                RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(relativeRes);
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.bringToFront();
                showItemWithSkipIndex(activity,relativeLayout,btnSkipRes,arrayList.get(0).getKey(),0,arrayList,bgColor,fgColor,dismissCallback);
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Runs exactly the same steps as showFirstPending.
     */
    public static void showFirstPendingB(final Activity activity,
                                      final ArrayList<MenuItem2> arrayList,
                                      final int relativeRes,
                                      final int btnSkipRes,
                                      final DismissCallback dismissCallback) {

        String bgColor="#0d47a1";
        String fgColor="#FFFFFF";

        HashMap<String,String> hsMap= ToolbarStyleHelper.loadStyleValues(activity);

        try {
            if (hsMap.containsKey("app_button_background_color")) bgColor = hsMap.get("app_button_background_color");
            if (hsMap.containsKey("app_button_foreground_color")) fgColor = hsMap.get("app_button_foreground_color");

            final ArrayList<MenuItem2> orphans = new ArrayList<MenuItem2>();

            for (int i=0;i<arrayList.size();i++){
                if (!arrayList.get(i).isSeen()) orphans.add(arrayList.get(i));
            }

            if (orphans.size()>0) {
                RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(relativeRes);
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.bringToFront();
                showItemWithSkipIndex(activity,relativeLayout,btnSkipRes,arrayList.get(0).getKey(),0,arrayList,bgColor,fgColor,dismissCallback);
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Runs exactly the same steps as showFirstPending.
     */
    public static void showFirstPendingC(final Activity activity,
                                         final ArrayList<MenuItem2> arrayList,
                                         final int relativeRes,
                                         final int btnSkipRes,
                                         final DismissCallback dismissCallback) {

        String bgColor="#0d47a1";
        String fgColor="#FFFFFF";

        HashMap<String,String> hsMap= ToolbarStyleHelper.loadStyleValues(activity);

        try {
            if (hsMap.containsKey("app_button_background_color")) bgColor = hsMap.get("app_button_background_color");
            if (hsMap.containsKey("app_button_foreground_color")) fgColor = hsMap.get("app_button_foreground_color");

            final ArrayList<MenuItem2> orphans = new ArrayList<MenuItem2>();

            for (int i=0;i<arrayList.size();i++){
                if (!arrayList.get(i).isSeen()) orphans.add(arrayList.get(i));
            }

            if (orphans.size()>0) {
                RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(relativeRes);
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.bringToFront();
                showItemWithSkipIndex(activity,relativeLayout,btnSkipRes,arrayList.get(0).getKey(),0,arrayList,bgColor,fgColor,dismissCallback);
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }



    /**
     * Forwards to markAllSeen. Because it takes a raw ArrayList, an element that is not a
     * MenuItem2 only fails, with ClassCastException, when getKey is called on it inside
     * markAllSeen.
     */
    public static void markListSeen(final Activity activity,
                              final ArrayList arrayList) {
        markAllSeen(activity,arrayList);
    }

    /**
     * Forwards every argument unchanged to showPlainItem. The raw list reaches it as
     * ArrayList<MenuItem2> through an unchecked conversion.
     */
    public static void launchPlainItem(Activity activity,
                                       RelativeLayout relativeLayout,
                                       int btnSkipRes,
                                       String key,
                                       int index,
                                       ArrayList list,
                                       String bgColor,
                                       String fgColor,
                                       DismissCallback dismissCallback) {
        showPlainItem(activity,relativeLayout,btnSkipRes,key,index,list,bgColor,fgColor,dismissCallback);
    }

    /**
     * Shows the card for list[index] with a positioned skip button, using a NextStepCallback as
     * the card's listener. The guard sends three cases to the else branch: an index past the end
     * (for example index 3 on a three-item list), a null slot, or an item already seen.
     */
    public static void showItemWithSkipIndex(final Activity activity,
                                              final RelativeLayout relativeLayout,
                                              final int btnSkipRes,
                                              final String key,
                                              final int index,
                                              final ArrayList<MenuItem2> list,
                                              String bgColor,
                                              String fgColor,
                                              final DismissCallback dismissCallback) {

        if (index<list.size() && list.get(index)!=null && !list.get(index).isSeen()) {

            final Button btnSkip = (AppCompatButton) activity.findViewById(btnSkipRes);
            // The same skip button, found by id, is restyled for every card, so its label,
            // position and colours are set again on each call.
            btnSkip.setText(StringResources.skip1);

            // Fresh LayoutParams are built per card, so a top or bottom rule from the previous
            // card does not carry over to this one.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            // Cards for these three keys get the skip button at the top, with overlay_line1 as the
            // top margin. Every other key gets it at the bottom, with overlay_line1 as the bottom
            // margin and margin_10 on the remaining sides.
            if (list.get(index).getKey().equals("overlay_menu_quick_menus") ||
                    list.get(index).getKey().equals("overlay_menu_social") ||
                    list.get(index).getKey().equals("overlay_submit_recognition")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.setMargins(activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.overlay_line1),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10));

                btnSkip.setLayoutParams(params);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.overlay_line1));
                btnSkip.setLayoutParams(params);
            }

            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.bringToFront();

            // The button uses the same colour pair as the card, so a colour string parseColor
            // rejects throws here before any card is built.
            btnSkip.setBackgroundColor(Color.parseColor(bgColor));
            btnSkip.setTextColor(Color.parseColor(fgColor));
            Utilities.e("Title",list.get(index).getTitle());
            Utilities.e("Message",list.get(index).getMessage());
            MaterialTapTargetPrompt.Builder builder =  cardBuilder(activity, list.get(index).getView(), list.get(index).getTitle(), list.get(index).getMessage(), bgColor, fgColor)
                    .setPromptStateChangeListener(new NextStepCallback(index, list, relativeLayout, dismissCallback,activity,btnSkipRes,bgColor,fgColor));

            // The card is anchored to this view, so a hidden target is made visible before show()
            // is called.
            if (list.get(index).getView().getVisibility()!= View.VISIBLE) {
                list.get(index).getView().setVisibility(View.VISIBLE);
            }

            if (relativeLayout.getVisibility()!= View.VISIBLE) {
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.bringToFront();
            }

            // The key is written before show(), so it is recorded as seen even if showing the card
            // throws.
            markSeen(activity,key);
            // The prompt returned here is captured by the skip handler below, which null-checks it
            // before dismissing.
            final MaterialTapTargetPrompt card = builder.show();

            // Skip ends the whole sequence. It sets skipped, so a later showMenuOverlays call only
            // marks items seen. It then writes the current key and every list key, hides the
            // overlay, dismisses the current card and tells the caller.
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pending = false;
                    skipped = true;
                    HubPrefs.saveBooleanPref(activity, key,true);
                    relativeLayout.setVisibility(View.GONE);
                    markListSeen(activity,list);
                    if (card!=null) card.dismiss();
                    dismissCallback.onDismiss();
                }
            });
        } else {
            // End of the walk or nothing to show. The key is still written so it reads as seen,
            // pending is cleared and the caller is told.
            HubPrefs.saveBooleanPref(activity, key,true);
            pending = false;
            dismissCallback.onDismiss();
        }
    }

    /**
     * Follows the same steps as showItemWithSkipIndex, with two differences: the card's listener
     * is a RecognitionCallback, and only overlay_menu_quick_menus and overlay_menu_social put the
     * skip button at the top.
     */
    public static void showOverlayItemCompact(final Activity activity,
                                        final RelativeLayout relativeLayout,
                                        final int btnSkipRes,
                                        final String key,
                                        final int index,
                                        final ArrayList<MenuItem2> list,
                                        String bgColor,
                                        String fgColor,
                                        final DismissCallback dismissCallback) {

        if (index<list.size() && list.get(index)!=null && !list.get(index).isSeen()) {
            final Button btnSkip = (AppCompatButton) activity.findViewById(btnSkipRes);
            btnSkip.setText(StringResources.skip1);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            // overlay_submit_recognition is not among the top keys here, so its skip button sits
            // at the bottom.
            if (list.get(index).getKey().equals("overlay_menu_quick_menus") ||
                    list.get(index).getKey().equals("overlay_menu_social")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.setMargins(activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.overlay_line1),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10));

                btnSkip.setLayoutParams(params);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.overlay_line1));
                btnSkip.setLayoutParams(params);
            }

            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.bringToFront();
            btnSkip.setBackgroundColor(Color.parseColor(bgColor));
            btnSkip.setTextColor(Color.parseColor(fgColor));
            Utilities.e("Title",list.get(index).getTitle());
            Utilities.e("Message",list.get(index).getMessage());
            MaterialTapTargetPrompt.Builder builder =  cardBuilder(activity, list.get(index).getView(), list.get(index).getTitle(), list.get(index).getMessage(), bgColor, fgColor)
                    .setPromptStateChangeListener(new RecognitionCallback(index, list, relativeLayout, dismissCallback,activity,btnSkipRes,bgColor,fgColor));

            if (list.get(index).getView().getVisibility()!= View.VISIBLE) {
                list.get(index).getView().setVisibility(View.VISIBLE);
            }

            if (relativeLayout.getVisibility()!= View.VISIBLE) {
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.bringToFront();
            }

            // As in showItemWithSkipIndex, the key is written before show().
            markSeen(activity,key);
            final MaterialTapTargetPrompt card = builder.show();

            // Skip handler with the same effects as in showItemWithSkipIndex: it sets skipped,
            // marks the key and the whole list, hides the overlay, dismisses the card and calls
            // dismissCallback.
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pending = false;
                    skipped = true;
                    HubPrefs.saveBooleanPref(activity, key,true);
                    relativeLayout.setVisibility(View.GONE);
                    markListSeen(activity,list);
                    if (card!=null) card.dismiss();
                    dismissCallback.onDismiss();
                }
            });
        } else {
            // Past the end, null or already seen: the key is written, pending is cleared and the
            // caller is told.
            HubPrefs.saveBooleanPref(activity, key,true);
            pending = false;
            dismissCallback.onDismiss();
        }
    }

    /**
     * Variant that shows the card before touching the skip button. It adds a FastOutSlowIn
     * animation and writes the key only after show(). It makes the overlay absorb taps but does
     * not set the skip label or force the overlay and target visible. The card's listener is a
     * ShowMenuCallback.
     */
    public static void showPlainItem(final Activity activity,
                                     final RelativeLayout relativeLayout,
                                     final int btnSkipRes,
                                     final String key,
                                     final int index,
                                     final ArrayList<MenuItem2> list,
                                     String bgColor,
                                     String fgColor,
                                     final DismissCallback dismissCallback) {

        if (index<list.size() && list.get(index)!=null && !list.get(index).isSeen()) {

            MaterialTapTargetPrompt.Builder builder =  cardBuilder(activity, list.get(index).getView(), list.get(index).getTitle(), list.get(index).getMessage(), bgColor, fgColor)
                    .setAnimationInterpolator(new FastOutSlowInInterpolator())
                    .setPromptStateChangeListener(new ShowMenuCallback(index, list, relativeLayout, dismissCallback,activity,btnSkipRes,bgColor,fgColor));

            // show() comes first here, so if it throws, the key is left unwritten.
            final MaterialTapTargetPrompt card = builder.show();
            markSeen(activity,key);
            // Raising the overlay after show() keeps it above sibling views, together with the
            // skip button it contains.
            relativeLayout.bringToFront();

            // Giving the overlay a click listener makes it clickable, so taps on it are consumed
            // instead of reaching the views beneath.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swallows clicks on the overlay background.
                }
            });

            final Button btnSkip = (AppCompatButton) activity.findViewById(btnSkipRes);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            // Here overlay_menu_sort, rather than submit_recognition, joins the top-pinned keys.
            // The left and right margins come from DimenIds.
            if (list.get(index).getKey().equals("overlay_menu_quick_menus") ||
                    list.get(index).getKey().equals("overlay_menu_social") ||
                    list.get(index).getKey().equals("overlay_menu_sort")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.setMargins(activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.overlay_line1),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10));

                btnSkip.setLayoutParams(params);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.overlay_line1));
                btnSkip.setLayoutParams(params);
            }

            // The skip button takes the card's colours. Its label is left as whatever it already
            // shows.
            btnSkip.setBackgroundColor(Color.parseColor(bgColor));
            btnSkip.setTextColor(Color.parseColor(fgColor));

            // Skip handler with the same effects as in showItemWithSkipIndex.
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pending = false;
                    skipped = true;
                    HubPrefs.saveBooleanPref(activity, key,true);
                    relativeLayout.setVisibility(View.GONE);
                    markListSeen(activity,list);
                    if (card!=null) card.dismiss();
                    dismissCallback.onDismiss();
                }
            });

        } else {
            // Past the end, null or already seen: pending is cleared, the key is written and the
            // caller is told.
            pending = false;
            HubPrefs.saveBooleanPref(activity, key,true);
            dismissCallback.onDismiss();
        }
    }

    /**
     * Same steps as showPlainItem, except that the card listener is a NotificationCallback.
     * showMenuOverlays routes the overlay_menu_menus and overlay_menu_featured keys here.
     */
    public static void showPlainItemAlt(final Activity activity,
                                     final RelativeLayout relativeLayout,
                                     final int btnSkipRes,
                                     final String key,
                                     final int index,
                                     final ArrayList<MenuItem2> list,
                                     String bgColor,
                                     String fgColor,
                                     final DismissCallback dismissCallback) {

        if (index<list.size() && list.get(index)!=null && !list.get(index).isSeen()) {

            MaterialTapTargetPrompt.Builder builder =  cardBuilder(activity, list.get(index).getView(), list.get(index).getTitle(), list.get(index).getMessage(), bgColor, fgColor)
                    .setAnimationInterpolator(new FastOutSlowInInterpolator())
                    .setPromptStateChangeListener(new NotificationCallback(index, list, relativeLayout, dismissCallback,activity,btnSkipRes,bgColor,fgColor));

            final MaterialTapTargetPrompt card = builder.show();
            markSeen(activity,key);
            relativeLayout.bringToFront();

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swallows clicks on the overlay background.
                }
            });

            final Button btnSkip = (AppCompatButton) activity.findViewById(btnSkipRes);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            // The same three keys as in showPlainItem put the skip button at the top.
            if (list.get(index).getKey().equals("overlay_menu_quick_menus") ||
                    list.get(index).getKey().equals("overlay_menu_social") ||
                    list.get(index).getKey().equals("overlay_menu_sort")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.setMargins(activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.overlay_line1),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10));

                btnSkip.setLayoutParams(params);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                        activity.getResources().getDimensionPixelOffset(DimenIds.overlay_line1));
                btnSkip.setLayoutParams(params);
            }

            btnSkip.setBackgroundColor(Color.parseColor(bgColor));
            btnSkip.setTextColor(Color.parseColor(fgColor));

            // Skip handler with the same effects as in the other walkers.
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pending = false;
                    skipped = true;
                    HubPrefs.saveBooleanPref(activity, key,true);
                    relativeLayout.setVisibility(View.GONE);
                    markListSeen(activity,list);
                    if (card!=null) card.dismiss();
                    dismissCallback.onDismiss();
                }
            });

        } else {
            // Past the end, null or already seen: pending is cleared, the key is written and the
            // caller is told.
            pending = false;
            HubPrefs.saveBooleanPref(activity, key,true);
            dismissCallback.onDismiss();
        }
    }

    /**
     * Forwards to createChatCallback. The raw pendingCards list reaches it through an unchecked
     * conversion.
     */
    public static MaterialTapTargetPrompt.PromptStateChangeListener chatCallback(final Activity activity, final AHBottomNavigation bottomNavigation,String bgColor,String fgColor,final ArrayList pendingCards, final DismissCallback dismissCallback) {
        return createChatCallback(activity,bottomNavigation,bgColor,fgColor,pendingCards,dismissCallback);
    }

    /**
     * Forwards to createNotificationCallback. pendingCards receives the notification card when one
     * is shown, and the skip button later calls dismiss() on every element, so the list must hold
     * only prompts.
     */
    public static MaterialTapTargetPrompt.PromptStateChangeListener notificationCallback(final Activity activity, final AHBottomNavigation bottomNavigation,String bgColor,String fgColor,final ArrayList pendingCards,final DismissCallback dismissCallback) {
        return createNotificationCallback(activity,bottomNavigation,bgColor,fgColor,pendingCards,dismissCallback);
    }

    /**
     * Listener for the chat card: it moves on to the recognition or notification card
     * (AddNotificationMenuRunnable), never back to the chat card.
     */
    public static MaterialTapTargetPrompt.PromptStateChangeListener createChatCallback(final Activity activity, final AHBottomNavigation bottomNavigation,String bgColor,String fgColor,final ArrayList<MaterialTapTargetPrompt> pendingCards, final DismissCallback dismissCallback) {
        return new AddNotificationMenuCallback(activity,bottomNavigation,bgColor,fgColor,pendingCards,dismissCallback);
    }

    public static MaterialTapTargetPrompt.PromptStateChangeListener createSocialCallback(final Activity activity, final AHBottomNavigation bottomNavigation,String bgColor,String fgColor,final ArrayList<MaterialTapTargetPrompt> pendingCards, final DismissCallback dismissCallback) {
        // Listener for the social card. The returned ChatMenuCallback exposes the activity,
        // navigation, backgroundColor and accentColor that tabCardBuilder reads.
        return new ChatMenuCallback(activity,bottomNavigation,bgColor,fgColor,pendingCards,dismissCallback);
    }

    /**
     * Listener for the recognition card. On a timeout or a tap on or off the card it dismisses it and, 100
     * ms later, queues the notification card on bottom-nav item 4, unless skip was pressed in the
     * meantime. If item 4 is absent, or skip has happened, dismissCallback is never called from
     * here.
     */
    public static MaterialTapTargetPrompt.PromptStateChangeListener createNotificationCallback(final Activity activity, final AHBottomNavigation bottomNavigation,String bgColor,String fgColor,final ArrayList<MaterialTapTargetPrompt> pendingCards, final DismissCallback dismissCallback) {
        return new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt card, int actionType) {
                // Only these three states move the chain on. Other state changes of the prompt are
                // ignored.
                if (actionType==MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT ||
                        actionType==MaterialTapTargetPrompt.STATE_FOCAL_PRESSED ||
                        actionType==MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
                    // The card is null when this listener is called directly with a non-focal press to skip
                    // ahead.
                    if (card!=null) card.dismiss();
                    // new Handler() binds to the calling thread's Looper, so the delayed step runs
                    // on the same thread that delivered the prompt state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // skipped is checked when the delayed step runs, not when it is
                            // posted, so a skip pressed within those 100 ms still stops the
                            // notification card.
                            if (!skipped) {
                                // findNavigationIndex returns -1 when the navigation has no tab
                                // for this position, and that case ends the step without showing
                                // anything.
                                int notificationIndex = AppHelper.findNavigationIndex(bottomNavigation, 4);
                                if (notificationIndex != -1) {
                                    MaterialTapTargetPrompt.Builder notificationOverlay = cardBuilder(activity, bottomNavigation.getViewAtPosition(notificationIndex), activity.getResources().getString(StringIds.overlay_notifications), activity.getResources().getString(StringIds.overlay_notifications_msg), bgColor, fgColor)
                                            .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                                @Override
                                                public void onPromptStateChanged(MaterialTapTargetPrompt card, int actionType) {
                                                    // The notification card ends the chain: any of the
                                                    // same three states dismisses it and calls
                                                    // dismissCallback.
                                                    if (actionType==MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT ||
                                                            actionType==MaterialTapTargetPrompt.STATE_FOCAL_PRESSED ||
                                                            actionType==MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
                                                        if (card!=null) card.dismiss();
                                                        dismissCallback.onDismiss();
                                                    }
                                                }
                                            });

                                    // An already-seen notification key skips the card and ends the
                                    // chain at once.
                                    if (!OverlayMenus.wasSeen(activity,"overlay_menu_notification")) {
                                        // The shown card goes into pendingCards so the skip button
                                        // of showNavigationOverlays can dismiss it. The key is
                                        // written only after show() returns.
                                        pendingCards.add(notificationOverlay.show());
                                        OverlayMenus.markSeen(activity,"overlay_menu_notification");
                                    } else {
                                        dismissCallback.onDismiss();
                                    }
                                }
                            }
                        }
                    },100L);
                }
            }
        };
    }

    /**
     * Chooses a single starting card from the stored keys. It shows the social tab when social is
     * unseen, or the chat or recognition tab when social and notification are seen but one of
     * those two is not. This call shows at most one card, and any follow-up cards come from the
     * listeners. On every path past the all-seen check, the skip button is restyled, pinned to the
     * top and wired.
     */
    public static void showNavigationOverlays(final Activity activity,
                                              final AHBottomNavigation bottomNavigation,
                                              final DismissCallback dismissCallback) throws Exception {

        // Defaults used when the style map is null or lacks the app_button_* entries.
        String bgColor="#0d47a1";
        String fgColor="#FFFFFF";

        // All four keys seen means nothing to show. When chainStarted is set, calling
        // dismissCallback is left to the chain's listeners.
        if (wasSeen(activity,"overlay_menu_social") &&
            wasSeen(activity,"overlay_menu_chat") &&
            wasSeen(activity,"overlay_menu_recognition") &&
            wasSeen(activity,"overlay_menu_notification")) {

            pending = false;
            if (!chainStarted) dismissCallback.onDismiss();
            return;
        }

        HashMap<String,String> hsMap=ToolbarStyleHelper.loadStyleValues(activity);
        // Unlike the list entry points, a null style map is checked here and simply keeps the
        // defaults.
        if (hsMap!=null) {
            if (hsMap.containsKey("app_button_background_color"))
                bgColor = hsMap.get("app_button_background_color");
            if (hsMap.containsKey("app_button_foreground_color"))
                fgColor = hsMap.get("app_button_foreground_color");
        }

        final RelativeLayout targetLayout = (RelativeLayout) activity.findViewById(ViewIds.targetLayout);

        // The overlay is raised up front only on a fresh start, with social, notification and
        // recognition all unseen. The card branches below raise it again themselves before
        // showing.
        if (!wasSeen(activity,"overlay_menu_social") &&
                !wasSeen(activity,"overlay_menu_notification") &&
                !wasSeen(activity,"overlay_menu_recognition")) {
            targetLayout.setVisibility(View.VISIBLE);
            targetLayout.bringToFront();
        }

        // The skip button is looked up inside targetLayout rather than in the whole activity.
        final Button btnSkip = (Button) targetLayout.findViewById(ViewIds.btnSkip);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the list walkers, the button is always pinned to the top here, with overlay_line1
        // as the top margin.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                activity.getResources().getDimensionPixelOffset(DimenIds.overlay_line1),
                activity.getResources().getDimensionPixelOffset(DimenIds.margin_10),
                activity.getResources().getDimensionPixelOffset(DimenIds.margin_10));

        btnSkip.setLayoutParams(params);

        btnSkip.setBackgroundColor(Color.parseColor(bgColor));
        btnSkip.setTextColor(Color.parseColor(fgColor));
        btnSkip.setVisibility(View.VISIBLE);
        btnSkip.bringToFront();

        // Holds the card this call shows and the notification card that createNotificationCallback
        // may add later, so the skip handler can dismiss whichever is on screen.
        final ArrayList<MaterialTapTargetPrompt> pendingCards = new ArrayList<>();

        // Example: social and notification seen, chat unseen, recognition seen enters here. With
        // internal share available and a tab at position 2, the chat card shows. Without internal
        // share, the recognition test fails and control falls to the chainStarted check.
        if (wasSeen(activity,"overlay_menu_social") &&
                wasSeen(activity,"overlay_menu_notification") &&
                (!wasSeen(activity,"overlay_menu_chat") ||
                !wasSeen(activity,"overlay_menu_recognition"))) {
            // Chat is offered only when internal share is available. Otherwise an unseen
            // recognition key is tried next through the else-if.
            if (!wasSeen(activity,"overlay_menu_chat") && AppHelper.isInternalShareAvailable(activity)) {
                int chatIndex = AppHelper.findNavigationIndex(bottomNavigation, 2);

                if (chatIndex != -1) {
                    // Only the chat card is built with setAutoDismiss(true). Its listener comes
                    // from createChatCallback.
                    MaterialTapTargetPrompt.Builder chatOverlay = cardBuilder(activity, bottomNavigation.getViewAtPosition(chatIndex), activity.getResources().getString(StringResources.messages), activity.getResources().getString(StringResources.overlay_action_menu_msg), bgColor, fgColor)
                            .setAutoDismiss(true)
                            .setPromptStateChangeListener(createChatCallback(activity, bottomNavigation, bgColor, fgColor, pendingCards, dismissCallback));

                    if (!wasSeen(activity, "overlay_menu_chat")) {
                        targetLayout.setVisibility(View.VISIBLE);
                        targetLayout.bringToFront();
                        // pending and chainStarted are set before the card appears, marking a
                        // running chain for later calls.
                        pending = true;
                        chainStarted = true;
                        pendingCards.add(chatOverlay.show());
                        markSeen(activity, "overlay_menu_chat");
                    }
                }
            } else if (!wasSeen(activity,"overlay_menu_recognition") && AppHelper.hasAdminAccess(activity)) {
                // Recognition requires admin access and a tab at position 3. Its listener from
                // createNotificationCallback then queues the notification card.
                int recognitionIndex = AppHelper.findNavigationIndex(bottomNavigation, 3);

                if (recognitionIndex != -1) {
                    MaterialTapTargetPrompt.Builder recognitionOverlay = cardBuilder(activity, bottomNavigation.getViewAtPosition(recognitionIndex), activity.getResources().getString(StringIds.overlay_recognition), activity.getResources().getString(StringIds.overlay_recognition_msg), bgColor, fgColor)
                            .setPromptStateChangeListener(createNotificationCallback(activity, bottomNavigation, bgColor, fgColor, pendingCards, dismissCallback));

                    if (!wasSeen(activity, "overlay_menu_recognition")) {
                        targetLayout.setVisibility(View.VISIBLE);
                        targetLayout.bringToFront();
                        // pending and chainStarted mark a running chain, as on the chat path.
                        pending = true;
                        chainStarted = true;
                        pendingCards.add(recognitionOverlay.show());
                        markSeen(activity, "overlay_menu_recognition");
                    } else {
                        // This line is never reached, since recognition was checked unseen above.
                        // It would feed a non-focal press to the listener to skip ahead to the notification
                        // card.
                        recognitionOverlay.onPromptStateChanged(null, MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED);
                    }
                }
            } else if (!chainStarted) {
                // Neither chat nor recognition could be shown. The caller is told, unless a chain
                // from an earlier call is still running.
                dismissCallback.onDismiss();
            }
        } else if (!wasSeen(activity,"overlay_menu_social")) {
            // Social unseen: the social card on position 1 starts the sequence with
            // createSocialCallback as its listener. pending and chainStarted are not set on this
            // path.
            int socialIndex = AppHelper.findNavigationIndex(bottomNavigation, 1);

            if (socialIndex != -1) {
                MaterialTapTargetPrompt.Builder socialOverlay = cardBuilder(activity, bottomNavigation.getViewAtPosition(socialIndex), activity.getResources().getString(StringIds.social), activity.getResources().getString(StringIds.overlay_social_msg), bgColor, fgColor)
                        .setPromptStateChangeListener(createSocialCallback(activity, bottomNavigation, bgColor, fgColor, pendingCards, dismissCallback));

                if (!wasSeen(activity, "overlay_menu_social")) {
                    targetLayout.setVisibility(View.VISIBLE);
                    targetLayout.bringToFront();
                    pendingCards.add(socialOverlay.show());
                    markSeen(activity, "overlay_menu_social");
                } else {
                    socialOverlay.onPromptStateChanged(null, MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED);
                }
            } else {
                // No social tab exists, so the sequence ends at once and the overlay is hidden.
                pending = false;
                dismissCallback.onDismiss();
                targetLayout.setVisibility(View.GONE);
            }
        } else {
            // Reached only when social is seen and notification is not, because the all-seen case
            // returned earlier. Nothing is shown and the overlay is hidden.
            pending = false;
            dismissCallback.onDismiss();
            targetLayout.setVisibility(View.GONE);
        }

        // Skip always marks notification as seen. It marks chat only when internal share is
        // available and recognition only with admin access. It sets skipped, so a queued
        // notification step stops. It then dismisses every collected card, tells the caller and
        // hides the overlay.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipped = true;
                pending = false;
                markSeen(activity,"overlay_menu_notification");
                if (AppHelper.isInternalShareAvailable(activity)) markSeen(activity,"overlay_menu_chat");
                if (AppHelper.hasAdminAccess(activity)) markSeen(activity,"overlay_menu_recognition");
                // Each element is a prompt returned by show(), and dismiss() is called on every
                // one of them.
                if (!pendingCards.isEmpty()) {
                    for (MaterialTapTargetPrompt card:pendingCards) {
                        card.dismiss();
                    }
                }
                dismissCallback.onDismiss();
                targetLayout.setVisibility(View.GONE);
            }
        });
    }

}
