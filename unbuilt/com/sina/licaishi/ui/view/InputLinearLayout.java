/*
 * Drives a message input bar made of a text field, a submit button, a paged emoji panel and
 * optional up/down checkboxes. onFinishInflate runs the setup in order: it loads emoji data if
 * none is loaded, binds the views, builds a page list with a blank page at each end, and then
 * attaches the pager adapter. The up/down listeners and a TextWatcher keep a formatted prefix at
 * the start of the text in step with which box is checked. Emoji grid taps either insert an emoji
 * span or delete backwards. Submit is sent to the input listener if one is set, or else to the
 * comment listener with 1, -1 or 0.
 */
package com.sina.licaishi.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.speech.SpeechRecognizer;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.ui.adapter.ExpViewPagerAdapter;
import com.sina.licaishilibrary.util.StockUtils;
import com.pelrezo.framework.model.MExpsModel;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ExpsManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class InputLinearLayout extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Context context;
    /**
     * Index 0 and the last index are blank sentinel views; the emoji grids sit between them.
     */
    private ArrayList<View> viewPages;
    public LinearLayout ll_cursor;

    private List<List<MExpsModel>> expss;
    /**
     * Indexed by pager position minus one, which is the value kept in current.
     */
    private List<ExpssAdapter> expssAdapters;
    /**
     * The adapter index of the visible grid, always one less than the pager position.
     */
    private int current = 0;//标记viewpage当前浏览的第几页
    private EditText et_msg;
    private Button btn_talk_commit;
    private ImageView img_exp;
    public LinearLayout ll_exp_root;
    private ViewPager exp_pager;
    private ImageView img_voice;


    private CheckBox btn_stock_up, btn_stock_down;
    /**
     * Bare up/down prefixes formatted with empty content; the _fmt strings hold their plain text,
     * whose lengths are used to strip a prefix.
     */
    private SpannableString up_str, down_str;



    private StringBuilder record_text;
    private ExpViewPagerAdapter expViewPagerAdapter;
    private ArrayList<ImageView> pointViews;
    private CheckBox checkBox;

    public InputSubmitListener inputSubmitListener;
    public static boolean isVoiceLive = false;
    private SpeechRecognizer mIat;
    private int ret = 0;

    public LinearLayout ll_visiable_condition;
    private SharedPreferences mSharedPreferences;
    private ImageView iv_trend;
    private ImageView iv_img_icon;
    public CommentSubmitListener commentSubmitListener;
    private String up_str_fmt;
    private String down_str_fmt;

    public InputLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public InputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InputLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setInputSubmitListener(InputSubmitListener inputSubmitListener) {
        this.inputSubmitListener = inputSubmitListener;
    }

    public void setCommentSubmitListener(CommentSubmitListener commentSubmitListener) {
        this.commentSubmitListener = commentSubmitListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Loads only when the manager holds no models, so later inflations reuse the loaded data;
        // this must happen before expsPages is read.
        if (ExpsManager.getInstance().expsModels.size() <= 0) {
            initExpsFile();
        }
        expss = ExpsManager.getInstance().expsPages;
        // initView must find the pager and initVPager must build viewPages before initData
        // attaches the adapter.
        initView();
        initVPager();
        initData();
    }


    private void initExpsFile() {
        ExpsManager.getInstance().loadExps(context.getApplicationContext());
    }

    private void initData() {
        expViewPagerAdapter = new ExpViewPagerAdapter(viewPages);
        exp_pager.setAdapter(expViewPagerAdapter);
        // Position 1 is the first real grid, which matches adapter index 0 in current.
        exp_pager.setCurrentItem(1);
        current = 0;

        exp_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                NBSEventTraceEngine.onPageSelectedEnter(i, this);
                // Selecting a sentinel bounces back to the nearest real page. For example, with 3
                // grids viewPages has 5 entries: selecting 4 jumps to 3, and the selection that
                // follows resets current to 2.
                current = i - 1;
                if (i == 0) {
                    exp_pager.setCurrentItem(1);
                } else if (i == viewPages.size() - 1) {
                    exp_pager.setCurrentItem(i - 1);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Returning true consumes touches that reach the layout itself, so they do not pass to
        // views beneath it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Expects pointViews already built by initPoint; the index uses pager positions, so 1 is the
     * first real page and the sentinel dot 0 is skipped.
     */
    public void draw_Point(int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_focused_shape);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_normal_shape);
            }
        }
    }

    private void initPoint() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        // Builds one dot per page, including the hidden sentinel dots, so dot indices match pager
        // positions. Sizes and margins are raw pixels, not dp.
        for (int i = 0; i < viewPages.size(); i++) {
            imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.dot_normal_shape);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            ll_cursor.addView(imageView, layoutParams);
            if (i == 0 || i == viewPages.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.dot_focused_shape);
            }
            pointViews.add(imageView);
        }
    }


    private void initVPager() {
        viewPages = new ArrayList<View>();
        View emptyBefore = new View(context);
        emptyBefore.setBackgroundColor(0);
        viewPages.add(emptyBefore);

        expssAdapters = new ArrayList<>();
        // Builds one seven-column grid for each entry of expss except the final one.
        for (int i = 0; i < expss.size() - 1; i++) {
            GridView view = new GridView(context);
            ExpssAdapter expssAdapter = new ExpssAdapter(context, expss.get(i));
            view.setAdapter(expssAdapter);
            expssAdapters.add(expssAdapter);
            // Every grid shares this listener, and onItemClick uses current to tell which page was
            // tapped.
            view.setOnItemClickListener(this);
            view.setNumColumns(7);
            view.setBackgroundColor(0);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(0));
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            viewPages.add(view);
        }
        View emptyAfter = new View(context);
        emptyAfter.setBackgroundColor(0);
        viewPages.add(emptyAfter);
    }

    /**
     * Layouts without the up/down controls have no iv_img_icon, so only the container toggles.
     * Otherwise the icon shows while the condition row is hidden, and the text's left padding
     * widens from 10dp to 36dp to make room for it.
     */
    public void setConditionVisibile(int visibility) {
        ll_visiable_condition.setVisibility(visibility);
        if(iv_img_icon==null) return;
        if(visibility== VISIBLE){
            iv_img_icon.setVisibility(View.GONE);
            et_msg.setPadding((int)ScreenUtil.dip2px(context,10),et_msg.getPaddingTop(),et_msg.getPaddingRight(),et_msg.getPaddingBottom());
        }else{
            iv_img_icon.setVisibility(View.VISIBLE);
            et_msg.setPadding((int)ScreenUtil.dip2px(context,36),et_msg.getPaddingTop(),et_msg.getPaddingRight(),et_msg.getPaddingBottom());

        }
    }

    public void setUpDownVisibility(int visibility) {
        btn_stock_down.setVisibility(visibility);
        btn_stock_up.setVisibility(visibility);
    }

    /**
     * 3 checks up, 4 checks down and 2 clears both; other values change nothing. Each change fires
     * the check listeners, which rewrite the text.
     */
    public void setUpDownChecked(int type) {
        if (type == 3) {
            btn_stock_up.setChecked(true);
        } else if (type == 4) {
            btn_stock_down.setChecked(true);
        }else if(type==2){
            btn_stock_up.setChecked(false);
            btn_stock_down.setChecked(false);
        }
    }


    private void initView() {
        ll_visiable_condition = (LinearLayout) findViewById(R.id.ll_visiable_condition);
        exp_pager = (ViewPager) findViewById(R.id.talklist_fragment_pager);
        et_msg = (EditText) findViewById(R.id.et_talk_content);
        et_msg.setOnClickListener(this);
        btn_talk_commit = (Button) findViewById(R.id.btn_talk_commit);
        btn_talk_commit.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.plan_input_check_box);
        ll_cursor = (LinearLayout) findViewById(R.id.talklist_input_cursor);
        ll_exp_root = (LinearLayout) findViewById(R.id.ll_plan_input_root);
        img_exp = (ImageView) findViewById(R.id.img_plan_input_exps);
        img_exp.setOnClickListener(this);
        btn_stock_up = (CheckBox) findViewById(R.id.btn_stock_up);
        btn_stock_down = (CheckBox) findViewById(R.id.btn_stock_down);
        iv_trend = (ImageView) findViewById(R.id.iv_trend);
        // The presence of btn_stock_up gates all up/down setup; without it iv_img_icon stays null
        // and the TextWatcher is never attached.
        if (btn_stock_up != null) {
            iv_img_icon = (ImageView) findViewById(R.id.iv_img_icon);
            up_str = StockUtils.formatUpDownText(context,1,"");
            down_str = StockUtils.formatUpDownText(context,-1,"");
            up_str_fmt = String.valueOf(up_str);
            down_str_fmt = String.valueOf(down_str);
            setOnCheckChangedListener();
        }
    }

    private void setOnCheckChangedListener() {
        // The text is rebuilt from content captured before the append, so the result is the up
        // prefix plus the old body. Unchecking down (which fires its own listener) and stripping
        // the down prefix's length turn "<down>abc" into "<up>abc".
        btn_stock_up.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String content = String.valueOf(et_msg.getText());
                if (b) {
                    btn_stock_up.setTextColor(ContextCompat.getColor(context,R.color.lcs_red));
                    et_msg.append(up_str);
                    if (btn_stock_down.isChecked()) {
                        btn_stock_down.setTextColor(ContextCompat.getColor(context,R.color.color_lcs_grey));
                        btn_stock_down.setChecked(false);
                        content = content.substring(down_str_fmt.length());
                    }
                    et_msg.setText(StockUtils.formatUpDownText(context,1,content));
                    et_msg.setSelection(et_msg.length());
                } else {
                    btn_stock_up.setTextColor(ContextCompat.getColor(context,R.color.color_lcs_grey));
                    // Only strips when the text still starts with the prefix; otherwise the text
                    // is left as is.
                    if (content.startsWith(String.valueOf(up_str))){
                        et_msg.setText(content.substring(up_str_fmt.length()));
                        et_msg.setSelection(et_msg.length());
                    }

                }
            }
        });
        // Mirrors the up listener: the down prefix replaces any up prefix, and unchecking removes
        // it.
        btn_stock_down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String content = String.valueOf(et_msg.getText());
                if (b) {
                    btn_stock_down.setTextColor(ContextCompat.getColor(context,R.color.color_lcs_green));
                    if (btn_stock_up.isChecked()) {
                        btn_stock_up.setTextColor(ContextCompat.getColor(context,R.color.color_lcs_grey));
                        btn_stock_up.setChecked(false);
                        content = content.substring(up_str_fmt.length());
                    }
                    et_msg.setText(StockUtils.formatUpDownText(context,-1,content));
                    et_msg.setSelection(et_msg.length());
                } else {
                    btn_stock_down.setTextColor(ContextCompat.getColor(context,R.color.color_lcs_grey));
                    if (content.startsWith(String.valueOf(down_str))){
                        et_msg.setText(content.substring(down_str_fmt.length()));
                        et_msg.setSelection(et_msg.length());
                    }
                }
            }
        });
        et_msg.addTextChangedListener(textWatcher);
    }

    /**
     * A deletion (after == 0) that starts inside a prefix removes the whole prefix and unchecks
     * its box. For a 4-character prefix, deletes starting at 1–3 qualify. A start of 0 is not
     * handled here; that case is left to normal editing.
     */
    TextWatcher textWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!TextUtils.isEmpty(s) && after == 0) {//删除了
                String string = String.valueOf(s);
                if (string.startsWith(up_str_fmt) && start<=up_str_fmt.length()-1 && start>=1){
                    et_msg.setText(string.substring(up_str_fmt.length()));
                    btn_stock_up.setChecked(false);
                }else if (string.startsWith(down_str_fmt)&& start<=down_str_fmt.length()-1 && start>=1){
                    et_msg.setText(string.substring(down_str_fmt.length()));
                    btn_stock_down.setChecked(false);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };




    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.et_talk_content:
                // Tapping the text field closes an open emoji panel and restores its icon.
                if (ll_exp_root.getVisibility() == View.VISIBLE) {
                    ll_exp_root.setVisibility(View.GONE);
                    img_exp.setImageResource(R.drawable.input_icon);
                    img_exp.setTag("exps_unfocused");
                }
                break;
            case R.id.img_plan_input_exps:
                if (ll_exp_root.getVisibility() == View.VISIBLE) {
                    hideExpView();
                } else {
                    ll_exp_root.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_talk_commit:
                // The input listener takes precedence. The comment listener gets 1 for up, -1 for
                // down and 0 for neither; the check listeners keep at most one box checked.
                if (inputSubmitListener != null) {
                    inputSubmitListener.submit(checkBox.isChecked());
                } else if (commentSubmitListener != null) {
                    if (btn_stock_up.isChecked()) {
                        commentSubmitListener.submitComment(1);
                    } else if (btn_stock_down.isChecked()) {
                        commentSubmitListener.submitComment(-1);
                    } else {
                        commentSubmitListener.submitComment(0);
                    }

                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns true only if the panel was open and has now been hidden.
     */
    public boolean hideExpView() {
        if (ll_exp_root.getVisibility() == View.VISIBLE) {
            ll_exp_root.setVisibility(View.GONE);
            img_exp.setImageResource(R.drawable.input_icon);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // current picks the adapter of the visible page, and i is the position within that grid.
        MExpsModel expsModel = (MExpsModel) expssAdapters.get(current).getItem(i);
        if (expsModel.getId() == R.drawable.exp_input_del) {
            int selection = et_msg.getSelectionStart();
            String text = et_msg.getText().toString();
            // Nothing is deleted when the cursor is at the start of the text.
            if (selection > 0) {
                // This takes everything from the character before the cursor to the end, so it
                // equals "]" only when the cursor is at the end. For "hi[smile]" with the cursor
                // at 9, start is 2 and deleting 2–9 leaves "hi".
                String text2 = text.substring(selection - 1);
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[");
                    // a lone "]" without an opening "[" is deleted as a single character
                    if (start >= 0) {
                        int end = selection;
                        et_msg.getText().delete(start, end);
                        NBSEventTraceEngine.onItemClickExit();
                        return;
                    }
                }
                et_msg.getText().delete(selection - 1, selection);
            }
        }
        // Any item with a non-empty note is appended as an emoji span at the end of the text,
        // whatever the cursor position.
        if (!TextUtils.isEmpty(expsModel.getNote())) {
            SpannableString spannableString = (SpannableString) ExpsManager.getInstance().getExpSpannable(context, expsModel.getId(), expsModel.getNote());
            et_msg.append(spannableString);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS toggles the keyboard, and any exception from the service lookup or
            // the call is swallowed.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

    }


    /**
     * 提交按钮的点击回调接口
     */
    public interface InputSubmitListener {
        void submit(boolean isChecked);
    }

    public interface CommentSubmitListener {
        /**
         * tag is 1 for up, -1 for down and 0 when neither box is checked.
         */
        void submitComment(int tag);
    }

}
