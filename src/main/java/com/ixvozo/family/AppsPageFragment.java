/*
 * Builds one grid page of launcher tiles from the stored app and playlist choices. newInstance
 * records the page index; onCreateView reloads the full item list through loadItems, cuts out that
 * page's slice and hands it to TileAdapter, and the grid's click listener passes the tapped item
 * to openItem. Items are plain Objects: a String is a package name, a VideoItem a playlist, and
 * both the adapter and openItem branch on that type.
 */
package com.ixvozo.family;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvozo.family.data.VideoItem;
import com.ixvozo.family.utils.AppRecommendations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One page of the child-mode launcher: the apps of "appList", then the chosen playlists of
 * "videoList", counted as LauncherActivity.computePageCount counts them, GridColumns.getColumnCount()
 * to a page. An app tile starts the app, a video tile opens its playlist.
 */
public class AppsPageFragment extends Fragment {

    public static AppsPageFragment newInstance(int page) {
        AppsPageFragment fragment = new AppsPageFragment();
        Bundle args = new Bundle();
        // The page index travels in the fragment arguments, which the framework restores when it
        // recreates the fragment, so onCreateView reads it back from there rather than from a
        // field.
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Package names (String) of "appList" entries longer than one character, then the stored
     * playlists (VideoItem) whose id is a "videoList" entry.
     */
    static List<Object> loadItems(Context context) {
        // The same preferences file FamilyApplication uses for the lock state and the time limit.
        SharedPreferences prefs = context.getSharedPreferences("AppFirstLaunchPrefs", Context.MODE_PRIVATE);
        List<Object> items = new ArrayList<Object>();

        String appsListString = prefs.getString("appList", null);
        if (appsListString != null) {
            for (String packageName : appsListString.split(",")) {
                // Skips blank entries, such as the empty strings a doubled comma leaves, and any
                // single-character entry.
                if (packageName.length() > 1) {
                    items.add(packageName);
                }
            }
        }

        String videosListString = prefs.getString("videoList", null);
        if (videosListString != null) {
            // Playlists come from the stored recommendations, so an id with no stored match gives
            // no tile; tiles follow the order of "videoList", a repeated id gives a repeated tile,
            // and the break below adds at most one playlist for each entry.
            ArrayList<VideoItem> playlists = AppRecommendations.getStoredRecommendations(context);
            for (String playlistId : Arrays.asList(videosListString.split(","))) {
                if (playlistId.length() > 1) {
                    for (VideoItem playlist : playlists) {
                        if (playlist.playlistId.equals(playlistId)) {
                            items.add(playlist);
                            break;
                        }
                    }
                }
            }
        }
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int page = getArguments().getInt("page");
        int perPage = GridColumns.getColumnCount();

        List<Object> items = loadItems(getActivity());
        // Both ends are clamped to the list size, so a page past the end gets an empty slice
        // instead of an exception: with 6 a page and 8 items, page 1 spans 6 to 8 (two tiles) and
        // page 2 spans 8 to 8 (none).
        int from = Math.min(page * perPage, items.size());
        int to = Math.min(from + perPage, items.size());
        // The adapter and the click listener share this one list, so a click position always
        // indexes the item its tile shows.
        final List<Object> pageItems = new ArrayList<Object>(items.subList(from, to));

        View rootView = inflater.inflate(R.layout.apps_page, container, false);
        GridView grid = (GridView) rootView.findViewById(R.id.apps_grid);
        // Three columns of a six-item page fill two rows, matching GridColumns.ROWS.
        grid.setNumColumns(GridColumns.COLUMNS);
        grid.setAdapter(new TileAdapter(inflater, pageItems));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(pageItems.get(position));
            }
        });
        return rootView;
    }

    /**
     * Starts the app of a package name, or opens the playlist of a VideoItem.
     */
    void openItem(Object item) {
        Intent intent;
        if (item instanceof VideoItem) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/playlist?list=" + ((VideoItem) item).playlistId));
        } else {
            intent = getActivity().getPackageManager().getLaunchIntentForPackage((String) item);
        }
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher entry, so tapping such a tile does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The tiles of one page: icon and label of each app or playlist.
     */
    static class TileAdapter extends BaseAdapter {

        final LayoutInflater inflater;
        final List<Object> items;

        TileAdapter(LayoutInflater inflater, List<Object> items) {
            this.inflater = inflater;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are only positions on the page; tiles have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled tile view when the grid offers one; only its icon and label are
            // rewritten below.
            if (view == null) {
                view = inflater.inflate(R.layout.app_tile, parent, false);
            }
            ImageView icon = (ImageView) view.findViewById(R.id.tile_icon);
            TextView label = (TextView) view.findViewById(R.id.tile_label);
            Object item = items.get(position);

            if (item instanceof VideoItem) {
                VideoItem video = (VideoItem) item;
                label.setText(video.playlistName);
                icon.setImageBitmap(BitmapFactory.decodeByteArray(video.thumbnail, 0, video.thumbnail.length));
            } else {
                String packageName = (String) item;
                PackageManager packageManager = view.getContext().getPackageManager();
                try {
                    // getApplicationInfo throws NameNotFoundException for a package not on the
                    // device, which leads to the fallback label and icon in the catch.
                    label.setText(packageManager.getApplicationLabel(
                            packageManager.getApplicationInfo(packageName, 0)));
                    icon.setImageDrawable(packageManager.getApplicationIcon(packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    // the camera app is listed even when it is not installed
                    if ("com.ixvozo.safecamera".equals(packageName)) {
                        label.setText(R.string.camera_appname);
                        icon.setImageResource(R.drawable.ic_camera_launcher);
                    } else {
                        label.setText(packageName);
                        icon.setImageResource(android.R.drawable.sym_def_app_icon);
                    }
                }
            }
            return view;
        }
    }
}
