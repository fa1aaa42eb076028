/*
 * Shows the invoice types fetched from the server as a single-choice list, then reports the chosen
 * one and closes. onCreate reads the current type id and binds the content view. Every onResume
 * posts a request. Its response clears and refills invoiceStatuses, pre-checks the entry whose
 * typeid matches, and creates or refreshes the adapter. The adapter holds that same list object,
 * so the refill is what it displays. A tap on an entry with status 0 opens InvoiceInfoActivity and
 * keeps the previous choice. A tap on any other entry updates the flags, posts the entry on
 * EventBus and finishes.
 */
package com.caldevik.bp.activity.cart;

import android.content.Intent;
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
import com.caldevik.bp.activity.me.InvoiceInfoActivity;
import com.caldevik.bp.api_model.passport.MessageOfVatInvoiceStatus;
import com.caldevik.bp.api_model.passport.VatInvoiceStatus;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

public class SelectInvoiceActivity extends BaseFragmentActivity {

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    List<VatInvoiceStatus> invoiceStatuses = new ArrayList<>();
    int invoiceTypeId;
    SelectInvoiceAdapter invoiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setupTitle();
        initView();
    }

    private void readIntentExtras() {
        // Without the extra, invoiceTypeId is 0, so only a status whose typeid is also 0 would
        // start checked.
        invoiceTypeId = getIntent().getIntExtra("EXTRA_INT_INVOICE_TYPE_ID", 0);
    }

    private void setupTitle() {
        setTitle("发票类型");
    }

    private void initView() {
        // Inflates and binds the layout here, so swipeTarget exists before any response reaches
        // refreshInvoiceList.
        getContentView();
    }

    private void loadInvoiceStatuses() {
        HttpUtils.getInstance().postArgs("http://api.store.example/Api/Passport/GetVIstatus", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw response is passed to json before it is parsed.
                json(response);

                parseInvoiceStatuses(response);
                refreshInvoiceList();
            }
        });

        // The content is shown as soon as the request is sent, not when it answers, so the list
        // fills in later.
        setContentView(getContentView(), true);
    }

    private void refreshInvoiceList() {
        if (invoiceStatuses != null) {
            for (VatInvoiceStatus invoiceStatus : invoiceStatuses) {
                // Only sets flags to true and never clears them here. The typeid match picks which
                // entry shows as selected on arrival.
                if (invoiceTypeId == invoiceStatus.typeid) {
                    invoiceStatus.isChecked = true;
                }
            }
        }

        // The first response creates the adapter around the shared list. Each later response, one
        // per onResume, only notifies, because the adapter already sees the refilled list.
        if (invoiceAdapter == null) {
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            invoiceAdapter = new SelectInvoiceAdapter(invoiceStatuses);
            invoiceAdapter.setEmptyView(new CommonEmptyContent(getContext()));
            swipeTarget.setAdapter(invoiceAdapter);
        } else {
            invoiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadInvoiceStatuses();
    }

    private void parseInvoiceStatuses(String json) {
        MessageOfVatInvoiceStatus messageOfVatInvoiceStatus = JsonUtils.fromJson(json, MessageOfVatInvoiceStatus.class);
        // The list is cleared before err is checked. A null message or a nonzero err therefore
        // leaves it empty, and the adapter shows its empty view.
        invoiceStatuses.clear();
        if (messageOfVatInvoiceStatus != null && messageOfVatInvoiceStatus.err == 0) {
            List<VatInvoiceStatus> item = messageOfVatInvoiceStatus.item;
            if (item != null && !item.isEmpty()) {
                invoiceStatuses.addAll(item);
            } else {
                logError("VatInvoiceStatus item is null");
            }
        }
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
        return "SelectInvoiceActivity";
    }

    public class SelectInvoiceAdapter extends BaseClickableAdapter<SelectInvoiceAdapter.AdapterViewHolder> {

        List<VatInvoiceStatus> invoiceStatuses;
        /**
         * -1 means no row is selected. selectedCheckBox is the checkbox of the row last bound as
         * checked or last clicked.
         */
        int selectedPosition = -1;
        CheckBox selectedCheckBox = null;

        public SelectInvoiceAdapter(List<VatInvoiceStatus> invoiceStatuses) {
            this.invoiceStatuses = invoiceStatuses;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // View type -1 marks the single empty placeholder. Every other type inflates a row of
            // the item layout.
            return viewType == -1 ? getEmptyView() :
                    View.inflate(SelectInvoiceActivity.this.getContext(), R.layout.item_shipping_type, null);
        }

        @Override
        public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            final AdapterViewHolder adapterViewHolder = new AdapterViewHolder(realContentView);
            // The placeholder holder is never bound, so its fields stay null. That is why
            // onBindViewHolder must skip type -1.
            if (viewType != -1) {
                adapterViewHolder.bindButterKnife();

                // A tap anywhere on the row is forwarded to the checkbox, so the checkbox listener
                // holds all the selection logic.
                realContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cbChecked = adapterViewHolder.cbChecked;
                        cbChecked.performClick();
                    }
                });
            }

            return adapterViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // With no entries, the one position that getItemCount reports gets type -1. Otherwise
            // the base class decides.
            return invoiceStatuses == null || invoiceStatuses.isEmpty() ? -1 : super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(AdapterViewHolder holder, final int position) {
            if (getItemViewType(position) != -1) {
                final VatInvoiceStatus vatInvoiceStatus = invoiceStatuses.get(position);

                holder.tvName.setText(StringUtils.toString(vatInvoiceStatus.name));
                holder.tvDesc.setText(StringUtils.toString(vatInvoiceStatus.statusdesc));
                if (vatInvoiceStatus.isChecked) {
                    // Holders are recycled, so selectedCheckBox is whichever checkbox last bound
                    // the checked entry. It may no longer show that entry.
                    selectedPosition = position;
                    selectedCheckBox = holder.cbChecked;
                }
                holder.cbChecked.setChecked(vatInvoiceStatus.isChecked);

                // Each bind replaces the listener, capturing this row's position and entry.
                holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cbChecked = (CheckBox) v;
                        // Status 0 entries cannot be chosen here. The click has already toggled
                        // the box, so it is unchecked again and the previous selection is
                        // restored. The activity stays open, and onResume reloads the list on
                        // return.
                        if (vatInvoiceStatus.status == 0) {
                            startActivity(new Intent(SelectInvoiceActivity.this.getContext(), InvoiceInfoActivity.class));
                            invoiceStatuses.get(position).isChecked = false;
                            cbChecked.setChecked(false);

                            //reset item checked status
                            if (selectedPosition >= 0) {
                                invoiceStatuses.get(selectedPosition).isChecked = true;
                                invoiceTypeId = invoiceStatuses.get(selectedPosition).typeid;
                            }

                            if (selectedCheckBox != null) {
                                selectedCheckBox.setChecked(true);
                            }
                        } else {
                            //select this item when no other item is selected, otherwise clear the previous selection
                            if (selectedPosition == position || selectedPosition < 0) {
                                // The click toggles a checkbox before this listener runs.
                                // Re-tapping the selected row turns its box off, and this line
                                // turns it back on.
                                invoiceStatuses.get(position).isChecked = true;
                                invoiceTypeId = invoiceStatuses.get(position).typeid;
                                cbChecked.setChecked(true);
                            } else {
                                // Example: with row 2 selected, tapping row 4 clears row 2's flag
                                // and box here. Row 4's box was toggled on by the click, so the
                                // check below marks row 4 and takes its typeid.
                                invoiceStatuses.get(selectedPosition).isChecked = false;
                                if (selectedCheckBox != null) {
                                    selectedCheckBox.setChecked(false);
                                }
                            }

                            //change checked status
                            if (cbChecked.isChecked()) {
                                invoiceStatuses.get(position).isChecked = true;
                                invoiceTypeId = invoiceStatuses.get(position).typeid;
                            }
                            selectedPosition = position;
                            selectedCheckBox = cbChecked;

                            //notify select change
                            EventBus.getDefault().post(invoiceStatuses.get(position));
                            //finish select invoice type activity
                            finish();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // An empty or null list still reports one item, so the placeholder row has a position
            // to show in.
            return invoiceStatuses == null || invoiceStatuses.isEmpty() ? 1 : invoiceStatuses.size();
        }

        /**
         * Its fields are filled only through bindButterKnife, which runs only for real rows.
         */
        public class AdapterViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvName)
            TextView tvName;
            @BindView(R.id.tvDesc)
            TextView tvDesc;
            @BindView(R.id.cbChecked)
            CheckBox cbChecked;

            public AdapterViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
