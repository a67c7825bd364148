/*
 * Runs a withdrawal screen: it loads the user's cash positions per currency, lets the user pick a
 * currency and enter an amount, confirms with the trade password, and then submits the withdrawal.
 * Setup runs in onActivityCreated as findViews, initViews, then initData. initData calls
 * doCashPosition, whose result fills the currency adapter and selects the first entry. Submitting
 * runs validator, then authTradePassWord, then doTradeLogin (which gets a trade token), then
 * doCashOut, which appends a success or failure page to the ViewFlipper. The selection state in
 * mCcy and mCashPosition is shared between the click handlers and the network callbacks. Every
 * request goes through mApiRequest and is cancelled in onDestroyView.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.ActionAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.model.Action;
import com.sina.ggt.trade.model.CashOut;
import com.sina.ggt.trade.model.TradeAuth;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.KeyboardUtil;
import com.sina.ggt.trade.utils.Validator;
import com.sina.fdzq.resource.view.CommonPopupWindow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mobi.cangol.mobile.actionbar.ActionMenu;
import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.utils.TimeUtils;

/**
 * 出金页面
 */
public class CashOutFragment extends BaseFragment {

    private View mTypeView;
    private EditText mReceiverEdit;
    private TextView mCcyText;
    private EditText mAmountEdit;
    private TextView mAmountAllText;
    private TextView mMaxText;
    private TextView mUnitText;
    private TextView mFeeText;
    private Button mSubmitBtn;

    private TextView mTitle;
    private ImageView mIvImg;

    private AccountVerify mAccountVerify;
    /**
     * 币种
     */
    private Action mCcy;
    /**
     * 币种适配器
     */
    private ActionAdapter mCCyAdapter;
    /**
     * Created in onCreate, before any request is made; onDestroyView cancels all of its
     * subscriptions.
     */
    private RxApiRequest mApiRequest;

