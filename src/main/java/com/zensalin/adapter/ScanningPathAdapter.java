/*
 * Lists the music scan directories, each with a name, a path and a selection checkbox. The delete
 * button asks for confirmation in a dialog. On confirm it removes the entry from
 * myVar.ScanningPath_List, notifies the RecyclerView found above the button, and calls
 * addScanningSP on the playerBottomControlActivity instance. Tapping a row flips its checkbox and
 * passes the new state and the bound entry to the listener.
 */
package com.zensalin.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.LocalMusic.ScanningPathInfo;
import com.zensalin.R;
import com.zensalin.main.playerBottomControlActivity;
import com.zensalin.myClass.myVar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;

public class ScanningPathAdapter extends RecyclerView.Adapter {

    /**
     * Rows and item count come from this list, while deletion edits myVar.ScanningPath_List.
     */
    private List<ScanningPathInfo> sPathInfos;
    private OnItemClickListener mOnItemClickListener;

    //事件回调监听
    public interface OnItemClickListener {
        void onItemClick(View view, int pos, boolean isSelected, ScanningPathInfo Info);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ScanningPathAdapter(List<ScanningPathInfo> sPathInfos) {
        this.sPathInfos = sPathInfos;
    }

    //获取Layout
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scanpath_item_view, parent, false);
        return new MyHolder(view);
    }

    //填充控件数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured here and handed to the row-click listener below.
        ScanningPathInfo sInfo = sPathInfos.get(position);

        ((MyHolder) holder).tv_name.setText(sInfo.getName());
        ((MyHolder) holder).tv_path.setText(sInfo.getPath());
        ((MyHolder) holder).cb_select.setChecked(sInfo.isSelect());

        ((MyHolder) holder).btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog asks whether to remove this directory, with confirm and cancel
                // buttons; the entry is removed only on confirm.
                new MaterialDialog.Builder(v.getContext())
                        .content("确定要移除这个目录吗？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Removes from the global myVar.ScanningPath_List, which must be
                                // the same list this adapter shows, at the row's current position.
                                int pos = holder.getAdapterPosition();
                                myVar.ScanningPath_List.remove(pos);
                                // Climbs three parents from the delete button to the RecyclerView,
                                // so the button must sit two levels below the row root.
                                RecyclerView recyclerView=(RecyclerView) v.getParent().getParent().getParent();
                                // Notifies the RecyclerView only after the list has shrunk, so
                                // later rows shift up; deleting position 1 of 3 makes the old row
                                // 2 the new row 1.
                                recyclerView.getAdapter().notifyItemRemoved(pos);
                                // Called after the removal, so it sees the updated list.
                                playerBottomControlActivity.getInstace().addScanningSP();
                                showLog(v.getParent().getParent().getParent().toString());
                            }
                        })
                        .negativeText("取消")
                        .show();

            }
        });

        // The tap target is the first child of the row's LinearLayout root.
        LinearLayout ll = (LinearLayout) holder.itemView;
        View childView = ll.getChildAt(0);
        if (mOnItemClickListener != null) {
            childView.setOnClickListener(v -> {
                int pos = holder.getLayoutPosition();
                MyHolder mH = (MyHolder) holder;
                // Flips the box, so the listener gets the state after the tap: an unchecked box
                // reports true.
                if (mH.cb_select.isChecked()) {
                    mH.cb_select.setChecked(false);
                } else {
                    mH.cb_select.setChecked(true);
                }

                mOnItemClickListener.onItemClick(holder.itemView, pos, mH.cb_select.isChecked(), sInfo);
            });
        }
    }

    /**
     * Static, so it can be called from inside the anonymous dialog callback; it logs under the tag
     * "test".
     */
    public static void showLog(String msg) {
        Log.d("test", msg);
    }

    //返回数据集合长度
    @Override
    public int getItemCount() {
        // Read again on every call, so the count shrinks with the removal before notifyItemRemoved
        // runs.
        return sPathInfos.size();
    }

    //创建ViewHolder
    private class MyHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_path;
        private CheckBox cb_select;
        private Button btn_delete;

        public MyHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_path = view.findViewById(R.id.tv_path);
            cb_select = view.findViewById(R.id.cb_select);
            btn_delete = view.findViewById(R.id.bt_delete);
        }
    }
}
