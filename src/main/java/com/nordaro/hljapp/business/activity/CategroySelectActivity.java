/*
 * Lets the user drill down through at most five levels of categories and returns the last picked
 * one to the caller. Loading starts from parent id "1". Each tap marks one item, saves a copy of
 * that level's list in cashList at index touchFlag, writes the name into that level's TextView,
 * and loads the children when getNum is nonzero. Tapping an earlier TextView restores that level's
 * saved list. Confirm returns selectId and selectName with RESULT_OK; close finishes without a
 * result.
 */
package com.nordaro.hljapp.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.CategroyGson;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述：商品分类选择
 */

@ContentView(R.layout.b_activity_categroy_select)
public class CategroySelectActivity extends Activity {

    @ViewInject(R.id.recyclerv_categroy_select)
    private RecyclerView rv_list;
    @ViewInject(R.id.ll_categroy_select)
    private LinearLayout ll_title;
    @ViewInject(R.id.tv_categroy_select_title1)
    private TextView tv_title1;
    @ViewInject(R.id.tv_categroy_select_title2)
    private TextView tv_title2;
    @ViewInject(R.id.tv_categroy_select_title3)
    private TextView tv_title3;
    @ViewInject(R.id.tv_categroy_select_title4)
    private TextView tv_title4;
    @ViewInject(R.id.tv_categroy_select_title5)
    private TextView tv_title5;
    @ViewInject(R.id.imgb_categroy_select_close)
    private ImageButton imgb_colse;
    @ViewInject(R.id.bt_categroy_select_confirm)
    private Button bt_confirm;

    /**
     * Backing list of the adapter. It is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<CategroyGson.InfoBean> mData = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    private List<TextView> tvList = new ArrayList<>();
    /**
     * Saved item lists per level, indexed like tvList, so an earlier level can be shown again
     * without a new request.
     */
    private List<List<CategroyGson.InfoBean>> cashList = new ArrayList<>();

