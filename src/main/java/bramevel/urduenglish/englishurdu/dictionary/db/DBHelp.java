/*
 * Ships a prebuilt SQLite dictionary as an app asset, copies it into the app's database directory
 * on first use, and serves English and Urdu lookups plus favourite and history flags from it. A
 * caller runs createDataBase, then openDB or openDataBase, which stores a read-only handle in db,
 * and every query method reads through that shared handle. The update methods close a read-only
 * handle and put the helper's writable connection in db instead, so later queries use that one.
 * Each query maps cursor rows to new DictionaryBean objects and closes its cursor before
 * returning.
 */
package bramevel.urduenglish.englishurdu.dictionary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import bramevel.urduenglish.englishurdu.dictionary.mangoyellowstudiobean.DictionaryBean;

public class DBHelp extends SQLiteOpenHelper {

    private static final String DIRECTION = "direction";
    private static String DB_NAME = "dictionay_db.db";
    private static final DictionaryBean getSetDictionary = null;
    private static final String HISTORY = "history";
    private static final String FAVOURITE = "favourite";
    private static final String MEANING = "meaning";
    private static final String WORD = "word";
    private static final String ID = "_id";

    private static final String TABLE_NAME = "dictionary";

    // Stuff for 2 tables
    private static final String UR_TABLE = "urWords";
    private static final String ENG_TABLE = "engWords";
    private static final String UR_WORD = "urWord";
    private static final String ENG_WORD = "enWord";
    private final Context context;
    private String DB_PATH;
    private SQLiteDatabase db;

