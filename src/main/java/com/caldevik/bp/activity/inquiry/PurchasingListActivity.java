/*
 * Hosts a single PurchasingCarFragment in a ViewPager. The title shows the item count, and a
 * right-hand menu toggles the fragment between two statuses. The fragment reports back through two
 * listeners set when the content is created: an emptiness listener hides and resets the menu, and
 * a count listener updates the title. The back key is offered to the fragment first, and a
 * LogicEvent of type 11 closes the screen.
 */
package com.caldevik.bp.activity.inquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.cart.PurchasingCarFragment;
import com.caldevik.bp.ui.view.MenuTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PurchasingListActivity extends BaseFragmentActivity {

    @BindView(R.id.vpContent)
    ViewPager vpContent;
    /**
     * The list holds only carFragment, added in initTitleBar. That add must happen before the
     * adapter is asked for items.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * The fragment is created with the activity so its listeners can be set in createContentView.
     */
    PurchasingCarFragment carFragment = new PurchasingCarFragment();
    TextView rightMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initTitleBar must run before initContent. It adds the fragment to the list and creates
        // rightMenuView, which the emptiness listener's else branch uses without a null check.
        initTitleBar();
        initContent();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.type) {
            case 11:
                finish();
                break;
        }
    }

    private void updateTitle(int carNum) {
        // The count in the title is capped. For example, 150 gives "( 99+ )", 5 gives "( 5 )", and
        // 0 or a negative number gives the bare title.
        if (carNum > 99) {
            setTitle("采购清单( 99+ )");
        } else if (carNum > 0) {
            setTitle("采购清单( " + carNum + " )");
        } else {
            setTitle("采购清单");
        }
    }

    private void initTitleBar() {
        fragments.add(carFragment);
        setTitle("采购清单");
        rightMenuView = new MenuTextView(getContext());
        setupMenuClick();
        rightMenuView.setTextColor(getResources().getColor(R.color.txtWhite));
        getCommonTitleBar().setRightView(rightMenuView);
    }

    private void setupMenuClick() {
        // setupMenuClick also resets the label to its first state, which the emptiness listener
        // relies on. The trailing spaces do no harm because the click handler tests startsWith.
        rightMenuView.setText("编辑    ");
        rightMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the action. The first label switches to the second and
                // sets status 0; otherwise it switches back and sets status 1.
                if (rightMenuView.getText().toString().startsWith("编辑")) {
                    rightMenuView.setText("完成    ");
                    carFragment.setStatus(0);
                } else {
                    rightMenuView.setText("编辑    ");
                    carFragment.setStatus(1);
                }
            }
        });
    }

    private void initContent() {
        setContentView(createContentView(), true);
    }

    private void initListeners() {

    }

    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.content_view_page);
            ButterKnife.bind(this, contentView);
            carFragment.setOnEmptyListener(new PurchasingCarFragment.EmptyListener() {
                @Override
                public void isEmpty(boolean isEmpty) {
                    // When the list becomes empty, the fragment is put into status 1 and the menu
                    // is hidden and relabeled. When items return, the menu reappears in its first
                    // state.
                    if (isEmpty) {
                        carFragment.setStatus(1);
                        if (rightMenuView != null) {
                            rightMenuView.setVisibility(View.GONE);
                            setupMenuClick();
                        }
                    } else {
                        rightMenuView.setVisibility(View.VISIBLE);
                    }
                }
            });
            carFragment.setOnCarNumChangeListener(new PurchasingCarFragment.CarNumChangeListener() {
                @Override
                public void onCarNumChangeListener(int carNum) {
                    updateTitle(carNum);
                }
            });
            // The adapter is created once with the content view and serves the fragments list by
            // position.
            vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments == null ? 0 : fragments.size();
                }
            });
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "PurchasingListActivity";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes to the single fragment first. If it returns true the key is
            // consumed; otherwise normal back handling runs.
            result = fragments.get(0).onKeyDown(keyCode, event);
        }
        if (result) {
            return result;
        }
        return super.onKeyDown(keyCode, event);
    }
}
