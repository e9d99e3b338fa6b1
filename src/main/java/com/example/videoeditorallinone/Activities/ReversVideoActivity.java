/*
 * Lets the user trim a video passed in by path and then saves a reversed copy of the trimmed clip,
 * which opens in ViewVideoActivity. onCreate binds the views, sets up banner and full-screen ads
 * according to Const.adType, and registers the activity as the trimmer's trim listener and video
 * listener. Pressing save hands control to the K4LVideoTrimmer view, whose callbacks drive the
 * rest. onTrimStarted shows the progress dialog. getResult builds the output path under Downloads
 * and runs VideoProcessor.reverseVideo on a new thread. onError and cancelAction close the dialog.
 */
package com.example.videoeditorallinone.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.videoeditorallinone.R;
import com.example.videoeditorallinone.Utils.Const;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hw.videoprocessor.VideoProcessor;
import com.otaliastudios.transcoder.internal.utils.Logger;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.dalteria.K4LVideoTrimmer;
import com.dalteria.interfaces.OnK4LVideoListener;
import com.dalteria.interfaces.OnTrimVideoListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

public class ReversVideoActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {
    private static final String TAG = "DemoApp";
    private static final Logger LOG = new Logger(TAG);
    private long mTrimStartUs = 0;
    private long mTrimEndUs = 0;
    int frames = 24;
    /**
     * Set in getResult before the worker thread starts, and read by that thread as the source of
     * the reversal.
     */
    Uri videoUri;
    private Uri mTranscodeInputUri1;
    private Uri mTranscodeInputUri2;
    private Uri mTranscodeInputUri3;
    private boolean mIsAudioOnly;
    private boolean mIsTranscoding;
    private long mTranscodeStartTime;
    private File mTranscodeOutputFile;
    private ProgressDialog mProgressDialog;
    private Future<Void> mTranscodeFuture;
    private TrackStrategy mTranscodeVideoStrategy;
    private TrackStrategy mTranscodeAudioStrategy;
    private Uri mAudioReplacementUri;
    Context context;

    // ad
    AdView mAdView;
    LinearLayout facbook_ad_banner;

