/*
 * An adapter that shows each RobotCorrelation as one text row taken from getOrignal. It keeps the
 * caller's list, not a copy, so changes to that list show after notifyDataSetChanged. Item ids are
 * just positions.
 */
package com.torvero.android.yst.ui.chat.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.yst.dao.RobotCorrelationDao;
import com.torvero.yst.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CorrelationAdapter extends BaseAdapter {
    private List<RobotCorrelationDao.RobotCorrelation> data = new ArrayList<RobotCorrelationDao.RobotCorrelation>();
    private Context context;
    LayoutInflater inflater;

    public CorrelationAdapter(List<RobotCorrelationDao.RobotCorrelation> mData, Context mContext) {
        // The given list replaces the empty default, so passing null makes getCount throw.
        data = mData;
        this.context = mContext;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only new ones are inflated. With no holder kept, the text
        // view is looked up by name on every call.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtils.getLayoutId(context,
                    "yst_include_chatnew_item_correlation"), null);
        }
        TextView yst_tv_correlation = (TextView) convertView
                .findViewById(ResourceUtils.getId(context,
                        "yst_tv_correlation"));
        RobotCorrelationDao.RobotCorrelation robotCorrelation = data.get(position);
        yst_tv_correlation.setText(robotCorrelation.getOrignal());

        return convertView;
    }
}
