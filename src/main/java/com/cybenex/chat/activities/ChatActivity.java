/*
 * Runs one room screen. onCreate reads the room from the launch intent, binds the views and the
 * reverse-laid list, makes itself the shared repository's listener and observes the paged
 * messages; onResume and onPause register and unregister it with the socket handler as the active
 * conversation. Outgoing text and GIFs pass through buildOutgoing and send, while media passes
 * through sendMedia and later onResult, once a bubble has uploaded its file. The ChatListener
 * callbacks hop to the main thread with runOnUiThread before touching views. canSend, cleared by
 * onNotParticipant, gates the text, GIF and media send methods, and typing remembers the last
 * typing event sent.
 */
package com.cybenex.chat.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.ProgressScreenActivity;
import com.cybenex.chat.new_models.Attachment;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.views.GiphySelectionView;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.util.Utilities;
import com.giphy.sdk.core.models.Media;

import app.chat.MessageAdapter;
import app.chat.selection.MessageSelectionFilter;
import app.chat.viewmodel.ChatViewModel2;
import app.chat.viewmodel.GroupViewModel2;
import app.commentevents.CommentListener;
import app.date.ToolbarStyleHelper;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import callbacks.MessageCallback;

import chat.ChatRepository;
import chat.socket.ChatSocketHandler;
import chat.socket.ChatSocketHolder;

import error.SdkException;
import error.WrappedException;

import media.picker.MediaPicker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One chat room (individual or group). The room's stored messages are paged from the local
 * database, newest at the bottom, while the socket fills the database: history on open, new
 * messages as they arrive, read receipts and typing events. Text and GIF messages are written
 * locally first (status 2, not sent) and then emitted with "send-message"; the server's ack marks
 * them sent. A picked picture, video or document is stored with its local file; its bubble uploads
 * the file and then sends it through onResult. Selecting messages opens an action mode whose Delete,
 * for one's own messages or any in a group one owns, asks the server to delete them.
 */
