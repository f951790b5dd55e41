/*
 * Activity subclass whose view and data setup hooks are both empty.
 */
package com.zensalin.myClass;

import com.zensalin.base.BaseActivity;

public class ShowMessage extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

}
