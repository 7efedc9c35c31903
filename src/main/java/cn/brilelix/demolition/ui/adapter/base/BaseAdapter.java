/*
 * Supplies a generic RecyclerView adapter base over a List<T>. Subclasses create their own view
 * holders, while this class counts rows from the list and gives each bound row a click-selector
 * background plus a click handler that passes the row's list element to an optional listener. It
 * also offers helpers to inflate row layouts and to load images with Fresco. The context is cast
 * to BaseActivity, whose isShowPic setting gates showPic and which supplies the file host prefix.
 * Drag moves and swipe dismissals are declined. A subclass that overrides onBindViewHolder gets
 * the background and click handler only by calling super.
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
import cn.brilelix.demolition.ui.activity.base.BaseActivity;
import cn.brilelix.demolition.ui.adapter.helper.ItemTouchHelperAdapter;
import cn.brilelix.demolition.util.FileUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter  {
    /**
     * Held by reference as given, so changes made through getList or by the caller show on the
     * next bind; getItemCount is its size.
     */
    protected List<T> mList;
    /**
     * Typed as BaseActivity because showPic reads isShowPic from it and subclasses call its
     * openActivity; the constructor cast throws ClassCastException for any other Context.
     */
    protected BaseActivity cxt;
    protected AdapterItemClickListen mAdapterItemClickListen;

    public BaseAdapter(Context cxt, List<T> list) {
        this.cxt = (BaseActivity) cxt;
        this.mList = list;
    }

    protected View inflateViewLayout(ViewGroup parent, int resource) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching it to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);

    }

    public void setAdapterItemClickListen(AdapterItemClickListen adapterItemClickListen) {
        this.mAdapterItemClickListen = adapterItemClickListen;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reset on every bind, so a subclass that wants a different background must set it after
        // calling super, as the home adapters do with white.
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.common_text_click_selector));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterItemClickListen != null) {
                    // Passes the element at the bound position; with no listener set, a click does
                    // nothing.
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected void showPic(String url, SimpleDraweeView iv_photo){
        // Nothing is loaded when the activity has pictures turned off or the url is null, and the
        // view keeps whatever it showed before.
        if(cxt.isShowPic()&&url!=null){
            // An "http:" or "https:" url is absolute; any other gets the host prefix.
            if(!url.startsWith("http")){
                // For example "upload/a.jpg" becomes the host prefix immediately followed by
                // "upload/a.jpg"; no slash is inserted, so the prefix or the path must carry it.
                url = FileUtil.getFileHostUrl(cxt)+url;
            }
            iv_photo.setImageURI(Uri.parse(url));
        }
    }
    protected void load(Uri uri,SimpleDraweeView draweeView,int width,int height){
        // The image is decoded resized toward width by height pixels, rendered progressively as
        // data arrives and rotated to its stored orientation.
        ImageRequest request= ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width,height))
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build();
        // Passing the view's current controller lets Fresco reuse it instead of building a new
        // one; animated images start playing by themselves.
        PipelineDraweeController controller=(PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false reports that no move happened, and the list is left unchanged.
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * The adapter field holds this listener as a raw type, so the element type passed in is not
     * checked at compile time.
     */
    public interface AdapterItemClickListen<T> {
        void onAdapterItemClickListen(T t);
    }

    public interface DelActionListener {
        void onDelActionListener(int position);
    }
}
