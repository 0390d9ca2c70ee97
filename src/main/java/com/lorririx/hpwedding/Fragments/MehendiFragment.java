/*
 * Shows the mehendi event screen: styled text, decorative images, a map image that opens a
 * location link, and a three-column photo grid whose taps open DetailsActivity. When a network is
 * connected, the background task setUpGrid downloads a JSON array of photos, saves the raw text in
 * shared preferences under "offlinegallery" and fills the grid; otherwise OfflineImageGrid
 * rebuilds the grid from that saved text. Both paths show only entries whose Type is "0". They
 * fill imageList, captionList and gridItems in the same order, so a grid position selects the same
 * photo and caption in the details screen.
 */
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

public class MehendiFragment extends Fragment{

    public static View rootView;
    ExpandableHeightGridView gridView;
    double latitude = 19.303816;
    double longitude = 72.850634;
    /**
     * Number of grid rows, set in onPostExecute just before setGridParams reads it; the offline
     * path leaves it at zero.
     */
    int gridHeight;
    ImageView imageMap;
    private ArrayList<GridItem> mGridData;
    String responseString;
    ProgressBar mainSpinner;
    /**
     * Items the adapter shows, in the same order as imageList and captionList.
     */
    ArrayList<GridItem> gridItems;
    public File Directory,openfile;
    public String filename;
    public String actionurl;
    String photoUrl;
    public String FileUrlEncoded;
    String caption;
    /**
     * Parallel lists of photo URLs and captions handed whole to DetailsActivity along with the
     * tapped position.
     */
    ArrayList<String> imageList, captionList;
    ImageView whiteDesign, shadow;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Raw JSON text from the last successful fetch, or null when nothing has been saved yet.
     */
    String offlineGallery;
    final String TYPEFACE = "fonts/jaguarw.otf";
    String galleryUrl = "http://203.0.113.10:98/getgenralphotos.aspx";

