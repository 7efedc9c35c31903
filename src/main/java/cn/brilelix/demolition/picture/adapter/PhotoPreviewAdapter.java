/*
 * Shows a row of small square thumbnails, each one seventh of the screen wide, and draws a border
 * behind every position marked true in isSelected. Each holder tags its image with the path it
 * last loaded, so rebinding the same path, as after a change in selection, only updates the
 * border.
 */
package cn.brilelix.demolition.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PhotoPreviewAdapter extends BaseAdapter{

    private int width;
    private SparseBooleanArray isSelected = new SparseBooleanArray();

    public PhotoPreviewAdapter(Context context, List list) {
        super(context, list);
        // With getItemId returning the position, ids follow places in the list, not pictures.
        setHasStableIds(true);
        
        WindowManager wm = cxt.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels / 7;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_mini_phone));

        // Cast to the base RecyclerView.LayoutParams, so any layout manager fits; a 1080 px screen
        // gives 1080 / 7 = 154 px per side plus 10 px margins.
        RecyclerView.LayoutParams gllp = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
        gllp.width = width;
        gllp.height = gllp.width;
        gllp.setMargins(10, 10, 10, 10);
        vh.itemView.setLayoutParams(gllp);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final PicItem picItem = (PicItem) mList.get(position);
        final ViewHolder vh = (ViewHolder) holder;
        String path = (String) vh.icon.getTag();
        // A fresh holder has a null tag, so it always loads; a holder last bound to "/a.jpg" and
        // bound again to "/a.jpg" skips the load, and the default entry records its path but loads
        // nothing.
        if(!picItem.getPath().equals(path)){
            vh.icon.setTag(picItem.getPath());
            if (!"default_selector010".equals(picItem.getName()))
                load(Uri.parse("file://" + picItem.getPath()), vh.icon, width, width);
        }

        if(isSelected.get(position)){
            vh.icon.setBackground(ContextCompat.getDrawable(cxt, R.drawable.border));
        }else{
            // Clearing the background removes a border left by the item this holder showed before.
            vh.icon.setBackground(null);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        }
    }

    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }
}
