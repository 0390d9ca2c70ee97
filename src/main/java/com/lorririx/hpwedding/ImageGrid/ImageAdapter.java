package com.lorririx.hpwedding.ImageGrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorririx.hpwedding.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Adapter of the photo grids: each cell shows its item's photo, loaded from the item's URL.
 */
public class ImageAdapter extends BaseAdapter {

    Context context;
    ArrayList<GridItem> gridItems;

    public ImageAdapter(Context context, ArrayList<GridItem> gridItems) {
        this.context = context;
        this.gridItems = gridItems;
    }

    @Override
    public int getCount() {
        return gridItems.size();
    }

    @Override
    public Object getItem(int position) {
        return gridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        loadImage(imageView, gridItems.get(position).getImage());
        return imageView;
    }

    /**
     * Shows the photo at imageUrl in imageView once it is downloaded. The view keeps the URL as
     * its tag, so a view that is already showing or loading that URL is left as it is, and a
     * download that finishes after the view was given another URL is dropped.
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        if (imageUrl.equals(imageView.getTag())) {
            return;
        }
        imageView.setTag(imageUrl);
        imageView.setImageDrawable(null);
        new getPhoto(imageView, imageUrl).execute();
    }

    static class getPhoto extends AsyncTask<Void, Void, Bitmap> {

        ImageView imageView;
        String imageUrl;

        getPhoto(ImageView imageView, String imageUrl) {
            this.imageView = imageView;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try (InputStream inputStream = new URL(imageUrl).openStream()) {
                return BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageUrl.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
