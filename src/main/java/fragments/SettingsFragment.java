/*
 * Builds the settings screen: a sorted-items count read from Prefs, rows to share the app text,
 * open album management and rate the app, a notification switch, and a promo image fetched from a
 * server. onCreate makes the Volley queue that getAd uses from onCreateView, and onDestroy cancels
 * this fragment's tagged requests and stops the queue, so requests run between those two calls.
 * The view root ll is kept so the promo reply and onResume can find views in it. onResume reads
 * the count again each time the screen returns.
 */
package fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.photoso.R;

import db.Prefs;

import main.ManageAlbumsActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class SettingsFragment extends Fragment{
    /**
     * Inflated root, read later by the promo reply and by onResume.
     */
    LinearLayout ll;
    /**
     * Volley queue created in onCreate and stopped in onDestroy.
     */
    RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // One queue serves every promo request; its requests are tagged with this fragment.
            queue = Volley.newRequestQueue(getContext());
      }

    /**
     * Drops a promo reply still to come, which would reach a fragment that has left its activity,
     * and stops the queue's threads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.cancelAll(this);
        queue.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ll=(LinearLayout) inflater.inflate(R.layout.fragment_settings, container, false);

        TextView txtsortedcount = ll.findViewById(R.id.txtsortedcount);
        // The stored count is turned into a string before display.
        txtsortedcount.setText(String.valueOf(Prefs.getsortedcount(getContext())));

        ll.findViewById(R.id.rlshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text send of Prefs.Sharetext; the chooser makes the user pick the target
                // app each time.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT, Prefs.Sharetext);
                startActivity(Intent.createChooser(sendIntent, "Share via"));

            }
        });
        ll.findViewById(R.id.rlmanagetags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens album management as a separate activity.
                startActivity(new Intent(getContext(), ManageAlbumsActivity.class));

            }
        });

        ll.findViewById(R.id.rlrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateapp();

            }
        });
        SwitchCompat switchnotification = ll.findViewById(R.id.switchnotification);
        // The switch starts from the stored value.
        switchnotification.setChecked(Prefs.getnotificationstatus(getContext()));
        switchnotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the stored value rather than writing isChecked; it matches the switch
                // because the switch was set from that same value just above.
                Prefs.setnotificationstatus(getContext(),!Prefs.getnotificationstatus(getContext()));
            }
        });
        // Runs after the views exist, since the reply writes into the imgad view.
        getAd();
        return ll;
    }
    public void rateapp()
    {
        // With this dialog, ratings of 4 or more lead to the store page given below, and lower
        // ones to the feedback form whose submit calls onFormSubmitted.
        RatingDialog ratingDialog = new RatingDialog.Builder(getActivity())
                                                        .threshold(4)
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
                                                        .playstoreUrl("https://play.google.com/store/apps/details?id=" + Prefs.Packagename) // this is the optional url to redirect to play store user can rate app from play store
                                                        .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                                                            @Override
                                                            public void onFormSubmitted(String feedback) {

                                                                Intent i = new Intent(Intent.ACTION_SEND);
                                                                // The rfc822 type narrows the chooser to mail apps.
                                                                i.setType("message/rfc822");
                                                                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});
                                                                i.putExtra(Intent.EXTRA_SUBJECT, "PhotoSo Feedback");
                                                                // The text typed into the feedback form becomes the
                                                                // mail body.
                                                                i.putExtra(Intent.EXTRA_TEXT   , feedback);
                                                                // If no activity can take the chooser intent, the
                                                                // toast in the catch explains it instead of
                                                                // crashing.
                                                                try {
                                                                    Toast.makeText(getContext(), "SELECT MAIL AND SEND IT", Toast.LENGTH_LONG).show();

                                                                    Toast.makeText(getContext(), "SELECT MAIL AND SEND IT", Toast.LENGTH_LONG).show();


                                                                    startActivity(Intent.createChooser(i, "Send mail..."));
                                                                } catch (ActivityNotFoundException ex) {
                                                                    Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                                                }


                                                            }
                                                        })
                                                        .build();

        // Shown each time the rate row is tapped.
        ratingDialog.show();



    }
    void getAd()
    {
        // Promo list endpoint on the server named in Prefs.Promoserver.
        String urlnew = Prefs.Promoserver + "/appsapi/promoteapi.php?task=view";
        Log.d("URL","URL " + urlnew);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, urlnew, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Only the first array entry is used; an empty array throws
                            // JSONException, which is caught and leaves the promo image unchanged.
                            final String url = response.getJSONObject(0).getString("url");
                            final String imgurl = response.getJSONObject(0).getString("imgurl");
                            // Glide loads the image into imgad using this fragment's context.
                            Glide.with(getContext())
                                    .load(imgurl)
                                    .into((ImageView) ll.findViewById(R.id.imgad));
                            // Tapping the promo opens its url in whatever app handles ACTION_VIEW
                            // for it.
                            ll.findViewById(R.id.imgad).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            });
                        }
                        catch (JSONException ex)
                        {
                            // A malformed reply is only logged.
                            ex.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            // A failed request shows nothing and leaves the promo image as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        );
        // The tag lets onDestroy's cancelAll(this) drop this request.
        request.setTag(this);
        queue.add(request);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the count on each return.
        TextView txtsortedcount = ll.findViewById(R.id.txtsortedcount);
        txtsortedcount.setText(String.valueOf(Prefs.getsortedcount(getContext())));
    }
}
