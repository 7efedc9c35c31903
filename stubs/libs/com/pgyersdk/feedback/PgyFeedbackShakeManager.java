// Stand-in for the Pgyer SDK's com.pgyersdk.feedback.PgyFeedbackShakeManager (vendor SDK not served here).
// Shake-to-feedback: there is no feedback service, so setting the threshold does nothing.
package com.pgyersdk.feedback;

public class PgyFeedbackShakeManager {

    private PgyFeedbackShakeManager() {
    }

    public static void setShakingThreshold(int threshold) {
        // No feedback service.
    }
}
