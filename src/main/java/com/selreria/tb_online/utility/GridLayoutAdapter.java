/*
 * Shows a grid of brand or restaurant tiles, each with its name and an image downloaded from the
 * server. getView binds a tile from listBrands and starts a DisplayBrandImage task whose base URL
 * depends on the Brand's isBrand flag. The task decodes the stream off the main thread and then
 * sets the bitmap on the tile's ImageView.
 */
package com.selreria.tb_online.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.model.Brand;
import com.selreria.tb_online.transport.ServerURLs;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class GridLayoutAdapter extends BaseAdapter {
	private Context context;

	private final ArrayList<Brand> listBrands;

	public GridLayoutAdapter(Context context,
			ArrayList<Brand> brandArrayList) {
		this.context = context;

		listBrands = brandArrayList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View gridView;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A tile is inflated only when there is no recycled convertView to reuse; either way it
		// gets this position's label and image download.
		if (convertView == null) {

			gridView = new View(context);

			

			gridView = inflater.inflate(R.layout.image_text_gridlayout, null);

		} else {
			gridView = convertView;
		}
			
			TextView textView = (TextView) gridView
					.findViewById(R.id.grid_item_label);
			textView.setText(listBrands.get(position).brandName);

			ImageView imageView = (ImageView) gridView
					.findViewById(R.id.grid_item_image);
			
			if(listBrands.get(position).isBrand){
				// The URL is the base plus "/" plus brandKey; for a key of 42 it ends in "/42". A
				// new task starts every time the tile is bound.
				new DisplayBrandImage(imageView).execute(ServerURLs
						.getInstance().getBrandsImage()
						+ "/"
						+ listBrands.get(position).brandKey);
			}
			else{
				new DisplayBrandImage(imageView).execute(ServerURLs
						.getInstance().getRestaurantImageURL()
						+ "/"
						+ listBrands.get(position).brandKey);
			}

		return gridView;
	}

	@Override
	public int getCount() {
		return listBrands.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position and getItemId returns 0, so a Brand has to be read from
		// listBrands itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class DisplayBrandImage extends AsyncTask<String, Void, Bitmap> {

		ImageView bmImage;

		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		public DisplayBrandImage(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {

			Uri imageUri = Uri.parse(urls[0]);

			Bitmap bitmap = null;
			try {
				InputStream in = new URL(imageUri.toString())
						.openStream();

				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", "" + e.getMessage());
				e.printStackTrace();

				// On any download or decode exception, the bundled default_image is decoded
				// through Constants.currentActivity, which must be non-null at that point.
				Resources res = Constants.currentActivity.getResources();

				bitmap = BitmapFactory.decodeResource(res,
						R.drawable.default_image);

			}

			return bitmap;

		}

		protected void onPostExecute(Bitmap result) {

			Log.d("TestImageResult", "" + result);

			// A null result leaves the ImageView showing whatever it had before.
			if (result != null) {

				bmImage.setImageBitmap(result);
				

			}

		}
	}
}
