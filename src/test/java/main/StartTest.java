package main;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static main.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;

import com.photoso.R;

import db.DatabaseHandler;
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
 * Jobs 1 to 3: the splash routes, onboarding asks for storage, home opens on the gallery. The
 * README starts the app with this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        useStandInServer();
    }

    static void answer(SetupActivity setup, int result) {
        setup.onRequestPermissionsResult(17, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{result});
    }

    @Test
    public void firstRunGoesFromSplashThroughSetupToHome() throws Exception {
        long start = SystemClock.uptimeMillis();
        Activity splash = launch();
        idle(start + 499 - SystemClock.uptimeMillis());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(1);
        SetupActivity setup = follow(splash, SetupActivity.class);
        for (String title : new String[]{"Select Photos to Sort", "Select an Album", "Done"}) {
            assertNull(withText(setup, "GET STARTED"));
            withText(setup, "NEXT").performClick();
            assertNotNull(withText(setup, title));
        }
        withText(setup, "GET STARTED").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtok).performClick();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(setup).getLastRequestedPermission().requestedPermissions);
        answer(setup, PERMISSION_GRANTED);
        assertTrue(Prefs.getsetup(setup));
        assertEquals(13, new DatabaseHandler(setup).getallTags().size());

        HomeActivity home = follow(setup, HomeActivity.class);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("SETTINGS", tabs.getTabAt(0).getText());
        assertEquals("WALLPAPERS", tabs.getTabAt(2).getText());
        assertEquals("GALLERY", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertEquals(home.getResources().getDisplayMetrics().widthPixels / 3, Prefs.getscreensize(home));
    }

    @Test
    public void laterLaunchOpensHomeAndBackCancelsIt() throws Exception {
        Prefs.setsetup(RuntimeEnvironment.getApplication(), true);
        Activity splash = launch();
        idle(500);
        follow(splash, HomeActivity.class);

        splash = launch();
        splash.onBackPressed();
        idle(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionClosesAndStoresNothing() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        answer(setup, PERMISSION_DENIED);
        assertEquals("PERMISSION DENIED", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
        assertFalse(Prefs.getsetup(setup));
        assertTrue(new DatabaseHandler(setup).getallTags().isEmpty());
    }

    @Test
    public void tagsAreSeededOnlyOnce() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        answer(setup, PERMISSION_GRANTED);
        new DatabaseHandler(setup).deletetag("SELFIE");
        answer(Robolectric.buildActivity(SetupActivity.class).setup().get(), PERMISSION_GRANTED);
        assertEquals(12, new DatabaseHandler(setup).getallTags().size());
    }
}
