/*
 * Shows a face and a profile button, both in the font.otf asset. A tap maps the button's id to 3
 * or 4 and passes it to the host activity's onAllSelected.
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
 * Head choice. The host must implement OnSelectedAllFragmentListener.
 */
public class SelectedHeadFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here, because the fragment manager places the returned view in container.
        View rootView = inflater.inflate(R.layout.fragment_selected_head, container, false);

        Button buttonFace = (Button) rootView.findViewById(R.id.buttonFace);
        buttonFace.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        buttonFace.setOnClickListener(this);

        Button buttonProfile = (Button) rootView.findViewById(R.id.buttonProfile);
        buttonProfile.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        buttonProfile.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int buttonIndex = translateIdToIndex(v.getId());
        // SelectedHandFragment's interface of the same name is a distinct type and does not
        // satisfy this cast. A host must implement this nested one, or the tap ends in a
        // ClassCastException.
        OnSelectedAllFragmentListener listener = (OnSelectedAllFragmentListener) getActivity();
        listener.onAllSelected(buttonIndex);
    }

    /**
     * The face is 3 and the profile 4. Any other id gives -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.buttonFace:
                // Numbering starts at 3 so that head choices never collide with the hand's 1 and 2
                // at a host that receives both.
                index = 3;
                break;
            case R.id.buttonProfile:
                index = 4;
                break;
        }
        return index;
    }

    public interface OnSelectedAllFragmentListener {
        void onAllSelected(int buttonIndex);
    }
}
