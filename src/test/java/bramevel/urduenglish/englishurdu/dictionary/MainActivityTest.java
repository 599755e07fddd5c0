/*
 * Covers MainActivity's frame. First launch copies the database and opens the drawer on the
 * English to Urdu screen. Each drawer item swaps in exactly one screen with its title and ad
 * banner visibility. Back toggles the drawer instead of leaving, and the store, share, send and
 * exit items start the expected intents or finish. It also checks that DBHelp lookups leave no
 * cursor open and that recreation keeps a single screen. screens() lists what the container shows,
 * and settle() runs the drawer's animation in simulated time.
 */
package bramevel.urduenglish.englishurdu.dictionary;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import bramevel.urduenglish.englishurdu.dictionary.db.DBHelp;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment.FragmentEngToUrdu;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment.FragmentFavourite;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment.FragmentHistory;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment.FragmentUrduToEnglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ScreenTestBase {

    DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    /** Runs the drawer's slide to its end: frames are not drawn here, so each step is asked for. */
    void settle() {
        // 60 frames of 16 ms is about 0.96 s of looper time, with computeScroll after each frame
        // to move the drawer on.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer().computeScroll();
        }
    }

    @Test
    public void freshInstallCopiesTheDatabaseOpensTheDrawerAndShowsEnglishToUrdu() {
        // A helper of its own, opened on the database file that the activity's launch put in
        // place.
        DBHelp helper = new DBHelp(activity);
        helper.openDB();
        assertEquals(3, helper.findEnglishToUrduWords("app").size());
        helper.closeDB();
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
        assertEquals(Collections.singletonList(FragmentEngToUrdu.class), screens());
    }

    /** Each cursor window registers a CloseGuard that stays open until the cursor is closed. */
    int openGuards() throws Exception {
        // Reads the private set of open guards from ShadowCloseGuard by reflection; only its size
        // is used.
        Field open = ShadowCloseGuard.class.getDeclaredField("openCloseGuards");
        open.setAccessible(true);
        return ((Set<?>) open.get(null)).size();
    }

    @Test
    public void everyLookupThatFindsRowsClosesItsCursor() throws Exception {
        DBHelp helper = new DBHelp(activity);
        helper.openDB();
        // Row 1 is starred and apple is marked as looked up, so the favourite and history queries
        // also return rows and open cursors.
        helper.updateDB(1, 1);
        helper.updateHistory("apple", 1);
        // The baseline is taken after the writes, so only the lookups below are counted; equal
        // counts at the end mean each cursor was closed.
        int guards = openGuards();
        assertEquals(3, helper.findEnglishToUrduWords("app").size());
        assertEquals(1, helper.EnglishToUrduGetAll(1).size());
        assertEquals(3, helper.EnglishToUrduSubmit("app").size());
        assertEquals(1, helper.findUrduWordsToEngMeanings("کتاب").size());
        assertEquals(1, helper.UrduToEngGetAll(101).size());
        assertEquals(1, helper.getFavouriteWords().size());
        assertEquals(1, helper.getHistory().size());
        assertEquals(guards, openGuards());
        helper.closeDB();
    }

    @Test
    public void aRecreatedActivityKeepsOneScreenAndASwitchLeavesNoneBehind() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate replaces the activity with a new instance, so activity must be reassigned
        // before checking.
        controller.recreate();
        activity = controller.get();
        // Exactly one screen after recreation: the restored fragment is not joined by a second
        // copy.
        assertEquals(Collections.singletonList(FragmentEngToUrdu.class), screens());
        select(R.id.nav_history);
        assertEquals(Collections.singletonList(FragmentHistory.class), screens());
    }

    /** The classes of the fragments shown in the screen container, support's own left out. */
    List<Class<?>> screens() {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Compared by container id, so fragments with no container or another one are left
            // out.
            if (fragment.getId() == R.id.drawerlayout) {
                shown.add(fragment.getClass());
            }
        }
        return shown;
    }

    @Test
    public void eachDrawerItemShowsOnlyItsScreenWithTitleAndBanner() {
        // Each case lists the drawer item, the screen class expected, the toolbar title and the ad
        // banner visibility; only the Urdu screen hides the banner.
        Object[][] cases = {
                {R.id.nav_favourite, FragmentFavourite.class, "Favourite List", View.VISIBLE},
                {R.id.urduToeng, FragmentUrduToEnglish.class, "Urdu to English Dictionary", View.GONE},
                {R.id.nav_history, FragmentHistory.class, "History", View.VISIBLE},
                {R.id.englishToUrdu, FragmentEngToUrdu.class, "English to Urdu Dictionary", View.VISIBLE},
        };
        for (Object[] c : cases) {
            // The engine made last belongs to the screen about to be left, and after the switch it
            // must be shut down.
            TextToSpeech leaving = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // Opened without animation so that the selection has an open drawer to close; settle
            // then runs that close.
            drawer().openDrawer(GravityCompat.START, false);
            select((Integer) c[0]);
            settle();
            assertTrue(shadowOf(leaving).isShutdown());
            assertEquals(Collections.singletonList(c[1]), screens());
            assertEquals(c[2], ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            assertEquals(c[3], activity.findViewById(R.id.adView).getVisibility());
            assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backClosesAnOpenDrawerOpensAClosedOneAndNeverLeaves() {
        // The drawer is open at launch, so the first back closes it and the second opens it again.
        activity.onBackPressed();
        settle();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        settle();
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStoreOrElseTheSameSearchInABrowser() {
        // With nothing checked, the first start uses the store's market URI.
        select(R.id.more_apps);
        ShadowApplication app = shadowOf(activity.getApplication());
        assertEquals(Uri.parse("market://search?q=pub:Sample+Apps+Publisher"), app.getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample+Apps+Publisher"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for the web search and turning on checkActivities makes the market
        // intent fail to resolve, so the same item falls back to the web URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        app.checkActivities(true);
        select(R.id.more_apps);
        assertEquals(web.getData(), app.getNextStartedActivity().getData());
    }

    @Test
    public void shareAndSendOpenChoosersWithTheirSubjectsAndTheStoreLink() {
        String link = "https://play.google.com/store/apps/details?id=bramevel.urduenglish.englishurdu.dictionary";
        select(R.id.nav_share);
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        select(R.id.nav_send);
        Intent send = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Both are choosers wrapping a text/plain intent whose text ends with a newline and the
        // store link; only their subjects differ.
        for (Intent chooser : new Intent[]{share, send}) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", inner.getType());
            assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + link));
        }
        assertEquals("Urdu To English And English To Urdu Dictionary",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("English Urdu Dictionary.",
                ((Intent) send.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void exitFinishesTheActivity() {
        select(R.id.nav_exit);
        assertTrue(activity.isFinishing());
    }
}
