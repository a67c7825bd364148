/*
 * Bottom-sheet dialog where a user picks a gift from a child list fragment, sets a count from 1 to
 * 99 and sends it through a callback. onCreateView chooses a layout by the static mType, and
 * onStart calls init. init styles the window, binds the views, applies points and coins text
 * cached before binding, attaches the list fragment once under a tag, and shows either the
 * logged-in panel or a login prompt. A send disables the button until setCanSendGift runs, and
 * every dismissal reports close to the callback.
 */
package com.sina.licaishicircle.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.CircleUtils;
import com.pelrezo.framework.model.MGiftModel;

import java.util.List;

public class AlivcLiveGiftDialog extends DialogFragment implements View.OnClickListener {
    public static final String ALIVC_LIVE_GIFT_CIRCLE = "alivc_live_circle";
    public static final String ALIVC_LIVE_GIFT_ROOM = "alivc_live_room";
    /**
     * Static, so each constructor call sets the layout type for every instance made afterwards,
     * including one rebuilt through the no-argument constructor.
     */
    public static String mType = ALIVC_LIVE_GIFT_ROOM;
    private View view;
    private FrameLayout mGiftFrame;
    private AlivcLiveGiftListFragment mFragment;
    private TextView mGiftSendTv;
    private ImageView mCloseImage;
    private TextView mSelectNum;
    private Context mContext;
    private TextView mJiFenTv;
    private TextView mCoinsTv;
    private List<MGiftModel> mGifts;
    private RelativeLayout mLoginView;
    private TextView mUnLoginView;
    private sendGiftCallBack callBack;
    private int nowSelectTab = 1;
    /**
     * The gift count, kept within 1..99 by onClick and onItemAdd and reset to 1 when another gift
     * is selected.
     */
    private int selectNum = 1;
    /**
     * jifen and coins hold text set before init binds the views; init then copies any non-empty
     * value into them.
     */
    private String jifen = "";
    private String coins = "";
    /**
     * Gate against repeated sends: onClick clears it on send, and only setCanSendGift sets it
     * again.
     */
    private boolean isCanSendGift = true;
    private ImageView mAdd;
    private ImageView mRemove;
    private TextView mCharge;

    private String lcsId;
    private String lcsName;

    /**
     * mContext is set here, or taken from getContext() in init when it is null; the login check
     * and login navigation read it.
     */
    public AlivcLiveGiftDialog(@NonNull Context context, List<MGiftModel> gifts, String type) {
        mContext = context;
        mGifts = gifts;
        mType = type;
    }

    /**
     * With this constructor mContext and mGifts stay null; init later takes mContext from
     * getContext().
     */
    public AlivcLiveGiftDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The room type inflates the room layout; any other type, including
        // ALIVC_LIVE_GIFT_CIRCLE, inflates the circle layout.
        if (mType == ALIVC_LIVE_GIFT_ROOM) {
            view = inflater.inflate(R.layout.lcs_alivc_circle_gift_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.lcs_alivc_circle_gift_circle_layout, container, false);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // init needs both the dialog and the inflated view, so it runs here; it runs again on
        // every start, which rebinds listeners and refreshes the login state.
        init();
    }

    public void setLcs(String lcsName, String lcsId) {
        this.lcsId = lcsId;
        this.lcsName = lcsName;
    }

    /**
     * Changes only the field; the shown count updates on the next add, remove or selection.
     */
    public void resetSelectNum() {
        selectNum = 1;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal path (close button, login prompt, back or outside tap), so
        // close is the single teardown signal.
        if (callBack != null) {
            callBack.close();
        }
    }

