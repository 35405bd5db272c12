/*
 * Walks the forms and quizzes screens of the dashboard against the servers set up by
 * SignedInSample. Forms are seeded through servers.backend(), screens are opened from the
 * dashboard or built directly from a form's details, and answers are read back through
 * HubApiClient. Robolectric records started activities instead of launching them, so next() takes
 * each started intent and builds the following activity from it. Picker results are handed back
 * with receiveResult. click() waits out the tap throttle before every tap, and Idle's waits let
 * loading and the main looper catch up between steps.
 */
package com.cybenex.interactions.NewInteraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.interactions.NewInteraction.activities.SurveyPickReporteesActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;
import com.cybenex.interactions.NewInteraction.fragments.DateTimeQuestionFragment;
import com.cybenex.interactions.NewInteraction.fragments.PickInteractionFragment;
import com.cybenex.interactions.NewInteraction.fragments.QuestionDropdownFragment;
import com.cybenex.interactions.NewInteraction.fragments.SelectableQuestionFragment;
import com.cybenex.interactions.NewInteraction.fragments.SurveyTextFragment;
import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.activities.ActivityInteractionWelcome;
import com.cybenex.interactions.activities.InteractionListFragment;
import com.cybenex.interactions.views.SurveyView;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;
import com.cybenex.users.activities.UserListActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.api.HubApiClient;
import app.resources4.AppHelper;
import app.resources4.ViewIds;
import app.socialfeed.HomeFragment;