    /**
     * Filled by doCashPosition. updateViews builds one Action per element in the same order, so an
     * index in mCCyAdapter matches an index in this list, and the currency popup relies on that
     * match.
     */
    private List<CashOut.Cash> mCashPositionList;
    /**
     * The currently selected position. It stays null until a non-empty position list loads, and
     * the submit and "all" handlers check it before use.
     */
    private CashOut.Cash mCashPosition;
    /**
     * Holds the form page, and the result pages are appended to it after a cash-out attempt.
     */
    private ViewFlipper mViewFlipper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cash_out, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views must be bound before initViews attaches listeners, and initData
        // starts a request whose callback writes to the views and to the adapter that initViews
        // creates.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void findViews(View view) {
        // These two use getView() rather than the parameter, which is the same view because
        // onActivityCreated passes getView().
        mTitle = getView().findViewById(R.id.tv_title);
        mIvImg = getView().findViewById(R.id.iv_img);
        mViewFlipper = view.findViewById(R.id.flipper_cash_out);
        mTypeView = view.findViewById(R.id.layout_cash_out_type);
        mReceiverEdit = view.findViewById(R.id.edit_trade_cash_out_receiver);
        mCcyText = view.findViewById(R.id.text_trade_cash_out_ccy);
        mAmountEdit = view.findViewById(R.id.edit_trade_cash_out_amount);
        mAmountAllText = view.findViewById(R.id.text_trade_cash_out_amount_all);
        mMaxText = view.findViewById(R.id.text_trade_cash_out_max);
        mUnitText = view.findViewById(R.id.text_trade_cash_out_unit);
        mFeeText = view.findViewById(R.id.text_trade_cash_out_fee);
        mSubmitBtn = view.findViewById(R.id.button_trade_place_submit);
    }

    protected void initViews(Bundle savedInstanceState) {
        mIvImg.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.trade_menu_cash_out));

        // For one broker value the quick cash-out entry is shown and the type row is hidden; for
        // any other broker, or when there is no user, the reverse applies.
        if (mAccountVerify.getUser() != null && "FDInternational".equals(mAccountVerify.getUser().getBroker())) {
            getView().findViewById(R.id.layout_cash_out_quick).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.layout_cash_out_type).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.layout_cash_out_quick).setVisibility(View.GONE);
            getView().findViewById(R.id.layout_cash_out_type).setVisibility(View.VISIBLE);
        }
        getView().findViewById(R.id.layout_cash_out_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.trade_cash_out_quick));
                bundle.putString("url", Constants.getHtml5StockUrl("app-h5/module/refundQuick.html"));
            }
        });

        mTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the flipper on to its next child and changes the page title to match.
                mViewFlipper.showNext();
                setTitle(R.string.trade_menu_cash_out_hk);
            }
        });

        mCCyAdapter = new ActionAdapter(getContext());
        mCCyAdapter.setSelectedMode(true);

        mCcyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only after positions have loaded, since the adapter is empty
                // until then.
                if (mCCyAdapter.getCount() > 0) {
                    mCCyAdapter.setSelectedMode(true);
                    mCCyAdapter.singleSelected(mCcy);
                    CommonPopupWindow.build(getContext(), mCcyText.getWidth(), mCCyAdapter, new CommonPopupWindow.OnActionListener() {
                        @Override
                        public void onClick(int position) {
                            Action action = mCCyAdapter.getItem(position);
                            mCcy = mCCyAdapter.getItem(position);
                            mCCyAdapter.singleSelected(mCcy);
                            mCcyText.setText(action.getName());
                            // The popup position indexes the position list directly, which relies
                            // on the adapter and the list sharing the same order.
                            mCashPosition = mCashPositionList.get(position);
                            updateViews(mCashPosition);
                        }
                    }).showAsDropDown(mCcyText);
                }
            }
        });

        mAmountAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCashPosition != null) {
                    // Puts the raw available amount into the field; the amount TextWatcher then
                    // cuts any digits beyond two decimals.
                    mAmountEdit.setText(mCashPosition.getAvail_amt());
                }
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validator(true) shows a toast for the first failing field, and the button does
                // nothing until a currency and a position are selected.
                if (validator(true) && mCashPosition != null && mCcy != null) {
                    String receiver_name = mAmountEdit.getText().toString();
                    String ccy = mCcy.getType();
                    Log.d(mAmountEdit.getText().toString() + "-----" + mCashPosition.getAvail_amt());
                    // Compares the parsed values. For example, an entry of 100.5 against an
                    // available "100.50" passes, while 100.51 shows the over-limit toast.
                    if (QuoteUtils.parseDouble(mAmountEdit.getText().toString()) <= QuoteUtils.parseDouble(mCashPosition.getAvail_amt())) {
                        KeyboardUtil.hideSoftInput(getActivity(), mAmountEdit);
                        // The address is always null on this path and is passed through unchanged
                        // to the cash-out request.
                        authTradePassWord(ccy, mCashPosition.getCcy_name(), receiver_name, null);
                    } else {
                        showToast(R.string.trade_cash_out_amount_out);
                    }
                }
            }
        });

        mAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6-1-2=3>2, so
                // the text is cut to index 5, giving "12.34", with the caret at the end. The
                // setText call fires this watcher again, and that second pass makes no change.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mAmountEdit.setText(s);
                        mAmountEdit.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so only a lone "." becomes "0.", with
                // the caret placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mAmountEdit.setText(s);
                    mAmountEdit.setSelection(2);
                }

                // A leading zero may be followed only by a dot. For "05" the second character is
                // not '.', so the text resets to "0"; "0.5" is left as it is.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mAmountEdit.setText(s.subSequence(0, 1));
                        mAmountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks after every edit whether submit should be enabled, without showing
                // toasts.
                refreshSubmitBtn();
            }
        });
        mReceiverEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The receiver field also drives the button, although it is filled and locked once
                // positions load.
                refreshSubmitBtn();
            }
        });

    }

    private void refreshSubmitBtn() {
        // Passes false so the check runs silently; toasts are shown only on an explicit submit.
        mSubmitBtn.setEnabled(validator(false));
    }

    protected void initData(Bundle savedInstanceState) {
        doCashPosition();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        menu.addMenu(1, R.string.trade_cash_out_help, R.mipmap.ic_help, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    /**
     * Returns true only when the receiver is filled and the amount is filled and nonzero. A false
     * result from Validator.validateNull counts as an empty field. The upper bound against the
     * available amount is checked separately in the submit handler.
     */
    private boolean validator(boolean message) {
        boolean flag = false;
        double amount = QuoteUtils.parseDouble(mAmountEdit.getText());
        if (!Validator.validateNull(mReceiverEdit)) {
            if (message)
                showToast(R.string.trade_cash_out_receiver_notnull);
        } else if (!Validator.validateNull(mAmountEdit) || (amount == 0)) {
            if (message)
                showToast(R.string.trade_cash_out_amount_not_right);
        } else {
            flag = true;
        }
        return flag;
    }

    private void authTradePassWord(String ccy, String ccyName, String receiver, String address) {
        // A new dialog is built on each call, so every retry from doTradeLogin opens a fresh one.
        CommonBigAlertDialog mAuthTradeDialog = CommonBigAlertDialog.creatDialog(getContext());
        mAuthTradeDialog.setContentView(R.layout.layout_content_login);
        mAuthTradeDialog.showCloseButton(false);
        mAuthTradeDialog.setLeftButtonInfo(getString(R.string.common_dialog_cancel), null);
        mAuthTradeDialog.setRightButtonInfo(getString(R.string.common_dialog_confirm), null);
        // The confirm button's listener is replaced here, after setRightButtonInfo was given null.
        mAuthTradeDialog.findViewById(R.id.dialog_right).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EditText password = (EditText) mAuthTradeDialog.findViewById(R.id.edit_content_login_password);
                        // An empty password shows a hint toast and keeps the dialog open.
                        if (!TextUtils.isEmpty(password.getText())) {
                            // Prefixes a fixed string and Base64-encodes the result with the
                            // platform default charset, then clears the field before passing the
                            // value on. doTradeLogin applies the prefix and encoding a second
                            // time.
                            String pwd = "AUTH_SIGN_PLACEHOLDER" + password.getText().toString();
                            password.setText("");
                            doTradeLogin(Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT), ccy, ccyName, receiver, address);
                            mAuthTradeDialog.dismiss();
                        } else {
                            showToast(R.string.trade_login_password_hint);
                        }
                    }
                });

        TextView tvContent = (TextView) mAuthTradeDialog.findViewById(R.id.text_trade_login);
        // The confirm message fills the resource's format arguments with receiver and ccyName and
        // renders the result as HTML.
        tvContent.setText(Html.fromHtml(getString(R.string.trade_cash_out_confirm_info, receiver, ccyName)));
        mAuthTradeDialog.setTitle(getString(R.string.trade_login_password_hint));
        mAuthTradeDialog.show();
    }

    private void doTradeLogin(String password, final String ccy, final String ccyName, final String receiver, final String address) {
        try {
            String pwd = "AUTH_SIGN_PLACEHOLDER" + password;
            // This is the second layer: the already-encoded value is prefixed again and
            // Base64-encoded as UTF-8 bytes, and the result is sent with the user token to get a
            // trade token.
            String authStr = Base64.encodeToString(pwd.getBytes("utf-8"), Base64.DEFAULT);
            mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).
                    getTradeToken(mAccountVerify.getUserToken(), authStr), true, new OnDataLoader<TradeAuth>() {
                @Override
                public void onStart() {
                    Log.d("login onStart");
                }

                @Override
                public void onSuccess(TradeAuth data) {
                    Log.d("login onSuccess");
                    // The callbacks act only while isEnable() holds, so a fragment that is going
                    // away is not touched.
                    if (isEnable()) {
                        // The new trade token must be stored before doCashOut, because doCashOut
                        // reads it back from mAccountVerify.
                        mAccountVerify.loginTrade(data.getTradeToken());
                        doCashOut(ccy, ccyName, receiver, address);
                    }
                }

                @Override
                public void onFailure(String msgCode, String msg) {
                    Log.d("BaseFragment", "login onFailure code:" + msgCode + "," + msg);
                    if (isEnable()) {
                        // Failure codes 1107 and 1002 end the flow silently. Any other code shows
                        // the message and reopens the password dialog with the same arguments, so
                        // the user can retry.
                        if (!"1107".equals(msgCode) && !"1002".equals(msgCode)) {
                            showToast(msg);
                            authTradePassWord(ccy, ccyName, receiver, address);
                        }
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void doCashPosition() {
        // Needs both the user token and a trade token that is already stored.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).
                cashPosition(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken()), true, new OnDataLoader<CashOut>() {

            @Override
            public void onStart() {
                Log.d("cashPosition onStart");
            }

            @Override
            public void onSuccess(CashOut data) {
                Log.d("cashPosition onSuccess " + data);
                if (isEnable()) {
                    // The list is stored before updateViews so that the currency popup can map
                    // positions back to list entries.
                    mCashPositionList = data.getList();
                    updateViews(data);
                }
            }

            @Override
            public void onFailure(String msgCode, String msg) {
                Log.d("BaseFragment", "cashPosition onFailure code:" + msgCode + "," + msg);
                if (isEnable())
                    showToast(msg);
            }
        });
    }

    private void updateViews(CashOut data) {
        if (data != null) {
            List<Action> list = new ArrayList<>();
            for (int i = 0; i < data.getList().size(); i++) {
                CashOut.Cash cashPositionDTO = data.getList().get(i);
                // Each Action gets the currency code as its type and the name plus code joined as
                // its label; for example, name "X" and code "Y" give "XY".
                list.add(new Action(cashPositionDTO.getCcy(), cashPositionDTO.getCcy_name() + cashPositionDTO.getCcy()));
            }
            // addAll appends to the adapter, so each successful load adds its entries after any
            // that are already there.
            mCCyAdapter.addAll(list);
            // Selects the first currency by default and shows its available amount and unit.
            if (mCCyAdapter.getCount() > 0) {
                mCcy = mCCyAdapter.getItem(0);
                mCcyText.setText(mCcy.getName());
                mCCyAdapter.selected(0);
                mCashPosition = data.getList().get(0);
                updateViews(mCashPosition);
            }
            // The receiver is fixed to the account username and locked, so the receiver check
            // passes only if the server returns a username.
            mReceiverEdit.setText(data.getUsername());
            mReceiverEdit.setEnabled(false);
        }
    }

    private void updateViews(CashOut.Cash cashPositionDTO) {
        if (cashPositionDTO != null) {
            // Shows the available amount to two decimals; the raw string is kept for the
            // comparison on submit.
            mMaxText.setText(QuoteUtils.formatDecimalString(cashPositionDTO.getAvail_amt(), 2));
            mUnitText.setText(cashPositionDTO.getCcy_name());
        }
    }

    private void doCashOut(String ccy, final String ccyName, String receiver, String address) {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).
                cashOut(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), ccy, receiver, address), true, new OnDataLoader<String>() {

            // Each request callback holds its own loading dialog. onStart creates it only when
            // isEnable() holds, and success and failure dismiss it.
            CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("doCashOut onStart");
                if (isEnable())
                    loadingDialog = CommonLoadingDialog.show(getContext());
            }

            @Override
            public void onSuccess(String data) {
                Log.d("doCashOut onSuccess ");
                if (isEnable()) {
                    loadingDialog.dismiss();
                    // Goes to the result page, passing the same receiver and currency name strings
                    // that were shown in the confirm dialog.
                    showSuccessDialog(receiver, ccyName);
                }
            }

            @Override
            public void onFailure(String msgCode, String msg) {
                Log.d("BaseFragment", "doCashOut onFailure code:" + msgCode + "," + msg);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showFailedDialog();
                }
            }
        });
    }

    private void showSuccessDialog(String receiver, String ccyName) {
        // Inflates with the flipper as parent only for layout params, without attaching, then adds
        // the view explicitly below.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_cash_out_succeed, mViewFlipper, false);
        ((TextView) item.findViewById(R.id.text_trade_cash_out_price)).setText(String.format("%s  %s", QuoteUtils.formatDecimalString(receiver, 2), ccyName));
        ((TextView) item.findViewById(R.id.text_trade_cash_out_submit_time)).setText(TimeUtils.convertString(System.currentTimeMillis()));
        item.findViewById(R.id.text_view_funds_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), CommonTabActivity.class);
                // Opens the tab activity on the fund-history route, carried in a bundle, then
                // finishes this activity so the user does not come back to the finished
                // withdrawal.
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/history/fund");
                intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // The tag marks which result page this is. The page is added as the last child, and
        // showNext advances the flipper by one child.
        item.setTag("succeed");
        mViewFlipper.addView(item);
        mViewFlipper.showNext();

    }

    private void showFailedDialog() {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_cash_out_failed, mViewFlipper, false);
        // The failure page has no actions; it is tagged and shown the same way as the success
        // page.
        item.setTag("failed");
        mViewFlipper.addView(item);
        mViewFlipper.showNext();

    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cancelled before the view is torn down, so no callback from a request
        // still in flight reaches the views.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }
}
