/*
 * Lists the phone's contacts that have a number and, when one is tapped, opens the SMS app
 * addressed to that number with an invitation text. init reads key and type from the launching
 * intent and builds that text once. It then sets up the list and fills it from the contacts
 * provider. A tap stores the row position and asks for SMS permission with code 0; the grant
 * handler reads that position back to pick the number.
 */
package com.nordaro.hljapp.business.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.MyCustomerPhoneBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 通讯录列表
 */
@ContentView(R.layout.b_activity_customer_phone)
public class MyCustomerPhoneActivity extends BaseActivity {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private List<MyCustomerPhoneBean> mData;
    private RecyclerViewAdapter mAdapter;
    /**
     * The 欢迎 default is always replaced in init before any tap can send it.
     */
    private String key, yqText = "欢迎";
    /**
     * Row chosen by the last tap. It is set before the permission request so the grant handler,
     * which runs later, knows which contact to text.
     */
    private int select_position;

    @Override
    public void init() {
        setTitle(getString(R.string.txlhy));
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        // Type YQKeHu, as sent by MyCustomerAddActivity, gives the member invitation; any other or
        // missing type gives the other invitation text. Both end with the base share link followed
        // by key.
        if ("YQKeHu".equals(intent.getStringExtra("type"))) {
            yqText = SPUtils.get(mContext, "name", "店铺") + "店铺邀请您成为该店铺的会员，请点击连接确认\n" + getString(R.string.base_share) + key;
        } else {
            yqText = SPUtils.get(mContext, "name", "店铺") + "店铺邀请您入驻阿米特平台，请点击连接确认\n" + getString(R.string.base_share) + key;
        }
        // mData is created before initListView because the adapter is built around this list, and
        // getPhoneContacts then adds to the same list.
        mData = new ArrayList<>();
        initListView();
        getPhoneContacts();
    }

    /*
        初始化列表
     */
    private void initListView() {
        LinearLayoutManager llmList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmList);
        recycler_view.addItemDecoration(new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new RecyclerViewAdapter<MyCustomerPhoneBean>(mContext, mData, R.layout.b_item_mycustomer_phone) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, MyCustomerPhoneBean bean, int position) {
                helper.setText(R.id.tv_name, bean.getName());
                helper.setText(R.id.tv_phone, bean.getPhone());
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                select_position = position;
                MPermissions.requestPermissions(MyCustomerPhoneActivity.this, 0, "android.permission.SEND_SMS");
            }
        });
        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /*
            发送短信
         */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        // Takes the number from mData at the stored position, so the chosen row is the one tapped
        // before the permission prompt.
        Uri uri = Uri.parse("smsto:" + mData.get(select_position).getPhone());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", yqText);
        startActivity(intent);
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Log.i("qsq", "权限已拒绝");
    }

    //系统常量
    // 获取库Phon表字段
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER,
            Photo.PHOTO_ID, Phone.CONTACT_ID};

    // 联系人名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 电话号码
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * 获取系统通讯录
     */
    private void getPhoneContacts() {
        // 获取手机联系人
        ContentResolver resolver = mContext.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);
        // A null cursor leaves the list empty.
        if (phoneCursor != null) {
            // The query has no selection or sort, so every phone row comes back. Each row is one
            // number, so a contact with two numbers becomes two entries. PHONES_DISPLAY_NAME_INDEX
            // and PHONES_NUMBER_INDEX are positions 0 and 1 in PHONES_PROJECTION and must follow
            // its order.
            while (phoneCursor.moveToNext()) {
                MyCustomerPhoneBean myCustomerPhoneBean = new MyCustomerPhoneBean();
                String phoneNumber = phoneCursor
                        .getString(PHONES_NUMBER_INDEX);
                // Rows without a number are skipped, since there is nothing to text.
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                String contactName = phoneCursor
                        .getString(PHONES_DISPLAY_NAME_INDEX);
                myCustomerPhoneBean.setName(contactName);
                myCustomerPhoneBean.setPhone(phoneNumber);
                mData.add(myCustomerPhoneBean);
                // The adapter is told after each added row rather than once after the loop.
                mAdapter.notifyDataSetChangedWrapper();
            }
            // The cursor is closed once every row has been read.
            phoneCursor.close();
        }
    }
}
