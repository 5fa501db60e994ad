/*
 * Fills a grid of date cells, one per OrderInfo, with the date and the remaining count, plus icons
 * chosen by the order's type code. The host learns about the selection through Handler messages
 * with what 12, and a TextView label shows the chosen date or asks the user to pick one. Before
 * the initial load every cell is drawn in the no_init look. After it, getView changes the type
 * stored in the OrderInfo objects. The cell at selectedIndex toggles once between have_order and
 * choice_order and posts the order, or null, to the handler. Any other cell drawn while in
 * choice_order goes back to have_order. setSelectedIndex resets the label, posts a cleared
 * selection and lets the toggle run again.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.beans.OrderInfo;
import com.quanetix.util.UsrMod;

import java.util.ArrayList;

public class OrderChoiceGirdAdapter extends BaseAdapter {

	private LayoutInflater Inflater;
	private Context context;
	/**
	 * These views belong to the cell getView inflated most recently; setView writes to them, so it
	 * has to run within the same getView call.
	 */
	private TextView tev;
	private ImageView imgOn, imgHave, imgNot, imgNo;
	private FrameLayout frame;
	private Handler mhandle;
	private OrderInfo order;
	ArrayList<OrderInfo> orders;
	private String goodsNumber;
	int width;
	int height;
	/**
	 * Type codes stored in OrderInfo.type; setView maps each one to an icon set, and getView moves
	 * cells between have_order and choice_order.
	 */
	public static final int no_init = 0;
	public static final int not_order = 1;
	public static final int have_order = 2;
	public static final int no_access = 4;
	public static final int choice_order = 3;
	private boolean isInitLoad;
	private TextView text;
	/**
	 * One-shot gate: the grid can call getView for the same position many times, so the selected
	 * cell toggles only on the first call and then waits until setSelectedIndex sets this back to
	 * true.
	 */
	private boolean booBug = true;

	private int selectedIndex;

	public OrderChoiceGirdAdapter(Context context, int width,
			Handler mhandle, ArrayList<OrderInfo> order,
			String goodsNumber, UsrMod mod, TextView text, boolean isInitLoad,int selectedIndex) {
		this.context = context;
		this.Inflater = LayoutInflater.from(context);
		this.text=text;
		this.mhandle = mhandle;
		this.isInitLoad = isInitLoad;
		this.width = width;
		// 调整图片大小
		height = (int) (width * 0.635);
		this.goodsNumber = goodsNumber;
		this.selectedIndex = selectedIndex;
		// 初始化对应的信息
		if (order != null) {
			this.orders = order;
		} else {
			// 数据为空时使用空列表
			this.orders = new ArrayList<OrderInfo>();
		}

	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	/**
	 * Resets the label to its prompt and colour and tells the handler the selection is cleared,
	 * then lets the next getView at the new index toggle again.
	 */
	public void setSelectedIndex(int selectedIndex){
		text.setTextColor(context.getResources().getColor(
				R.color.goods_address_item_h));
		text.setText("请选择预订日期");
		// 隐藏点击项
		Message msg = mhandle
				.obtainMessage();
		msg.what = 12;
		// arg1 -1 with a null obj is the cleared state, using the same what code as the toggle in
		// getView.
		msg.arg1 = -1;
		msg.obj = null;
		mhandle.sendMessage(msg);
		booBug = true;
		
		this.selectedIndex = selectedIndex;
	}
	
	public void setInitLoad(boolean isInitLoad) {
		this.isInitLoad = isInitLoad;
	}

	public boolean getInitLoad() {
		return this.isInitLoad;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// There is no recycling: every call inflates a new cell and repoints the view fields at
		// it.
		convertView = Inflater.inflate(R.layout.choice_goods_grid_item, null);
		convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
		tev = (TextView) convertView
				.findViewById(R.id.choice_goods_grid_item);
		imgHave = (ImageView) convertView
				.findViewById(R.id.choice_goods_grid_have);
		imgNo = (ImageView) convertView
				.findViewById(R.id.choice_goods_grid_no);
		imgNot = (ImageView) convertView
				.findViewById(R.id.choice_goods_grid_not);
		imgOn = (ImageView) convertView
				.findViewById(R.id.choice_goods_grid_on);

		order = (OrderInfo) orders.get(position);

		// An unlimited remain value is shown as it is; any other value is wrapped in the count
		// text, e.g. remain "5" gives "剩5份" below the date.
		if (order.remain.equals("不限")) {
			tev.setText(order.date + "\n" + "不限");
		} else {
			tev.setText(order.date + "\n" + "剩" + order.remain + "份");
		}

		if (isInitLoad) {

			// Only changes state when isupdate accepts the stored index; otherwise each cell is
			// drawn from its current type.
			if (isupdate(selectedIndex)) { // 若保存了数据，则更新信息
				if (position == selectedIndex) {
					if (booBug) { // 模拟执行一次
						Message msg = mhandle.obtainMessage();
						msg.what = 12;
						msg.arg1 = position;
						// 如果为未预订状态，设置为预订状态
						if (order.type == have_order) {
							Log.d("order_dev", "order:" + order.type);
							order.type = choice_order;
							text.setTextColor(context
									.getResources().getColor(R.color.red));
							text.setText("消费日期:"
									+ order.date + "日");
							// 显示逻辑
							msg.obj = order;
							mhandle.sendMessage(msg);

						} else if (order.type == choice_order) {
							order.type = have_order;

							text.setTextColor(context
									.getResources().getColor(
											R.color.goods_address_item_h));
							text.setText("请选择预订日期");

							// 隐藏点击项
							msg.obj = null;
							mhandle.sendMessage(msg);

						}
						booBug = false;
					}
				} else if (order.type == choice_order) {
					order.type = have_order;
				}
			}

			setView(order.type);
		} else {
			setView(no_init);
		}

		return convertView;
	}

	/**
	 * Accepts indexes 0 to 6 whose order is have_order or choice_order, and also -1; any other
	 * value leaves every cell as it is, e.g. index 2 on a not_order date gives false.
	 */
	private boolean isupdate(int selectedIndex) {
		boolean boo = false;
		// 若保存的值在所包含的范围内，则更新值，否则保持原样
		if (selectedIndex >= 0 && selectedIndex < 7) {
			int type = orders.get((int) selectedIndex).type;
			if (type == choice_order || type == have_order) {
				boo = true;
			}
		} else if (selectedIndex == -1) {
			// With -1 no position matches selectedIndex, so only the revert branch runs and every
			// drawn cell in choice_order drops back to have_order.
			boo = true;
		}
		return boo;
	}

	/**
	 * not_order shows imgNot, have_order imgHave, choice_order imgHave and imgOn, no_access imgNo,
	 * and no_init hides all four; any other code keeps the inflated layout's defaults.
	 */
	private void setView(int type) {
		switch (type) {

		case no_init:
			tev.setTextColor(context.getResources().getColor(R.color.ash3));
			imgHave.setVisibility(View.GONE);
			imgNo.setVisibility(View.GONE);
			imgNot.setVisibility(View.GONE);
			imgOn.setVisibility(View.GONE);
			break;

		case not_order:
			tev.setTextColor(context.getResources().getColor(R.color.ash3));
			imgHave.setVisibility(View.GONE);
			imgNo.setVisibility(View.GONE);
			imgNot.setVisibility(View.VISIBLE);
			imgOn.setVisibility(View.GONE);
			break;
		case have_order:
			tev.setTextColor(context.getResources().getColor(R.color.blue_q));
			imgHave.setVisibility(View.VISIBLE);
			imgNo.setVisibility(View.GONE);
			imgNot.setVisibility(View.GONE);
			imgOn.setVisibility(View.GONE);
			break;
		case choice_order:
			tev.setTextColor(context.getResources().getColor(R.color.blue_q));
			imgHave.setVisibility(View.VISIBLE);
			imgNo.setVisibility(View.GONE);
			imgNot.setVisibility(View.GONE);
			imgOn.setVisibility(View.VISIBLE);
			break;
		case no_access:
			tev.setTextColor(context.getResources().getColor(R.color.ash3));
			imgHave.setVisibility(View.GONE);
			imgNo.setVisibility(View.VISIBLE);
			imgNot.setVisibility(View.GONE);
			imgOn.setVisibility(View.GONE);
			break;
		}

	}

}
