/*
 * Shows the saved lookup history in a searchable list and opens a detail dialog for a tapped
 * entry, where the user can hear the text spoken and toggle its favourite flag. onActivityCreated
 * opens the DBHelp database, loads the history rows into an EngToUrduAdapter, and attaches
 * listeners for the list, search box, microphone button and clear link. A tapped entry with
 * direction 1 goes to ShowMeaningDialog and any other direction goes to ShowUrduDialog. Both
 * dialogs write the shared textToSpeak, result, wrd and forfav fields, so only the most recently
 * opened dialog's values are current. Voice results come back through onActivityResult and become
 * the search query, and the interstitial ad is reloaded after each time it is shown or closed.
 */
package bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import java.util.Locale;

import bramevel.urduenglish.englishurdu.dictionary.R;
import bramevel.urduenglish.englishurdu.dictionary.db.DBHelp;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsadapter.EngToUrduAdapter;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowstudiobean.DictionaryBean;

/**
 * Implements OnInitListener so that the speech engine created in onActivityCreated can report its
 * setup status to onInit.
 */
public class FragmentHistory extends Fragment implements TextToSpeech.OnInitListener{
	InterstitialAd mInterstitialAd;
	/**
	 * Starts loading the next interstitial with a default request. Callers check isLoaded before
	 * showing, so while a load is still running no ad appears.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	public static FragmentHistory historyFragment;

	DBHelp hisDatabase;
	public EngToUrduAdapter hisCustomAdapter;
	ArrayList<DictionaryBean> hisArrayList;
	ListView hislv;
	SearchView hisSearchView;
	ImageButton speaks;
	TextView clear;
	TextToSpeech histts;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	protected static final int RESULT_SPEECH = 1;
	String[] prts;
	String p1,p2,p3,pr1,pr2,pr3;
	String[] partss;
	/**
	 * Favourite flag (0 or 1) of the dialog currently open. The click handlers flip it after each
	 * database update, so repeated taps alternate.
	 */
	int forfav;
	String wrd;
	String textToSpeak,result;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		super.onActivityCreated(savedInstanceState);
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));

		// Reloading when an ad is closed keeps another ad ready for the next dismissal.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();

			}
		});	

		requestNewInterstitial();
		
		histts=new TextToSpeech(getActivity(), this);
		
		// Static handle to the latest instance, replaced each time the activity is created and
		// cleared in onDestroy.
		historyFragment = this;
		prts = new String[3];
		
		hisArrayList = new ArrayList<>();
		hisDatabase = new DBHelp(getActivity());
		// A failed open is only printed as a stack trace, and setup carries on with the same
		// helper.
		try {
			hisDatabase.openDataBase();
		} catch (SQLException e) {
			e.printStackTrace();
		} 

		// Views are looked up through the activity. This finds them because the layout inflated in
		// onCreateView is attached by the time onActivityCreated runs.
		hislv = (ListView) getActivity().findViewById(R.id.listView1);

		hisArrayList = hisDatabase.getHistory();
		hisCustomAdapter = new EngToUrduAdapter(getActivity(), hisArrayList,hislv);
		hislv.setAdapter(hisCustomAdapter);

		hislv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        {
        	// The tapped position indexes hisArrayList, the list the adapter was built from and
        	// which the clear action replaces.
        	DictionaryBean entry = hisArrayList.get(position);
            int serial = entry.getId();
            String word = entry.getWord();
            String meaning = entry.getMeaning();
            // Read from the database, since a dialog may have changed it after the list was loaded.
            int favWord = hisDatabase.EnglishToUrduGetAll(serial).get(0).getFavourite();
            int direction = entry.getDirection();
            // The two dialogs parse the meaning differently, so the direction stored with the row
            // decides which one opens.
            if(direction==1){
            	ShowMeaningDialog(serial, word, meaning, favWord);
            }else{
            	ShowUrduDialog(serial, word, meaning, favWord);
            }
        }
        });

		hisSearchView = (SearchView)getActivity().findViewById(R.id.searchView1);
		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener(){
			@Override 
			public boolean onQueryTextSubmit(String query) { 
				// Filtering runs both on submit and on every keystroke. Returning true marks the
				// event as handled.
				hisCustomAdapter.getFilter(query);
				return true; 
			} 
			@Override 
			public boolean onQueryTextChange(String newText) { 
				hisCustomAdapter.getFilter(newText);
				return true; 
			} 
		}; 
		hisSearchView.setOnQueryTextListener(textChangeListener);


		speaks =(ImageButton) getActivity().findViewById(R.id.hisMic);
		speaks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				// Asks for free-form English recognition. The recognised phrases arrive in
				// onActivityResult under RESULT_SPEECH, and a device with no recognizer raises
				// ActivityNotFoundException, which is shown as a toast.
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");

				try {
					startActivityForResult(intent, RESULT_SPEECH);
				} catch (ActivityNotFoundException e) {
					Toast t = Toast.makeText(getActivity(),
							"Sorry! Your device doesn't support Speech to Text",
							Toast.LENGTH_SHORT);
					t.show();
				}
			}


		});

		clear = (TextView) getActivity().findViewById(R.id.toClear);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create(); 
				alertDialog.setMessage("Do you want to erase history?"); 
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						"Clear", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// After the table is cleared, the list is reloaded and a new
								// adapter is set so that the ListView and hisArrayList, which the
								// click listener reads, match the database.
								hisDatabase.clearHistory(0);

								hisArrayList = hisDatabase.getHistory();

								hisCustomAdapter = new EngToUrduAdapter(
										getActivity(), hisArrayList,hislv);
								hislv.setAdapter(hisCustomAdapter); 

								Toast toast = Toast.makeText(getActivity(),
										"History Cleared", Toast.LENGTH_SHORT);
								toast.show();

								dialog.dismiss();
								// Either choice shows an ad only if one has finished loading, then
								// requests the next one.
								if(mInterstitialAd.isLoaded()){
									mInterstitialAd.show();
									requestNewInterstitial();
								}
							}
						});
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if(mInterstitialAd.isLoaded()){
									mInterstitialAd.show();
									requestNewInterstitial();
								}
							}
						});
				alertDialog.show();
			}
		});

	}
	
