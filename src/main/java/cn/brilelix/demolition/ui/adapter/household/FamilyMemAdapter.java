/*
 * Shows a fixed four-row detail list for one family member, with labels written in code and values
 * read from a String map rather than from the list items. setMap replaces the map contents, and
 * onBindViewHolder picks the label and map key by position: 0 name, 1 ID card number, 2 relation
 * to household head, 3 population status. getItemViewType reports TYPENormal for every position,
 * so onCreateViewHolder builds the plain title/content ViewHolder for each row.
 */
package cn.brilelix.demolition.ui.adapter.household;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.SimpleStr2;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyMemAdapter extends BaseAdapter {

    /**
     * Holds the values read during binding; until setMap fills it, it is empty and every row's
     * content is blank.
     */
    Map<String,String> map = new HashMap<String,String>();
    public FamilyMemAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    /**
     * Clears the adapter's own map and copies the entries in, so later changes to the caller's map
     * don't reach the rows; a null argument is ignored and the previous values stay. Rows read the
     * map in onBindViewHolder, so new values show once rows are bound again.
     */
    public void setMap(Map<String,String> map){
        if (map != null) {
            this.map.clear();
            this.map.putAll(map);
        }
    }
    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.TYPENormal.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The list must hold SimpleStr2 elements or this cast throws ClassCastException.
        SimpleStr2 model = (SimpleStr2) mList.get(position);
        // Only the title/content ViewHolder is filled; ViewHolder3 or ViewHolder5 holders pass
        // through without binding.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Only positions 0 to 3 get a label and value; for example, position 2 reads the
            // "MemberRelation" key under the label "与户主关系". A missing or empty value gives blank
            // content, and other positions set no text.
            if (position == 0) {
                viewHolder.title.setText("姓名");
                if (StringUtil.isNotEmpty(map.get("MemberName")))
                    viewHolder.content.setText(map.get("MemberName"));
                else viewHolder.content.setText("");
            } else if (position == 1) {
                viewHolder.title.setText("身份证号码");
                if (StringUtil.isNotEmpty(map.get("MemberCardNo")))
                    viewHolder.content.setText(map.get("MemberCardNo"));
                else viewHolder.content.setText("");
            } else if (position == 2) {
                viewHolder.title.setText("与户主关系");
                if (StringUtil.isNotEmpty(map.get("MemberRelation")))
                    viewHolder.content.setText(map.get("MemberRelation"));
                else viewHolder.content.setText("");
            } else if (position == 3) {
                viewHolder.title.setText("人口情况");
                if (StringUtil.isNotEmpty(map.get("MemberType")))
                    viewHolder.content.setText(map.get("MemberType"));
                else viewHolder.content.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the view type ordinal to a layout: TYPENormal to adapter_info_normal, TYPE3 to the
        // three-pair layout, and any other value to the five-pair layout.
        if (viewType == ITEM_TYPE.TYPENormal.ordinal())
            return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_info_normal));
        else if (viewType == ITEM_TYPE.TYPE3.ordinal())
            return new ViewHolder3(inflateViewLayout(parent, R.layout.adapter_info_3item));
        else
            return new ViewHolder5(inflateViewLayout(parent, R.layout.adapter_info_5item));
    }

    /**
     * Holds a title plus five title/content child pairs from adapter_info_5item.
     */
    class ViewHolder5 extends RecyclerView.ViewHolder {
        TextView title;
        TextView titleChild1, contentChild1;
        TextView titleChild2, contentChild2;
        TextView titleChild3, contentChild3;
        TextView titleChild4, contentChild4;
        TextView titleChild5, contentChild5;

        public ViewHolder5(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);

            titleChild1 = (TextView) view.findViewById(R.id.titleChild1);
            contentChild1 = (TextView) view.findViewById(R.id.contentChild1);

            titleChild2 = (TextView) view.findViewById(R.id.titleChild2);
            contentChild2 = (TextView) view.findViewById(R.id.contentChild2);

            titleChild3 = (TextView) view.findViewById(R.id.titleChild3);
            contentChild3 = (TextView) view.findViewById(R.id.contentChild3);

            titleChild4 = (TextView) view.findViewById(R.id.titleChild4);
            contentChild4 = (TextView) view.findViewById(R.id.contentChild4);

            titleChild5 = (TextView) view.findViewById(R.id.titleChild5);
            contentChild5 = (TextView) view.findViewById(R.id.contentChild5);
        }
    }

    /**
     * Holds a title plus three title/content child pairs from adapter_info_3item.
     */
    class ViewHolder3 extends RecyclerView.ViewHolder {
        TextView title;
        TextView titleChild1, contentChild1;
        TextView titleChild2, contentChild2;
        TextView titleChild3, contentChild3;

        public ViewHolder3(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);

            titleChild1 = (TextView) view.findViewById(R.id.titleChild1);
            contentChild1 = (TextView) view.findViewById(R.id.contentChild1);

            titleChild2 = (TextView) view.findViewById(R.id.titleChild2);
            contentChild2 = (TextView) view.findViewById(R.id.contentChild2);

            titleChild3 = (TextView) view.findViewById(R.id.titleChild3);
            contentChild3 = (TextView) view.findViewById(R.id.contentChild3);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
        }
    }

    /**
     * Each constant's ordinal is the view type value compared in onCreateViewHolder, so reordering
     * the constants changes which layout a type maps to.
     */
    protected enum ITEM_TYPE {
        TYPENormal,
        TYPE3,
        TYPE5,
    }
}
