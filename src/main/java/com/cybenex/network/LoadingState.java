/*
 * Constants for plain, shimmer, survey and circular loading states, each paired with its completed
 * state.
 */
package com.cybenex.network;

public enum LoadingState {
    LOADING,
    LOADING_COMPLETED,
    SHIMMER_LOADING,
    SHIMMER_LOADING_COMPLETED,
    SURVEY_LOADING,
    SURVEY_LOADING_COMPLETED,
    CIRCULAR_LOADING,
    CIRCULAR_LOADING_COMPLETED
}
