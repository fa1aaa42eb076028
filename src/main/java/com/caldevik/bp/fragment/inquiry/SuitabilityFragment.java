/*
 * Shows the suitability entries of a product standard for the current car: on first view creation
 * it reads the car ids, posts a search request and parses the reply into an entry list and a set
 * of top filter keys. The keys become a horizontal tab row, and each tab opens a popup of child
 * keys. Confirming the popup stores that tab's checked ids in checkedKeys, and refreshList
 * rebuilds the entry list, keeping only entries that carry every checked id. An empty result goes
 * to OnEmptyListener instead. The filter methods all share the filteredSuitCars buffer, and the
 * fragment stays on the EventBus from onCreate to onDestroy.
 */
package com.caldevik.bp.fragment.inquiry;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.inquiry.SearchResultOfProductActivity;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.MessageOfSearchProductSet;
import com.caldevik.bp.api_model.product.SearchProductSet;
import com.caldevik.bp.api_model.product.suitcar;
import com.caldevik.bp.api_model.product.suitcarKeys;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.popup.SuitabilityTopKeyPopup;
import com.caldevik.bp.ui.view.ShowMultiImagesView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.MultiImagesDescribeActivity;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

public class SuitabilityFragment extends BaseFragment {


    /**
     * Adapter for the entry list; a null or empty list is shown as one placeholder row of view
     * type -1 instead of nothing.
     */
    public class ItemAdapter extends BaseClickableAdapter<ItemAdapter.AdapterViewHolder> {

        /**
         * The list is kept by reference, so when refreshList passes filteredSuitCars, a later
         * filter run that clears and refills that buffer changes this adapter's data too.
         */
        List<suitcar> items;

