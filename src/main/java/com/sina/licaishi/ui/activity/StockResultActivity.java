/*
 * Reads stock codes out of photos and lets the user import them into a watchlist group. Each image
 * path is downscaled, base64-encoded and posted to an OCR endpoint. mapReqRsp holds one entry per
 * outstanding request, and when the last callback removes its entry, httpFinish joins the
 * six-digit codes gathered in testlist and looks them up through httpfind. A non-empty lookup
 * fills the checkable list and wires select-all and import. An empty lookup or an error shows the
 * fail view, whose button reopens the image picker and starts a new OCR round through
 * onActivityResult.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.android.uilib.Matisse.Matisse;
import com.android.uilib.Matisse.MimeType;
import com.android.uilib.Matisse.Youtu.FileUtils;
import com.android.uilib.Matisse.Youtu.Youtu;
import com.android.uilib.Matisse.Youtu.YoutuModel;
import com.android.uilib.Matisse.Youtu.YoutuSign;
import com.android.uilib.Matisse.engine.impl.GlideEngine;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.orhanobut.logger.Logger;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.aquote.event.CloseActivityEvent;
import com.sina.lcs.aquote.utils.MyStockHelper;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.model.StockFindFromNumberModel;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.RequestHeader;
import com.pelrezo.framework.network.volley.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class StockResultActivity extends BaseActionBarActivity {
    private static final String TAG = StockResultActivity.class.getSimpleName();
    private TextView tv_select_all, tv_stock_import, tv_reload_upto_photo;
    private ListView listView;
    private RelativeLayout loading, fail, sucful;
    /**
     * Replaced by the item list of each successful OCR response; only used while that response is
     * being scanned.
     */
    private List<YoutuModel.ItemsBean> queuslist = new ArrayList<>();
    /**
     * Collects six-digit codes across every OCR response of one round; upLoadPhoto clears it
     * before a new round starts.
     */
    private List<String> testlist = new ArrayList<>();
    /**
     * Keyed by symbol, so duplicates collapse; membership drives both the row checkboxes and the
     * symbols sent on import.
     */
    private Map<String, StockFindFromNumberModel.DataBean> checkedMap = new HashMap<>();
    private StockListAdapter adapter;
    private int REQUEST_CODE_CHOOSE = 1;
    private LinearLayout status_layout;
    /**
     * Maps an image path to the hashCode of its request callback; an empty map means every request
     * of the round has answered.
     */
    private Map<String, Integer> mapReqRsp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockresult);
        // Must exist before initview runs, because initview issues OCR requests that immediately
        // put entries into it.
        mapReqRsp = Collections.synchronizedMap(new HashMap<String, Integer>());
        // Paired with unregister in onDestroy; the registration is what lets onMessageEvent
        // receive CloseActivityEvent.
        EventBus.getDefault().register(this);
        initview();
        // Runs after initview because it resizes status_layout, which initview looks up.
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests issued under TAG, which is the tag every OCR request in Http is
        // executed with.
        RequestManager.getInstance().cancelAll(TAG);
        EventBus.getDefault().unregister(this);
    }

    private void initStatusBar() {
        // status_layout is given the status bar's height so the content starts below the
        // translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getContext() != null) {
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this, true);
            int statusBarHeight = DimensionUtils.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
            linearParams.height = statusBarHeight;
            status_layout.setLayoutParams(linearParams);
        }
    }

    private void initview() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.result_stock_toolbar);
        // this.toolbar belongs to the base activity and is hidden so only the layout's own
        // toolbar, set as the action bar below, is shown.
        this.toolbar.setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_select_all = (TextView) findViewById(R.id.result_all);
        listView = (ListView) findViewById(R.id.stock_result_listview);

        loading = (RelativeLayout) findViewById(R.id.stock_loading);
        fail = (RelativeLayout) findViewById(R.id.stock_loading_fail);
        sucful = (RelativeLayout) findViewById(R.id.stock_loading_succes);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.stock_lottieAnimationView_gif);

        tv_stock_import = (TextView) findViewById(R.id.stock_import);
        tv_reload_upto_photo = (TextView) findViewById(R.id.reload_upto_photo);
        status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
        // Image paths chosen on the previous screen arrive in the "mselected" string-list extra.
        List<String> mselected = Collections.synchronizedList(getIntent().getStringArrayListExtra("mselected"));
        if (lottieAnimationView != null) {
            if (!lottieAnimationView.isAnimating()) {
                lottieAnimationView.loop(true);
                lottieAnimationView.setAnimation(R.raw.saomiao);
                lottieAnimationView.playAnimation();
            }
        }

        // Starts one OCR request per path, each image decoded to fit roughly within 1000 by 1000
        // pixels.
        for (String path : mselected) {
            Http(path, getBitmap(path, 1000, 1000));
        }
    }

    /**
     * Starts with every returned stock checked, then keeps the select-all label and import button
     * in step with checkedMap by comparing its size with the list size.
     */
    private void initlistener(final List<StockFindFromNumberModel.DataBean> list) {
        for (int i = 0; i < list.size(); i++) {
            StockFindFromNumberModel.DataBean dataBean = list.get(i);
            checkedMap.put(dataBean.symbol, dataBean);
        }
        int item = list.size();
        if (item > 0) {
            tv_select_all.setText("取消全选");
            // The import label carries the checked count, so three returned stocks show "(3)".
            tv_stock_import.setText("一键导入(" + item + ")");
            tv_stock_import.setTextColor(getResources().getColor(
                    R.color.white));
            tv_stock_import.setBackgroundColor(getResources().getColor(
                    R.color.red_e84a41));
            for (int i = 0; i < list.size(); i++) {
                StockFindFromNumberModel.DataBean dataBean = list.get(i);
                checkedMap.put(dataBean.symbol, dataBean);
            }
        }

        adapter = new StockListAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockFindFromNumberModel.DataBean dataBean = list.get(position);
                if (dataBean != null) {
                    String symbol = dataBean.symbol;
                    if (checkedMap.containsKey(symbol)) {
                        checkedMap.remove(symbol);
                    } else {
                        checkedMap.put(symbol, dataBean);
                    }
                }
                // Worked case: with three stocks all checked, unchecking one leaves size 2, so the
                // label shows "(2)" and select-all reverts to its select text because 3 differs
                // from 2.
                int item = checkedMap.size();
                if (item > 0) {
                    tv_stock_import.setText("一键导入" + "(" + item + ")");
                    tv_stock_import.setTextColor(getResources().getColor(R.color.white));
                    tv_stock_import.setBackgroundColor(getResources().getColor(R.color.red_e84a41));
                } else {
                    tv_stock_import.setText("一键导入");
                    tv_stock_import.setTextColor(getResources().getColor(R.color.text));
                    tv_stock_import.setBackgroundColor(getResources().getColor(R.color.but_bg));
                }
                if (list.size() == item) {
                    tv_select_all.setText("取消全选");
                } else {
                    tv_select_all.setText("全选");
                }
                // Redraws the rows so each checkbox is re-read from checkedMap in getView.
                adapter.notifyDataSetChanged();

            }
        });
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When every row is checked the tap clears the selection; otherwise it checks all
                // rows and shows the full count.
                if (list.size() == checkedMap.size()) {
                    tv_select_all.setText("全选");
                    tv_stock_import.setTextColor(getResources().getColor(R.color.text));
                    tv_stock_import.setBackgroundColor(getResources().getColor(
                            R.color.but_bg));
                    checkedMap.clear();
                    tv_stock_import.setText("一键导入");
                } else {
                    tv_select_all.setText("取消全选");
                    int item = list.size();
                    tv_stock_import.setText("一键导入" + "(" + item + ")");
                    tv_stock_import.setTextColor(getResources().getColor(
                            R.color.white));
                    tv_stock_import.setBackgroundColor(getResources().getColor(
                            R.color.red_e84a41));
                    for (int i = 0; i < list.size(); i++) {
                        StockFindFromNumberModel.DataBean dataBean = list.get(i);
                        checkedMap.put(dataBean.symbol, dataBean);

                    }
                }
                adapter.notifyDataSetChanged();

            }
        });

        tv_stock_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the checked symbols with commas and strips the trailing comma, so symbols
                // a and b become "a,b"; the order follows HashMap iteration.
                if (list.size() > 0 && checkedMap.size() > 0) {
                    Iterator it = checkedMap.keySet().iterator();
                    StringBuilder stringBuilder = new StringBuilder();
                    while (it.hasNext()) {
                        stringBuilder.append((String) it.next());
                        stringBuilder.append(",");
                    }
                    String st = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                    List<MGroupModel> tempStockGroupList = DBManager.getInstance().getStocksGroupDao().getStockGroupList("");
                    // With exactly one group the stocks go straight into it; otherwise the group
                    // chooser opens with the joined symbols.
                    if (tempStockGroupList.size() == 1) {
                        addStock(tempStockGroupList.get(0).group_id, st, tempStockGroupList.get(0).group_name);
                    } else {
                        StockDetailNavHelper.turnToChoiceGroupActivity(StockResultActivity.this, st, "", StockDetailNavHelper.CHOICE_GROUP_PICTURE_IMPORT);
                    }
                } else {
                    Toast.makeText(StockResultActivity.this, "未选中", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adds the comma-joined symbols to the chosen group, shows a success dialog naming the group,
     * then closes this screen.
     */
    private void addStock(final String chose_group_id, String st, final String chose_group_name) {
        ProgressDialogUtil.showLoading(StockResultActivity.this);
        MyStockHelper.addStock(StockResultActivity.this, chose_group_id, st).subscribe(new Subscriber<StockAddModel>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismiss(StockResultActivity.this);

            }

            // Errors dismiss the loading dialog and tell the user the add did not go through.
            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismiss(StockResultActivity.this);
                Toast.makeText(StockResultActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(StockAddModel response) {
                ProgressDialogUtil.dismiss(StockResultActivity.this);
                if (response != null) {
                    String text = "";
                    if (!TextUtils.isEmpty(response.message)) {
                        text = "成功添加到" + response.message;
                        // Event 10012 carries the server's message when present, or the chosen
                        // group id when it is empty.
                        EventBus.getDefault().post(new NetworkEvent(10012, response.message));
                    } else {
                        EventBus.getDefault().post(new NetworkEvent(10012, chose_group_id));
                        text = "成功添加到" + chose_group_name;
                    }
                    DialogUtil.showCenterImageTitleDialog(StockResultActivity.this, text,
                            R.drawable.box_icon_success);
                    // finish is called before posting CloseActivityEvent, so the event reaches the
                    // other subscribed screens while this one is already closing.
                    finish();
                    EventBus.getDefault().post(CloseActivityEvent.event());
                }


            }
        });
    }

    /**
     * Parses only the text from the first "{" through the last "}", so leading or trailing text
     * around the JSON is ignored; for example, "cb({"a":1})" is parsed as {"a":1}. Any exception,
     * including a string with no braces, yields null.
     */
    public static <T> T parseJsonToBean(String strJsonData, Class<T> Clz) {
        Gson gson = new Gson();
        T msgObj = null;
        try {
            msgObj = gson.fromJson(strJsonData.substring(strJsonData.indexOf("{"),
                    strJsonData.lastIndexOf("}") + 1), Clz);
        } catch (Exception e) {
        }
        return msgObj;
    }

    //查询股票
    private void httpfind(String test) {
        // test is the comma-joined code list with a trailing comma, for example "600000,000001,".
        CommenApi.findStockFromNumber(StockResultActivity.class.getName(), test, new VolleyCallback<StockFindFromNumberModel>() {
            @Override
            public void onSuccess(StockFindFromNumberModel response) {
                // A null or empty list shows the fail view with the reload button.
                List<StockFindFromNumberModel.DataBean> list = response.getData();
                if (list != null && list.size() > 0) {
                        sucful.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        fail.setVisibility(View.GONE);
                        tv_select_all.setVisibility(View.VISIBLE);
                        // Called again on each successful lookup, which rebuilds the adapter and
                        // listeners for the new list.
                        initlistener(list);

                } else {
                    loading.setVisibility(View.GONE);
                    sucful.setVisibility(View.GONE);
                    fail.setVisibility(View.VISIBLE);
                    tv_select_all.setVisibility(View.GONE);
                    initreloadlistener();
                }
            }

            @Override
            public void onFailure(final int errorNo, final String strMsg) {
                loading.setVisibility(View.GONE);
                sucful.setVisibility(View.GONE);
                fail.setVisibility(View.VISIBLE);
                tv_select_all.setVisibility(View.GONE);
                initreloadlistener();
            }
        });
    }

    /**
     * The reload button opens the image picker for up to nine PNG or JPEG images; the choice
     * returns through onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void initreloadlistener() {
        tv_reload_upto_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 调用选择图片方法
                Matisse.from(StockResultActivity.this)
                        .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                        .countable(true)
                        .maxSelectable(9)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
                SensorStatisticEvent.getInstance(UserUtil.getUId(getContext())).click_upload_again();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed pick from this picker starts a new round; a cancelled pick leaves the
        // fail view in place.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            try {
                List<Uri> mSelected = Matisse.obtainResult(data);
                upLoadPhoto(mSelected);
            } catch (Exception e) {
                // A failure while reading or uploading the picked images is only logged; the views
                // keep whatever state they had.
                Logger.e(TAG, "Exception", e.getMessage(), e);
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upLoadPhoto(List<Uri> mSelected) {
        // Clearing testlist keeps codes from an earlier round out of the new lookup; the loading
        // view shows until httpFinish reports back.
        testlist.clear();
        sucful.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        fail.setVisibility(View.GONE);
        tv_select_all.setVisibility(View.GONE);

        for (int i = 0; i < mSelected.size(); i++) {
            // Resolves the picker's content Uri to a file path so it can be decoded like the
            // initial paths.
            String path = FileUtils.getPath(this, mSelected.get(i));
            Bitmap it = getBitmap(path, 1000, 1000);
            Http(path, it);
            Logger.d(TAG, "path=====>", "" + path);
        }

    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels with a sample size taken from
     * the larger of the height and width ratios. For a 3000 by 2000 image with 1000 by 1000
     * bounds, the ratios are 3.0 and 2.0, so inSampleSize becomes 3, which BitmapFactory treats as
     * a power-of-two hint. A missing file returns null.
     */
    private Bitmap getBitmap(String path, int reqHeight, int reqWidth) {
        File file = new File(path);
        if (file.exists()) {
            Bitmap bm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            //只是解析边界
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            NBSBitmapFactoryInstrumentation.decodeFile(path, options);
            //图片高度
            final int outHeight = options.outHeight;
            //图片宽度
            final int outWidth = options.outWidth;
            float scaleHeight = ((float) outHeight) / ((float) reqHeight);
            float scaleWidth = ((float) outWidth) / ((float) reqWidth);
            if (scaleHeight < scaleWidth) {
                options.inSampleSize = (int) (Math.ceil(scaleWidth));
            } else {
                options.inSampleSize = (int) (Math.ceil(scaleHeight));
            }
            options.inJustDecodeBounds = false;
            // The second decode reuses the same options with bounds-only turned off, so the
            // computed inSampleSize applies.
            bm = NBSBitmapFactoryInstrumentation.decodeFile(path, options);
            return bm;

        }

        return null;
    }

    /**
     * Returns the first run of digits, or an empty string when there is none; "ab123c45" gives
     * "123" because the loop returns on its first match.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    public String remove(String str, char ch) {
        StringBuffer buffer = new StringBuffer();
        return buffer.toString();
    }

    @Override
    public void reloadData() {

    }

    private class ViewHolder {
        public TextView tv_symbol_code;
        public TextView tv_symbol_name;
        public CheckedTextView checkedTextView;
        public LinearLayout checked_layout;

    }

    private class StockListAdapter extends ArrayAdapter<StockFindFromNumberModel.DataBean> {


        /**
         * tv_invisible is the text view that ArrayAdapter fills with each item's toString; the
         * visible fields are set in getView.
         */
        public StockListAdapter(List<StockFindFromNumberModel.DataBean> mDatalist) {
            super(StockResultActivity.this, R.layout.list_item_checkable4, R.id.tv_invisible, mDatalist);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super inflates a new row or reuses convertView; only a newly inflated row needs a
            // ViewHolder, since a reused row already carries one in its tag.
            View view = super.getView(position, convertView, parent);
            if (view != convertView) {
                if (view != null) {
                    ViewHolder holder = new ViewHolder();
                    holder.tv_symbol_code = (TextView) view.findViewById(R.id.tv_symbol_code);
                    holder.tv_symbol_name = (TextView) view.findViewById(R.id.tv_symbol_name);
                    holder.checkedTextView = (CheckedTextView) view.findViewById(R.id.stockcheckbox);
                    view.setTag(holder);
                }
            }
            StockFindFromNumberModel.DataBean model = getItem(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            String name = model.name;
            String code = model.code;
            holder.tv_symbol_code.setText(code);
            holder.tv_symbol_name.setText(name);
            // The checkbox is set from checkedMap on every bind, so a recycled row never keeps
            // another stock's checked state.
            if (checkedMap.containsKey(model.symbol)) {
                holder.checkedTextView.setChecked(true);
            } else {
                holder.checkedTextView.setChecked(false);
            }
            return view;
        }
    }

    /**
     * Signs the request, sends the base64 image as JSON to the OCR endpoint, and registers the
     * callback in mapReqRsp so the round can tell when every image has answered.
     */
    private void Http(final String path, Bitmap bitmap) {
        try {
            String keyId = "YOUR_SECRET_ID";
            String keyStr = "YOUR_SECRET_KEY";
            String appId = "YOUR_APP_ID";
            StringBuffer signBuffer = new StringBuffer();
            // expire is the current epoch time in seconds plus 2592000 seconds, which is 30 days.
            long expire = System.currentTimeMillis() / 1000 + 2592000;
            YoutuSign.appSign(appId, keyId, keyStr, expire, "", signBuffer);

            //定义JSON对象用于存储请求的参数

            JSONObject requestObj = new JSONObject();

            //图片内容
            requestObj.put("app_id", appId);
            requestObj.put("image", Youtu.bitmapToBase64(bitmap));
            requestObj.put("session_id", "1000000111111");
            String request = requestObj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) requestObj) : requestObj.toString();

            // Content-Length is taken from the character count of the JSON string.
            int contentLen = request.length();
            RequestHeader.Builder builder = new RequestHeader.Builder();
            builder.add("Host", "api.youtu.qq.com");
            builder.add("Content-Length", contentLen + "");
            builder.add("Content-Type", "text/json");
            builder.add("Authorization", signBuffer.toString());


            RequestCallback<String> callback = new RequestCallback<String>() {
                @Override
                public void onRequestSuccess(String data) {
                    // Removes the entry whose stored value equals this callback's hashCode;
                    // Integer.hashCode is the int value itself, so the comparison matches the
                    // value put in at registration.
                    Iterator<Map.Entry<String, Integer>> entries = mapReqRsp.entrySet().iterator();
                    while (entries.hasNext()) {
                        if (entries.next().getValue().hashCode() == this.hashCode()) {
                            entries.remove();
                        }
                    }
                    YoutuModel youtuModel = parseJsonToBean(data, YoutuModel.class);
                    if (youtuModel != null) {
                        if (youtuModel.getItems() != null) {
                            if (youtuModel.getItems().size() > 0) {
                                queuslist = youtuModel.getItems();
                                for (int i = 0; i < queuslist.size(); i++) {
                                    // All whitespace is stripped first, so "600 000" becomes
                                    // "600000" before the digit test.
                                    String input = queuslist.get(i).getItemstring().trim().replaceAll("\\s*", "");
                                    Log.d(TAG, "准备解析股票代码：文本->" + input);
                                    // Only texts with six consecutive digits pass; then every
                                    // non-digit is removed and the result is kept only when
                                    // exactly six digits remain. "SH600000" yields "600000", but
                                    // "600000x1.25" becomes "600000125", nine digits, and is
                                    // dropped.
                                    if (input.matches("^.*\\d{6}.*$")) {
                                        Pattern p = Pattern.compile("[^0-9]");
                                        Matcher m = p.matcher(input);
                                        input = m.replaceAll("");
                                        Log.d(TAG, "解析股票代码：" + input);
                                        if (6 == input.length()) {
                                            testlist.add(input);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Only the last outstanding response, whichever arrives last, triggers the
                    // stock lookup.
                    if (mapReqRsp.keySet().isEmpty()) {
                        httpFinish();
                    }
                }

                @Override
                public void onRequestError(int errCode, String strErr) {
                    // Errors remove their entry too, so one failed image still lets the round
                    // finish with the codes the other images produced.
                    Iterator<Map.Entry<String, Integer>> entries = mapReqRsp.entrySet().iterator();
                    while (entries.hasNext()) {
                        if (entries.next().getValue().hashCode() == this.hashCode()) {
                            entries.remove();
                        }
                    }
                    if (mapReqRsp.keySet().isEmpty()) {
                        httpFinish();
                    }
                }
            };
            // Registered before execute so the entry already exists when the callback looks for
            // it.
            mapReqRsp.put(path, callback.hashCode());
            RequestManager.getInstance().newRequest()
                    .post(builder.build(), request)
                    .pathUrl("https://api.youtu.qq.com/youtu/ocrapi/generalocr")
                    .fromJSONString()
                    .execute(TAG, callback);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the collected codes with a trailing comma after each one and sends them to httpfind.
     */
    private void httpFinish() {
        String test = "";
        for (int i = 0; i < testlist.size(); i++) {
            test += testlist.get(i) + ",";
        }
        httpfind(test);
        Log.d(TAG, "遍历请求结束,resultlist=====>" + testlist.size());
    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseActivityEvent at) {
        if (at != null) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
