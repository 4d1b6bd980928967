/*
 * Shows four text descriptions taken from the session's others list, in the order topic, lesson,
 * milestone and admin.
 */
package com.bc.smaths.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.Session;

public class Other extends BaseActivity {

    private TextView txt_topic, txt_lesson, txt_milestone, txt_admin;
    private Session object;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_other);

        // Expects a Serializable Session under "session" in the starting Intent.
        object = (Session) getIntent().getExtras().getSerializable("session");

        setTitle("Others");
        init_BackButton();
        init();
    }

    private void init() {
        txt_topic = (TextView) findViewById(R.id.txt_topic);
        txt_lesson = (TextView) findViewById(R.id.txt_lesson);
        txt_milestone = (TextView) findViewById(R.id.txt_milestone);
        txt_admin = (TextView) findViewById(R.id.txt_admin);

        // Positions 0 to 3 are read directly, so others needs at least four entries in this order;
        // each text is trimmed before it is shown.
        txt_topic.setText(object.others.get(0).desc.trim());
        txt_lesson.setText(object.others.get(1).desc.trim());
        txt_milestone.setText(object.others.get(2).desc.trim());
        txt_admin.setText(object.others.get(3).desc.trim());
    }

}
