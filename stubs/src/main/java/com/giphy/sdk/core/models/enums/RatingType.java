/*
 * Stand-in for the Giphy SDK's RatingType enum, which no registry serves.
 * The app only asks for unrated content, which means no rating filter.
 */
package com.giphy.sdk.core.models.enums;

public enum RatingType {
    unrated
}
