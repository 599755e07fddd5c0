/*
 * Lists favourite words, each row with a button that removes the word from favourites. The static
 * lists and getFilter work as in the English adapter: the shown list is the caller's own list,
 * refilled from a separate copy of the starting entries. A button click writes favourite = 0 for
 * that row's id through this adapter's own DBHelp. It then calls refreshAdapter on
 * FragmentFavourite.getinstance(), and the DictionaryBean in memory is left unchanged.
 */
package bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import bramevel.urduenglish.englishurdu.dictionary.R;
import bramevel.urduenglish.englishurdu.dictionary.db.DBHelp;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowappsfragment.FragmentFavourite;
import bramevel.urduenglish.englishurdu.dictionary.mangoyellowstudiobean.DictionaryBean;

public class FavouriteAdapter extends BaseAdapter {

    public static ArrayList<DictionaryBean> dicArrayList = new ArrayList<>();
    public static ArrayList<DictionaryBean> filterlist;
    TextView Words;
    LayoutInflater inflater = null;
    Context context;
    ListView lview;
    DBHelp ob_MyDatabase;

    public FavouriteAdapter(Context ctx, ArrayList<DictionaryBean> contlist, ListView listview) {
        this.context = ctx;
        lview = listview;
        dicArrayList = contlist;
        filterlist = new ArrayList<>();
        filterlist.addAll(contlist);
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ob_MyDatabase = new DBHelp(context);
    }

    @Override
    public int getCount() {
        return dicArrayList.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        final DictionaryBean entry = dicArrayList.get(position);

        int id = entry.getId();
        String word = entry.getWord();
        int fav = entry.getFavourite();
        Holder holder = new Holder();

        View vi = inflater.inflate(R.layout.view_favlist, null);
        holder.word = (TextView) vi.findViewById(R.id.Words);
        holder.fav = (Button) vi.findViewById(R.id.listFav);
        holder.word.setText(word);
        // Only a favourite value of 1 switches to the yellow background; any other value keeps the
        // layout's default look.
        if (fav == 1) {
            holder.fav.setBackgroundResource(R.drawable.ic_favourite_yellow);
        }

        // The id is copied into a final local so the anonymous click listener can still read it
        // after getView returns.
        final int serial = id;
        holder.fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View xv) {

                // This helper's db field starts null, but updateDB opens its own writable
                // connection, so no openDB call is needed first.
                ob_MyDatabase.updateDB(serial, 0);
                FragmentFavourite.getinstance().refreshAdapter();

            }
        });

        return vi;
    }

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

    /**
     * Plain pair of view references for one row. getView builds a new one on each call and does
     * not attach it to the row.
     */
    public class Holder {
        TextView word;
        Button fav;

    }
}
