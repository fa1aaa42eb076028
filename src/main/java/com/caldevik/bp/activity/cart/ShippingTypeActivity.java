/*
 * Lets the user pick one shipping method from a list of Freight entries handed over in the intent.
 * No request is made. The list is bound once in onCreate and edited in place by the adapter. A tap
 * sets the isChecked flags so that the tapped entry ends up checked. The adapter then posts the
 * whole list on EventBus and closes the activity, so subscribers find the choice by its flag.
 */
package com.caldevik.bp.activity.cart;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.order.Freight;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

public class ShippingTypeActivity extends BaseFragmentActivity {

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    ArrayList<Freight> freights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setupTitle();
        initList();
        initEmpty();
    }

    private void readIntentExtras() {
        // Without the extra, freights is null and the adapter reports zero rows.
        freights = (ArrayList<Freight>) getIntent().getSerializableExtra("serializable_freights");
    }

    private void setupTitle() {
        setTitle("配送方式");
    }

    private void initList() {
        // Binding the views comes first, because swipeTarget is null until getContentView inflates
        // the layout.
        getContentView();

        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this same list, so its flag changes are what gets posted back.
        swipeTarget.setAdapter(new ShippingAdapter(freights));

        setContentView(getContentView(), true);
    }

    private void initEmpty() {

    }

    @Override
    protected View getContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.common_refresh_recycler_view);

            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "ShippingTypeActivity";
    }

    public class ShippingAdapter extends BaseClickableAdapter<ShippingAdapter.ViewHolder> {

        ArrayList<Freight> freights;
        /**
         * -1 means no entry is selected yet. selectedCheckBox is the box of the row last bound as
         * checked or last clicked.
         */
        int selectedPosition = -1;
        CheckBox selectedCheckBox = null;

        public ShippingAdapter(ArrayList<Freight> freights) {
            this.freights = freights;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return viewType == -1 ? getEmptyView() :
                    View.inflate(ShippingTypeActivity.this.getContext(), R.layout.item_shipping_type, null);
        }

        @Override
        public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            final ViewHolder viewHolder = new ViewHolder(realContentView);
            if (viewType != -1) {
                // Only real rows bind their fields. A holder for the -1 view type keeps null
                // views, which onBindViewHolder skips.
                viewHolder.bindButterKnife();

                // A row tap is forwarded as a checkbox click, so all selection logic lives in one
                // listener.
                realContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cbChecked = viewHolder.cbChecked;
                        cbChecked.performClick();
                    }
                });
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (getItemViewType(position) != -1) {
                Freight freight = freights.get(position);

                holder.tvName.setText(StringUtils.toString(freight.shippingmodelname));
                holder.cbChecked.setChecked(freight.isChecked);

                // Binding records the checked entry, so a later tap on another row knows which
                // flag and box to clear.
                if (freight.isChecked) {
                    selectedPosition = position;
                    selectedCheckBox = holder.cbChecked;
                }

                holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cbChecked = (CheckBox) v;
                        //select this item when no other item is selected, otherwise clear the previous selection
                        if (selectedPosition == position || selectedPosition < 0) {
                            freights.get(position).isChecked = true;
                            cbChecked.setChecked(true);
                        } else {
                            // Example: with entry 0 selected, tapping entry 2 clears entry 0's
                            // flag and box. Entry 2's box was toggled on by the click, so the
                            // check below marks entry 2.
                            freights.get(selectedPosition).isChecked = false;
                            // A recycled holder may make the stored box the very one just tapped,
                            // and unchecking it would undo the new choice.
                            if (selectedCheckBox != null && selectedCheckBox != cbChecked) {
                                selectedCheckBox.setChecked(false);
                            }
                        }

                        //change checked status
                        if (cbChecked.isChecked()) {
                            freights.get(position).isChecked = true;
                        }
                        selectedPosition = position;
                        selectedCheckBox = cbChecked;

                        //notify select change
                        postSelectionAndFinish();
                    }
                });
            }
        }

        private void postSelectionAndFinish() {
            // The whole list is posted, not one entry, so receivers must look for the entry whose
            // isChecked is true.
            EventBus.getDefault().post(freights);
            finish();
        }

        @Override
        public int getItemCount() {
            // No empty placeholder is counted here, so a null or empty list simply shows no rows.
            return freights == null ? 0 : freights.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvName)
            TextView tvName;
            @BindView(R.id.cbChecked)
            CheckBox cbChecked;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
