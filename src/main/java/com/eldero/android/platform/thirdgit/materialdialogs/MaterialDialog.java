/*
 * Wraps AlertDialog and sets up all content in the constructor from the Builder: either a progress
 * layout, or a message with an optional single-choice list, plus buttons that share one listener.
 * On positive, that listener reports the checked item first and then calls ButtonCallback.
 * onCreate styles the buttons once they exist and, with autoDismiss off, replaces their click
 * handlers so the dialog stays open. The dialog keeps the Builder, because both listeners read it
 * at click time.
 */
package com.eldero.android.platform.thirdgit.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 以Builder搭建的对话框：标题、内容、确定/取消按钮、单选列表或进度条。
 * 按钮点击后先回调，再自动关闭对话框（autoDismiss(false) 时不关闭）。
 */
public class MaterialDialog extends AlertDialog {

	private final Builder builder;
	private ListView listView;

	protected MaterialDialog(final Builder builder) {
		// The theme supplies the platform dialog style resource; it defaults to LIGHT.
		super(builder.context, builder.theme.styleRes);
		this.builder = builder;
		setCancelable(builder.cancelable);
		setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
		if (builder.title != null) {
			setTitle(builder.title);
		}
		// Progress mode replaces the message and list: content becomes a label beside the bar, and
		// items are not shown even if set.
		if (builder.progress) {
			LinearLayout layout = new LinearLayout(builder.context);
			// 24 dp in pixels; at density 3.0 that is 72 pixels on each side.
			int padding = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
			layout.setPadding(padding, padding, padding, padding);
			layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
			ProgressBar progressBar = new ProgressBar(builder.context, null, builder.progressHorizontal
					? android.R.attr.progressBarStyleHorizontal : android.R.attr.progressBarStyle);
			progressBar.setIndeterminate(builder.indeterminate);
			progressBar.setMax(builder.progressMax);
			layout.addView(progressBar);
			if (builder.content != null) {
				TextView contentView = new TextView(builder.context);
				contentView.setText(builder.content);
				contentView.setPadding(padding, 0, 0, 0);
				layout.addView(contentView);
			}
			setView(layout);
		} else {
			if (builder.content != null) {
				setMessage(builder.content);
			}
			if (builder.items != null) {
				listView = new ListView(builder.context);
				listView.setAdapter(new ArrayAdapter<CharSequence>(builder.context,
						android.R.layout.simple_list_item_single_choice, builder.items));
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// The default -1 leaves no row checked.
				if (builder.selectedIndex >= 0) {
					listView.setItemChecked(builder.selectedIndex, true);
				}
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// 没有确定按钮时，点选即生效并关闭
						if (builder.positiveText == null) {
							sendSingleChoice(view, position);
							dismiss();
						}
					}
				});
				setView(listView);
			}
		}
		if (builder.positiveText != null) {
			// AlertDialog closes the dialog after buttonClick returns, unless onCreate has
			// replaced the handler.
			setButton(BUTTON_POSITIVE, builder.positiveText, buttonClick);
		}
		if (builder.negativeText != null) {
			setButton(BUTTON_NEGATIVE, builder.negativeText, buttonClick);
		}
	}

	/**
	 * With no ButtonCallback set, a positive click still sends the checked item, so
	 * ListCallbackSingleChoice runs on its own.
	 */
	private final OnClickListener buttonClick = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == BUTTON_POSITIVE && listView != null
					&& listView.getCheckedItemPosition() != ListView.INVALID_POSITION) {
				int position = listView.getCheckedItemPosition();
				// getChildAt counts only visible children. For example, checked position 7 with
				// position 5 at the top is child 2. An item scrolled out of view gives null.
				sendSingleChoice(listView.getChildAt(position - listView.getFirstVisiblePosition()), position);
			}
			if (builder.callback == null) {
				return;
			}
			if (which == BUTTON_POSITIVE) {
				builder.callback.onPositive(MaterialDialog.this);
			} else {
				builder.callback.onNegative(MaterialDialog.this);
			}
		}
	};

	private void sendSingleChoice(View view, int position) {
		if (builder.listCallbackSingleChoice != null) {
			// The text is taken from items by the same position, so list rows and items must match
			// one to one.
			builder.listCallbackSingleChoice.onSelection(this, view, position, builder.items[position]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button positive = getButton(BUTTON_POSITIVE);
		Button negative = getButton(BUTTON_NEGATIVE);
		// Buttons exist only after super.onCreate. A View.OnClickListener set on them replaces
		// AlertDialog's handler, which is what closes the dialog.
		if (!builder.autoDismiss) {
			// 不自动关闭时，按钮只回调，由回调自己关闭对话框
			for (final int which : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
				Button button = getButton(which);
				if (button != null) {
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							buttonClick.onClick(MaterialDialog.this, which);
						}
					});
				}
			}
		}
		// 0 counts as unset, so a colour resolving to 0 leaves the button's default colour.
		if (builder.widgetColor != 0 && positive != null) {
			positive.setTextColor(builder.widgetColor);
		}
		if (builder.negativeColor != 0 && negative != null) {
			negative.setTextColor(builder.negativeColor);
		}
		if (builder.mediumFont != null) {
			if (positive != null) {
				positive.setTypeface(builder.mediumFont);
			}
			if (negative != null) {
				negative.setTypeface(builder.mediumFont);
			}
		}
		TextView message = (TextView) findViewById(android.R.id.message);
		if (builder.regularFont != null && message != null) {
			message.setTypeface(builder.regularFont);
		}
	}

	/**
	 * The dialog keeps this object, so changing callback or listCallbackSingleChoice after build
	 * alters later clicks.
	 */
	public static class Builder {
		private final Context context;
		private Theme theme = Theme.LIGHT;
		private CharSequence title;
		private CharSequence content;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private int negativeColor;
		private int widgetColor;
		private ButtonCallback callback;
		private CharSequence[] items;
		private int selectedIndex = -1;
		private ListCallbackSingleChoice listCallbackSingleChoice;
		private boolean progress;
		private boolean indeterminate;
		private int progressMax;
		private boolean progressHorizontal;
		private Typeface mediumFont;
		private Typeface regularFont;
		private boolean cancelable = true;
		private boolean canceledOnTouchOutside = true;
		private boolean autoDismiss = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder theme(Theme theme) {
			this.theme = theme;
			return this;
		}

		public Builder title(int titleRes) {
			return title(context.getText(titleRes));
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(int contentRes) {
			return content(context.getText(contentRes));
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder positiveText(int positiveRes) {
			return positiveText(context.getText(positiveRes));
		}

		public Builder positiveText(CharSequence positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public Builder negativeText(int negativeRes) {
			return negativeText(context.getText(negativeRes));
		}

		public Builder negativeText(CharSequence negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder negativeColor(int color) {
			this.negativeColor = color;
			return this;
		}

		/** 单选列表和确定按钮的颜色 */
		public Builder widgetColorRes(int colorRes) {
			this.widgetColor = context.getResources().getColor(colorRes);
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		public Builder items(int itemsRes) {
			// Read from a string-array resource; without items, no list is built.
			this.items = context.getResources().getTextArray(itemsRes);
			return this;
		}

		/** 有确定按钮时在点确定时回调选中项，否则点选即回调 */
		public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
			this.selectedIndex = selectedIndex;
			this.listCallbackSingleChoice = callback;
			return this;
		}

		public Builder progress(boolean indeterminate, int max) {
			// Switches the dialog to progress mode, even when items are set.
			this.progress = true;
			this.indeterminate = indeterminate;
			this.progressMax = max;
			return this;
		}

		/** true为横条进度，false为圆形 */
		public Builder progressIndeterminateStyle(boolean horizontal) {
			this.progressHorizontal = horizontal;
			return this;
		}

		/** medium用于按钮，regular用于内容 */
		public Builder typeface(Typeface medium, Typeface regular) {
			this.mediumFont = medium;
			this.regularFont = regular;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			// Sets both flags, so a canceledOnTouchOutside call made before this one is
			// overwritten, while a later call still changes only the outside-touch flag.
			this.canceledOnTouchOutside = cancelable;
			return this;
		}

		public Builder autoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public MaterialDialog build() {
			return new MaterialDialog(this);
		}

		/**
		 * Each call builds and shows a new dialog.
		 */
		public MaterialDialog show() {
			MaterialDialog dialog = build();
			dialog.show();
			return dialog;
		}
	}

	public static abstract class ButtonCallback {
		public void onPositive(MaterialDialog dialog) {
		}

		public void onNegative(MaterialDialog dialog) {
		}
	}

	public interface ListCallbackSingleChoice {
		boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
	}
}
