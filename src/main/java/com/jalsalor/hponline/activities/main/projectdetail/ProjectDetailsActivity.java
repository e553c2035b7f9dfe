/*
 * Hosts four project-detail pages: details, security, repayment and records. Each page is a
 * separate activity started inside this one through a LocalActivityManager, and its window's decor
 * view becomes a page of a ViewPager. The proId and payercino extras are forwarded into the
 * intents of those child activities. Tapping a label moves the pager to its page.
 * MyOnPageChangeListener then highlights that label and slides a cursor image between four equal
 * slots across the screen, using offsets that InitImageView computes.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 *
 * @management <code>ProjectDetailsActivity</code>
 * @title 项目详情
 */
public class ProjectDetailsActivity extends BaseActivity {

    private Button title_two_back;
    private TextView title_two_name;
    private TextView tv_detail,tv_security,tv_repayment,tv_records;

    private ViewPager mPager;//页卡内容
    protected List<View> listViews; // Tab页面列表
    private ImageView cursor;// 动画图片
    /**
     * This is the left margin that centres the cursor bitmap within a quarter of the screen width.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Holds the previously selected page until onPageSelected has built its animation, and is
     * updated only afterwards.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    /**
     * Set to "0", "1" or "2" for the first three pages; the fourth page leaves it unchanged.
     */
    private String status = "0";
    private boolean GETDATA = false;
    private int PageSelected = 0;

    private LocalActivityManager manager;
    private String proId = "";
    private String payercino = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.project_detail_new);

        proId = getIntent().getStringExtra("proId");
        payercino = getIntent().getStringExtra("payercino");

        // Single mode lets the manager keep at most one embedded activity resumed. dispatchCreate
        // hands it the saved state before any child is started.
        manager = new LocalActivityManager(this,true);
        manager.dispatchCreate(savedInstanceState);
        // InitImageView must run before InitViewPager. The page-change listener computes its slot
        // offsets from offset and bmpW when it is constructed, so those values would be 0 if they
        // had not been set yet.
        InitImageView();
        InitTextView();
        InitViewPager();
    }

    private void InitTextView() {
        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("项目详情");
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_security = (TextView) findViewById(R.id.tv_security);
        tv_repayment = (TextView) findViewById(R.id.tv_repayment);
        tv_records = (TextView) findViewById(R.id.tv_records);

        // Each label carries the index of the pager page it opens, in the same order as the pages
        // added in InitViewPager.
        tv_detail.setOnClickListener(new MyOnClickListener(0));
        tv_security.setOnClickListener(new MyOnClickListener(1));
        tv_repayment.setOnClickListener(new MyOnClickListener(2));
        tv_records.setOnClickListener(new MyOnClickListener(3));

        getTitle(title_two_name,"项目详情");

    }
    /**
     * Starts all four child activities at once and keeps their decor views, so every page exists
     * before it is shown.
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();

        Intent details = new Intent(context,ProjectDetailItem0Activity.class);
        details.putExtra("proId",proId);
        details.putExtra("payercino",payercino);
        listViews.add(getView("A",details));

        Intent security = new Intent(context,ProjectDetailItem1Activity.class);
        security.putExtra("proId",proId);
        listViews.add(getView("B",security));

        Intent repayment = new Intent(context,ProjectDetailItem2Activity.class);
        repayment.putExtra("proId",proId);
        repayment.putExtra("payercino",payercino);
        listViews.add(getView("C",repayment));

        // No "tab" extra is sent, so ProjectDetailItem3Activity takes its bid-record branch.
        Intent records = new Intent(context,ProjectDetailItem3Activity.class);
        records.putExtra("proId",proId);
        listViews.add(getView("D",records));

        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * The manager tracks each embedded activity by its string id, so every page needs its own id
     * ("A" to "D").
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            mPager.setCurrentItem(index);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Serves a fixed list of views that are built in advance instead of created per position.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            // The view that is added is the same object that is returned, which is why
            // isViewFromObject can compare the two by identity.
            arg0.addView(mListViews.get(arg1), 0);
            View view = mListViews.get(arg1);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returns null, so the adapter saves no state of its own.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The width of one tab slot is the bitmap width plus its margin on each side. For a screen
         * 1080 pixels wide and a bitmap 100 pixels wide, offset is (270 - 100) / 2 = 85, so one =
         * 270, two = 540 and three = 810.
         */
        int one = offset * 2 + bmpW;
        int two = one * 2;
        int three = one * 3;

        @Override
        public void onPageSelected(int arg0) {
            NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
            Animation animation = null;
            System.out.println("onPageSelected = ------" + arg0 );
            PageSelected = arg0;
            // Each case starts from currIndex, the page being left. For pairs not listed here the
            // animation stays null, and the cursor is not moved.
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0,0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, 0, 0, 0);
                    }
                    tv_detail.setTextColor(getResources().getColor(R.color.out_color));
                    tv_security.setTextColor(getResources().getColor(R.color.gray));
                    tv_repayment.setTextColor(getResources().getColor(R.color.gray));
                    tv_records.setTextColor(getResources().getColor(R.color.gray));
                    status = "0";
                    // True is passed here only for the first page; every other page passes false.
                    setSildingFinishLayout(true);
                    break;
                case 1:
                    setSildingFinishLayout(false);
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    tv_security.setTextColor(getResources().getColor(R.color.out_color));
                    tv_detail.setTextColor(getResources().getColor(R.color.gray));
                    tv_repayment.setTextColor(getResources().getColor(R.color.gray));
                    tv_records.setTextColor(getResources().getColor(R.color.gray));
                    status = "1";
                    break;
                case 2:
                    setSildingFinishLayout(false);
                    if (currIndex == 3) {
                        animation = new TranslateAnimation(three, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    tv_repayment.setTextColor(getResources().getColor(R.color.out_color));
                    tv_detail.setTextColor(getResources().getColor(R.color.gray));
                    tv_security.setTextColor(getResources().getColor(R.color.gray));
                    tv_records.setTextColor(getResources().getColor(R.color.gray));
                    status = "2";
                    break;
                case 3:
                    setSildingFinishLayout(false);
                    if (currIndex == 2) {
                        animation = new TranslateAnimation(two, three, 0, 0);
                    }
                    tv_records.setTextColor(getResources().getColor(R.color.out_color));
                    tv_detail.setTextColor(getResources().getColor(R.color.gray));
                    tv_security.setTextColor(getResources().getColor(R.color.gray));
                    tv_repayment.setTextColor(getResources().getColor(R.color.gray));
                    break;
            }
            currIndex = arg0;
            if(animation != null) {
                // The duration is 300 ms.
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        bmpW = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                R.drawable.line_yellow).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Integer division on both steps means a screen width that does not divide by 4 loses a
        // few pixels in the margin.
        offset = (screenW / 4 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置

    }


}
