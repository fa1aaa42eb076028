/*
 * Shows a bundled flow-chart image in a zoomable photo view, with a progress bar while it loads.
 * onCreate sets the title, inflates and binds the layout, and then loadFlowChart has Glide load
 * the mipmap resource into the view, with disk caching and a fallback image on error. A request
 * listener hides the progress bar whether loading succeeds or fails.
 */
package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.renberix.view.MyPhotoView;

/**
 * Describe： 个人中心 -> 邀请码使用流程
 * <p>
 */
public class InviteHelpActivity extends BaseFragmentActivity {
    /**
     * Resource id of the chart image that Glide loads.
     */
    static final int flowChartRes = R.mipmap.flow_chart;
    @BindView(R.id.pv)
    MyPhotoView imageView;
    @BindView(R.id.pb)
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initContentView();
        loadFlowChart();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setTitle("邀请码使用流程");
    }

    private void initContentView() {
        // The first call inflates and binds; the second gets the same cached view back to install
        // as the content.
        getSecondExtraView();
        setContentView(getSecondExtraView(), true);
    }

    private void loadFlowChart() {
        imageView.enable();
        // The progress bar stays visible until one of the listener callbacks hides it.
        pb.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(flowChartRes)
                .error(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // pb is checked for null because the binding's unbind sets it to null.
                        if (pb != null) {
                            pb.setVisibility(View.GONE);
                        }
                        // Returning false leaves the failure to Glide, so the error drawable is
                        // still shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (pb != null) {
                            pb.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide put the loaded image into the view as usual.
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    protected View getSecondExtraView() {
        // Inflated and bound only once; this is what makes the double call in initContentView
        // harmless.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.item_preview_photoview);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    @Override
    public String setTag() {
        return "InviteHelpActivity";
    }
}
