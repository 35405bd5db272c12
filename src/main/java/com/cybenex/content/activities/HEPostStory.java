/*
 * Gathers the post in two stages. initViews reads the category list, decides admin status, and
 * wires the three target pickers and the publish row. onClick checks the title, then goes straight
 * to submitStory for a non-admin; for an admin it opens PublishDialog, whose onPublishChoice calls
 * submitStory now or with the publish row's value. Display and display-group choices live in lists
 * replaced by their launchers. Segment choices live in the chips of segmentsView, kept in step
 * with the checklist by onUserSegmentToggled and onSegmentDeleted, and submitStory reads all of
 * these.
 */
package com.cybenex.content.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.model.UserData;
import com.cybenex.content.adminOption.CustomDatePickerContent;
import com.cybenex.content.adminOption.CustomViewForTarget;
import com.cybenex.content.adminOption.DisplayGroupActivity;
import com.cybenex.content.adminOption.DisplayGroupModel;
import com.cybenex.content.adminOption.DisplayListActivity;
import com.cybenex.content.adminOption.DisplayListModel;
import com.cybenex.content.adminOption.PublishDialog;
import com.cybenex.content.adminOption.UserSegment;
import com.cybenex.content.adminOption.UserSegmentAdapter2;
import com.cybenex.content.adminOption.UserSegmentChipView;
import com.cybenex.content.adminOption.UserSegmentViewModel2;
import com.cybenex.content.new_models.Request.ContentPostRequest;
import com.cybenex.users.newmodels.UserProfileAttribute;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

/**
 * Composer for a company story: a title and a description posted as content (POST content) in the
 * first category of the list it was opened from ("extra_categories"). An admin also targets the
 * post: displays (DisplayListActivity), display groups (DisplayGroupActivity) and user segments
 * (a checklist of UserSegmentAdapter2, shown as chips), and chooses in PublishDialog to publish now
 * or at the time of the publish row. On success the screen closes with RESULT_OK.
 */
