package bramevel.urduenglish.englishurdu.dictionary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Launches MainActivity and drives it the way a user does: drawer items, typing, taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void select(int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    void type(int searchViewId, String text, boolean submit) {
        ((SearchView) activity.findViewById(searchViewId)).setQuery(text, submit);
        idle();
    }

    void click(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /** The word shown in each row of the list, as the adapter draws it. */
    List<String> rows(int listViewId) {
        ListView list = activity.findViewById(listViewId);
        List<String> words = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            words.add(((TextView) row.findViewById(R.id.Words)).getText().toString());
        }
        return words;
    }

    void tapRow(int listViewId, int position) {
        ListView list = activity.findViewById(listViewId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Opens a word's dialog by tapping its suggestion on English to Urdu, as a user looks it up. */
    void lookUpEnglish(String prefix, int row) {
        select(R.id.englishToUrdu);
        type(R.id.searchView, prefix, false);
        tapRow(R.id.listView, row);
    }

    void lookUpUrdu(String prefix, int row) {
        select(R.id.urduToeng);
        type(R.id.urSearchView, prefix, false);
        tapRow(R.id.urListView, row);
    }

    /** Taps the mic, has the recogniser answer with these results and picks the one at choice. */
    void speakAndPick(int micId, int choice, String... results) {
        click(micId);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(results))));
        idle();
        ((ListView) dialog().findViewById(R.id.listViews)).performItemClick(null, choice, choice);
        idle();
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The drawable resource that the dialog's view shows as its background. */
    int iconOf(int viewId) {
        return shadowOf(dialog().findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    /** The newest screen's speech engine, told it is ready (Robolectric never calls onInit). */
    TextToSpeech readySpeech() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    String dialogText(int viewId) {
        return ((TextView) dialog().findViewById(viewId)).getText().toString();
    }

    void clickInDialog(int viewId) {
        dialog().findViewById(viewId).performClick();
        idle();
    }

    /** A column of the word's row in the app's database file. */
    int flag(String word, String column) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath("dictionay_db.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM dictionary WHERE word = ?", new String[]{word})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }
}
