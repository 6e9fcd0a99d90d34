/*
 * Shows saved pictures in a grid by decoding each file twice in getView: once for its size only,
 * then at a reduced sample size close to CELL_SIZE. The root of the given layout must be an
 * ImageView, since both inflated and recycled cells are cast to one.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The grid of saved pictures: a cell per path, showing that file scaled down to the cell. add
 * puts the path into the very list that was handed in.
 */
public class CreationAdapter extends ArrayAdapter<String> {
    private static final int CELL_SIZE = 240;
    private final int layout;

    public CreationAdapter(Context context, int layout, ArrayList<String> paths) {
        super(context, layout, paths);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        String path = getItem(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The longer side divided by CELL_SIZE, at least 1: a 1000 by 600 picture gives 1000 / 240
        // = 4 and is decoded at about 250 by 150.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / CELL_SIZE);
        options.inJustDecodeBounds = false;
        cell.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return cell;
    }
}
