/*
 * Drives the career tab of the main screen through Robolectric against one shared stub server,
 * whose data is loaded from the data file, sometimes with one text replaced, before each test
 * signs in. openCareer loads the data, signs in, selects the third tab and blocks until the
 * four-row job list has stopped refreshing, so every test starts from the same settled list. The
 * helpers read that list and the visible texts under the tab header. waitFor turns a timed-out
 * condition into an assertion error that carries what the tab showed. Sub-tabs are switched with a
 * raw touch-down event, and the @After step lets late replies land before the next test reloads
 * the server.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.JobsActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The career tab: job search, save and unsave, saved jobs, job alerts and one alert's jobs. */
@RunWith(RobolectricTestRunner.class)
public class CareerTest {

    /**
     * Set once for the class and reused by every test; each test replaces its data through load
     * before signing in.
     */
    private static MembersServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The relative path resolves against the working directory, so the tests must run from a
        // directory that holds stubs/server.
        server = MembersServer.shared(new File("stubs/server/data.json"));
    }

    /** Replies still on their way would otherwise reach the next test's set-up. */
    @After
    public void letRepliesArrive() {
        AppDriver.settle(1000);
    }

    /**
     * Reads the whole file as UTF-8 on each call, so a test can apply String.replace to a fresh
     * copy; the file itself is only read here, never written.
     */
    private static String data() throws Exception {
        return new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8");
    }

    /** Signs alice in (her site has a careers id), opens the career tab and waits for its jobs. */
    private static MainActivity openCareer(String data) {
        // The data must be in place before signing in, since the sign-in is answered from it.
        server.load(data);
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The tab selected just above is index 2, which is the career tab only while the site has
        // a careers id. The spinner is looked up so that the wait can also require refreshing to
        // have stopped.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.fragment_my_career_swipe_refresh_layout);
        // Four rows is what the unfiltered job search returns from the stock data. Waiting on both
        // the count and the spinner keeps a test from acting on a list that is still being
        // replaced.
        waitFor(() -> list(main).getCount() == 4 && !swipe.isRefreshing(), main);
        return main;
    }

    /** The career sub-tabs switch on touch down. */
    private static void subTab(MainActivity main, int id) {
        // The lookup is scoped to the header because rows hold views with the same ids, such as
        // the saved mark. All-zero times and coordinates are enough because the sub-tab reacts to
        // the down event alone, so no up event is sent.
        main.findViewById(R.id.header_container).findViewById(id)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static ListView list(MainActivity main) {
        // Scoping the lookup to the swipe layout keeps it inside the career tab's own view tree.
        return (ListView) main.findViewById(R.id.fragment_my_career_swipe_refresh_layout).findViewById(R.id.jobs);
    }

    /** What the tab shows under its header: title, list or empty state. */
    private static String texts(MainActivity main) {
        // Two getParent calls climb from the swipe layout to the container that also holds the
        // title and the empty-state text shown around the list.
        return AppDriver.visibleTexts((View) main.findViewById(R.id.fragment_my_career_swipe_refresh_layout).getParent().getParent());
    }

    private static void waitFor(Callable<Boolean> condition, MainActivity main) {
        if (!AppDriver.runUntil(condition, AppDriver.TIMEOUT_MS)) throw new AssertionError(texts(main));
    }

    private static boolean shows(ListView list, int rows, String text) {
        // Both checks must hold: a count alone can pass while old rows still show, and text alone
        // can match stale rows. contains lets a test match a run of consecutive lines.
        return list.getCount() == rows && AppDriver.visibleTexts(list).contains(text);
    }

    @Test
    public void theCareerTabShowsOnlyForASiteWithACareersId() throws Exception {
        // With the careers id set to 0 the career tab goes away, so four tabs remain and the one
        // at index 2 is the alerts tab.
        server.load(data().replace("\"CareersID\": 17", "\"CareersID\": 0"));
        TabLayout tabs = (TabLayout) AppDriver.signIn("alice", "harbour1", false).findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Alerts", tabs.getTabAt(2).getTag());
    }

    @Test
    public void jobsSubTabListsTheJobsFoundWithTheirMarksOrTheEmptyStateAndALinkOpensTheWebView() throws Exception {
        MainActivity main = openCareer(data());
        ListView list = list(main);
        // Each row reads its mark, then title, company, location and a Save button.
        assertTrue(texts(main), texts(main).startsWith("Available Jobs\nSpotlight\nHarbour Pilot\nPort Authority\nBoston, MA\nSave"));
        list.getChildAt(0).performClick();
        // Clicking a row must start the web view with that job's page as the URL extra.
        Intent web = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://harbour-guild.example.org/jobs/J-701", web.getStringExtra(WebViewActivity.EXTRAS_URL));

        EditText search = (EditText) main.findViewById(R.id.search_text);
        // Typing alone runs the search; no submit action is sent.
        search.setText("engineer");
        waitFor(() -> shows(list, 2, "Preferred\nMarine Engineer\nAtlantic Lines\nGloucester, MA\nSave\nBoatyard Engineer"), main);
        assertTrue(texts(main).startsWith("You searched for: engineer"));

        search.setText("lighthouse keeper");
        // A search with no matches empties the list and leaves the empty-state message last in the
        // tab's texts.
        waitFor(() -> list.getCount() == 0 && texts(main).endsWith("No jobs are available right now.\n"), main);
    }

    @Test
    public void aSearchTypedWhileTheLastOneLoadsShowsTheJobsItFinds() throws Exception {
        MainActivity main = openCareer(data());
        EditText search = (EditText) main.findViewById(R.id.search_text);
        search.setText("e");
        search.setText("engineer"); // the jobs for "e" are still on their way
        // Both the rows and the title are checked, so a late reply for "e" that overwrote either
        // one fails the wait.
        waitFor(() -> shows(list(main), 2, "Marine Engineer") && texts(main).startsWith("You searched for: engineer"), main);
    }

    @Test
    public void aSavedJobShowsInTheSavedSubTab() throws Exception {
        MainActivity main = openCareer(data());
        ListView list = list(main);
        View row = list.getChildAt(0);
        row.findViewById(R.id.save_job).performClick();
        // Once the server confirms, the row swaps its Save button for the Saved mark; the wait
        // needs both halves of the swap.
        waitFor(() -> row.findViewById(R.id.saved).isShown() && !row.findViewById(R.id.save_job).isShown(), main);

        subTab(main, R.id.saved);
        // Two rows are expected: the job already saved in the stock data and the one just saved.
        // shows is called twice to check each of them.
        waitFor(() -> shows(list, 2, "Sailing Instructor") && shows(list, 2, "Harbour Pilot\nPort Authority\nBoston, MA"), main);
        assertTrue(texts(main).startsWith("Saved Jobs"));
    }

    @Test
    public void aSubTabTappedWhileAnotherLoadsShowsItsOwnList() throws Exception {
        MainActivity main = openCareer(data());
        ListView list = list(main);
        subTab(main, R.id.alerts);
        subTab(main, R.id.saved); // the alerts are still on their way
        // One row, the stock saved job, under the Saved title shows that the late alerts reply did
        // not replace the saved list.
        waitFor(() -> shows(list, 1, "Sailing Instructor") && texts(main).startsWith("Saved Jobs"), main);
    }

    @Test
    public void aRowReloadedWithAnotherJobBeforeTheSaveReplyKeepsThatJobsButtons() throws Exception {
        MainActivity main = openCareer(data());
        ListView list = list(main);
        View row = list.getChildAt(0);
        // The save request goes out for the first job, and the same view is then rebound to the
        // second job through the adapter's getView.
        row.findViewById(R.id.save_job).performClick();
        // The list scrolls: the row is reused for the second job before the reply comes.
        list.getAdapter().getView(1, row, list);
        // After the reply has had time to arrive, the row must still show the second job with its
        // own Save button, untouched by the first job's reply.
        AppDriver.settle(1500);
        assertEquals("Preferred\nMarine Engineer\nAtlantic Lines\nGloucester, MA\nSave\n", AppDriver.visibleTexts(row));
        // Scrolled back, the first job shows the save that its reply confirmed.
        list.getAdapter().getView(0, row, list);
        assertTrue(AppDriver.visibleTexts(row).endsWith("\nSaved\n"));
    }

    @Test
    public void anUnsavedJobLeavesTheSavedSubTabEmpty() throws Exception {
        MainActivity main = openCareer(data());
        ListView list = list(main);
        ((EditText) main.findViewById(R.id.search_text)).setText("instructor");
        // The "instructor" search narrows the list to the stock saved job, shown with its Saved
        // mark.
        waitFor(() -> shows(list, 1, "Sailing Instructor\nOuter Harbour Club\nPortsmouth, NH\nSaved"), main);
        View row = list.getChildAt(0);
        // Tapping the Saved mark unsaves the job; the wait needs the Save button back and the mark
        // gone.
        row.findViewById(R.id.saved).performClick();
        waitFor(() -> row.findViewById(R.id.save_job).isShown() && !row.findViewById(R.id.saved).isShown(), main);

        subTab(main, R.id.saved);
        // With its only saved job removed, the Saved sub-tab shows no rows and nothing but its
        // empty-state message.
        waitFor(() -> list.getCount() == 0 && texts(main).equals("You have no saved jobs.\n"), main);
    }

    @Test
    public void alertsSubTabListsEachAlertWithItsFirstJobs() throws Exception {
        MainActivity main = openCareer(data());
        ListView list = list(main);
        subTab(main, R.id.alerts);
        // Each alert row shows the alert's name followed by its first jobs.
        waitFor(() -> shows(list, 2, "Engineering\nPreferred\nMarine Engineer\nAtlantic Lines\nGloucester, MA\nSave\nBoatyard Engineer"), main);
        // The see-more test widens an alert's query until this link shows; with this data it stays
        // hidden.
        assertFalse(list.getChildAt(0).findViewById(R.id.see_more).isShown());
    }

    @Test
    public void aFailedAlertsLoadStopsTheSpinner() throws Exception {
        MainActivity main = openCareer(data());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.fragment_my_career_swipe_refresh_layout);
        server.load(data()); // the server forgets the session and its token: the next request fails
        subTab(main, R.id.alerts);
        // The first wait sees the spinner start, so the second wait cannot pass before the failing
        // load has even begun.
        waitFor(swipe::isRefreshing, main);
        waitFor(() -> !swipe.isRefreshing(), main);
    }

    @Test
    public void seeMoreOpensTheAlertsNameAndAllItsJobsWithSaveAndUnsave() throws Exception {
        // The engineering alert is renamed and given a query that matches every job, so its row
        // shows the see-more link.
        MainActivity main = openCareer(data().replace("\"Name\": \"Engineering\", \"Query\": \"engineer\"",
                "\"Name\": \"All harbour jobs\", \"Query\": \"harbour-guild\""));
        ListView alerts = list(main);
        subTab(main, R.id.alerts);
        waitFor(() -> shows(alerts, 2, "All harbour jobs") && alerts.getChildAt(0).findViewById(R.id.see_more).isShown(), main);
        alerts.getChildAt(0).findViewById(R.id.see_more).performClick();
        Intent intent = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        // 801 is the renamed alert's id in the data; 0 is the default returned when the extra is
        // absent.
        assertEquals(801, intent.getIntExtra(JobsActivity.EXTRAS_JOB_ALERT_ID, 0));
        assertEquals("All harbour jobs", intent.getStringExtra(JobsActivity.EXTRAS_JOB_ALERT_NAME));

        JobsActivity jobs = AppDriver.open(intent);
        ListView list = (ListView) jobs.findViewById(R.id.jobs_list);
        // The screen lists all four jobs, not only the first ones shown on the alert's row.
        assertTrue(AppDriver.runUntil(() -> shows(list, 4, "Harbour Pilot\nPort Authority\nBoston, MA\nSave"), AppDriver.TIMEOUT_MS));
        assertTrue(AppDriver.visibleTexts(jobs.getWindow().getDecorView()).startsWith("All harbour jobs"));
        View row = list.getChildAt(0);
        // Saving and then unsaving the same row checks both directions on this screen as well.
        row.findViewById(R.id.save_job).performClick();
        assertTrue(AppDriver.runUntil(() -> row.findViewById(R.id.saved).isShown(), AppDriver.TIMEOUT_MS));
        row.findViewById(R.id.saved).performClick();
        assertTrue(AppDriver.runUntil(() -> row.findViewById(R.id.save_job).isShown(), AppDriver.TIMEOUT_MS));
    }
}
