/*
 * Loads one local photo file into a full-screen ImageView with Glide.
 */
package main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photoso.R;

/**
 * Shows the photo passed as the "photo" extra (a file path) full screen.
 */
public class FullScreenImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        // thumbnail(.2f) has Glide show the image at 20% of its size first, then the full decode
        // replaces it. PictureTest waits for the final portrait shape.
        Glide.with(this)
                .load(getIntent().getStringExtra("photo"))
                .thumbnail(.2f)
                .into((ImageView) findViewById(R.id.img));
    }
}
