package socialfeed.suggestions.ui;

import com.cybenex.socialfeed.suggestions.interfaces.Suggestible;
import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.List;

/**
 * Pairs a query token with its suggestions. The list is stored by reference, so later changes by
 * the caller are visible here.
 */
public class MentionSuggestionsBuilder {
    public final QueryToken token;
    public final List<? extends Suggestible> suggestions;

    public MentionSuggestionsBuilder(QueryToken token, List<? extends Suggestible> suggestions) {
        this.token = token;
        this.suggestions = suggestions;
    }

    /**
     * Gets the token of the MentionSuggestionsBuilder.
     *
     * @return the token
     */
    public QueryToken getToken() {
        return token;
    }

    /**
     * Gets the suggestions of the MentionSuggestionsBuilder.
     *
     * @return the suggestions
     */
    public List<? extends Suggestible> getSuggestions() {
        return suggestions;
    }
}
