/*
 * Binds AppInfo rows to the app_list_item layout, reusing recycled rows, and caches icons by URL.
 * getView shows whatever the cache holds. For a URL it has not seen before, it starts one
 * background download; the result is stored in the cache and drawn only if the row still shows
 * that URL.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import global.photophuniya.R;

/**
 * A row per promoted app with its name and its icon; each icon is fetched once, off the main
 * thread, and a failed fetch leaves the row without one.
 */
public class AppListAdapter extends ArrayAdapter<AppInfo> {
    /**
     * Keyed by icon URL; a null value means a fetch is still running or has failed. It is read and
     * written only on the main thread, in getView and onPostExecute.
     */
    private final Map<String, Bitmap> icons = new HashMap<>();

    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
        super(context, R.layout.app_list_item, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.app_list_item, parent, false);
        AppInfo app = getItem(position);
        ((TextView) row.findViewById(R.id.app_name)).setText(app.getName());
        final ImageView icon = (ImageView) row.findViewById(R.id.app_icon);
        final String url = app.getIconUrl();
        // The tag records which URL the recycled row now shows, so a late download for an earlier
        // app is not drawn into it.
        icon.setTag(url);
        // Clears a recycled row's old icon while nothing is cached yet.
        icon.setImageBitmap(icons.get(url));
        if (!icons.containsKey(url)) {
            // The null placeholder stops later getView calls from starting a second download for
            // the same URL.
            icons.put(url, null);
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    try {
                        InputStream in = new URL(url).openStream();
                        try {
                            return BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    icons.put(url, bitmap);
                    if (url.equals(icon.getTag())) {
                        icon.setImageBitmap(bitmap);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return row;
    }
}
