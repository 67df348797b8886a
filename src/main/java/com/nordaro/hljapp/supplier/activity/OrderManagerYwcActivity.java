/*
 * Shows the completed-order list fetched page by page from the server, with pull-to-refresh and
 * load-more. Refresh sets the page back to 0 and replaces the list, and load-more moves to the
 * next page and appends to it. getData fixes the mode and page when each request starts, and its
 * callback uses those values. Each row shows the order number, date and status, one inflated child
 * view per product, and a total built from each product's price and number.
 */
package com.nordaro.hljapp.supplier.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.supplier.bean.SOrderManagerYwcBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_activity_ordermanager_ywc)
public class OrderManagerYwcActivity extends BaseActivity {

	@ViewInject(R.id.recycler_view)
	private PullLoadMoreRecyclerView recycler_view;

	private RecyclerView recyclerView;

	private RecyclerViewAdapter mAdapter;
	/**
	 * Backing list handed to the adapter once; later it is only changed in place (clear/addAll),
	 * each time followed by notifyDataSetChangedWrapper.
	 */
	private List<SOrderManagerYwcBean.InfoBean> mData;

	/**
	 * Page index sent as the "pages" request parameter: 0 on first load and refresh, and each
	 * load-more adds one.
	 */
	private int pages = 0;

	/**
	 * True means the next response replaces mData; false means it is appended.
	 */
	private boolean isRefrash = true;

	@Override
	public void init() {
		setTitle(getString(R.string.ywcdd));
		setLeft(R.mipmap.navbar_icon_return, new leftI() {

			@Override
			public void onClick() {
				goback();
			}
		});
		initListView();
		getData();
	}

	private void getData() {
		// Snapshots taken so the callback acts on this request's mode and page, even if a pull
		// gesture changes the fields before the response arrives.
		final boolean refresh = isRefrash;
		final int page = pages;
		new HttpTools(mContext, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				LUtils.i("qsq", result);

				Gson gson = new Gson();
				SOrderManagerYwcBean orderManagerWwcBean = gson.fromJson(result, SOrderManagerYwcBean.class);
				// Flag 1 is success; any other value shows the server's msg and leaves mData
				// untouched.
				if (orderManagerWwcBean.getFlag() == 1) {
					List<SOrderManagerYwcBean.InfoBean> dingDanlist = orderManagerWwcBean.getInfo();

					if (refresh) {
						mData.clear();
					}

					// An empty page means a dialog after a refresh, where the list was just
					// cleared, and a short toast after a load-more, where the earlier rows stay.
					if (dingDanlist.size() != 0) {
						mData.addAll(dingDanlist);
					} else {
						if (refresh) {
							tishiDialog("暂无订单", null);
						} else {
							TUtils.showShort(mContext, "没有更多了");
						}

					}

					mAdapter.notifyDataSetChangedWrapper();

					recycler_view.setPullLoadMoreCompleted();

				} else {
					// Rolls back the load-more increment only if no later request has moved pages.
					// For example, a page-3 request fails while pages is still 3, so it returns to
					// 2 and the next load-more asks for 3 again. After a refresh has set pages to
					// 0, 3 != 0 and nothing changes.
					if (!refresh && pages == page) {
						pages--;
					}
					TUtils.showShort(mContext, orderManagerWwcBean.getMsg());
				}

			}
		}).http(getString(R.string.base) + getString(R.string.s_order_ywc), new String[] { "pages" },
				new String[] { pages + "" });
	}

	private void initListView() {
		/**
		 * 初始化mData数据
		 */

		mData = new ArrayList<>();

		recyclerView = recycler_view.getRecyclerView();
		recycler_view.setLinearLayout();
		recycler_view.setPullRefreshEnable(true);
		recycler_view.setPushRefreshEnable(true);
		recycler_view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

			@Override
			public void onRefresh() {
				isRefrash = true;
				pages = 0;
				// Ends the pull indicator at once, before the data arrives.
				recycler_view.setPullLoadMoreCompleted();
				getData();
			}

			@Override
			public void onLoadMore() {
				isRefrash = false;
				pages++;
				getData();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						recycler_view.setPullLoadMoreCompleted();

					}
				}, 500);
			}
		});

		/**
		 * 初始化RecyclerView
		 */
		LinearLayoutManager llm = new LinearLayoutManager(this);

		recyclerView.setLayoutManager(llm);
		// 设置分割线
		recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

		// 设置adapter
		mAdapter = new RecyclerViewAdapter<SOrderManagerYwcBean.InfoBean>(this, mData,
				R.layout.s_item_ordermanager_ywc) {
			@Override
			public void convert(ViewHolderForRecyclerView helper, SOrderManagerYwcBean.InfoBean item, int position) {
				// 设置数据
				helper.setText(R.id.tv_ddh, "订单号：" + item.getOrderInfo().getShip_orderid());
				helper.setText(R.id.tv_sj, "日期：" + item.getOrderInfo().getCreate_time());
				TextView tv_state = helper.getView(R.id.tv_jy);

				// Status "1" gets a two-colour HTML label; any other value, including null, gets
				// the plain label.
				if ("1".equals(item.getOrderInfo().getCheck_status())) {
					tv_state.setText(Html.fromHtml("<font color='#00a1e7'>已完成（</font>"
							+ "<font color='#ff9600'>待用户确认</font>" + "<font color='#00a1e7'>）</font>"));
				} else {
					tv_state.setText("已完成");
				}

				// zj gathers doublemul of price and number for each product, folded in with
				// doubleAdd, and is shown in the remark line below.
				double zj = 0;

				AutoLinearLayout ll = helper.getView(R.id.ll);
				// Bound rows are reused, so the product views from an earlier binding are removed
				// before this item's products are added.
				ll.removeAllViews();
				for (int i = 0; i < item.getProductlist().size(); i++) {
					zj = BaseActivity.doubleAdd(zj, BaseActivity.doublemul(item.getProductlist().get(i).getP_prise(),
							item.getProductlist().get(i).getP_number()));
					@SuppressLint("InflateParams")
					View view = View.inflate(mContext, R.layout.b_item_orderchild1_child, null);

					ImageView imgV = view.findViewById(R.id.imgv_item_list_myorder);
					x.image().bind(imgV,
							getString(R.string.base_image) + item.getProductlist().get(i).getPopPicture(),
							CommonUtils.xutilsImageSet());
					TextView tv11 = view.findViewById(R.id.tv_item_list_myorder_goodsName);
					tv11.setText(item.getProductlist().get(i).getProductName());
					TextView tv12 = view.findViewById(R.id.tv_item_list_myorder_price);
					tv12.setText("¥" + item.getProductlist().get(i).getP_prise());
					TextView tv13 = view.findViewById(R.id.tv_item_list_myorder_num);
					tv13.setText("x" + item.getProductlist().get(i).getP_number());
					TextView tv14 = view.findViewById(R.id.tv_item_list_myorder_gg);
					// Specification text is set to empty on every binding, so no text from a
					// reused view stays.
					tv14.setText("");

					ll.addView(view);
				}

				helper.setText(R.id.tv_item_list_myorder_remark,
						"共" + item.getProductlist().size() + "种商品" + " " + "合计：¥"+zj+ "(含运费)");

			}
		};

		// The adapter's header/footer wrapper is installed, not mAdapter itself.
		recyclerView.setAdapter(mAdapter.getHeaderAndFooterAdapter());
	}

}
