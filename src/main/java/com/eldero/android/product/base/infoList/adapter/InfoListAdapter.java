/*
 * Binds a list of InfoListEntity items to list rows, choosing one of fourteen view types per item
 * from its list type string and whether it has an image URL, then filling titles, times, sources,
 * type icons and images in getView. Screen metrics read at construction size the multi-image rows,
 * and a saved save-flow preference stops network images and video covers from loading. Audio rows
 * share one static MediaPlayer and a Timer that ticks once a second on the UI thread to show
 * elapsed and total time. Each item's isVideoShow flag, together with curPlaypos and playstate,
 * records which row the player belongs to, so redrawing the list restores that row's icon and
 * timer. Callers swap data through notifyChanged and halt sound with stopAudio.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.image.ImageOptions;

/**
 * Lint warnings about calls newer than the minimum SDK are suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Read only in preparedata, so a later change to the setting is not seen until preparedata
     * runs again; when true, loadImage passes an empty URL and big-video rows skip their cover
     * image.
     */
    private Boolean issaveflowopen;
    private SharedPreferences sharedPreferences;
    /**
     * Pixel size of the default display and a density factor of dpi/160, all set by
     * computeViewSize and used to size the picture rows.
     */
    int windowWidth;
    int windowHeight;
    double density;
    /**
     * Stored as given by the constructor or notifyChanged; the audio callbacks write isVideoShow
     * on its items, so the marks live on the entries and not in the adapter.
     */
    private List<InfoListEntity> internetlist;
    /**
     * The view type values run from 0 to 13; BaseAdapter needs every value returned by
     * getItemViewType to be below getViewTypeCount, which is 14.
     */
    private final int mTypeOnlyTitle = 0;//仅标题
    private final int mTypeTime = 1;//标题、时间
    private final int mTypeSubText = 2;//标题、副标题、时间
    private final int mTypeLeftPic = 3;//标题、时间、来源、左侧配图
    private final int mTypeRightPic = 4;//标题、时间、来源、右侧配图
    private final int mTypeThreepic = 5;//标题、时间、来源、三图
    private final int mTypeBigpic = 6;//标题、大图
    private final int mTypeLeftOneRightTwo = 7;//标题、时间、左侧一大图，右侧两小图
    private final int mTypeLeftTwoRightOne = 8;//标题、时间、左侧两小图，右侧一大图
    private final int mTypeComment = 9;//标题、时间、评论数、左侧配图
    private final int mTypeBigVideo = 10;//标题、大图、视频
    private final int mTypeLeftVideo = 11;//标题、时间、来源、左侧视频小图
    private final int mTypeTitleTimeIcon = 12;//标题、时间、左侧配图带标签
    private final int mTypeLeftVoice = 13;//标题、时间、左侧配图、音频播放
    ImageOptions imageOptions;
    private String columnStyle;
    /**
     * Created lazily by runTime and set back to null by stopTimer, so at most one ticking task
     * exists and a fresh one can be scheduled after a stop.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Static, so one player is shared by every adapter instance; it stays null until the first tap
     * on an audio row.
     */
    private static MediaPlayer player;
    /**
     * Track duration in whole seconds, set in onPrepared from getDuration() divided by 1000.
     */
    private int time;
    /**
     * Position of the audio row tapped last, -1 before any tap; compared with the next tap to
     * choose between rebuilding the player and toggling pause.
     */
    private int curPlaypos = -1;
    private int playstate = 0;//0初始化 1正在播放 2暂停
    /**
     * Elapsed playback in whole seconds, refreshed by each timer tick and reset to 0 on start,
     * error or end.
     */
    private int num = 0;

    /**
     * Leaves columnStyle null; the activity is assigned before preparedata because that method
     * reads the window and preferences through it.
     */
    public InfoListAdapter(List<InfoListEntity> internetlist, Activity activity) {
        this.activity = activity;
        this.internetlist = internetlist;
        preparedata();
    }

    public InfoListAdapter(List<InfoListEntity> internetlist, Activity activity, String columnStyle) {
        this.activity = activity;
        this.internetlist = internetlist;
        this.columnStyle = columnStyle;
        preparedata();
    }

    /**
     * Runs from both constructors; reads screen metrics, builds the xUtils image options and loads
     * the save-flow flag from the "config_info" preferences, defaulting to false.
     */
    public void preparedata() {
        computeViewSize();
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)// 设置是否对图片进行剪裁  
                .setFailureDrawableId(R.drawable.general_default_imagebg)// 设置加载失败的图片
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 设置缩放方式
                .build();
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = activity.getSharedPreferences("config_info", 0);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    /**
     * Replaces the reference and redraws; isVideoShow marks on the old entries do not carry over
     * to a new list.
     */
    public void notifyChanged(List<InfoListEntity> changelist) {
        this.internetlist = changelist;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Maps list type strings "1" to "14" onto view types 0 to 13. An unknown or null list type
     * keeps the default of 1, the title-and-time row. Types "4" and "5" fall back to
     * title-and-time when there is no image URL; for example list type "5" with imageurl "" yields
     * mTypeTime.
     */
    @Override
    public int getItemViewType(int position) {
        int typeTmp = 1;
        InfoListEntity information = internetlist.get(position);
        String imageurl = information.getImageurl();
        String listType = information.getListType();
        if ("1".equals(listType)) {
            typeTmp = mTypeOnlyTitle;
        } else if ("2".equals(listType)) {
            typeTmp = mTypeTime;
        } else if ("3".equals(listType)) {
            typeTmp = mTypeSubText;
        } else if ("4".equals(listType)) {
            if (imageurl != null && !"".equals(imageurl)) {
                typeTmp = mTypeLeftPic;
            } else {
                typeTmp = mTypeTime;
            }
        } else if ("5".equals(listType)) {
            if (imageurl != null && !"".equals(imageurl)) {
                typeTmp = mTypeRightPic;
            } else {
                typeTmp = mTypeTime;
            }
        } else if ("6".equals(listType)) {
            typeTmp = mTypeThreepic;
        } else if ("7".equals(listType)) {
            typeTmp = mTypeBigpic;
        } else if ("8".equals(listType)) {
            typeTmp = mTypeLeftOneRightTwo;
        } else if ("9".equals(listType)) {
            typeTmp = mTypeLeftTwoRightOne;
        } else if ("10".equals(listType)) {
            typeTmp = mTypeComment;
        } else if ("11".equals(listType)) {
            typeTmp = mTypeBigVideo;
        } else if ("12".equals(listType)) {
            typeTmp = mTypeLeftVideo;
        } else if ("13".equals(listType)) {
            typeTmp = mTypeTitleTimeIcon;
        } else if ("14".equals(listType)) {
            typeTmp = mTypeLeftVoice;
        }
        return typeTmp;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay at least one more than the largest type returned above; the types are 0 to 13,
        // giving 14.
        return 14;
    }

    /**
     * Gathers the values every layout may need first, then inflates or reuses a row in the switch.
     * A recycled convertView is only handed back for the same view type, which is why each case
     * may fill it without checking its layout.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);//获得当前的Type
        final InfoListEntity information = internetlist.get(position);
        String title = information.getInfotitle();
        String subtext = information.getTitleSubtext();
        String times = "";
        // getTime must hold a decimal number because Long.parseLong throws NumberFormatException
        // otherwise; spaces and newlines are then stripped from the formatted date.
        if (!StringUtil.isEmpty(information.getTime())) {
            times = TimeConvertUtil.formatDate1(Long.parseLong(information.getTime()));
            times = times.replaceAll(" ", "");
            times = times.replaceAll("\n", "");
        }
        String infotype = information.getInfoType();
        String poitype = information.getPoitype();

        String bigImageurl = "";
        String oneImageurl = "";
        String twoImageurl = "";
        String threeImageurl = "";
        String imageUrl = information.getImageurl();
        // Image URLs arrive as one comma-separated string. For "a_middle.jpg,b.jpg" the big URL
        // becomes "a_big.jpg", the first "a_middle.jpg", the second "b.jpg" and the third "".
        // Since split drops trailing empty parts, "a_middle.jpg," gives one part.
        if (imageUrl != null && !"".equals(imageUrl)) {
            if (imageUrl.contains(",")) {
                String[] imageUrls = imageUrl.split(",");
                bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
                if (imageUrls.length == 1) {
                    oneImageurl = imageUrls[0];
                } else if (imageUrls.length == 2) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                } else if (imageUrls.length >= 3) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                    threeImageurl = imageUrls[2];
                }
            } else {
                oneImageurl = imageUrl;
                bigImageurl = imageUrl.replaceAll("_middle", "_big");
            }
        }

        // getSource must not be null, since replaceAll is called on it directly.
        String sources = information.getSource();
        sources = sources.replaceAll(" ", "");
        sources = sources.replaceAll("\n", "");
        int commentcount = information.getCommentcount();
        //文件保存的位置
        String savepath = Constant.SYSTEM_INFOPICPATH + "res" + information.getResourceId() + "/" + "info" + information.getInfoId() + "/";
        String saveName = information.getInfoId() + ".png";
        final String videourl = information.getUrl();
        // Every case other than mTypeTitleTimeIcon and mTypeLeftVoice reuses convertView when one
        // is given; those two inflate a new view on every bind.
        switch (type) {
            case mTypeOnlyTitle:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, null);
                }
                TextView onlytitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                onlytitleTxt.setText(information.getInfotitle());
                break;
            case mTypeTime:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, null);
                }
                TextView titleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView timeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView sourceTxt = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView typePic = ViewHolder.get(convertView, R.id.infotype_icon);
                // Called on every bind because a recycled row keeps the icon and time visibility
                // of the item it showed before.
                setInfotypePic(infotype,poitype,typePic,timeTxt);
                titleTxt.setText(title);
                timeTxt.setText(times);
                sourceTxt.setText(sources);
                break;
            case mTypeSubText:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, null);
                }
                TextView nopictitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView nopicSubText = ViewHolder.get(convertView, R.id.infolist_item_content);
                TextView nopicTimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView nopictypePic = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype,poitype,nopictypePic,nopicTimeTxt);
                // Titles longer than 25 characters are cut to their first 25 followed by "…"; a
                // 30-character title shows 25 characters plus the ellipsis.
                if (title.length() > 25) {
                    nopictitleTxt.setText(title.subSequence(0, 25) + "…");
                } else {
                    nopictitleTxt.setText(title);
                }
                nopicSubText.setText(subtext);
                nopicTimeTxt.setText(times);
                break;
            case mTypeLeftPic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                }
                TextView lefttitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView lefttimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView leftsourceTxt = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView leftImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                ImageView lefttypePic = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype,poitype,lefttypePic,lefttimeTxt);
                lefttitleTxt.setText(title);
                lefttimeTxt.setText(times);
                leftsourceTxt.setText(sources);
                loadImage(leftImg, oneImageurl, savepath, saveName);
                break;
            case mTypeRightPic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, null);
                }
                TextView righttitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView righttimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView rightsourceTxt = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView rigthImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                ImageView rigthtypePic = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype,poitype,rigthtypePic,righttimeTxt);
                righttitleTxt.setText(title);
                righttimeTxt.setText(times);
                rightsourceTxt.setText(sources);
                loadImage(rigthImg, oneImageurl, savepath, saveName);
                break;
            case mTypeThreepic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, null);
                }
                TextView threetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                ImageView imageView1 = ViewHolder.get(convertView, R.id.imageView1);
                ImageView imageView2 = ViewHolder.get(convertView, R.id.imageView2);
                ImageView imageView3 = ViewHolder.get(convertView, R.id.imageView3);
                LinearLayout linear1 = ViewHolder.get(convertView, R.id.linear1);
                LinearLayout linear2 = ViewHolder.get(convertView, R.id.linear2);
                LinearLayout linear3 = ViewHolder.get(convertView, R.id.linear3);
                TextView threetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView threesourceTxt = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView threetypePic = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype,poitype,threetypePic,threetimeTxt);
                threetitleTxt.setText(title);
                threetimeTxt.setText(times);
                threesourceTxt.setText(sources);
                // Each of the three frames gets a third of the screen width minus 32dp, at 16:9.
                // On a 1080px screen at density 3: (1080 - 96) / 3 = 328 wide and 328 * 9 / 16 =
                // 184 high, both by integer division after the cast.
                int threewidth = (int) (windowWidth - 32 * density) / 3;
                int threeheight = threewidth * 9 / 16;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth, threeheight);
                linear1.setLayoutParams(layoutParams);
                linear2.setLayoutParams(layoutParams);
                linear3.setLayoutParams(layoutParams);
                loadImage(imageView1, oneImageurl, savepath, saveName);
                loadImage(imageView2, twoImageurl, savepath, saveName);
                loadImage(imageView3, threeImageurl, savepath, saveName);
                break;
            case mTypeBigpic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, null);
                }
                TextView bigtitleTxt = ViewHolder.get(convertView, R.id.infolist_item_first_text);
                ImageView bigImg = ViewHolder.get(convertView, R.id.infolist_item_first_img);
                bigtitleTxt.setText(title);
                // Full screen width at 16:9, so 1080px wide gives 607px high.
                int bigwidth = windowWidth;
                int bigheight = bigwidth * 9 / 16;
                LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
                bigImg.setLayoutParams(bigParams);
                // Big-picture rows load the "_big" form of the first URL.
                loadImage(bigImg, bigImageurl, savepath, saveName);
                break;
            case mTypeLeftOneRightTwo:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, null);
                }
                TextView leftonetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView leftonetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView rightbigImg = ViewHolder.get(convertView, R.id.bigimage);
                ImageView leftsmallImg1 = ViewHolder.get(convertView, R.id.small1);
                ImageView leftsmallImg2 = ViewHolder.get(convertView, R.id.small2);
                leftonetitleTxt.setText(title);
                leftonetimeTxt.setText(times);
                // The big image takes two thirds of the width minus 9.5dp at 4:3, and each small
                // image is half its width and height, so two stacked small images match the big
                // one's height. On 1080px at density 3: (1080 - 28.5) * 2 / 3 = 701 wide, 525
                // high; smalls are 350 by 262.
                int rightbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
                int rightbigHeight = rightbigWidth * 3 / 4;
                int leftsmallWidth = rightbigWidth / 2;
                int leftsmallHeight = rightbigHeight / 2;
                LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
                LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
                rightbigImg.setLayoutParams(rightbigParams);
                leftsmallImg1.setLayoutParams(leftsmallParams);
                leftsmallImg2.setLayoutParams(leftsmallParams);
                // The first URL fills the big image and the second and third the small ones.
                loadImage(rightbigImg, oneImageurl, savepath, saveName);
                loadImage(leftsmallImg1, twoImageurl, savepath, saveName);
                loadImage(leftsmallImg2, threeImageurl, savepath, saveName);
                break;
            case mTypeLeftTwoRightOne:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, null);
                }
                TextView rightonetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView rightonetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView rightsmallImg1 = ViewHolder.get(convertView, R.id.small1);
                ImageView rightsmallImg2 = ViewHolder.get(convertView, R.id.small2);
                ImageView leftbigImg = ViewHolder.get(convertView, R.id.bigimage);
                rightonetitleTxt.setText(title);
                rightonetimeTxt.setText(times);
                // Same sizes as the left-one-right-two row, with the big and small images on
                // opposite sides.
                int leftbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
                int leftbigHeight = leftbigWidth * 3 / 4;
                int rightsmallWidth = leftbigWidth / 2;
                int rightsmallHeight = leftbigHeight / 2;
                LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
                LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);
                leftbigImg.setLayoutParams(leftbigParams);
                rightsmallImg1.setLayoutParams(rightsmallParams);
                rightsmallImg2.setLayoutParams(rightsmallParams);
                loadImage(leftbigImg, oneImageurl, savepath, saveName);
                loadImage(rightsmallImg1, twoImageurl, savepath, saveName);
                loadImage(rightsmallImg2, threeImageurl, savepath, saveName);
                break;
            // Reuses the left-picture layout, but the source field shows the comment count, for
            // example "12评", and is blank when the count is 0 or less.
            case mTypeComment:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                }
                TextView commenttitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView commenttimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView commentsourceTxt = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView commentImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                ImageView commenttypePic = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype,poitype,commenttypePic,commenttimeTxt);
                commenttitleTxt.setText(title);
                commenttimeTxt.setText(times);
                if (commentcount > 0) {
                    commentsourceTxt.setText(commentcount + "评");
                } else {
                    commentsourceTxt.setText("");
                }
                loadImage(commentImg, oneImageurl, savepath, saveName);
                break;
            case mTypeBigVideo:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, null);
                }
                TextView bigvideotitleTxt = ViewHolder.get(convertView, R.id.infolist_item_first_text);
                bigvideotitleTxt.setText(title);
                final JCVideoPlayerStandard jcVideoPlayerStandard = ViewHolder.get(convertView, R.id.infolist_item_video);
                // The player is set up with the item's URL on every bind, so a recycled row
                // switches to the current item's video.
                jcVideoPlayerStandard.setUp(videourl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                if (!issaveflowopen) {//省流模式关闭时加载封面图
                    ImageLoader.getInstance().displayImage(bigImageurl, jcVideoPlayerStandard.thumbImageView);
                }
                break;
            case mTypeLeftVideo:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, null);
                }
                TextView leftvideotitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView leftvideotimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView leftvideosourceTxt = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView leftvideoImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                ImageView leftvideotypePic = ViewHolder.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype,poitype,leftvideotypePic,leftvideotimeTxt);
                leftvideotitleTxt.setText(title);
                leftvideotimeTxt.setText(times);
                leftvideosourceTxt.setText(sources);
                loadImage(leftvideoImg, oneImageurl, savepath, saveName);
                break;
            case mTypeTitleTimeIcon:
                // A new view is inflated even when convertView is present.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, null);
                TextView mTypeTitleTimeIcontitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView mTypeTitleTimeIcontimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView mTypeTitleTimeIconitem_state = ViewHolder.get(convertView, R.id.item_state);
                LinearLayout mTypeTitleTimeIconstate = ViewHolder.get(convertView, R.id.state_l1);
                ImageView mTypeTitleTimeIconleftImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                mTypeTitleTimeIcontitleTxt.setText(title);
                mTypeTitleTimeIcontimeTxt.setText(times);
                String tagcolor = information.getTagcolor();
                String tagname = information.getTagname();
                // Passes the whole imageurl string rather than the first part split from it.
                loadImage(mTypeTitleTimeIconleftImg, imageUrl, savepath, saveName);
                // The tag shows only with a non-empty name. Color.parseColor accepts forms such as
                // "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for others, so
                // tagcolor must be set whenever tagname is.
                if(tagname != null && !tagname.equals("")){
                    mTypeTitleTimeIconstate.setVisibility(View.VISIBLE);
                    mTypeTitleTimeIconitem_state.setText(tagname);
                    mTypeTitleTimeIconitem_state.setTextColor(Color.parseColor(tagcolor));
                }else{
                    mTypeTitleTimeIconstate.setVisibility(View.GONE);
                }
                break;
            case mTypeLeftVoice:
                final String audiourl = information.getAudiourl();
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, null);
                TextView leftvoicetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView leftvoicetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView leftvoiceImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                TextView view1 = ViewHolder.get(convertView, R.id.item_state);
                LinearLayout layout = ViewHolder.get(convertView, R.id.state_l1);
                RelativeLayout layout1 = ViewHolder.get(convertView, R.id.item_relative1);
                RelativeLayout rl_iv_audio = ViewHolder.get(convertView, R.id.rl_iv_audio);
                final ImageView iv_audio = ViewHolder.get(convertView, R.id.iv_audio);
                String audioTime = information.getAudiotime();
                final TextView longtime = ViewHolder.get(convertView, R.id.audio_longtime);
                longtime.setText(audioTime);
                // Captured for the click handler so playAudio can tell which row was tapped and
                // flag that entry.
                final int thisposition = position;
                // A tap needs a working network; playAudio gets this row's icon and duration views
                // so its callbacks can update them.
                rl_iv_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NetStateUtil.NetworkIsAvailable(activity)){
                            playAudio(audiourl,thisposition,iv_audio,longtime);
                        }else{
                            MyToast.getInstance().showToast("当前网络不给力",activity);
                        }
                    }
                });
                // isVideoShow marks the row the player was last prepared for. If it is playing,
                // the stop icon is shown and the timer is stopped and restarted so it writes into
                // this newly inflated text view, since runTime schedules only when no task exists.
                // If not playing, the paused time appears, for example num 65 and time 200 give
                // "01:05/03:20". Unmarked rows get the audio_state_playing drawable.
                if(information.isVideoShow) {
                    if (player.isPlaying()) {
                        iv_audio.setImageResource(R.drawable.audio_state_stop);
                        stopTimer();
                        runTime(longtime);
                    }else{
                        iv_audio.setImageResource(R.drawable.audio_state_initial);
                        longtime.setText(getAudioTime(num,time));
                        stopTimer();
                    }
                }else{
                    iv_audio.setImageResource(R.drawable.audio_state_playing);
                }
                leftvoicetitleTxt.setText(title);
                leftvoicetimeTxt.setText(times);
                loadImage(leftvoiceImg, oneImageurl, savepath, saveName);
                break;
        }
        return convertView;
    }

    /**
     * 加载网络图片
     */
    private void loadImage(final ImageView imageView, String imageUrl, String savePath, String saveName) {
        // The 16:9 placeholder goes in first so a recycled view does not keep the previous item's
        // picture while the new one loads.
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
        // With save-flow on, an empty URL is passed in place of the real one; the listener sets
        // the bitmap only when one arrived.
        ImageLoadUtil.loadNetImage(issaveflowopen?"":imageUrl, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        });
    }

    /**
     * Info types "5", "6", "7", "8" and "9" show a type icon in place of the time; type "7" uses
     * the street icon when poitype is "3" and the map icon otherwise. Every other type hides the
     * icon and shows the time. Both views get their visibility set on every path, which resets
     * recycled rows.
     */
    private void setInfotypePic(String infotype,String poitype,ImageView imageView,TextView timeTxt) {
        if ("5".equals(infotype)) {
            imageView.setVisibility(View.VISIBLE);
            timeTxt.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.info_link_icon);
        } else if ("6".equals(infotype)) {
            imageView.setVisibility(View.VISIBLE);
            timeTxt.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.info_video_icon);
        } else if ("7".equals(infotype)) {
            if("3".equals(poitype)) {
                imageView.setVisibility(View.VISIBLE);
                timeTxt.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.drawable.info_lbsstreet_icon);
            }else{
                imageView.setVisibility(View.VISIBLE);
                timeTxt.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.drawable.info_lbsmap_icon);
            }
        } else if ("8".equals(infotype) || "9".equals(infotype)) {
            imageView.setVisibility(View.VISIBLE);
            timeTxt.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.info_topic_icon);
        } else {
            imageView.setVisibility(View.GONE);
            timeTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The density factor is dpi divided by 160, so a 480 dpi display gives 3.0; width and height
     * are in pixels of the default display.
     */
    private void computeViewSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int dpi = metrics.densityDpi;
        density = (double) dpi / 160;
        windowHeight = metrics.heightPixels;
        windowWidth = metrics.widthPixels;
    }

    /**
     * Playback starts asynchronously; state and icons are only updated from onPrepared. A tap on a
     * row whose track has not started yet releases that player and prepares the track again.
     */
    private void playAudio(String audiourl,final int position,final ImageView iv_audio,final TextView longtime) {
        // Uri.parse needs a non-null URL.
        Uri uri = Uri.parse(audiourl);
        // First tap ever: the player is built and prepared asynchronously. Its onPrepared updates
        // this row's icon and starts the timer directly, while the rebuild branch below flags the
        // row and redraws so getView starts the timer.
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(activity, uri);
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    time = player.getDuration()/1000;
                    playstate = 1;
                    num = 0;
                    runTime(longtime);
                    iv_audio.setImageResource(R.drawable.audio_state_stop);
                    if (position < internetlist.size()){
                        internetlist.get(position).isVideoShow = true;
                    }
                }
            });
            // Resets the player, clears every row's flag and redraws so all rows show their idle
            // icon, then toasts a playback failure. Returning false makes MediaPlayer go on to its
            // completion listener, none of which is set here.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.reset();
                    playstate = 0;
                    for(InfoListEntity item:internetlist){
                        item.isVideoShow = false;
                    }
                    num = 0;
                    notifyDataSetChanged();
                    MyToast.getInstance().showToast("音频播放失败",activity);
                    return false;
                }
            });
        }else{
            // Tapping a different row, or a row whose track has not started playing, releases the
            // old player and builds a new one for the URL; otherwise tapping the same row toggles
            // pause and resume on the existing player.
            if (position != curPlaypos || playstate == 0) {
                // Cleared at once so that taps arriving before the new track is prepared also take
                // this rebuild branch.
                playstate = 0;
                if(player.isPlaying()){
                    player.stop();
                    stopTimer();
                }
                // A released MediaPlayer cannot be used again, so a new instance takes its place.
                player.release();
                player = new MediaPlayer();
                try {
                    player.setDataSource(activity, uri);
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Only the tapped row stays flagged; the redraw makes its getView show the
                        // stop icon and start the timer against that row's current views.
                        player.start();
                        time = player.getDuration()/1000;
                        playstate = 1;
                        for(InfoListEntity item:internetlist){
                            item.isVideoShow = false;
                        }
                        if (position < internetlist.size()){
                            internetlist.get(position).isVideoShow = true;
                        }
                        num = 0;
                        notifyDataSetChanged();
                    }
                });
                // Same reset as the first error handler, but without the toast.
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        player.reset();
                        playstate = 0;
                        for(InfoListEntity item:internetlist){
                            item.isVideoShow = false;
                        }
                        num = 0;
                        notifyDataSetChanged();
                        return false;
                    }
                });
            } else {
                // Same row after its track started: playing pauses and stops the timer, paused
                // resumes and restarts the timer on this row's duration view.
                if (playstate == 1) {
                    player.pause();
                    playstate = 2;
                    iv_audio.setImageResource(R.drawable.audio_state_initial);
                    stopTimer();
                } else {
                    player.start();
                    playstate = 1;
                    iv_audio.setImageResource(R.drawable.audio_state_stop);
                    runTime(longtime);
                }
            }
        }
        // Recorded after every branch, so the next tap on the same row is treated as pause or
        // resume once its track has started playing.
        curPlaypos = position;
    }
    /**
     * Seconds to "mm:ss" with two-digit padding, for example 125 gives "02:05"; from 100 minutes
     * upward the minutes take three digits, so 6000 gives "100:00".
     */
    public String getTimeStr(int time) {
        String m = String.valueOf(time / 60);
        if(m.length() == 1){
            m = "0" + m;
        }
        String s = String.valueOf(time % 60);
        if(s.length() == 1){
            s = "0" + s;
        }
        String timeStr = m + ":" + s;
        return timeStr;
    }
    /**
     * Elapsed and total seconds as "mm:ss/mm:ss", each part padded the same way as getTimeStr; 65
     * and 200 give "01:05/03:20".
     */
    private String getAudioTime(int num,int time){
        String mm = String.valueOf(num / 60);
        if(mm.length() == 1){
            mm = "0" + mm;
        }
        String ss = String.valueOf(num % 60);
        if(ss.length() == 1){
            ss = "0" + ss;
        }
        String m = String.valueOf(time / 60);
        if(m.length() == 1){
            m = "0" + m;
        }
        String s = String.valueOf(time % 60);
        if(s.length() == 1){
            s = "0" + s;
        }
        String timeStr = mm + ":" + ss + "/" + m + ":" + s;
        return timeStr;
    }

    /**
     * Fires at once and then every 1000 ms. TimerTask runs on the Timer's own thread, so the text
     * update is posted with runOnUiThread. A task already scheduled keeps its old text view, which
     * is why callers run stopTimer before pointing the timer at a new row.
     */
    public void runTime(final TextView textView) {
        if(timer == null){
            timer = new Timer();
        }
        if(task == null){
            task = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (player != null) {
                                // The player's position in milliseconds becomes whole elapsed
                                // seconds.
                                num = player.getCurrentPosition()/1000;
                            }
                            final String tr = getAudioTime(num,time);
                            // Once the reported position reaches the duration and playback has
                            // stopped, every row's flag is cleared, the timer stops and the list is
                            // redrawn, which resets the row to its initial icon.
                            if(num < time || (player != null && player.isPlaying())){
                                textView.setText(tr);
                            }else{
                                for(InfoListEntity item:internetlist){
                                    item.isVideoShow = false;
                                }
                                stopTimer();
                                playstate = 0;
                                num = 0;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
            timer.schedule(task,0, 1000);
        }
    }

    /**
     * Pauses only when the player is playing. playstate becomes 2 so a later tap on the same row
     * resumes, and the row keeps its isVideoShow flag, so a redraw shows the paused time text.
     */
    public void stopAudio() {
        if(player != null) {
            if (player.isPlaying()) {
                player.pause();
                playstate = 2;
                stopTimer();
            }
        }
    }

    /**
     * A cancelled Timer cannot schedule again and a cancelled TimerTask cannot be rescheduled, so
     * both are set to null for runTime to create new ones.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
