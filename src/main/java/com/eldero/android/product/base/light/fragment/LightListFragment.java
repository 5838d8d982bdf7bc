/*
 * Fragment that shows the weather for a saved city, a list of column entries and a way to
 * re-locate the city. onActivityCreated reads the arguments and the saved city name and code,
 * binds the views, and builds one Handler to which WeatherService and ColumnBlf post. It then
 * requests data. The Handler dispatches on msg.what: weather info fills the weather views, CITY
 * re-reads the saved code and requests weather, RESOURCE_INFO rebuilds the list, and 123 and 456
 * settle a locate. Tapping the city area starts locating with a 5 s timer. A located name that
 * differs from the saved one is offered in a dialog, and accepting it saves the name and requests
 * the city again.
 */
package com.eldero.android.product.base.light.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.light.model.WeatherService;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * weather
 */
@ContentView(R.layout.lightwithweatherlist)
@SuppressLint("NewApi")
public class LightListFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {

    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;

    @ViewInject(R.id.list_nodata_layout)
    private LinearLayout nodataRl;

    @ViewInject(R.id.add_grad_view)
    private LinearLayout add_grad_view;


    @ViewInject(R.id.weather_city_r1)
    private RelativeLayout weather_city_r1;

    @ViewInject(R.id.weather_temp_r1)
    private RelativeLayout weather_temp_r1;

    @ViewInject(R.id.weather_airquality_r1)
    private RelativeLayout weather_airquality_r1;

    @ViewInject(R.id.city_txt)
    private TextView city_txt;
    @ViewInject(R.id.temperature_txt)
    private TextView temperature_txt;
    @ViewInject(R.id.airquality_txt)
    private TextView airquality_txt;
    @ViewInject(R.id.weather_temp_img)
    private ImageView weather_temp_img;

    @ViewInject(R.id.weather_temp_txt)
    private TextView weather_temp_txt;
    @ViewInject(R.id.airquality_level)
    private TextView airquality_level;


    /**
     * Bundle from the latest WEATHERINFO message, read by showweather.
     */
    private Bundle weatherbundle;
    private ColumnBlf classifyService;
    private Handler handler;
    /**
     * Column category id from the arguments; passed to requestColUrl and as both arguments of
     * getColInfo.
     */
    private String cateId;
    private String title;
    /**
     * "show" shows the title bar with the title, "noshow" hides it, and any other value leaves the
     * layout's visibility.
     */
    private String showtopbar;
    private List<ColumnEntity> classifyList = new ArrayList<>();
    private WeatherService weatherService;
    /**
     * Starts as the saved name and is replaced by the "city" value of a 456 message that acts
     * first.
     */
    private String locationcityname;
    private String citycode;
    private MaterialDialog md;

