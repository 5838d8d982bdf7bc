/*
 * Displays one SheBaoEntity's fields on a result screen. onCreate inflates the layout and calls
 * initViews, which finds the text views, attaches a BackListener and shows a "querying" progress
 * dialog. showResult then reads the entity from the "shebaoEntity" extra, fills the fields and
 * dismisses that dialog. Because both steps run inside onCreate, the dialog is dismissed before
 * onCreate returns.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.shebaoInfo.model.SheBaoEntity;
import com.eldero.gtzyb.jmportal.activity.R;

public class SheBaoSearchResult extends BaseActivity{
	protected Button backButton;
	protected RelativeLayout topLayout;
	protected TextView titleText;
	private TextView sourceText;
	private TextView nameText;
	private TextView cardText;
	private TextView idCardText;
	private TextView unitText;
	private TextView stateText;
	private TextView pensionText;
	private TextView medicalText;
	private TextView unemploymentText;
	private TextView injuryText;
	private TextView maternityText;
	private ProgressDialog progressDialog;
	
	// Colours everything from the seventh character up to, but not including, the last one
	private SpannableStringBuilder buildHighlight(String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF9933"));  
		// Example: "10月份缴纳250元" has the month and label at indices 0 to 5, so the span covers
		// indices 6 to 8, the amount 250, and leaves the final 元 uncoloured.
		builder.setSpan(span, 6, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
	
	private void setFieldText(TextView textView, String labelValue){
		textView.setText(labelValue);
	}
	
	public void initData() {
	}
	
	public void initViews() {
		sourceText = (TextView) findViewById(R.id.source);
		nameText = (TextView) findViewById(R.id.name);
		cardText = (TextView) findViewById(R.id.card);
		idCardText = (TextView) findViewById(R.id.sfz);
		unitText = (TextView) findViewById(R.id.dw);
		stateText = (TextView) findViewById(R.id.state);
		pensionText = (TextView) findViewById(R.id.yl);
		medicalText = (TextView) findViewById(R.id.medic);
		unemploymentText = (TextView) findViewById(R.id.sy);
		injuryText = (TextView) findViewById(R.id.gs);
		maternityText = (TextView) findViewById(R.id.bear);
		backButton = (Button) findViewById(R.id.back);
		topLayout = (RelativeLayout) findViewById(R.id.top);
		titleText = (TextView) findViewById(R.id.top_text);
		
		backButton.setOnClickListener(new BackListener(this));
		// The dialog is owned by this activity and dismissed at the end of showResult, so
		// initViews must run first or that call has no dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询");
		progressDialog.show();
	}
	
	public void showResult() {
		Bundle bundle = getIntent().getExtras();
		// Reads the entity from the extras under the key "shebaoEntity"; the code expects both the
		// extras and the entity to be present.
		SheBaoEntity shebaoEntity = (SheBaoEntity) bundle.getSerializable("shebaoEntity");
		
		// An empty source leaves the layout's label as it is; otherwise the source is appended
		// after a colon to the label text already in sourceText.
		if (!"".equals(shebaoEntity.getSource())) {
			setFieldText(sourceText, String.valueOf(sourceText.getText().toString()) + ":" + shebaoEntity.getSource());
		}
		setFieldText(nameText, shebaoEntity.getName());
		setFieldText(cardText, shebaoEntity.getCardNumber());
		setFieldText(idCardText, shebaoEntity.getIdNumber());
		setFieldText(unitText, shebaoEntity.getUnit());
		setFieldText(stateText, shebaoEntity.getState());
		// Each amount line uses the same month prefix and goes through buildHighlight, which
		// relies on that prefix to place its colour span.
		pensionText.setText(buildHighlight(String.valueOf(shebaoEntity.getMonth()) + "月份缴纳" + shebaoEntity.getPension() + "元"));
		medicalText.setText(buildHighlight(String.valueOf(shebaoEntity.getMonth()) + "月份缴纳" + shebaoEntity.getMedical() + "元"));
		unemploymentText.setText(buildHighlight(String.valueOf(shebaoEntity.getMonth()) + "月份缴纳" + shebaoEntity.getUnemployment() + "元"));
		injuryText.setText(buildHighlight(String.valueOf(shebaoEntity.getMonth()) + "月份缴纳" + shebaoEntity.getInjury() + "元"));
		maternityText.setText(buildHighlight(String.valueOf(shebaoEntity.getMonth()) + "月份缴纳" + shebaoEntity.getMaternity() + "元"));
		progressDialog.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shebao_result);
		initViews();
		initData();
		showResult();
	}
}
