/*
 * Stand-in for the MoPub ads SDK's error code (an ad service, not rebuilt here).
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only NO_FILL; the SDK's enum has more codes.
     */
    NO_FILL
}
