/*
 * Lays out the home screen as a list of HomeContainer items, each mapped by its show type to one
 * of three row kinds: a grid of top statistics, a pair of circular progress charts, or a household
 * list. getItemViewType returns the ordinal of an ITEM_TYPE constant, and onCreateViewHolder
 * inflates the matching layout and holder for that ordinal. Binding the data is left to a
 * subclass. Every list element must be a HomeContainer, or the cast in getItemViewType throws
 * ClassCastException.
 */
package cn.brilelix.demolition.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.home.HomeContainer;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.view.CircularChart;

import java.util.List;

public class BaseHomeAdapter extends BaseAdapter{
    /**
     * Only the ordinals 0, 1 and 2 are used, as view type ids; both getItemViewType and
     * onCreateViewHolder read the same constants, so they stay in step if the order changes.
     */
    protected enum ITEM_TYPE{
        TYPE1,
        TYPE2,
        TYPE3,
    }
    /**
     * Holds a nested RecyclerView that a subclass fills with top-statistic cells.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder{
        RecyclerView recy;
        public ViewHolder1(View itemView) {
            super(itemView);
            recy=(RecyclerView)itemView.findViewById(R.id.recycleview);
        }
    }
    /**
     * Holds two chart views, one for each percentage a subclass shows.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        CircularChart signValue;
        CircularChart arrangeValue;

        public ViewHolder2(View itemView) {
            super(itemView);
            signValue = (CircularChart) itemView.findViewById(R.id.signValue);
            arrangeValue = (CircularChart) itemView.findViewById(R.id.arrangeValue);
        }
    }
    /**
     * Holds a nested household list plus a heading text view that can carry its own click action.
     */
    class ViewHolder3 extends RecyclerView.ViewHolder{
        RecyclerView recy;
        TextView houseHold;

        public ViewHolder3(View itemView) {
            super(itemView);
            recy=(RecyclerView)itemView.findViewById(R.id.recycleview);
            houseHold=(TextView)itemView.findViewById(R.id.houseHold);
        }
    }
    public BaseHomeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // Show type TYPE1 gives the top grid and TYPE2 the progress charts. Any other value,
        // including unexpected ones, falls through to the household list.
        if(HomeContainer.TYPE1==((HomeContainer)mList.get(position)).getShowType()){//首页顶部栏
            return ITEM_TYPE.TYPE1.ordinal();
        }else if(HomeContainer.TYPE2==((HomeContainer)mList.get(position)).getShowType()){//进度显示
            return ITEM_TYPE.TYPE2.ordinal();
        }else {
            return ITEM_TYPE.TYPE3.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE1 or TYPE2 gets the household holder, matching the fallback
        // in getItemViewType.
        if(viewType==ITEM_TYPE.TYPE1.ordinal()){
            return new BaseHomeAdapter.ViewHolder1(inflateViewLayout(parent,R.layout.adapter_home_recycleview));
        }else if(viewType==ITEM_TYPE.TYPE2.ordinal()){
            return new BaseHomeAdapter.ViewHolder2(inflateViewLayout(parent,R.layout.adapter_home_circularchart));
        }else{
            return new BaseHomeAdapter.ViewHolder3(inflateViewLayout(parent,R.layout.adapter_home_household));
        }
    }
}
