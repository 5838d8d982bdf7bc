/*
 * Screen with a form for a delivery address: name, phone, postcode and street fields plus
 * province, city and district spinners. onCreate inflates the layout, then initViews binds the
 * views and reads the stored openId, then initListeners creates the ShopService and the handler
 * and attaches the back and save listeners. Those listener and handler classes are given this
 * activity, and the package-private fields are the state they can reach from the same package.
 */
package com.eldero.android.base.shop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.gtzyb.jmportal.activity.R;

public class ShopAddPlace extends BaseActivity{
	private Button backButton;
	private Button addPlaceButton;
	
	EditText nameEdit;
	EditText phonesEdit;
	EditText postcodeEdit;
	EditText placeEdit;
	
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner districtSpinner;
	
	String provinceValue;
	String cityValue;
	String districtValue;
	
	String receiverName;
	String receiverPhone;
	String receiverPostcode;
	String receiverAddress;
	String receiverTag;
	String receiverRemark;
	
	Handler handler;
	ShopService shopService;
	
	String openId;
	private SharedPreferences preferences;
	
	private void initViews(){
		// Mode 0 is Context.MODE_PRIVATE; openId falls back to an empty string when none is
		// stored.
		preferences = getSharedPreferences("hongze", 0);
		openId = preferences.getString("openId", "");
		backButton = (Button) this.findViewById(R.id.back);
		addPlaceButton = (Button) findViewById(R.id.addplace);
		
		nameEdit = (EditText) findViewById(R.id.e_name);
		phonesEdit = (EditText) findViewById(R.id.e_phones);
		postcodeEdit = (EditText) findViewById(R.id.e_postcode);
		placeEdit = (EditText) findViewById(R.id.e_place);
		
		provinceSpinner = (Spinner) findViewById(R.id.province);
		citySpinner = (Spinner) findViewById(R.id.city);
		districtSpinner = (Spinner) findViewById(R.id.dc);
		
		// The spinner values start as empty strings, not null.
		provinceValue = "";
		cityValue = "";
		districtValue = "";
	}
	
	private void initListeners(){
		shopService = new ShopService(this);
		handler = new ShopAddPlaceHandler(this);
		
		backButton.setOnClickListener(new ShopAddPlaceBackListener(this));
		addPlaceButton.setOnClickListener(new ShopAddPlaceSaveListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_addplace);
		// initViews must come first, because initListeners calls setOnClickListener on the buttons
		// that initViews binds.
		initViews();
		initListeners();
	}

}
