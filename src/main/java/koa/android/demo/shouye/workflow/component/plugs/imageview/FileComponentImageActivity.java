/*
 * Shows a swipeable full-screen gallery of file images passed in the launching intent as a JSON
 * array, opening at a given index. initView binds the pager and a counter label. initData parses
 * the list and hands it to FileComponentImageAdapter, then jumps to the start page. A page-change
 * listener keeps the "index/total" label in step as the user swipes.
 */
package koa.android.demo.shouye.workflow.component.plugs.imageview;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentFileModel;

public class FileComponentImageActivity extends BaseActivity {


    private FileComponentImageViewPager mViewPager;
    private TextView mTvImageCount;
    private FileComponentImageAdapter adapter;

    private int currentPosition;//当前图片，默认第一张

    @Override
    public void initView() {
        mViewPager = (FileComponentImageViewPager) findViewById(R.id.workflow_form_component_imagefile_view_pager);
        mTvImageCount = (TextView) findViewById(R.id.workflow_form_component_imagefile_view_count);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Index of the image to open first; it is 0 when the extra is absent.
        currentPosition = intent.getIntExtra("currentPosition",0);
        String dataJson = intent.getStringExtra("dataJson");
        // Final because the page-change listener below reads its size for the total.
        final List dataList = JSONObject.parseArray(dataJson,WorkflowFormComponentFileModel.class);
        adapter = new FileComponentImageAdapter(dataList, this);
        mViewPager.setAdapter(adapter);
        // Passing false jumps straight to the page without the smooth-scroll animation.
        mViewPager.setCurrentItem(currentPosition,false);
        // The counter is 1-based: opening at position 2 of 5 images shows "3/5".
        mTvImageCount.setText((currentPosition + 1) + "/" + dataList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                mTvImageCount.setText((currentPosition + 1) + "/" + dataList.size());
            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.workflow_form_component_file_image_view_layout;
    }
}
