/*
 * Lists catalogue entries by running GetCatalogue with the screen's ListView. Loading is done in
 * onResume rather than onCreate.
 */
package com.bc.smaths.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.bc.smaths.async.GetCatalogue;
import com.bc.smaths.base.BaseActivity;

public class Catalogues extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_catalogue);

        init_BackButton();
    }

    private void init() {
        ListView lv = (ListView) findViewById(R.id.catalogue_list);

        GetCatalogue get = new GetCatalogue(this, lv);
        get.execute();
    }

    /**
     * Calling init here refetches the list on first start and again each time the screen returns
     * to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

}
