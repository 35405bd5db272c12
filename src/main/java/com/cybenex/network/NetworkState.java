package com.cybenex.network;

/**
 * States of a network request that the screen follows: a request for channel details or a
 * channel subscription starts and completes; LOADING_STARTED and LOADING_COMPLETED bracket any other request.
 */
public enum NetworkState {
    LOADING_STARTED,
    LOADING_COMPLETED,
    LOADING_STARTED_GET_CHANNEL_DETAILS,
    LOADING_COMPLETED_GET_CHANNEL_DETAILS,
    LOADING_STARTED_SUBSCRIBE_CHANNEL,
    LOADING_COMPLETED_SUBSCRIBE_CHANNEL
}
