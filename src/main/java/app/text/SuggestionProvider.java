package app.text;

import java.util.List;

import app.query.TextQuery;

public interface SuggestionProvider {

    List<String> suggest(TextQuery query);
}
