// Stand-in for the uitableview library's UITableView (no registry serves that library): a
// vertical list of rows, each a title with an optional subtitle; a tap on a row calls the click
// listener with the row's index.
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;

import java.util.ArrayList;

public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	private final ArrayList<BasicItem> items = new ArrayList<BasicItem>();
	private ClickListener clickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(String title) {
		items.add(new BasicItem(title));
	}

	public void addBasicItem(String title, String subtitle) {
		items.add(new BasicItem(title, subtitle));
	}

	public void addBasicItem(BasicItem item) {
		items.add(item);
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	/** Builds a row for each item added since the last clear. */
	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			BasicItem item = items.get(i);
			TextView row = new TextView(getContext());
			row.setText(item.getSubtitle() == null ? item.getTitle() : item.getTitle() + "\n" + item.getSubtitle());
			row.setTextColor(Color.BLACK);
			row.setBackgroundColor(Color.WHITE);
			row.setPadding(20, 20, 20, 20);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 2);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null)
						clickListener.onClick(index);
				}
			});
			addView(row, params);
		}
	}

	public void clear() {
		items.clear();
		removeAllViews();
	}
}
