/*
 * Builds centred dialogs on a FragmentManager, each with the same width, gravity and animation
 * setup. The full showDialog binds a title, a message and up to two buttons, hides any button
 * whose label is empty, and reports taps through ClickCallback before dismissing; the shorter
 * overloads fill in defaults. showStatusLrcSet seeds two seek bars from MusicService's current
 * status-lyric offsets, keeps the values in static fields and reports each change through
 * XyCallback.
 */
package com.zensalin.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentManager;

import com.zensalin.R;
import com.zensalin.interfaces.ClickCallback;
import com.zensalin.interfaces.XyCallback;
import com.zensalin.service.MusicService;
import com.timmy.tdialog.TDialog;

public class MyDialog  {

    /**
     * A widthAspect of 0 becomes 0.85 of the screen width, and a null title falls back to the
     * default heading. ok and cancel must not be null because isEmpty is called on them; an empty
     * label hides its button, so cancel "" leaves only the right button.
     */
    public static void showDialog(Context context, FragmentManager fm, boolean cancelableOutside, float widthAspect, String title, String content, String ok, String cancel, ClickCallback clickCallback){
        new TDialog.Builder(fm)
                //设置dialog布局文件
                .setLayoutRes(R.layout.dialog_content)
                //设置dialog宽度
                .setScreenWidthAspect(context,widthAspect==0?0.85f:widthAspect)
                //设置居中显示
                .setGravity(Gravity.CENTER)
                //设置弹出动画
                .setDialogAnimationRes(R.style.animate_dialog)
                //设置点击外部是否可取消
                .setCancelableOutside(cancelableOutside)
                //绑定视图数据
                .setOnBindViewListener(viewHolder -> {
                    viewHolder.setText(R.id.tv_title,title==null?"提示":title);
                    viewHolder.setText(R.id.tv_content, content);
                    Button btn_left = viewHolder.itemView.findViewById(R.id.btn_left);
                    Button btn_right = viewHolder.itemView.findViewById(R.id.btn_right);
                    if(cancel.isEmpty()){
                        btn_left.setVisibility(View.GONE);
                    }else {
                        btn_left.setText(cancel);
                    }

                    if(ok.isEmpty()){
                        btn_right.setVisibility(View.GONE);
                    }else {
                        btn_right.setText(ok);
                    }

                })

                .addOnClickListener(R.id.btn_left,R.id.btn_right)

                .setOnViewClickListener((viewHolder, view,  tDialog) -> {
                    // The callback runs before dismiss, so it runs while the dialog is still
                    // showing.
                    switch (view.getId()) {
                        case R.id.btn_left:
                            clickCallback.onCancel();
                            tDialog.dismiss();
                            break;
                        case R.id.btn_right:
                            clickCallback.onOk();
                            tDialog.dismiss();
                            break;

                    }
                })
                //设置按键监听
                .setOnKeyListener((dialog,keyCode,event)-> false)
                .create()
                //显示dialog
                .show()
        ;
    }

    /**
     * The argument named title is passed as content, so it appears in the message body while the
     * heading uses the default; the buttons get fixed confirm and cancel labels.
     */
    public static void showDialog(Context context,FragmentManager fm,String title,ClickCallback clickCallback){
            showDialog(context,fm,true,0.85f,null,title,"确定","取消",clickCallback);
    }
    public static void showDialog(Context context,FragmentManager fm,String title,String Okcontent){
            // The empty cancel label hides the left button, an empty Okcontent becomes "OK", and
            // the callback does nothing, so a tap only dismisses.
            showDialog(context,fm,true,0.85f,null,title,Okcontent.isEmpty()?"OK":Okcontent,"",new ClickCallback(){

                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            });
    }


    /**
     * Static, so these keep the values and views of the last dialog shown; each call reseeds x and
     * y, and binding reassigns the bars.
     */
    static int x;
    static int y;
    static SeekBar sk_x;
    static SeekBar sk_y;
    /**
     * Each bar change updates its own value and passes both to onOk, so the caller always gets a
     * full pair. The left button reports (0,0) and moves both bars to 0, which fires the change
     * listeners again with zeros; only the right button dismisses.
     */
    public static void showStatusLrcSet(Context context, FragmentManager fm, XyCallback clickCallback){
        x=MusicService.statusLrcX;
        y=MusicService.statusLrcY;
        new TDialog.Builder(fm)
                //设置dialog布局文件
                .setLayoutRes(R.layout.dialog_statuslrc_set)
                //设置dialog宽度
                .setScreenWidthAspect(context,0.85f)
                //设置居中显示
                .setGravity(Gravity.CENTER)
                //设置弹出动画
                .setDialogAnimationRes(R.style.animate_dialog)
                //设置点击外部是否可取消
                .setCancelableOutside(true)
                //绑定视图数据
                .setOnBindViewListener(viewHolder -> {
                     sk_x = viewHolder.itemView.findViewById(R.id.sk_x);
                    // setProgress runs before the listener is attached, so the starting value is
                    // not sent back to the callback.
                    sk_x.setProgress(x);
                    sk_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            x=progress;
                            clickCallback.onOk(x,y);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    sk_y = viewHolder.itemView.findViewById(R.id.sk_y);
                    sk_y.setProgress(y);
                    sk_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            y=progress;
                            clickCallback.onOk(x,y);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                })

                .addOnClickListener(R.id.btn_left,R.id.btn_right)

                .setOnViewClickListener((viewHolder, view,  tDialog) -> {
                    switch (view.getId()) {
                        case R.id.btn_left:
                            clickCallback.onOk(0,0);
                            sk_x.setProgress(0);
                            sk_y.setProgress(0);
                            break;
                        case R.id.btn_right:

                            tDialog.dismiss();
                            break;

                    }
                })
                //设置按键监听
                .setOnKeyListener((dialog,keyCode,event)-> false)
                .create()
                //显示dialog
                .show()
        ;
    }

}
