package com.example.videoeditorallinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.videoeditorallinone.Activities.GalleryVideoShowActivity;
import com.example.videoeditorallinone.Activities.HomeActivity;
import com.example.videoeditorallinone.Utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void toolCardSetsTheEditorAndOpensTheGallery() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.cv_video_mute).performClick();
        assertEquals("mute", Const.typeEditor);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryVideoShowActivity.class.getName(), next.getComponent().getClassName());
    }
}
