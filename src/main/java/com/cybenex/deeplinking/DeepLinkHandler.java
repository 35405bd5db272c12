/*
 * Decides what to do with an incoming link and opens the matching in-app screen. handleDeepLink
 * classifies a URL by host, tenant and number of path segments. It then hands the link back
 * through DeepLinkCallback as internal or external, shows an already-installed toast, or calls
 * routeUrl. routeUrl handles message, notification-setting, sutoken and dynamic links itself and
 * passes /l and /socialposts URLs to routeLinkPath, which builds a DeepLinkData from the last path
 * segment and the query parameters and starts a screen through AppContentActivity. The host
 * helpers compare lower-cased hosts by suffix, and the enums supply the path letters and numeric
 * codes shared with DeepLinkData.
 */
package com.cybenex.deeplinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.AppContentActivity.ScreenType;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import app.attendees.ContentDetailFragment;
import app.attendees.RecognitionDetailFragment;
import app.resources4.AppHelper;
import app.resources4.StringIds;
import app.prefs.HubPrefs;
import app.resources3.StringResources;
import app.rewards.claim.RewardDetailFragment;
import app.socialfeed.ProfileFragment;
import app.socialfeed.SocialFeedDetailFragment;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DeepLinkHandler
{
    /**
     * Receives the links this class does not route itself: onInternalLink for links classified as
     * the app's own hosts, onExternalLink for all others and for links carrying the openExternal
     * flag.
     */
    public interface DeepLinkCallback
    {
        void onInternalLink(String url);
        void onExternalLink(String url);
    }

    public enum CelebrationType {

        Birthday(1),
        Anniversary(2),
        ATTRIBUTE(3),
        NEW_HIRE(4);

        public int value;

        CelebrationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    public enum PostStatus
    {
        DRAFT(0,"draft"),
        APPROVED(1,"published"),
        NEEDSAPPROVAL(2,"needsapproval"),
        EXPIRED(3,"expired"),
        UNPUBLISHED(4,"unpublished"),
        SCHEDULED(5,"scheduled");

        public int value;

        PostStatus(int value, String name) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    public enum TimeFilter
    {
        ALL(1),
        TODAY_UPCOMING(2),
        TODAY(3);


        public int value;

        TimeFilter(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PublishStatus
    {
        PUBLISHED(1),
        SCHEDULED(5);


        public int value;

        PublishStatus(int value) {
            this.value = value;
        }
    
        public int getValue() {
            return value;
        }
    }

    /**
     * Path tokens recognised in links; the single letters are the type part of an l link segment
     * such as n-42, and DeepLinkData.type holds one of them.
     */
    public enum LinkSegment
    {
        NotificationSetting("notificationsetting"),
        AnonymousUser("sutoken"),
        Message("messages"),
        News("n"),
        Product("p"),
        Recognition("k"),
        Event("e"),
        Social("s"),
        User("u"),
        Reward("r"),
        What_Am_I("w"),
        Quiz("q"),
        Form("i"),
        Feedback("f"),
        Milestone("m");

        public String value;

        LinkSegment(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Numeric content codes; the values are not contiguous, and DeepLinkData.getTypeCode returns
     * one of them.
     */
    public enum ContentType
    {
        General(1),
        Event(2),
        PRODUCT(3),
        Post(4),
        RECOGNITION(7),
        SOCIAL(8),
        FORM(9),
        FEEDBACK(10),
        QUIZ(11),
        WHATAMI(12),
        REWARD(13),
        USER(14);

        public int value;

        ContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void handleDeepLinkWithScheme(
            AppCompatActivity activity,
            String link,
            String defaultScheme,
            DeepLinkCallback deeplinkCallback)
    {
        if(!link.toLowerCase().startsWith("http://") &&
                !link.toLowerCase().startsWith("https://"))
        {
            link = "http://" + link;
        }

        handleDeepLink(activity, link, deeplinkCallback);
    }

    /**
     * A null link does nothing, and any parsing failure is printed and swallowed without calling
     * the callback.
     */
    public static void handleDeepLink(
            AppCompatActivity activity,
            String link,
            DeepLinkCallback deeplinkCallback)
    {
        if(link != null)
        {
            try
            {
                // An openExternal query flag overrides every host rule below.
                if (isOpenExternal(link))
                {
                    deeplinkCallback.onExternalLink(link);
                }
                else
                {
                    String appPathPrefix = activity.getString(StringIds.v1_path_prefix);
                    String appHost = activity.getString(StringIds.deeplink_host_app);
                    URI linkUri=new URI(link);
                    String path =linkUri.getPath();
                    // Splitting a path such as /acme/n-42 gives an empty first element, and a
                    // doubled slash gives more. Removing every empty string leaves only the real
                    // segments, here acme and n-42, which the size checks below count.
                    String[] segments = path.split("/");
                    // A missing host becomes an empty string, so the host comparisons below fail
                    // instead of throwing.
                    String host = !TextUtils.isEmpty(linkUri.getHost()) ? linkUri.getHost().toLowerCase() : "";
                    List<String> pathSegments = new ArrayList<>();
                    if (segments != null && segments.length > 0) {
                        pathSegments = new ArrayList<>(Arrays.asList(segments));
                        if(pathSegments.size()>0){
                            pathSegments.removeAll(Collections.singleton(""));

                        }

                    }

                    // A tenant stored in preferences wins over the built-in resource value.
                    String tenant =  !TextUtils.isEmpty(HubPrefs.tenantKey)? HubPrefs.tenantKey : activity.getString(StringIds.tenant);
                    String allAccessFormat = "";
                    String demoHostName = "";
                    String qaHostName = "";
                    if (!TextUtils.isEmpty(tenant)) {
                        allAccessFormat = tenant + ".portal.example";
                        demoHostName = tenant + ".demo-portal.example";
                        qaHostName = tenant + ".qa-portal.example";
                    }
                    // A bare / prefix becomes /tenant, so with tenant acme the first path segment
                    // is compared with acme once substring(1) drops the slash.
                    if(appPathPrefix.equals("/")){
                        appPathPrefix += tenant;
                    }
                    boolean isPortalHostScheme = false;
                    // True only when the host equals one of the three tenant-specific portal host
                    // names, ignoring case.
                    if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(tenant) &&
                            (host.equalsIgnoreCase(allAccessFormat) ||
                                    host.equalsIgnoreCase(demoHostName) ||
                                    host.equalsIgnoreCase(qaHostName))){
                        isPortalHostScheme = true;
                    }

                    // The sampleapp tenant accepts its cloud host or an app portal host, while
                    // other tenants accept only an app portal host; in either case a tenant portal
                    // host also enters this block.
                    if((tenant.equalsIgnoreCase("sampleapp") ? (isClientAppUrl(link)) : (isAppPortalUrl(link))) || (!TextUtils.isEmpty(host) && isPortalHostScheme))
                    {
                        if((tenant.equalsIgnoreCase("sampleapp") ? isClientAppUrl(link )  : isAppPortalUrl(link))){
                            // On the sampleapp cloud host, one segment equal to the prefix goes
                            // back as internal and any other single segment is routed in the app.
                            // No segments shows the toast, and longer paths go back as internal.
                            if(tenant.equalsIgnoreCase("sampleapp") && isClientCloudUrl(link)){
                                if(pathSegments.size() ==1){
                                    if(pathSegments.get(0) != null && pathSegments.get(0).equalsIgnoreCase(appPathPrefix.substring(1))){
                                        deeplinkCallback.onInternalLink(link);
                                    }
                                    else{
                                        routeUrl(activity, link);
                                    }
                                }else if(pathSegments.size()==0 && isClientCloudUrl(link)){
                                    showAlreadyInstalledToast(activity);
                                }
                                else{
                                    deeplinkCallback.onInternalLink(link);
                                }
                            }
                            else{
                                // Two segments starting with the prefix, for example acme and
                                // n-42, are routed in the app. A lone prefix segment, or an empty
                                // path on an app portal host, is the bare app address and only
                                // shows the toast. Every other shape goes back as internal.
                                if (pathSegments.size()==2){
                                    if(pathSegments.get(0) != null && pathSegments.get(0).equalsIgnoreCase(appPathPrefix.substring(1))){
                                        routeUrl(activity, link);
                                    }else{
                                        deeplinkCallback.onInternalLink(link);
                                    }
                                }
                                else if(pathSegments.size()==1){
                                    if(pathSegments.get(0) != null && pathSegments.get(0).equalsIgnoreCase(appPathPrefix.substring(1))){
                                        showAlreadyInstalledToast(activity);
                                    }
                                    else{
                                        deeplinkCallback.onInternalLink(link);
                                    }
                                }
                                else if(pathSegments.size()==0 && isAppPortalUrl(link)){
                                    showAlreadyInstalledToast(activity);
                                }else{
                                    deeplinkCallback.onInternalLink(link);
                                }
                            }

                        }
                        else if(isPortalHostScheme){
                            // A tenant portal host with no path is the bare portal address;
                            // otherwise only paths that isPortalDeepLink recognises are routed
                            // natively.
                            if((host.equalsIgnoreCase(allAccessFormat) || host.equalsIgnoreCase(demoHostName) || host.equalsIgnoreCase(qaHostName)) && pathSegments.size() ==0){
                                showAlreadyInstalledToast(activity);
                            }
                            else if (isPortalDeepLink(link))
                            {
                                routeUrl(activity, link);
                            }
                            else
                            {
                                deeplinkCallback.onInternalLink(link);
                            }
                        }
                        else {
                            if(host.endsWith(".portal.example")){
                                deeplinkCallback.onInternalLink(link);
                            }else if(isClientAppUrl(link)){
                                deeplinkCallback.onInternalLink(link);
                            }
                            else{
                                deeplinkCallback.onExternalLink(link);
                            }
                        }
                    } else {
                        // Links outside the app hosts stay internal when they are on
                        // portal.example or any subdomain of it, or on the client cloud host;
                        // anything else is external.
                        if((!TextUtils.isEmpty(host) && isHostOrSubdomain(host, "portal.example")) || isClientCloudUrl(link)){
                            deeplinkCallback.onInternalLink(link);
                        }
                        else{
                            // Open the link as external link
                            deeplinkCallback.onExternalLink(link);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Any exception, including a malformed dynamic identifier, is logged and the link is dropped
     * without opening a screen.
     */
    public static void routeUrl(AppCompatActivity activity, String url)
    {
        if(url != null)
        {
            try
            {
                // These are substring tests on the whole URL string, not whole-segment matches.
                if(url.contains("/l") || url.contains("/socialposts"))
                {
                    routeLinkPath(activity, url);

                    return;
                }

                String urlId = "";
                String urlIdentifier = "";

                try
                {
                    URL urlData = new URL(url);
                    String path = urlData.getPath();

                    if(!TextUtils.isEmpty(path))
                    {
                        String[] segments = path.split("/");
                        if(segments != null && segments.length > 0)
                        {
                            // The first sutoken segment wins and takes the last path segment as
                            // its token; a messages or notificationsetting segment only sets the
                            // identifier.
                            for (int i = 0; i < segments.length; i++)
                            {
                                if(segments[i].equalsIgnoreCase(LinkSegment.AnonymousUser.getValue()))
                                {
                                    urlIdentifier = segments[i];
                                    urlId = segments[segments.length - 1];
                                    break;
                                }
                                else if(segments[i].equalsIgnoreCase(DeepLinkHandler.LinkSegment.Message.getValue())
                                    || segments[i].equalsIgnoreCase(DeepLinkHandler.LinkSegment.NotificationSetting.getValue()))
                                {
                                    urlIdentifier = segments[i];
                                    break;
                                }
                            }
                        }
                    }
                }
                catch (MalformedURLException e)
                {
                    Utilities.Log(e);
                }

                // Without a known segment, the identifier is whatever follows the last slash of
                // the full URL string.
                if(TextUtils.isEmpty(urlIdentifier))
                    urlIdentifier = url.substring(url.lastIndexOf("/") + 1,url.length());

                if(urlIdentifier.equals(LinkSegment.Message.getValue()))
                {
                    // The chat list opens only when AppHelper reports the hub capability;
                    // otherwise the link is ignored.
                    if (AppHelper.hasHubCapability(activity))
                    {
                        Bundle b = new Bundle();
                        AppContentActivity.startScreenWithFlags(activity, Intent.FLAG_ACTIVITY_NEW_TASK, AppContentActivity.ScreenType.CHAT_LIST, b);
                    }
                }
                else if(urlIdentifier.equals(LinkSegment.NotificationSetting.getValue()))
                {
                    Bundle b = new Bundle();
                    b.putBoolean("extra_is_from_flow", true);

                    AppContentActivity.startScreen(activity, ScreenType.NOTIFICATION_CONFIGURATION, b);
                }
                else if(urlIdentifier.equals(LinkSegment.AnonymousUser.getValue()))
                {
                    // An sutoken link whose last segment is empty does nothing.
                    if(!TextUtils.isEmpty(urlId))
                    {
                        AppHelper.forceLogout(activity, urlId);
                    }
                }
                else
                {
                    // Dynamic link
                    String[] linkParts = urlIdentifier.split("-");
                    // Expects a dash-separated identifier such as acme-n42, where the first letter
                    // of the second part, n, becomes the type and the rest, 42, becomes the id. A
                    // missing dash or a non-numeric id throws and is logged by the outer catch.
                    String type = linkParts[1].substring(0, 1).toLowerCase();
                    Integer id = Integer.parseInt(linkParts[1].substring(1, linkParts[1].length()));

                    Bundle b = new Bundle();
                    // The resolver screen receives the lower-cased type letter and the numeric id
                    // under these keys.
                    b.putString("extra_param_deep_link_type", type);
                    b.putInt("extra_param_deep_link_id", id);
                    AppContentActivity.startScreen(activity, ScreenType.DEEP_LINK_RESOLVER, b);
                }
            }
            catch (Exception e)
            {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Returns the last path segment when the first sutoken or l segment found is sutoken; for
     * example /sutoken/abc gives abc. An earlier l segment, no match or a malformed URL gives an
     * empty string.
     */
    public static String extractUserToken(Uri uri)
    {
        try
        {
            URL url = new URL(uri.toString());
            String path = url.getPath();
            String query = url.getQuery();

            if(!TextUtils.isEmpty(path))
            {
                String[] segments = path.split("/");
                String anonymousSu = "";
                if(segments != null && segments.length > 0)
                {
                    for (int i = 0; i < segments.length; i++)
                    {
                        if(segments[i].equalsIgnoreCase(LinkSegment.AnonymousUser.getValue())
                            || segments[i].equalsIgnoreCase("l"))
                        {
                            anonymousSu = segments[i];
                            break;
                        }
                    }
                }
                if(!TextUtils.isEmpty(anonymousSu))
                {
                    if(anonymousSu.equalsIgnoreCase(LinkSegment.AnonymousUser.getValue()))
                    {
                        return segments[segments.length - 1];
                    }
                }
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Any failure is logged and falls back to the dashboard, while an empty path opens nothing.
     */
    public static void routeLinkPath(Activity activity, String url)
    {
        try
        {
            String urlLocation = "";
            URL urlData = new URL(url);

            String path = urlData.getPath();
            // Query parameters are collected once and copied into each DeepLinkData built below.
            HashMap<String, String> allValues = parseQueryParams(url);

            if(!TextUtils.isEmpty(path))
            {
                String[] segments = path.split("/");
                String anonymousSuToken = "";
                if(segments != null && segments.length > 0) {
                    // Stops at the first segment that is either sutoken or l, so only the earlier
                    // of the two counts.
                    for (int i = 0; i < segments.length; i++) {
                        if (segments[i].equalsIgnoreCase(LinkSegment.AnonymousUser.getValue())) {
                            anonymousSuToken = segments[i];
                            break;
                        }
                        if (segments[i].equalsIgnoreCase("l")) {
                            anonymousSuToken = segments[i];
                            break;
                        }

                    }
                }

                if(!TextUtils.isEmpty(anonymousSuToken))
                {
                    if(anonymousSuToken.equalsIgnoreCase(LinkSegment.AnonymousUser.getValue()))
                    {
                        urlLocation = LinkSegment.AnonymousUser.getValue();
                        // The last path segment is taken as the anonymous user token.
                        AppHelper.forceLogout(activity, segments[segments.length - 1]);
                    }
                    else if(anonymousSuToken.equalsIgnoreCase("l"))
                    {
                        // For /l/n-42 the last segment n-42 splits into type n and target id 42;
                        // any other number of dash-separated parts is treated below as a named
                        // page.
                        String linkData = segments[segments.length - 1];
                        String[] linkParts = linkData.split("-");
                        if(linkParts !=null && linkParts.length==2){
                            String linkType = linkParts[0];
                            String linkTargetId = linkParts[1];

                            DeepLinkData linkDataObj= new DeepLinkData();
                            linkDataObj.setParams(allValues);

                            linkDataObj.setType(linkType);
                            linkDataObj.setTargetId(linkTargetId);
                            urlLocation = linkType;
                            // Create deep link using v1 link data and launch details page

                            if(!TextUtils.isEmpty(linkType))
                            {
                                // Type letters match ignoring case: n, p, k and e open content
                                // details, and w, q, i and f open survey details. An unknown
                                // letter leaves screen null, so nothing opens.
                                AppContentActivity.ScreenType screen = null;
                                Bundle b = new Bundle();
                                b.putParcelable("extra_deep_link_data", linkDataObj);

                                if (linkType.equalsIgnoreCase(LinkSegment.News.getValue()) || linkType.equalsIgnoreCase(LinkSegment.Product.getValue()) || linkType.equalsIgnoreCase(LinkSegment.Recognition.getValue()) || linkType.equalsIgnoreCase(LinkSegment.Event.getValue())) {
                                    screen = AppContentActivity.ScreenType.CONTENT_DETAILS;
                                } else if (linkType.equalsIgnoreCase(LinkSegment.What_Am_I.getValue()) || linkType.equalsIgnoreCase(LinkSegment.Quiz.getValue()) || linkType.equalsIgnoreCase(LinkSegment.Form.getValue()) || linkType.equalsIgnoreCase(LinkSegment.Feedback.getValue())) {
                                    screen = AppContentActivity.ScreenType.SURVEY_DETAILS;
                                } else if (linkType.equalsIgnoreCase(LinkSegment.User.getValue())) {
                                    screen = AppContentActivity.ScreenType.USER_DETAILS;
                                } else if (linkType.equalsIgnoreCase(LinkSegment.Social.getValue())) {
                                    screen = AppContentActivity.ScreenType.SOCIAL_FEED_DETAILS;
                                } else if (linkType.equalsIgnoreCase(LinkSegment.Reward.getValue())) {
                                    screen = AppContentActivity.ScreenType.REWARD_DETAILS;
                                } else if (linkType.equalsIgnoreCase(DeepLinkHandler.LinkSegment.Milestone.getValue())) {

                                    screen = AppContentActivity.ScreenType.MILESTONE_DETAIL;
                                }

                                if (screen != null)
                                {
                                    if(screen== AppContentActivity.ScreenType.MILESTONE_DETAIL){
                                        // Milestone details also get the target id as a plain
                                        // extra beside the parcelled DeepLinkData.
                                        b.putString("extra_id", linkTargetId);

                                    }
                                    AppContentActivity.startScreen(activity, screen, b);
                                }
                            }
                            else
                            {
                                // Invalid link
                                UiHelper.openDashboard(activity, false);
                            }
                        }
                        else{
                           // A last segment without exactly two dash parts can still name the
                           // notification settings or the message list; anything else opens the
                           // dashboard.
                           if (linkData.equalsIgnoreCase(LinkSegment.NotificationSetting.getValue())){
                                Bundle b = new Bundle();
                                b.putBoolean("extra_is_from_flow", true);
                                AppContentActivity.startScreen(activity, ScreenType.NOTIFICATION_CONFIGURATION, b);
                                urlLocation = LinkSegment.NotificationSetting.getValue();
                            }else if(linkData.equalsIgnoreCase(LinkSegment.Message.getValue())){
                                Bundle b = new Bundle();
                                AppContentActivity.startScreenWithFlags(activity, Intent.FLAG_ACTIVITY_NEW_TASK, AppContentActivity.ScreenType.CHAT_LIST, b);
                                urlLocation = LinkSegment.Message.getValue();
                            }else{
                                // Invalid link
                                UiHelper.openDashboard(activity, false);
                            }

                        }



                    }
                    else if(anonymousSuToken.equalsIgnoreCase("socialposts"))
                    {
                        DeepLinkData linkDataObj= new DeepLinkData();
                        linkDataObj.setParams(allValues);
                        Bundle b = new Bundle();
                        b.putParcelable("extra_deep_link_data", linkDataObj);

                        AppContentActivity.startScreen(activity, ScreenType.SOCIAL_FEED_LIST, b);
                    }
                    else
                    {
                        UiHelper.openDashboard(activity, false);
                        urlLocation = "v1 links";
                    }

                    // Logs which kind of link was handled.
                    Utilities.e("urlLocation", ""+urlLocation);
                }
                else
                {
                    String lastPath=anonymousSuToken;
                    // Without sutoken or l, only a first segment of socialposts opens the social
                    // feed list with the query parameters, for example /socialposts?tab=x. That
                    // segment sits at index 1, after the empty element from the leading slash.
                    if (segments != null && segments.length >= 2) {
                        lastPath=segments[1];
                        if(lastPath.equalsIgnoreCase("socialposts")){
                            DeepLinkData linkDataObj= new DeepLinkData();
                            linkDataObj.setParams(allValues);
                            Bundle b = new Bundle();
                            b.putParcelable("extra_deep_link_data", linkDataObj);

                            AppContentActivity.startScreen(activity, ScreenType.SOCIAL_FEED_LIST, b);
                        }else{
                            UiHelper.openDashboard(activity, false);
                        }
                    }
                    else{
                        UiHelper.openDashboard(activity, false);
                    }

                }
            }
        }
        catch (Exception e)
        {
            Utilities.Log(e);
            UiHelper.openDashboard(activity, false);
        }
    }

    /**
     * Builds the same DeepLinkData as routeLinkPath and returns the detail fragment for its type
     * letter: n, p and e give content details, k recognition, u profile, s social post and r
     * reward. Other letters return null, and so does any exception, such as one from a null
     * linkType.
     */
    public static Fragment createFragment(Activity activity, String linkTargetId, String linkType, HashMap<String, String> allValues)
    {
        Fragment fragment = null;

        try
        {
            DeepLinkData linkDataObj= new DeepLinkData();
            linkDataObj.setParams(allValues);

            linkDataObj.setType(linkType);
            linkDataObj.setTargetId(linkTargetId);

            Bundle b = new Bundle();
            b.putParcelable("extra_deep_link_data", linkDataObj);

            if (linkType.equalsIgnoreCase(LinkSegment.News.getValue()) || linkType.equalsIgnoreCase(LinkSegment.Product.getValue()) || linkType.equalsIgnoreCase(LinkSegment.Event.getValue()))
            {
                fragment = ContentDetailFragment.newInstanceFromDeepLink(linkDataObj);
            }
            else if(linkType.equalsIgnoreCase(LinkSegment.Recognition.getValue()))
            {
                fragment = RecognitionDetailFragment.newInstanceFromDeepLink(linkDataObj);
            }
            else if (linkType.equalsIgnoreCase(LinkSegment.User.getValue()))
            {
                fragment =  ProfileFragment.newInstanceFromDeepLink(linkDataObj);
            }
            else if (linkType.equalsIgnoreCase(LinkSegment.Social.getValue()))
            {
                fragment =  SocialFeedDetailFragment.newInstanceFromDeepLink(linkDataObj);
            }
            else if (linkType.equalsIgnoreCase(DeepLinkHandler.LinkSegment.Reward.getValue()))
            {
                fragment =  RewardDetailFragment.newInstanceFromDeepLink(linkDataObj);
            }
        }
        catch (Exception e)
        {
            Utilities.Log(e);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Collects decoded query parameters, keeping the first value when a key repeats. Any parsing
     * failure yields an empty map, so the result is never null.
     */
    public static HashMap<String, String> parseQueryParams(String url)
    {
        try
        {
            Uri uri = Uri.parse(url);
            HashMap<String, String> allParams = new HashMap<>();

            for(String key : uri.getQueryParameterNames())
            {
                if(key != null)
                {
                    String value = uri.getQueryParameter(key);
                    if (value != null)
                    {
                        allParams.put(key,value);
                    }
                }
            }
            return allParams;
        }
        catch (Exception ex)
        {
            return new HashMap<String, String>();
        }
    }

    public static boolean isOpenExternal(String url){
        boolean hasOpenExternalParam = false;
        try{
            Uri uri = Uri.parse(url);
            // Uri reads openExternal as true unless its value is false or 0, ignoring case, so
            // openExternal=1 also counts.
            hasOpenExternalParam = uri.getBooleanQueryParameter("openExternal", false);
            if(hasOpenExternalParam){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            // Uri cannot read query parameters from an opaque URI, so a literal substring test
            // stands in.
            if(url.contains("openExternal=true")){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url);
        }
        String host = uri.getHost();
        return host != null ? host.toLowerCase() : "";
    }

    /**
     * Matches the domain itself or a dot-separated subdomain, so a.portal.example matches
     * portal.example but xportal.example does not; host must already be lower case.
     */
    private static boolean isHostOrSubdomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Suffix test: hubapp.portal.example passes, while sampleapp.portal.example is excluded, so
     * that host fails both this check and isClientAppUrl.
     */
    public static boolean isAppPortalUrl(String url){
        String host = hostOf(url);
        if(host.endsWith("app.portal.example")){
            return !host.endsWith("sampleapp.portal.example");
        }else{
            return false;
        }
    }
    public static boolean isClientAppUrl(String url){
        return  (hostOf(url).endsWith("sampleapp.cloud.client.example") || isAppPortalUrl(url));
    }
    public static boolean isClientCloudUrl(String url){
        if(hostOf(url).endsWith("sampleapp.cloud.client.example") ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Requires the whole string to match Android's WEB_URL pattern; null or empty input returns
     * false.
     */
    public static boolean isValidWebUrl(String url)
    {
        if(!TextUtils.isEmpty(url))
        {
            try
            {
                return Patterns.WEB_URL.matcher(url).matches();
            }
            catch (Exception ex)
            {
                Utilities.Log(ex);
            }
        }
        return false;
    }

    /**
     * Tells handleDeepLink whether a portal.example link has a path the app routes itself. That is
     * a last segment of notificationsetting or messages, an sutoken segment, or an l segment with
     * a last segment of exactly two dash parts, such as /l/n-42 but not /l/n-4-2. Everything else
     * returns false, including a path of just a slash, which splits into no segments.
     */
    public static boolean isPortalDeepLink(String link)
    {
        try
        {
            if (!TextUtils.isEmpty(link) && isHostOrSubdomain(hostOf(link), "portal.example")) {

                // The scheme is added only when neither http nor https appears anywhere in the
                // string.
                if(!link.contains("https") && !link.contains("http"))
                {
                    link = "http://" + link;
                }

                URL urlData = new URL(link);
                String path = urlData.getPath();
                parseQueryParams(link);

                if (!TextUtils.isEmpty(path)) {
                    String[] segments = path.split("/");
                    String anonymousSuToken = "";
                    if (segments != null && segments.length > 0) {
                        for (int i = 0; i < segments.length; i++) {
                            if (segments[i].equalsIgnoreCase(LinkSegment.AnonymousUser.getValue())) {
                                anonymousSuToken = segments[i];
                                break;
                            }
                            if (segments[i].equalsIgnoreCase("l")) {
                                anonymousSuToken = segments[i];
                                break;
                            }
                        }

                        String linkData = segments[segments.length - 1];
                        if (!TextUtils.isEmpty(linkData)) {
                            String[] linkParts = linkData.split("-");
                            if (linkData.equalsIgnoreCase(LinkSegment.NotificationSetting.getValue()) || (linkData.equalsIgnoreCase(LinkSegment.Message.getValue()))) {

                                return true;
                            } else if (anonymousSuToken.equalsIgnoreCase(LinkSegment.AnonymousUser.getValue())) {
                                return true;
                            } else if (anonymousSuToken.equalsIgnoreCase("l")) {

                                int pathLength = linkParts != null ? linkParts.length : 0;

                                return pathLength == 2;
                            }
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    public static void showAlreadyInstalledToast(Context context)
    {
        // Shown when a link points at the bare app or portal address.
        Toast.makeText(context, context.getString(StringResources.msg_app_already_installed), Toast.LENGTH_SHORT).show();
    }

}
