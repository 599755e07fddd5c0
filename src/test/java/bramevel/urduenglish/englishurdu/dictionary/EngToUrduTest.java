/*
 * Exercises the English to Urdu screen, which is shown at launch, through the ScreenTestBase
 * helpers. It covers prefix suggestions, the word dialog opened by a tap or a submit, that
 * dialog's favourite, speak and cancel buttons, and the mic that fills the search box from a
 * picked recognition result. Database effects are checked by reading the app's database file.
 */
package bramevel.urduenglish.englishurdu.dictionary;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EngToUrduTest extends ScreenTestBase {

    @Test
    public void typingAPrefixListsItsWordsAnEmptyBoxHidesThemAndNoMatchSaysSo() {
        type(R.id.searchView, "app", false);
        assertEquals(Arrays.asList("apple", "application", "apply"), rows(R.id.listView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listView).getVisibility());
        type(R.id.searchView, "", false);
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
        // A prefix with no match leaves an empty list and a toast naming the text.
        type(R.id.searchView, "qx", false);
        assertEquals(Collections.emptyList(), rows(R.id.listView));
        assertEquals("No Suggestion for qx", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingASuggestionShowsTheFirstThreeMeaningLinesAndRecordsHistory() {
        type(R.id.searchView, "app", false);
        // Row 1 of the three "app" suggestions is application, and only the tapped word gets
        // history 1.
        tapRow(R.id.listView, 1);
        assertEquals("application", dialogText(R.id.wordEnToUr));
        assertEquals("درخواست\nعرضی\nاستعمال", dialogText(R.id.meansEnToUr));
        assertEquals(1, flag("application", "history"));
        assertEquals(0, flag("apple", "history"));
    }

    @Test
    public void submittingOpensTheFirstMatchOrSaysItIsNotFound() {
        // true submits the query, which opens the first match's dialog directly, with no tap.
        type(R.id.searchView, "sun", true);
        assertEquals("sun", dialogText(R.id.wordEnToUr));
        assertEquals("سورج", dialogText(R.id.meansEnToUr));
        type(R.id.searchView, "zebra", true);
        assertEquals("zebra Not Found in DataBase", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDialogStarTogglesTheFavouriteSpeakSaysTheWordAndCancelCloses() {
        type(R.id.searchView, "moon", true);
        // moon starts unstarred, so the first press adds it and the second removes it.
        assertEquals(R.drawable.ic_favourite_white, iconOf(R.id.favEnToUr));
        clickInDialog(R.id.favEnToUr);
        assertEquals(1, flag("moon", "favourite"));
        assertEquals(R.drawable.ic_favourite_yellow, iconOf(R.id.favEnToUr));
        assertEquals("moon Are Added to favourite list", ShadowToast.getTextOfLatestToast());
        clickInDialog(R.id.favEnToUr);
        assertEquals(0, flag("moon", "favourite"));
        assertEquals(R.drawable.ic_favourite_white, iconOf(R.id.favEnToUr));
        assertEquals("moon Are Removed to favourite list", ShadowToast.getTextOfLatestToast());

        // onInit must run before the locale can be checked, and readySpeech runs it by hand.
        TextToSpeech tts = readySpeech();
        assertEquals(java.util.Locale.UK, shadowOf(tts).getCurrentLanguage());
        clickInDialog(R.id.speakWordEnToUr);
        // This screen speaks the word itself, not its meaning.
        assertEquals("moon", shadowOf(tts).getLastSpokenText());
        clickInDialog(R.id.cancelEnToUr);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void theMicAsksTheRecogniserAndAPickedResultFillsTheSearchBox() {
        // The recogniser answers with world and word. Choice 1 picks word, which goes into the
        // search box and filters the list, and the picker dialog closes.
        speakAndPick(R.id.speakbtn, 1, "world", "word");
        assertEquals("word", ((SearchView) activity.findViewById(R.id.searchView)).getQuery().toString());
        assertEquals(Collections.singletonList("word"), rows(R.id.listView));
        assertFalse(dialog().isShowing());

        // With checkActivities on, starting an activity that nothing resolves fails, so the mic
        // falls back to the unsupported toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.speakbtn);
        assertEquals("Sorry! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }
}
