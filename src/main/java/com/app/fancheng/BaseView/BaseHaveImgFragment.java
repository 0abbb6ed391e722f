/*
 * Shows a pull-to-refresh news list topped by an image slider, fetching both over HTTP with
 * AsyncHttpClient and keeping copies in CommPrefrences. onCreateView builds the views, calls
 * onRefresh, opens a progress dialog and requests the slider images for the current channel.
 * getNetDataToParse records the page and tag and requests one page of news. Its callbacks dismiss
 * the dialog, fill modelList through parseNewsData and close the refresh or load-more indicator.
 * parseImgData fills headerImgList and mImageUrls in step, so a slide's index finds its model, and
 * each callback returns at once if the fragment has lost its activity.
 */
package com.app.fancheng.BaseView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.app.fancheng.NewsChildFragment.NewsDetailPage;
import com.app.fancheng.SliderView.SlideShowView;
import com.app.fancheng.adapter.YouNewsListAdapter;
import com.app.fancheng.fanchengnetwork.NewsViewController;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.HeaderSliderModel;
import com.app.fancheng.model.YouNewsModel;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.CustomProgressDialog;
import com.app.fancheng.util.JsonParseModel;
import com.app.fancheng.util.PullToRefreshLayout;
import com.app.fancheng.util.PullableListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List fragment with an image slider as the list header. It loads news pages and the slider
 * images, and falls back to the first page saved for the same tag when a request fails.
 */
