/*
 * Adapter over a list of Session objects that only fixes the item type of the project's generic
 * BaseAdapter.
 */
package com.bc.smaths.adapter;

import android.content.Context;

import com.bc.smaths.base.BaseAdapter;
import com.bc.smaths.object.Session;

import java.util.ArrayList;

/**
 * Holds a subject's sessions.
 */
public class ProgressSessionAdapter extends BaseAdapter<Session> {

	public ProgressSessionAdapter(Context context, ArrayList<Session> objects) {
		super(context, objects);
	}
}
