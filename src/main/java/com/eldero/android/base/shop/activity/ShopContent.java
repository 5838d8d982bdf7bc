/*
 * Detail screen for one shop item passed in through the intent. onCreate binds the views, then
 * initListeners reads the ShopEntity extra, fills the views through bindShop and attaches the
 * back, phone, graphic and pay listeners. onResume reloads the current user's info each time the
 * screen comes to the front, including right after onCreate.
 */
package com.eldero.android.base.shop.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopEntity;
import com.eldero.android.base.user.model.UserInfo;
import com.eldero.android.base.user.model.UserAccountManager;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.ImageLoader;

public class ShopContent extends BaseActivity {

	private Button backButton;
	private ImageView imageView;
	private TextView titleView;
	private TextView titleView2;
	private TextView subtextView;
	private TextView subtextView2;
	private Button phoneButton;
	private TextView peopleView;
	private TextView placeView;
	private TextView phonesView;
	private Button graphicButton;
	private TextView priceView;
	private Button payButton;
	
	ShopEntity shopEntity;
	
	private UserAccountManager userService;
	UserInfo userInfo;
	
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.back);
		imageView = (ImageView) findViewById(R.id.img);
		titleView = (TextView) findViewById(R.id.title);
		titleView2 = (TextView) findViewById(R.id.title2);
		subtextView = (TextView) findViewById(R.id.subtext);
		subtextView2 = (TextView) findViewById(R.id.subtext2);
		phoneButton = (Button) findViewById(R.id.btn_phone);
		peopleView = (TextView) findViewById(R.id.text_people);
		placeView = (TextView) findViewById(R.id.place);
		phonesView = (TextView) findViewById(R.id.phones);
		graphicButton = (Button) findViewById(R.id.tuwen);
		priceView = (TextView) findViewById(R.id.prices);
		payButton = (Button) findViewById(R.id.btn_pay);
	}
	
	private void loadImage(ImageView imageview, String imgUrl, String imgPath){
		// ImageLoader fetches the URL into the view and reports back through a callback bound to
		// this activity.
		ImageLoader.loadImage(imgUrl, imageview, new ShopContentImageCallback(this));
	}
	
	private void bindShop(ShopEntity shop){
		loadImage(imageView, shop.getImageUrl(), "");
		titleView.setText(shop.getTitle());
		// Both title views get the same text, and so do both subtext views.
		titleView2.setText(shop.getTitle());
		subtextView.setText(shop.getSubtext());
		subtextView2.setText(shop.getSubtext());
		// The buy count is followed by text reading "people have bought", so a count of 12 shows
		// "12人已购买".
		peopleView.setText(shop.getBuyCount()+"人已购买");
		placeView.setText(shop.getAddress());
		phonesView.setText(shop.getPhone());
		// The yuan sign goes in front, so a price of 9.9 shows "¥9.9".
		priceView.setText("¥"+shop.getPrice());
	}
	
	private void initListeners() {
		// The intent must carry a ShopEntity under "shopentity"; without it the extra is null and
		// bindShop fails on its first getter.
		shopEntity = (ShopEntity) getIntent().getSerializableExtra("shopentity");						
		bindShop(shopEntity);
		backButton.setOnClickListener(new ShopContentBackListener(this));
		phoneButton.setOnClickListener(new ShopContentPhoneListener(this));
		graphicButton.setOnClickListener(new ShopContentGraphicListener(this));
		payButton.setOnClickListener(new ShopContentPayListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_content);
		initViews();
		initListeners();
	}
	
	@Override
	protected void onResume() {
		// User info is read on every resume, not only once, so it matches the account state each
		// time the screen returns to the front.
		userService = new UserAccountManager(this);
		userInfo = userService.getUserInfo();
		super.onResume();
	}

}