        public ItemAdapter(List<suitcar> choiceItem) {
            items = choiceItem;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // Type -1 comes from getItemViewType for an empty list; the placeholder view is built
            // once, cached through setEmptyView and reused on later calls.
            if (viewType == -1) {
                //空
                if (getEmptyView() == null) {
                    final CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
                    commonEmptyContent.getImage().setVisibility(View.GONE);
                    commonEmptyContent.setText("暂无相关适配性，减少筛选条件试一下");
                    // The minimum height is set right away and again from a zero-delay posted
                    // runnable, which reads the recycler height at a later point in the UI queue,
                    // so the placeholder text can fill the list area.
                    if (rcvContent != null) {
                        commonEmptyContent.getText().setMinimumHeight(rcvContent.getHeight());
                        runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commonEmptyContent.getText().setMinimumHeight(rcvContent.getHeight());
                            }
                        }, 0);
                    }
                    setEmptyView(commonEmptyContent);
                }
                return getEmptyView();
            }
            return View.inflate(getContext(), R.layout.item_suitablity_fragment_list, null);
        }

        @Override
        public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            AdapterViewHolder topViewHolder = new AdapterViewHolder(realContentView);
            // The placeholder is not inflated from the item layout, so its holder is left unbound
            // and its view fields stay null.
            if (viewType != -1) {
                // 非空视图才进行 bindButterKnife
                topViewHolder.bindButterKnife();
            }
            return topViewHolder;
        }

        @Override
        public void onBindViewHolder(AdapterViewHolder holder, final int position) {
            // Returns before touching any field, since the placeholder holder's fields are null.
            if (getItemViewType(position)==-1){
                // 空
                return;
            }
            // This branch turns the row into a hint row: the number and arrow are hidden, the text
            // is in the hint colour, and a tap finishes the hosting activity.
            if (items == null || items.isEmpty() || position == items.size()) {
                holder.tvNumerical.setVisibility(View.INVISIBLE);
                holder.tvDesc.setText("找不到想要的内容，试试易配智能搜索吧！");
                holder.tvDesc.setTextColor(getResources().getColor(R.color.txtHint));
                holder.imgArrows.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
                return;
            }

            // Rows are recycled, so the visibility and colour the hint branch may have changed
            // must be restored on every normal bind.
            holder.tvNumerical.setVisibility(View.VISIBLE);
            holder.tvDesc.setTextColor(getResources().getColor(R.color.txtCommon));
            holder.imgArrows.setVisibility(View.VISIBLE);
            final suitcar suitcar1 = items.get(position);
            holder.tvDesc.setText(suitcar1.desc);
            // Numbering is one-based: position 0 shows "1 )".
            holder.tvNumerical.setText(position + 1 + " )");
            final ArrayList<String> pic = suitcar1.pic;
            // The image strip is hidden with GONE when there are no pictures, so a recycled row
            // does not keep showing an earlier entry's images.
            if (pic != null && !pic.isEmpty()) {
                // The strip shows thumbnail paths, but a tap opens the viewer with the full-size
                // list pic and the tapped index.
                holder.showMutilateImages.setImagePath(getSmallPath(pic));
                holder.showMutilateImages.setImageDesc(suitcar1.picdesc);
                holder.showMutilateImages.setOnItemClickListener(new ShowMultiImagesView.ItemClickListener() {
                    @Override
                    public void onClick(int position, List<String> imagePath, ArrayList<String> imageDesc) {
                        Intent intent = new Intent(getContext(), MultiImagesDescribeActivity.class);
                        MultiImagesDescribeActivity.setIntent(intent,position,pic,suitcar1.picdesc,"查询结果");
                        startActivity(intent);
                    }
                });
                holder.showMutilateImages.setVisibility(View.VISIBLE);
            } else {
                holder.showMutilateImages.setVisibility(View.GONE);
            }
            // A tap opens the product search result only once parseResponse has set
            // searchProductSet. It passes the tapped entry's bmno, standardId and primaryGoodId as
            // extras, with the product set and carInfo in a nested bundle.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchProductSet != null) {
                        Intent intent = new Intent(getContext(), SearchResultOfProductActivity.class);
                        intent.putExtra("EXTRA_STR_BMNO", StringUtils.toString(items.get(position).bmno));
                        intent.putExtra("Standard_id", StringUtils.toString(standardId));
                        intent.putExtra("EXTRA_STR_PRIMARY_GOOD_ID", StringUtils.toString(primaryGoodId));

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET", searchProductSet);
                        bundle.putSerializable("EXTRA_OBJECT_SERIALIZABLE_CARINFO",carInfo);
                        intent.putExtra("EXTRA_BUNDLE", bundle);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Maps each path through StringUtils.toSmallPic and keeps the input order and length; pics
         * must be non-null, which the caller checks.
         */
        public List<String> getSmallPath(ArrayList<String> pics) {
            List<String> smallPic = new ArrayList<>();
            for (String pic : pics) {
                smallPic.add(StringUtils.toSmallPic(pic));
            }
            return smallPic;
        }

        @Override
        public int getItemViewType(int position) {
            // The -1 here must match the checks in onCreateContentView, onCompatCreateViewHolder
            // and onBindViewHolder, which all key on it.
            return items == null || items.isEmpty() ? -1 : super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one row, so that the placeholder is laid out.
            return items == null || items.isEmpty() ? 1 : items.size();
        }

        public class AdapterViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvNumerical)
            TextView tvNumerical;
            @BindView(R.id.tvDesc)
            TextView tvDesc;
            @BindView(R.id.showMutilateImages)
            ShowMultiImagesView showMutilateImages;
            @BindView(R.id.imgArrows)
            ImageView imgArrows;

            public AdapterViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Tab row of top keys, with at most one tab checked at a time; checkedPosition holds it, -1
     * means none, and each change is reported to onCheckedListener.
     */
    public class TopKeysAdapter extends BaseClickableAdapter<TopKeysAdapter.TopViewHolder> {

        OnCheckedListener onCheckedListener;
        int checkedPosition = -1;
        /**
         * Both arrows are loaded when the adapter is constructed, so the fragment must already be
         * attached for getResources to work.
         */
        Drawable upArrow=getResources().getDrawable(R.drawable.upper);
        Drawable downArrow=getResources().getDrawable(R.drawable.lower);
        List<suitcarKeys> items;
        /**
         * Zero means no minimum width is applied; setParentWidth sets a positive value.
         */
        float minWidth=0;
        public TopKeysAdapter(List<suitcarKeys> choiceItem) {
            items = choiceItem;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return View.inflate(getContext(),R.layout.item_suitablity_fragment_top_keys_list,null);
        }

        @Override
        public TopViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            TopViewHolder topViewHolder = new TopViewHolder(realContentView);
            if (viewType != -1) {
                // 非空视图才进行 bindButterKnife
                topViewHolder.bindButterKnife();
            }
            return topViewHolder;
        }

        @Override
        public void onBindViewHolder(TopViewHolder holder, final int position) {
            // items is read without a null check; getItemCount returns 0 for a null or empty list,
            // so no bind happens then.
            final suitcarKeys suitcarKeys1 = items.get(position);

            // The divider is hidden on the first tab, so separators appear only between tabs.
            if (position==0){
                holder.leftSplit.setVisibility(View.GONE);
            }else {
                holder.leftSplit.setVisibility(View.VISIBLE);
            }

            if (suitcarKeys1 == null) {
                holder.tvKeysName.setText("");
            } else {
                holder.tvKeysName.setText(StringUtils.toString(suitcarKeys1.text));
            }
            // The checked tab shows orange text and the up arrow; every other tab shows common
            // text and the down arrow.
            if (checkedPosition==position){
                holder.tvKeysName.setTextColor(getResources().getColor(R.color.txtOrange));
                holder.imgArrows.setImageDrawable(upArrow);
            }else {
                holder.tvKeysName.setTextColor(getResources().getColor(R.color.txtCommon));
                holder.imgArrows.setImageDrawable(downArrow);
            }

            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the checked tab unchecks it; tapping any other tab moves the check
                    // there.
                    if (checkedPosition==position){
                        cancelChecked(position);
                    }else {
                        selectItem(position);
                    }

                }
            });

            // Only applied once setParentWidth has produced a positive width.
            if (minWidth>0){
                holder.itemView.setMinimumWidth((int)minWidth);
            }
        }

        /**
         * The listener is told before the full rebind that redraws every tab's colour and arrow.
         */
        private void selectItem(int position){
            checkedPosition=position;
            if (onCheckedListener!=null) onCheckedListener.isChecked(true,position);
            notifyDataSetChanged();
        }
        /**
         * Public because the popup's dismiss listener calls it; the listener then receives false,
         * which in setupTopKeys dismisses the popup if it exists.
         */
        public void cancelChecked(int position) {
            checkedPosition=-1;
            if (onCheckedListener!=null) onCheckedListener.isChecked(false,position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items==null||items.isEmpty()?0:items.size();
        }

        public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
            this.onCheckedListener = onCheckedListener;
        }

        /**
         * With width 1000 and 5 keys each tab gets 1000/3.3 ≈ 303 px, so about 3.3 tabs show and
         * the row scrolls. With 2 keys each gets 500 and the tabs fill the width, and with 3 keys
         * each gets 333 after the int cast in onBindViewHolder.
         */
        public void setParentWidth(int width){
            if (getItemCount()>3) minWidth= width/3.3F;
            else if (getItemCount()>0) minWidth= (float) width/getItemCount();
            else minWidth=0;
            notifyDataSetChanged();
        }

        public class TopViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvKeysName)
            TextView tvKeysName;
            @BindView(R.id.imgArrows)
            ImageView imgArrows;
            @BindView(R.id.leftSplit)
            View leftSplit;

            public TopViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Receives true with the tab position when a tab is selected, and false when it is unchecked.
     */
    public interface OnCheckedListener{
        void isChecked(boolean isChecked,int position);
    }

    /**
     * Called by refreshList when the unfiltered entry list is null or empty.
     */
    public interface OnEmptyListener {
        void onEmptyListener(int standardId, String standardName, SearchProductSet searchProductSet);
    }

    public interface OnSingleListener{
        void onSingleListener(String primaryGoodId,int standardId,String standardName,String bmNo,SearchProductSet searchProductSet);
    }

    /**
     * Argument keys shared by both newInstance variants and onCreate; the primary good id uses its
     * literal key in both places.
     */
    private static final String KEY_IS_ACTIVITY = "BUNDLE_BOOL_IS_ACTIVITY";
    private static final String KEY_STANDARD_ID = "BUNDLE_INT_STANDARDID";
    private static final String KEY_STANDARD_NAME = "BUNDLE_STR_STANDARD_NAME";

    View rootView;
    @BindView(R.id.rcvContent)
    MyRecyclerView rcvContent;
    @BindView(R.id.rcvTopKeys)
    MyRecyclerView rcvTopKeys;

    /**
     * Values are stored with putSerializable and read back in onCreate with the typed getters;
     * this variant leaves primaryGoodId null.
     */
    public static SuitabilityFragment newInstance(int standardid, String standardname, boolean isActivity) {
        SuitabilityFragment repairFragment = new SuitabilityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_STANDARD_ID, standardid);
        bundle.putSerializable(KEY_STANDARD_NAME, standardname);
        bundle.putSerializable(KEY_IS_ACTIVITY,isActivity);
        repairFragment.setArguments(bundle);
        return repairFragment;
    }
    /**
     * Also stores the primary good id, which onCreate reads and the entry-click intent forwards.
     */
    public static SuitabilityFragment newInstance(String primarygoodid, int standardid, String standardname, boolean isActivity) {
        SuitabilityFragment repairFragment = new SuitabilityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_STR_PRIMARY_GOOD_ID", primarygoodid);
        bundle.putSerializable(KEY_STANDARD_ID, standardid);
        bundle.putSerializable(KEY_STANDARD_NAME, standardname);
        bundle.putSerializable(KEY_IS_ACTIVITY,isActivity);
        repairFragment.setArguments(bundle);
        return repairFragment;
    }

    OnEmptyListener onEmptyListener;
    /**
     * Sent as the request's paging values; nothing in this class changes them, so one page of 10
     * is asked for.
     */
    int pageIndex = 1;
    int pageSize = 10;
    int standardId;
    String standardName;
    String primaryGoodId;
    int carFactoryId;
    int carBrandId;
    int carModelId;
    int carYearId;
    /**
     * Filled by parseResponse from the first item set of the reply, along with suitCars and
     * topKeys.
     */
    SearchProductSet searchProductSet;
    List<suitcar> suitCars;
    List<suitcarKeys> topKeys;
    /**
     * Shared output buffer: every filter method clears and refills this same list, so any list it
     * returned earlier changes on the next call.
     */
    List<suitcar> filteredSuitCars = new ArrayList<>();
    SuitabilityTopKeyPopup topKeyPopup;

    OnSingleListener onSingleListener;
    boolean isActivity;
    CarInfo carInfo;

    /**
     * getCarInfo runs first so the car ids in the request are current; ids default to 0 when no
     * car info exists.
     */
    public void initData() {
        getCarInfo();
        String toString = new RequestParams()
                .put("factoryid", StringUtils.toLong(carFactoryId))
                .put("carmodelid", StringUtils.toLong(carModelId))
                .put("caryearid", StringUtils.toLong(carYearId))
                .put("carbrandid", StringUtils.toLong(carBrandId))
                .put("keywords", StringUtils.toString(standardName))
                .put("pageindex", StringUtils.toInt(pageIndex))
                .put("pagesize", StringUtils.toInt(pageSize))
                .put("Standardid", StringUtils.toInt(standardId))
                .toString();
        // The loading dialog is dismissed in both onError and onResponse.
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Product/GetProductByStandardid", toString, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                parseResponse(response);
                dismissLoadingDialog();
            }

            private void parseResponse(String response) {
                MessageOfSearchProductSet messageOfSearchProductSet = JsonUtils.fromJson(response, MessageOfSearchProductSet.class);
                // err 0 is treated as success, and only the first item set is used; on any other
                // outcome the fields keep their earlier values, which are null on a first load.
                if (messageOfSearchProductSet != null && messageOfSearchProductSet.err == 0) {
                    List<SearchProductSet> itemSets = messageOfSearchProductSet.item;
                    if (itemSets != null && !itemSets.isEmpty()) {
                        searchProductSet = itemSets.get(0);
                        if (searchProductSet!=null){
                            suitCars= searchProductSet.Adaptabilitylist;
                            topKeys = searchProductSet.adaptabiliteykeys;
                        }
                    }
                }
                // These run even after a failed parse, so a first-load failure hides the tab row
                // and takes the empty path in refreshList; onError does not reach them.
                setupTopKeys();
                refreshList();
            }
        });

    }

    /**
     * Maps a tab position to the child ids checked when that tab's popup was last confirmed; a
     * later confirm on the same tab replaces the entry, and nothing here removes one.
     */
    HashMap<Integer,ArrayList<String>> checkedKeys = new HashMap<>();
    /**
     * Builds a new tab adapter on every call; with no keys the tab row is hidden with GONE.
     */
    private void setupTopKeys(){
        if (topKeys!=null&&!topKeys.isEmpty()){
            final TopKeysAdapter topKeysAdapter = new TopKeysAdapter(topKeys);
            topKeysAdapter.setOnCheckedListener(new OnCheckedListener() {
                @Override
                public void isChecked(boolean isChecked, final int position) {
                    if (isChecked){
                        // One popup is created lazily and reused; each selection reloads it with
                        // that tab's children and replaces its sure and dismiss listeners.
                        if (topKeyPopup==null) topKeyPopup = new SuitabilityTopKeyPopup(getContext());
                        topKeyPopup.setSuitKeys(topKeys.get(position).childs);
                        topKeyPopup.setOnSureListener(new SuitabilityTopKeyPopup.OnSureListener() {
                            @Override
                            public void onSure() {
                                // The ids are read from the children's isChecked flags at confirm
                                // time, then the list is refiltered.
                                checkedKeys.put(position,getCheckedKeyIds(topKeys.get(position).childs));
                                refreshList();
                            }
                        });
                        // Dismissing the popup unchecks its tab, which resets the tab arrow and
                        // colour.
                        topKeyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                topKeysAdapter.cancelChecked(position);
                            }
                        });
                        // The popup drops down from the top row layout, not from the tapped tab.
                        topKeyPopup.showAsDropDown(layoutTop,0,0);
                    }else {
                        if (topKeyPopup!=null){
                            topKeyPopup.dismiss();
                        }
                    }
                }
            });
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
            rcvTopKeys.setLayoutManager(linearLayoutManager);
            rcvTopKeys.setAdapter(topKeysAdapter);

            //初始化位置
            layoutTop.setVisibility(View.INVISIBLE);
            // The row is INVISIBLE rather than GONE until this runs, so it keeps its layout and
            // getWidth returns a real width. The runnable then sizes the tabs, scrolls to the
            // first one and shows the row.
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    d("layoutTop width "+layoutTop.getWidth());
                    topKeysAdapter.setParentWidth(layoutTop.getWidth());
                    linearLayoutManager.scrollToPosition(0);
                    layoutTop.setVisibility(View.VISIBLE);
                }
            },0);
        }else layoutTop.setVisibility(View.GONE);
    }

    /**
     * AND filter across all tabs. If tab 0 has ids 3 and 5 and tab 1 has id 8, an entry with keys
     * 3, 5, 8, 9 stays and one with keys 3, 8 is dropped. With no checked ids, containsAll of an
     * empty list is true and every entry is copied through.
     */
    private List<suitcar> getSuitCarsByAllKeys() {
        if (isEmpty()){
            return suitCars;
        }
        // The ids are strings built in getCheckedKeyIds and compared with equals, so getKeyArray
        // must hold the same string form.
        ArrayList<String> allCheckedKey = getAllCheckedKeys();
        filteredSuitCars.clear();
        for (suitcar s:suitCars){
            if (s.getKeyArray().containsAll(allCheckedKey)){
                filteredSuitCars.add(s);
            }
        }
        return filteredSuitCars;
    }

    /**
     * Within one tab an entry needs any of its ids; across tabs the list is narrowed tab by tab,
     * so the result is an OR inside each tab and an AND between tabs.
     */
    private List<suitcar> getSuitCarsByCheckedKeys() {
        if (isEmpty())return suitCars;

        filteredSuitCars.clear();
        filteredSuitCars.addAll(suitCars);
        if (checkedKeys!=null&&!checkedKeys.isEmpty()){
            List<suitcar> thisTemp = new ArrayList<>();
            for (Map.Entry<Integer,ArrayList<String>> entry:checkedKeys.entrySet()){
                if (entry==null) continue;
                ArrayList<String> strings = entry.getValue();
                if (strings==null) continue;

                // filterByKeys returns filteredSuitCars itself, so its result is copied into
                // thisTemp before the buffer is cleared; without that copy the clear would wipe
                // the result.
                thisTemp.clear();
                thisTemp.addAll(filterByKeys(filteredSuitCars,strings));
                filteredSuitCars.clear();
                filteredSuitCars.addAll(thisTemp);
            }
        }

        return filteredSuitCars;
    }

    /**
     * Keeps entries sharing at least one id with keys; empty or null keys return the input
     * unchanged, so a tab with nothing checked does not filter.
     */
    private List<suitcar> filterByKeys(List<suitcar> suitcars, ArrayList<String> keys) {
        if (isEmpty())return suitCars;
        if (suitcars==null||suitcars.isEmpty()||keys==null||keys.isEmpty())return suitcars;
        List<suitcar> temp = new ArrayList<>();
        // The input may be filteredSuitCars itself, which is cleared below, so it is copied first.
        temp.addAll(suitcars);

        ArrayList<String> checkedKeys = keys;
        filteredSuitCars.clear();
        for (suitcar s:temp){
            if (!Collections.disjoint(s.getKeyArray(),checkedKeys)){
                filteredSuitCars.add(s);
            }
        }
        return filteredSuitCars;
    }

    /**
     * Tests only the unfiltered list, so a filter that leaves nothing does not count as empty; the
     * entry adapter then shows its placeholder row.
     */
    public boolean isEmpty(){
        return suitCars==null||suitCars.isEmpty();
    }

    /**
     * Concatenates every tab's ids; duplicates are kept and do not change a containsAll test.
     */
    private ArrayList<String> getAllCheckedKeys() {
        ArrayList<String> allCheckeKey = new ArrayList<>();
        for (Map.Entry<Integer,ArrayList<String>> entry:checkedKeys.entrySet()){
            if (entry==null) continue;
            ArrayList<String> strings = entry.getValue();
            if (strings==null) continue;

            allCheckeKey.addAll(strings);
        }
        return allCheckeKey;
    }

    /**
     * Collects the ids of non-null checked children as strings; a null or empty child list gives
     * an empty list.
     */
    private ArrayList<String> getCheckedKeyIds(List<suitcarKeys> childs){
        ArrayList<String> strings=new ArrayList<>();
        if (childs==null||childs.isEmpty())return strings;
        for (suitcarKeys s:childs){
            if (s!=null){
                if (s.isChecked){
                    strings.add(""+s.id);
                }
            }
        }
        return strings;
    }

    ItemAdapter itemAdapter;
    /**
     * An empty entry list calls onEmptyListener if one is set. Otherwise a new adapter and layout
     * manager are installed on each call, and a runnable posted with a 1 ms delay scrolls to the
     * top and shows the list.
     */
    private void refreshList() {
        if (isEmpty()){
            if (onEmptyListener!=null){
                onEmptyListener.onEmptyListener(standardId,standardName,searchProductSet);
                d("mOnEmptyListener");
            }
        }else {
            itemAdapter = new ItemAdapter(getSuitCarsByAllKeys());
            rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvContent.setAdapter(itemAdapter);

            final RecyclerView.LayoutManager layoutManager = rcvContent.getLayoutManager();
            // The cast in the runnable holds because the manager was set to a LinearLayoutManager
            // just above.
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // 从头开始显示
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
                    rcvContent.setVisibility(View.VISIBLE);
                }
            },1);

        }
    }

    /**
     * Prefers a carInfo set through setCarInfo and falls back to the app's saved model; if both
     * are null, the ids keep their previous values.
     */
    public void getCarInfo() {
        CarInfo saveCarModel = carInfo==null?App.getInstance().getSaveCarModel():carInfo;
        d("saveCarModel " + saveCarModel);
        if (saveCarModel != null) {
            carFactoryId = saveCarModel.factoryid;
            carModelId = saveCarModel.carmodelid;
            carYearId = saveCarModel.caryearid;
            carBrandId = saveCarModel.brandid;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check prevents a second register call; onDestroy unregisters with the
        // same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle args = getArguments();
        // Without arguments, the ids and names stay at their defaults, so the request is sent with
        // standardId 0.
        if (args != null) {
            standardId = args.getInt(KEY_STANDARD_ID);
            standardName = args.getString(KEY_STANDARD_NAME);
            primaryGoodId = args.getString("EXTRA_STR_PRIMARY_GOOD_ID");
            isActivity = args.getBoolean(KEY_IS_ACTIVITY);
            d("args != null");
        }else w("args is null");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicEvent) {
        // Type 20 finishes the hosting activity; every other type is ignored.
        switch (logicEvent.type) {
            case 20:
                getActivity().finish();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViewOnce();
        return rootView;
    }

    /**
     * rootView is cached on the fragment, so a recreated view reuses the old one, and initData,
     * which sends the request, runs only once per fragment.
     */
    private void initViewOnce() {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.fragment_suitability, null);
            rootView.setBackgroundColor(getResources().getColor(R.color.modelFloorWhite));
            ButterKnife.bind(this, rootView);
            e("initView");
            initData();
        }
    }

    public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
        this.onEmptyListener = onEmptyListener;
    }

    public void setOnSingleListener(OnSingleListener onSingleListener) {
        this.onSingleListener = onSingleListener;
    }
    /**
     * Bound together with the other fields by ButterKnife.bind in initViewOnce; it serves as the
     * popup anchor and as the width source for the tabs.
     */
    @BindView(R.id.layoutTop)
    View layoutTop;

    /**
     * Must be called before onCreateView to affect the request, since that request is sent only
     * once, on first view creation.
     */
    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }
}
