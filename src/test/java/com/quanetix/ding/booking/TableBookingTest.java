/*
 * Covers table booking from the restaurant flagship: the shop list with its distance sort,
 * district filter and map, and the booking form with its persons wheel, time grids, room option
 * and SMS check. It also covers the success and failure pages and checks the booking the test
 * server stored. Helpers reach each screen as a user does (home, shop list, form), or open a form
 * directly from a JSON shop so a test controls the opening hours. Because the form greys out time
 * slots that have already passed, noon() shifts the default time zone before each test so that
 * local time is just after 12:00, and zoneBack restores the old zone afterwards.
 */
package com.quanetix.ding.booking;

import static com.quanetix.ding.booking.FlagshipTest.app;
import static com.quanetix.ding.booking.FlagshipTest.home;
import static com.quanetix.ding.booking.FlagshipTest.ship;
import static com.quanetix.ding.booking.FlagshipTest.tap;
import static com.quanetix.ding.hair.HairTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanetix.ding.DingTest;
import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.OrderResultl;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.orderonline.ChooseShopActivity;
import com.quanetix.ding.activity.orderonline.OrderFailed;
import com.quanetix.ding.activity.orderonline.OrderOnlineActivity;
import com.quanetix.ding.activity.orderonline.OrderSuccess;
import com.quanetix.ding.activity.orderonline.fragment.MapFragment;
import com.quanetix.ding.beans.OnlineOrderData;
import com.quanetix.ding.beans.OrderData;
import com.quanetix.ding.widget.WheelView;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;

import ding.phone.Phone;
import ding.server.DingServer;

/**
 * Table booking: choosing a shop of the restaurant flagship, the booking form, its
 * success and failure pages. The booking screens read the time of day: the phone's time zone is set
 * so that it is a little past 12:00.
 */
public class TableBookingTest extends DingTest {

	/**
	 * Holds the zone in use before each test so that zoneBack can restore it.
	 */
	static TimeZone zone;

	@Before
	public void noon() {
		zone = TimeZone.getDefault();
		// utc is the number of minutes since midnight UTC, and offset is what brings it to 720
		// (12:00); for example, at 03:15 UTC utc is 195 and offset is 525, giving GMT+08:45 and a
		// local time of 12:00.
		int utc = (int) (System.currentTimeMillis() / 60000 % 1440), offset = 720 - utc;
		// utc runs from 0 to 1439, so the offset stays between -11:59 and +12:00, which a custom
		// GMT id accepts.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
				Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	@After
	public void zoneBack() {
		TimeZone.setDefault(zone);
	}

	/** the shop list of the restaurant flagship, as its home opens it, loaded */
	static ChooseShopActivity shops() {
		// bottom5 is the booking button on the home; the wait lasts until the shop list has rows.
		final ChooseShopActivity choose = tap(home(), R.id.bottom5);
		Phone.until(() -> rows(choose).getAdapter().getCount() > 0);
		return choose;
	}

	static ListView rows(ChooseShopActivity choose) {
		return (ListView) choose.findViewById(R.id.lv_district);
	}

	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		// Each row's view is built through the adapter, so rows that are off screen are read as
		// well.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(text(list.getAdapter().getView(i, null, list), R.id.tv_shop_name));
		return out;
	}

	/** the booking form of row n of the shop list */
	static OrderOnlineActivity form(int n) {
		ChooseShopActivity choose = shops();
		// Clicks row n by its adapter position, then opens the form that the click started.
		rows(choose).performItemClick(null, n, n);
		return Phone.follow(choose);
	}

	static OrderOnlineActivity form(String shop) {
		// Gson reads this JSON leniently, so single quotes and unquoted names work; the shop is
		// passed as the SHOPDATA extra, skipping the shop list.
		OnlineOrderData d = new Gson().fromJson(shop, OnlineOrderData.class);
		return Phone.open(new Intent(app(), OrderOnlineActivity.class).putExtra("SHOPDATA", d));
	}

