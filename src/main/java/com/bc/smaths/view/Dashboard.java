/*
 * Shows five status tiles (lesson, attitude, forgetfulness, strategy, milestone) for the Session
 * passed under "session". Each tile's background colour comes from that session's dashboard code,
 * mapped by getColorCode.
 */
package com.bc.smaths.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.Session;

public class Dashboard extends BaseActivity {

    private ImageView attitude, lesson, forgetful, strategy, milestone;
    private Session object;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dashboard);

        object = (Session) getIntent().getExtras().getSerializable("session");
        setTitle("Dashboard");

        init_BackButton();
        init();
    }

    private void init() {
        lesson = (ImageView) findViewById(R.id.status_lesson);
        attitude = (ImageView) findViewById(R.id.status_attitude);
        forgetful = (ImageView) findViewById(R.id.status_forgetful);
        strategy = (ImageView) findViewById(R.id.status_strategy);
        milestone = (ImageView) findViewById(R.id.status_milestone);

        // Each code is first turned into a hex string, which Color.parseColor then converts to a
        // colour.
        lesson.setBackgroundColor(Color.parseColor(getColorCode(object.dashboard_lesson)));
        attitude.setBackgroundColor(Color.parseColor(getColorCode(object.dashboard_attitude)));
        forgetful.setBackgroundColor(Color.parseColor(getColorCode(object.dashboard_forgetfulness)));
        strategy.setBackgroundColor(Color.parseColor(getColorCode(object.dashboard_strategy)));
        milestone.setBackgroundColor(Color.parseColor(getColorCode(object.dashboard_milestone)));
    }

    /**
     * "3" maps to green (#00FF21), "2" to yellow (#FFD800), and "1" or any other value to red
     * (#FF0000). An unknown code therefore looks the same as the lowest score.
     */
    private String getColorCode(String code) {

        Log.d("SMQColorCode", code);

        if (code.equalsIgnoreCase("3"))
            return "#00FF21";
        else if (code.equalsIgnoreCase("2"))
            return "#FFD800";
        else if (code.equalsIgnoreCase("1"))
            return "#FF0000";
        else return "#FF0000";

    }
}
