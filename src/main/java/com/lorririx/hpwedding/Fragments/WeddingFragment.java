package com.lorririx.hpwedding.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * Hosts the wedding details screen; the photo grid is filled from the web service when online, or
 * from the JSON stored under "offlinegallery" when not.
 */
public class WeddingFragment extends Fragment {

    /**
     * Path under the app's assets; createFromAsset in onCreateView fails if the font file is
     * absent.
     */
    final String TYPEFACE = "fonts/jaguarw.otf";

    public static View rootView;

    public File Directory;

    //Declare the placeholders for the gridview controls
    ExpandableHeightGridView gridView;
    ArrayList<GridItem> gridItems;
    ArrayList<String> imageList;
    ArrayList<String> captionList;
    String photoUrl, FileUrlEncoded, caption, offlineGallery;
    public String actionurl;
    public File openfile;
    public String filename;
    ImageView imageMap, whiteDesign, shadow;
    ProgressBar mainSpinner;
    String responseString;
    private ArrayList<GridItem> mGridData;
    int gridHeight;

    double latitude = 19.303816;
    double longitude = 72.850634;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    //Url for get all gallery photos
    String galleryUrl = "http://203.0.113.10:98/getgenralphotos.aspx";

    //Initializing the contents for the fragment which consists the wedding details
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local shadows the static rootView field, which this method leaves unassigned.
        View rootView = inflater.inflate(R.layout.fragment_wedding, container, false);
        preferences = getActivity().getSharedPreferences("WeddingAppPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Null if nothing was ever stored; parsing null in OfflineImageGrid then lands in its
        // catch-all and the grid gets no adapter.
        offlineGallery = preferences.getString("offlinegallery", null);
        mainSpinner = (ProgressBar) rootView.findViewById(R.id.mainSpinner);
        TextView weddingHeader = (TextView) rootView.findViewById(R.id.weddingHeader);
        TextView weddingDesc = (TextView) rootView.findViewById(R.id.txtWeddingDesc);
        TextView weddingDate = (TextView) rootView.findViewById(R.id.date_time);
        TextView weddingAddress = (TextView) rootView.findViewById(R.id.address);
        TextView venueHeader = (TextView) rootView.findViewById(R.id.venueHeader);
        final ImageView venueDesign = (ImageView) rootView.findViewById(R.id.venueDesign);
        venueDesign.setImageDrawable(getResources().getDrawable(R.drawable.white_design));

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), TYPEFACE);
        new SetFonts().setTextFonts(typeface, weddingHeader, weddingDesc, weddingDate, weddingAddress, venueHeader);

        whiteDesign = (ImageView) rootView.findViewById(R.id.weddingDesign);
        shadow = (ImageView) rootView.findViewById(R.id.imageDivider);
        imageMap = (ImageView) rootView.findViewById(R.id.mapWedding);
        whiteDesign.setImageDrawable(getResources().getDrawable(R.drawable.white_design));
        shadow.setImageDrawable(getResources().getDrawable(R.drawable.shadow_seprater));
        imageMap.setImageDrawable(getResources().getDrawable(R.drawable.wedding_reception_map));
        gridView = (ExpandableHeightGridView) rootView.findViewById(R.id.weddingImages);
        gridView.setExpanded(true);
        mGridData = new ArrayList<>();
        gridItems = new ArrayList<>();
        imageList = new ArrayList<>();
        captionList = new ArrayList<>();
        // Only the online path resizes the grid via setGridParams; the offline path keeps the
        // layout's height.
        if (isNetworkAvailable()) {
            //If internet is available a request will be made else fall in the else block for offline display of gallery
            new setUpGrid().execute();
        } else {

            OfflineImageGrid();

        }

        // Position indexes imageList and captionList directly because both are appended in step
        // with gridItems, only for Type "2" entries.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("list", imageList);
                intent.putExtra("captionList", captionList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        imageMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String location = "https://maps.google.com/?q=Islam%20Gymkhana%2C%2075-A%2C%20Netaji%20Subhash%20Road%2C%20Marine%20Lines%2C%20Marine%20Lines%2C%20Mumbai%2C%20Maharashtra%20400002%2C%20India&ftid=0x3be7ce1e91935035:0x1a486c0579d94219&hl=en-IN&gl=in";
                Uri gmmIntentUri = Uri.parse(location);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
            }
        });

        setHasOptionsMenu(true);
        return rootView;

    }

    //To check in the application has Internet access or not
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        //Returns if there is internet connection(true) or not(false)
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Names the file from the filename field, not from Fileurl, so filename must be set before
     * calling. A file already cached under that name is never downloaded again, even for a
     * different URL. Returns null only if failure comes before the path is built; otherwise the
     * path is returned whether or not it was written.
     */
    File downloadImage(String Fileurl) {
        File file = null;
        try {
            //Initialize the directory in which the we want the file
            File Directory = new File(getContext().getCacheDir(), "HP Wedding");

            //If the directory does npt exists then create one
            if (!Directory.exists()) {
                Directory.mkdirs();
            }

            //Location of the directory and the name of the file to be created
            file = new File(Directory.getPath(), filename);

            //If the file already exist then no need to download again
            if (!file.exists()) {
                URL url = new URL(Fileurl);
                //Create connection to the selected url
                URLConnection ucon = url.openConnection();
                //Open a new stream to connect to the location and to receive bytes from it
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                //Buffer collecting the downloaded bytes
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                FileOutputStream fileOutput = new FileOutputStream(file); // Output stream
                fileOutput.write(baf.toByteArray()); // Writing the collected bytes in to the file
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
            JSONArray jsonArray = new JSONArray(offlineGallery);

            for (int i = 0; i < jsonArray.length(); i++) {
                GridItem item = new GridItem();
                photoUrl = jsonArray.getJSONObject(i).getString("PhotoUrl");
                // Characters in the keep-list stay as they are; others are escaped, e.g. "a b.jpg"
                // becomes "a%20b.jpg".
                FileUrlEncoded = Uri.encode(photoUrl, ":/._?=&-");
                filename = photoUrl.substring(photoUrl.lastIndexOf('/') + 1, photoUrl.length());
                caption = jsonArray.getJSONObject(i).getString("caption");
                String type = jsonArray.getJSONObject(i).getString("Type");
                item.setImage(photoUrl);
                item.setCaption(caption);

                // Only Type "2" entries reach the grid and the lists; a missing key throws and
                // skips the adapter, so nothing is shown.
                if (type.equals("2")) {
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

    //For making the grid to automatically expand
    public void setGridParams() {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // One row per 100dp; rows = items / 3 + 1 using integer division, e.g. 7 items give 3
        // rows, 300dp. No items still give one row, 100dp.
        int height = convertDpToPixels((gridHeight * 100), getContext());
        params.height = height;
        gridView.setLayoutParams(params);
    }

    /**
     * Truncates rather than rounds, e.g. 300dp at density 1.5 gives 450px.
     */
    public static int convertDpToPixels(float dp, Context context) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * doInBackground fills the shared lists and fields off the UI thread; onPostExecute reads them
     * on the UI thread once the fetch finishes.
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
                //Connecting the URL to the webservice to pull the data
                URL url = new URL(galleryUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                //A new input stream will be created from httpConnection.getInputStream() in next step
                InputStream inputStream = urlConnection.getInputStream();
                //readStream is an object to hold the pass the input stream to be converted to string midway
                ReadStream readStream = new ReadStream();
                //To proceed forward first read the data in first step and then convert the data to string for use in following steps
                responseString = readStream.ReadStream(inputStream);
                //Since the responseString returned the data in the form of string of JSONArray we make a JSONArray object out of it
                JSONArray jsonArray = new JSONArray(responseString);
                // Saving this data to Offline storage, once it has parsed.
                editor.putString("offlinegallery", responseString);
                editor.commit();

                //Looping syntax to extract values from the passed in JSONArray format to string message
                for (int i = 0; i < jsonArray.length(); i++) {
                    GridItem item = new GridItem();
                    photoUrl = jsonArray.getJSONObject(i).getString("PhotoUrl");
                    FileUrlEncoded = Uri.encode(photoUrl, ":/._?=&-");
                    filename = photoUrl.substring(photoUrl.lastIndexOf('/') + 1, photoUrl.length());
                    caption = jsonArray.getJSONObject(i).getString("caption");
                    String type = jsonArray.getJSONObject(i).getString("Type");
                    item.setImage(photoUrl);
                    item.setCaption(caption);

                    // Same Type "2" filter as the offline path; an exception mid-loop stops
                    // parsing, but items already added are still shown by onPostExecute.
                    if (type.equals("2")) {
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
            // Runs even when the fetch failed, so an empty list still gets a one-row grid and an
            // adapter.
            gridHeight = gridItems.size() / 3 + 1;
            setGridParams();

            gridView.setAdapter(new ImageAdapter(getActivity(), gridItems));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Hides this menu group while this fragment's menu is built.
        menu.setGroupVisible(R.id.menu_group, false);
    }
}
