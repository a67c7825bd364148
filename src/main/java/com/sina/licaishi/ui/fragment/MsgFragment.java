package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.uilib.listview.swipeRecyclerView.SwipeMenu;
import com.android.uilib.listview.swipeRecyclerView.SwipeMenuCreator;
import com.android.uilib.listview.swipeRecyclerView.SwipeMenuItem;
import com.android.uilib.listview.swipeRecyclerView.SwipeMenuRecyclerView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.model.VMMsgModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.activity.MsgManagerActivity;
import com.sina.licaishi.ui.adapter.MsgAdapter;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.PreferenceUtil;
import android.text.TextUtils;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ExpressionUtil;
import com.pelrezo.framework.json.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 应用的消息中心
 */
public class MsgFragment extends BaseFragment {

    private Activity mActivity;
    private SmartRefreshLayout smartRefreshLayouts;             // 下拉刷新控件
    private FrameLayout top_banner_layout;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;       // 可滑动删除列表
    private MsgAdapter mAdapter;                                // 适配器
    private Toolbar mytoolbar;
    private ImageView close_branner;
    private int msg_unread_num = 0;                             // 消息未读数
    private boolean isFirstLoad = true;
    private List<VMMsgModel> newMsgList;
    private static final int TYPE_DELETE = 1;               // 删除标志

    // 定义OnMsgUpdateListener接口
    public interface OnMsgUpdateListener {
        void onUpdateMsgUnreadNum(int number, boolean isShowCircleTips);
    }

