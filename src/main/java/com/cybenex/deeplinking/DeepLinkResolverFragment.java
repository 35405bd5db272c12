/*
 * Reads a link type and a numeric id from the fragment arguments once the view exists, and routes
 * them. Survey kinds and milestones start an AppContentActivity screen and finish the host. Other
 * types ask DeepLinkHandler.createFragment for a fragment, which replaces this one in its
 * container. A null fragment, a fragment with no container, or any exception opens the dashboard
 * instead and finishes the host. The spinner is only a placeholder while this runs.
 */
package com.cybenex.deeplinking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.HashMap;

/**
 * Resolves a short dynamic link ("...-&lt;type&gt;&lt;id&gt;", see DeepLinkHandler.routeUrl) into its
 * screen: content, recognition, user, social post and reward links replace this fragment with
 * their detail fragment; survey and milestone links open their own hosted screen; anything else
 * falls back to the dashboard.
 */
public class DeepLinkResolverFragment extends Fragment {

    public static final String EXTRA_TYPE = "extra_param_deep_link_type";
    public static final String EXTRA_ID = "extra_param_deep_link_id";

    public static DeepLinkResolverFragment newInstance(Bundle bundle) {
        DeepLinkResolverFragment fragment = new DeepLinkResolverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only a spinner shows while the link is resolved.
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipping resolution when state is restored keeps a recreated fragment from launching the
        // target a second time.
        if (savedInstanceState == null) {
            resolve();
        }
    }

    public final void resolve() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            // Missing arguments are treated as an empty bundle, so a missing id becomes -1 and is
            // passed on unchanged.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            String type = args.getString(EXTRA_TYPE, "");
            int id = args.getInt(EXTRA_ID, -1);
            if (isSurvey(type)) {
                Bundle b = new Bundle();
                b.putInt("extra_id", id);
                // Surveys get the id under extra_id as an int, while the milestone branch below
                // puts it under the same key as a String, so the two branches cannot share one
                // bundle.
                AppContentActivity.startScreen(activity, AppContentActivity.ScreenType.SURVEY_DETAILS, b);
                activity.finish();
                return;
            }
            if (type.equalsIgnoreCase(DeepLinkHandler.LinkSegment.Milestone.getValue())) {
                Bundle b = new Bundle();
                b.putString("extra_id", String.valueOf(id));
                AppContentActivity.startScreen(activity, AppContentActivity.ScreenType.MILESTONE_DETAIL, b);
                activity.finish();
                return;
            }
            Fragment target = DeepLinkHandler.createFragment(activity, String.valueOf(id), type, new HashMap<>());
            // getId() is 0 when this fragment was added without a container view, leaving nothing
            // to replace, so that case also goes to the dashboard.
            if (target != null && getId() != 0) {
                getParentFragmentManager().beginTransaction()
                        .replace(getId(), target)
                        .commitAllowingStateLoss();
            } else {
                UiHelper.openDashboard(activity, false);
                activity.finish();
            }
        } catch (Exception e) {
            Utilities.Log(e);
            UiHelper.openDashboard(activity, false);
            activity.finish();
        }
    }

    /**
     * Matches type against the four survey-like segments (What_Am_I, Quiz, Form and Feedback),
     * ignoring case; type must be non-null.
     */
    public static boolean isSurvey(String type) {
        return type.equalsIgnoreCase(DeepLinkHandler.LinkSegment.What_Am_I.getValue())
                || type.equalsIgnoreCase(DeepLinkHandler.LinkSegment.Quiz.getValue())
                || type.equalsIgnoreCase(DeepLinkHandler.LinkSegment.Form.getValue())
                || type.equalsIgnoreCase(DeepLinkHandler.LinkSegment.Feedback.getValue());
    }
}
