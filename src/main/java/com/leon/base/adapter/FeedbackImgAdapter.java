/*
 * Shows feedback images and an add tile in a RecyclerView. The entry "add" in the string list
 * marks the add tile, and every other entry is an image source that Glide loads. The constructor
 * sizes the tiles once to fit four per row, and all tiles share one LayoutParams object. Taps are
 * not handled here: the add tile posts AddImageEvent and an image's remove button posts
 * RemoveImageEvent with its position on the default EventBus, so the list owner must change the
 * list and pass it back through setList.
 */
package com.leon.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.leon.base.R;
import com.leon.base.event.AddImageEvent;
import com.leon.base.event.RemoveImageEvent;
import com.leon.base.utils.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setList is called; getItemCount then reports 0, so no position is ever bound or
     * typed.
     */
    private List<String> list;
    private Context context;
    private FrameLayout.LayoutParams params;
    private final int TYPE_ADD = 1;
    private final int TYPE_IMG = 2;

    public FeedbackImgAdapter(Context context) {
        this.context = context;
        int screenWidth = ScreenUtils.getInstance().getScreenWidth(context);
        int dp6 = Math.round(context.getResources().getDimension(R.dimen.dp_6));
        int dp15 = Math.round(context.getResources().getDimension(R.dimen.dp_15));
        int dp12 = Math.round(context.getResources().getDimension(R.dimen.dp_12));
        // Width of one square tile is the screen width less two dp15 side paddings and three dp12
        // gaps, split four ways. Example at 1080 px with dp15 = 45 and dp12 = 36: (1080 - 90 -
        // 108) / 4 = 220.5, rounded to 221.
        int imgWidth = Math.round((screenWidth - (dp15 * 2) - (dp12 * 3)) / 4.0f);
        // This one instance is set on every bound image view, so a change to it affects all tiles
        // at once.
        params = new FrameLayout.LayoutParams(imgWidth, imgWidth);
        params.topMargin = dp6;
        params.bottomMargin = dp6;
        params.leftMargin = dp6;
        params.rightMargin = dp6;
    }

    public void setList(List<String> list) {
        // Stores the caller's list reference and redraws every item; later edits to that list need
        // this call or a notify call before they show.
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_add, null, false));
        } else if (viewType == TYPE_IMG) {
            return new ImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_img, null, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.fb_iv.setLayoutParams(params);
            addViewHolder.fb_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new AddImageEvent());
                }
            });
        }
        if (holder instanceof ImgViewHolder) {
            ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
            imgViewHolder.fb_iv.setLayoutParams(params);
            Glide.with(context).load(list.get(position)).into(imgViewHolder.fb_iv);
            imgViewHolder.remove_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the position passed to this bind call, so the receiver indexes the
                    // same list this adapter reads.
                    EventBus.getDefault().post(new RemoveImageEvent(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an entry equal to "add" gets the add layout; any other string, including an empty
        // one, is bound as an image.
        return list.get(position).equals("add") ? TYPE_ADD : TYPE_IMG;
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {

        ImageView fb_iv;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            fb_iv = itemView.findViewById(R.id.fb_iv);
        }
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {

        ImageView fb_iv, remove_iv;

        public ImgViewHolder(@NonNull View itemView) {
            super(itemView);
            fb_iv = itemView.findViewById(R.id.fb_iv);
            remove_iv = itemView.findViewById(R.id.remove_iv);
        }
    }
}
