package selrelia.android.paysdk.china.android.paysdk.net;

/**
 * Base for presenters. IMainChannelImpl implements it with an empty destroy hook.
 */
public interface IBasePresenter {
    /**
     * Destory callback from V layer
     */
    void onPresenterDestory();
}
