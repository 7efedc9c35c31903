/*
 * Shows household rows with the occupant name and the total house area. Tapping a row opens the
 * edit screen when the household is neither checked nor submitted, and the view-only screen
 * otherwise, passing the household's ID and name. It relies on the base for the row count and the
 * click selector. It then overrides the background with white and replaces the base click listener
 * with its own, so the base item listener never fires here.
 */
package cn.brilelix.demolition.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.home.HomeHouseHold;
import cn.brilelix.demolition.ui.activity.household.HouseHoldEditActivity_;
import cn.brilelix.demolition.ui.activity.household.HouseHoldViewActivity_;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeHouseHoldAdapter extends BaseAdapter {
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView area;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            area = (TextView) itemView.findViewById(R.id.area);
        }

    }

    public HomeHouseHoldAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.item_adapter_home_household));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Called first for its background and listener, both of which are overwritten below.
        super.onBindViewHolder(holder, position);
        holder.itemView.setBackgroundColor(Color.WHITE);
        final HomeHouseHold homeHouseHold = (HomeHouseHold) mList.get(position);
        ViewHolder holder1 = (ViewHolder) holder;
        // Empty text is set explicitly so a recycled row never keeps the previous household's
        // name.
        if (StringUtil.isNotNull(homeHouseHold.getO_PeopleName())) {
            holder1.name.setText(homeHouseHold.getO_PeopleName());
        } else {
            holder1.name.setText("");
        }
        // The unit is appended directly; the area is a double, so a missing one shows as "0.0㎡".
        holder1.area.setText(homeHouseHold.getH_TotalHouseArea()+ "㎡");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen opens only when both flags differ from 1; for example isCheck 0
                // and issubmit 0 opens edit, while either one equal to 1 opens the view screen.
                if(homeHouseHold.getIsCheck()!=1&&homeHouseHold.getIssubmit()!=1){
                    Map map = new HashMap();
                    map.put("ID", homeHouseHold.getID());
                    // Only the edit screen receives SELECTED, set to 0.
                    map.put("SELECTED", 0);
                    map.put("name", homeHouseHold.getO_PeopleName());
                    cxt.openActivity(HouseHoldEditActivity_.class, map);
                }else{
                    Map map = new HashMap();
                    map.put("ID", homeHouseHold.getID());
                    map.put("name", homeHouseHold.getO_PeopleName());
                    cxt.openActivity(HouseHoldViewActivity_.class, map);
                }
            }
        });
    }
}
