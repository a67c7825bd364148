package com.sina.ggt.trade.model;

/**
 * The trade server's answer to a file upload: the id the uploaded image is known by.
 */
public class UploadResult {

    private String image_id;

    public String getImage_id() {
        return image_id;
    }

    @Override
    public String toString() {
        return "UploadResult{image_id='" + image_id + "'}";
    }
}
