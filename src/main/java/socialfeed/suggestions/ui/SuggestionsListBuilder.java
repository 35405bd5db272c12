package socialfeed.suggestions.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenex.socialfeed.suggestions.interfaces.Suggestible;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the suggestion list shown for a query from the cached search results, and the row view of
 * one suggestion. The default row is the suggestion's text; subclasses draw richer rows.
 */
public class SuggestionsListBuilder {

    /**
     * Every result whose token text is the query, without repeating a suggestion.
     */
    public List<Suggestible> buildSuggestions(Map<String, MentionSuggestionsBuilder> results, String query) {
        List<Suggestible> suggestions = new ArrayList<>();
        for (MentionSuggestionsBuilder result : results.values()) {
            if (result.getToken() != null && query != null && query.equals(result.getToken().getText())) {
                for (Suggestible suggestible : result.getSuggestions()) {
                    if (!suggestions.contains(suggestible)) {
                        suggestions.add(suggestible);
                    }
                }
            }
        }
        return suggestions;
    }

    public View getView(Suggestible suggestion, View convertView, ViewGroup parent, Context context,
                        LayoutInflater inflater, Resources resources) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(suggestion.getSuggestionText());
        return view;
    }
}
