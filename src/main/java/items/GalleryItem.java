/*
 * One gallery folder: its display name, the folder path passed on when it is opened, and the path
 * of its cover image, which GalleryTest expects to be the folder's newest image.
 */
package items;

public class GalleryItem {

    private String foldername;
    private String folderpath;
    private String coverpath;

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getFolderpath() {
        return folderpath;
    }

    public void setFolderpath(String folderpath) {
        this.folderpath = folderpath;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }
}
