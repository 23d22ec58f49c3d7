package main;

import static main.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import adapter.WallpaperAdapter;

import com.android.volley.NetworkDispatcher;
import com.photoso.R;

import db.Prefs;

import fragments.WallpapersFragment;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 15: the wallpaper search against the stand-in search server.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    WallpapersFragment tab;
    RecyclerView results;
    EditText query;

    @Before
    public void openWallpapers() throws Exception {
        tab = launchHome(WallpapersFragment.class);
        results = tab.getView().findViewById(R.id.recyclerview);
        query = tab.getView().findViewById(R.id.etsearch);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
    }

    static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches "sky" with the button and waits until its first page of 20 replaces the random one.
     */
    void searchSkyPageOne() {
        RecyclerView.Adapter<?> random = results.getAdapter();
        query.setText("sky");
        tab.getView().findViewById(R.id.btnsearch).performClick();
        waitFor(() -> results.getAdapter() != random && results.getAdapter().getItemCount() == 20);
        idle(100);
    }

    @Test
    public void searchPagesOnScrollAndOpensTheFullImage() {
        searchSkyPageOne();
        results.scrollBy(0, 10000);
        waitFor(() -> results.getAdapter().getItemCount() == 26);

        View cell = results.getChildAt(0);
        cell.findViewById(R.id.img).performClick();
        FullScreenWallpaper full = follow(tab.getActivity(), FullScreenWallpaper.class);
        String shown = ((WallpaperAdapter) results.getAdapter()).getArrayList().get(results.getChildAdapterPosition(cell)).getImgurl();
        assertEquals(shown, full.getIntent().getStringExtra("photo"));
        assertTrue(shown.startsWith(Prefs.Wallpaperserver + "/img/"));
        ImageView image = full.findViewById(R.id.img);
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void keyboardSearchTellsNoResultsAndFailedRequests() throws Exception {
        query.setText("zebra");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> toasted("No results found"));

        Prefs.Wallpaperserver = closedServer();
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> toasted("An Error occured while making the request"));
    }

    static String closedServer() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort();
        }
    }

    @Test
    public void aFailedPageIsFetchedAgainOnTheNextScroll() throws Exception {
        searchSkyPageOne();
        String server = Prefs.Wallpaperserver;
        Prefs.Wallpaperserver = closedServer();
        results.scrollBy(0, 10000);
        waitFor(() -> toasted("An Error occured while making the request"));

        Prefs.Wallpaperserver = server;
        results.scrollBy(0, -100);
        results.scrollBy(0, 10000);
        waitFor(() -> results.getAdapter().getItemCount() == 26);
    }

    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void searchesShareOneQueueWhoseRepliesEndWithTheScreen() throws Exception {
        long dispatchers = dispatchers();
        View search = tab.getView().findViewById(R.id.btnsearch);
        query.setText("sky");
        search.performClick();
        search.performClick();
        assertEquals(dispatchers, dispatchers());

        CountDownLatch open = new CountDownLatch(1);
        Prefs.Wallpaperserver = holdingServer(open, "{\"hits\":[]}");
        search.performClick();
        closeThenAnswer(followed, open);
    }
}
