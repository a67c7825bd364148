/*
 * Shows a bottom-anchored gift picker for a live video room. A child list fragment supplies the
 * chosen gift, the dialog keeps a send count between 1 and 99, and the send, charge and close
 * actions go to a sendGiftCallBack set by the host. Points and coin text may be set before the
 * view exists: they are cached in fields and applied when init runs from onStart. Each send sets
 * isCanSendGift to false, so the host must call setCanSendGift once the send finishes before
 * another send is accepted. Every dismissal reports close() to the callback.
 */
package cn.bravelix.perofficial.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import cn.bravelix.perofficial.ui.fragment.AlivcLiveGiftListFragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.licaishi.R;
import com.sina.licaishicircle.common.CircleUtils;
import com.pelrezo.framework.model.MGiftModel;

import java.util.List;

@NBSInstrumented
public class AlivcLiveGiftDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Room-type values passed to the constructor and stored in the static mType.
     */
    public static final String ALIVC_LIVE_GIFT_ROOM = "alivc_live_room";
    public static final String ALIVC_LIVE_GIFT_CIRCLE = "alivc_live_circle";

    private View view;
    private TextView mJiFenTv;
    private TextView mCoinsTv;
    private String jifen;
    private String coins;
    private ImageView mCloseImage;
    private Context mContext;
    private FrameLayout mGiftFrame;
    private TextView mSelectNum;
    private TextView mGiftSendTv;
    private AlivcLiveGiftListFragment mFragment;
    private List<MGiftModel> mGifts;
    private RelativeLayout mLoginView;
    private TextView mUnLoginView;

    private ImageView mAdd,mRemove;
    private TextView mChargeTv;

    /**
     * Number of gifts to send. The plus button and onItemAdd keep it at or below 99, the minus
     * button keeps it at or above 1, and selecting a gift resets it to 1.
     */
    private int nowSelectTab = 1;
    private int selectNum = 1;//选择的赠送的礼物数量

    /**
     * Gates the send button. A send clears it, and setCanSendGift sets it again.
     */
    private boolean isCanSendGift = true;
    private sendGiftCallBack callBack;
    /**
     * Static, so the type from the most recently constructed dialog is shared by every instance
     * and readable without one.
     */
    public static String  mType = ALIVC_LIVE_GIFT_ROOM;   //存储房间的类型

    private String lcsName;
    private String lcsId;

    /**
     * The constructor stores the context, the gift list and the room type. Views are not looked up
     * here, because they exist only after onCreateView.
     */
    public AlivcLiveGiftDialog(@NonNull Context context, List<MGiftModel> list, String type) {
        mContext = context;
        mGifts = list;
        mType = type;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept so that init can find its children when onStart runs.
        view = inflater.inflate(R.layout.lcs_alivc_live_gift_circle_layout, container, false);

        return view;
    }

    public void setLcs(String name, String id) {
        this.lcsId = id;
        this.lcsName = name;
    }

    @Override
    public void onStart() {
        super.onStart();
        // init runs on every onStart. It reapplies the window settings and listeners each time the
        // dialog becomes visible, while reusing the same list fragment.
        init();
    }

    private void init() {
        Window dialogWindow = getDialog().getWindow();
        // ColorDrawable(0) gives the window a fully transparent background, so only the layout's
        // own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dialog fills the width, wraps its height and sits at the bottom edge, sliding in
        // with the bottom-to-top animation.
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomToTopAnim;
        dialogWindow.setAttributes(params);
        mGiftFrame = (FrameLayout) view.findViewById(R.id.gift_nsvp);

        mSelectNum = (TextView) view.findViewById(R.id.gift_num_tv);
        mGiftSendTv = (TextView) view.findViewById(R.id.gift_send_tv);
        mCloseImage = (ImageView) view.findViewById(com.android.uilib.R.id.close);
        mJiFenTv = (TextView) view.findViewById(R.id.lcs_alivc_live_gift_jifen_num);
        mLoginView = (RelativeLayout) view.findViewById(R.id.lcs_alivc_live_gift_login);
        mUnLoginView = (TextView) view.findViewById(R.id.lcs_alivc_live_gift_unlogin_tv);

        mAdd= (ImageView) view.findViewById(R.id.tv_addgift);
        mRemove= (ImageView) view.findViewById(R.id.tv_remove_gift);
        mCoinsTv= (TextView) view.findViewById(R.id.lcs_alivc_live_gift_ying_num);
        mChargeTv = (TextView) view.findViewById(R.id.lcs_alivc_live_charge_tv);

        if (mFragment == null) {
            mFragment = new AlivcLiveGiftListFragment();
        }
        // The listener is set again on every init, replacing the earlier one on the reused
        // fragment.
        mFragment.setListListener(new AlivcLiveGiftListFragment.AlivcLivePresenterListListener() {
            @Override
            public void onItemSelect(MGiftModel model) {
                // Choosing a different gift starts the count over at 1 and shows it, then reports
                // the click with the gift title. A null lcsName or lcsId is sent as an empty
                // string.
                selectNum = 1;
                mSelectNum.setText("" + selectNum);
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("视频直播_礼物_礼物选择")
                        .setMessageTitle(model.getTitle())
                        .setLcsName(lcsName==null?"":lcsName)
                        .setLcsId(lcsId==null?"":lcsId)
                );

            }

            @Override
            public void onItemAdd(MGiftModel model) {
                // Uses the same 99 cap as the plus button. At 99 it returns before counting or
                // sending any event.
                if (selectNum >= 99) {
                    return;
                }
                selectNum++;
                mSelectNum.setText("" + selectNum);
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("视频直播_礼物_礼物选择")
                        .setMessageTitle(model.getTitle())
                        .setLcsName(lcsName==null?"":lcsName)
                        .setLcsId(lcsId==null?"":lcsId)
                );

            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The isAdded guard keeps a repeated onStart from adding the same fragment to gift_nsvp a
        // second time. commit() is asynchronous, so the fragment attaches after this method
        // returns.
        if (!mFragment.isAdded()) {
            transaction.add(R.id.gift_nsvp, mFragment).commit();
        }
        // Login state decides which view shows: the points and coins panel, or the prompt that
        // starts login.
        if (CircleUtils.isLogin(mContext)) {
            mLoginView.setVisibility(View.VISIBLE);
            mUnLoginView.setVisibility(View.GONE);
        } else {
            mUnLoginView.setVisibility(View.VISIBLE);
            mLoginView.setVisibility(View.GONE);
        }
        // Applies values cached by setInteger or setCoins before the views existed. A null or
        // empty value leaves the layout's default text.
        if (!TextUtils.isEmpty(jifen)) {
            mJiFenTv.setText(jifen);
        }

        if (!TextUtils.isEmpty(coins)) {
            mCoinsTv.setText(coins);
        }



        mGiftSendTv.setOnClickListener(this);
        mCloseImage.setOnClickListener(this);
        mUnLoginView.setOnClickListener(this);

        mAdd.setOnClickListener(this);
        mRemove.setOnClickListener(this);
        mChargeTv.setOnClickListener(this);




    }

    public void setGiftData(List<MGiftModel> list) {
        mGifts = list;
    }

    /**
     * Before init has run, mJiFenTv is null, so the value is only cached and init shows it later.
     */
    public void setInteger(String value) {
        jifen = value;
        if (mJiFenTv == null) return;
        mJiFenTv.setText(value);
    }

    /**
     * Only the field changes here. mSelectNum keeps its old text until the next select, add or
     * remove writes it.
     */
    public void resetSelectNum() {
        selectNum = 1;
    }

    public void setCoins(String coins) {
        this.coins = coins;
        if (mCoinsTv == null) return;
        mCoinsTv.setText(coins);
    }

    public void setCallBack(sendGiftCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Whatever value is passed, the button gets back its send label and is enabled. Only the flag
     * decides whether a tap sends.
     */
    public void setCanSendGift(boolean canSendGift) {
        isCanSendGift = canSendGift;
        if (mGiftSendTv == null) return;
        mGiftSendTv.setText("送出");
        mGiftSendTv.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_send_tv:
                // The flag is cleared before the null checks. If callBack or mFragment is null,
                // nothing is sent and later taps are ignored until setCanSendGift(true).
                if (!isCanSendGift) return;
                isCanSendGift = false;
                if (callBack != null && mFragment != null) {
                    MGiftModel sendGiftModel = mFragment.getSendGiftModel();
                    mGiftSendTv.setText("送出中");
                    mGiftSendTv.setEnabled(false);
                    // Sends the fragment's current gift with the count. For example, starting at 1
                    // and tapping plus three times sends giftNum 4.
                    callBack.sendGift(sendGiftModel, selectNum);
                }

                break;
            case com.android.uilib.R.id.close:
                dismiss();
                break;
            case R.id.lcs_alivc_live_gift_unlogin_tv:
                // Starts the login flow, then closes the picker. dismiss() leads to onDismiss,
                // which calls close().
                CircleUtils.isToLogin(mContext);
                dismiss();
                break;
            case R.id.tv_addgift:
                // At 99 the tap does nothing. The minus case below stops at 1 in the same way.
                if(selectNum>=99)return;
                selectNum++;
                mSelectNum.setText(""+selectNum);
                break;
            case R.id.tv_remove_gift:
                if(selectNum<=1)return;
                selectNum--;
                mSelectNum.setText(""+selectNum);
                break;
            case R.id.lcs_alivc_live_charge_tv:
                // Without a callback, the charge tap neither forwards the action nor dismisses.
                if (callBack!=null){
                    callBack.onCharge();
                    dismiss();
                }

                break;

        }
    }

    /**
     * Runs on every path out of the dialog, including close, login, charge, back and outside
     * touch, so the host always hears close().
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callBack != null) {
            callBack.close();
        }
    }

    /**
     * The host implements this to perform the send, react to closing and open the top-up flow.
     */
    public interface sendGiftCallBack {
        void sendGift(MGiftModel model, int giftNum);

        void close();


        //有一个充值的点击事件  直接回调出去吧
        void onCharge();
    }
}
