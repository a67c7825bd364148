/* Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served; its logging package is in the
 * tree): the members the sources call; SVGA 1.x (zip) and 2.x (zlib protobuf) files are decoded and
 * played. */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    /** The last loop ended. */
    void onFinished();

    void onRepeat();

    /** frame is the frame shown; percentage how far through the movie it is (0 to 1). */
    void onStep(int frame, double percentage);
}
