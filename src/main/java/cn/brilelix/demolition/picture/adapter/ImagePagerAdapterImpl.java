/*
 * Supplies a pager with one zoomable image page per PicItem and reuses page views: destroyItem
 * detaches a page and queues it in mViewCache, and instantiateItem takes the first queued view
 * before it inflates a new one. Local paths load as file URIs and http paths load as given, and a
 * tap on any image goes to the single OnImgClickListener. notifyDataSetChanged arms a countdown
 * that makes the pager drop and rebuild its pages, and imageView follows the shown page so
 * refreshImgState can reset it.
 */
package cn.brilelix.demolition.picture.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.picture.data.PicItem;
import cn.brilelix.demolition.picture.view.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ImagePagerAdapterImpl extends PagerAdapter {

    private Context cxt;
    private ArrayList<PicItem> mPicItems;
    /**
     * Detached page views waiting for reuse; it grows only in destroyItem and shrinks only in
     * instantiateItem or recycleAll.
     */
    private LinkedList<View> mViewCache;
    private OnImgClickListener mOnImgClickListener;
    private ZoomableDraweeView imageView;
    private int mChildCount;

    public ImagePagerAdapterImpl(ArrayList<PicItem> mPicItems, Context cxt) {
        this.mPicItems = mPicItems;
        this.cxt = cxt;
        mViewCache = new LinkedList<View>();
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Counts down the pages armed by notifyDataSetChanged: with 5 items the next 5 calls
        // return POSITION_NONE, so the pager destroys and recreates those pages, and later calls
        // fall back to the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mPicItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object handed back by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PicItem picItem = mPicItems.get(position);
        View view;
        // A view queued by destroyItem is reused when one exists; otherwise the context is cast to
        // Activity, so it has to be one, and its content view is passed only for layout parameters
        // because attachToRoot is false.
        if (mViewCache.size() == 0) {
            view = LayoutInflater.from(cxt).inflate(R.layout.phone_simple_draweeview, (ViewGroup) ((Activity)cxt).findViewById(android.R.id.content), false);
        } else {
            view = mViewCache.removeFirst();
        }

        imageView = (ZoomableDraweeView)view.findViewById(R.id.icon);
        view.setTag(R.id.icon);
        if(TextUtils.isEmpty(picItem.getPath()))
            return view;
        Uri uri;
        if(!picItem.getPath().startsWith("http"))
            uri = Uri.parse("file://" + picItem.getPath());
        else
            uri = Uri.parse(picItem.getPath());
        imageView.load(uri);
        imageView.setOnClickListener(new ZoomableDraweeView.OnClickListener() {
            @Override
            public void onClick() {
                mOnImgClickListener.onClick();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.mOnImgClickListener = onImgClickListener;
    }

    public interface OnImgClickListener {
        void onClick();
    }

    /**
     * Drops only the queued views; pages still attached to a container are left in place.
     */
    public void recycleAll() {
        if(mViewCache != null)
            mViewCache.clear();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this after instantiating the neighbours, with the page it shows.
        imageView = (ZoomableDraweeView) ((View) object).findViewById(R.id.icon);
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Resets the image of the page the pager shows, as set in setPrimaryItem.
     */
    public void refreshImgState() {
        if(imageView != null)
            imageView.setRecoverState();
    }
}
