/*
 * A dialog in which the user picks a price package from a list, a date from a grid and a quantity
 * of one to ten, then places an order. onCreate builds the views, fills the grid with the first
 * package's dates and loads the header image on a worker thread. Background work and the grid
 * adapter report back through mHandler: code 14 brings the image, 11 switches the package, 12
 * records the chosen date, and 0 or 99 end an order request. sendOrder checks the shared fields
 * ppid, order and orderinfo, then shows a confirmation. On confirm, PreloadBuy runs DoBuy off the
 * main thread, and a successful reply opens the result screen.
 */
package com.quanetix.ding.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.OrderResultl;
import com.quanetix.ding.R;
import com.quanetix.ding.adapter.OrderChoiceGirdAdapter;
import com.quanetix.ding.beans.ChoiceGoodsDialogInfo;
import com.quanetix.ding.beans.OrderInfo;
import com.quanetix.ding.beans.PricesInfo;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.PriceAdapter;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChoiceGoodsDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener
{

	private OrderChoiceGirdAdapter girdAdapter;

	protected PricesInfo order;
	ArrayList<OrderInfo> orders;
	private String goodsNumber;
	private TextView orderNum, contentPhone;
	private int ppid;
	private ProgressDialog pd;
	private PriceAdapter mAdapter;
	ChoiceGoodsDialogInfo dialogInfo;
	private ImageView headerImg;
	/**
	 * Message codes: 14 is the header bitmap, 0 is an order reply, 99 is a failed request, 11 is a
	 * package switch and 12 is a date pick.
	 */
	private Handler mHandler = new Handler()
	{
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			switch (msg.what)
			{
			case 14:
				headerImg.setImageBitmap((Bitmap) msg.obj);
				break;
			// On success the progress spinner goes first, then the result screen opens with the
			// server reply, and the dialog closes.
			case 0:
				if (pd != null)
				{
					pd.dismiss();
				}
				GoReslut((Bundle) msg.obj);
				cancel();
				break;
			case 99:
				if (pd != null)
				{
					pd.dismiss();
				}
				Toast.makeText(getContext(),
						getContext().getString(R.string.neterro),
						Toast.LENGTH_LONG).show();
				break;
			// arg1 is read but not used. arg2 becomes ppid, the chosen date is cleared and the
			// quantity resets to 1. The date list is replaced only when the new package has dates,
			// so an empty package leaves the old dates in the grid.
			case 11:
				try
				{
					int position = msg.arg1;
					ppid = msg.arg2;
					orderinfo = null;
					order = (PricesInfo) msg.obj;
					orderNum.setText("1");
					goodsNumber = order.goodsNumber;
					if (order.getOrders() != null
							&& !order.getOrders().isEmpty())
					{
						orders.clear();
						orders.addAll(order.getOrders());
					}
				}
				catch (Exception e)
				{
					Log.d("tianfei", "handle/11/Mypid/字符串--> int");
				}
				// A ppid of -1 means no package is chosen, and the adapter's init-load flag
				// follows that.
				if (ppid == -1)
					girdAdapter.setInitLoad(false);
				else
					girdAdapter.setInitLoad(true);

				girdAdapter.setSelectedIndex(-1);
				girdAdapter.notifyDataSetChanged();

				break;
			// The date stored here is what sendOrder requires before it will confirm.
			case 12:
				int position1 = msg.arg1;
				orderinfo = (OrderInfo) msg.obj;
				break;
			}
		}
	};
	private UsrMod user;
	protected OrderInfo orderinfo;
	private Integer pricePosition;

	/**
	 * A null pricePosition becomes -1, which onStart passes to the list adapter as its selected
	 * row.
	 */
	public ChoiceGoodsDialog(Context context, int theme,
			ChoiceGoodsDialogInfo dialogInfo, Integer pricePosition)
	{
		super(context, theme);
		this.dialogInfo = dialogInfo;
		user = new UsrMod(context);
		this.pricePosition = pricePosition == null ? -1 : pricePosition;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_goods);
		WindowManager mgr = (WindowManager) getWindow().getWindowManager();
		// orders must exist before choiceGoodsItem, because setPopupWindowContentView adds the
		// first package's dates to it.
		orders = new ArrayList<OrderInfo>();
		goodsNumber = null;
		Display d = mgr.getDefaultDisplay();
		choiceGoodsItem(d);
		// The image is fetched off the main thread and handed to the handler as message 14,
		// because views may only be touched on the main thread.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{

				Message msg = mHandler.obtainMessage(14);
				msg.obj = AfinalUtil.returnBitMap(dialogInfo.imgPath);
				mHandler.sendMessage(msg);

			}
		}).start();

		// The window is full width and 85% of the display height, shifted down by 15%; on a 1280
		// px display that gives a height of 1088 and y of 192.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = (int) (d.getHeight() * 0.85);
		layoutParams.width = d.getWidth();
		layoutParams.y = (int) (d.getHeight() * 0.15);
		getWindow().setAttributes(layoutParams);

		getWindow().setWindowAnimations(R.style.popupAnimation);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onStart()
	{
		// UsrMod is rebuilt on every start, so a number changed in ReviseMobileActivity shows when
		// the dialog returns.
		user = new UsrMod(getContext());
		String mobile = user.mobile;
		if (mobile != null && mobile.length() > 1)
		{
			contentPhone.setTextColor(getContext().getResources().getColor(
					R.color.goods_address_item_h));

			contentPhone.setText(mobile);
		}
		else
		{
			contentPhone.setTextColor(getContext().getResources().getColor(
					R.color.red));

			contentPhone.setText("请绑定您的手机号码");
		}

		mAdapter.setSelectedIndex(pricePosition);
		mAdapter.notifyDataSetChanged();

		super.onStart();
	}

	/**
	 * The hint text parses user.level after dropping its first character, so a level of "D3" gives
	 * 3, and a non-numeric rest throws NumberFormatException.
	 */
	private void choiceGoodsItem(Display d)
	{

		headerImg = (ImageView) findViewById(R.id.choice_header_img);

		Log.d("tianfei", dialogInfo.imgPath);
		TextView content = ((TextView) findViewById(R.id.choice_header_title));
		content.setText(dialogInfo.title);

		setPopupWindowContentView(d);
		((ImageView) findViewById(R.id.button_reduce))
				.setOnClickListener(this);
		((ImageButton) findViewById(R.id.dialog_back))
				.setOnClickListener(this);

		orderNum = (TextView) findViewById(R.id.content_order_num);

		((ImageView) findViewById(R.id.button_add)).setOnClickListener(this);
		contentPhone = (TextView) findViewById(R.id.goods_phone);
		contentPhone.setOnClickListener(this);
		((TextView) findViewById(R.id.goods_rephone)).setOnClickListener(this);
		((Button) findViewById(R.id.end_buyproduct)).setOnClickListener(this);

		((TextView) findViewById(R.id.choice_content_hint)).setText(orderHint(Integer.parseInt(user.level
				.substring(1))));

	}

	private void setPopupWindowContentView(Display d)
	{

		TextView headerItem = (TextView) findViewById(R.id.choice_header_item);
		headerItem.setText("请选择套餐");
		TextView headerTime = (TextView) findViewById(R.id.choice_header_time);
		headerTime.setText("请选择预订日期");
		ListView contentList = (ListView) findViewById(R.id.content_list);

		contentList.setAdapter(mAdapter);
		contentList.setOnItemClickListener(this);

		ViewGroup.LayoutParams layoutParams = contentList.getLayoutParams();

		// The list is sized to 45dp per package so every row shows; three packages give 135dp.
		layoutParams.height = AfinalUtil.Dp2Px(getContext(), 45.0F)
				* dialogInfo.points.size();

		contentList.setLayoutParams(layoutParams);

		GridView gridDate = (GridView) findViewById(R.id.choice_content_gridview);
		// Each column is a quarter of the screen width minus 20 px, and the grid is two rows of
		// height 0.635 × width plus 30. At 720 px wide that is 160, giving (int)(101.6×2+30) =
		// 233.
		int windowWidth = d.getWidth() / 4 - 20;
		gridDate.getLayoutParams().height = (int) ((windowWidth * 0.635)*2+30);

		// The first package is the default, so points must not be empty or get(0) throws.
		order = dialogInfo.points.get(0);
		goodsNumber = order.goodsNumber;
		orders.addAll(order.getOrders());

		girdAdapter = new OrderChoiceGirdAdapter(getContext(), windowWidth,
				mHandler, orders, goodsNumber, user, headerTime, false, -1);
		gridDate.setAdapter(girdAdapter);

		gridDate.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Only dates of type 2 or 3 can be selected, and taps on cells beyond the date
				// list are ignored.
				if (position < orders.size())
				{
					int type = orders.get(position).type;
					if (type == 3 || type == 2)
					{
						girdAdapter.setSelectedIndex(position);
						girdAdapter.notifyDataSetChanged();
					}
				}

			}
		});
	}

	/**
	 * Checks run in order: a valid phone number, then a chosen package, then a chosen date, then
	 * the quantity limits. Only a full pass fills prompt_content and sets boo.
	 */
	private void sendOrder()
	{
		final String sendMobile = contentPhone.getText().toString();
		final int oNum = Integer.parseInt(orderNum.getText().toString());
		String prompt_content = null, prompt;
		if (sendMobile.length() > 0 && Tools.matchCheck(sendMobile, 0))
		{
			if (ppid != -1)
			{
				if (orderinfo != null)
				{
					// orderLimit is a string on the package and is parsed here, so a non-numeric
					// value throws.
					String numCompare = isNumCompare(oNum,
							Integer.parseInt(order.orderLimit),
							orderinfo.remain);
					if (numCompare == null)
					{
						boo = true;
						StringBuffer buff = new StringBuffer();
						buff.append("套餐：" + order.title + "(" + orderinfo.date
								+ "日)" + "\t\n");
						buff.append("数量：" + oNum + "份\t\n");
						buff.append("发送至手机号：" + sendMobile + "\t\n");
						prompt_content = buff.toString();
						prompt = "确认信息无误后，点击确定！";
					}

					else
					{
						prompt = numCompare;
						boo = false;
					}
				}
				else
				{

					prompt = "请选中您所需要预订日期！";
					boo = false;
				}
			}
			else
			{

				prompt = "请选中您所需要的套餐！";
				boo = false;
			}
		}
		else
		{
			prompt = "请绑定您的手机号码！";

			boo = false;
		}
		// The prompt is shown in every case, with either the order summary or the reason it was
		// refused, but confirm acts only when boo is true.
		PrompDialog myDialog = new PrompDialog(getContext(),
				R.style.DialogStyle, "提示", prompt_content, prompt)
		{

			@Override
			public void setConfirm()
			{
				if (boo)
				{
					// The date string is a fixed year prefix plus the stored date, with its month
					// character replaced by a hyphen.
					PreloadBuy(sendMobile, String.valueOf(ppid), user.uid,
							String.valueOf(oNum), "2014-"
									+ orderinfo.date.replace("月", "-"));
				}
			}

			@Override
			public void setCancel()
			{

			}
		};
		myDialog.show();

	}

	private void PreloadBuy(final String mobile, final String ppid,
			final String uid, final String num, final String date)
	{
		// The spinner is shown before the thread starts, and handler codes 0 and 99 dismiss it.
		pd = ProgressDialog.show(getContext(),
				getContext().getString(R.string.tips),
				getContext().getString(R.string.tipswait));
		final Thread mThread = new Thread()
		{
			public void run()
			{
				DoBuy(mobile, ppid, uid, num, date);
			}
		};
		mThread.start();
	}

	/**
	 * Runs on the worker thread, so the result is posted through mHandler and no view is touched
	 * here.
	 */
	private void DoBuy(String mobile, String ppid, String uid, String num,
			String date)
	{
		String urls = ApiUtil.api_sendOrder;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "App");
		params.put("ac", "addOrderNew");
		params.put("ppid", ppid);
		params.put("uid", uid);
		params.put("mobile", mobile);
		params.put("num", num);
		params.put("date", date);

		try
		{
			// A null reply is treated as a network error, the same as an exception.
			String saveBack = Tools.sendGetRequest(urls, params);
			if (saveBack != null)
			{
				Message msg = new Message();
				msg.what = 0;
				Bundle bl = new Bundle();
				bl.putString("code", saveBack);
				msg.obj = bl;
				mHandler.sendMessage(msg);
			}
			else
			{
				mHandler.sendEmptyMessage(99);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			mHandler.sendEmptyMessage(99);
		}
	}

	/**
	 * Adds the dialog's title and pid to the bundle that already holds the server reply under
	 * "code".
	 */
	private void GoReslut(Bundle res)
	{
		Intent resultIntent = new Intent();
		resultIntent.setClass(getContext(), OrderResultl.class);
		res.putString("title", dialogInfo.title);
		res.putString("pid", dialogInfo.pid);
		resultIntent.putExtras(res);
		getContext().startActivity(resultIntent);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.dialog_back:
			cancel();
			break;
		case R.id.button_reduce:

			// The quantity is kept between 1 and 10 by the two buttons.
			int oNum1 = Integer.parseInt(orderNum.getText().toString());

			if (oNum1 > 1)
			{
				orderNum.setText(String.valueOf(oNum1 - 1));
			}
			break;
		case R.id.button_add:
			int oNum2 = Integer.parseInt(orderNum.getText().toString());
			if (oNum2 < 10)
			{
				orderNum.setText(String.valueOf(oNum2 + 1));
			}
			break;
		case R.id.goods_phone:
		case R.id.goods_rephone:
			// Changing the phone number opens the edit screen and closes this dialog.
			getContext().startActivity(
					new Intent(getContext(), ReviseMobileActivity.class));
			cancel();
			break;

		case R.id.end_buyproduct:
			sendOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Set by sendOrder and read later by the confirm callback of the prompt.
	 */
	boolean boo = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Only the list highlight changes here; the package itself changes when the handler
		// receives message 11.
		mAdapter.setSelectedIndex(position);
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * True only for a positive integer, so "0", "-2" and "abc" all return false.
	 */
	public boolean isNum(String num)
	{
		boolean isNumBoo = false;
		try
		{
			if (Integer.parseInt(num) > 0)
			{
				isNumBoo = true;
			}
			else
			{
				isNumBoo = false;
			}

		}
		catch (Exception e)
		{
			isNumBoo = false;
			e.printStackTrace();
		}
		return isNumBoo;
	}

	/**
	 * Returns null when the quantity is allowed, otherwise the message to show. "不限" counts as a
	 * stock of 999999, and an orderLimit of 0 means only stock applies. Otherwise the smaller of
	 * limit and stock decides. With limit 5, stock 3 and num 4, the stock message is returned;
	 * with limit 2, stock 10 and num 3, the limit message is returned.
	 */
	public String isNumCompare(int num, int orderLimit, String strRemain)
	{

		String isBoo = null;
		int remain;
		if (strRemain.equals("不限"))
		{
			remain = 999999;
		}
		else
		{
			remain = Integer.parseInt(strRemain);
		}

		if (orderLimit == 0)
		{
			if (num > remain)
			{
				isBoo = "您选择的数量超出库存,请重新选择!";
			}
		}
		else
		{
			if (orderLimit <= remain)
			{
				if (num > orderLimit)
				{
					isBoo = "此套餐每人每天限订" + orderLimit + "份!";
				}
			}
			else
			{
				if (num > remain)
				{
					isBoo = "您选择的数量超出库存,请重新选择!";
				}
			}

		}
		return isBoo;
	}

	/**
	 * Level 0 cannot book and level 1 books the same day. Any other level n books n-1 days ahead,
	 * so 3 gives 2 days; negative levels also take this last branch.
	 */
	private String orderHint(int level)
	{
		String str;
		if (level == 1)
		{
			str = "日期(您是D" + level + "会员,可预订当天):";
		}
		else if (level == 0)
		{
			str = "日期(您不可预订):";
		}
		else
		{
			str = "日期(您是D" + level + "会员,可提前" + (level - 1) + "天预订):";
		}
		return str;
	}

}
