/*
 * Checks the history screen after two English words and one Urdu word are looked up. It covers the
 * list and its filters, the dialog each row opens by its kind, favourites toggled from there, and
 * clearing the history behind a confirmation.
 */
package bramevel.urduenglish.englishurdu.dictionary;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends ScreenTestBase {

    /** world and work looked up on English to Urdu, دل on Urdu to English, then History shown. */
    @Before
    public void lookUpWordsAndOpenHistory() {
        lookUpEnglish("wor", 2);
        lookUpEnglish("wor", 1);
        lookUpUrdu("دل", 0);
        select(R.id.nav_history);
    }

    @Test
    public void listsTheLookedUpWordsAndTypingOrVoiceFiltersThem() {
        // One row per word looked up, with English and Urdu words in one list.
        assertEquals(Arrays.asList("work", "world", "دل"), rows(R.id.listView1));
        // RLD matches world only, so the filter ignores case and matches inside the word.
        type(R.id.searchView1, "RLD", false);
        assertEquals(Collections.singletonList("world"), rows(R.id.listView1));
        type(R.id.searchView1, "", false);
        speakAndPick(R.id.hisMic, 0, "work");
        assertEquals(Collections.singletonList("work"), rows(R.id.listView1));
    }

    @Test
    public void rowsOpenTheEnglishOrUrduDialogByDirection() {
        tapRow(R.id.listView1, 1);
        assertEquals("world", dialogText(R.id.hisWord));
        assertEquals("دنیا\nجہان\nعالم", dialogText(R.id.hisMean));
        clickInDialog(R.id.hisFavourite);
        assertEquals(1, flag("world", "favourite"));
        assertEquals("world Are Added to favourite list", ShadowToast.getTextOfLatestToast());
        clickInDialog(R.id.hisCancel);
        // Reopening the row shows the yellow star, so the flag set before was read back from the
        // database.
        tapRow(R.id.listView1, 1);
        assertEquals(R.drawable.ic_favourite_yellow, iconOf(R.id.hisFavourite));
        clickInDialog(R.id.hisFavourite);
        assertEquals(0, flag("world", "favourite"));
        clickInDialog(R.id.hisCancel);

        // Row 2 is the Urdu word, so the Urdu dialog with its own ids opens instead.
        tapRow(R.id.listView1, 2);
        assertEquals("دل", dialogText(R.id.hisforurword));
        assertEquals("heart", dialogText(R.id.hisforurmean));
        clickInDialog(R.id.hisforurfav);
        assertEquals(1, flag("دل", "favourite"));
    }

    @Test
    public void clearAsksFirstNoKeepsTheHistoryAndClearEmptiesIt() {
        click(R.id.toClear);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to erase history?", shadowOf(ask).getMessage().toString());
        // No keeps all three rows and the history flags in the database.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, rows(R.id.listView1).size());
        assertEquals(1, flag("work", "history"));

        click(R.id.toClear);
        // Yes empties the list, resets history to 0 in the database and confirms with a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.emptyList(), rows(R.id.listView1));
        assertEquals(0, flag("work", "history"));
        assertEquals("History Cleared", ShadowToast.getTextOfLatestToast());
    }
}