	/** picks n persons on the wheel, as a finger does, and confirms */
	static void persons(OrderOnlineActivity form, int n) {
		click(form, R.id.rl_nop);
		// The settle lets the picker appear before the wheel is looked up.
		Phone.settle(100);
		WheelView wheel = (WheelView) form.findViewById(R.id.wva);
		// Scrolls by n-1 item heights, measured from the first item view, so n=4 moves down three
		// rows to the fourth value.
		wheel.scrollTo(0, (n - 1) * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
		// An ACTION_UP event lets the wheel settle on the item at the scroll position, as when a
		// finger is lifted.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Phone.settle(300);
		click(form, R.id.btn_sure);
		Phone.settle(50);
	}

	static void time(OrderOnlineActivity form, int grid, String time) {
		GridView g = (GridView) form.findViewById(grid);
		// Clicks every slot whose label matches; an unknown time clicks nothing and raises no
		// error.
		for (int i = 0; i < g.getAdapter().getCount(); i++)
			if (time.equals(g.getAdapter().getItem(i)))
				g.performItemClick(null, i, i);
		Phone.settle(50);
	}

	static JsonObject booking(String orderNumber) {
		// Looks up the stored booking in the server data by order number, returning null if the
		// server holds none.
		for (JsonElement e : ship().getAsJsonArray("reserves"))
			if (orderNumber.equals(e.getAsJsonObject().get("orderNumber").getAsString()))
				return e.getAsJsonObject();
		return null;
	}

	static String today(String pattern) {
		// Uses the default zone, so the date agrees with the shifted zone set by noon().
		return new SimpleDateFormat(pattern).format(new Date());
	}

	@Test
	public void theFlagshipsShopsComeNearestFirstFilterByDistrictAndShowOnTheMap() throws Exception {
		user();
		ChooseShopActivity choose = shops();
		assertEquals("1", choose.getIntent().getStringExtra("fsid"));
		ListView list = rows(choose);
		// the two in Luohu are in one mall
		assertEquals(List.of("湘味坊(福田店)", "湘味坊(罗湖店)", "湘味坊(罗湖二店)", "湘味坊(南山店)"), names(list));
		// The nearest shop comes first, with its distance shown to one decimal place followed by
		// KM.
		assertEquals("0.2KM", text(list.getAdapter().getView(0, null, list), R.id.tv_distance));
		// Row 3 cannot be booked: it shows img_ding, and clicking it starts nothing.
		View closed = list.getAdapter().getView(3, null, list);
		assertEquals(View.VISIBLE, closed.findViewById(R.id.img_ding).getVisibility());
		list.performItemClick(closed, 3, 3);
		assertNull(shadowOf(choose).getNextStartedActivity());

		district(choose, "南山区");
		// In Nanshan only the shop that cannot be booked remains, and its row has the grey
		// 0xffeaeaea background.
		assertEquals(0xffeaeaea, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
		district(choose, "罗湖区");
		assertEquals(List.of("湘味坊(罗湖店)", "湘味坊(罗湖二店)"), names(list));
		// the rows shown again for bookable shops are no longer grey
		for (int i = 0; i < list.getChildCount(); i++)
			assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getChildAt(i).getBackground()).getColor());

		click(choose, R.id.ll_map_modle);
		Phone.settle(50);
		// Once the map is showing, the toggle offers the list again, so its label reads 列表显示.
		assertEquals("列表显示", text(choose, R.id.tv_map_modle));
		// The map fragment is found by its tag TAG_MAP.
		MapFragment map = (MapFragment) choose.getSupportFragmentManager().findFragmentByTag("TAG_MAP");
		MapView mapView = (MapView) map.getView().findViewById(R.id.category_bmapViewf);
		MapFragment.MyOverlay markers = null;
		// The marker overlay is found by type among the map's overlays; all four shops have
		// markers even though the list is filtered to Luohu.
		for (Overlay o : mapView.getOverlays())
			if (o instanceof MapFragment.MyOverlay)
				markers = (MapFragment.MyOverlay) o;
		assertEquals(4, markers.getAllItem().size());
		// Tapping marker 1 adds a popup button as the map's last child, showing the shop name and
		// address; clicking it starts the form for that shop.
		markers.onTap(1);
		Button popup = (Button) mapView.getChildAt(mapView.getChildCount() - 1);
		assertEquals("湘味坊(罗湖店)\n罗湖区人民南路12号", popup.getText().toString());
		popup.performClick();
		Intent form = shadowOf(choose).getNextStartedActivity();
		assertEquals("湘味坊(罗湖店)", ((OnlineOrderData) form.getSerializableExtra("SHOPDATA")).getName());
	}

