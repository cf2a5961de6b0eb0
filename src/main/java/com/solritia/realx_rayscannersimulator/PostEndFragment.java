/*
 * Shows the second result picture. The caller passes a drawable id through setIdScan before adding
 * the fragment, and onCreateView puts that picture in the layout with the scan label and lock
 * image hidden. The id is written to the saved state, so a recreated fragment shows the same
 * picture.
 */
package com.solritia.realx_rayscannersimulator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class PostEndFragment extends Fragment {
    /**
     * Drawable resource id of the picture to show.
     */
    int mIdScan;

    /**
     * Must be called before the view is created, because only onCreateView reads the value.
     */
    public void setIdScan(int idScan) {
        mIdScan = idScan;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_end, container, false);
        // Restored with a recreated activity, it gets its picture back.
        if(savedInstanceState != null) mIdScan = savedInstanceState.getInt("idScan");
        TextView textViewScan=(TextView)rootView.findViewById(R.id.textViewScan);
        // The label and lock image are hidden, leaving only the result picture visible.
        textViewScan.setVisibility(View.INVISIBLE);
        ImageView imageViewLock=(ImageView)rootView.findViewById(R.id.imageViewLock);
        imageViewLock.setVisibility(View.INVISIBLE);
        ImageView imageViewResult=(ImageView)rootView.findViewById(R.id.imageViewResult);
        imageViewResult.setImageResource(mIdScan);


        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read back in onCreateView.
        outState.putInt("idScan", mIdScan);
    }
}
