/*
 * Handles the reply to a user-authorization refresh started from HotHolder's dialog. When the
 * reply gives zg as "1", it goes on to the diagnosis request for the stored category id. Whenever
 * the reply has data, it records zg and zs through the common module protocol.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import com.jalroto.provider.bean.UserAuthModule;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AuthRefreshObserver implements Observer<UserAuthModule> {
    private final HotHolder holder;
    private final String categoryId;

    AuthRefreshObserver(HotHolder holder, String categoryId) {
        this.holder = holder;
        this.categoryId = categoryId;
    }

    @Override
    public void onNext(UserAuthModule resp) {
        // Does nothing once the holder has no context.
        if(holder.context != null && resp != null){

            if(resp.getData() != null){
                String zg = resp.getData().getZg();
                String zs = resp.getData().getZs();

                if("1".equals(zg)){
                    holder.requestDiagnosisToken(categoryId);
                }
                // Runs whatever zg is, so the stored authorization always follows the latest
                // reply.
                ModuleProtocolUtils.getCommonModuleProtocol(holder.context)
                        .refreshUserAuth(holder.context, zg, zs);
            }else{
                // No data in the reply: the server's message is shown. Concatenating with "" turns
                // a null message into the text "null".
                ToastUtil.showToast("" + resp.getMsg());
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable e) {
        if (holder.context == null) return;
        ToastUtil.showToast("权限更新失败:" + e.getMessage());
    }

    @Override
    public void onComplete() {

    }

}
