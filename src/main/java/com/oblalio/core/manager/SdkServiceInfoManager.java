/*
 * Singleton, created eagerly, that holds one FeedbackInfo. The setter and getter share that single
 * field, and get returns null until set has been called.
 */
package com.oblalio.core.manager;

import com.oblalio.core.common.bean.FeedbackInfo;

public class SdkServiceInfoManager {
    private static SdkServiceInfoManager instance = new SdkServiceInfoManager();

    private SdkServiceInfoManager() {
    }

    public static SdkServiceInfoManager getInstance() {
        return instance;
    }

    private FeedbackInfo mFeedbackInfo;

    public FeedbackInfo getFeedbackInfo() {
        return mFeedbackInfo;
    }

    public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
        this.mFeedbackInfo = feedbackInfo;
    }
}