    public OnMsgUpdateListener mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // 使确保包含的Activity
        // 实现了这个回调
        try {
            // The host activity must implement OnMsgUpdateListener. Otherwise attaching fails with
            // a message naming the context.
            mCallback = (OnMsgUpdateListener) context;
        } catch (ClassCastException e) {
            // 否则，出现异常
            throw new ClassCastException(context.toString()
                    + " must implement OnMsgUpdateListener");
        }
    }


    @Override
    public void onDetach() {
        // Cleared before detaching so late network callbacks find no listener.
        mCallback = null;
        super.onDetach();
        mActivity = null;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.base_layout_swipelistview;
    }

    @Override
    public void initData() {
        setHasOptionsMenu(true);
        initView();
        setViewListener();
        // Load runs only when the collection is empty, so later calls to initData skip it.
        if (ExpressionUtil.getInstance().expressions.size() <= 0) {
            initExpsFile();
        }
    }

    /**
     * 初始化实验随机数字
     */
    private void initExpsFile() {
        // Loading happens on a background thread with the application context.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExpressionUtil.getInstance().load(mActivity.getApplicationContext().getResources());
            }
        }).start();
    }

    private void initView() {
        smartRefreshLayouts = findViewById(R.id.swipe_container);
        close_branner = findViewById(R.id.close_banner);
        mytoolbar = findViewById(R.id.toolbar_circle);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mytoolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        top_banner_layout = findViewById(R.id.top_banner_layout);
        mSwipeMenuRecyclerView = findViewById(R.id.swipe_recyclerview);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        findViewById(R.id.circle_manager_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turn2MsgManagerActivity();
                LCSApp.getInstance().sensorStatisticEvent.msg_manage();
                StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_3400.getCode());
            }
        });
        initListView();
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    /**
     * description 设置ListView
     */
    private void initListView() {
        // 创建菜单。
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                deleteItem.setType(TYPE_DELETE); // 标志
                deleteItem.setBackground(R.color.color_lcs_red); // 设置背景颜色
                deleteItem.setTitleSize(16);
                deleteItem.setTitle(R.string.tv_delete);
                deleteItem.setTitleColor(ContextCompat.getColor(mActivity, R.color.white));
                deleteItem.setWidth(ScreenUtil.dp2px(mActivity, 90)); // 设置宽度
                menu.addMenuItem(deleteItem); // 添加一个按钮到菜单。
            }
        };
        // 设置菜单创建器。
        mSwipeMenuRecyclerView.setMenuCreator(mSwipeMenuCreator);
        mAdapter = new MsgAdapter(mActivity, mSwipeMenuRecyclerView, false);
        mSwipeMenuRecyclerView.setAdapter(mAdapter);
        // 菜单打开动画
        mSwipeMenuRecyclerView.setOpenInterpolator(new BounceInterpolator());
        // 菜单关闭动画。
        mSwipeMenuRecyclerView.setCloseInterpolator(new BounceInterpolator());
        // Defaults to true, so the banner shows until the close button stores false.
        Boolean getShow_top = (Boolean) PreferenceUtil.get(getContext(), "isshow_top_banner", true);
        if (getShow_top) {
            top_banner_layout.setVisibility(View.VISIBLE);
        }
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        //设置监听事件
        mSwipeMenuRecyclerView.setOnMenuItemClickListener(new SwipeMenuRecyclerView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int purePosition, SwipeMenu menu, int menuPosition) {
                SwipeMenuItem item = menu.getMenuItem(menuPosition);
                switch (item.getType()) {
                    case TYPE_DELETE: {
                        //删除本地消息
                        List<VMMsgModel> old_msg = (List<VMMsgModel>) JsonUtil.fromJson(LcsSharedPreferenceUtil.getMsgInfo(mActivity),
                                new TypeToken<List<VMMsgModel>>() {
                                }.getType());
                        // local_position indexes the stored snapshot, while purePosition indexes
                        // the sorted and filtered newMsgList shown by the adapter. The stored
                        // entry must be looked up through local_position, never through
                        // purePosition.
                        int local_position = newMsgList.get(purePosition).getLocal_position();
                        String type = newMsgList.get(purePosition).getType();
                        int unread_num = newMsgList.get(purePosition).getUnread_num();
                        String comment_id = newMsgList.get(purePosition).getId();
                        // Flag 1 makes updateLocalMsgData drop this entry on every later load. For
                        // plan_comment and package_comment the flag is cleared again once the
                        // server reports unread messages for the same id, so the entry can return.
                        // Other types stay hidden.
                        old_msg.get(local_position).setDelete_status(1);
                        LcsSharedPreferenceUtil.setMsgInfo(mActivity, JsonUtil.toJson(old_msg));
                        // newMsgList and the adapter are removed at the same index to keep both in
                        // the same order.
                        newMsgList.remove(purePosition);
                        mAdapter.deleteData(purePosition);
                        //更新未读
                        if (unread_num > 0) {
                            updateMsgStatus(type, comment_id);
                        }
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });
        close_branner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                top_banner_layout.setVisibility(View.GONE);
                PreferenceUtil.put(getContext(), "isshow_top_banner", false);
            }
        });
    }

    /**
     * 更新消息未读
     *
     * @param type       消息类型
     * @param comment_id 消息id
     */
    private void updateMsgStatus(String type, String comment_id) {
        // plan_comment maps to "1"; every other type, including package_comment, maps to "2".
        String msg_type = "plan_comment".equals(type) ? "1" : "2";
        MsgApi.updateMsgStatus(MsgFragment.class.getSimpleName(), this, getActivity(), comment_id, msg_type,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object baseModel) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume shows the progress bar. Later resumes reload silently.
        if (isFirstLoad) {
            isFirstLoad = false;
            loadData(true);
        } else {
            loadData(false);
        }
    }

    public void loadData(boolean showProcess) {
        if (showProcess) {
            showProgressBar();
        }
        MsgApi.getMsgIndex(MsgFragment.class.getSimpleName(), this, getActivity(),
                new HttpCallback<List<VMMsgModel>>() {
                    @Override
                    public void onSuccess(List<VMMsgModel> msgModels) {
                        renderData(msgModels);
                        dismissProgressBar();
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Visitor errors show no error layout. A connection-empty code shows the
                        // empty state, and any other code offers a reload.
                        if (!UserUtil.isVisitor(errorCode)) {
                            if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                showEmptyLayout("暂无消息提醒");
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showContentLayout();
                                        loadData(true);
                                    }
                                });
                            }
                        }
                        dismissProgressBar();

                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                });
    }

    /**
     * description 加载消息列表数据
     *
     * @param remindModels 去点消息列表数据
     */
    private void renderData(List<VMMsgModel> remindModels) {
        // A null or empty response leaves the list, the unread count and the callback untouched.
        if (remindModels != null && remindModels.size() > 0) {
            updateLocalMsgData(remindModels);
        }
    }

    /**
     * 更新本地数据
     *
     * @param msg 服务端返回的消息列表
     */
    private void updateLocalMsgData(List<VMMsgModel> msg) {
        if (newMsgList == null) {
            newMsgList = new ArrayList<>();
        } else {
            newMsgList.clear();
        }
        msg_unread_num = 0;
        boolean isShowDot = false;//小圆点
        String old_msg_s = LcsSharedPreferenceUtil.getMsgInfo(mActivity);
        if (!TextUtils.isEmpty(old_msg_s)) {
            int position = 0;
            List<VMMsgModel> old_msg = (List<VMMsgModel>) JsonUtil.fromJson(old_msg_s,
                    new TypeToken<List<VMMsgModel>>() {
                    }.getType());
            // Comment types match a stored entry only by type plus id. Every other type matches by
            // type alone, so the last stored entry of that type supplies priority and delete flag.
            for (VMMsgModel new_msg_temp : msg) {
                for (VMMsgModel old_msg_temp : old_msg) {
                    if (new_msg_temp.getType().equals(old_msg_temp.getType())) {
                        if ("plan_comment".equals(new_msg_temp.getType()) ||
                                "package_comment".equals(new_msg_temp.getType())) {
                            if (new_msg_temp.getId().equals(old_msg_temp.getId())) {
                                new_msg_temp.setPriority(old_msg_temp.getPriority());
                                // An unread count above zero clears a previous delete, so new
                                // replies show again.
                                new_msg_temp.setDelete_status(new_msg_temp.getUnread_num() > 0 ? 0 : old_msg_temp.getDelete_status());
                            }
                        } else {
                            new_msg_temp.setPriority(old_msg_temp.getPriority());
                            new_msg_temp.setDelete_status(old_msg_temp.getDelete_status());
                        }
                    }
                }
                // Only switched-on entries are counted. Unread comment types only light the dot;
                // other types add to the number. Example: plan_comment with 3 unread, two other
                // types with 2 and 4 unread gives 6 and a dot.
                if (1 == new_msg_temp.getSwitch_status()) {
                    if (new_msg_temp.getUnread_num() > 0 && ("plan_comment".equals(new_msg_temp.getType()) ||
                            "package_comment".equals(new_msg_temp.getType()))) {
                        isShowDot = true;
                    } else {
                        msg_unread_num += new_msg_temp.getUnread_num();
                    }
                }
                // Position in server order, which is also the order written to the snapshot below.
                // The delete handler relies on this index.
                new_msg_temp.setLocal_position(position);
                newMsgList.add(new_msg_temp);
                position++;
            }
        } else {
            // In this branch the server list is used as it came and nothing is merged from the
            // snapshot. Unread counts and local_position are set as above.
            newMsgList = msg;
            int position = 0;
            for (VMMsgModel new_msg_temp : newMsgList) {
                if (1 == new_msg_temp.getSwitch_status()) {
                    if (new_msg_temp.getUnread_num() > 0 && ("plan_comment".equals(new_msg_temp.getType()) ||
                            "package_comment".equals(new_msg_temp.getType()))) {
                        isShowDot = true;
                    } else {
                        msg_unread_num += new_msg_temp.getUnread_num();
                    }
                }
                new_msg_temp.setLocal_position(position);
                position++;
            }
        }
        // The snapshot is saved before sorting and filtering, so it keeps server order and the
        // deleted and personal_service entries. That is why the local_position values set above
        // stay valid indices into it.
        LcsSharedPreferenceUtil.setMsgInfo(mActivity, JsonUtil.toJson(newMsgList));
        Collections.sort(newMsgList, new Comparator<VMMsgModel>() {
            @Override
            public int compare(VMMsgModel rhs, VMMsgModel lhs) {
                // Higher priority sorts first.
                return rhs.getPriority() > lhs.getPriority() ? -1 : (rhs.getPriority() < lhs.getPriority() ? 1 : 0);
            }
        });
        //当用户删除之后，数据还是从后台拉去，掉过已经删除的数据
        Iterator<VMMsgModel> it = newMsgList.iterator();
        while (it.hasNext()) {
            VMMsgModel msgModel = it.next();
            if (msgModel.getDelete_status() == 1) {
                it.remove();
            } else if ("personal_service".equals(msgModel.getType())) {
                //去掉个人服务消息
                it.remove();
            }
        }
        mAdapter.refreshData(newMsgList);
        mAdapter.refreshUnreadNum(msg_unread_num);
        //计算所有的消息数量，传递到Activity，回调接口
        if (mCallback != null) {
            mCallback.onUpdateMsgUnreadNum(msg_unread_num, isShowDot);
        }
    }

    /**
     * description 初始化理财小妹消息
     *
     * @return 理财小妹消息
     */
    private VMMsgModel initGirlMsgModel() {
        VMMsgModel msgModel = new VMMsgModel();
        msgModel.setType("girl");
        msgModel.setTitle("理财小妹");
        msgModel.setSwitch_status(LcsSharedPreferenceUtil.getMsgSettingInfo(mActivity));
        msgModel.setContent(LcsSharedPreferenceUtil.getNewMsgFromGril(mActivity));
        if (UserUtil.isVisitor(-1001)) {
            msgModel.setTime("0000-00-00 00:00:00");
        } else {
            long time = LcsSharedPreferenceUtil.getNewMsgTimeFromGril(mActivity);
            // A stored time of 0 uses the placeholder instead of formatting the epoch.
            if (time == 0) {
                msgModel.setTime("0000-00-00 00:00:00");
            } else {
                // Formatted in the device's default time zone.
                msgModel.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
            }
        }
        return msgModel;
    }

    /**
     * description 网络错误重新加载
     */
    @Override
    public void reloadData() {
        loadData(true);
    }

    private void turn2MsgManagerActivity() {
        startActivity(new Intent(mActivity, MsgManagerActivity.class));
    }
}
