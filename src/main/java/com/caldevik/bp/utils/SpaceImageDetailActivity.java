/*
 * Full-screen, portrait-locked pager over an array of image paths passed in the "images" extra,
 * opening at the "position" extra. Only the first page the adapter creates plays an enter
 * animation from the source rectangle given by the locationX, locationY, width and height extras.
 * After that page, needsEnterAnimation is false, so later pages appear without the animation. Each
 * page is a SmoothImageView loaded through ImageLoader with a 10% thumbnail, and tapping any page
 * finishes the activity.
 */
package com.caldevik.bp.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldevik.bp.base.BaseFragmentActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.renberix.view.SmoothImageView;

public class SpaceImageDetailActivity extends BaseFragmentActivity {

    public static final String EXTRA_TITLE = "INTENT_CONST_STRING_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        View view = setContentView(com.caldevik.bp.R.layout.activity_space_image_detail, true);
        viewPager = (ViewPager) view.findViewById(com.caldevik.bp.R.id.vp_space_image_detail);
        activity = this;
        // The extra must be a String[], or the cast throws ClassCastException; a missing extra
        // leaves mDatas null and the pager with zero pages.
        final String[] mDatas = (String[]) getIntent().getSerializableExtra("images");
        //获取开始加载图片的位置
        final int mPosition = getIntent().getIntExtra("position", 0);
        //获取图片在手机的位置
        locationX = getIntent().getIntExtra("locationX", 0);
        // Each location and size extra falls back to 0 when it is absent.
        locationY = getIntent().getIntExtra("locationY", 0);
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);
        //图片的适配器，继承自pagerAdapter
        viewPager.setAdapter(new PagerAdapter() {

            // Holds only the most recently created page; each instantiateItem call overwrites it.
            private SmoothImageView imageView;

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return mDatas == null ? 0 : mDatas.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                imageView = new SmoothImageView(activity);
                //设置开始加载动画
                if (needsEnterAnimation) {
                    imageView.setOriginalInfo(width, height, locationX, locationY);
                    imageView.transformIn();
                    // Only the animated page gets explicit MATCH_PARENT layout params.
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    needsEnterAnimation = false;
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView);
                // The thumbnail loads a 10% size version first for a quick preview; both listener
                // callbacks return false, so Glide still updates the view on success and on
                // failure.
                ImageLoader.load(mDatas[position])
                        .thumbnail(0.1f)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The image view itself serves as the page key, matching the identity check in
                // isViewFromObject.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The start index is applied only when it is in range; for example, position 4 with 2
        // images leaves the pager on page 0.
        if (mDatas != null && mDatas.length > mPosition && mPosition >= 0) {
            viewPager.setCurrentItem(mPosition);
        }
    }

    /**
     * ViewPager
     */
    ViewPager viewPager;
    /**
     * 出场动画，记录开始
     */
    private boolean needsEnterAnimation = true;
    /**
     * Set to this activity in onCreate so the adapter can build SmoothImageView pages with it as
     * the Context.
     */
    private Activity activity;
    private int width;
    private int height;
    private int locationX;
    private int locationY;

    @Override
    public String setTag() {
        return "SpaceImageDetailActivity";
    }
}
