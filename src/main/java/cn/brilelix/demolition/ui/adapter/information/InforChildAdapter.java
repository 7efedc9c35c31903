/*
 * Lists information items, binding each InformationModel's title, date and source into a
 * three-field row on a white background. onCreateViewHolder always inflates the same layout.
 * onBindViewHolder reads the model at the bound position from mList, the list kept by BaseAdapter.
 */
package cn.brilelix.demolition.ui.adapter.information;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.information.InformationModel;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import java.util.List;

public class InforChildAdapter extends BaseAdapter{
    public InforChildAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_information_child));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The colour is set after the base call, so white wins over any background set there or
        // left on this recycled view.
        holder.itemView.setBackgroundColor(Color.WHITE);

        // The list must hold only InformationModel objects, since any other element type fails
        // this cast.
        InformationModel model = (InformationModel) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Each field falls back to empty text when StringUtil.isNotNull rejects it, so a recycled
        // row does not show the previous item's value.
        if (StringUtil.isNotNull(model.getPI_Title())) {
            viewHolder.title.setText(model.getPI_Title());
        } else {
            viewHolder.title.setText("");
        }

        if (StringUtil.isNotNull(model.getPI_AddDate())) {
            viewHolder.time.setText(model.getPI_AddDate());
        } else {
            viewHolder.time.setText("");
        }

        if (StringUtil.isNotNull(model.getPI_From())) {
            viewHolder.unit.setText(model.getPI_From());
        } else {
            viewHolder.unit.setText("");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;
        TextView unit;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            unit = (TextView) itemView.findViewById(R.id.unit);
        }
    }
}
