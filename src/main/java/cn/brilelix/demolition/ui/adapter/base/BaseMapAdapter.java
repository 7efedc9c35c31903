/*
 * Mirrors the list base adapter for data kept as a String-to-String map. The row count is the
 * map's size, and a row click hands the listener the map value at that row's position in the map's
 * iteration order. Rows get the same click-selector background, inflate helper and Fresco loading
 * as the list version, and drag moves and swipe dismissals are likewise declined. Its showPic
 * prefixes relative urls with Constants.HOST_API rather than a host read from the activity. The
 * context must be a BaseActivity, since the constructor casts it.
 */
package cn.brilelix.demolition.ui.adapter.base;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.net.Constants;
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.adapter.helper.ItemTouchHelperAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Map;

public abstract class BaseMapAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Row positions follow the map's iteration order, so a map with a stable order such as
     * LinkedHashMap keeps rows in place, while a HashMap's order can shift as entries are added.
     */
    protected Map<String, String> mMap;
    protected BaseActivity cxt;
    /**
     * Raw listener type, so the value it receives is not type-checked at compile time.
     */
    protected AdapterItemClickListen mAdapterItemClickListen;

    public BaseMapAdapter(Context cxt, Map<String, String> map) {
        this.cxt = (BaseActivity) cxt;
        this.mMap = map;
    }

    protected View inflateViewLayout(ViewGroup parent, int resource) {
        // attachToRoot is false so the RecyclerView supplies layout params and does the attaching
        // itself.
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    public void setAdapterItemClickListen(AdapterItemClickListen adapterItemClickListen) {
        this.mAdapterItemClickListen = adapterItemClickListen;
    }

    public Map<String, String> getMap() {
        return mMap;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind; a subclass wanting another background must set it after calling
        // super.
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.common_text_click_selector));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterItemClickListen != null) {
                    // The row at a position shows the map's entry at that place in its order; the
                    // listener gets that entry's value.
                    mAdapterItemClickListen.onAdapterItemClickListen(mMap.values().toArray()[position]);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts entries, not keys and values separately, so a map of three pairs gives three
        // rows.
        return mMap.size();
    }

    protected void showPic(String url, SimpleDraweeView iv_photo){
        // With pictures turned off or a null url, the view is left unchanged.
        if(cxt.isShowPic()&&url!=null){
            // An "http:" or "https:" url is absolute here as well, and every other url gets the
            // fixed host prefixed.
            if(!url.startsWith("http")){
                // For example "img/1.png" becomes HOST_API immediately followed by "img/1.png",
                // with no separator added.
                url = Constants.HOST_API+url;
            }
            iv_photo.setImageURI(Uri.parse(url));
        }
    }
    protected void load(Uri uri,SimpleDraweeView draweeView,int width,int height){
        // Resizes the decode to about width by height, renders progressively and auto-rotates the
        // image.
        ImageRequest request= ImageRequestBuilder.newBuilderWithSource(uri).
                setResizeOptions(new ResizeOptions(width,height))
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build();
        // Reuses the view's old controller where possible; animations start automatically.
        PipelineDraweeController controller=(PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false tells the caller no move took place; the map is untouched.
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Separate from the list adapter's interface of the same name, so a listener written for one
     * does not fit the other.
     */
    public interface AdapterItemClickListen<T> {
        void onAdapterItemClickListen(T t);
    }
}
