/*
 * Hosts a navigation drawer that swaps four fragment screens in one container, shows a banner ad
 * and an interstitial ad, and starts the dictionary database helper. onCreate builds the toolbar,
 * drawer and ads, calls createDataBase on the helper, and adds the English-to-Urdu screen only on
 * a fresh start. Each screen item in the drawer runs one of the set methods. A set method finds
 * every screen by its string tag, removes each one present, flushes those removals, then calls the
 * matching add method to put a new instance in the container. The tags written by the add methods
 * and read by the set methods must match exactly, or an old screen stays in the container under
 * the new one.
 */
package bramevel.urduenglish.englishurdu.dictionary;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import bramevel.urduenglish.englishurdu.dictionary.db.DBHelp;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment.FragmentEngToUrdu;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment.FragmentFavourite;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment.FragmentHistory;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment.FragmentUrduToEnglish;

/**
 * The activity is its own drawer item listener; onCreate registers it with the navigation view.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set from getFragmentManager in onCreate; the add and set methods use it, so none of them may
     * run before onCreate.
     */
    FragmentManager manager;
    public static SQLiteDatabase db;
    /**
     * Static, so it can be reached without a reference to the activity; each onCreate replaces it
     * with a new helper built on this activity.
     */
    public static DBHelp dbhelper;
    /**
     * Reloaded after each close through its listener, and again right after a drawer item shows
     * it.
     */
    InterstitialAd mInterstitialAd;
    Toolbar toolbar;
    AdView mAdView;
    String enToen = "enToen";
    String urToen = "urToen";
    String newWord, newMeanings;
    long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The banner gets one request here; later only its visibility changes, hidden for Urdu to
        // English and visible for the other screens.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        // Closing the ad queues the next one, so a loaded ad is usually ready for the next
        // Favourite or History pick.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // isLoaded stays false until this first request completes; until then those drawer items
        // skip the ad and only switch screens.
        requestNewInterstitial();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        manager = getFragmentManager();
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle ties the toolbar's drawer icon to the drawer's open and closed state;
        // syncState sets the icon to match the current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer is opened on every create, so the menu is shown over the first screen.
        drawer.openDrawer(Gravity.START);
        dbhelper = new DBHelp(this);
        try {
            // An IOException is only printed here and startup continues with the helper as it is.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a configuration change the fragment manager has already restored the screen.
        if (savedInstanceState == null) {
            addEnglishToUrdu();
        }

    }

    /**
     * Builds a fresh request on each call; an InterstitialAd is loaded and shown once per request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * super.onBackPressed is never called, so back never leaves the activity; an open drawer is
     * asked to close, and a drawer that is not visible is opened.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        if (!drawer.isDrawerVisible(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
        }


    }


    /**
     * Maps each drawer item to a screen swap, an outside intent or finishing the activity; the
     * four screen items also reset the banner's visibility and the toolbar title.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.englishToUrdu:
                mAdView.setVisibility(View.VISIBLE);
                setEngToUrdu();
                toolbar.setTitle("English to Urdu Dictionary");
                break;
            case R.id.urduToeng:
                mAdView.setVisibility(View.GONE);
                setUrduToEng();
                toolbar.setTitle("Urdu to English Dictionary");
                break;
            case R.id.nav_favourite:
                mAdView.setVisibility(View.VISIBLE);
                setFavourite();
                toolbar.setTitle("Favourite List");
                // The ad is shown only if already loaded; otherwise nothing waits for it.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                }
                break;
            case R.id.nav_history:

                // Here the ad is shown before the screen swap, while Favourite shows it after the
                // swap.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                }
                mAdView.setVisibility(View.VISIBLE);
                setHistory();
                toolbar.setTitle("History");
                break;
            case R.id.more_apps:
                try {
                    // The market scheme opens the store app; if no app handles it,
                    // ActivityNotFoundException sends the same search to the store's web address
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Apps+Publisher")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample+Apps+Publisher")));
                }
                break;
            case R.id.nav_share:
                String subject = "English to Urdu and Urdu to English Dictionary, with more than 250000 words with meanings. Click link to Download the Application from Google Play Store";
                // The store link is built from getPackageName, so it follows the installed package
                // id.
                String shareBody = subject + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Urdu To English And English To Urdu Dictionary");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser lets the user pick the sharing app each time; Send uses the same
                // steps with different text.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            case R.id.nav_send:
                String sendSubject = "English Urdu Dictionary. English to urdu and Urdu to English definitions. Click on link to Download the Application from Google Play Store ";
                String sendBody = sendSubject + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "English Urdu Dictionary.");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sendBody);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.nav_exit:
                // finish ends the activity, but the drawer below is still closed first.
                finish();
                break;
        }

        // The drawer closes after every item, including ids no case matches; returning true marks
        // the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Adds rather than replaces, so any screen already in the container stays unless the caller
     * removed it first. commit queues the transaction to run later on the main thread.
     */
    public void addHistory() {
        FragmentHistory history = new FragmentHistory();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.drawerlayout, history, "historykey");
        transaction.commit();

    }

    /**
     * Also called directly from onCreate, where there is nothing to remove.
     */
    public void addEnglishToUrdu() {
        FragmentEngToUrdu engTourdu = new FragmentEngToUrdu();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.drawerlayout, engTourdu, "engtourdukey");
        transaction.commit();
    }

    public void addUrduToEnglish() {
        FragmentUrduToEnglish urduToeng = new FragmentUrduToEnglish();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.drawerlayout, urduToeng, "urdutoengkey");
        transaction.commit();
    }

    public void addFavouriteFragment() {
        FragmentFavourite favFragment = new FragmentFavourite();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.drawerlayout, favFragment, "favFragmentkey");
        transaction.commit();
    }


    /**
     * Example: with English to Urdu showing, only the engtourdukey lookup finds a fragment; it is
     * removed and flushed, then a new History screen is added under historykey.
     */
    public void setHistory() {
        // findFragmentByTag returns null for a tag the manager does not hold, and the null checks
        // below skip those screens.
        FragmentHistory history = (FragmentHistory) manager.findFragmentByTag("historykey");
        FragmentEngToUrdu engTourdu = (FragmentEngToUrdu) manager.findFragmentByTag("engtourdukey");
        FragmentUrduToEnglish urduToeng = (FragmentUrduToEnglish) manager.findFragmentByTag("urdutoengkey");
        FragmentFavourite favFragment = (FragmentFavourite) manager.findFragmentByTag("favFragmentkey");
        if (history != null) {
            // Each removal is its own commit. They are executed before the add, so the new screen,
            // which looks its views up through the activity, finds its own and not the old ones.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(history);
            transaction.commit();
        }
        if (engTourdu != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(engTourdu);
            transaction.commit();
        }
        if (urduToeng != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(urduToeng);
            transaction.commit();
        }
        if (favFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(favFragment);
            transaction.commit();
        }
        // When none of the four was found, nothing is queued and this returns straight away before
        // the add.
        manager.executePendingTransactions();
        addHistory();
    }

    /**
     * Same steps as setHistory, ending with addEnglishToUrdu. Picking the screen already shown
     * still removes it and adds a new instance, so that screen starts over from a fresh fragment.
     */
    public void setEngToUrdu() {
        FragmentHistory history = (FragmentHistory) manager.findFragmentByTag("historykey");
        FragmentEngToUrdu engTourdu = (FragmentEngToUrdu) manager.findFragmentByTag("engtourdukey");
        FragmentUrduToEnglish urduToeng = (FragmentUrduToEnglish) manager.findFragmentByTag("urdutoengkey");
        FragmentFavourite favFragment = (FragmentFavourite) manager.findFragmentByTag("favFragmentkey");
        if (history != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(history);
            transaction.commit();
        }
        if (engTourdu != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(engTourdu);
            transaction.commit();
        }
        if (urduToeng != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(urduToeng);
            transaction.commit();
        }
        if (favFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(favFragment);
            transaction.commit();
        }
        manager.executePendingTransactions();
        addEnglishToUrdu();
    }

    /**
     * Same steps as setHistory, ending with addUrduToEnglish; the caller hides the banner for this
     * screen.
     */
    public void setUrduToEng() {
        FragmentHistory history = (FragmentHistory) manager.findFragmentByTag("historykey");

        FragmentEngToUrdu engTourdu = (FragmentEngToUrdu) manager.findFragmentByTag("engtourdukey");
        FragmentUrduToEnglish urduToeng = (FragmentUrduToEnglish) manager.findFragmentByTag("urdutoengkey");
        FragmentFavourite favFragment = (FragmentFavourite) manager.findFragmentByTag("favFragmentkey");
        if (history != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(history);
            transaction.commit();
        }
        if (engTourdu != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(engTourdu);
            transaction.commit();
        }
        if (urduToeng != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(urduToeng);
            transaction.commit();
        }
        if (favFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(favFragment);
            transaction.commit();
        }
        manager.executePendingTransactions();
        addUrduToEnglish();
    }


    /**
     * Same steps as setHistory, ending with addFavouriteFragment; the caller may show the
     * interstitial after the swap.
     */
    public void setFavourite() {
        FragmentHistory history = (FragmentHistory) manager.findFragmentByTag("historykey");
        FragmentEngToUrdu engTourdu = (FragmentEngToUrdu) manager.findFragmentByTag("engtourdukey");
        FragmentUrduToEnglish urduToeng = (FragmentUrduToEnglish) manager.findFragmentByTag("urdutoengkey");
        FragmentFavourite favFragment = (FragmentFavourite) manager.findFragmentByTag("favFragmentkey");
        if (history != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(history);
            transaction.commit();
        }
        if (engTourdu != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(engTourdu);
            transaction.commit();
        }
        if (urduToeng != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(urduToeng);
            transaction.commit();
        }
        if (favFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(favFragment);
            transaction.commit();
        }
        manager.executePendingTransactions();
        addFavouriteFragment();
    }

}
