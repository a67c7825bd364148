package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * A circle's live switched on or off, as pushed over the room socket: status "1" means the live
 * has ended; the media fields say where the stream is.
 */
public class MCircleSoketLive implements Serializable {

    public String identify;
    public String status;
    public String img_url;
    public String media_code;
    public String media_url;
    public String media_host;
    public String video_code;
}
