/*
 * Backs chat screens with LiveData. It exposes the message store's paged and plain message lists,
 * fetches rooms and sends shared messages over the chat socket and repository, and loads a
 * pageable user list for picking recipients. Socket acknowledgements and Rx results all publish
 * through postValue, which may be called off the main thread. Selection lives in several places:
 * selectedUsers and selectedMessages here, and the static InternalShareActivity.selectedMessages,
 * which loadUsers reads to pre-mark users. Loading and error state use the parent's
 * surveyLoadingState and errorToast, which loadUsers drives.
 */
package app.chat.viewmodel;

import app.api.GsonProvider;
import app.api.HubApiClient;
import app.prefs.HubPrefs;
import app.resources4.StringIds;
import disposables.DisposableManager;

import chat.ChatMessageStore;
import chat.ChatRepository;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.cybenex.base.BaseModel;
import com.cybenex.base.InteractionDetailViewModel;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.InternalShareActivity;
import com.cybenex.chat.models.ChatRoomState;
import com.cybenex.chat.new_models.Attachment;
import com.cybenex.chat.new_models.InternalShare;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.new_models.Room;
import com.cybenex.chat.new_models.RoomResult;
import com.cybenex.network.LoadingState;
import com.cybenex.network.processapi.PostProcessingEnabler;

import error.ErrorDisplayMode;
import error.StorageException;
import error.WrappedException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import chat.socket.ChatSocketHolder;

import org.json.JSONObject;

public class ChatViewModel2 extends InteractionDetailViewModel {
    /**
     * Written by loadUsers only when a page carries pagination; a page without it leaves the
     * previous page's value in place.
     */
    public boolean hasMore;
    /**
     * Posted MESSAGE_SENT by shareInternally once its send steps finish without throwing.
     */
    public MutableLiveData<ChatRoomState> messageStatus = new MutableLiveData<>();
    /**
     * Both list sources come from the ChatMessageStore singleton and are fetched once, in the
     * constructor.
     */
    public LiveData<PagedList<Message>> messageStream;
    /**
     * Replaced by the store's own LiveData on each getSendEnabled call, so setCanSend posts to
     * whichever instance was fetched last; before any such call it posts to this initial object.
     */
    public MutableLiveData<Boolean> canSend = new MutableLiveData<>();
    public MutableLiveData<List<UserData>> userList = new MutableLiveData<>();
    /**
     * Filled only by fetchRoom's acknowledgement.
     */
    public MutableLiveData<ArrayList<Room>> roomList = new MutableLiveData<>();
    public MutableLiveData<Boolean> roomLoadFailed = new MutableLiveData<>();
    public MutableLiveData<Boolean> selectionEnabled = new MutableLiveData<>();
    public MutableLiveData<Integer> selectedCount = new MutableLiveData<>();
    public LiveData<List<Message>> messages;
    /**
     * May hold duplicates, since addSelectedUser doesn't check for an existing entry.
     */
    public ArrayList<UserData> selectedUsers = new ArrayList<>();
    public ChatRepository repository = ChatRepository.getInstance();
    /**
     * Separate from InternalShareActivity.selectedMessages, which is the set loadUsers consults.
     */
    public Set<Message> selectedMessages = new HashSet<>();

    public ChatViewModel2(Application application) {
        super(application);
        // postValue applies later on the main thread, so getValue can still return null right
        // after construction; setSelectionEnabled treats that null as disabled.
        selectionEnabled.postValue(false);
        messageStream = ChatMessageStore.getInstance().getMessagesPaged(getApplication());
        messages = ChatMessageStore.getInstance().getMessages(getApplication());
    }

    public MutableLiveData<ChatRoomState> getMessageStatus() {
        return messageStatus;
    }

    /**
     * Delegates to the store on every call; nothing is cached here.
     */
    public Observable<Integer> getUnreadCount() {
        return ChatMessageStore.getInstance().getUnreadCount(getApplication());
    }

    /**
     * Called from loadUsers's doFinally, so it posts after success, error or disposal alike.
     */
    private void onLoadingComplete() throws Exception {
        this.surveyLoadingState.postValue(LoadingState.LOADING_COMPLETED);
    }

    public MutableLiveData<Boolean> getSendEnabled() {
        canSend = ChatMessageStore.getInstance().getCanSend();
        return canSend;
    }

    public LiveData<List<Message>> getMessages() {
        return messages;
    }

