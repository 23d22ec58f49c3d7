/*
 * One wallpaper search result: a full image address, a preview address and an integer size, each
 * set through its own setter.
 */
package items;

public class WallpaperItem {

    private String imgurl;
    private String previewurl;
    private int imgsize;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public void setImgsize(int imgsize) {
        this.imgsize = imgsize;
    }
}
