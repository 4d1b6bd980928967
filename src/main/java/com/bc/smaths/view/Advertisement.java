/*
 * Shows a full-screen pager of ads and then moves on to the main screen (SMATHS_Main), either
 * after a countdown or when the user skips. GetAds runs in the background with the same list the
 * pager later displays, and reports back through a local broadcast with action "adv". On "SUCCESS"
 * the adapter is built and the countdown thread started; on "GO" the main screen opens at once.
 * Each page change and each call to Open send a SendOpenCatalogue record for the ad on screen. The
 * skip button and onDestroy interrupt the countdown thread so that it cannot fire later.
 */
package com.bc.smaths.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bc.smaths.adapter.AdsPagerAdapter;
import com.bc.smaths.async.GetAds;
import com.bc.smaths.async.SendOpenCatalogue;
import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.Ads;
import com.bc.smaths.util.NonSwipeableViewPager;

import java.util.ArrayList;

public class Advertisement extends BaseActivity {

    NonSwipeableViewPager adsPager;
    /**
     * Seconds left on the countdown. Each tick shows the value and then decrements it, so the
     * display reads 5, 4, 3, 2, 1, and the sixth tick (about six seconds in) opens the main
     * screen.
     */
    int count = 5;
    Thread t;
    static TextView countdown;
    Context mContext;

    String user, key,session_id;
    private ArrayList<Ads> array_ads = new ArrayList<Ads>();
    private int total_ads = 0;

    BroadcastReceiver mMessageReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_advertisement);



        adsPager = (NonSwipeableViewPager) findViewById(R.id.pager_advs);
        countdown = (TextView) findViewById(R.id.countdown);
        countdown.setText("");
        adsPager.setPagingEnabled(true);
        mContext = this;


        // The task is given array_ads itself. The pager adapter and both SendOpenCatalogue senders
        // read that same list, so the page index lines up with the ad index.
        GetAds get = new GetAds(Advertisement.this, array_ads);
        get.execute();
        adsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                SendOpenCatalogue open = new SendOpenCatalogue(mContext);
                // Uses getCurrentItem rather than position, which also indexes array_ads. The
                // record is sent with type "o" on every selected page.
                open.catalogue_id = array_ads.get(adsPager.getCurrentItem()).idx;
                open.catalogue_link = array_ads.get(adsPager.getCurrentItem()).media_link;
                open.catalog_response_type = "o";
                open.execute();


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Counts down while the ads are untouched, then opens the main screen
        t = new Thread() {

            @Override
            public void run() {
                try {
                    // Each loop pass sleeps one second and then posts the tick to the UI thread,
                    // because count and the views are only touched there.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The first tick that sees a touch stops the countdown for good.
                                // The interrupt wakes the sleeping thread with
                                // InterruptedException, which ends run(), and the text is cleared.
                                // From then on, only skip or a "GO" broadcast leaves the screen.
                                if (!NonSwipeableViewPager.isTouch) {
                                    if (count > 0) {
                                        countdown.setText(count + "");
                                        count--;
                                    } else {
                                        // The thread is interrupted before leaving so that no
                                        // later tick tries to start the main screen a second time.
                                        t.interrupt();
                                        startActivity(new Intent(
                                                getApplicationContext(),
                                                SMATHS_Main.class));
                                        finish();
                                    }
                                } else {
                                    t.interrupt();
                                    countdown.setText("");
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                }

            }
        };

        // Must run after t is built, because the receiver registered here starts t.
        init();

    }

    private void init() {
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String message = intent.getStringExtra("message");

                catchLog("Message : " + message);

                // Only "SUCCESS" and "GO" are acted on; any other message is logged and ignored.
                if (message.equalsIgnoreCase("SUCCESS")) {

                    catchLog("Ads Size : " + array_ads.size());

                    adsPager.setAdapter(new AdsPagerAdapter(mContext,array_ads));
                    // The countdown starts only after the adapter holds the ads, so it never runs
                    // over an empty pager.
                    t.start();
                }else if (message.equalsIgnoreCase("GO")) {
                    startActivity(new Intent(getApplicationContext(),
                            SMATHS_Main.class));
                    finish();
                }
            }
        };
        // Registered under the action "adv" with the local manager and removed again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("adv"));

        Button btn_skip = (Button) findViewById(R.id.skip);
        btn_skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Interrupting stops further countdown ticks. If the countdown never started, the
                // interrupt has no effect.
                t.interrupt();
                startActivity(new Intent(getApplicationContext(),
                        SMATHS_Main.class));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // The countdown must not open the main screen after the user has left.
        t.interrupt();

    }

    /**
     * Sends a record with type "c" for the ad currently shown, using the same index lookup as the
     * page listener.
     */
    public void Open(View v)
    {
        SendOpenCatalogue open = new SendOpenCatalogue(mContext);
        open.catalogue_id = array_ads.get(adsPager.getCurrentItem()).idx;
        open.catalogue_link = array_ads.get(adsPager.getCurrentItem()).media_link;
        open.catalog_response_type = "c";
        open.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
