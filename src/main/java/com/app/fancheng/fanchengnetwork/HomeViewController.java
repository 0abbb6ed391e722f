/*
 * Home tab fragment: a banner carousel plus nine image tiles that open product lists. onCreateView
 * builds the HTTP client and preference store, binds the views, then requests the banner list for
 * module 13. A successful body is saved under key "138" and parsed. On failure the saved copy is
 * replayed. parseImgData turns the "result" array into HeaderSliderModel entries and calls
 * initialize, which hands the padded pages to the shared CycleViewPager. Each tile tap goes
 * through onClick to jumpToKinds, which starts either CommodityGrid or CommodityClassification
 * with a kind code and a title.
 */
package com.app.fancheng.fanchengnetwork;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.app.fancheng.model.HeaderSliderModel;
import com.app.fancheng.shopChildFragment.CommodityDetail;
import com.app.fancheng.shopChildFragment.CommodityClassification;
import com.app.fancheng.shopChildFragment.CommodityGrid;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.JsonParseModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * InflateParams is suppressed because onCreateView inflates its layout with a null parent.
 */
@SuppressLint("InflateParams")
public class HomeViewController extends Fragment implements View.OnClickListener{

    /**
     * Carousel pages, rebuilt by each initialize() call.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * Found through the activity's framework FragmentManager, not this support fragment's manager,
     * so the carousel must be registered there under fragment_cycle_viewpager_content; initialize
     * calls it directly.
     */
    private CycleViewPager cycleViewPager;

    private ImageView hotShopLay;
    private ImageView weekTuiJianLay;
    private ImageView newShopLay;
    private ImageView hotSellLay;
    private ImageView codeShopLay;
    private ImageView foodTianXiaLay;
    private ImageView huaZhuangLay;
    private ImageView jiaJuLay;
    private ImageView moreLay;

    /**
     * Holds the parsed slides; initialize reads its first and last entries for the wrap-around
     * pages, and the click listener receives these models.
     */
    private List<HeaderSliderModel> headerImgList;
    /**
     * Image URLs from the latest parsed response only; its size sets how many middle pages
     * initialize builds.
     */
    private List<String> mImageUrls;
    private CommPrefrences comShare;

