/*
 * Cycles through the shared PictureActivity.photolist in one ImageView. The runnable r loads the
 * current photo, advances position and reposts itself on the main Handler every DELAY
 * milliseconds; onCreate starts it and onDestroy stops it.
 */
package main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photoso.R;

/**
 * Shows the open folder's photos (PictureActivity.photolist) one after another, starting over
 * after the last one.
 */
public class SlideShowActivity extends AppCompatActivity {

    static final long DELAY = 3000;
    int position;
    ImageView img;
    Handler h = new Handler();
    Runnable r = new Runnable() {
        @Override
        public void run() {
            // On an empty list the runnable returns without reposting, so the show does not resume
            // if photos appear later.
            if (PictureActivity.photolist.isEmpty()) {
                return;
            }
            // Wrapping here, before the load, also copes with a list that shrank. With 3 photos,
            // position 3 becomes 0 and the show starts over.
            position = position % PictureActivity.photolist.size();
            Glide.with(SlideShowActivity.this)
                    .load(PictureActivity.photolist.get(position).getFilepath())
                    .into(img);
            position++;
            h.postDelayed(r, DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);
        img = findViewById(R.id.img);
        r.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending post stops further loads into this destroyed activity.
        h.removeCallbacks(r);
    }
}
