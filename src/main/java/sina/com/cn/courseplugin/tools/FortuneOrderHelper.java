/*
 * Opens an order confirmation dialog after fetching order details over the network. One variant
 * takes a circle id and a renewal flag; the other takes a product id, a product type and a
 * subscribe listener. Each entry point first checks login, then shows a loading indicator, then
 * starts the request. The callbacks close the indicator on both success and failure. The dialog is
 * shown only when the response has at least one price; otherwise the indicator closes and nothing
 * else appears.
 */
package sina.com.cn.courseplugin.tools;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.channnel.dialog.FortuneOrderConfirmDialog;
import sina.com.cn.courseplugin.model.FortuneOrderModel;

public class FortuneOrderHelper {

    /**
     * 展示商品订单页
     **/
    public static void showOrderDialog(final Activity context, ViewModelStoreOwner owner, final String plCiId, final boolean isRenew, final FragmentManager fragmentManager) {
        // When login is required, nothing is loaded or shown, so there is no loading indicator to
        // close.
        if (AppHelper.needLogin(context)){
            return;
        }
        ProgressDialogUtil.showLoading(context);
        fetchOrderThenShow(context, owner, plCiId, isRenew, fragmentManager);
    }

    /**
     * 展示商品订单页
     **/
    public static void showOrderDialog(final Activity context, ViewModelStoreOwner owner, final String productId, final String productType, FortuneOrderConfirmDialog.CourseSubscribeListener listener, final FragmentManager fragmentManager) {
        if (AppHelper.needLogin(context)){
            return;
        }
        ProgressDialogUtil.showLoading(context);
        fetchProductOrderThenShow(context, owner, productId, productType, listener, fragmentManager);
    }

    /**
     * 拉取圈子订单详情
     */
    private static void fetchOrderThenShow(final Activity context, ViewModelStoreOwner owner, final String plCiId,
                                           final boolean isRenew, final FragmentManager fragmentManager) {
        // The callbacks run later, so the activity and fragment manager captured here are used
        // after this method returns.
        CourseRepository.loadCircleOrderDetail(owner, plCiId, new HttpCallback<FortuneOrderModel>() {
            @Override
            public void onSuccess(FortuneOrderModel model) {
                if (model != null && model.getPrices() != null && model.getPrices().size() > 0) {
                    // Both variants use the fixed fragment tag "FortuneOrderHelper" for the dialog
                    // they open.
                    new FortuneOrderConfirmDialog().showCoinOrder(fragmentManager, "FortuneOrderHelper", model, plCiId, isRenew);
                }
                // The indicator is dismissed after the dialog is created, and also when no price
                // is available.
                ProgressDialogUtil.dismiss(context);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ProgressDialogUtil.dismiss(context);
            }
        });
    }

    /**
     * 拉取商品订单详情
     */
    private static void fetchProductOrderThenShow(final Activity context, ViewModelStoreOwner owner, final String productId,
                                                  final String productType, final FortuneOrderConfirmDialog.CourseSubscribeListener
                                                          listener, final FragmentManager fragmentManager) {
        CourseRepository.loadProductOrderDetail(owner, productId, productType, new HttpCallback<FortuneOrderModel>() {
            @Override
            public void onSuccess(FortuneOrderModel model) {
                if (model != null && model.getPrices() != null && model.getPrices().size() > 0) {
                    new FortuneOrderConfirmDialog().showCourseOrder(fragmentManager, "FortuneOrderHelper", model, productId, productType, listener);
                }
                ProgressDialogUtil.dismiss(context);

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ProgressDialogUtil.dismiss(context);
            }
        });
    }
}
