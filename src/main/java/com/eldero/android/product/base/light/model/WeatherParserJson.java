/*
 * Parses weather-service JSON responses and reports each outcome to a caller-supplied Handler.
 * parserWeather copies the air-index block and the first entry of the future array into a Bundle
 * field and posts it with WeatherService.WEATHERINFO. parserCity scans a city list, saves the id
 * of every city whose name is contained in the given name under the shared-preference key
 * "currentcitycode", then posts WeatherService.CITY. A non-null "modecode" marks an error response
 * whose message is shown as a toast, and any exception while parsing posts
 * BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.base.light.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.CharacterParser;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherParserJson {

    private Context context;
    private CharacterParser characterParser;
    /**
     * Created once per parser and reused by every parserWeather call, so keys stored by an earlier
     * response stay in it and are sent again when a later response lacks that block.
     */
    Bundle bundle = new Bundle();

    public WeatherParserJson(Context context) {
        this.context = context;
        characterParser = CharacterParser.getInstance();

    }

    /**
     * checkjson is the raw response text; handlerregister gets at most one message, and none at
     * all when resultcode is not "200".
     */
    public void parserWeather(String checkjson, Handler handlerregister) {
        try {
            JSONObject checkjsonObject = new JSONObject(checkjson);
            // isNull is true both for a missing key and for a JSON null, so any real modecode
            // value takes the error path.
            if (!checkjsonObject.isNull("modecode")) {
                String tishi = checkjsonObject.optString("message", "");
                if (tishi != null && !"".equals(tishi)) {
                    MyToast.getInstance().showToast(tishi, context);
                }
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handlerregister.sendMessage(message);
            } else {
                // optString turns a numeric 200 into "200" as well, so either form of the code
                // passes this check.
                if ("200".equals(checkjsonObject.optString("resultcode", ""))){
                    if(!checkjsonObject.isNull("result")){
                        // getJSONObject throws when "result" is not an object, which lands in the
                        // catch and sends REQUEST_FAIL.
                        JSONObject resultJsonObject = checkjsonObject.getJSONObject("result");
                        if(!resultJsonObject.isNull("airindex")) {
                            JSONObject airindexJsonObject = resultJsonObject.getJSONObject("airindex");
                            bundle.putString("PM2.5", airindexJsonObject.optString("PM2.5", "暂无"));
                            bundle.putString("advice", airindexJsonObject.optString("advice", "暂无"));
                        }
                        if(!resultJsonObject.isNull("future")) {
                            JSONArray futureArray = resultJsonObject.getJSONArray("future");
                            // Only index 0 of future is read; an empty array makes
                            // getJSONObject(0) throw, so the caller gets REQUEST_FAIL instead of
                            // partial data.
                            JSONObject futureJsonObject = futureArray.getJSONObject(0);
                            bundle.putString("nightpicurl", futureJsonObject.optString("nightpicurl", ""));
                            bundle.putString("daypicurl", futureJsonObject.optString("daypicurl", ""));
                            bundle.putString("weather", futureJsonObject.optString("weather", "暂无"));
                            bundle.putString("temperature", futureJsonObject.optString("temperature", "暂无"));
                            bundle.putString("wind", futureJsonObject.optString("wind", "暂无"));
                        }
                    }
                    // Sent even when "result" is null; the bundle then holds only what earlier
                    // calls left in it.
                    Message message = new Message();
                    message.what = WeatherService.WEATHERINFO;
                    message.setData(bundle);
                    handlerregister.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handlerregister.sendMessage(message);
        }
    }

    /**
     * cityname is the full name to match against; the list entries are compared to it by
     * substring.
     */
    public void parserCity(String checkjson,String cityname, Handler handlerregister) {
        try {
            JSONObject checkjsonObject = new JSONObject(checkjson);
            if (!checkjsonObject.isNull("modecode")) {
                String tishi = checkjsonObject.optString("message", "");
                if (tishi != null && !"".equals(tishi)) {
                    MyToast.getInstance().showToast(tishi, context);
                }
            } else {
                if(!checkjsonObject.isNull("citys")) {
                    JSONArray citysArray = checkjsonObject.getJSONArray("citys");
                    for (int i = 0; i < citysArray.length(); i++) {
                        JSONObject cityJsonObject = citysArray.getJSONObject(i);
                        String cityName = cityJsonObject.optString("cityname","");
                        String citycode = cityJsonObject.optString("cityid", "");
                        characterParser.getSelling(cityName);
                        // A match means the entry's name occurs inside cityname, e.g. entry "Lin"
                        // matches "Linyi". When several entries match, the last one in array order
                        // wins because each match overwrites the preference. An entry without
                        // "cityname" reads as "", which every cityname contains.
                        if (cityname.contains(cityName)) {
                            SharedPrefsUtil.put(context, "currentcitycode", citycode);
                        }
                    }
                    // Posted after the loop whether or not any city matched, so the receiver has
                    // to read the preference to know the result.
                    Message message = new Message();
                    message.what = WeatherService.CITY;
                    handlerregister.sendMessage(message);
                }
            }
        } catch (Exception e) {
            // Any parse failure, including a "citys" value that is not an array, ends up here and
            // posts REQUEST_FAIL.
            e.printStackTrace();
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handlerregister.sendMessage(message);
        }
    }


}
