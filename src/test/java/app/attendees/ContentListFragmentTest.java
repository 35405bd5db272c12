/*
 * Robolectric tests for the content lists that Home's menu cells open (news, events, products),
 * for the events calendar reached from the list's toolbar, and for the static helpers that
 * ContentDetailFragmentTest reuses. Each test seeds the backend, builds DashboardActivity, taps a
 * menu cell through openHomeMenu, and then polls with Idle.untilWithClock. Which items a list
 * holds is read from the fragment's contents through titles(), not from drawn rows. An event
 * answer is checked by its button's white text and tinted background after the list is built anew.
 * Calendar checks read eventsByMonth, a map from YearMonth to day strings to lists of content,
 * through daysOf().
 */
package app.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.views.NewEventContentView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.socialfeed.view.ReadMoreTextViewForContent;
import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;
import com.cybenex.testing.UserPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import app.api.HubApiClient;
import app.calendar.CalendarEventFragment;
import app.resources4.ColorIds;
import app.resources4.ViewIds;
import app.socialfeed.HomeFragment;
import stubs.server.BackendServer;

/** J11: a company-content menu opens its content list (news: GET content?type=1, events: GET events, products: GET product). */
@RunWith(RobolectricTestRunner.class)
public class ContentListFragmentTest extends SignedInSample {

    @Test
    public void newsMenuListsTheNews() {
        servers.backend().addMenu(5, "News", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "News");
        // The news list must hold "Quarterly update" but not the "Town hall" event, so the menu's
        // type filters what the list asks for.
        Idle.untilWithClock(() -> titles(list(dashboard)).contains("Quarterly update"), 15000);
        assertTrue(!titles(list(dashboard)).contains("Town hall"));
        // "Share in the app" on a News item opens the person picker with the item
        Idle.untilWithClock(() -> UserPath.find(list(dashboard).getView(), v -> v instanceof com.cybenex.content.views.ContentView && v.getWidth() > 0
                && "Quarterly update".contentEquals(((com.cybenex.content.views.ContentView) v).titleText.getText())
                && ((com.cybenex.content.views.ContentView) v).internalShareLayout.getWidth() > 0) != null, 15000);
        // This uses the same match as the wait above without the share-width condition, so it
        // returns the card that wait has already seen.
        com.cybenex.content.views.ContentView quarterly = (com.cybenex.content.views.ContentView) UserPath.find(list(dashboard).getView(), v -> v instanceof com.cybenex.content.views.ContentView
                && v.getWidth() > 0 && "Quarterly update".contentEquals(((com.cybenex.content.views.ContentView) v).titleText.getText()));
        UserPath.tap(quarterly.internalShareLayout);
        android.widget.ListView shareChoices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        View inTheApp = UserPath.text(shareChoices, "Share in the app");
        shareChoices.performItemClick(inTheApp, shareChoices.indexOfChild(inTheApp), 0);
        // The array lets the polling lambda keep the started intent. Each getNextStartedActivity
        // call removes one intent, so unrelated intents are skipped.
        Intent[] picker = new Intent[1];
        Idle.untilWithClock(() -> (picker[0] = shadowOf(dashboard).getNextStartedActivity()) != null
                && com.cybenex.chat.activities.InternalShareActivity.class.getName().equals(picker[0].getComponent().getClassName()), 15000);
        com.cybenex.chat.new_models.InternalShare shared = picker[0].getParcelableExtra(app.resources4.AppHelper.EXTRA_INTERNAL_SHARE);
        // The expected link ends in "/l/n-" followed by the id that the card's presenter holds for
        // its current content.
        assertTrue(shared.getLink(), "Quarterly update".equals(shared.getTitle())
                && shared.getLink().endsWith("/l/n-" + quarterly.presenter.getCurrentContent().getId()));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void eventsMenuListsTheEvents() {
        servers.backend().addMenu(2, "Events", null);
        servers.backend().addEvent("Picnic", "Lunch on the lawn", BackendServer.now(), BackendServer.now(), "Park", me);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "Events");
        Idle.untilWithClock(() -> titles(list(dashboard)).contains("Town hall"), 15000);
        assertTrue(!titles(list(dashboard)).contains("Quarterly update"));
        // an answer given in the list shows filled in its own colour, with white words, when the list is drawn anew
        answer(dashboard, "Town hall", ViewIds.tvYes);
        answer(dashboard, "Picnic", ViewIds.tvNo);
        // Reopening builds a new list fragment, so the colours checked next come from the stored
        // answers, not from views left over from the taps.
        reopenEvents(dashboard);
        assertFilled(dashboard, "Town hall", ViewIds.tvYes, ColorIds.event_yes);
        assertFilled(dashboard, "Picnic", ViewIds.tvNo, ColorIds.event_no);
        // Picnic changes from No to Maybe; after the next reopen, the Maybe button must be the
        // filled one.
        answer(dashboard, "Picnic", ViewIds.tvMaybe);
        reopenEvents(dashboard);
        assertFilled(dashboard, "Picnic", ViewIds.tvMaybe, ColorIds.event_maybe);
    }

