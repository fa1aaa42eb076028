/*
 * Shows a car brand picker made of a sticky-header list sorted by PinyinComparator, a side letter
 * bar, and a header row holding a four-column grid of hot brands. Each onCreateView posts a
 * request for brand-level models (t=brand, pid=0). parseCarModels fills carModels and hotModels
 * from the response, and refreshAdapters builds sortedBrands for the list along with
 * sortedCarModels, a list kept in the same order. Tapping a row opens SelectCarStepFirstActivity
 * with the matching CarModel and the fromVipProduct flag. The fragment listens on EventBus between
 * onCreate and onDestroy and finishes its activity on LogicEvent 8.
 */
package com.caldevik.bp.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.SelectCarStepFirstActivity;
import com.caldevik.bp.adapter.HotBrandAdapter;
import com.caldevik.bp.adapter.SortModelAdapter;
import com.caldevik.bp.api_model.index.CarModel;
import com.caldevik.bp.api_model.index.MessageOfCarModel;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.entity.PinyinComparator;
import com.caldevik.bp.entity.SortModel;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.view.HotBrandView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.SideBar;
import org.renberix.view.StickyListHeadersListView;

public class BrandSelectCarFragment extends BaseFragment {

  @BindView(R.id.slhContent)
  StickyListHeadersListView slhContent;
  @BindView(R.id.tvDialog)
  TextView tvDialog;

  @BindView(R.id.sbSideBar)
  SideBar sbSideBar;

  /**
   * Cached so the layout is inflated and bound only once; later onCreateView calls return the same
   * view.
   */
  View contentView;
  private HotBrandView hotBrandView;
  RecyclerView hotModelRecycler;

  /**
   * Set through isFromVipProduct and read when the hot adapter is built and again on each row tap.
   */
  boolean fromVipProduct = false;
  List<CarModel> hotModels = new ArrayList<>();
  List<CarModel> carModels = new ArrayList<>();
  /**
   * Stays null until a response with items arrives.
   */
  private List<SortModel> sortedBrands;
  /**
   * Kept index-aligned with sortedBrands, so list row n (after the header) maps to
   * sortedCarModels.get(n - 1).
   */
  private List<CarModel> sortedCarModels = new ArrayList<>();
  SortModelAdapter brandAdapter;
  HotBrandAdapter hotModelAdapter;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (contentView == null) {
      contentView = View.inflate(getActivity(), R.layout.fragment_content_brand_select_car, null);
      ButterKnife.bind(this, contentView);
      // getHotBrandView also assigns hotModelRecycler, which refreshAdapters needs, so the header
      // must exist before any response is handled.
      slhContent.addHeaderView(getHotBrandView());

      sbSideBar.setTextView(tvDialog);
      // The list starts on the header row, which the side bar represents with "#".
      sbSideBar.setCurrentChar("#");

      setListeners();
    }

    // Runs on every onCreateView, including when the cached view is reused, so each return to this
    // page fetches the data again.
    requestCarModels();

