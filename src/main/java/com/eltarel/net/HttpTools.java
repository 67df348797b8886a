/*
 * Wraps xUtils HTTP calls for an Android context. Each request method checks connectivity with
 * getNetState, builds RequestParams, sends through x.http() and passes the body to the listener
 * given to the constructor. Every method except backgroundHttp first shows a loading dialog from
 * NetWaitAnimation and closes it when the request finishes or when there is no network. Failures
 * show a toast and are logged; they never reach the listener.
 */
package com.eltarel.net;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 *工具类使用方法：
 * 1.在activity中
 * HttpTools tools = new HttpTools(MainActivity.this,this);
 * 2.onSuccess
 * return请求的值
 */

public class HttpTools {
    private Context mContext;
    private RequestParams requestParams;
    /**
     * Only the listener matching the constructor used is set and the other stays null, so string
     * requests need the HttpListener constructor and loadFile needs the HttpFileListener one.
     */
    private HttpListener listener;
    private HttpFileListener fileListener;
    /**
     * Holds the latest request's dialog; each request replaces it, and that request's onFinished
     * cancels whatever this field holds at that moment.
     */
    private Dialog dialog;

    public HttpTools(Context mContext,HttpListener listener){
        this.mContext = mContext;
        this.listener = listener;
        requestParams  = new RequestParams();
    }
    public HttpTools(Context mContext, HttpFileListener fileListener){
        this.mContext = mContext;
        this.fileListener = fileListener;
        requestParams  = new RequestParams();
    }
    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service is missing
     * or no network is connected; it does not test whether a server can be reached.
     */
    public boolean getNetState() {
        boolean netstate = false;
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            for (int i = 0; i < info.length; i++) {
                NetworkInfo.State state = info[i].getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    netstate = true;
                    break;
                }
            }
        }
        return netstate;
    }

    //http请求,参数用数组封装
    public void http(String url, String[] paramstitles, String[] params){
        //显示加载对话框
        dialog = NetWaitAnimation.showLoadingDialog(dialog,mContext);
        // The dialog is shown before the connectivity check, so the no-network path has to cancel
        // it itself.
        dialog.show();
        //判断网络连接状态
        if(!getNetState()){
            Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
            dialog.cancel();
            return;
        }
        final RequestParams rParams = new RequestParams(url);
        rParams.setConnectTimeout(60*1000);
        rParams.setReadTimeout(60*1000);
        // The log string starts as url plus &, gains name=value& for each pair, and then loses its
        // last character: url u with a=1 logs u&a=1, and with no pairs it logs just u.
        String log = url+"&";
        if (paramstitles!=null&&params!=null){
            // Pairs are matched by index and the loop runs over paramstitles, so params must be at
            // least as long; when either array is null, no body parameters are sent.
            for(int i = 0;i<paramstitles.length;i++){
                rParams.addBodyParameter(paramstitles[i],params[i]);
                log +=paramstitles[i]+"="+params[i]+"&";
            }
        }
        Log.i("HttpTools", "连接url:" + log.substring(0, log.length() - 1));
        //post请求回调，成功，失败，取消，完毕
        org.xutils.x.http().post(rParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Receives the raw response body as delivered by xUtils.
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
                Log.e("HttpTools",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("HttpTools",cex.toString());            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog closes in every
                // outcome.
                dialog.cancel();
            }
        });
    }
    //http-get请求
    public void httpGet(String url,String[] titles,String[] params){
        dialog = NetWaitAnimation.showLoadingDialog(dialog,mContext);
        dialog.show();
        //判断网络连接状态
        if(!getNetState()){
            Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
            dialog.cancel();
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            if(params[i]!=null&&!params[i].equals("")){
                String svalue = "";
                try {
                    svalue = URLEncoder.encode(params[i], "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url += "/" + titles[i] + "/" + svalue;
            }

        }
        Log.i("HttpTools",url);
        // Unlike the POST methods, no timeouts are set here, so the library defaults apply.
        final RequestParams rParams = new RequestParams(url,null,null,null);

        org.xutils.x.http().get(rParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
                Log.e("HttpTools",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("HttpTools",cex.toString());            }

            @Override
            public void onFinished() {
                dialog.cancel();
            }
        });
    }
    //后台进行http请求
    public void backgroundHttp(String url, String[] paramstitles, String[] params){
        //判断网络连接状态
        if(!getNetState()){
            // Same POST as http but with no dialog: the toast is the only sign that the network is
            // down, and onFinished has nothing to close.
            Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
            return;
        }
        final RequestParams rParams = new RequestParams(url);
        rParams.setConnectTimeout(60*1000);
        rParams.setReadTimeout(60*1000);
        String log = url+"&";
        if (paramstitles!=null&&params!=null){
            for(int i = 0;i<paramstitles.length;i++){
                rParams.addBodyParameter(paramstitles[i],params[i]);
                log +=paramstitles[i]+"="+params[i]+"&";
            }
        }
        Log.i("HttpTools", "连接url-" + log.substring(0, log.length() - 1));
        //post请求回调，成功，失败，取消，完毕
        org.xutils.x.http().post(rParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
                Log.e("HttpTools",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("HttpTools",cex.toString());            }

            @Override
            public void onFinished() {
            }
        });
    }
    //http请求,参数用数组封装，带文件版
    public void http(String url, String[] paramstitles, String[] params,String fileTitle,List<File> fileList){
        //显示加载对话框
        dialog = NetWaitAnimation.showLoadingDialog(dialog,mContext);
        dialog.show();
        //判断网络连接状态
        if(!getNetState()){
            Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
            dialog.cancel();
            return;
        }
        if(!getNetState()){
            Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
            return;
        }
        final RequestParams rParams = new RequestParams(url);
        rParams.setConnectTimeout(60*1000);
        rParams.setReadTimeout(60*1000);
        // A multipart POST. The whole file list goes under fileTitle as one parameter, the text
        // fields follow as body parts, and nothing is logged.
        rParams.setMultipart(true);
        rParams.addParameter(fileTitle,fileList);
        if (paramstitles!=null&&params!=null){
            for (int i = 0; i < paramstitles.length; i++) {
                rParams.addBodyParameter(paramstitles[i],params[i]);
            }
        }
        //post请求回调，成功，失败，取消，完毕
        org.xutils.x.http().post(rParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
                Log.e("HttpTools",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("HttpTools",cex.toString());            }

            @Override
            public void onFinished() {
                dialog.cancel();
            }
        });
    }
    //http请求,参数用数组封装，带两组文件
    public void http(String url, String[] paramstitles, String[] params,String fileTitle1,List<File> fileList1,String fileTitle2,List<File> fileList2){

        //显示加载对话框
        dialog = NetWaitAnimation.showLoadingDialog(dialog,mContext);
        dialog.show();
        //判断网络连接状态
        if(!getNetState()){
            Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
            dialog.cancel();
            return;
        }
        if(!getNetState()){
            Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
            return;
        }

        final RequestParams rParams = new RequestParams(url);
        rParams.setConnectTimeout(60*1000);
        rParams.setReadTimeout(60*1000);
        rParams.setMultipart(true);
        // Two file lists go under separate names; the text fields are added as in the single-list
        // version.
        rParams.addParameter(fileTitle1, fileList1);
        rParams.addParameter(fileTitle2, fileList2);
        if (paramstitles!=null&&params!=null){
            for (int i = 0; i < paramstitles.length; i++) {
                rParams.addBodyParameter(paramstitles[i],params[i]);
            }
        }

        //post请求回调，成功，失败，取消，完毕
        org.xutils.x.http().post(rParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
                Log.e("HttpTools",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("HttpTools",cex.toString());            }

            @Override
            public void onFinished() {
                dialog.cancel();
            }
        });
    }
    //xutils下载文件
    public void loadFile(String url,String path){
        dialog = NetWaitAnimation.showLoadingDialog(dialog,mContext);
        // The progress label belongs to the newly built dialog's layout, so it has to be looked up
        // after showLoadingDialog.
        final TextView waitText = dialog.findViewById(R.id.text);
        // Not cancelable, so the back key cannot dismiss it; only onFinished or the no-network
        // path closes it.
        dialog.setCancelable(false);
        dialog.show();
        //判断网络连接状态
        if(!getNetState()){
            Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
            dialog.cancel();
            return;
        }
        final RequestParams params = new RequestParams(url);
        // The response is saved to path, and the request is sent as a POST.
        params.setSaveFilePath(path);
        params.setAutoRename(true);

        org.xutils.x.http().post(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                fileListener.onLoad(total,current,isDownloading);
                // Integer percent: current 500 of total 2000 gives 25. The listener receives the
                // raw counts before the label is updated.
                waitText.setText("正在下载:"+current*100/total+"%");
            }

            @Override
            public void onSuccess(final File result) {
                fileListener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext,"网络不稳，请稍后重试...",Toast.LENGTH_SHORT).show();
                Log.e("HttpTools",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("HttpTools",cex.toString());
            }

            @Override
            public void onFinished() {
                dialog.cancel();
            }
        });
    }
}
