/*
 * Called by IndicatorBar on each animation frame so the host view redraws.
 */
package sina.com.cn.courseplugin.ui.indicator;

public interface InvalidateCallback {

    void notifyInvalidate();

}
