/*
 * Binds the three home row kinds that its base creates. Each row's HomeContainer supplies the data
 * for whichever holder type was created: top statistics go into a three-column grid of
 * HomeTopAdapter cells, chart percentages into two CircularChart views, and the household list
 * into a vertical HomeHouseHoldAdapter. It does not call the base onBindViewHolder, so home rows
 * get neither the click-selector background nor the item click listener; only the household
 * heading is clickable, and it opens HouseholdActivity_. New child adapters are built on every
 * bind, so nested lists reflect the current container.
 */
package cn.brilelix.demolition.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.home.HomeCircularChart;
import cn.brilelix.demolition.data.model.home.HomeContainer;
import cn.brilelix.demolition.data.model.home.HomeHouseHold;
import cn.brilelix.demolition.data.model.home.HomeTopSatistics;
import cn.brilelix.demolition.ui.activity.household.HouseholdActivity_;
import cn.brilelix.demolition.util.Loger;
import cn.brilelix.demolition.view.GridItemDecoration;

import java.util.List;

public class HomeAdapter extends BaseHomeAdapter{

    public HomeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeContainer container=(HomeContainer)mList.get(position);
            // The holder's class, fixed by the view type, decides which part of the container is
            // read; the other parts are ignored.
            if (holder instanceof ViewHolder1) {
                setViewHolder1Value((ViewHolder1) holder, container.getHomeTopSatistics());
            } else if (holder instanceof ViewHolder2) {
                setViewHolder2Value((ViewHolder2) holder, container.getHomeCircularChart());
            } else if(holder instanceof ViewHolder3){
                ViewHolder3 holder1=(ViewHolder3)holder;
                setViewHolder3Value(holder1,container.getHomeHouseHold());
                holder1.houseHold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cxt.openActivity(HouseholdActivity_.class);
                    }
                });
            }
    }
    private void setViewHolder3Value(ViewHolder3 holder, List<HomeHouseHold> homeHouseHold) {
        // A new layout manager and adapter are set on each bind, replacing any left from a
        // container the holder showed before.
        holder.recy.setLayoutManager(new LinearLayoutManager(cxt));
        holder.recy.setAdapter(new HomeHouseHoldAdapter(cxt,homeHouseHold));
    }

    private void setViewHolder2Value(ViewHolder2 holder, HomeCircularChart homeCircularChart) {
        // A null chart returns at once, leaving both charts with the values they already had,
        // which for a recycled holder are the previous row's.
        if(homeCircularChart==null){
            return;
        }else{
            // Percentages are parsed with Float.valueOf, so "45.5" gives 45.5f, while null or
            // non-numeric text throws.
            holder.signValue.setValue(Float.valueOf(homeCircularChart.getPercentage1()));
            holder.arrangeValue.setValue(Float.valueOf(homeCircularChart.getPercentage2()));
        }
    }

    private void setViewHolder1Value(ViewHolder1 holder,List<HomeTopSatistics> homeTopSatisticsList) {
        if(homeTopSatisticsList==null){
            return ;
        }
        // Three columns laid out vertically; for example six statistics fill two rows of three.
        GridLayoutManager layoutManager=new GridLayoutManager(cxt,3, GridLayoutManager.VERTICAL,false);
        // Built on every bind with 1dp gaps both ways in bgcolor, including below the last row.
        GridItemDecoration decoration=new GridItemDecoration.Builder(cxt)
                .setHorizontalSpan(cxt.getResources().getDimension(R.dimen.dp1))
                .setVerticalSpan(cxt.getResources().getDimension(R.dimen.dp1))
                .setColorResource(R.color.bgcolor)
                .setShowLastLine(true)
                .build();

        holder.recy.setLayoutManager(layoutManager);
        // The dividers are added on the first bind only; a rebound holder keeps the ones it has.
        if (holder.recy.getItemDecorationCount() == 0)
            holder.recy.addItemDecoration(decoration);
        // Logs each statistic's name and has no effect on what is displayed.
        for(HomeTopSatistics homeTopSatistics:homeTopSatisticsList){
            Loger.d("homeTopSatistics1--> "+homeTopSatistics.getName());
        }
        // A fresh HomeTopAdapter over the given list, so the grid shows exactly this container's
        // statistics.
        holder.recy.setAdapter(new HomeTopAdapter(cxt,homeTopSatisticsList));
    }
}
