/*
 * Stand-in for the Giphy SDK's ImageFormat, which no registry serves. The stand-in records carry
 * one URL per rendition, so the format is kept on the grid only as its setting.
 */
package com.giphy.sdk.ui.drawables;

public enum ImageFormat {
    WEBP
}
