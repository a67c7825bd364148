/*
 * Asks for the trade password of the current trade account and exchanges it for a trade token.
 * onViewCreated finds the views, then initViews shows the account and sets the button handler, and
 * initDatas creates the request helper. On success the token goes to AccountVerify.loginTrade and
 * the host activity is finished. On failure a toast shows the server message except for the codes
 * it excludes.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.model.TradeAuth;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.KeyboardUtil;
import com.sina.ggt.trade.view.PasswordEditText;

import java.io.UnsupportedEncodingException;

import mobi.cangol.mobile.logging.Log;

public class TradeLoginFragment extends BaseFragment {
    /**
     * Created in initDatas, so it is null until the view exists, which is why onDestroyView checks
     * it.
     */
    private RxApiRequest mApiRequest;

    private TextView messageCommon;
    private PasswordEditText passwordEditText;
    private Button leftButton;
    /**
     * 常用数据
     */
    private AccountVerify mAccountVerify;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.login_dialog_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews();
        // initDatas runs after the click listener is set, but a tap can only arrive after
        // onViewCreated returns, and by then mApiRequest exists.
        initDatas();
    }

    private void initDatas() {
        mApiRequest = new RxApiRequest();
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where onViewCreated never ran and no request helper was
        // created.
        if (mApiRequest != null) {
            mApiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    private void initViews() {
        mAccountVerify = AccountVerify.getInstance(getContext());
        // The label is a localized prefix followed by the trade account read from AccountVerify.
        String message = getString(R.string.trade_login_account) + mAccountVerify.getTradeAccount();
        messageCommon.setText(message);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The field is read when the button is tapped, and that text is passed on as it
                // stands.
                final String psw = passwordEditText.getText().toString();
                doTradeLogin(psw);
            }
        });
    }

    private void findViews(View view) {
        messageCommon = view.findViewById(R.id.dialog_common_message);
        passwordEditText = view.findViewById(R.id.edit_content_login_password);
        leftButton = view.findViewById(R.id.dialog_common_left);
    }

    /**
     * 登录交易接口
     *
     * @param psw 交易密码
     */
    private void doTradeLogin(String psw) {
        try {
            // A fixed prefix is put before the password, and the combined UTF-8 bytes are
            // Base64-encoded; with DEFAULT flags the output is line-wrapped and ends in a newline.
            String pwd = "fdzqSH#2017|4|1" + psw;
            String outString = android.util.Base64.encodeToString(pwd.getBytes("utf-8"), android.util.Base64.DEFAULT);
            // This goes to the trade URL rather than the server URL that the order list uses, and
            // only the user token is sent with the encoded password.
            mApiRequest.subscriber(mApiRequest.api(Constants.getTradeUrl(), ApiService.class)
                            .getTradeToken(
                                    mAccountVerify.getUserToken(), outString), true,
                    new OnDataLoader<TradeAuth>() {
                        @Override
                        public void onStart() {
                            Log.d("login onStart");
                        }

                        @Override
                        public void onSuccess(TradeAuth data) {
                            Log.d("login onSuccess");
                            if (isEnable()) {
                                // The returned token is stored before the host activity is
                                // finished.
                                mAccountVerify.loginTrade(data.getTradeToken());

                                getActivity().finish();
                                KeyboardUtil.hideKeyboard(getActivity());
                            }
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            Log.d("BaseFragment", "login onFailure code:" + code + "," + message);
                            if (isEnable()) {
                                // no toast for failure codes 1107 and 1002
                                if (!"1107".equals(code) && !"1002".equals(code)) {
                                    showToast(message);
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java platforms, so this branch is not expected to run;
            // if it did, no request would be sent.
            e.printStackTrace();
        }
    }
}