	/** picks the district in the shop list's district dialog, as a user does: again while the districts still load */
	static void district(ChooseShopActivity choose, String name) {
		// The district dialog can open before its list has loaded; each attempt clicks, picks the
		// name if it is there and, if the dialog is still open because nothing was picked, closes
		// it and tries again.
		Phone.until(() -> {
			click(choose, R.id.ll_district);
			Dialog districts = ShadowDialog.getLatestDialog();
			ListView dl = (ListView) districts.findViewById(R.id.c_show_dialog_listv);
			for (int i = 0; i < dl.getAdapter().getCount(); i++)
				if (name.equals(((Map<?, ?>) dl.getAdapter().getItem(i)).get("name")))
					dl.performItemClick(null, i, i);
			// A successful pick closes the dialog, which ends the wait.
			if (!districts.isShowing()) return true;
			districts.dismiss();
			return false;
		});
		Phone.settle(50);
	}

	@Test
	public void aSignedOutUserIsSentToLoginAndAnOrderWithABookingOpensItsShops() throws Exception {
		com.quanetix.ding.activity.flagship.fragment.InfoFragment home = home();
		click(home, R.id.bottom5);
		// No user yet, so the booking button leads to Login.
		assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		user();
		Map<String, String> p = new HashMap<String, String>();
		p.put("mod", "App");
		p.put("ac", "addOrderNew");
		p.put("ppid", "1011");
		p.put("uid", new UsrMod(app()).uid);
		p.put("mobile", new UsrMod(app()).mobile);
		p.put("num", "1");
		// Places an order on the test server and hands its raw JSON reply to the result screen as
		// the code extra.
		String code = Tools.sendGetRequest(ApiUtil.api_sendOrder, p);
		Intent in = new Intent(app(), OrderResultl.class);
		in.putExtra("code", code);
		in.putExtra("ppid", "1011");
		in.putExtra("pid", "101");
		in.putExtra("title", "湘味坊双人套餐");
		OrderResultl result = Phone.open(in);
		final ChooseShopActivity choose = tap(result, R.id.bt_todingzuo);
		// The result screen puts the order number into ChooseShopActivity's static orderNumber
		// before the shop list opens.
		assertEquals(new JSONObject(code).getJSONObject("data").getString("orderNumber"), ChooseShopActivity.orderNumber);
		Phone.until(() -> rows(choose).getAdapter().getCount() > 0);
		assertEquals("湘味坊(福田店)", names(rows(choose)).get(0));
	}

	@Test
	public void theFormOpensWithoutSayingAnythingWasSent() throws Exception {
		user();
		OrderOnlineActivity form = form(0);
		assertEquals("湘味坊(福田店)", text(form, R.id.category_settitle));
		String said = toast();
		// The message is passed so that a failure shows the toast that was seen; null counts as
		// nothing said.
		assertFalse(said, said != null && said.contains("提交信息成功"));
	}

