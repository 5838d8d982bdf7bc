package com.eldero.android.product.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;

/**
 * Title bar of the product screens: a back button that reports to the listener, the title and an
 * optional right icon.
 */
public class ProductTitleBar extends RelativeLayout {
	private TextView back;
	private TextView title;
	private ImageView right;
	private OnTopBackImgClickListener mOnTopBackImgClickListener;

	public ProductTitleBar(Context context) {
		super(context);
		init(context);
	}

	public ProductTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// attachToRoot is true, so the layout's views become children of this bar and the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.product_title_bar, this, true);
		back = (TextView) findViewById(R.id.producttitlebar_back);
		title = (TextView) findViewById(R.id.producttitlebar_title);
		right = (ImageView) findViewById(R.id.producttitlebar_right);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before a listener is set are ignored. The listener always gets "back".
				if (mOnTopBackImgClickListener != null) {
					mOnTopBackImgClickListener.backPress("back");
				}
			}
		});
	}

	public void setOnTopBackImgClickListener(OnTopBackImgClickListener listener) {
		mOnTopBackImgClickListener = listener;
	}

	/**
	 * Shows the bar: background and title colour are resource ids; a back image id of 0 keeps the
	 * worded back button, a right image id of 0 hides the right icon.
	 */
	public void showTopView(int bgcolorid, int backimgid, String text, int txtcolorid, int rightimgid) {
		// bgcolorid is a resource id, not a colour value.
		setBackgroundResource(bgcolorid);
		// Once an image is set, the text is cleared. A later call with 0 does not bring the text
		// back.
		if (backimgid != 0) {
			back.setText("");
			back.setBackgroundResource(backimgid);
		}
		title.setText(text);
		// txtcolorid must be a colour resource id. A raw colour value throws
		// Resources.NotFoundException.
		title.setTextColor(getResources().getColor(txtcolorid));
		if (rightimgid == 0) {
			right.setVisibility(View.GONE);
		} else {
			right.setVisibility(View.VISIBLE);
			right.setImageResource(rightimgid);
		}
	}

	public interface OnTopBackImgClickListener {
		void backPress(String str);
	}
}
