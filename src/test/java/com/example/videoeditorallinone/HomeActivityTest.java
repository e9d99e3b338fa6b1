/*
 * Checks where the home screen's cards and drawer rows lead by reading the class or content of
 * each started intent.
 */
package com.example.videoeditorallinone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.videoeditorallinone.Activities.AboutUsActivity;
import com.example.videoeditorallinone.Activities.GalleryVideoShowActivity;
import com.example.videoeditorallinone.Activities.HomeActivity;
import com.example.videoeditorallinone.PVActivities.ActivityHome;
import com.example.videoeditorallinone.Utils.Const;
import com.example.videoeditorallinone.WaveSong.MusicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own freshly set up
     * HomeActivity.
     */
    private final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

    /**
     * Clicks a view and returns the class name of the activity it started. Reading the next
     * started intent also removes it, so each call sees only its own intent.
     */
    private String tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void toolCardsOpenTheirScreens() {
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(GalleryVideoShowActivity.class.getName(), tap(R.id.cv_video_show_motion));
        // The show-motion card leaves the static Const.typeEditor set to showmotion.
        assertEquals("showmotion", Const.typeEditor);
        assertEquals(MusicListActivity.class.getName(), tap(R.id.cv_audio_cutter));
        assertEquals(ActivityHome.class.getName(), tap(R.id.cv_video_itov));
    }

    @Test
    public void drawerSharesContactsAndOpensAbout() {
        home.findViewById(R.id.ll_nav_share).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Const.shareapp_url + "com.example.videoeditorallinone", share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.ll_nav_contectus).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Contact us opens a chooser around a mailto intent, and its scheme-specific part, the
        // address, must be Const.emailid.
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(Const.emailid, mail.getData().getSchemeSpecificPart());

        assertEquals(AboutUsActivity.class.getName(), tap(R.id.ll_nav_about));
    }
}
