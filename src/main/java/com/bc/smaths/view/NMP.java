/*
 * Shows a session's strengths and weaknesses: an editable objective limited to whole numbers 1 to
 * 100, the estimated potential as a percentage, and a three-column table built from comma lists.
 * set_objective sends the typed objective with SetObjective, keyed by the session's subject_id.
 */
package com.bc.smaths.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bc.smaths.async.SetObjective;
import com.bc.smaths.base.BaseActivity;
import com.bc.smaths.object.Session;
import com.bc.smaths.util.Util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NMP extends BaseActivity {

    TextView estimate, objective;
    EditText obj;
    private Session object;

    TableLayout table;
    TableRow row;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_nmp);

        object = (Session) getIntent().getExtras().getSerializable("session");

        setTitle("Strengths & Weaknesses");
        init_BackButton();
        init();
    }

    public void set_objective(View v) {
        // The "" + concatenation turns subject_id into a String; the objective is sent exactly as
        // typed.
        SetObjective set = new SetObjective(this);
        set.progress_report_id = "" + object.subject_id;
        set.progress_report_objective = obj.getText().toString();
        set.execute();
    }

    private void init() {
        objective = (TextView) findViewById(R.id.objective);
        estimate = (TextView) findViewById(R.id.estimate);
        obj = (EditText) findViewById(R.id.object_input);

        obj.setText(object.three_obj);
        // The text is set before the filter is attached, and TextView applies filters in setText,
        // so three_obj is shown unchanged even if it lies outside 1 to 100.
        obj.setFilters(new InputFilter[]{new InputFilterMinMax("1", "100")});

        // "00.0" with RoundingMode.UP rounds away from zero to one decimal: 7.23 shows as "07.3",
        // 45 as "45.0" and 100 as "100.0".
        DecimalFormat format = new DecimalFormat("00.0");
        format.setRoundingMode(RoundingMode.UP);
        estimate.setText("CEP (Current Estimated Potential): "
                + format.format(new Double(object.three_estimate_potential))
                + "%");

        table = (TableLayout) findViewById(R.id.table_nmp);

        String[] alert = object.three_alert.split(",");
        String[] medicore = object.three_medicore.split(",");
        String[] good = object.three_good.split(",");

        catchLog(object.three_alert);
        catchLog(object.three_medicore);
        catchLog(object.three_good);

        // The row count is the longest of the three lists. With 3 alert, 1 medicore and 2 good
        // items, the second row has an empty middle cell and the third row fills only the alert
        // column.
        int big = alert.length;
        if (medicore.length > big)
            big = medicore.length;
        if (good.length > big)
            big = good.length;

        catchLog("" + big);

        for (int i = 0; i < big; i++) {
            TableRow row = new TableRow(this);
            TextView txt_alert = new TextView(this);
            // Each cell is capped at 30% of the screen width, so the three columns take at most
            // about 90%.
            txt_alert.setMaxWidth((int) (Util.getScreenWidth(this) * 0.3));
            txt_alert.setGravity(Gravity.CENTER);
            txt_alert.setTextColor(Color.BLACK);

            if (alert.length > i) {
                txt_alert.setText(alert[i]);
                catchLog(alert[i]);
            }
            row.addView(txt_alert);

            TextView txt_medicore = new TextView(this);
            txt_medicore
                    .setMaxWidth((int) (Util.getScreenWidth(this) * 0.3));
            txt_medicore.setGravity(Gravity.CENTER);
            txt_medicore.setTextColor(Color.BLACK);

            if (medicore.length > i) {
                txt_medicore.setText(medicore[i]);
                catchLog(medicore[i]);
            }
            row.addView(txt_medicore);

            TextView txt_good = new TextView(this);
            txt_good.setMaxWidth((int) (Util.getScreenWidth(this) * 0.3));
            txt_good.setGravity(Gravity.CENTER);
            txt_good.setTextColor(Color.BLACK);

            if (good.length > i) {
                txt_good.setText(good[i]);
                catchLog(good[i]);
            }
            row.addView(txt_good);

            table.addView(row);
        }
    }

    /**
     * Accepts an edit only if the text it leaves is empty or parses to an integer within min and
     * max. Returning null keeps the edit, and returning the replaced part of the old text drops it.
     */
    public class InputFilterMinMax implements InputFilter {

        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            // Parsed once here; a limit that is not an integer throws NumberFormatException from
            // the constructor.
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                // With limits 1 to 100: typing "1", then "0", then "0" gives 1, 10 and 100, all
                // kept. Another "0" gives 1000 and is rejected, and so is deleting the "1" of
                // "10", which leaves 0. Clearing the field is kept, for a new value to be typed.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                if (result.isEmpty() || isInRange(min, max, Integer.parseInt(result)))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return dest.subSequence(dstart, dend);
        }

        private boolean isInRange(int a, int b, int c) {
            // Either argument may be the lower limit: with a=100 and b=1, the second branch checks
            // 1 <= c <= 100.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
