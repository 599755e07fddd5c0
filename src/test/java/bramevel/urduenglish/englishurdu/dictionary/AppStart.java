/*
 * Smoke run of the app: Robolectric takes MainActivity through create, start and resume, and the
 * test prints the toolbar title, whether the drawer is open, every drawer item and the class of
 * the fragment in the screen container. It asserts nothing, so it passes whenever launch does not
 * throw.
 */
package bramevel.urduenglish.englishurdu.dictionary;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric and prints what the screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        System.out.println("Title: " + toolbar.getTitle());
        System.out.println("Drawer: " + (drawer.isDrawerOpen(GravityCompat.START) ? "open" : "closed"));
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  drawer item: " + menu.getItem(i).getTitle());
        }
        // R.id.drawerlayout is the container that screens are placed in, so this names the screen
        // shown at launch.
        System.out.println("Screen: " + activity.getFragmentManager()
                .findFragmentById(R.id.drawerlayout).getClass().getSimpleName());
    }
}
