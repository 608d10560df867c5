/*
 * Fills a grid with one card per entry of the shared `Utils` app lists. Each card shows the name
 * from `listName` and an icon from `listIcon`, loaded by Picasso. The launcher icon is shown while
 * the icon loads or if it fails. Tapping a card opens the `listUrl` entry at the same position
 * with an ACTION_VIEW intent. The three lists are read by the same index, so `listIcon` and
 * `listUrl` must hold at least as many entries as `listName`.
 */
package com.mirovex.photoclocklivewallpaper.AccountApps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.photoclocklivewallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class App_Adpter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> data;

    public App_Adpter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes only from `listName`. `getView` indexes `listIcon` and `listUrl` at
        // the same position, so a shorter list throws IndexOutOfBoundsException when that row is
        // built.
        return Utils.listName.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // `convertView` is not reused, so every call inflates a fresh `grid_app` row and looks up
        // its views again.
        inflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.grid_app, parent, false);

        ImageView imageview = (ImageView) itemView.findViewById(R.id.ivLogo);
        TextView name = (TextView) itemView.findViewById(R.id.tvname);
        CardView CardViewMain = (CardView) itemView.findViewById(R.id.llMainCardView);
        name.setSelected(true);
        name.setText(Utils.listName.get(position));

        Picasso.with(context)
                .load(Utils.listIcon.get(position))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(imageview);

        CardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns a null list entry into the text "null" instead of
                // passing null to `Uri.parse`.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + Utils.listUrl.get(position)));
                context.startActivity(browserIntent);
            }
        });

        return itemView;
    }
}
