package sina.com.cn.courseplugin.ui.baseCommon;

/**
 * define the idea of span
 */
public interface SpanProvider {

    /**
     * The number of grid spans this item occupies.
     */
    int getSpanSize();
}
