/*
 * The home screen of a video editor. After asking for permissions and binding its views, it picks
 * one banner ad network from Const.adType and wires each tool card to store a mode in the shared
 * static Const.typeEditor before opening the next screen, which reads that mode from the static
 * field rather than from the intent. A navigation drawer launches about, share, contact, more-apps
 * and rate-app intents. Interstitial helpers, a delayed handler and a timer read or write the
 * shared Const.AllowToOpenAdvertise flag, which decides when a full-screen ad may appear. The
 * constructor stores each new object in a static field that getInstance hands back.
 */
package com.example.videoeditorallinone.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.videoeditorallinone.PVActivities.ActivityHome;
import com.example.videoeditorallinone.R;
import com.example.videoeditorallinone.Utils.Const;
import com.example.videoeditorallinone.Utils.TakePermission;
import com.example.videoeditorallinone.WaveSong.MusicListActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the views bound in initHome plus ad objects, and every tool and drawer listener is
 * attached in onCreate after those views exist.
 */
public class HomeActivity extends AppCompatActivity {
    Context context;
    Activity activity;
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * One card per tool; all but the audio-cutter and itov cards lead to the same gallery picker,
     * told apart only by the mode string set before launch.
     */
    CardView cv_video_cutter, cv_video_compress, cv_video_mute, cv_video_rotation, cv_video_reverse,
            cv_video_fast_motion, cv_video_show_motion, cv_video_audio_extract, cv_video_crop, cv_video_add_Audio, cv_audio_cutter,
            cv_video_itov;

    TakePermission takePermission;
    LinearLayout facbook_ad_banner ,ll_nav_home,ll_nav_about,ll_nav_share,ll_nav_contectus,ll_nav_moreapp,ll_nav_rateapp;
    /**
     * Points to the most recently constructed HomeActivity, because the constructor overwrites it
     * each time the system builds a new instance, such as after a configuration change.
     */
    public static HomeActivity instance = null;
    public InterstitialAd interstitialFacbookAd;
    public InterstitialAdListener interstitialAdListener;
    AdRequest adRequest;
    AdView mAdView;
    TimerTask hourlyTask;
    private final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Returns the last constructed activity, or creates one with new if none exists yet; an object
     * made that way never runs onCreate, so its view and context fields stay null until the system
     * creates the screen.
     */
    public static synchronized HomeActivity getInstance()
    {
        if(instance==null)
        {
            instance=new HomeActivity();
        }
        return instance;
    }

    /**
     * Runs for every instance the system builds, so the static field always tracks the newest one.
     */
    public HomeActivity()
    {
        instance = this;
    }