public class HEPostStory extends ContentComposerActivity implements PublishDialog.PublishListener,
        UserSegmentAdapter2.UserSegmentToggleListener, UserSegmentChipView.OnTagDeleteListener {

    public EditText titleText;
    public EditText descriptionText;
    /**
     * Categories of the list the screen was opened from; only the first is used, and the list
     * stays empty if the extra is absent.
     */
    public ArrayList<Integer> categoryIds = new ArrayList<>();

    /**
     * Read once in initViews; it decides whether the admin views show and whether the request
     * carries targets.
     */
    public boolean isAdmin;
    public CustomViewForTarget displaysView;
    public CustomViewForTarget displayGroupsView;
    public CustomViewForTarget segmentsView;
    public CustomDatePickerContent publishDateView;
    /**
     * Replaced wholesale by each picker result and sent back to the picker as the preselection.
     */
    public ArrayList<DisplayListModel> targetDisplays = new ArrayList<>();
    public ArrayList<DisplayGroupModel> targetDisplayGroups = new ArrayList<>();
    /**
     * Backing list of segmentAdapter, refilled in place from the view model so the adapter keeps
     * the same list object.
     */
    public List<UserSegment> userSegments = new ArrayList<>();
    public UserSegmentAdapter2 segmentAdapter;
    /**
     * Null until the segment checklist is first opened; it also marks that one-time setup is done.
     */
    public UserSegmentViewModel2 segmentViewModel;

    public final ActivityResultLauncher<Intent> displaysLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    ArrayList<DisplayListModel> displays = result.getData().getParcelableArrayListExtra("display_list");
                    // A result without the list clears the targets instead of leaving them null.
                    targetDisplays = displays != null ? displays : new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    for (DisplayListModel display : targetDisplays) names.add(display.getDisplayName());
                    // Shows the names joined, for example Lobby and Hall become "Lobby, Hall".
                    displaysView.setEdtTextViewValue(TextUtils.join(", ", names));
                }
            });

    public final ActivityResultLauncher<Intent> displayGroupsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    ArrayList<DisplayGroupModel> groups = result.getData().getParcelableArrayListExtra("display_group_list");
                    // Same handling as displays, for display groups.
                    targetDisplayGroups = groups != null ? groups : new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    for (DisplayGroupModel group : targetDisplayGroups) names.add(group.getName());
                    displayGroupsView.setEdtTextViewValue(TextUtils.join(", ", names));
                }
            });

    @Override
    public String getComposerTitle() {
        return getString(StringIds.post_story);
    }

    @Override
    public String getPostedMessage() {
        return getString(StringIds.post_submitted_successfully);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void initViews() throws Exception {
        titleText = findViewById(ViewIds.etTitle);
        descriptionText = findViewById(ViewIds.etDescription);

        // Without the extra, categoryIds stays empty and no category is set on the post.
        if (getIntent() != null && getIntent().getSerializableExtra("extra_categories") != null) {
            // The unchecked cast is why the method suppresses warnings.
            categoryIds = (ArrayList<Integer>) getIntent().getSerializableExtra("extra_categories");
        }

        UserData user = HubPrefs.loadUserData(this);
        // A missing stored user counts as non-admin.
        isAdmin = user != null && user.isAdmin();
        // Non-admins do not see the targeting and publish views, though the code below still wires
        // them.
        findViewById(ViewIds.llAdminOption).setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        displaysView = findViewById(ViewIds.targetLayout);
        displaysView.setTitle(getString(StringIds.target_displays));
        // The current selection goes along to the picker; its result arrives in displaysLauncher.
        displaysView.getAddImgView().setOnClickListener(new ThrottledClickListener(v -> displaysLauncher.launch(
                new Intent(this, DisplayListActivity.class).putParcelableArrayListExtra("display_list", targetDisplays))));
        displayGroupsView = findViewById(ViewIds.targetLayout1);
        displayGroupsView.setTitle(getString(StringIds.target_display_groups));
        displayGroupsView.getAddImgView().setOnClickListener(new ThrottledClickListener(v -> displayGroupsLauncher.launch(
                new Intent(this, DisplayGroupActivity.class).putParcelableArrayListExtra("display_group_list", targetDisplayGroups))));
        segmentsView = findViewById(ViewIds.userSegment);
        segmentsView.setTitle(getString(StringIds.select_user_segment));
        // Segments are shown as chips rather than as text.
        segmentsView.setTextView(false);
        // Deleting a chip calls back onSegmentDeleted.
        segmentsView.getChipsView().setOnTagDeleteListener(this);
        segmentsView.getAddImgView().setOnClickListener(new ThrottledClickListener(v -> showSegmentPicker()));
        publishDateView = findViewById(ViewIds.llDate);
        publishDateView.setTitle(getString(StringIds.publish_on));
        // The publish row asks for a time as well as a date.
        publishDateView.useTimePicker = true;
    }

    /** The hub's active user segments as a checklist; a tick adds the segment's chip. */
    public final void showSegmentPicker() {
        // The adapter, view model and observers are set up only on the first open; later opens
        // reuse them and the loaded list.
        if (segmentViewModel == null) {
            segmentAdapter = new UserSegmentAdapter2(this);
            segmentAdapter.setUserSegments(userSegments);
            segmentViewModel = new ViewModelProvider(this).get(UserSegmentViewModel2.class);
            segmentViewModel.getErrorLiveData().observe(this, this::handleApiError);
            segmentViewModel.getUserSegmentsLiveData().observe(this, segments -> {
                userSegments.clear();
                for (UserSegment segment : segments) {
                    // A segment starts ticked when it is already a chip, matched by contains, so a
                    // reload keeps the earlier choice.
                    segment.setSelected(segmentsView.getChipsView().getTags().contains(segment));
                    userSegments.add(segment);
                }
                segmentAdapter.notifyDataSetChanged();
            });
            // Loading is asynchronous, so the dialog may open empty and fill in when the observer
            // runs.
            segmentViewModel.loadUserSegments();
        }
        // A new RecyclerView for each dialog shares the single adapter, so ticks persist between
        // opens; Done has no listener and only closes the dialog.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(segmentAdapter);
        new AlertDialog.Builder(this)
                .setTitle(getString(StringIds.select_user_segment))
                .setView(list)
                .setPositiveButton(getString(StringIds.done), null)
                .show();
    }

    @Override
    public void onUserSegmentToggled(int position, UserSegment segment, boolean isSelected) {
        // A tick adds the segment as a chip, an untick removes it by equals, and then the chips
        // are drawn again.
        UserSegmentChipView chips = segmentsView.getChipsView();
        if (isSelected) {
            chips.addSegment(segment);
        } else {
            chips.getTags().remove(segment);
        }
        chips.renderSegmentChips();
    }

    @Override
    public void onSegmentDeleted(UserSegment segment, int position) {
        // Deleting a chip clears the segment's selected flag and redraws the checklist if it has
        // been opened.
        segment.setSelected(false);
        if (segmentAdapter != null) segmentAdapter.notifyDataSetChanged();
    }

    /**
     * Chip callbacks for users and attributes do nothing here, since this screen adds only
     * segments as chips.
     */
    @Override
    public void onUserDataDeleted(UserData segment, int position) {
    }

    @Override
    public void onAttributeDeleted(UserProfileAttribute attribute, int position) {
    }

    @Override
    public void onClick(View v) {
        if (v == postButton) {
            // A blank or whitespace-only title blocks posting and marks the field; the description
            // is not checked.
            if (TextUtils.isEmpty(titleText.getText().toString().trim())) {
                titleText.setError(getString(StringIds.enter_title));
            } else if (isAdmin) {
                try {
                    new PublishDialog(this).show();
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                // Non-admins post at once with no publish time.
                submitStory(null);
            }
        }
    }

    /** Publishing later needs the time of the publish row. */
    @Override
    public void onPublishChoice(Boolean selectedOption, Boolean publishNow) {
        if (publishNow) {
            submitStory(null);
        } else if (TextUtils.isEmpty(publishDateView.getDateValue())) {
            publishDateView.editText.setError(getString(StringIds.publish_on));
            publishDateView.showDatePicker(true);
        } else {
            // The row's value is passed on as the publish time string.
            submitStory(publishDateView.getDateValue());
        }
    }

    /**
     * A story needs a title; the description is optional. An admin's post carries its targets and
     * publish time (null: now).
     */
    public final void submitStory(String publishedOn) {
        ContentPostRequest request = new ContentPostRequest();
        request.setTitle(titleText.getText().toString().trim());
        request.setDescription(descriptionText.getText().toString().trim());
        // categoryIds may hold the extra's value, so it is checked for null and emptiness.
        if (categoryIds != null && !categoryIds.isEmpty()) {
            request.setCategoryId(categoryIds.get(0));
        }
        if (isAdmin) {
            ArrayList<Integer> displayIds = new ArrayList<>();
            for (DisplayListModel display : targetDisplays) displayIds.add(display.getId());
            ArrayList<Integer> groupIds = new ArrayList<>();
            for (DisplayGroupModel group : targetDisplayGroups) groupIds.add(group.getId());
            ArrayList<Integer> segmentIds = new ArrayList<>();
            // Segment ids come from the chips, so segments whose chips were deleted are left out.
            for (UserSegment segment : segmentsView.getChipsView().getTags()) segmentIds.add(segment.getId());
            // Targets are sent even when their lists are empty.
            request.setAsAdmin(true);
            request.setTargetDisplays(displayIds);
            request.setTargetDisplayGroups(groupIds);
            request.setAttachedUserSegmentIds(segmentIds);
            request.setPublishedOn(publishedOn);
        }
        // Uses createPost, where the recognition composer uses editPost; results reach the base
        // composer's observers.
        viewModel.createPost(request);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_post_story;
    }
}
