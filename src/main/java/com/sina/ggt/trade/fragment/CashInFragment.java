/*
 * Drives a cash-in (deposit) screen: it loads the receiving bank details and the currency and
 * transfer-method choices from the server, takes an amount and a transfer time, attaches a voucher
 * photo from the camera or gallery, and submits the deposit. onActivityCreated runs findViews,
 * initViews and initData in that order, so every listener and adapter exists before the server
 * responses arrive. The voucher is uploaded as soon as it is picked. The id returned in mImageId,
 * together with a non-zero amount and a filled time, is what enables submitting. All requests go
 * through one RxApiRequest whose subscriptions are dropped in onDestroyView, and each callback
 * checks isEnable before touching views.
 */
package com.sina.ggt.trade.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorneza.app.cashin.model.CashInItem;
import com.lorneza.app.cashin.ui.CashInAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.trade.GalleryActivity;
import com.sina.ggt.trade.GalleryImageActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.ActionAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.ApiRetrofit;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.image.ImageLoader;
import com.sina.ggt.trade.model.Action;
import com.sina.ggt.trade.model.CashIn;
import com.sina.ggt.trade.model.UploadResult;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.utils.GalleryUtils;
import com.sina.ggt.trade.utils.KeyboardUtil;
import com.sina.ggt.trade.utils.Validator;
import com.sina.fdzq.resource.view.CommonPopupWindow;
import com.sina.ggt.trade.view.DateTimePicker;

import java.util.ArrayList;
import java.util.List;

import mobi.cangol.mobile.actionbar.ActionMenu;
import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.utils.TimeUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 入金
 */
