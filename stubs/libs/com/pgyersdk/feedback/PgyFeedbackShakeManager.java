// Stand-in for the Pgyer SDK's com.pgyersdk.feedback.PgyFeedbackShakeManager (vendor SDK not served here).
// Shake-to-feedback: there is no feedback service, so the threshold is only kept.
package com.pgyersdk.feedback;

public class PgyFeedbackShakeManager {
    private static volatile int shakingThreshold;

    private PgyFeedbackShakeManager() {
    }

    public static void setShakingThreshold(int threshold) {
        shakingThreshold = threshold;
    }
}