	@Test
	public void aTableForFourInARoomIsBookedAndStoredOnTheServer() throws Exception {
		String mobile = user();
		OrderOnlineActivity form = form(0);
		assertEquals("湘味坊(福田店)", text(form, R.id.category_settitle));
		// The form masks the four digits after the first three, for example 13812345678 is shown
		// as 138****5678.
		assertEquals(mobile.replace(mobile.substring(3, 7), "****"), text(form, R.id.et_mobile));
		// A mobile already stored for the user cannot be edited here.
		assertFalse(form.findViewById(R.id.et_mobile).isEnabled());
		persons(form, 4);
		assertEquals("4人", text(form, R.id.tv_nop));
		// With four persons the room description becomes visible.
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_order_room_description).getVisibility());
		click(form, R.id.iv_isroom);
		assertTrue(((CheckBox) form.findViewById(R.id.cb_ischeck)).isChecked());
		click(form, R.id.cb_ischeck);
		time(form, R.id.gv_order_time_night, "18:00");
		click(form, R.id.radio_male);
		type(form, R.id.et_real_name, "王");
		type(form, R.id.et_proposal, "靠窗");
		click(form, R.id.btn_order_submit);
		// Submitting finishes the form and starts OrderSuccess, with the booking as REQUESTDATA.
		Phone.until(form::isFinishing);

		Intent success = shadowOf(form).getNextStartedActivity();
		assertEquals(OrderSuccess.class.getName(), success.getComponent().getClassName());
		OrderData data = (OrderData) success.getSerializableExtra("REQUESTDATA");
		JsonObject stored = booking(data.getOrderNumber());
		// Each stored field is checked: csid 1201 is the shop of row 0, and sex "0" follows from
		// the male button.
		assertEquals("1201", stored.get("csid").getAsString());
		assertEquals("18:00", stored.get("time").getAsString());
		assertEquals("4", stored.get("personNum").getAsString());
		assertEquals("room", stored.get("diningRoom").getAsString());
		assertEquals("王", stored.get("name").getAsString());
		assertEquals("0", stored.get("sex").getAsString());
		assertEquals(mobile, stored.get("mobile").getAsString());
		assertEquals("靠窗", stored.get("remark").getAsString());
		assertEquals("湘味坊(福田店)", success.getStringExtra("SHOPNAME"));
		assertEquals("101", success.getStringExtra("pid"));
	}

	@Test
	public void aMobileNotStoredIsVerifiedBySmsCodeBeforeTheBooking() throws Exception {
		user();
		// Blanking the stored mobile makes the form ask for a number and an SMS check before it
		// will book.
		app().getSharedPreferences("com.quanetix.ding", 0).edit().putString("mobile", "").commit();
		OrderOnlineActivity form = form(1);
		time(form, R.id.gv_order_time_night, "20:00");
		type(form, R.id.et_real_name, "李");
		click(form, R.id.btn_order_submit);
		// Submitting before the number is verified is refused with a toast.
		assertEquals("请先验证过手机号码后在提交订座", toast());

		click(form, R.id.btn_validate);
		assertEquals("手机号码不能为空", toast());
		final String mobile = mobile();
		type(form, R.id.et_mobile, mobile);
		click(form, R.id.btn_validate);
		// The send button is disabled right after the click.
		assertFalse(form.findViewById(R.id.btn_validate).isEnabled());
		// The test server keeps each code it sends in codes, keyed by mobile, and the test reads
		// it from there instead of from an SMS.
		Phone.until(() -> DingServer.data.getAsJsonObject("codes").has(mobile));
		Phone.settle(200);
		click(form, R.id.btn_validate_sure);
		assertEquals("验证码不能为空", toast());
		// A wrong code is refused before the right one is typed.
		type(form, R.id.et_validate_code, "000000x");
		click(form, R.id.btn_validate_sure);
		assertEquals("输入验证码错误", toast());
		type(form, R.id.et_validate_code, DingServer.data.getAsJsonObject("codes").get(mobile).getAsString());
		click(form, R.id.btn_validate_sure);
		assertEquals(mobile.replace(mobile.substring(3, 7), "****"), text(form, R.id.et_mobile));
		// After the right code the mobile is shown masked and the code row is hidden.
		assertEquals(View.GONE, form.findViewById(R.id.ll_validate_code).getVisibility());

		click(form, R.id.btn_order_submit);
		Phone.until(form::isFinishing);
		OrderData data = (OrderData) shadowOf(form).getNextStartedActivity().getSerializableExtra("REQUESTDATA");
		assertEquals(mobile, booking(data.getOrderNumber()).get("mobile").getAsString());
		// No room was chosen, so the booking is stored as hall.
		assertEquals("hall", booking(data.getOrderNumber()).get("diningRoom").getAsString());
	}

	@Test
	public void theSuccessPageShowsTheBookingAndLeadsToTheShopsDeals() throws Exception {
		user();
		Map<String, String> p = new HashMap<String, String>();
		p.put("coid", "12");
		p.put("csid", "1201");
		p.put("uid", new UsrMod(app()).uid);
		p.put("linkMan", "张");
		p.put("mobile", new UsrMod(app()).mobile);
		p.put("sex", "1");
		p.put("diningRoom", "hall");
		p.put("personNum", "2");
		p.put("time", "19:30");
		// Books directly through the API so that the success page can be opened with an order the
		// server knows.
		JSONObject reply = new JSONObject(Tools.sendGetRequest(ApiUtil.REQUESTORDER, p));
		// The data object of the reply becomes the OrderData that the success page reads.
		OrderData data = new Gson().fromJson(reply.getJSONObject("data").toString(), OrderData.class);
		Intent in = new Intent(app(), OrderSuccess.class);
		in.putExtra("REQUESTDATA", data);
		in.putExtra("pid", "101");
		in.putExtra("SHOPNAME", "湘味坊(福田店)");
		in.putExtra("ADDRESS", "福田区福华路88号");
		in.putExtra("orderNumber", data.getOrderNumber());
		OrderSuccess success = Phone.open(in);
		assertEquals("湘味坊(福田店)", text(success, R.id.smalltitle));
		// The date shown is today's date in the shifted zone, formatted as MM月dd日.
		assertEquals(today("MM月dd日"), text(success, R.id.date));
		assertEquals("19:30", text(success, R.id.reserveTV));
		assertEquals("2人", text(success, R.id.renshu));
		// diningRoom hall is shown as 大堂.
		assertEquals("大堂", text(success, R.id.location));
		assertEquals("商家地址:福田区福华路88号", text(success, R.id.biglocation));
		GoodsDetail deals = tap(success, R.id.ToUhui);
		assertEquals("101", deals.getIntent().getStringExtra("id"));
		// The deals link passes both the product id and the order number on to GoodsDetail.
		assertEquals(data.getOrderNumber(), deals.getIntent().getStringExtra("orderNumber"));
	}

	@Test
	public void aFullRoomAndANetworkFailureOpenTheFailurePage() throws Exception {
		user();
		Map<String, String> p = new HashMap<String, String>();
		p.put("coid", "12");
		p.put("csid", "1202");
		p.put("uid", new UsrMod(app()).uid);
		p.put("linkMan", "赵");
		p.put("mobile", new UsrMod(app()).mobile);
		p.put("diningRoom", "room");
		p.put("personNum", "6");
		p.put("time", "21:00");
		// Books the room at csid 1202 for 21:00 through the API first, so the same booking made
		// through the form below meets a full room.
		Tools.sendGetRequest(ApiUtil.REQUESTORDER, p);

		OrderOnlineActivity form = form(1);
		persons(form, 6);
		click(form, R.id.iv_isroom);
		click(form, R.id.cb_ischeck);
		time(form, R.id.gv_order_time_night, "21:00");
		type(form, R.id.et_real_name, "钱");
		click(form, R.id.btn_order_submit);
		// A refusal starts OrderFailed without finishing the form, so the user can go back and try
		// again.
		Phone.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		OrderFailed failed = Phone.follow(form);
		assertFalse(form.isFinishing());
		assertEquals("该时段包厢已订满", text(failed, R.id.noseet));
		// The full-room page hides the timeout section (Time), and the timeout page hides the
		// full-room section (noseets).
		assertEquals(View.GONE, failed.findViewById(R.id.Time).getVisibility());
		click(failed, R.id.reorder);
		assertTrue(failed.isFinishing());

		// Calling onFail with a timeout message opens the failure page in its timeout form.
		form.onFail("connect timed out");
		failed = Phone.follow(form);
		assertEquals("网络超时", text(failed, R.id.timeout));
		assertEquals(View.GONE, failed.findViewById(R.id.noseets).getVisibility());
	}

	@Test
	public void timeSlotsRunFromTheShopsHoursAndThosePastAreGreyedAndRefused() throws Exception {
		user();
		// A shop as JSON, with %s standing for its opening hours.
		String shop = "{name:'店',coid:'12',csid:'1201',isReserve:1,reservetime:'%s',coordinate:{coordinateX:'',coordinateY:''}}";
		OrderOnlineActivity form = form(String.format(shop, "09:30-21:00"));
		GridView day = (GridView) form.findViewById(R.id.gv_order_time_day);
		GridView night = (GridView) form.findViewById(R.id.gv_order_time_night);
		// 09:30-21:00 is split into a day grid ending at 16:30 and a night grid that starts at
		// 17:00 and ends at closing time.
		assertEquals("09:30", day.getAdapter().getItem(0));
		assertEquals("16:30", day.getAdapter().getItem(day.getAdapter().getCount() - 1));
		assertEquals("17:00", night.getAdapter().getItem(0));
		assertEquals("21:00", night.getAdapter().getItem(night.getAdapter().getCount() - 1));
		// The header reads 今天, the day number, 号 and the weekday with 星期 shortened to 周, for
		// example 今天 5号周三; the replace handles either form of the weekday name.
		assertEquals("今天 " + today("d") + "号" + new SimpleDateFormat("E", java.util.Locale.CHINA).format(new Date())
				.replace("星期", "周"), text(form, R.id.tv_date));
		// Local time is just after 12:00, so the 12:00 slot has passed and is grey while 13:00 is
		// still open and red; a chosen slot turns white.
		assertEquals(Color.parseColor("#ffebebeb"), slot(day, "12:00").getCurrentTextColor());
		assertEquals(Color.parseColor("#ffbe0000"), slot(day, "13:00").getCurrentTextColor());
		time(form, R.id.gv_order_time_day, "13:00");
		assertEquals(Color.WHITE, slot(day, "13:00").getCurrentTextColor());

		// Choosing the past 11:30 slot does not count as a choice, so submitting still asks for a
		// time.
		time(form, R.id.gv_order_time_day, "11:30");
		type(form, R.id.et_real_name, "周");
		click(form, R.id.btn_order_submit);
		assertEquals("请选择择订座时间", toast());

		// With 11:00-22:30 the day grid starts at 10:00, an hour before opening, and the night
		// grid runs to closing time.
		form = form(String.format(shop, "11:00-22:30"));
		day = (GridView) form.findViewById(R.id.gv_order_time_day);
		night = (GridView) form.findViewById(R.id.gv_order_time_night);
		assertEquals("10:00", day.getAdapter().getItem(0));
		assertEquals("22:30", night.getAdapter().getItem(night.getAdapter().getCount() - 1));
	}

	static TextView slot(GridView grid, String time) {
		// The slot's cell is built through the adapter so its colour can be read; a time that is
		// not in the grid fails with that time as the message.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (time.equals(grid.getAdapter().getItem(i)))
				return (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_time_show);
		throw new AssertionError(time);
	}

	@Test
	public void theFormWantsATimeAndASurnameAndARoomOnlyFromFourPersons() throws Exception {
		user();
		OrderOnlineActivity form = form("{name:'店',coid:'12',csid:'1201',isReserve:1,reservetime:'10:00-22:00'}");
		click(form, R.id.btn_order_submit);
		// The checks run in order: the time first, then the surname.
		assertEquals("请选择择订座时间", toast());
		time(form, R.id.gv_order_time_night, "18:30");
		click(form, R.id.btn_order_submit);
		assertEquals("没有填写订座人姓氏", toast());

		// Before a party of four or more is chosen, the room box stays unticked.
		click(form, R.id.iv_isroom);
		assertFalse(((CheckBox) form.findViewById(R.id.cb_ischeck)).isChecked());
		persons(form, 3);
		// Three persons hide the room description; five allow a room, and going back to two hides
		// it again.
		assertEquals(View.GONE, form.findViewById(R.id.ll_order_room_description).getVisibility());
		persons(form, 5);
		click(form, R.id.iv_isroom);
		assertTrue(((CheckBox) form.findViewById(R.id.cb_ischeck)).isChecked());
		persons(form, 2);
		assertEquals(View.GONE, form.findViewById(R.id.ll_order_room_description).getVisibility());
	}

	@Test
	public void shopsSortByDistanceThoseWithoutCoordinatesLastAndFilterByDistrict() {
		// Sets the static location fix that the distance sort reads, close to the shop named 近.
		mApplication.locData.latitude = 22.543;
		mApplication.locData.longitude = 114.058;
		OnlineOrderData[] shops = new Gson().fromJson("[{name:'远',district:'南山区',coordinate:{coordinateX:'22.52',coordinateY:'113.93'}},"
				+ "{name:'无坐标',district:'福田区',coordinate:{coordinateX:'',coordinateY:''}},"
				+ "{name:'近',district:'福田区',coordinate:{coordinateX:'22.541',coordinateY:'114.057'}},"
				+ "{name:'中',district:'罗湖区',coordinate:{coordinateX:'22.545',coordinateY:'114.118'}}]", OnlineOrderData[].class);
		List<String> sorted = new ArrayList<String>();
		// Measured from the fix, 近 is about 0.2 km away, 中 about 6 km east and 远 about 13 km west;
		// the shop with empty coordinates goes last.
		for (OnlineOrderData d : ChooseShopActivity.getListWithDistance(List.of(shops)))
			sorted.add(d.getName());
		assertEquals(List.of("近", "中", "远", "无坐标"), sorted);

		List<String> futian = new ArrayList<String>();
		// The filter keeps the input order, so 无坐标 stays ahead of 近, and an empty district matches
		// no shop.
		for (OnlineOrderData d : ChooseShopActivity.getListWithDistrict(List.of(shops), "福田区"))
			futian.add(d.getName());
		assertEquals(List.of("无坐标", "近"), futian);
		assertTrue(ChooseShopActivity.getListWithDistrict(List.of(shops), "").isEmpty());
	}
}
