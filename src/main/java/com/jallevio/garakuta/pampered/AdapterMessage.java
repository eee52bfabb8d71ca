/*
 * Feeds a RecyclerView with chat rows from a list of DataMessage that is held by reference, not
 * copied, and picks one of four layouts per row from the message type's numeric value.
 * getItemViewType returns that value, onCreateViewHolder maps it to a layout, and onBindViewHolder
 * fills in text, the user's chat icon or an animated APNG stamp, depending on the type.
 */
package com.jallevio.garakuta.pampered;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

import java.util.ArrayList;

public class AdapterMessage extends RecyclerView.Adapter<AdapterMessage.ViewHolder> {
    final static String TAG = "AdapterMessage";
    /**
     * Null until setDB is called, and getItemCount reports 0 while it is.
     */
    ArrayList<DataMessage> mDB;
    private Context mContext;
    private Bitmap mChatIcon = null;

    public AdapterMessage(Context context){
        mContext = context;
    }

    public void setDB(ArrayList<DataMessage> data){
        mDB = data;
    }
    public void setChatIcon(Bitmap chatIcon){
        // The previous icon is recycled after the swap, so callers must not keep using the old
        // bitmap elsewhere.
        Bitmap oldIcon = mChatIcon;
        mChatIcon = chatIcon;
        if(oldIcon != null){
            oldIcon.recycle();
        }
    }

    @Override
    public int getItemCount() {
        if(mDB == null) return 0;
        return mDB.size();
    }

    public Object getItem(int position) {
        if(mDB == null){
            return null;
        }
        return mDB.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        DataMessage data = (DataMessage) getItem(position);
        // The enum value is the view type: self_stamp gives 3, which onCreateViewHolder turns into
        // item_stamp_slef.
        return data.type.value;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataMessage data = (DataMessage) getItem(position);
        if(data.type == DataMessage.Type.bot) {
            holder.message.setText(data.message);
        }
        else if(data.type == DataMessage.Type.self) {
            holder.message.setText(data.message);
            // Without an icon set, the self row keeps the image its layout already shows.
            if(mChatIcon != null) {
                holder.image.setImageBitmap(mChatIcon);
            }
        }
        else{
            // Stamp rows build a new APNG drawable from the resource id on every bind.
            ResourceStreamLoader loader = new ResourceStreamLoader(mContext,data.stamp_resource_id);
            APNGDrawable apngDrawable = new APNGDrawable(loader);
            holder.image_stamp.setImageDrawable(apngDrawable);

        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v;
        // 0 (bot) and any other unmatched value fall through to the bot text layout.
        switch (type) {
            case 1:
                v = inflater.inflate(R.layout.item_message_slef, viewGroup, false);
                break;
            case 2:
                v = inflater.inflate(R.layout.item_stamp_bot, viewGroup, false);
                break;
            case 3:
                v = inflater.inflate(R.layout.item_stamp_slef, viewGroup, false);
                break;
            default:
                v = inflater.inflate(R.layout.item_message_bot, viewGroup, false);
                break;
        }
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView image_stamp;
        TextView message;
        /**
         * findViewById gives null for ids missing from the inflated layout, so a holder's unused
         * fields may be null.
         */
        private ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            image_stamp = v.findViewById(R.id.image_stamp);
            message = v.findViewById(R.id.message);
        }
    }
}