@NBSInstrumented
public class CashInFragment extends BaseFragment implements CashInAdapter.ItemClickListener {
    //入金凭证
    private static final int IMAGE_FROM_CAMERA = 1;
    /**
     * Request codes for startActivityForResult. The camera code has the same value as
     * GRAND_REQUEST_CODE, but they do not clash because activity results and permission results
     * arrive in different callbacks.
     */
    private static final int IMAGE_FROM_PHOTOS = 2;
    /**
     * Request code for runtime permission requests; onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int GRAND_REQUEST_CODE = 1;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Name of the temp file the camera writes to. getFromCamera and onActivityResult both resolve
     * it through GalleryUtils.getTempFile, so both must use this same name.
     */
    public static final String TEMP_IMAGE_CAMERA = "temp_camera.jpg";
    /**
     * Pages of the screen; the type row and the next button each advance it by one page.
     */
    private ViewFlipper mViewFlipper;
    private View mTypeView;
    private TextView mAccountNameText;
    private TextView mBankNameText;
    private TextView mBankNameCode;
    private TextView mBankAddressText;
    private TextView mUSDAccountText;
    private TextView mHKDAccountText;
    private Button mNextBtn;
    private EditText mSenderEdit;
    private ActionAdapter mCCyAapter;
    private TextView mCcyText;
    private ActionAdapter mWayAapter;
    private TextView mWayText;
    private EditText mBankNameEdit;
    private EditText mBankAccountEdit;
    private EditText mAmountEdit;
    /**
     * Currently chosen currency and transfer method. updateViews sets each to the first option and
     * the popups replace them. Both must be non-null for submit to send anything.
     */
    private Action mCcy;
    private Action mWay;
    private ImageView mTimeImage;
    private TextView mAddRemarkText;
    private TextView mRemarkText;
    private TextView mTitle;
    private View mBankView;
    private EditText mRemarkEdit;
    private Button mSubmitBtn;
    private ImageView mDemoImage;
    private ImageView mVoucherImage;
    private ImageView mVoucherDelete;
    private EditText mTimeEdit;
    private RxApiRequest mApiRequest;
    /**
     * Only ever assigned true in this class, so picked images take the AsyncTask path in
     * onActivityResult.
     */
    private boolean mIsCompress = true;
    /**
     * Server id of the uploaded voucher. It is null when no voucher is uploaded or while a new
     * upload is pending, and submit stays disabled while it is null.
     */
    private String mImageId;
    private TextView mLoadingText;
    private ImageView mIvImg;
    private AccountVerify mAccountVerify;
    private String currentImagePath;
    private CashInAdapter itemAdapter;
    /**
     * Created on the first permission denial and reused afterwards.
     */
    private CommonBigAlertDialog mRequestPermissionDialog;
    private RecyclerView mCashInListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, because initViews and initData read the logged-in
        // user and start requests through these objects.
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cash_in, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews attaches listeners to the views found here, and the responses
        // started by initData fill adapters created in initViews.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void findViews(View view) {
        mTitle = ((TextView) getView().findViewById(R.id.tv_title));
        mIvImg = (ImageView) getView().findViewById(R.id.iv_img);
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.flipper_cash_in);
        mTypeView = view.findViewById(R.id.layout_cash_in_type);
        mAccountNameText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_account_name);
        mBankNameText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_bank_name);
        mBankNameCode = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_bank_code);
        mBankAddressText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_bank_address);
        mUSDAccountText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_usd_account);
        mHKDAccountText = (TextView) view.findViewById(R.id.text_trade_cash_in_receiver_hkd_account);
        mNextBtn = (Button) view.findViewById(R.id.button_trade_cash_in_tips_submit);
        mSenderEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_sender);
        mCcyText = (TextView) view.findViewById(R.id.text_trade_cash_in_ccy);
        mWayText = (TextView) view.findViewById(R.id.text_trade_cash_in_way);
        mBankView = view.findViewById(R.id.layout_trade_cash_in_bank);
        mBankNameEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_bank_name);
        mBankAccountEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_bank_account);
        mAmountEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_amount);
        mTimeEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_time);
        mTimeImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_time);
        mVoucherImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_voucher);
        mVoucherDelete = (ImageView) view.findViewById(R.id.image_trade_cash_in_voucher_delete);
        mDemoImage = (ImageView) view.findViewById(R.id.image_trade_cash_in_demo);
        mLoadingText = (TextView) view.findViewById(R.id.text_trade_cash_in_voucher_loading);
        mRemarkText = (TextView) view.findViewById(R.id.text_trade_cash_in_remark);
        mAddRemarkText = (TextView) view.findViewById(R.id.text_trade_cash_in_add_remark);
        mRemarkEdit = (EditText) view.findViewById(R.id.edit_trade_cash_in_remark);
        mSubmitBtn = (Button) view.findViewById(R.id.button_trade_cash_in_submit);
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
        mTitle.setText(getResources().getString(R.string.trade_menu_cash_in));
        // Choosing the type advances the flipper past the type page and switches the title and the
        // next-button text to their _hk strings.
        mTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.showNext();
                setTitle(R.string.trade_menu_cash_in_hk);
                mNextBtn.setText(R.string.trade_cash_in_tips_submit_hk);
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the next child of the flipper; ViewFlipper.showNext wraps back to the
                // first child after the last.
                mViewFlipper.showNext();
            }
        });
        mCCyAapter = new ActionAdapter(getContext());
        mCcyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only after updateViews has filled the adapter, so before the
                // server reply the click does nothing. The current choice is marked selected
                // before the popup is shown.
                if (mCCyAapter.getCount() > 0) {
                    mCCyAapter.setSelectedMode(true);
                    mCCyAapter.singleSelected(mCcy);
                    CommonPopupWindow.build(getContext(), mCcyText.getWidth(), mCCyAapter, new CommonPopupWindow
                            .OnActionListener() {
                        @Override
                        public void onClick(int which) {
                            Action action = mCCyAapter.getItem(which);
                            // Stores the picked item as the currency that submit sends and moves
                            // the selection mark to it.
                            mCcy = mCCyAapter.getItem(which);
                            mCCyAapter.singleSelected(mCcy);
                            mCcyText.setText(action.getName());
                        }
                    }).showAsDropDown(mCcyText);
                }
            }
        });
        mWayAapter = new ActionAdapter(getContext());
        mWayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWayAapter.getCount() > 0) {
                    mWayAapter.setSelectedMode(true);
                    mWayAapter.singleSelected(mWay);
                    CommonPopupWindow.build(getContext(), mWayText.getWidth(), mWayAapter, new CommonPopupWindow
                            .OnActionListener() {
                        @Override
                        public void onClick(int which) {
                            Action action = mWayAapter.getItem(which);
                            // Stores the picked item as the method that submit sends.
                            mWay = mWayAapter.getItem(which);
                            mWayAapter.singleSelected(mWay);
                            mWayText.setText(action.getName());
                            // The list position, not the type code, decides the layout. Position 0
                            // shows the bank name and account fields with the ic_voucher_remit
                            // sample; any other position hides them and shows the ic_voucher_check
                            // sample.
                            mBankView.setVisibility(which == 0 ? View.VISIBLE : View.GONE);
                            mDemoImage.setImageResource(which == 0 ? R.mipmap.ic_voucher_remit : R.mipmap
                                    .ic_voucher_check);
                        }
                    }).showAsDropDown(mWayText);
                }
            }
        });

        mTimeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks a date first, then chains a time picker. The date replaces the field text,
                // and the time is appended with seconds fixed at 00, so a picked 14:30 leaves
                // "<date> 14:30:00".
                DateTimePicker.setDate(getContext(), TimeUtils.getCurrentDate(), new DateTimePicker
                        .OnDateSetListener() {
                    @Override
                    public void OnDateSet(String dateTimeString) {
                        mTimeEdit.setText(dateTimeString);
                        // The picker's default time is the five characters at positions 11 to 15
                        // of the current time string. Each setText and append fires the time
                        // watcher, so the submit state is rechecked after the date and again after
                        // the time.
                        DateTimePicker.setTime(getContext(), TimeUtils.getCurrentTime().substring(11, 16), new
                                DateTimePicker
                                        .OnTimeSetListener() {
                                    @Override
                                    public void OnTimeSet(String dateTimeString) {
                                        mTimeEdit.append(" " + dateTimeString + ":00");
                                    }
                                });
                    }
                });
            }
        });
        mDemoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a chosen method there is no sample to show.
                if (mWay == null) {
                    return;
                }
                Log.d("getType=" + mWay.getType());
                String imageUrl = "mipmap://" + ("0".equals(mWay.getType()) ? R.mipmap.ic_voucher_remit_big : R
                        .mipmap.ic_voucher_check_big);
                toDisplayImage(imageUrl);
            }
        });
        getView().findViewById(R.id.button_trade_cash_voucher_upload).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the camera/gallery chooser; the picked image is uploaded later from
                // onActivityResult.
                showActionDialog();
            }
        });

        // For users with this broker value, the type page is hidden and a RecyclerView of
        // CashInItem entries is set up instead, with this fragment as its click listener. initData
        // applies the same test before calling fetchCashInList, so the adapter exists whenever
        // that list is fetched.
        if (mAccountVerify.getUser() != null && "FDInternational".equals(mAccountVerify.getUser().getBroker())) {
            getView().findViewById(R.id.layout_cash_in_type).setVisibility(View.GONE);
            mCashInListView = (RecyclerView) getView().findViewById(R.id.recyclerView);
            mCashInListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            itemAdapter = new CashInAdapter(getActivity());
            mCashInListView.setAdapter(itemAdapter);
            itemAdapter.setListener(this);
        } else {
            getView().findViewById(R.id.layout_cash_in_type).setVisibility(View.VISIBLE);
        }
        mVoucherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the full image only after an upload succeeded, since currentImagePath is
                // set in onSuccess and emptied on failure.
                if (!TextUtils.isEmpty(currentImagePath)) {
                    toDisplayImage(currentImagePath);
                }
            }
        });
        mVoucherDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the server copy and clears the id first, so the submit button is
                // disabled again. The previews are hidden even when no id was stored.
                if (mImageId != null) {
                    doDelImage(mImageId);
                    mImageId = null;
                    refreshSubmitBtnStatus();
                }
                mVoucherDelete.setVisibility(View.GONE);
                mVoucherImage.setVisibility(View.GONE);
            }
        });
        mAddRemarkText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reveals the remark label and field; the remark field is read on submit whether
                // or not it was revealed.
                mAddRemarkText.setVisibility(View.GONE);
                mRemarkText.setVisibility(View.VISIBLE);
                mRemarkEdit.setVisibility(View.VISIBLE);
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validator shows a toast for the first missing input. mCcy and mWay are checked
                // after it, so a missing choice skips sending without any message. The keyboard is
                // hidden before the request starts.
                if (validator() && mCcy != null && mWay != null) {
                    String amount = mAmountEdit.getText().toString();
                    String ccyCode = mCcy.getType();
                    String wayCode = mWay.getType();
                    String bankName = mBankNameEdit.getText().toString();
                    String bankAccount = mBankAccountEdit.getText().toString();
                    String time = mTimeEdit.getText().toString();
                    String remark = mRemarkEdit.getText().toString();
                    KeyboardUtil.hideSoftInput(getActivity(), mAmountEdit);
                    doCashIn(ccyCode, amount, wayCode, bankName, bankAccount, time, mImageId, remark);
                }
            }
        });
        mTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks the submit state whenever the date/time text changes.
                refreshSubmitBtnStatus();
            }
        });
        mAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the amount at two decimals. For "12.345" the dot is at index 2 and 6 - 1 -
                // 2 = 3 digits follow, so the text is cut to its first 2 + 3 = 5 characters,
                // "12.34", and the cursor moves to the end. The setText re-enters this watcher,
                // which then finds nothing more to change.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mAmountEdit.setText(s);
                        mAmountEdit.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only a lone dot: "."
                // becomes "0." and the cursor goes after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mAmountEdit.setText(s);
                    mAmountEdit.setSelection(2);
                }

                // Blocks a leading zero followed by another digit. "05" has "5" at index 1, so the
                // text is reset to "0"; "0.5" is kept because index 1 is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mAmountEdit.setText(s.subSequence(0, 1));
                        mAmountEdit.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the corrections above, including the nested calls that their setText
                // causes.
                refreshSubmitBtnStatus();
            }
        });
    }

    /**
     * Enables submit only when the amount is filled and parses to a non-zero number, the time
     * field is filled, and a voucher id is stored; any failing check disables it. validator
     * applies the same checks in the same order but reports the reason.
     */
    private void refreshSubmitBtnStatus() {
        double amount = QuoteUtils.parseDouble(mAmountEdit.getText());
        if (Validator.validateNull(mAmountEdit) && amount != 0) {
            if (!Validator.validateNull(mTimeEdit)) {
                mSubmitBtn.setEnabled(false);
            } else {
                if (mImageId == null) {
                    mSubmitBtn.setEnabled(false);
                } else {
                    mSubmitBtn.setEnabled(true);
                }
            }
        } else {
            mSubmitBtn.setEnabled(false);
        }
    }

    protected void initData(@Nullable Bundle savedInstanceState) {
        // Loads the receiving account details and option lists. The extra list is fetched only
        // under the same broker test used in initViews, where its adapter is created.
        doCashInfo();
        if (mAccountVerify.getUser() != null &&
                "FDInternational".equals(mAccountVerify.getUser().getBroker())) {
            fetchCashInList();
        }

    }

    private void showActionDialog() {
        // Builds a two-entry chooser whose position 0 is the camera and position 1 the gallery,
        // which the click handler below relies on.
        ActionAdapter adapter = new ActionAdapter(getContext());
        List<Action> list = new ArrayList<>();
        list.add(new Action("camera", getString(R.string.trade_cash_in_camera)));
        list.add(new Action("photos", getString(R.string.trade_cash_in_photos)));
        adapter.addAll(list);

        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(null);
        dialog.setListViewInfo(adapter, new CommonBigAlertDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The camera needs the CAMERA permission and the gallery WRITE_EXTERNAL_STORAGE.
                // checkPermission opens the source at once if the permission is granted; otherwise
                // the permission callback opens it later.
                if (position == 0) {
                    checkPermission(Manifest.permission.CAMERA);
                } else {
                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns true when the permission was already held and the matching source was opened.
     * Otherwise it requests the permission with GRAND_REQUEST_CODE and returns false. A granted
     * permission other than these two opens nothing.
     */
    private boolean checkPermission(String permission) {
        boolean isRight = true;
        if (PermissionChecker.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                getFromPhotos();
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                getFromCamera();
            }
        } else {
            requestPermissions(new String[]{permission}, GRAND_REQUEST_CODE);
            isRight = false;
        }
        return isRight;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the result arrays are empty when the request was interrupted
        if (GRAND_REQUEST_CODE == requestCode && grantResults.length > 0) {
            // Only the first entry is examined, since checkPermission requests one permission at a
            // time; the source opened depends on which permission was asked for.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    getFromPhotos();
                } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
                    getFromCamera();
                }
            } else {
                // Any denial, camera included, shows the same dialog pointing to the app settings.
                showNoWritePermissionDialog();
            }
        }
    }

    private void showNoWritePermissionDialog() {
        // Built once; later denials show the cached dialog again.
        if (mRequestPermissionDialog == null) {
            mRequestPermissionDialog = CommonBigAlertDialog.creatDialog(getContext());
            mRequestPermissionDialog.setTitle(R.string.dialog_tips_title);
            mRequestPermissionDialog.setMessage(R.string.app_grand_not);
            mRequestPermissionDialog.setRightButtonInfo(getString(R.string.grand_app), new CommonBigAlertDialog
                    .OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        // Opens this app's details page in system settings, where the permission
                        // can be granted; if no activity handles it, the exception is only logged.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(),
                                null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mRequestPermissionDialog.show();
    }

    private void getFromCamera() {
        try {
            // The camera app writes the photo into the temp file behind this FileProvider uri,
            // whose authority is the package name plus ".fileprovider". onActivityResult reads the
            // file back by the same name rather than from the returned intent. Any failure here,
            // such as no app handling the capture intent, is only logged.
            Uri photoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName
                    () + ".fileprovider", GalleryUtils.getTempFile(getActivity(), TEMP_IMAGE_CAMERA));
            Log.d("uri=" + photoUri);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, IMAGE_FROM_CAMERA);
        } catch (Exception e) {
            Log.e("BaseFragment", "getFromCamera", e);
        }
    }

    private void getFromPhotos() {
        // Launches the in-app gallery with the pick action; the chosen path comes back in the
        // DATA_GALLERY_PICK extra read by onActivityResult.
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        intent.setAction("APP.ACTION_PICK");
        List<String> select = null;
        intent.putStringArrayListExtra("select", (ArrayList<String>) select);
        startActivityForResult(intent, IMAGE_FROM_PHOTOS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult " + data);
        // Only RESULT_OK results are handled, so a cancelled camera or gallery leaves the current
        // voucher untouched.
        if (requestCode == IMAGE_FROM_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the photo from the temp file the camera wrote into; the result intent is
                // not used for the camera.
                String imagePath = GalleryUtils.getTempFile(getActivity(), TEMP_IMAGE_CAMERA).getAbsolutePath();
                if (mIsCompress) {
                    // The task returns the path unchanged, or "" for a null path, and passes it to
                    // doUploadImage in onPostExecute on the main thread.
                    new AsyncTask<String, Integer, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            if (params == null || params[0] == null) {
                                return "";
                            }
                            return params[0];
                        }

                        @Override
                        protected void onPostExecute(String filepath) {
                            doUploadImage(filepath);
                        }
                    }.execute(imagePath);
                } else {
                    doUploadImage(imagePath);
                }
            }
        } else if (requestCode == IMAGE_FROM_PHOTOS) {
            if (resultCode == Activity.RESULT_OK) {
                String imagePath = data.getStringExtra("DATA_GALLERY_PICK");
                if (mIsCompress) {
                    imagePath = imagePath.replace("file://", "");
                    new AsyncTask<String, Integer, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            if (params == null || params[0] == null) {
                                return "";
                            }
                            return params[0];
                        }

                        @Override
                        protected void onPostExecute(String filepath) {
                            doUploadImage(filepath);
                        }
                    }.execute(imagePath);
                } else {
                    doUploadImage(imagePath);
                }
            }
        }
    }

    /**
     * 浏览
     *
     * @param uri
     */
    private void toDisplayImage(String uri) {
        // Opens the viewer for a single image, passing the close label's string resource id and
        // isSelected false.
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(uri);
        Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
        intent.putStringArrayListExtra("images", imgs);
        intent.putExtra("actionId", R.string.trade_cash_in_action_close);
        intent.putExtra("isSelected", false);
        startActivity(intent);
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds a help entry with menu id 1 and the help icon.
        menu.addMenu(1, R.string.trade_cash_in_help, R.mipmap.ic_help, 1);
        return true;
    }

    private boolean validator() {
        // Checks amount, time and voucher in that order and toasts only the first failure. An
        // amount text that QuoteUtils.parseDouble turns into 0 fails the first check even though
        // the field is not empty.
        boolean b = false;
        double amount = QuoteUtils.parseDouble(mAmountEdit.getText());
        if (!(Validator.validateNull(mAmountEdit) && amount != 0)) {
            b = false;
            showToast(R.string.trade_cash_in_amount_not_right);
        } else if (!Validator.validateNull(mTimeEdit)) {
            b = false;
            showToast(R.string.trade_cash_in_time_notnull);
        } else if (mImageId == null) {
            b = false;
            showToast(R.string.trade_cash_in_voucher_notnull);
        } else {
            b = true;
        }
        return b;
    }

    private void showSuccessDialog() {
        // Uses a custom content layout; confirming finishes the whole host activity, leaving the
        // cash-in flow.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.layout_content_cash);
        dialog.setRightButtonInfo(getString(R.string.common_dialog_confirm),
                getResources().getColor(R.color.btn_bg_sell),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        dialog.show();
    }

    private void updateViews(CashIn cashIn) {
        // A null response leaves the views as they are.
        if (cashIn != null) {
            mAccountNameText.setText(cashIn.getAccount());
            mBankNameText.setText(cashIn.getBank());
            mBankNameCode.setText(cashIn.getBank_code());
            mBankAddressText.setText(cashIn.getAddress());
            mUSDAccountText.setText(cashIn.getUs_bank_no());
            mHKDAccountText.setText(cashIn.getHk_bank_no());
            List<Action> actions = new ArrayList<>();
            for (int i = 0; i < cashIn.getCcy_type().size(); i++) {
                // Converts each currency entry into an Action built from its id and name.
                actions.add(new Action(cashIn.getCcy_type().get(i).getId(), cashIn.getCcy_type().get(i).getName()));
            }
            mCCyAapter.addAll(actions);
            // The first currency becomes the default, so submit has a currency without the user
            // opening the popup.
            if (mCCyAapter.getCount() > 0) {
                mCcy = mCCyAapter.getItem(0);
                mCcyText.setText(mCcy.getName());
            }
            List<Action> actionsMode = new ArrayList<>();
            for (int i = 0; i < cashIn.getMode().size(); i++) {
                actionsMode.add(new Action(cashIn.getMode().get(i).getId(), cashIn.getMode().get(i).getName()));
            }
            mWayAapter.addAll(actionsMode);
            // The first method likewise becomes the default. The bank fields are shown to match
            // position 0, the same rule the method popup applies.
            if (mWayAapter.getCount() > 0) {
                mWay = mWayAapter.getItem(0);
                mWayText.setText(mWay.getName());
                mBankView.setVisibility(View.VISIBLE);
            }
            // The sender is the account holder's name from the server and cannot be edited.
            mSenderEdit.setText(cashIn.getUsername());
            mSenderEdit.setEnabled(false);
        }
    }

    private void doCashInfo() {
        // Sends the user and trade tokens. The response fills the receiving details and option
        // lists through updateViews; a failure shows the error text.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                        .cashInfo(mAccountVerify.getUserToken(),
                                mAccountVerify.getTradeToken())
                , true, new OnDataLoader<CashIn>() {
                    @Override
                    public void onStart() {
                        Log.d("cashInfo onStart");
                    }

                    @Override
                    public void onSuccess(CashIn cashIn) {
                        Log.d("cashInfo onSuccess " + cashIn);
                        if (isEnable()) {
                            updateViews(cashIn);
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        Log.d("BaseFragment", "cashInfo onFailure code:" + code + "," + error);
                        if (isEnable()) {
                            showToast(error);
                        }
                    }
                });
    }

    /**
     * 获取入金列表
     */
    private void fetchCashInList() {
        // Requests the list with the argument "mobile" under the "list" key and appends the result
        // to itemAdapter. The null check covers users for whom initViews never created the
        // adapter.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).cashInList("mobile"),
                "list", true, new OnDataLoader<List<CashInItem>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<CashInItem> list) {
                        if (isEnable() && itemAdapter != null) {
                            itemAdapter.addAll(list);
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        if (isEnable()) {
                            showToast(error);
                        }
                    }
                });
    }


    final void doUploadImage(final String image) {
        Log.d("image=" + image);
        final String filepath = image.replace("file://", "");
        // A voucher uploaded earlier is deleted on the server and its id cleared before the new
        // upload. Submit therefore stays disabled until the new id arrives, and if the new upload
        // fails no voucher remains.
        if (mImageId != null) {
            doDelImage(mImageId);
            mImageId = null;
            refreshSubmitBtnStatus();
        }
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                .fileUpload(ApiRetrofit.fromString(mAccountVerify.getUserToken()),
                        ApiRetrofit.fromImage("file", filepath)), true, new OnDataLoader<UploadResult>() {
            @Override
            public void onStart() {
                Log.d("fileUpload onStart");
                // The local file is shown at once, with a loading label, while the upload runs.
                if (isEnable()) {
                    ImageLoader.getInstance().displayImage("file://" + filepath, mVoucherImage);
                    mVoucherImage.setVisibility(View.VISIBLE);
                    mLoadingText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(UploadResult uploadResult) {
                Log.d("fileUpload onSuccess " + uploadResult);
                if (isEnable()) {
                    // The returned id is what submit sends as the voucher and what
                    // refreshSubmitBtnStatus requires.
                    mImageId = uploadResult.getImage_id();
                    mLoadingText.setVisibility(View.GONE);
                    mVoucherDelete.setVisibility(View.VISIBLE);
                    currentImagePath = "file://" + filepath;
                    refreshSubmitBtnStatus();
                }
            }

            @Override
            public void onFailure(String code, String error) {
                Log.d("BaseFragment", "fileUpload onFailure code:" + code + "," + error);
                if (isEnable()) {
                    // Hides the preview and clears the path. mImageId is already null from the
                    // step above, so submit remains disabled.
                    mVoucherDelete.setVisibility(View.GONE);
                    mVoucherImage.setVisibility(View.GONE);
                    mLoadingText.setVisibility(View.GONE);
                    currentImagePath = "";
                    showToast(error);
                }
            }
        });
    }

    private void doDelImage(final String image) {
        Log.d("image=" + image);
        // Removes an uploaded voucher on the server by its id. Success changes nothing locally
        // because the callers clear mImageId themselves; only a failure is reported.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                .fileDelete(mAccountVerify.getUserToken(),
                        image), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                Log.d("fileUpload onStart");
            }

            @Override
            public void onSuccess(String str) {
                Log.d("fileUpload onSuccess " + str);
                if (isEnable()) {
                }
            }

            @Override
            public void onFailure(String code, String error) {
                Log.d("BaseFragment", "fileUpload onFailure code:" + code + "," + error);
                if (isEnable()) {
                    showToast(error);
                }
            }
        });
    }

    private void doCashIn(String ccy, String amount, String mode, String bank, String bank_no, String date, String
            img, String
                                  remark) {
        // Sends every form value with both tokens; the voucher is referenced by its uploaded image
        // id, not by the file.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                        .cashIn(mAccountVerify.getUserToken(),
                                mAccountVerify.getTradeToken(), ccy, amount, mode, bank, bank_no, date, img, remark)
                , true, new OnDataLoader<String>() {
                    // Loading dialog kept on the listener object, so onStart can show it and the
                    // success or failure callback can dismiss it.
                    CommonLoadingDialog dialog;

                    @Override
                    public void onStart() {
                        Log.d("doCashOut onStart");
                        if (isEnable()) {
                            dialog = CommonLoadingDialog.show(getContext());
                        }
                    }

                    @Override
                    public void onSuccess(String str) {
                        Log.d("doCashOut onSuccess ");
                        if (isEnable()) {
                            dialog.dismiss();
                            // After a successful deposit request, the confirmation dialog is
                            // shown, which ends the activity when confirmed.
                            showSuccessDialog();
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        Log.d("BaseFragment", "doCashOut onFailure code:" + code + "," + error);
                        if (isEnable()) {
                            dialog.dismiss();
                            showToast(error);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Drops all pending requests before the views are destroyed, so no callback updates
        // released views; the callbacks also check isEnable.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onLinkClicked(int position, @NotNull String url) {
        Log.d("CashItem", "url: " + url);
        // Prepares arguments with the quick cash-in title and the tapped link url.
        Bundle arguments = new Bundle();
        arguments.putString("title", getResources().getString(R.string.trade_cash_in_quick));
        arguments.putString("url", url);
    }

    @Override
    public void onItemClicked(int position, @NotNull CashInItem item) {
        // Prepares the same title and url arguments from the clicked item's url.
        Bundle arguments = new Bundle();
        arguments.putString("title", getResources().getString(R.string.trade_cash_in_quick));
        arguments.putString("url", item.getUrl());
    }

}
