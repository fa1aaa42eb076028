/*
 * Shows the first brand step of car selection. The header holds the chosen brand's icon and name,
 * and below it a pager hosts one NewSelectCarStepFragment for step 1. onCreate reads the intent
 * extras, then sets a title with a close button, then builds the content. getSecondExtraView
 * inflates and binds the layout only on its first call and returns that cached view afterwards, so
 * binding happens before the pager adapter is set. The close button posts a LogicEvent of type 8
 * and then finishes.
 */
package com.caldevik.bp.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.index.CarModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.home.NewSelectCarStepFragment;
import com.caldevik.bp.ui.view.MenuTextView;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.MyViewPager;

public class SelectCarStepFirstActivity extends BaseFragmentActivity {

    @BindView(R.id.flTopLayout)
    FrameLayout flTopLayout;

    @BindView(R.id.vpContent)
    MyViewPager vpContent;

    List<Fragment> fragments = new ArrayList<>();

    @Override
    public String setTag() {
        return "SelectCarStepFirstActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because both initContentView and getSecondExtraView read carModel.
        readIntentExtras();
        initTitle();
        initContentView();
        noop();
    }

    /**
     * Stays null when the intent has no car-model extra, and then the header keeps the layout's
     * default icon and text.
     */
    CarModel carModel;
    /**
     * Defaults to false when the extra is absent, and it is passed unchanged to the fragment.
     */
    boolean fromVipProduct = false;

    private void readIntentExtras() {
        carModel = (CarModel) getIntent().getSerializableExtra("SERIALIZABLE_CAR_MODEL");
        fromVipProduct = getIntent().getBooleanExtra("isFromVipProduct", false);
    }

    private void initTitle() {
        setTitle("品牌选车");
        MenuTextView menuTextView = new MenuTextView(getContext())
                .setText("关闭");
        menuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LogicEvent(8));
                finish();
            }
        });
        getCommonTitleBar().setRightView(menuTextView);
    }

    private void initContentView() {
        // This is called for its side effect: inflating and binding sets vpContent and
        // flTopLayout, which the code below needs.
        getSecondExtraView();

        // Copies the brand id, name and icon into a CarInfo, the type the step fragment accepts
        // for its starting selection.
        CarInfo carModelN = null;
        if(carModel != null){
            carModelN = new CarInfo();
            carModelN.brandid = carModel.id;
            carModelN.brandname = carModel.name;
            carModelN.brandpic = carModel.icon;
        }
        // Starts the chain at step 1 with the brand icon passed separately and with no step names
        // yet, since none have been chosen.
        NewSelectCarStepFragment selectCarStepFragment = NewSelectCarStepFragment.newFragment(1, carModelN, carModel.icon,null);
        selectCarStepFragment.isFromVipProduct(fromVipProduct);
        fragments.add(selectCarStepFragment);

        // The adapter reads the fragments list, so the pager shows exactly the one page added
        // above.
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Returns the same view that was inflated earlier, so the layout is not inflated again.
        setContentView(getSecondExtraView(), true);
    }

    private void noop() {
    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.common_top_view_pager);
            // The view fields are assigned only after bind, so the calls below depend on this
            // line.
            ButterKnife.bind(this, secondExtraView);
            vpContent.setNoScroll(true);
            // Clears the header container before adding the brand row, so it ends up holding only
            // that row.
            flTopLayout.removeAllViews();
            View view = inflateView(R.layout.item_brand_select_car_content);
            ImageView imageView = view.findViewById(R.id.iv_icon);
            TextView textView = view.findViewById(R.id.title);

            if (carModel != null) {
                ImageLoader.load(carModel.icon).into(imageView);
                textView.setText(StringUtils.toString(carModel.name));
            }
            flTopLayout.addView(view);
        }
        return secondExtraView;
    }
}
