/*
 * Shows the paged list of chat rooms and opens a room when its row is tapped. DIFF_CALLBACK lets
 * the paging adapter match rows by room and redraw only rows whose content changed. ChatHolder
 * looks up the row's views once, and onBindViewHolder fills them from the Message at that
 * position. Because rows are recycled, each bind sets every view, including the badge's visibility
 * and the click listener.
 */
package adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import app.date.DateFormatter;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

/**
 * The chat list: one row per room with its picture, name, latest message, time and unread
 * count. Tapping a row opens the room.
 */
public class ChatAdapter extends PagedListAdapter<Message, ChatAdapter.ChatHolder> {

    /**
     * Rows are the same room when their room ids match; Message.equals compares room, text and
     * unread count.
     */
    public static final DiffUtil.ItemCallback<Message> DIFF_CALLBACK = new DiffUtil.ItemCallback<Message>() {
        @Override
        public boolean areItemsTheSame(@NonNull Message oldItem, @NonNull Message newItem) {
            // TextUtils.equals also counts two null room ids as the same room.
            return TextUtils.equals(oldItem.getRoomId(), newItem.getRoomId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Message oldItem, @NonNull Message newItem) {
            // The sent date is compared on top of equals, so a newer message with the same text
            // and unread count still redraws its time.
            return oldItem.equals(newItem) && TextUtils.equals(oldItem.getSentDate(), newItem.getSentDate());
        }
    };

    public ChatAdapter() {
        super(DIFF_CALLBACK);
    }

    public static class ChatHolder extends RecyclerView.ViewHolder {
        public final UserProfileImageView avatar;
        public final TextView title;
        public final TextView lastMessage;
        public final TextView date;
        public final TextView unreadCount;

        public ChatHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ViewIds.ivUser);
            title = itemView.findViewById(ViewIds.smChatTitle);
            lastMessage = itemView.findViewById(ViewIds.tvUserMessage);
            date = itemView.findViewById(ViewIds.smChatDate);
            unreadCount = itemView.findViewById(ViewIds.tvMessageCount);
        }
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        return new ChatHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        final Message message = getItem(position);
        // getItem can return null for a page not loaded yet; the row is then left as it was.
        if (message == null) {
            return;
        }
        // The room name is preferred; an empty one falls back to the sender's first and last
        // names.
        String name = !TextUtils.isEmpty(message.getRoomName()) ? message.getRoomName()
                : Utilities.getUserName(message.getFirstName(), message.getLastName());
        holder.title.setText(name);
        // Splits into at most two parts for the avatar initials, e.g. "Ana Maria Lopez" gives
        // "Ana" and "Maria Lopez". A one-word name leaves the second part empty.
        String[] words = name.trim().split("\\s+", 2);
        holder.avatar.setUserProfile(Utilities.getName(words[0], words.length > 1 ? words[1] : ""), message.getImage());
        holder.lastMessage.setText(message.isDeleted() ? holder.itemView.getContext().getString(StringIds.chat_msg_delete_text)
                : message.getMessage() != null ? message.getMessage() : "");
        // Only the time of day is shown: hh is a 12-hour hour with a leading zero and aa the AM/PM
        // marker. A missing date leaves the field blank.
        holder.date.setText(!TextUtils.isEmpty(message.getSentDate())
                ? DateFormatter.formatDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm aa", message.getSentDate()) : "");
        // Both branches set visibility so a recycled row never keeps the badge of a room it showed
        // before.
        if (message.getUnreadCount() > 0) {
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadCount.setText(String.valueOf(message.getUnreadCount()));
        } else {
            holder.unreadCount.setVisibility(View.GONE);
        }
        // The listener is set again on each bind, so it captures this row's current message rather
        // than a recycled one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.start(v.getContext(), message, null);
            }
        });
    }
}
