/*
 * Keeps a row of dot indicators in step with a ViewPager. When a page is selected, its dot gets
 * the red background and every other dot gets the dark one. The selected index is also passed to
 * the shared MyThread through seti.
 */
package com.jalsalor.hponline.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.custom.view.MyThread;
import com.jalsalor.hponline.hq.R;

/*
* 切换当前显示的图片
*/
public class AdPageChangeListener implements ViewPager.OnPageChangeListener{
	private ImageView[] imageViews;
	private MyThread myThread;

	public AdPageChangeListener(ImageView[] imageViews,MyThread myThread) {
		this.imageViews = imageViews;
		this.myThread = myThread;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
		// Runs once per dot, and imageViews must have at least arg0 + 1 entries or the indexing
		// throws. For example, with 3 dots and page 1 selected, dots 0 and 2 turn dark and dot 1
		// stays red.
		for(int i = 0;i < imageViews.length;i++){
			myThread.seti(arg0);
			imageViews[arg0].setBackgroundResource(R.drawable.red_dot);
			//不是当前选中的page，其小圆点设置为未选中的状态
			if (arg0 != i) {
				imageViews[i].setBackgroundResource(R.drawable.dark_dot);
			}
		}
		NBSEventTraceEngine.onPageSelectedExit();
	}
}
