/*
 * Binds a list of HouseHold records to cards showing the owner name, ID number, land type and a
 * colored audit status, plus four section buttons. A card click opens the household view screen;
 * each button opens the edit screen with the household ID, the owner name and a SELECTED index
 * from 0 to 3. A household with either the check flag or the submit flag equal to 1 gets grey
 * buttons, but that style is only visual: the same test inside each button listener is what
 * ignores the click.
 */
package cn.brilelix.demolition.ui.adapter.household;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.HouseHold;
import cn.brilelix.demolition.ui.activity.household.HouseHoldEditActivity_;
import cn.brilelix.demolition.ui.activity.household.HouseHoldViewActivity_;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 户列表适配器
 */
public class HouseHoldAdapter extends BaseAdapter {

    public HouseHoldAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    /**
     * Caches the card's text, avatar, button and bottom-line views found in adapter_household.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;//显示名称
        SimpleDraweeView head_pic;//头像
        TextView idNumber, landNature;//身份证号码，土地性质
        TextView fileState;//文件状态
        Button baseInfo, familyMe, houseInfo, fileInfo;//4个按钮
        View layoutBottom;//最底下的线

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            head_pic = (SimpleDraweeView) view.findViewById(R.id.head_pic);
            idNumber = (TextView) view.findViewById(R.id.idNumber);
            landNature = (TextView) view.findViewById(R.id.landNature);
            fileState = (TextView) view.findViewById(R.id.fileState);
            baseInfo = (Button) view.findViewById(R.id.baseInfo);
            familyMe = (Button) view.findViewById(R.id.familyMe);
            houseInfo = (Button) view.findViewById(R.id.houseInfo);
            fileInfo = (Button) view.findViewById(R.id.fileInfo);
            layoutBottom = view.findViewById(R.id.layoutBottom);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HouseHoldAdapter.ViewHolder(inflateViewLayout(parent, R.layout.adapter_household));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        super.onBindViewHolder(holder, position);
        holder.itemView.setBackgroundResource(R.drawable.shape_oval_white);
        // The list must hold HouseHold objects or this cast throws ClassCastException; model is
        // final so the click listeners below can read it.
        final HouseHold model = (HouseHold) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each text field is set only when its value passes isNotEmpty; the labels "证件号码：" (ID
        // number) and "土地性质：" (land type) are prefixed to their values.
        if (StringUtil.isNotEmpty(model.getO_PeopleName()))
            viewHolder.name.setText(model.getO_PeopleName());
        if (StringUtil.isNotEmpty(model.getO_PeopleBizno()))
            viewHolder.idNumber.setText("证件号码：" + model.getO_PeopleBizno());
        if (StringUtil.isNotEmpty(model.getO_LandClass()))
            viewHolder.landNature.setText("土地性质：" + model.getO_LandClass());

        // The check flag wins over the submit flag: isCheck 1 shows "已审核" (audited), otherwise
        // issubmit 1 shows "已提交" (submitted), and anything else shows "待提交" (awaiting submission).
        // For example, isCheck 1 with issubmit 1 still reads audited. Each state gets its own font
        // colour from the tag parsed by Html.fromHtml.
        if(model.getIsCheck() == 1)
            viewHolder.fileState.setText(Html.fromHtml("状态：<font color = '#FF8C8C'>已审核</font>"));
        else if(model.getIssubmit() == 1)
            viewHolder.fileState.setText(Html.fromHtml("状态：<font color = '#72B4F2'>已提交</font>"));
        else
            viewHolder.fileState.setText(Html.fromHtml("状态：<font color = '#56D8C1'>待提交</font>"));
        // The whole card opens HouseHoldViewActivity_ with the household ID and owner name
        // whatever its state, so audited or submitted households can still be viewed.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map=new HashMap<String, Object>();
                map.put("ID", model.getID());
                map.put("name", model.getO_PeopleName());
                cxt.openActivity
                    (HouseHoldViewActivity_.class, map);
            }
        });

        //已审核或已提交的户不允许编辑，直接将按钮置灰
        if (model.getIsCheck()==1 || model.getIssubmit() == 1) {
            // Both branches set background and text colour on all four buttons, so a recycled card
            // always drops the look of its previous household.
            viewHolder.baseInfo.setBackgroundResource(R.drawable.bg_button_gray);
            viewHolder.baseInfo.setTextColor(cxt.getResources().getColor(R.color.color999));

            viewHolder.familyMe.setBackgroundResource(R.drawable.bg_button_gray);
            viewHolder.familyMe.setTextColor(cxt.getResources().getColor(R.color.color999));

            viewHolder.houseInfo.setBackgroundResource(R.drawable.bg_button_gray);
            viewHolder.houseInfo.setTextColor(cxt.getResources().getColor(R.color.color999));

            viewHolder.fileInfo.setBackgroundResource(R.drawable.bg_button_gray);
            viewHolder.fileInfo.setTextColor(cxt.getResources().getColor(R.color.color999));
        } else{
            // Editable households get a separate drawable per button, each with white text.
            viewHolder.baseInfo.setBackgroundResource(R.drawable.bg_button_green);
            viewHolder.baseInfo.setTextColor(cxt.getResources().getColor(R.color.colorWhite));

            viewHolder.familyMe.setBackgroundResource(R.drawable.bg_button_blue);
            viewHolder.familyMe.setTextColor(cxt.getResources().getColor(R.color.colorWhite));

            viewHolder.houseInfo.setBackgroundResource(R.drawable.bg_button_lired);
            viewHolder.houseInfo.setTextColor(cxt.getResources().getColor(R.color.colorWhite));

            viewHolder.fileInfo.setBackgroundResource(R.drawable.bg_button_yellow);
            viewHolder.fileInfo.setTextColor(cxt.getResources().getColor(R.color.colorWhite));
        }

        //基本信息
        viewHolder.baseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored for checked or submitted households, since the grey styling
                // above does not disable the button. The flags are read at click time from the
                // bound model.
                if(!(model.getIsCheck() == 1 || model.getIssubmit() == 1)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ID", model.getID());
                    // SELECTED is the only value that differs between the four buttons: 0 here, 1
                    // for members, 2 for house information and 3 for attachments; ID and name are
                    // passed the same way by all four.
                    map.put("SELECTED", 0);
                    map.put("name", model.getO_PeopleName());
                    cxt.openActivity
                            (HouseHoldEditActivity_.class, map);
                }
            }
        });

        //成员
        viewHolder.familyMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(model.getIsCheck() == 1 || model.getIssubmit() == 1)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ID", model.getID());
                    map.put("SELECTED", 1);
                    map.put("name", model.getO_PeopleName());
                    cxt.openActivity
                            (HouseHoldEditActivity_.class, map);
                }
            }
        });

        //房屋信息
        viewHolder.houseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(model.getIsCheck() == 1 || model.getIssubmit() == 1)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ID", model.getID());
                    map.put("SELECTED", 2);
                    map.put("name", model.getO_PeopleName());
                    cxt.openActivity
                            (HouseHoldEditActivity_.class, map);
                }
            }
        });

        //附件信息
        viewHolder.fileInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(model.getIsCheck() == 1 || model.getIssubmit() == 1)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ID", model.getID());
                    map.put("SELECTED", 3);
                    map.put("name", model.getO_PeopleName());
                    cxt.openActivity
                            (HouseHoldEditActivity_.class, map);
                }
            }
        });
    }
}
