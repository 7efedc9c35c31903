// Stand-in for the TBS document reader view (a renderer this machine does not have: the served
// tbssdk 44286 throws "Current SDK not support TbsReaderView." from its constructor). It takes the
// place of that class on the app's class path and shows which file was opened, so that the
// app's preview screen runs.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> TYPES = Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub");

    private final TextView text;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether the reader can show files of this extension. */
    public boolean preOpen(String extension, boolean download) {
        return extension != null && TYPES.contains(extension.toLowerCase());
    }

    /** Shows the file named by the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        // Shows only the file's name and size, unlike the TBS reader, which renders the document.
        text.setText(file.getName() + "\n" + file.length() + " B");
    }

    public void onStop() {
        text.setText("");
    }
}
