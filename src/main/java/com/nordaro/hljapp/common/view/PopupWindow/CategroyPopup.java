/*
 * Shows a dropdown list of ActionItem rows in a PopupWindow: callers add items with addAction, set
 * a listener, then call show to anchor it below a view. Tapping a row dismisses the popup and
 * passes that item and its index to the listener. showIcon is the hook subclasses override to
 * change where a row's icon is drawn.
 */
package com.nordaro.hljapp.common.view.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordaro.hljapp.R;

import java.util.ArrayList;

/**
 * 分类下拉菜单：在点击的分类标题下方弹出，有子分类的项右侧显示图标
 */
public class CategroyPopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private Context mContext;
    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;
    private ListView mListView;

    public CategroyPopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        // Focusable and outside-touchable together with the background drawable set below let a
        // tap outside the popup dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mListView = new ListView(context);
        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_line)));
        mListView.setDividerHeight(1);
        // mAdapter is a field initializer, so it already exists here although it is declared
        // below; instance initializers run before the constructor body.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback runs; position indexes mActionItems
                // directly because the list has no header rows.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
        setContentView(mListView);
    }

    public void addAction(ActionItem action) {
        // Null items are ignored; each accepted item refreshes the list at once, so items can also
        // be added while it is showing.
        if (action != null) {
            mActionItems.add(action);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }

    public void show(View view) {
        showAsDropDown(view);
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            // Styling is applied only when a row is first made; a recycled row keeps it. Example:
            // at density 2, 10dp is 20px of padding on each side and 10px between text and icon.
            if (textView == null) {
                textView = new TextView(mContext);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        mContext.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setCompoundDrawablePadding(padding / 2);
            }
            ActionItem item = mActionItems.get(position);
            // Text and icon are set for every position because a recycled TextView still shows the
            // previous item's values.
            textView.setText(item.mTitle);
            showIcon(textView, item);
            return textView;
        }
    };

    protected void showIcon(TextView textView, ActionItem item) {
        // The icon goes on the right only for items whose childNum is not 0; otherwise any icon
        // left from recycling is cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, item.childNum != 0 ? item.mDrawable : null, null);
    }
}
