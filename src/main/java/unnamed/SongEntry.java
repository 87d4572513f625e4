/*
 * Read-only holder for the four text columns of a song row, kept in table order; the constructor
 * sets them and the getters return them unchanged, and the id is left to the table.
 */
package unnamed;

/**
 * One row of the "songs" table, before it is inserted.
 */
public class SongEntry {

    private String name;
    private String category;
    private String favourite;
    private String showName;

    public SongEntry(String name, String category, String favourite, String showName) {
        this.name = name;
        this.category = category;
        this.favourite = favourite;
        this.showName = showName;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getFavourite() {
        return favourite;
    }

    public String getShowName() {
        return showName;
    }
}