    /**
     * Filled by the Google load callbacks below and set back to null when a load fails, so callers
     * must null-check before showing.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;
    DrawerLayout dl_home;
    Timer timer;
    ImageView iv_navigation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        activity = this;

        // Must be created before fn_checkpermission, which calls into it.
        takePermission = new TakePermission(activity);

        fn_checkpermission();

        // Binds every view field; the ad setup and all listeners below dereference those fields,
        // so moving this call later would throw NullPointerException.
        initHome();

        // Only the exact string "Ad Mob" selects the Google banner; any other value, including a
        // different case, selects the Audience Network banner. Const.adType must not be null,
        // since equals is called on it.
        if (Const.adType.equals("Ad Mob")){
            foradvertise();
        }else {
            facebookAd();
        }


        // Each tool card follows this pattern: write the mode into Const.typeEditor, then start
        // GalleryVideoShowActivity with no extras, so the mode must be set before startActivity.
        cv_video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "cutter";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);
            }
        });

        cv_video_compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "compress";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);
            }
        });

        cv_video_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "mute";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);
            }
        });

        cv_video_rotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "rotation";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);
            }
        });

        cv_video_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "reverse";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);
            }
        });

        cv_video_fast_motion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "fastmotion";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);
            }
        });

        cv_video_show_motion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "showmotion";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);

            }
        });

        cv_video_audio_extract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "audioextract";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);
            }
        });

        cv_video_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "crop";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);
            }
        });

        cv_video_add_Audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "videoaudiojoiner";
                Intent intent = new Intent(HomeActivity.this.context, GalleryVideoShowActivity.class);
                startActivity(intent);
            }
        });

        // Opens the music list instead of the gallery, and writes the same typeEditor value as the
        // add-audio card.
        cv_audio_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.typeEditor = "videoaudiojoiner";
                Intent intent = new Intent(HomeActivity.this.context, MusicListActivity.class);
                startActivity(intent);
            }
        });

        // Leaves Const.typeEditor untouched, so it keeps whatever value the last card wrote.
        cv_video_itov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this.context, ActivityHome.class);
                startActivity(intent);
            }
        });


        // The Handler is bound to the main looper because onCreate runs there; 50,000 ms after
        // each onCreate the ad gate opens. Nothing removes this callback, so it still fires if the
        // screen is left before then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Const.AllowToOpenAdvertise=true;
            }
        },50000);

        // Slides the drawer in from the start edge, which is left in left-to-right layouts.
        iv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dl_home.openDrawer(Gravity.START);
            }
        });

        // Home is the current screen, so this item only closes the drawer.
        ll_nav_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_home.closeDrawers();

            }
        });


        ll_nav_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_home.closeDrawers();
                Intent i = new Intent(context, AboutUsActivity.class);
                startActivity(i);

            }
        });

        ll_nav_moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_home.closeDrawers();
                try {

                    Uri uri = Uri.parse("market://details?id=" + getPackageName());

                    Intent intentmoreapp = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(intentmoreapp);

                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Const.Moreapp)));

                }

            }
        });

        // The shared text is Const.shareapp_url followed directly by the package name, for example
        // prefix + "com.example.videoeditorallinone", so the prefix must end where an id is
        // expected.
        ll_nav_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_home.closeDrawers();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, Const.shareapp_url + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
            }
        });

        ll_nav_contectus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_home.closeDrawers();

                // ACTION_SENDTO with a mailto URI limits the chooser to email apps, with the
                // recipient taken from Const.emailid.
                final Intent intent2 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",Const.emailid, null));
                intent2.putExtra(Intent.EXTRA_SUBJECT, 0);
                intent2.putExtra(Intent.EXTRA_TEXT, 0);
                startActivity(Intent.createChooser(intent2, "Choose an Email client"));
            }
        });

        // Same market-then-web fallback as the more-apps item, with Const.Rateapp as the web
        // address.
        ll_nav_rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dl_home.closeDrawers();

                try {

                    Uri uri = Uri.parse("market://details?id=" + getPackageName());

                    Intent intentrate = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(intentrate);

                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Const.Rateapp)));
                }
            }
        });
    }

//    FOR ADVERTISE

    public void foradvertise() {

        // Hides the Audience Network container so only the Google banner takes space; the listener
        // below adds nothing beyond the default callbacks.
        facbook_ad_banner.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();

            }

        });

        mAdView.loadAd(adRequest);
    }

    /**
     * Shows the container hidden by foradvertise, builds a 50 dp banner from the
     * facebook_banner_id string resource, attaches it and only then starts the load, so the banner
     * view exists in the layout when the ad arrives.
     */
    public void facebookAd() {

        mAdView.setVisibility(View.GONE);
        facbook_ad_banner.setVisibility(View.VISIBLE);


        com.facebook.ads.AdView adFaceView =
                new com.facebook.ads.AdView(context, getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);


        AdSettings.setDebugBuild(true);

        facbook_ad_banner.addView(adFaceView);

        adFaceView.loadAd();


    }


    /**
     * Preloads a Google interstitial into mInterstitialAd without showing it, then sets up an
     * Audience Network interstitial whose listener shows the ad as soon as it loads.
     */
    public void load_mInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

        // The Audience Network SDK is initialized before the interstitial object is created from
        // the facebook_interstitial_Ad string resource.
        AudienceNetworkAds.initialize(this);

        interstitialFacbookAd = new InterstitialAd(this,getResources().getString(R.string.facebook_interstitial_Ad));

        AdSettings.clearTestDevices();

