package main;

import static main.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.photoso.R;

import db.DatabaseHandler;
import db.Prefs;

import fragments.SettingsFragment;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13, the settings tab, and job 14, managing the album tags.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Context app = RuntimeEnvironment.getApplication();
    Activity home;
    View settings;

    @Before
    public void openSettings() throws Exception {
        Prefs.setsortedcount(app, 42);
        SettingsFragment tab = launchHome(SettingsFragment.class);
        home = tab.getActivity();
        settings = tab.getView();
    }

    @Test
    public void showsCountSharesAndFlipsNotifications() {
        assertEquals("42", ((TextView) settings.findViewById(R.id.txtsortedcount)).getText().toString());
        settings.findViewById(R.id.rlshare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Prefs.Sharetext, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        View notifications = settings.findViewById(R.id.switchnotification);
        notifications.performClick();
        assertTrue(Prefs.getnotificationstatus(app));
        notifications.performClick();
        assertFalse(Prefs.getnotificationstatus(app));
    }

    @Test
    public void lowRatingSendsFeedbackByMail() {
        settings.findViewById(R.id.rlrate).performClick();
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        rating.getRatingBarView().setRating(2);
        ((EditText) rating.findViewById(R.id.dialog_rating_feedback)).setText("More albums");
        rating.getFormSumbitTextView().performClick();
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("More albums", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void promoImageOpensItsLink() {
        ImageView promo = settings.findViewById(R.id.imgad);
        waitFor(() -> promo.getDrawable() != null);
        promo.performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse(Prefs.Promoserver + "/img/animals-birds-love.png"), link.getData());
    }

    @Test
    public void promoArrivingAfterTheScreenClosesIsDropped() throws Exception {
        CountDownLatch open = new CountDownLatch(1);
        Prefs.Promoserver = holdingServer(open, "[{\"url\":\"https://example.com\",\"imgurl\":\"https://example.com/a.png\"}]");
        closeThenAnswer(Robolectric.buildActivity(HomeActivity.class).setup(), open);
    }

    static void addTag(ManageAlbumsActivity albums, String name) {
        shadowOf(albums).clickMenuItem(R.id.it_addtag);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etadd)).setText(name);
        add.findViewById(R.id.txtadd).performClick();
    }

    @Test
    public void manageAlbumsAddsAndDeletesTags() {
        DatabaseHandler tags = new DatabaseHandler(app);
        tags.addnewtag("Selfie");
        settings.findViewById(R.id.rlmanagetags).performClick();
        ManageAlbumsActivity albums = follow(home, ManageAlbumsActivity.class);
        ListView list = albums.findViewById(R.id.list);
        assertEquals("SELFIE", ((TextView) list.getChildAt(0).findViewById(R.id.txt)).getText().toString());

        addTag(albums, "");
        assertEquals("Please enter Tag name", ShadowToast.getTextOfLatestToast());
        addTag(albums, "selfie");
        assertEquals("Album already exists. Please enter another Album name", ShadowToast.getTextOfLatestToast());
        addTag(albums, "Trips");
        assertEquals(2, list.getAdapter().getCount());

        idle(100);
        list.getChildAt(0).findViewById(R.id.imgdeletetag).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, tags.getallTags().size());
        assertEquals("Trips", tags.getallTags().get(0).getTag());
    }
}
