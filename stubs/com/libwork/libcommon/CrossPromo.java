// Replacement for com.libwork.libcommon.CrossPromo (outside library): lists the given apps in the
// container and reports true, or reports false when there is no app to show.
package com.libwork.libcommon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CrossPromo {
    private List<String> apps = new ArrayList<String>();
    private int columns = 1;
    private View container;
    private int startPosition;
    private ResultCallback<Boolean> callback;

    public void setApps(List<String> apps) {
        this.apps = apps;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setCallback(ResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    public void prepare() {
    }

    public void show(Context context) {
        if (apps.size() <= startPosition) {
            callback.onResult(false);
            return;
        }
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columns);
        for (int i = startPosition; i < apps.size(); i++) {
            TextView item = new TextView(context);
            item.setText(apps.get(i));
            grid.addView(item);
        }
        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        group.addView(grid);
        callback.onResult(true);
    }
}
