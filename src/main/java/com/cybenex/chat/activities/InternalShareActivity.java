/*
 * Lists users from ChatViewModel2, a page at a time, filtered by the trimmed search text, and acts
 * on the row the user taps. Typing or retrying starts again at page zero and clears the list.
 * Scrolling to the last row asks for the next page, but only while no load is pending and the view
 * model reports more users. Each users update goes through showUsers, which reads the page field
 * set by the last loadPage call to decide whether to replace or append rows. A tap either returns
 * the user as an activity result or, when an InternalShare was passed in, fetches that user's room
 * and shares into it.
 */
package com.cybenex.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.ProgressScreenActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.InternalShare;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.Room;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import app.chat.viewmodel.ChatViewModel2;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.socialfeed.ChatListFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the person to chat with: the people the user can message, searched by name and paged.
 * Tapping one returns them under "extra_user", with the request code under
 * "activity_result_request_code". People whose room holds one of selectedMessages are marked.
 * Started with an InternalShare (AppHelper.shareToChat), it sends that item into the picked
 * person's room instead.
 */
public class InternalShareActivity extends ProgressScreenActivity<ChatViewModel2> {

    /**
     * Chat rooms chosen to share into; their people show as selected.
     */
    public static Set<Message> selectedMessages = new HashSet<>();

    /**
     * Copied back into the result intent; 0 when the launching intent lacks it.
     */
    public int requestCode;
    /**
     * When non-null, a tap shares into the picked user's room instead of returning a result.
     */
    public InternalShare share;
    /**
     * Last page requested; showUsers reads it to choose between replacing and appending rows.
     */
    public int page = 0;
    /**
     * True from loadPage until showUsers runs, so the scroll listener cannot request the same next
     * page twice.
     */
    private boolean loading = false;
    /**
     * Trimmed search text sent with every page request; empty until the user types.
     */
    public String query = "";
    public EditText searchInput;
    public TextView emptyView;
    public RecyclerView userList;
    public UserAdapter adapter = new UserAdapter();

