/*
 * Shows one household record as a fixed list of label and value rows in a RecyclerView. setMap
 * copies the record's fields into the adapter's own map, and onBindViewHolder then picks a label
 * and a map key by row position: row 0 reads "PI_Name", row 5 reads "O_PeopleCardID" and row 16
 * reads "CreateTime". getItemViewType reports the normal type for every position, so
 * onCreateViewHolder inflates the single title/content layout for each row. The map must be filled
 * through setMap before the rows it should show are bound.
 */
package cn.brilelix.demolition.ui.adapter.household;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InforAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the record's fields, keyed by field name. setMap copies entries
     * into it rather than keeping the caller's map, so later changes to the caller's map do not
     * reach the rows.
     */
    Map<String, String> map = new HashMap<String, String>();

    public InforAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Replaces all entries with those of the given map. A null argument is ignored and the
     * previous entries stay. Nothing here notifies the RecyclerView, so rows already on screen
     * keep their old text until they are bound again.
     */
    public void setMap(Map<String, String> map) {
        if (map != null) {
            this.map.clear();
            this.map.putAll(map);
        }
    }

    /**
     * Every position reports TYPENormal, so this adapter only ever asks onCreateViewHolder for the
     * plain title/content holder.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.TYPENormal.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of the other two classes fail this check and are left unbound.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // Each branch sets a fixed label and shows the value under one key. When
            // StringUtil.isNotEmpty rejects the value, the content is set to empty text instead,
            // so a recycled holder never keeps the value of the row it showed before. For example,
            // position 6 shows the label 家庭人数 with map.get("O_PeopleNum"), and shows blank content
            // when that value is rejected.
            if (position == 0) {
                viewHolder.title.setText("征迁项目名称");
                if (StringUtil.isNotEmpty(map.get("PI_Name"))) {
                    viewHolder.content.setText(map.get("PI_Name"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 1) {
                viewHolder.title.setText("征收编号");
                if (StringUtil.isNotEmpty(map.get("O_PeopleBizno"))) {
                    viewHolder.content.setText(map.get("O_PeopleBizno"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 2) {
                viewHolder.title.setText("被征收户姓名");
                if (StringUtil.isNotEmpty(map.get("O_PeopleName"))) {
                    viewHolder.content.setText(map.get("O_PeopleName"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 3) {
                viewHolder.title.setText("土地性质");
                if (StringUtil.isNotEmpty(map.get("O_LandClass"))) {
                    viewHolder.content.setText(map.get("O_LandClass"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 4) {
                viewHolder.title.setText("证件类型");
                if (StringUtil.isNotEmpty(map.get("O_CardType"))) {
                    viewHolder.content.setText(map.get("O_CardType"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 5) {
                viewHolder.title.setText("证件号码");
                if (StringUtil.isNotEmpty(map.get("O_PeopleCardID"))) {
                    viewHolder.content.setText(map.get("O_PeopleCardID"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 6) {
                viewHolder.title.setText("家庭人数");
                if (StringUtil.isNotEmpty(map.get("O_PeopleNum"))) {
                    viewHolder.content.setText(map.get("O_PeopleNum"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 7) {
                viewHolder.title.setText("所属乡镇街道");
                if (StringUtil.isNotEmpty(map.get("SB_Name"))) {
                    viewHolder.content.setText(map.get("SB_Name"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 8) {
                viewHolder.title.setText("所属村居社区");
                if (StringUtil.isNotEmpty(map.get("O_Village"))) {
                    viewHolder.content.setText(map.get("O_Village"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 9) {
                viewHolder.title.setText("人口类别");
                if (StringUtil.isNotEmpty(map.get("O_PeopleClassName"))) {
                    viewHolder.content.setText(map.get("O_PeopleClassName"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 10) {
                viewHolder.title.setText("联系电话");
                if (StringUtil.isNotEmpty(map.get("O_TelPhone"))) {
                    viewHolder.content.setText(map.get("O_TelPhone"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 11) {
                viewHolder.title.setText("户籍地");
                if (StringUtil.isNotEmpty(map.get("O_Domicile"))) {
                    viewHolder.content.setText(map.get("O_Domicile"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 12) {
                viewHolder.title.setText("银行卡卡号");
                if (StringUtil.isNotEmpty(map.get("O_BankAccount"))) {
                    viewHolder.content.setText(map.get("O_BankAccount"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 13) {
                viewHolder.title.setText("开户行");
                if (StringUtil.isNotEmpty(map.get("O_BankName"))) {
                    viewHolder.content.setText(map.get("O_BankName"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 14) {
                viewHolder.title.setText("备注说明");
                if (StringUtil.isNotEmpty(map.get("O_Remark"))) {
                    viewHolder.content.setText(map.get("O_Remark"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 15) {
                viewHolder.title.setText("建档人");
                if (StringUtil.isNotEmpty(map.get("CreateUser"))) {
                    viewHolder.content.setText(map.get("CreateUser"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 16) {
                viewHolder.title.setText("建档时间");
                if (StringUtil.isNotEmpty(map.get("CreateTime"))) {
                    viewHolder.content.setText(map.get("CreateTime"));
                } else {
                    viewHolder.content.setText("");
                }
            } else {
                // Positions past 16 fall through to a generic label.
                viewHolder.title.setText("其他");
                viewHolder.content.setText(map.get(""));
            }
        }
    }

    /**
     * Turns the view type number back into a layout. TYPENormal gives the title/content row, TYPE3
     * gives the three-child layout, and any other value gives the five-child layout. Because the
     * comparison uses ordinals, reordering the ITEM_TYPE constants changes which layout each
     * number selects.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPENormal.ordinal()) {
            return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_info_normal));
        } else if (viewType == ITEM_TYPE.TYPE3.ordinal()) {
            return new ViewHolder3(inflateViewLayout(parent, R.layout.adapter_info_3item));
        } else {
            return new ViewHolder5(inflateViewLayout(parent, R.layout.adapter_info_5item));
        }
    }

    /**
     * Holder for one label/value row. Both views are looked up once here, so binding does not
     * search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }

    /**
     * Holder for a header plus three child title/content pairs, taken from adapter_info_3item.
     */
    class ViewHolder3 extends RecyclerView.ViewHolder {
        TextView title;
        TextView titleChild1;
        TextView contentChild1;
        TextView titleChild2;
        TextView contentChild2;
        TextView titleChild3;
        TextView contentChild3;

        public ViewHolder3(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            titleChild1 = (TextView) itemView.findViewById(R.id.titleChild1);
            contentChild1 = (TextView) itemView.findViewById(R.id.contentChild1);
            titleChild2 = (TextView) itemView.findViewById(R.id.titleChild2);
            contentChild2 = (TextView) itemView.findViewById(R.id.contentChild2);
            titleChild3 = (TextView) itemView.findViewById(R.id.titleChild3);
            contentChild3 = (TextView) itemView.findViewById(R.id.contentChild3);
        }
    }

    /**
     * Holder for a header plus five child title/content pairs, taken from adapter_info_5item.
     */
    class ViewHolder5 extends RecyclerView.ViewHolder {
        TextView title;
        TextView titleChild1;
        TextView contentChild1;
        TextView titleChild2;
        TextView contentChild2;
        TextView titleChild3;
        TextView contentChild3;
        TextView titleChild4;
        TextView contentChild4;
        TextView titleChild5;
        TextView contentChild5;

        public ViewHolder5(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            titleChild1 = (TextView) itemView.findViewById(R.id.titleChild1);
            contentChild1 = (TextView) itemView.findViewById(R.id.contentChild1);
            titleChild2 = (TextView) itemView.findViewById(R.id.titleChild2);
            contentChild2 = (TextView) itemView.findViewById(R.id.contentChild2);
            titleChild3 = (TextView) itemView.findViewById(R.id.titleChild3);
            contentChild3 = (TextView) itemView.findViewById(R.id.contentChild3);
            titleChild4 = (TextView) itemView.findViewById(R.id.titleChild4);
            contentChild4 = (TextView) itemView.findViewById(R.id.contentChild4);
            titleChild5 = (TextView) itemView.findViewById(R.id.titleChild5);
            contentChild5 = (TextView) itemView.findViewById(R.id.contentChild5);
        }
    }

    /**
     * View types passed to RecyclerView as their ordinal values, so the order of these constants
     * is what onCreateViewHolder compares against.
     */
    protected enum ITEM_TYPE {
        TYPENormal,
        TYPE3,
        TYPE5
    }
}