public class ChatActivity extends ProgressScreenActivity<ChatViewModel2> implements ChatRepository.ChatListener,
        MessageAdapter.MessageActionListener, MessageCallback, CommentListener, ChatSocketHandler.ChatSocketCallback,
        MediaPicker.PermissionRequester {

    /**
     * Intent key of the parcelled Message that describes the room; start puts it, and onCreate
     * closes the screen without it.
     */
    public static final String EXTRA_MESSAGE = "extra_para_message";
    /**
     * Sent to the caption screen as "activity_result_request_code"; the launcher's callback does
     * not check it.
     */
    public static final int REQUEST_GIPHY_CAPTION = 206;

    public Message room;
    public String roomId;
    public RecyclerView chatList;
    public EditText messageInput;
    public ImageView sendButton;
    public ImageView gifButton;
    public TextView attachButton;
    public TextView infoView;
    public GiphySelectionView giphySelectionView;
    public MessageAdapter adapter;
    public ChatRepository repository;
    public GroupViewModel2 groupViewModel;
    public MessageSelectionFilter selectionFilter;
    public SelectionTracker<MessageHistory> selectionTracker;
    public GroupDetails groupDetails;
    /**
     * Kept in a field because requestDocumentPermission reuses the listener of the latest
     * pickMedia call; it is null before the first one.
     */
    public MediaPicker.PickResultListener<Object> pickListener;
    public LiveData<PagedList<MessageHistory>> messages;
    /**
     * The last typing state sent to the server; updateTyping emits an event only when this
     * changes.
     */
    public boolean typing;
    /**
     * Cleared by onNotParticipant and never set back in this class; while it is false, the text,
     * GIF and media sends return early.
     */
    public boolean canSend = true;

    /**
     * Opens the room described by the message (roomId, roomType, roomName or the other user's
     * names). Extras, when given, are added to the intent.
     */
    public static void start(Context context, Message message, Bundle extras) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting from a context that is not an Activity, such as a service, requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Registered in a field initializer, before the activity is created, as the result API
     * requires. Missing extras arrive as null strings and a ratio of 0, and a null url is dropped
     * by sendGif.
     */
    public final ActivityResultLauncher<Intent> captionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        sendGif(data.getStringExtra("extra_chat_giphy_url"),
                                data.getStringExtra("extra_chat_giphy_id"),
                                data.getFloatExtra("extra_chat_aspect_ratio", 0f),
                                data.getStringExtra("extra_chat_caption"));
                    }
                }
            });

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_chat;
    }

    @Override
    public Class<ChatViewModel2> getViewModelClass() {
        return ChatViewModel2.class;
    }

    @Override
    public void onSocketConnected() {
        fetchHistory();
    }

    @Override
    public void onRetry() {
        fetchHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        room = getIntent() != null ? getIntent().getParcelableExtra(EXTRA_MESSAGE) : null;
        // Without a room id nothing can be loaded or sent, so the screen closes and the rest of
        // onCreate is skipped.
        if (room == null || TextUtils.isEmpty(room.getRoomId())) {
            finish();
            return;
        }
        roomId = room.getRoomId();
        try {
            // The first title comes from the launch message; for a group, observeGroup may replace
            // it with the fetched group name.
            setToolbarTitle(getRoomTitle());
            bindViews();
            setupList();
            repository = ChatRepository.getInstance();
            // This screen becomes the shared repository's listener, replacing any previous one;
            // onDestroy clears it only while it is still this screen.
            repository.setChatListener(this);
            repository.reset();
            observeMessages();
            // Typing events are subscribed only when a socket exists at creation; a socket that
            // appears later does not subscribe them here.
            if (ChatSocketHolder.getSocket() != null) {
                repository.listenTypingEvents();
            }
            repository.resetUnreadCount(this, roomId);
            repository.updateRoomName(this, roomId);
            if (isGroup()) {
                observeGroup();
            }
            // This only fetches when the socket is connected; otherwise onSocketConnected or
            // onConnected fetch later.
            fetchHistory();
        } catch (Exception e) {
            logError(e);
        }
    }

    public final boolean isGroup() {
        // Any room type other than "group" in any letter case, including null, is treated as an
        // individual room.
        return room.getRoomType() != null && room.getRoomType().equalsIgnoreCase("group");
    }

    /**
     * The room's name, else the other user's name.
     */
    public final String getRoomTitle() {
        if (!TextUtils.isEmpty(room.getRoomName())) {
            return room.getRoomName();
        }
        return Utilities.getUserName(room.getFirstName(), room.getLastName());
    }

    public final void bindViews() {
        chatList = findViewById(ViewIds.rvChat);
        messageInput = findViewById(ViewIds.etComment);
        sendButton = findViewById(ViewIds.ivSend);
        gifButton = findViewById(ViewIds.ivGif);
        attachButton = findViewById(ViewIds.tvAttach);
        infoView = findViewById(ViewIds.tvInfoMessage);
        giphySelectionView = findViewById(ViewIds.giphySelectionView);
        giphySelectionView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();
            }
        });
        gifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens and closes the GIF picker.
                giphySelectionView.setVisibility(giphySelectionView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickMedia();
            }
        });
        messageInput.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Called after every edit, but updateTyping filters out repeats, so only the
                // changes between empty and non-empty reach the server.
                updateTyping(s.length() > 0);
            }
        });
    }

    /**
     * The database pages newest first, so the list is laid out from the bottom.
     */
    public final void setupList() {
        adapter = new MessageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout puts adapter position 0, the newest message, at the bottom of the screen.
        layoutManager.setReverseLayout(true);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // A new newest message stays in view when the user sent it or was at the newest end.
                if (positionStart == 0 && itemCount > 0 && (layoutManager.findFirstVisibleItemPosition() == 0
                        || adapter.getCurrentList().get(0).isSentByCurrentUser())) {
                    chatList.scrollToPosition(0);
                }
            }
        });
        // observeGroup replaces this initial id with the group owner's id once the group details
        // arrive.
        selectionFilter = new MessageSelectionFilter(-1);
        selectionTracker = new SelectionTracker.Builder<MessageHistory>("chat-message-selection", chatList,
                new MessageAdapter.MessageKeyProvider(adapter),
                new MessageAdapter.MessageSelectionProvider(chatList))
                .withSelectionPredicate((SelectionTracker.SelectionPredicate) selectionFilter)
                .build();
        adapter.setSelectionTracker(selectionTracker);
        adapter.setKeySelectionTracker((SelectionTracker) selectionTracker);
        selectionTracker.addObserver(new SelectionTracker.SelectionObserver<MessageHistory>() {
            @Override
            public void onSelectionChanged() {
                // Three cases: an emptied selection closes the mode, a first selection opens it,
                // and any later change calls invalidate, which re-runs onPrepareActionMode so
                // Delete's visibility follows the selection.
                if (!selectionTracker.hasSelection()) {
                    dismissActionMode();
                } else if (actionMode == null) {
                    actionMode = startActionMode(deleteMode);
                } else {
                    actionMode.invalidate();
                }
            }
        });
    }

    /**
     * The action mode of a message selection: Delete, offered while every selected message may be
     * deleted, sends the selected ids; closing it clears the selection.
     */
    public final ActionMode.Callback deleteMode = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, ViewIds.action_delete, Menu.NONE, StringIds.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            menu.findItem(ViewIds.action_delete).setVisible(canDeleteSelection());
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            deleteSelected();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // actionMode is nulled first so the next selection opens a fresh mode.
            actionMode = null;
            selectionTracker.clearSelection();
        }
    };

    /**
     * One's own messages, or any group message in a group one owns (the selection filter holds the
     * owner's id).
     */
    public final boolean canDeleteSelection() {
        for (MessageHistory history : selectionTracker.getSelection()) {
            // A message passes when it is one's own, or when the filter's id equals the current
            // user and the message is a group message; a single failing message hides Delete for
            // the whole selection. For example, two own messages plus one from another user, in a
            // group one does not own, return false.
            if (!history.isSentByCurrentUser() && !(selectionFilter.groupId == HubPrefs.getCurrentUserId()
                    && MessageSelectionFilter.isGroupMessage(history))) {
                return false;
            }
        }
        return true;
    }

    /**
     * "delete-message" with the room and the selected messages' ids; the ack marks them deleted here.
     */
    public final void deleteSelected() {
        try {
            JSONArray ids = new JSONArray();
            for (MessageHistory history : selectionTracker.getSelection()) {
                ids.put(history.getMessageId());
            }
            JSONObject request = new JSONObject();
            request.put("roomId", roomId);
            request.put("messageIds", ids);
            repository.deleteMessageRemote(request);
        } catch (Exception e) {
            logError(e);
        }
        // The selection is cleared even when building the request failed, and the observer then
        // closes the action mode.
        selectionTracker.clearSelection();
    }

    public final void observeMessages() {
        messages = repository.getMessagesLiveData(this, roomId);
        messages.observe(this, new Observer<PagedList<MessageHistory>>() {
            @Override
            public void onChanged(PagedList<MessageHistory> list) {
                // Every page update goes to the adapter, null and empty lists included; only a
                // non-empty list hides the empty state and sends read receipts.
                adapter.submitList(list);
                if (list != null && !list.isEmpty()) {
                    hideEmptyStateOnly();
                    // This runs on every list change; messages already read are filtered out
                    // inside markRead by their status.
                    markRead(list);
                }
            }
        });
    }

    /**
     * Group rooms load their details: the group name titles the screen and its owner may select
     * group messages.
     */
    public final void observeGroup() {
        // Obtained from a ViewModelProvider scoped to this activity, separate from the base
        // class's viewModel.
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel2.class);
        groupViewModel.getGroupInfo().observe(this, new Observer<GroupDetails>() {
            @Override
            public void onChanged(GroupDetails details) {
                if (details != null) {
                    groupDetails = details;
                    if (!TextUtils.isEmpty(details.getGroupName())) {
                        setToolbarTitle(details.getGroupName());
                    }
                    // The owner id feeds both the selection predicate and canDeleteSelection.
                    selectionFilter.setGroupId(details.getOwnerId());
                }
            }
        });
        groupViewModel.fetchGroupInfo(roomId);
    }

    public final void fetchHistory() {
        try {
            // History is requested only over a connected socket; other cases are left to the
            // connect callbacks.
            if (ChatSocketHolder.getSocket() != null && ChatSocketHolder.getSocket().connected()) {
                repository.fetchChatHistory(this, roomId);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void hideEmptyStateOnly() {
        if (emptyStateLayout != null) {
            emptyStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a "read-message" for the shown messages of other users that are not read yet.
     */
    public final void markRead(java.util.List<MessageHistory> list) {
        try {
            JSONArray ids = new JSONArray();
            for (MessageHistory history : list) {
                // Skips own messages, notifications, messages with status 1 and those without a
                // message id; for example, a page with three incoming messages, one of them at
                // status 1, sends two ids.
                if (history != null && !history.isSentByCurrentUser() && !history.isNotification()
                        && history.getStatus() != 1 && !TextUtils.isEmpty(history.getMessageId())) {
                    ids.put(history.getMessageId());
                }
            }
            // Nothing is sent when no message qualifies or when there is no socket.
            if (ids.length() > 0 && ChatSocketHolder.getSocket() != null) {
                JSONObject request = new JSONObject();
                request.put("roomId", roomId);
                request.put("messageIds", ids);
                repository.markMessagesRead(this, request);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * "type-start" when the input gets its first character, "type-end" when it is emptied.
     */
    public final void updateTyping(boolean isTyping) {
        // With no change or no socket, nothing is emitted and typing keeps its old value, so a
        // later edit with a socket present can still send the change.
        if (isTyping == typing || ChatSocketHolder.getSocket() == null) {
            return;
        }
        typing = isTyping;
        if (isTyping) {
            repository.sendTypingStart(roomId);
        } else {
            repository.sendTypingEnd(roomId);
        }
    }

    /**
     * A new message from this device: sent by the current user, status 2 (not sent yet), a local
     * id, the current UTC date.
     */
    public final MessageHistory buildOutgoing(String type) throws Exception {
        MessageHistory history = new MessageHistory();
        history.setFrom(HubPrefs.loadUserData(this));
        history.setStatus(2);
        history.setType(type);
        history.setSentDate(Utilities.getDateInUTCFormat());
        history.setLocalMessageId(Utilities.generateUniqueMessageID());
        history.setRoomId(roomId);
        history.setRoomType(isGroup() ? "group" : "individual");
        // The room name comes from the launch message, not from the fetched group details.
        history.setRoomName(room.getRoomName());
        return history;
    }

    public final void sendTextMessage() {
        String text = messageInput.getText() != null ? messageInput.getText().toString().trim() : "";
        // Blank input or a blocked room sends nothing and leaves the text in the field.
        if (TextUtils.isEmpty(text) || !canSend) {
            return;
        }
        try {
            MessageHistory history = buildOutgoing("text");
            history.setMessage(text);
            history.setRawMessage(text);
            send(history);
            // The field is cleared only after send returns without throwing; the text watcher then
            // sees an empty field, but typing is already false, so nothing more is emitted.
            messageInput.setText("");
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * A GIF message: the GIF's url is the message text; the attachment carries the GIPHY id, the
     * ratio and the caption.
     */
    public final void sendGif(String url, String gifId, float aspectRatio, String caption) {
        if (TextUtils.isEmpty(url) || !canSend) {
            return;
        }
        try {
            MessageHistory history = buildOutgoing("giphy");
            history.setMessage(url);
            Attachment attachment = new Attachment();
            attachment.setUrl(url);
            attachment.setId(gifId);
            attachment.pinned = true;
            attachment.setAspectRatio(aspectRatio);
            // The literal string "null" counts as no caption, just like null and empty.
            if (!TextUtils.isEmpty(caption) && !"null".equals(caption)) {
                attachment.setCaption(caption);
                attachment.setRawCaption(caption);
            }
            history.setAttachment(attachment);
            send(history);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Opens the app's media chooser (pictures, videos, documents), which hands the group's details
     * to the pickers for mentions in captions; pictures and videos go through the caption screen
     * (allowEdit), which makes a video's thumbnail; each picked file is sent.
     */
    public final void pickMedia() {
        pickListener = new MediaPicker.PickResultListener<Object>() {
            @Override
            public void onResult(MediaPicker.MediaType2 type, ArrayList<Object> files) {
                // The type applies to the whole batch. Documents arrive as DocFile and use their
                // path, and every other file is cast to AlbumFile; a picture uses its file id as
                // both path and thumbnail, while a video uses its thumbnail path.
                for (Object file : files) {
                    if (file instanceof DocFile) {
                        sendMedia("document", ((DocFile) file).getPath(), null);
                    } else {
                        AlbumFile album = (AlbumFile) file;
                        sendMedia(type == MediaPicker.MediaType2.VIDEO ? "video" : "image", album.getFileId(),
                                type == MediaPicker.MediaType2.VIDEO ? album.getThumbnailPath() : album.getFileId());
                    }
                }
            }

            // Picker errors are ignored.
            @Override
            public void onError(String error) {
            }
        };
        MediaPicker.startPicker(this, new MediaPicker.MediaType2[]{MediaPicker.MediaType2.IMAGE, MediaPicker.MediaType2.VIDEO,
                        MediaPicker.MediaType2.DOCUMENTS}, true, true, false, groupDetails, true, false,
                ToolbarStyleHelper.loadStyleValues(this), pickListener);
    }

    /**
     * Documents on Android 11 and later: the chooser leaves their picker to the host.
     */
    @Override
    public void requestDocumentPermission(Boolean recr, MediaPicker.MediaType2 mediaType) {
        // This reuses the listener from the latest pickMedia call, so picked documents are sent
        // the same way.
        MediaPicker.pickDocuments(this, pickListener);
    }

    /**
     * A media message is stored with its local file as url (and a picture's or video's thumbnail);
     * its bubble (ImageViewForChat, DocViewForChat) uploads a file that is not on a server yet and
     * hands the message back through onResult, which sends it.
     */
    public final void sendMedia(String type, String path, String thumbnail) {
        if (TextUtils.isEmpty(path) || !canSend) {
            return;
        }
        try {
            MessageHistory history = buildOutgoing(type);
            history.setMessage(path);
            Attachment attachment = new Attachment();
            attachment.setUrl(path);
            attachment.setThumbnail(thumbnail);
            attachment.setVideo("video".equals(type));
            history.setAttachment(attachment);
            // The message is only stored here, not emitted; it is sent through onResult once its
            // bubble has the uploaded file.
            repository.saveMessageHistory(this, history);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Stores the message first, so it shows even when sending fails, then emits it.
     */
    public final void send(MessageHistory history) throws Exception {
        repository.saveMessageHistory(this, history);
        if (ChatSocketHolder.getSocket() != null) {
            // Without a socket, the message is only stored.
            repository.sendMessage(viewModel.buildMessagePayload(history), room);
        }
        repository.setMessageFlag(this, roomId, false);
        // Sending ends the typing state, emitting "type-end" if "type-start" was the last event
        // sent.
        updateTyping(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ChatSocketHandler handler = ChatSocketHandler.getInstance(getApplicationContext());
            // Marks this room as the one on screen while it is resumed; onPause resets the id to
            // empty and removes the callback, so events stop reaching a paused screen.
            handler.setActiveConversationId(roomId);
            handler.setCallback(this);
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onPause() {
        try {
            ChatSocketHandler handler = ChatSocketHandler.getInstance(getApplicationContext());
            handler.setActiveConversationId("");
            handler.setCallback(null);
            // Leaving the screen reports that typing has ended, so others do not see a stale
            // typing indicator.
            updateTyping(false);
        } catch (Exception e) {
            logError(e);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Detaches only if no newer chat screen has since replaced the listener on the shared
        // repository.
        if (repository != null && repository.chatListener == this) {
            repository.setChatListener(null);
        }
        super.onDestroy();
    }

    // ChatRepository.ChatListener: called on the socket's threads.

    @Override
    public void onAuthenticationFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logError(new SdkException(getString(StringIds.something_went_wrong)));
            }
        });
    }

    @Override
    public void onNotParticipant() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The block lasts for the rest of this screen instance, since nothing here sets
                // canSend back to true.
                canSend = false;
                messageInput.setEnabled(false);
                sendButton.setEnabled(false);
                gifButton.setEnabled(false);
                attachButton.setEnabled(false);
                infoView.setText(getString(StringIds.can_not_send_message));
                infoView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onError(SdkException exception) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error state is shown only when the list is empty; when messages are already
                // loaded, the error is dropped.
                if (adapter.getItemCount() == 0) {
                    showErrorState(exception.getMessage(), null, null, true);
                }
            }
        });
    }

    @Override
    public void onHistoryLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgressVisible(false);
            }
        });
    }

    /**
     * The event names the room and the user who types; other rooms' events are ignored.
     */
    @Override
    public void onTypingStart(Object... args) {
        // Parsing happens on the calling thread; only the display hops to the main thread.
        final String name = typingUserName(args);
        if (name == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While sending is blocked, the info line holds the not-participant notice, which
                // typing events must not overwrite.
                if (canSend) {
                    infoView.setText(TextUtils.isEmpty(name) ? getString(StringIds.chat_typing)
                            : name + " " + getString(StringIds.is_typing));
                    infoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onTypingEnd(Object... args) {
        if (typingUserName(args) == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (canSend) {
                    infoView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The typing user's first name ("" when the event names nobody), or null when the event is
     * about another room.
     */
    public final String typingUserName(Object... args) {
        try {
            if (args == null || args.length == 0 || args[0] == null) {
                return null;
            }
            // Accepts a JSONObject or its string form and uses a nested "data" object when there
            // is one, else the event itself; for example,
            // {"data":{"roomId":"r1","from":{"firstName":"X"}}} gives "X" in room r1 and null in
            // any other room.
            JSONObject event = args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject(args[0].toString());
            JSONObject data = event.optJSONObject("data") != null ? event.optJSONObject("data") : event;
            // An event without a roomId yields "", which never equals this room's non-empty id, so
            // the event is ignored.
            if (!roomId.equals(data.optString("roomId"))) {
                return null;
            }
            JSONObject user = data.optJSONObject("from");
            return user != null ? user.optString("firstName", "") : "";
        } catch (Exception e) {
            logError(e);
            // A parse failure returns null, so the event is ignored like one for another room.
            return null;
        }
    }

    @Override
    public void onRoomName(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setToolbarTitle(text);
            }
        });
    }

    // ChatSocketHandler.ChatSocketCallback

    @Override
    public void onConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fetches on the main thread once the socket connects, covering the case where
                // onCreate found no connected socket.
                fetchHistory();
            }
        });
    }

    @Override
    public void onNewMessageReceived(MessageHistory messageHistory) {
        // Only messages of this room are marked read right away; others are left alone.
        if (messageHistory != null && roomId.equals(messageHistory.getRoomId())) {
            java.util.List<MessageHistory> received = new java.util.ArrayList<>();
            received.add(messageHistory);
            markRead(received);
        }
    }

    // MessageAdapter.MessageActionListener

    /**
     * Link previews and shared items open their link; audio needs nothing here.
     */
    @Override
    public void onMessageAction(int position, String type, MessageHistory message, View view) {
        try {
            String link = null;
            if ("UrlPreview".equals(type) && message != null && message.getUrlPreview() != null) {
                link = message.getUrlPreview().getUrl();
            } else if (message != null && message.getAttachment() != null && !"audio".equals(type)) {
                link = message.getAttachment().getUrl();
            }
            // Only links starting with "http" open in an outside viewer, so local file paths of
            // unsent media are not opened.
            if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    // MessageCallback: a media bubble finished uploading its file.

    @Override
    public void onResult(MessageHistory history) {
        try {
            // The returned message, now carrying its uploaded file, overwrites the stored copy and
            // is then emitted; unlike send, this path neither checks canSend nor touches the
            // typing state.
            repository.saveMessageHistory(this, history);
            if (ChatSocketHolder.getSocket() != null) {
                repository.sendMessage(viewModel.buildMessagePayload(history), room);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onMessageError(WrappedException exception, MessageHistory history) {
        logError(exception);
    }

    // CommentListener: the GIF picker.

    /**
     * A picked GIF goes through the caption screen before it is sent.
     */
    @Override
    public void onGifSelected(String url, Media media) {
        giphySelectionView.setVisibility(View.GONE);
        Intent intent = new Intent(this, GiphyAddCaptionActivity.class);
        intent.putExtra("extra_chat_giphy_url", url);
        intent.putExtra("extra_chat_giphy_id", media != null ? media.getId() : null);
        intent.putExtra("extra_chat_aspect_ratio", aspectRatioOf(media));
        intent.putExtra("activity_result_request_code", REQUEST_GIPHY_CAPTION);
        captionLauncher.launch(intent);
    }

    /**
     * Width over height of the GIF's original rendition, 0 when unknown.
     */
    public static float aspectRatioOf(Media media) {
        // A height of 0 is checked to avoid dividing by zero; for example, a width of 480 and a
        // height of 270 give about 1.78.
        if (media == null || media.getImages() == null || media.getImages().getOriginal() == null
                || media.getImages().getOriginal().getHeight() == 0) {
            return 0f;
        }
        return (float) media.getImages().getOriginal().getWidth() / media.getImages().getOriginal().getHeight();
    }

    @Override
    public void onDismissed() {
        // Closing the GIF picker without a choice just hides it.
        giphySelectionView.setVisibility(View.GONE);
    }
}
