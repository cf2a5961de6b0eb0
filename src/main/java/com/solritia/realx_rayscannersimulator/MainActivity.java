/*
 * Runs the whole scanner flow in one activity. Each fragment reports a choice through a listener
 * interface, and the matching handler swaps the next fragment into R.id.layout or lays a dialog
 * over R.id.dialogLayout. The static screen string records the current step, and onBackPressed
 * routes by it. mHand, mXray and mXray2 carry the chosen body part and its two result pictures
 * from onAllSelected to the result screens. Three lock flags hold back the head options and the
 * second result picture until a Unity rewarded video is started, and countADS spaces interstitials
 * between navigation steps.
 */
package com.solritia.realx_rayscannersimulator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.AdsIcon;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity
        implements StartFragment.OnSelectedButtonListener,
        SelectedFragment.OnSelectedFragmentListener,
        DialogFragment.OnSelectedDialogListener,
        SelectedHandFragment.OnSelectedAllFragmentListener,
        SelectedHeadFragment.OnSelectedAllFragmentListener,
        CameraFragment.OnTakePictures,
        PreEndFragment.OnPreEndFragmentListener,
        EndFragment.OnEndFragmentListener {

    /**
     * Key under which the hit sample's id is stored in soundMap.
     */
    private static final int HIT_SOUND_ID = 1;
    /**
     * True keeps the head options locked. It is cleared once a rewarded video starts in
     * onDialogSelected case 2 and is stored as "locked1" so it lasts between launches.
     */
    private boolean mVideoAD;
    /**
     * Lock on the second hand result picture. onCreate sets it and mVideoAD3 to true, and neither
     * is put in the saved state or preferences, so each new activity instance starts with both
     * locked.
     */
    private boolean mVideoAD2;
    private boolean mVideoAD3;
    /**
     * True for the hand scans (indices 1 and 2 in onAllSelected). It picks which of mVideoAD2 and
     * mVideoAD3 applies to the current scan.
     */
    private boolean mHand;

    /**
     * Drawable ids set in onAllSelected: mXray goes to EndFragment and mXray2 to PostEndFragment.
     */
    private int mXray;
    private int mXray2;

    static Bitmap iconImage;

    private InterstitialAd mInterstitialAd;
    AdsDialog solritiaADS;
    static AdsIcon solritiaIcon;

    /**
     * Exact strings compared in onBackPressed: "Startscreen", "Select 1", "Select Hand", "Select
     * Head", "Camera", "Scanning", "Result" and "Result 2". A new screen name needs its own branch
     * there to be handled on back.
     */
    public static String screen;

    private SoundPool soundPool;
    /**
     * Stream volume index read once at start and passed to play as both the left and right volume.
     */
    private int volume;
    private Map<Integer, Integer> soundMap;
    SharedPreferences sPref;
    /**
     * Its parity picks which ad showADS tries first. Only an interstitial shown by showADS
     * increments it.
     */
    int ads = 1;
    /**
     * An ad can show only while this is above 1. Each show resets it so that the next call skips.
     * Several handlers add 1 without showing anything, which brings the next ad closer.
     */
    int countADS = 1;
    /**
     * Set only when both camera and storage access are granted. onButtonSelected case 1 refuses to
     * open the scanner until it is true.
     */
    boolean isPermission = false;

    /**
     * Request code echoed back to onRequestPermissionsResult to match this request.
     */
    final int MY_PERMISSIONS_REQUEST_CAMERA = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        UnityAds.initialize(this, getString(R.string.Unity_ID), null);
        // All three locks start true. loadLocked below then replaces mVideoAD with the stored
        // value.
        mVideoAD = true;
        mVideoAD2 = true;
        mVideoAD3 = true;

        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The emulator and the two device ids from resources are marked as test devices, so they
        // receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .addTestDevice(getString(R.string.ID_DEVICE2))
                .build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // Closing the interstitial removes the "load_fragment" overlay that was added just before
        // show, then loads the next ad so that isLoaded can turn true again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                FragmentManager fragmentManager = getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("load_fragment"));
                fragmentTransaction.commit();
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        solritiaADS = new AdsDialog();
        // Only a close needs handling, because showADS polls isLoaded instead of waiting for load
        // callbacks. After each close the next dialog ad is loaded.
        solritiaADS.setListener(new SolriTiaAdsListener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                requestNewSolritiaADS();
            }

        });
        requestNewSolritiaADS();
        // soundPool exists from this point until onDestroy releases it.
        initializeSoundEffects(this);

        solritiaIcon = new AdsIcon();
        solritiaIcon.LoadAd("YOUR_SOLRITIA_ADS_ID", getApplicationContext());
        // Must run after mVideoAD is set to true above, or the stored unlock would be overwritten.
        // For example, after an unlock "locked1" reads false, so the head options open straight
        // away.
        loadLocked();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StartFragment startFragment = new StartFragment();
        // The start fragment is added with a tag so onBackPressed can find and reuse it. A
        // recreated activity gets its fragments back from the saved state, and its screen and
        // scan too.
        if (savedInstanceState == null) {
            screen = "Startscreen";
            fragmentTransaction.add(R.id.layout, startFragment, "start_fragment");
        } else {
            screen = savedInstanceState.getString("screen");
            mHand = savedInstanceState.getBoolean("hand");
            mXray = savedInstanceState.getInt("xray");
            mXray2 = savedInstanceState.getInt("xray2");
        }
        // Committed even on recreation, where the transaction is empty because the fragments come
        // back from the saved state.
        fragmentTransaction.commit();

        // Asks for permissions at start so that the first Start press can go straight to the
        // scanner.
        CheckPermissionsAndStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("screen", screen);
        outState.putBoolean("hand", mHand);
        outState.putInt("xray", mXray);
        outState.putInt("xray2", mXray2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    /**
     * Sets isPermission only if both permissions are already granted. Otherwise it asks for both
     * in one request, and the answer arrives later in onRequestPermissionsResult, so isPermission
     * stays false when this returns.
     */
    public void CheckPermissionsAndStart() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isPermission = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA);

            // MY_PERMISSIONS_REQUEST_CAMERA is an
            // app-defined int constant. The callback method gets the
            // result of the request.
        }
    }

    /**
     * Stores only the unlocked state of "locked1", and nothing here stores true, so a head unlock
     * is never taken back. apply writes to disk asynchronously.
     */
    void saveLocked() {
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("locked1", false);
        ed.apply();
    }

    /**
     * Defaults to true, so the head options are locked on first run or whenever the key is absent.
     */
    void loadLocked() {
        sPref = getPreferences(MODE_PRIVATE);
        mVideoAD = sPref.getBoolean("locked1", true);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // The request code goes to logcat under the tag "3201".
        Log.i("3201", Integer.toString(requestCode) + " reqCode");
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                }
                return;
            }
        }
    }


    /**
     * Called at start and after each dialog ad closes, so at most one dialog ad is loading at a
     * time.
     */
    private void requestNewSolritiaADS() {
        solritiaADS.LoadAd("YOUR_SOLRITIA_ADS_ID", getApplicationContext());
    }

    /**
     * Even ads prefers the AdMob interstitial and odd prefers the Solritia dialog, each falling
     * back to the other. Solritia shows leave ads unchanged, so parity flips only after an
     * interstitial.
     */
    public void showADS() {
        if (countADS > 1) {
            if (ads % 2 == 0) {
                if (mInterstitialAd.isLoaded()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    LoadFragment loadFragment = new LoadFragment();
                    // The LoadFragment overlay is added before the interstitial shows. The
                    // interstitial's onAdClosed removes it by the same tag.
                    fragmentTransaction.add(R.id.dialogLayout, loadFragment, "load_fragment");
                    fragmentTransaction.commit();
                    mInterstitialAd.show();
                    ads = ads + 1;
                } else if (solritiaADS.isLoaded()) {
                    solritiaADS.show(getSupportFragmentManager(), "tag");
                }
            } else {
                if (solritiaADS.isLoaded()) {
                    solritiaADS.show(getSupportFragmentManager(), "tag");
                } else if (mInterstitialAd.isLoaded()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    LoadFragment loadFragment = new LoadFragment();
                    fragmentTransaction.add(R.id.dialogLayout, loadFragment, "load_fragment");
                    fragmentTransaction.commit();
                    mInterstitialAd.show();
                    ads = ads + 1;
                }
            }
            // Resets the counter even when neither ad was loaded, so a failed attempt still costs
            // the next call its turn.
            countADS = 0;
        }
        countADS++;
    }

    /**
     * Tries only the interstitial and leaves the parity in ads unchanged. Unlike showADS, it
     * resets countADS only when an ad actually shows. For example, countADS 2 with nothing loaded
     * becomes 3, and the next call tries again.
     */
    public void showGoogleADS() {
        if (mInterstitialAd.isLoaded() && countADS > 1) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            LoadFragment loadFragment = new LoadFragment();
            fragmentTransaction.add(R.id.dialogLayout, loadFragment, "load_fragment");
            fragmentTransaction.commit();
            mInterstitialAd.show();
            countADS = 0;
        }
        countADS++;
    }

    /**
     * Uses the same test device list as the banner request in onCreate.
     */
    private void requestNewInterstitial() {
        AdRequest adRequestI = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .addTestDevice(getString(R.string.ID_DEVICE2))
                .build();
        mInterstitialAd.loadAd(adRequestI);
    }


    private void initializeSoundEffects(Context context) {
        // Only one stream at a time, so starting the hit sound again can cut off the copy that is
        // already playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


        soundMap = new HashMap<Integer, Integer>();
        // SoundPool.load works asynchronously and returns the sample id, which is stored under
        // HIT_SOUND_ID. A play made before loading finishes may be silent.
        soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit, 1));
    }


    private void playSound() {
        // The check covers any call made before initializeSoundEffects has run.
        if (soundPool != null) {
            soundPool.play(HIT_SOUND_ID, volume, volume, 1, 0, 1f);
        }
    }

    /**
     * Index from StartFragment: 1 opens the selection screen if permitted, 2 opens the developer's
     * store page, 3 opens the rating dialog and 5 shows the icon ad. Any other value only plays
     * the sound.
     */
    @Override
    public void onButtonSelected(int buttonIndex) {
        playSound();
        switch (buttonIndex) {
            case 1:
                // Without permission the press only asks again, and the user must press once more
                // after granting.
                if (isPermission) {
                    showGoogleADS();
                    SelectedFragment selectedFragment = new SelectedFragment();
                    selectedFragment.setLock(mVideoAD);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The tag "selected_fragment" is how onDialogSelected and onBackPressed find
                    // this fragment later.
                    fragmentTransaction.replace(R.id.layout, selectedFragment, "selected_fragment");
                    screen = "Select 1";
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    CheckPermissionsAndStart();
                }

                break;
            case 2:
                // Leaving the app counts toward the next interstitial without showing one.
                countADS = countADS + 1;
                // ACTION_VIEW lets the system pick the store or a browser to open the developer
                // page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                startActivity(intent);
                break;
            case 3:
                countADS += 1;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                DialogRaitingFragment dialogRaitingFragment = new DialogRaitingFragment();
                fragmentTransaction.add(R.id.dialogLayout, dialogRaitingFragment, "dialog_RaitingFragment");
                fragmentTransaction.commit();
                break;
            case 5:
                if (solritiaIcon.isLoaded()) {
                    solritiaIcon.show(getSupportFragmentManager(), "tag");
                }


        }
    }


    /**
     * Index 1 opens the hand options. Index 2 opens the head options, or, while mVideoAD is true,
     * lays the unlock dialog over the screen with setEndDialog(false). That dialog's buttons come
     * back through onDialogSelected.
     */
    @Override
    public void onHandHeadSelected(int buttonIndex) {
        playSound();
        // One transaction is built up front and committed only by a matching branch.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (buttonIndex == 1) {
            showGoogleADS();
            SelectedHandFragment selectedHandFragment = new SelectedHandFragment();
            fragmentTransaction.replace(R.id.layout, selectedHandFragment, "selected_hand_fragment");
            screen = "Select Hand";
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        if (buttonIndex == 2) {
            if (mVideoAD) {
                countADS++;
                DialogFragment dialogFragment = new DialogFragment();
                dialogFragment.setEndDialog(false);
                fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                fragmentTransaction.commit();
            } else {
                showGoogleADS();
                SelectedHeadFragment selectedHeadFragment = new SelectedHeadFragment();
                fragmentTransaction.replace(R.id.layout, selectedHeadFragment, "selected_head_fragment");
                screen = "Select Head";
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }


    }

    /**
     * Index 1 closes the dialog. Index 2 unlocks the head options. Index 3 unlocks the second
     * result picture for the current body part. Cases 2 and 3 close the dialog only if a video
     * could be started.
     */
    @Override
    public void onDialogSelected(int buttonIndex) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (buttonIndex) {
            case 1:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();


                break;
            case 2:
                // The lock is cleared as soon as UnityAds.show is called, with no check of how the
                // video ends.
                if ((UnityAds.isInitialized() & UnityAds.isReady())) {
                    UnityAds.show(this);
                    mVideoAD = false;
                    saveLocked();
                    // The new state is passed to the selection fragment found by its tag, and
                    // saveLocked has already stored it for later launches.
                    SelectedFragment selectedFragment = (SelectedFragment) fragmentManager.findFragmentByTag("selected_fragment");
                    selectedFragment.setLock(mVideoAD);
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commit();
                } else {
                    // If no video is ready, the dialog stays open so the user can try again.
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if ((UnityAds.isInitialized() & UnityAds.isReady())) {
                    UnityAds.show(this);
                    EndFragment endFragment = (EndFragment) fragmentManager.findFragmentByTag("end_fragment");
                    // Only the flag for the current part is cleared. For example, after a hand
                    // scan only mVideoAD2 becomes false, and the head result stays locked.
                    if (mHand) {
                        mVideoAD2 = false;
                        endFragment.setLock(mVideoAD2);
                    }
                    if (!mHand) {
                        mVideoAD3 = false;
                        endFragment.setLock(mVideoAD3);
                    }
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commit();
                } else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    /**
     * Index 1 is the left hand, 2 the right hand, 3 the face and 4 the profile. Hands use the rear
     * camera and heads the front camera. These replaces skip the back stack, so going back relies
     * on screen in onBackPressed.
     */
    @Override
    public void onAllSelected(int buttonIndex) {
        showGoogleADS();
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CameraFragment cameraFragment = new CameraFragment();
        // Set before the switch, whichever index arrives.
        screen = "Camera";
        switch (buttonIndex) {
            case 1:

                mXray = R.drawable.hand_l_no_skin;
                mXray2 = R.drawable.hand_l_x_ray;
                mHand = true;
                cameraFragment.setFrontCamera(false);
                fragmentTransaction.replace(R.id.layout, cameraFragment, "camera_fragment");
                fragmentTransaction.commit();
                break;
            case 2:

                mXray = R.drawable.hand_r_no_skin;
                mXray2 = R.drawable.hand_r_x_ray;
                mHand = true;
                cameraFragment.setFrontCamera(false);
                fragmentTransaction.replace(R.id.layout, cameraFragment, "camera_fragment");
                fragmentTransaction.commit();
                break;
            case 3:

                mHand = false;
                mXray = R.drawable.head_face_no_skin;
                mXray2 = R.drawable.head_face_x_ray;
                cameraFragment.setFrontCamera(true);
                fragmentTransaction.replace(R.id.layout, cameraFragment, "camera_fragment");
                fragmentTransaction.commit();
                break;
            case 4:
                mHand = false;
                mXray = R.drawable.head_profile_no_skin;
                mXray2 = R.drawable.head_profile_x_ray;
                cameraFragment.setFrontCamera(true);
                fragmentTransaction.replace(R.id.layout, cameraFragment, "camera_fragment");
                fragmentTransaction.commit();
                break;


        }
    }

    /**
     * Called by CameraFragment when a picture is taken. It counts toward the next ad and moves to
     * the scanning screen.
     */
    @Override
    public void takePictures() {
        playSound();
        countADS++;
        PreEndFragment preEndFragment = new PreEndFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        screen = "Scanning";
        fragmentTransaction.replace(R.id.layout, preEndFragment, "pre_end_fragment");
        fragmentTransaction.commit();
    }

    /**
     * Called by PreEndFragment when scanning ends. The result screen gets the first picture and
     * the lock flag for the current part.
     */
    @Override
    public void endScanning() {
        showGoogleADS();
        EndFragment endFragment = new EndFragment();
        endFragment.setIdScan(mXray);
        if (mHand) {
            endFragment.setLock(mVideoAD2);
        } else {
            endFragment.setLock(mVideoAD3);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        screen = "Result";
        fragmentTransaction.replace(R.id.layout, endFragment, "end_fragment");
        fragmentTransaction.commit();
    }

    /**
     * Called from EndFragment. While the current part's second picture is locked, it opens the
     * unlock dialog with setEndDialog(true), whose unlock returns as case 3 of onDialogSelected.
     * Otherwise it shows mXray2. For example, a hand scan with mVideoAD2 true gets the dialog, and
     * after the unlock the same press opens PostEndFragment.
     */
    @Override
    public void endGame() {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if ((mVideoAD2 && mHand) || (mVideoAD3 && !mHand)) {
            countADS++;
            DialogFragment dialogFragment = new DialogFragment();
            dialogFragment.setEndDialog(true);
            fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
            fragmentTransaction.commit();
        } else {
            showGoogleADS();
            PostEndFragment postEndFragment = new PostEndFragment();
            postEndFragment.setIdScan(mXray2);
            screen = "Result 2";
            fragmentTransaction.replace(R.id.layout, postEndFragment, "post_end_fragment");
            fragmentTransaction.commit();
        }

    }

    /**
     * Index 2 opens this app's own store page. Every index, 2 or not, closes the rating dialog
     * afterward.
     */
    @Override
    public void onDialogRatingSelected(int buttonIndex) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (buttonIndex) {

            case 2:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;


        }
        fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_RaitingFragment"));
        fragmentTransaction.commit();

    }

    /**
     * An attached unlock dialog takes priority: back closes it if it is visible and does nothing
     * else. Otherwise back may show an ad and then routes by screen, reusing tagged fragments
     * instead of popping the back stack. Selection screens return to start, the camera and result
     * screens return to "Select 1", and the start screen finishes the activity.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("dialog_fragment");
        if (dialogFragment != null) {
            // If the dialog is attached but not visible, the press has no effect at all.
            if (dialogFragment.isVisible()) {
                fragmentTransaction.remove(dialogFragment);
                fragmentTransaction.commit();
            }
        } else {
            // Only tries an ad once some screen has been pushed with addToBackStack.
            if (fragmentManager.getBackStackEntryCount() != 0) {
                showADS();
            }
            if (screen.equals("Select 1") || screen.equals("Select Hand") || screen.equals("Select Head")) {
                StartFragment startFragment = (StartFragment) fragmentManager.findFragmentByTag("start_fragment");
                screen = "Startscreen";
                fragmentTransaction.replace(R.id.layout, startFragment, "start_fragment");
                fragmentTransaction.commit();
            } else if (screen.equals("Result 2") || screen.equals("Result")) {
                SelectedFragment selectedFragment = (SelectedFragment) fragmentManager.findFragmentByTag("selected_fragment");
                selectedFragment.setLock(mVideoAD);
                fragmentTransaction.replace(R.id.layout, selectedFragment, "selected_fragment");
                screen = "Select 1";
                fragmentTransaction.commit();
            } else if (screen.equals("Startscreen")) {
                finish();
            } else if (screen.equals("Camera")) {
                SelectedFragment selectedFragment = (SelectedFragment) fragmentManager.findFragmentByTag("selected_fragment");
                selectedFragment.setLock(mVideoAD);
                fragmentTransaction.replace(R.id.layout, selectedFragment, "selected_fragment");
                screen = "Select 1";
                fragmentTransaction.commit();
            }
        }
    }
}
