/*
 * Shows one survey question that asks the user to pick users, departments or locations, with the
 * kind chosen by the question type held in viewModel. Tapping either pick area opens a picker
 * activity through the shared pickerLauncher. Its result replaces the matching selected list, and
 * that list's update method rebuilds the adapter on the one recycler view and switches between the
 * top list layout and the bottom pick prompt. Tapping a row removes that item. Next turns the
 * current list into ids on an AnswerSubmissionModel, applies the mandatory rule and the minimum
 * and maximum pick count, then navigates; Skip hands off to actionListener.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.DepartmentAdapter2;
import adapters.SelectedLocationAdapter;
import app.social.adapters.SelectedUserAdapter;
import app.listeners.ThrottledClickListener;
import constants.QuestionType;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.prefs.HubPrefs;
import app.date.ToolbarStyleHelper;

import com.cybenex.base.model.Department;
import com.cybenex.base.model.UserData;
import com.cybenex.interactions.NewInteraction.activities.SearchDepartmentListActivity;
import com.cybenex.interactions.NewInteraction.activities.SearchLocationListActivity;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class PickInteractionFragment extends BaseQuestionFragment implements SelectedUserAdapter.SelectedUserClickListener,
        SelectedLocationAdapter.SelectedLocationListener, DepartmentAdapter2.OnDepartmentClickListener {

    public TextView topInfoText, bottomInfoText, answerText;
    public ImageView icon, answerIcon;
    public RecyclerView recyclerView;
    public LinearLayout topLayout, bottomLayout, bottomButtonLayout, userLayout;
    /**
     * Each selected list is replaced whole by a picker result and shrunk in place by a row tap.
     * Adapters are built over whichever list object is current when an update method runs.
     */
    public ArrayList<UserData> selectedUsers = new ArrayList<>();
    public ArrayList<Location> selectedLocations = new ArrayList<>();
    public ArrayList<Department> selectedDepartments = new ArrayList<>();
    public SelectedUserAdapter userAdapter;
    public SelectedLocationAdapter locationAdapter;
    public DepartmentAdapter2 departmentAdapter;

    /**
     * Registered in a field initializer so the launcher exists before the fragment is created, as
     * AndroidX requires. All three pickers share it and are told apart by the request code carried
     * back in the result Intent.
     */
    public ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleActivityResult
    );

    /**
     * Routes a picker result to its list by the activity_result_request_code extra: 302 for users,
     * 303 for locations and 304 for departments. With no result Intent the code is 0 and no case
     * runs.
     */
    private void handleActivityResult(ActivityResult result) {
        try {
            int requestCode = result.getData() != null ? result.getData().getIntExtra("activity_result_request_code", 0) : 0;
            // This flag is cleared before the result code is checked, so a cancelled picker clears
            // it too.
            HubPrefs.isTrialMode = false;

            // Any result other than RESULT_OK leaves all three selections as they were.
            if (result.getResultCode() != Activity.RESULT_OK) {
                return;
            }

            switch (requestCode) {
                case 302:
                    if (result.getData() != null) {
                        ArrayList<UserData> paths = result.getData().getParcelableArrayListExtra("extra_user_list");
                        // An empty or missing list resets to a new empty list rather than null, so
                        // the later size checks and remove calls always act on a real list.
                        if (paths != null && paths.size() > 0) {
                            selectedUsers = paths;
                        } else {
                            selectedUsers = new ArrayList<>();
                        }
                        updateUserVisibility();
                    }
                    break;
                case 303:
                    if (result.getData() != null) {
                        ArrayList<Location> paths = result.getData().getParcelableArrayListExtra("extra_location_list");
                        if (paths != null && paths.size() > 0) {
                            selectedLocations = paths;
                        } else {
                            selectedLocations = new ArrayList<>();
                        }
                        updateLocationVisibility();
                    }
                    break;
                case 304:
                    if (result.getData() != null) {
                        ArrayList<Department> paths = result.getData().getParcelableArrayListExtra("extra_location_list");
                        if (paths != null && paths.size() > 0) {
                            selectedDepartments = paths;
                        } else {
                            selectedDepartments = new ArrayList<>();
                        }
                        updateDepartmentVisibility();
                    }
                    break;
            }
        } catch (Exception e) {
            // An exception from reading extras or updating views is logged, and the rest of that
            // result is dropped.
            logException(e);
        }
    }

    /**
     * The Bundle becomes the fragment's arguments; no other state is set here.
     */
    public static PickInteractionFragment newInstance(Bundle param) {
        PickInteractionFragment fragment = new PickInteractionFragment();
        fragment.setArguments(param);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Runs after the base view setup, because setupViews adds into contentLayout and wires
            // mBtnSkip and btnNext, which come from the base class.
            setupViews();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new adapter over the current selectedUsers and attaches it with a vertical
     * LinearLayoutManager. recyclerView is shared by all three question types and shows whichever
     * adapter was attached last.
     */
    public final void setupUserAdapter() {

        userAdapter = new SelectedUserAdapter(this, selectedUsers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(userAdapter);
    }

    public final void setupLocationAdapter() {
        locationAdapter = new SelectedLocationAdapter(this, selectedLocations);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(locationAdapter);
    }

    public final void setupDepartmentAdapter() {
        departmentAdapter = new DepartmentAdapter2(this, selectedDepartments);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(departmentAdapter);
    }

    @Override
    public void onClick(View v) {
        // The bottom pick button and the top pick row open the same picker, chosen by question
        // type; any other type does nothing.
        if (v == bottomButtonLayout || v == userLayout) {
            if(viewModel.getQuestion().getQuestionType() == QuestionType.PICK_USER){
                launchUserPicker();
            } else if(viewModel.getQuestion().getQuestionType() == QuestionType.PICK_DEPARTMENT){
                launchDepartmentPicker();
            }else if(viewModel.getQuestion().getQuestionType() == QuestionType.PICK_LOCATION){
                launchLocationPicker();
            }
        }
    }

    /**
     * Inflates the pick layout, fills it for the question type, adds it to contentLayout and wires
     * the pick areas, Skip and Next.
     */
    public final void setupViews() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and then added at index 0, so it sits above whatever the
            // base class already placed in contentLayout.
            View view = inflater.inflate(LayoutRes.fragment_question_pick_user, null);
            topLayout = view.findViewById(ViewIds.llPickTop);
            userLayout = view.findViewById(ViewIds.llPickUser);
            topInfoText = view.findViewById(ViewIds.tvInfoTextTop);
            icon = view.findViewById(ViewIds.ivIcon);
            answerText = view.findViewById(ViewIds.tvAnswer);
            recyclerView = view.findViewById(ViewIds.rvContent);
            bottomLayout = view.findViewById(ViewIds.llPickBottom);
            bottomButtonLayout = view.findViewById(ViewIds.llPickBottomLayout);
            answerIcon = view.findViewById(ViewIds.ivAnswerIcon);
            bottomInfoText = view.findViewById(ViewIds.tvInfoTextBottom);

            // Both info lines show the same text, formatted with the maximum (total) first and the
            // minimum second. hasValidSelectionCount checks the same pair of limits.
            topInfoText.setText(getString(StringIds.number_of_items_to_pick, viewModel.getQuestion().getTotalNumberOfItemPick(), viewModel.getQuestion().getNumberOfItemsPick()));
            bottomInfoText.setText(getString(StringIds.number_of_items_to_pick, viewModel.getQuestion().getTotalNumberOfItemPick(), viewModel.getQuestion().getNumberOfItemsPick()));

            if(viewModel.getQuestion().getQuestionType() == QuestionType.PICK_USER){
                icon.setImageResource(DrawableIds.ic_pick_user_interaction);
                answerIcon.setImageResource(DrawableIds.ic_pick_user_interaction);
                answerText.setText(StringIds.pick_user);
            } else if(viewModel.getQuestion().getQuestionType() == QuestionType.PICK_DEPARTMENT){
                icon.setImageResource(DrawableIds.ic_pick_department_interaction);
                answerIcon.setImageResource(DrawableIds.ic_pick_department_interaction);
                answerText.setText(StringIds.pick_department);
            }else if(viewModel.getQuestion().getQuestionType() == QuestionType.PICK_LOCATION){
                icon.setImageResource(DrawableIds.ic_pick_location_interaction);
                answerIcon.setImageResource(DrawableIds.ic_pick_location_interaction);
                answerText.setText(StringIds.pick_location);
            }

            bottomButtonLayout.setOnClickListener(new ThrottledClickListener(this::onClick));
            userLayout.setOnClickListener(new ThrottledClickListener(this::onClick));
            contentLayout.addView(view, 0);

            // All three updates run whatever the question type. They share recyclerView, topLayout
            // and bottomLayout, so the department update, which runs last, decides which adapter
            // is attached and which layouts show at setup.
            updateUserVisibility();
            updateLocationVisibility();
            updateDepartmentVisibility();
            applyColors();

            mBtnSkip.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Skip does nothing unless a listener is set; audio is stopped before handing
                    // off.
                    if (actionListener != null) {
                        interactionQuestionView.stopAudio();
                        actionListener.onSkip();
                    }
                }
            }));

            btnNext.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Next dispatches to the submit method for the question type; any other type
                    // does nothing.
                    if (viewModel.getQuestion().getQuestionType() == QuestionType.PICK_USER) {
                        submitUserAnswer();
                    } else if (viewModel.getQuestion().getQuestionType() == QuestionType.PICK_DEPARTMENT) {
                        submitDepartmentAnswer();
                    } else if (viewModel.getQuestion().getQuestionType() == QuestionType.PICK_LOCATION) {
                        submitLocationAnswer();
                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserClicked(int position, UserData user) {
        try {
            // Removes the tapped row from the list and rebuilds the views. A position outside the
            // list throws, and the exception is caught and logged.
            selectedUsers.remove(position);
            updateUserVisibility();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Sends the current selection so the picker starts from it, with the question's total as the
     * cap on users. Code 302 goes to UserListActivity.launchForResult together with the shared
     * launcher.
     */
    public final void launchUserPicker() {
        Bundle extras = new Bundle();
        extras.putString("extra_action", UserListActivity.Mode.PICK.name());
        extras.putString("extra_label", getString(StringIds.pick_user));
        extras.putInt("extra_max_users", viewModel.getQuestion().getTotalNumberOfItemPick());
        extras.putInt("CONTENT_TYPE", 4);
        extras.putParcelableArrayList("extra_user_list", selectedUsers);
        UserListActivity.launchForResult(getActivity(), extras, 302, pickerLauncher);
    }

    /**
     * Both branches rebuild the user adapter, and only visibility differs. With one or more users,
     * the list and top layout show and the bottom pick prompt hides; with none or a null list, the
     * opposite.
     */
    public final void updateUserVisibility() throws Exception {
        if (selectedUsers != null && selectedUsers.size() > 0) {
            setupUserAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.GONE);
            setupUserAdapter();
            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onLocationSelected(int position, Location model) {
        try {
            // Same as a user row: remove by position, rebuild, and log an index that is out of
            // range.
            selectedLocations.remove(position);
            updateLocationVisibility();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * The current locations go into the Intent only when there are some. Code 303 travels in the
     * Intent so handleActivityResult can route the result back to selectedLocations.
     */
    public final void launchLocationPicker() {
        Intent intent = new Intent(getActivity(), SearchLocationListActivity.class);
        intent.putExtra("extra_action", SearchLocationListActivity.Mode.PICK.name());
        intent.putExtra("extra_label", getString(StringIds.pick_location));
        if (selectedLocations != null && !selectedLocations.isEmpty()) {
            intent.putParcelableArrayListExtra("extra_location_list", selectedLocations);
        }
        intent.putExtra("extra_max_locations", viewModel.getQuestion().getTotalNumberOfItemPick());
        intent.putExtra("activity_result_request_code", 303);
        pickerLauncher.launch(intent);

    }

    /**
     * Same visibility rule as updateUserVisibility, with the location adapter attached in both
     * branches.
     */
    public final void updateLocationVisibility() throws Exception {
        if (selectedLocations != null && selectedLocations.size() > 0) {
            setupLocationAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.GONE);
            setupLocationAdapter();
            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDepartmentClick(int position, Department department) {
        try {
            selectedDepartments.remove(position);
            updateDepartmentVisibility();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Same pattern as the location picker, with request code 304 and the total as the department
     * cap.
     */
    public final void launchDepartmentPicker() {
        Intent intent = new Intent(getActivity(), SearchDepartmentListActivity.class);
        intent.putExtra("extra_action", SearchDepartmentListActivity.Mode.PICK.name());
        intent.putExtra("extra_label", getString(StringIds.pick_department));
        if (selectedDepartments != null && !selectedDepartments.isEmpty()) {
            intent.putParcelableArrayListExtra("extra_department_list", selectedDepartments);
        }
        intent.putExtra("extra_max_departments", viewModel.getQuestion().getTotalNumberOfItemPick());
        intent.putExtra("activity_result_request_code", 304);
        pickerLauncher.launch(intent);
    }

    public final void updateDepartmentVisibility() throws Exception {
        if (selectedDepartments != null && selectedDepartments.size() > 0) {
            setupDepartmentAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.GONE);
            setupDepartmentAdapter();
            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the list is non-null and its size lies between the minimum
     * (getNumberOfItemsPick) and the maximum (getTotalNumberOfItemPick), both inclusive. For
     * example, with a minimum of 1 and a maximum of 3, two ids pass, while zero or four fail.
     */
    public final boolean hasValidSelectionCount(List<Integer> pickedIds) {
        return pickedIds != null
                && pickedIds.size() >= viewModel.getQuestion().getNumberOfItemsPick()
                && pickedIds.size() <= viewModel.getQuestion().getTotalNumberOfItemPick();
    }

    /**
     * Builds the answer from the picked location ids and the optional comment, stores it on the
     * question, then either navigates or shows an alert. submitDepartmentAnswer and
     * submitUserAnswer follow the same steps for their own lists.
     */
    public final void submitLocationAnswer() {
        AnswerSubmissionModel answer = new AnswerSubmissionModel();
        answer.setQuestionId(viewModel.getQuestion().getIdentifier());
        answer.setMediaId(null);
        if (viewModel.getQuestion().isIncludeComment()) {
            if (!TextUtils.isEmpty(getCommentText())) {
                answer.setComment(getCommentText());
            }
        }

        // With nothing picked, a comment alone still counts as an answer. With neither a pick nor
        // a comment, answer becomes null, which means no answer at all.
        if (selectedLocations != null && selectedLocations.size() > 0) {
            List<Integer> locationIds = new ArrayList<>();
            for (int i = 0; i < selectedLocations.size(); i++) {
                locationIds.add(selectedLocations.get(i).getId());
            }
            answer.setLocationIds(locationIds);
        } else if (TextUtils.isEmpty(answer.getComment())) {
            answer = null;
        }
        // A mandatory question with no answer shows the mandatory alert and stops here. An
        // optional question with no answer stores nothing and still moves on.
        boolean canProceed = true;
        if (viewModel.getQuestion().isMandatory()) {
            if (answer != null) {
                viewModel.getQuestion().setAnswerSubmission(answer);
            } else {
                showSurveyMandatoryAlert();
                canProceed = false;
            }
        } else {
            if (answer != null) {
                viewModel.getQuestion().setAnswerSubmission(answer);
            }
        }
        if (canProceed) {
            if (answer != null) {
                // The count is read back from the answer just stored on the question. For example,
                // with three locations picked and a maximum of two, the answer is stored, but the
                // alert with the limits is shown instead of navigating.
                if (hasValidSelectionCount(viewModel.getQuestion().getAnswer().getLocationIds())) {
                    proceedNavigation();
                } else {
                    showAlertDialog(getString(StringIds.number_of_items_to_pick, viewModel.getQuestion().getTotalNumberOfItemPick(), viewModel.getQuestion().getNumberOfItemsPick()));
                }
            } else {
                // Reached only when an optional question is left unanswered: audio stops and
                // navigation continues with nothing stored.
                interactionQuestionView.stopAudio();
                proceedNavigation();
            }
        }
    }

    public final void submitDepartmentAnswer() {
        AnswerSubmissionModel answer = new AnswerSubmissionModel();
        answer.setQuestionId(viewModel.getQuestion().getIdentifier());
        answer.setMediaId(null);
        if (viewModel.getQuestion().isIncludeComment()) {
            if (!TextUtils.isEmpty(getCommentText())) {
                answer.setComment(getCommentText());
            }
        }

        // Same rule as for locations: no departments and no comment gives a null answer.
        if (selectedDepartments != null && selectedDepartments.size() > 0) {
            List<Integer> departmentIds = new ArrayList<>();
            for (int i = 0; i < selectedDepartments.size(); i++) {
                departmentIds.add(selectedDepartments.get(i).getId());
            }
            answer.setDepartmentIds(departmentIds);
        } else if (TextUtils.isEmpty(answer.getComment())) {
            answer = null;
        }
        boolean canProceed = true;
        if (viewModel.getQuestion().isMandatory()) {
            if (answer != null) {
                viewModel.getQuestion().setAnswerSubmission(answer);
            } else {
                showSurveyMandatoryAlert();
                canProceed = false;
            }
        } else {
            if (answer != null) {
                viewModel.getQuestion().setAnswerSubmission(answer);
            }
        }
        if (canProceed) {
            if (answer != null) {
                // The department ids are checked against the same minimum and maximum as the other
                // two kinds.
                if (hasValidSelectionCount(viewModel.getQuestion().getAnswer().getDepartmentIds())) {
                    proceedNavigation();
                } else {
                    showAlertDialog(getString(StringIds.number_of_items_to_pick, viewModel.getQuestion().getTotalNumberOfItemPick(), viewModel.getQuestion().getNumberOfItemsPick()));
                }
            } else {
                interactionQuestionView.stopAudio();
                proceedNavigation();
            }
        }
    }

    public final void submitUserAnswer() {
        AnswerSubmissionModel answer = new AnswerSubmissionModel();
        answer.setQuestionId(viewModel.getQuestion().getIdentifier());
        answer.setMediaId(null);
        if (viewModel.getQuestion().isIncludeComment()) {
            if (!TextUtils.isEmpty(getCommentText())) {
                answer.setComment(getCommentText());
            }
        }

        // Same rule for users: the ids come from UserData.getId, in selection order.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            List<Integer> userIds = new ArrayList<>();
            for (int i = 0; i < selectedUsers.size(); i++) {
                userIds.add(selectedUsers.get(i).getId());
            }
            answer.setUserIds(userIds);
        } else if (TextUtils.isEmpty(answer.getComment())) {
            answer = null;
        }
        boolean canProceed = true;
        if (viewModel.getQuestion().isMandatory()) {
            if (answer != null) {
                viewModel.getQuestion().setAnswerSubmission(answer);
            } else {
                showSurveyMandatoryAlert();
                canProceed = false;
            }
        } else {
            if (answer != null) {
                viewModel.getQuestion().setAnswerSubmission(answer);
            }
        }
        if (canProceed) {
            if (answer != null) {
                if (hasValidSelectionCount(viewModel.getQuestion().getAnswer().getUserIds())) {
                    proceedNavigation();
                } else {
                    showAlertDialog(getString(StringIds.number_of_items_to_pick, viewModel.getQuestion().getTotalNumberOfItemPick(), viewModel.getQuestion().getNumberOfItemsPick()));
                }
            } else {
                interactionQuestionView.stopAudio();
                proceedNavigation();
            }
        }
    }


    /**
     * Tints both dashed pick borders, both icons and the answer text with the toolbar button
     * color. A failure is logged and leaves the default look.
     */
    public void applyColors() {
        try {
            ToolbarStyleHelper.setDashedStroke(bottomButtonLayout, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
            ToolbarStyleHelper.setDashedStroke(userLayout, ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
            icon.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
            answerIcon.setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
            answerText.setTextColor(ToolbarStyleHelper.getButtonBackgroundColor(getActivity()));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

}