/** J15: taking a form from the forms menu (list, welcome screen, text and date pages, submission, thank-you); a people question picked, trimmed and submitted; a submit with no answer; a form taken for a reportee picked (J16); Quizzes with no quiz, and the Forms and Quizzes badges. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest extends SignedInSample {

    @Test
    public void formFromTheListIsAnsweredAndSubmitted() {
        servers.backend().setShowResultToUser(servers.backend().addSurvey(9, "Canteen menu", "Pick next week's dishes", 0), true, false);   // consolidated results only
        servers.backend().setShowResultToUser(servers.backend().addSurvey(9, "Desk setup", "What you need at your desk", 0), false, true);   // individual results only
        // Worth 5 points, which the thank-you screen shows as 5 above PTS.
        int form = servers.backend().addSurvey(9, "Lunch ideas", "Tell us what to cook", 5);
        servers.backend().addQuestion(form, 1, "What should we cook?", true, null);
        // The second question gets sub type 1; it is the one that opens as the date page below.
        servers.backend().setQuestionSubType(form, servers.backend().addQuestion(form, 9, "Which day?", true, null), 1);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        // the first tab, built once the hub is loaded, would replace a list opened before it
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof HomeFragment, 10000);
        // Opens the first app menu of type 4 directly, which shows the list of forms.
        AppHelper.navigateToMenu(dashboard, null, menu(4), false);
        Idle.until(() -> surveyView(dashboard, "Lunch ideas") != null, 10000);
        // click takes a supplier, so the row is looked up only after the throttle wait, once the
        // list may have been rebuilt.
        click(() -> surveyView(dashboard, "Lunch ideas").startButton);

        ActivityInteractionWelcome welcome = next(dashboard, ActivityInteractionWelcome.class);
        Idle.until(() -> welcome.startButton.getVisibility() == View.VISIBLE, 10000);
        click(() -> welcome.startButton);

        SurveyActivity survey = next(welcome, SurveyActivity.class);
        // Each question is a fragment of the survey, and page() returns it only once its view
        // exists.
        Idle.until(() -> page(survey, SurveyTextFragment.class) != null, 10000);
        SurveyTextFragment text = page(survey, SurveyTextFragment.class);
        text.surveyEditText.getEditText().setText("Pasta");
        click(() -> text.btnNext);

        Idle.until(() -> page(survey, DateTimeQuestionFragment.class) != null, 10000);
        DateTimeQuestionFragment date = page(survey, DateTimeQuestionFragment.class);
        // The date field opens a picker dialog tagged DatePicker in the parent fragment manager;
        // the day is set on it and its OK button pressed.
        click(() -> date.dateInput);
        Idle.until(() -> date.getParentFragmentManager().findFragmentByTag("DatePicker") != null, 10000);
        DatePickerDialog picker = (DatePickerDialog) date.getParentFragmentManager().findFragmentByTag("DatePicker");
        // The picker counts months from zero, so index 2 is shown as month 03.
        picker.onDayOfMonthSelected(2025, 2, 14);
        click(() -> picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        assertEquals("2025/03/14", date.dateInput.getText().toString());
        click(() -> date.btnNext);

        SurveyThankYouActivity thanks = next(survey, SurveyThankYouActivity.class);
        assertEquals("Thank you for your response", thanks.messageText.getText().toString());
        assertEquals("5\nPTS", thanks.pointsText.getText().toString());
        // Submissions keep answers in question order; the date is stored with dashes where the
        // field showed slashes.
        java.util.List<com.cybenex.interactions.NewInteraction.models.QuestionModel> answered = HubApiClient.getInstance()
                .getSubmissions(form, new java.util.HashMap<>()).blockingFirst().getData().get(0).getQuestions();
        assertEquals("Pasta", answered.get(0).getSubmittedAnswers().get(0).getAnswerText());
        assertEquals("2025-03-14", answered.get(1).getSubmittedAnswers().get(0).getAnswerText());

        // back on the list, Summary opens a form's details and Submissions its submissions, on forms showing one kind of result and on Lunch ideas showing both
        java.util.function.BiConsumer<String, Integer> opens = (title, link) -> {
            RecyclerView list = ((InteractionListFragment) dashboard.getCurrentFragment()).interactionRecyclerView;
            View shown = null;
            for (int i = 0; shown == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                shown = surveyView(dashboard, title) == null ? null : UserPath.find(surveyView(dashboard, title), v -> v.getId() == link && v.getWidth() > 0 && v.getHeight() > 0);
            }
            UserPath.tap(shown);
            // A Summary link must lead to the details fragment and any other link to the
            // submissions fragment; either must show the form's title.
            Class<? extends Fragment> opened = link == ViewIds.llSummary ? surveydetails.SurveyDetailsFragment.class : com.cybenex.interactions.NewInteraction.fragments.SubmissionFragment.class;
            Idle.untilWithClock(() -> UserPath.fragment(dashboard, opened) != null && UserPath.text(UserPath.fragment(dashboard, opened).getView(), title) != null, 10000);
            // Back must return to the list with the opened fragment gone, so the next call starts
            // from the list again.
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof InteractionListFragment && UserPath.fragment(dashboard, opened) == null, 10000);
        };
        opens.accept("Canteen menu", ViewIds.llSummary);
        opens.accept("Desk setup", ViewIds.llSubmission);
        opens.accept("Lunch ideas", ViewIds.llSummary);
        opens.accept("Lunch ideas", ViewIds.llSubmission);
    }

    /** J15: a form's description of under 200 characters that runs past five lines ends, within those five lines, with its "View details" link. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aLongFormDescriptionEndsWithItsViewDetailsLink() {
        // Four line breaks put Fri on the fifth line, and its long sentence wraps past it.
        servers.backend().addSurvey(9, "Potluck", "Mon\nTue\nWed\nThu\nFri: bring a dish to share with the team, and tell us in advance what you will bring so that we can plan the table.", 0);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof HomeFragment, 10000);
        AppHelper.navigateToMenu(dashboard, null, menu(4), false);
        // The link is appended once the text is laid out, so the wait needs both a layout and text
        // ending with it.
        Idle.untilWithClock(() -> surveyView(dashboard, "Potluck") != null && surveyView(dashboard, "Potluck").description.getLayout() != null
                && surveyView(dashboard, "Potluck").description.getText().toString().endsWith("View details"), 10000);
        // Three more seconds let any later relayout settle before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        android.widget.TextView description = surveyView(dashboard, "Potluck").description;
        assertTrue(description.getText().toString().endsWith("...View details"));
        // The line holding the last character must be above maxLines, so the link is among the
        // lines shown.
        assertTrue(description.getLayout().getLineForOffset(description.getText().length() - 1) < description.getMaxLines());
    }

    /** Home with Forms and Quizzes and no quiz: each cell counts the unsubmitted surveys of its own kind (Quizzes none), Quizzes says it has none; a quiz added counts on Quizzes alone. */
    @Test
    public void quizzesWithNoQuizShowNoBadgeAndSaySo() {
        // A Quizzes menu that has no quiz yet.
        servers.backend().addMenu(11, "Quizzes", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        java.util.function.Function<String, String> badge = label -> {   // the cell's badge as shown ("" when hidden), null before the cell
            HomeFragment home = UserPath.fragment(dashboard, HomeFragment.class);
            View cell = home == null ? null : UserPath.row(home.menuList, label);
            View count = cell == null ? null : cell.findViewById(ViewIds.tvMenuBadgeCount);
            return count == null ? null : count.isShown() ? ((android.widget.TextView) count).getText().toString() : "";
        };
        // Forms counts one unsubmitted form, and the Quizzes cell must exist before its hidden
        // badge is checked.
        Idle.untilWithClock(() -> "1".equals(badge.apply("Forms")) && badge.apply("Quizzes") != null, 15000);
        assertEquals("", badge.apply("Quizzes"));
        UserPath.tap(UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, "Quizzes"));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, InteractionListFragment.class) != null
                && UserPath.text(UserPath.fragment(dashboard, InteractionListFragment.class).getView(), "No Quizzes available right now.") != null, 15000);
        // Both empty messages must be on the list screen with a size.
        for (String words : new String[]{"No surveys available right now.", "No Quizzes available right now."}) {
            View shown = UserPath.text(UserPath.fragment(dashboard, InteractionListFragment.class).getView(), words);
            assertTrue(words, shown != null && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        // Added on the server only; Home shows it only once it is refreshed.
        servers.backend().addSurvey(11, "Capitals", "Name the capital", 0);
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof HomeFragment, 15000);
        ((HomeFragment) dashboard.getCurrentFragment()).onRefresh();   // pulled down: Home is shown again, not resumed
        Idle.untilWithClock(() -> "1".equals(badge.apply("Quizzes")), 15000);
        // The added quiz leaves the Forms count unchanged.
        assertEquals("1", badge.apply("Forms"));
    }

    /** J16: a manager takes a form for a reportee: picks Alan, removes him, picks Grace, and goes on with Grace. */
    @Test
    public void formForAReporteeIsTakenForThePersonPicked() {
        int form = servers.backend().addSurvey(9, "Team check-in", "For your reports", 0);
        servers.backend().addQuestion(form, 1, "How is it going?", true, null);
        // Marked for managers, so starting it opens the reportee picker rather than the welcome
        // screen.
        servers.backend().setSurveyForManagers(form, true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        Idle.untilWithClock(() -> dashboard.getCurrentFragment() instanceof HomeFragment, 10000);
        AppHelper.navigateToMenu(dashboard, null, menu(4), false);
        Idle.until(() -> surveyView(dashboard, "Team check-in") != null, 10000);
        click(() -> surveyView(dashboard, "Team check-in").startButton);
        SurveyPickReporteesActivity reportees = next(dashboard, SurveyPickReporteesActivity.class);

        // The first person is picked through the bottom pick area and shows in the user layout.
        pickPerson(reportees, reportees.findViewById(ViewIds.llPickBottomLayout), reportees.findViewById(ViewIds.rlUserLayout), "Alan Turing");
        // Removing the person hides the user layout again.
        click(() -> shown(reportees.findViewById(ViewIds.ivRemoveUser)));
        assertFalse(reportees.findViewById(ViewIds.rlUserLayout).isShown());
        pickPerson(reportees, reportees.findViewById(ViewIds.llPickBottomLayout), reportees.findViewById(ViewIds.rlUserLayout), "Grace Hopper");
        click(() -> shown(reportees.findViewById(ViewIds.btnProcessStart)));
        ActivityInteractionWelcome welcome = next(reportees, ActivityInteractionWelcome.class);
        // The welcome screen receives the form's details with the second person set as their user.
        assertEquals("Grace", ((InteractionDetailsModel) welcome.getIntent().getParcelableExtra("SURVEY_DATA_RESULT")).getUser().getFirstName());
    }

    /** J15: a form's people question (pick 1 to 2): picks Alan and Grace, removes Alan on the form page, submits: Grace is stored. */
    @Test
    public void pickQuestionAnswerIsThePeopleLeftPicked() {
        int form = servers.backend().addSurvey(9, "Mentors", "Who helps you?", 0);
        // The question asks for between 1 and 2 people.
        servers.backend().setQuestionPicks(form, servers.backend().addQuestion(form, 12, "Who are your mentors?", true, null), 1, 2);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, HomeFragment.class) != null
                && UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, "Forms") != null, 15000);
        UserPath.tap(UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, "Forms"));
        Idle.untilWithClock(() -> surveyView(dashboard, "Mentors") != null, 10000);
        click(() -> shown(surveyView(dashboard, "Mentors").startButton));
        ActivityInteractionWelcome welcome = next(dashboard, ActivityInteractionWelcome.class);
        Idle.until(() -> welcome.startButton.getVisibility() == View.VISIBLE, 10000);
        click(() -> shown(welcome.startButton));
        SurveyActivity survey = next(welcome, SurveyActivity.class);
        Idle.until(() -> page(survey, PickInteractionFragment.class) != null, 10000);
        PickInteractionFragment question = page(survey, PickInteractionFragment.class);

        pickPerson(survey, question.bottomButtonLayout, question.recyclerView, "Alan Turing");
        pickPerson(survey, question.userLayout, question.recyclerView, "Grace Hopper");
        // Both picks are held before one is removed.
        assertEquals(2, question.selectedUsers.size());
        // Tapping the selected mark on the first person's row removes them from the question and
        // from the list.
        click(() -> shown(UserPath.row(question.recyclerView, "Alan Turing").findViewById(ViewIds.rlSelected)));
        Idle.untilWithClock(() -> UserPath.text(question.recyclerView, "Alan Turing") == null, 10000);
        click(() -> shown(question.btnNext));
        next(survey, SurveyThankYouActivity.class);
        // The stored answer's hub users are the people still picked when Next was tapped.
        java.util.List<com.cybenex.base.model.UserData> picked = HubApiClient.getInstance().getSubmissions(form, new java.util.HashMap<>())
                .blockingFirst().getData().get(0).getQuestions().get(0).getAnswers().get(0).getHubUsers();
        assertEquals(1, picked.size());
        assertEquals("Grace", picked.get(0).getFirstName());
    }

    /** Taps the pick area, searches the person in the picker, picks the row found, confirms with Done and waits for the name under shownIn. */
    private static void pickPerson(Activity host, View target, View shownIn, String name) {
        click(() -> shown(target));
        Intent pick = shadowOf(host).getNextStartedActivity();
        UserListActivity picker = Robolectric.buildActivity(UserListActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(ViewIds.etSearch)).setText(name.split(" ")[0]);
        RecyclerView results = picker.findViewById(ViewIds.rvUserSearch);
        Idle.untilWithClock(() -> results.getChildCount() == 1 && UserPath.text(results, name) != null, 10000);
        click(() -> shown(results.getChildAt(0).findViewById(ViewIds.rlMain)));
        click(() -> shown(picker.findViewById(ViewIds.btnDone)));
        // The picker's result intent is handed to the host as RESULT_OK, as the system would
        // deliver it after Done.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Idle.untilWithClock(() -> UserPath.text(shownIn, name) != null, 10000);
    }

    /** The view, once it shows with a size a finger can find. */
    private static View shown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    @Test
    public void submitWithNoAnswerAtAllSendsNothing() {
        int form = servers.backend().addSurvey(9, "Ideas box", "Anything to add?", 0);
        servers.backend().addQuestion(form, 1, "Your idea", false, null);
        InteractionDetailsModel details = HubApiClient.getInstance().getInteractionDetails(form).blockingFirst().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class);
        intent.putExtra("SELECTED_INTERACTION_ID", form);
        intent.putExtra("LABEL", details.getTitle());
        intent.putExtra("SURVEY_DATA_RESULT", details);
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        Idle.until(() -> page(survey, SurveyTextFragment.class) != null, 10000);
        // Next on the only page, with nothing typed.
        click(() -> page(survey, SurveyTextFragment.class).btnNext);
        Idle.pass(500);

        // Nothing is being submitted, the screen stays open, and the server holds no submission
        // for the form.
        assertFalse(survey.isSubmitting);
        assertFalse(survey.isFinishing());
        assertTrue(HubApiClient.getInstance().getSubmissions(form, new java.util.HashMap<>()).blockingFirst().getData().isEmpty());
    }

    /** J15: a dish picked on a dropdown question, then the screen turned (its page made again): the list offers
     *  "Select answer" once, above the question's answers, the pick stays, and Next submits it. */
    @Test
    public void dropdownPickOutlivesThePageMadeAgain() {
        int form = servers.backend().addSurvey(9, "Lunch order", "Pick a dish", 0);
        // A dropdown with two answers; the spinner offers Select answer ahead of them.
        servers.backend().addQuestion(form, 5, "Which dish?", false, new String[]{"Soup", "Salad"});
        org.robolectric.android.controller.ActivityController<SurveyActivity> screen = surveyScreen(form);
        Idle.until(() -> page(screen.get(), QuestionDropdownFragment.class) != null, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Position 1 is Soup, since position 0 holds the Select answer entry.
        page(screen.get(), QuestionDropdownFragment.class).answersSpinner.setSelection(1);   // Soup, picked from the open list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Recreation makes the page again: the entry must not be added a second time, and the pick
        // must survive.
        screen.recreate();
        Idle.until(() -> page(screen.get(), QuestionDropdownFragment.class) != null, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        QuestionDropdownFragment question = page(screen.get(), QuestionDropdownFragment.class);
        android.widget.SpinnerAdapter offered = question.answersSpinner.getAdapter();
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < offered.getCount(); i++) texts.add(((AnswerModel) offered.getItem(i)).getAnswerText());
        assertEquals(java.util.Arrays.asList("Select answer", "Soup", "Salad"), texts);
        assertEquals("Soup", ((AnswerModel) question.answersSpinner.getSelectedItem()).getAnswerText());
        click(() -> question.btnNext);
        next(screen.get(), SurveyThankYouActivity.class);
        assertEquals("Soup", HubApiClient.getInstance().getSubmissions(form, new java.util.HashMap<>()).blockingFirst()
                .getData().get(0).getQuestions().get(0).getSubmittedAnswers().get(0).getAnswerText());
    }

    /** J15: a multiple-choice page made again (the screen turned while on it) offers "Other" once, after the question's answers. */
    @Test
    public void choicesMadeAgainOfferOtherOnce() {
        int form = servers.backend().addSurvey(9, "Lunch order", "Pick dishes", 0);
        servers.backend().includeOther(form, servers.backend().addQuestion(form, 4, "Which dishes?", false, new String[]{"Soup", "Salad"}));
        org.robolectric.android.controller.ActivityController<SurveyActivity> screen = surveyScreen(form);
        Idle.until(() -> page(screen.get(), SelectableQuestionFragment.class) != null, 10000);
        screen.recreate();
        Idle.until(() -> page(screen.get(), SelectableQuestionFragment.class) != null, 10000);
        // Two answers plus Other make 3 items; a second Other would make 4.
        assertEquals(3, page(screen.get(), SelectableQuestionFragment.class).selectableView.getAdapter().getItemCount());
    }

    /** The survey's screen, opened on the form's details. */
    private static org.robolectric.android.controller.ActivityController<SurveyActivity> surveyScreen(int form) {
        // Fetches the form's details through the API and passes them along with the form's id and
        // title.
        InteractionDetailsModel details = HubApiClient.getInstance().getInteractionDetails(form).blockingFirst().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class);
        intent.putExtra("SELECTED_INTERACTION_ID", form);
        intent.putExtra("LABEL", details.getTitle());
        intent.putExtra("SURVEY_DATA_RESULT", details);
        return Robolectric.buildActivity(SurveyActivity.class, intent).setup();
    }

    /**
     * First app menu with the given type; the test fails when there is none.
     */
    private static AppMenu menu(int type) {
        for (AppMenu m : HubApiClient.getInstance().getAppMenus().blockingFirst().getData()) {
            if (m.getMenuType() == type) return m;
        }
        throw new AssertionError("no menu of type " + type);
    }

    /**
     * Searches only the rows currently attached to the list, so a row scrolled away gives null, as
     * does any screen other than the list or a list whose recycler is not yet made.
     */
    private static SurveyView surveyView(DashboardActivity dashboard, String title) {
        Fragment f = dashboard.getCurrentFragment();
        if (!(f instanceof InteractionListFragment) || ((InteractionListFragment) f).interactionRecyclerView == null) return null;
        ViewGroup list = ((InteractionListFragment) f).interactionRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            SurveyView v = list.getChildAt(i).findViewById(app.resources4.ViewIds.view_interaction);
            if (v != null && title.contentEquals(v.title.getText())) return v;
        }
        return null;
    }

    /**
     * Skips fragments without a view, so a page removed or not yet created is never returned.
     */
    private static <T extends Fragment> T page(SurveyActivity survey, Class<T> type) {
        for (Fragment f : survey.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** A tap as a person makes it: not within the half second after the previous one (ThrottledClickListener). */
    static void click(Supplier<View> view) {
        // 600 ms is past the 500 ms throttle; performClick must return true, meaning a click
        // listener ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.get().performClick());
    }

    /** The activity of the given type that {@code from} started (others it started are passed over), built with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-slot array lets the lambda keep the intent it polls. Each poll takes one started
        // intent off the queue, so intents of other types are dropped along the way.
        Intent[] started = new Intent[1];
        Idle.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(started[0].getComponent().getClassName()), 10000);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