    // Widget
    K4LVideoTrimmer k4lvt_vres_video;
    TextView tv_vres_compress, tv_vres_save;
    ImageView iv_rv_back;
    ProgressBar pb_vres_progress;
    RelativeLayout rl_vres_main;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revers_video);
        context = this;
        // widget init
        initReverse();
        iv_rv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //ad
        if (Const.adType.equals("Ad Mob")) {
            foradvertise();
        } else {
            facebookAd();
        }
        if (Const.adType.equals("Ad Mob")) {
            displayAdMob();
            Log.d("ADssss","Ad Mob");
        } else {
            interstitialFacbookAd();
            Log.d("ADssss","Facebook");
        }

        // get data
        String videoPath = "";
        Intent intent = getIntent();
        if (intent != null) {
            // The caller passes a plain path string under the key "videoPath", which is parsed
            // into a Uri for the trimmer below.
            videoPath = intent.getStringExtra("videoPath");
            Log.d("dsdsds", "fsfs" + videoPath);
        }
        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so Back cannot close it while trimming; getResult, cancelAction and
        // onError close it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("saving");

        if (k4lvt_vres_video != null) {
            // Limits how long the selected segment may be; the value is passed to the trimmer
            // unchanged.
            k4lvt_vres_video.setMaxDuration(60);
            k4lvt_vres_video.setOnTrimVideoListener(this);
            k4lvt_vres_video.setOnK4LVideoListener(this);
            k4lvt_vres_video.setVideoURI(Uri.parse(videoPath));
            k4lvt_vres_video.setVideoInformationVisibility(true);
        }

        // Only shows a toast; the reversal itself starts from the save button through the
        // trimmer's callbacks.
        tv_vres_compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Reverse Sucessfully", Toast.LENGTH_LONG).show();
            }
        });
        tv_vres_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pb_vres_progress.setVisibility(View.VISIBLE);
                // Starts trimming; the trimmer reports back through onTrimStarted, then getResult
                // on success or onError on failure.
                k4lvt_vres_video.onSaveClicked(context);
            }
        });
    }

    public void foradvertise(){
        // Hides the Facebook container so only mAdView shows on this path.
        facbook_ad_banner.setVisibility(View.GONE);
        // Create an ad request.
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

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    // facebook ad

    public void facebookAd() {
        // Hides mAdView and adds a new Facebook banner, built from a string-resource id, to the
        // container.
        mAdView.setVisibility(View.GONE);
        facbook_ad_banner.setVisibility(View.VISIBLE);

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        AdSettings.setDebugBuild(true);
        facbook_ad_banner.addView(adView); // facebook_ad_banner is Linear Layout

        // Request an ad
        adView.loadAd();
    }

    //admob fullad

    public void displayAdMob() {
        // Uses HomeActivity's shared instance: if its interstitial exists, fullADInit runs with
        // this activity; otherwise HomeActivity's timer is restarted by stopTask followed by
        // StartTimer.
        if (HomeActivity.getInstance().mInterstitialAd != null) {
            HomeActivity.getInstance().fullADInit(ReversVideoActivity.this);
        } else {
            HomeActivity.instance.stopTask();
            HomeActivity.instance.StartTimer();
        }
    }

    //facebook full ad

    public void interstitialFacbookAd() {
        // Loads the shared interstitial if it exists but is not loaded yet; when it is already
        // loaded or absent, HomeActivity's timer is restarted instead.
        if (HomeActivity.getInstance().interstitialFacbookAd != null) {
            if (!HomeActivity.getInstance().interstitialFacbookAd.isAdLoaded()) {
                AdSettings.setDebugBuild(true);

                HomeActivity.getInstance().interstitialFacbookAd.loadAd();

            } else {
                HomeActivity.instance.stopTask();
                HomeActivity.instance.StartTimer();
            }
        } else {
            HomeActivity.instance.stopTask();
            HomeActivity.instance.StartTimer();
        }
    }


    /**
     * Must run after setContentView, because findViewById needs the inflated layout, and before
     * any listener or ad setup touches these fields.
     */
    void initReverse() {
        k4lvt_vres_video = findViewById(R.id.k4lvt_vres_video);
        tv_vres_compress = findViewById(R.id.tv_vres_compress);
        rl_vres_main = findViewById(R.id.rl_vres_main);
        pb_vres_progress = findViewById(R.id.pb_vres_progress);
        tv_vres_save = findViewById(R.id.tv_vres_save);
        iv_rv_back = findViewById(R.id.iv_rv_back);
        facbook_ad_banner = findViewById(R.id.facbook_ad_banner);
        mAdView = findViewById(R.id.adView);
    }

    @Override
    public void onTrimStarted() {
        // The dialog was made non-cancelable in onCreate, so it stays up until getResult,
        // cancelAction or onError closes it.
        mProgressDialog.show();
    }

    @Override
    public void getResult(final Uri uri) {
        // Receives the trimmed clip's Uri once trimming has finished.
        mProgressDialog.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        videoUri = uri;

        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        String mFinalPath = root + File.separator;

        // Produces names such as "MP4_" followed by the date as year, month and day, an
        // underscore, the 24-hour time and ".mp4", so names differ only down to the second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String mFileName = "MP4_" + timeStamp + ".mp4";
        // mkdir creates only one level, so the "Video All Editor" folder must exist before "Video
        // Reverse" is created inside it.
        File appFolder = new File(mFinalPath + "Video All Editor");
        if (!appFolder.exists()) {
            appFolder.mkdir();
        }
        File reverseFolder = new File(mFinalPath + "Video All Editor/Video Reverse");
        if (!reverseFolder.exists()) {
            reverseFolder.mkdir();
        }
        final String save_path = reverseFolder.getPath() + File.separator + mFileName;
        final File file = new File(save_path);
        try {
            file.getParentFile().createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Asks the media scanner to index both folders so they appear in gallery apps.
        scanFile(context, Uri.fromFile(appFolder));
        scanFile(context, Uri.fromFile(reverseFolder));

        // reversing runs off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean success = true;
                try {
                    // Reverses the trimmed clip from videoUri into the output file; this blocks
                    // only the worker thread, not the UI.
                    VideoProcessor.reverseVideo(getApplicationContext(), new VideoProcessor.MediaSource(context, videoUri), file.getAbsolutePath(), false, null);
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                    Log.d("fsdfgsdhg", "hdfjsd" + e.getMessage());
                    // On failure, success becomes false, so the scan and preview below are
                    // skipped, and the message is reported through onError from this worker
                    // thread.
                    onError("Reverse failed. " + e.getMessage());
                }
                // Hides the progress bar in both outcomes; views may only be changed on the UI
                // thread, so this is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_vres_progress.setVisibility(View.GONE);
                    }
                });
                if (success) {
                    // Indexes the finished file first, then opens it for preview straight from the
                    // worker thread.
                    scanFile(context, Uri.fromFile(file));
                    startPreviewActivity(file.getAbsolutePath());
                }
            }
        }).start();

    }

    private void startPreviewActivity(String path) {
        Intent i = new Intent(context, ViewVideoActivity.class);
        // ViewVideoActivity receives the absolute output path under the key "Video_Path".
        i.putExtra("Video_Path", path);
        startActivity(i);
    }

    /**
     * Static and given a Context explicitly, so the worker thread can call it; the scan-file
     * broadcast makes the media scanner index the given Uri.
     */
    private static void scanFile(Context context, Uri path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(path);
        context.sendBroadcast(mediaScanIntent);
    }


    @Override
    public void cancelAction() {
        // When the user cancels the trim, closes the dialog, releases the trimmer and leaves the
        // screen.
        mProgressDialog.cancel();
        k4lvt_vres_video.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        // May be called from the reversal thread as well as by the trimmer, so the toast and
        // progress-bar changes are posted to the UI thread.
        mProgressDialog.cancel();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb_vres_progress.setVisibility(View.GONE);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        // Runs when the trimmer has loaded the video; the toast is posted to the UI thread in case
        // the callback arrives on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "onVideoPrepared", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
