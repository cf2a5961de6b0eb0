package com.solritia.appacheads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the house-ad library's full-screen ad, which no registry serves: LoadAd has it
 * loaded at once, and show() puts up a plain dialog that, once dismissed, is no longer loaded.
 */
public class AdsDialog extends DialogFragment {
    private SolriTiaAdsListener listener;
    private boolean loaded;

    public void setListener(SolriTiaAdsListener listener) {
        this.listener = listener;
    }

    public void LoadAd(String adsId, Context context) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("House ad").create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
