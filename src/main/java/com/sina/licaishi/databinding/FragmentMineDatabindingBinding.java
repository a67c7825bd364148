/*
 * Wraps the inflated view tree of the fragment_mine_databinding layout and exposes its 48
 * id-bearing views as typed fields. The constructor resolves every view in one pass using
 * sViewsWithIds, which maps each view id to a slot index. The user variable enters through
 * setVariable or setUser. A dirty-flag word, guarded by synchronized(this), is set by
 * invalidateAll and cleared by executeBindings. The static inflate and bind helpers all end in the
 * tag-checked bind, or in DataBindingUtil.inflate.
 */
package com.sina.licaishi.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MUserModel;

public class FragmentMineDatabindingBinding extends ViewDataBinding {
  /**
   * Null because the layout has no included sub-layouts for mapBindings to resolve, so no child
   * bindings exist.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each layout view id to its slot in the array that mapBindings returns; it is filled once
   * by the static block below.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  @NonNull
  public final Button btnChongzhi;

  @NonNull
  public final Button btnFund;

  @NonNull
  public final Button btnStock;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivFundAccount;

  @NonNull
  public final ImageView ivInviteFriend;

  @NonNull
  public final ImageView ivMyAsk;

  @NonNull
  public final ImageView ivMyCoupon;

  @NonNull
  public final ImageView ivMyOrder;

  @NonNull
  public final ImageView ivMyPeep;

  @NonNull
  public final ImageView ivMyPlan;

  @NonNull
  public final ImageView ivMyViewpoint;

  @NonNull
  public final ImageView ivNiuCurrency;

  @NonNull
  public final ImageView ivPersonalPlanner;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivShareAccount;

  @NonNull
  public final LinearLayout llFocus;

  @NonNull
  public final LinearLayout llPeep;

  /**
   * Slot 0, the layout's root; it stays private because callers reach the root through the base
   * class instead.
   */
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final RelativeLayout rlCoupon;

  @NonNull
  public final RelativeLayout rlFundAccount;

  @NonNull
  public final RelativeLayout rlInviteFriend;

  @NonNull
  public final RelativeLayout rlMyNiuCurrency;

  @NonNull
  public final LinearLayout rlMyNiuCurrencyParent;

  @NonNull
  public final RelativeLayout rlMyOrder;

  @NonNull
  public final RelativeLayout rlMyPeep;

  @NonNull
  public final RelativeLayout rlMyPlan;

  @NonNull
  public final RelativeLayout rlMyProfile;

  @NonNull
  public final RelativeLayout rlMyQuesAnswer;

  @NonNull
  public final RelativeLayout rlMyViewpoint;

  @NonNull
  public final RelativeLayout rlPersonalPlanner;

  @NonNull
  public final RelativeLayout rlShareAccount;

  @NonNull
  public final TextView tvBuyPeep;

  @NonNull
  public final TextView tvCouponNumber;

  @NonNull
  public final TextView tvExchangeByCode;

  @NonNull
  public final TextView tvFundTitle;

  @NonNull
  public final TextView tvInviteFriend;

  @NonNull
  public final TextView tvMyAsk;

  @NonNull
  public final TextView tvMyCoupon;

  @NonNull
  public final TextView tvMyNiuNumber;

  @NonNull
  public final TextView tvMyOrder;

  @NonNull
  public final TextView tvMyPlan;

  @NonNull
  public final TextView tvMyViewpoint;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNiuCurrency;

  @NonNull
  public final TextView tvPersonalPlanner;

  @NonNull
  public final TextView tvStockTitle;

  @NonNull
  public final TextView tvUnpaidOrder;

  @NonNull
  public final View vPeep;

  /**
   * Stays null until setUser, or setVariable with id 1, stores a model.
   */
  @Nullable
  private MUserModel user;

  /**
   * Starts as -1, all bits set, so the binding reads as pending even before the constructor calls
   * invalidateAll; any nonzero value means pending.
   */
  private long mDirtyFlags = -1;

