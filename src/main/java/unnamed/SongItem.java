package unnamed;

import java.util.ArrayList;

/**
 * A row of the song list: type 0 is a song's row, type 1 its action row.
 */
public class SongItem {

    public int type;
    public String showName;
    public String fileName;
    public ArrayList<SongItem> children;

    public SongItem(int type, String showName, String fileName) {
        this.type = type;
        this.showName = showName;
        this.fileName = fileName;
    }
}
