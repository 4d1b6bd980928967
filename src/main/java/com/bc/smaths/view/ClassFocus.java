/*
 * Lists the class focus items of the Session passed under "session" in a UITableView, one row per
 * comma-separated entry. Every row carries the session name as its title.
 */
package com.bc.smaths.view;

import android.os.Bundle;
import android.view.Window;

import br.com.dina.ui.widget.UITableView;

import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.Session;

public class ClassFocus extends BaseActivity {
    UITableView tableView;
    private Session object;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_class_focus);
        object = (Session) getIntent().getExtras().getSerializable("session");
        setTitle("Class Focus");

        init_BackButton();

        init();
    }

    private void init() {
        tableView = (UITableView) findViewById(R.id.table_classfocus);
        catchLog("Class focus" + object.class_focus);
        // Splitting on commas and trimming each piece turns "algebra, geometry" into two rows,
        // "algebra" and "geometry". An empty class_focus gives a single row with an empty
        // subtitle.
        String[] class_focus = object.class_focus.split(",");

        for (int i = 0; i < class_focus.length; i++) {
            catchLog(class_focus[i]);
            tableView
                    .addBasicItem(object.session_name, class_focus[i].trim());
        }

        // commit is called once, after every row has been added.
        tableView.commit();

    }
}
