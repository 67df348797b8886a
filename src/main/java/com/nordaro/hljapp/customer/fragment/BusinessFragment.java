/*
 * Builds a three-column grid of four shortcut tiles (shopping cart, my orders, my favourites, my
 * reviews) and opens the matching activity when a tile is tapped. init fills mData with label and
 * icon pairs and binds each pair into a tile through an anonymous RecyclerViewAdapter. The click
 * listener then maps the tapped position back to an activity. Only the index links a tile to its
 * target, so the case order in the switch and the order of the mData entries must stay in step.
 */
package com.nordaro.hljapp.customer.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.activity.MyAppraiseAcitivity;
import com.nordaro.hljapp.customer.activity.MyCollectAcitivity;
import com.nordaro.hljapp.customer.activity.MyOrderActivity;
import com.nordaro.hljapp.customer.activity.MyShoptrolleyAcitivity;
import com.nordaro.hljapp.customer.bean.CustermBusinessBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.c_fragment_business)
public class BusinessFragment extends BaseFragment {

    //设置adapter需要传入的数据
    private List<CustermBusinessBean> mData = new ArrayList<>();
    /**
     * Kept as a field so the click listener can be attached after the RecyclerView has received
     * the adapter's header-and-footer wrapper.
     */
    private RecyclerViewAdapter mAdapter;
    @ViewInject(R.id.recyclview_custerm_business)
    private RecyclerView rv_business;


    @Override
    protected void init() {
        //添加数据
        String[] names = {"购物车", "我的订单", "我的收藏", "我的评价"};
        // Insertion order fixes the tile position: index 0 is the cart tile, which case 0 of the
        // click switch opens, and so on through index 3.
        mData.add(new CustermBusinessBean(names[0], R.mipmap.icon_business_gwc));
        mData.add(new CustermBusinessBean(names[1], R.mipmap.icon_business_wddd));
        mData.add(new CustermBusinessBean(names[2], R.mipmap.icon_business_wdsc));
        mData.add(new CustermBusinessBean(names[3], R.mipmap.icon_business_wdpj));
        //添加适配器
        GridLayoutManager llm = new GridLayoutManager(mContext, 3);
        rv_business.setLayoutManager(llm);
        mAdapter = new RecyclerViewAdapter<CustermBusinessBean>(mContext, mData, R.layout.c_item_grid_business) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, CustermBusinessBean bean, int position) {
                // convert runs for each bound tile, setting the bean's picture resource as the
                // image background and its name as the caption.
                helper.setBackgrounResource(R.id.imgv_item_grid_bus, bean.getPicture());
                helper.setText(R.id.tv_item_grid_bus, bean.getname());
            }
        };
        rv_business.setAdapter(mAdapter.getHeaderAndFooterAdapter());

        //为RecyclerView 设置分隔线
        rv_business.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        rv_business.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL));

        //点击监听
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                // Starts null so that a position outside 0 to 3 falls through the switch and
                // launches nothing.
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(mContext, MyShoptrolleyAcitivity.class);
                        break;
                    case 1:
                        intent = new Intent(mContext, MyOrderActivity.class);
                        break;
                    case 2:
                        intent = new Intent(mContext, MyCollectAcitivity.class);
                        break;
                    case 3:
                        intent = new Intent(mContext, MyAppraiseAcitivity.class);
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });


    }


}
