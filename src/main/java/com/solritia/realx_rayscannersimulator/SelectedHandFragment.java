/*
 * Shows a left-hand and a right-hand button, both in the font.otf asset. A tap turns the pressed
 * button's id into 1 or 2 and passes it to the host activity's onAllSelected.
 */
package com.solritia.realx_rayscannersimulator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Hand choice. The host must implement OnSelectedAllFragmentListener.
 */
public class SelectedHandFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_selected_hand, container, false);

        Button buttonLeftHand = (Button) rootView.findViewById(R.id.buttonLeftHand);
        buttonLeftHand.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        buttonLeftHand.setOnClickListener(this);

        Button buttonRightHand = (Button) rootView.findViewById(R.id.buttonRightHand);
        buttonRightHand.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        buttonRightHand.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int buttonIndex = translateIdToIndex(v.getId());
        // The cast runs anew on each tap, so the listener is whichever activity holds the fragment
        // now. A host without this nested interface fails here with a ClassCastException.
        OnSelectedAllFragmentListener listener = (OnSelectedAllFragmentListener) getActivity();
        listener.onAllSelected(buttonIndex);
    }

    /**
     * The left hand is 1 and the right hand 2. Any other id gives -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            // These 1 and 2 differ from SelectedHeadFragment's 3 and 4, so a host that implements
            // both interfaces gets four distinct values.
            case R.id.buttonLeftHand:
                index = 1;
                break;
            case R.id.buttonRightHand:
                index = 2;
                break;
        }
        return index;
    }

    public interface OnSelectedAllFragmentListener {
        void onAllSelected(int buttonIndex);
    }
}