    public DBHelp(Context mcontext) {
        // SQLiteOpenHelper gets version 3. If it opens a file whose stored version is lower, it
        // calls onUpgrade, which changes nothing here. A new empty file gets onCreate, which adds
        // no tables.
        super(mcontext, DB_NAME, null, 3);
        this.context = mcontext;
        // Holds the directory of the helper's own database file plus a trailing slash, so DB_PATH
        // + DB_NAME names the same file that getWritableDatabase later opens.
        DB_PATH = mcontext.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Returns true when a usable file was already present and false when one has just been copied
     * from the assets. A failed copy comes out as an unchecked Error rather than the declared
     * IOException.
     */
    public boolean createDataBase() throws IOException {
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // getReadableDatabase creates the databases directory and an empty file there, so
            // FileOutputStream has a place to write. Its connection is closed before the copy
            // overwrites that file, so no later handle reuses it.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
            } catch (IOException mIOException) {
                throw new Error("Error copying database");
            }
        }
        return mDataBaseExist;
    }

    /**
     * Counts the database as present only if it opens read-write. A missing file, or one SQLite
     * rejects, throws SQLiteException and leaves checkDB null, so such a file gets overwritten by
     * a copy. The probe handle is closed at once.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException sqLiteException) {

        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Streams the asset of the same name over the target file in 1024-byte chunks.
     * FileOutputStream truncates the empty file that getReadableDatabase left there, and read
     * returns -1 at the end of the asset, which ends the loop.
     */
    private void copyDataBase() throws IOException {
        InputStream mInput = context.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Must run after createDataBase, because a missing file makes openDatabase throw
     * SQLiteException. Until it succeeds, db is null and the query methods fail with
     * NullPointerException.
     */
    public void openDataBase() throws SQLException {
        String mPath = DB_PATH + DB_NAME;
        // Read-only handle for the query methods. The update methods close it and replace it with
        // a writable one.
        db = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Prefix search on English headwords. The input is lowercased with the default locale and
     * given a trailing %, so "App" becomes "app%" and matches "apple". Only setId and setWord are
     * called on each bean. No matching rows give an empty list.
     */
    public ArrayList<DictionaryBean> findEnglishToUrduWords(String find) {
        String find2 = "Select * FROM englishwords WHERE enWord LIKE ?";
        ArrayList<DictionaryBean> wordsList = new ArrayList<DictionaryBean>();
        Cursor c = db.rawQuery(find2, new String[]{find.toLowerCase(Locale.getDefault()) + "%"});
        if (c.moveToFirst()) {
            do {
                DictionaryBean getSetDic = new DictionaryBean();

                getSetDic.setId(c.getInt(c
                        .getColumnIndex(ID)));
                getSetDic.setWord(c.getString(c
                        .getColumnIndex(ENG_WORD)));
                wordsList.add(getSetDic);
            } while (c.moveToNext());
        }
        c.close();
        return wordsList;
    }

    /**
     * Fetches the full entry for one id from the dictionary table. The int is placed into the SQL
     * text, so 42 gives WHERE _id = '42'. The bean gets id, favourite, history, word and meaning,
     * but not direction.
     */
    public ArrayList<DictionaryBean> EnglishToUrduGetAll(int find) {
        String find2 = "Select * FROM dictionary WHERE _id = '" + find + "'";

        ArrayList<DictionaryBean> SingleWords = new ArrayList<DictionaryBean>();
        Cursor cursor = db.rawQuery(find2, null);
        if (cursor.moveToFirst()) {
            do {
                DictionaryBean getSetDic = new DictionaryBean();

                getSetDic.setId(cursor.getInt(cursor
                        .getColumnIndex(ID)));
                getSetDic.setFavourite(cursor.getInt(cursor
                        .getColumnIndex(FAVOURITE)));
                getSetDic.setHistory(cursor.getInt(cursor
                        .getColumnIndex(HISTORY)));

                getSetDic.setWord(cursor.getString(cursor
                        .getColumnIndex(WORD)));
                getSetDic.setMeaning(cursor.getString(cursor
                        .getColumnIndex(MEANING)));

                SingleWords.add(getSetDic);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return SingleWords;
    }

    /**
     * Prefix search on the word column of the dictionary table, returning full entries. Unlike
     * findEnglishToUrduWords, the input is not lowercased, so "bo" simply becomes "bo%".
     */
    public List<DictionaryBean> EnglishToUrduSubmit(String submit) {
        String find2 = "Select * FROM dictionary WHERE word LIKE ?";

        ArrayList<DictionaryBean> Wordz = new ArrayList<DictionaryBean>();
        Cursor c = db.rawQuery(find2, new String[]{submit + "%"});

        if (c.moveToFirst()) {
            do {
                DictionaryBean getSetDic = new DictionaryBean();

                getSetDic.setId(c.getInt(c
                        .getColumnIndex(ID)));
                getSetDic.setFavourite(c.getInt(c
                        .getColumnIndex(FAVOURITE)));
                getSetDic.setHistory(c.getInt(c
                        .getColumnIndex(HISTORY)));

                getSetDic.setWord(c.getString(c
                        .getColumnIndex(WORD)));
                getSetDic.setMeaning(c.getString(c
                        .getColumnIndex(MEANING)));

                Wordz.add(getSetDic);

            } while (c.moveToNext());
        }
        c.close();
        return Wordz;

    }

    /**
     * Prefix search on Urdu headwords with the same id-and-word mapping as the English search, but
     * the text is passed through without lowercasing.
     */
    public ArrayList<DictionaryBean> findUrduWordsToEngMeanings(String find2) {
        String find3 = "Select * FROM urduwords WHERE urWord LIKE ?";
        Cursor c2 = null;

        ArrayList<DictionaryBean> UrduWords = new ArrayList<DictionaryBean>();
        c2 = db.rawQuery(find3, new String[]{find2 + "%"});
        if (c2.moveToFirst()) {
            do {
                DictionaryBean getSetDic = new DictionaryBean();

                getSetDic.setId(c2.getInt(c2
                        .getColumnIndex(ID)));
                getSetDic.setWord(c2.getString(c2
                        .getColumnIndex(UR_WORD)));

                UrduWords.add(getSetDic);
            } while (c2.moveToNext());
        }
        c2.close();
        return UrduWords;
    }

    /**
     * Runs the same query as EnglishToUrduGetAll, so both directions read an entry's details by
     * _id from the one dictionary table.
     */
    public ArrayList<DictionaryBean> UrduToEngGetAll(int find) {
        String getall2 = "Select * FROM dictionary WHERE _id = '" + find + "'";
        Cursor cdb2 = null;

        ArrayList<DictionaryBean> SingleUrWords = new ArrayList<DictionaryBean>();
        cdb2 = db.rawQuery(getall2, null);
        if (cdb2.moveToFirst()) {
            do {
                DictionaryBean getSetDic = new DictionaryBean();

                getSetDic.setId(cdb2.getInt(cdb2
                        .getColumnIndex(ID)));
                getSetDic.setFavourite(cdb2.getInt(cdb2
                        .getColumnIndex(FAVOURITE)));
                getSetDic.setHistory(cdb2.getInt(cdb2
                        .getColumnIndex(HISTORY)));

                getSetDic.setWord(cdb2.getString(cdb2
                        .getColumnIndex(WORD)));
                getSetDic.setMeaning(cdb2.getString(cdb2
                        .getColumnIndex(MEANING)));

                SingleUrWords.add(getSetDic);
            } while (cdb2.moveToNext());
        }
        cdb2.close();
        return SingleUrWords;

    }

    /**
     * Returns every row whose favourite flag is 1. Unlike the by-id lookups, it also reads the
     * direction column into the bean.
     */
    public ArrayList<DictionaryBean> getFavouriteWords() {

        ArrayList<DictionaryBean> wordsList3 = new ArrayList<DictionaryBean>();
        String query = "Select * FROM dictionary WHERE favourite = 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                DictionaryBean getSetDic = new DictionaryBean();

                getSetDic.setId(cursor.getInt(cursor
                        .getColumnIndex(ID)));
                getSetDic.setFavourite(cursor.getInt(cursor
                        .getColumnIndex(FAVOURITE)));
                getSetDic.setHistory(cursor.getInt(cursor
                        .getColumnIndex(HISTORY)));

                getSetDic.setWord(cursor.getString(cursor
                        .getColumnIndex(WORD)));
                getSetDic.setMeaning(cursor.getString(cursor
                        .getColumnIndex(MEANING)));
                getSetDic.setDirection(cursor.getInt(cursor
                        .getColumnIndex(DIRECTION)));



                wordsList3.add(getSetDic);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return wordsList3;
    }

    /**
     * Same mapping as getFavouriteWords, but selects rows whose history flag is 1.
     */
    public ArrayList<DictionaryBean> getHistory() {

        ArrayList<DictionaryBean> wordsList4 = new ArrayList<DictionaryBean>();
        String query = "Select * FROM dictionary WHERE history = 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                DictionaryBean getSetDic = new DictionaryBean();

                getSetDic.setId(cursor.getInt(cursor
                        .getColumnIndex(ID)));
                getSetDic.setFavourite(cursor.getInt(cursor
                        .getColumnIndex(FAVOURITE)));
                getSetDic.setHistory(cursor.getInt(cursor
                        .getColumnIndex(HISTORY)));

                getSetDic.setWord(cursor.getString(cursor
                        .getColumnIndex(WORD)));
                getSetDic.setMeaning(cursor.getString(cursor
                        .getColumnIndex(MEANING)));

                getSetDic.setDirection(cursor.getInt(cursor
                        .getColumnIndex(DIRECTION)));

                wordsList4.add(getSetDic);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return wordsList4;

    }

    /**
     * Adds no tables, so a newly created file stays empty until copyDataBase overwrites it with
     * the asset.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    /**
     * Sets favourite to fvt on the row whose _id equals id; for example, updateDB(42, 0) clears
     * that word's favourite. The read-only handle from openDataBase cannot write, so it is closed
     * first. From then on db keeps the helper's writable connection, which the query methods also
     * use.
     */
    public void updateDB(int id, int fvt) {
        if (db != null && db.isReadOnly()) {
            db.close();
        }
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(FAVOURITE, fvt);
        db.update(TABLE_NAME, contentValues, ID + " = " + id, null);
    }

    /**
     * Sets history on rows matched by LIKE with no wildcard. SQLite's LIKE ignores case for ASCII
     * letters, so "Apple" also updates the row for "apple". A word containing % or _ can match
     * more rows.
     */
    public void updateHistory(String word, int hist) {
        if (db != null && db.isReadOnly()) {
            db.close();
        }
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(HISTORY, hist);
        db.update(TABLE_NAME, contentValues, WORD + " LIKE ? ", new String[]{word});
    }

    /**
     * Writes hist into every row whose history is currently 1. clearHistory(0) empties the history
     * list, while clearHistory(1) leaves every row as it was.
     */
    public void clearHistory(int hist) {
        if (db != null && db.isReadOnly()) {
            db.close();
        }
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(HISTORY, hist);
        db.update(TABLE_NAME, contentValues, HISTORY + " = 1", null);
    }

    /**
     * Reports an open failure in a long Toast instead of throwing. db then keeps its previous
     * value, which is null on a first call.
     */
    public void openDB() {
        try {
            openDataBase();
        } catch (SQLException | SQLiteException sqle) {
            Toast.makeText(context, "Data Base are not opened" + sqle, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Closes whichever handle db holds, read-only or the helper's writable one. It throws
     * NullPointerException if no handle was ever stored.
     */
    public void closeDB() {
        db.close();
    }

}
