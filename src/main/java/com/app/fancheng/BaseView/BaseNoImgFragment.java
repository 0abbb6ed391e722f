/*
 * Shows a pull-to-refresh list of plain news rows with no header, loaded a page at a time over
 * HTTP with AsyncHttpClient. getNetDataToParse records the page and tag and requests that page. On
 * success it fills modelList through parseNewsData and saves a refresh's reply in CommPrefrences;
 * on failure it parses the saved copy instead, or shows a network prompt if there is none. Both
 * callbacks return early if the fragment has lost its activity, then dismiss the progress dialog
 * opened in onCreateView and close whichever pull indicator the flags name.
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
import com.app.fancheng.adapter.CommonAdapter;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommonModel;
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

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseNoImgFragment extends Fragment implements
        PullToRefreshLayout.OnRefreshListener {
    private PullableListView refreshListView;
    private PullToRefreshLayout refreshLayout;
    private CommonAdapter commonAdapter;
    /**
     * The adapter is given this same list, so rows changed here appear only after
     * notifyDataSetChanged.
     */
    private List<CommonModel> modelList;

    private AsyncHttpClient asyncHttpClient;
    private CommPrefrences comShare;
    private CustomProgressDialog progressDialog = null;
    /**
     * Page and tag of the latest request; every item click forwards them to the detail page.
     */
    int pageNum;
    String strType;
    int tOne = 0;
    int tTwo = 0;

    protected PullToRefreshLayout pullToRefreshLayout;

    /**
     * The view is inflated with attachToRoot false, because the fragment manager attaches the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.league_sub_fragment, null,
                false);
        asyncHttpClient = new AsyncHttpClient();
        comShare = new CommPrefrences(getActivity());
        modelList = new ArrayList<CommonModel>();
        commonAdapter = new CommonAdapter(getActivity(), modelList);
        refreshLayout = (PullToRefreshLayout) view
                .findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        refreshListView = (PullableListView) view
                .findViewById(R.id.content_view);
        refreshListView.setAdapter(commonAdapter);
        refreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    // With no header view, the clicked position indexes modelList directly.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent();
                        intent.putExtra("msgId",
                                modelList.get(position).getCommonMsgIdString());
                        intent.putExtra("msgTitle",
                                modelList.get(position).getCommonMsgTitle());
                        intent.putExtra("page", String.valueOf(pageNum));
                        intent.putExtra("type", strType);
                        intent.setClass(getActivity(), NewsDetailPage.class);
                        startActivity(intent);
                    }
                });
        // onRefresh is empty in this class, so any first load comes from an override; the dialog
        // opened next stays up until a request callback calls stopProgressDialog.
        onRefresh(pullToRefreshLayout);
        startProgressDialog();
        return view;
    }

    /**
     * Requests one page for requestTag. With isrefresh set, the list is cleared and a successful
     * reply is saved under the tag; otherwise parsed rows are appended. Example: tag "3" and page
     * 4 request CommonUrl.getYouJinDiNews followed by news_Type=3&key=...&page=4.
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
                        // On failure, the cached page 1 for the tag replaces the list.
                        String inforSub = comShare.getInforSub(requestTag);

                        // Whatever page failed, the list becomes the saved rows, so a failed
                        // load-more also drops the pages loaded after them.
                        if (!inforSub.equals("")) {
                            modelList.clear();
                            parseNewsData(inforSub);

                            if (pullToRefreshLayout != null) {
                                if (isrefresh) {
                                    pullToRefreshLayout.refreshFinish(0);
                                }
                                if (isload) {
                                    pullToRefreshLayout.loadmoreFinish(0);
                                }
                            }

                        } else {
                            // With no cache, the network prompt shows even before the first pull.
                            if (pullToRefreshLayout != null) {
                                if (isrefresh) {
                                    pullToRefreshLayout.refreshFinish(0);
                                }
                                if (isload) {
                                    pullToRefreshLayout.loadmoreFinish(0);
                                }
                            }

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
                        // Caches the page a refresh loads (page 1) under the tag, except the "400"
                        // end marker.
                        if (!responseString.equals("400") && isrefresh) {
                            comShare.saveInforSub(responseString, requestTag);
                        }

                        // Clearing before the parse makes a refresh replace the rows instead of
                        // adding to them.
                        if (isrefresh) {
                            modelList.clear();
                            commonAdapter.notifyDataSetChanged();
                        }

                        // A body of exactly "400" parses nothing and shows a short toast; with
                        // isrefresh set, the list was already emptied just above.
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
     * Reads the "result" array of the JSON reply and appends one CommonModel per element,
     * refreshing the adapter only when at least one row was added.
     */
    public void parseNewsData(String content) {
        Map<String, Object> modelMap = JsonParseModel
                .parseModelToList(content);

        List<Map<String, Object>> msgAry = (List<Map<String, Object>>) modelMap
                .get("result");

        if (msgAry.size() != 0) {
            for (Map<String, Object> modlMap : msgAry) {
                CommonModel modelNews = new CommonModel(modlMap);
                modelList.add(modelNews);
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gesture hooks from PullToRefreshLayout; they are empty here, so a pull starts no request
     * unless a subclass overrides them.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * The existing dialog is reused if there is one; a new one is built only after
     * stopProgressDialog has cleared the field.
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
     * Clearing the field makes a second call harmless and forces the next start to build a new
     * dialog.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
