/*
 * Binds a list of WallpapersClass items into a grid of row_grid cells. Each cell's image is loaded
 * with Glide. The item whose image id matches the last-selected wallpaper stored through Global
 * gets a marker, and a badge appears when new_icon is 1. Taps on the image go to an optional
 * OnItemClickListener that the host sets after construction. The adapter reads the list it was
 * given on every count and bind, so changes to that list appear once the caller notifies the
 * adapter.
 */
package com.garverio.light.live.wallpaper.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverio.light.live.wallpaper.Model.WallpapersClass;
import com.garverio.light.live.wallpaper.R;
import com.garverio.light.live.wallpaper.Utils.AppConstants;
import com.garverio.light.live.wallpaper.Utils.Global;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class CategoryOneAdapter extends RecyclerView.Adapter {

    Global global;
    /**
     * This is the only view type the adapter reports: getItemViewType returns it for every
     * position, and the click callback passes it on.
     */
    private final int VIEW_ITEM = 1;
    private int columnHeight = 0;
    private int columnWidth = 0;
    private ArrayList<WallpapersClass> arrayList;
    private Context context;

    /**
     * The caller's list is stored by reference rather than copied, so getItemCount and each bind
     * see later edits to it.
     */
    public CategoryOneAdapter(Context context, ArrayList<WallpapersClass> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        global = new Global(context);
        // The cell size is fixed here, before any bind, and is not recomputed later.
        setColumnWidthHeight("");
    }

    /**
     * This stays null until setOnItemClickListener is called, and the null check in the bind
     * listener drops taps made before then.
     */
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int viewType);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses row_grid whatever viewType is passed. The view is not attached here
        // because RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception thrown while binding is printed, and the cell keeps whatever was set
        // before the failure. An index past the end of a list that shrank without notification is
        // one example.
        try {

            // Mark the wallpaper that was last selected
            if (global.getPrefString(AppConstants.LAST_SELECTED_WALLPAPER).isEmpty()) {
                ((MyViewHolder) holder).imgSelectedImageStatus.setVisibility(View.GONE);
            } else {
                // The saved id is compared with this item's image id, ignoring case: a saved "A1"
                // marks an item whose id is "a1". A null image id compares false. Both branches
                // set visibility because recycled cells keep the state of their previous item.
                if (global.getPrefString(AppConstants.LAST_SELECTED_WALLPAPER).equalsIgnoreCase(arrayList.get(position).getImage_id())) {
                    ((MyViewHolder) holder).imgSelectedImageStatus.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).imgSelectedImageStatus.setVisibility(View.GONE);
                }
            }

            // thumbnail(0.1f) first shows a copy at a tenth of the target size while the full
            // image loads. The same default drawable covers both the pending state and a failed
            // load.
            Glide.with(context).load(arrayList.get(position).getImage_url())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image))
                    .into(((MyViewHolder) holder).imgWallpaper);

            // Only the exact value 1 shows the badge. Any other value hides it, which also clears
            // a badge left behind by a recycled cell.
            if (arrayList.get(position).getNew_icon() == 1) {
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
            }

            ((MyViewHolder) holder).imgWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // This is the position captured at bind time. If items shift without a
                        // rebind, the callback reports the old index. The view type passed is
                        // always VIEW_ITEM.
                        mOnItemClickListener.onItemClick(position, v, VIEW_ITEM);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions rather than items, so an item gets a new id when it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    /**
     * Finds the child views once per inflated cell so that binding does not repeat the lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgWallpaper, imgSelectedImageStatus, ivNewIcon;
        TextView txtRandomNumber;
        private RelativeLayout relBottomLayout;

        private MyViewHolder(View view) {
            super(view);
            imgWallpaper = view.findViewById(R.id.imgWallpaper);
            imgSelectedImageStatus = view.findViewById(R.id.imgSelectedImageStatus);
            txtRandomNumber = view.findViewById(R.id.txtRandomNumber);
            ivNewIcon = view.findViewById(R.id.ivNewIcon);
            relBottomLayout = view.findViewById(R.id.relBottomLayout);
        }

    }

    private void setColumnWidthHeight(String imageUrl) {
        // Height keeps a 1:1.55 ratio to width: a width of 200 gives (int) 310.0, which is 310.
        this.columnWidth = global.getColumnWidth(3, 3);
        this.columnHeight = (int) (columnWidth * 1.55);
    }
}
