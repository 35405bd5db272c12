/*
 * Backs a suggestions list that is filled from several asynchronous result sources for each query
 * token. Callers register the keys they expect with addPendingKeys. Each arriving result is cached
 * by key through updateSuggestions, which rebuilds the visible items from all cached results
 * against the current query text and shows or hides the list through the visibility host. The lock
 * guards the cache, the pending-key map and the item list, and the list is hidden only when no
 * keys are pending and the token still matches the typed text.
 */
package socialfeed.suggestions.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cybenex.socialfeed.suggestions.interfaces.Suggestible;
import com.cybenex.socialfeed.tokenization.QueryToken;


import com.cybenex.socialfeed.suggestions.interfaces.SuggestionsVisibilityHost;

import com.cybenex.socialfeed.tokenization.TokenSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuggestionsAdapter extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final Resources resources;
    public final List<Suggestible> items;
    public SuggestionsVisibilityHost listener;
    public SuggestionsListBuilder renderer;

    /**
     * Guards cachedResults, pendingKeysByToken and items across threads; Java monitors are
     * reentrant, so updateEmptyState can call hasPendingKeys while this lock is already held.
     */
    public final Object lock = new Object();

    /**
     * Holds one result per key; a newer result for the same key replaces the older one, and the
     * renderer sees all of them together.
     */
    public final Map<String, MentionSuggestionsBuilder> cachedResults = new HashMap<>();

    // keys still awaited for each query token
    public final Map<QueryToken, Set<String>> pendingKeysByToken = new HashMap<>();

    public SuggestionsAdapter(Context context, SuggestionsVisibilityHost adapterCallback, SuggestionsListBuilder renderer) {
        this.context = context;
        this.resources = context.getResources();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = adapterCallback;
        this.renderer = renderer;
        this.items = new ArrayList<>();
    }

    /**
     * Stores the result under its key and marks that key as no longer awaited for the token. An
     * emptied pending set is removed so hasPendingKeys turns false.
     */
    public void updateSuggestions(MentionSuggestionsBuilder mentionSuggestions, String key, TokenSource tokenSource) {
        QueryToken queryToken = mentionSuggestions.getToken();
        synchronized (this.lock) {
            this.cachedResults.put(key, mentionSuggestions);
            Set<String> pendingKeys = this.pendingKeysByToken.get(queryToken);
            if (pendingKeys != null) {
                pendingKeys.remove(key);
                if (pendingKeys.size() == 0) {
                    this.pendingKeysByToken.remove(queryToken);
                }
            }
        }
        // The current text is read outside the lock, so the rebuild filters against what the user
        // has typed by now, which may differ from the token that produced this result.
        String query = tokenSource.getCurrentTokenString();
        synchronized (this.lock) {
            this.items.clear();
            // Items are rebuilt from scratch from every cached result, not only the one that just
            // arrived.
            List<Suggestible> newItems = this.renderer.buildSuggestions(this.cachedResults, query);
            if (newItems.size() > 0) {
                this.items.addAll(newItems);
                this.listener.setSuggestionsVisible(true);
            } else {
                // Example: with keys users and groups pending for token ali, an empty result for
                // users leaves groups pending, so the list stays visible; when groups also returns
                // empty, the set is removed and, if the text still reads ali, the list is hidden.
                updateEmptyState(mentionSuggestions.getToken(), tokenSource);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears only the cache, outside the lock; items and pending keys are kept, so the current
     * rows remain until the next updateSuggestions rebuild.
     */
    public void clearSuggestions() {
        this.cachedResults.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public Suggestible getItem(int index) {
        return index >= 0 && index < this.items.size() ? this.items.get(index) : null;
    }

    public final void updateEmptyState(QueryToken token, TokenSource tokenSource) {
        String tokenString = token.getText();
        String query = tokenSource.getCurrentTokenString();
        // Both conditions are needed to hide the list, so a result for an older token, or one
        // arriving while other keys are still awaited, leaves visibility unchanged.
        if (!hasPendingKeys(token) && tokenString != null && tokenString.equals(query)) {
            this.listener.setSuggestionsVisible(false);
        }
    }

    /**
     * True while keys are still awaited for the token.
     */
    public final boolean hasPendingKeys(QueryToken token) {
        synchronized (this.lock) {
            Set<String> pendingKeys = this.pendingKeysByToken.get(token);
            return pendingKeys != null && pendingKeys.size() > 0;
        }
    }

    public void addPendingKeys(QueryToken token, List<String> keys) {
        synchronized (this.lock) {
            // Keys merge into any existing set for the token, and the HashSet drops duplicates, so
            // adding users twice still needs only one result; tokens are matched by QueryToken's
            // equals and hashCode.
            Set<String> pendingKeys = this.pendingKeysByToken.get(token);
            if (pendingKeys == null) {
                pendingKeys = new HashSet<>();
            }
            pendingKeys.addAll(keys);
            this.pendingKeysByToken.put(token, pendingKeys);
        }
    }

    public void setRenderer(SuggestionsListBuilder renderer) {
        this.renderer = renderer;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View recycledView, ViewGroup parent) {
        Suggestible item = getItem(index);
        // Rendering is delegated to the renderer with the adapter's context, inflater and
        // resources; an out-of-range index reaches it as a null item.
        return this.listener != null ? this.renderer.getView(item, recycledView, parent, this.context, this.inflater, this.resources) : null;
    }
}