@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseHaveImgFragment extends Fragment implements
        PullToRefreshLayout.OnRefreshListener {
    private PullableListView refreshListView;
    private SlideShowView slideShowView;//滑动
    private PullToRefreshLayout refreshLayout;
    private YouNewsListAdapter commonAdapter;
    /**
     * Rows the adapter shows; the adapter holds this same list object, so rows are changed here
     * and then announced with notifyDataSetChanged.
     */
    private List<YouNewsModel> modelList;
    /**
     * Slider models in the order their image URLs went into mImageUrls; a slide's tag is used
     * directly as an index into this list.
     */
    private List<HeaderSliderModel> headerImgList;
    private AsyncHttpClient asyncHttpClient;
    private CommPrefrences comShare;
    private List<String> mImageUrls;
    private CustomProgressDialog progressDialog = null;
    /**
     * Page and tag of the latest getNetDataToParse call, set before the reply arrives; the slider
     * click forwards both to the detail page.
     */
    private int pageNum;
    String strType;
    int tOne = 0;
    int tTwo = 0;

    //刷新或者加载
    protected PullToRefreshLayout pullToRefreshLayout;

    /**
     * Order matters here: the lists exist before the adapter and listeners capture them, and the
     * slider is added as a header before setAdapter. The dialog opened after onRefresh still
     * covers any request started there, because AsyncHttpClient delivers replies later on the main
     * thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_markt_fragment, null);
        asyncHttpClient = new AsyncHttpClient();
        comShare = new CommPrefrences(getActivity());
        mImageUrls = new ArrayList<String>();
        modelList = new ArrayList<YouNewsModel>();
        headerImgList = new ArrayList<HeaderSliderModel>();

        slideShowView = new SlideShowView(getActivity());
        // The tag passed in is the slide index, so headerImgList must hold at least that many
        // entries, which parseImgData ensures by adding a model for every URL.
        slideShowView
                .setOnClickListener(new SlideShowView.OnClickListener() {

                    @Override
                    public void onClickListener(int tag) {
                        Intent intent = new Intent(getActivity(),
                                NewsDetailPage.class);
                        intent.putExtra("page", String.valueOf(pageNum));
                        intent.putExtra("type", strType);
                        intent.putExtra("msgId",
                                headerImgList.get(tag).getHeaderId());
                        startActivity(intent);
                    }
                });
        commonAdapter = new YouNewsListAdapter(getActivity(), modelList);

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshListView = (PullableListView) view.findViewById(R.id.content_view);
        // The header takes list position 0, which is why the item click below reads modelList at
        // position - 1; a click on row 3 reads modelList.get(2).
        refreshListView.addHeaderView(slideShowView);
        refreshListView.setAdapter(commonAdapter);
        refreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Item clicks set this shared flag; slide clicks do not.
                        NewsViewController.newsBoolean = true;
                        Intent intent = new Intent(getActivity(),
                                NewsDetailPage.class);
                        intent.putExtra("msgId", modelList.get(position - 1)
                                .getId());
                        intent.putExtra("msgTitle", modelList.get(position - 1)
                                .getTitle());
                        intent.putExtra("msgUrl", modelList.get(position - 1)
                                .getImageUrl());
                        intent.setClass(getActivity(), NewsDetailPage.class);
                        startActivity(intent);
                    }
                });

        // The base onRefresh is empty, so the first news request comes only from an override. The
        // protected pullToRefreshLayout is not assigned in this class, so it stays null unless a
        // subclass sets it, and the callbacks check it for null before use.
        onRefresh(pullToRefreshLayout);
        startProgressDialog();

        // The channel name picks the module id for the slider request; any other channel requests
        // no slider images.
        if (NewsViewController.currentChannel.equals("新闻")) {
            reloadHeaderImg("12");
        } else if (NewsViewController.currentChannel.equals("养生")) {
            reloadHeaderImg("8");
        } else if (NewsViewController.currentChannel.equals("育儿")) {
            reloadHeaderImg("9");
        }
        return view;
    }

    /**
     * Requests one page for requestTag. With isrefresh set, a successful reply replaces the list
     * and is saved under the tag; without it, parsed rows are appended. isload only decides
     * whether the load-more indicator is closed. Example: tag "5" and page 2 append
     * news_Type=5&key=...&page=2 to CommonUrl.getYouJinDiNews.
     */
    public void getNetDataToParse(String requestTag, final boolean isrefresh,
                                  final boolean isload, int pageNum) {
        this.pageNum = pageNum;
        this.strType = requestTag;
        String params = "news_Type=" + requestTag
                + "&key=YOUR_API_KEY&page=" + pageNum;

        asyncHttpClient.get(CommonUrl.getYouJinDiNews + params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // The user left before the reply: there is no screen to show it on.
                        if (getActivity() == null) {
                            return;
                        }
                        stopProgressDialog();
                        // On failure, the page 1 saved for this tag replaces the list.
                        String inforSub = comShare.getInforSub(requestTag);

                        // A non-empty saved body replaces the list whatever page was asked for, so
                        // a failed load-more also falls back to the saved rows and drops later
                        // pages.
                        if (!inforSub.equals("")) {
                            modelList.clear();
                            parseNewsData(inforSub);

                            // The indicators are closed on failure as well, so a pull does not
                            // stay in its loading state.
                            if (pullToRefreshLayout != null) {
                                if (isrefresh) {
                                    pullToRefreshLayout.refreshFinish(0);
                                }

                                if (isload) {
                                    pullToRefreshLayout.loadmoreFinish(0);
                                }
                            }

                        } else {
                            if (pullToRefreshLayout != null) {
                                if (isrefresh) {
                                    pullToRefreshLayout.refreshFinish(0);
                                }
                                if (isload) {
                                    pullToRefreshLayout.loadmoreFinish(0);
                                }
                            }

                            // The prompt shows whether or not a pull has set the layout yet.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("请连接网络");
                            dialog.setNegativeButton("确定", null);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (getActivity() == null) {
                            return;
                        }
                        stopProgressDialog();
                        // The page a refresh loads (page 1) is cached under the tag, except the
                        // "400" end marker.
                        if (!responseString.equals("400") && isrefresh) {
                            comShare.saveInforSub(responseString, requestTag);
                        }

                        // Clearing before the parse makes a refresh replace the rows; without
                        // isrefresh the new page is added after the rows already shown.
                        if (isrefresh) {
                            modelList.clear();
                            commonAdapter.notifyDataSetChanged();
                        }

                        // A body exactly equal to "400" is the server's end-of-data marker.
                        // Nothing is parsed and the list keeps its rows, unless isrefresh just
                        // cleared them.
                        if (responseString.equals("400")) {
                            Toast.makeText(getActivity(), "最后一页", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            parseNewsData(responseString);
                        }

                        if (pullToRefreshLayout != null) {
                            if (isrefresh) {
                                pullToRefreshLayout.refreshFinish(0);
                            }

                            if (isload) {
                                pullToRefreshLayout.loadmoreFinish(0);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches slider data for a module id, saves each successful reply other than "400" under that
     * id, and parses the saved copy if the request fails. Unlike the news request, it touches
     * neither the progress dialog nor any pull indicator.
     */
    public void reloadHeaderImg(String request) {
        String params = "&modular_id=" + request
                + "&weburl=http://portal.example&key=YOUR_API_KEY";

        asyncHttpClient.get(CommonUrl.getHeaderSliderImg + params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        if (getActivity() == null) {
                            return;
                        }

                        // Looked up with the same id that onSuccess uses as the key when saving.
                        String newsOne = comShare.getNewsOne(request);

                        if (!newsOne.equals("")) {
                            parseImgData(newsOne);
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("请连接网络");
                            dialog.setNegativeButton("确定", null);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The "400" marker is not saved, so a later failure never reparses it.
                        if (!responseString.equals("400")) {
                            comShare.saveNewsOne(responseString, request);
                            parseImgData(responseString);
                        }
                    }
                });
    }

    /**
     * Reads the "result" array of the JSON reply and appends one YouNewsModel per element. Callers
     * clear modelList first when they want the rows replaced. An empty array adds nothing and
     * skips the adapter refresh.
     */
    public void parseNewsData(String content) {
        Map<String, Object> modelMap = JsonParseModel
                .parseModelToList(content);

        List<Map<String, Object>> msgAry = (List<Map<String, Object>>) modelMap
                .get("result");

        if (msgAry.size() != 0) {
            for (Map<String, Object> modlMap : msgAry) {
                YouNewsModel modelNews = new YouNewsModel(modlMap);
                modelList.add(modelNews);
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends each slide's image URL and its model at the same index, then passes the whole URL
     * list to the slider. Neither list is cleared, so a second call adds its slides after the
     * earlier ones.
     */
    public void parseImgData(String content) {
        Map<String, Object> modelMap = JsonParseModel
                .parseModelToList(content);

        List<Map<String, Object>> msgAry = (List<Map<String, Object>>) modelMap
                .get("result");

        if (msgAry.size() != 0) {
            for (Map<String, Object> modlMap : msgAry) {
                HeaderSliderModel sliderModel = new HeaderSliderModel(modlMap);
                mImageUrls.add(sliderModel.getHeaderImageUrl());
                headerImgList.add(sliderModel);
            }
            slideShowView.initUI(getActivity(), mImageUrls);
        }
    }

    /**
     * Pull and load-more hooks from PullToRefreshLayout; they are empty here, so a gesture starts
     * no request unless a subclass overrides them.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * A dialog is built only when none exists, so a second call shows the same dialog again rather
     * than creating another.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog
                    .createDialog(getActivity());
            progressDialog.setMessage("请稍后...");
        }

        progressDialog.show();
    }

    /**
     * Dropping the reference after dismissal makes repeat calls do nothing and lets the next
     * startProgressDialog build a fresh dialog.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private boolean clicked = false;

    /**
     * Resets clicked whenever an activity started from this fragment returns a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        clicked = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

}
