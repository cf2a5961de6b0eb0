package com.solritia.privacypolicylibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the privacy policy library, which no registry serves: it shows a short policy
 * and an Accept button. Accept stores true under "PrivacyPolitycsApplied" in the activity's own
 * preferences, where the activity reads it at its next start, then calls OnAccept.
 */
public class PrivacyPoliceFragment extends Fragment implements View.OnClickListener {
    private OnPrivacy onPrivacy;

    public void initializeOnAcceptListener(OnPrivacy onPrivacy) {
        this.onPrivacy = onPrivacy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView policy = new TextView(context);
        policy.setPadding(32, 32, 32, 32);
        policy.setText("Privacy policy\n\nThis app uses the camera only to take the photo that it "
                + "scans, and keeps that photo on this device. Its ads may collect the device's "
                + "advertising id. Accept to go on.");
        layout.addView(policy);
        Button accept = new Button(context);
        accept.setText("Accept");
        accept.setOnClickListener(this);
        layout.addView(accept);
        return layout;
    }

    @Override
    public void onClick(View v) {
        getActivity().getPreferences(Context.MODE_PRIVATE).edit()
                .putBoolean("PrivacyPolitycsApplied", true).apply();
        onPrivacy.OnAccept();
    }
}