  static {
    // Slots run from 1 to 48 with no gaps, and slot 0 is left for the root; the 49 passed to
    // mapBindings must stay one more than the highest slot here.
    sViewsWithIds.put(R.id.rl_my_profile, 1);
    sViewsWithIds.put(R.id.iv_setting, 2);
    sViewsWithIds.put(R.id.iv_avatar, 3);
    sViewsWithIds.put(R.id.tv_name, 4);
    sViewsWithIds.put(R.id.rl_my_niu_currency_parent, 5);
    sViewsWithIds.put(R.id.rl_share_account, 6);
    sViewsWithIds.put(R.id.iv_share_account, 7);
    sViewsWithIds.put(R.id.tv_stock_title, 8);
    sViewsWithIds.put(R.id.btn_stock, 9);
    sViewsWithIds.put(R.id.rl_fund_account, 10);
    sViewsWithIds.put(R.id.iv_fund_account, 11);
    sViewsWithIds.put(R.id.tv_fund_title, 12);
    sViewsWithIds.put(R.id.btn_fund, 13);
    sViewsWithIds.put(R.id.ll_focus, 14);
    sViewsWithIds.put(R.id.rl_my_ques_answer, 15);
    sViewsWithIds.put(R.id.iv_my_ask, 16);
    sViewsWithIds.put(R.id.tv_my_ask, 17);
    sViewsWithIds.put(R.id.rl_my_viewpoint, 18);
    sViewsWithIds.put(R.id.iv_my_viewpoint, 19);
    sViewsWithIds.put(R.id.tv_my_viewpoint, 20);
    sViewsWithIds.put(R.id.rl_my_plan, 21);
    sViewsWithIds.put(R.id.iv_my_plan, 22);
    sViewsWithIds.put(R.id.tv_my_plan, 23);
    sViewsWithIds.put(R.id.rl_personal_planner, 24);
    sViewsWithIds.put(R.id.iv_personal_planner, 25);
    sViewsWithIds.put(R.id.tv_personal_planner, 26);
    sViewsWithIds.put(R.id.v_peep, 27);
    sViewsWithIds.put(R.id.ll_peep, 28);
    sViewsWithIds.put(R.id.rl_my_peep, 29);
    sViewsWithIds.put(R.id.iv_my_peep, 30);
    sViewsWithIds.put(R.id.tv_buy_peep, 31);
    sViewsWithIds.put(R.id.rl_my_niu_currency, 32);
    sViewsWithIds.put(R.id.iv_niu_currency, 33);
    sViewsWithIds.put(R.id.tv_niu_currency, 34);
    sViewsWithIds.put(R.id.tv_my_niu_number, 35);
    sViewsWithIds.put(R.id.btn_chongzhi, 36);
    sViewsWithIds.put(R.id.rl_coupon, 37);
    sViewsWithIds.put(R.id.iv_my_coupon, 38);
    sViewsWithIds.put(R.id.tv_my_coupon, 39);
    sViewsWithIds.put(R.id.tv_coupon_number, 40);
    sViewsWithIds.put(R.id.tv_exchange_by_code, 41);
    sViewsWithIds.put(R.id.rl_my_order, 42);
    sViewsWithIds.put(R.id.iv_my_order, 43);
    sViewsWithIds.put(R.id.tv_my_order, 44);
    sViewsWithIds.put(R.id.tv_unpaid_order, 45);
    sViewsWithIds.put(R.id.rl_invite_friend, 46);
    sViewsWithIds.put(R.id.iv_invite_friend, 47);
    sViewsWithIds.put(R.id.tv_invite_friend, 48);
  }

