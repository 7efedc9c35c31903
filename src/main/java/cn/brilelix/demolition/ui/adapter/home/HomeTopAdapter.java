/*
 * Fills the cells of the home screen's top statistics grid, each showing a statistic's name and
 * its count text in the statistic's own color. It calls the base bind for the click listener and
 * then replaces the selector background with white.
 */
package cn.brilelix.demolition.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.home.HomeTopSatistics;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import java.util.List;

public class HomeTopAdapter extends BaseAdapter {
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView number;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            number = (TextView) itemView.findViewById(R.id.number);
        }

    }

    public HomeTopAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.item_adapter_home_top));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final HomeTopSatistics homeTopSatistics = (HomeTopSatistics) mList.get(position);
        holder.itemView.setBackgroundColor(Color.WHITE);
        ViewHolder holder1 = (ViewHolder) holder;
        // A blank name is set as empty text so a recycled cell drops the old title.
        if (StringUtil.isNotNull(homeTopSatistics.getName())) {
            holder1.title.setText(homeTopSatistics.getName());
        } else {
            holder1.title.setText("");
        }
        // A missing count shows "0" rather than empty text.
        if (StringUtil.isNotNull(homeTopSatistics.getCount())) {
            holder1.number.setText(homeTopSatistics.getCount());
        } else {
            holder1.number.setText("0");
        }
        // getColorId goes to setTextColor as a color value, not a resource id, so it must be an
        // ARGB int such as 0xFFFF0000 for opaque red.
        holder1.number.setTextColor(homeTopSatistics.getColorId());
    }
}
