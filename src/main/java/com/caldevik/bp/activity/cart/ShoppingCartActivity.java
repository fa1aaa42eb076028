/*
 * Hosts the cart fragment as the single page of a ViewPager and keeps the title bar in step with
 * it: the title shows the cart count, and a text button on the right toggles the fragment between
 * status 0 and status 1. onCreate registers with the default EventBus, then builds the title bar,
 * which creates the edit button, and only then inflates the content, whose fragment listeners
 * change that button and the title. On finish the activity posts itself on the EventBus, so every
 * registered instance of this activity also finishes.
 */
package com.caldevik.bp.activity.cart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.cart.PurchasingCarFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShoppingCartActivity extends BaseFragmentActivity {

    @BindView(R.id.vpContent) ViewPager vpContent;

    List<Fragment> fragments = new ArrayList<>();
    /**
     * Obtained once at construction; it is the only entry in fragments and the object that the
     * edit button and both fragment listeners act on.
     */
    PurchasingCarFragment carFragment = PurchasingCarFragment.getInstance();
    TextView editButton;

    @Override
    public String setTag() {
        return "ShoppingCartActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initTitleBar();
        initContentView();
        refreshCartTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * A positive count is shown in the title, so 3 gives "购物车( 3 )". Zero or a negative count
     * gives the bare title.
     */
    private void setCartTitle(int carNum) {
        if (carNum > 0)
            setTitle("购物车( " + carNum + " )");
        else
            setTitle("购物车");
    }

    private void initTitleBar() {
        fragments.add(carFragment);
        setTitle("购物车");
        // editButton must exist before resetEditButton() runs, because that method sets its text and
        // click listener.
        editButton = new TextView(getContext());
        editButton.setPadding(20, 0, 20, 0);
        resetEditButton();
        editButton.setTextColor(getResources().getColor(R.color.txtWhite));
        getCommonTitleBar().setRightView(editButton);
    }

    /**
     * The button's text is the only record of the mode. A click reads its prefix: the edit label
     * switches to the done label and status 0, anything else switches back to the edit label and
     * status 1. Calling this again restores the edit label and installs a fresh listener.
     */
    private void resetEditButton() {
        editButton.setText("编辑    ");
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editButton.getText().toString().startsWith("编辑")) {
                    editButton.setText("完成    ");
                    carFragment.setStatus(0);
                } else {
                    editButton.setText("编辑    ");
                    carFragment.setStatus(1);
                }
            }
        });
    }

    private void initContentView() {
        setContentView(getSecondExtraView(), true);
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        // Only event type 11 closes the screen; every other type is ignored.
        switch (logicManage.type) {
            case 11:
                finish();
                break;

        }
    }

    @Subscribe
    public void onEventMainThread(ShoppingCartActivity activity) {
        // finish() posts this activity, and this instance is still registered, so it receives its
        // own post. The isFinishing() check stops that from calling finish() again. It also ends
        // the chain when several instances finish one another.
        if (!isFinishing()) finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Posting after super.finish() means this instance already reports isFinishing() when its
        // own subscriber runs.
        EventBus.getDefault().post(this);
    }

    private void refreshCartTitle() {
        setCartTitle(App.getInstance().getShoppingCarNumber());
    }

    @Override
    protected View getSecondExtraView() {
        // Inflated and bound once. Both initContentView and any later caller reuse the same view
        // and listeners.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_view_page);
            ButterKnife.bind(this, secondExtraView);

            carFragment.setOnEmptyListener(new PurchasingCarFragment.EmptyListener() {
                @Override
                public void isEmpty(boolean isEmpty) {
                    // An empty cart forces status 1, hides the button and resets its label. When
                    // items return, the button reappears in edit mode rather than showing the done
                    // label.
                    if (isEmpty) {
                        carFragment.setStatus(1);
                        editButton.setVisibility(View.GONE);
                        resetEditButton();
                    }
                    else
                        editButton.setVisibility(View.VISIBLE);
                }
            });
            carFragment.setOnCarNumChangeListener(new PurchasingCarFragment.CarNumChangeListener() {
                @Override
                public void onCarNumChangeListener(int carNum) {
                    setCartTitle(carNum);
                }
            });
            // The pager has one page per entry in fragments, which here is just carFragment.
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
        return secondExtraView;
    }
}
