package com.solritia.privacypolicylibrary;

/**
 * Replacement for the privacy policy library's accept callback.
 */
public interface OnPrivacy {
    void OnAccept();
}
