/*
 * Loads one wallpaper by its URL into a full-screen ImageView with Glide.
 */
package main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photoso.R;

/**
 * Shows the full-size wallpaper whose URL is passed as the "photo" extra.
 */
public class FullScreenWallpaper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_wallpaper);
        // There is no thumbnail request here, so nothing shows until Glide has fetched and decoded
        // the full image.
        Glide.with(this)
                .load(getIntent().getStringExtra("photo"))
                .into((ImageView) findViewById(R.id.img));
    }
}
