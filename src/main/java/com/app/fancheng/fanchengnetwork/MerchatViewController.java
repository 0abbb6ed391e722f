/*
 * Services tab fragment: a banner carousel for module 14 and six buttons. The banner path matches
 * the home tab: a GET on creation, the body saved under "14" and parsed into HeaderSliderModel
 * entries, with the saved copy replayed on failure. initialize then passes the padded page list to
 * the CycleViewPager. A banner tap opens CommodityDetail. Two buttons open the phone-fare and
 * train-ticket screens, and the other four show a short toast.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.app.fancheng.conPeople.TelephoneFarePage;
import com.app.fancheng.conPeople.Train.AvailableTrainTicket;
import com.app.fancheng.model.HeaderSliderModel;
import com.app.fancheng.shopChildFragment.CommodityDetail;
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
 * Implements OnClickListener itself, so one onClick handles all six buttons by view id.
 */
public class MerchatViewController extends Fragment implements View.OnClickListener{

    private Button oneCondition;
    private Button twoCondition;
    private Button thrCondition;
    private Button fouCondition;
    private Button sixCondition;
    private Button sevCondition;

    private List<HeaderSliderModel> headerImgList;
    private CommPrefrences comShare;

    private List<String> mImageUrls;
    private List<ImageView> views = new ArrayList<ImageView>();
    private Intent intent;
    private AsyncHttpClient asyncHttpClient;
    /**
     * Looked up in the activity's framework FragmentManager under conpeople_viewpager, so that
     * fragment must be registered there before initialize runs.
     */
    private CycleViewPager cycleViewPager;

    /**
     * Public and static, so one value is shared by every instance in the process.
     */
    public static Boolean trainOrFlight = true;
    public static Boolean flyTrainBoolean;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, which is why InflateParams is suppressed on this method.
        View view = inflater.inflate(R.layout.merchat_view, null);
        asyncHttpClient = new AsyncHttpClient();
        comShare = new CommPrefrences(getActivity());

        // Binding runs before reloadHeaderImg, because its callbacks use the lists and comShare
        // created by now.
        initViewController(view);
        reloadHeaderImg();

        return view;
    }

    public void initViewController(View view) {

        oneCondition = (Button) view.findViewById(R.id.oneCondition);
        twoCondition = (Button) view.findViewById(R.id.twoCondition);
        thrCondition = (Button) view.findViewById(R.id.thrCondition);
        fouCondition = (Button) view.findViewById(R.id.fouCondition);
        sixCondition = (Button) view.findViewById(R.id.sixCondition);
        sevCondition = (Button) view.findViewById(R.id.sevCondition);

        // The lists are created here, so parseImgData must not run before this method.
        cycleViewPager = (CycleViewPager)getActivity().getFragmentManager()
                .findFragmentById(R.id.conpeople_viewpager);

        headerImgList = new ArrayList<HeaderSliderModel>();
        mImageUrls = new ArrayList<String>();

        oneCondition.setOnClickListener(this);
        twoCondition.setOnClickListener(this);
        thrCondition.setOnClickListener(this);
        fouCondition.setOnClickListener(this);
        sixCondition.setOnClickListener(this);
        sevCondition.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void initialize() {

        // Cleared so each parse replaces the pages; then the last slide is put first and the first
        // slide last, around the real ones.
        views.clear();
        // 首尾各补一张图，用于循环轮播
        views.add(ViewFactory.getImageView(getActivity(), headerImgList.get(headerImgList.size() - 1).getHeaderImageUrl()));

        // Example: slides A and B give pages [B, A, B, A]. parseImgData only calls this when at
        // least one slide exists, so index 0 and size-1 are valid.
        for (int i = 0; i < mImageUrls.size(); i++){
            views.add(ViewFactory.getImageView(getActivity(), headerImgList.get(i).getHeaderImageUrl()));
        }
        views.add(ViewFactory.getImageView(getActivity(), headerImgList.get(0).getHeaderImageUrl()));

        // Cycle mode is set before setData, and auto-play after it, with 2000 ms between slides.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, headerImgList, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        // 设置轮播属性，是否循环，自动轮播，自动轮播时间间隔
        cycleViewPager.setTime(2000);
        cycleViewPager.setIndicatorCenter();

    }

    /**
     * Banner set 14, cached under its own key "14" so an offline fallback never shows the home
     * tab's banners.
     */
    public void reloadHeaderImg(){
        String params = "&modular_id=14&weburl=http://shop.example&key=YOUR_API_KEY";
        asyncHttpClient.get(CommonUrl.getHeaderSliderImg + params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
                // The user left before the reply: there is no screen to show it on.
                if (getActivity() == null) {
                    return;
                }

                // An empty string means nothing was ever saved under "14"; only then is the
                // connection dialog shown.
                String newsOne = comShare.getNewsOne("14");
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

                // The "400" body is not cached, so it is never replayed.
                if (!responseString.equals("400")) {
                    // Saving comes first, so the body is available to onFailure on a later visit
                    // even if parsing throws.
                    comShare.saveNewsOne(responseString,"14");
                    parseImgData(responseString);
                }
            }
        });
    }

    /**
     * Turns the "result" array of the parsed JSON into slides and URLs. An empty array changes
     * nothing, so the carousel keeps its current pages.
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
            // Runs only with at least one slide, which keeps initialize's first/last lookups in
            // range.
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
            // The slide's header id goes out as "kindId", and "kindNum" is always "0".
            Intent intent = new Intent(getActivity(), CommodityDetail.class);
            intent.putExtra("kindId", info.getHeaderId());
            intent.putExtra("kindNum", "0");
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.oneCondition:
                // This local shadows the intent field; the field itself is not set here.
                Intent intent = new Intent(getActivity(),TelephoneFarePage.class);
                startActivity(intent);
                break;
            case R.id.twoCondition:
                // The long toast is shown and the train ticket screen still opens right after it.
                Toast.makeText(getActivity(), "火车票暂时不支持在线购买", Toast.LENGTH_LONG).show();
                Intent intentTrain = new Intent(getActivity(),AvailableTrainTicket.class);
                startActivity(intentTrain);
                break;
            // thrCondition, fouCondition, sixCondition and sevCondition all share the same short
            // toast.
            case R.id.thrCondition:
                showToastMsg();
                break;
            case R.id.fouCondition:
                showToastMsg();
                break;
            case R.id.sevCondition:
                showToastMsg();
                break;
            case R.id.sixCondition:
                showToastMsg();
                break;
            default:
                break;
        }
    }

    /**
     * Uses LENGTH_SHORT, unlike the long toast on the train button.
     */
    public void showToastMsg(){

        Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
    }
}
