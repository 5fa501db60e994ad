package com.quanetix.ding.hair;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.Gson;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.DesignerActivity;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairMapActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairStoryActivity;
import com.quanetix.ding.activity.hairflagship.I_wang_evaluate;
import com.quanetix.ding.activity.hairflagship.NewHairMapActivity;
import com.quanetix.ding.activity.hairflagship.ZhongjianActivity;
import com.quanetix.ding.activity.hairflagship.beans.HairData;
import com.quanetix.util.mApplication;

import ding.phone.Phone;
import ding.server.DingServer;

/** The salon flagship (area E). */
public class SalonTest extends HairTest {

	static HairData shop(String name, String district, String lat, String lng) {
		return new Gson().fromJson("{\"name\":\"" + name + "\",\"address\":\"" + name + "路1号\",\"district\":\"" + district
				+ "\",\"cid\":\"7\",\"coordinate\":{\"coordinateX\":\"" + lat + "\",\"coordinateY\":\"" + lng + "\"}}", HairData.class);
	}

	@Test
	public void storyShowsItsTextAndPicture() {
		HairStoryActivity story = Phone.open(intent(HairStoryActivity.class, "intro", "十年只做一件事", "intrologo", DingServer.base + "images/story.png"));
		assertEquals("十年只做一件事", ((TextView) story.findViewById(R.id.hairstory_text)).getText().toString());
		ImageView img = (ImageView) story.findViewById(R.id.hairstory_img);
		Phone.until(() -> img.getDrawable() != null);
	}

	@Test
	public void aboutUsOpensShopsCommentsStoryAndTeam() {
		ZhongjianActivity about = Phone.open(intent(ZhongjianActivity.class, "name", "x", "ppid", "7", "intro", "故事", "intrologo", "u"));
		click(about, R.id.one);
		Intent in = shadowOf(about).getNextStartedActivity();
		assertEquals(HairShopActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("x", in.getStringExtra("name"));
		click(about, R.id.two);
		in = shadowOf(about).getNextStartedActivity();
		assertEquals(AllCommentsActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("0", in.getStringExtra("type"));
		assertEquals("7", in.getStringExtra("ppid"));
		click(about, R.id.three);
		in = shadowOf(about).getNextStartedActivity();
		assertEquals("故事", in.getStringExtra("intro"));
		click(about, R.id.four);
		// the team screen, started with a name only, opens
		assertTrue(Phone.follow(about) instanceof DesignerActivity);
	}

	@Test
	public void myLocationMapShowsWhereTheUserIs() {
		HairMapActivity map = Phone.open(HairMapActivity.class);
		Phone.settle(100);
		assertEquals(22.543, mApplication.locData.latitude, 1e-6);
		assertEquals(114.058, mApplication.locData.longitude, 1e-6);
		MapView view = (MapView) map.findViewById(R.id.hair_map_ditu);
		assertTrue(view.getOverlays().get(0) instanceof MyLocationOverlay);
		map.dingw(view);
		assertEquals("您的位置!", toast());
		map.getmap_back(view);
		assertTrue(map.isFinishing());
	}

	@Test
	public void oneShopOnTheMapShowsItsNameAndAddress() {
		NewHairMapActivity map = Phone.open(intent(NewHairMapActivity.class).putExtra("data", shop("海岸城店", "南山区", "22.517", "113.935")));
		MapView view = (MapView) map.findViewById(R.id.category_bmapViewf);
		NewHairMapActivity.MyOverlay shops = null;
		for (Overlay o : view.getOverlays()) if (o instanceof NewHairMapActivity.MyOverlay) shops = (NewHairMapActivity.MyOverlay) o;
		assertEquals("海岸城店", shops.getItem(0).getTitle());
		shops.onTap(0);
		List<String> shown = Phone.texts(view);
		assertEquals("[海岸城店\n海岸城店路1号]", shown.toString());
		click(map, R.id.mapback);
		assertTrue(map.isFinishing());
	}

	@Test
	public void shopsAreSortedByDistanceAndFilteredByDistrict() {
		mApplication.locData.latitude = 22.543;
		mApplication.locData.longitude = 114.058;
		List<HairData> shops = new ArrayList<HairData>();
		shops.add(shop("远店", "南山区", "22.517", "113.935"));
		shops.add(shop("无坐标店", "福田区", "", ""));
		shops.add(shop("近店", "福田区", "22.540", "114.050"));
		List<HairData> sorted = ChooseHairShopActivity.getListWithDistance(shops);
		assertEquals("近店", sorted.get(0).getName());
		assertEquals("远店", sorted.get(1).getName());
		assertEquals("无坐标店", sorted.get(2).getName());
		List<HairData> futian = ChooseHairShopActivity.getListWithDistrict(shops, "福田区");
		assertEquals(2, futian.size());
		assertEquals("无坐标店", futian.get(0).getName());
		assertTrue(ChooseHairShopActivity.getListWithDistrict(shops, "").isEmpty());
	}

	@Test
	public void aReviewNeedsAllFourRatingsAndContent() {
		I_wang_evaluate review = Phone.open(intent(I_wang_evaluate.class, "name", "x", "csid", "0", "profession", "salon"));
		assertEquals("推荐造型师", ((TextView) review.findViewById(R.id.tuijianwho)).getText().toString());
		int[] bars = { R.id.total, R.id.xiaoguo, R.id.huanjing, R.id.fuwu };
		for (int i = 0; i < 3; i++) ((RatingBar) review.findViewById(bars[i])).setRating(4);
		type(review, R.id.content_ed, "很好");
		click(review, R.id.btn_comm_submit);
		assertEquals("评价内容或星级未填写", toast());
		((RatingBar) review.findViewById(R.id.fuwu)).setRating(5);
		assertEquals("非常好", ((TextView) review.findViewById(R.id.tefw)).getText().toString());
		type(review, R.id.content_ed, "");
		click(review, R.id.btn_comm_submit);
		assertEquals("评价内容或星级未填写", toast());
		assertFalse(review.isFinishing());
	}
}
