/*
 * Runs a step-by-step parts picker for the saved car: a category tree loaded from the server is
 * walked through category, subcategory and standard-name lists, ending in a suitability page. Each
 * step is a fragment appended to the shared fragments list and shown in a pager whose last page is
 * current, while TopAdapter draws a horizontal breadcrumb from the shared choiceTitles array.
 * showStep and showSuitabilityFragment grow or truncate that list, and updateStepViews refreshes
 * both adapters and records backPosition. The back arrow, the back key and breadcrumb taps all
 * feed that position back into showStep. The title bar also shows a cart count fetched from the
 * server and kept in App.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.activity.inquiry.AddVirtualProductActivity;
import com.caldevik.bp.activity.inquiry.SearchResultOfPartsActivity;
import com.caldevik.bp.activity.inquiry.SearchResultOfProductActivity;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.MessageOfProductProperties;
import com.caldevik.bp.api_model.product.ProductProperties;
import com.caldevik.bp.api_model.product.SearchProductSet;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.inquiry.SearchOfPartsFragment;
import com.caldevik.bp.fragment.inquiry.SuitabilityFragment;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;
import org.renberix.view.MyViewPager;

/**
 * 有车找配件 Activity
 * 1、车辆信息
 * 2、配件分类
 * 3、配件子类
 * 4、标准名称
 * 5、适配性总成名/单配件选择
 */

public class WantInquiryActivity extends BaseFragmentActivity {

	/**
	 * Made visible in getContentView; tapping it, the car icon or the car text opens car
	 * selection.
	 */
	@BindView(R.id.llChange)
	LinearLayout llChange;

	/**
	 * 车辆logo
	 */
	@BindView(R.id.imgCarIcon)
	ImageView imgCarIcon;
	@BindView(R.id.tvCarInfo)
	TextView tvCarInfo;

	//购物车数量
	TextView cartNumView;

	/**
	 * 上方横向滚动View
	 */
	@BindView(R.id.rcvChoice)
	MyRecyclerView rcvChoice;

	@BindView(R.id.vpContent)
	MyViewPager vpContent;


	/**
	 * Shared client used for the category request; the cart-count requests call
	 * HttpUtils.getInstance() directly.
	 */
	HttpUtils httpClient = HttpUtils.getInstance();
	/**
	 * Set while showClearCartDialog's count request is pending, so a second call in that time
	 * sends nothing.
	 */
	boolean isRequesting = false;
	/**
	 * Snapshot of App's saved car taken by refreshCarInfo; onResume compares it to detect a car
	 * change, and its ids go into the category request.
	 */
	CarInfo carInfo;

	/**
	 * Created on the first updateStepViews call and reused afterwards.
	 */
	TopAdapter topAdapter;

	/**
	 * 所有选项标题
	 */
	String[] choiceTitles = {"配件分类", "配件子类", "标准名称", "适配性"};
	/**
	 * Top-level categories from the last response; showStep(0) always rebuilds step 0 from this
	 * list, whatever childs it is given.
	 */
	private List<ProductProperties> productProperties = new ArrayList<ProductProperties>();

	/**
	 * 分类、子类、标准名称、适配性fragment
	 */
	List<BaseFragment> fragments = new ArrayList<>();

	/**
	 * 横向滚动适配器
	 */
	public class TopAdapter extends BaseClickableAdapter<TopAdapter.AdapterViewHolder> {

		/**
		 * Index of the step now shown; updateStepViews sets it before each refresh so
		 * onBindViewHolder can colour the rows.
		 */
		private int currentPosition;
		/**
		 * Holds the activity's choiceTitles array itself, so titles changed by showStep or
		 * fillChoiceItems appear on the next notifyDataSetChanged.
		 */
		String[] choiceItems;

		public TopAdapter(String[] choiceItem) {
			this.choiceItems = choiceItem;
		}

		@Override
		public View onCreateContentView(ViewGroup parent, int viewType) {
			return View.inflate(getContext(), R.layout.item_search_result_parts_top_list, null);
		}

