/*
 * When the activity is created, the fragment copies its arguments into fields and fills the title,
 * address and coordinate text. Latitude, longitude and address fall back to "", while tragetName
 * and listEntity may stay null. The open button builds a geo URI from those fields and hands it to
 * any map app. The back button either starts the activity named by tragetName in this package, or
 * returns result 33 with "readok" and the entity; it then always finishes.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A place on the map (arguments latitude, longitude as strings, address, listEntity, tragetName):
 * shows the address and opens the position in the device's map app.
 */
@ContentView(R.layout.lbs_map_main)
public class LBSMapFragment extends BaseSimpleFragment {
	@ViewInject(R.id.lbs_map_title)
	private TextView titleText;
	@ViewInject(R.id.lbs_map_address)
	private TextView addressText;
	@ViewInject(R.id.lbs_map_location)
	private TextView locationText;

	private String latitude = "";
	private String longitude = "";
	private String address = "";
	private String tragetName;
	private InfoListEntity listEntity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The key defaults to "" when it is missing, so the text and the URI never contain
			// "null".
			latitude = bundle.getString("latitude", "");
			longitude = bundle.getString("longitude", "");
			address = bundle.getString("address", "");
			tragetName = bundle.getString("tragetName");
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
		}
		// Without an entity, the title keeps its layout text.
		if (listEntity != null) {
			titleText.setText(listEntity.getInfotitle());
		}
		addressText.setText(address);
		// For example, latitude "31.2" and longitude "121.5" show as "31.2,121.5".
		locationText.setText(latitude + "," + longitude);
	}

	@Event(R.id.lbs_map_open)
	private void openClick(View view) {
		// For example, latitude "31.2", longitude "121.5" and address "A B" give
		// "geo:31.2,121.5?q=31.2,121.5(A%20B)". An empty address leaves out the label in
		// parentheses.
		Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
				+ ("".equals(address) ? "" : "(" + Uri.encode(address) + ")"));
		try {
			// If no installed app handles the geo URI, startActivity throws
			// ActivityNotFoundException and a toast is shown instead.
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			MyToast.getInstance().showToast(getString(R.string.lbs_map_noapp), getActivity());
		}
	}

	@Event(R.id.top_back_rl)
	private void backClick(View view) {
		// tragetName is used as a full class name inside this app's package.
		if (tragetName != null && !"".equals(tragetName)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
			startActivity(intent);
		} else {
			// The activity's own intent is reused as the result data, so its existing extras go
			// back with "result" and "listEntity".
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
		}
		// This runs in both branches, so the screen always closes.
		getActivity().finish();
	}
}
