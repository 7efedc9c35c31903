/*
 * Shows small square thumbnails, five to a row, in three view types: a not-loaded placeholder, the
 * entry named "default_selector010", and ordinary pictures. The last two share a layout, and only
 * ordinary items show a delete button, and only if a HandleDel was set before their holder was
 * built. Binding picks the image source from the path: an empty path shows a drawable resource, an
 * http path loads remotely, anything else loads as a local file, and only items reaching that last
 * branch get a delete click that hands the item to HandleDel.
 */
package cn.brilelix.demolition.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PhotoMiniAdapter extends BaseAdapter {

    private int width;
    private HandleDel mHandleDel;
    private boolean showWillDown;
    /**
     * Drawable shown for items with an empty path; 0 means unset, and the first such bind then
     * stores R.drawable.take_phone for later binds.
     */
    private int defResId;

    public void setHandleDel(HandleDel mHandleDel) {
        this.mHandleDel = mHandleDel;
    }

    public interface HandleDel {
        void handleDel(PicItem picItem);
    }

    public PhotoMiniAdapter(Context context, List list) {
        super(context, list);
        WindowManager wm = cxt.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Example: a 1080 px wide screen gives 1080 / 5 = 216 px per side, with the 8 px margins
        // added around that.
        width = metrics.widthPixels / 5;
    }

    @Override
    public int getItemViewType(int position) {
        // isNoLoad is tested first, so a not-loaded item keeps the placeholder type even if it is
        // named "default_selector010".
        if(((PicItem)mList.get(position)).isNoLoad())
            return ITEM_TYPE.TYPE_NO_LOAD.ordinal();
        if ("default_selector010".equals(((PicItem) mList.get(position)).getName()))
            return ITEM_TYPE.TYPE_DEFAULT.ordinal();
        return ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if(viewType == ITEM_TYPE.TYPE_NO_LOAD.ordinal()){
            vh = new WillDownViewHolder(inflateViewLayout(parent, R.layout.adapter_no_load_phone));
        }else {
            // The delete button is requested for every item except the default entry.
            vh = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_mini_phone), viewType == ITEM_TYPE.TYPE_DEFAULT.ordinal() ? false : true);
        }
        GridLayoutManager.LayoutParams gllp = (GridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
        gllp.width = width;
        gllp.height = gllp.width;
        gllp.setMargins(8, 8, 8, 8);
        vh.itemView.setLayoutParams(gllp);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final PicItem picItem = (PicItem) mList.get(position);
        if(holder instanceof ViewHolder){
            final ViewHolder vh = (ViewHolder) holder;
            // Cleared first, so a reused holder keeps no delete listener of the item it showed.
            vh.del.setOnClickListener(null);

            if (TextUtils.isEmpty(picItem.getPath())) {
                if(defResId == 0)
                    defResId = R.drawable.take_phone;
                // Builds a resource URI from the package name and the drawable id; returning here
                // leaves the delete button with no listener, since it was cleared above.
                load(Uri.parse("res://" + cxt.getPackageName() + "/" + defResId), vh.icon, width, width);
                return;
            }

            if(picItem.getPath().startsWith("http")){
                // Remote pictures also return early, so they get no delete click.
                load(Uri.parse(picItem.getPath()), vh.icon, width, width);
                return;
            }

            // The default entry loads no image here but still gets the delete listener, whose
            // button stays hidden because its holder was built with it gone.
            if (!"default_selector010".equals(picItem.getName()))
                load(Uri.parse("file://" + picItem.getPath()), vh.icon, width, width);


            vh.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHandleDel != null) {
                        mHandleDel.handleDel(picItem);
                    }
                }
            });
        }else if(holder instanceof WillDownViewHolder){

        }
    }

    protected enum ITEM_TYPE{
        TYPE_NO_LOAD, TYPE_DEFAULT, TYPE
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView del;
        SimpleDraweeView icon;

        public ViewHolder(View itemView, boolean isShow) {
            this(itemView);
            // Visibility is fixed when the holder is built, so a HandleDel set later does not show
            // the button on holders that already exist.
            if (isShow && mHandleDel != null)
                del.setVisibility(View.VISIBLE);
            else
                del.setVisibility(View.GONE);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            del = (ImageView) itemView.findViewById(R.id.del);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Placeholder rows bind nothing; only their size is set in onCreateViewHolder.
     */
    public class WillDownViewHolder extends RecyclerView.ViewHolder {
        public WillDownViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setDefResId(int resId) {
        this.defResId = resId;
    }
}
