/*
 * Searches a remote image service for vertical photos and shows them in a three-column grid that
 * loads more pages as the user scrolls down. A random entry of categories seeds the first search.
 * The search button and the keyboard's search action reset count to page 1 and run getfirstimages,
 * which clears arrayList and installs a new WallpaperAdapter. The scroll listener raises count and
 * calls getnextimages, which appends each further 20-item page through that adapter. count, query,
 * arrayList and trendingAdapter are shared by these paths, so getnextimages needs an earlier
 * first-page reply to have set trendingAdapter.
 */
package fragments;

import adapter.WallpaperAdapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.photoso.R;

import db.Prefs;

import items.WallpaperItem;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpapersFragment extends Fragment{

    /**
     * Set and cleared around each next-page call in the scroll listener.
     */
    private boolean loading = false;
    /**
     * Created once in the constructor and cleared, never replaced; first-page adapters are built
     * on it.
     */
    ArrayList<WallpaperItem> arrayList;
    RecyclerView recyclerView;
    /**
     * Adapter from the latest first-page reply; getnextimages appends to it.
     */
    WallpaperAdapter trendingAdapter;
    RelativeLayout ll;
    GridLayoutManager mLayoutManager;
    /**
     * count is the 1-based page last requested; the other three are scratch values of the scroll
     * check.
     */
    int count ,visibleItemCount,totalItemCount ,pastVisiblesItems;
    /**
     * Search text sent with every page request.
     */
    String query;
    RequestQueue queue;


    /**
     * Page numbering starts at 1.
     */
    public  WallpapersFragment() {
        arrayList = new ArrayList<WallpaperItem>();
        count =1;
    }
    /**
     * One entry is picked at random as the opening search.
     */
    public String[] categories = {"Nature","Backgrounds", "love","food", "Places", "Animals", "Birds", "city lights", "buildings", "Artistic", "Dark", "sky", "ocean", "beach","Food", "photography","mountains", "scenery", "cars", "Bikes", "Flowers"};

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // One queue serves every search and page; its requests are tagged with this fragment.
        queue = Volley.newRequestQueue(getContext());

      }

    /**
     * Drops the replies still to come, which would reach a fragment that has left its activity,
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

        ll=(RelativeLayout)inflater.inflate(R.layout.fragment_wallpaper, container, false);

        recyclerView = ll.findViewById(R.id.recyclerview);

        // Three columns; the paging check below counts items, not rows.
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        setonscroll();
        final EditText etsearch= ll.findViewById(R.id.etsearch);
        Random r = new Random();
        // nextInt(length) gives an index from 0 to length-1, each with equal chance.
        query = categories[r.nextInt(categories.length)];
        etsearch.setText(query);
        count = 1;
        getfirstimages();

        ll.findViewById(R.id.btnsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 1;
                // A new search starts from page 1 with an empty list.
                arrayList.clear();
                query = etsearch.getText().toString();
                etsearch.clearFocus();
                // Hides the keyboard after the search is started from the button.
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(etsearch.getWindowToken(), 0);
                getfirstimages();
            }
        });

        etsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other actions return false so
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    count = 1;
                    arrayList.clear();
                    query = etsearch.getText().toString();
                    etsearch.clearFocus();
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(etsearch.getWindowToken(), 0);
                    getfirstimages();
                    return true;
                }
                return false;
            }
        });
    return ll;
    }

    public  void setonscroll()
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger paging.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Loads when the visible range reaches the pages requested so far, e.g. count
                    // 1, first visible 9 plus 12 visible gives 21, at least 20, so page 2 is
                    // requested and the next trigger moves to 40.
                    if ((visibleItemCount + pastVisiblesItems) >= count*20)
                    {
                        if (!loading )
                        {

                            // getnextimages only queues the request, so loading is cleared again
                            // before the reply; repeat triggers are held back because count has
                            // already raised the threshold by 20.
                            loading = true;
                            count++;
                            getnextimages();


                            loading = false;
                        }
                    }
                }
            }
        });
    }
    public  void getfirstimages()
    {
        // The spinner stays up until a reply or error arrives.
        ll.findViewById(R.id.pb).setVisibility(View.VISIBLE);
        arrayList.clear();
        // Replies to an earlier search would land in this search's list.
        queue.cancelAll(this);
        // Uri.encode escapes the query, e.g. "city lights" becomes "city%20lights"; page and
        // per_page=20 match the scroll threshold.
        String urlnew = Prefs.Wallpaperserver + "/api/?key=YOUR_PIXABAY_API_KEY&image_type=photo&orientation=vertical&safesearch=true&order=popular&page=" + count + "&per_page=20" + "&q=" + Uri.encode(query);
        // the API key is masked before logging
        Log.d("URL","URL " + urlnew.replaceFirst("key=[^&]*", "key=***"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlnew, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Each hit gives the large image url, the preview url and the size.
                            JSONArray jsonArray = response.getJSONArray("hits");
                            for(int m=0 ;m<jsonArray.length();m++){
                                WallpaperItem item = new WallpaperItem();
                                item.setImgurl(jsonArray.getJSONObject(m).getString("largeImageURL"));
                                item.setPreviewurl(jsonArray.getJSONObject(m).getString("webformatURL"));
                                item.setImgsize(jsonArray.getJSONObject(m).getInt("imageSize"));
                                arrayList.add(item);
                            }

                        }
                        catch (JSONException ex)
                        {
                            // A parse error keeps the items added before it.
                            ex.printStackTrace();
                        }
                        ll.findViewById(R.id.pb).setVisibility(View.GONE);
                            // An empty result still gets an adapter below, so the grid shows as
                            // empty.
                            if(arrayList.size() == 0)
                            {
                                Toast.makeText(getContext(), "No results found", Toast.LENGTH_SHORT).show();
                            }
                            // Each search gets a new adapter on the cleared list; the context is
                            // cast to the hosting AppCompatActivity.
                            trendingAdapter = new WallpaperAdapter((AppCompatActivity) getContext(), arrayList);
                            recyclerView.setAdapter(trendingAdapter);

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR","An Error occured while making the request "+error);
                ll.findViewById(R.id.pb).setVisibility(View.GONE);
                Toast.makeText(getContext(), "An Error occured while making the request", Toast.LENGTH_SHORT).show();
            }
        }
        ){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                Response<JSONObject> superResponses= super.parseNetworkResponse(response);

                if(!superResponses.isSuccess())
                    return superResponses;

                long expiredTimeMiliseconds = System.currentTimeMillis()+(12*3600*1000l);

                Cache.Entry cacheEntry = superResponses.cacheEntry;

                // Without a cache entry from the headers, one is built from the raw body and
                // headers so the ttl can still be set.
                if(cacheEntry==null) {
                    cacheEntry = new Cache.Entry();
                    cacheEntry.data=response.data;
                    cacheEntry.responseHeaders=response.headers;
                }
                cacheEntry.ttl=expiredTimeMiliseconds;
                return Response.success(superResponses.result,cacheEntry);
            }
        };
        // Clearing the cache makes every new search go to the network, so the twelve-hour entries
        // only serve getnextimages pages until the next search.
        queue.getCache().clear();
        // Tagged so the next search and onDestroy can cancel it.
        request.setTag(this);
        queue.add(request);
    }
    public void  getnextimages()
    {
        // A separate list so the adapter receives only this page's items.
        final ArrayList<WallpaperItem> nextPageList =new ArrayList<WallpaperItem>();
        ll.findViewById(R.id.pb).setVisibility(View.VISIBLE);
        String urlnew = Prefs.Wallpaperserver + "/api/?key=YOUR_PIXABAY_API_KEY&image_type=photo&orientation=vertical&safesearch=true&order=popular&page=" + count + "&per_page=20" + "&q=" + Uri.encode(query);
        // the API key is masked before logging
        Log.d("URL","URL " + urlnew.replaceFirst("key=[^&]*", "key=***"));
        Log.d("CPUJNT","COUNT OF COUNT" + count);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlnew, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONArray jsonArray = response.getJSONArray("hits");
                            for(int m=0 ;m<jsonArray.length();m++){
                                WallpaperItem item = new WallpaperItem();
                                item.setImgurl(jsonArray.getJSONObject(m).getString("largeImageURL"));
                                item.setPreviewurl(jsonArray.getJSONObject(m).getString("webformatURL"));
                                item.setImgsize(jsonArray.getJSONObject(m).getInt("imageSize"));
                                nextPageList.add(item);
                            }

                        }
                        catch (JSONException ex)
                        {
                            ex.printStackTrace();
                        }
                        ll.findViewById(R.id.pb).setVisibility(View.GONE);
                                // Appends to the adapter from the last first-page reply.
                                trendingAdapter.addItem(nextPageList);


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR","An Error occured while making the request "+error);
                // The page was not loaded, so the next scroll asks for it again.
                count--;
                ll.findViewById(R.id.pb).setVisibility(View.GONE);
                Toast.makeText(getContext(), "An Error occured while making the request", Toast.LENGTH_SHORT).show();
            }
        }
        ){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                Response<JSONObject> superResponses= super.parseNetworkResponse(response);

                if(!superResponses.isSuccess())
                    return superResponses;

                // The same 12-hour freshness as the first-page request.
                long expiredTimeMiliseconds = System.currentTimeMillis()+(12*3600*1000l);

                Cache.Entry cacheEntry = superResponses.cacheEntry;

                if(cacheEntry==null) {
                    cacheEntry = new Cache.Entry();
                    cacheEntry.data=response.data;
                    cacheEntry.responseHeaders=response.headers;
                }
                cacheEntry.ttl=expiredTimeMiliseconds;
                return Response.success(superResponses.result,cacheEntry);
            }
        };
        // Tagged so a new search or onDestroy drops this page.
        request.setTag(this);
        queue.add(request);
    }
}