    @Test
    public void anRsvpToAnEventFromTheEventsMenuIsStored() {
        servers.backend().addMenu(2, "Events", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "Events");
        Idle.untilWithClock(() -> list(dashboard) != null && UserPath.text(list(dashboard).getView(), "Town hall") != null, 15000);
        UserPath.tap(UserPath.text(list(dashboard).getView(), "Town hall"));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, ContentDetailFragment.class) != null
                && UserPath.fragment(dashboard, ContentDetailFragment.class).contentContainer.getChildCount() > 0, 15000);
        ContentDetailFragment detail = UserPath.fragment(dashboard, ContentDetailFragment.class);
        UserPath.tap(detail.getView().findViewById(ViewIds.tvYes));
        // Tapping Yes leads to an rsvpStatus of 1. The same value is then read back from the
        // server through a fresh details request.
        Idle.untilWithClock(() -> detail.content.getRsvpStatus() == 1, 15000);
        int event = detail.content.getId();
        assertEquals(1, HubApiClient.getInstance().getContentDetails(String.valueOf(event), null).blockingFirst().getData().getRsvpStatus());
    }

    @Test
    public void theCalendarOpensFromTheEventsList() {
        servers.backend().addMenu(2, "Events", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "Events");
        // The calendar action is looked up in the list's toolbar, and the wait also needs it to be
        // present before it is tapped.
        Idle.untilWithClock(() -> list(dashboard) != null && titles(list(dashboard)).contains("Town hall")
                && UserPath.find(list(dashboard).toolbar, v -> v.getId() == ViewIds.action_calendar) != null, 15000);
        UserPath.tap(UserPath.find(list(dashboard).toolbar, v -> v.getId() == ViewIds.action_calendar));
        // eventsByMonth maps each month to a map of days to lists of content. The nested flatMaps
        // search every day of every loaded month for "Town hall".
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, CalendarEventFragment.class) != null
                && UserPath.fragment(dashboard, CalendarEventFragment.class).eventsByMonth != null
                && UserPath.fragment(dashboard, CalendarEventFragment.class).eventsByMonth.values().stream().flatMap(days -> days.values().stream())
                        .flatMap(List::stream).anyMatch(c -> "Town hall".equals(c.getTitle())), 15000);
        CalendarEventFragment calendar = UserPath.fragment(dashboard, CalendarEventFragment.class);
        // The chosen day is the 1st, or the 2nd when today is the 1st, so it is always in this
        // month and never today. For example, on the 14th it picks the 1st, and on the 1st it
        // picks the 2nd.
        LocalDate other = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1);
        // The day is found by its number's text; the tap goes to that text's parent, the day cell.
        View day = UserPath.text(calendar.calendarView, String.valueOf(other.getDayOfMonth()));
        assertTrue(day.isShown() && day.getWidth() > 0 && day.getHeight() > 0);
        UserPath.tap((View) day.getParent());   // another day of the month picked
        assertEquals(other, calendar.selectedDate);
        assertTrue(calendar.contentList.isEmpty());   // that day has no event: today's Town hall is gone from the list
    }

    @Test
    public void anotherDayPickedInTheCalendarStillShowsNoneOfTodaysEventsWhenItsMonthIsShownAgain() {
        servers.backend().addMenu(2, "Events", null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "Events");
        Idle.untilWithClock(() -> list(dashboard) != null && titles(list(dashboard)).contains("Town hall")
                && UserPath.find(list(dashboard).toolbar, v -> v.getId() == ViewIds.action_calendar) != null, 15000);
        UserPath.tap(UserPath.find(list(dashboard).toolbar, v -> v.getId() == ViewIds.action_calendar));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, CalendarEventFragment.class) != null
                && UserPath.fragment(dashboard, CalendarEventFragment.class).recyclerView != null
                && UserPath.text(UserPath.fragment(dashboard, CalendarEventFragment.class).recyclerView, "Town hall") != null, 15000);
        CalendarEventFragment calendar = UserPath.fragment(dashboard, CalendarEventFragment.class);
        LocalDate other = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1);
        // The same choice of day as in the previous test is tapped before the month is changed.
        UserPath.tap((View) UserPath.text(calendar.calendarView, String.valueOf(other.getDayOfMonth())).getParent());
        // to the next month and back: the month is drawn again, and the picked day's empty list is what shows
        assertTrue(calendar.nextMonthButton.isShown() && calendar.nextMonthButton.getWidth() > 0 && calendar.nextMonthButton.getHeight() > 0);
        UserPath.tap(calendar.nextMonthButton);
        // currentMonth is a YearMonth, so it is compared with now plus one month, then with now
        // after the previous-month tap.
        Idle.untilWithClock(() -> YearMonth.now().plusMonths(1).equals(calendar.currentMonth), 15000);
        UserPath.tap(calendar.previousMonthButton);
        Idle.untilWithClock(() -> YearMonth.now().equals(calendar.currentMonth), 15000);
        // The main looper is run for three seconds of clock time and then given 300 ms more, so
        // that work posted by the month redraw finishes before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Idle.pass(300);
        assertEquals(other, calendar.selectedDate);
        assertTrue(calendar.contentList.isEmpty());
        assertEquals(null, UserPath.text(calendar.recyclerView, "Town hall"));
    }

    @Test
    public void anEventWithoutAnEndShowsInTheCalendarOnItsOwnDay() {
        servers.backend().addMenu(2, "Events", null);
        // A null end date is the case under test; the event must still be marked on the same days
        // as "Town hall".
        servers.backend().addEvent("Stand-up", "Short daily meeting", BackendServer.now(), null, "Main hall", me);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        CalendarEventFragment calendar = openCalendar(dashboard);
        Idle.untilWithClock(() -> calendar.eventsByMonth.get(YearMonth.now()) != null, 15000);
        assertEquals(daysOf(calendar, YearMonth.now(), "Town hall"), daysOf(calendar, YearMonth.now(), "Stand-up"));
    }

    @Test
    public void aMonthShownAgainBeforeTheNextMonthsEventsArriveKeepsItsOwnEvents() {
        servers.backend().addMenu(2, "Events", null);
        // The 15th of next month at noon UTC stays on the 15th in any zone within twelve hours of
        // UTC.
        java.util.Date nextMonth = java.util.Date.from(LocalDate.now().plusMonths(1).withDayOfMonth(15).atTime(12, 0).toInstant(java.time.ZoneOffset.UTC));
        servers.backend().addEvent("Offsite", "A day out", BackendServer.format(nextMonth), BackendServer.format(nextMonth), "Lake", me);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        CalendarEventFragment calendar = openCalendar(dashboard);
        Idle.untilWithClock(() -> daysOf(calendar, YearMonth.now(), "Town hall").size() > 0, 15000);
        // over a slow network: the next month is shown, and this month again before the next month's events arrive
        servers.backend().answerLate("/app/events", 5000);
        YearMonth next = YearMonth.now().plusMonths(1);
        UserPath.tap(calendar.nextMonthButton);
        // The month header is the formatter's month name, a space, and the year. Matching it shows
        // that the next month has been drawn.
        Idle.untilWithClock(() -> (calendar.monthFormatter.format(next) + " " + next.getYear()).contentEquals(calendar.monthYearText.getText()), 15000);
        UserPath.tap(calendar.previousMonthButton);
        Idle.untilWithClock(() -> YearMonth.now().equals(calendar.currentMonth) && (calendar.monthFormatter.format(YearMonth.now()) + " "
                + YearMonth.now().getYear()).contentEquals(calendar.monthYearText.getText()), 15000);
        // The budget of 20000 ms covers the 5000 ms delay. The wait ends as soon as the late month
        // arrives, or as soon as this month's "Town hall" marks are lost.
        Idle.untilWithClock(() -> calendar.eventsByMonth.get(next) != null || daysOf(calendar, YearMonth.now(), "Town hall").isEmpty(), 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The late answer must not overwrite this month: "Town hall" is still marked, "Offsite" is
        // not, and next month shows "Offsite" only on day "15".
        assertTrue(daysOf(calendar, YearMonth.now(), "Town hall").size() > 0);
        assertTrue(daysOf(calendar, YearMonth.now(), "Offsite").isEmpty());
        assertEquals(java.util.Collections.singletonList("15"), daysOf(calendar, next, "Offsite"));
    }

    /** Opens Events from Home, then its calendar. */
    static CalendarEventFragment openCalendar(DashboardActivity dashboard) {
        // The list must hold "Town hall" and show the calendar action before the tap; the fragment
        // is returned once eventsByMonth is set.
        openHomeMenu(dashboard, "Events");
        Idle.untilWithClock(() -> list(dashboard) != null && titles(list(dashboard)).contains("Town hall")
                && UserPath.find(list(dashboard).toolbar, v -> v.getId() == ViewIds.action_calendar) != null, 15000);
        UserPath.tap(UserPath.find(list(dashboard).toolbar, v -> v.getId() == ViewIds.action_calendar));
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, CalendarEventFragment.class) != null
                && UserPath.fragment(dashboard, CalendarEventFragment.class).eventsByMonth != null, 15000);
        return UserPath.fragment(dashboard, CalendarEventFragment.class);
    }

    /** The days of the month that the calendar has marked with the event of this title. */
    static List<String> daysOf(CalendarEventFragment calendar, YearMonth month, String title) {
        List<String> days = new ArrayList<>();
        // A month with no loaded events gives an empty list rather than a null.
        if (calendar.eventsByMonth.get(month) == null) return days;
        calendar.eventsByMonth.get(month).forEach((day, events) -> {
            if (events.stream().anyMatch(c -> title.equals(c.getTitle()))) days.add(day);
        });
        // The days are strings, so they are sorted as numbers. A string sort would put "10" before
        // "9"; this one gives "9", "10".
        days.sort(java.util.Comparator.comparingInt(Integer::parseInt));
        return days;
    }

    @Test
    public void productsMenuListsTheProducts() {
        servers.backend().addMenu(10, "Products", null);
        // Only this product is added here; the wait below looks for "Desk lamp" in the Products
        // list.
        servers.backend().addProduct("Desk lamp", "A warm light", 25.0, "LAMP-1", me);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "Products");
        Idle.untilWithClock(() -> titles(list(dashboard)).contains("Desk lamp"), 15000);
        // The product list must contain neither the news item nor the event.
        assertTrue(!titles(list(dashboard)).contains("Quarterly update") && !titles(list(dashboard)).contains("Town hall"));
    }

    @Test
    public void aLongNewsDescriptionEndsInViewDetailsWhoseTapOpensTheItemThatShowsItWhole() {
        servers.backend().addMenu(5, "News", null);
        // The description is long enough that the list cuts it short; the detail screen must show
        // the whole string.
        String whole = "We move to the new building on the first of next month. "
                + "Pack your desk by Friday, label every box with your name and floor, and leave the keys at the front desk.";
        int move = servers.backend().addContent(1, "Office move", whole, me);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        openHomeMenu(dashboard, "News");
        Idle.untilWithClock(() -> list(dashboard) != null && description(list(dashboard), "We move") != null, 15000);
        TextView description = description(list(dashboard), "We move");
        // The cut text must end in "... View details", and the full text is given as the failure
        // message.
        assertTrue(description.getText().toString(), description.getText().toString().endsWith("... View details"));
        // The tap lands on the words of the link inside the text, because a click on the view as a
        // whole would not reach the link.
        tapText(description, "View details");
        // The detail must be for this item's id and must show the description whole, not cut
        // short.
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, ContentDetailFragment.class) != null
                && UserPath.fragment(dashboard, ContentDetailFragment.class).contentId == move
                && UserPath.text(UserPath.fragment(dashboard, ContentDetailFragment.class).getView(), whole) != null, 15000);
    }

    /** Taps a menu cell on Home. */
    static void openHomeMenu(DashboardActivity dashboard, String label) {
        // Home's menu is loaded from the server, so the wait covers both the fragment and the row
        // with this label.
        Idle.untilWithClock(() -> UserPath.fragment(dashboard, HomeFragment.class) != null
                && UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, label) != null, 15000);
        UserPath.tap(UserPath.row(UserPath.fragment(dashboard, HomeFragment.class).menuList, label));
    }

    /** The shown event card of the list with this title, or null. */
    static View eventCard(DashboardActivity dashboard, String title) {
        ContentListFragment list = list(dashboard);
        // Gives null when there is no list or its view is gone. Otherwise it returns the first
        // event card with a width that contains the title text.
        return list == null || list.getView() == null ? null : UserPath.find(list.getView(),
                v -> v instanceof NewEventContentView && v.getWidth() > 0 && UserPath.text(v, title) != null);
    }

    /** Taps an answer on an event's card and waits until the stored answer redraws it with white words. */
    static void answer(DashboardActivity dashboard, String title, int button) {
        Idle.untilWithClock(() -> eventCard(dashboard, title) != null, 15000);
        TextView answer = eventCard(dashboard, title).findViewById(button);
        assertTrue(answer.isShown() && answer.getWidth() > 0 && answer.getHeight() > 0);
        UserPath.tap(answer);
        // The card is looked up again on each poll, not kept from before the tap, and the button
        // is read again by its id.
        Idle.untilWithClock(() -> ((TextView) eventCard(dashboard, title).findViewById(button)).getCurrentTextColor() == Color.WHITE, 15000);
    }

    /** Back to Home, and Events opened again: its cards are drawn anew from the stored answers. */
    static void reopenEvents(DashboardActivity dashboard) {
        ContentListFragment before = list(dashboard);
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        openHomeMenu(dashboard, "Events");
        // "list != before" makes sure a new fragment instance is being shown, and both event cards
        // must be drawn before the colours are read.
        Idle.untilWithClock(() -> list(dashboard) != before && eventCard(dashboard, "Town hall") != null
                && eventCard(dashboard, "Picnic") != null, 15000);
    }

    /** The answer's button is filled: a background tinted in its colour under white words. */
    static void assertFilled(DashboardActivity dashboard, String title, int button, int colour) {
        TextView answer = eventCard(dashboard, title).findViewById(button);
        assertEquals(Color.WHITE, answer.getCurrentTextColor());
        assertTrue(title + " has no background under its white words", answer.getBackground() != null);
        // The tint's default colour must equal the colour resource resolved by the activity, such
        // as event_yes for the Yes button.
        assertEquals(dashboard.getColor(colour), answer.getBackgroundTintList().getDefaultColor());
    }

    static ContentListFragment list(DashboardActivity dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentListFragment && f.isAdded()) return (ContentListFragment) f;
        }
        return null;
    }

    static List<String> titles(ContentListFragment list) {
        List<String> out = new ArrayList<>();
        // A null fragment or a null contents list gives an empty list, so the wait conditions can
        // call this before the list loads.
        if (list == null || list.contents == null) return out;
        // Null entries in contents are skipped rather than added as null titles.
        for (Content c : list.contents) if (c != null) out.add(c.getTitle());
        return out;
    }
    /** The shown description in the list that starts with these words. */
    static TextView description(ContentListFragment list, String start) {
        // Only a ReadMoreTextViewForContent that has a width and whose text starts with these
        // words matches; a match is cast to TextView.
        return (TextView) UserPath.find(list.getView(), v -> v instanceof ReadMoreTextViewForContent
                && ((TextView) v).getText().toString().startsWith(start) && v.getWidth() > 0);
    }

    /** A finger's tap (down, then up) on the given words of a text, where its links take touches. */
    public static void tapText(TextView view, String words) {
        // Six hundred milliseconds of main-looper time pass first, so the text has been laid out
        // and any earlier tap has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The offset is the middle of the last occurrence of the words, which must appear in the
        // text. For "View details", 12 characters long, it is the start plus 6, the "e" of
        // "details".
        int offset = view.getText().toString().lastIndexOf(words) + words.length() / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // x is the character's horizontal position plus the left padding. y is the middle of its
        // line plus the top padding, in the view's own coordinates.
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, go through dispatchTouchEvent, so the
        // text's link handling receives a real touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The looper is run once more, so that the click the link posts takes effect before the
        // caller's next wait.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
