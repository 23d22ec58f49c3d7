/*
 * Holds one album tag name, null until setTag is called.
 */
package items;

public class AlbumItem {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
