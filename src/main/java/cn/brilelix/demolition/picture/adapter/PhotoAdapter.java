/*
 * Shows local photos in a grid of square cells, three to a row, each with a check box and an
 * overlay. Which positions are checked is read on each bind from the isSelected map, keyed by
 * adapter position; nothing in this class writes to it, so its contents come through getIsSelected
 * or setIsSelected. A tap on a check box recolours the overlay at once and passes the item and its
 * position to the CheckCliclListener.
 */
package cn.brilelix.demolition.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private SparseBooleanArray isSelected = new SparseBooleanArray();
    private int width;
    private CheckCliclListener mCheckCliclListener;

    public void setCheckCliclListener(CheckCliclListener checkCliclListener) {
        this.mCheckCliclListener = checkCliclListener;
    }

    public interface CheckCliclListener {
        void onCheckCliclListener(PicItem picItem, int position);
    }

    public PhotoAdapter(Context context, List list) {
        super(context, list);
        WindowManager wm = cxt.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Leaves room for the 1 px margin on each side set in onCreateViewHolder: on a 1080 px
        // wide screen each cell is 1080 / 3 - 2 = 358 px, and 358 + 2 = 360 fits three times
        // across.
        width = metrics.widthPixels / 3 - 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_phone));

        // The cast assumes the item carries GridLayoutManager.LayoutParams, as under a
        // GridLayoutManager; setting the height to the width makes the cell square.
        GridLayoutManager.LayoutParams gllp = (GridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
        gllp.setMargins(1, 1, 1, 1);
        gllp.width = width;
        gllp.height = gllp.width;
        vh.itemView.setLayoutParams(gllp);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final PicItem picItem = (PicItem) mList.get(position);
        final ViewHolder vh = (ViewHolder) holder;
        // Every path is taken as a local file and loaded at the cell's size.
        load(Uri.parse("file://" + picItem.getPath()), vh.icon, width, width);
        // Positions never stored in the map read as false, so they show unchecked with the
        // colorTransparent58 overlay.
        if(isSelected.get(position)){
            vh.selector.setChecked(true);
            vh.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent55));
        }else{
            vh.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent58));
            vh.selector.setChecked(false);
        }

        // A new listener is set on each bind, so a reused holder reports the item and position it
        // now shows; by the time onClick runs the box has already toggled, so isChecked gives the
        // new state.
        vh.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox)v).isChecked()){
                    vh.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent55));
                }else {
                    vh.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent58));
                }
                mCheckCliclListener.onCheckCliclListener(picItem, position);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        CheckBox selector;
        FrameLayout blank;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            selector = (CheckBox) itemView.findViewById(R.id.selector);
            blank = (FrameLayout) itemView.findViewById(R.id.blank);
        }
    }

    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }
}
