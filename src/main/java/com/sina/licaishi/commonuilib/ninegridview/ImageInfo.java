package com.sina.licaishi.commonuilib.ninegridview;

import java.io.Serializable;

/**
 * One picture of a nine-grid: the small picture shown in the grid and the big one shown in the
 * preview. Passed between screens as a Serializable list.
 */
public class ImageInfo implements Serializable {

    public String thumbnailUrl;
    public String bigImageUrl;
    /** Size and window position of the grid cell the picture was tapped in, for the preview. */
    public int imageViewWidth;
    public int imageViewHeight;
    public int imageViewX;
    public int imageViewY;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
