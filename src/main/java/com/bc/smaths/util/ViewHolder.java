/*
 * Plain holder of public view references, with no behavior of its own: an image view, five text
 * views, a rating bar and three MagicTextView labels.
 */
package com.bc.smaths.util;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class ViewHolder
	{
		public ImageView thumb;
		public TextView title;
		public RatingBar rate;
		public TextView total;
		public TextView album_name;
		public TextView date;
		public TextView company;
		
		public MagicTextView custom_title;
		public MagicTextView custom_desc;
		public MagicTextView custom_date;
	}
