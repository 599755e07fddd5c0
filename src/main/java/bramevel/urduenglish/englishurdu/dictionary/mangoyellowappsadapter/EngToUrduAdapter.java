/*
 * Shows English headwords in a ListView, one TextView row per DictionaryBean, and narrows them in
 * memory as the user types. The displayed list is a static field that holds the caller's own list.
 * filterlist is a separate copy of the starting entries that getFilter rebuilds from, so clearing
 * the shown list loses no entries. Because both fields are static, constructing another adapter
 * replaces them for every instance.
 */
package bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import bramevel.urduenglish.englishurdu.dictionary.R;
import bramevel.urduenglish.englishurdu.dictionary.db.DBHelp;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowstudiobean.DictionaryBean;

public class EngToUrduAdapter extends BaseAdapter {
    public static ArrayList<DictionaryBean> dicArrayList = new ArrayList<>();
    public static ArrayList<DictionaryBean> filterlist;
    TextView Words;
    LayoutInflater inflater = null;
    Context context;
    ListView lv;
    DBHelp obj_MyDatabase;

    public EngToUrduAdapter(Context ctx, ArrayList<DictionaryBean> contlist, ListView list) {
        this.context = ctx;
        lv = list;
        dicArrayList = contlist;
        filterlist = new ArrayList<>();
        filterlist.addAll(contlist);
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        obj_MyDatabase = new DBHelp(context);
    }

    @Override
    public int getCount() {
        return dicArrayList.size();
    }

    /**
     * Returns the position itself, boxed, not the DictionaryBean at that position; getItemId also
     * returns the position.
     */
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
        DictionaryBean entry = dicArrayList.get(position);

        String word = entry.getWord();

        // A new row is inflated on every call; the view passed in for reuse is ignored.
        View vi = inflater.inflate(R.layout.viewengtour, null);
        Words = (TextView) vi.findViewById(R.id.Words);
        Words.setText(word);
        return vi;
    }

    /**
     * Keeps entries whose word contains the text anywhere, ignoring case in the default locale, so
     * "pp" keeps both "apple" and "happy". Empty text restores every starting entry. The caller's
     * list is cleared and refilled in place before the ListView is notified.
     */
    @SuppressLint("DefaultLocale")
    public void getFilter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        dicArrayList.clear();
        if (charText.length() == 0) {
            dicArrayList.addAll(filterlist);
        } else {
            for (DictionaryBean entry : filterlist) {
                String word = entry.getWord();
                if (word.toLowerCase(
                        Locale.getDefault()).contains(charText)) {
                    dicArrayList.add(entry);
                }
            }
        }
        notifyDataSetChanged();
    }
}