		@Override
		public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
			AdapterViewHolder holder = new AdapterViewHolder(realContentView);
			// Rows must be bound here because onBindViewHolder uses tvName and tvArrows right
			// away.
			holder.bindButterKnife();
			return holder;
		}

		public void setCurrentPosition(int currentPosition) {
			this.currentPosition = currentPosition;
		}

		/**
		 * The current step is green, later steps are hint-coloured, and earlier steps normally use
		 * the common colour.
		 */
		@Override
		public void onBindViewHolder(AdapterViewHolder holder, int position) {

			holder.tvName.setText(choiceItems[position]);
			if (currentPosition == position) {
				holder.tvName.setTextColor(WantInquiryActivity.this.getResources().getColor(R.color.txtGreen));
				holder.tvArrows.setTextColor(WantInquiryActivity.this.getResources().getColor(R.color.txtHint));
			} else if (position > currentPosition) {
				holder.tvName.setTextColor(WantInquiryActivity.this.getResources().getColor(R.color.txtHint));
				holder.tvArrows.setTextColor(WantInquiryActivity.this.getResources().getColor(R.color.txtHint));
			} else if (currentPosition - fragments.size() < position) {
				holder.tvName.setTextColor(WantInquiryActivity.this.getResources().getColor(R.color.txtCommon));
				holder.tvArrows.setTextColor(WantInquiryActivity.this.getResources().getColor(R.color.txtCommon));

			} else {
				holder.tvName.setTextColor(WantInquiryActivity.this.getResources().getColor(R.color.txtHint));
				holder.tvArrows.setTextColor(WantInquiryActivity.this.getResources().getColor(R.color.txtHint));
			}

			// The last title has no following step, so its arrow is hidden.
			if (position == getItemCount() - 1) {
				holder.tvArrows.setVisibility(View.GONE);
			} else {
				holder.tvArrows.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return choiceItems == null ? 0 : choiceItems.length;
		}

		public class AdapterViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.tvName)
			TextView tvName;
			@BindView(R.id.tvArrows)
			TextView tvArrows;

			public AdapterViewHolder(View itemView) {
				super(itemView);
			}

