/*
 * Tests that bind CategoryOneAdapter rows by hand from WallpapersClass items, with no RecyclerView
 * involved. The first test stores a selected id through Global and checks the new badge and the
 * selected mark on each row, plus the position and view type a tap reports. The second loads real
 * thumbnails through Glide from a local CatalogueServer and polls the main looper until they
 * arrive.
 */
package com.garverio.light.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverio.light.live.wallpaper.Adapter.CategoryOneAdapter;
import com.garverio.light.live.wallpaper.Model.WallpapersClass;
import com.garverio.light.live.wallpaper.Utils.AppConstants;
import com.garverio.light.live.wallpaper.Utils.Global;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryOneAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The adapter gets this list directly, so items must be added before the adapter is built.
     */
    private final ArrayList<WallpapersClass> items = new ArrayList<WallpapersClass>();

    private void add(String id, int newIcon, String url) {
        WallpapersClass item = new WallpapersClass();
        item.setImage_id(id);
        item.setNew_icon(newIcon);
        item.setImage_url(url);
        items.add(item);
    }

    /**
     * A laid-out row bound to the item at position, so that Glide can size its load.
     */
    private View bind(CategoryOneAdapter adapter, int position) {
        // Each call creates a new holder with view type 1, so every bound row is a fresh view.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 1);
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(155, View.MeasureSpec.EXACTLY));
        holder.itemView.layout(0, 0, 100, 155);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void badgeOnlyForNewIconOneMarkOnlyForTheStoredIdAndTapReportsPosition() {
        // The stored id is "ab1" while the first item's id is "AB1". The selected mark on the
        // first row shows that the match ignores case.
        new Global(context).setPrefString(AppConstants.LAST_SELECTED_WALLPAPER, "ab1");
        add("AB1", 1, "");
        add("ab2", 0, "");
        // The empty-id item has new_icon 2, and its badge stays hidden because only 1 shows it.
        add("", 2, "");
        CategoryOneAdapter adapter = new CategoryOneAdapter(context, items);
        final int[] reported = new int[2];
        adapter.setOnItemClickListener(new CategoryOneAdapter.OnItemClickListener() {
            public void onItemClick(int position, View view, int viewType) {
                reported[0] = position;
                reported[1] = viewType;
            }
        });
        View first = bind(adapter, 0);
        View second = bind(adapter, 1);
        assertEquals(View.VISIBLE, visibility(first, R.id.ivNewIcon));
        assertEquals(View.VISIBLE, visibility(first, R.id.imgSelectedImageStatus));
        assertEquals(View.GONE, visibility(second, R.id.ivNewIcon));
        assertEquals(View.GONE, visibility(second, R.id.imgSelectedImageStatus));
        assertEquals(View.GONE, visibility(bind(adapter, 2), R.id.ivNewIcon));

        new Global(context).setPrefString(AppConstants.LAST_SELECTED_WALLPAPER, "");
        // With the stored id cleared to "", the empty-id item still has no mark, so an empty id
        // matches nothing.
        assertEquals(View.GONE, visibility(bind(adapter, 2), R.id.imgSelectedImageStatus));

        // Tapping the second row's image reports position 1 and view type 1 to the listener.
        second.findViewById(R.id.imgWallpaper).performClick();
        assertEquals(1, reported[0]);
        assertEquals(1, reported[1]);
    }

    @Test
    public void thumbnailsLoadAndAFailedOneShowsThePlaceholder() throws Exception {
        CatalogueServer server = Launcher.startCatalogue();
        add("1", 0, server.origin() + "/borderlight_lwp_programmatic/wallpapers/red.png");
        add("2", 0, server.origin() + "/borderlight_lwp_programmatic/wallpapers/missing.png");
        CategoryOneAdapter adapter = new CategoryOneAdapter(context, items);
        ImageView loaded = bind(adapter, 0).findViewById(R.id.imgWallpaper);
        ImageView failed = bind(adapter, 1).findViewById(R.id.imgWallpaper);
        // Polls for up to 200 × 25 ms = 5 s, idling the main looper each time so Glide's results
        // reach the views. It stops early once the first centre is red and the second view has any
        // drawable.
        for (int i = 0; i < 200 && (centre(loaded) != 0xFFE53935 || failed.getDrawable() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        assertEquals(0xFFE53935, centre(loaded));
        // The missing URL fails, and the view shows the grey placeholder (0xFF9E9E9E).
        assertEquals(0xFF9E9E9E, centre(failed));
    }

    private static int centre(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            // Returning 0 for a drawable that is null or not a bitmap keeps the polling loop
            // waiting.
            return 0;
        }
        BitmapDrawable bitmap = (BitmapDrawable) drawable;
        return bitmap.getBitmap().getPixel(bitmap.getBitmap().getWidth() / 2, bitmap.getBitmap().getHeight() / 2);
    }
}
