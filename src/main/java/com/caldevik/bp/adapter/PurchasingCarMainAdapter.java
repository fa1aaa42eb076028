/*
 * Shows one flat list of CartSelection rows in which each car-info row (type 1) heads a section
 * made of the product rows (type 2) that follow it, up to the next car-info row. Sections exist
 * only by position: findCarInfo, toggleCarChecked, setCheckAll and isAllChecked walk backward or
 * forward from a row to reach its header or the section's end. The status field selects the mode.
 * In mode 0, clicks change local isCheckedEdit flags on cars, products and sub-items, and the car
 * checkbox and an outside select-all CheckBox are kept in step. In any other mode, checkbox clicks
 * are passed to listeners the caller registers. A product row with sub-items keeps a
 * PurchasingListChildAdapter on its InqCartItem, and that adapter is reused on every later bind.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.inquiry.AddAttachmentActivity;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.shopping_car.CartSelection;
import com.caldevik.bp.api_model.shopping_car.InqCartItem;
import com.caldevik.bp.ui.view.NumberView;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.LogUtils;
import com.caldevik.bp.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PurchasingCarMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PurchasingCarMainAdapter";
    /**
     * This field is static, so every adapter instance shares it. Each constructor call overwrites
     * it, and the static nested ShoppingCartListViewHolder reads it for its layout manager.
     */
    private static Context context;
    private static final int ITEM_CAR_INFO = 1;//车型条目
    private static final int ITEM_SHOPPING_CART = 2;//商品条目
    /**
     * Starts at -1 and changes only through setAllCount.
     */
    public int allCount = -1;//总数量
    private ArrayList<CartSelection> cartItems;
    /**
     * Passed to each child adapter as it binds and also called here when a product row's quantity
     * changes.
     */
    PurchasingListAdapter.OnSetProductNumListener productNumListener;
    /**
     * Receives the parent product row when its child adapter reports an all-products state through
     * OnAllIsProductListener.
     */
    PurchasingListAdapter.OnIsProductListener childIsProductListener;
    /**
     * Receives product-flag changes in non-edit mode. Child items are reported with their parent
     * row's position, not their own.
     */
    private PurchasingListAdapter.OnIsProductListener isProductListener;
    CarStatusListener carStatusListener;
    /**
     * A value of 0 is edit mode, driven by the isCheckedEdit flags. Every other value, including
     * the default 1, shows carInfo.isChecked and isproduct and forwards clicks to the listeners.
     */
    private int status = 1;
    public interface CarStatusListener {
        /**
         * isproduct is 1 when the car's checkbox has just become checked and 0 when it has become
         * unchecked.
         */
        void onSetCarStatusListener(int position, CarInfo carInfo, int isproduct);
    }

    public PurchasingCarMainAdapter(Context context, ArrayList<CartSelection> cartItems) {
        super();
        LogUtils.i(TAG, "PurchasingCarMainAdapter() cartItems=%s", (cartItems != null ? cartItems.size() : "null"));
        this.context = context;
        this.cartItems = cartItems;
    }
    /**
     * The outside select-all box, set through setAllCheckedButton. While it is null, the code that
     * syncs select-all only computes its result and updates nothing.
     */
    CheckBox checkAllButton;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case ITEM_CAR_INFO:
                view = View.inflate(context, R.layout.item_purchasing_car_main_list, null);
                viewHolder = new CarInfoViewHolder(view);
                break;
            case ITEM_SHOPPING_CART:
                view = View.inflate(context, R.layout.item_purchasing_list, null);
                viewHolder = new ShoppingCartListViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        CartSelection purchasingCarMain = cartItems.get(position);
        return purchasingCarMain.type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LogUtils.i(TAG, "onBindViewHolder start position=%d", position);
        bindItemView(holder, position);
    }

    private void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_CAR_INFO: {
                final CarInfoViewHolder carInfoViewHolder = (CarInfoViewHolder) holder;
                // The divider above a car header is hidden only when that header is the very first
                // row.
                if (position == 0) {
                    carInfoViewHolder.topSplit.setVisibility(View.GONE);
                } else {
                    carInfoViewHolder.topSplit.setVisibility(View.VISIBLE);
                }

                CartSelection carMain = cartItems.get(position);
                final CarInfo carInfo = carMain.carInfo;
                // A null or empty CarInfo shows the "未选择车型" placeholder in hint colour and hides
                // the brand icon.
                if( carInfo != null && !carInfo.isEmpty() ) {
                    carInfoViewHolder.imgCarIcon.setVisibility(View.VISIBLE);
                    carInfoViewHolder.tvCarInfo.setText(StringUtils.toString(carInfo.getCarInfo()));
                    carInfoViewHolder.tvCarInfo.setTextColor(context.getResources().getColor(R.color.txtCommon));
                    ImageLoader.load(carInfo.brandpic).placeholder(R.mipmap.car).into(carInfoViewHolder.imgCarIcon);
                } else {
                    carInfoViewHolder.imgCarIcon.setVisibility(View.GONE);
                    carInfoViewHolder.tvCarInfo.setText("未选择车型");
                    carInfoViewHolder.tvCarInfo.setTextColor(context.getResources().getColor(R.color.txtHint));
                }
                if (carInfo != null) {
                    if (status == 0) {
                        carInfoViewHolder.cbChecked.setChecked(carInfo.isCheckedEdit);
                        // Clicks arrive on llChecked rather than on the CheckBox, so the box is
                        // toggled in code before its new state is read.
                        carInfoViewHolder.llChecked.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                carInfoViewHolder.cbChecked.toggle();
                                carInfo.isCheckedEdit = carInfoViewHolder.cbChecked.isChecked();
                                // toggleCarChecked copies the header's new flag to every product
                                // and sub-item in its section, then redraws the list.
                                toggleCarChecked(position);
                            }
                        });
                    } else {
                        // Only the box is toggled here; carInfo.isChecked stays unchanged, so the
                        // next bind shows the stored value again unless the listener updates it.
                        carInfoViewHolder.cbChecked.setChecked(carInfo.isChecked);
                        carInfoViewHolder.llChecked.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                carInfoViewHolder.cbChecked.toggle();
                                if (carStatusListener != null) {
                                    carStatusListener.onSetCarStatusListener(position, carInfo, carInfoViewHolder.cbChecked.isChecked() ? 1 : 0);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case ITEM_SHOPPING_CART: {
                final ShoppingCartListViewHolder shoppingCartListViewHolder = (ShoppingCartListViewHolder) holder;
                CartSelection carMain = cartItems.get(position);
                //获取位置的对象
                final InqCartItem cartItem = carMain.inqCartItem;

                shoppingCartListViewHolder.tvName.setText(StringUtils.toString(cartItem.standardname));

                // isvirtual 0 shows the formatted bmprice with the currency mark. isvirtual 1
                // hides the mark and shows "待报价" in place of a price.
                switch (cartItem.isvirtual) {
                    case 0:
                        shoppingCartListViewHolder.tvPrice.setText(StringUtils.toMoney(cartItem.bmprice));
                        shoppingCartListViewHolder.tvMoneyMark.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        shoppingCartListViewHolder.tvMoneyMark.setVisibility(View.GONE);
                        shoppingCartListViewHolder.tvPrice.setText("待报价");
                        break;
                }
                shoppingCartListViewHolder.numberView.setViewNum(StringUtils.toInt(cartItem.quantity));
                shoppingCartListViewHolder.numberView.setNeedConfirm(true);
                // Example: prodquality 2 with prodqualityname "A", goodsbrandid 0, isformal 1 and
                // remarks "B" builds "品质：A；通用性：B". The brand part is skipped because goodsbrandid
                // is 0.
                StringBuilder desc = new StringBuilder();
                if (cartItem.prodquality != 0) {
                    desc.append("品质：").append(cartItem.prodqualityname).append("；");
                }
                if (cartItem.goodsbrandid != 0) {
                    desc.append("品牌：").append(StringUtils.toString(cartItem.goodsbrandname)).append("；");
                }

                // Formal items take their compatibility text from remarks; all others take it from
                // desc.
                if (cartItem.isformal == 1) {
                    if (!StringUtils.isEmpty(cartItem.remarks)) {
                        desc.append("通用性：").append(StringUtils.toString(cartItem.remarks));
                    }
                } else {
                    if (!StringUtils.isEmpty(cartItem.desc)) {
                        desc.append("通用性：").append(StringUtils.toString(cartItem.desc));
                    }
                }
                shoppingCartListViewHolder.tvRemark.setText(desc.toString());
                ImageLoader.load(cartItem.smallpic).into(shoppingCartListViewHolder.imgIcon);
                // When hassub is 0 there is no sub-item area: the item is forced collapsed, and
                // the add button only logs when clicked.
                if (cartItem.hassub == 0) {
                    cartItem.isChildVisible = false;
                    shoppingCartListViewHolder.llChildAccessory.setVisibility(View.GONE);
                    shoppingCartListViewHolder.tvAddAccessory.setVisibility(View.GONE);
                    shoppingCartListViewHolder.tvAddAccessory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.e("添加辅件");
                        }
                    });
                } else {
                    // With no sub-items yet, the header still shows "辅件" and the add button, but
                    // the select-all box, arrow and count are hidden, and the list is kept
                    // collapsed.
                    if (cartItem.childsnum == 0) {
                        shoppingCartListViewHolder.llChildAllChecked.setVisibility(View.INVISIBLE);//辅件全选不显示
                        shoppingCartListViewHolder.llChildAllChecked.setEnabled(false);
                        shoppingCartListViewHolder.imgArrows.setVisibility(View.INVISIBLE);//箭头不显示
                        shoppingCartListViewHolder.tvChildHint.setText("辅件");//显示"辅件"
                        shoppingCartListViewHolder.llChildCount.setVisibility(View.INVISIBLE);//数量不显示
                        cartItem.isChildVisible = false;//辅件列表不展开
                    } else {
                        shoppingCartListViewHolder.llChildAllChecked.setVisibility(View.VISIBLE);
                        shoppingCartListViewHolder.llChildAllChecked.setEnabled(true);
                        shoppingCartListViewHolder.imgArrows.setVisibility(View.VISIBLE);
                        shoppingCartListViewHolder.llChildCount.setVisibility(View.VISIBLE);
                        shoppingCartListViewHolder.tvChildCount.setText(StringUtils.toString(cartItem.childsnum));
                        // The arrow and hint text follow isChildVisible, which is the same flag
                        // that decides further down whether rcvChild is shown.
                        if (cartItem.isChildVisible) {
                            shoppingCartListViewHolder.imgArrows.setImageResource(R.drawable.upper);//收起列表
                            shoppingCartListViewHolder.tvChildHint.setText("辅件");//显示内容
                        } else {
                            shoppingCartListViewHolder.imgArrows.setImageResource(R.drawable.lower);
                            shoppingCartListViewHolder.tvChildHint.setText("查看辅件");//显示内容
                        }
                    }
                    shoppingCartListViewHolder.llChildAccessory.setVisibility(View.VISIBLE);
                    shoppingCartListViewHolder.tvAddAccessory.setVisibility(View.VISIBLE);
                    shoppingCartListViewHolder.tvAddAccessory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.e("添加辅件");
                            Intent intent = new Intent(context, AddAttachmentActivity.class);
                            intent.putExtra("Standard_id", StringUtils.toString(cartItem.standardid));
                            intent.putExtra("EXTRA_STR_PRIMARY_GOOD_ID", StringUtils.toString(cartItem.productid));
                            // Uses the position captured at this bind to find the car header that
                            // owns this product's section.
                            CarInfo carInfo = findCarInfo(position);
                            if (carInfo != null) {
                                // carplist is cleared on the object returned by clone() before
                                // that object goes into the Bundle, so the CarInfo held by the
                                // list is left as it was.
                                carInfo = carInfo.clone();
                                carInfo.carplist = null;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EXTRA_OBJECT_SERIALIZABLE_CARINFO", carInfo);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });

                }

                if (cartItem.isChildVisible) {//列表展开
                   shoppingCartListViewHolder.rcvChild.setVisibility(View.VISIBLE);
                    if (cartItem.childs != null) {//加载辅件数据
                       // The child adapter is built once per item and cached on it. The listeners
                       // attached here keep the position of the bind that built the adapter.
                       if (cartItem.childAdapter == null) {
                            cartItem.childAdapter = new PurchasingListChildAdapter(cartItem);
                            cartItem.childAdapter.setOnParentAllCheckedListener(new PurchasingListChildAdapter.OnParentAllCheckedListener() {
                                @Override
                                public void onParentAllCheckedListener() {
                                    isAllChecked(position);
                                }
                            });
                            cartItem.childAdapter.setOnAllIsProductListener(new PurchasingListChildAdapter.OnAllIsProductListener() {
                                @Override
                                public void onAllIsProductListener(int isproduct) {
                                    if (childIsProductListener != null) {
                                        childIsProductListener.onIsProductListener(position, cartItem, isproduct);
                                    }
                                }
                            });
                        }
                        // These calls run on every bind because holders are recycled: they pass
                        // the current mode and the current row's select-all box, and isAllChecked
                        // refreshes that box from the children.
                        cartItem.childAdapter.setStatus(status);
                        cartItem.childAdapter.setAllCheckedButton(shoppingCartListViewHolder.cbChildAllChecked);
                        cartItem.childAdapter.isAllChecked();
                        cartItem.childAdapter.setOnSetProductNumListener(productNumListener);
                        cartItem.childAdapter.setOnIsProductListener(new PurchasingListAdapter.OnIsProductListener() {
                            @Override
                            public void onIsProductListener(int childPosition, InqCartItem childItem, int isproduct) {
                                if (isProductListener != null) {
                                    isProductListener.onIsProductListener(position, childItem, isproduct);
                                }
                            }
                        });
                        // Gives the child adapter the sub-item count shown in tvChildCount.
                        cartItem.childAdapter.setAllCount(cartItem.childsnum);
                        shoppingCartListViewHolder.rcvChild.setAdapter(cartItem.childAdapter);
                    }
                } else {
                    shoppingCartListViewHolder.rcvChild.setVisibility(View.GONE);
                    // When the list is collapsed, the child adapter is still built and pointed at
                    // cbChildAllChecked, so the select-all box reflects the children even while
                    // rcvChild is hidden.
                    if (cartItem.childs != null) {//加载辅件数据
                        if (cartItem.childAdapter == null) {
                            cartItem.childAdapter = new PurchasingListChildAdapter(cartItem);
                            cartItem.childAdapter.setOnParentAllCheckedListener(new PurchasingListChildAdapter.OnParentAllCheckedListener() {
                                @Override
                                public void onParentAllCheckedListener() {
                                }
                            });
                            cartItem.childAdapter.setOnAllIsProductListener(new PurchasingListChildAdapter.OnAllIsProductListener() {
                                @Override
                                public void onAllIsProductListener(int isproduct) {
                                    if (childIsProductListener != null) {
                                        childIsProductListener.onIsProductListener(position, cartItem, isproduct);
                                    }
                                }
                            });
                        }
                        cartItem.childAdapter.setStatus(status);
                        cartItem.childAdapter.setAllCheckedButton(shoppingCartListViewHolder.cbChildAllChecked);
                        cartItem.childAdapter.isAllChecked();
                    }
                }

                // Flips isChildVisible and redraws every row. The rebind then sets the arrow, the
                // hint and rcvChild's visibility from the flag.
                shoppingCartListViewHolder.llChildAccessory.setOnClickListener(new View.OnClickListener() {//点击辅件栏中的任意处点击事件
                    @Override
                    public void onClick(View v) {
                        if (cartItem.isChildVisible) {//隐藏列表
                            shoppingCartListViewHolder.rcvChild.setVisibility(View.GONE);
                            cartItem.isChildVisible = false;
                            notifyDataSetChanged();
                        } else {//显示列表
                            shoppingCartListViewHolder.rcvChild.setVisibility(View.VISIBLE);
                            cartItem.isChildVisible = true;
                            notifyDataSetChanged();
                        }
                    }
                });

                /**
                 * 点击增加减少按钮
                 * */
                shoppingCartListViewHolder.numberView.setOnNumberChangerListener(new NumberView.OnNumberChangerListener() {
                    @Override
                    public void onNumberChangerListener(int number, int preNumber) {
                        // A quantity reported unchanged is ignored, so productNumListener is only
                        // called for an actual change.
                        if (number != preNumber) {//调用接口
                            if (productNumListener != null) {
                                productNumListener.onSetProductNumListener(position, cartItem, number);
                            }
                        }
                    }
                });

                // In edit mode the CheckBox has already toggled itself by the time it is clicked.
                // Its state is stored, and isAllChecked then re-evaluates the section header and
                // select-all.
                if (status == 0) {
                    shoppingCartListViewHolder.cbChecked.setChecked(cartItem.isCheckedEdit);
                    shoppingCartListViewHolder.cbChecked.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox checkBox = (CheckBox) v;
                            cartItem.isCheckedEdit = checkBox.isChecked();
                            isAllChecked(position);
                        }
                    });
                } else {
                    // In normal mode the box shows isproduct == 1. A click reports 1 or 0 to
                    // isProductListener without changing cartItem.
                    shoppingCartListViewHolder.cbChecked.setChecked(cartItem.isproduct == 1);
                    shoppingCartListViewHolder.cbChecked.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox checkBox = (CheckBox) v;
                            if (isProductListener != null) {
                                isProductListener.onIsProductListener(position, cartItem, checkBox.isChecked() ? 1 : 0);
                            }
                        }
                    });
                }
                break;
            }
        }

    }

    /**
     * Walks backward from position, including position itself, to the nearest car-info row.
     * Example: for rows [car A, prod, prod, car B, prod], position 2 gives A and position 4 gives
     * B. It returns null when the list is null or empty, when position is out of range, or when no
     * header lies above.
     */
    private CarInfo findCarInfo(int position) {
        CarInfo result = null;
        if (cartItems != null && !cartItems.isEmpty() && position < cartItems.size()) {
            for (int i = position; i >= 0; i--) {
                CartSelection purchasingCarMain = cartItems.get(i);
                if (purchasingCarMain.isCarInfo()) {
                    return purchasingCarMain.carInfo;
                }
            }
        }
        return result;
    }

    //切换条目车型选中状态
    private void toggleCarChecked(final int position) {
        CartSelection carMain = cartItems.get(position);
        if (carMain.isCarInfo()) {
            CarInfo carInfo = carMain.carInfo;
            boolean isCheckedEdit = carInfo.isCheckedEdit;
            int nextPosition = position + 1;//从分车型下面的一条开始
            while (nextPosition < cartItems.size()) {
                CartSelection purchasingCarMain1 = cartItems.get(nextPosition);
                if (purchasingCarMain1.isCarInfo()) {//到达下一个车型段，结束子项选择
                    break;
                }
                InqCartItem cartItem = purchasingCarMain1.inqCartItem;
                cartItem.isCheckedEdit = isCheckedEdit;
                List<InqCartItem> childs = cartItem.childs;
                if (childs != null && !childs.isEmpty()) {
                    cartItem.childsisAllCheck = isCheckedEdit;
                    //子项选择
                    for (InqCartItem child : childs) {
                        child.isCheckedEdit = isCheckedEdit;
                    }
                }
                nextPosition++;
            }
            isMainButtonCheckedAll(isCheckedEdit);
            notifyDataSetChanged();
        }
    }

    /**
     * If the select-all box is checked, every row is checked. Otherwise, and only in edit mode,
     * every section whose header has isCheckedEdit set gets its products and their children
     * checked, and any other product that has isChildsAllCheckEdit set gets its children checked.
     */
    public void setCheckAll() {
        if (cartItems != null && !cartItems.isEmpty()) {
            if (checkAllButton != null && checkAllButton.isChecked()) {
                setAllChecked(true);
            } else {
                if (status == 0) {
                    //寻找类型1
                    for (int i = 0; i < cartItems.size(); i++) {
                        CartSelection purchasingCarMain1 = cartItems.get(i);
                        if (purchasingCarMain1.isCarInfo() && purchasingCarMain1.carInfo.isCheckedEdit) {
                            // The index steps past the header. When the next header is reached, i
                            // is moved back one so the outer loop's i++ lands on that header.
                            // Example: for [car A checked, p, p, car B], i goes 0→1, rows 1 and 2
                            // are marked, i reaches 3 and returns to 2, and the outer loop then
                            // handles B at 3.
                            i++;
                            while (i < cartItems.size()) {
                                CartSelection purchasingCarMain2 = cartItems.get(i);
                                if (purchasingCarMain2.isCarInfo()) {
                                    i--;
                                    break;
                                } else {
                                    purchasingCarMain2.inqCartItem.isChildsAllCheckEdit = true;
                                    purchasingCarMain2.inqCartItem.isCheckedEdit = true;
                                    List<InqCartItem> childs = purchasingCarMain2.inqCartItem.childs;
                                    if (purchasingCarMain2.inqCartItem.childs != null) {
                                        for (InqCartItem child : childs) {
                                            child.isCheckedEdit = true;
                                        }
                                    }
                                    i++;
                                }
                            }
                        } else if (purchasingCarMain1.inqCartItem != null && purchasingCarMain1.inqCartItem.isChildsAllCheckEdit) {
                            List<InqCartItem> childs = purchasingCarMain1.inqCartItem.childs;
                            if (childs != null) {
                                for (InqCartItem child : childs) {
                                    child.isCheckedEdit = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return cartItems != null? cartItems.size() : 0;
    }

    /**
     * Changing the mode redraws every row, so each checkbox reloads from the flags that the new
     * mode uses.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public static class CarInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgCarIcon)
        ImageView imgCarIcon;
        @BindView(R.id.tvCarInfo)
        TextView tvCarInfo;
        @BindView(R.id.topSplit)
        View topSplit;
        @BindView(R.id.llChecked)
        View llChecked;
        @BindView(R.id.cbChecked)
        CheckBox cbChecked;

        public CarInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The fields are filled by ButterKnife.bind, and the sub-item RecyclerView gets its layout
     * manager here, once per holder.
     */
    public static class ShoppingCartListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llChecked)
        View llChecked;
        @BindView(R.id.cbChecked)
        CheckBox cbChecked;
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvRemark)
        TextView tvRemark;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvMoneyMark)
        TextView tvMoneyMark;
        @BindView(R.id.llChildAccessory)
        LinearLayout llChildAccessory;
        @BindView(R.id.numberView)
        NumberView numberView;
        @BindView(R.id.tvAddAccessory)
        TextView tvAddAccessory;
        @BindView(R.id.rcvChild)
        RecyclerView rcvChild;
        @BindView(R.id.llChildAllChecked)
        LinearLayout llChildAllChecked;
        @BindView(R.id.llChildCount)
        LinearLayout llChildCount;
        @BindView(R.id.cbChildAllChecked)
        CheckBox cbChildAllChecked;
        @BindView(R.id.imgArrows)
        ImageView imgArrows;
        @BindView(R.id.tvChildHint)
        TextView tvChildHint;
        @BindView(R.id.tvChildCount)
        TextView tvChildCount;

        public ShoppingCartListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This must follow ButterKnife.bind, because rcvChild is null until the binding has
            // run.
            setupChildList();
        }

        private void setupChildList() {
            // Reads the static context, that is, the one passed to the most recently constructed
            // adapter.
            rcvChild.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Counts every row, car headers included. It returns 0 for a null or empty list.
     */
    public int getCurrentAllCount() {
        if( cartItems != null && !cartItems.isEmpty() ) {
            return cartItems.size();
        }
        return 0;
    }

    /**
     * Edit mode only. Recomputes whether the section containing position is fully checked and
     * writes the result to the section's car header. A product counts as checked only if
     * isCheckedEdit is set and, when it has children, isChildsAllCheckEdit is set as well.
     */
    public void isAllChecked(int position) {
        if (status == 0) {
            boolean isAllChecked = true;
            CartSelection purchasingCarMain;
            CarInfo cardInfo = null;
            int startPos = position;
            // The backward scan must reach the header even after a failure, so it keeps going.
            // Example: with the header at 3 and products at 4, 5 and 6, a click at 5 checks 5 and
            // 4 and stops at 3, and an unchecked row 4 then clears the header.
            while(startPos >= 0) {
                purchasingCarMain = cartItems.get(startPos);
                cardInfo = purchasingCarMain.carInfo;
                if (cardInfo != null) {
                    cardInfo = purchasingCarMain.carInfo;
                    break;
                }
                InqCartItem cartItem = purchasingCarMain.inqCartItem;
                if (!cartItem.isCheckedEdit) {
                    isAllChecked = false;
                }
                if (isAllChecked) {
                    if( cartItem.childs != null && !cartItem.childs.isEmpty() && !cartItem.isChildsAllCheckEdit ) {
                        isAllChecked = false;
                    }
                }
                startPos--;
            }

            startPos = position;
            // The forward scan covers the rest of the section and stops at the next header or the
            // end. It is skipped once the backward scan has already found an unchecked product.
            while(isAllChecked && startPos < cartItems.size()) {
                purchasingCarMain = cartItems.get(startPos);
                if (purchasingCarMain.isCarInfo()) {
                    break;
                }
                InqCartItem cartItem = purchasingCarMain.inqCartItem;
                if( !cartItem.isCheckedEdit ) {
                    isAllChecked = false;
                }
                if( isAllChecked ) {
                    if( cartItem.childs != null && !cartItem.childs.isEmpty() && !cartItem.isChildsAllCheckEdit ) {
                        isAllChecked = false;
                    }
                }
                startPos++;
            }

            // If no header lies above position, only the select-all box is updated.
            if (cardInfo != null ) {
                cardInfo.isCheckedEdit = isAllChecked;
                notifyDataSetChanged();
            }
            isMainButtonCheckedAll(isAllChecked);

        }
    }

    /**
     * A true input stays true only if every car header has isCheckedEdit set; a false input passes
     * straight through. Example: three headers with one unchecked give false. The result only
     * reaches checkAllButton when that button is set.
     */
    public void isMainButtonCheckedAll(boolean isAllChecked) {
        if (isAllChecked) {
            for (CartSelection purchasingCarMain : cartItems) {
                if (purchasingCarMain.isCarInfo() && !purchasingCarMain.carInfo.isCheckedEdit) {
                    isAllChecked = false;
                    break;
                }
            }
        }
        if (checkAllButton != null) {
            checkAllButton.setChecked(isAllChecked);
        }
    }

    /**
     * A click on the box applies its new state to every row through setAllChecked.
     */
    public void setAllCheckedButton(CheckBox checkAllButton) {
        this.checkAllButton = checkAllButton;
        if (checkAllButton != null) {
            checkAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    setAllChecked(checkBox.isChecked());
                }
            });
        }
    }

    public void setOnIsProductListener(PurchasingListAdapter.OnIsProductListener isProductListener) {
        this.isProductListener = isProductListener;
    }

    /**
     * In edit mode this sets isCheckedEdit on every header and product, and on each product that
     * has children it also sets isChildsAllCheckEdit and each non-null child. In any other mode no
     * flag changes, but the list is still redrawn.
     */
    public void setAllChecked(boolean isChecked) {
        for (CartSelection selection : cartItems) {
            if (selection != null) {
                if (status == 0) {
                    if (selection.isCarInfo()) {
                        selection.carInfo.isCheckedEdit = isChecked;
                    } else {
                        InqCartItem cartItem = selection.inqCartItem;
                        cartItem.isCheckedEdit = isChecked;
                        List<InqCartItem> childs = cartItem.childs;
                        if (childs != null && !childs.isEmpty()) {
                            cartItem.isChildsAllCheckEdit = isChecked;
                            for (InqCartItem child : childs) {
                                if (child != null) {
                                    child.isCheckedEdit = isChecked;
                                }
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnSetCarStatusListener(CarStatusListener listener) {
        this.carStatusListener = listener;
    }

    public void setOnSetProductNumListener(PurchasingListAdapter.OnSetProductNumListener listener) {
        this.productNumListener = listener;
    }

    /**
     * The listener set here is handed to child adapters as they are built, so one registered after
     * they exist does not reach them.
     */
    public void setOnChildIsProductListener(PurchasingListAdapter.OnIsProductListener listener) {
        this.childIsProductListener = listener;
    }
}
