/*
 * Runs the first-launch onboarding: four pages are shown through the OnboarderActivity base, and
 * the finish button opens a bottom dialog whose OK button requests write access to external
 * storage. The result comes back in onRequestPermissionsResult. On a grant, it seeds the default
 * tags if they have not been seeded yet, records that setup is complete and moves to HomeActivity.
 * On a denial, it shows a toast and closes. The order is always finish button, then dialog, then
 * permission request, then result callback.
 */
package main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cuneytayyildiz.onboarder.OnboarderActivity;
import com.cuneytayyildiz.onboarder.OnboarderPage;
import com.cuneytayyildiz.onboarder.utils.OnboarderPageChangeListener;
import com.photoso.R;

import db.DatabaseHandler;
import db.Prefs;

import java.util.ArrayList;
import java.util.List;

public class SetupActivity extends OnboarderActivity implements OnboarderPageChangeListener {
    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult, so
     * results with any other code fall through the switch with nothing done.
     */
    private static final int REQUEST_CODE = 17;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pages appear in the order they are added to this list, so the add calls below set the
        // swipe order.
        List<OnboarderPage> onboarderPages = new ArrayList<>();

        OnboarderPage onboarderPage1 = new OnboarderPage.Builder()
                .title("Organize your Photos")
                .description("Select photos you wish to Organize")
                .imageResourceId(R.drawable.s1)
                .backgroundColor(R.color.colorwhite)
                .titleColor(R.color.white)
                .descriptionColor(R.color.white)
                .multilineDescriptionCentered(true)
                .build();

        OnboarderPage onboarderPage2 = new OnboarderPage.Builder()
                .title("Select Photos to Sort")
                .description("Simply pick the Photos of your choice")
                .imageResourceId(R.drawable.s2)
                .backgroundColor(R.color.colorpurple)
                .titleColor(R.color.white)
                .descriptionColor(R.color.white)
                .multilineDescriptionCentered(true)
                .build();
        OnboarderPage onboarderPage3 = new OnboarderPage.Builder()
                .title("Select an Album")
                .description("Easily add selected Photos to the Album")
                .imageResourceId(R.drawable.s3)
                .backgroundColor(R.color.colorgreen)
                .titleColor(R.color.white)
                .descriptionColor(R.color.white)
                .multilineDescriptionCentered(true)
                .build();
        // Character.toChars returns two chars (a surrogate pair) for code points above 0xFFFF,
        // like this one, so a plain char cast would not work here.
        OnboarderPage onboarderPage4 = new OnboarderPage.Builder()
                .title("Done "+new String(Character.toChars(0x1F60A)))
                .description("Your Photos are automatically sorted in the Gallery")
                .imageResourceId(R.drawable.s4)
                .backgroundColor(R.color.colorlightblue)
                .titleColor(R.color.white)
                .descriptionColor(R.color.white)
                .multilineDescriptionCentered(true)
                .build();

        onboarderPages.add(onboarderPage1);
        onboarderPages.add(onboarderPage2);
        onboarderPages.add(onboarderPage3);
        onboarderPages.add(onboarderPage4);

        // Set Onboarder Page Change Listener
        setOnboarderPageChangeListener(this);

        // The listener is registered before the pages are installed, and all four pages are in the
        // list by this call.
        initOnboardingPages(onboarderPages);

        // With skip hidden, leaving the onboarding means reaching the last page and pressing the
        // finish button, which leads to the permission dialog.
        setSkipButtonHidden();
        setFinishButtonTitle("GET STARTED");
        shouldUseFloatingActionButton(true);

        // These are colour resource ids from the platform, not ARGB values.
        setActiveIndicatorColor(android.R.color.white);
        setInactiveIndicatorColor(android.R.color.darker_gray);
    }



    /**
     * Left empty; page changes trigger nothing here.
     */
    @Override
    public void onPageChanged(int position) {
    }

    @Override
    public void onFinishButtonPressed() {
        // The permission is not requested directly; the dialog is shown first, and its OK button
        // makes the request.
        showAllowDialog();
    }


    public void requestpermission() {
        // This call is asynchronous. The answer arrives later in onRequestPermissionsResult with
        // REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty grantResults, as on an interrupted request, counts as a denial. Only
                // index 0 is checked because exactly one permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Seed the default tags only once
                    if(!Prefs.gettagsetup(getApplicationContext()))
                    {
                        // The separate tag flag keeps the thirteen default tags from being
                        // inserted again on a later grant, even though the setup flag is set on
                        // every grant.
                        DatabaseHandler dba=new DatabaseHandler(SetupActivity.this);

                        dba.addnewtag("Selfie");
                        dba.addnewtag("Family");
                        dba.addnewtag("Friends");
                        dba.addnewtag("Picnic");
                        dba.addnewtag("Wedding");
                        dba.addnewtag("Documents");
                        dba.addnewtag("Food");
                        dba.addnewtag("Scenery");
                        dba.addnewtag("Pet");
                        dba.addnewtag("Festival");
                        dba.addnewtag("Party");
                        dba.addnewtag("Birthday");
                        dba.addnewtag("Wallpapers");
                        // The flag is written only after all thirteen inserts return.
                        Prefs.settagsetup(getApplicationContext(),true);
                    }



                    // SplashActivity reads this flag to send later launches straight to
                    // HomeActivity.
                    Prefs.setsetup(getApplicationContext(),true);

                    // Finishing first takes this screen off the back stack, so Back from
                    // HomeActivity does not return to onboarding.
                    finish();
                    startActivity(new Intent(getApplicationContext(),HomeActivity.class));
                } else {
                    // The setup flag stays unset, so the next launch goes through SetupActivity
                    // again.
                    Toast.makeText(getApplicationContext(),"PERMISSION DENIED",Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    void showAllowDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        // Only outside touches are blocked; the back key can still cancel the dialog, and then no
        // permission is requested.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // A full width plus bottom gravity makes the dialog a full-width panel anchored to the
        // screen bottom.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);

        final Button success = dialog.findViewById(R.id.txtok);
        final Button failed = dialog.findViewById(R.id.txtcancel);
        final TextView title = dialog.findViewById(R.id.txttitle);
        final TextView msg = dialog.findViewById(R.id.txtdesc);

        // INVISIBLE hides the cancel button but keeps its space in the layout, unlike GONE, so OK
        // stays where the layout places it.
        failed.setVisibility(View.INVISIBLE);

        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestpermission();
                dialog.dismiss();

            }
        });

        dialog.show();


    }
}
