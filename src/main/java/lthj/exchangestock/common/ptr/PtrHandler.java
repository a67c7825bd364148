package lthj.exchangestock.common.ptr;

/**
 * Told when the user has pulled the layout down far enough to refresh.
 */
public interface PtrHandler {

    void onRefreshBegin(PtrFrameLayout frame);
}
