/*
 * Shows Urdu headwords in a ListView, one TextView row per DictionaryBean, taken from the static
 * myArrayList. The constructor stores the caller's list itself, so changes the caller makes to it
 * appear after notifyDataSetChanged. A newer adapter replaces that list for all instances. Unlike
 * the English and favourite adapters, it keeps no copy of the entries and has no filter.
 */
package bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import bramevel.urduenglish.englishurdu.dictionary.R;
import bramevel.urduenglish.englishurdu.dictionary.db.DBHelp;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowstudiobean.DictionaryBean;

public class UrduToEngAdapter extends BaseAdapter {
    public static ArrayList<DictionaryBean> myArrayList = new ArrayList<>();
    TextView Words;
    LayoutInflater inflater = null;
    Context context;
    ListView lv;
    DBHelp obj_myDatabase;

    public UrduToEngAdapter(Context ctx, ArrayList<DictionaryBean> contlist, ListView list) {
        this.context = ctx;
        lv = list;
        myArrayList = contlist;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        obj_myDatabase = new DBHelp(context);
    }

    @Override
    public int getCount() {

        return myArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DictionaryBean entry = myArrayList.get(position);

        String word = entry.getWord();

        // Reuses the English row layout and inflates a new row on each call. Words ends up holding
        // only the TextView of the most recently bound row.
        View vi = inflater.inflate(R.layout.viewengtour, null);
        Words = (TextView) vi.findViewById(R.id.Words);
        Words.setText(word);

        return vi;

    }
}
