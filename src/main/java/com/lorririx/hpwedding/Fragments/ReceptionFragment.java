/*
 * Builds the reception screen: styled text, a food menu of counters that each toggle a hidden item
 * list, a photo grid, and a map image that opens a maps link. The menu comes from JSON cached in
 * shared preferences. If nothing is cached, getJSon fetches it over HTTP, saves it, and builds the
 * views through setUpMenu on the main thread. The gallery is fetched by setUpGrid when a network
 * is up, or rebuilt by OfflineImageGrid from the cached JSON. Both paths keep only Type "4"
 * entries, filling imageList, captionList and gridItems in step. onCreateView must set typeface,
 * linearFoodParent and editor before either menu path runs, because the builders and tasks read
 * those fields.
 */
package com.lorririx.hpwedding.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorririx.hpwedding.DrawerList.FoodMenuListAdapter;
import com.lorririx.hpwedding.DrawerList.FoodMenuListItem;
import com.lorririx.hpwedding.ExpandableHeightGridView;
import com.lorririx.hpwedding.ImageGrid.DetailsActivity;
import com.lorririx.hpwedding.ImageGrid.GridItem;
import com.lorririx.hpwedding.ImageGrid.ImageAdapter;
import com.lorririx.hpwedding.MenuCounterActivity;
import com.lorririx.hpwedding.NonScrollingListView;
import com.lorririx.hpwedding.R;
import com.lorririx.hpwedding.ReadStream;
import com.lorririx.hpwedding.SetFonts;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReceptionFragment extends Fragment {
    /**
     * Venue coordinates that loadMap uses for the marker and the camera target.
     */
    double latitude = 19.303816;
    double longitude =  72.850634;
    /**
     * Asset path of the font given to every header text view and counter button.
     */
    final String TYPEFACE = "fonts/jaguarw.otf";
    NonScrollingListView listView;
    LinearLayout linearFoodParent;
    /**
     * Holds one list per counter, in JSON order; handleClick matches each list's id against a
     * button's id.
     */
    ArrayList<ListView> listViewsArray;
    int counterCount;
    ArrayList<FoodMenuListItem> listItems;
    private GoogleMap googleMap;
    CameraPosition cameraPosition;
    MarkerOptions marker;
    RelativeLayout relativeMenu;
    JSONArray jsonArray;
    String responseString;
    String galleryResponseString;
    String foodUrl = "http://203.0.113.10:98/foodmenu.aspx";
    String galleryUrl = "http://203.0.113.10:98/getgenralphotos.aspx";
    ImageView menuStation_small, whiteDesign, shadow, imageMap;
    public static View rootView;
    ExpandableHeightGridView gridView;
    RelativeLayout scrollContainer;
    ScrollView scrollReception;
    Intent intent;
    private ArrayList<GridItem> mGridData;
    /**
     * Row count for the grid, set by setUpGrid and turned into a height by setGridParams.
     */
    int gridHeight;
    FoodMenuListAdapter adapter;
    ArrayList<GridItem> gridItems;
    /**
     * photoUrl, filename, caption and FileUrlEncoded are scratch fields overwritten for each
     * gallery entry; downloadImage reads filename rather than taking it as a parameter.
     */
    String photoUrl;
    ArrayList<String> imageList;
    ArrayList<String> captionList;
    public File Directory;
    public File openfile;
    public String filename, actionurl;
    String caption;
    public String FileUrlEncoded;
    ProgressBar mainSpinner;
    Typeface typeface;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String foodMenu, offlineGallery;

    public ReceptionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View rootView = inflater.inflate(R.layout.fragment_reception, container, false);
        // The stored menu and gallery are JSON strings, or null when absent.
        preferences = getActivity().getSharedPreferences("WeddingAppPreferences", Context.MODE_PRIVATE);
        foodMenu = preferences.getString("foodmenu", null);
        offlineGallery = preferences.getString("offlinegallery", null);
        // One editor, shared by both background tasks, which commit the freshly fetched menu and
        // gallery strings through it.
        editor = preferences.edit();

        mainSpinner = (ProgressBar) rootView.findViewById(R.id.mainSpinner);
        scrollReception = (ScrollView) rootView.findViewById(R.id.scrollReception);
        TextView receptionHeader = (TextView) rootView.findViewById(R.id.receptionHeader);
        TextView receptionDesc = (TextView) rootView.findViewById(R.id.txtReceptionDesc);
        TextView foodMenuHead = (TextView) rootView.findViewById(R.id.foodMenuHead);
        TextView receptionDate = (TextView) rootView.findViewById(R.id.date_time);
        TextView receptionAddress = (TextView) rootView.findViewById(R.id.address);
        TextView venueHeader = (TextView) rootView.findViewById(R.id.venueHeader);

        ImageView venueDesign = (ImageView) rootView.findViewById(R.id.venueDesign);
        menuStation_small = (ImageView) rootView.findViewById(R.id.counter_map_small);
        venueDesign.setImageDrawable(getResources().getDrawable(R.drawable.black_design));

        intent = new Intent(getContext(), MenuCounterActivity.class);


        // The typeface must exist before the menu is built below, since each generated counter
        // button is given it.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), TYPEFACE);
        // Counter buttons and their lists are appended to this layout, so it must be looked up
        // before either menu path runs.
        linearFoodParent = (LinearLayout) rootView.findViewById(R.id.linearFoodParent);
        new SetFonts().setTextFonts(typeface, receptionHeader, receptionDesc, foodMenuHead, receptionDate,
                receptionAddress, venueHeader);


        try {
            // An empty stored string counts as absent and triggers a fresh download.
            if(foodMenu != null&&!foodMenu.equals(""))
            {
                setUpMenuOffline(foodMenu);
            }
            else
            {
                // The download runs off the main thread; the views are built later in the task's
                // onPostExecute.
                new getJSon().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        menuStation_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity finishes before the counter screen starts, so Back from
                // there does not return here.
                getActivity().finish();
                startActivity(intent);
            }
        });
        whiteDesign = (ImageView) rootView.findViewById(R.id.receptionDesign);
        shadow = (ImageView) rootView.findViewById(R.id.imageDivider);
        imageMap = (ImageView) rootView.findViewById(R.id.mapReception);
        whiteDesign.setImageDrawable(getResources().getDrawable(R.drawable.black_design));
        shadow.setImageDrawable(getResources().getDrawable(R.drawable.shadow_seprater));
        imageMap.setImageDrawable(getResources().getDrawable(R.drawable.wedding_reception_map));
        gridView = (ExpandableHeightGridView) rootView.findViewById(R.id.receptionImages);
        gridView.setExpanded(true);
        // The grid lists are recreated on each onCreateView, before either gallery path runs, so
        // entries from an earlier view do not pile up.
        mGridData = new ArrayList<>();
        gridItems = new ArrayList<>();
        imageList = new ArrayList<>();
        captionList = new ArrayList<>();
        if (isNetworkAvailable()) {
            new setUpGrid().execute();
        } else {
            OfflineImageGrid();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                //Pass the image urls, captions and clicked position to DetailsActivity
                Intent intent = new Intent(getContext(), DetailsActivity.class);

                // The three extras line up by index, because all three lists grow together only
                // for kept entries; position therefore picks both the URL and its caption.
                intent.putExtra("list", imageList);
                intent.putExtra("captionList", captionList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        imageMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String receptionLocation = "https://maps.google.com/?q=Islam%20Gymkhana%2C%2075-A%2C%20Netaji%20Subhash%20Road%2C%20Marine%20Lines%2C%20Marine%20Lines%2C%20Mumbai%2C%20Maharashtra%20400002%2C%20India&ftid=0x3be7ce1e91935035:0x1a486c0579d94219&hl=en-IN&gl=in";
                Uri uriLocation = Uri.parse(receptionLocation);
                // The web link is handed to whichever app handles ACTION_VIEW for it.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uriLocation);
                startActivity(mapIntent);
            }
        });
        // Without this, onCreateOptionsMenu is never called and the menu group would stay visible.
        setHasOptionsMenu(true);
        return rootView;

    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Caches one image under the app cache directory in "HP Wedding", named by the filename field,
     * which must be set before the call. A file already present is not fetched again, so two URLs
     * ending in the same name share one file. The File is returned even when a step fails, so it
     * may not exist.
     */
    File downloadImage(String Fileurl) {
        File file = null;
        try {
            File cacheDirectory = new File(getContext().getCacheDir(), "HP Wedding");

            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs();
            }
            file = new File(cacheDirectory.getPath(), filename);
            if (!file.exists()) {

                URL url = new URL(Fileurl);
                URLConnection ucon = url.openConnection();


                //Define InputStreams to read from the URLConnection.
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                //Read bytes to the Buffer until there is nothing more to read(-1).
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }

                FileOutputStream fileOutput = new FileOutputStream(file);
                fileOutput.write(baf.toByteArray());
                fileOutput.close();
            }

        } catch (MalformedURLException e) {
            System.out.println("MalformedURLException : " + e);
        } catch (IOException e) {
            System.out.println("IOException : " + e);
        } catch (Exception e) {
            System.out.println("Exception : " + e);
        }
        return file;
    }

    public void OfflineImageGrid() {
        try {
            // With nothing cached, offlineGallery is null, parsing fails, and the catch leaves the
            // grid without an adapter.
            JSONArray jsonArray = new JSONArray(offlineGallery);
            for (int i = 0; i < jsonArray.length(); i++) {
                GridItem item = new GridItem();

                photoUrl = jsonArray.getJSONObject(i).getString("PhotoUrl");
                // Percent-encodes every character except those listed; for example a space becomes
                // %20.
                FileUrlEncoded = Uri.encode(photoUrl, ":/._?=&-");
                // Takes the last path segment; for example ".../photos/a.jpg" gives "a.jpg".
                // Without any '/', lastIndexOf gives -1 and the whole string is used.
                filename = photoUrl.substring(photoUrl.lastIndexOf('/') + 1, photoUrl.length());
                caption = jsonArray.getJSONObject(i).getString("caption");
                String type = jsonArray.getJSONObject(i).getString("Type");

                item.setImage(photoUrl);
                item.setCaption(caption);
                // Only Type "4" entries are kept, which keeps the three lists index-aligned for
                // DetailsActivity.
                if (type.equals("4")) {
                    captionList.add(caption);
                    imageList.add(photoUrl);
                    gridItems.add(item);
                }

            }
            gridView.setAdapter(new ImageAdapter(getActivity(), gridItems));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string is parsed into jsonArray, and counterCount is set from it, before any views are
     * built.
     */
    public void setUpMenuOffline(String foodMenu) {

        try {
            jsonArray = new JSONArray(foodMenu);
            counterCount = jsonArray.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built fresh on each call, so it only holds the lists made by this build.
        listViewsArray = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each counter has its own try, so a bad entry does not stop the rest. Views added
            // before a failure in that entry stay in place.
            try {
                ArrayList<FoodMenuListItem> listItems = new ArrayList<>();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray items = jsonObject.getJSONArray("Items");


                Button counterName = new Button(getActivity());
                SetFonts setFonts = new SetFonts();
                setFonts.setButtonFonts(typeface, counterName);
                // The height is 50 dp converted to pixels, for example 100 px at density 2.0. The
                // 70 and 40 margins are raw pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, convertDpToPixels(50, getContext()));
                layoutParams.setMargins(70, 0, 70, 40);
                // The button and its list both get id i; handleClick relies on that match.
                counterName.setId(i);
                counterName.setLayoutParams(layoutParams);
                counterName.setBackground(getResources().getDrawable(R.drawable.button_selector_bg));
                counterName.setGravity(Gravity.CENTER);
                counterName.setTextColor(getResources().getColor(R.color.AppWhite));
                counterName.setTextSize(16);
                counterName.setText(jsonObject.getString("countername"));
                // Captured as a final local so the listener can use it after the loop moves on.
                final int id = counterName.getId();
                counterName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(id);
                    }
                });

                linearFoodParent.addView(counterName);

                listView = new NonScrollingListView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 30);
                listView.setLayoutParams(params);
                listView.setId(i);
                // Every list starts hidden and is shown only through handleClick.
                listView.setVisibility(View.GONE);
                listViewsArray.add(listView);

                linearFoodParent.addView(listView);
                for (int j = 0; j < items.length(); j++) {
                    FoodMenuListItem item = new FoodMenuListItem();
                    item.setName(items.getJSONObject(j).getString("itemname"));
                    item.setDescription(items.getJSONObject(j).getString("description"));
                    listItems.add(item);
                }
                adapter = new FoodMenuListAdapter(getContext(), listItems);
                listView.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same build as setUpMenuOffline but reads the jsonArray that getJSon already parsed.
     * It adds views, so it has to run on the main thread, as it does from onPostExecute.
     */
    public void setUpMenu() {
        listViewsArray = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ArrayList<FoodMenuListItem> listItems = new ArrayList<>();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray items = jsonObject.getJSONArray("Items");


                Button counterName = new Button(getActivity());
                SetFonts setFonts = new SetFonts();
                setFonts.setButtonFonts(typeface, counterName);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, convertDpToPixels(50, getContext()));
                layoutParams.setMargins(70, 0, 70, 40);
                counterName.setId(i);
                counterName.setLayoutParams(layoutParams);
                counterName.setBackground(getResources().getDrawable(R.drawable.button_selector_bg));
                counterName.setGravity(Gravity.CENTER);
                counterName.setTextColor(getResources().getColor(R.color.AppWhite));
                counterName.setTextSize(16);
                counterName.setText(jsonObject.getString("countername"));
                final int id = counterName.getId();
                counterName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(id);
                    }
                });

                linearFoodParent.addView(counterName);

                listView = new NonScrollingListView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 30);
                listView.setLayoutParams(params);
                listView.setId(i);
                listView.setVisibility(View.GONE);
                listViewsArray.add(listView);

                linearFoodParent.addView(listView);
                for (int j = 0; j < items.length(); j++) {
                    FoodMenuListItem item = new FoodMenuListItem();
                    item.setName(items.getJSONObject(j).getString("itemname"));
                    item.setDescription(items.getJSONObject(j).getString("description"));
                    listItems.add(item);
                }
                adapter = new FoodMenuListAdapter(getContext(), listItems);
                listView.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void handleClick(int id) {
        // Each list has the id of its counter's button. A counter that could not be built has
        // neither, so listViewsArray can be shorter than counterCount. Opening one list hides all
        // the others, so at most one is open at a time.
        for (int i = 0; i < listViewsArray.size(); i++) {
            if (listViewsArray.get(i).getId() == id) {
                if (listViewsArray.get(i).getVisibility() == View.VISIBLE) {
                    listViewsArray.get(i).setVisibility(View.GONE);

                } else {
                    listViewsArray.get(i).setVisibility(View.VISIBLE);
                    // Only opening the last list scrolls. Posting lets the layout pass measure the
                    // newly visible list first, so the scroll reaches its real bottom.
                    if (i == listViewsArray.size() - 1) {
                        scrollReception.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollReception.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }
            } else {
                listViewsArray.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the first or second list and hides the other. Any other id does nothing, and
     * listViewsArray must hold at least two lists.
     */
    public void handleButtonClick(int id) {
        switch (id) {
            case 0:
                if (listViewsArray.get(0).getVisibility() == View.VISIBLE) {
                    listViewsArray.get(0).setVisibility(View.GONE);
                } else {
                    listViewsArray.get(0).setVisibility(View.VISIBLE);
                    listViewsArray.get(1).setVisibility(View.GONE);
                }
                break;
            case 1:
                if (listViewsArray.get(1).getVisibility() == View.VISIBLE) {
                    listViewsArray.get(1).setVisibility(View.GONE);
                } else {
                    listViewsArray.get(1).setVisibility(View.VISIBLE);
                    listViewsArray.get(0).setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initializeMap() {
        // The lookup happens only while no map is held; a failed lookup shows a toast and leaves
        // googleMap null.
        if (googleMap == null) {
            googleMap = ((MapFragment) getActivity().getFragmentManager().findFragmentById(
                    R.id.mapReception)).getMap();

            // check if map is created successfully or not
            if (googleMap == null) {
                Toast.makeText(getContext(),
                        "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Sets the grid's height to 100 dp per row; for example, gridHeight 3 gives 300 dp, which is
     * 600 px at density 2.0.
     */
    public void setGridParams() {
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        int height = convertDpToPixels(gridHeight * 100, getContext());
        layoutParams.height = height;
        gridView.setLayoutParams(layoutParams);
    }

    /**
     * applyDimension multiplies dp by the screen density and the cast truncates, so 33 dp at
     * density 1.5 gives 49.5, stored as 49.
     */
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the items in menu_group while this fragment provides the options menu.
        menu.setGroupVisible(R.id.menu_group, false);

    }

    /**
     * Gets the map and prepares a marker titled "Venue" plus a camera at zoom 18 on the venue
     * coordinates. Adding them to the map happens in onPostExecute, on the main thread.
     */
    class loadMap extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                googleMap = ((MapFragment) getActivity().getFragmentManager().findFragmentById(
                        R.id.mapReception)).getMap();
                marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title("Venue");
                cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(18).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPreExecute();
            googleMap.addMarker(marker);
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Downloads the menu JSON, stores it in jsonArray and in preferences, and leaves jsonArray
     * unchanged if the fetch or parse fails.
     */
    class getJSon extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(foodUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                ReadStream readStream = new ReadStream();
                responseString = readStream.ReadStream(urlConnection.getInputStream());
                jsonArray = new JSONArray(responseString);
                // Saving this data to Offline storage, once it has parsed.
                editor.putString("foodmenu", responseString);
                editor.commit();
                counterCount = jsonArray.length();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPreExecute();
            // A failed fetch leaves jsonArray unset, and then no counters are shown.
            if (jsonArray != null) {
                setUpMenu();
            }
        }
    }

    /**
     * Shows the spinner, downloads the gallery JSON, and caches it. The background step fills the
     * shared grid lists; the lists reach the grid only in onPostExecute, on the main thread.
     */
    class setUpGrid extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mainSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL(galleryUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                ReadStream readStream = new ReadStream();
                galleryResponseString = readStream.ReadStream(httpURLConnection.getInputStream());
                // A local array, separate from the menu's jsonArray field, so the gallery parse
                // leaves the menu state untouched.
                JSONArray jsonArray = new JSONArray(galleryResponseString);
                // Saving this data to Offline storage, once it has parsed.
                editor.putString("offlinegallery", galleryResponseString);
                editor.commit();
                for (int i = 0; i < jsonArray.length(); i++) {
                    GridItem item = new GridItem();

                    photoUrl = jsonArray.getJSONObject(i).getString("PhotoUrl");
                    FileUrlEncoded = Uri.encode(photoUrl, ":/._?=&-");
                    filename = photoUrl.substring(photoUrl.lastIndexOf('/') + 1, photoUrl.length());
                    caption = jsonArray.getJSONObject(i).getString("caption");
                    String type = jsonArray.getJSONObject(i).getString("Type");

                    item.setImage(photoUrl);
                    item.setCaption(caption);
                    if (type.equals("4")) {
                        captionList.add(caption);
                        imageList.add(photoUrl);
                        gridItems.add(item);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPreExecute();
            // The screen was left before the photos arrived: the fragment has no context left.
            if (!isAdded()) {
                return;
            }
            mainSpinner.setVisibility(View.GONE);
            // One grid row per three images, plus one.
            // Worked example: 7 kept images give 7 / 3 = 2, so gridHeight is 3. With 6 images it
            // is also 3, because the extra row is added even when the count divides evenly.
            gridHeight = gridItems.size() / 3 + 1;
            // The height is fixed before the adapter is attached, so the grid gets room for every
            // row up front.
            setGridParams();
            gridView.setAdapter(new ImageAdapter(getActivity(), gridItems));
        }
    }
}
