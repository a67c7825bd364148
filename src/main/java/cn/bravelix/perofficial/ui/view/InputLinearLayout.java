/*
 * A custom LinearLayout that wires up an input bar inflated from XML: a text field, a send button,
 * a checkbox and an expression panel paged by a ViewPager with dot indicators. onFinishInflate
 * gets expression groups from the ExpressionUtil singleton, loading them first if none are loaded
 * yet. It then runs initView, initVPager and initData in that order, because each step uses fields
 * the earlier one set. The pager has a blank page at each end, and the field current holds the
 * zero-based group of the grid on screen, which onItemClick uses to find the tapped expression.
 * The send button reports the checkbox state to an InputSubmitListener.
 */
package cn.bravelix.perofficial.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.SpeechRecognizer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.nortevio.chart.R;
import com.sina.licaishilibrary.ui.adapter.ExpViewPagerAdapter;
import com.pelrezo.framework.model.MExpsModel;
import com.pelrezo.framework.util.ExpressionUtil;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class InputLinearLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Index into expssAdapters of the grid on screen. Pager page i shows group i-1 because page 0
     * is a blank placeholder.
     */
    private int current = 0;

    private LinearLayout ll_input_root;

    private EditText et_msg;
    private Button btn_talk_commit;
    private CheckBox checkBox;

    private ViewPager exp_pager;//表情包viewpager
    public LinearLayout ll_cursor;//viewpager下方的圆点游标
    public LinearLayout ll_exp_root;

    public static boolean isVoiceLive;
    private ImageView img_exp;
    private ImageView img_voice;
    public LinearLayout ll_visiable_condition;

    private SpannableString up_str, down_str;
    private String up_str_fmt, down_str_fmt;
    private int ret = 0;
    private SharedPreferences mSharedPreferences;

    /**
     * Expression groups, one grid page per group, taken from ExpressionUtil in onFinishInflate.
     */
    private List<List<MExpsModel>> expss;

    private SpeechRecognizer mIat;

    private ArrayList<ImageView> pointViews;
    private ExpViewPagerAdapter expViewPagerAdapter;

    /**
     * Runs parallel to expss: element k is the adapter of pager page k+1.
     */
    private List<ExpssAdapter> expssAdapters;
    private ArrayList<View> viewPages;
    private ImageView iv_img_icon;
    private ImageView iv_trend;

    private StringBuilder record_text;

    /**
     * Receives the send button click together with the checkbox's checked state.
     */
    public interface InputSubmitListener {
        void submit(boolean showPlan);
    }

    public interface CommentSubmitListener{
        void submitComment(int commentId);
    }

    public void setInputSubmitListener(InputSubmitListener inputSubmitListener) {
        this.inputSubmitListener = inputSubmitListener;
    }

    public InputSubmitListener inputSubmitListener;
    public CommentSubmitListener commentSubmitListener;

    public void setCommentSubmitListener(CommentSubmitListener commentSubmitListener){
        this.commentSubmitListener = commentSubmitListener;
    }

    @TargetApi(11)
    public InputLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public InputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InputLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ExpressionUtil is a singleton, so expressions are loaded only the first time. Later
        // instances reuse what is already loaded.
        if (ExpressionUtil.getInstance().expressions.size() <= 0) {
            initExpsFile();
        }
        expss = ExpressionUtil.getInstance().expressionGroups;
        // initView must run first: initData needs ll_cursor and exp_pager, and initVPager needs
        // expss.
        initView();
        initVPager();
        initData();
    }

    private void initExpsFile() {
        // Loads expressions from the application's Resources.
        ExpressionUtil.getInstance().load(context.getApplicationContext().getResources());
    }

    private Context context;

    private void initData() {
        expViewPagerAdapter = new ExpViewPagerAdapter(viewPages);
        exp_pager.setAdapter(expViewPagerAdapter);
        initPoint();
        // Opens on page 1, the first real grid. The page listener is attached only afterwards, so
        // it does not fire for this jump and current is set to group 0 by hand.
        exp_pager.setCurrentItem(1);
        current = 0;
        exp_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                              @Override
                                              public void onPageScrolled(int i, float v, int i2) {

                                              }

                                              @Override
                                              public void onPageSelected(int i) {
                                                  // Swiping onto a blank edge page bounces back: page
                                                  // 0 goes to 1, and the last page goes to the one
                                                  // before it. With 3 groups the pages are 0..4, so
                                                  // selecting 4 jumps to 3. Selecting 2 sets current
                                                  // to 1 and highlights dot 2. The i > 1 guard leaves
                                                  // a two-page pager (no groups) alone.
                                                  if (i == 0 || (i == viewPages.size() - 1 && i > 1)) {
                                                      exp_pager.setCurrentItem(i == 0 ? 1 : i - 1);
                                                      return;
                                                  }
                                                  current = i - 1;
                                                  draw_Point(i);
                                              }

                                              @Override
                                              public void onPageScrollStateChanged(int i) {
                                              }
                                          }
        );
        // Returning true consumes every touch that reaches this layout without a child handling
        // it, so such touches do not pass to views behind it.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    /**
     * index is a pager page index, not a group index: dot i stands for page i. The loop starts at
     * 1 because dot 0 belongs to the hidden leading blank page.
     */
    public void draw_Point(int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_focused_shape);
            } else {
                pointViews.get(i).setBackgroundResource(com.sina.licaishi.R.drawable.dot_shape_grey);
            }
        }
    }

    /**
     * Creates one dot per page, blanks included, so dot indices line up with page indices. The two
     * blank-page dots are GONE, and dot 1 starts focused to match the opening page. The 8 px size
     * and 10 px margins are raw pixels, not dp.
     */
    private void initPoint() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        for (int i = 0; i < viewPages.size(); i++) {
            imageView = new ImageView(context);
            imageView.setBackgroundResource(com.sina.licaishi.R.drawable.dot_shape_grey);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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

    /**
     * Builds the page list [blank, grid of group 0, ..., grid of group n-1, blank]. Every grid has
     * 7 columns and uses this view as its item listener.
     */
    private void initVPager() {

        viewPages = new ArrayList<View>();
        View empty_page = new View(context);
        empty_page.setBackgroundColor(Color.TRANSPARENT);
        viewPages.add(empty_page);//俩个空的占位分页
        expssAdapters = new ArrayList<ExpssAdapter>();
        for (int i = 0; i < expss.size(); i++) {
            GridView gView = new GridView(context);
            ExpssAdapter expssAdapter = new ExpssAdapter(context, expss.get(i));
            gView.setAdapter(expssAdapter);
            expssAdapters.add(expssAdapter);
            gView.setOnItemClickListener(this);
            gView.setNumColumns(7);
            gView.setBackgroundColor(Color.TRANSPARENT);
            gView.setHorizontalSpacing(1);
            gView.setVerticalSpacing(1);
            gView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gView.setCacheColorHint(0);
            gView.setPadding(5, 0, 5, 0);
            gView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            gView.setGravity(Gravity.CENTER);
            viewPages.add(gView);
        }

        empty_page = new View(context);
        empty_page.setBackgroundColor(Color.TRANSPARENT);
        viewPages.add(empty_page);
    }

    /**
     * Shows or hides the condition bar. When iv_img_icon exists, the icon takes the opposite
     * visibility and the text field's left padding changes to 10dp or 36dp to leave room for the
     * icon.
     */
    public void setConditionVisibile(int visibile) {
        ll_visiable_condition.setVisibility(visibile);
        if (null != iv_img_icon) {
            if (View.VISIBLE == visibile) {
                iv_img_icon.setVisibility(View.GONE);
                et_msg.setPadding((int) ScreenUtil.dp2px(context, 10f), et_msg.getPaddingTop(), et_msg.getPaddingRight(), et_msg.getPaddingBottom());
            } else {
                iv_img_icon.setVisibility(View.VISIBLE);
                et_msg.setPadding((int) ScreenUtil.dp2px(context, 36f), et_msg.getPaddingTop(), et_msg.getPaddingRight(), et_msg.getPaddingBottom());
            }

        }
    }

    /**
     * Each id must exist in the inflated layout. The setOnClickListener calls dereference the
     * found views and would throw if one were missing.
     */
    private void initView() {
        ll_input_root = (LinearLayout) findViewById(com.sina.licaishi.R.id.ll_input_root);
        ll_visiable_condition = (LinearLayout) findViewById(com.sina.licaishi.R.id.ll_visiable_condition);
        exp_pager = (ViewPager) findViewById(com.sina.licaishi.R.id.talklist_fragment_pager);
        et_msg = (EditText) findViewById(com.sina.licaishi.R.id.et_talk_content);
        et_msg.setOnClickListener(this);
        btn_talk_commit = (Button) findViewById(com.sina.licaishi.R.id.btn_talk_commit);
        btn_talk_commit.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(com.sina.licaishi.R.id.plan_input_check_box);
        ll_cursor = (LinearLayout) findViewById(com.sina.licaishi.R.id.talklist_input_cursor);
        ll_exp_root = (LinearLayout) findViewById(com.sina.licaishi.R.id.ll_plan_input_root);
        img_exp = (ImageView) findViewById(com.sina.licaishi.R.id.img_plan_input_exps);
        img_exp.setOnClickListener(this);
    }

    /**
     * Does nothing before initView has run. The cast requires ll_input_root's layout params to be
     * LinearLayout params.
     */
    public void removeInputMargin(){
        if (ll_input_root == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_input_root.getLayoutParams();
        layoutParams.bottomMargin = (int) ScreenUtil.dp2px(getContext(), 0f);
        ll_input_root.setLayoutParams(layoutParams);

    }

    public void addInputMargin() {
        if (ll_input_root == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_input_root.getLayoutParams();
        // Sets a 26dp bottom gap under the input row. removeInputMargin undoes this by setting it
        // back to 0.
        layoutParams.bottomMargin = (int) ScreenUtil.dp2px(getContext(), 26f);
        ll_input_root.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case com.sina.licaishi.R.id.btn_talk_commit:
                if(inputSubmitListener != null){
                    // Passes the checkbox state as showPlan.
                    inputSubmitListener.submit(checkBox.isChecked());
                }else if(commentSubmitListener != null){

                }
                break;
            case com.sina.licaishi.R.id.img_plan_input_exps:
                // The expression icon works as a toggle. If hideExpView just closed the panel,
                // nothing more happens. Otherwise the keyboard is hidden first, then the panel is
                // shown and the icon and tag switch to the selected state.
                if (!hideExpView()) {
                    hideSoftInput();
                    ll_exp_root.setVisibility(View.VISIBLE);
                    img_exp.setImageResource(com.sina.licaishi.R.drawable.input_icon_select);
                    img_exp.setTag("exps_focused");
                }
                break;
            case com.sina.licaishi.R.id.et_talk_content:
                // Tapping the text field closes an open panel and restores the unselected icon and
                // tag, so the panel does not stay open while typing.
                if (ll_exp_root.getVisibility() == View.VISIBLE) {
                    ll_exp_root.setVisibility(View.GONE);
                    img_exp.setImageResource(com.sina.licaishi.R.drawable.input_icon);
                    img_exp.setTag("exps_unfocused");
                }
                break;
        }
    }
    /**
     * Returns true only if the panel was visible and has now been hidden. onClick relies on this
     * to tell closing from opening.
     */
    public boolean hideExpView(){
        if (ll_exp_root.getVisibility() == View.VISIBLE) {
            ll_exp_root.setVisibility(View.GONE);
            img_exp.setImageResource(com.sina.licaishi.R.drawable.input_icon);
            return true;
        }else{
            return false;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is chosen by current, not by parent. This only works while current matches
        // the grid on screen.
        ExpssAdapter adapter = expssAdapters.get(current);
        MExpsModel expsModel = (MExpsModel) adapter.getItem(position);

        // The delete item removes the character before the cursor. If that character is "]" and a
        // "[" comes earlier, the whole bracketed token is removed instead. Example: in "hi[smile]"
        // with the cursor at 9, the character at 8 is "]" and lastIndexOf("[", 8) is 2, so
        // characters 2..9 are deleted, leaving "hi".
        if (expsModel.getId() == R.drawable.exp_input_del) { //删除按钮

            int selectionStart = et_msg.getSelectionStart();
            String text = et_msg.getText().toString();
            // A cursor at 0, or no selection (-1), deletes nothing.
            if (selectionStart > 0) {
                String body = text.substring(selectionStart - 1, selectionStart);
                if ("]".equals(body)) {
                    int num = text.lastIndexOf("[", selectionStart - 1);
                    if (num >= 0) {
                        et_msg.getText().delete(num, selectionStart);
                        return;
                    }
                }
                et_msg.getText().delete(selectionStart - 1, selectionStart);
            }
        }
        // Any item with a non-empty note is appended as a 20dp expression span at the end of the
        // text, not at the cursor.
        if (!TextUtils.isEmpty(expsModel.getNote())) {
            SpannableString span = (SpannableString) ExpressionUtil.getInstance().getExpressionSpan(context, expsModel.getId(), expsModel.getNote(),
                    ScreenUtil.dp2px(context, 20f));
            et_msg.append(span);
        }
    }

    /**
     * Hides the keyboard for the text field. Any exception is
     * ignored.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager manager = ((InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(et_msg.getWindowToken(), 0);
        } catch (Exception e) {
        }

    }

}
