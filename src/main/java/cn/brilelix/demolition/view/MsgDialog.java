/*
 * Modal message dialog with a message, an optional title, an OK button and a cancel button that is
 * hidden until setCancelButtonVisible(View.VISIBLE) is called. The show overloads each fill in
 * defaults and call down to the six-argument show, which sets the texts, shows the title only when
 * it is non-empty, wires both buttons to dismiss and then call their listener, and shows the
 * dialog. Because the overloads never change visibility, a cancel button made visible beforehand
 * stays visible and one left hidden stays hidden. The setters can adjust text, colour and gravity
 * before show.
 */
package cn.brilelix.demolition.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.util.StringUtil;

public class MsgDialog extends Dialog {

    private TextView mMsgView;		//消息内容区域
    private TextView mOkButton;
    private View mButtonDivider;	//取消按钮和确认按钮之间的分割线
    private TextView mCancelButton;
    private TextView dialog_title;	//标题

    public MsgDialog(Context context) {
        super(context, R.style.msgDialogTheme);
        // Neither an outside tap nor the back key closes the dialog, so only its buttons dismiss
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_msg);
        mMsgView = findViewById(R.id.dialog_msg);
        mOkButton = findViewById(R.id.dialog_confirm);
        mButtonDivider = findViewById(R.id.dialog_button_divider);
        mCancelButton = findViewById(R.id.dialog_cancel);
        dialog_title = findViewById(R.id.dialog_title);
        initDialog();
    }

    public void setTitleandMsgColor(int title, int msg) {
        mMsgView.setTextColor(msg);
        dialog_title.setTextColor(title);
    }

    private void initDialog() {
        mCancelButton.setVisibility(View.GONE);
        mButtonDivider.setVisibility(View.GONE);
    }

    /**
     * Any value other than View.VISIBLE, including View.INVISIBLE, hides both the cancel button
     * and its divider.
     */
    public void setCancelButtonVisible(int visible) {
        if (visible == View.VISIBLE) {
            mCancelButton.setVisibility(View.VISIBLE);
            mButtonDivider.setVisibility(View.VISIBLE);
        } else {
            mCancelButton.setVisibility(View.GONE);
            mButtonDivider.setVisibility(View.GONE);
        }
    }

    public void setCancelButtonText(String txt) {
        mCancelButton.setText(txt);
    }

    public void setOKButtonText(String txt) {
        mOkButton.setText(txt);
    }

    public void setMessage(String message) {
        mMsgView.setText(message);
    }

    public void setTitleColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // colour name it does not know.
        dialog_title.setTextColor(Color.parseColor(color));
    }

    public void setMessageColor(String color) {
        mMsgView.setTextColor(Color.parseColor(color));
    }

    public void setMessage(SpannableString message) {
        mMsgView.setText(message);
    }

    public void setTitleGravity(int gravity) {
        dialog_title.setGravity(gravity);
    }

    public void setMessageGravity(int gravity) {
        mMsgView.setGravity(gravity);
    }

    /**
     * Argument order is cancel text, confirm text, message, title; listeners may be null.
     */
    public void show(String cancelBtnTxt, String confirmBtnText, String msg, String title, final CKOnCancelListener cancelListener, final CKOnOKListener okListener) {
        setCancelButtonText(cancelBtnTxt);
        setOKButtonText(confirmBtnText);
        mMsgView.setText(msg);
        // A title rejected by StringUtil.isNotEmpty hides the title view instead of showing an
        // empty one.
        if(StringUtil.isNotEmpty(title)){
            dialog_title.setText(title);
            dialog_title.setVisibility(View.VISIBLE);
        }else{
            dialog_title.setVisibility(View.GONE);
        }
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        mOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                if (okListener != null) {
                    okListener.onOk();
                }
            }
        });
        show();
    }

    public interface CKOnOKListener {
        public void onOk();
    }

    public void show(String msg, String confirmBtnText, String title, final CKOnOKListener okListener) {
        // Passes a null cancel listener; the cancel text is set but the button stays hidden unless
        // made visible first.
        show("取消", confirmBtnText, msg, title, null, okListener);
    }

    public void show(String msg, String title, final CKOnOKListener okListener) {
        show(msg, "确定", title, okListener);
    }

    public void show(String msg , String title) {
        // With a null OK listener, pressing OK only dismisses.
        show(msg,title,null);
    }


    public interface CKOnCancelListener {
        public void onCancel();
    }

    public void show(String message){
        // A non-empty message gets the title "提示"; otherwise the empty title makes the
        // six-argument show hide the title view.
        if(StringUtil.isNotEmpty(message)){
            show(message, "提示");
        }else {
            show(message, "");
        }
    }
}
