/*
 * Tab bar of four tabs inflated from view_mytab, with an optional centre area and collection view.
 * A click on a tab marks that tab's children selected and the other tabs' children unselected,
 * records its id in currentId, and reports it to the registered listener. A click on the tab
 * already current is ignored. setOnChecked changes currentId and notifies the listener without
 * changing any selected state. showHomeTab1 shows or hides the centre area and collection view and
 * marks the first tab selected.
 */
package cn.brilelix.demolition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.Loger;

public class MyTabView extends LinearLayout implements View.OnClickListener {
    /**
     * The one-argument constructor starts this at tab1; the XML constructor leaves it 0, so there
     * the first click on any tab is always handled.
     */
    private int currentId;
    private LinearLayout Tab1, Tab2, Tab3, Tab4;
    public View tabCollection;
    private LinearLayout layoutCenter;
    /**
     * tabCollection is assigned in init, which both constructors run, so this may be called any
     * time after construction.
     */
    public void setTabCollection(OnClickListener onClickListener) {
        this.tabCollection.setOnClickListener(onClickListener);
    }

    public MyTabView(Context context) {
        super(context);
        currentId = R.id.tab1;
        init(context);
    }

    public MyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        // Inflated without a parent and then added with explicit match-parent width and
        // wrap-content height params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_mytab, null);
        this.addView(view, params);
        Tab1 = view.findViewById(R.id.tab1);
        Tab2 = view.findViewById(R.id.tab2);
        Tab3 = view.findViewById(R.id.tab3);
        Tab4 = view.findViewById(R.id.tab4);
        layoutCenter = view.findViewById(R.id.layoutCenter);
        tabCollection = view.findViewById(R.id.tabCollection);
        Tab1.setOnClickListener(this);
        Tab2.setOnClickListener(this);
        Tab3.setOnClickListener(this);
        Tab4.setOnClickListener(this);
    }

    private void setSelectedState(LinearLayout linearLayout, boolean state) {
        // Selection is set on each child (such as an icon and label) rather than on the tab
        // layout, so selectors on those children change appearance.
        for (int i = 0; i < linearLayout.getChildCount(); i++)
            linearLayout.getChildAt(i).setSelected(state);
    }

    private void setClickTab(LinearLayout linearLayout) {
        setSelectedState(Tab1, false);
        setSelectedState(Tab2, false);
        setSelectedState(Tab3, false);
        setSelectedState(Tab4, false);
        setSelectedState(linearLayout, true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A repeat click on the current tab neither changes state nor notifies the listener.
        if (currentId == id) {
            return;
        } else
            currentId = id;
        switch (id) {
            case R.id.tab1:
                setClickTab(Tab1);
                break;
            case R.id.tab2:
                setClickTab(Tab2);
                break;
            case R.id.tab3:
                setClickTab(Tab3);
                break;
            case R.id.tab4:
                setClickTab(Tab4);
                break;
            default:
                break;
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(id);
        }
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public void setOnCheckedChangeListener(
            OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Updates only currentId and the listener; the tabs' selected state is left as it was, and a
     * later click on this same id is then ignored.
     */
    public void setOnChecked(int id) {
        this.currentId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(id);
        }
    }

    public void showHomeTab1(boolean isSystemLogin) {
        if (isSystemLogin) {
            Loger.d("System Login");
            layoutCenter.setVisibility(View.VISIBLE);
            tabCollection.setVisibility(View.VISIBLE);
        } else {
            layoutCenter.setVisibility(View.GONE);
            tabCollection.setVisibility(View.GONE);
        }
        // Marks tab1's children selected without clearing the other tabs or changing currentId.
        setSelectedState(Tab1, true);
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(int checkedId);
    }
}
