/*
 * Shows an order as HTML fetched from the server and prints it as an image. init loads the HTML
 * into the WebView through getPrintData. The print button runs saveImage, which renders the page
 * to a PNG on external storage. initPrintContent then reads that file back and builds the printer
 * init command followed by the image bytes, and the PrinterManager from App sends them. Send and
 * connection results come back as EventBus events to onEventMainThread, which drives the progress
 * dialog and toasts, and the title menu opens the Bluetooth or WiFi setup screens.
 */
package com.nordaro.hljapp.business.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvinix.printerlib.RemotePrinter;
import com.dorvinix.printerlib.VAR;
import com.dorvinix.printerlib.util.ByteArrayUtils;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.bean.OrderPtintGson;
import com.nordaro.hljapp.common.Print.Util.Command;
import com.nordaro.hljapp.common.Print.Util.Event;
import com.nordaro.hljapp.common.Print.Util.PrinterManager;
import com.nordaro.hljapp.common.base.App;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.PopupWindow.ActionItem;
import com.nordaro.hljapp.common.view.PopupWindow.TitleRightPopup;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能:订单打印预览及发送打印
 */
@ContentView(R.layout.b_activity_orderprint_web)
public class PrintOrderWebActivity extends BaseActivity {
    @ViewInject(R.id.bt_order_print)
    private Button bt_print;
    @ViewInject(R.id.web_order_print)
    private WebView webView;
    private TitleRightPopup popupWindow;
    private ProgressDialog m_pDialog;
    private PrinterManager printerManager = null;
    private App myapplication;
    private String imgPath;
    private String orderId;

