// Stand-in for the Pgyer SDK's com.pgyersdk.feedback.PgyFeedback (vendor SDK not served here).
// Feedback to the distribution service: there is no service, so extra parameters are dropped.
package com.pgyersdk.feedback;

public class PgyFeedback {
    private static final PgyFeedback INSTANCE = new PgyFeedback();

    private PgyFeedback() {
    }

    public static PgyFeedback getInstance() {
        return INSTANCE;
    }

    public void setMoreParam(String key, String value) {
        // No feedback service.
    }
}
