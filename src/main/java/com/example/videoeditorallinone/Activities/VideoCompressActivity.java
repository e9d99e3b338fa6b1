/*
 * Lets the user trim a video in a K4LVideoTrimmer view, pick a compression level and save a
 * re-encoded copy. The save flow is driven by callbacks. The trimmer reports to onTrimStarted and
 * getResult, getResult calls transcode, and the Transcoder library reports back through the
 * TranscoderListener methods, which all lead to onTranscodeFinished. The compression dialog only
 * writes compressionType and frames into fields. syncParameters turns them into
 * mTranscodeVideoStrategy, which transcode reads when the job is built. Banner and interstitial
 * ads are chosen in onCreate from Const.adType.
 */
package com.example.videoeditorallinone.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.videoeditorallinone.R;
import com.example.videoeditorallinone.Utils.Const;
import com.example.videoeditorallinone.file.FileUtils;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.internal.utils.Logger;
import com.otaliastudios.transcoder.sink.DataSink;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.source.DataSource;
import com.otaliastudios.transcoder.source.TrimDataSource;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.validator.DefaultValidator;
import com.dalteria.K4LVideoTrimmer;
import com.dalteria.interfaces.OnK4LVideoListener;
import com.dalteria.interfaces.OnTrimVideoListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

/**
 * One instance serves as listener for both trimmer callback interfaces and for the transcoder, so
 * every callback shares the fields below.
 */
public class VideoCompressActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener, TranscoderListener {
    K4LVideoTrimmer k4lvt_vcom_video;
    TextView tv_vcom_compress;
    Context context;
    RelativeLayout rl_com_main;
    AlertDialog alertDialog;
    private ProgressDialog mProgressDialog;
    private static final String TAG = "DemoApp";
    /**
     * Logger from the transcoder library, tagged "DemoApp", used for transcode progress messages.
     */
    private static final Logger LOG = new Logger(TAG);
    Uri videoUri;
    private ProgressBar pb_cpm_progress;
    private File tempFile;

    /**
     * Handle to the running transcode. transcode replaces it on each run, and onDestroy uses it to
     * cancel the job.
     */
    private Future<Void> mTranscodeFuture;
    /**
     * Read only on SUCCESS_TRANSCODED, to log how many milliseconds the job took.
     */
    private long mTranscodeStartTime;
    /**
     * Set by transcode before the job starts. The completion path reads it to name, scan and open
     * the result.
     */
    private File mTranscodeOutputFile;
    /**
     * Up to three inputs, added to the builder in this order. getResult sets only the first and
     * clears the other two.
     */
    private Uri mTranscodeInputUri1;
    private Uri mTranscodeInputUri2;
    private Uri mTranscodeInputUri3;
    /**
     * Stays null until syncParameters runs from the dialog's OK button. transcode passes whatever
     * it holds to setVideoTrackStrategy.
     */
    private TrackStrategy mTranscodeVideoStrategy;
    private TrackStrategy mTranscodeAudioStrategy;
    TextView tv_com_save;
    ImageView iv_vc_back;
    /**
     * Bit rate handed to DefaultVideoStrategy.bitRate in syncParameters. The level buttons
     * overwrite it with 7000000 (high), 5500000 (middle) or 1500000 (low).
     */
    int compressionType = 4500000;
    private boolean mIsTranscoding;
    /**
     * Written by the validator in transcode: true when the video track is not being transcoded.
     */
    private boolean mIsAudioOnly;
    private Uri mAudioReplacementUri;
    /**
     * Start and end trim values wrapped around the first source by TrimDataSource. Nothing in this
     * class changes them from 0.
     */
    private long mTrimStartUs = 0L;
    private long mTrimEndUs = 0L;

    /**
     * Frame rate for syncParameters. It is 24 until a level is tapped; the levels set 10, 20 or
     * 30.
     */
    int frames = 24;

