/*
 * Runs a star-rating prompt. Touching a star fills it and every star before it, and releasing
 * decides the outcome: a rating of one to three stars swaps the stars for a text box and a yes
 * button, while four or five stars report code 2 at once. The field index carries the touched
 * star's position from the down event to the up event. Taps on the no, yes and remind texts report
 * 1, 1 and 3, and a tap on the background reports -1. All codes go to the hosting activity through
 * StartFragment.OnSelectedButtonListener.
 */
package com.solritia.realx_rayscannersimulator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogRaitingFragment extends Fragment implements View.OnClickListener {
    /**
     * Zero-based position of the last touched star, written on ACTION_DOWN and read on ACTION_UP;
     * the break in the search loop leaves it on the matched star.
     */
    int index;

    LinearLayout Stars;
    ImageView[] imageViewStar = new ImageView[5];
    EditText editText;
    TextView textViewNO,textViewYES,textViewREMIND,textViewDialog;

    View.OnTouchListener touchListenerStar = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking drops the pointer-index bits, so the switch compares only the kind of
            // action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    for(index=0;index < imageViewStar.length;index++) {
                        if(v == imageViewStar[index]) {
                            // Fills the touched star and each one before it; for example, touching
                            // the fourth star fills positions 0 to 3.
                            for(int i=0;i<=index;i++) imageViewStar[i].setImageResource(R.drawable.btn_rate);
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // With index 2 (third star) the low-rating branch runs; with index 3 or 4 the
                    // rating is reported as high.
                    if(index < 3) {
                        textViewDialog.setText(getString(R.string.answer));
                        Stars.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        textViewREMIND.setVisibility(View.GONE);
                        textViewYES.setVisibility(View.VISIBLE);
                    } else {
                        // Four or five stars skip the text box and report code 2 to the activity,
                        // which must implement this listener.
                        StartFragment.OnSelectedButtonListener listener = (StartFragment.OnSelectedButtonListener) getActivity();
                        listener.onDialogRatingSelected(2);
                    }
                    break;
            }
            // Consuming the event keeps ACTION_UP coming to this view after ACTION_DOWN.
            return true;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_rating, container, false);

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.dialogLayout);
        Stars =  (LinearLayout) rootView.findViewById(R.id.Stars);
        editText =  (EditText) rootView.findViewById(R.id.editText);
        linearLayout.setOnClickListener(this);

        textViewNO = (TextView) rootView.findViewById(R.id.textViewNO);
        textViewYES = (TextView) rootView.findViewById(R.id.textViewYES);
        textViewREMIND = (TextView) rootView.findViewById(R.id.textViewREMIND);
        textViewDialog = (TextView) rootView.findViewById(R.id.textViewDialog);
        textViewNO.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        textViewYES.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        textViewREMIND.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        textViewDialog.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        imageViewStar[0] = (ImageView) rootView.findViewById(R.id.imageViewStar1);
        imageViewStar[1] = (ImageView) rootView.findViewById(R.id.imageViewStar2);
        imageViewStar[2] = (ImageView) rootView.findViewById(R.id.imageViewStar3);
        imageViewStar[3] = (ImageView) rootView.findViewById(R.id.imageViewStar4);
        imageViewStar[4] = (ImageView) rootView.findViewById(R.id.imageViewStar5);
        // Stars use touch listeners rather than click listeners, so the fill shows on press and
        // the decision waits for release.
        for(ImageView i: imageViewStar) i.setOnTouchListener(touchListenerStar);

        textViewNO.setOnClickListener(this);
        textViewYES.setOnClickListener(this);
        textViewREMIND.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // This local index shadows the field, so the stored star position is left unchanged.
        int index=translateIdToIndex(v.getId());
        StartFragment.OnSelectedButtonListener listener = (StartFragment.OnSelectedButtonListener) getActivity();
        listener.onDialogRatingSelected(index);
    }

    /**
     * No and yes both map to 1 and remind maps to 3, while the background layout's id falls
     * through to -1.
     */
    int translateIdToIndex(int v) {
        int index=-1;
        switch (v) {
            case R.id.textViewNO: index=1; break;
            case R.id.textViewREMIND: index=3; break;
            case R.id.textViewYES: index=1; break;
        }

        return index;
    }
}
