/*
 * Lists the stored albums (tags) from DatabaseHandler and lets the user add new ones. onCreate
 * fills the list from getallTags. The add action in the options menu opens a bottom-anchored,
 * full-width dialog. Its add button inserts the typed name with addnewtag and, on success,
 * rebuilds the list adapter from a fresh getallTags query so the new entry appears. Up navigation
 * finishes the activity.
 */
package main;

import adapter.ManageAlbumsAdapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.photoso.R;

import db.DatabaseHandler;

public class ManageAlbumsActivity extends AppCompatActivity {


////------------------------------------------ESSENTIALS--------------------------------///

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_albums);

        final ListView listView = findViewById(R.id.list);
        // The adapter gets a snapshot of the tags; after an add it is replaced by a new adapter
        // rather than updated.
        listView.setAdapter(new ManageAlbumsAdapter(this, new DatabaseHandler(ManageAlbumsActivity.this).getallTags()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.it_addtag:
                showaddtagdialog();
                break;
        }
        // Both handled cases still fall through to super, whose return value is passed back.
        return super.onOptionsItemSelected(item);
    }

    public void showaddtagdialog() {

        // Builds a bottom sheet-like dialog from the slide-animation style.
        final Dialog dialog = new Dialog(ManageAlbumsActivity.this, R.style.DialogSlideAnim);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_album_dialog);
        // Bottom gravity together with MATCH_PARENT width makes the dialog span the screen along
        // its lower edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        Button btnadd = dialog.findViewById(R.id.txtadd);
        Button txtcancel = dialog.findViewById(R.id.txtcancel);

        txtcancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        btnadd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                EditText etadd = dialog.findViewById(R.id.etadd);
                // Only an exactly empty field is rejected; whitespace-only names pass through to
                // addnewtag.
                if (!etadd.getText().toString().equals("")) {

                    DatabaseHandler dbHandler = new DatabaseHandler(ManageAlbumsActivity.this.getApplicationContext());
                    // The code treats false as a duplicate album name.
                    boolean ischecked = dbHandler.addnewtag(etadd.getText().toString());
                    if (ischecked) {
                        // Only the toast shows the name upper-cased; addnewtag receives the text
                        // as typed, unlike PictureActivity.addNewAlbum, which stores it
                        // upper-cased.
                        Toast.makeText(ManageAlbumsActivity.this, "New Album added: " + etadd.getText().toString().toUpperCase(), Toast.LENGTH_SHORT).show();
                        ListView list = findViewById(R.id.list);

                        // Looks up the activity's list, not the dialog's, and reloads all tags so
                        // the new album shows.
                        list.setAdapter(new ManageAlbumsAdapter(ManageAlbumsActivity.this, new DatabaseHandler(ManageAlbumsActivity.this.getApplicationContext()).getallTags()));
                    } else {
                        Toast.makeText(ManageAlbumsActivity.this, "Album already exists. Please enter another Album name", Toast.LENGTH_SHORT).show();
                    }

                    // The dialog closes on both success and duplicate, but stays open after an
                    // empty-name warning so the user can type.
                    dialog.dismiss();
                } else {
                    Toast.makeText(ManageAlbumsActivity.this.getApplicationContext(), "Please enter Tag name", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Forces the keyboard open as soon as the dialog appears, ready for the album name.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }


}
