/*
 * Main menu fragment. Each click on the three buttons or the ad icon is turned into an index and
 * passed to the host activity through OnSelectedButtonListener. While the fragment is resumed, a
 * Handler polls MainActivity.solritiaIcon every 500 ms. When the icon is loaded and non-null, it
 * is shown in imageViewIconAD and the label is made visible. onPause and onDestroy cancel the
 * polling.
 */
package com.solritia.realx_rayscannersimulator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class StartFragment extends Fragment implements View.OnClickListener{

    /**
     * Made visible only once a non-null icon bitmap has been set.
     */
    TextView adsIconText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_start, container, false);



        Button buttonStart = (Button) rootView.findViewById(R.id.buttonStart);
        buttonStart.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        Button buttonMoreGames = (Button) rootView.findViewById(R.id.buttonMoreGames);
        buttonMoreGames.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        // The fragment handles clicks for all four views and tells them apart by id in
        // translateIdToIndex.
        buttonStart.setOnClickListener(this);
        buttonMoreGames.setOnClickListener(this);

        Button buttonRating = (Button) rootView.findViewById(R.id.buttonRating);
        buttonRating.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        buttonRating.setOnClickListener(this);

        adsIconText = (TextView)rootView.findViewById(R.id.textViewIcon);
        imageViewIconAD = (ImageView)rootView.findViewById(R.id.imageViewIconAD);
        imageViewIconAD.setOnClickListener(this);
        // Runs the alpha animation resource on the ad icon from creation on, whether or not an
        // image is loaded.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha);
        imageViewIconAD.startAnimation(animation);

        return rootView;
    }







    @Override
    public void onClick(View v) {

        // Ids not listed in translateIdToIndex give -1, which is still forwarded.
        int buttonIndex = translateIdToIndex(v.getId());
        // индекс нажатой кнопки передаем Main Activity
        OnSelectedButtonListener listener = (OnSelectedButtonListener)getActivity();
        // The host activity must implement OnSelectedButtonListener, or the cast before this line
        // throws ClassCastException.
        listener.onButtonSelected(buttonIndex);

    }

    /**
     * Maps view ids to fixed indexes, for example buttonRating → 3 and imageViewIconAD → 5. Index
     * 4 is not produced here, and any other id stays -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.buttonStart:
                index = 1;
                break;
            case R.id.buttonMoreGames:
                index = 2;
                break;
            case R.id.buttonRating:
                index = 3;
                break;
            case R.id.imageViewIconAD:
                index = 5;
                break;
        }
        return index;
    }


    // Интерфейс для передачи события из Фрагмента в Activity
    public interface OnSelectedButtonListener {
        void onButtonSelected(int buttonIndex);
        void onDialogRatingSelected(int index);
    }

    //Para Ads Photo Icon
    private ImageView imageViewIconAD;
    /**
     * Kept as a field so onPause and onDestroy can remove the same Runnable that was posted.
     */
    private Runnable run;
    /**
     * Replaced by a new Handler on every onResume, and always bound to the UI thread.
     */
    private Handler h;

    /**
     * Polls MainActivity.solritiaIcon every 500 ms until it is loaded. If the loaded image is null,
     * polling stops and nothing is shown.
     */
    private void iconInitialize() {
        // The loaded bitmap is also stored in the static MainActivity.iconImage, so it is shared
        // outside this fragment.
        run = new Runnable() {
            @Override
            public void run() {
                if(MainActivity.solritiaIcon.isLoaded()){
                    MainActivity.iconImage = MainActivity.solritiaIcon.getImage();
                    if(MainActivity.iconImage != null){
                        imageViewIconAD.setImageBitmap(MainActivity.iconImage);
                        adsIconText.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Reposts itself, so polling goes on until the icon loads or onPause removes
                    // it.
                    h.postDelayed(this, 500);
                }
            }
        };
        h = new Handler();
        // The first check runs right away, and later checks run only while the icon is not yet
        // loaded.
        h.post(run);

    }

    @Override
    public void onResume() {
        super.onResume();
        iconInitialize();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the menu is away; onResume starts it again.
        if(h != null) {
            // Removes both a pending first post and any delayed repost of run.
            h.removeCallbacks(run);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same removal as in onPause, repeated in case a post is still queued when the
        // fragment is destroyed.
        if(h != null) {
            h.removeCallbacks(run);
        }
    }

}
