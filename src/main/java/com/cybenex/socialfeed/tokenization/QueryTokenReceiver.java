package com.cybenex.socialfeed.tokenization;

import java.util.List;

/**
 * Told about the token being typed (e.g. "@jo"); it starts the search for suggestions and returns
 * the keys under which the results will arrive.
 */
public interface QueryTokenReceiver {
    List<String> onQueryReceived(QueryToken queryToken);
}
