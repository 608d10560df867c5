/*
 * Adapts a list of ModelFrame entries for a grid: one cell per entry, each showing the drawable
 * resource returned by that entry's getThumbId in the imgView of layout_themephoto.
 */
package com.mirovex.photoclocklivewallpaper.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirovex.photoclocklivewallpaper.R;

import java.util.ArrayList;

/**
 * Grid adapter over the bundled backgrounds: each cell shows a frame's thumbnail.
 */
public class ThemeAdapter extends BaseAdapter {

    Context context;
    ArrayList<ModelFrame> frameArrayList;

    public ThemeAdapter(Context context, ArrayList<ModelFrame> frameArrayList) {
        this.context = context;
        this.frameArrayList = frameArrayList;
    }

    @Override
    public int getCount() {
        return frameArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return frameArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, without using convertView; with a null root the
        // layout's own root layout params are not applied against the parent.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.layout_themephoto, null);

        ImageView imgView = (ImageView) row.findViewById(R.id.imgView);
        imgView.setImageResource(frameArrayList.get(position).getThumbId());

        return row;
    }
}
