/*
 * Shows a three-column province, city and area picker in a popup. The constructor inflates the
 * layout, styles the wheels, makes the backup view and both buttons dismiss, then requests the
 * region list. When the response arrives, onCityDataLoaded stores the provinces and starts a
 * cascade: each wheel's selection refills the wheels below it and resets the current names and
 * ids. Callers read the chosen names and ids through the getters.
 */
package com.caldevik.bp.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.CityModel;
import com.caldevik.bp.api_model.index.MessageOfCityModel;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.renberix.view.MyWheelView;

/**
 * 选择城市的弹出框
 */

public class SelectCityPopup extends PopupWindow {
    private static final String TAG = "SelectCityPopup";
    private final String cityListKey = "city_list";
    //省份wheel
    public MyWheelView wheelProvince;
    //城市wheel
    public MyWheelView wheelCity;
    //区wheel
    public MyWheelView wheelArea;
    public Button btnSure;
    public Button btnCancel;
    private View contentView;
    Context context;
    /**
     * Backing lists for the three wheels. The cascade clears and refills cities and areas in
     * place, while provinces is reassigned to the parsed response list.
     */
    List<CityModel> provinces = new ArrayList<>();
    List<CityModel> cities = new ArrayList<>();
    List<CityModel> areas = new ArrayList<>();
    /**
     * Current selection. Names fall back to the empty string and ids to 0 whenever the matching
     * list is empty or the index is out of range.
     */
    private String currentProvinceName = "";
    private String currentCityName = "";
    private String currentAreaName = "";

    private int currentProvinceId = 0;
    private int currentCityId = 0;
    private int currentAreaId = 0;
    private View backupView;