			public void bindButterKnife() {
				ButterKnife.bind(this, itemView);
			}

		}

	}

	@Override
	public String setTag() {
		return "WantInquiryActivity";
	}

	/**
	 * 下方fragment PagerAdapter
	 */
	FragmentStatePagerAdapter fragmentPagerAdapter;
	/**
	 * Request type for the category list; only 1 and 0 send a request, so any other value loads
	 * nothing.
	 */
	int hotClassType = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Without a saved car this opens car selection but still finishes creating; loadHotClasses
		// then sends nothing until onResume finds a saved car.
		if (isCarModelEmpty()) {
			getContext().startActivity(new Intent(getContext(), VinSelectCarActivity.class));
		}
		super.onCreate(savedInstanceState);
		// EventBus rejects registering the same subscriber twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		readKeyword();

		initTitleBar();
		// Views must be bound before refreshCarInfo writes to them, and refreshCarInfo must set
		// carInfo before loadHotClasses reads its ids.
		initViews();

		refreshCarInfo();
		loadHotClasses();
	}


	/**
	 * 获取搜索关键字
	 */
	String keyword;

	private void readKeyword() {
		keyword = getIntent().getStringExtra("keyword");
	}


	/**
	 * Both a missing car and one reporting isEmpty count as no car.
	 */
	private boolean isCarModelEmpty() {
		CarInfo saveCarModel = App.getInstance().getSaveCarModel();
		return saveCarModel == null || saveCarModel.isEmpty();
	}


	private void initTitleBar() {
		getCommonTitleBar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The navigation arrow behaves like the back key: it steps back one level, or
				// finishes at step 0.
				goPreviousStep();
			}
		});

		View view = getCommonTitleBar().setRightView(R.layout.menu_shopping_cart);
		// Kept so setInCarNum can update the badge later.
		cartNumView = (TextView) view.findViewById(R.id.tvCartNum);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, ShoppingCartActivity.class));
			}
		});

		setInCarNum();

		setTitle("配件分类");
		showTitleBar();
	}

	public void setInCarNum() {

		int inCarNum = App.getInstance().getInCarNumber();
		// Before initTitleBar creates the badge there is nothing to update.
		if (cartNumView == null) {

		} else {
			// For example, 150 shows "99+", 7 shows "7", and 0 or a negative count hides the
			// badge.
			if (inCarNum > 99) {
				cartNumView.setText("99+");
				cartNumView.setVisibility(View.VISIBLE);
			} else if (inCarNum > 0) {
				cartNumView.setText(inCarNum + "");
				cartNumView.setVisibility(View.VISIBLE);
			} else {
				cartNumView.setVisibility(View.GONE);
			}
		}
	}

	private void initViews() {

		getContentView();
		setContentView(getContentView(), true);

	}


	/**
	 * 配件分类 响应
	 */
	private void handleHotClassResponse(String json) {

		// Dropping the pager adapter makes updateStepViews build a new one, so pages from a
		// previous car's tree are not reused.
		fragmentPagerAdapter = null;
		productProperties.clear();
		MessageOfProductProperties messageOfProductProperties = JsonUtils.fromJson(json, MessageOfProductProperties.class);

		// Only a parsed response with err 0 rebuilds the steps; otherwise the categories stay
		// cleared and the pager is left as it was.
		if (messageOfProductProperties != null && messageOfProductProperties.err == 0) {
			if (messageOfProductProperties.item == null) {
				w("messageOfProductProperties.Items is null");
			} else {
				productProperties.addAll(messageOfProductProperties.item);
				// Resets all four breadcrumb titles to their defaults for a fresh walk.
				fillChoiceItems(0, choiceTitles);
			}
			// Runs even when item is null, showing step 0 with an empty list.
			showStep(0, "", productProperties);
		}
	}


	/**
	 * Shows step currentPosition: it keeps the pages before it, appends a list page for childs
	 * when given, renames the breadcrumb entry just chosen, and refreshes the views.
	 */
	private void showStep(final int currentPosition, String text, List<ProductProperties> childs) {

		// backPosition is -1 at step 0, so stepping back from the first list closes the screen.
		if (currentPosition < 0) {
			finish();
		} else {

			d("currentPosition " + currentPosition);
			// Step 0 starts over from the top-level list with an empty page list.
			if (currentPosition == 0) {
				childs = productProperties;
				fragments.clear();
			}

			// i-- then i++ leaves i at currentPosition + 1, so each pass removes that index until
			// the list has at most currentPosition + 1 pages. For example, showStep(1) with 4
			// pages removes indices 2 and 2 again, leaving 2.
			for (int i = currentPosition + 1; i < fragments.size(); i--, i++) {
				fragments.remove(i);
			}

			// A null childs means stepping back: the existing page at this index is kept and no
			// new one is added.
			if (childs != null) {
				SearchOfPartsFragment searchOfPartsFragment = SearchOfPartsFragment.newInstance(childs);
				searchOfPartsFragment.setOnItemClickListener(new SearchOfPartsFragment.ItemClickListener() {
					@Override
					public void onItemClick(ProductProperties pp) {

						// Picking a standard name moves on to the suitability page instead of a
						// deeper list, and its name becomes the third breadcrumb title.
						if (currentPosition == 2) {//标准名称 的位置
							choiceTitles[2] = pp.text;
							showSuitabilityFragment(pp);
						} else {
							List<ProductProperties> childs = pp.childs;
							// A missing child list still gives a page, shown empty.
							if (childs == null) {
								childs = new ArrayList<>();
								e("childs is null");
							}
							// Each tap descends one level, passing the picked text so it replaces
							// the previous step's title.
							showStep(currentPosition + 1, pp.text, childs);
						}
					}
				});
				fragments.add(searchOfPartsFragment);
			}


			// An empty text comes from back navigation, where titles are reset by the caller
			// instead.
			if (TextUtils.isEmpty(text)) {
				w("text is null");
			} else {
				// For example, showStep(1, "Brakes", ...) writes "Brakes" into index 0, and
				// fillChoiceItems(1, ...) then resets indices 1 to 3.
				if (currentPosition > 0 && currentPosition <= choiceTitles.length) {
					choiceTitles[currentPosition - 1] = text;
				}
				fillChoiceItems(currentPosition, choiceTitles);
			}

			updateStepViews(currentPosition);

		}

	}


	/**
	 * 从starPosition起把选项标题恢复为默认值
	 */
	private void fillChoiceItems(int starPosition, String[] choiceItems) {

		if (choiceItems == null) {
			w("choiceItems == null");
		} else {

			// A negative start is only logged, which is what goPreviousStep hits at step 0 before
			// showStep finishes the screen.
			if (starPosition < 0) {
				w("starPosition <0 starPosition is " + starPosition);
				return;
			}


			// Indices beyond the four known steps would be set to an empty string.
			for (int i = starPosition; i < choiceItems.length; i++) {
				switch (i) {
					case 0:
						choiceItems[i] = "配件分类";
						break;
					case 1:
						choiceItems[i] = "配件子类";
						break;
					case 2:
						choiceItems[i] = "标准名称";
						break;
					case 3:
						choiceItems[i] = "适配性";
						break;
					default:
						choiceItems[i] = "";
				}
			}


		}
	}


	/**
	 * 选择标准名称后显示适配性fragment
	 */
	private void showSuitabilityFragment(ProductProperties productProperties) {

		SuitabilityFragment suitabilityFragment = SuitabilityFragment.newInstance(productProperties.id, productProperties.text, false);


		// Called by the suitability page with a standard id, name and optional product set, and
		// opens the product search for that standard.
		suitabilityFragment.setOnEmptyListener(new SuitabilityFragment.OnEmptyListener() {
			@Override
			public void onEmptyListener(int standardid, String standardname, SearchProductSet searchProductSet) {

				Intent intent = new Intent(getContext(), SearchResultOfProductActivity.class);
				intent.putExtra("Standard_id", StringUtils.toString(standardid));
				intent.putExtra("keyword", StringUtils.toString(standardname));

				Bundle bundle = new Bundle();

				// The product set goes into the nested bundle only when present; the single-item
				// listener below always puts it.
				if (searchProductSet != null) {
					bundle.putSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET", searchProductSet);

				}

				intent.putExtra("EXTRA_BUNDLE", bundle);

				startActivity(intent);

				// After 200 ms the screen returns to the standard-name list: titles from index 2
				// are reset and the suitability page is cut off, so coming back does not show it
				// again.
				runOnUiThreadDelayed(new Runnable() {
					@Override
					public void run() {
						fillChoiceItems(2, choiceTitles);
						showStep(2, "", null);
					}
				}, 200);

			}
		});

		// Like the empty case, but it also passes bmno and the primary good id to the search.
		suitabilityFragment.setOnSingleListener(new SuitabilityFragment.OnSingleListener() {
			@Override
			public void onSingleListener(String bmno, int standardid, String standardname, String primarygoodid, SearchProductSet searchProductSet) {
				Intent intent = new Intent(getContext(), SearchResultOfProductActivity.class);

				intent.putExtra("EXTRA_STR_BMNO", StringUtils.toString(bmno));
				intent.putExtra("Standard_id", StringUtils.toString(standardid));
				intent.putExtra("EXTRA_STR_PRIMARY_GOOD_ID", StringUtils.toString(primarygoodid));
				Bundle bundle = new Bundle();
				bundle.putSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET", searchProductSet);
				intent.putExtra("EXTRA_BUNDLE", bundle);
				startActivity(intent);

				runOnUiThreadDelayed(new Runnable() {
					@Override
					public void run() {
						fillChoiceItems(2, choiceTitles);
						showStep(2, "", null);
					}
				}, 200);
			}
		});


		// Added after the standard-name page, so it sits at index 3; updateStepViews(3) shows it
		// and sets backPosition to 2.
		fragments.add(suitabilityFragment);
		updateStepViews(3);
	}


	/**
	 * 配件分类 请求
	 */
	private void loadHotClasses() {

		// Nothing is requested without a saved car; onResume retries once one exists.
		if (!isCarModelEmpty()) {

			// A missing carInfo sends 0 for every car id.
			final String params = new RequestParams()
					.put("type", StringUtils.toString(hotClassType))
					.put("carbrandid", StringUtils.toLong(carInfo == null ? 0 : carInfo.brandid))
					.put("factoryid", StringUtils.toLong(carInfo == null ? 0 : carInfo.factoryid))
					.put("carmodelid", StringUtils.toLong(carInfo == null ? 0 : carInfo.carmodelid))
					.put("caryearid", StringUtils.toLong(carInfo == null ? 0 : carInfo.caryearid))
					.toString();

			if (hotClassType == 1) {
				showLoadingDialog();
				httpClient.postArgs("http://api.example/Api/Product/GetHotClass", params, new HttpUtils.StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						e(e.toString());
						ToastUtils.show(R.string.net_request_fail);
						dismissLoadingDialog();
					}

					@Override
					public void onResponse(String s, int i) {
						handleHotClassResponse(s);
						// The loading dialog is closed after the response is handled; the error
						// path closes it too.
						dismissLoadingDialog();
					}

				});
			} else if (hotClassType == 0) {
				showLoadingDialog();
				httpClient.postArgs("http://api.example/Api/Product/GetHotClass", params, new HttpUtils.StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						e(e.toString());
						ToastUtils.show(R.string.net_request_fail);
						dismissLoadingDialog();
					}

					@Override
					public void onResponse(String s, int i) {
						handleHotClassResponse(s);
						dismissLoadingDialog();
					}

				});
			}
		}

	}

	/**
	 * 返回时要显示的步骤位置，小于0时结束页面
	 */
	public int backPosition = -1;

	/**
	 * 更新 fragment  横向 Adapter
	 */
	private void updateStepViews(int currentP) {

		// backPosition follows currentP - 1 once the first step has been shown. For example, step
		// 0 gives -1, step 1 gives 0, step 2 gives 1, and suitability gives 2.
		if (currentP <= 1 || backPosition >= 0) {
			backPosition = currentP - 1;
		}

		final int currentPosition = currentP;


		// The first call creates the adapter without a click listener; each later call attaches a
		// new listener that captures that call's position.
		if (topAdapter == null) {
			d("topAdapter == null");
			topAdapter = new TopAdapter(choiceTitles);
			topAdapter.setCurrentPosition(currentPosition);
			rcvChoice.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			rcvChoice.setAdapter(topAdapter);
		} else {
			topAdapter.setCurrentPosition(currentPosition);
			topAdapter.setOnItemClickListener(new BaseClickableAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {

					e("position " + position + " currentPosition " + currentPosition + "fragments.size() " + fragments.size());
					// Taps go back only to an earlier step while the current step is the last
					// page. For example, at step 2 with 3 pages, tapping 0 resets every title and
					// rebuilds step 0.
					if (fragments == null) {
						e("fragments is null");
					} else if (fragments.size() <= 1) {
						e("fragments size " + fragments.size());
					} else if (position >= currentPosition) {
						e("position " + position + " >= currentPosition " + currentPosition);
					} else if (currentPosition == fragments.size() - 1) {
						fillChoiceItems(position, choiceTitles);
						showStep(position, "", null);
					}
				}
			});
			topAdapter.notifyDataSetChanged();
		}


		// The pager adapter is rebuilt after each category response and otherwise refreshed in
		// place.
		if (fragmentPagerAdapter == null) {
			d("fragmentPagerAdapter == null ");
			fragmentPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

				@Override
				public int getCount() {
					return fragments.size();
				}

				@Override
				public Fragment getItem(int position) {
					return fragments.get(position);
				}

				@Override
				public int getItemPosition(Object object) {
					// Removed fragments return POSITION_NONE, so the pager drops their pages on
					// notifyDataSetChanged.
					int index = fragments.indexOf(object);
					return index < 0 ? POSITION_NONE : index;
				}

			};
			vpContent.setAdapter(fragmentPagerAdapter);

			vpContent.setNoScroll(true);

		} else {
			fragmentPagerAdapter.notifyDataSetChanged();
		}
		// The newest step is always the shown page, switched to without animation.
		vpContent.setCurrentItem(fragments.size() - 1, false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The steps are reloaded only when a saved car exists and differs from the snapshot, for
		// example after returning from car selection.
		if (App.getInstance().getSaveCarModel() != null &&! App.getInstance().getSaveCarModel().equals(carInfo)) {
			refreshCarInfo();
			loadHotClasses();
		}
		// The cached count is shown at once, then the server count replaces it when it arrives.
		setInCarNum();
		refreshInCartCount();
	}

	private void refreshInCartCount() {

		// Failures are only logged; the cached count stays on screen.
		HttpUtils.getInstance().postArgs("http://api.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				e(e.toString());
			}

			@Override
			public void onResponse(String s, int i) {
				json(s);
				saveInCartNumber(s);
				setInCarNum();
			}

			// Stores the first item of the response as the cart count; an unparsable response, a
			// non-zero err or an empty list stores 0.
			private void saveInCartNumber(String response) {
				MessageOfInt32 listAll = JsonUtils.fromJson(response, MessageOfInt32.class);

				if (listAll == null) {
					App.getInstance().saveInCarNumber(0);
				} else {
					if (listAll.err == 0) {
						List<Integer> list = listAll.item;
						if (list == null || list.isEmpty()) {
							App.getInstance().saveInCarNumber(0);
						} else {
							App.getInstance().saveInCarNumber(list.get(0));
						}
					} else {
						App.getInstance().saveInCarNumber(0);
					}
				}
			}
		});
	}

	@Override
	protected View getContentView() {
		// The layout is inflated and bound only once, even though initViews calls this twice.
		if (contentView == null) {

			contentView = inflateView(R.layout.content_select_accessory);
			ButterKnife.bind(this, contentView);
			llChange.setVisibility(View.VISIBLE);

		}
		return contentView;
	}


	/**
	 * 刷新车辆信息
	 */
	private void refreshCarInfo() {

		carInfo = App.getInstance().getSaveCarModel();
		// A brandid of 0 is treated as no car: a placeholder icon and empty text are shown.
		if (carInfo == null || carInfo.brandid == 0) {

			ImageLoader.load("").placeholder(R.mipmap.car).into(imgCarIcon);
			tvCarInfo.setText("");
		} else {
			ImageLoader.load(carInfo.brandpic).placeholder(R.mipmap.car).into(imgCarIcon);
			tvCarInfo.setText(StringUtils.toString(carInfo.getCarInfo()));

		}

	}


	@Subscribe
	public void onEventMainThread(LogicEvent logicManage) {

		// Type 18 finishes the screen only when no car is saved; type 20 always finishes it.
		switch (logicManage.type) {

			case 18://结束页面

				if (isCarModelEmpty()) {
					finish();
				}
				break;
			case 20:
				finish();
				break;
		}

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}


	@Override
	public void onBackPressed() {
		goPreviousStep();
	}

	/**
	 * Resets titles from backPosition onward and shows that step; at step 0, backPosition is -1
	 * and showStep finishes the screen.
	 */
	public void goPreviousStep() {

		fillChoiceItems(backPosition, choiceTitles);
		showStep(backPosition, "", null);
	}

	@OnClick({R.id.imgCarIcon, R.id.tvCarInfo, R.id.llChange})
	public void onClick(View view) {
		// Without a connection a toast is shown and the tap does nothing.
		if (isConnectedAndToast()) {
			switch (view.getId()) {
				case R.id.imgCarIcon:
				case R.id.tvCarInfo:
				case R.id.llChange:
					startActivity(new Intent(getContext(), VinSelectCarActivity.class));
					break;
				case R.id.llWantInquiry: {
					Intent intent = new Intent(getContext(), AddVirtualProductActivity.class);
					startActivity(intent);
					break;
				}
				case R.id.llHotParts: {
					Intent intent = new Intent(getContext(), SearchResultOfPartsActivity.class);
					intent.putExtra("IS_FROM_SEARCH_MAIN", true);
					intent.putExtra("parts_type", 0);
					startActivity(intent);
					break;
				}
				case R.id.llClassification: {
					Intent intent = new Intent(getContext(), SearchResultOfPartsActivity.class);
					intent.putExtra("IS_FROM_SEARCH_MAIN", true);
					intent.putExtra("parts_type", 1);
					startActivity(intent);
					break;
				}
				case R.id.llRepairList: {
					Intent intent = new Intent(getContext(), AddVirtualProductActivity.class);
					intent.putExtra("EXTRA_INT_ICOME", AddVirtualProductActivity.MODE_REPAIR);
					startActivity(intent);
					break;
				}
				default:
					break;
			}
		}
	}

	private void showClearCartDialog() {
		// When the cached count shows items in the cart, the user confirms before car selection
		// opens, since choosing a new car empties the purchase list.
		if (App.getInstance().getInCarNumber() > 0) {
			CustomAlertDialog.getInstance(getContext()).setMessage("选择新的车型成功后，清空现有的采购清单商品！")//
					.setNegativeButton("取消", null)//
					.setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
						@Override
						public void onClickListener(CustomAlertDialog alertDialog, View view) {
							startActivity(new Intent(getContext(), VinSelectCarActivity.class));

						}
					}).show();
		} else {
			// With a zero cached count, the server count is checked first so a stale cache does
			// not skip the warning.
			if (!isRequesting) {
				isRequesting = true;
				HttpUtils.getInstance().postArgs("http://api.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						e(e.toString());
						ToastUtils.show(R.string.net_request_fail);
						isRequesting = false;
					}

					@Override
					public void onResponse(String s, int i) {
						WantInquiryActivity.this.json(s);
						saveInCartNumber(s);
						// Reads the count just saved by saveInCartNumber, so the dialog reflects
						// the fresh server value.
						if (App.getInstance().getInCarNumber() > 0) {
							CustomAlertDialog.getInstance(getContext()).setMessage("选择新的车型成功后，清空现有的采购清单商品！")//
									.setNegativeButton("取消", null)//
									.setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
										@Override
										public void onClickListener(CustomAlertDialog alertDialog, View view) {
											startActivity(new Intent(getContext(), VinSelectCarActivity.class));

										}
									}).show();
						} else {
							startActivity(new Intent(getContext(), VinSelectCarActivity.class));

						}
						// Cleared only after the response is handled; onError clears it as well.
						isRequesting = false;
					}

					private void saveInCartNumber(String response) {
						MessageOfInt32 listAll = JsonUtils.fromJson(response, MessageOfInt32.class);

						if (listAll == null) {
							App.getInstance().saveInCarNumber(0);
						} else {
							if (listAll.err == 0) {
								List<Integer> list = listAll.item;
								if (list == null || list.isEmpty()) {
									App.getInstance().saveInCarNumber(0);
								} else {
									App.getInstance().saveInCarNumber(list.get(0));
								}
							} else {
								App.getInstance().saveInCarNumber(0);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Returns the connection state and shows a no-network toast when offline.
	 */
	public boolean isConnectedAndToast() {
		boolean isConnected = isConnected();
		if (!isConnected) {
			ToastUtils.show(R.string.common_not_net_content_text);
		}

		return isConnected;
	}
}
