/*
 * Checks the Urdu to English screen: prefix suggestions, the meaning dialog a tap opens, and how
 * that lookup and a star show up on the history and favourite screens.
 */
package bramevel.urduenglish.englishurdu.dictionary;

import android.speech.tts.TextToSpeech;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UrduToEnglishTest extends ScreenTestBase {

    @Test
    public void typingAnUrduPrefixListsItsWordsAndAnEmptyBoxHidesThem() {
        select(R.id.urduToeng);
        type(R.id.urSearchView, "کت", false);
        // Three Urdu words share this prefix and come back in this order; emptying the box hides
        // the list.
        assertEquals(Arrays.asList("کتاب", "کتب", "کتا"), rows(R.id.urListView));
        type(R.id.urSearchView, "", false);
        assertEquals(View.GONE, activity.findViewById(R.id.urListView).getVisibility());
    }

    @Test
    public void tappingAWordShowsItsMeaningRecordsHistoryAndItsStarMakesItAFavourite() {
        // Row 2 is the third suggestion, shown with its English meaning.
        lookUpUrdu("کت", 2);
        assertEquals("کتا", dialogText(R.id.hisforurword));
        assertEquals("dog", dialogText(R.id.hisforurmean));
        assertEquals(1, flag("کتا", "history"));

        TextToSpeech tts = readySpeech();
        clickInDialog(R.id.hisforurspeakword);
        // This screen speaks the meaning, not the Urdu word.
        assertEquals("dog", shadowOf(tts).getLastSpokenText());

        clickInDialog(R.id.hisforurfav);
        assertEquals(1, flag("کتا", "favourite"));
        assertEquals("کتا Are Added to favourite list", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favourite_yellow, iconOf(R.id.hisforurfav));
        clickInDialog(R.id.hisforurcancel);
        assertFalse(dialog().isShowing());

        select(R.id.nav_history);
        // Only this word was looked up and starred, so each list holds just it.
        assertEquals(Arrays.asList("کتا"), rows(R.id.listView1));
        select(R.id.nav_favourite);
        assertEquals(Arrays.asList("کتا"), rows(R.id.favListView));
        // A favourite Urdu row opens the favourite screen's Urdu dialog, with its own ids.
        tapRow(R.id.favListView, 0);
        assertEquals("کتا", dialogText(R.id.favforurword));
        assertEquals("dog", dialogText(R.id.favforurmean));
    }
}
