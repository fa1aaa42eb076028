/*
 * Shows pictures in a pager with a page counter and an optional title, growing in from the tapped
 * thumbnail. Callers fill the intent with setSinglePathIntent, or with their own ImageInfo list
 * after setViewInfo has recorded each thumbnail's bounds. onCreate reads those extras, builds
 * pages on demand and, after layout, animates the pager from the current thumbnail to full size.
 * Finishing skips the exit transition.
 */
package com.caldevik.bp.utils.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.utils.ImageLoader;

import org.renberix.view.MyPhotoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures to page through and zoom (extras IMAGE_INFO, a list of ImageInfo;
 * CURRENT_ITEM; INTENT_CONST_STRING_TITLE). It opens growing from the tapped thumbnail; a tap
 * closes it.
 */
public class ImagePreviewActivity extends Activity {
    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";
    public static final String TITLE = "INTENT_CONST_STRING_TITLE";

    /**
     * Records the size of the thumbnail view and its position below the status bar, where this
     * page's content starts.
     */
    public static void setViewInfo(ImageInfo info, View view) {
        if (view == null) return;
        int[] points = new int[2];
        view.getLocationInWindow(points);
        // Looked up by name in the platform resources; 0 means there is no such resource, and then
        // nothing is subtracted.
        int statusBar = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        info.imageViewWidth = view.getWidth();
        info.imageViewHeight = view.getHeight();
        info.imageViewX = points[0];
        // E.g. a thumbnail at window Y 300 with a 75 px status bar is stored with Y 225.
        info.imageViewY = points[1] - (statusBar > 0 ? view.getResources().getDimensionPixelSize(statusBar) : 0);
    }

    /**
     * Fills the intent to preview one picture, opened from the given thumbnail view.
     */
    public static void setSinglePathIntent(Intent intent, String path, View view) {
        ArrayList<ImageInfo> infos = new ArrayList<>();
        ImageInfo info = new ImageInfo();
        info.setBigImageUrl(path);
        info.setThumbnailUrl(path);
        // A null view leaves every bound at 0, which later skips the opening animation.
        setViewInfo(info, view);
        infos.add(info);
        intent.putExtra(IMAGE_INFO, infos);
        intent.putExtra(CURRENT_ITEM, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        Serializable extra = getIntent().getSerializableExtra(IMAGE_INFO);
        // Anything other than a list falls back to an empty one, so a missing extra gives an empty
        // pager.
        final List<ImageInfo> infos = extra instanceof List ? (List<ImageInfo>) extra : new ArrayList<ImageInfo>();
        final int current = getIntent().getIntExtra(CURRENT_ITEM, 0);
        String title = getIntent().getStringExtra(TITLE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        final TextView tvPager = (TextView) findViewById(R.id.tvPager);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.vpPreview);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MyPhotoView photoView = new MyPhotoView(container.getContext());
                photoView.enable();
                ImageLoader.load(infos.get(position).getBigImageUrl()).into(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvPager.setText((position + 1) + "/" + infos.size());
            }
        });
        // Set here because setCurrentItem to the page already shown, such as 0, does not call
        // onPageSelected.
        tvPager.setText((current + 1) + "/" + infos.size());
        viewPager.setCurrentItem(current);
        // An out-of-range item gets no opening animation; the pager limits its own page to the
        // valid range.
        if (current >= 0 && current < infos.size()) {
            enterFrom(viewPager, infos.get(current));
        }
    }

    /**
     * Grows the pager from the thumbnail's bounds to the full screen.
     */
    private void enterFrom(final View view, final ImageInfo info) {
        // Posted so it runs after layout, when the pager has its full size.
        view.post(new Runnable() {
            @Override
            public void run() {
                // A zero size would divide by zero or shrink the pager to nothing, so in that case
                // the pager simply shows at full size.
                if (view.getWidth() == 0 || info.imageViewWidth == 0) return;
                view.setPivotX(0);
                view.setPivotY(0);
                // With the pivot at the top-left corner, scale and translation place the pager
                // over the thumbnail. E.g. a 270 px thumbnail in a 1080 px pager starts at scale
                // 0.25 and grows to 1 over 250 ms.
                view.setScaleX(info.imageViewWidth / (float) view.getWidth());
                view.setScaleY(info.imageViewHeight / (float) view.getHeight());
                view.setTranslationX(info.imageViewX);
                view.setTranslationY(info.imageViewY);
                view.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the page vanish at once, without the default closing
        // transition.
        overridePendingTransition(0, 0);
    }
}
