/*
 * Shows a later step of brand car selection. The intent supplies the chosen CarInfo, an icon, the
 * step number and the names picked so far. The names appear as a horizontal breadcrumb header
 * above a pager holding one NewSelectCarStepFragment for that step. onCreate reads the extras,
 * then builds the title, then the content; getSecondExtraView inflates and binds only once and is
 * needed before the pager is set up. The close button posts a LogicEvent of type 8 and then
 * finishes.
 */
package com.caldevik.bp.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.home.NewSelectCarStepFragment;
import com.caldevik.bp.ui.view.MenuTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;
import org.renberix.view.MyViewPager;

public class SelectCarStepSecondOrOtherActivity extends BaseFragmentActivity {

    @BindView(R.id.flTopLayout)
    FrameLayout flTopLayout;

    @BindView(R.id.vpContent)
    MyViewPager vpContent;

    List<Fragment> fragments = new ArrayList<>();

    @Override
    public String setTag() {
        return "SelectCarStepSecondOrOtherActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because every later step reads carInfo, carIcon, stepNames and nextStep.
        readIntentExtras();
        initTitle();
        initContentView();
        noop();
    }

    CarInfo carInfo;
    boolean fromVipProduct = false;
    String carIcon = "";
    /**
     * Holds the names chosen in earlier steps, in order. It stays null when the extra is absent,
     * and the adapter then shows zero items.
     */
    ArrayList<String> stepNames;

    private void readIntentExtras() {
        carInfo = (CarInfo) getIntent().getSerializableExtra("SERIALIZABLE_CAR_MODEL");
        fromVipProduct = getIntent().getBooleanExtra("isFromVipProduct", false);
        carIcon = getIntent().getStringExtra("carmodel_icon");
        stepNames = getIntent().getStringArrayListExtra("extra_list_str_car_step_name");
        // The step number defaults to 0 when the intent does not carry it.
        nextStep = getIntent().getIntExtra("next_step", 0);
        // Logs the breadcrumb only from step 2 onward.
        if(nextStep > 1){
            logDebug(stepNames.toString());
        }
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
        getSecondExtraView();

        // Passes the step number, selection, icon and name list through, so the fragment continues
        // the chain from where the previous screen stopped.
        NewSelectCarStepFragment selectCarStepFragment = NewSelectCarStepFragment.newFragment(nextStep, carInfo, carIcon, stepNames);
        selectCarStepFragment.isFromVipProduct(fromVipProduct);
        fragments.add(selectCarStepFragment);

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

        // Returns the view cached by the first call, so the layout is inflated only once.
        setContentView(getSecondExtraView(), true);
    }

    private void noop() {
    }

    /**
     * The initializer runs at construction, before readIntentExtras assigns it from the intent in
     * onCreate.
     */
    private int nextStep = 0;

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.common_top_view_pager);
            ButterKnife.bind(this, secondExtraView);
            vpContent.setNoScroll(true);
            // Clears the header container before adding the breadcrumb row, so it ends up holding
            // only that row.
            flTopLayout.removeAllViews();
            View view = inflateView(R.layout.item_select_cart_step_second_other_top);
            MyRecyclerView rcvContent = view.findViewById(R.id.rcvContent);
            // A horizontal, non-reversed layout shows the names left to right in list order.
            rcvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rcvContent.setAdapter(new StepNameAdapter(stepNames));

            if(carInfo != null){
            }
            flTopLayout.addView(view);
        }
        return secondExtraView;
    }


    /**
     * Shows each step name as one cell of the breadcrumb and reads the list given at construction,
     * not the activity's field.
     */
    public class StepNameAdapter extends BaseClickableAdapter<SelectCarStepSecondOrOtherActivity.StepNameAdapter.StepNameViewHolder> {
        ArrayList<String> stepNames;

        public StepNameAdapter(ArrayList<String> stepNames) {
            this.stepNames = stepNames;
        }
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // Inflates the row without a parent; the RecyclerView attaches it when the holder is
            // placed.
            return View.inflate(SelectCarStepSecondOrOtherActivity.this.getContext(), R.layout.item_select_cart_step_second_other_top_name, null);
        }

        @Override
        public StepNameViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            // Finds the name view once per holder so that binding does not repeat the lookup.
            StepNameViewHolder adapterViewHolder = new StepNameViewHolder(realContentView);
            adapterViewHolder.nameView = realContentView.findViewById(R.id.tvName);
            return adapterViewHolder;
        }

        @Override
        public void onBindViewHolder(StepNameViewHolder holder, int position) {
            // Only the first name has no separator. For the list ["A","B","C"] the cells read "A",
            // "  >  B" and "  >  C", so together they show "A  >  B  >  C".
            if (position == 0) {
                holder.nameView.setText(stepNames.get(position));
            } else {
                holder.nameView.setText("  >  " + stepNames.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty, so onBindViewHolder is never called for a missing list.
            return stepNames == null ? 0 : stepNames.size();
        }

        public class StepNameViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            public StepNameViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
