/*
 * List adapter that shows each song row from a media cursor: title, artist and a rounded album-art
 * thumbnail loaded through Picasso. The constructor fixes the column indexes, the album-art base
 * URI and the thumbnail size from the initial cursor. getView moves the adapter's current cursor
 * to the row position before reading from it. Rows reuse their inflated layout through a
 * ViewHolder kept as the view's tag, so findViewById runs only for new views.
 */
package app.songs;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellelin.smartlight.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SongCursorAdapter extends SimpleCursorAdapter {

    public LayoutInflater inflater;
    public int titleColumn;
    public int artistColumn;
    public int albumIdColumn;
    public Uri currentArtUri;
    public Uri albumArtBaseUri;
    public int imageSize = 0;
    public Context context;

    public SongCursorAdapter(Context c, Cursor cursor, String[] from, int[] to) {
        super(c, android.R.layout.simple_list_item_1, cursor, from, to);
        context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getColumnIndex returns -1 for a column the cursor lacks. These indexes are not
        // recomputed if a different cursor is set later.
        titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
        albumArtBaseUri = Uri.parse("content://media/external/audio/albumart");
        imageSize = (int) c.getResources().getDimension(R.dimen.dim_50);
    }

    public class ViewHolder {

        public TextView titleView;
        public TextView artistView;
        public ImageView songImage;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RequestCreator requestCreator;
        RoundedCornersTransformation transformation;
        View view = convertView;
        ViewHolder holder = null;

        if (convertView == null) {
            // The layout is inflated with a null parent, so the parent's layout params are not
            // applied to it.
            view = inflater.inflate(R.layout.custom_song, null);
            holder = new ViewHolder();
            holder.songImage = (ImageView) view.findViewById(R.id.songimage);
            holder.titleView = (TextView) view.findViewById(R.id.songname);
            holder.artistView = (TextView) view.findViewById(R.id.artistname);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Cursor cursor = getCursor();
        cursor.moveToPosition(position);

        holder.titleView.setText(cursor.getString(titleColumn));
        holder.artistView.setText(cursor.getString(artistColumn));
        if (cursor.getString(albumIdColumn) != null) {
            currentArtUri = ContentUris.withAppendedId(
                    albumArtBaseUri, Long.parseLong(cursor.getString(albumIdColumn)));

            requestCreator = Picasso.with(context).load(currentArtUri);
            transformation = (new RoundedCornersTransformation(
                    (int) (context.getResources().getDimension(R.dimen.dim_5)), 0));
        } else {
            // Rows with no album id use the bundled song image in place of album art.
            requestCreator = Picasso.with(context).load(R.mipmap.song_image);
            transformation = (new RoundedCornersTransformation(
                    (int) (context.getResources().getDimension(R.dimen.dim_5)), 0));
        }
        // Both branches use a dim_5 corner radius with zero margin. The image is then resized to
        // an imageSize square, and song_image shows while loading and when the load fails.
        requestCreator.transform(transformation);
        requestCreator.resize(imageSize, imageSize);
        requestCreator.placeholder(R.mipmap.song_image);
        requestCreator.error(R.mipmap.song_image);
        // Loading into a recycled ImageView replaces any earlier Picasso request for that view, so
        // a reused row does not show the wrong art.
        requestCreator.into(holder.songImage, null);

        return view;
    }
}
