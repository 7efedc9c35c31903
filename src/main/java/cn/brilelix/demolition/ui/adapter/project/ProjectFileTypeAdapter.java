/*
 * Shows project file categories as white rows from the adapter_project_file layout, each with a
 * name and a picture for one ProjectFileTypeModel. When a category has no picture, a fixed "other"
 * icon is used. A tap on a row passes that row's list item to a listener the caller registers
 * through setAdapterItemClickListen, and only if a listener has been set.
 */
package cn.brilelix.demolition.ui.adapter.project;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectFileTypeModel;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.ui.adapter.helper.ItemTouchHelperAdapter;
import cn.brilelix.demolition.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProjectFileTypeAdapter extends BaseAdapter implements ItemTouchHelperAdapter {


    public ProjectFileTypeAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Stays null until setAdapterItemClickListen is called; clicks before then do nothing.
     */
    protected AdapterItemClickListen mAdapterItemClickListen;

    @Override
    public void setAdapterItemClickListen(AdapterItemClickListen mAdapterItemClickListen) {
        this.mAdapterItemClickListen = mAdapterItemClickListen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflateViewLayout(viewGroup, R.layout.adapter_project_file));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The cast needs every element of mList to be a ProjectFileTypeModel.
        ProjectFileTypeModel item = (ProjectFileTypeModel) mList.get(position);
        holder.itemView.setBackgroundColor(Color.WHITE);
        if (StringUtil.isNotEmpty(item.getSD_Name())){
            ((ViewHolder)holder).fileTitle.setText(item.getSD_Name());
        }
        // Loads the category picture through BaseAdapter's showPic when one is given, and
        // otherwise falls back to the bundled icon.
        if (StringUtil.isNotEmpty(item.getSD_Pic())){
            showPic(item.getSD_Pic(),((ViewHolder) holder).fileImg);

        }else {
            ((ViewHolder)holder).fileImg.setImageResource(R.mipmap.icon_project_other);
        }
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterItemClickListen!=null) {
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView fileImg;
        TextView fileTitle;
        /**
         * Looks up the picture and title views once for each inflated row.
         */
        public ViewHolder(View view) {
            super(view);
            this.fileImg = (SimpleDraweeView)view.findViewById(R.id.fileImg);
            this.fileTitle = (TextView) view.findViewById(R.id.fileTitle);
        }
    }
}
