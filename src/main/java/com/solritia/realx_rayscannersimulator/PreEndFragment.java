/*
 * Shows the image stored at CameraFragment.BASE_PATH and runs a fake scan over it. A worker thread
 * counts cnt upward and posts each value through the UI-thread Handler h to the progress bar.
 * Separately, a scan-line animation plays, and its end alone tells the host activity, through
 * OnPreEndFragmentListener, that scanning is over. The bar and the animation are not synchronized
 * with each other.
 */
package com.solritia.realx_rayscannersimulator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PreEndFragment extends Fragment {

    ProgressBar pbCount;
    Handler h;
    /**
     * Written by the worker thread and read on the UI thread by updateProgress, so the bar shows
     * cnt as it is when the posted Runnable runs, not when it was posted.
     */
    int cnt;

    /**
     * The loop runs cnt from 1 to 49 with a 99 ms sleep before each post, so the bar fills over
     * about 49 × 99 ≈ 4.85 s.
     */
    int max = 50;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pre_end, container, false);


        pbCount = (ProgressBar) rootView.findViewById(R.id.progressBarScan);
        pbCount.setMax(max);

        ImageView imageViewResult = (ImageView) rootView.findViewById(R.id.imageViewResult);
        Bitmap bitmap = null;
        FileInputStream fis;
        // A missing file throws FileNotFoundException and only shows the toast; an undecodable
        // file makes decodeStream return null, which leaves the ImageView empty.
        try {
            File fhandle = new File(CameraFragment.BASE_PATH);
            fis = new FileInputStream(fhandle);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            imageViewResult.setImageBitmap(bitmap);
        } catch (IOException e) {
            Toast.makeText(getActivity().getApplicationContext(), "Open ERROR", Toast.LENGTH_SHORT).show();
        }

        TextView textViewScan = (TextView)rootView.findViewById(R.id.textViewScan);
        // Loads the typeface from the app's assets on each view creation.
        textViewScan.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));

        ImageView imageViewScanLine = (ImageView) rootView.findViewById(R.id.imageViewScanLine);

        // Простенький Runnable, который отображает текущий прогресс
        // счетчика в Activity. Операция Runnable запускается в UI-потоке
        Runnable updateProgress = new Runnable() {
            // Runs on the UI thread because h is created in onCreateView, so it binds to the main
            // looper.
            public void run() {
                pbCount.setProgress(cnt);
            }
        };
        // объект класса Handler, который служить для различного рода
        // синхронизации
        h = new Handler();

        // В данном случае h.post(updateProgress) запускаются Runnable
        // updateProgress из вспомогательного потока, чтобы отобразить в
        // UI-пока состояние счетчика
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // В цикле до max шлем состояние счетчика
                    // с небольшой задержкой.
                    for (cnt = 1; cnt < max; cnt++) {
                        // Sleeping before posting means the first update, with value 1, appears
                        // after 99 ms.
                        TimeUnit.MILLISECONDS.sleep(99);
                        h.post(updateProgress);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop early and leaves the bar at its last posted
                    // value.
                    e.printStackTrace();
                }
            }
        });

        t.start();


        // The animation's duration comes from the resource, not from max, so scanning can end
        // before or after the bar fills.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scanning);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The host activity must implement OnPreEndFragmentListener, or this cast throws
                // ClassCastException.
                OnPreEndFragmentListener listener = (OnPreEndFragmentListener)getActivity();
                listener.endScanning();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewScanLine.startAnimation(animation);

        return rootView;
    }





    public interface OnPreEndFragmentListener {
        void endScanning();
    }
}
