// Stand-in for the Pgyer SDK's com.pgyersdk.feedback.PgyFeedback (vendor SDK not served here).
// Feedback to the distribution service: there is no service; extra parameters are only kept.
package com.pgyersdk.feedback;

import java.util.LinkedHashMap;
import java.util.Map;

public class PgyFeedback {
    private static final PgyFeedback INSTANCE = new PgyFeedback();

    private final Map<String, String> moreParams = new LinkedHashMap<String, String>();

    private PgyFeedback() {
    }

    public static PgyFeedback getInstance() {
        return INSTANCE;
    }

    public synchronized void setMoreParam(String key, String value) {
        moreParams.put(key, value);
    }
}
