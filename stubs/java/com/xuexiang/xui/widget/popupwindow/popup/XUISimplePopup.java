// Stand-in for XUI's XUISimplePopup: a drop-down list of items under an anchor view; a tap closes it and reports the item and position.
package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class XUISimplePopup<T> {

    public interface OnPopupItemClickListener<T> {
        void onItemClick(ArrayAdapter<T> adapter, T item, int position);
    }

    private final Context context;
    private final T[] items;
    private PopupWindow popup;

    public XUISimplePopup(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public XUISimplePopup<T> create(OnPopupItemClickListener<T> listener) {
        ArrayAdapter<T> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setBackgroundColor(Color.WHITE);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, context.getResources().getDisplayMetrics());
        popup = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        list.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            if (listener != null) listener.onItemClick(adapter, adapter.getItem(position), position);
        });
        return this;
    }

    public void showDown(View anchor) {
        popup.showAsDropDown(anchor);
    }
}
