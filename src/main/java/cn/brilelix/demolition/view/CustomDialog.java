/*
 * Dialog built from dialog_layout with a cancel and an ok view. show attaches click handlers that
 * first dismiss the dialog, then call the matching listener if one was given, and finally shows
 * it. The cancel and ok views are looked up only in the single-argument constructor, so show
 * relies on that constructor having been used. Either listener may be null, in which case that
 * button only dismisses.
 */
package cn.brilelix.demolition.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.demolition.R;

public class CustomDialog extends Dialog {

    private TextView cancel;
    private TextView ok;
    private String msg;
    private String title;

    public CustomDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_layout);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
    }

    public CustomDialog(@NonNull Context context, String msg, String title) {
        super(context);
    }

    public void initDialog() {

    }

    public void show(CustomOnCancelListener cancelListener, CustomOnOKListener okListener) {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so a listener that opens another dialog runs
                // after this one is gone.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListener != null) {
                    okListener.onOk();
                }
            }
        });
        show();
    }

    public interface CustomOnCancelListener {
        void onCancel();
    }

    public interface CustomOnOKListener {
        void onOk();
    }


}
