/*
 * Checks an account and password against a user list returned by a server and announces the
 * matching user. login posts the account and the Base64 of the password to MyAPI.urlUserPage.
 * getResponse then scans the returned list and fills userEntity. On a match that entity is posted
 * on the default EventBus; otherwise an error toast is shown, and both outcomes close the wait
 * dialog. The class extends BaseActivity, but its view and data hooks are empty.
 */
package com.zensalin.myClass;

import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.zensalin.base.BaseActivity;
import com.zensalin.entity.UserEntity;
import com.zensalin.http.MyAPI;
import com.kongzue.dialog.v3.WaitDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    UserEntity userEntity;

    public void login(AppCompatActivity context,String account,String pw){
        String urlUserPage = MyAPI.urlUserPage;
        // NO_WRAP keeps the encoded password on one line. The same string is compared with each
        // stored password, so a match requires the stored value to be in this same form.
        String pwbase = Base64.encodeToString(pw.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url(urlUserPage)
                .addParams("account",account)
                .addParams("password", pwbase)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showLog("POST错误："+e.getMessage());
                        showToast("登录出错！");
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getResponse(response,account,pwbase)){
                            EventBus.getDefault().post(userEntity);
                        }else {
                            showToast("用户名或密码错误！");
                        }
                        WaitDialog.dismiss();

                    }
                });
    }

    /**
     * Returns true at the first list entry whose account and password equal the given ones.
     * userEntity is rebuilt for every entry read, so after a match it holds that user; otherwise
     * it holds the last entry parsed. Any missing key or malformed JSON ends the scan and returns
     * false. Example: with three users where the second matches, it returns true and userEntity
     * holds the second.
     */
    boolean getResponse(String response,String account,String password){
        try {
            JSONObject object=new JSONObject(response);
            JSONObject data=object.getJSONObject("data");
            JSONArray list=data.getJSONArray("list");
            int len=list.length();
            for (int i = 0; i < len; i++) {
                JSONObject user=list.getJSONObject(i);
                int id=user.getInt("id");
                String userAccount=user.getString("account");
                String userPassword=user.getString("password");
                String name=user.getString("name");
                String email=user.getString("email");
                int type=user.getInt("type");
                int vip=user.getInt("vip");
                String headImg=user.getString("headImg");
                userEntity=new UserEntity();
                userEntity.setId(id);
                userEntity.setName(name);
                userEntity.setAccount(userAccount);
                userEntity.setPassword(userPassword);
                userEntity.setEmail(email);
                userEntity.setHeadImg(headImg);
                userEntity.setType(type);
                userEntity.setVip(vip);
                if (userAccount.equals(account)&&userPassword.equals(password)){
                    return true;
                }
            }
        } catch (JSONException e) {
            showLog(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
}