    public SelectCityPopup(Activity context
    ) {
        super(context);
        this.context = context;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_content_select_city, null);
        backupView = contentView.findViewById(R.id.viewBackup);
        wheelProvince = (MyWheelView) contentView.findViewById(R.id.wheelProvince);
        wheelCity = (MyWheelView) contentView.findViewById(R.id.wheelCity);
        wheelArea = (MyWheelView) contentView.findViewById(R.id.wheelArea);
        btnSure = (Button) contentView.findViewById(R.id.btnSure);
        btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        initWheels();
        backupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // By default all three controls only dismiss. setOnSureListener replaces this sure-button
        // listener, so a replacement must dismiss the popup itself if that is wanted.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //外部可以获取失去焦点事件
        setFocusable(true);
        //外部可以设置背景，并触发touch和key事件
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        loadCityData();
        Logger.d("SelectCityPopup finish");
    }

    /**
     * 检查是否正确获取了城市信息
     */
    public boolean isCityInfoEmpty() {
        Logger.d("SelectCityPopup isCityInfoEmpty");
        //重新抓取一次
        if (provinces == null || provinces.isEmpty()) {
            loadCityData();
        }
        // provinces is only replaced inside onCityDataLoaded, so this check sees reloaded data
        // only if the response callback ran before loadCityData returned; otherwise it reports
        // true and the data arrives later.
        return provinces == null || provinces.isEmpty();
    }

    /**
     * Gives all three wheels the same look: seven visible rows, an indicator of size 2 in the
     * split-line color, curved drawing, and a shared text size and selected-text color.
     */
    private void initWheels() {
        wheelProvince.setVisibleItemCount(7);
        wheelCity.setVisibleItemCount(7);
        wheelArea.setVisibleItemCount(7);
        wheelProvince.setIndicator(true);
        wheelCity.setIndicator(true);
        wheelArea.setIndicator(true);
        wheelProvince.setIndicatorSize(2);
        wheelCity.setIndicatorSize(2);
        wheelArea.setIndicatorSize(2);
        wheelProvince.setIndicatorColor(resolveColor(R.color.bgSplitLine_0xefefef));
        wheelCity.setIndicatorColor(resolveColor(R.color.bgSplitLine_0xefefef));
        wheelArea.setIndicatorColor(resolveColor(R.color.bgSplitLine_0xefefef));
        wheelProvince.setCurved(true);
        wheelCity.setCurved(true);
        wheelArea.setCurved(true);
        wheelProvince.setItemTextSize(context.getResources().getDimensionPixelSize(R.dimen.txt_size_28_title));
        wheelCity.setItemTextSize(context.getResources().getDimensionPixelSize(R.dimen.txt_size_28_title));
        wheelArea.setItemTextSize(context.getResources().getDimensionPixelSize(R.dimen.txt_size_28_title));

        wheelProvince.setSelectedItemTextColor(resolveColor(R.color.txtCommon));
        wheelCity.setSelectedItemTextColor(resolveColor(R.color.txtCommon));
        wheelArea.setSelectedItemTextColor(resolveColor(R.color.txtCommon));
    }

    private int resolveColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    public void setOnSureListener(View.OnClickListener l) {
        btnSure.setOnClickListener(l);
    }

    /**
     * Each getter returns the value left by the last cascade step or wheel change, so it is empty
     * or 0 until city data has loaded.
     */
    public String getCurrentProvinceName() {
        return currentProvinceName;
    }

    public String getCurrentCityName() {
        return currentCityName;
    }

    public String getCurrentAreaName() {
        return currentAreaName;
    }

    public int getCurrentProvinceId() {
        return currentProvinceId;
    }

    public int getCurrentCityId() {
        return currentCityId;
    }

    public int getCurrentAreaId() {
        return currentAreaId;
    }


    /**
     * A single-line, centered text view with 10-pixel padding that sizes itself with AbsListView
     * layout parameters: full width and wrap-content height.
     */
    public class MyTextView extends TextView {
        public MyTextView(Context context) {
            this(context, null);
        }

        public MyTextView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MyTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
            setSingleLine();
            setGravity(Gravity.CENTER);
            setPadding(10, 10, 10, 10);
        }
    }

    /**
     * 请求省市区数据（带缓存），返回后刷新三个滚轮
     */
    private void loadCityData() {
        RequestParams item = new RequestParams().put("pid", 0).put("cid", 0).put("provincename", "").put("cityname", "");
        // Goes through HttpUtils' cached post. Only a successful callback reaches
        // onCityDataLoaded; errors are logged and leave the lists unchanged.
        HttpUtils.getInstance().postArgsForCache("http://api.city.example/Api/Index/ProvinceCityAreaList", item.toString(), new HttpUtils.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                Log.e(TAG, e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                onCityDataLoaded(response);
            }
        });
    }

    /**
     * Hands the province list to its wheel and makes every province change rerun initCityWheel
     * with the new position, which in turn refills the city and area wheels.
     */
    private void initProvinceWheel(int provinceIndex) {
        currentProvinceId = 0;
        currentProvinceName = "";
        wheelProvince.setData(provinces);
        wheelProvince.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                initCityWheel(position);
            }
        });
        initCityWheel(0);
    }

    /**
     * Resets all six current values, then takes the province's id, name and child cities if
     * provinceIndex is in range. Example: with 3 provinces, index 2 passes because 3 - 1 >= 2,
     * while index 5 fails, leaving cities empty and every current value at 0 or empty.
     */
    private void initCityWheel(int provinceIndex) {
        currentProvinceId = 0;
        currentProvinceName = "";
        currentCityId = 0;
        currentCityName = "";
        currentAreaId = 0;
        currentAreaName = "";
        cities.clear();
        if (provinces == null || provinces.isEmpty()) {
            Log.e(TAG, "provinces is null");
        } else if (provinces.size() - 1 >= provinceIndex) {
            currentProvinceId = provinces.get(provinceIndex).id;
            currentProvinceName = provinces.get(provinceIndex).name;
            // A province's childcity must be non-null here, since addAll reads it.
            cities.addAll(provinces.get(provinceIndex).childcity);
        }
        if (cities == null) {
            cities = new ArrayList<CityModel>();
        }
        // Sets the current city and area from the first city of the new list. The call at the end
        // repeats this after the city wheel has been updated.
        initAreaWheel(0);
        wheelCity.setData(cities);
        if (cities.size() > 0) {
            // Moves the city wheel back to its first row so that it agrees with the current
            // values, which describe index 0.
            wheelCity.setSelectedItemPosition(0);
        }
        wheelCity.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                initAreaWheel(position);
            }
        });

        initAreaWheel(0);
    }

    /**
     * Resets the city and area values but not the province. For an in-range cityIndex it then
     * stores that city and defaults the area to the city's first child; with no children the area
     * stays 0 and empty.
     */
    private void initAreaWheel(int cityIndex) {
        currentCityId = 0;
        currentCityName = "";
        currentAreaId = 0;
        currentAreaName = "";
        areas.clear();
        if (cities == null || cities.isEmpty()) {
            Log.e(TAG, "citys is null");
        } else if (cities.size() - 1 >= cityIndex) {
            areas.addAll(cities.get(cityIndex).childcity);
            currentCityId = cities.get(cityIndex).id;
            currentCityName = cities.get(cityIndex).name;
            if (areas != null && !areas.isEmpty()) {
                currentAreaId = areas.get(0).id;
                currentAreaName = areas.get(0).name;
            }
        }
        if (areas == null) {
            areas = new ArrayList<CityModel>();
        }
        wheelArea.setData(areas);
        if (areas.size() > 0) {
            wheelArea.setSelectedItemPosition(0);
        }
        // areas is refilled in place and never reassigned, so this listener indexes the same list
        // object that was handed to the area wheel.
        wheelArea.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentAreaId = areas.get(position).id;
                currentAreaName = areas.get(position).name;
            }
        });
    }

    /**
     * Only a non-null parse with err equal to 0 replaces provinces; on failure the wheels keep
     * what they showed before.
     */
    private void onCityDataLoaded(String response) {
        MessageOfCityModel messageOfCityModel = JsonUtils.fromJson(response, MessageOfCityModel.class);
        if (messageOfCityModel != null && messageOfCityModel.err == 0) {
            provinces = messageOfCityModel.item;
            initCityWheel(0);
            initAreaWheel(0);
            // This last call fills the province wheel and leaves every wheel and current value on
            // the first entry.
            initProvinceWheel(0);
        }

    }
}
