/*
 * "Mine" tab fragment: shows the stored user name or a login prompt, and opens account screens
 * (orders, favourites, cart, feedback, settings). While no name is stored, a Timer posts a message
 * every 3 s to a main-thread Handler that re-runs refreshNewUserData. Once a name appears that
 * method cancels the timer. Tapping the avatar opens an image picker; its result goes through
 * onActivityResult to showSelectPic, which checks the file and calls postUserHeaderImage to upload
 * it. onActivityResult acts on the result code alone, and code 4000 restarts the polling.
 */
package com.app.fancheng.fanchengnetwork;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fancheng.Login.LoginActivity;
import com.app.fancheng.myAccountInfo.FeedbackInfo;
import com.app.fancheng.myAccountInfo.MyAllOrderInfo;
import com.app.fancheng.myAccountInfo.MyCollectObjectInfo;
import com.app.fancheng.myAccountInfo.MySettingInfo;
import com.app.fancheng.myAccountInfo.MyShopCarInfo;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CommonUrl;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MineViewController extends Fragment implements View.OnClickListener{

    private LinearLayout partRemain;
    private LinearLayout partContent;
    private ImageView userHeaderImg;
    private TextView myNiChengName;
    private LinearLayout myaccountinfo;
    private LinearLayout myAllOrder;
    private LinearLayout myCommodityBus;
    private LinearLayout myShoucangBao;
    private LinearLayout optionsFanKui;
    private LinearLayout mySetting;

    /**
     * Created together by createTimer and stopped together by cleanSendTimerTask; a cancelled
     * Timer cannot be scheduled again.
     */
    protected Timer timer;
    protected TimerTask task;

    private Intent intent;
    private CommPrefrences comShare;

    private Boolean setBoolean = true;
    /**
     * Set by showSelectPic once the extension check passes, read by postUserHeaderImage, and
     * cleared when the invalid-image dialog is confirmed.
     */
    private String picPath = null;

    /**
     * Milliseconds, used both as the first delay and as the repeat period of the polling task.
     */
    private int TIME = 3000;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mine_view,null);
        comShare = new CommPrefrences(getActivity());
        initViewController(view);
        // The name is shown once right away; the timer then keeps re-checking every TIME ms until
        // a login is stored.
        refreshNewUserData();

        // createTimer must run first: it replaces timer and task with fresh objects, and schedule
        // uses those fields.
        createTimer();
        //开始与结束的时间间隔
        timer.schedule(task,TIME, TIME);

        return view;
    }

    public void initViewController(View view) {

        partRemain = (LinearLayout) view.findViewById(R.id.part_remain);
        partContent = (LinearLayout) view.findViewById(R.id.part_content);

        userHeaderImg = (ImageView) view.findViewById(R.id.imgtou);
        myNiChengName = (TextView) view.findViewById(R.id.myNiChengName);

        myaccountinfo = (LinearLayout) view.findViewById(R.id.myaccountinfo);
        myAllOrder = (LinearLayout) view.findViewById(R.id.myAllOrder);
        myCommodityBus = (LinearLayout) view.findViewById(R.id.myCommodityBus);
        myShoucangBao = (LinearLayout) view.findViewById(R.id.myShoucangBao);
        optionsFanKui = (LinearLayout) view.findViewById(R.id.optionsFanKui);
        mySetting = (LinearLayout) view.findViewById(R.id.mySetting);

        partContent.setOnClickListener(this);
        partRemain.setOnClickListener(this);
        userHeaderImg.setOnClickListener(this);
        myaccountinfo.setOnClickListener(this);
        myAllOrder.setOnClickListener(this);
        myCommodityBus.setOnClickListener(this);
        myShoucangBao.setOnClickListener(this);
        optionsFanKui.setOnClickListener(this);
        mySetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.myaccountinfo:
                // Opens login only while no user name is stored; for a logged-in user this row
                // does nothing.
                if (comShare.getUserName().equals("")){
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.imgtou:
                Intent intentImg = new Intent();
                intentImg.setType("image/*");
                intentImg.setAction(Intent.ACTION_GET_CONTENT);
                // Uses request code 1, as the login launch does; onActivityResult tells them apart
                // by result code, not request code.
                startActivityForResult(intentImg,1);
                break;
            case R.id.myAllOrder:
                intent = new Intent(getActivity(),MyAllOrderInfo.class);
                startActivity(intent);
                break;
            case R.id.myShoucangBao:
                intent = new Intent(getActivity(),MyCollectObjectInfo.class);
                startActivity(intent);
                break;
            case R.id.myCommodityBus:
                intent = new Intent(getActivity(),MyShopCarInfo.class);
                startActivity(intent);
                break;
            case R.id.optionsFanKui:
                intent = new Intent(getActivity(),FeedbackInfo.class);
                startActivity(intent);
                break;
            case R.id.mySetting:
                intent = new Intent(getActivity(),MySettingInfo.class);
                // MySettingInfo is expected to answer with result code 4000, which
                // onActivityResult uses to restart polling.
                startActivityForResult(intent,4000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only resultCode is checked. Result 1 refreshes the name, Activity.RESULT_OK (-1) is
        // treated as a picked image, and 4000 comes back from settings. A result matching none of
        // these is passed straight to super.
        if (resultCode == 1) {
            refreshNewUserData();
        }
        if (resultCode == Activity.RESULT_OK) {
            showSelectPic(data);
        }
        if(resultCode == 4000){
            // A cancelled Timer cannot be scheduled again, so createTimer builds a fresh Timer and
            // task first.
            createTimer();
            //开始与结束的时间间隔
            timer.schedule(task,TIME, TIME);
            // Shows the current name at once; if one is stored, this also cancels the timer that
            // was just started.
            refreshNewUserData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While logged out the timer keeps running until the view is destroyed. Once a name is stored
     * the polling stops and the name is shown.
     */
    public void refreshNewUserData(){
        if (comShare.getUserName().equals("")){
            myNiChengName.setText("请登录");
        }else{
            // Runs on the main thread through the Handler. After this the timer is finished, which
            // is why the 4000 path builds a new one.
            cleanSendTimerTask();

            myNiChengName.setText(comShare.getUserName());
        }
    }

    /**
     * Sends the picked picture (picPath) as the logged-in user's avatar; the backend answers "1"
     * when it keeps it.
     */
    public void postUserHeaderImage(){
        // Multipart form with userId, key and the image file as headImg.
        RequestParams params = new RequestParams();
        params.put("userId", comShare.getUserId());
        params.put("key", "YOUR_API_KEY");
        try {
            params.put("headImg", new File(picPath));
        } catch (FileNotFoundException e) {
            // RequestParams.put throws when the file is missing; the upload is then dropped
            // without a message.
            return;
        }
        // A new client is created per upload, so concurrent uploads are independent.
        new AsyncHttpClient().post(CommonUrl.postUserHeaderImg, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The user left before the reply: there is no screen to show it on.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String retString) {
                if (getActivity() == null) {
                    return;
                }
                // Only a body of exactly "1" counts as success; any other 2xx body shows the
                // failure toast.
                Toast.makeText(getActivity(), retString.equals("1") ? "头像上传成功" : "头像上传失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resolves the picked URI to a file path through the MediaStore DATA column, then checks the
     * extension case-insensitively, so "IMG.JPG" passes. The file must also be at most 1024 KB
     * before it is shown and uploaded.
     */
    public void showSelectPic(Intent data){

        // Throws when the picker returns no intent; the catch below shows the invalid-image
        // dialog for it, as it does for every other failure here.
        Uri uri = data.getData();
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            // A null cursor, a missing column or an empty result (getString after a failed
            // moveToFirst) all end in the invalid-image dialog.
            Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                ContentResolver cr = getActivity().getContentResolver();
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String path = cursor.getString(columnIndex);

                /**
                 * 判断选择的图片是否有效
                 */
                String lowerPath = path.toLowerCase();
                if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                    picPath = path;

                    File file = new File(picPath);
                    // Integer division by 1024 rounds down. For example, 1,572,864 bytes gives
                    // 1536 KB and is rejected, while 1,049,599 bytes gives 1024 KB and is
                    // accepted, since the test is strictly greater than 1024.
                    long length = file.length()/ 1024;

                    if(length > 1024){

                        Toast.makeText(getActivity(), "图片过大,请上传1024K以内的照片", Toast.LENGTH_LONG).show();
                    }else{

                        // Decodes from the content URI rather than the file path, and the bitmap
                        // is shown before the upload has answered.
                        InputStream in = cr.openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        userHeaderImg.setImageBitmap(bitmap);

                        // Runs after picPath is set, which postUserHeaderImage depends on.
                        postUserHeaderImage();
                    }
                }
                else {
                    alert();
                }
            } else {
                alert();
            }
        } catch (Exception e) {
            alert();
        }
    }

    /**
     * Shared by every rejection path in showSelectPic; confirming it clears picPath.
     */
    private void alert() {

        Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您选择的不是有效的图片")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        picPath = null;
                    }
                }).create();
        dialog.show();
    }

    /**
     * Builds a new Handler, Timer and TimerTask but schedules nothing; callers must call
     * timer.schedule. The Handler binds to the calling thread's Looper, so this must run on the
     * main thread for refreshNewUserData to touch views.
     */
    public void createTimer() {

        final Handler handler = new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Log.d("HandlerTimer", "Timer");
                        refreshNewUserData();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }

    /**
     * The polling timer belongs to this view: it stops with it, and onCreateView starts a new one.
     */
    @Override
    public void onDestroyView() {
        cleanSendTimerTask();
        super.onDestroyView();
    }

    /**
     * Cancels the task and the timer, and purge drops cancelled tasks from the queue. Repeat calls
     * have no further effect, because both cancel methods allow being called again.
     */
    private void cleanSendTimerTask() {

        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }
}
