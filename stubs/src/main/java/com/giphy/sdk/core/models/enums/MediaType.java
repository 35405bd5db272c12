/*
 * Stand-in for the Giphy SDK's MediaType enum, which no registry serves.
 * The kinds of media record the app asks for.
 */
package com.giphy.sdk.core.models.enums;

public enum MediaType {
    gif, sticker, text, emoji
}
