/*
 * One adapter drives three card styles chosen by carType. Type 0 shows a SongsCardInfo playlist
 * with a listen count. Type 1 shows a MusicInfov2 song with a play label and no count. Type 2
 * shows a SongsCardInfo with its song count and supports long clicks. The constructor stores the
 * untyped list in the field that matches carType and sets myVar.CurrentListID to 1. Each bind
 * plays a slide-in animation, fills the texts, loads a rounded cover through xUtils and forwards
 * clicks with the row's current layout position.
 */
package com.zensalin.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.R;
import com.zensalin.myClass.myVar;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HorCardAdapter extends RecyclerView.Adapter{
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private List<MusicInfov2> musicInfos;
    private List<SongsCardInfo> songsInfos;
    private int carType=0;

    /**
     * carType must be 0, 1 or 2. Any other value leaves both lists null, and getItemCount then
     * reads musicInfos. The raw List is assigned without a type check.
     */
    public HorCardAdapter(List cardList,int carType){
         if (carType==0||carType==2){
             this.songsInfos=cardList;
        }else if (carType==1){
            this.musicInfos=cardList;
        }
        this.carType=carType;
        // Every construction sets this global value to 1, whichever card type is shown.
        myVar.CurrentListID=1;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listcard_item_view, parent, false);
        return new MyHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        ViewGroup parent= (ViewGroup) holder.itemView;
//      RecyclerView的展示动画
        ViewUtils.slideIn(parent, 400,null , ViewUtils.Direction.TOP_TO_BOTTOM);

        String title = null;
        String num = null;
        String imgurl = "";

        MyHolder myHolder=(MyHolder) holder;
        // Visibility is reset because holders are recycled: type 1 hides num and type 2 hides
        // listent, and without this reset a reused holder would keep them hidden.
        myHolder.num.setVisibility(View.VISIBLE);
        myHolder.listent.setVisibility(View.VISIBLE);

        if (carType==0) {
            SongsCardInfo songsCardInfo=songsInfos.get(position);

            title=songsCardInfo.getName();
            num=songsCardInfo.getListencnt();
            imgurl=songsCardInfo.getImgurl();

            myHolder.title.setText(title);
            myHolder.num.setText(num);
            // setTextSize(float) takes scaled pixels, so this label is 13sp; type 1 uses 20sp.
            myHolder.listent.setText(R.string.listen_ui);
            myHolder.listent.setTextSize(13);

        }else if (carType==1) {
            MusicInfov2 musicInfov2=musicInfos.get(position);

            title=musicInfov2.getSong();
            imgurl=musicInfov2.getImgurl();

            myHolder.title.setText(title);
            myHolder.num.setVisibility(View.GONE);
            myHolder.listent.setText(R.string.play_ui);
            myHolder.listent.setTextSize(20);

        }else if (carType==2){
            // For type 2, a null or empty list or a position past its end returns before the image
            // and click binding, so the holder keeps its previous content.
            if (songsInfos!=null&&songsInfos.size()!=0){
                if (songsInfos.size()-1>=position) {

                    SongsCardInfo songsCardInfo=songsInfos.get(position);

                    title=songsCardInfo.getName();
                    if (songsCardInfo.getMySongsMusicInfo()!=null){
                    // A playlist holding 12 songs shows "12首"; a null song list shows "0" with no
                    // suffix.
                    num=songsCardInfo.getMySongsMusicInfo().size()+"首";}
                    else {num="0";}
                    imgurl=songsCardInfo.getImgurl();

                    myHolder.title.setText(title);
                    myHolder.num.setText(num);

                    myHolder.listent.setVisibility(View.GONE);
                    myHolder.listent.setTextSize(0);
                    if (mOnItemLongClickListener != null) {
                        // The long-click handler returns false, so the press is not consumed and
                        // the regular click handler can still fire when the press ends.
                        parent.setOnLongClickListener((view -> {
                            int clickPos = holder.getLayoutPosition();
                            mOnItemLongClickListener.onItemLongClick(holder.itemView, clickPos);
                            return false;
                        }));
                    }
                }else {
                    return;
                }
            }else {
                return;
            }
        }

        // Covers use an 18dp corner radius and centre-crop, with null_icon as the loading and
        // failure image.
        ImageOptions options = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(18))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.null_icon)
                .setFailureDrawableId(R.drawable.null_icon).build();
        // imgurl starts as "", but a getter may return null. A null URL skips loading, and the
        // cover keeps whatever image it showed before.
        if (imgurl!=null) {
            x.image().bind(myHolder.cover, imgurl, options);
        }
        // 条目点击事件
        if (mOnItemClickListener!=null) {
            parent.setOnClickListener((view -> {
                // The position is read at click time, so it reflects moves made after the bind.
                int clickPos= holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, clickPos);
            }));
        }
    }

    @Override
    public int getItemCount() {
        // Types 0 and 2 count songsInfos; every other type counts musicInfos.
        if (carType==0||carType==2){
            return songsInfos.size();
        }else {
            return musicInfos.size();
        }
    }
    /**
     * Caches the title, count, label and cover views so each bind does not look them up again.
     */
    private class MyHolder extends RecyclerView.ViewHolder{
        private TextView  title,num,listent;
        private ImageView cover;

        public MyHolder(View view){
            super(view);
            this.title = view.findViewById(R.id.tv_title);
            this.num = view.findViewById(R.id.tv_num);
            this.listent=view.findViewById(R.id.tv_lisent);
            this.cover = view.findViewById(R.id.iv_cover);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(View view,int position);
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
