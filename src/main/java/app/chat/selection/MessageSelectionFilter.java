/*
 * Decides which chat messages a RecyclerView SelectionTracker may select or clear. Keys that are
 * not MessageHistory are refused, and a message must pass isTextMessage or, when groupId is set,
 * isGroupMessage. Several messages may be selected at once.
 */
package app.chat.selection;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import app.prefs.HubPrefs;

import androidx.recyclerview.selection.SelectionTracker;

public class MessageSelectionFilter extends SelectionTracker.SelectionPredicate<Object> {
    /**
     * canSetStateForKey compares this with the current user id. A null value switches the group
     * branch off.
     */
    public Integer groupId;

    public MessageSelectionFilter(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean canSetStateForKey(Object key, boolean nextState) {
        Utilities.i("Selection", "canSetStateForKey");
        if (key instanceof MessageHistory) {
            // Example: another user's text message with record id 5 that is not deleted passes
            // here, before the group check runs.
            if (isTextMessage( (MessageHistory)key) ) {
                Utilities.i("Selection", "not a group" );
                return true;
            } else if (groupId != null && HubPrefs.getCurrentUserId() == groupId && isGroupMessage(( MessageHistory)key )) {
                // group messages are only selectable when the stored id matches the current user id
                Utilities.i("Selection", "a group" );
                return true;
            }
        }
        Utilities.i("Selection", "return false in canSetStateForKey");
        return false;
    }

    @Override
    public boolean canSelectMultiple() {
        return true;
    }

    @Override
    public boolean canSetStateAtPosition(int position, boolean nextState) {
        // Position checks only allow selecting. A request to clear a position returns false.
        return nextState;
    }

    public static boolean isGroupMessage(MessageHistory messageHistory) {
        // Like isTextMessage, this rejects null, notifications, deleted messages and record ids
        // below 1. It also requires a room type of group, in any letter case.
        return  messageHistory!=null
                && !messageHistory.isNotification()
                && messageHistory.getRoomType().equalsIgnoreCase("group")
                && !messageHistory.isDeleted()
                && messageHistory.getRecordId() > 0;
    }

    // own messages of any type, or text messages from others
    public static boolean isTextMessage( MessageHistory messageHistory) {
        return messageHistory != null
                && !messageHistory.isNotification()
                && (messageHistory.isSentByCurrentUser() || !messageHistory.isSentByCurrentUser() && messageHistory.getType().equalsIgnoreCase("text"))
                && !messageHistory.isDeleted()
                && messageHistory.getRecordId() > 0;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
