/*
 * Binds download entries from the shared list myVar.DownMusic_List into cards showing name, size,
 * state, a progress bar and a cover loaded through xUtils. A full bind fills every view. The
 * payload variant lets a caller refresh only the progress ("progressBar") or only the state text
 * ("downComplete") of one row. getItemCount reads the shared list live, so changes to it need a
 * matching notify call. Clicks on the item layout's first child are forwarded to the listener with
 * the row's current position.
 */
package com.zensalin.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.DownInfo;
import com.zensalin.R;
import com.zensalin.myClass.myVar;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DownAdapter extends RecyclerView.Adapter<DownAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    private View rv_view;

    /**
     * The field refers to the same list object as myVar.DownMusic_List, so additions and removals
     * made elsewhere show up here directly.
     */
    private List<DownInfo> downInfoList = myVar.DownMusic_List;
    /**
     * The count at construction; getItemCount reads the shared list itself.
     */
    private int num=downInfoList.size();
    /**
     * Reused by every bind, so after any bind it holds only the entry bound last.
     */
    private DownInfo downInfo;

    /**
     * Rows bound before a listener is set get no click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        private TextView size, name, complete;
        private ImageView cover;
        private ProgressBar progressBar;

        public MyHolder(View view){
            super(view);
            this.name = view.findViewById(R.id.tv_name);
            this.size = view.findViewById(R.id.size);
            this.complete=view.findViewById(R.id.tv_complete);
            this.cover = view.findViewById(R.id.iv_cover);
            this.progressBar = view.findViewById(R.id.progressBar);
        }
    }

    @Override
    public DownAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downcard_item_view, parent, false);
        DownAdapter.MyHolder holder = new DownAdapter.MyHolder(view);
        rv_view=parent;
        return holder;
    }

    @Override
    public void onBindViewHolder(DownAdapter.MyHolder holder, final int position) {
        // An empty shared list leaves the holder's views as they were instead of reading index 0.
        if (downInfoList.size() == 0) {
            return;
        }

        downInfo=downInfoList.get(position);
        //  下载音乐文件名,url,total大小,current大小,状态
        String song = downInfo.getSong();
        String imgurl = downInfo.getImgurl();

        // Progress values are stored as strings and parsed here; non-numeric text throws
        // NumberFormatException. For example, total "2048" and current "512" show a bar one
        // quarter full.
        int totalProg = Integer.parseInt(downInfo.getTotalProg());
        int currentProg = Integer.parseInt(downInfo.getCurrentProg());
        String total = String.valueOf(downInfo.getTotalsize());
        String state = downInfo.getState();

        holder.name.setText(song);
        holder.progressBar.setMax(totalProg);
        holder.progressBar.setProgress(currentProg);

        holder.size.setText(total);
        holder.complete.setText(state);


        // The null_icon drawable is shown both while the cover loads and if the load fails.
        ImageOptions options = new ImageOptions.Builder().setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                .setRadius(DensityUtil.dip2px(0)).setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.drawable.null_icon)
                .setFailureDrawableId(R.drawable.null_icon).build();
        x.image().bind(holder.cover, imgurl, options);

        // 条目点击事件
        View v_itemLayout = ((LinearLayout) holder.itemView).getChildAt(0); // itemLayout
        // 事件回调
        if (mOnItemClickListener != null) {
            v_itemLayout.setOnClickListener(view -> {
                // The position is read at click time, so a row that has moved reports its current
                // index, not the one it was bound at.
                int clickPos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, clickPos);
            });
        }

    }

    @Override
    public void onBindViewHolder(DownAdapter.MyHolder holder, int position, List<Object> payloads) {
        // Clearing payloads on an empty list sends the call to the full bind, which then returns
        // early.
        if (downInfoList.size() == 0) {
            payloads.clear();
        }

        // 部分更新
        if (payloads.isEmpty()) {
            // The base class handles an empty payload list by calling the two-argument
            // onBindViewHolder, so every view is rebound.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            downInfo=downInfoList.get(position);

            for (Object payload : payloads) {
                // Payloads are matched by their string form, and any unrecognised value is
                // ignored.
                String typePayload = String.valueOf(payload);
                switch (typePayload) {
                    case "progressBar":
                        int totalProg = Integer.parseInt(downInfo.getTotalProg());
                        int currentProg = Integer.parseInt(downInfo.getCurrentProg());
                        // A progress refresh also rewrites the size text, since the total size may
                        // arrive during the download.
                        String total = downInfo.getTotalsize();
                        holder.progressBar.setMax(totalProg);
                        holder.progressBar.setProgress(currentProg);
                        holder.size.setText(total);
                        break;
                    case "downComplete":
                        String state = downInfo.getState();
                        holder.complete.setText(state);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count always comes from the live shared list, not from num.
        return downInfoList.size();
    }


    /**
     * Logs under the fixed tag "test" at debug level.
     */
    public void showLog(String str) {
        // 修改 tag 即可过滤
        String TAG = "test";
        Log.d(TAG, str);
    }
}
