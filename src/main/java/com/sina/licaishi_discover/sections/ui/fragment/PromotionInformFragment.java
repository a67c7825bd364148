/*
 * Shows news channels as tabs over a ViewPager, with a search entry and a channel editor. initData
 * creates the fixed fragments and shows any saved user layout at once. requestChannel then fetches
 * the server list, merges it with the lists stored as Gson JSON, writes the result back and calls
 * initViewPager. initViewPager rebuilds the fragment list, the tabs and both listeners from one
 * channel list, and those listeners keep TabLayout and ViewPager on the same index, held in
 * mCurrentTab. updateCurrent and updateCurrentTab select a tab from outside, and a jump requested
 * before the pager exists waits in mJumpId until the next initViewPager.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.InformApis;
import com.sina.licaishi_discover.model.NewsChannelDataModel;
import com.sina.licaishi_discover.sections.ui.adatper.PromotionInformFragmentAdapter;
import com.sina.licaishi_discover.sections.ui.dialog.EditChannelDialog;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.PreferenceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts the news tabs. Four fixed channels ("关注", "推荐", "自选情报", "电报") always map to the same
 * fragment instances, and every other channel gets a ChannelFragment keyed by id. The saved
 * channel lists are stored in PreferenceUtil as Gson JSON.
 */
public class PromotionInformFragment extends BaseFragment {

