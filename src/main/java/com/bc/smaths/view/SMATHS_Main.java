/*
 * Main menu screen. On creation it starts two background tasks: one checks the stored session and
 * fills the sponsor image, the other loads the points into the title and reward views. It also
 * starts the version-check service. Each menu button then opens its screen, except Solve, which
 * opens a dialog instead.
 */
package com.bc.smaths.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.smaths.async.CheckPoint;
import com.bc.smaths.async.CheckSession;
import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.service.AppVersionCheck;
import com.bc.smaths.util.CustomDialog;

/**
 * The main menu: checks the session, shows the points and opens the app's areas.
 */
public class SMATHS_Main extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme and the no-title feature come before setContentView, because window features must
		// be requested before content is added.
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_main);

		CheckSession session = new CheckSession(this);
		session.setSponsorImageView((ImageView) findViewById(R.id.templateTopTitleSponserImageView));
		// The sponsor view is handed over before execute, so the task already holds it when it
		// runs.
		session.execute();

		new CheckPoint(this, (TextView) findViewById(R.id.templateTopTitleTView),
				(TextView) findViewById(R.id.rewardPoint)).execute();

		startService(new Intent(this, AppVersionCheck.class));

		findViewById(R.id.btn_Solve).setOnClickListener(this);
		findViewById(R.id.btn_ViewSolution).setOnClickListener(this);
		findViewById(R.id.btn_Quiz).setOnClickListener(this);
		findViewById(R.id.btn_Catalogue).setOnClickListener(this);
		findViewById(R.id.btn_Progress).setOnClickListener(this);
		findViewById(R.id.btn_Settings).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Solve:
			new CustomDialog(this, this).show();
			break;
		case R.id.btn_ViewSolution:
			startActivity(new Intent(this, ViewSolution.class));
			break;
		case R.id.btn_Quiz:
			startActivity(new Intent(this, Quiz.class));
			break;
		case R.id.btn_Catalogue:
			startActivity(new Intent(this, Catalogues.class));
			break;
		case R.id.btn_Progress:
			startActivity(new Intent(this, ProgressReport.class));
			break;
		case R.id.btn_Settings:
			startActivity(new Intent(this, Settings.class));
			break;
		}
	}
}