    public MehendiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mehendi, container, false);

        // The same preferences file is written by the background fetch and read here for offline
        // use.
        preferences = getActivity().getSharedPreferences("WeddingAppPreferences",Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Read once per view creation, so offline mode shows whatever an earlier online visit
        // saved.
        offlineGallery = preferences.getString("offlinegallery",null);

        mainSpinner = (ProgressBar) rootView.findViewById(R.id.mainSpinner);

        TextView header = (TextView) rootView.findViewById(R.id.mehendiHeader);
        TextView desc = (TextView) rootView.findViewById(R.id.txtMehendiDesc);
        TextView date = (TextView) rootView.findViewById(R.id.date_time);
        TextView address = (TextView) rootView.findViewById(R.id.address);
        TextView venueHeader = (TextView) rootView.findViewById(R.id.venueHeader);
        ImageView venueDesign = (ImageView) rootView.findViewById(R.id.venueDesign);

        venueDesign.setImageDrawable(getResources().getDrawable(R.drawable.white_design));

        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), TYPEFACE);
        SetFonts setFonts = new SetFonts();
        setFonts.setTextFonts(type,header,desc,date,address,venueHeader);

        whiteDesign = (ImageView) rootView.findViewById(R.id.mehendiDesign);
        shadow = (ImageView) rootView.findViewById(R.id.imageDivider);
        imageMap = (ImageView) rootView.findViewById(R.id.mapMehendi);

        whiteDesign.setImageDrawable(getResources().getDrawable(R.drawable.white_design));
        shadow.setImageDrawable(getResources().getDrawable(R.drawable.shadow_seprater));
        imageMap.setImageDrawable(getResources().getDrawable(R.drawable.mehendi_map));

        gridView = (ExpandableHeightGridView)rootView.findViewById(R.id.mehendiImages);
        gridView.setExpanded(true);

        mGridData = new ArrayList<>();
        gridItems = new ArrayList<>();
        imageList = new ArrayList<>();
        captionList = new ArrayList<>();

        // Exactly one path fills the grid: the async download when connected, otherwise the saved
        // copy.
        if(isNetworkAvailable()) {
            setUpGrid setUpGrid = new setUpGrid();
            setUpGrid.execute();
        }
        else {
            OfflineImageGrid();
        }

        // The position indexes imageList and captionList directly, which works because only Type
        // "0" entries are added, to all three lists at once.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("list",imageList);
                intent.putExtra("captionList",captionList);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });

        imageMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mehendiLocation = "https://goo.gl/maps/zMGfTCzG2Qq";
                Uri uriLocation = Uri.parse(mehendiLocation);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uriLocation);
                startActivity(mapIntent);
            }
        });

        // Without this call onCreateOptionsMenu is never invoked and the menu group would stay
        // visible.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network getActiveNetworkInfo returns null, giving false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }


    File downloadImage(String Fileurl){
        File file = null;
        try {
            File dir = new File(getContext().getCacheDir(), "HP Wedding");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(dir.getPath(), filename);

            // Only download when the image is not cached yet
            if (!file.exists()) {
                URL url = new URL(Fileurl);
                URLConnection ucon = url.openConnection();

                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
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
        }
        catch (Exception e){
            System.out.println("Exception : " + e);
        }

        return  file;
    }

    public void OfflineImageGrid(){
        try{
            // Parses the same text setUpGrid saved, so both paths see the same entries; if any
            // entry lacks a key, the exception skips setAdapter and the grid stays empty even
            // though earlier items were added.
            JSONArray dataArray = new JSONArray(offlineGallery);
            for (int i=0;i<dataArray.length();i++) {
                GridItem item = new GridItem();
                photoUrl = dataArray.getJSONObject(i).getString("PhotoUrl");
                // Uri.encode keeps the listed characters and percent-encodes the rest, e.g. "x/my
                // pic.jpg" becomes "x/my%20pic.jpg".
                FileUrlEncoded = Uri.encode(photoUrl, ":/._?=&-");
                // Takes the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no
                // slash lastIndexOf returns -1, so the whole URL is kept.
                filename = photoUrl.substring(photoUrl.lastIndexOf('/') + 1, photoUrl.length());
                caption = dataArray.getJSONObject(i).getString("caption");
                String Type = dataArray.getJSONObject(i).getString("Type");

                item.setImage(photoUrl);
                item.setCaption(caption);
                // Entries of any other Type are parsed but not added, so they never reach the grid
                // or the details screen.
                if(Type.equals("0")){
                    captionList.add(caption);
                    imageList.add(photoUrl);
                    gridItems.add(item);
                }
            }

            gridView.setAdapter(new ImageAdapter(getActivity(), gridItems));
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Sets an explicit height from gridHeight so the grid inside the scrolling layout shows all
     * rows.
     */
    public void setGridParams() {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // 100 dp per grid row
        params.height = convertDpToPixels(gridHeight * 100, getContext());
        gridView.setLayoutParams(params);
    }
    /**
     * Scales by screen density and truncates to int, e.g. 300 dp at density 2.0 gives 600 px.
     */
    public static int convertDpToPixels(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hides the activity's menu group while this fragment is shown.
        menu.setGroupVisible(R.id.menu_group, false);
    }

    class setUpGrid extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown until onPostExecute hides it, and only if the fragment is still attached then.
            mainSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and fills fields shared with the UI; the grid reads them
            // only after onPostExecute attaches the adapter.
            try {
                URL url = new URL(galleryUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                ReadStream readStream = new ReadStream();
                responseString = readStream.ReadStream(urlConnection.getInputStream());

                JSONArray dataArray = new JSONArray(responseString);
                // Saving this data to Offline storage, once it has parsed.
                editor.putString("offlinegallery", responseString);
                editor.commit();
                // If an entry throws part way, the catch below ends the loop, and the items
                // already added are still shown by onPostExecute.
                for (int i=0;i<dataArray.length();i++) {
                    GridItem item = new GridItem();
                    photoUrl = dataArray.getJSONObject(i).getString("PhotoUrl");
                    FileUrlEncoded = Uri.encode(photoUrl, ":/._?=&-");
                    filename = photoUrl.substring(photoUrl.lastIndexOf('/') + 1, photoUrl.length());
                    caption = dataArray.getJSONObject(i).getString("caption");
                    String Type = dataArray.getJSONObject(i).getString("Type");

                    item.setImage(photoUrl);
                    item.setCaption(caption);

                    if(Type.equals("0")) {
                        captionList.add(caption);
                        imageList.add(photoUrl);
                        gridItems.add(item);
                    }
                }
            }
            catch (Exception e){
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
            // Rows are items divided by three, plus one, e.g. 7 items give 2 + 1 = 3 rows (300
            // dp), 6 items also give 3, and 0 items give 1.
            gridHeight = gridItems.size() / 3 + 1;
            setGridParams();
            // The adapter is attached after the height is set, so the grid is laid out at its
            // final size.
            gridView.setAdapter(new ImageAdapter(getActivity(), gridItems));
        }
    }
}
