/*
 * Shows a list of testimonials, each holding a text and the name it was added by. The data comes
 * from a web service or, without a network, from the last response saved in shared preferences
 * under "offlinetestimonial". onCreateView chooses the path once: getTestimonials reads and parses
 * on a background thread, saves the raw JSON, builds the adapter and attaches it in onPostExecute
 * on the UI thread. offlineTestimonial parses the saved string and attaches the adapter directly.
 * Both paths append to the same testimonialListItems list.
 */
package com.lorririx.hpwedding.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorririx.hpwedding.DrawerList.TestimonialListAdapter;
import com.lorririx.hpwedding.DrawerList.TestimonialListItem;
import com.lorririx.hpwedding.NonScrollingListView;
import com.lorririx.hpwedding.R;
import com.lorririx.hpwedding.ReadStream;
import com.lorririx.hpwedding.SetFonts;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

public class TestimonialFragment extends Fragment {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    final String TYPEFACE = "fonts/jaguarw.otf";
    String testUrl = "http://203.0.113.10:98/testimonial.aspx";
    /**
     * testimonial and name are overwritten for each parsed entry; offlineTest is the saved JSON
     * read once in onCreateView, null if nothing has been saved yet.
     */
    String responseString, testimonial, name, offlineTest;
    NonScrollingListView testList;
    ProgressBar mainSpinner;
    ArrayList<TestimonialListItem> testimonialListItems;
    /**
     * Built in doInBackground and attached in onPostExecute.
     */
    TestimonialListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.fragment_testimonials, container, false);

        // Accessing Shared Preferences
        preferences = getActivity().getSharedPreferences("WeddingAppPreferences", Context.MODE_PRIVATE);
        offlineTest = preferences.getString("offlinetestimonial", null);
        editor = preferences.edit();

        // Finding Text Views
        TextView testimonialHeader=(TextView)rootView.findViewById(R.id.testimonialHeader);

        // Setting up Text Fonts.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), TYPEFACE);
        new SetFonts().setTextFonts(typeface, testimonialHeader);

        // Finding ListView
        testList = (NonScrollingListView) rootView.findViewById(R.id.Testimonial_List);
        mainSpinner = (ProgressBar) rootView.findViewById(R.id.mainSpinner);
        testimonialListItems = new ArrayList<>();

        // Decided once per view creation; a fetch that fails later does not fall back to the saved
        // copy.
        if (isNetworkAvailable()) {
            // ASyncTask to fetch testimonials
            new getTestimonials().execute();
        } else {
            offlineTestimonial();
        }

        setHasOptionsMenu(true);
        return rootView;
    }

    // Function to change from dp to pixels
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }

    // Offline Testimonial
    public void offlineTestimonial() {
        // Any exception, including JSONException from a missing Testimonials or Addby key, is
        // caught and printed before setAdapter, so no adapter is attached to the list.
        try {

            JSONArray testArray = new JSONArray(offlineTest);

            for (int i = 0; i < testArray.length(); i++) {

                TestimonialListItem item = new TestimonialListItem();

                testimonial = testArray.getJSONObject(i).getString("Testimonials");
                name = testArray.getJSONObject(i).getString("Addby");

                item.setTestimonials(testimonial);
                item.setAddBy(name);

                testimonialListItems.add(item);

            }
            adapter = new TestimonialListAdapter(getContext(), testimonialListItems);
            testList.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only defers to the base class; unlike the sangeet screen, nothing is hidden from the
        // menu here.
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Function to fetch testimonials
    class getTestimonials extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing ProgressBar
            mainSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                URL url = new URL(testUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                ReadStream readStream = new ReadStream();
                responseString = readStream.ReadStream(urlConnection.getInputStream());

                // Parsed before saving, so a response that is not a JSON array throws here and
                // keeps the earlier saved copy.
                JSONArray testArray = new JSONArray(responseString);
                // Saving this data to Offline storage, once it has parsed.
                editor.putString("offlinetestimonial", responseString);
                // commit writes to disk synchronously, which blocks only this worker thread.
                editor.commit();

                for (int i = 0; i < testArray.length(); i++) {

                    TestimonialListItem item = new TestimonialListItem();

                    testimonial = testArray.getJSONObject(i).getString("Testimonials");
                    name = testArray.getJSONObject(i).getString("Addby");

                    item.setTestimonials(testimonial);
                    item.setAddBy(name);

                    testimonialListItems.add(item);

                }
                // Created on the worker thread from the list as it stands; if anything earlier in
                // the try throws, this line is skipped and adapter keeps its previous value.
                adapter = new TestimonialListAdapter(getContext(), testimonialListItems);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void posts) {
            super.onPreExecute();

            // Setting up of Adapter
            testList.setAdapter(adapter);

            // Hiding ProgressBar
            mainSpinner.setVisibility(View.GONE);
        }
    }

    // Check for Network Connectivity.
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means there is no default network; a network that exists but is not
        // connected also counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
