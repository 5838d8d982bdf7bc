/*
 * Binds each IndexFrameEntity to a home_news_item_two cell with its name and first picture.
 * Recycled cells are reused through ListAdapter.inflate, and the picture goes through XImageUtil's
 * small-image loader.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;

import java.util.List;

/**
 * Cells of the "more channels" dialog: the channel's icon and name. Taps are handled by the
 * dialog's grid.
 */
public class ChannelMoreAdapter extends ListAdapter {
	private Handler handler;

	public ChannelMoreAdapter(List<IndexFrameEntity> list, Activity activity, Handler handler) {
		super(activity, list);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.home_news_item_two, convertView, parent);
		// The cast needs every item to be an IndexFrameEntity, as the constructor's parameter type
		// asks; any other object placed in items later fails here.
		IndexFrameEntity entity = (IndexFrameEntity) items.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(entity.getName());
		XImageUtil.loadNetImage_little(entity.getFirstPic(), (ImageView) convertView.findViewById(R.id.icon));
		return convertView;
	}
}