    private void init() {
        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own background show, and the dialog
        // spans the full width at the bottom, as tall as its content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomToTopAnim;
        window.setAttributes(lp);
        mGiftFrame = view.findViewById(R.id.gift_nsvp);
        mSelectNum = view.findViewById(R.id.gift_num_tv);
        mGiftSendTv = view.findViewById(R.id.gift_send_tv);
        mCloseImage = view.findViewById(R.id.close);
        mJiFenTv = view.findViewById(R.id.lcs_alivc_live_gift_jifen_num);
        mLoginView = view.findViewById(R.id.lcs_alivc_live_gift_login);
        mUnLoginView = view.findViewById(R.id.lcs_alivc_live_gift_unlogin_tv);
        mAdd = view.findViewById(R.id.tv_addgift);
        mRemove = view.findViewById(R.id.tv_remove_gift);
        mCoinsTv = view.findViewById(R.id.lcs_alivc_live_gift_ying_num);
        mCharge = view.findViewById(R.id.alivc_circle_gift_charge_tv);
        // Empty cached values are skipped so the layout's default text stays.
        if (!TextUtils.isEmpty(jifen))
            mJiFenTv.setText(jifen);
        if (!TextUtils.isEmpty(coins))
            mCoinsTv.setText(coins);
        // Reuses the child fragment found under the tag, so a restart does not stack a second gift
        // list.
        AlivcLiveGiftListFragment existing = (AlivcLiveGiftListFragment) getChildFragmentManager().findFragmentByTag("alivc_liveGift");
        mFragment = existing != null ? existing : new AlivcLiveGiftListFragment();

        mFragment.setListListener(new AlivcLiveGiftListFragment.AlivcLivePresenterListListener() {
            @Override
            public void onItemSelect(MGiftModel model) {
                // A new selection starts the count over: with 5 chosen, picking another gift shows
                // 1.
                selectNum = 1;
                mSelectNum.setText("" + selectNum);

                EventSender.sendEvent(new AppClickEvent().setElementContent("文字直播_礼物_礼物选择").setMessageTitle(model.getTitle())
                        .setLcsName(lcsName == null ? "" : lcsName).setLcsId(lcsId != null ? lcsId : ""));
            }

            @Override
            public void onItemAdd(MGiftModel model) {
                // Same 99 ceiling as the add button.
                if (selectNum >= 99) {
                    return;
                }
                selectNum++;
                mSelectNum.setText("" + selectNum);

                EventSender.sendEvent(new AppClickEvent().setElementContent("文字直播_礼物_礼物选择").setMessageTitle(model.getTitle())
                        .setLcsName(lcsName == null ? "" : lcsName).setLcsId(lcsId != null ? lcsId : ""));
            }
        });
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The add is committed only when the fragment is neither added nor found by tag, since
        // init runs on each onStart.
        if (!mFragment.isAdded() && childFragmentManager.findFragmentByTag("alivc_liveGift") == null)
            transaction.add(R.id.gift_nsvp, mFragment, "alivc_liveGift").commit();


        if (mContext == null)
            mContext = getContext();
        if (CircleUtils.isLogin(mContext)) {
            mLoginView.setVisibility(View.VISIBLE);
            mUnLoginView.setVisibility(View.GONE);
        } else {
            mUnLoginView.setVisibility(View.VISIBLE);
            mLoginView.setVisibility(View.GONE);
        }
        mGiftSendTv.setOnClickListener(this);
        mCloseImage.setOnClickListener(this);
        mUnLoginView.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mRemove.setOnClickListener(this);
        mCharge.setOnClickListener(this);
    }

    public void setGiftData(List<MGiftModel> gifts) {
        mGifts = gifts;
    }

    /**
     * @param text 积分数
     */
    public void setInteger(String text) {
        // Updates the view at once if it is bound; otherwise init applies the cached text.
        jifen = text;
        if (mJiFenTv == null)
            return;
        mJiFenTv.setText(text);
    }

    public void setCoins(String coins) {
        this.coins = coins;
        if (mCoinsTv == null)
            return;
        mCoinsTv.setText(coins);
    }

    public void setCallBack(sendGiftCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCanSendGift(boolean canSendGift) {
        // Before init binds the button the call is dropped, and the flag is not stored either.
        // Otherwise the flag takes the argument, while the button is always re-enabled and
        // relabelled 送出.
        if (mGiftSendTv == null)
            return;
        isCanSendGift = canSendGift;
        mGiftSendTv.setText("送出");
        mGiftSendTv.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_remove_gift) { // 减少
            // The count never drops below 1: at 3 a tap makes 2, at 1 it is ignored.
            if (selectNum <= 1) return;
            selectNum--;
            mSelectNum.setText("" + selectNum);

        } else if (i == R.id.tv_addgift) { // 增加
            if (selectNum >= 99) return;
            selectNum++;
            mSelectNum.setText("" + selectNum);
        } else if (i == R.id.gift_send_tv) { // 送出
            if (!isCanSendGift) return;
            // The gate closes before the callback, so a second tap is ignored even when no model
            // is selected or no callback is set.
            isCanSendGift = false;
            if (callBack != null && mFragment != null) {
                // A null selection from the list fragment means nothing is sent, yet the button
                // still switches to 送出中 and stays disabled.
                MGiftModel model = mFragment.getSendGiftModel();
                if (model != null)
                    callBack.sendGift(model, selectNum);
            }
            mGiftSendTv.setText("送出中");
            mGiftSendTv.setEnabled(false);

        } else if (i == R.id.close) { // 关闭
            dismiss();
        } else if (i == R.id.lcs_alivc_live_gift_unlogin_tv) { // 登录
            // Opens login with mContext, then dismisses, which also fires close.
            CircleUtils.isToLogin(mContext);
            dismiss();
        } else if (i == R.id.alivc_circle_gift_charge_tv) { // 充值
            if (callBack != null)
                callBack.onCharge();
        }
    }

    /**
     * close fires on every dismissal, sendGift carries the selected model and a count of 1 to 99,
     * and onCharge fires when the charge text is tapped.
     */
    public interface sendGiftCallBack {
        void close();

        void sendGift(MGiftModel model, int count);//发送礼物

        void onCharge();
    }
}
