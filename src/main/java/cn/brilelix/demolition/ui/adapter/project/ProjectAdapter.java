/*
 * Shows project items as list rows built from the adapter_project layout, reading each item from
 * the list held by BaseAdapter. onCreateViewHolder inflates a row and wraps it in a ViewHolder.
 * onBindViewHolder runs the base binding first and then fills the name, year-range and category
 * texts of that row.
 */
package cn.brilelix.demolition.ui.adapter.project;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.project.ProjectModel;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {


    public ProjectAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflateViewLayout(viewGroup, R.layout.adapter_project));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The cast needs every element of mList to be a ProjectModel; any other type throws
        // ClassCastException here.
        ProjectModel item = (ProjectModel) mList.get(position);
        holder.itemView.setBackgroundResource(R.drawable.shape_oval_white);
        // Rows are reused as the list scrolls, so each empty field is set to "" rather than
        // skipped; otherwise a row would keep the text of the item it showed before.
        if (StringUtil.isNotEmpty(item.getPI_Name())){
            ((ViewHolder)holder).title.setText(item.getPI_Name());
        }else{
            ((ViewHolder)holder).title.setText("");
        }
        // Non-empty values get a Chinese label in front, for example a date of "2015-2018" is
        // shown as 起止年份：2015-2018.
        if (StringUtil.isNotEmpty(item.getPI_Date())){
            ((ViewHolder)holder).year.setText("起止年份："+item.getPI_Date());
        }else{
            ((ViewHolder)holder).year.setText("");
        }
        if (StringUtil.isNotEmpty(item.getPI_TypeValue())){
            ((ViewHolder)holder).type.setText("项目类别："+item.getPI_TypeValue());
        }else{
            ((ViewHolder)holder).type.setText("");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        View state;
        TextView year;
        TextView type;

        /**
         * Looks up the child views once per inflated row, so binding does not search the view tree
         * again.
         */
        public ViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.state = view.findViewById(R.id.state);
            this.year = (TextView) view.findViewById(R.id.year);
            this.type = (TextView) view.findViewById(R.id.type);
        }
    }
}
