/*
 * Checks the favourite screen after three words are starred: its list, the typed and voice
 * filters, the English and Urdu dialogs that rows open, and the star inside a row. Every removal
 * must reload the list from the database.
 */
package bramevel.urduenglish.englishurdu.dictionary;

import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavouriteTest extends ScreenTestBase {

    /** apple and apply starred on English to Urdu, کتاب on Urdu to English, then the list shown. */
    @Before
    public void starWordsAndOpenTheList() {
        // Rows 0 and 2 of the "app" suggestions are apple and apply.
        lookUpEnglish("app", 0);
        clickInDialog(R.id.favEnToUr);
        lookUpEnglish("app", 2);
        clickInDialog(R.id.favEnToUr);
        lookUpUrdu("کتاب", 0);
        clickInDialog(R.id.hisforurfav);
        select(R.id.nav_favourite);
    }

    @Test
    public void listsTheFavouritesAndTypingOrVoiceFiltersThem() {
        assertEquals(Arrays.asList("apple", "apply", "کتاب"), rows(R.id.favListView));
        // Filtering ignores case and matches inside the word, so PPL keeps apple and apply.
        type(R.id.favSearchView, "PPL", false);
        assertEquals(Arrays.asList("apple", "apply"), rows(R.id.favListView));
        type(R.id.favSearchView, "", false);
        // The box is cleared first so that the voice result filters the full list.
        speakAndPick(R.id.favMic, 0, "apply");
        assertEquals(Collections.singletonList("apply"), rows(R.id.favListView));
    }

    @Test
    public void anEnglishRowOpensItsDialogAndCancelReloadsTheList() {
        tapRow(R.id.favListView, 0);
        assertEquals("apple", dialogText(R.id.favDialogWord));
        assertEquals("سیب\nایک میٹھا پھل", dialogText(R.id.favDialogMeans));
        TextToSpeech tts = readySpeech();
        clickInDialog(R.id.favSpeak);
        assertEquals("apple", shadowOf(tts).getLastSpokenText());
        clickInDialog(R.id.favDialogButton);
        // The dialog's star removes the word, since every row here is already starred.
        assertEquals("apple Are Removed from favourite list", ShadowToast.getTextOfLatestToast());
        assertEquals(0, flag("apple", "favourite"));
        // The removal only shows in the list after cancel reloads it.
        clickInDialog(R.id.favCancel);
        assertEquals(Arrays.asList("apply", "کتاب"), rows(R.id.favListView));
    }

    @Test
    public void anUrduRowOpensTheUrduDialog() {
        tapRow(R.id.favListView, 2);
        assertEquals("کتاب", dialogText(R.id.favforurword));
        assertEquals("book", dialogText(R.id.favforurmean));
        // As on the English dialog, the press removes the favourite and turns the star white.
        clickInDialog(R.id.favforurfav);
        assertEquals(0, flag("کتاب", "favourite"));
        assertEquals(R.drawable.ic_favourite_white, iconOf(R.id.favforurfav));
        clickInDialog(R.id.favforurcancel);
        assertEquals(Arrays.asList("apple", "apply"), rows(R.id.favListView));
    }

    @Test
    public void aRowStarRemovesTheWordAndTheListReloads() {
        ListView list = activity.findViewById(R.id.favListView);
        // The star inside row 1, apply, is pressed directly, with no dialog.
        list.getChildAt(1).findViewById(R.id.listFav).performClick();
        idle();
        assertEquals(0, flag("apply", "favourite"));
        assertEquals(Arrays.asList("apple", "کتاب"), rows(R.id.favListView));
    }
}
