/*
 * Robolectric tests of HomeActivity. Each home() call creates and resumes a fresh home screen,
 * which counts as one more session for the rating dialog and checks the sorted-photo count against
 * the buy threshold. Prefs persists across the launches within one test, so each launch builds on
 * the ones before it.
 */
package main;

import static main.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import billing.PlayBilling;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.photoso.R;

import db.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3's rating dialog and job 17: the buy screen past 200 sorted photos, paid only through billing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Points both server addresses at the local StandInServer so the home screen's requests
        // get answers.
        useStandInServer();
    }

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void ratingDialogShowsOnTheFourthSession() {
        // Three sessions must pass without the rating dialog, and the fourth must show it.
        for (int session = 1; session <= 3; session++) {
            home();
            assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        }
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
    }

    @Test
    public void buyScreenOpensPastTwoHundredUntilPaid() {
        // A count of 200 is not enough and 201 is, so the buy screen opens only above 200.
        Prefs.setsortedcount(app, 200);
        assertNull(shadowOf(home()).getNextStartedActivity());
        Prefs.setsortedcount(app, 201);
        BuyActivity buy = follow(home(), BuyActivity.class);

        buy.findViewById(R.id.btnbuy).performClick();
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.getpropurchased(app));
        assertFalse(buy.isFinishing());

        // PlayBilling's paid flag is static, so finally resets it even if the click throws, and
        // other tests stay unpaid.
        PlayBilling.setPaidForTest(true);
        try {
            buy.findViewById(R.id.btnbuy).performClick();
        } finally {
            PlayBilling.setPaidForTest(false);
        }
        assertTrue(Prefs.getpropurchased(app));
        assertTrue(buy.isFinishing());
        // Once pro is paid for, a new launch at count 201 starts no screen.
        assertNull(shadowOf(home()).getNextStartedActivity());
    }
}
