/*
 * Turns three parallel string lists into rows, each showing a title, a subtitle and an icon chosen
 * by the row's key. The row count is the size of the key list, so the title and subtitle lists
 * must be at least as long; a shorter one throws inside getView, which catches it and leaves that
 * text view as inflated. The lists are stored as passed, not copied, so a caller's later changes
 * show at the next getView call.
 */
package com.evlalor.newleaf.town;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;

import java.util.ArrayList;

public class SelectionAdapter extends BaseAdapter {

	/**
	 * getView casts this to MainActivity, so any other Context makes every row throw
	 * ClassCastException.
	 */
	Context context;
	ArrayList<String> titles;
	ArrayList<String> subtitles;
	ArrayList<String> keys;
	/**
	 * Fetched again from context on each getView call.
	 */
	LayoutInflater inflater;

	public SelectionAdapter(Context context, ArrayList<String> keys, ArrayList<String> titles, ArrayList<String> subtitles){
		this.context = context;
		this.keys = keys;
		this.titles = titles;
		this.subtitles = subtitles;
	}
	public int getCount() {
		// Only keys sets the count; titles and subtitles are never checked against it.
		return this.keys.size();
	}

	public Object getItem(int position) {
		// Starts as the boxed Integer position, so a failed lookup returns that Integer instead of
		// a String key.
		Object output = position;
		try {
			output = keys.get(position);
		} catch (Exception e){
			e.printStackTrace();
		}
		return output;
	}

	public long getItemId(int position) {
		// The id is the position itself, so it changes whenever rows are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View selectionView;
		// A new row is inflated on every call and convertView is ignored, so no row view is reused
		// while scrolling.
		selectionView = inflater.inflate(R.layout.selection_item, parent, false);

		TextView navTitle = (TextView) selectionView.findViewById(R.id.navTitle);
		TextView navSubtitle = (TextView) selectionView.findViewById(R.id.navSubtitle);
		ImageView navIcon = (ImageView) selectionView.findViewById(R.id.navIcon);
		ImageView navAdd = (ImageView) selectionView.findViewById(R.id.caughtIcon);

		
		MainActivity activity = (MainActivity) context;

		// set the navigation item for this position
		String key = "0";

		// key starts as "0", which matches no branch below, so a row whose key lookup fails keeps
		// the layout's icon.
		try {
			key = keys.get(position);
		} catch (Exception e){

		}

		try {
			navTitle.setText(titles.get(position));
		} catch (Exception e){
			e.printStackTrace();
		}

		try {
			navSubtitle.setText(subtitles.get(position));
		} catch (Exception e){
			e.printStackTrace();
		}

		// Keys with no branch here, such as "0", leave navIcon as the selection_item layout sets
		// it.
		if(key.equals("chars")){
			navIcon.setImageResource(R.drawable.characters);
		}else if(key.equals("neighbors")){
			navIcon.setImageResource(R.drawable.neighbors);
		}else if(key.equals("gyroids")){
			navIcon.setImageResource(R.drawable.gyroids);
		}else if(key.equals("kks")){
			navIcon.setImageResource(R.drawable.k_k_songs);
		}else if(key.equals("shells")){
			navIcon.setImageResource(R.drawable.shells);
		}else if(key.equals("art")){
			navIcon.setImageResource(R.drawable.art);
		}else if(key.equals("fossils")){
			navIcon.setImageResource(R.drawable.fossils);
		}else if(key.equals("badges")){
			navIcon.setImageResource(R.drawable.badges);
		}else if(key.equals("emotes")){
			navIcon.setImageResource(R.drawable.emotes);
		}else if(key.equals("tools")){
			navIcon.setImageResource(R.drawable.tools);
		}else if(key.equals("buildings")){
			navIcon.setImageResource(R.drawable.buildings);
		}else if(key.equals("flowers")){
			navIcon.setImageResource(R.drawable.flower);
		}else if(key.equals("fruit")){
			navIcon.setImageResource(R.drawable.fruit);
		}else if(key.equals("projects")){
			navIcon.setImageResource(R.drawable.projects);
		}else if(key.equals("stationery")){
			navIcon.setImageResource(R.drawable.stationery);
		}else if(key.equals("fortuneCookies")){
			navIcon.setImageResource(R.drawable.fortune_cookies);
		}else if(key.equals("furniture")){
			navIcon.setImageResource(R.drawable.furniture);
		}else if(key.equals("clothing")){
			navIcon.setImageResource(R.drawable.new_clothes);
		}else if(key.equals("welcome")){
			navIcon.setImageResource(R.drawable.amiibo);
		}
		return selectionView;
	}

}
