/*
 * Builds each suggestion row by inflating a new spinner item layout on every call, ignoring the
 * passed view. Only Person suggestions get filled in: the suggestion text, the comment-username
 * color, and an avatar from the first name, last name and avatar URL. Any other Suggestible gets
 * the layout as inflated.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources3.ColorResources;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.customview.UserProfileImageView;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.suggestions.interfaces.Suggestible;
import com.cybenex.util.Utilities;

import socialfeed.suggestions.ui.SuggestionsListBuilder;

/**
 * Spinner adapter class to handle spinner view and UI operations
 *
 */

public class SuggestionSpinnerAdapter extends SuggestionsListBuilder {

    @Override
    public View getView(Suggestible suggestible, View view, ViewGroup parent, Context context, LayoutInflater inflater, Resources res) {
        view = inflater.inflate(LayoutRes.spinner_item_layout, parent, false);
        TextView tvName = (TextView) view.findViewById(ViewIds.text1);
        UserProfileImageView ivUser = (UserProfileImageView) view.findViewById(ViewIds.ivUser);
        // The cast is needed to reach Person's name and avatar fields, which Suggestible lacks.
        if (suggestible instanceof Person) {
            tvName.setText(suggestible.getSuggestionText());
            tvName.setTextColor(context.getResources().getColor(ColorResources.contentCommentUsernameColor));
            ivUser.setVisibility(View.VISIBLE);
            ivUser.setUserProfile(Utilities.getName(((Person) suggestible).getFirstName(), ((Person) suggestible).getLastName()), ((Person) suggestible).getAvatarUrl());
        }
        return view;
    }

}
