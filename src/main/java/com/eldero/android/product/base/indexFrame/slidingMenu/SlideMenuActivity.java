package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.fragment.ProductHomeFragment;
import com.eldero.android.product.application.control.fragment.ProductMineFragment;

/**
 * Slide-menu home frame: the channel home (ProductHomeFragment) in the centre and the menu fragment
 * the subclass gives in a drawer from the left; the mine panel (ProductMineFragment) in a drawer
 * from the right.
 */
public abstract class SlideMenuActivity extends FragmentActivity {
	/** the centre fragment */
	protected Fragment myFragment;
	private DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_slide_menu);
		// Puts this activity into the static BaseActivity.context on every creation, so the newest
		// one wins.
		BaseActivity.context = this;
		drawerLayout = (DrawerLayout) findViewById(R.id.slide_drawer);
		// myFragment exists only from here on, so subclasses can use it only after super.onCreate
		// returns.
		myFragment = new ProductHomeFragment();
		ProductMineFragment mine = new ProductMineFragment();
		// after a log-out the panel closes back onto the home
		mine.setLoginOutListener(new ProductMineFragment.onUserLoginOutListener() {
			@Override
			public void userLoginOut() {
				drawerLayout.closeDrawers();
			}
		});
		// initLeftFragment is called here, before any subclass code after super.onCreate runs. It
		// must not rely on fields the subclass sets later.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.slide_center, myFragment)
				.replace(R.id.slide_left, initLeftFragment())
				.replace(R.id.slide_right, mine)
				.commit();
	}

	/** the menu fragment shown in the left drawer */
	public abstract Fragment initLeftFragment();

	/**
	 * Opens the left drawer, the one holding the subclass's menu fragment.
	 */
	public void showMenu() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	/** the right drawer: the mine panel with the settings */
	public void showSettings() {
		drawerLayout.openDrawer(Gravity.RIGHT);
	}
}