    /**
     * The fixed-channel fragments are created once in initData and reused by every initViewPager
     * call, so their state survives channel edits.
     */
    private AttentionFragment mAttentionFragment;
    private PromotionAllFragment mAllFragment;
    private PromotionSelfChoiceFragment mSelfChoiceFragment;
    private NewsFlashFragment mSevenTwentyFourFragment;
    private PromotionInformFragmentAdapter fragmentAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ConstraintLayout mSearchCl;
    private LinearLayout mLlEditChannel;
    /**
     * Pager pages in tab order; null until the first initViewPager, which updateCurrent uses to
     * tell whether the pager is built.
     */
    private List<Fragment> fragments;
    /**
     * Index of the selected tab and page; starts at 1, which is 推荐 in the default order
     * requestChannel builds (关注, 推荐, 自选情报, 电报, then server channels).
     */
    private int mCurrentTab = 1;
    /**
     * Channel id waiting to be jumped to once the pager exists; -1 means none, and jumpfragment
     * sets it back to -1 after use.
     */
    private int mJumpId = -1;
    /**
     * Caches ChannelFragment instances by channel id so a rebuild after an edit reuses them
     * instead of creating new ones; entries are never removed here.
     */
    private Map<Integer, Fragment> fragmentMap = new HashMap<>();

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_promotion_inform_layout;
    }

    /**
     * All known channels, and below it the user's chosen and ordered subset; filled from
     * preferences by getLocalChannel or from the server in requestChannel, and mirrored under the
     * keys newPromotionInformFragmentAllChannel and newPromotionInformFragmentMyChannel.
     */
    private List<NewsChannelDataModel> allChannelList = new ArrayList<>();
    private List<NewsChannelDataModel> myChannelList = new ArrayList<>();

    /**
     * Runs startup in order: find views, create fixed fragments, load saved lists only if the user
     * has edited channels before, wire the two click handlers, show the saved layout, then ask the
     * server.
     */
    @Override
    public void initData() {
        StatusBarUtil.setPaddingSmart(getContext(), contentView);
        mViewPager = contentView.findViewById(R.id.promotion_info_vp);
        mTabLayout = contentView.findViewById(R.id.promotion_indi_layout);
        mSearchCl = contentView.findViewById(R.id.promotion_search_cl);
        mLlEditChannel = contentView.findViewById(R.id.ll_editChannel_promotionInform_fragment);
        mAttentionFragment = new AttentionFragment();
        mAllFragment = new PromotionAllFragment();
        mSelfChoiceFragment = new PromotionSelfChoiceFragment();
        mSevenTwentyFourFragment = new NewsFlashFragment("main");
        // True once the edit dialog callback has saved a changed channel list; until then saved
        // lists are not loaded here and the server answer decides the tabs.
        boolean isUpdateChannel = (boolean) PreferenceUtil.get(getContext(), "newProInfoFragmentIsUpdateChannel", false);
        if (isUpdateChannel) {
            getLocalChannel();
        }
        mSearchCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventSender.sendEvent(new AppClickEvent().setElementContent("资讯tab_搜索"));
                ModuleProtocolUtils.getBaseApp(view.getContext()).getCommonModuleProtocol()
                        .turntosearch(getActivity(),"ALL");
            }
        });
        mLlEditChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the lists from preferences rather than the fields, so the dialog sees the
                // latest saved edit; these locals shadow the fields of the same names.
                String myChannelJson = (String) PreferenceUtil.get(getContext(), "newPromotionInformFragmentMyChannel", "");
                String allChannelJson = (String) PreferenceUtil.get(getContext(), "newPromotionInformFragmentAllChannel", "");
                Gson gson = new Gson();
                Type type = new TypeToken<List<NewsChannelDataModel>>() {
                }.getType();
                List<NewsChannelDataModel> myChannelList = gson.fromJson(myChannelJson, type);
                List<NewsChannelDataModel> allChannelList = gson.fromJson(allChannelJson, type);
                // The dialog opens only when both lists parsed and are non-empty; otherChannelList
                // holds each channel of all that is not in my, e.g. all [关注, 推荐, A] and my [关注,
                // 推荐] give [A].
                if (allChannelList != null && myChannelList != null) {
                    if (allChannelList.size() > 0 && myChannelList.size() > 0) {
                        List<NewsChannelDataModel> otherChannelList = removeRepeatData(myChannelList, allChannelList);
                        EditChannelDialog editChannelDialog = new EditChannelDialog(myChannelList, allChannelList, otherChannelList, new EditChannelDialog.EditChannelDialogCallBack() {
                            @Override
                            public void callBack(@NotNull List<? extends NewsChannelDataModel> list) {
                                Gson gson = new Gson();
                                String channelString = gson.toJson(list);
                                String myChannelJson = (String) PreferenceUtil.get(getContext(), "newPromotionInformFragmentMyChannel", "");
                                // An unchanged list, compared as JSON text, leaves flag, storage
                                // and pager untouched; a reordering counts as a change because the
                                // JSON differs.
                                if (TextUtils.equals(channelString, myChannelJson)) {
                                    return;
                                }
                                // Only the stored my-channel JSON and the pager change here; the
                                // myChannelList field keeps its previous entries.
                                PreferenceUtil.put(getContext(), "newProInfoFragmentIsUpdateChannel", true);
                                PreferenceUtil.put(getContext(), "newPromotionInformFragmentMyChannel", channelString);
                                initViewPager((List<NewsChannelDataModel>) list);
                            }
                        });
                        editChannelDialog.show(getChildFragmentManager(), EditChannelDialog.class.getSimpleName());
                    }
                    EventSender.sendEvent(new AppClickEvent().setElementContent("频道下拉框").setContent("频道下拉框"));
                }

            }
        });
        // Shows the saved layout right away, before the network answer; requestChannel may rebuild
        // it.
        if (allChannelList.size() > 0 && myChannelList.size() > 0 && isUpdateChannel) {
            initViewPager(myChannelList);
        }
        requestChannel();
    }

    /**
     * Selected tabs get 23 sp dark text, others 16 sp grey; TextView.setTextSize(float) takes
     * scaled pixels.
     */
    private void setSelectTab(TextView tv, boolean select) {
        if (select) {
            tv.setTextSize(23);
            tv.setTextColor(Color.parseColor("#333333"));
        } else {
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#8D8F97"));
        }
    }

    /**
     * Inflates with no parent, so the item layout alone sets its look; only a selected tab is
     * restyled, an unselected one keeps the layout's own size and colour.
     */
    private TextView createTextTab(String tab, boolean select) {
        TextView text = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.promotion_tab_item_view, null);
        text.setText(tab);
        if (select) {
            text.setTextSize(23);
            text.setTextColor(Color.parseColor("#333333"));
        }
        return text;
    }

    /**
     * Passes auto to three fixed fragments; the 关注 fragment and channel fragments are not
     * refreshed here.
     */
    public void onTabRefresh(boolean auto) {
        mAllFragment.refreshData(auto);
        mSevenTwentyFourFragment.refreshWithAnim(auto);
        mSelfChoiceFragment.refreshData(auto);
    }


    @Override
    public void reloadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards every result to the 推荐 fragment when it exists, then opens the
        // /path/activity/my/attention route whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        if(mAllFragment != null){
            mAllFragment.onActivityResult(requestCode, resultCode, data);
        }
        ARouter.getInstance().build("/path/activity/my/attention").navigation();
    }

    /**
     * Rebuilds pages, tabs and listeners from channelList; list order becomes tab order, and
     * channelList and fragments stay index-aligned, which jumpfragment and the tab listener rely
     * on.
     */
    private void initViewPager(List<NewsChannelDataModel> channelList) {
        fragments = new ArrayList<>();
        mTabLayout.removeAllTabs();
        for (int i = 0; i < channelList.size(); i++) {
            // Fixed channels are matched by title since all of them carry id 0; any other channel
            // goes through the id cache, so e.g. id 7 is created once and reused later, keeping
            // the title from its first arguments.
            if (TextUtils.equals("关注", channelList.get(i).getTitle())) {
                fragments.add(mAttentionFragment);
            } else if (TextUtils.equals("推荐", channelList.get(i).getTitle())) {
                fragments.add(mAllFragment);
            } else if (TextUtils.equals("自选情报", channelList.get(i).getTitle())) {
                fragments.add(mSelfChoiceFragment);
            } else if (TextUtils.equals("电报", channelList.get(i).getTitle())) {
                fragments.add(mSevenTwentyFourFragment);
            } else if (fragmentMap.get(channelList.get(i).getId()) != null) {
                fragments.add(fragmentMap.get(channelList.get(i).getId()));
            } else {
                ChannelFragment channelFragment = new ChannelFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", channelList.get(i).getId());
                bundle.putString("title", channelList.get(i).getTitle());
                channelFragment.setArguments(bundle);
                fragmentMap.put(channelList.get(i).getId(), channelFragment);
                fragments.add(channelFragment);
            }
        }
        // Resolves a pending jump after the fragments exist and before tabs are built, so
        // getTabLayoutView highlights the jumped-to tab.
        if (mJumpId != -1) {
            jumpfragment(mJumpId);
        }
        for (int i = 0; i < channelList.size(); i++) {
            // Each tab gets a custom view whose highlight depends on mCurrentTab at build time.
            mTabLayout.addTab(mTabLayout.newTab());
            mTabLayout.getTabAt(i).setCustomView(getTabLayoutView(channelList.get(i).getTitle(), i));
        }
        // Clearing first keeps repeated calls from stacking handlers of earlier builds.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index check stops a loop: onPageSelected selects the tab, and this handler
                // then finds the pager already on that page.
                if (mViewPager.getCurrentItem() != tab.getPosition()) {
                    mViewPager.setCurrentItem(tab.getPosition(), false);
                }
                if (tab.getCustomView() == null)
                    return;
                TextView itemName = tab.getCustomView().findViewById(R.id.tv_promotionInformTabLayout_item);
                View view = tab.getCustomView().findViewById(R.id.view_promotionInformTabLayout_item);
                view.setVisibility(View.VISIBLE);
                itemName.setTextColor(Color.parseColor("#FF2319"));
                // The channel id for the analytics extra comes from the stored my-channel JSON;
                // the bounds check skips it when that stored list is shorter than the tab index.
                String myChannelJson = (String) PreferenceUtil.get(getContext(), "newPromotionInformFragmentMyChannel", "");
                EventSender.sendEvent(new AppClickEvent().setElementContent("资讯_tab").setContent(itemName.getText().toString()));
                if (!TextUtils.isEmpty(myChannelJson)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<NewsChannelDataModel>>() {
                    }.getType();
                    List<NewsChannelDataModel> myChannelList = gson.fromJson(myChannelJson, type);
                    if (tab.getPosition() < myChannelList.size()) {
                        EventSender.sendEvent(new AppClickEvent().setElementContent("市盈率-频道点击").setContent(itemName.getText().toString()).setExtra(String.valueOf(myChannelList.get(tab.getPosition()).getId())));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(false);
                if (tab.getCustomView() == null)
                    return;
                // Hides the underline and greys the title, undoing what onTabSelected set.
                TextView itemName = tab.getCustomView().findViewById(R.id.tv_promotionInformTabLayout_item);
                View view = tab.getCustomView().findViewById(R.id.view_promotionInformTabLayout_item);
                view.setVisibility(View.INVISIBLE);
                itemName.setTextColor(Color.parseColor("#8D8F97"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A fresh adapter per rebuild gives the pager the new fragment list.
        fragmentAdapter = new PromotionInformFragmentAdapter(getChildFragmentManager(), 1, fragments);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update mCurrentTab and select the matching tab, so the tab highlight
                // follows the page.
                mCurrentTab = position;
                TabLayout.Tab tab = mTabLayout.getTabAt(mCurrentTab);
                tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the remembered index, e.g. 1 by default or the index jumpfragment found.
        mViewPager.setCurrentItem(mCurrentTab);
        // Selecting again on a later pass makes the tab at mCurrentTab selected and styled through
        // the listener, since TabLayout selects the first tab it adds by itself.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = mTabLayout.getTabAt(mCurrentTab);
                tab.select();
            }
        });
    }

    /**
     * Scans only ChannelFragment pages for a matching id argument, so fixed channels are never
     * targets, and on no match mCurrentTab stays as it was; either way the pending jump is
     * consumed. Example: pages [关注, 推荐, 自选情报, 电报, id 5, id 9] and jumpId 9 give mCurrentTab 5.
     */
    private void jumpfragment(int jumpId) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ChannelFragment) {
                if (fragment.getArguments().getInt("id") == jumpId) {
                    mCurrentTab = i;
                    break;
                }
            }
        }
        mJumpId = -1;
    }


    /**
     * Red title and visible underline when position equals mCurrentTab, grey title and hidden
     * underline otherwise.
     */
    private View getTabLayoutView(String channelTitle, int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_promotion_inform_tablayout, null);
        TextView itemName = view.findViewById(R.id.tv_promotionInformTabLayout_item);
        View line = view.findViewById(R.id.view_promotionInformTabLayout_item);
        itemName.setText(channelTitle);
        if (position == mCurrentTab) {
            line.setVisibility(View.VISIBLE);
            itemName.setTextColor(Color.parseColor("#FF2319"));
        } else {
            line.setVisibility(View.INVISIBLE);
            itemName.setTextColor(Color.parseColor("#8D8F97"));
        }
        return view;
    }

    /**
     * Fetches channels and chooses the list to show; apart from the early return on no new
     * channels, every path ends by rebuilding the pager.
     */
    private void requestChannel() {
        InformApis.getNewsChannelList(getActivity(), getActivity(), new HttpCallback<List<NewsChannelDataModel>>() {
            @Override
            public void onSuccess(List<NewsChannelDataModel> newsChannelList) {
                boolean isUpdateChannel = (boolean) PreferenceUtil.get(getContext(), "newProInfoFragmentIsUpdateChannel", false);
                if (newsChannelList != null && newsChannelList.size() > 0) {
                    List<NewsChannelDataModel> list = new ArrayList<>();
                    // The fixed channels always come first, then at most the first nine server
                    // channels, e.g. a 12-item response yields 13 entries.
                    NewsChannelDataModel attention = new NewsChannelDataModel(0, "关注");
                    NewsChannelDataModel all = new NewsChannelDataModel(0, "推荐");
                    NewsChannelDataModel selfChoice = new NewsChannelDataModel(0, "自选情报");
                    NewsChannelDataModel sevenTwentyFour = new NewsChannelDataModel(0, "电报");
                    list.add(attention);
                    list.add(all);
                    list.add(selfChoice);
                    list.add(sevenTwentyFour);
                    for (int i = 0; i < 9; i++) {
                        if (i < newsChannelList.size()) {
                            list.add(newsChannelList.get(i));
                        }
                    }
                    // With a saved edited layout the server list is merged instead of replacing
                    // it. Example: saved all [fixed four, A(5), B(6)] and server [B(6), C(7)] give
                    // added [C] and removed [A], so all becomes [fixed four, B, C] and my loses A
                    // and gains C at its end.
                    if (allChannelList.size() > 0 && isUpdateChannel) {
                        List<NewsChannelDataModel> addNewsChannelList = removeRepeatData(allChannelList, list);   //   interface 返回的新增加的数据
                        // Returns before the removal step, so stored lists and pager stay as they
                        // are.
                        if (addNewsChannelList.size() == 0) {
                            return;
                        }
                        // saved channels that the interface no longer returns
                        List<NewsChannelDataModel> removedNewsChannelList = removeRepeatData(list, allChannelList);
                        List<NewsChannelDataModel> updateAllNewsChannelList = removeRepeatData(removedNewsChannelList, allChannelList);
                        List<NewsChannelDataModel> updateMyNewsChannelList = removeRepeatData(removedNewsChannelList, myChannelList);
                        updateAllNewsChannelList.addAll(addNewsChannelList);
                        updateMyNewsChannelList.addAll(addNewsChannelList);
                        Gson gson = new Gson();
                        String updateAllNewsChannelStr = gson.toJson(updateAllNewsChannelList);
                        String updateMyNewsChannelStr = gson.toJson(updateMyNewsChannelList);
                        PreferenceUtil.put(getContext(), "newPromotionInformFragmentAllChannel", updateAllNewsChannelStr);
                        PreferenceUtil.put(getContext(), "newPromotionInformFragmentMyChannel", updateMyNewsChannelStr);
                        initViewPager(updateMyNewsChannelList);
                    } else {
                        // No edit saved, or nothing saved: the fields take the fetched list and
                        // both keys are overwritten; addAll appends to whatever the fields already
                        // hold.
                        allChannelList.addAll(list);
                        myChannelList.addAll(allChannelList);
                        Gson gson = new Gson();
                        String allChannelY = gson.toJson(allChannelList);
                        String myChannel = gson.toJson(myChannelList);
                        PreferenceUtil.put(getContext(), "newPromotionInformFragmentAllChannel", allChannelY);
                        PreferenceUtil.put(getContext(), "newPromotionInformFragmentMyChannel", myChannel);
                        initViewPager(myChannelList);
                    }
                } else {

                    // Empty response falls back to saved lists, loaded by initData when the flag
                    // is set, and to the four fixed channels when nothing is saved; that fallback
                    // is not written to preferences.
                    if (!isUpdateChannel) {
                        getLocalChannel();
                    }
                    if (allChannelList.size() > 0) {
                        initViewPager(myChannelList);
                    } else {
                        NewsChannelDataModel attention = new NewsChannelDataModel(0, "关注");
                        NewsChannelDataModel all = new NewsChannelDataModel(0, "推荐");
                        NewsChannelDataModel selfChoice = new NewsChannelDataModel(0, "自选情报");
                        NewsChannelDataModel sevenTwentyFour = new NewsChannelDataModel(0, "电报");
                        allChannelList.add(attention);
                        allChannelList.add(all);
                        allChannelList.add(selfChoice);
                        allChannelList.add(sevenTwentyFour);
                        myChannelList.addAll(allChannelList);
                        initViewPager(myChannelList);
                    }

                }
            }

            @Override
            public void onFailure(int errno, String strMsg) {
                // Failure uses the same fallback as an empty response but always rebuilds the
                // pager at the end.
                boolean isUpdateChannel = (boolean) PreferenceUtil.get(getContext(), "newProInfoFragmentIsUpdateChannel", false);
                if (!isUpdateChannel) {
                    getLocalChannel();
                }
                if (allChannelList.size() <= 0) {
                    NewsChannelDataModel attention = new NewsChannelDataModel(0, "关注");
                    NewsChannelDataModel all = new NewsChannelDataModel(0, "推荐");
                    NewsChannelDataModel selfChoice = new NewsChannelDataModel(0, "自选情报");
                    NewsChannelDataModel sevenTwentyFour = new NewsChannelDataModel(0, "电报");
                    allChannelList.add(attention);
                    allChannelList.add(all);
                    allChannelList.add(selfChoice);
                    allChannelList.add(sevenTwentyFour);
                    myChannelList.addAll(allChannelList);
                }
                initViewPager(myChannelList);
            }
        });
    }

    /**
     * Replaces allChannelList with the stored all-list when one exists; myChannelList is then
     * replaced by the stored my-list, or, when none is stored, gets every entry of all appended.
     * With no stored all-list neither field changes, even if a my-list is stored.
     */
    private void getLocalChannel() {
        String allChannelJson = (String) PreferenceUtil.get(getContext(), "newPromotionInformFragmentAllChannel", "");
        String myChannelJson = (String) PreferenceUtil.get(getContext(), "newPromotionInformFragmentMyChannel", "");
        if (!TextUtils.isEmpty(allChannelJson)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<NewsChannelDataModel>>() {
            }.getType();
            allChannelList = gson.fromJson(allChannelJson, type);
            if (TextUtils.isEmpty(myChannelJson)) {
                myChannelList.addAll(allChannelList);
            } else {
                myChannelList = gson.fromJson(myChannelJson, type);
            }
        }
    }

    /**
     * 去除重复的数据: returns the items of array2 that have no item with the same title and id in array1
     */
    private List<NewsChannelDataModel> removeRepeatData(List<NewsChannelDataModel> array1, List<NewsChannelDataModel> array2) {
        // Keeps array2's order and its duplicates; e.g. array1 [A(5)] and array2 [A(5), A(6),
        // B(7)] give [A(6), B(7)], since A(6) differs by id.
        List<NewsChannelDataModel> list = new ArrayList<>();
        for (int i = 0; i < array2.size(); i++) {
            boolean b = true;
            for (int j = 0; j < array1.size(); j++) {
                if (j < array1.size()) {
                    // Each item of array2 is checked against array1 until a title-and-id match; a
                    // null title in array1 throws NullPointerException from equals.
                    if (array1.get(j).getTitle().equals(array2.get(i).getTitle())
                            && array1.get(j).getId() == array2.get(i).getId()) {
                        b = false;
                        break;
                    } else {
                        b = true;
                    }
                }

            }
            if (b) {
                list.add(array2.get(i));
            }
        }
        return list;
    }

    /**
     * Resets to index 1 first, so an id that matches no channel lands on 推荐 in the default order;
     * if the pager is not built yet, the id waits in mJumpId for the next initViewPager.
     */
    public void updateCurrent(int channelId) {
        mCurrentTab = 1;
        if (fragments != null) {
            jumpfragment(channelId);
        }
        if (fragments != null && mViewPager != null && mTabLayout != null) {
            mViewPager.setCurrentItem(mCurrentTab, false);
            TabLayout.Tab tab = mTabLayout.getTabAt(mCurrentTab);
            tab.select();
        } else {
            mJumpId = channelId;
        }
    }

    /**
     * position must be a valid index of the current tabs, since getTabAt returns null outside that
     * range; before the views exist only mCurrentTab is set, and the next initViewPager uses it.
     */
    public void updateCurrentTab(int position) {
        mCurrentTab = position;
        if (mViewPager != null && mTabLayout != null) {
            mViewPager.setCurrentItem(mCurrentTab, false);
            TabLayout.Tab tab = mTabLayout.getTabAt(mCurrentTab);
            tab.select();
        }
    }
}
