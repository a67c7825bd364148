package com.sina.licaishilibrary.model;

import java.io.Serializable;

/**
 * A picture (or the voice) of a circle message: its url, a voice's duration, and for a picture taken from a dynamic
 * (from_dynamic 1) the dynamic's image, whether it is for VIPs only, whether the user may see it
 * and where the VIP service is bought (vip_url, service_id).
 */
public class MediaModel implements Serializable {
    public String url;
    public int from_dynamic;
    public String dynamic_image;
    public boolean is_dynamic_vip;
    public boolean is_dynamic_has;
    public String vip_url;
    public String service_id;
    /** The length of a voice in seconds. */
    public String duration;
}