        // Displayed, dismissed and error callbacks all close the ad gate, so a further ad waits
        // until the handler or timer sets the flag true again.
        interstitialAdListener =  new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Const.AllowToOpenAdvertise=false;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Const.AllowToOpenAdvertise=false;
            }


            @Override
            public void onError(Ad ad, AdError adError) {
                Const.AllowToOpenAdvertise=false;
            }

            @Override
            public void onAdLoaded(Ad ad) {

                interstitialFacbookAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Attaches the listener above through a load config built from this interstitial.
        interstitialFacbookAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
    }



    /**
     * Loads a Google interstitial with this activity as context and shows it on the activity
     * passed in as soon as it arrives; on failure nothing is shown and mInterstitialAd is cleared.
     */
    public void fullADInit(final Activity activity) {

        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

    }


     /**
      * Every id must exist in activity_home, or the matching field stays null and onCreate fails
      * when it sets a listener.
      */
     void initHome(){

        cv_video_cutter = findViewById(R.id.cv_video_cutter);
        cv_video_compress = findViewById(R.id.cv_video_compress);
        cv_video_mute = findViewById(R.id.cv_video_mute);
        cv_video_rotation = findViewById(R.id.cv_video_rotation);
        cv_video_reverse = findViewById(R.id.cv_video_reverse);
        cv_video_fast_motion = findViewById(R.id.cv_video_fast_motion);
        cv_video_show_motion = findViewById(R.id.cv_video_show_motion);
        cv_video_audio_extract = findViewById(R.id.cv_video_audio_extract);
        cv_video_crop = findViewById(R.id.cv_video_crop);
        cv_video_add_Audio = findViewById(R.id.cv_video_add_Audio);
        cv_audio_cutter = findViewById(R.id.cv_audio_cutter);
        cv_video_itov = findViewById(R.id.cv_video_itov);
        facbook_ad_banner = findViewById(R.id.facbook_ad_banner);
        mAdView = findViewById(R.id.adView);
        dl_home = findViewById(R.id.dl_home);
        ll_nav_home = findViewById(R.id.ll_nav_home);
        iv_navigation = findViewById(R.id.iv_navigation);
        ll_nav_about = findViewById(R.id.ll_nav_about);
        ll_nav_share = findViewById(R.id.ll_nav_share);
        ll_nav_contectus = findViewById(R.id.ll_nav_contectus);
        ll_nav_moreapp = findViewById(R.id.ll_nav_moreapp);
        ll_nav_rateapp = findViewById(R.id.ll_nav_rateapp);

    }

    /**
     * Delegates the permission request to TakePermission, created just before this runs in
     * onCreate.
     */
    private void fn_checkpermission() {
        takePermission.TakePermissionAS();
    }


    /**
     * Schedules a task on the Timer's background thread with no initial delay and a 40,000 ms
     * period. Trace: at 0 s the first tick sees isFirstTimeOpen true and clears it; at 40 s the
     * second tick opens the ad gate and cancels itself, so ads become allowed about 40 s after the
     * call.
     */
    public void StartTimer() {

        timer = new Timer();

        // The first tick only clears the flag; the next one allows ads and stops the task.
        hourlyTask = new TimerTask() {
            @Override
            public void run() {

                if (Const.isFirstTimeOpen == true) {
                    Const.isFirstTimeOpen = false;
                } else {
                    Const.AllowToOpenAdvertise = true;
                    stopTask();
                }
            }
        };

        // Set before scheduling, because the zero-delay first tick can run immediately and must
        // see true.
        Const.isFirstTimeOpen = true;

        if (timer != null) {
            timer.schedule(hourlyTask, 0L, 40000L);
        }
    }

    /**
     * Cancels both the task and the Timer so its thread stops; when called from the second tick it
     * runs on that timer thread. If StartTimer never ran, hourlyTask is null and nothing happens.
     */
    public void stopTask() {
        if (hourlyTask != null) {
            Log.d("TIMER", "timer canceled");
            hourlyTask.cancel();
            timer.cancel();
        }
    }

    /**
     * finishAffinity closes this activity and all below it in the task that share its affinity, so
     * Back leaves the app rather than returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }
}
