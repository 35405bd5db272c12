/*
 * Stand-in for the Giphy SDK's MediaResponse, which no registry serves.
 * The answer of GPHCore.gifById: the record found.
 */
package com.giphy.sdk.core.network.response;

import com.giphy.sdk.core.models.Media;

public class MediaResponse {
    private final Media data;

    public MediaResponse(Media data) {
        this.data = data;
    }

    public Media getData() {
        return data;
    }
}
