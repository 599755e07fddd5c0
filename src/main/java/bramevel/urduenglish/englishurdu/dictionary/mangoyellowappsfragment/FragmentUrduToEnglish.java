/*
 * Runs the Urdu to English screen. Each change to the search box queries the database for Urdu
 * words that start with the text and rebuilds the list. A tap on a row marks that word in history
 * and opens a dialog with its meaning, whose buttons speak it, toggle the favourite flag in the
 * database or close it. The database and the speech engine are opened in onActivityCreated and
 * released in onDestroy, so every listener relies on them between those calls.
 */
package bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import bramevel.urduenglish.englishurdu.dictionary.R;
import bramevel.urduenglish.englishurdu.dictionary.db.DBHelp;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsadapter.UrduToEngAdapter;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowstudiobean.DictionaryBean;

/**
 * Lists the Urdu words that start with the typed text and shows the English meaning of the one
 * tapped, with favourite, speak and cancel.
 */
public class FragmentUrduToEnglish extends Fragment implements TextToSpeech.OnInitListener {
    /**
     * Static, so a new instance of this screen replaces what an earlier one held. The row click
     * indexes into it, so it must stay the list the current adapter shows, which is why both are
     * replaced together.
     */
    public static ArrayList<DictionaryBean> urArrayList;
    public static UrduToEngAdapter urToEngCustomAdapter;
    DBHelp myDatabase;
    SearchView searchView;
    ListView lv;
    TextToSpeech tts;
    /**
     * Favourite flag of the dialog opened last: set when it opens and flipped by its star button.
     */
    int forfav;
    /**
     * Read by the speak button when pressed, so it speaks the meaning of the most recently opened
     * dialog.
     */
    String meaningToSpeak;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the activity, so these ids must be unique among the views
        // the activity holds at this point.
        lv = (ListView) getActivity().findViewById(R.id.urListView);
        // The engine reports readiness later through onInit on this fragment; until then no
        // language is set.
        tts = new TextToSpeech(getActivity(), this);
        urArrayList = new ArrayList<DictionaryBean>();

        myDatabase = new DBHelp(getActivity());
        try {
            // An SQLException is only printed, and the screen carries on either way.
            myDatabase.openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes urArrayList, which the search listener replaces together with
                // the adapter, so the tapped row and the entry match.
                DictionaryBean entry = urArrayList.get(position);
                // The suggestion is fetched again by id to get the full row with meaning and
                // favourite flag; only the first row returned is used.
                DictionaryBean all = myDatabase.UrduToEngGetAll(entry.getId()).get(0);

                // History is written before the dialog opens, so the word is recorded even if the
                // dialog is cancelled at once.
                myDatabase.updateHistory(entry.getWord(), 1);

                ShowUrduDialog(all.getId(), all.getWord(), all.getMeaning(), all.getFavourite());
            }
        });
        searchView = (SearchView) getActivity().findViewById(R.id.urSearchView);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the same prefix search as typing, so Enter opens no dialog on
                // its own.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query hides the list instead of querying the database.
                if (newText.length() > 0) {
                    urArrayList = myDatabase.findUrduWordsToEngMeanings(newText);
                    urToEngCustomAdapter = new UrduToEngAdapter(getActivity(), urArrayList, lv);
                    lv.setAdapter(urToEngCustomAdapter);
                    lv.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database and the speech engine opened in onActivityCreated.
        myDatabase.closeDB();
        tts.shutdown();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.urdutoeng, container, false);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Locale.UK because the text spoken here is the English meaning.
            int result = tts.setLanguage(Locale.UK);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    public void ShowUrduDialog(final int serial, final String word, String meaning, int favWord) {
        final Dialog urDialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content is set.
        urDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        urDialog.setContentView(R.layout.hisforurdu_dialog);
        // Only the text before the first "<br>" is shown and spoken.
        meaningToSpeak = meaning.split("<br>")[0];

        ((TextView) urDialog.findViewById(R.id.hisforurword)).setText(word);
        ((TextView) urDialog.findViewById(R.id.hisforurmean)).setText(meaningToSpeak);

        Button speak = (Button) urDialog.findViewById(R.id.hisforurspeakword);
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tts.speak(meaningToSpeak, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        Button cancel = (Button) urDialog.findViewById(R.id.hisforurcancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urDialog.dismiss();
            }
        });

        final ImageButton favbtn = (ImageButton) urDialog.findViewById(R.id.hisforurfav);
        // Only 1 counts as favourite; any other value shows the white star.
        favbtn.setBackgroundResource(favWord == 1 ? R.drawable.ic_favourite_yellow : R.drawable.ic_favourite_white);
        forfav = favWord;
        favbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press flips the stored flag, so presses alternate add and remove.
                forfav = forfav == 1 ? 0 : 1;
                // The new flag is written to the database at once, keyed by the row id captured
                // when the dialog opened.
                myDatabase.updateDB(serial, forfav);
                favbtn.setBackgroundResource(forfav == 1 ? R.drawable.ic_favourite_yellow : R.drawable.ic_favourite_white);
                Toast.makeText(getActivity(), word + (forfav == 1 ? " Are Added to favourite list"
                        : " Are Removed from favourite list"), Toast.LENGTH_SHORT).show();
            }
        });
        urDialog.show();
    }
}
