/*
 * Shows a street-view panorama centred on integer coordinates passed in the fragment arguments,
 * and handles leaving the screen. onActivityCreated reads the arguments, then asks the
 * StreetViewShow singleton for a panorama, passing this fragment as its listener. The SDK hands
 * back a view in onViewReturn, which is added to the layout container and made visible in
 * onLoaded. Leaving the screen either opens a named activity or returns result code 33 with the
 * list entity.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.tencent.tencentmap.streetviewsdk.StreetViewListener;
import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.lbs_street_main)
public class LBSStreetFragment extends BaseSimpleFragment implements StreetViewListener, WrapFragmentActivity.OnBackLinstener{
    /**
     * Shows the Bitmap carried in msg.obj in the thumbnail view; it exists only after
     * onActivityCreated has run.
     */
    private Handler mHandler;
    CustomerOverlay overlay;
    /**
     * Integer coordinates read from the "latitude" and "longitude" arguments; each is 0 when its
     * key is missing.
     */
    int latitude;
    int longitude;
    private View mStreetView;

    @ViewInject(R.id.layout)
    private ViewGroup mContainer;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.image)
    private ImageView mThumbImage;

    protected String tragetName;
    protected com.eldero.android.product.base.infoList.model.InfoListEntity listEntity=new InfoListEntity();



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the GeoPoint is built, because the centre is made from the latitude and
        // longitude it fills in.
        parpareParams();
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                mThumbImage.setImageBitmap((Bitmap) msg.obj);
            }
        };

        GeoPoint center = new GeoPoint(latitude, longitude);
        // Without a network only a toast is shown and no panorama is requested, so onViewReturn
        // never fires and the container stays empty.
        if(!NetStateUtil.NetworkIsAvailable(getActivity())){
            Toast.makeText(getActivity(), getResources().getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
        }else{
            StreetViewShow.getInstance()
                    .showStreetView(getActivity(), center, 300, this,-170,0);
        }

    }
    private void parpareParams() {
        Bundle bundle = getArguments();
        if(null != bundle) {
            latitude = bundle.getInt("latitude",0);
            longitude = bundle.getInt("longitude",0);
            // Bundle.getSerializable returns null for a missing key, so the default InfoListEntity
            // is replaced by null whenever arguments exist without "listEntity".
            listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
            tragetName = bundle.getString("tragetName");
        }
    }

    public void onBackPressed() {
        // A non-empty tragetName is used as a class name inside this app's package: that activity
        // is started and this one finished.
        if(tragetName!= null && !("").equals(tragetName)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
            startActivity(intent);
            getActivity().finish();
        }else {
            // Otherwise the result goes back to the caller on the activity's own intent, with
            // "result" set to "readok" and the entity attached.
            Intent intent = getActivity().getIntent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", listEntity);
            getActivity().setResult(33, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the street-view singleton when the view goes away, so each new view makes its
        // own showStreetView request.
        StreetViewShow.getInstance().destory();
    }

    @Override
    public void onViewReturn(View v) {
        // Kept so that onLoaded can make this same view visible once the panorama has loaded.
        mStreetView = v;
        mContainer.addView(mStreetView);
    }

    @Override
    public void onNetError() {
    }

    @Override
    public void onDataError() {
    }

    @Override
    public void onAuthFail() {// 开发者KEY验证失败
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public ItemizedOverlay getOverlay() {
        return overlay;
    }

    /**
     * Decodes a drawable at its stored pixel size (inScaled false) in 32-bit ARGB.
     */
    private Bitmap getBm(int resId) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmapOptions.inPurgeable = true;// 同时设置才会有效
        bitmapOptions.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        bitmapOptions.inScaled = false;
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeResource(getResources(), resId,
                bitmapOptions);
        return bitmap;
    }

    @Override
    public void onLoaded() {
        mStreetView.setVisibility(View.VISIBLE);
    }
}
