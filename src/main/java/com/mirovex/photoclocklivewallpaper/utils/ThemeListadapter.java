/*
 * Adapts a list of JSONTheme entries to an adapter view, one row per entry, with the position as
 * the id. Each getView call inflates a new row rather than reusing convertView. The selected icon
 * is shown when the position equals settings.getThemeSelected(). For entries whose is_assets is
 * "1", the theme's sample image is loaded from assets and resized through coman before it is
 * shown.
 */
package com.mirovex.photoclocklivewallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirovex.photoclocklivewallpaper.R;

import java.util.ArrayList;

public class ThemeListadapter extends BaseAdapter {

    Context context;
    Activity activity;
    ArrayList<JSONTheme> themeArrayList;
    setting settings;

    public ThemeListadapter(Activity activity, Context context, ArrayList<JSONTheme> themeArrayList) {
        this.context = context;
        this.activity = activity;
        this.themeArrayList = themeArrayList;
        settings = setting.getInstance(context);
    }

    @Override
    public int getCount() {
        return themeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return themeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.layout_themephoto, null);

        ImageView imgView = (ImageView) row.findViewById(R.id.imgView);
        ImageView imgSelectedicon = (ImageView) row.findViewById(R.id.imgSelectedicon);
        // This code only ever makes the icon visible. Other rows keep the layout's own visibility,
        // which works because every row is newly inflated.
        if (settings.getThemeSelected() == position) {
            imgSelectedicon.setVisibility(View.VISIBLE);
        }

        // Entries with any other is_assets value, including "" when the key is missing, get no
        // image.
        if (themeArrayList.get(position).getIsAssets().equals("1")) {
            // For example, folder "clock_3" loads "clock_3/sample.png".
            Bitmap ThemeSampleBit = coman.getBitmapFromAsset(context, themeArrayList.get(position).getFolderName()+"/" + Constant.CLOCK_SAMPLE);
            ThemeSampleBit = coman.getResizeBitmap(ThemeSampleBit, activity, context, false);
            imgView.setImageBitmap(ThemeSampleBit);
        }

        return row;
    }
}