  public FragmentMineDatabindingBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 0 declares no observable local fields, which fits onFieldChange always returning false.
    super(bindingComponent, root, 0);
    // Walks the tree under root once and stores each view whose id is in sViewsWithIds at its
    // mapped index; with 48 ids plus the root this fills indices 0 to 48.
    final Object[] bindings = mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds);
    this.btnChongzhi = (Button) bindings[36];
    this.btnFund = (Button) bindings[13];
    this.btnStock = (Button) bindings[9];
    this.ivAvatar = (ImageView) bindings[3];
    this.ivFundAccount = (ImageView) bindings[11];
    this.ivInviteFriend = (ImageView) bindings[47];
    this.ivMyAsk = (ImageView) bindings[16];
    this.ivMyCoupon = (ImageView) bindings[38];
    this.ivMyOrder = (ImageView) bindings[43];
    this.ivMyPeep = (ImageView) bindings[30];
    this.ivMyPlan = (ImageView) bindings[22];
    this.ivMyViewpoint = (ImageView) bindings[19];
    this.ivNiuCurrency = (ImageView) bindings[33];
    this.ivPersonalPlanner = (ImageView) bindings[25];
    this.ivSetting = (ImageView) bindings[2];
    this.ivShareAccount = (ImageView) bindings[7];
    this.llFocus = (LinearLayout) bindings[14];
    this.llPeep = (LinearLayout) bindings[28];
    this.rootScrollView = (ScrollView) bindings[0];
    // Clears the layout tag that bind checked, so setRootTag can then record this binding on the
    // root view.
    this.rootScrollView.setTag(null);
    this.rlCoupon = (RelativeLayout) bindings[37];
    this.rlFundAccount = (RelativeLayout) bindings[10];
    this.rlInviteFriend = (RelativeLayout) bindings[46];
    this.rlMyNiuCurrency = (RelativeLayout) bindings[32];
    this.rlMyNiuCurrencyParent = (LinearLayout) bindings[5];
    this.rlMyOrder = (RelativeLayout) bindings[42];
    this.rlMyPeep = (RelativeLayout) bindings[29];
    this.rlMyPlan = (RelativeLayout) bindings[21];
    this.rlMyProfile = (RelativeLayout) bindings[1];
    this.rlMyQuesAnswer = (RelativeLayout) bindings[15];
    this.rlMyViewpoint = (RelativeLayout) bindings[18];
    this.rlPersonalPlanner = (RelativeLayout) bindings[24];
    this.rlShareAccount = (RelativeLayout) bindings[6];
    this.tvBuyPeep = (TextView) bindings[31];
    this.tvCouponNumber = (TextView) bindings[40];
    this.tvExchangeByCode = (TextView) bindings[41];
    this.tvFundTitle = (TextView) bindings[12];
    this.tvInviteFriend = (TextView) bindings[48];
    this.tvMyAsk = (TextView) bindings[17];
    this.tvMyCoupon = (TextView) bindings[39];
    this.tvMyNiuNumber = (TextView) bindings[35];
    this.tvMyOrder = (TextView) bindings[44];
    this.tvMyPlan = (TextView) bindings[23];
    this.tvMyViewpoint = (TextView) bindings[20];
    this.tvName = (TextView) bindings[4];
    this.tvNiuCurrency = (TextView) bindings[34];
    this.tvPersonalPlanner = (TextView) bindings[26];
    this.tvStockTitle = (TextView) bindings[8];
    this.tvUnpaidOrder = (TextView) bindings[45];
    this.vPeep = (View) bindings[27];
    setRootTag(root);
    // Marks the binding dirty and schedules the first pass once every field above is assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so any earlier flags are replaced by this single bit;
        // hasPendingBindings only checks for nonzero.
        mDirtyFlags = 0x2L;
    }
    // Schedules executeBindings for a later pass rather than running it here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The flags are read under the same lock that invalidateAll and executeBindings use; with
        // sIncludes null, there are no child bindings to query as well.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 1 is accepted; a value that is not an MUserModel throws ClassCastException, and any
    // other id returns false so the caller knows it was not handled.
    if (1 == variableId) {
      setUser((MUserModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setUser(@Nullable MUserModel User) {
    // Only stores the reference; it neither changes mDirtyFlags nor calls requestRebind.
    this.user = User;
  }
  @Nullable
  public MUserModel getUser() {
    return user;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observed fields registered, no field change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes the flags and clears them in one locked step, so an invalidateAll that runs after this
    // block leaves its bit for the next pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static FragmentMineDatabindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which may be null when none is
    // registered.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentMineDatabindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true, and
    // returns the binding created for it.
    return (FragmentMineDatabindingBinding)androidx.databinding.DataBindingUtil.inflate(inflater, com.sina.licaishi.R.layout.fragment_mine_databinding, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentMineDatabindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentMineDatabindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and no attachment, so no parent layout params are applied; the
    // result then goes through the tag check in bind.
    return bind(inflater.inflate(com.sina.licaishi.R.layout.fragment_mine_databinding, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentMineDatabindingBinding bind(@NonNull View view) {
    // Uses the default component, the same as the inflate overloads that take no component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentMineDatabindingBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
    // The layout's root carries this tag, so a view from another layout is rejected; for example,
    // an untagged view throws with the message "view tag isn't correct on view:null".
    if (!"layout/fragment_mine_databinding_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    // Builds a new binding on each call; the constructor maps the views again and replaces the
    // root tag.
    return new FragmentMineDatabindingBinding(bindingComponent, view);
  }
}
