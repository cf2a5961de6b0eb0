/*
 * Gates the app behind the privacy policy. If the stored flag "PrivacyPolitycsApplied" is true,
 * the activity goes straight to SplashActivity and finishes. Otherwise it shows
 * PrivacyPoliceFragment and waits for OnAccept, which leads to the splash screen by the same
 * route. This class only reads the flag.
 */
package com.solritia.realx_rayscannersimulator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.solritia.privacypolicylibrary.OnPrivacy;
import com.solritia.privacypolicylibrary.PrivacyPoliceFragment;

public class PolicyActivity extends AppCompatActivity implements OnPrivacy {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        PrivacyPoliceFragment policyFragment= new PrivacyPoliceFragment();
        // getPreferences reads a file private to this activity, so the flag is seen only if it was
        // stored there. The default false shows the policy on first run.
        if(getPreferences(MODE_PRIVATE).getBoolean("PrivacyPolitycsApplied",false)){
            Intent intent=new Intent(this,SplashActivity.class);
            startActivity(intent);
            // Finishing removes this screen, so Back from the splash screen does not return to the
            // policy.
            finish();}
        else {
            // The listener is registered before the fragment is added, so the acceptance reaches
            // OnAccept.
            policyFragment.initializeOnAcceptListener(this);
            fragmentTransaction.add(R.id.policy_id, policyFragment, "policy_fragment");
            fragmentTransaction.commit();
        }

    }



    /**
     * Shared by OnAccept so that acceptance and a stored flag leave this screen the same way.
     */
    public  void ToSplash(){

        Intent intent=new Intent(this,SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void OnAccept() {

        ToSplash();

    }
}
