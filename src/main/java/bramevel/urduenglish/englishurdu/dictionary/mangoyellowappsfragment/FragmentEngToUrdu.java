/*
 * Runs an English-to-Urdu lookup screen. Typing in the search box queries the database for
 * suggestions, shown in a list. Submitting a query or tapping a suggestion opens a dialog with the
 * word and its meaning, where the user can hear the word through text-to-speech and toggle its
 * favourite flag. A voice button starts speech recognition, and picking one of the recognised
 * phrases fills the search box. onActivityCreated opens the database, creates the speech engine
 * and ad, and wires every listener; onDestroy closes them. The static suggestion list is replaced
 * on every text change and read by position when a row is tapped.
 */
package bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import bramevel.urduenglish.englishurdu.dictionary.R;
import bramevel.urduenglish.englishurdu.dictionary.db.DBHelp;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsadapter.EngToUrduAdapter;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowstudiobean.DictionaryBean;

public class FragmentEngToUrdu extends Fragment implements TextToSpeech.OnInitListener{
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult to pick
     * out speech results.
     */
    protected static final int RESULT_SPEECH = 1;
    /**
     * dicArrayList is the same list the current adapter was built from, so a row position indexes
     * it directly; EnToUrAll holds the full record fetched for a tapped row.
     */
    public static ArrayList<DictionaryBean> dicArrayList, EnToUrAll;
    public static FragmentEngToUrdu obj_EngToUrFragment;
    public static EngToUrduAdapter engToUrCustomAdapter;
    private static String editSearch;
    private static List<DictionaryBean> list;
    Context context;
    DBHelp myDatabase;
    SearchView searchView;
    ListView lv;
    String p1, p2, p3, result, pr1, pr2, pr3, wordToSpeak, meaningToSpeak;
    ImageButton speak;
    /**
     * Favourite flag (0 or 1) of the dialog most recently opened; the favourite button flips it
     * after each database write.
     */
    int forfav;
    TextToSpeech tts;
    String[] partss, prts;
    Activity activity;
    InterstitialAd mInterstitialAd;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found through the activity, which works here because this callback runs after
        // onCreateView has inflated the fragment's layout.
        lv = (ListView) getActivity().findViewById(R.id.listView);
        // Interstitial Ad unit ID and Request
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        // Reloads the ad as soon as one is closed, so the next dialog dismissal can show a ready
        // ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        tts = new TextToSpeech(getActivity(), this);
        prts = new String[3];
        // Static handle so other classes can reach the current instance; it is replaced each time
        // this method runs and cleared in onDestroy.
        obj_EngToUrFragment = this;
        dicArrayList = new ArrayList<DictionaryBean>();
        list = new ArrayList<>();

