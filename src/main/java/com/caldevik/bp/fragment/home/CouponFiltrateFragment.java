/*
 * Shows the coupon filter layout, inflating it once and returning the cached view after that; it
 * carries no data or listeners.
 */
package com.caldevik.bp.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragment;

/**
 * 类描述 ：优惠券筛选Fragment
 */
public class CouponFiltrateFragment extends BaseFragment {
  View contentView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    d("onCreateView");
    // Inflated without a parent, and only on the first call.
    if (contentView == null) {
      contentView = View.inflate(getContext(), R.layout.fragment_coupon_filtrate, null);
    }
    return contentView;
  }

  public static CouponFiltrateFragment newFragment() {
    CouponFiltrateFragment fragment = new CouponFiltrateFragment();
    return fragment;
  }
}
