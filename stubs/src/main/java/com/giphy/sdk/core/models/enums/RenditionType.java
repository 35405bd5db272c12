/*
 * Stand-in for the Giphy SDK's RenditionType enum, which no registry serves.
 * Names which of a record's images a view shows; the app shows the original.
 */
package com.giphy.sdk.core.models.enums;

public enum RenditionType {
    original
}
