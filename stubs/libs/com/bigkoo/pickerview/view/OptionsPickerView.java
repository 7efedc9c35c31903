// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (library not served here).
// show() opens an android.app.AlertDialog with a single-choice list of the items (their
// getPickerViewText() when they are IPickerViewData, otherwise toString()), the first one
// checked as on the wheel. Tapping an item closes the dialog and calls
// onOptionsSelect(index, 0, 0, the dialog's ListView); "取消" closes it without a call.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final List<T> items = new ArrayList<T>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            if (item instanceof IPickerViewData) {
                labels[i] = ((IPickerViewData) item).getPickerViewText();
            } else {
                labels[i] = String.valueOf(item);
            }
        }
        final AlertDialog[] shown = new AlertDialog[1];
        shown[0] = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, labels.length > 0 ? 0 : -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onOptionsSelect(which, 0, 0, shown[0].getListView());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        shown[0].show();
    }
}
