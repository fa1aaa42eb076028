/*
 * Backs a sticky-header ListView of SortModel rows, each showing a name and an icon under a header
 * keyed by the first character of the row's sort letters. getView and getHeaderView reuse
 * convertView through holders stored in the view tags. The sticky-header library merges adjacent
 * rows whose getHeaderId values match, so each letter forms one block only when rows arrive
 * ordered by sort letters. getSectionForPosition and getPositionForSection convert between
 * positions and that first character, and updateListView swaps in a whole new list and refreshes.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.entity.SortModel;
import com.caldevik.bp.utils.ImageLoader;

import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SortModelAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    /**
     * May be null, in which case getCount reports 0 and no row is requested.
     */
    private List<SortModel> sortModels = null;
    private Context context;

    public SortModelAdapter(Context mContext, List<SortModel> list) {
        this.context = mContext;
        this.sortModels = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SortModel> list) {
        // This replaces the reference rather than copying it, so later changes to the caller's
        // list appear on the next refresh.
        this.sortModels = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sortModels != null ? sortModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return sortModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular
        // SortModel.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        SortModel mContent = sortModels.get(position);
        ItemViewHolder viewHolder = null;

        // A null view means there is no recycled row to reuse. Otherwise the holder stored in the
        // view's tag is reused, which skips the findViewById lookups.
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = View.inflate(context, R.layout.item_brand_select_car_content, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        // 得到SectionID,利用它的得到Char的ASCII值
        getSectionForPosition(position);

        viewHolder.titleView.setText(sortModels.get(position).getName());

        ImageLoader.load(sortModels.get(position).getUrl()).into(viewHolder.iconView);

        return view;

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = null;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            // The header is inflated against parent with attachToRoot false. Its layout params
            // then come from parent, and the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_select_car_letter_header, parent, false);
            holder.headerView = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header shows the whole sort-letters string of the row at this position, for example
        // "B".
        CharSequence headerChar = sortModels.get(position).getSortLetters();
        holder.headerView.setText(headerChar);
        return convertView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the char value of the first sort letter, so "B" gives 66. An empty sort-letters
        // string throws at charAt(0).
        return sortModels.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans linearly for the first row whose upper-cased first letter equals section, so 66
        // matches a row starting with "b" or "B". Returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = sortModels.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return sortModels.toArray();
    }

    @Override
    public long getHeaderId(int position) {
        // Uses the same first character as getSectionForPosition, widened to long. Adjacent rows
        // with equal ids share one sticky header.
        long headerId = sortModels.get(position).getSortLetters().charAt(0);
        return headerId;
    }


    class ItemViewHolder {
        TextView titleView;
        ImageView iconView;
    }

    class HeaderViewHolder {
        TextView headerView;
    }

}
