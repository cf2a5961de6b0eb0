/*
 * Shows a yes/no prompt and reports the user's choice to the hosting activity as a number.
 * setEndDialog must be called before the view is built, because onCreateView reads the flag to
 * swap the answer text and translateIdToIndex reads it to turn yes into 3. Clicks on the
 * background layout and on both images all go through onClick, which maps the view id and hands
 * the code to OnSelectedDialogListener.
 */
package com.solritia.realx_rayscannersimulator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {
    private boolean mEndDialog = false;

    /**
     * Call this before the view is created, because the flag both replaces the answer text and
     * changes the code that yes reports.
     */
    public void setEndDialog(boolean endDialog) {
        mEndDialog = endDialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.dialogLayout);
        linearLayout.setOnClickListener(this);

        TextView textViewAnswer = (TextView) rootView.findViewById(R.id.textViewAnswer);
        if(mEndDialog) {
            textViewAnswer.setText(R.string.AD_more_power);
        }
        textViewAnswer.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        ImageView imageViewNO = (ImageView) rootView.findViewById(R.id.imageViewNO);
        ImageView imageViewYES = (ImageView) rootView.findViewById(R.id.imageViewYES);
        imageViewNO.setOnClickListener(this);
        imageViewYES.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The background layout shares this listener, and since its id matches no case it reports
        // -1.
        int index=translateIdToIndex(v.getId());
        // The hosting activity must implement OnSelectedDialogListener, or this cast throws
        // ClassCastException.
        OnSelectedDialogListener listener = (OnSelectedDialogListener) getActivity();
        listener.onDialogSelected(index);
    }

    /**
     * Maps a clicked view id to a choice code: no gives 1, yes gives 2 (or 3 when the end-dialog
     * flag is set), and any other id gives -1.
     */
    int translateIdToIndex(int v) {
        int index=-1;
        switch (v) {
            case R.id.imageViewNO: index=1; break;
            case R.id.imageViewYES: index=2; break;
        }
        if(mEndDialog && index==2) index=3;

        return index;
    }

    public interface OnSelectedDialogListener {
        void onDialogSelected(int id);
    }
}
