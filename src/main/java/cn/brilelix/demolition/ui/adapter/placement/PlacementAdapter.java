/*
 * Binds resettlement records into list rows. Each row shows a person's name, an avatar chosen from
 * the recorded sex, the ID card number, the placement community and the placement housing. Every
 * row uses one layout and the shape_oval_white drawable. The model for each row comes from mList,
 * kept by BaseAdapter, and the list must hold PlacementModel objects for the cast to succeed.
 */
package cn.brilelix.demolition.ui.adapter.placement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.placement.PlacementModel;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PlacementAdapter extends BaseAdapter {

    public PlacementAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_placement));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The background is set after the base call, so this drawable wins over any background set
        // there.
        holder.itemView.setBackgroundResource(R.drawable.shape_oval_white);

        ViewHolder viewHolder = (ViewHolder) holder;
        PlacementModel model = (PlacementModel) mList.get(position);

        // A missing name shows placeholder text rather than a blank line.
        if (StringUtil.isNotEmpty(model.getO_PeopleName())) {
            viewHolder.name.setText(model.getO_PeopleName());
        } else {
            viewHolder.name.setText("未录入姓名");
        }

        // 男 is tested before 女, so a value containing both gets the male icon. A missing value, or
        // one containing neither, gets the generic icon. For example, "女" fails the first test and
        // sets icon_user_female.
        if (StringUtil.isNotEmpty(model.getO_Sex()) && model.getO_Sex().contains("男")) {
            viewHolder.head_pic.setImageResource(R.mipmap.icon_user_man);
        } else if (StringUtil.isNotEmpty(model.getO_Sex()) && model.getO_Sex().contains("女")) {
            viewHolder.head_pic.setImageResource(R.mipmap.icon_user_female);
        } else {
            viewHolder.head_pic.setImageResource(R.mipmap.icon_user);
        }

        // The label prefix is kept even when the value is empty, so the row always shows its
        // label. The community and housing lines below follow the same pattern.
        if (StringUtil.isNotEmpty(model.getO_PeopleCardID())) {
            viewHolder.idNumber.setText("身份证号：" + model.getO_PeopleCardID());
        } else {
            viewHolder.idNumber.setText("身份证号：");
        }

        if (StringUtil.isNotEmpty(model.getHC_Name())) {
            viewHolder.placeHouse.setText("安置小区：" + model.getHC_Name());
        } else {
            viewHolder.placeHouse.setText("安置小区：");
        }

        if (StringUtil.isNotEmpty(model.getResettlement())) {
            viewHolder.placeArea.setText("安置房源：" + model.getResettlement());
        } else {
            viewHolder.placeArea.setText("安置房源：");
        }
    }

    /**
     * Looks up the five views once per inflated row. head_pic is a Fresco SimpleDraweeView, but
     * this adapter only gives it local mipmap resources.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        SimpleDraweeView head_pic;
        TextView idNumber;
        TextView placeHouse;
        TextView placeArea;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            head_pic = (SimpleDraweeView) itemView.findViewById(R.id.head_pic);
            idNumber = (TextView) itemView.findViewById(R.id.idNumber);
            placeHouse = (TextView) itemView.findViewById(R.id.placeHouse);
            placeArea = (TextView) itemView.findViewById(R.id.placeArea);
        }
    }
}
