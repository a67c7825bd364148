/*
 * Shows one page of up to eight gifts in a fixed four-column grid and passes its adapter's click
 * events to the parent with its own page index added. newInstance stores the page in the
 * arguments; initData reads it, slices the gift list for that page, builds the adapter and wires
 * the listener, so the page index is read before getData runs. The parent calls onOtherItemSelect
 * to clear this page's highlight when a gift on another page is selected.
 */
package com.sina.licaishicircle.dialog;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.BaseFragment;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MGiftModel;

import java.util.ArrayList;
import java.util.List;

public class AlivcLiveGiftPageFragment extends BaseFragment {

    private RecyclerView mGiftRecyclerView;
    private AlivcLiveGiftPageAdapter mAdapter;
    private List<MGiftModel> mGifts = new ArrayList<>();
    private int page;
    private AlivcLiveGiftPageListener listener;

    public static AlivcLiveGiftPageFragment newInstance(int page) {
        AlivcLiveGiftPageFragment fragment = new AlivcLiveGiftPageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AlivcLiveGiftPageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentViewLayoutId() {
        return AlivcLiveGiftDialog.mType.equalsIgnoreCase("alivc_live_room")?R.layout.alivc_circle_gift_page_layout:R.layout.alivc_circle_page_circle_layout;
    }

    /**
     * The parent calls this on every page; the page that reported the selection keeps it and the
     * rest deselect.
     */
    public void onOtherItemSelect(int page) {
        if (page == this.page) {
            return;
        }
        // mAdapter is null until initData runs, so a page whose view hasn't been built yet is
        // skipped.
        if (mAdapter != null) {
            mAdapter.updateSelectNum(-1);
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            page = bundle.getInt("page", 0);
        }
        mGiftRecyclerView = findViewById(R.id.alivc_live_gift_page_rv);
        // Four columns with eight gifts give two rows; scrolling is off in both directions, so the
        // grid never scrolls inside a page.
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        getData();
        mAdapter = new AlivcLiveGiftPageAdapter(getActivity(), mGifts);
        mGiftRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new AlivcLiveGiftPageAdapter.AlivcLivePresenterItemListener() {
            @Override
            public void onItemSelect(int position, MGiftModel giftModel) {
                if (listener != null) {
                    listener.onItemSelect(page, position, giftModel);
                }
            }

            @Override
            public void onItemAdd(int position, MGiftModel giftModel) {
                if (listener != null) {
                    listener.onItemAdd(page, position, giftModel);
                }
            }
        });

        // Only the first page starts with a selection, matching the parent's initial
        // lastSelectPage of 0.
        if (page == 0) {
            mAdapter.updateSelectNum(0);
        }

    }

    public MGiftModel getSelectItem() {
        return mAdapter != null ? mAdapter.getSelectModel() : null;
    }

    /**
     * A page takes indices from page*8 up to the next multiple of 8, stopping at the list end:
     * with 19 gifts, page 0 gets 0 to 7 and page 2 gets 16 to 18. With eight or fewer gifts the
     * whole list goes to the page.
     */
    private void getData() {
        List<MGiftModel> list = ((FrameworkApp) getActivity().getApplication()).mGiftModels.getGifts().get(0).getList();
        if (list.size() > 8) {
            if (list.size() > (page + 1) * 8) {
                for (int i = page * 8; i < (page + 1) * 8; i++) {
                    mGifts.add(list.get(i));
                }
            } else {
                for (int i = page * 8; i < list.size(); i++) {
                    mGifts.add(list.get(i));
                }
            }
        } else {
            mGifts.addAll(list);
        }
    }

    @Override
    public void reloadData() {

    }

    public interface AlivcLiveGiftPageListener {

        void onItemSelect(int page, int position, MGiftModel giftModel);

        void onItemAdd(int page, int position, MGiftModel giftModel);

    }
}