private void apnext() {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard of whichever view has focus, so it does not stay up when the
		// fragment is paused.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database and the speech engine opened in onActivityCreated.
		hisDatabase.closeDB();
		histts.shutdown();
		historyFragment = null;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.history, container, false);
	}

	@Override
	public void onInit(int status) {
		 
        // Sets UK English once the engine is ready. Missing or unsupported language data is only
        // logged, and the engine is kept.
        if (status == TextToSpeech.SUCCESS) {
 
            int result = histts.setLanguage(Locale.UK);
 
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
      // QUEUE_FLUSH drops any utterance still playing, so repeated taps restart speech instead of
      // queueing it.
      histts.speak(spk, TextToSpeech.QUEUE_FLUSH, null);
    }

	public void ShowMeaningDialog(final int serial,final String words,String meanings,int favWord){
		final Dialog listDialog = new Dialog(getActivity());
		listDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		listDialog.setContentView(R.layout.history_dialog);

		// The speak button reads textToSpeak when clicked, so in this dialog it speaks the
		// headword.
		textToSpeak = words;
		// The meaning is read as colon-separated parts, with the translation in the third part and
		// alternatives inside it separated by "<br>". For example, "a:b:x<br>y" gives p3 "x<br>y"
		// and result "x\ny". The loop keeps at most three alternatives, so "x<br>y<br>z<br>w"
		// shows "x\ny\nz".
		partss = meanings.split(":");
		p1=partss[0];
		p2=partss[1];
		p3=partss[2];

		if(p3.contains("<br>")){ //if there are multiple words
			prts=p3.split("<br>");
			for(int i=0; prts.length>i; i++){ //to re arrange
				if(i==0){
					pr1=prts[i];
					result=pr1;
				}
				if(i==1 && prts[i]!=null){
					pr2=prts[i];
					result=pr1+"\n"+pr2;
				}
				if(i==2 && prts[i]!=null){
					pr3=prts[i];
					result=pr1+"\n"+pr2+"\n"+pr3;
				}
			}
		}else{
			// With a single alternative, the third part is shown as it is.
			result=p3;
		}

		TextView word = (TextView) listDialog.findViewById(R.id.hisWord);
		word.setText(words);
		TextView means = (TextView) listDialog.findViewById(R.id.hisMean);
		means.setText(result);

		Button speak = (Button) listDialog.findViewById(R.id.hisSpeak);
		speak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				speakOut(textToSpeak);
			}
		}); 
		Button cancel = (Button) listDialog.findViewById(R.id.hisCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listDialog.dismiss();
				if(mInterstitialAd.isLoaded()){
					mInterstitialAd.show();
					requestNewInterstitial();
				}
			}
		}); 

		wrd = words;
		final ImageButton favbtn = (ImageButton) listDialog.findViewById(R.id.hisFavourite);
		// The stored flag picks the starting icon, white for 0 and yellow for 1. Any other value
		// leaves the layout's background, and the toggle below then does nothing.
		switch (favWord) {
		case 0:
			favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
			break;
		case 1:
			favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
			break;
			default:
				break;
		}
		forfav = favWord;
		favbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching on the forfav field rather than the argument lets each tap see the
				// previous tap's change. From 0, a tap writes 1, turns the icon yellow and sets
				// forfav to 1, and the next tap reverses this.
				switch (forfav) {
				case 0:
					hisDatabase.updateDB(serial, 1);
					favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
					Toast.makeText(getActivity(), wrd+" Are Added to favourite list", Toast.LENGTH_SHORT).show();
					forfav = 1;
					break;
				case 1:
					hisDatabase.updateDB(serial, 0);
					favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
					Toast.makeText(getActivity(), wrd+" Are Removed from favourite list", Toast.LENGTH_SHORT).show();
					forfav = 0;
					break;
				default:
					break;
				}
			}
		});
		listDialog.show();
	}
	/**
	 * Builds the Urdu-direction dialog with the same cancel, ad and favourite-toggle behaviour as
	 * ShowMeaningDialog, but with a different layout and different meaning parsing.
	 */
	public void ShowUrduDialog(final int serialz,String wordz,String meaningz,int favWordz){
		final Dialog urDialog= new Dialog(getActivity());
		urDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		urDialog.setContentView(R.layout.hisforurdu_dialog);
		// Only the text before the first "<br>" is shown and spoken. For example, "x<br>y" gives
		// "x". Unlike the meaning dialog, the speak button here reads the meaning rather than the
		// word.
		String[] parts = meaningz.split("<br>");
		String part1 = parts[0];
		result=part1;
		textToSpeak =result;

		TextView word = (TextView) urDialog.findViewById(R.id.hisforurword);
		word.setText(wordz);
		TextView means= (TextView) urDialog.findViewById(R.id.hisforurmean);
		means.setText(result);
		Button speak = (Button) urDialog.findViewById(R.id.hisforurspeakword);
		speak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				speakOut(textToSpeak);
			}
		}); 
		Button cancel = (Button) urDialog.findViewById(R.id.hisforurcancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				urDialog.dismiss();
				if(mInterstitialAd.isLoaded()){
					mInterstitialAd.show();
					requestNewInterstitial();
				}
			}
		}); 

		wrd = wordz;
		final ImageButton favbtn = (ImageButton) urDialog.findViewById(R.id.hisforurfav);
		switch (favWordz) {
		case 0:
			favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
			break;
		case 1:
			favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
			break;
			default:
				break;
		}
		forfav = favWordz;
		favbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (forfav) {
				case 0:
					hisDatabase.updateDB(serialz, 1);
					favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
					Toast.makeText(getActivity(), wrd+" Are Added to favourite list", Toast.LENGTH_SHORT).show();
					forfav = 1;
					break;
				case 1:
					hisDatabase.updateDB(serialz, 0);
					favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
					Toast.makeText(getActivity(), wrd+" Are Removed from favourite list", Toast.LENGTH_SHORT).show();
					forfav = 0;
					break;
				default:
					break;
				}
			}
		});
		urDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_SPEECH: {
			// Only a non-null result intent is handled. The recognised phrases are listed in a
			// dialog for the user to pick from.
			if (data != null) {
				ArrayList<String> text = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				final Dialog listDialog = new Dialog(getActivity());
				listDialog.setTitle("Speeched Suggestion");
				listDialog.setContentView(R.layout.speak_dialog);
				final ListView lv2 = (ListView) listDialog.findViewById(R.id.listViews);

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, text);

				lv2.setAdapter(adapter);

				lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String spokenText = lv2.getItemAtPosition(position).toString();
						// Setting the query without submitting still fires onQueryTextChange,
						// which filters the history list by the chosen phrase.
						hisSearchView.setQuery(spokenText, false);
						listDialog.dismiss(); 
					}
				});
				listDialog.show();
			} 
			break;
		}
		default:
			break;
		}
	}
}
