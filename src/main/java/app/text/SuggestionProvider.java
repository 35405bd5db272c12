/*
 * Contract that returns a list of string suggestions for a QueryToken.
 */
package app.text;

import java.util.List;

import com.cybenex.socialfeed.tokenization.QueryToken;

public interface SuggestionProvider {

    List<String> suggest(QueryToken query);
}