    return contentView;
  }

  @Subscribe
  public void onEventMainThread(LogicEvent logicManage) {
    d("logicManage what " + logicManage.what);
    switch (logicManage.what) {
      // A LogicEvent whose what is 8 closes the activity hosting this fragment; every other value
      // is ignored.
      case 8:
        getActivity().finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // EventBus throws when the same subscriber registers twice, so the check keeps a second
    // onCreate from failing.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  private void setListeners() {
    sbSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
      @Override
      public void onTouchingLetterChanged(String s) {
        if (!TextUtils.isEmpty(s) && brandAdapter != null) {
          // Looks up the first list position for the touched letter and adds 1 for the header row,
          // so a "B" section starting at adapter position 3 selects list row 4.
          int position = brandAdapter.getPositionForSection(s.charAt(0));
          if (position != -1) {
            slhContent.setSelection(position + 1);
          } else if ("#".equalsIgnoreCase(s)) {
            slhContent.setSelection(0);
          }
        }
      }
    });

    slhContent.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int i) {
      }

      @Override
      public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // While the header is the top row, the side bar shows "#" instead of the last letter.
        if (slhContent.getFirstVisiblePosition() == 0) {
          sbSideBar.setCurrentChar("#");
        }
      }
    });

    slhContent.setOnStickyHeaderChangedListener(new se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderChangedListener() {
      @Override
      public void onStickyHeaderChanged(se.emilsjolander.stickylistheaders.StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // Header ids are read as character codes, so an id of 66 highlights "B" on the side bar.
        char ch = (char) headerId;
        sbSideBar.setCurrentChar(ch + "");
      }

    });

    slhContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header; other positions index sortedCarModels with an offset of one.
        if (position > 0) {
          e(sortedCarModels.get(position - 1).name);
          startSelectCarStep(sortedCarModels.get(position - 1));
        }
      }
    });
  }

  /**
   * The hot grid adapter copies this flag only when it is created, so call this before the first
   * response is handled. Row taps read the current value.
   */
  public void isFromVipProduct(boolean isFromVipPro) {
    fromVipProduct = isFromVipPro;
  }

  /**
   * Sends the tapped model under "SERIALIZABLE_CAR_MODEL" together with the VIP flag.
   */
  private void startSelectCarStep(CarModel carModel) {
    Intent intent = new Intent(getContext(), SelectCarStepFirstActivity.class);
    intent.putExtra("SERIALIZABLE_CAR_MODEL", carModel);
    intent.putExtra("isFromVipProduct", fromVipProduct);
    getActivity().startActivity(intent);
  }

  private void requestCarModels() {
    RequestParams params = new RequestParams();
    params.put("t", "brand");
    params.put("pid", 0);

    HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Index/CarModel", params.toString(), new HttpUtils.StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        // Errors are only logged; the lists keep whatever they showed before.
        BrandSelectCarFragment.this.e(e.toString() + "");
      }

      @Override
      public void onResponse(String response, int id) {
        // Logs the raw response before parsing it.
        json(response);
        parseCarModels(response);
      }
    });
  }

  private void parseCarModels(String json) {
    MessageOfCarModel messageOfCarModel = JsonUtils.fromJson(json, MessageOfCarModel.class);
    // Only a parsed message with err 0 and a non-empty item list replaces the data. In every other
    // case the old lists stay, but the adapters are still refreshed below.
    if (messageOfCarModel != null && messageOfCarModel.err == 0) {
      List<CarModel> carModels = messageOfCarModel.item;
      if (carModels != null && !carModels.isEmpty()) {
        this.carModels.clear();
        this.carModels.addAll(carModels);
        hotModels.clear();
        // hotModels holds the same CarModel objects as carModels, limited to those with ishot
        // equal to 1.
        for (CarModel carModel : this.carModels) {
          if (1 == carModel.ishot) {
            hotModels.add(carModel);
          }
        }
      } else {
        e("carModels is null");
      }
    }

    refreshAdapters();
  }

  /**
   * Builds one SortModel per CarModel in input order. fir serves as both the sort letter and fir,
   * and the numeric id is turned into a string.
   */
  private List<SortModel> toSortModels(List<CarModel> datas) {
    List<SortModel> mSortList = new ArrayList<>();
    for (CarModel item : datas) {
      SortModel sortModel = new SortModel();
      sortModel.setName(item.name);
      sortModel.setUrl(item.icon);
      sortModel.setSortLetters(item.fir);
      sortModel.setId(item.id + "");
      sortModel.setFir(item.fir);
      sortModel.setChcode(item.chcode);
      mSortList.add(sortModel);
    }
    return mSortList;
  }

  private void refreshAdapters() {
    if (hotModels != null && !hotModels.isEmpty()) {
      // The hot adapter keeps a reference to the hotModels list, and later responses change that
      // same list, so notifyDataSetChanged is enough after the first build.
      if (hotModelAdapter == null) {
        hotModelAdapter = new HotBrandAdapter(getActivity(), hotModels);
        hotModelAdapter.setFromVipProduct(fromVipProduct);
        hotModelRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        hotModelRecycler.setAdapter(hotModelAdapter);
      } else {
        hotModelAdapter.notifyDataSetChanged();
      }
    }

    if (carModels != null && !carModels.isEmpty()) {
      sortedBrands = toSortModels(carModels);
      // The copy keeps the original order, so an index in unsortedBrands is also the index of the
      // source entry in carModels.
      List<SortModel> unsortedBrands = new ArrayList<>(sortedBrands);
      Collections.sort(sortedBrands, new PinyinComparator());
      sortedCarModels = new ArrayList<>();
      for (SortModel sortModel : sortedBrands) {
        for (int i = 0; i < unsortedBrands.size(); i++) {
          // Matches by reference rather than equals, so two brands with the same name still map to
          // their own CarModel. Example: carModels [Volvo, Audi] sorts to [Audi, Volvo]; the Audi
          // SortModel is found at index 1, so carModels.get(1) is added first.
          if (unsortedBrands.get(i) == sortModel) {
            sortedCarModels.add(carModels.get(i));
            break;
          }
        }
      }
    }

    // The list adapter is created on the first call even when no data has arrived yet; later calls
    // swap in the new sorted list.
    if (brandAdapter == null) {
      brandAdapter = new SortModelAdapter(getActivity(), sortedBrands);
      slhContent.setAdapter(brandAdapter);
    } else {
      brandAdapter.updateListView(sortedBrands);
    }
  }

  /**
   * Creates the header only once, sets its title and keeps its grid in hotModelRecycler.
   */
  public View getHotBrandView() {
    if (hotBrandView == null) {
      hotBrandView = new HotBrandView(getActivity());
      hotBrandView.tvTitle.setText("热门品牌");
      hotModelRecycler = hotBrandView.rcvContent;
      d("初始化热门品牌");
    }
    return hotBrandView;
  }

}
