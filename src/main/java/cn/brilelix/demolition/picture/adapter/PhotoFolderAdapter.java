/*
 * Shows photo folders in a grid of square cells, two to a row, each with the folder's cover image
 * loaded as a local file, its name and its picture count.
 */
package cn.brilelix.demolition.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.data.PicFolderItem;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PhotoFolderAdapter extends BaseAdapter {

    private int width;

    public PhotoFolderAdapter(Context context, List list) {
        super(context, list);

        WindowManager wm = cxt.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Subtracts the two 1 px margins: on a 1080 px screen a cell is 1080 / 2 - 2 = 538 px, so
        // two cells with their margins take exactly 1080 px.
        width = metrics.widthPixels / 2 - 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_phone_folder));

        // The cast assumes GridLayoutManager.LayoutParams on the item; the height equals the width
        // so the cover is square.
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

        final PicFolderItem picItem = (PicFolderItem) mList.get(position);
        final ViewHolder vh = (ViewHolder) holder;
        // Appending "" makes a String of the count, so the text view shows it as text.
        vh.count.setText(picItem.getCount() + "");
        vh.name.setText(picItem.getName());
        // The cover path is always loaded as a file URI at the cell size.
        load(Uri.parse("file://" + picItem.getCoverImagePath()), vh.icon, width, width);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView count, name;
        SimpleDraweeView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            count = (TextView) itemView.findViewById(R.id.count);
            name = (TextView) itemView.findViewById(R.id.name);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        }
    }
}