    /**
     * Created once per onCreateView and used only by reloadHeaderImg.
     */
    private AsyncHttpClient asyncHttpClient;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_view, null);

        // Both helpers must exist before reloadHeaderImg, whose callbacks use comShare and
        // parseImgData.
        asyncHttpClient = new AsyncHttpClient();
        comShare = new CommPrefrences(getActivity());

        // initView must run before the request, because parseImgData adds to the lists that
        // initView creates.
        initView(view);
        reloadHeaderImg();

        return view;
    }
    private void initView(View view) {

        headerImgList = new ArrayList<HeaderSliderModel>();
        mImageUrls = new ArrayList<String>();

        cycleViewPager = (CycleViewPager)getActivity().getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

        hotShopLay = (ImageView) view.findViewById(R.id.hotshoplay);
        weekTuiJianLay = (ImageView) view.findViewById(R.id.weektuijianlay);
        newShopLay = (ImageView) view.findViewById(R.id.newshoplay);
        hotSellLay = (ImageView) view.findViewById(R.id.hotselllay);
        codeShopLay = (ImageView) view.findViewById(R.id.codeshoplay);
        foodTianXiaLay = (ImageView) view.findViewById(R.id.foodtianxialay);
        huaZhuangLay = (ImageView) view.findViewById(R.id.huazhuanglay);
        jiaJuLay = (ImageView) view.findViewById(R.id.jiajulay);
        moreLay = (ImageView) view.findViewById(R.id.morelay);

        hotShopLay.setOnClickListener(this);
        weekTuiJianLay.setOnClickListener(this);
        newShopLay.setOnClickListener(this);
        hotSellLay.setOnClickListener(this);
        codeShopLay.setOnClickListener(this);
        foodTianXiaLay.setOnClickListener(this);
        huaZhuangLay.setOnClickListener(this);
        jiaJuLay.setOnClickListener(this);
        moreLay.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void initialize() {

        // Cleared first so a second parse replaces the pages instead of appending another padded
        // set.
        views.clear();
        // 首尾各补一张图，用于循环轮播
        views.add(ViewFactory.getImageView(getActivity(), headerImgList.get(headerImgList.size() - 1).getHeaderImageUrl()));

        // Example: slides A, B, C give pages [C, A, B, C, A], so a swipe past either end lands on
        // a copy and can jump to the real page. The caller guarantees at least one slide.
        for (int i = 0; i < mImageUrls.size(); i++){
            views.add(ViewFactory.getImageView(getActivity(), headerImgList.get(i).getHeaderImageUrl()));
        }
        views.add(ViewFactory.getImageView(getActivity(), headerImgList.get(0).getHeaderImageUrl()));

        // Cycling is switched on before setData, and auto-play (setWheel) after it, with a 2000 ms
        // interval.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, headerImgList, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        // 设置轮播属性，是否循环，自动轮播，自动轮播时间间隔
        cycleViewPager.setTime(2000);
        cycleViewPager.setIndicatorCenter();

    }

    /**
     * Sends a GET to CommonUrl.getHeaderSliderImg with the module id and key appended as query
     * text. Both callbacks return at once when the fragment is no longer attached to an activity.
     */
    public void reloadHeaderImg(){
        String params = "&modular_id=13&weburl=http://shop.example&key=YOUR_API_KEY";
        asyncHttpClient.get(CommonUrl.getHeaderSliderImg + params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
                // The user left before the reply: there is no screen to show it on.
                if (getActivity() == null) {
                    return;
                }

                // Falls back to the body last saved under "138". An empty string means nothing is
                // saved, and then a dialog asking for a network connection is shown instead.
                String newsOne = comShare.getNewsOne("138");
                if (!newsOne.equals("")) {
                    parseImgData(newsOne);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("请连接网络");
                    dialog.setNegativeButton("确定",null);
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,String responseString) {
                if (getActivity() == null) {
                    return;
                }

                // A literal "400" body is treated as no data: it is not saved and leaves the
                // carousel unchanged.
                if (!responseString.equals("400")) {
                    // Saved before parsing so that a later failed request can replay this body.
                    comShare.saveNewsOne(responseString,"138");
                    parseImgData(responseString);
                }
            }
        });
    }

    /**
     * Reads the "result" list from the JSON parsed by JsonParseModel. Each element becomes a
     * HeaderSliderModel built with the flag true. An empty list leaves both lists and the carousel
     * as they were.
     */
    public void parseImgData(String content){

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> msgAry = (List<Map<String, Object>>) JsonParseModel.parseModelToList(content).get("result");
        if(msgAry.size() != 0){
            mImageUrls.clear();
            for (Map<String, Object> modlMap : msgAry) {

                HeaderSliderModel sliderModel = new HeaderSliderModel(modlMap,true);
                mImageUrls.add(sliderModel.getHeaderImageUrl());
                headerImgList.add(sliderModel);
            }
            // Rebuilds the carousel only when at least one slide was parsed, which keeps the
            // first/last lookups in initialize in range.
            initialize();
        }
    }

    /**
     * A banner tap opens the slide's goods in CommodityDetail.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(HeaderSliderModel info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
            }
            // Opens CommodityDetail with the tapped slide's header id as "kindId" and the fixed
            // "kindNum" "0".
            Intent intent = new Intent(getActivity(), CommodityDetail.class);
            intent.putExtra("kindId", info.getHeaderId());
            intent.putExtra("kindNum", "0");
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {

        // Both intents are built on every tap, and the tile's id decides which one is used. Kind
        // codes repeat across the two targets, so "2" means one thing to CommodityGrid and another
        // to CommodityClassification.
        Intent intent = new Intent(getActivity(),CommodityGrid.class);
        Intent classIntent = new Intent(getActivity(),CommodityClassification.class);
        switch (v.getId()) {
            case R.id.hotshoplay:
                // Example: the hotshoplay tile starts CommodityGrid with kind "4" and the rexiao
                // string as its title.
                jumpToKinds(intent,"4", getResources().getString(R.string.rexiao));
                break;
            case R.id.weektuijianlay:
                jumpToKinds(intent,"2", getResources().getString(R.string.tuijian));
                break;
            case R.id.newshoplay:
                jumpToKinds(intent,"1", getResources().getString(R.string.xinpin));
                break;
            case R.id.hotselllay:
                jumpToKinds(intent,"3", getResources().getString(R.string.remai));
                break;
            case R.id.codeshoplay:
                jumpToKinds(classIntent,"2", getResources().getString(R.string.xiebao));
                break;
            case R.id.foodtianxialay:
                jumpToKinds(classIntent,"1", getResources().getString(R.string.meishi));
                break;
            case R.id.huazhuanglay:
                jumpToKinds(classIntent,"4", getResources().getString(R.string.meirong));
                break;
            case R.id.jiajulay:
                jumpToKinds(classIntent,"3", getResources().getString(R.string.jiajuchuwei));
                break;
            case R.id.morelay:
                jumpToKinds(classIntent,"5", getResources().getString(R.string.gengduo));
                break;
            default:
                break;
        }
    }
    /**
     * Puts the code under "kind" and the label under "Title" (capital T), then starts the given
     * intent.
     */
    public void jumpToKinds(Intent intent,String kindNum,String title){

        intent.putExtra("kind", kindNum);
        intent.putExtra("Title", title);
        startActivity(intent);
    }
}
