/*
 * Shows the sangeet event page: styled headers and decorative images, a map image that opens a
 * location link, and a photo grid. The grid is filled from a web service, or from the last
 * response saved in shared preferences when there is no network. onCreateView picks the path once:
 * setUpGrid fetches and parses on a background thread, saves the raw JSON under "offlinegallery",
 * then sizes and fills the grid, while OfflineImageGrid parses the saved string on the UI thread.
 * Both paths keep only entries whose Type is "1" and append to three parallel lists, so one grid
 * position indexes all three when a tap opens DetailsActivity.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorririx.hpwedding.ExpandableHeightGridView;
import com.lorririx.hpwedding.ImageGrid.DetailsActivity;
import com.lorririx.hpwedding.ImageGrid.GridItem;
import com.lorririx.hpwedding.ImageGrid.ImageAdapter;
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

public class SangeetFragment extends Fragment {

    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    /**
     * responseString holds the last raw gallery JSON fetched; offlineGallery holds the copy read
     * from preferences in onCreateView, null if nothing has been saved yet.
     */
    String responseString, offlineGallery;
    public static View rootView;

    final String TYPEFACE = "fonts/jaguarw.otf";

    ProgressBar mainSpinner;
    ExpandableHeightGridView gridView;
    /**
     * Number of 100 dp rows the grid is sized to; set in onPostExecute just before setGridParams
     * reads it.
     */
    int gridHeight;
    ImageView whiteDesign, shadow, imageMap;

    private ArrayList<GridItem> mGridData;
    ArrayList<GridItem> gridItems;
    /**
     * Parallel to gridItems: entry i of each list belongs to the same photo, so a grid position
     * indexes all three.
     */
    ArrayList<String> imageList, captionList;

    String photoUrl, caption;
    /**
     * These are overwritten for every parsed entry, so after a loop they hold the last entry's
     * values. downloadImage reads filename instead of deriving it from its argument, so filename
     * must be set before calling it.
     */
    public String filename, actionurl, FileUrlEncoded;
    public File Directory, openfile;

    double latitude = 19.303816;
    double longitude = 72.850634;
    String galleryUrl = "http://203.0.113.10:98/getgenralphotos.aspx";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sangeet, container, false);

        // Accessing Shared Preferences
        preferences = getActivity().getSharedPreferences("WeddingAppPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Null until a fetch has parsed successfully and saved its response at least once.
        offlineGallery = preferences.getString("offlinegallery", null);

        mainSpinner = (ProgressBar) rootView.findViewById(R.id.mainSpinner);

        // Setting up Text View Fonts.
        TextView sangeetHeader = (TextView)rootView.findViewById(R.id.sangeetHeader);
        TextView sangeetDesc = (TextView)rootView.findViewById(R.id.txtSangeetDesc);
        TextView sangeetDate = (TextView)rootView.findViewById(R.id.date_time);
        TextView sangeetAddress = (TextView)rootView.findViewById(R.id.address);
        TextView venueHeader=(TextView)rootView.findViewById(R.id.venueHeader);

        ImageView venueDesign=(ImageView)rootView.findViewById(R.id.venueDesign);
        venueDesign.setImageDrawable(getResources().getDrawable(R.drawable.white_design));

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), TYPEFACE);
        new SetFonts().setTextFonts(typeface, sangeetHeader, sangeetDesc, sangeetDate, sangeetAddress,venueHeader);

        whiteDesign=(ImageView)rootView.findViewById(R.id.sangeetDesign);
        shadow=(ImageView)rootView.findViewById(R.id.imageDivider);
        imageMap=(ImageView)rootView.findViewById(R.id.mapSangeet);

        whiteDesign.setImageDrawable(getResources().getDrawable(R.drawable.white_design));
        shadow.setImageDrawable(getResources().getDrawable(R.drawable.shadow_seprater));
        imageMap.setImageDrawable(getResources().getDrawable(R.drawable.sangeet_map));

        gridView = (ExpandableHeightGridView) rootView.findViewById(R.id.sangeetImages);
        gridView.setExpanded(true);

        mGridData = new ArrayList<GridItem>();
        gridItems = new ArrayList<GridItem>();
        imageList = new ArrayList<String>();
        captionList = new ArrayList<String>();

        // The choice is made once per view creation; if the network fails during the fetch,
        // doInBackground only prints the exception and the saved copy is not used instead.
        if (isNetworkAvailable()){
            // Calling AsyncThread to fetch Images
            new setUpGrid().execute();
        } else{
            OfflineImageGrid();
        }

        // OnItemClickListener on Grid Items.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes imageList and captionList because they were appended in the same
            // order as gridItems, which backs the adapter; DetailsActivity receives both whole
            // lists plus the tapped index.
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // Intent to DetailsActivity
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("list",imageList );
                intent.putExtra("captionList",captionList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        // OnClickListener on Map Image.
        imageMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fixed location link with ACTION_VIEW, leaving it to whichever
                // installed app handles that URI.
                String sangeetLocation = "https://goo.gl/maps/jCWzXN72qUm";
                Uri uriLocation = Uri.parse(sangeetLocation);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uriLocation);
                startActivity(mapIntent);
            }
        });

        // Required for onCreateOptionsMenu below to be called, which is where the menu group is
        // hidden on this screen.
        setHasOptionsMenu(true);
        return rootView;
    }

    // Check for Network Connectivity.
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so both checks are
        // needed: no network at all, or one that is present but not connected, both count as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // To download Image File
    File downloadImage(String Fileurl) {

        File file = null;

        try {

            File cacheDir;
            // Cache directory for saving downloaded images
            cacheDir = new File(getContext().getCacheDir(), "HP Wedding");
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // below throws an IOException.
            if (!cacheDir.exists())
                cacheDir.mkdirs();

            file = new File(cacheDir.getPath(), filename);

            if (!file.exists()) {

                URL url = new URL(Fileurl);

                URLConnection ucon = url.openConnection();

                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                // Starts at 50 bytes and grows as bytes are appended; the whole image is held in
                // memory before anything is written, so a failed read leaves no partial file on
                // disk.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                // Reads one byte per call from the buffered stream; read returns -1 at end of
                // stream.
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }

                // Write the downloaded bytes out to disk
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baf.toByteArray());
                fos.close();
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

    // Function to create Image Grid whenever there is No Network Connection.
    public void OfflineImageGrid() {
        // Mirrors the parsing loop in doInBackground but runs on the UI thread against the saved
        // string; any exception is caught and printed before setAdapter, so the grid is left
        // without an adapter.
        try {

            JSONArray galleryArray = new JSONArray(offlineGallery);

            for (int i = 0; i < galleryArray.length(); i++) {

                GridItem item = new GridItem();

                // getString throws JSONException for a missing key, so an entry without PhotoUrl,
                // caption or Type ends the loop and no adapter is set.
                photoUrl = galleryArray.getJSONObject(i).getString("PhotoUrl");
                // Percent-encodes everything except letters, digits, the default unreserved marks
                // and the listed characters, so the URL's separators survive and a space becomes
                // %20.
                FileUrlEncoded = Uri.encode(photoUrl, ":/._?=&-");
                // Takes the text after the last '/': a URL ending in /photos/a1.jpg gives a1.jpg.
                // With no '/', lastIndexOf returns -1, so the whole string is kept.
                filename = photoUrl.substring(photoUrl.lastIndexOf('/') + 1, photoUrl.length());

                caption = galleryArray.getJSONObject(i).getString("caption");

                // To check for event gallery
                String Type = galleryArray.getJSONObject(i).getString("Type");

                item.setImage(photoUrl);
                item.setCaption(caption);

                // Only Type "1" entries belong to this event's gallery; the others are parsed but
                // dropped.
                if (Type.equals("1")){
                    captionList.add(caption);
                    imageList.add(photoUrl);
                    gridItems.add(item);
                }

            }

            gridView.setAdapter(new ImageAdapter(getActivity(), gridItems));

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setGridParams(){
        // Grid view parameters.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Uses gridHeight rows of 100 dp each: 3 rows is 300 dp, which at a density of 2.0 becomes
        // 600 px.
        int pixels = convertDpToPixels(gridHeight * 100, getContext());
        params.height = pixels;

        // Set parameters
        gridView.setLayoutParams(params);
    }

    // Function to change from dp to pixels
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies dp by the display density and the cast truncates, so 100 dp at
        // a density of 2.625 is 262.5 and returns 262.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }

    // Function to set Up Image Grid.
    class setUpGrid extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show Loading Spinner.
            mainSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                URL url = new URL(galleryUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                ReadStream readStream = new ReadStream();

                // Reading InputStream from URL.
                responseString = readStream.ReadStream(urlConnection.getInputStream());

                // Parsed before saving, so a response that is not a JSON array throws here and
                // leaves the previously saved copy in place.
                JSONArray galleryArray = new JSONArray(responseString);
                // Saving this data to Offline storage, once it has parsed.
                editor.putString("offlinegallery", responseString);
                // commit writes to disk synchronously; here it runs on the worker thread, so the
                // UI is not blocked while it writes.
                editor.commit();

                for (int i = 0; i < galleryArray.length(); i++) {

                    GridItem item = new GridItem();
                    // A missing key throws and stops the loop, but the entries added before it
                    // stay in the lists and still reach the grid in onPostExecute.
                    photoUrl = galleryArray.getJSONObject(i).getString("PhotoUrl");
                    FileUrlEncoded = Uri.encode(photoUrl, ":/._?=&-");
                    filename = photoUrl.substring(photoUrl.lastIndexOf('/') + 1, photoUrl.length());

                    caption = galleryArray.getJSONObject(i).getString("caption");

                    // To check for event gallery
                    String Type = galleryArray.getJSONObject(i).getString("Type");

                    item.setImage(photoUrl);
                    item.setCaption(caption);

                    if (Type.equals("1")){
                        captionList.add(caption);
                        imageList.add(photoUrl);
                        gridItems.add(item);
                    }

                }

            } catch(Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void posts) {
            super.onPreExecute();
            // The screen was left before the photos arrived: the fragment has no context left.
            if (!isAdded()) {
                return;
            }

            // Hide Spinner
            mainSpinner.setVisibility(View.GONE);

            // One row per three items plus one: 7 items gives 7/3 + 1 = 3 rows, 9 items gives 4,
            // and 0 items gives 1.
            gridHeight = gridItems.size() / 3 + 1;
            setGridParams();

            gridView.setAdapter(new ImageAdapter(getActivity(), gridItems));
        }
    }

    // Function to hide gallery option menu item
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides every item in the menu_group group while this fragment's menu is shown.
        menu.setGroupVisible(R.id.menu_group, false);
    }

}