        myDatabase = new DBHelp(getActivity());
        // If opening fails, the stack trace is printed and setup still continues.
        try {
            myDatabase.openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on dicArrayList still matching the rows on screen; onQueryTextChange
                // replaces the list and the adapter together.
                DictionaryBean entry = dicArrayList.get(position);

                int serial = entry.getId();

                String word = entry.getWord();

                // Only the first record returned for the serial is used, so the query must return
                // at least one row or get(0) throws.
                EnToUrAll = myDatabase.EnglishToUrduGetAll(serial);

                DictionaryBean all = EnToUrAll.get(0);

                int sNo = all.getId();
                String allWord = all.getWord();
                String allMeaning = all.getMeaning();
                int favWord = all.getFavourite();

                // Records the tapped word in history with flag 1 before the dialog opens.
                myDatabase.updateHistory(word,1);

                ShowMeaningDialog(sNo, allWord, allMeaning, favWord);
            }
        });
        searchView = (SearchView)getActivity().findViewById(R.id.searchView);

        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                //called when the user add \n
                list= myDatabase.EnglishToUrduSubmit(query);

                if (!list.isEmpty()) {

                    DictionaryBean dic = list.get(0);
                    int id = dic.getId();
                    String word = dic.getWord();
                    String meaning = dic.getMeaning();
                    int fav = dic.getFavourite();

                    ShowMeaningDialog(id,word, meaning,fav);
                } else {
                    Toast.makeText(getActivity(), query + " Not Found in DataBase", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // An empty box hides the list instead of querying, e.g. after the user clears the
                // text.
                if(newText.length() > 0) {

                    dicArrayList = myDatabase.findEnglishToUrduWords(newText);

                    // A new adapter is built on every change and also published through the static
                    // field.
                    engToUrCustomAdapter = new EngToUrduAdapter(getActivity(), dicArrayList, lv);

                    lv.setAdapter(engToUrCustomAdapter);

                    lv.setVisibility(View.VISIBLE);

                    if (engToUrCustomAdapter.getCount() <= 0) {
                        Toast.makeText(getActivity(), "No Suggestion for " + newText, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    lv.setVisibility(View.GONE);
                }
                return true;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);

        speak = (ImageButton)getActivity().findViewById(R.id.speakbtn);
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                try {
                    // The recogniser's answer arrives in onActivityResult under RESULT_SPEECH.
                    startActivityForResult(intent, RESULT_SPEECH);

                } catch (ActivityNotFoundException e) {
                    Toast t = Toast.makeText(getActivity(),
                            "Sorry! Your device doesn't support Speech to Text",
                            Toast.LENGTH_SHORT);
                    t.show();
                }
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard of whichever view has focus so it does not stay open after the
        // screen leaves.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database and the speech engine opened in onActivityCreated.
        myDatabase.closeDB();
        tts.shutdown();
        // Clears the static handle so other classes no longer reach a destroyed fragment.
        obj_EngToUrFragment = null;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.engtourdu, container, false);

        return rootView;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Speech uses the UK locale even though recognition asks for en-US; a missing or
            // unsupported language is only logged.
            int result = tts.setLanguage(Locale.UK);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    private void speakOut(String spk) {
        System.out.println("Speaking");
        // QUEUE_FLUSH drops any utterance still playing, so repeated taps restart the word instead
        // of queuing it.
        tts.speak(spk, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * split drops trailing empty strings, so the meaning needs a non-empty third colon-separated
     * part or partss[2] throws. Example: "n:x:one<br>two" gives p3 "one<br>two" and the result
     * "one\ntwo".
     */
    public void ShowMeaningDialog(final int serial, final String words, String meanings, int favWord) {
        // meaning is stored as colon-separated parts; the third part holds the lines shown
        partss = meanings.split(":");
        p1 = partss[0];
        p2 = partss[1];
        p3 = partss[2];

        if (p3.contains("<br>")) {
            prts = p3.split("<br>");
            // Only the first three <br> pieces are kept, one per line; a fourth and later pieces
            // are ignored. Pieces produced by split are never null, so the null checks always
            // pass.
            for (int i = 0; prts.length > i; i++) {

                if (i == 0) {
                    pr1 = prts[i];
                    result = pr1;
                }
                if (i == 1) {
                    if (prts[i] != null) {
                        pr2 = prts[i];
                        result = pr1 + "\n" + pr2;
                    }
                }
                if (i == 2) {
                    if (prts[i] != null) {
                        pr3 = prts[i];
                        result = pr1 + "\n" + pr2 + "\n" + pr3;
                    }
                }
            }
        } else {
            // Without <br>, the whole third part is shown unchanged.
            result = p3;
        }

        final Dialog listDialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, or the framework throws.
        listDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(R.layout.engtour_dialog);


        TextView word = (TextView) listDialog.findViewById(R.id.wordEnToUr);
        word.setText(words);

        TextView means = (TextView) listDialog.findViewById(R.id.meansEnToUr);
        means.setText(result);

        // Kept in fields so the button listeners read them; opening another dialog overwrites both
        // values.
        wordToSpeak = words;
        meaningToSpeak = meanings;

        Button speakWords = (Button) listDialog.findViewById(R.id.speakWordEnToUr);

        speakWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                speakOut(wordToSpeak);
            }
        });

        Button cancel = (Button) listDialog.findViewById(R.id.cancelEnToUr);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listDialog.dismiss();
                // The ad is shown only if it has finished loading, and a fresh request starts
                // right after showing it.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                    requestNewInterstitial();
                }
            }
        });

        final ImageButton favbutton = (ImageButton) listDialog.findViewById(R.id.favEnToUr);

        // Values other than 0 or 1 leave the button's layout background unchanged.
        switch (favWord) {
            case 0:
                favbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
                break;
            case 1:
                favbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
                break;
        }
        // forfav is a field shared by all dialogs, so the click handler toggles whatever flag the
        // latest dialog set.
        forfav = favWord;
        favbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap writes the new flag for this serial to the database, then swaps the
                // icon and flips forfav. Example: forfav 0 writes 1, shows the yellow icon, and
                // sets forfav to 1.
                switch (forfav) {
                    case 0:
                        myDatabase.updateDB(serial, 1);
                        favbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
                        Toast.makeText(getActivity(), wordToSpeak + " Are Added to favourite list", Toast.LENGTH_SHORT).show();
                        forfav = 1;
                        break;
                    case 1:
                        myDatabase.updateDB(serial, 0);
                        favbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
                        Toast.makeText(getActivity(), wordToSpeak + " Are Removed to favourite list", Toast.LENGTH_SHORT).show();
                        forfav = 0;
                        break;
                }
            }
        });

        listDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SPEECH:
                // Only a null intent is skipped; the result code is not checked.
                if (data != null) {
                    // EXTRA_RESULTS holds the recogniser's candidate transcriptions, listed as
                    // choices for the user.
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    final Dialog listDialog = new Dialog(getActivity());
                    listDialog.setTitle("Speeched Suggestion");
                    listDialog.setContentView(R.layout.speak_dialog);

                    // This local list view shadows the suggestion list field and exists only
                    // inside the dialog.
                    final ListView lv = (ListView) listDialog.findViewById(R.id.listViews);

                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<String >(getActivity(), android.R.layout.simple_list_item_1, text);

                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            String spokenText = lv.getItemAtPosition(i).toString();

                            // Passing false fills the box without submitting, so the text-change
                            // listener refreshes the suggestions instead of opening the meaning
                            // dialog.
                            searchView.setQuery(spokenText, false);
                            listDialog.dismiss();
                        }
                    });
                    listDialog.show();
                }
                break;
        }
    }
}
