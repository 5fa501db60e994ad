/*
 * Drives a home list whose positions are laid out as follows: 0 is a category grid, 1 is an
 * auto-scrolling image banner, 2 to data.size()+1 are goods rows, and data.size()+2 is a footer
 * prompt. Goods rows reuse convertView through a Holde tag, while the grid, banner and footer are
 * inflated anew on each bind. The banner is fed by imageMaps. Each build of the banner replaces
 * the scheduled executor that advances the pager. MyPageChangeListener and ScrollTask share
 * currentItem, so manual swipes and automatic steps continue from the same page. clear() releases
 * the image cache and stops that executor.
 */
package com.quanetix.ding.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.AddCategoryActivity;
import com.quanetix.ding.activity.CategoryShowActivity;
import com.quanetix.ding.activity.IndexImageGoodsShow;
import com.quanetix.ding.fragment.IndexActivity;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.quanetix.myutil.view.MyViewPager;
import com.quanetix.myutil.view.ViewPagerScroller;
import com.quanetix.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * 说明：首页列表
 */
public class IndexAdapter extends BaseAdapter {
     private LayoutInflater Inflater;
    private List<Map<String, String>> data;
    private Context context;
    /**
     * Reused across getView calls; it refers to the holder of the goods row being bound at that
     * moment.
     */
    Holde Holde;

    private Map<String, String> dataMap;
    private String tev;//数据为空时显示的提示文字
    private String marketPrice;
    /**
     * width is the screen width in pixels taken from the WindowManager; height is the banner
     * height derived from it in the constructor.
     */
    private int width;
    private int height;

    // 轮播控制
    private Timer mTimer;
    private TimerTask mTask;
    private ArrayList<Map<String, String>> imageMaps;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the banner page shown last; written by MyPageChangeListener on the UI thread and
     * advanced by ScrollTask on the executor thread.
     */
    int currentItem = 0;
     private ImageLoader mImageLoader;

