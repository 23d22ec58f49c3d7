/*
 * Shows the home screen as three swipeable tabs and stores a screen-derived width once. onCreate
 * inflates the layout, calls FbAds.showBuyScreen, wires the tabs to a ViewPager through setdata,
 * then calls calculatewidthofscreen. setdata links a TabLayout to a ViewPager whose Pager adapter
 * creates SettingsFragment, GalleryFragment and WallpapersFragment for positions 0 to 2, and opens
 * on the middle tab. It then builds a rating dialog whose feedback form passes the typed text to
 * an email chooser.
 */
package main;

import Ads.FbAds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.photoso.R;

import db.Prefs;

import fragments.GalleryFragment;
import fragments.SettingsFragment;
import fragments.WallpapersFragment;

import java.util.Objects;

public class HomeActivity extends AppCompatActivity {


    ////------------------------------------------ESSENTIALS--------------------------------///
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        FbAds.showBuyScreen(this);
        initialise();
        calculatewidthofscreen();
    }

    void initialise() {
        setdata();
    }

    void setdata() {

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("SETTINGS"));
        tabLayout.addTab(tabLayout.newTab().setText("GALLERY"));
        tabLayout.addTab(tabLayout.newTab().setText("WALLPAPERS"));
        final ViewPager viewPager = findViewById(R.id.pager);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all fragments
        // stay attached after the first load and switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        // setupWithViewPager removes the tabs added above and rebuilds them from the adapter.
        tabLayout.setupWithViewPager(viewPager);
        // Pager supplies no page titles, so the rebuilt tabs carry no text and the labels are set
        // again here; requireNonNull fails fast if the adapter produced fewer than three tabs.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setText("SETTINGS");
        Objects.requireNonNull(tabLayout.getTabAt(1)).setText("GALLERY");
        Objects.requireNonNull(tabLayout.getTabAt(2)).setText("WALLPAPERS");
        // Index 1 is the GALLERY tab, so the app opens on the middle page rather than on SETTINGS.
        viewPager.setCurrentItem(1);
        showratedialog();
    }


    private void setupViewPager(ViewPager viewPager) {
        viewPager.setAdapter(new Pager(getSupportFragmentManager(), 3));
    }

    /**
     * Adapter that builds a new fragment for each position it is asked for;
     * FragmentStatePagerAdapter saves a page's state when it drops a fragment that is out of
     * range.
     */
    public class Pager extends FragmentStatePagerAdapter {

        /**
         * Page count reported to the ViewPager; setupViewPager passes 3, matching the three cases
         * in getItem.
         */
        int tabCount;

        //Constructor to the class
        private Pager(FragmentManager fm, int tabCount) {
            super(fm);
            //Initializing tab count
            this.tabCount = tabCount;
        }

        //Overriding method getItem
        @Override
        public Fragment getItem(int position) {
            //Returning the current tabs
            switch (position) {
                case 0:
                    return new SettingsFragment();
                case 1:
                    return new GalleryFragment();
                case 2:
                    return new WallpapersFragment();
                default:
                    // Only reached if getCount exceeded 3, since the pager asks only for positions
                    // below getCount.
                    return null;
            }
        }

        //Overriden method getCount to get the number of tabs
        @Override
        public int getCount() {
            return tabCount;
        }
    }

    void showratedialog() {
        // Built on every onCreate; when the dialog actually appears is left to the library, using
        // the session and threshold values passed here.
        new RatingDialog.Builder(this)
                .session(4)
                .threshold(4.0F)
                .title("Would you like to rate PhotoSo a 5 star?")
                .titleTextColor(R.color.black)
                .positiveButtonText("Not Now")
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colordarkblue)
                .negativeButtonTextColor(R.color.colorAccent)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.colordarkblue)
                .playstoreUrl("https://play.google.com/store/apps/details?id=" + Prefs.Packagename)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // The message/rfc822 type narrows the chooser to apps that handle email
                        // messages.
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "PhotoSo Feedback");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, feedback);
                        try {
                            Toast.makeText(getApplicationContext(), "SELECT MAIL AND SEND IT", Toast.LENGTH_LONG).show();

                            Toast.makeText(getApplicationContext(), "SELECT MAIL AND SEND IT", Toast.LENGTH_LONG).show();
                            // A chooser is shown even when one mail app exists; if nothing can
                            // handle the intent, ActivityNotFoundException lands in the catch
                            // below.
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .build()
                .show();
    }

    public void calculatewidthofscreen() {
        // The flag makes the measurement run only until it is first stored, so later display
        // changes such as rotation do not update the saved value.
        if (!Prefs.getscreenchecked(getApplicationContext())) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Integer division into thirds, the same divisor as the three-column grid in
            // PictureActivity; for example a width of 1080 px stores 360, and 1081 px also stores
            // 360.
            int width = displayMetrics.widthPixels / 3;
            Prefs.setscreensize(getApplicationContext(), width);
            // The flag is set after the size is written, so an exception while measuring leaves it
            // unset and the next onCreate tries again.
            Prefs.setscreenchecked(getApplicationContext(), true);
        }
    }

}
