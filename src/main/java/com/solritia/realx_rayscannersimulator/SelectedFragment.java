package com.solritia.realx_rayscannersimulator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Selection screen: hand or head. The host must implement OnSelectedFragmentListener.
 */
public class SelectedFragment extends Fragment implements View.OnClickListener {
    ImageView imageViewLock;
    boolean mLock = true;

    /**
     * Shows the lock over the head choice while true. It applies at once when the view exists,
     * since MainActivity calls it on the fragment beneath the unlock dialog.
     */
    public void setLock(boolean lock) {
        mLock = lock;
        if (imageViewLock != null) {
            imageViewLock.setVisibility(mLock ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected, container, false);

        Button buttonHand = (Button) rootView.findViewById(R.id.buttonHand);
        buttonHand.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        buttonHand.setOnClickListener(this);

        Button buttonHead = (Button) rootView.findViewById(R.id.buttonHead);
        buttonHead.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        buttonHead.setOnClickListener(this);

        imageViewLock = (ImageView) rootView.findViewById(R.id.imageViewLock);
        setLock(mLock);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int buttonIndex = translateIdToIndex(v.getId());
        OnSelectedFragmentListener listener = (OnSelectedFragmentListener) getActivity();
        listener.onHandHeadSelected(buttonIndex);
    }

    /**
     * Hand is 1 and head 2. Any other id gives -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.buttonHand:
                index = 1;
                break;
            case R.id.buttonHead:
                index = 2;
                break;
        }
        return index;
    }

    public interface OnSelectedFragmentListener {
        void onHandHeadSelected(int buttonIndex);
    }
}