    /**
     * Index, from 0 to 4, of the level being picked; it points into tvList and cashList.
     */
    private int touchFlag = 0;
    /**
     * Stays null until an item is picked or bound as selected; confirm refuses while it is null.
     */
    private String selectId = null;
    private String selectName = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // initLists runs before getCategroy so that mAdapter exists when the response calls
        // notifyDataSetChangedWrapper.
        initLists();
        getCategroy("1");
        initText();
    }

    private void initText() {
        tvList.add(tv_title1);
        tvList.add(tv_title2);
        tvList.add(tv_title3);
        tvList.add(tv_title4);
        tvList.add(tv_title5);
        for(int i=0;i< tvList.size();i++){
            final int finalI = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "请选择" marks a level with nothing picked yet, so tapping that label does
                    // nothing.
                    if(!tvList.get(finalI).getText().toString().equals("请选择")) {
                        touchFlag = finalI;
                        if(finalI+1<tvList.size()&&tvList.get(finalI+1).getVisibility()==View.VISIBLE)
                            changeTextStatus(finalI);
                        mData.clear();
                        // Restores the list saved when an item at this level was picked. Its items
                        // share their select flags with later copies.
                        mData.addAll(cashList.get(finalI));
                        mAdapter.notifyDataSetChangedWrapper();
                    }
                }
            });
        }
    }

    /**
     * Example with position 1: labels 0 and 1 are shown in the main color, label 2 shows a red
     * "请选择", and labels 3 and 4 are hidden and emptied. With position 4, no placeholder remains.
     */
    private void changeTextStatus(int position) {
        for(int i = 0;i< tvList.size();i++){
            if(i<position+1) {
                tvList.get(i).setVisibility(View.VISIBLE);
                tvList.get(i).setTextColor(getResources().getColor(R.color.main));
            }else if(i==position+1) {
                tvList.get(i).setVisibility(View.VISIBLE);
                tvList.get(i).setText("请选择");
                tvList.get(i).setTextColor(Color.RED);
            }else {
                tvList.get(i).setVisibility(View.INVISIBLE);
                tvList.get(i).setText("");
            }
        }
    }

    @Event({R.id.imgb_categroy_select_close,R.id.bt_categroy_select_confirm})
    private void onClik(View v){
        switch (v.getId()){
            case R.id.imgb_categroy_select_close:
                finish();
                break;
            case R.id.bt_categroy_select_confirm:
                if(selectId==null){
                    TUtils.showShort(this,"您还未选择分类");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("selectId", selectId);
                intent.putExtra("selectName", selectName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    private void initLists() {
        final LinearLayoutManager llmList = new LinearLayoutManager(this);
        rv_list.setLayoutManager(llmList);

        mAdapter = new RecyclerViewAdapter<CategroyGson.InfoBean>(this, mData, R.layout.b_item_list_categroy_select) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, CategroyGson.InfoBean item, int position) {
                helper.setText(R.id.tv_item_list_categroy_select, item.getCategoryName());
                if (item.isSelect()){
                    helper.setImageResource(R.id.imgv_item_list_category_select,R.mipmap.icon_right);
                    // Binding an item marked as selected also updates selectId and selectName, so
                    // the current pick follows whatever the list shows.
                    selectId = item.getCategoryId();
                    selectName = item.getCategoryName();
                }
                else
                    helper.setImageResource(R.id.imgv_item_list_category_select,R.mipmap.icon_xingk);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int datas) {
                // datas is the tapped position; only that item ends up marked.
                for (int i = 0;i< mData.size();i++){
                    if(i == datas)
                        mData.get(i).setSelect(true);
                    else
                        mData.get(i).setSelect(false);
                }
                mAdapter.notifyDataSetChangedWrapper();

                //首先以当前的touchFlag获取当前集合值并修改，若不存在则添加
                List<CategroyGson.InfoBean> li = new ArrayList<>();
                li.addAll(mData);
                // With no entry yet at touchFlag, the copy is appended; otherwise it replaces the
                // old entry. Example: size 2 and touchFlag 2 gives 1 < 2, so it is appended at
                // index 2. The copy is a new list but holds the same item objects as mData.
                if(cashList.size()-1<touchFlag||cashList.get(touchFlag)==null)
                    cashList.add(li);
                else
                    cashList.set(touchFlag,li);
                tvList.get(touchFlag).setText(mData.get(datas).getCategoryName());//更改text
                //下一个TextView显示“请选择”
                changeTextStatus(touchFlag);

                // The next level loads only when the item has children and a label remains for it.
                // Otherwise the placeholder that changeTextStatus just showed is hidden again.
                if (mData.get(datas).getNum() != 0 && touchFlag+1<tvList.size()) {
                    //有子分类则加载下一级
                    touchFlag++;
                    getCategroy(mData.get(datas).getCategoryId());
                }else if(touchFlag+1<tvList.size()){
                    tvList.get(touchFlag+1).setVisibility(View.INVISIBLE);
                }
                selectId = mData.get(datas).getCategoryId();
                selectName = mData.get(datas).getCategoryName();
            }
        });
        rv_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * The parameter is the parent id sent to the server and hides the field of the same name.
     */
    private void getCategroy(String selectId) {
        HttpListener listener = new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq",result);
                CategroyGson gson = new Gson().fromJson(result,CategroyGson.class);
                if (gson.getFlag() == 1) {
                    // An empty child list leaves mData unchanged, so the current items stay on
                    // screen while the hint is shown.
                    if(gson.getInfo().size()!=0) {
                        mData.clear();
                        mData.addAll(gson.getInfo());
                    }else{
                        TUtils.showShort(CategroySelectActivity.this,"该分类下暂无子分类");
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    TUtils.showShort(CategroySelectActivity.this, gson.getMsg());
                }
            }
        };
        HttpTools httpTools = new HttpTools(this, listener);
        httpTools.http(getString(R.string.base)+getString(R.string.getCategroy),new String[]{"parentId"},new String[]{selectId});
    }
}
