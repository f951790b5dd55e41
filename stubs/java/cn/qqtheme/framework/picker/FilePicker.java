// Stand-in for AndroidPicker's FilePicker (folder mode): lists the sub-folders of the current folder, lets the user open one or go up, and returns the chosen folder.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePicker {

    /** Folders only: the one mode the program uses, so files are never listed. */
    public static final int DIRECTORY = 0;

    private static final String UP = "..";

    public interface OnFilePickListener {
        void onFilePicked(String currentPath);
    }

    private final Activity activity;
    private File root = Environment.getExternalStorageDirectory();
    private File current;
    private Drawable folderIcon;
    private OnFilePickListener listener;
    private TextView pathView;
    private ArrayAdapter<String> adapter;

    /**
     * This stub ignores the mode argument and always lists folders only, whereas AndroidPicker's
     * FilePicker keeps the mode and can also list files for picking.
     */
    public FilePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setOnFilePickListener(OnFilePickListener listener) {
        this.listener = listener;
    }

    public void setRootPath(String rootPath) {
        root = new File(rootPath);
    }

    public void setFolderIcon(Drawable folderIcon) {
        this.folderIcon = folderIcon;
    }

    public void show() {
        current = root;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        pathView.setPadding(pad, pad, pad, pad / 2);
        box.addView(pathView);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Drawable icon = folderIcon == null || UP.equals(getItem(position)) ? null
                        : folderIcon.getConstantState().newDrawable().mutate();
                row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                row.setCompoundDrawablePadding(pad / 2);
                return row;
            }
        };
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            open(UP.equals(name) ? current.getParentFile() : new File(current, name));
        });
        box.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        open(current);
        new AlertDialog.Builder(activity)
                .setView(box)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) listener.onFilePicked(current.getAbsolutePath());
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Shows the folder's sub-folders, with an entry to go up unless it is the root. */
    private void open(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        List<String> names = new ArrayList<>();
        if (!folder.equals(root) && folder.getParentFile() != null) names.add(UP);
        File[] children = folder.listFiles(File::isDirectory);
        if (children != null) {
            List<String> folders = new ArrayList<>();
            for (File child : children) folders.add(child.getName());
            folders.sort(String.CASE_INSENSITIVE_ORDER);
            names.addAll(folders);
        }
        adapter.clear();
        adapter.addAll(names);
    }
}
