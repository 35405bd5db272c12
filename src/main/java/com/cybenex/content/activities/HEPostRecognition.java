/*
 * Feeds three inputs into one request. onTemplatesLoaded fills selectedTemplet from the type
 * dialog, the pick-users launcher replaces selectedUsers from UserListActivity's result, and the
 * adapter's remove callback edits that same list. Clicks on the type row, the people row and the
 * inherited post button all reach onClick, which opens the dialog, launches the picker with the
 * current selection and limits, or calls submitRecognition. submitRecognition requires a type and
 * at least one user before it builds a type 7 ContentPostRequest; loading, success and errors are
 * handled by the base composer's observers.
 */
package com.cybenex.content.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.RecognitionConfig;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.new_models.Request.ContentPostRequest;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import app.callback.TemplateListener;
import app.comment.edit.RecognitionTypePickerDialog;
import app.content4.SelectedUsersAdapter;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources2.QuantityResources;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

/**
 * Composer for a recognition: the user picks a recognition type (RecognitionTypePickerDialog), the
 * people to recognize (UserListActivity in pick mode, within the user's recognition limits of GET
 * recognition/user/config and the type's points) and writes a message; the recognition is
 * posted with POST recognition (ContentPostViewModel.editPost). On success the screen closes.
 */
public class HEPostRecognition extends ContentComposerActivity
        implements TemplateListener, SelectedUsersAdapter.OnUserRemoveListener {

    /** Request code sent to the user picker and returned with its result. */
    public static final int REQUEST_PICK_USERS = 701;

    public View typeLayout;
    public TextView typeText;
    public ImageView typeImage;
    public TextView pointsText;
    public TextView pickUsersText;
    public RecyclerView usersRecycler;
    public EditText messageText;

    /**
     * The type that is posted; once a non-empty pick arrives it is always the first element of
     * selectedTemplets.
     */
    public RecognitionTemplet selectedTemplet;
    /**
     * The whole dialog selection, handed back to the dialog through setSelection on each open.
     */
    public List<RecognitionTemplet> selectedTemplets = new ArrayList<>();
    /**
     * Shared by reference with usersAdapter and sent to the picker as the preselection; it is only
     * changed in place and never reassigned, so the adapter keeps seeing it.
     */
    public ArrayList<UserData> selectedUsers = new ArrayList<>();
    public SelectedUsersAdapter usersAdapter;

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity starts.
     */
    public final ActivityResultLauncher<Intent> pickUsersLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    ArrayList<UserData> users = result.getData().getParcelableArrayListExtra("extra_user_list");
                    // A confirmed pick replaces the whole selection; a cancel or a result without
                    // data keeps the earlier one.
                    selectedUsers.clear();
                    if (users != null) {
                        selectedUsers.addAll(users);
                    }
                    usersAdapter.notifyDataSetChanged();
                }
            });

    @Override
    public String getComposerTitle() {
        return getString(StringIds.give_recognition);
    }

    @Override
    public String getPostedMessage() {
        return getString(StringIds.recognition_submitted_successfully);
    }

    @Override
    public final void initViews() throws Exception {
        typeLayout = findViewById(ViewIds.rlRecognitionType);
        typeText = findViewById(ViewIds.tvRecognitionType);
        typeImage = findViewById(ViewIds.ivRecognitionType);
        pointsText = findViewById(ViewIds.tvPoint);
        pickUsersText = findViewById(ViewIds.tvTagUser);
        usersRecycler = findViewById(ViewIds.recyclerView);
        messageText = findViewById(ViewIds.etDescription);

        // The adapter shows selectedUsers and calls onUserRemove on this activity.
        usersAdapter = new SelectedUsersAdapter(this, selectedUsers);
        usersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        usersRecycler.setAdapter(usersAdapter);

        typeLayout.setOnClickListener(new ThrottledClickListener(this));
        pickUsersText.setOnClickListener(new ThrottledClickListener(this));
        // Requests the limits that onClick later reads from getRecognitionConfig; until they
        // arrive, the picker is launched without them.
        viewModel.loadRecognitionConfig();
    }

    @Override
    public void onClick(View v) {
        // typeLayout, pickUsersText and the inherited postButton each get a ThrottledClickListener
        // wrapping this activity, and they are told apart here by identity.
        if (v == typeLayout) {
            RecognitionTypePickerDialog dialog = new RecognitionTypePickerDialog();
            dialog.setSelection(this, selectedTemplets);
            dialog.show(getSupportFragmentManager(), RecognitionTypePickerDialog.class.getName());
        } else if (v == pickUsersText) {
            Bundle bundle = new Bundle();
            // Picker extras: pick mode, header label, current selection, and content type 7, the
            // same type the posted request uses.
            bundle.putString("extra_action", UserListActivity.Mode.PICK.name());
            bundle.putString("extra_label", getString(StringIds.Select_people_to_recognize));
            bundle.putParcelableArrayList("extra_user_list", selectedUsers);
            bundle.putInt("CONTENT_TYPE", 7);
            RecognitionConfig config = viewModel.getRecognitionConfig().getValue();
            // Limits are sent only once the config has loaded.
            if (config != null) {
                bundle.putInt("extra_max_users", config.getMaximumUsersPerRecognition());
                bundle.putInt("extra_available_points", config.getAvailablePoints());
            }
            if (selectedTemplet != null) {
                // Points per recognized person; left out until a type is chosen, so picking people
                // first sends no per-person points.
                bundle.putLong("extra_individual_points", selectedTemplet.getPoints());
            }
            UserListActivity.launchForResult(this, bundle, REQUEST_PICK_USERS, pickUsersLauncher);
        } else if (v == postButton) {
            submitRecognition();
        }
    }

    /**
     * The picker allows several types; a recognition is given for the first one chosen.
     */
    @Override
    public void onTemplatesLoaded(List<RecognitionTemplet> templates) {
        // A null or empty pick keeps the earlier type.
        if (templates == null || templates.isEmpty()) return;
        selectedTemplets = templates;
        selectedTemplet = templates.get(0);
        typeText.setText(selectedTemplet.getTitle());
        if (!TextUtils.isEmpty(selectedTemplet.getImageUrl())) {
            typeImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(this, selectedTemplet.getImageUrl(), typeImage);
        } else {
            typeImage.setVisibility(View.GONE);
        }
        // For example, a type worth 5 points shows the plural text for 5, while 0 points hides the
        // label; the long points value is cast to int for the plural lookup.
        if (selectedTemplet.getPoints() > 0) {
            pointsText.setVisibility(View.VISIBLE);
            pointsText.setText(getResources().getQuantityString(QuantityResources.plurals_points_earned,
                    (int) selectedTemplet.getPoints(), (int) selectedTemplet.getPoints()));
        } else {
            pointsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserRemove(int index, UserData user) {
        // Removes by equals, so the first matching user is dropped whatever the index.
        selectedUsers.remove(user);
        usersAdapter.notifyDataSetChanged();
    }

    public final void submitRecognition() {
        // Checks run in order, type first and then users; each failure shows a toast and nothing
        // is posted.
        if (selectedTemplet == null) {
            UiHelper.showToast(this, getString(StringIds.error_select_recognition));
            return;
        }
        if (selectedUsers.isEmpty()) {
            UiHelper.showToast(this, getString(StringIds.select_at_least_one_user));
            return;
        }
        // Only ids are sent; for example, users 12 and 40 become [12, 40].
        ArrayList<Integer> userIds = new ArrayList<>();
        for (UserData user : selectedUsers) {
            userIds.add(user.getId());
        }
        ContentPostRequest request = new ContentPostRequest();
        // Type 7 marks a recognition; the type id and points come from the first chosen type.
        request.setType(7);
        request.setRecognitionTypeId(selectedTemplet.getRecognitionId());
        request.setRecognizedUserIds(userIds);
        request.setPoints(selectedTemplet.getPoints());
        // The message is trimmed and is not required.
        request.setDescription(messageText.getText().toString().trim());
        // Loading, success and errors come back through the base composer's observers.
        viewModel.editPost(request);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_post_recognition;
    }
}
