/*
 * Shows pictures in a GalleryViewPager, one ImageView per page loaded by ImageLoadUtil, with an
 * index, a title and a caption. onActivityCreated fills urls and texts either directly from the
 * arguments or from ArticleBlf's reply to a local handler, then calls showPictures to set the
 * adapter. showPage refreshes the captions and resets zoom each time the page changes. Each
 * image's ZoomTouch scales and pans its view and writes the scale and edge state to
 * pager.galleryHelper, which showPage also resets. Going back either starts a named activity,
 * returns result 33 with the list entry, or only finishes.
 */
package com.eldero.android.product.base.photoBrowse;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.base.pictureBrowse.BrowseFragment;
import com.eldero.android.base.pictureBrowse.galleryWidget.GalleryViewPager;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.article.model.ArticleBlf;
import com.eldero.android.product.base.article.model.ArticleEntity;
import com.eldero.android.product.base.article.model.ArticlePicsEntity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The picture browser. Arguments: the pictures of an article (pic_imgs, curPos, picture_title,
 * picture_text), or a picture set to load from pic.do (titleid, resourceid, infoListEntity,
 * tragetName). A double tap zooms a picture, a drag pans it; pages turn at its edges.
 */
@ContentView(R.layout.photo_browse)
public class PhotoFragment extends BaseSimpleFragment implements BrowseFragment {
	@ViewInject(R.id.photo_pager)
	private GalleryViewPager pager;
	@ViewInject(R.id.photo_index)
	private TextView indexText;
	@ViewInject(R.id.photo_title)
	private TextView titleText;
	@ViewInject(R.id.photo_text)
	private TextView picText;
	@ViewInject(R.id.photo_loading)
	private ProgressBar loading;
	@ViewInject(R.id.photo_nodata)
	private TextView nodata;

	/**
	 * urls and texts are filled together, so texts.get(i) is the caption of urls.get(i) and both
	 * lists have the same size.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<String> texts = new ArrayList<String>();
	private String title = "";
	private InfoListEntity infoListEntity;
	/**
	 * A class name in this app's package; when set, going back starts it.
	 */
	private String tragetName;

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		Bundle bundle = getArguments();
		// Missing arguments are treated as an empty bundle, so each lookup below returns its
		// default.
		if (bundle == null) {
			bundle = new Bundle();
		}
		tragetName = bundle.getString("tragetName");
		infoListEntity = (InfoListEntity) bundle.getSerializable("infoListEntity");
		ArrayList<String> imgs = bundle.getStringArrayList("pic_imgs");
		if (imgs != null) {
			title = bundle.getString("picture_title", "");
			for (String url : imgs) {
				urls.add(url);
				// Every picture gets the same picture_text caption.
				texts.add(bundle.getString("picture_text", ""));
			}
			showPictures(bundle.getInt("curPos", 0));
			// Pictures passed in the arguments need no request.
			return;
		}
		loading.setVisibility(View.VISIBLE);
		new ArticleBlf(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// If the fragment was detached before the reply arrived, its views are no longer
				// shown, so the reply is dropped.
				if (getActivity() == null) {
					return;
				}
				loading.setVisibility(View.GONE);
				if (msg.what == ArticleBlf.CONTENT_PICS) {
					ArticleEntity entity = (ArticleEntity) msg.obj;
					title = entity.getTitle() == null ? "" : entity.getTitle();
					if (entity.getPicsList() != null) {
						for (ArticlePicsEntity pic : entity.getPicsList()) {
							urls.add(pic.getPicUrl());
							texts.add(pic.getTitleSubText());
						}
					}
				}
				// Any other reply also ends here; with nothing added, showPictures shows the
				// no-data text.
				showPictures(0);
			}
		}).requestContent(bundle.getString("titleid", ""), bundle.getString("resourceid", ""));
	}

	private void showPictures(int position) {
		if (urls.isEmpty()) {
			nodata.setVisibility(View.VISIBLE);
			return;
		}
		// Clamps the start page into range: curPos 7 with 5 pictures gives 4, and -1 gives 0.
		position = Math.max(0, Math.min(position, urls.size() - 1));
		titleText.setText(title);
		pager.setAdapter(new PhotoAdapter());
		pager.setCurrentItem(position);
		// Called directly because setCurrentItem does not report a page that is already current,
		// such as position 0 on a new adapter.
		showPage(position);
	}

	private void showPage(int position) {
		indexText.setText((position + 1) + "/" + urls.size());
		picText.setText(texts.get(position));
		// A new page starts unzoomed.
		pager.galleryHelper.setScale(1f);
		// Resets every child the pager has attached, which includes the neighbours kept beside the
		// current page.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			child.setScaleX(1f);
			child.setScaleY(1f);
			child.setTranslationX(0f);
			child.setTranslationY(0f);
		}
	}

	@Event(R.id.photo_back)
	private void backClick(View view) {
		handleBackPressed();
	}

	@Override
	public void handleBackPressed() {
		// A non-empty tragetName takes precedence over infoListEntity.
		if (tragetName != null && !"".equals(tragetName)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
			startActivity(intent);
		} else if (infoListEntity != null) {
			// The activity's own intent is reused to carry "result" "readok" and the entry back
			// with result code 33 to the caller's onActivityResult.
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", infoListEntity);
			getActivity().setResult(33, intent);
		}
		// Reached on all three paths, so back always closes the activity.
		getActivity().finish();
	}

	private class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(container.getContext());
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page gets its own ZoomTouch, which holds the state of that view only.
			image.setOnTouchListener(new ZoomTouch(image));
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoadUtil.loadNetImage(urls.get(position), image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Double tap: twice the size or back; drag: pans a zoomed picture within its bounds. Tells the
	 * pager's GalleryHelper the scale and the edges reached.
	 */
	private class ZoomTouch extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
		private static final float ZOOM = 2f;
		private final View view;
		private final GestureDetector detector;

		ZoomTouch(View view) {
			this.view = view;
			detector = new GestureDetector(view.getContext(), this);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			detector.onTouchEvent(event);
			// Returning true keeps this view receiving the rest of each gesture, so the detector
			// sees the full sequence.
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// GestureDetector reports double taps and scrolls only after onDown has returned true.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Toggles between 1 and 2 and recentres the picture: a zoomed picture returns to 1,
			// any other goes to 2.
			float scale = view.getScaleX() > 1f ? 1f : ZOOM;
			view.setScaleX(scale);
			view.setScaleY(scale);
			view.setTranslationX(0f);
			view.setTranslationY(0f);
			update();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (view.getScaleX() > 1f) {
				// distanceX is the previous position minus the new one, so subtracting it moves
				// the picture with the finger.
				view.setTranslationX(clamp(view.getTranslationX() - distanceX, view.getWidth()));
				view.setTranslationY(clamp(view.getTranslationY() - distanceY, view.getHeight()));
				update();
			}
			return true;
		}

		private float clamp(float value, int size) {
			// The furthest shift that keeps an image edge at the view edge: at scale 2 with a
			// width of 1080 it is 540, allowing translations from -540 to 540.
			float max = (view.getScaleX() - 1f) * size / 2;
			return Math.max(-max, Math.min(max, value));
		}

		private void update() {
			float max = (view.getScaleX() - 1f) * view.getWidth() / 2;
			pager.galleryHelper.setScale(view.getScaleX());
			// At scale 1, max and the translation are both 0, so both edges count as reached; at
			// scale 2 only a shift of the full max reaches an edge.
			pager.galleryHelper.atLeftEdge = view.getTranslationX() >= max;
			pager.galleryHelper.atRightEdge = view.getTranslationX() <= -max;
		}
	}
}
