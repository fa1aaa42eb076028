/*
 * Runs a filter drawer for common parts, showing an expandable list of property groups whose child
 * values can be checked. setProductProperties replaces the shown groups; on the first non-empty
 * call it also keeps a shallow copy for menuReset. refreshList restores the last selected group's
 * children, rebuilds the adapter when the list empties or shrinks, and restores each group's
 * expand state by group id. A checked item is reported through FiltrateListener.itemCheck, the
 * done button sends every checked pair, and reset restores the first snapshot with nothing
 * checked. onCreateView must run before setProductProperties because refreshList uses
 * elvMenuContent.
 */
package com.caldevik.bp.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.adapter.ExpSearchProductDrawerAdapter;
import com.caldevik.bp.api_model.product.ProductProperties;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.utils.NJsonMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述 ：常用配件Fragment
 */
public class CommonPartsFiltrateFragment extends BaseFragment implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
  /**
   * Cached so the drawer layout is inflated and bound only once.
   */
  View contentView;
  @BindView(R.id.elvMenuContent)
  ExpandableListView elvMenuContent;
  @BindView(R.id.btnMenuReset)
  Button btnMenuReset;
  @BindView(R.id.btnMenuDone)
  Button btnMenuDone;

  //数据相关
  ProductProperties selectedProperty;//当前选择了的属性
  ArrayList<ProductProperties> rawProperties;//初始化的属性值
  ExpSearchProductDrawerAdapter drawerAdapter;
  private FiltrateListener filtrateListener;
  List<ProductProperties> properties = new ArrayList<>();
  /**
   * Keyed by group id rather than position, so a group keeps its open or closed state when the
   * list is reloaded in a different order. A missing id means expanded.
   */
  Map<Integer, Boolean> expandedStates = new HashMap<>();

  /**
   * Group count from the previous refresh, compared with the new count to decide whether to
   * rebuild the adapter.
   */
  int lastGroupCount = 0;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    d("onCreateView");
    if (contentView == null) {
      contentView = View.inflate(getContext(), R.layout.drawer_menu_search_result_of_common_product, null);
      ButterKnife.bind(this, contentView);
    }
    return contentView;
  }

  public void setProductProperties(List<ProductProperties> propertieslist) {

    // Cleared first, so null or empty input leaves the drawer with no groups.
    properties.clear();

    if (propertieslist == null || propertieslist.isEmpty()) {
      w("propertieslist is null");
    } else {
      if(rawProperties == null || rawProperties.isEmpty()) {
        // ArrayList.clone copies only the list, so the snapshot shares its ProductProperties
        // objects with properties. Only the first non-empty list is ever stored here.
        rawProperties = (ArrayList<ProductProperties>) ((ArrayList<ProductProperties>) propertieslist).clone();
      }
      properties.addAll(propertieslist);
      d("propertieslist size " + propertieslist.size());
    }
    refreshList();
  }

  public boolean isEmpty(){
    return properties == null || properties.isEmpty();
  }

  private void refreshList() {

    if (selectedProperty != null) {
      for (ProductProperties productProperties : properties) {
        // A group equal to the selected one takes the selected group's children, so values the
        // user checked survive a reload of new data.
        if (productProperties.equals(selectedProperty)) {
          productProperties.childs.clear();
          productProperties.childs.addAll(this.selectedProperty.childs);
        }
      }
    }

    boolean isSetAdapter = false;
    if (properties == null || properties.isEmpty()) {
      isSetAdapter = true;
      lastGroupCount = 0;
    } else {
      // Example: going from 5 groups to 3 rebuilds the adapter, while going from 3 to 5 only
      // notifies the existing one.
      if (lastGroupCount > properties.size()) {
        isSetAdapter = true;
      }
      lastGroupCount = properties.size();
    }
    if (drawerAdapter == null || isSetAdapter) {
      elvMenuContent.setOnGroupCollapseListener(this);
      elvMenuContent.setOnGroupExpandListener(this);
      drawerAdapter = new ExpSearchProductDrawerAdapter(getContext(), elvMenuContent, properties);
      drawerAdapter.setOnItemCheckedChangeListener(new ExpSearchProductDrawerAdapter.OnItemCheckedChangeListener() {
        @Override
        public void isChecked(ProductProperties mProductProperties, List<ProductProperties> mProperties, ProductProperties properties) {

          boolean isStandardName =false;
          // Here properties is the tapped child, shadowing the field. A checked child makes its
          // group the selected property, and an unchecked one clears it.
          if (properties != null && properties.ischeck) {
            selectedProperty = mProductProperties;

            if("标准名称".equals(selectedProperty.text)){
            }
          } else {
            selectedProperty = null;
          }


          if ( filtrateListener != null) {

            if(isStandardName){
              List<NJsonMap> values = new ArrayList<>();

              if(properties.ischeck){
                NJsonMap j1 = new NJsonMap();
                j1.put("nid", selectedProperty.id);
                j1.put("vid", properties.id);
                j1.put("name", selectedProperty.text);
                j1.put("value", properties.text);
                values.add(j1);
              }

              filtrateListener.itemCheck(values, drawerAdapter, properties);
            }else{
              // Sends the checked pairs from every group, not just the one that was tapped.
              filtrateListener.itemCheck(collectCheckedItems(), drawerAdapter, properties);
            }

          }

        }
      });
      elvMenuContent.setAdapter(drawerAdapter);
    } else {
      drawerAdapter.notifyDataSetChanged();
    }

    // Applies the saved state to each group by position. Example: a group with id 12 that was
    // collapsed earlier stays collapsed after a reload, while an id seen for the first time opens.
    for (int i = 0; i < properties.size(); i++) {
      int id = properties.get(i).id;

      boolean aBoolean;

      if (expandedStates.get(id) == null) {
        aBoolean = true;
      } else {
        aBoolean = expandedStates.get(id);
      }

      if (aBoolean) {
        if (!elvMenuContent.isGroupExpanded(i)) {
          elvMenuContent.expandGroup(i);
        }
      } else {
        if (elvMenuContent.isGroupExpanded(i)) {
          elvMenuContent.collapseGroup(i);
        }
      }

    }

  }

  /**
   * Creates the fragment with no arguments; data arrives later through setProductProperties.
   */
  public static CommonPartsFiltrateFragment newFragment() {

    CommonPartsFiltrateFragment fragment = new CommonPartsFiltrateFragment();

    return fragment;
  }

  /**
   * Restores the first snapshot and unchecks every child. Since the snapshot shares its objects
   * with the live list, the unchecking also changes the snapshot's entries. The listener is not
   * told, and the adapter is refreshed only if it already exists.
   */
  public void menuReset() {
    properties.clear();
    if (rawProperties == null) {
      w("rawProductPropertiesList == null");
    } else {
      properties.addAll((ArrayList<ProductProperties>) rawProperties.clone());
    }
    selectedProperty = null;
    if (properties != null) {
      for (ProductProperties ps : properties) {
        if (ps != null && ps.childs != null) {
          for (ProductProperties p : ps.childs) {
            p.ischeck = false;
          }
        }
      }
    }
    if (drawerAdapter != null) {
      drawerAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Reports the current checked pairs only when a listener is set.
   */
  public void menuDone() {
    if (filtrateListener != null) {
      filtrateListener.done(collectCheckedItems());
    }
  }

  /**
   * 收集所有选中的配件属性
   */
  private List<NJsonMap> collectCheckedItems() {
    // Each checked child adds one map of nid = group id, vid = child id, name = group text, value
    // = child text. Example: child 7 "X" under group 3 "Brand" gives {nid 3, vid 7, name "Brand",
    // value "X"}. The list is empty when nothing is checked.
    List<NJsonMap> values = new ArrayList<>();
    if (properties != null) {
      for (ProductProperties ps : properties) {
        if (ps != null && ps.childs != null) {
          for (ProductProperties p : ps.childs) {
            if (p.ischeck) {
              NJsonMap j1 = new NJsonMap();
              j1.put("nid", ps.id);
              j1.put("vid", p.id);
              j1.put("name", ps.text);
              j1.put("value", p.text);
              values.add(j1);
            }
          }
        }
      }
    }

    return values;
  }

  public void setOnClickListener(FiltrateListener onClickListener) {
    this.filtrateListener = onClickListener;
  }

  @Override
  public void onGroupCollapse(int groupPosition) {
    // The position is turned into a group id through properties, so this list must match the one
    // the adapter shows.
    expandedStates.put(properties.get(groupPosition).id, false);
  }

  @Override
  public void onGroupExpand(int groupPosition) {
    expandedStates.put(properties.get(groupPosition).id, true);
  }

  @OnClick({R.id.btnMenuReset, R.id.btnMenuDone})
  public void onClick(View view) {
    // Both drawer buttons share this handler, which picks the action by view id.
    switch (view.getId()) {
      case R.id.btnMenuReset:
        menuReset();
        break;
      case R.id.btnMenuDone:
        menuDone();
        break;
    }
  }

  /**
   * itemCheck fires on each check change, with the adapter and the tapped child; done fires only
   * on the done button.
   */
  public interface FiltrateListener {
    void itemCheck(List<NJsonMap> values, ExpSearchProductDrawerAdapter adapter, ProductProperties properties);

    void done(List<NJsonMap> values);
  }
}
