/*
 * Base activity that wraps every subclass layout inside a shared frame holding a white toolbar, a
 * back button, a title and a share button. A subclass's setContentView(int) inflates its layout
 * and hands it to setContentView(View). That method loads the frame, installs the toolbar as the
 * action bar and appends the view to base_content_layout. The toolbar fields stay null until that
 * call, so hideShareButton and setToolbarTitle must come after it.
 */
package sina.com.cn.courseplugin.ui.baseCommon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;

@NBSInstrumented
public abstract class CourseBaseActivity extends AppCompatActivity {

    protected LayoutInflater        layoutInflater    ;
    /**
     * Read once when the class loads, so the plugin's course service must already be available at
     * that moment.
     */
    public static final boolean IS_TJAPP = CoursePlugin.getInstance().getCourseService().isTjapp();
    protected TextView              titleView         ;
    protected View                  contentLayout     ;
    protected ImageView             shareButton       ;
    public Toolbar toolbar           ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is only set here, so setContentView(int) must be called after
        // super.onCreate or it throws NullPointerException.
        layoutInflater = getLayoutInflater();
    }

    public CourseBaseActivity() {
    }

    protected void onDestroy() {
        super.onDestroy();
    }
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout's root layout params are dropped and the
        // content container's defaults apply when the view is added.
        View view = layoutInflater.inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.lcs_course_course_base_activity);
        toolbar = findViewById(R.id.course_toolbar);
        shareButton = findViewById(R.id.course_toolbar_share);
        titleView = findViewById(R.id.course_toolbar_title);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The frame's own main_back view handles going back, so the built-in up arrow and
            // title are turned off.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        //设置状态栏颜色变更
        StatusBarUtil.setCommonUI(this,true);
        StatusBarUtil.setStatusBarColor(this,((Color.WHITE)));
        findViewById(R.id.main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // contentLayout must be a ViewGroup in the frame layout; the subclass view is added as its
        // last child.
        contentLayout = findViewById(R.id.base_content_layout);
        ((ViewGroup)contentLayout).addView(view);
    }


    public void shareCourse(String courseShareUrl, String shareTitle,String shareDescription,String imgUrl,String courseType,String isFree){
        // The extra parameters are joined with "&", so courseShareUrl must already carry a query
        // string; a URL ending in "?id=3" with type 1 and free flag 0 becomes
        // "?id=3&course_type=1&is_free=0".
        CoursePlugin.getInstance().getCourseService().turnToShareTransParentActivity(this,courseShareUrl+"&course_type="+courseType+"&is_free="+isFree,shareTitle,shareDescription,imgUrl);
    }

    public Context getActivityContext() {
        return this;
    }


    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Only the home item is handled here; the keyboard is hidden before finish so it does not
        // stay open over the previous screen, and both paths close the tracing and analytics hooks
        // before returning.
        switch (item.getItemId()) {
            case android.R.id.home:
                hideKeyboard();
                finish();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
        }
        boolean returnOnOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return returnOnOptionsItemSelected;

    }

    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager=(InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            // Without a focused view there is no window token to close the keyboard from, so
            // nothing is done; any exception is printed and swallowed.
            if (view != null) { inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void hideShareButton(){
        shareButton.setVisibility(View.GONE);
    }

    public void setToolbarTitle(String title) {
        // A null title leaves the current title unchanged.
        if (title != null) { titleView.setText(title); }
    }
}
