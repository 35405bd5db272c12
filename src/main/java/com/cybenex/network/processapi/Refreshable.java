package com.cybenex.network.processapi;

/**
 * A model that derives some of its fields from the parsed JSON. PostProcessingEnabler calls
 * refresh() on every such object right after Gson has read it.
 */
public interface Refreshable {

    /**
     * Recomputes the fields derived from the parsed values (visibilities, texts, flags).
     */
    void refresh();
}
