package com.jalsalor.hponline.activities.main.projectdetail;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片浏览：extras "piclist"（ATT_NAME 标题，ATT_PATH 地址）与 "selection"（起始序号），左右滑动切换。
 */
public class PictureViewActivity extends BaseActivity {

	/** 相对路径（项目资质文件）的前缀，与 ProjrctGuaranteeAgency 相同 */
	private static final String UPLOAD_URL = "https://files.example/upload/";

	private Button title_two_back;
	private TextView title_two_name, tv_pic_name;
	private ViewPager vp_picture;
	private ArrayList<HashMap<String, String>> piclist;
	private int selection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.picture_view);
		piclist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("piclist");
		if (piclist == null) {
			piclist = new ArrayList<HashMap<String, String>>();
		}
		selection = getIntent().getIntExtra("selection", 0);
		if (selection < 0 || selection >= piclist.size()) {
			selection = 0;
		}

		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("查看图片");
		tv_pic_name = (TextView) findViewById(R.id.tv_pic_name);

		vp_picture = (ViewPager) findViewById(R.id.vp_picture);
		vp_picture.setAdapter(new PicturePagerAdapter());
		vp_picture.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				showName(position);
				// 只有第一页允许滑动返回，其余页的左右滑动用来切换图片
				setSildingFinishLayout(position == 0);
				NBSEventTraceEngine.onPageSelectedExit();
			}
		});
		vp_picture.setCurrentItem(selection);
		showName(selection);
		setSildingFinishLayout(selection == 0);
	}

	private void showName(int position) {
		if (piclist.size() == 0) {
			tv_pic_name.setText("");
			return;
		}
		String name = piclist.get(position).get("ATT_NAME");
		tv_pic_name.setText((name == null ? "" : name) + " (" + (position + 1) + "/" + piclist.size() + ")");
	}

	/**
	 * ATT_PATH 为完整地址时直接使用，否则拼上上传目录
	 */
	private String getUrl(String path) {
		if (path == null) {
			return "";
		}
		if (path.startsWith("http")) {
			return path;
		}
		return UPLOAD_URL + path;
	}

	private class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return piclist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			RemoteImageView iv = new RemoteImageView(PictureViewActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setDefaultImage(R.drawable.idcard_df);
			iv.setImageUrl(getUrl(piclist.get(position).get("ATT_PATH")));
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
