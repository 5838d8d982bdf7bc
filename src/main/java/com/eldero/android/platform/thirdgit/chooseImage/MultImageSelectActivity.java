/*
 * Reads every image path from MediaStore into images once in onCreate. The grid shows these as
 * square cells a third of the screen wide. Selection lives only in the GridView's multiple-choice
 * state: each tap toggles it, then a redraw colours the checked cells and updates the commit
 * count. On commit, the checked positions are mapped back to paths in images order and returned
 * with RESULT_OK.
 */
package com.eldero.android.platform.thirdgit.chooseImage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.platform.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 从相册多选图片：选中的图片加蓝框，点“完成”把所选图片的路径列表放在select_result里返回。
 */
public class MultImageSelectActivity extends Activity {
	/**
	 * Key for the ArrayList of chosen paths in the result Intent; the caller must read it with the
	 * same string.
	 */
	private static final String EXTRA_RESULT = "select_result";

	private final ArrayList<String> images = new ArrayList<String>();
	private GridView imageGrid;
	private TextView commitTxt;
	private BaseAdapter adapter;
	private ImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mult_image_select);
		imageGrid = (GridView) findViewById(R.id.image_grid);
		commitTxt = (TextView) findViewById(R.id.image_commit);
		imageGrid.setEmptyView(findViewById(R.id.image_empty));
		// For example, a 1080 pixel wide screen gives 360 pixel cells and a 360 by 360 decode
		// size.
		int size = getResources().getDisplayMetrics().widthPixels / 3;
		imageOptions = new ImageOptions.Builder().setSize(size, size).setCrop(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
		// images is filled before the adapter exists, because the adapter shows this same list.
		loadImages();
		adapter = new ImageAdapter(size);
		// The GridView tracks checked positions itself and toggles one on each item click before
		// the listener below runs.
		imageGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		imageGrid.setAdapter(adapter);
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Redrawing makes getView read the new checked state.
				adapter.notifyDataSetChanged();
				updateCommit();
			}
		});
		commitTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra(EXTRA_RESULT, selectedPaths());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		updateCommit();
	}

	/** 相册里的图片，最新的在前 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	private ArrayList<String> selectedPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		SparseBooleanArray checked = imageGrid.getCheckedItemPositions();
		for (int i = 0; i < images.size(); i++) {
			// Positions match indexes in images because the grid has no header. A position never
			// touched reads false.
			if (checked.get(i)) {
				paths.add(images.get(i));
			}
		}
		return paths;
	}

	/** 未选图片时不能完成 */
	private void updateCommit() {
		int count = imageGrid.getCheckedItemCount();
		commitTxt.setEnabled(count > 0);
		// For example, three checked images show the label followed by (3).
		commitTxt.setText(getString(R.string.mult_image_commit) + (count > 0 ? "(" + count + ")" : ""));
	}

	private class ImageAdapter extends ListAdapter {
		private final int size;

		ImageAdapter(int size) {
			super(MultImageSelectActivity.this, images);
			this.size = size;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(MultImageSelectActivity.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// One twentieth of the cell is left as a frame where the background shows; a 360
				// pixel cell gets 18 pixels.
				int padding = size / 20;
				imageView.setPadding(padding, padding, padding, padding);
			}
			// Set on every call, because a reused view may still carry another position's colour.
			imageView.setBackgroundColor(imageGrid.isItemChecked(position) ? Color.parseColor("#00558E") : Color.TRANSPARENT);
			x.image().bind(imageView, images.get(position), imageOptions);
			return imageView;
		}
	}
}
