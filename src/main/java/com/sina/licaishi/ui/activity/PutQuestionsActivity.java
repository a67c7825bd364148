/*
 * Acts as a pass-through screen for asking a question: onCreate builds the options grid from the
 * extras, then at once forwards to BlinedAskQuestionActivity with the first default industry and
 * finishes. initViews must run before initData because initData attaches the adapter to the grid
 * that initViews looks up, and turn2AskQuestionActivity relies on the userModel that initData
 * sets. The grid click listener, the fling gesture and the close menu lead either into that same
 * forward method or into onBackPressed, which adds an exit animation. The lifecycle overrides wrap
 * the superclass calls in NBS instrumentation begin and end markers.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.adapter.PutOptionsAdapter;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.MUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于选择要提问的业务
 */
@NBSInstrumented
public class PutQuestionsActivity extends BaseActionBarActivity {

    /**
     * Blind-mode flag from the "isBlined" extra, false by default; when true the chosen user is
     * not forwarded to the ask screen.
     */
    private boolean isBlined;//盲选/精选
    private MUserModel userModel;
    private GridView gridView;
    private PutOptionsAdapter putOptionsAdapter;
    private TextView tv_info;
    private String c_id;
    /**
     * Stays true unless the "free" extra says otherwise, and is forwarded unchanged.
     */
    private boolean free = true;
    private String price;

    private GestureDetector detector;
    private int MAJOR_MOVE = 50;
    private int verticalMinistance = 20;
    private int minVelocity = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.put_options_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        setTitle(R.string.quick_answer);
        initViews();
        initData();

        // Forwards right away with index 0, which is id 1 ("A股") once the default list has
        // replaced the industries, without waiting for a grid tap.
        turn2AskQuestionActivity(0);
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            c_id = extras.getString("c_id");
            // When extras exist, the "userModel" extra is expected too, because its industry list
            // feeds the grid adapter two lines below.
            userModel = (MUserModel) extras
                    .getSerializable("userModel");
            free = extras.getBoolean("free", true);
            isBlined = extras.getBoolean("isBlined", false);
            price = extras.getString("price");
            putOptionsAdapter = new PutOptionsAdapter(this, userModel.getAbility_industrys());
            gridView.setAdapter(putOptionsAdapter);
        }
    }

    /**
     * 使用默认的行业列表，跳转到提问页；盲选时不传递理财师信息
     */
    public void turn2AskQuestionActivity(int position) {
        // Overwrites the user's industries with the fixed eight-entry default list, so position
        // indexes that list (0 to 7) and later readers of userModel see the default list.
        userModel.setAbility_industrys(getDefaultIndList());

        MAbilityIndModel mAbilityIndModel = userModel.getAbility_industrys().get(position);
        Intent intent = new Intent(this, BlinedAskQuestionActivity.class);
        // In blind mode the user is left out, so the ask screen receives only the industry and the
        // request flags.
        if (!isBlined) {
            intent.putExtra("userModel", userModel);
        }
        intent.putExtra("ind_id", mAbilityIndModel.getInd_id());
        intent.putExtra("ind_name", mAbilityIndModel.getName());
        // p_uid and confirm are copied straight from the incoming intent; confirm falls back to
        // false.
        intent.putExtra("p_uid", getIntent().getStringExtra("p_uid"));
        intent.putExtra("free", free);
        intent.putExtra("confirm", getIntent().getBooleanExtra("confirm", false));
        intent.putExtra("c_id", c_id);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // grab is forwarded only when the incoming intent carries extras, and it defaults to
            // false.
            intent.putExtra("grab", extras.getBoolean("grab", false));
        }
        // An absent or empty price is not forwarded, so the next screen gets no price extra at
        // all.
        if (price != null && !"".equals(price)) {
            intent.putExtra("price", price);
        }
        startActivity(intent);
        finish();
    }

    private void initViews() {
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setText(Html.fromHtml(getString(R.string.ask_info)));
        gridView = (GridView) findViewById(R.id.hy_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Taps made before userModel is set are ignored.
                if (userModel != null) {
                    turn2AskQuestionActivity(position);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // Flings are judged by raw screen Y. A fling slower than 100 px/s is consumed, a downward
        // move of more than 100 px closes the screen, an upward one of more than 100 px is
        // consumed, and anything else falls back to the default. Example: start 300, end 450,
        // velocityY 800 gives a 150 px downward move, so onBackPressed runs.
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {

                if (Math.abs(velocityY) < 100) {
                    return true;
                }
                if ((e2.getRawY() - e1.getRawY() > 100)) {
                    PutQuestionsActivity.this.onBackPressed();
                    return true;
                } else if (e1.getRawY() - e2.getRawY() > 100) {
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);

        // The menu's action_search item acts as a close button; returning false leaves the click
        // unconsumed for further menu handling.
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                NBSActionInstrumentation.onMenuItemClickEnter(item, this);
                onBackPressed();
                NBSActionInstrumentation.onMenuItemClickExit();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so these animation resources replace the default finish transition.
        overridePendingTransition(R.anim.activity_none_anim, R.anim.activity_logout_bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the gesture detector first and is then dispatched normally, so the
        // fling check does not stop children such as the grid from getting events.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Order matters because callers index into this list, and the ids are not in list order (for
     * example, index 1 is id 3).
     */
    private List<MAbilityIndModel> getDefaultIndList() {
        List<MAbilityIndModel> list = new ArrayList<MAbilityIndModel>();
        list.add(new MAbilityIndModel(1, "A股"));
        list.add(new MAbilityIndModel(3, "期货"));
        list.add(new MAbilityIndModel(2, "基金"));
        list.add(new MAbilityIndModel(4, "金银油"));
        list.add(new MAbilityIndModel(6, "美股"));
        list.add(new MAbilityIndModel(7, "港股"));
        list.add(new MAbilityIndModel(8, "保险"));
        list.add(new MAbilityIndModel(5, "其他理财"));
        return list;
    }

    @Override
    public void reloadData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Trace unit field used by the NBS instrumentation.
     */
    public NBSTraceUnit _nbs_trace;
}
