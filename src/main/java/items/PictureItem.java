/*
 * One photo in a folder grid: the file path that the grid and slideshow load from, plus a size
 * text and whether the photo is currently selected.
 */
package items;

public class PictureItem {

    private String filepath;
    private String filesize;
    private boolean selected;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
