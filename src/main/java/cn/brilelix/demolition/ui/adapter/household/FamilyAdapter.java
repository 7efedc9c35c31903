/*
 * Binds a list of FamilyMeModel entries to rows inflated from adapter_family, each showing a
 * member's name, relation to the household head and an avatar chosen by sex. onCreateViewHolder
 * builds the ViewHolder that looks up the three views once, and onBindViewHolder fills them from
 * the item at the given position in the inherited mList.
 */
package cn.brilelix.demolition.ui.adapter.household;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.FamilyMeModel;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FamilyAdapter extends BaseAdapter {

    public FamilyAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView head_pic;//显示图片
        TextView name;//显示名称
        TextView relation;//显示关系

        public ViewHolder(View view) {
            super(view);
            head_pic = (SimpleDraweeView) view.findViewById(R.id.head_pic);
            name = (TextView) view.findViewById(R.id.name);
            relation = (TextView) view.findViewById(R.id.relation);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_family));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setBackgroundColor(Color.WHITE);
        // The list must hold FamilyMeModel objects; any other element type makes this cast throw
        // ClassCastException.
        FamilyMeModel model = (FamilyMeModel) mList.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        // Every field is written on each bind, with blanks for missing values, so a recycled row
        // never shows the previous member's data.
        if (StringUtil.isNotEmpty(model.getMemberName()))
            viewHolder.name.setText(model.getMemberName());
        else viewHolder.name.setText("");

        // The label "与户主关系：" (relation to household head) stays even when the relation is empty.
        if (StringUtil.isNotEmpty(model.getMemberRelation()))
            viewHolder.relation.setText("与户主关系：" + model.getMemberRelation());
        else viewHolder.relation.setText("与户主关系：");

        // The sex text is matched with contains: "男" (male) selects the man icon, "女" (female) the
        // female icon, and anything else, including an empty value, the generic user icon; for
        // example "男性" gives the man icon.
        if (StringUtil.isNotEmpty(model.getMemberSex()) && model.getMemberSex().contains("男"))
            viewHolder.head_pic.setImageResource(R.mipmap.icon_user_man);
        else if (StringUtil.isNotEmpty(model.getMemberSex()) && model.getMemberSex().contains("女"))
            viewHolder.head_pic.setImageResource(R.mipmap.icon_user_female);
        else viewHolder.head_pic.setImageResource(R.mipmap.icon_user);
    }
}