    /**
     * The chat list receives the pick through its chatLauncher; other fragments through their own
     * activity result.
     */
    public static void startForResult(int requestCode, Fragment fragment) {
        Intent intent = new Intent(fragment.requireContext(), InternalShareActivity.class);
        // Same key that onCreate reads and onUserPicked puts back into the result.
        intent.putExtra("activity_result_request_code", requestCode);
        if (fragment instanceof ChatListFragment) {
            ((ChatListFragment) fragment).chatLauncher.launch(intent);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_internal_share;
    }

    @Override
    public Class<ChatViewModel2> getViewModelClass() {
        return ChatViewModel2.class;
    }

    @Override
    public void onRetry() {
        // A retry starts over from the first page with the current query.
        loadPage(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both extras fall back to defaults without an intent, so a plain launch acts as a
            // picker with request code 0.
            requestCode = getIntent() != null ? getIntent().getIntExtra("activity_result_request_code", 0) : 0;
            share = getIntent() != null ? getIntent().getParcelableExtra(AppHelper.EXTRA_INTERNAL_SHARE) : null;
            setToolbarTitle(getString(share != null ? StringIds.title_internal_share : StringIds.new_message));
            searchInput = findViewById(ViewIds.etSearch);
            emptyView = findViewById(ViewIds.tvInfoMessage);
            userList = findViewById(ViewIds.rvSearchUserList);
            searchInput.setHint(getString(StringIds.search_user_to_message));
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            userList.setLayoutManager(layoutManager);
            userList.setAdapter(adapter);
            userList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Example: with 20 rows loaded and a downward scroll, last visible position 19
                    // >= 19 requests page + 1, unless a load is pending or no more users exist.
                    if (dy > 0 && !loading && viewModel.hasMoreUsers()
                            && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                        loadPage(page + 1);
                    }
                }
            });
            searchInput.addTextChangedListener(new AfterTextChangedWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Every change restarts at page 0, so results for earlier text are replaced
                    // rather than extended.
                    query = s.toString().trim();
                    loadPage(0);
                }
            });
            // First and later pages both arrive through this one LiveData.
            viewModel.getUsers().observe(this, new Observer<List<UserData>>() {
                @Override
                public void onChanged(List<UserData> users) {
                    showUsers(users);
                }
            });
            loadPage(0);
        } catch (Exception e) {
            // A setup failure is only logged; the activity stays open with whatever was set up
            // before it.
            logError(e);
        }
    }

    public final void loadPage(int pageNumber) {
        page = pageNumber;
        loading = true;
        // Clearing at once empties the list while the first page loads, so old matches do not
        // linger.
        if (pageNumber == 0) {
            adapter.users.clear();
            adapter.notifyDataSetChanged();
        }
        viewModel.loadUsers(query, pageNumber);
    }

    /**
     * A first page replaces the list, later pages are added to it.
     */
    public final void showUsers(List<UserData> users) {
        // Reset before updating rows so the next downward scroll may request another page.
        loading = false;
        if (page == 0) {
            adapter.users.clear();
        }
        if (users != null) {
            adapter.users.addAll(users);
        }
        adapter.notifyDataSetChanged();
        // Shown only when the list is empty after this update.
        emptyView.setVisibility(adapter.users.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView.setText(getString(StringIds.no_user_matched));
    }

    public final void onUserPicked(UserData user) {
        // Sharing ends the activity from the room callback instead of returning a result here.
        if (share != null) {
            shareWith(user);
            return;
        }
        Intent result = new Intent();
        result.putExtra("extra_user", user);
        result.putExtra("activity_result_request_code", requestCode);
        // The caller gets the picked user and its own request code back under the same keys.
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Finds the person's room as the chat list does (get-room for their id) and sends the share
     * into it.
     */
    public final void shareWith(UserData user) {
        try {
            // The observer is attached before fetchRoom so it receives that request's room list;
            // the first room returned is taken as this user's room.
            viewModel.getRooms().observe(this, new Observer<ArrayList<Room>>() {
                @Override
                public void onChanged(ArrayList<Room> rooms) {
                    Message message = new Message();
                    message.setRoomId(rooms.get(0).getRoomId());
                    // The message is filled from the picked user's data so it addresses an
                    // individual room with that person.
                    message.setRoomType("individual");
                    message.setOtherUserId(user.getId());
                    message.setFirstName(user.getFirstName());
                    message.setLastName(user.getLastName());
                    message.setImage(user.getPreferredIdentifier());
                    message.setRoomName(Utilities.getUserName(user.getFirstName(), user.getLastName()));
                    viewModel.shareInternally(share, message);
                    // Finishes right after handing the share to the view model, without waiting
                    // for the send.
                    finish();
                }
            });
            // Request body is {"userId":[id]}, a one-element array holding the picked user's id.
            viewModel.fetchRoom(new JSONObject().put("userId", new JSONArray().put(user.getId())));
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * One row per person: avatar and name; a selected person's row is shown activated.
     */
    public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserHolder> {
        /**
         * loadPage and showUsers change this list directly and then notify the adapter.
         */
        public final List<UserData> users = new ArrayList<>();

        public class UserHolder extends RecyclerView.ViewHolder {
            public final UserProfileImageView avatar;
            public final TextView name;

            public UserHolder(LinearLayout row, UserProfileImageView avatar, TextView name) {
                super(row);
                this.avatar = avatar;
                this.name = name;
            }
        }

        @NonNull
        @Override
        public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code with 12dp padding around the row and before the name, and a
            // 40dp square avatar.
            int padding = Utilities.dpToPx(12, parent.getResources());
            int avatarSize = Utilities.dpToPx(40, parent.getResources());
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            UserProfileImageView avatar = new UserProfileImageView(parent.getContext(), null);
            row.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            TextView name = new TextView(parent.getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setPadding(padding, 0, 0, 0);
            // Zero base width with weight 1 lets the name take all width left after the avatar.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return new UserHolder(row, avatar, name);
        }

        @Override
        public void onBindViewHolder(@NonNull UserHolder holder, int position) {
            final UserData user = users.get(position);
            String fullName = Utilities.getUserName(user.getFirstName(), user.getLastName());
            holder.name.setText(fullName);
            holder.avatar.setUserProfile(Utilities.getName(user.getFirstName(), user.getLastName()), user.getPreferredIdentifier());
            // The activated state lets the row's background show selected users differently.
            holder.itemView.setActivated(user.isSelected());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row responds to taps only if it has a non-empty display name or a non-null
                    // id.
                    if (!TextUtils.isEmpty(fullName) || user.getId() != null) {
                        onUserPicked(user);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
