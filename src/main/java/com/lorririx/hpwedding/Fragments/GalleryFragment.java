/*
 * Shows the wedding photo gallery as a grid, built from a JSON array of photo entries that each
 * carry PhotoUrl, caption and Type. With a connection, the setUpGrid task fetches the array off
 * the main thread, stores the raw text in shared preferences and fills the lists; its
 * onPostExecute then sizes the grid and sets the adapter. Without one, OfflineImageGrid rebuilds
 * the same lists from that stored text. Only entries whose Type is "5" are kept, and tapping a
 * cell opens DetailsActivity with all URLs, all captions and the tapped position.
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

public class GalleryFragment extends Fragment {

    private ArrayList<GridItem> mGridData;
    ExpandableHeightGridView gridView;
    public String FileUrlEncoded;
    public String filename;
    public String actionurl;
    String photoUrl, caption;
    public File Directory;
    public File openfile;

    /**
     * Number of 100 dp rows the grid is sized to; set in onPostExecute before setGridParams reads
     * it.
     */
    int gridHeight;
    //URL to the JSON data
    String galleryUrl = "http://203.0.113.10:98/getgenralphotos.aspx";
    String responseString;
    ProgressBar mainSpinner;
    /**
     * Kept in step: each kept entry appends to gridItems, imageList and captionList together, so a
     * grid position is also the index of its URL and caption in the lists sent to DetailsActivity.
     */
    ArrayList<GridItem> gridItems;
    ArrayList<String> imageList;
    ArrayList<String> captionList;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    String offlineGallery;


    final String TYPEFACE = "fonts/jaguarw.otf";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Get a reference to the fragment_gallery.xml layout, using inflater
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        preferences = getActivity().getSharedPreferences("WeddingAppPreferences",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Holds the last saved server response, or null if none was ever saved; it is read once
        // here, so OfflineImageGrid sees the value from when the view was created.
        offlineGallery = preferences.getString("offlinegallery",null);

        mainSpinner = (ProgressBar) rootView.findViewById(R.id.mainSpinner);
        TextView galleryHeader = (TextView) rootView.findViewById(R.id.galleryHeader);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), TYPEFACE);
        new SetFonts().setTextFonts(typeface,
                galleryHeader);
        gridView = (ExpandableHeightGridView) rootView
                .findViewById(R.id.galleryImages);
        gridView.setExpanded(true);
        //Initialize with empty data
        mGridData = new ArrayList<>();
        gridItems = new ArrayList<>();
        imageList = new ArrayList<>();
        captionList = new ArrayList<>();
        //API call
        if (isNetworkAvailable()) {
            // The task and OfflineImageGrid both append to the lists created just above, so those
            // lists must exist before either runs.
            new setUpGrid().execute();
        }
        else{
            OfflineImageGrid();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                //Send image URL list and position selected
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                // The position comes from the adapter built over gridItems; because the lists are
                // filled in step, it selects the matching URL and caption.
                intent.putExtra("list", imageList);
                intent.putExtra("captionList", captionList);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
        // Required so onCreateOptionsMenu below gets called to hide the menu group.
        setHasOptionsMenu(true);
        return rootView;
    }
    //Get connectivity info
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; a null result from
        // getActiveNetworkInfo means there is no network.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves one image into a HP Wedding folder under the app cache directory, named by the
     * filename field, which the parse loops set from the most recently read PhotoUrl. An existing
     * file of that name is returned without any network access. On an exception the message is
     * printed and file2 is returned, which is still null if the failure came before its path was
     * built.
     */
    File downloadImage(String Fileurl){
        File file2 = null;
        try {
            File root = new File(getContext().getCacheDir(), "HP Wedding");
            if (!root.exists()) {
                root.mkdirs();
            }
            file2 = new File(root.getPath(), filename);
            if (!file2.exists()) {
                URL url = new URL(Fileurl);

                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                // The buffer starts at 50 bytes and grows as bytes are appended one at a time
                // until read returns -1 at the end of the stream.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1)
                    baf.append((byte) current);


                //write file
                FileOutputStream fileOutput = new FileOutputStream(file2);

                //Write the bytes of the bytearraybuffer to the file
                fileOutput.write(baf.toByteArray());

                //Close the file streams
                fileOutput.close();
                return file2;
            }else{
                return file2;
            }
        }catch (MalformedURLException e) {
            System.out.println("MalformedURLException : " + e);
        } catch (IOException e) {
            System.out.println("IOException : " + e);
        } catch (Exception e) {
            System.out.println("Exception : " + e);
        }
        return file2;
    }

    public void OfflineImageGrid(){
        try {
            // If parsing or any key lookup throws, the stack trace is printed; entries already
            // added stay in the lists, but no adapter is set, so the grid shows nothing.
            JSONArray jsonArray =  new JSONArray(offlineGallery);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                GridItem item = new GridItem();
                photoUrl = jsonArray.getJSONObject(i).getString("PhotoUrl");
                FileUrlEncoded = Uri.encode(photoUrl,":/._?=&-");
                // Takes the text after the last slash, e.g. a/b/pic.jpg gives index 3 and pic.jpg;
                // with no slash lastIndexOf is -1 and the whole string is used.
                filename = photoUrl.substring(photoUrl.lastIndexOf('/')+1, photoUrl.length());
                caption = jsonArray.getJSONObject(i).getString("caption");
                String type = jsonArray.getJSONObject(i).getString("Type");
                item.setImage(photoUrl);
                item.setCaption(caption);
                // Entries of any other Type are parsed but dropped; the comparison is on the
                // string value.
                if(type.equals("5")){
                    captionList.add(caption);
                    imageList.add(photoUrl);
                    gridItems.add(item);
                }
            }

            gridView.setAdapter(new ImageAdapter(getActivity(), gridItems));

        }  catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setGridParams() {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Each row is 100 dp, converted for the screen density, e.g. 3 rows give 300 dp, which is
        // 600 px at density 2.0; the cast in convertDpToPixels drops any fraction.
        int h = convertDpToPixels(gridHeight * 100, getContext());
        params.height = h;
        gridView.setLayoutParams(params);
    }

    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }

    /**
     * Runs the network fetch and parsing off the main thread; onPreExecute and onPostExecute
     * update the views on the main thread.
     */
    class setUpGrid extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mainSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(galleryUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                //get content
                responseString = new ReadStream().ReadStream(urlConnection.getInputStream());
                // The response is stored for offline use only after it parses as a JSON array, so
                // a reply that is not an array leaves the earlier saved copy in place.
                JSONArray jsonArray =  new JSONArray(responseString);
                // Saving this data to Offline storage, once it has parsed.
                editor.putString("offlinegallery", responseString);
                // commit writes synchronously, which does not block the interface because this
                // runs on the background thread.
                editor.commit();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    GridItem item = new GridItem();
                    photoUrl = jsonArray.getJSONObject(i).getString("PhotoUrl");
                    FileUrlEncoded = Uri.encode(photoUrl,":/._?=&-");
                    filename = photoUrl.substring(photoUrl.lastIndexOf('/')+1, photoUrl.length());
                    caption = jsonArray.getJSONObject(i).getString("caption");
                    String type = jsonArray.getJSONObject(i).getString("Type");
                    item.setImage(photoUrl);
                    item.setCaption(caption);
                    // Same filter as OfflineImageGrid, so both paths build the same lists from the
                    // same data.
                    if(type.equals("5")){
                        captionList.add(caption);
                        imageList.add(photoUrl);
                        gridItems.add(item);
                    }

                }

            } catch (Exception e) {
                // A failure part-way through keeps the items added so far; onPostExecute still
                // runs and shows them.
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
            // One row per three items plus one, by integer division: 7 items give 7/3+1 = 3 rows,
            // 6 items also give 3, and 0 items give 1.
            gridHeight = gridItems.size() / 3 + 1;
            setGridParams();
            gridView.setAdapter(new ImageAdapter(getActivity(), gridItems));
        }
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hides every item in menu_group from the menu this fragment contributes to.
        menu.setGroupVisible(R.id.menu_group,false);

    }

}