    public IndexAdapter(Context context, WindowManager manager, List<Map<String, String>> data, ArrayList<Map<String, String>> imageMaps) {
        this.context = context;
        Inflater = LayoutInflater.from(context);
        // Null lists become empty ones, so getCount, getView and the banner code can call size()
        // without checks.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<Map<String, String>>();
        }
        if (imageMaps != null) {
            this.imageMaps = imageMaps;
        } else {
            this.imageMaps = new ArrayList<Map<String, String>>();
        }
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Example: a screen 1080 px wide gives 1080 * 0.26 = 280.8, which is truncated to a banner
        // height of 280 px.
        width = dm.widthPixels;
         //高度是宽度的百分之26
        height = (int)(width*0.26);
         mImageLoader = new ImageLoader(context);
    }

    public void setTev(String tev) {
        this.tev = tev;
    }

    // 清除图片缓存并释放数据
    public void clear() {
         // getCount and getView read data, so the list must stop using this adapter once clear has
         // run. shutdown starts no further banner steps.
         mImageLoader.clearCache();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        if (data != null) {
            data = null;
        }
    }
    @Override
    public int getCount() {
        // Example: 5 goods give a count of 8, with goods at positions 2 to 6 and the footer at 7.
        return data.size() + 3;
    }
    @Override
    public Object getItem(int position) {
        // The grid, banner and footer have no data item and return an empty string; a goods
        // position p maps to data index p - 2, so position 2 returns data.get(0).
        if (position == 0 || position == 1) {
            return "";
        } else if (position == data.size() + 2) {
            return "";
        }
        return data.get(position - 2);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
     @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // True for every goods row, that is, any position other than 0, 1 and the footer.
         if (position != 0 && position != 1 && position != data.size() + 2) {
            // The instanceof check is needed because the convertView handed back may be a grid,
            // banner or footer view, which carry no Holde tag; in that case a fresh goods row is
            // inflated instead.
            if (convertView != null && convertView.getTag() instanceof Holde) {
                Holde = (Holde) convertView.getTag();
            } else {
                convertView = Inflater.inflate(R.layout.category_show_item, null);
                Holde = new Holde();
                Holde.category_qijian_img = (ImageView) convertView.findViewById(R.id.qijiandian);
                Holde.category_show_img = (ImageView) convertView.findViewById(R.id.category_show_img);
                Holde.category_show_introduce = (TextView) convertView.findViewById(R.id.category_show_introduce);
                Holde.category_show_title = (TextView) convertView.findViewById(R.id.category_show_title);
                Holde.category_show_price = (TextView) convertView.findViewById(R.id.category_show_price);
                Holde.category_show_price2 = (TextView) convertView.findViewById(R.id.category_show_price2);
                Holde.category_show_recently = (TextView) convertView.findViewById(R.id.category_show_recently);
                Holde.tag = (ImageView) convertView.findViewById(R.id.tag);
                convertView.setTag(Holde);
            }
            Holde.category_qijian_img.setVisibility(View.GONE);
            Holde.position = position;
            dataMap = data.get(position - 2);

                      LogUtil.show("datamap===", dataMap.toString());
            // The badge shows when either flagship or profession is non-empty; both keys have to
            // be present in every map, since length() and isEmpty() are called on the values
            // directly.
            if (dataMap.get("flagship").length() == 0 && dataMap.get("profession").isEmpty()) {
                Holde.category_qijian_img.setVisibility(View.GONE);
            } else {
                Holde.category_qijian_img.setVisibility(View.VISIBLE);
            }
            if (dataMap.get("title") != null) {

                Holde.category_show_img.setTag(dataMap.get("fileName"));
            }
            // Resets the picture to the face drawable before asking the loader for this row's
            // file, so the image left from the row this view showed before is overwritten first.
            Holde.category_show_img.setImageResource(R.drawable.face);
             mImageLoader.DisplayImage(dataMap.get("fileName"),Holde.category_show_img,false);
            // One title string feeds two views: getSubStringS supplies the title text and
            // getSubStringE the introduction, and each view is updated only when its helper
            // returns non-null.
            if (AfinalUtil.getSubStringS(dataMap.get("title")) != null) {
                Holde.category_show_title.setText(AfinalUtil.getSubStringS(dataMap.get("title")));
            }
            if (AfinalUtil.getSubStringE(dataMap.get("title")) != null) {
                Holde.category_show_introduce.setText(AfinalUtil.getSubStringE(dataMap.get("title")));
            }
            if (dataMap.get("price") != null) {
                Holde.category_show_price.setText(dataMap.get("price"));
            }
            marketPrice = dataMap.get("marketPrice");

            // A market price shows with a currency sign and struck through only when present and
            // not "0". Example: "99" shows as ￥99 crossed out, while null or "0" hides the view.
            if (marketPrice != null&&!marketPrice.equals("0") ) {
                 Holde.category_show_price2.setText("￥"+ marketPrice);
                 Holde.category_show_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                Holde.category_show_price2.setVisibility(View.VISIBLE);
            } else {
                Holde.category_show_price2.setText(marketPrice);
                Holde.category_show_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                Holde.category_show_price2.setVisibility(View.GONE);
            }
            if (dataMap.containsKey("distance") && dataMap.get("distance") != null) {
                Holde.category_show_recently.setText(AfinalUtil.getDistance(dataMap.get("distance")));
                Holde.category_show_recently.setVisibility(View.VISIBLE);
            } else {
                // Rows without a distance hide the label; rows with one show it again.
                Holde.category_show_recently.setVisibility(View.GONE);
            }
         } else if (position == 0) {
             // The grid header ignores convertView and is inflated anew on each bind, so initGird
             // rebuilds its category grid every time.
             convertView = Inflater.inflate(R.layout.index_grid, null);
            GridView shop_gridv = (GridView) convertView.findViewById(R.id.shop_gridV);
            initGird(shop_gridv);
        } else if (position == data.size() + 2) {
            convertView = Inflater.inflate(R.layout.prompt, null);
            TextView prompt_tev = (TextView) convertView.findViewById(R.id.prompt_tev);
            // With goods present, the footer links to the full category list. With none, it shows
            // tev, and a tap calls AfinalUtil.setNet; if setTev was never called, the footer hides
            // itself.
            if (!data.isEmpty()) {
                prompt_tev.setText("查看全部");
                // 设置大小
                prompt_tev.setTextSize(16);
                prompt_tev.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String[] titles = {  getMyText(R.string.category_category_all), getMyText(R.string.category_food),
                                 getMyText(R.string.category_film),  getMyText(R.string.category_dtv),
                                 getMyText(R.string.category_lifeservice),  getMyText(R.string.category_health),
                                 getMyText(R.string.category_feature_spot),
                                 getMyText(R.string.category_category_add), };

                        // Sends cid 0 and the whole titles array as ctitle, whereas a grid tap
                        // sends the single title string of the chosen cell.
                        Intent intent = new Intent(context, CategoryShowActivity.class);
                        intent.putExtra("cid", 0);
                        intent.putExtra("ctitle", titles);
                        context.startActivity(intent);
                    }
                });
            } else {
                if (tev != null) {
                    prompt_tev.setText(tev);
                    prompt_tev.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AfinalUtil.setNet(context);
                        }
                    });
                } else {
                    prompt_tev.setVisibility(View.GONE);
                }
            }
        } else if (position == 1) {
            // A new header is built on every bind; initHeader stops the ticker of the one before.
            convertView = initHeader(Inflater);
        }

        return convertView;

    }
    /**
     * 下面是首页图片广告
     * 
     * @param Inflater
     * @return
     */
    public View initHeader(LayoutInflater Inflater) {
         Log.d("indexheader", "首页加载图片" + imageMaps.size() + "张");
        boolean pointTag = false;
        ArrayList<View> pointViews = null;
        boolean vpTag = false;
        List<ImageView> imageViewss = null;
        // Each call builds a fresh banner layout, dots and image views. The pager only gets an
        // adapter, listeners and a ticker when imageMaps has entries, so an empty list returns the
        // bare layout with no adapter set.
        View convertView = Inflater.inflate(R.layout.index_header_imger, null);
        MyViewPager vp = (MyViewPager) convertView.findViewById(R.id.index_header_vp);
        vp.getLayoutParams().height = height;
        if (imageMaps != null && !imageMaps.isEmpty()) {
            if (!vpTag) {
                imageViewss = getImageViews();
            }
            if (!pointTag) {
                pointViews = getInitPointView(convertView);
             }
             initViewPagerScroll(vp);
            vp.setAdapter(new IndexHeaderAdapter(mImageLoader, imageViewss, imageMaps, width, height));
            vp.setOnPageChangeListener(new MyPageChangeListener(pointViews));
            // The listener returns false, so the pager still handles the gesture. It only sets
            // IndexActivity.canscoll: true on ACTION_CANCEL and false for any other action.
            vp.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                     System.out.println("event.getAction()====" + arg1.getAction());
                     if (arg1.getAction() == MotionEvent.ACTION_CANCEL) {
                        IndexActivity.canscoll = true;
                    } else {
                        IndexActivity.canscoll = false;
                    }
                    return false;
                }
            });

            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdown();
            }
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // The new pager starts at page 0, so the count starts there too.
            currentItem = 0;
            // The first automatic step comes 2 seconds after the banner is built, then one every 3
            // seconds at a fixed rate on the executor's single thread.
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(vp, imageViewss), 2, 3, TimeUnit.SECONDS);
        }
        return convertView;
    }

    /**
     * 开始轮播切换
     * 
     * @param imageViews
     */
    private void startTask(MyViewPager vp, List<ImageView> imageViews) {
        MyViewPager.touching = false;
        mTimer = new Timer();
        mTimer.schedule(new ScrollTask(vp, imageViews), 2000, 2000);
    }

    /**
     * 停止轮播切换
     * 
     * @param vp
     */
    private void stopTask(MyViewPager vp) {
        MyViewPager.touching = true;
        mTimer.cancel();
    }

    /**
     * 获取初始点容器，小黑点
     * 
     * @param convertView
     * @return
     */
    private ArrayList<View> getInitPointView(View convertView) {
        // Adds one dot per banner image to index_header_point, marking the first as focused to
        // match the starting oldPosition of 0 in MyPageChangeListener. Sizes are dp scaled by
        // display density: at a density of 3.0, each dot is 15 px square with a 6 px margin on
        // each side.
        ArrayList<View> dots = new ArrayList<View>();
        LinearLayout header_point = (LinearLayout) convertView.findViewById(R.id.index_header_point);
        // 大小转换
        float scale = context.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams linearlayout = new LinearLayout.LayoutParams((int) (5 * scale), (int) (5 * scale));
        linearlayout.leftMargin = (int) (2 * scale);//设置左间距
        linearlayout.rightMargin = (int) (2 * scale);
        int count = imageMaps.size();
        for (int i = 0; i < count; i++) {
            View view = new View(context);
            view.setLayoutParams(linearlayout);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.dot_focused);
            } else {
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            header_point.addView(view);
            dots.add(view);
        }
        return dots;
    }

    private List<ImageView> getImageViews() {
        // Creates one image view per banner entry, each starting with the noproduct drawable and
        // cropped to fill its page.
        ArrayList<ImageView> imageViewss = new ArrayList<ImageView>();
        for (int i = 0; i < imageMaps.size(); i++) {
            ImageView imageView = new ImageView(context);
             imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.noproduct));
             imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The index is copied to a final local so each listener reads its own entry of
            // imageMaps at click time.
            final int imageIndex = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: pids "12,15" opens IndexImageGoodsShow with that whole string,
                    // while "12" opens GoodsDetail with id "12".
                    String pids = imageMaps.get(imageIndex).get("pids");
                    //包含多个商品编号时进入imageGoodShow
                    if (pids.indexOf(",") != -1) {
                        Intent intent = new Intent(context, IndexImageGoodsShow.class);
                        intent.putExtra("pidString", imageMaps.get(imageIndex).get("pids"));
                        context.startActivity(intent);
                    } else {
                        Intent newintent = new Intent(context, GoodsDetail.class);
                        newintent.putExtra("id", pids);
                        context.startActivity(newintent);
                    }
                }
            });
            imageViewss.add(imageView);
        }
        return imageViewss;
    }

    /**
     * 调整滑动速度
     */
    private void initViewPagerScroll(MyViewPager vp) {
        // Reflection swaps the private mScroller field of ViewPager for a ViewPagerScroller. If
        // the field is missing or cannot be written, the exception is swallowed and the pager
        // keeps its default scroller.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(vp.getContext());
            mScroller.set(vp, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        // 前一个
        private int oldPosition = 0;
        ArrayList<View> dots;

        public MyPageChangeListener(ArrayList<View> dots) {
            this.dots = dots;
        }

        @Override
        public void onPageSelected(int position) {
            // Records the raw page so that ScrollTask's next step follows on from a manual swipe.
            currentItem = position;
            // Folds the page onto a dot index, for a pager that reports more pages than images:
            // with 3 images, page 4 maps to dot 1.
            if (position >= imageMaps.size()) {
                position = position % imageMaps.size();
            }
            // The previous dot is cleared before the new one is highlighted; oldPosition only ever
            // holds a folded index.
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
             }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

         @Override
        public void onPageScrollStateChanged(int state) {
         }
    }

    /**
     * 定时切换显示的SCROLL page <br>
     * 实现自动切换效果
     * 
     */
    private class ScrollTask extends TimerTask {
        MyViewPager vp;
        List<ImageView> imageViews;

        public ScrollTask(MyViewPager vp, List<ImageView> imageViews) {
            this.vp = vp;
            this.imageViews = imageViews;
        }

        @Override
        public void run() {
            if (!MyViewPager.touching) {// 判读用户在不在切换
                synchronized (vp) {
                    // Wraps to the first page after the last: with 3 images, currentItem 2 becomes
                    // 0. The page change is posted to the UI thread through the pager's context,
                    // which therefore has to be an Activity.
                    currentItem = (currentItem + 1) % imageViews.size();
                    ((Activity) vp.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vp.setCurrentItem(currentItem);
                        }
                    });
                }
            }
        }
    }

    public void initGird(GridView shop_gridv) {
        // icons and titles are parallel arrays: index i of each describes grid cell i. Both need
        // eight entries to match the switch and the position 7 check below.
        int[] icons = {R.drawable.all1, R.drawable.food1, R.drawable.film1, R.drawable.dtv1, R.drawable.lifeservice1, R.drawable.health1,
                R.drawable.feature_spot1, R.drawable.add1, };
        final String[] titles = {  getMyText(R.string.category_category_all), getMyText(R.string.category_food),
                 getMyText(R.string.category_film),  getMyText(R.string.category_dtv),  getMyText(R.string.category_lifeservice),  getMyText(R.string.category_health),  getMyText(R.string.category_feature_spot),
                 getMyText(R.string.category_category_add), };
        shop_gridv.setAdapter(new CategoryAdapter(context, icons, titles));
        shop_gridv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 网格位置对应的类别编号，最后一项为添加分类
                int cid = 0;
                // Example: tapping cell 2 starts CategoryShowActivity with cid 5 and titles[2];
                // tapping cell 7 ignores cid and opens AddCategoryActivity.
                switch (position) {
                case 0:
                    cid = 0;
                    break;
                case 1:
                    cid = 3;
                    break;
                case 2:
                    cid = 5;
                    break;
                case 3:
                    cid = 4;
                    break;
                case 4:
                    cid = 6;
                    break;
                case 5:
                    cid = 7;
                    break;
                case 6:
                    cid = 10;
                    break;
                case 7:
                    cid = -1;
                    break;
                }
                if (position != 7) {
                    String ctitle = titles[position];
                    Intent intent = new Intent(context, CategoryShowActivity.class);
                    intent.putExtra("cid", cid);
                    intent.putExtra("ctitle", ctitle);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, AddCategoryActivity.class));
                }
            }
        });
    }

    public String getMyText(int id) {
        // Reads the string resource through the adapter's context and casts the returned
        // CharSequence to String.
        return (String) context.getResources().getText(id);
    }

    /**
     * 删除某个item
     */
    public void remove(int position) {
         // position here is an index into data, not a list position: the goods row at list
         // position p is removed with p - 2. Indexes at or past data.size() are ignored; a valid
         // one removes the entry and refreshes the list.
         if (data.size() - 1 >= position) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }
}
