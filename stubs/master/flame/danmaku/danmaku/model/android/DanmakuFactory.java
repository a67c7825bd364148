/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the members the sources
 * call; comments scroll across a view from right to left. */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Makes comments of a type, with the on-screen time the context's speed factor gives. */
public class DanmakuFactory {
    static final long BASE_DURATION = 3800;

    private final DanmakuContext mContext;

    DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.duration = (long) (BASE_DURATION * mContext.scrollSpeedFactor);
        return danmaku;
    }
}
