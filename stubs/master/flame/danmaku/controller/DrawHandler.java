/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the members the sources
 * call; comments scroll across a view from right to left. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    /** Told when the view is ready to start, as time passes and as comments show. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
