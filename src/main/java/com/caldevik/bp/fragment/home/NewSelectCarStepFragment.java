/*
 * Drives one step of a multi-step vehicle picker: it fetches the options for the current step,
 * lists them, and on a tap either opens the next step in a new activity or finishes and saves the
 * choice. `onCreate` reads the step and a shared `CarInfo` from the arguments, and `onCreateView`
 * builds the layout and calls `initData`. `initData` posts the accumulated `CarInfo` fields, and
 * `handleCarModelResponse` either fills `carModels` or silently advances to the next step. A tap
 * goes through `onCarModelSelected`, which writes into the same `CarInfo` that travels to the next
 * step. At the last step `submitCarInfo` posts `LogicEvent` 8, which closes every step page still
 * registered.
 */
package com.caldevik.bp.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.SelectCarStepSecondOrOtherActivity;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.index.CarModelN;
import com.caldevik.bp.api_model.index.MessageOfCarInfo;
import com.caldevik.bp.api_model.index.MessageOfCarModelN;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.entity.SaveCarModel;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.view.RefreshRecyclerView;
import com.caldevik.bp.ui.view.RefreshStickyHeadersListView;
import com.caldevik.bp.utils.CarModelStore;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ThreadUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;
import org.renberix.view.StickyListHeadersListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NewSelectCarStepFragment extends BaseFragment {
	/**
	 * Argument keys written by `newFragment` and read back in `onCreate`.
	 */
	public static final String KEY_CAR_MODEL = "CarModelN";
	public static final String KEY_STEP = "step";
	public static final String KEY_BRAND_PIC = "brandpic";
	public static final String KEY_STEP_NAME_LIST = "stepNameList";

	/**
	 * One list instance is shared with `ParentFactoryAdapter` or `ChildCarModelAdapter`, so it is
	 * cleared and refilled in place and never reassigned; the adapters only see new data after
	 * `notifyDataSetChanged`.
	 */
	List<CarModelN> carModels = new ArrayList<>();

	View rootView;
	StickyListHeadersListView stickyListView;
	MyRecyclerView recyclerView;
	MySwipeToLoadLayout swipeLayout;
	/**
	 * Comes from the arguments in `onCreate`, which runs before `onCreateView`, so the layout
	 * choice sees the right value; `handleCarModelResponse` may increase it later.
	 */
	private int step;
	/**
	 * A plain field set by the caller through `isFromVipProduct` rather than an argument, so it
	 * must be set before a selection reaches `submitCarInfo`.
	 */
	boolean fromVipProduct = false;
	CarInfo carInfo;
	ParentFactoryAdapter parentAdapter;
	ChildCarModelAdapter childAdapter;
	String brandPic;
	ItemClickListener itemClickListener;
	ArrayList<String> stepNames;

	/**
	 * The `CarInfo` passed here is the same object that `onCarModelSelected` fills in and
	 * forwards, and `stepNames` carries the labels already chosen.
	 */
	public static NewSelectCarStepFragment newFragment(int step, CarInfo carModelN, String icon, ArrayList<String> stepNames) {
		NewSelectCarStepFragment fragment = new NewSelectCarStepFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_STEP, step);
		bundle.putSerializable(KEY_CAR_MODEL, carModelN);
		bundle.putString(KEY_BRAND_PIC, icon);
		bundle.putStringArrayList(KEY_STEP_NAME_LIST, stepNames);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 为true时,选中的车型直接通过EventBus发出,不提交到服务器
	 */
	public void isFromVipProduct(boolean isFromVipProduct) {
		fromVipProduct = isFromVipProduct;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is built once and reused, so returning to this fragment does not send a second
		// request.
		if (rootView == null) {
			// Step 1 shows groups with sticky headers, each holding a nested child list; every
			// later step shows one flat `RecyclerView`.
			switch (step) {
				case 1:
					RefreshStickyHeadersListView refreshStickyHeadersListView = new RefreshStickyHeadersListView(getContext());
					stickyListView = refreshStickyHeadersListView.getSlhContent();
					swipeLayout = refreshStickyHeadersListView.getSwipeLoad();
					rootView = refreshStickyHeadersListView;
					break;
				default:
					RefreshRecyclerView refreshRecyclerView = new RefreshRecyclerView(getContext());
					recyclerView = refreshRecyclerView.getSwipeTarget();
					swipeLayout = refreshRecyclerView.getSwipeLoad();
					rootView = refreshRecyclerView;
					break;
			}

			if (swipeLayout != null) {
				swipeLayout.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
					@Override
					public void onRefresh() {
						NewSelectCarStepFragment.this.initData();
					}
				});
				// Pull-to-refresh starts off; `refreshList` turns it on through
				// `setRefreshEnabled` only when a result comes back empty, so the user can retry.
				swipeLayout.setEnabled(false);
			}
			initData();
		}
		return rootView;
	}

	/**
	 * Event 8 is posted by `submitCarInfo` and `submitSaveCarModel` after a successful save. Every
	 * registered step fragment receives it, so all of their host activities close together.
	 */
	@Subscribe
	public void onEventMainThread(LogicEvent logicManage) {
		d("logicManage what " + logicManage.what);
		switch (logicManage.what) {
			case 8:
				// 销毁页面
				getActivity().finish();
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guard keeps a second `onCreate` on the same instance from registering twice;
		// `onDestroy` undoes this.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Without arguments, `carInfo` stays null and `step` stays 0, and `initData` then
		// dereferences `carInfo` only for steps 1 to 6.
		Bundle args = getArguments();
		if (args == null) {
			w("args is null");
		} else {
			carInfo = (CarInfo) args.getSerializable(KEY_CAR_MODEL);
			step = args.getInt(KEY_STEP);
			brandPic = args.getString(KEY_BRAND_PIC);
			stepNames = args.getStringArrayList(KEY_STEP_NAME_LIST);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Builds the request from the fields that earlier steps stored in `carInfo`, so each step
	 * sends everything chosen so far. Step 1 sends only the brand, while step 6 sends brand,
	 * factory, model, `otherparam`, years, `subyears`, `step2` and `displacement`. A step outside
	 * 1 to 6 sends just `step`.
	 */
	public void initData() {
		String api = "http://api.example/Api/Index/CarModelNew2";
		String params = "";
		RequestParams jsonMap = new RequestParams();
		jsonMap.put("step", StringUtils.toString(Integer.valueOf(step)));
		switch (step) {
			case 1:
				params = jsonMap
						.put("brandid", carInfo.brandid)
						.toString();
				break;
			case 2:
				params = jsonMap
						.put("brandid", carInfo.brandid)
						.put("factoryid", carInfo.factoryid)
						.put("carmodelid", carInfo.carmodelid)
						.put("otherparam", StringUtils.toString(carInfo.otherparam))
						.toString();
				break;
			case 3:
				jsonMap
						.put("brandid", carInfo.brandid)
						.put("factoryid", carInfo.factoryid);
				// `contains` is called on the literal, so this branch is taken when `brandname`
				// occurs within the literal, not the reverse; the same form is used in steps 4 and
				// 5 and in `onCarModelSelected`.
				if ("奔驰".contains(carInfo.brandname)) {
					jsonMap.put("years", carInfo.years);
					jsonMap.put("carmodelid", carInfo.carmodelid);
				} else if ("宝马".contains(carInfo.brandname)) {
					jsonMap.put("carmodelid", carInfo.carmodelid);
					jsonMap.put("otherparam", StringUtils.toString(carInfo.otherparam));
					jsonMap.put("years", StringUtils.toString(carInfo.years));
				} else {
					jsonMap.put("carmodelid", carInfo.carmodelid);
					jsonMap.put("years", StringUtils.toString(carInfo.years));
				}
				params = jsonMap.toString();
				break;
			case 4:
				jsonMap
						.put("brandid", carInfo.brandid)
						.put("factoryid", carInfo.factoryid)
						.put("carmodelid", carInfo.carmodelid)
						.put("years", carInfo.years)
						.put("subyears", StringUtils.toString(carInfo.subyears));
				// Adds `otherparam` only for a name matching the second literal and not the first.
				if (!"奔驰".contains(carInfo.brandname) && "宝马".contains(carInfo.brandname)) {
					jsonMap.put("otherparam", StringUtils.toString(carInfo.otherparam));
				}
				params = jsonMap.toString();
				break;
			case 5:
				jsonMap
						.put("brandid", carInfo.brandid)
						.put("factoryid", carInfo.factoryid)
						.put("carmodelid", carInfo.carmodelid)
						.put("years", carInfo.years)
						.put("subyears", carInfo.subyears)
						.put("step2", carInfo.step2);
				if ("宝马".contains(carInfo.brandname)) {
					jsonMap.put("otherparam", carInfo.otherparam);
				}
				params = jsonMap.toString();
				break;
			case 6:
				params = jsonMap
						.put("brandid", carInfo.brandid)
						.put("factoryid", carInfo.factoryid)
						.put("carmodelid", carInfo.carmodelid)
						.put("otherparam", carInfo.otherparam)
						.put("years", carInfo.years)
						.put("subyears", carInfo.subyears)
						.put("step2", carInfo.step2)
						.put("displacement", carInfo.displacement)
						.toString();
				break;
		}

		// Both callbacks end in `stopRefreshing`, so a pull-to-refresh spinner stops whether the
		// call fails or succeeds.
		HttpUtils.getInstance().postArgs(api, params, new HttpUtils.StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				NewSelectCarStepFragment.this.e(e.toString());
				// On a network error the list is emptied and redrawn, which shows the empty view
				// and turns on pull-to-refresh.
				carModels.clear();
				refreshList();
				stopRefreshing();
			}

			@Override
			public void onResponse(String response, int id) {
				NewSelectCarStepFragment.this.json(response);
				handleCarModelResponse(response);
				stopRefreshing();
			}
		});
	}

	private void stopRefreshing() {
		if (swipeLayout != null) {
			swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * The first call creates and attaches the adapter for the layout chosen by `step`; later calls
	 * only notify it, since it already holds `carModels`. If `step` was advanced past 1 by
	 * `handleCarModelResponse`, the default branch is taken, and that matches the `RecyclerView`
	 * layout built for a starting step above 1.
	 */
	private void refreshList() {
		switch (step) {
			case 1:
				if (parentAdapter == null) {
					parentAdapter = new ParentFactoryAdapter(carModels);
					stickyListView.setAdapter(parentAdapter);
				} else {
					parentAdapter.notifyDataSetChanged();
				}
				if (carModels == null || carModels.isEmpty()) {
					swipeLayout.setRefreshEnabled(true);
				}
				break;
			default:
				if (childAdapter == null) {
					childAdapter = new ChildCarModelAdapter(carModels, null);
					recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
					recyclerView.setAdapter(childAdapter);
				} else {
					childAdapter.notifyDataSetChanged();
				}
				if (carModels == null || carModels.isEmpty()) {
					swipeLayout.setRefreshEnabled(true);
				}
				break;
		}

	}

	/**
	 * 处理服务器返回的车型数据,为空且未到第5步时进入下一步重新请求,否则刷新列表显示
	 */
	private void handleCarModelResponse(String response) {
		// Clearing first means a null parse result, or an empty list at step 1 or step 5 and
		// above, ends in `refreshList` with nothing, which shows the empty view.
		carModels.clear();
		MessageOfCarModelN messageOfCarModelN = JsonUtils.fromJson(response, MessageOfCarModelN.class);
		// An unparsable response does not advance the step; it falls through to `refreshList` with
		// the cleared list.
		if (messageOfCarModelN == null) {
		} else if (messageOfCarModelN.err == 0) {
			List<CarModelN> carModelNs = messageOfCarModelN.item;
			if (carModelNs == null || carModelNs.isEmpty()) {
				w("carModelNs is null");
				// An empty result between steps 2 and 4 skips this step: step is advanced and the
				// next request is sent without showing anything. The layout chosen in onCreateView
				// stays as it was for the original step.
				if (step > 1 && step < 5) {
					step++;
					initData();
					return;
				}
			} else {
				carModels.addAll(carModelNs);
			}
		} else {
			w("carModelNs is null");
			// A non-zero err is treated like an empty result, so a failing step is also skipped
			// while step is between 2 and 4.
			if (step > 1 && step < 5) {
				step++;
				initData();
				return;
			}
		}
		refreshList();
	}

	public void setOnItemClickListener(ItemClickListener onItemClickListener) {
		itemClickListener = onItemClickListener;
	}

	/**
	 * `carModels` here are the step-1 groups; each row draws that group's `Childs` in a nested
	 * list, and the row's header shows the group's `text`.
	 */
	public class ParentFactoryAdapter extends BaseAdapter implements SectionIndexer,
			StickyListHeadersAdapter {

		List<CarModelN> carModels;

		public ParentFactoryAdapter(List<CarModelN> carModelNs) {
			carModels = carModelNs;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(NewSelectCarStepFragment.this.getContext(), R.layout.item_select_cart_step_parent_factory_name, null);
			TextView textView = (TextView) view.findViewById(R.id.tvName);
			textView.setText(carModels.get(position).text);
			return view;
		}

		@Override
		public long getHeaderId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// A null list gives a count of 0, so `getView` is never called with it.
			return carModels == null || carModels.isEmpty() ? 0 : carModels.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = View.inflate(NewSelectCarStepFragment.this.getContext(), R.layout.item_appropriate_cart_model_list, null);
			}
			// A new child adapter is attached on every bind, including when `view` is recycled, so
			// the nested list always matches row `i`. The group is passed as the parent so a tap
			// can record its factory.
			MyRecyclerView myRecyclerView = (MyRecyclerView) view.findViewById(R.id.rcvContent);
			myRecyclerView.setLayoutManager(new LinearLayoutManager(NewSelectCarStepFragment.this.getContext()));
			myRecyclerView.setAdapter(new ChildCarModelAdapter(carModels.get(i).Childs, carModels.get(i)));
			return view;
		}

		@Override
		public Object[] getSections() {
			return new Object[0];
		}

		@Override
		public int getPositionForSection(int i) {
			return 0;
		}

		@Override
		public int getSectionForPosition(int i) {
			return 0;
		}
	}

	/**
	 * With a parent it lists one group's children at step 1; with a null parent it lists the whole
	 * result at later steps. When the list is null or empty, `getItemCount` reports 1 and
	 * `getItemViewType` reports -1, so a single empty-state row is drawn instead of nothing.
	 */
	public class ChildCarModelAdapter extends BaseClickableAdapter<ChildCarModelAdapter.ChildViewHolder> {
		List<CarModelN> carModels;
		CarModelN parentModel;

		public ChildCarModelAdapter(List<CarModelN> carModelN, CarModelN parent) {
			carModels = carModelN;
			parentModel = parent;
		}

		@Override
		public View onCreateContentView(ViewGroup parent, int viewType) {
			View view;
			switch (viewType) {
				// 空数据视图
				case -1:
					// The empty view is created once and stored with `setEmptyView`, so later
					// binds reuse it.
					if (getEmptyView() == null) {
						CommonEmptyContent commonEmptyContent = new CommonEmptyContent(NewSelectCarStepFragment.this.getContext());
						commonEmptyContent.setText("暂无车型信息");
						setEmptyView(commonEmptyContent);
					}
					view = getEmptyView();
					break;
				default:
					view = View.inflate(NewSelectCarStepFragment.this.getContext(), R.layout.item_select_cart_step_child_car_name, null);
					break;
			}
			return view;
		}

		@Override
		public ChildViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
			final ChildViewHolder adapterViewHolder = new ChildViewHolder(realContentView);
			switch (viewType) {
				case -1:
					break;
				default:
					adapterViewHolder.nameView = (TextView) realContentView.findViewById(R.id.tvName);
					break;
			}
			return adapterViewHolder;
		}

		@Override
		public void onBindViewHolder(ChildViewHolder holder, int position) {
			// Type -1 rows have no `nameView` set by `onCompatCreateViewHolder`, so they must be
			// skipped here.
			int viewType = getItemViewType(position);
			switch (viewType) {
				case -1:
					break;
				default:
					final CarModelN carModelN = carModels.get(position);
					holder.nameView.setText(getText(carModelN.text));
					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// `parentModel` is null for adapters built by `refreshList`, which
							// makes `onCarModelSelected` skip the factory fields.
							onCarModelSelected(carModelN, parentModel);
						}
					});
					break;
			}
		}

		/**
		 * Caches the formatted year so the `SimpleDateFormat` is built at most once per adapter.
		 */
		private String currentYear = "";

		public String getCurrentYear() {
			if (TextUtils.isEmpty(currentYear)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
				Date date = new Date();
				currentYear = sdf.format(date);
			}
			return currentYear;
		}

		/**
		 * 根据没有到的年份选项动态设置年份
		 */
		public String getText(String text) {
			String result;
			if (TextUtils.isEmpty(text)) {
				result = "";
			} else {
				// Fills an open-ended range with the current year. A label like "A (X-)" becomes
				// "A (X-" plus the four-digit year plus ")", and the full-width closing bracket is
				// handled the same way. A dash without a closing bracket right after it is left
				// unchanged.
				if (text.contains("-")) {
					text = text.replace("-)", "-" + getCurrentYear() + ")");
					text = text.replace("-）", "-" + getCurrentYear() + "）");
				}
				result = StringUtils.toString(text);
			}
			return result;
		}


		@Override
		public int getItemViewType(int position) {
			return carModels == null || carModels.isEmpty() ? -1 : super.getItemViewType(position);
		}

		@Override
		public int getItemCount() {
			return carModels == null || carModels.isEmpty() ? 1 : carModels.size();
		}

		public class ChildViewHolder extends RecyclerView.ViewHolder {
			public TextView nameView;

			public ChildViewHolder(View itemView) {
				super(itemView);
			}
		}
	}


	/**
	 * 根据当前步骤把选中的车型信息写入carInfo,最后一步时提交,否则跳转到下一步
	 */
	private void onCarModelSelected(CarModelN current, CarModelN parent) {
		// Each step stores what its pick means into `carInfo`, which the next step's request
		// reads. Step 1 stores factory and model, step 2 the year, step 3 `subyears`, and step 4
		// `step2` for the two brand literals. Step 4 for any other brand, and step 5, store
		// `caryearid` and `displacement` and submit instead of continuing.
		switch (step) {
			case 1:
				if (parent != null) {
					carInfo.factoryid = parent.id;
					carInfo.factoryname = parent.text;
				}
				if (current != null) {
					carInfo.otherparam = current.otherparam;
					carInfo.carmodelid = current.id;
					carInfo.carmodelname = current.text;
				}
				break;
			case 2:
				if (current != null) {
					carInfo.years = current.text;
					carInfo.caryearname = current.text;
				}
				break;
			case 3:
				if (current != null) {
					carInfo.subyears = current.text;
				}
				break;
			case 4:
				if (current != null) {
					if ("奔驰".contains(carInfo.brandname) || "宝马".contains(carInfo.brandname)) {
						carInfo.step2 = current.text;
					} else {
						carInfo.caryearid = current.id;
						carInfo.displacement = current.text;
						submitCarInfo(carInfo);
						return;
					}
				}
				break;
			case 5:
				if (current != null) {
					carInfo.caryearid = current.id;
					carInfo.displacement = current.text;
					submitCarInfo(carInfo);
					return;
				}
				break;
		}

		// At step 1 the label trail starts fresh with the group's name, so stale labels from the
		// arguments are dropped.
		if (step == 1) {
			stepNames = new ArrayList<>();
			if (parent != null) {
				stepNames.add(parent.text);
			}
		}
		// A copy is extended so this fragment's own `stepNames` keeps only the earlier labels. For
		// example, picking model "M" in group "F" at step 1 sends ["F", "M"] with `next_step` 2.
		ArrayList<String> temp = (ArrayList<String>) stepNames.clone();
		if (current != null) {
			temp.add(current.text);
		}
		Intent intent = new Intent(getContext(), SelectCarStepSecondOrOtherActivity.class);
		intent.putExtra("next_step", step + 1);
		intent.putExtra("SERIALIZABLE_CAR_MODEL", carInfo);
		intent.putExtra("carmodel_icon", brandPic);
		intent.putExtra("isFromVipProduct", fromVipProduct);
		intent.putStringArrayListExtra("extra_list_str_car_step_name", temp);
		getContext().startActivity(intent);

		// Called after the activity is started, with the same step, `carInfo`, icon and labels
		// that were put in the intent.
		if (itemClickListener != null) {
			itemClickListener.onItemClickListener(step + 1, carInfo, brandPic, temp);
		}
	}

	public interface ItemClickListener {
		void onItemClickListener(int step, CarInfo carInfo, String icon, List<String> strings);
	}


	/**
	 * Same save path as `submitCarInfo`, but it builds a `SaveCarModel` from the separate ids and
	 * names plus `brandPic`.
	 */
	private void submitSaveCarModel(int brandid, String brandName, int factoryid, String factoryName, int carmodelid,
			String carName, int yearid, String yearName) {
		final SaveCarModel saveCarModel = new SaveCarModel(brandPic, brandid, brandName, factoryid, factoryName,
				carmodelid, carName, yearid, yearName);
		// When the caller is the VIP product page, the choice goes out only as an event followed
		// by `LogicEvent` 8 and 19, with no server call.
		if (fromVipProduct) {
			EventBus.getDefault().post(saveCarModel);
			e("from vip");
			EventBus.getDefault().post(new LogicEvent(8));
			EventBus.getDefault().post(new LogicEvent(19));
		} else {
			String params = new RequestParams()
					.put("carbrandid", StringUtils.toLong(saveCarModel.brandid))
					.put("carmodelid", StringUtils.toLong(saveCarModel.carmodelid))
					.put("carmodelname", StringUtils.toString(saveCarModel.carmodelname))
					.put("caryearid", StringUtils.toLong(saveCarModel.caryearid))
					.put("caryearname", StringUtils.toString(saveCarModel.caryearname))
					.put("factoryid", StringUtils.toLong(saveCarModel.factoryid))
					.put("factoryname", StringUtils.toString(saveCarModel.factoryname))
					.put("Icon", StringUtils.toString(saveCarModel.brandpic))
					.put("vin", StringUtils.toString(saveCarModel.vin))
					.put("subyears", StringUtils.toString(saveCarModel.subyears))
					.put("displacement", StringUtils.toString(saveCarModel.displacement))
					.toString();
			HttpUtils.getInstance().postArgs("http://api.example/Api/ShoppingCar/AddCarModelClearInq", params, new HttpUtils.StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					ToastUtils.show(R.string.net_request_fail);
				}

				@Override
				public void onResponse(String response, int id) {
					NewSelectCarStepFragment.this.json(response);
					handleAddCarResponse(response);
				}

				private void handleAddCarResponse(String response) {
					// A null parse shows the generic network-failure toast, and a non-zero `err`
					// shows the server's `msg` or a default text. Only `err` 0 saves and closes
					// the pages.
					final MessageOfCarInfo message = JsonUtils.fromJson(response, MessageOfCarInfo.class);
					if (message == null) {
						ToastUtils.show(R.string.net_request_fail);
					} else if (message.err == 0) {
						// The first item returned by the server is preferred over the local model
						// when saving. The close events are posted right after the save is handed
						// to `ThreadUtils`, without waiting for it.
						ThreadUtils.execute(new Runnable() {
							@Override
							public void run() {
								List<CarInfo> newCarInfos = message.item;
								if (newCarInfos == null || newCarInfos.isEmpty()) {
									App.getInstance().saveSaveCarModel(saveCarModel);
									CarModelStore.getInstance().saveCarModels(saveCarModel);
									NewSelectCarStepFragment.this.w("newCarInfos is null");
								} else {
									CarInfo newCarInfo = newCarInfos.get(0);
									App.getInstance().saveSaveCarModel(newCarInfo);
									CarModelStore.getInstance().saveCarModels(newCarInfo);
								}
							}
						});
						EventBus.getDefault().post(new LogicEvent(8));
						EventBus.getDefault().post(new LogicEvent(19));
					} else {
						String msg = message.msg;
						if (TextUtils.isEmpty(msg)) {
							msg = "添加失败,请重试";
						}
						ToastUtils.show(msg);
					}
				}
			});
			e("no from vip");
		}
		d(saveCarModel.toString());
	}

	/**
	 * Ends the picker with the fully built `carInfo`: as events in VIP mode, otherwise by posting
	 * it to the add-car endpoint and handling the reply as in `submitSaveCarModel`.
	 */
	private void submitCarInfo(final CarInfo carInfo) {
		if (fromVipProduct) {
			EventBus.getDefault().post(carInfo);
			d("from vip");
			EventBus.getDefault().post(new LogicEvent(8));
			EventBus.getDefault().post(new LogicEvent(19));
		} else {
			String params = new RequestParams()
					.put("carbrandid", StringUtils.toLong(carInfo.brandid))
					.put("carmodelid", StringUtils.toLong(carInfo.carmodelid))
					.put("carmodelname", StringUtils.toString(carInfo.carmodelname))
					.put("caryearid", StringUtils.toLong(carInfo.caryearid))
					.put("caryearname", StringUtils.toString(carInfo.caryearname))
					.put("factoryid", StringUtils.toLong(carInfo.factoryid))
					.put("factoryname", StringUtils.toString(carInfo.factoryname))
					.put("Icon", StringUtils.toString(carInfo.brandpic))
					.put("vin", StringUtils.toString(carInfo.vin))
					.put("subyears", StringUtils.toString(carInfo.subyears))
					.put("displacement", StringUtils.toString(carInfo.displacement))
					.toString();
			HttpUtils.getInstance().postArgs("http://api.example/Api/ShoppingCar/AddCarModelClearInq", params, new HttpUtils.StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					ToastUtils.show(R.string.net_request_fail);
				}

				@Override
				public void onResponse(String response, int id) {
					NewSelectCarStepFragment.this.json(response);
					handleAddCarResponse(response);
				}

				private void handleAddCarResponse(String response) {
					final MessageOfCarInfo message = JsonUtils.fromJson(response, MessageOfCarInfo.class);
					if (message == null) {
						ToastUtils.show(R.string.net_request_fail);
					} else if (message.err == 0) {
						// The `carInfo` saved when the server returns no item is the same object
						// that earlier steps filled in.
						ThreadUtils.execute(new Runnable() {
							@Override
							public void run() {
								List<CarInfo> newCarInfos = message.item;
								if (newCarInfos == null || newCarInfos.isEmpty()) {
									App.getInstance().saveSaveCarModel(carInfo);
									CarModelStore.getInstance().saveCarModels(carInfo);
									NewSelectCarStepFragment.this.w("newCarInfos is null");
								} else {
									CarInfo newCarInfo = newCarInfos.get(0);
									App.getInstance().saveSaveCarModel(newCarInfo);
									CarModelStore.getInstance().saveCarModels(newCarInfo);
								}
							}
						});
						// Event 8 reaches `onEventMainThread` in every registered step fragment,
						// closing the whole chain of step activities.
						EventBus.getDefault().post(new LogicEvent(8));
						EventBus.getDefault().post(new LogicEvent(19));
					} else {
						String msg = message.msg;
						if (TextUtils.isEmpty(msg)) {
							msg = "添加失败,请重试";
						}
						ToastUtils.show(msg);
					}
				}
			});
			d("no from vip");
		}
	}

}