    /**
     * Shared by every loadUsers call. Each page replaces userList wholesale rather than being
     * appended. Errors upstream of loadUsers's onErrorReturn are turned into an empty list before
     * they reach this observer.
     */
    public Observer<List<UserData>> userObserver = new Observer<List<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<UserData> dataList) {
            userList.postValue(dataList);
        }

        @Override
        public void onError(Throwable e) {
            logError(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Emits params on the socket's get-room event and parses the acknowledgement's first argument
     * as RoomResult JSON. When the socket isn't connected, nothing is emitted or posted. params
     * must hold a "userId" JSON array with at least one int. Otherwise getJSONArray throws, the
     * catch inside the ack logs the exception, and roomList is not posted.
     */
    public void fetchRoom(JSONObject params) {

        try {
            com.cybenex.util.Utilities.e("Get Room Request", params.toString());
            if (ChatSocketHolder.getSocket().connected()) {
                ChatSocketHolder.getSocket().emit("get-room", params, new com.github.nkzawa.socketio.client.Ack() {
                    @Override
                    public void call(Object... args) {
                        try {
                            com.cybenex.util.Utilities.e("Get Room", args[0].toString());

                            // A new Gson with PostProcessingEnabler is built for every
                            // acknowledgement; GsonProvider's instance isn't used here.
                            RoomResult result = new com.google.gson.GsonBuilder()
                                    .registerTypeAdapterFactory(new PostProcessingEnabler())
                                    .create()
                                .fromJson(args[0].toString(), RoomResult.class);

                            if (result.isSuccessful()) {
                                com.cybenex.util.Utilities.e("isAPISuccess", "isAPISuccess");
                                if (result.getRooms() != null && !result.getRooms().isEmpty() && result.getRooms().get(0) != null) {
                                    // The first room takes the first id of the request's "userId" array
                                    result.getRooms().get(0).setUnreadCount(params.getJSONArray("userId").getInt(0));
                                }
                                // Posts whatever room list a successful result has, even an empty
                                // or null one.
                                roomList.postValue(result.getRooms());
                            } else if (!result.isPermissionDenied()) {
                                // Posts true on a failure whose permission refuses chat
                                // (isPermissionDenied is false only then); other failures
                                // post nothing.
                                roomLoadFailed.postValue(true);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            com.cybenex.util.Utilities.Log(ex);
                        }
                    }
                });
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public MutableLiveData<ArrayList<Room>> getRooms() {
        return roomList;
    }

    public MutableLiveData<Boolean> getRoomLoadFailed() {
        return roomLoadFailed;
    }

    public MutableLiveData<Boolean> getSelectionEnabled() {
        return selectionEnabled;
    }

    public MutableLiveData<Integer> getSelectedCount() {
        return selectedCount;
    }

    /**
     * On Android's JSONObject, putting a null value drops that key rather than writing null.
     * urlPreview is nested as a Gson-produced JSON string, not as an object. caption is added only
     * when an attachment exists and its caption is non-empty, so a caption of "" produces no
     * caption key.
     */
    public final JSONObject buildMessagePayload(MessageHistory history) throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("localMessageId", history.getLocalMessageId());
        payload.put("type", history.getType());
        payload.put("message", history.getMessage());
        payload.put("roomId", history.getRoomId());
        if (history.getUrlPreview() != null)
            payload.put("urlPreview", GsonProvider.getGson().toJson(history.getUrlPreview()));
        if (history.getAttachment() != null && !TextUtils.isEmpty(history.getAttachment()
                .getCaption()))
            payload.put("caption", history.getAttachment()
                    .getCaption());
        return payload;
    }

    /**
     * Turns an InternalShare into an outgoing message in message's room. It saves the history
     * locally, sends the payload, clears the room's message flag and posts MESSAGE_SENT, in that
     * order. Any exception skips the remaining steps and goes to logError. For example, a null
     * room type on message throws before the save, so nothing is stored or sent.
     */
    public void shareInternally(InternalShare response, Message message) {
        try {
            String internalShareMessage = response.getLink();
            com.cybenex.util.Utilities.e("InternalShare", internalShareMessage);
            MessageHistory history = new MessageHistory();
            history.setFrom(HubPrefs.loadUserData(getApplication()));
            history.setStatus(2);
            history.setMessage(internalShareMessage);
            history.setType(response.getDescription());
            history.setSentDate(com.cybenex.util.Utilities.getDateInUTCFormat());
            history.setLocalMessageId(com.cybenex.util.Utilities.generateUniqueMessageID());
            if (response.getPreview() != null)
                history.setUrlPreview(response.getPreview());
            Attachment attachment = new Attachment();
            attachment.setCaption(response.getTitle());
            attachment.setUrl(internalShareMessage);
            // The attachment's type is taken from the share's count, and its url repeats the link
            // used as the message text.
            attachment.setType(response.getCount());
            history.setAttachment(attachment);
            history.setRoomId(message.getRoomId());
            // Any room type other than "group" (compared ignoring case) is recorded as
            // "individual".
            if (message.getRoomType()
                    .equalsIgnoreCase("group"))
                history.setRoomType("group");
            else
                history.setRoomType("individual");

            repository.saveMessageHistory(getApplication(), history);
            repository.sendMessage(buildMessagePayload(history), message);
            repository.setMessageFlag(getApplication(), message.getRoomId(), false);
            messageStatus.postValue(ChatRoomState.MESSAGE_SENT);

        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Duplicates are kept; removeSelectedUser removes one matching occurrence per call, matched by
     * equals.
     */
    public void addSelectedUser(UserData userData) throws Exception {
        selectedUsers.add(userData);
    }

    public void removeSelectedUser(UserData userData) throws Exception {
        if (!selectedUsers.isEmpty())
            selectedUsers.remove(userData);
    }

    /**
     * When the list has entries, the live list is returned, so caller changes affect the
     * selection. When it is empty, a new list is returned, and additions to it are not kept.
     */
    public ArrayList<UserData> getSelectedUserList() throws Exception {
        if (!selectedUsers.isEmpty()) {
            return selectedUsers;
        } else {
            return new ArrayList<>();
        }
    }

    public Set<Message> getSelectedMessages() {
        return selectedMessages;
    }

    /**
     * Fetches one page of users for query and publishes it through userObserver to userList. Page
     * 0 posts LOADING on subscription and later pages don't, but every call posts
     * LOADING_COMPLETED in doFinally. The request runs on the io scheduler. The map step runs on
     * the main thread because it follows observeOn.
     */
    public void loadUsers(String query, int pageNumber) {
        HubApiClient.getInstance()
                .getChatList(pageNumber, query)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (pageNumber == 0) {
                            surveyLoadingState.postValue(LoadingState.LOADING);
                        }
                    }
                })
                .doFinally(() -> onLoadingComplete())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseModel<List<UserData>>, List<UserData>>() {
                    @Override
                    public List<UserData> apply(BaseModel<List<UserData>> listBaseModel) throws Exception {
                        if (listBaseModel.hasData()) {
                            if (listBaseModel.getPagination() != null) {
                                hasMore = listBaseModel.getPagination()
                                        .hasMore();
                            }

                            // A user is marked selected when its roomId matches, ignoring case,
                            // the room of any message in the static InternalShareActivity set.
                            // Users with a null roomId are skipped. For example, a message in room
                            // "A1" marks a user whose roomId is "a1".
                            Set<Message> messageSet = InternalShareActivity.selectedMessages;
                            if (messageSet != null && !messageSet.isEmpty()) {
                                for (int i = 0; i < listBaseModel.getData()
                                        .size(); i++) {
                                    for (Message message : InternalShareActivity.selectedMessages) {
                                        if (listBaseModel.getData()
                                                .get(i)
                                                .getRoomId() != null && listBaseModel.getData()
                                                .get(i)
                                                .getRoomId()
                                                .equalsIgnoreCase(message.getRoomId())) {
                                            listBaseModel.getData()
                                                    .get(i)
                                                    .setSelected(true);
                                        }
                                    }
                                }
                            }
                            // Users already in selectedUsers are then marked too, matched by
                            // UserData.equals. Neither pass ever clears a selected flag.
                            if (selectedUsers != null && !selectedUsers.isEmpty()) {
                                for (int i = 0; i < listBaseModel.getData()
                                        .size(); i++) {
                                    if (selectedUsers.contains(listBaseModel.getData()
                                            .get(i))) {
                                        listBaseModel.getData()
                                                .get(i)
                                                .setSelected(true);
                                    }
                                }
                            }
                            // Returns the response's own list, with the flags set in place.
                            return listBaseModel.getData();
                        } else {
                            // A result without data becomes an error, which onErrorReturn posts
                            // to errorToast and turns into an empty list.
                            throw new StorageException(getApplication().getResources()
                                    .getString(StringIds.no_user_matched), ErrorDisplayMode.ERROR_VIEW);
                        }
                    }
                })

                .onErrorReturn(new Function<Throwable, List<UserData>>() {
                    @Override
                    public List<UserData> apply(Throwable throwable) throws Exception {
                        // The throwable is wrapped with ERROR_TOAST even when it carried
                        // ERROR_VIEW. The empty list still reaches userObserver, so a failed load
                        // clears userList.
                        errorToast.postValue(new WrappedException(throwable, ErrorDisplayMode.ERROR_TOAST));
                        return new ArrayList<>();
                    }
                })
                .subscribe(userObserver);
    }

    /**
     * Reflects the last page that carried pagination, and stays false until one does.
     */
    public boolean hasMoreUsers() {
        return hasMore;
    }

    public MutableLiveData<Throwable> getErrors() {
        return errorToast;
    }

    /**
     * Reading getValue here sees only values the main thread has already applied; a post still
     * pending is not visible yet.
     */
    public void setSelectionEnabled(boolean shouldEnable) {
        // Disabling always posts; enabling posts only while currently disabled, so repeated
        // enables post once. A null current value counts as disabled.
        if (!shouldEnable) {
            selectionEnabled.postValue(shouldEnable);
        } else if (!Boolean.TRUE.equals(selectionEnabled.getValue())) {
            selectionEnabled.postValue(shouldEnable);
        }
    }

    public void setSelectedCount(int count) {
        selectedCount.postValue(count);
    }

    public MutableLiveData<List<UserData>> getUsers() {
        return userList;
    }

    public MutableLiveData<LoadingState> getLoadingStatus() {
        return surveyLoadingState;
    }

    /**
     * Posts to the canSend object currently held; see the field.
     */
    public void setCanSend(Boolean shouldEnable) {
        canSend.postValue(shouldEnable);
    }

    public LiveData<PagedList<Message>> getMessageStream() {
        return messageStream;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // DisposableManager.clear is a static call, so it acts on that manager's state rather than
        // on anything held by this instance.
        DisposableManager.clear();
    }
}
