/*
 * Robolectric tests of Job_Navigation, the scheme list that FilterJob opens with the picked
 * criteria and age. open builds the activity from an intent and waits, through
 * FilterJobTest.awaitResponse, until the list has an adapter. row renders a row through that
 * adapter, and tap clicks it. The tests check the rows for given criteria, the single placeholder
 * row when nothing matches, and a drawer item that restarts the screen for one category while
 * passing criteria and age on. They also check the download started by tapping a scheme and the
 * back key.
 */
package com.example.admin.rojgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Job_NavigationTest {

    /**
     * Takes any intent, so a test can also open the exact intent the activity itself started.
     */
    private static Job_Navigation open(Intent intent) throws InterruptedException {
        Job_Navigation activity = Robolectric.buildActivity(Job_Navigation.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        FilterJobTest.awaitResponse(() -> list.getAdapter() != null);
        return activity;
    }

    // Opened as FilterJob opens it.
    private static Job_Navigation open(String paramid, String age) throws InterruptedException {
        // The cast picks putExtra(String, String), so currentPage is present but null.
        return open(new Intent(RuntimeEnvironment.getApplication(), Job_Navigation.class)
                .putExtra("paramid", paramid).putExtra("age", age).putExtra("currentPage", (String) null));
    }

    private static View row(Job_Navigation activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // Passing no recycled view makes the adapter build a fresh row, which can be read without
        // laying out the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(Job_Navigation activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // The row, its position and an id equal to the position go to the item click listener.
        list.performItemClick(row(activity, position), position, position);
    }

    @Test
    public void listsMatchingSchemes() throws InterruptedException {
        Job_Navigation activity = open("10th&B%20Tech&", "26");
        assertEquals("WELCOME TO ALL NEW SCHEMES", activity.welcomeMessage.getText().toString());
        // Three schemes match "10th" or "B Tech" at age 26.
        assertEquals(3, ((ListView) activity.findViewById(R.id.listView)).getCount());
        View first = row(activity, 0);
        // Scheme 102's age bounds sit in postname and vacancy and its name in last_date. A scheme
        // is listed only if AGE_MIN <= 26 <= AGE_MAX, so 27 is the upper bound and 18 the lower.
        assertEquals("102", text(first, R.id.id));
        assertEquals("27", text(first, R.id.postname));
        assertEquals("18", text(first, R.id.vacancy));
        assertEquals("Engineering Apprentice Scheme", text(first, R.id.last_date));
    }

    @Test
    public void noMatchShowsPlaceholderThatOpensNothing() throws InterruptedException {
        // No scheme lists "Graduate", so the server answers with an empty result.
        Job_Navigation activity = open("Graduate&", "26");
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView)).getCount());
        assertEquals("No new schemes", text(row(activity, 0), R.id.id));
        // Tapping the placeholder must start nothing.
        tap(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void drawerItemReopensListForItsCategory() throws InterruptedException {
        // Age 20 is carried into the new intent that the drawer starts below.
        Job_Navigation activity = open("10th&B%20Tech&", "20");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.sport, 0);
        // The drawer slides shut as it is drawn, which a test host does not do by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Lets the drawer's helper move it the rest of the way shut.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Job_Navigation.class.getName(), started.getComponent().getClassName());
        // The category goes in currentSubs in upper case, with criteria and age passed on
        // unchanged.
        assertEquals("SPORT", started.getStringExtra("currentSubs"));
        assertEquals("10th&B%20Tech&", started.getStringExtra("paramid"));
        assertEquals("20", started.getStringExtra("age"));

        // Opening the started intent sends currentSubs to the server, which keeps only SPORT
        // schemes.
        Job_Navigation sport = open(started);
        // The welcome text names the category.
        assertEquals("WELCOME TO SPORT", sport.welcomeMessage.getText().toString());
        assertEquals(1, ((ListView) sport.findViewById(R.id.listView)).getCount());
        assertEquals("101", text(row(sport, 0), R.id.id));
    }

    @Test
    public void tappingSchemeDownloadsItsPdf() throws InterruptedException {
        Job_Navigation activity = open("10th&B%20Tech&", "26");
        tap(activity, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFDownload.class.getName(), started.getComponent().getClassName());
        // The file name is the tapped row's ID, 102.
        assertEquals("102", started.getStringExtra("filename"));
        assertEquals("NewJobs", started.getStringExtra("currPage"));

        // Creating PDFDownload enqueues its request with the DownloadManager and finishes at once.
        PDFDownload download = Robolectric.buildActivity(PDFDownload.class, started).setup().get();
        DownloadManager manager = (DownloadManager) download.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor requests = manager.query(new DownloadManager.Query());
        assertTrue(requests.moveToFirst());
        // The URL is the fixed PDF folder plus filename and ".pdf".
        assertEquals("http://www.schemes.example/schemeapp/pdf/102.pdf",
                requests.getString(requests.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertTrue(download.isFinishing());
    }

    @Test
    public void backKeyFinishes() throws InterruptedException {
        Job_Navigation activity = open("10th&", "20");
        // Only a down event is sent, so finishing must happen on it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