    private AlertDialog dlg;
    private AddView myaddView;
    /**
     * A new Timer is made for each locate; it is cancelled by whichever of 123 or 456 acts first,
     * and in onDestroy.
     */
    private Timer mTimer;
    /**
     * Toggled by whichever arrives first, the timeout message 123 or the located message 456. That
     * one acts and cancels the timer. The later one only flips the flag back, so it is false again
     * only after both have arrived or when a new locate starts.
     */
    public boolean islocatiion = false;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseConfig.CanCliclk = false;
        // Order matters: findViewById reads locationcityname, showtopbar and title set by
        // prepareParams, and requestData needs the services that initView creates.
        prepareParams();
        findViewById();
        initView();
        requestData();
    }

    public void prepareParams() {
        // Arguments must be set; a fragment created without them throws a NullPointerException
        // here.
        Bundle bundle = getArguments();
        cateId = bundle.getString("cateId");
        title = bundle.getString("title");
        showtopbar = bundle.getString("showtopbar");
        // When nothing is saved yet, the literal name and code given here are used.
        locationcityname = (String) SharedPrefsUtil.get(getActivity(), "currentcityname", "\u5317\u4eac");
        citycode = (String) SharedPrefsUtil.get(getActivity(), "currentcitycode", "101010100");

    }

    private void findViewById() {
        // 128 of 255 makes each of the three backgrounds about half transparent.
        weather_city_r1.getBackground().setAlpha(128);
        weather_temp_r1.getBackground().setAlpha(128);
        weather_airquality_r1.getBackground().setAlpha(128);


        myaddView = new AddView(getActivity());


        titlebar.setOnTopBackImgClickListener(this);
        city_txt.setText(locationcityname);
        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.product_main_color, 0, title, R.color.white, 0);
        } else if ("noshow".equals(showtopbar)) {
            titlebar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        // Built without a Looper argument, the Handler binds to the thread running
        // onActivityCreated, so the timer thread's message 123 is handled on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WeatherService.WEATHERINFO) {
                    weatherbundle = msg.getData();
                    if (weatherbundle != null) {
                        showweather();
                    }
                } else if (msg.what == WeatherService.CITY) {
                    citycode = (String) SharedPrefsUtil.get(getActivity(), "currentcitycode", "101010100");
                    weatherService.requestWeatherInfo(citycode, locationcityname);
                } else if (msg.what == 0) {
                    requestData();
                } else if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    showNowView();
                } else if (msg.what == 123) {
                    md.dismiss();
                    if (islocatiion) {
                        islocatiion = false;
                    } else {
                        islocatiion = true;
                        mTimer.cancel();
                    }
                    weatherService.requestCity(locationcityname);
                } else if (msg.what == 456) {
                    md.dismiss();
                    if (islocatiion) {
                        islocatiion = false;
                    } else {
                        islocatiion = true;
                        mTimer.cancel();
                        Bundle bundle = msg.getData();
                        locationcityname = bundle.getString("city", "");
                        String city = (String) SharedPrefsUtil.get(getActivity(), "currentcityname", "\u5317\u4eac");
                        // At most the first two characters of the located name are compared with the
                        // saved name and offered. An empty name is not offered.
                        String shortname = locationcityname.length() > 2 ? locationcityname.substring(0, 2) : locationcityname;
                        if (!StringUtil.isEmpty(shortname) && !city.equals(shortname)) {
                            showCityChangeDialog(shortname);
                        }
                    }
                } else {
                    if (classifyList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Both services post their results to this handler, so it must exist before they are
        // created.
        weatherService = new WeatherService(getActivity(), handler);
        classifyService = new ColumnBlf(getActivity(), handler);
    }

    private void getLocation() {
        md = new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .content(R.string.locating)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .show();
        // Clearing the flag lets the first message of this new locate act.
        islocatiion = false;
        mTimer = new Timer();
        setTimerTask();
    }

    private void setTimerTask() {
        // One-shot task: after 5000 ms it posts 123 from the timer thread unless the timer was
        // cancelled before.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;
                handler.sendMessage(message);
            }
        }, 5000);
    }


    public void showweather() {
        String weather = weatherbundle.getString("weather");
        String nightpicurl = weatherbundle.getString("nightpicurl");
        String temperature = weatherbundle.getString("temperature");
        String PMtwofive = weatherbundle.getString("PM2.5");
        String advice = weatherbundle.getString("advice");
        weather_temp_txt.setText(weather);
        // A missing picture key gives null, which passes this check; setWeatherPic then falls back
        // to weather_qing.
        if (!"".equals(nightpicurl)) {
            setWeatherPic(weather_temp_img, nightpicurl);
        }
        temperature_txt.setText(temperature);
        airquality_txt.setText(PMtwofive);

        // The advice label is shown only once non-empty advice has arrived.
        if (!StringUtil.isEmpty(advice)) {
            airquality_level.setVisibility(View.VISIBLE);
            airquality_level.setText(advice);
        }
    }

    public void requestData() {
        // Weather is requested only when both the code and the name are non-empty. The list is
        // drawn at once from getColInfo, and a refresh is requested, whose RESOURCE_INFO redraws
        // it.
        if (!StringUtil.isEmpty(citycode) && !StringUtil.isEmpty(locationcityname)) {
            weatherService.requestWeatherInfo(citycode, locationcityname);
        }
        showNowView();
        classifyService.requestColUrl(cateId);
    }

    private void showNowView() {
        classifyList = classifyService.getColInfo(cateId, cateId);
        // Clearing first means repeated RESOURCE_INFO messages never duplicate rows.
        add_grad_view.removeAllViews();
        for (ColumnEntity entity : classifyList) {
            add_grad_view.addView(myaddView.LifeAddGradView(entity));
        }
    }

    @Event(R.id.weather_city_r1)
    private void weather_city_r1Click(View v) {
        getLocation();
    }


    /**
     * Maps an image file name from the weather bundle to a drawable; an unknown or null name falls
     * back to weather_qing, the same as "qing.png".
     */
    public static void setWeatherPic(ImageView view, String pic) {
        if ("qing.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_qing);
        } else if ("duoyun.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_duoyun);
        } else if ("yin.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_yin);
        } else if ("xiaoyu.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_xiaoyu);
        } else if ("zhongyu.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_zhongyu);
        } else if ("zhenyu.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_zhenyu);
        } else if ("leizhenyu.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_leizhenyu);
        } else if ("dayu.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_dayu);
        } else if ("baoyu.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_baoyu);
        } else if ("yujiaxue.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_yujiaxue);
        } else if ("xiaoxue.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_xiaoxue);
        } else if ("zhongxue.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_zhongxue);
        } else if ("daxue.png".equals(pic)) {
            view.setImageResource(R.drawable.weather_daxue);
        } else {
            view.setImageResource(R.drawable.weather_qing);
        }
    }

    public void showCityChangeDialog(final String cityname) {
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // show() is called before setContentView because showing an AlertDialog installs its own
        // layout, which would replace the custom one set earlier.
        dlg.show();
        window.setContentView(R.layout.light_city_change_dialog);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager wm = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = wm.getDefaultDisplay();
        // The dialog spans the full width of the default display.
        lp.width = d.getWidth();
        lp.gravity = Gravity.CENTER_VERTICAL;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);

        TextView citydialog_title = (TextView) window.findViewById(R.id.citydialog_title);
        // The message places cityname twice around the fixed text.
        citydialog_title.setText("\u5b9a\u4f4d\u5230\u5f53\u524d\u57ce\u5e02\u5728" + cityname + ",\u662f\u5426\u5207\u6362\u81f3" + cityname + "?");

        TextView locationcitydialogcancle = (TextView) window.findViewById(R.id.locationcitydialogcancle);
        locationcitydialogcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling saves nothing; the saved city stays as it was.
                dlg.cancel();
                dlg.dismiss();
            }
        });

        TextView locationcitydialogchange = (TextView) window.findViewById(R.id.locationcitydialogchange);
        locationcitydialogchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is saved here. The code is re-read from preferences when a CITY
                // message later arrives after requestCity.
                city_txt.setText(cityname);
                SharedPrefsUtil.put(getActivity(), "currentcityname", cityname);
                weatherService.requestCity(cityname);
                dlg.dismiss();
            }
        });

    }

    @Override
    public void backPress(String s) {
        // The title bar's back action finishes the whole activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the timer only exists once locating has been started
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


}
