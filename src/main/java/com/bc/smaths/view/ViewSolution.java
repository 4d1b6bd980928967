/*
 * Lists solutions by running GetSolution into the list view in onResume rather than onCreate. The
 * list is therefore reloaded each time the screen comes back into view, for instance after a
 * question is sent.
 */
package com.bc.smaths.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.bc.smaths.async.GetSolution;
import com.bc.smaths.base.BaseActivity;

/**
 * Lists the student's questions with their answers.
 */
public class ViewSolution extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_viewsolution);
		init_BackButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new GetSolution(this, (ListView) findViewById(R.id.solution_list)).execute();
	}
}
