/*
 * Pages through a list of images, each with a caption, starting at a chosen index. Callers fill an
 * intent with setIntent. onCreate reads the extras, sets the title if present and builds a
 * ViewPager whose adapter inflates one page per path, loading the big-picture form of that path
 * and showing the matching caption. Tapping a page opens a ShowLargeImagePopup over the same path
 * list at that page's index. Paging inside the popup moves the ViewPager to match, and Back closes
 * the popup before it leaves the activity.
 */
package com.caldevik.bp.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.popup.UpdateNewAppPopup;
import com.caldevik.bp.utils.largeImage.ShowLargeImagePopup;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.renberix.view.MyPhotoView;

public class MultiImagesDescribeActivity extends BaseFragmentActivity {

    private static final String EXTRA_TITLE = "INTENT_STRING_TITLE";
    private static final String EXTRA_POSITION = "INTENT_INT_POSITION";
    private static final String EXTRA_PIC_DESC = "INTENT_ARRAY_STRING_PIC_DESC";
    private static final String EXTRA_PIC_PATH = "INTENT_ARRAY_STRING_PIC_PATH";
    int position;
    ArrayList<String> picPaths;
    ArrayList<String> picDescs;
    ViewPager viewPager;
    ShowLargeImagePopup imagePopup;
    MultiImagesDescribeActivity currentActivity;

    /**
     * The intent must be non-null. Paths and captions are paired by index, so caption i belongs to
     * path i, and the caption list may be shorter or absent.
     */
    public static void setIntent(Intent intent, int position, ArrayList<String> paths, ArrayList<String> picDescs, String title) {
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PIC_PATH, paths);
        intent.putExtra(EXTRA_PIC_DESC, picDescs);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        setupTitle();
        setupViewPager();
        initPlaceholder();
    }

    String title = "";

    private void initData() {
        // Falls back to 0 when the extra is missing.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        picPaths = getIntent().getStringArrayListExtra(EXTRA_PIC_PATH);
        picDescs = getIntent().getStringArrayListExtra(EXTRA_PIC_DESC);
    }

    private void setupTitle() {
        if (!TextUtils.isEmpty(title))
            setTitle(title);
    }

    private void setupViewPager() {
        View view = setContentView(R.layout.activity_mult_images_describe, true);
        CircleIndicator circleIndicator = (CircleIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.vp_space_image_detail);
        currentActivity = this;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // A missing path list gives zero pages instead of failing.
                return picPaths == null ? 0 : picPaths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View child = inflateLayout(R.layout.content_multi_images_describe);
                MyPhotoView imageView = (MyPhotoView) child.findViewById(R.id.imgBigImage);
                TextView tvDesc = (TextView) child.findViewById(R.id.tvDesc);
                String path = "", desc = "";
                // The bounds checks leave path or desc empty when a list is too short; for
                // example, 3 paths with 2 captions gives page 2 an empty caption.
                if (picPaths != null && !picPaths.isEmpty() && picPaths.size() > position) {
                    path = StringUtils.toBigPic(picPaths.get(position));
                }
                if (picDescs != null && !picDescs.isEmpty() && picDescs.size() > position) {
                    desc = picDescs.get(position);
                }
                ImageLoader.load(path).into(imageView);
                // Final copy so the click listener can use the computed path in its log line.
                final String finalPath = path;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logDebug("path" + finalPath);
                        // Dismisses any earlier popup before creating a new one, so only one popup
                        // is tracked and shown at a time.
                        if (imagePopup != null) {
                            imagePopup.dismiss();
                        }
                        imagePopup = new ShowLargeImagePopup(getContext());
                        imagePopup.setOnPageChangeListener(new ShowLargeImagePopup.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                // Keeps the main pager on the same index as the popup, so closing
                                // the popup returns to the last image viewed.
                                viewPager.setCurrentItem(position);
                            }
                        });
                        // Passes the raw paths, not the big-picture forms, and position here is
                        // the tapped page's index from instantiateItem.
                        imagePopup.setImages(picPaths, position);
                        // Errors from showing the popup are printed and swallowed, so a failed
                        // show leaves the activity running.
                        try {
                            imagePopup.showAtLocation(UpdateNewAppPopup.getParent(MultiImagesDescribeActivity.this), Gravity.NO_GRAVITY, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                tvDesc.setText(StringUtils.toString(desc));
                // The added view is also the page key returned below, which matches the identity
                // check in isViewFromObject.
                container.addView(child);
                return child;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        circleIndicator.setViewPager(viewPager);
        // The start index is applied only when it is in range; for example, position 5 with 3
        // paths leaves the pager on page 0.
        if (picPaths != null && picPaths.size() > position && position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible popup and drops the reference, and only a second press
        // leaves the activity.
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
            imagePopup = null;
        } else {
            super.onBackPressed();
        }
    }

    private void initPlaceholder() {

    }

    @Override
    public String setTag() {
        return "MultiImagesDescribeActivity";
    }


}
