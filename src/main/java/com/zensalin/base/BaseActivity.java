package com.zensalin.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zensalin.myClass.myApplication;

import java.util.Date;

/**
 * Base of every screen: keeps the screen as context and offers log and toast helpers that also
 * work from code with no activity, through the application context.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so context is still null in any code that runs before
        // onCreate.
        context = this;
    }

    protected abstract void initView();

    protected abstract void initData();

    public static void showLog(String msg) {
        myApplication.showLog(msg);
    }

    public static void showToast(String msg) {
        Toast.makeText(myApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 距离给定时间过去的分钟数
     */
    public int dataDiff(Date date) {
        // Counts whole minutes elapsed, truncated toward zero. A date 90 seconds ago gives 1, and
        // a future date gives a negative number.
        return (int) ((System.currentTimeMillis() - date.getTime()) / (60 * 1000));
    }
}