    @Override
    public void init() {
        //获取全局变量
        myapplication = (App) getApplication();
        // Events handled in onEventMainThread act on this manager, so it is set before EventBus
        // registration.
        printerManager = myapplication.getPrinterManager();
        //订阅
        EventBus.getDefault().register(this);

        m_pDialog = new ProgressDialog(this);
        m_pDialog.setMessage(getResources().getString(R.string.printing));
        m_pDialog.setIndeterminate(false);
        // Can be cancelled by the user, since whether it is dismissed depends on which events
        // arrive.
        m_pDialog.setCancelable(true);

        setTitle("打印单据");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        TextView tv = findViewById(R.id.tv_right);
        tv.setText("连接设置");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.show(v);
            }
        });
        // Built after the title listener is attached; taps can only come once init has returned,
        // so the popup exists by then.
        initPopwindow();
        initWebView();
        //接收intent 数据
        Intent intent = getIntent();
        // The page loads asynchronously; saveImage captures whatever the WebView holds when the
        // button is pressed. getStringExtra gives null for a missing extra.
        getPrintData(intent.getStringExtra("orderId"), intent.getStringExtra("payType"));
        bt_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TUtils.showShort(mContext, "正在发送数据...");
                saveImage();
            }
        });

    }

    private void initWebView() {
        WebSettings webseting = webView.getSettings();
        // Maps screen density to a default zoom: 160 dpi keeps MEDIUM, 240 uses FAR and 120 uses
        // CLOSE. Any other value, such as 320 or 480, keeps MEDIUM.
        int densityDPI = this.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomdensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDPI) {
            case 160:
                zoomdensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 240:
                zoomdensity = WebSettings.ZoomDensity.FAR;
                break;
            case 120:
                zoomdensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        webseting.setDefaultZoom(zoomdensity);
        webView.getSettings().setJavaScriptEnabled(true);//支持JS效果

        //自适应屏幕
        //将图片调整到适合webView的大小
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {    //重写WebViewClient
            // Links open inside this WebView instead of another app, so any page navigated to is
            // what gets captured for printing.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);       //在当前的webview中跳转到新的url
                return true;
            }
        });
        //启用应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        //设置缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
    }

    private void initPopwindow() {
        popupWindow = new TitleRightPopup(mContext, 300,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Item order matters: the listener below maps position 0 to Bluetooth setup and position 1
        // to WiFi setup.
        popupWindow.addAction(new ActionItem(mContext, "蓝牙连接", R.mipmap.icon_xingk));
        popupWindow.addAction(new ActionItem(mContext, "WIFI连接", R.mipmap.icon_xingk));
        popupWindow.setItemOnClickListener(new TitleRightPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(mContext, PrintBluetoothSetActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(mContext, PrintWifiSetActivity.class));
                        break;

                }
            }

        });
    }

    public void saveImage() {
        // A folder under external storage named after the app, created when missing; every print
        // rewrites the same printOrder.png in it.
        imgPath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name) + "/printOder";
        File file1 = new File(imgPath);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        Picture picture = webView.capturePicture();
        // A page that has not loaded, or an empty one, captures at zero size, and
        // Bitmap.createBitmap rejects a zero dimension, so the method stops with a toast.
        if (picture.getWidth() <= 0 || picture.getHeight() <= 0) {
            Toast.makeText(getApplicationContext(), "转换打印数据失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The bitmap is the page size, and draw fills all of it. Example: a 400×600 page gives a
        // 400×600 ARGB_8888 bitmap of 400*600*4 = 960,000 bytes.
        Bitmap b = Bitmap.createBitmap(picture.getWidth(),
                picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        picture.draw(c);
        File file = new File(imgPath + "/printOrder.png");

        // The previous print's file is removed so the new PNG replaces it.
        if (file.exists()) {
            file.delete();
        }


        try {
            FileOutputStream fos = new FileOutputStream(file
                    .getAbsoluteFile());

            if (fos != null) {
                // PNG is lossless, so the quality of 100 does not change the output. The stream is
                // closed before sendData so the file is complete when initPrintContent reads it
                // back.
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                // Progress and results of the send arrive later as events handled in
                // onEventMainThread.
                printerManager.sendData(initPrintContent(mContext, imgPath + "/printOrder.png"), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "转换打印数据失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the PNG back into memory, decodes it, and converts it with RemotePrinter.ConvertImage
     * for the manager's printer type. Returns null if the file cannot be opened. If the read
     * fails, only a toast is shown and decoding goes on with the buffer as it stands.
     */
    private static byte[] initPrintContent(Context mContext, String imageLoad) {
        PrinterManager pm = PrinterManager.getInstance();
        byte[] comStr = null;
        byte[] bData1 = null;
        Bitmap bmpPic = null;
        byte[] tmpBUf = null;
        VAR.PrinterType printerType = pm.getPrinterType();
        File file;
        try {
            String imgPath = imageLoad;
            file = new File(imgPath);
            InputStream in;
            in = new FileInputStream(file);
            // available() is taken as the file length, and a single read is expected to fill the
            // whole buffer.
            int len = in.available();
            bData1 = new byte[len];
            try {
                in.read(bData1);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                TUtils.showShort(mContext, mContext.getString(R.string.file_read_failure));
            }
        } catch (IOException e) {
            e.printStackTrace();
            TUtils.showShort(mContext, mContext.getString(R.string.file_open_failure));
            return null;
        }
        bmpPic = BitmapFactory.decodeByteArray(bData1, 0, bData1.length);
        // Conversion needs both a decodable image and a known printer type; otherwise tmpBUf stays
        // null when it is appended below.
        if (bmpPic != null && printerType != null) {
            tmpBUf = RemotePrinter.ConvertImage(printerType, bmpPic);
        }
        // Output order: the init command first, then the converted image bytes.
        comStr = ByteArrayUtils.twoToOne(comStr, Command.initPrinter);
        comStr = ByteArrayUtils.twoToOne(comStr, tmpBUf);
        return comStr;
    }

    /**
     * Most codes dismiss the progress dialog and show a toast. 325 is the one code that shows the
     * dialog, and 326, 336 and 337 only show a toast.
     */
    public void onEventMainThread(Event event) {
        switch (event.msg) {
            case 295://发送成功
            {
                m_pDialog.dismiss();
                Log.d("SEND_SUCCESS", "-------------------------发送成功");
                TUtils.showShort(mContext, getResources().getString(R.string.send_success));
                // After a successful send the link is closed on a new thread so close does not run
                // on the UI thread; if already disconnected, nothing is closed.
                if (printerManager.isConnected()) {
                    new Thread() {
                        public void run() {
                            printerManager.close();
                        }
                    }.start();
                    Log.d("发送成功", "----------------" + " 关闭连接");
                }

            }
            break;
            case 296: {//发送失败
                m_pDialog.dismiss();
                TUtils.showShort(mContext, getString(R.string.send_failed));
                Log.d("SEND_FAILED", "-------------------------发送失败");
            }
            break;
            case 292: {//连接失败
                m_pDialog.dismiss();
                TUtils.showShort(mContext, R.string.connect_faile);
            }
            break;
            case 290: {//正在连接中
                m_pDialog.dismiss();
                TUtils.showShort(mContext, getString(R.string.connecting));
            }
            break;
            case 294: {//空
                m_pDialog.dismiss();
                Log.d("tag", "-------------------------配置为空");
                TUtils.showShort(mContext, R.string.no_choose);
            }
            break;
            case 324: {//数据空
                m_pDialog.dismiss();
                TUtils.showShort(mContext, getString(R.string.data_empty));
            }
            break;
            case 326: {
                TUtils.showShort(mContext, R.string.printing);
            }
            break;
            case 325: {
                m_pDialog.show();
            }
            break;
            case 336: {
                TUtils.showShort(mContext, getString(R.string.task_cancel_success));
            }
            break;
            case 337: {
                TUtils.showShort(mContext, getString(R.string.task_cancel_failed));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Requests the order page, sending orderId and payType as parameters.
     */
    private void getPrintData(String orderId, String payType) {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String data) {
                LUtils.i("qsq", data);
                Gson gson = new Gson();
                OrderPtintGson orderPtintGson = gson.fromJson(data, OrderPtintGson.class);
                // With flag 1 the reply's HTML is loaded into the WebView with a null base URL;
                // any other flag shows the server's message in a dialog instead.
                if (orderPtintGson.getFlag() == 1) {
                    webView.loadDataWithBaseURL(null, orderPtintGson.getInfo().getOrderHtml(), "text/html", "utf-8", null);
                } else {
                    tishiDialog(orderPtintGson.getMsg(), null);
                }
            }
        }).http(getString(R.string.base) + getString(R.string.b_print_order), new String[]{"orderId", "payType"},
                new String[]{orderId, payType});
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dismissed so the dialog does not stay on a destroyed activity; the null check covers the
        // case where init never ran.
        if (m_pDialog != null) {
            m_pDialog.dismiss();
        }
        super.onDestroy();
    }
}
