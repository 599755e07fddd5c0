/*
 * Shows the words stored as favourites in a list, lets the user filter them from a search box or
 * by speaking, and opens a detail dialog for a tapped word. onCreateView inflates the layout, then
 * onActivityCreated opens DBHelp, fills FavouriteAdapter from getFavouriteWords and wires the
 * list, search box and mic button. Tapping a row picks the English or Urdu dialog from the entry's
 * direction; each dialog can speak text and toggle the favourite flag, and closing it rebuilds the
 * adapter from the database. The dialogs share the fields textToSpeak, forfav, wrd and result, and
 * onDestroy closes the database and the speech engine that onActivityCreated opened.
 */
package bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import bramevel.urduenglish.englishurdu.dictionary.R;
import bramevel.urduenglish.englishurdu.dictionary.db.DBHelp;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsadapter.FavouriteAdapter;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowstudiobean.DictionaryBean;

public class FragmentFavourite extends Fragment implements TextToSpeech.OnInitListener {
	/**
	 * Scratch fields written each time a dialog opens; the dialog's button listeners read them
	 * later, so they hold the values of the most recently opened dialog.
	 */
	String p1,p2,p3,pr1,pr2,pr3,result,speakMeaning,speakWord,textToSpeak;
	String[] partss;
	String[] prts;
	ListView favlv;//Listview Item
	ArrayList<DictionaryBean> favArrayList;
	public FavouriteAdapter favCustomAdapter;
	DBHelp favDatabase; //DB
	int forfav;			//favourite state of the word in the open dialog
	String wrd; 		//for  Favourite dialog
	TextToSpeech favtts; //for  favtts
	ImageButton speakfav; //for SpeakButton
	SearchView favSearchView;  //for searchview
	public static FragmentFavourite obj_FavouriteFragment; 
	//=========fro speech to text=============================//
	protected static final int RESULT_SPEECH = 1;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The engine starts asynchronously and reports back through onInit; speakOut may be called
		// before that and relies on the engine being ready.
		favtts=new TextToSpeech(getActivity(), this);
		prts = new String[3];
		// Set on every onActivityCreated and cleared in onDestroy, so getinstance returns the newest
		// instance rather than the first one.
		obj_FavouriteFragment = this;
		// Replaced at once by the database result below; this empty list is only the value before
		// the load.
		favArrayList=new ArrayList<DictionaryBean>();
		favDatabase= new DBHelp(getActivity());
		try 
		{
			// A failed open is only printed, and setup goes on to query the database anyway.
			favDatabase.openDataBase();
		}
		catch (SQLException e1) 
		{
			e1.printStackTrace();
		}
		// Views are looked up through the activity, which works because onCreateView has already
		// inflated fragment_favourite into it.
		favlv=(ListView)getActivity().findViewById(R.id.favListView);
		favArrayList=favDatabase.getFavouriteWords();
		favCustomAdapter=new FavouriteAdapter(getActivity(),favArrayList,favlv);
		favlv.setAdapter(favCustomAdapter);
		favlv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// The position indexes favArrayList, so that field and the adapter's list must be
				// replaced together, as refreshAdapter and the cancel buttons do.
				DictionaryBean entry = favArrayList.get(position);
				final int serial = entry.getId();
				final String word = entry.getWord();
				final String meaning = entry.getMeaning();
				final int favWord = entry.getFavourite();
				int direct = entry.getDirection();
				// Direction 1 is English to Urdu; every other value opens the Urdu dialog.
				if(direct == 1){ //for english to urdu
					ShowMeaningDialog(serial, word, meaning, favWord);
				}
				else{//for urdu to english
					ShowUrduDialog(serial, word, meaning, favWord);
				}
			}
		});
		//for searchview searching functionality
		favSearchView=(SearchView)getActivity().findViewById(R.id.favSearchView);
		
		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting and typing run the same adapter filter, so the list narrows on each
				// keystroke.
				favCustomAdapter.getFilter(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				favCustomAdapter.getFilter(newText);
				return true;
			}
		};
		favSearchView.setOnQueryTextListener(textChangeListener);
		
        speakfav=(ImageButton)getActivity().findViewById(R.id.favMic);
        speakfav.setOnClickListener(new View.OnClickListener() {
	    			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Recognition is asked for in US English only, whatever the device locale.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"en-US");

                try{
                	// The recognised phrases come back to onActivityResult under RESULT_SPEECH.
                	startActivityForResult(intent,RESULT_SPEECH);
                	//This starts startActivityResult to the package
                }
	    		catch (ActivityNotFoundException a) {
	    			Toast.makeText(getActivity(),"Sorry! Your device doesn't support Speech to Text",
	    		    Toast.LENGTH_SHORT).show();
	    		    //if there is no Package then the error message is displayed
	    				}
	    			}
	    		});
    }
	
	@Override
	public void onPause() {
		//hides the soft keyboard of the search box when paused
		super.onPause();
		// Only the view holding focus can give the window token; with no focused view there is
		// nothing to hide.
		View view = getActivity().getCurrentFocus();
      if (view != null) {
    	  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	  imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with openDataBase and the speech engine in onActivityCreated.
		favDatabase.closeDB();
		favtts.shutdown();
		obj_FavouriteFragment = null;
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_favourite,container, false);
	}
   
	//for initializing tts
		@Override 
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) 
			{
				// UK English is used for speech; a missing or unsupported language is only logged,
				// so speak calls still go to the engine.
				int result = favtts.setLanguage(Locale.UK);
			
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Log.e("TTS", "This Language is not supported");
			    }

			} else {
					Log.e("TTS", "Initilization Failed!");
				}
		
		}
		private void speakOut(String spk)
		{
			System.out.println("Speaking");
			// QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the speech.
			favtts.speak(spk, TextToSpeech.QUEUE_FLUSH, null);
	    }
		
		//Dialog show meaning code for the favourite English to URDU
		public void ShowMeaningDialog(final int serial,String words,String meanings,final int favWord){
			final Dialog listDialog = new Dialog(getActivity());
			listDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			listDialog.setContentView(R.layout.fav_dialog);
			//=====================> spliting the data for separate meaning View //////=====================
			
			 textToSpeak=words;
			// The meaning must hold at least three ':'-separated parts, or indexing partss[2]
			// throws. For "apple:seb:fruit<br>tree", p1 is "apple", p2 is "seb" and p3 is
			// "fruit<br>tree".
			partss = meanings.split(":");
		    p1 = partss[0]; // its word in English
		    p2 = partss[1]; // its word in urdu
		    p3 = partss[2]; //its the meaning in URDU
		    	
		    
		    // Each "<br>" becomes a line break, and at most three pieces are kept:
		    // "a<br>b<br>c<br>d" shows "a\nb\nc" because no branch handles i == 3.
		    if ( p3.contains("<br>") )   
		    { 
		     prts = p3.split("<br>");
						    	          	 
	          for (int i = 0; prts.length > i; i++) 
	          {
	           if ( i == 0 ) 
	           {
	            pr1 = prts[0];
	            result = pr1;
	           }
	           if( i == 1 && prts[1] != null )
	           {
	            pr2 = prts[1];
	            result = pr1 +"\n" + pr2;
	           }
	           if ( i == 2 && prts[2] != null )
	           {
	            pr3 = prts[2];
	            result = pr1 +"\n" + pr2 +"\n" + pr3;    		            
	           }
	          }
			}
		    else 
		    {
		      // Without "<br>" the third part is shown unchanged, so "apple:seb:fruit" shows
		      // "fruit".
		      result = p3;
		     }
			 TextView word=(TextView)listDialog.findViewById(R.id.favDialogWord);
			 word.setText(words);
			 
			 TextView means=(TextView)listDialog.findViewById( R.id.favDialogMeans);
			 means.setText(result);
			 
			 Button speak=(Button)listDialog.findViewById( R.id.favSpeak);
			 speak.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In this dialog textToSpeak holds the English word, not the meaning.
					speakOut(textToSpeak);
				}
			});
			 
			 Button cancel=(Button)listDialog.findViewById( R.id.favCancel);
			 cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listDialog.dismiss();
					// Reloading after dismissal drops a word the user unfavourited while the
					// dialog was open; a new adapter is built each time rather than updating the
					// old one.
					favArrayList = favDatabase.getFavouriteWords();
		  			favCustomAdapter = new FavouriteAdapter(getActivity(), favArrayList, favlv);
					favlv.setAdapter(favCustomAdapter);
		  		
				}
			});
			 //fav-unfav code
		  		wrd = words;
		    			final ImageButton favbutton=(ImageButton)listDialog.findViewById( R.id.favDialogButton);
		    			// Only 0 and 1 set an icon; any other value keeps the layout's default
		    			// background.
		    			switch (favWord) {
						case 0:
		    				favbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
							break;
						case 1:
							favbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
							break;
						}
		    			// The toggle starts from the flag the row had when opened. forfav is
		    			// shared with the Urdu dialog, so opening either dialog resets it.
		    			forfav=favWord;
		    			favbutton.setOnClickListener(new View.OnClickListener() {
					
							@Override
							public void onClick(View v) {
								// Each click writes the opposite flag to the row with this serial,
								// then flips forfav so the next click reverses it. A value other
								// than 0 or 1 matches no case, so clicks do nothing.
								switch (forfav){
								case 0:
									favDatabase.updateDB(serial, 1);
									favbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
									Toast.makeText(getActivity(), wrd+" Are Added to favourite list", Toast.LENGTH_SHORT).show();
									forfav=1;
									break;
								case 1:
									favDatabase.updateDB(serial, 0);
									favbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
									Toast.makeText(getActivity(), wrd+" Are Removed from favourite list",Toast.LENGTH_SHORT).show();
									forfav=0;
									break;
									}
								}
						  });
				listDialog.show();
				}			
		
		//Dialog show meaning code for the favourite URDU to English 		
		public void ShowUrduDialog(final int serialz,String wordz,String meaningz,final int favWordz){
				final Dialog urduDialog= new Dialog(getActivity());
				urduDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				urduDialog.setContentView(R.layout.favforurdu_dialog);
				
			    // Only the text before the first "<br>" is shown and spoken: "book<br>volume"
			    // gives "book", and a meaning without "<br>" is used whole.
			    String part1 = meaningz.split("<br>")[0];
			    result=part1;
			    // textToSpeak is a field, so the speak button reads whatever the most recently opened
			    // dialog stored there.
			    textToSpeak= result;
			    
			    	TextView word=(TextView)urduDialog.findViewById(R.id.favforurword);
					 word.setText(wordz);
					 
					 TextView means=(TextView)urduDialog.findViewById( R.id.favforurmean);
					 means.setText(result);
					 
					 Button speak=(Button)urduDialog.findViewById( R.id.favforurspeakword);
					 speak.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							speakOut(textToSpeak);
						}
					});
					 
					 Button cancel=(Button)urduDialog.findViewById( R.id.favforurcancel);
					 cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							urduDialog.dismiss();
							// Reloads the list like the English dialog, so an unfavourited word leaves it.
							refreshAdapter();
						}
					});
					 
				  //fav-unfav code
				    wrd = wordz;
				    final ImageButton favbtn=(ImageButton)urduDialog.findViewById( R.id.favforurfav);
					// Same icon rule as the English dialog: 0 is white, 1 is yellow, and other
					// values keep the default.
					switch (favWordz) {
					case 0:
						favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
						break;
					case 1:
						favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
						break;
					}
					forfav=favWordz;
					favbtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Same toggle as the English dialog, using this dialog's serialz; the
							// database row changes at once, but the list only reflects it after
							// cancel.
							switch (forfav) {
							case 0:
								favDatabase.updateDB(serialz, 1);
								favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_yellow));
								Toast.makeText(getActivity(), wrd+" Are Added to favourite list", Toast.LENGTH_SHORT).show();
								forfav=1;
								break;
							case 1:
								favDatabase.updateDB(serialz, 0);
								favbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favourite_white));
								Toast.makeText(getActivity(), wrd+" Are Removed from favourite list", Toast.LENGTH_SHORT).show();
								forfav=0;
								break;
							}
						}
					});
				urduDialog.show();
				}
		//when result of speech goes to change
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Only RESULT_SPEECH is handled; any other request code is ignored.
			switch (requestCode) 
			{
			case RESULT_SPEECH: {
				// With no returned data, as when recognition is cancelled, no dialog is shown.
				if (data!=null) {
					ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					final Dialog listDialog = new Dialog(getActivity());
					listDialog.setTitle("Speeched Suggestion");
					listDialog.setContentView(R.layout.speak_dialog);
					final ListView lv2 = (ListView)listDialog.findViewById(R.id.listViews);
					// The recogniser can return several candidate phrases; each becomes one row
					// the user picks from.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,text);
					lv2.setAdapter(adapter);
					lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							String spokenText = lv2.getItemAtPosition(position).toString();
							// Passing false puts the phrase in the search box without calling
							// onQueryTextSubmit.
							favSearchView.setQuery(spokenText, false);
							listDialog.dismiss();
						}
					});

					//this text array is the result when the speak button is pressed
					listDialog.show();
				}
				break;
			}

			default:
				break;
			}
		}
		
		//Whenever an update is fired in favourite list this function is called 
		//to reflect the updates into the listView
		public void refreshAdapter()
		{
			// Reloads from the database rather than editing the list in place, so the rows match
			// whatever updateDB has written.
			favArrayList = favDatabase.getFavouriteWords();
			favCustomAdapter = new FavouriteAdapter(getActivity(), favArrayList, favlv);
			favlv.setAdapter(favCustomAdapter);
		}
		//Returns the most recently created instance of this fragment
		public static FragmentFavourite getinstance()
		{
			// Returns null before the first onActivityCreated and after onDestroy, so callers must
			// check before calling refreshAdapter.
			return obj_FavouriteFragment;
		}
}
