/*
 * Builds the cart screen: a title bar with a hidden back button and an edit toggle, and a
 * ViewPager holding the single PurchasingCarFragment page. onCreate builds the title bar before
 * the content, because the listeners wired in createContentView use editButton and titleView. The
 * edit toggle, the back button and the cart's empty and count callbacks all call
 * purchasingCarFragment.setStatus or change the title bar widgets, so those widgets are state
 * shared by all four paths.
 */
package com.caldevik.bp.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.ContentFragment;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.cart.PurchasingCarFragment;
import com.caldevik.bp.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车fragment
 */
public class CartFragment extends ContentFragment {

    @BindView(R.id.vpContent)
    ViewPager vpContent;

    List<Fragment> pageFragments = new ArrayList<>();

    /**
     * Set by getInstance when the fragment is constructed, so it exists before onCreate; it is the
     * only page in the pager and the target of every setStatus call here.
     */
    PurchasingCarFragment purchasingCarFragment = PurchasingCarFragment.getInstance();

    TextView editButton;
    TextView titleView;
    ImageButton backButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadContent, since the empty listener registered there uses editButton
        // and updateTitle uses titleView.
        initTitleBar();

        loadContent();
        // Calls createContentView a second time; its null check returns the view loadContent
        // already built instead of inflating again.
        showContentDelayed();
    }

    @Override
    public String setTag() {
        return "CartFragment";
    }

    private void initTitleBar() {
        CommonTitleBar ctbTitle = new CommonTitleBar(getActivity());
        backButton = ctbTitle.setNavigationIcon(R.drawable.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets status 1, the same value the toggle sets when leaving the 完成 label, then
                // restores the initial label and listener.
                purchasingCarFragment.setStatus(1);
                setupEditButton();
            }
        });
        backButton.setVisibility(View.GONE);
        editButton = new TextView(getContext());
        editButton.setPadding(20, 0, 20, 0);
        setupEditButton();
        editButton.setTextColor(getResources().getColor(R.color.txtWhite));
        ctbTitle.setRightView(editButton);

        titleView = ctbTitle.setTitle("购物车");
        titleView.setGravity(Gravity.CENTER);
        setTitleView(ctbTitle);
    }

    /**
     * 设置编辑按钮
     */
    private void setupEditButton() {
        // Called from init, the back button and the empty callback, so it also acts as a reset to
        // the initial state; each call replaces the previous click listener.
        editButton.setText("编辑    ");
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startsWith ignores the trailing spaces in the label; the first tap switches to
                // 完成 with status 0, the next tap back to 编辑 with status 1.
                if (editButton.getText().toString().startsWith("编辑")) {
                    editButton.setText("完成    ");
                    purchasingCarFragment.setStatus(0);
                } else {
                    editButton.setText("编辑    ");
                    purchasingCarFragment.setStatus(1);
                    backButton.setVisibility(View.GONE);
                }
            }
        });
        backButton.setVisibility(View.GONE);
    }

    private void loadContent() {
        createContentView();
    }

    /**
     * 延迟显示加载内容
     */
    private void showContentDelayed() {
        EventBus.getDefault().post(new LogicEvent(3));
        // The content swap is handed to runOnUiThreadDelayed with a zero delay instead of being
        // called directly inside onCreate.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                setContentView(createContentView(), true);
            }
        }, 0L);
    }

    @Override
    protected View createContentView() {
        // The guard makes inflation, binding, listener registration and the adapter a one-time
        // setup; later calls return the cached view.
        if (contentView == null) {
            contentView = inflate(R.layout.content_view_page);
            // Binding fills vpContent, which is null until this runs and is needed by the adapter
            // below.
            ButterKnife.bind(this, contentView);

            purchasingCarFragment.setOnEmptyListener(new PurchasingCarFragment.EmptyListener() {
                @Override
                public void isEmpty(boolean empty) {
                    // An empty cart forces status 1, hides the toggle and resets its label, so a
                    // later non-empty callback shows it again in its initial state.
                    if (empty) {
                        purchasingCarFragment.setStatus(1);
                        editButton.setVisibility(View.GONE);
                        CartFragment.this.setupEditButton();
                    } else {
                        editButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            purchasingCarFragment.setOnCarNumChangeListener(new PurchasingCarFragment.CarNumChangeListener() {
                @Override
                public void onCarNumChangeListener(int number) {
                    updateTitle(number);
                }
            });

            // Added only inside the guard, so the list holds exactly one page.
            pageFragments.add(purchasingCarFragment);

            // Uses the child fragment manager so the page is nested under this fragment.
            vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pageFragments.get(position);
                }

                @Override
                public int getCount() {
                    return pageFragments == null ? 0 : pageFragments.size();
                }
            });
        }
        return contentView;
    }

    /**
     * 更新标题
     *
     * @param number 数量
     */
    private void updateTitle(int number) {
        // Example: number 3 gives 购物车( 3 ); 0 or a negative count shows the bare title.
        if (titleView == null) {
            logError("title is null");
        } else {
            if (number > 0) {
                titleView.setText("购物车" + "( " + number + " )");
            } else {
                titleView.setText("购物车");
            }

        }
    }
}
