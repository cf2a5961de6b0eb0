package com.solritia.realx_rayscannersimulator;

import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera screen: previews the chosen camera and, on capture, saves the JPEG at BASE_PATH, where
 * PreEndFragment reads it. The host must implement OnTakePictures.
 */
public class CameraFragment extends Fragment implements View.OnClickListener,
        SurfaceHolder.Callback, Camera.PictureCallback {

    public static final String BASE_PATH =
            new File(Environment.getExternalStorageDirectory(), "xray_photo.jpg").getPath();

    private boolean mFrontCamera;
    private Camera mCamera;

    /**
     * Call before the fragment is shown: the camera is opened when it resumes.
     */
    public void setFrontCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        // Restored with a recreated activity, it opens the same camera.
        if (savedInstanceState != null) mFrontCamera = savedInstanceState.getBoolean("front");

        SurfaceView surfaceViewCamera = (SurfaceView) rootView.findViewById(R.id.surfaceViewCamera);
        surfaceViewCamera.getHolder().addCallback(this);

        Button buttonCapture = (Button) rootView.findViewById(R.id.buttonCapture);
        buttonCapture.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        buttonCapture.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("front", mFrontCamera);
    }

    @Override
    public void onResume() {
        super.onResume();
        int facing = mFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        mCamera = Camera.open(cameraId);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * The preview starts once the surface has its size, and restarts on each change of it.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) return;
        try {
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        mCamera.takePicture(null, null, this);
    }

    /**
     * Writes the JPEG bytes at BASE_PATH, then lets the host open the scan, which tells of a
     * missing file.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            FileOutputStream fos = new FileOutputStream(BASE_PATH);
            fos.write(data);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        OnTakePictures listener = (OnTakePictures) getActivity();
        listener.takePictures();
    }

    public interface OnTakePictures {
        void takePictures();
    }
}
