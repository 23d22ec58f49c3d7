/*
 * Shows the images of one folder in a three-column grid and lets the user select several to
 * delete, move into an album folder or share. The folder path and the title come from the
 * launching Intent extras "path" and "name". getImages lists the folder newest first into the
 * static photolist, and setRecyclerView hands that list and selected_photosList to PictureAdapter.
 * A long press starts an ActionMode and selection mode, after which taps toggle items; plain taps
 * open FullScreenImage. deleteImages, moveImages and shareFiles finish the action mode, and its
 * onDestroyActionMode clears the selection and calls refreshAdapter.
 */
package main;

import Ads.FbAds;

import adapter.AlbumAdapter;
import adapter.PictureAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.photoso.R;

import db.DatabaseHandler;
import db.Prefs;
import db.RecyclerItemClickListener;

import items.PictureItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

public class PictureActivity extends AppCompatActivity {

    /**
     * Static, so the lists are shared by every instance and reachable from other classes. Both are
     * replaced with new objects rather than only cleared, which leaves PictureAdapter holding old
     * references until refreshAdapter points it at the current ones.
     */
    public static ArrayList<PictureItem> photolist = new ArrayList<>();
    /**
     * Items are added from photolist itself, so removing a selected item from photolist finds the
     * same object.
     */
    public static ArrayList<PictureItem> selected_photosList = new ArrayList<>();
    RecyclerView recyclerView;
    PictureAdapter pictureAdapter;
    /**
     * Set by showAlbumList or addNewAlbum just before moveImages, which reads it for the
     * destination folder and the file-name prefix.
     */
    String album;
    Menu context_menu;
    /**
     * True from the first long press until the action mode is destroyed; it decides whether a tap
     * toggles selection or opens the full-screen view.
     */
    boolean isMultiSelect = false;
    ActionMode mActionMode;
    ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            // Keeps the inflated action-mode menu.
            context_menu = menu;


            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {

                case R.id.it_addtag:
                    // Opens the album picker; the move happens later from that dialog, so the
                    // action mode stays open until moveImages finishes it.
                    showAlbumList();

                    return true;

                case R.id.it_delete:

                    final Dialog dialog = new Dialog(PictureActivity.this, R.style.DialogSlideAnim);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Reuses the shared confirmation layout: the title is set and the description
                    // line is hidden.
                    dialog.setContentView(R.layout.dialog);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(params);
                    Button btndelete = dialog.findViewById(R.id.txtok);
                    Button btncancel = dialog.findViewById(R.id.txtcancel);
                    TextView txttitle = dialog.findViewById(R.id.txttitle);
                    TextView txtdesc = dialog.findViewById(R.id.txtdesc);
                    txttitle.setText("Delete Photos?");
                    txtdesc.setVisibility(View.GONE);
                    btndelete.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dismissed before deleting, so the dialog is gone before the toasts
                            // and the grid refresh.
                            dialog.dismiss();
                            deleteImages();
                        }
                    });
                    btncancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    return true;
                case android.R.id.home:
                    finish();
                    return true;

                case R.id.it_share:
                    shareFiles();
                    return true;

                default:
                    return false;
            }

        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets selection state so the next long press starts a fresh selection;
            // refreshAdapter then removes the highlights from the grid.
            mActionMode = null;
            isMultiSelect = false;
            selected_photosList = new ArrayList<>();
            selected_photosList.clear();
            refreshAdapter();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid);

        LinearLayout adll = findViewById(R.id.adll);
        FbAds.bannerads(PictureActivity.this,adll);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        recyclerView = findViewById(R.id.grid);
        getImages();
        setRecyclerMultiSelect();
    }


    ////------------------------------------------CUSTOM METHODS--------------------------------///

    void getImages() {


        Uri folder = Uri.parse(getIntent().getStringExtra("path"));


        // A new list object replaces the shared one; the adapter only sees it through
        // setRecyclerView, called at the end.
        photolist = new ArrayList<>();
        photolist.clear();
        File directory = new File(folder.getPath());


        File[] files = directory.listFiles();
        // Newest files first
        Arrays.sort(files, new Comparator<File>() {
            // Newest first: a file modified at 200 sorts before one at 100 because compare returns
            // -1; equal times keep their relative order, since Arrays.sort on objects is stable.
            public int compare(File o1, File o2) {

                if (o1.lastModified() > o2.lastModified()) {
                    return -1;
                } else if (o1.lastModified() < o2.lastModified()) {
                    return +1;
                } else {
                    return 0;
                }
            }

        });
        for (File file : files) {

            // Case-insensitive extension check: "IMG_1.JPG" and "a.jpeg" are kept, while ".gif",
            // ".webp" and subfolders are skipped.
            if (file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith(".png") || file.getName().toLowerCase().endsWith(".jpeg")) {


                PictureItem item = new PictureItem();
                item.setFilepath(file.getAbsolutePath());
                // Size in bytes, stored as a decimal string.
                item.setFilesize(file.length() + "");
                item.setSelected(false);
                photolist.add(item);
            }
        }

        setRecyclerView();
    }


    void deleteImages() {
        // Counts the whole selection and shows the buy screen before any file is touched, whatever
        // the deletes then do.
        setImageCount();
        boolean deleted = false;
        // Stops at the first file that fails to delete; files deleted before it stay deleted and
        // leave photolist, while the rest stay in place.
        for (int i = 0; i < selected_photosList.size(); i++) {

            deleted = new File(selected_photosList.get(i).getFilepath()).delete();
            if (!deleted) {
                Toast.makeText(getApplicationContext(), "File not Deleted! Try again", Toast.LENGTH_SHORT).show();
                break;
            } else {
                photolist.remove(selected_photosList.get(i));
                // The media scanner broadcast lets gallery indexes drop the removed file.
                refreshGallery(selected_photosList.get(i).getFilepath());


            }


        }

        // After a break deleted is false, so this toast appears only when every selected file was
        // deleted; with an empty selection it stays silent too.
        if (deleted) {
            Toast.makeText(getApplicationContext(), "Deleted " + selected_photosList.size() + " photos", Toast.LENGTH_LONG).show();
        }
        // Finishing the action mode runs onDestroyActionMode, which resets the selection and
        // refreshes; the call below covers the case where no action mode exists.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        refreshAdapter();

    }

    void moveImages() {
        setImageCount();
        boolean moved = false;
        // For example, album "TRIP" gives <external storage>/DCIM/TRIP/.
        String destinationpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + album + "/";
        File folder = new File(destinationpath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        for (int i = 0; i < selected_photosList.size(); i++) {

            Uri photo = Uri.parse(selected_photosList.get(i).getFilepath());
            File oldfile = new File(photo.getPath());

            if (oldfile.exists()) {
                try {
                    String oldstring = selected_photosList.get(i).getFilepath().toLowerCase();
                    // Takes the extension, dot included, from the lower-cased path: "/a/B.JPG"
                    // becomes ".jpg".
                    oldstring = oldstring.substring(oldstring.lastIndexOf('.'), oldstring.length());
                    // The new name is the album, a random UUID and the extension, such as "TRIP" +
                    // UUID + ".jpg" in DCIM/TRIP/; if that name already exists the file is
                    // skipped.
                    File newfile = new File(destinationpath + album + UUID.randomUUID() + oldstring);
                    if (!newfile.exists()) {


                        // renameTo reports failure by returning false rather than throwing, and
                        // the first failure stops the loop.
                        moved = oldfile.renameTo(newfile);
                        if (!moved) {
                            Toast.makeText(getApplicationContext(), "Couldn't move to album. Please try again.", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            // Both paths are scanned so the media index adds the new file and
                            // drops the old one.
                            refreshGallery(newfile.getAbsolutePath());
                            refreshGallery(selected_photosList.get(i).getFilepath());
                            photolist.remove(selected_photosList.get(i));
                            moved = true;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }
        // moved holds the result of the last rename attempted; a failed rename breaks with it
        // false, so the toast follows only runs whose last attempt succeeded.
        if (moved) {
            Toast.makeText(getApplicationContext(), "Moved photos to album: " + album, Toast.LENGTH_LONG).show();
        }
        if (mActionMode != null) {
            mActionMode.finish();
        }
        refreshAdapter();

    }

    void showAlbumList() {
        final Dialog dialog = new Dialog(PictureActivity.this, R.style.DialogSlideAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_albums);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        DatabaseHandler dbHandler = new DatabaseHandler(PictureActivity.this.getApplicationContext());

        final ListView list = dialog.findViewById(R.id.list);
        TextView addnew = dialog.findViewById(R.id.addnew);
        addnew.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closed first so the name-entry dialog replaces it instead of stacking on top.
                dialog.dismiss();
                addNewAlbum();
            }
        });
        list.setAdapter(new AlbumAdapter(PictureActivity.this.getApplicationContext(), dbHandler.getallTags()));
        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                dialog.dismiss();
                // The album name is read from the tapped row's text and upper-cased, so the folder
                // name is upper case whatever case the database holds.
                album = ((TextView) view.findViewById(R.id.txt)).getText().toString().toUpperCase();
                moveImages();

            }
        });
    }

    void addNewAlbum() {
        final Dialog dialog = new Dialog(PictureActivity.this, R.style.DialogSlideAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_album_dialog);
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
        final EditText etadd = dialog.findViewById(R.id.etadd);

        btnadd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!etadd.getText().toString().equals("")) {

                    DatabaseHandler dbHandler = new DatabaseHandler(getApplicationContext());
                    // album is set even if the name turns out to be a duplicate; in that case
                    // moveImages is not called, and the user has to pick the existing album from
                    // the list.
                    album = etadd.getText().toString().toUpperCase();
                    boolean ischecked = dbHandler.addnewtag(album.toUpperCase());
                    if (ischecked) {
                        Toast.makeText(PictureActivity.this, "New Album added: " + album, Toast.LENGTH_SHORT).show();
                        // On success the selected photos move at once into the new album's folder.
                        moveImages();
                    } else {
                        Toast.makeText(PictureActivity.this, "Album already exists. Please enter another name", Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();
                } else {
                    Toast.makeText(PictureActivity.this, "Please enter the Album name", Toast.LENGTH_SHORT).show();

                }
            }
        });

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }


    void setRecyclerView() {
        // The adapter gets the same list objects as the activity, so changes to their contents
        // show after notifyDataSetChanged.
        pictureAdapter = new PictureAdapter(PictureActivity.this, photolist, selected_photosList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(pictureAdapter);
    }

    void setRecyclerMultiSelect() {
        // RecyclerItemClickListener reports taps and long presses with the adapter position, which
        // indexes photolist.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                if (isMultiSelect) {
                    multiSelect(position);

                } else {

                    Intent in = new Intent(getApplicationContext(), FullScreenImage.class);
                    // Passes the tapped photo's path, the folder path and its index in photolist,
                    // which matches the newest-first order.
                    in.putExtra("photo", photolist.get(position).getFilepath());
                    in.putExtra("path", getIntent().getStringExtra("path"));
                    in.putExtra("position", position);
                    startActivity(in);


                }

            }

            @Override
            public void onItemLongClick(View view, int position) {


                // Only the first long press creates a new selection and starts the action mode;
                // later long presses just toggle, like taps.
                if (!isMultiSelect) {
                    selected_photosList = new ArrayList<PictureItem>();
                    selected_photosList.clear();

                    isMultiSelect = true;

                    if (mActionMode == null) {
                        // startActionMode calls onCreateActionMode, which inflates the action-mode
                        // menu.
                        mActionMode = startActionMode(mActionModeCallback);
                    }
                }

                multiSelect(position);

            }
        }));
    }

    void multiSelect(int position) {
        // Toggles only while an action mode exists, so a stray call outside selection mode does
        // nothing.
        if (mActionMode != null) {
            Log.d("POSPOS", "POSPOS " + position);

            if (selected_photosList.contains(photolist.get(position)))


                selected_photosList.remove(photolist.get(position));
            else
                selected_photosList.add(photolist.get(position));

            // The title shows the count, for example "3" with three photos selected, and is blank
            // at zero; the action mode stays open even when nothing is selected.
            if (selected_photosList.size() > 0)
                mActionMode.setTitle("" + selected_photosList.size());
            else
                mActionMode.setTitle("");

            refreshAdapter();


        }

    }

    void refreshAdapter() {

        // Re-points the adapter at the current list objects, because both lists are swapped for
        // new ones elsewhere, then redraws every cell.
        pictureAdapter.selected_photosList = selected_photosList;
        pictureAdapter.photosList = photolist;
        pictureAdapter.notifyDataSetChanged();
    }

    void shareFiles() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
//Add subject here
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        sharingIntent.setType("image/*");
        ArrayList<Uri> files = new ArrayList<>();
        for (int i = 0; i < selected_photosList.size(); i++) {
            File file = new File(selected_photosList.get(i).getFilepath());
            Uri uri = Uri.fromFile(file);
            files.add(uri);
        }
        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(sharingIntent);

        // Finishing the action mode clears the selection once the share screen has been launched.
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    void refreshGallery(String path) {
        // Asks the media scanner to index the path again; both new and removed files are handled
        // this way.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    void setImageCount() {


        // Keeps a running total of photos acted on: a stored count of 10 plus 4 selected becomes
        // 14.
        Prefs.setsortedcount(getApplicationContext(), Prefs.getsortedcount(getApplicationContext()) + selected_photosList.size());

        FbAds.showBuyScreen(PictureActivity.this);


    }

    ////------------------------------------------ESSENTIALS--------------------------------///

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_slideshow, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.it_slideshow:
                startActivity(new Intent(getApplicationContext(), SlideShowActivity.class));
                break;

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid when returning from FullScreenImage or SlideShowActivity, using
        // whatever the static lists hold then; onCreate has already created pictureAdapter before
        // the first onResume.
        refreshAdapter();
    }
}
