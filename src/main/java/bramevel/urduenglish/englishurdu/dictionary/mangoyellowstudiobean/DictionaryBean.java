/*
 * Plain holder for one dictionary row, with id, word, meaning and the favourite, history and
 * direction flags, filled by the database helper and read by the screens.
 */
package bramevel.urduenglish.englishurdu.dictionary.mangoyellowstudiobean;

/**
 * One row of the dictionary table, or of englishwords or urduwords (id and word only).
 */
public class DictionaryBean {
    private int id;
    private String word;
    private String meaning;
    /**
     * 1 means starred and any other value means not; the Urdu dialog shows the yellow star only
     * for 1.
     */
    private int favourite;
    private int history;
    private int direction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
