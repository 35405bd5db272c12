/*
 * Names the states of joining a chat room, sending a message and reconnecting.
 */
package com.cybenex.chat.models;

public enum ChatRoomState {

    START_JOIN_ROOM,
    JOIN_ROOM_SUCCESS,
    JOIN_ROOM_FAILED,
    MESSAGE_SENT, RECONNECTING, CONNECTED,


}
