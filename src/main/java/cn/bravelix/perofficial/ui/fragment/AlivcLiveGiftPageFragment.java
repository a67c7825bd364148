/*
 * Shows one page of gifts in a fixed, non-scrolling grid. initData reads the page index, page
 * size, tab type and banner flag from the arguments set by newInstance, rebuilds this page's slice
 * from the application gift data with the same tab selection used by AlivcLiveGiftListFragment,
 * and attaches an AlivcLiveGiftPageAdapter. Item taps from the adapter are forwarded to the
 * listener tagged with this page's index, and the parent calls onOtherItemSelect to clear this
 * page's selection when another page is chosen.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.dialog.AlivcLiveGiftDialog;
import cn.bravelix.perofficial.ui.adapter.AlivcLiveGiftPageAdapter;

import com.sina.licaishi.R;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MGiftDataGiftModel;
import com.pelrezo.framework.model.MGiftModel;

import java.util.ArrayList;
import java.util.List;

public class AlivcLiveGiftPageFragment extends BaseFragment {
    private AlivcLiveGiftPageListener listener;
    private RecyclerView mGiftRecyclerView;
    /**
     * Holds only this page's gifts, filled once by getData before the adapter is created.
     */
    private List<MGiftModel> mGifts = new ArrayList<>();
    private AlivcLiveGiftPageAdapter mAdapter;
    private int page;
    private int countPerPage;
    private static final String KEY_COUNT_PER_PAGE = "countPerPage";
    private int type ;
    private boolean isHaveBanner = false;

    public interface AlivcLiveGiftPageListener {
        void onItemSelect(int page, int position, MGiftModel data);

        void onItemAdd(int page, int position, MGiftModel data);
    }

    /**
     * Uses 8 gifts per page and stores no type or banner, so initData falls back to the gift tab
     * and no banner.
     */
    public static AlivcLiveGiftPageFragment newInstance(int page) {

        Bundle args = new Bundle();
        AlivcLiveGiftPageFragment fragment = new AlivcLiveGiftPageFragment();
        args.putInt("page", page);
        args.putInt(AlivcLiveGiftPageFragment.KEY_COUNT_PER_PAGE, 8);
        fragment.setArguments(args);
        return fragment;
    }

    public static AlivcLiveGiftPageFragment newInstance(int page, int countPerPage,int type,boolean banner) {

        Bundle args = new Bundle();
        AlivcLiveGiftPageFragment fragment = new AlivcLiveGiftPageFragment();
        args.putInt("page", page);
        args.putInt(AlivcLiveGiftPageFragment.KEY_COUNT_PER_PAGE, countPerPage);
        args.putInt("type", type);
        args.putBoolean("banner", banner);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AlivcLiveGiftPageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentViewLayoutId() {
        if (AlivcLiveGiftDialog.mType.equalsIgnoreCase("alivc_live_room")) {
            return R.layout.alivc_live_gift_page_layout;
        }
        return R.layout.alivc_gift_page_circle_layout;

    }


    /**
     * Clears the selection with updateSelectNum(-1) unless the selection moved to this same page;
     * does nothing before initData has built the adapter.
     */
    public void onOtherItemSelect(int select_page) {
        if (select_page == page) {
            return;
        }
        if (null != mAdapter) {
            mAdapter.updateSelectNum(-1);
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            page = bundle.getInt("page", 0);
            type = bundle.getInt("type",AlivcLiveGiftListFragment.ALIVC_LIVE_TYPE_GIFT);
        }
        mGiftRecyclerView = (RecyclerView) findViewById(R.id.alivc_live_gift_page_rv);
        // Read without a null check, so these arguments must have been set through one of the
        // newInstance methods.
        countPerPage = getArguments().getInt(AlivcLiveGiftPageFragment.KEY_COUNT_PER_PAGE);
        isHaveBanner = getArguments().getBoolean("banner");
        // Column count is half the page size, so 8 gifts give 4 columns and 6 give 3, always two
        // rows; scrolling is disabled both ways so the grid never moves inside its page.
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), countPerPage / 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // Runs before the adapter is built because the adapter is given mGifts at construction.
        getData();
        mAdapter = new AlivcLiveGiftPageAdapter(getActivity(), mGifts,type,isHaveBanner);
        mGiftRecyclerView.setAdapter(mAdapter);

        mAdapter.setListener(new AlivcLiveGiftPageAdapter.AlivcLivePresenterItemListener() {
            @Override
            public void onItemSelect(int position, MGiftModel data) {
                if (null != listener) {
                    listener.onItemSelect(page, position, data);
                }
            }

            @Override
            public void onItemAdd(int position, MGiftModel data) {
                if (null != listener) {
                    listener.onItemAdd(page, position, data);
                }
            }
        });
        // Only the first page preselects its first gift, matching the parent's lastSelectPage
        // default of 0.
        if (page == 0) {
            mAdapter.updateSelectNum(0);
        }
    }

    /**
     * Returns null while the adapter does not exist yet.
     */
    public MGiftModel getSelectItem() {
        if (null != mAdapter) {
            return mAdapter.getSelectModel();
        }
        return null;
    }

    /**
     * Returns with mGifts empty when the application gift data or its gift groups are missing.
     */
    private void getData() {
        List<MGiftModel> gifdata = new ArrayList<>();

        if(null == ((FrameworkApp) getActivity().getApplication()).mGiftModels ||
                null == ((FrameworkApp) getActivity().getApplication()).mGiftModels.getGifts()){
            return;
        }
        List<MGiftDataGiftModel> models = ((FrameworkApp) getActivity().getApplication()).mGiftModels.getGifts();
        String category = "-1";
        switch (type){
            case AlivcLiveGiftListFragment.ALIVC_LIVE_TYPE_BAG:
                if( ((FrameworkApp) getActivity().getApplication()).mGiftModels.getBackpack()!=null){
                    gifdata = ((FrameworkApp) getActivity().getApplication()).mGiftModels.getBackpack();
                }
                break;
            case AlivcLiveGiftListFragment.ALIVC_LIVE_TYPE_GIFT:
                category = "2";
                break;
            case AlivcLiveGiftListFragment.ALIVC_LIVE_TYPE_FANS:
                category = "3";
                break;
            case AlivcLiveGiftListFragment.ALIVC_LIVE_TYPE_POPULAR:
                category = "4";
                break;
            default:
            break;
        }
        // As in the parent, the last matching group with a non-empty list wins.
        if(!"-1".equalsIgnoreCase(category)){
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) != null
                        && models.get(i).getTab() != null
                        && models.get(i).getTab().getCategory() != null &&
                        category.equalsIgnoreCase(models.get(i).getTab().getCategory()) &&
                        models.get(i).getList()!=null &&
                        models.get(i).getList().size() > 0
                ) {
                    gifdata = models.get(i).getList();
                }
            }
        }

        // The three branches copy the slice from page*countPerPage. With 19 gifts and 8 per page,
        // page 0 takes items 0 to 7, page 1 takes 8 to 15, and page 2 falls to the last branch and
        // takes 16 to 18. A list that fits on one page is copied whole.
        if (gifdata.size() <= countPerPage) {
            mGifts.addAll(gifdata);
        } else if (gifdata.size() > (page + 1) * countPerPage) {
            for (int i = page * countPerPage; i < (page + 1) * countPerPage; i++) {
                mGifts.add(gifdata.get(i));
            }
        } else {
            for (int i = page * countPerPage; i < gifdata.size(); i++) {
                mGifts.add(gifdata.get(i));
            }
        }
    }

    @Override
    public void reloadData() {

    }
}
