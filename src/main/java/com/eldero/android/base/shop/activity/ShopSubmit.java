/*
 * Order confirmation screen that shows an item's title and unit price and lets the user change the
 * quantity before moving on. initListeners reads the ShopEntity extra, parses the unit price out
 * of its price text and computes the first total, then attaches the back, next, reduce and add
 * listeners. The package-private quantity, price and receiver fields are the state shared with
 * those listener and handler classes.
 */
package com.eldero.android.base.shop.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.gtzyb.jmportal.activity.R;

public class ShopSubmit extends BaseActivity{
	private Button backButton;
	private Button nextButton;
	
	ShopEntity shopEntity;
	
	private TextView titleView;
	private TextView priceView;
	TextView numberView;
	TextView totalPriceView;
	private Button reduceButton;
	private Button addButton;
	private RelativeLayout contentLayout;
	
	private String priceText;
	private String specification;
	
	float unitPrice;
	float totalPrice;
	int quantity = 1;
	
	private int pendingCount = 0;
	Handler handler;
	ShopService shopService;
	ProgressDialog progressDialog;
	boolean isSubmitting = false;
	
	String receiverName;
	String receiverPhone;
	String receiverAddress;
	String remark;
	
	
	private void initViews(){
		backButton = (Button) this.findViewById(R.id.back);
		nextButton = (Button) this.findViewById(R.id.next);
		titleView = (TextView) findViewById(R.id.title);
		priceView = (TextView) findViewById(R.id.price);
		numberView = (TextView) findViewById(R.id.numbers);
		// The quantity view starts at the field's initial value of 1.
		numberView.setText(String.valueOf(quantity));
		totalPriceView = (TextView) findViewById(R.id.allprice);
		reduceButton = (Button) findViewById(R.id.reduce);
		addButton = (Button) findViewById(R.id.add);
		contentLayout = (RelativeLayout) findViewById(R.id.r2);
		

	}
	
	private void initListeners(){
		handler = new ShopSubmitHandler(this);
		shopService = new ShopService(this);
		
		// The entity arrives under the key "entity" and must be present, since its getters are
		// called right away.
		shopEntity = (ShopEntity) this.getIntent().getSerializableExtra("entity");
		titleView.setText(shopEntity.getTitle());
		priceText = shopEntity.getPriceText();
		specification = shopEntity.getUnit();
		// After the yuan character is removed, the price text must be a plain number: "12.5元"
		// gives 12.5, while any other leftover character makes parseFloat throw.
		unitPrice = Float.parseFloat(priceText.replace("元", ""));
		totalPrice = unitPrice*quantity;
		// String.valueOf on a float always keeps a decimal, so a unit price of 10 with quantity 1
		// shows "10.0元".
		totalPriceView.setText(String.valueOf(totalPrice)+"元");
		priceView.setText(priceText+"/"+specification);
		backButton.setOnClickListener(new ShopSubmitBackListener(this));
		nextButton.setOnClickListener(new ShopSubmitNextListener(this));
		reduceButton.setOnClickListener(new ShopSubmitReduceListener(this));
		addButton.setOnClickListener(new ShopSubmitAddListener(this));
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopsubmit);
		initViews();
		initListeners();
	}
	
	
}