    LinearLayout facbook_ad_banner;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_compress);
        context = this;

        // Must run before any listener below is attached, because it binds the views those lines
        // dereference.
        initCompress();

        iv_vc_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The value "Ad Mob" selects the AdMob banner and interstitial; any other value uses the
        // Facebook banner and interstitial.
        if (Const.adType.equals("Ad Mob")) {
            foradvertise();
        } else {
            facebookAd();
        }

        if (Const.adType.equals("Ad Mob")) {
            displayAdMob();
            Log.d("ADssss", "Ad Mob");
        } else {
            interstitialFacbookAd();
            Log.d("ADssss", "Facebook");
        }
        Intent intent = getIntent();
        String videoPath = "";
        if (intent != null) {

            videoPath = intent.getStringExtra("videoPath");
            Log.d("dsdsds", "fsfs" + videoPath);
        }

        FileUtils.createApplicationFolder();

        // Not cancelable by the user. onTrimStarted shows it, and getResult, onError or
        // cancelAction close it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("trimming");

        //and then setting up the K4LVideoTrimmer view with all the params
        if (k4lvt_vcom_video != null) {
            k4lvt_vcom_video.setMaxDuration(60);
            // This activity receives both the trim results and the trimmer's video events.
            k4lvt_vcom_video.setOnTrimVideoListener(this);
            k4lvt_vcom_video.setOnK4LVideoListener(this);
            k4lvt_vcom_video.setVideoURI(Uri.parse(videoPath));
            k4lvt_vcom_video.setVideoInformationVisibility(true);
        }

        tv_vcom_compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dims the main layout while the dialog is open. Each level tap and the OK button
                // set alpha back to 1.
                rl_com_main.setAlpha(0.7f);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Create a AlertDialog Builder.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                final View dialogView = inflater.inflate(R.layout.compress_raw, null);
                alertDialogBuilder.setView(dialogView);

                final TextView tv_high_compress = dialogView.findViewById(R.id.tv_high_compress);
                final TextView tv_middle_compress = dialogView.findViewById(R.id.tv_middle_compress);
                final TextView tv_law_compress = dialogView.findViewById(R.id.tv_law_compress);
                TextView tv_law_ok = dialogView.findViewById(R.id.tv_law_ok);


                // A new dialog is built on every tap of the compress button, so button highlights
                // start from the layout each time. compressionType and frames keep the last
                // choice.
                alertDialog = alertDialogBuilder.create();
                alertDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));


                tv_high_compress.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view) {
                        rl_com_main.setAlpha(1f);
                        // Example: tapping this level and then OK builds a strategy with frameRate
                        // 10 and bitRate 7000000.
                        compressionType = 7000000;

                        // The tapped level gets its filled background and the other two get their
                        // empty variants, so only one level looks selected.
                        tv_high_compress.setBackground(getResources().getDrawable(R.drawable.albumlist_bg));
                        tv_middle_compress.setBackground(getResources().getDrawable(R.drawable.middle_compress_bg_empty));
                        tv_law_compress.setBackground(getResources().getDrawable(R.drawable.videolist_bg_empty));
                        frames = 10;

                    }
                });


                tv_middle_compress.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view) {
                        rl_com_main.setAlpha(1f);
                        compressionType = 5500000;

                        tv_high_compress.setBackground(getResources().getDrawable(R.drawable.albumlist_bg_empty));
                        tv_middle_compress.setBackground(getResources().getDrawable(R.drawable.middle_compress_bg));
                        tv_law_compress.setBackground(getResources().getDrawable(R.drawable.videolist_bg_empty));

                        frames = 20;

                    }
                });

                tv_law_compress.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view) {
                        rl_com_main.setAlpha(1f);
                        compressionType = 1500000;

                        tv_high_compress.setBackground(getResources().getDrawable(R.drawable.albumlist_bg_empty));
                        tv_middle_compress.setBackground(getResources().getDrawable(R.drawable.middle_compress_bg_empty));
                        tv_law_compress.setBackground(getResources().getDrawable(R.drawable.videolist_bg));

                        frames = 30;

                    }
                });


                // The chosen frame rate and bit rate take effect only here. Tapping a level without
                // pressing OK leaves the previous strategy in place.
                tv_law_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                        syncParameters(frames);
                        rl_com_main.setAlpha(1f);
                    }
                });

                alertDialog.show();

            }
        });

        // Save starts the chain onSaveClicked, then onTrimStarted, then getResult, then transcode.
        // The progress bar shown here is hidden again in onTranscodeFinished or onError.
        tv_com_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the trimmer starts saving, so it covers both the trim and the later
                // transcode.
                pb_cpm_progress.setVisibility(View.VISIBLE);
                k4lvt_vcom_video.onSaveClicked(context);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A transcode still running when the screen goes is cancelled, so it opens no viewer.
        if (mTranscodeFuture != null) {
            mTranscodeFuture.cancel(true);
        }
    }

    public void foradvertise() {

        // Hides the Facebook container so only the AdMob banner view is visible.
        facbook_ad_banner.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The callbacks add no behaviour; onAdOpened only calls its super method.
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

    public void facebookAd() {
        mAdView.setVisibility(View.GONE);
        facbook_ad_banner.setVisibility(View.VISIBLE);
        // The Facebook banner is built in code from the banner id string resource with
        // BANNER_HEIGHT_50, then added to the container before loading.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context,
                getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);

        AdSettings.setDebugBuild(true);

        facbook_ad_banner.addView(adView);
        adView.loadAd();
    }

    public void displayAdMob() {
        // Depends on HomeActivity.getInstance() being non-null. If its AdMob interstitial exists,
        // fullADInit is called with this activity; otherwise stopTask and then StartTimer are
        // called on the same instance.
        if (HomeActivity.getInstance().mInterstitialAd != null) {
            HomeActivity.getInstance().fullADInit((Activity) context);
        } else {
            HomeActivity.instance.stopTask();
            HomeActivity.instance.StartTimer();
        }
    }


    public void interstitialFacbookAd() {
        // A Facebook interstitial that is not loaded yet is loaded here. In both other cases
        // (already loaded, or no interstitial object) stopTask and StartTimer run instead.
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
     * Binds every view field used by onCreate, the ad methods and the transcode callbacks. Calling
     * any of those before this leaves them null.
     */
    void initCompress() {
        k4lvt_vcom_video = findViewById(R.id.k4lvt_vcom_video);
        tv_vcom_compress = findViewById(R.id.tv_vcom_compress);
        rl_com_main = findViewById(R.id.rl_com_main);
        pb_cpm_progress = findViewById(R.id.pb_cpm_progress);
        tv_com_save = findViewById(R.id.tv_com_save);
        iv_vc_back = findViewById(R.id.iv_vc_back);

        facbook_ad_banner = findViewById(R.id.facbook_ad_banner);
        mAdView = findViewById(R.id.adView);
    }

    @Override
    public void onTrimStarted() {
        mProgressDialog.show();
    }

    @Override
    public void getResult(final Uri uri) {
        // Ends the trim phase. The received Uri becomes the only transcode input, and a null Uri
        // starts nothing.
        mProgressDialog.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        videoUri = uri;

        if (uri != null) {
            mTranscodeInputUri1 = uri;
            // Clearing these keeps any earlier inputs from being appended after the trimmed clip.
            mTranscodeInputUri2 = null;
            mTranscodeInputUri3 = null;

            transcode();
        }
    }

    @Override
    public void cancelAction() {
        mProgressDialog.cancel();
        // Releases the trimmer view and closes the screen, returning to the previous activity.
        k4lvt_vcom_video.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        // Closes the trim dialog. The progress bar hide and the toast are posted to the UI thread.
        mProgressDialog.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb_cpm_progress.setVisibility(View.GONE);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "onVideoPrepared", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the given Uri so the media scanner picks up
     * the path.
     */
    private static void scanFile(final Context context, final Uri path) {

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(path);
        context.sendBroadcast(intent);

    }


    private void transcode() {
        // Create output file.
        try {
            String mFinalPath;
            // Output goes to Downloads/Video All Editor/Video Compress inside public external
            // storage.
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            mFinalPath = folder.getPath() + File.separator;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            Date now = new Date();
            // The name is "MP4_" plus an 8-digit date, an underscore and a 6-digit time, then
            // ".mp4". Locale.US keeps the digits ASCII on every device locale.
            String myFileName = "MP4_" + (simpleDateFormat.format(now)) + ".mp4";


            // Parent before child: mkdir creates a single level, so the subdirectory's mkdir needs
            // this folder to exist first.
            File directory = new File(mFinalPath + "Video All Editor");
            if (!directory.exists()) {
                directory.mkdir();
            }
            File subdirectory = new File(mFinalPath + "Video All Editor/Video Compress");
            if (!subdirectory.exists()) {
                subdirectory.mkdir();
            }
            mFinalPath = subdirectory.getPath() + File.separator + myFileName;

            File outputFile = new File(mFinalPath);
            outputFile.getParentFile().createNewFile();

            mTranscodeOutputFile = outputFile.getAbsoluteFile();

            scanFile(context, Uri.fromFile(directory));
            scanFile(context, Uri.fromFile(subdirectory));

            LOG.i("Transcoding into " + mTranscodeOutputFile);
        } catch (IOException e) {
            LOG.e("Failed to create temporary file.", e);
            Toast.makeText(this, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
            return;
        }

        // Taken just before the job is built, so the logged time covers only the transcode.
        mTranscodeStartTime = SystemClock.uptimeMillis();

        setIsTranscoding(true);

        // The library writes the encoded result straight to the absolute output path.
        DataSink sink = new DefaultDataSink(mTranscodeOutputFile.getAbsolutePath());
        TranscoderOptions.Builder builder = Transcoder.into(sink);
        // Without a replacement audio Uri, each source supplies all its tracks. With one, the
        // video inputs feed only the VIDEO track and the replacement Uri feeds AUDIO.
        if (mAudioReplacementUri == null) {
            if (mTranscodeInputUri1 != null) {
                DataSource source = new UriDataSource(this, mTranscodeInputUri1);
                builder.addDataSource(new TrimDataSource(source, mTrimStartUs, mTrimEndUs));
            }
            if (mTranscodeInputUri2 != null) {
                builder.addDataSource(this, mTranscodeInputUri2);
            }
            if (mTranscodeInputUri3 != null) {
                builder.addDataSource(this, mTranscodeInputUri3);
            }
        } else {
            if (mTranscodeInputUri1 != null) {
                DataSource source = new UriDataSource(this, mTranscodeInputUri1);
                builder.addDataSource(TrackType.VIDEO, new TrimDataSource(source, mTrimStartUs, mTrimEndUs));
            }
            if (mTranscodeInputUri2 != null) {
                builder.addDataSource(TrackType.VIDEO, this, mTranscodeInputUri2);
            }
            if (mTranscodeInputUri3 != null) {
                builder.addDataSource(TrackType.VIDEO, this, mTranscodeInputUri3);
            }
            builder.addDataSource(TrackType.AUDIO, this, mAudioReplacementUri);
        }
        // transcode() starts the job and returns the Future kept for cancellation. Results arrive
        // through this activity's TranscoderListener methods.
        mTranscodeFuture = builder
                .setListener(this)
                .setAudioTrackStrategy(mTranscodeAudioStrategy)
                .setVideoTrackStrategy(mTranscodeVideoStrategy)
                .setValidator(new DefaultValidator() {
                    @Override
                    public boolean validate(@NonNull TrackStatus videoStatus, @NonNull TrackStatus audioStatus) {
                        // Records the video track's status before delegating, so the default
                        // validator still decides whether the job proceeds.
                        mIsAudioOnly = !videoStatus.isTranscoding();
                        return super.validate(videoStatus, audioStatus);
                    }
                })
                .transcode();
    }

    @Override
    public void onTranscodeProgress(double progress) {
    }

    @Override
    public void onTranscodeCompleted(int successCode) {
        // Only SUCCESS_TRANSCODED writes the output and opens it in ViewVideoActivity; with
        // SUCCESS_NOT_NEEDED nothing is written, so only the message is shown.
        if (successCode == Transcoder.SUCCESS_TRANSCODED) {
            // Elapsed time is measured against mTranscodeStartTime from uptimeMillis, which does
            // not change with wall-clock adjustments.
            LOG.w("Transcoding took " + (SystemClock.uptimeMillis() - mTranscodeStartTime) + "ms");
            onTranscodeFinished(true, "Transcoded file placed on " + mTranscodeOutputFile);
        } else if (successCode == Transcoder.SUCCESS_NOT_NEEDED) {
            LOG.i("Transcoding was not needed.");
            onTranscodeFinished(false, "Transcoding not needed, source file untouched.");
        }
    }

    @Override
    public void onTranscodeCanceled() {
        onTranscodeFinished(false, "Transcoder canceled.");
    }

    @Override
    public void onTranscodeFailed(@NonNull Throwable exception) {
        onTranscodeFinished(false, "Transcoder error occurred. " + exception.getMessage());
    }

    private void setIsTranscoding(boolean isTranscoding) {
        mIsTranscoding = isTranscoding;
    }

    private void onTranscodeFinished(boolean isSuccess, String toastMessage) {
        // Every terminal callback ends here, so the transcoding flag and the progress bar from the
        // save button are reset on any outcome.
        setIsTranscoding(false);
        pb_cpm_progress.setVisibility(View.GONE);
        // Failure, cancel and not-needed outcomes show their message and stop, so no viewer opens
        // for them.
        if (!isSuccess) {
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "sucessfully saved", Toast.LENGTH_LONG).show();
        // Scans the finished file so media apps can list it, then opens it in ViewVideoActivity
        // under the "Video_Path" extra.
        scanFile(context, Uri.fromFile(mTranscodeOutputFile));
        Intent intent = new Intent(context, ViewVideoActivity.class);
        intent.putExtra("Video_Path", mTranscodeOutputFile.getPath());
        startActivity(intent);
    }

    /**
     * Only the frame rate and the level's bit rate are set. Every other video setting keeps the
     * DefaultVideoStrategy builder defaults.
     */
    private void syncParameters(int frames) {
        // Example: tapping the middle level and then OK builds a strategy with frameRate 20 and
        // bitRate 5500000. The next transcode uses that strategy.
        mTranscodeVideoStrategy = new DefaultVideoStrategy.Builder()
                .frameRate(frames)
                .bitRate(compressionType)
                .build();
    }
}
