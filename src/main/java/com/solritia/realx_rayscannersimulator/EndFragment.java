/*
 * Shows the scan result picture and a lock image that is hidden once unlocked, and forwards a tap
 * on the scan text to the hosting activity's endGame. The setters must run before the view is
 * created, because onCreateView reads their values. Only the picture's resource id is written to
 * the saved-state bundle, so the lock flag falls back to its default of true after the activity is
 * recreated.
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
import android.widget.TextView;

public class EndFragment extends Fragment implements View.OnClickListener {
    ImageView imageViewLock;
    TextView textViewScan;
    /**
     * mLock starts true, so the lock stays visible unless setLock(false) is called, and mHand
     * starts false.
     */
    boolean mHand, mLock = true;
    int mIdScan;

    public void setHand(boolean hand) {
        mHand = hand;
    }

    public void setLock(boolean lock) {
        mLock = lock;
    }

    public void setIdScan(int idScan) {
        mIdScan = idScan;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_end, container, false);
        // Restored with a recreated activity, it gets its picture back.
        if(savedInstanceState != null) mIdScan = savedInstanceState.getInt("idScan");

        textViewScan = (TextView) rootView.findViewById(R.id.textViewScan);
        textViewScan.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        textViewScan.setOnClickListener(this);
        imageViewLock = (ImageView) rootView.findViewById(R.id.imageViewLock);
        if(!mLock) imageViewLock.setVisibility(View.INVISIBLE);

        ImageView imageViewResult = (ImageView) rootView.findViewById(R.id.imageViewResult);
        // mIdScan is used directly as a drawable resource id.
        imageViewResult.setImageResource(mIdScan);


        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onCreateView.
        outState.putInt("idScan", mIdScan);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the hiding from onCreateView, so a setLock(false) call made after the view was
        // built takes effect when the fragment resumes.
        if(!mLock) imageViewLock.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.textViewScan) {
            // The hosting activity must implement OnEndFragmentListener, or this cast throws
            // ClassCastException.
            EndFragment.OnEndFragmentListener listener = (EndFragment.OnEndFragmentListener) getActivity();
            listener.endGame();
        }
    }

    public interface OnEndFragmentListener {
        void endGame();
    }
}
