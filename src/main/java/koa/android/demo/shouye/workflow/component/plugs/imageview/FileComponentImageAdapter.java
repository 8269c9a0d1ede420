/*
 * Pager adapter that turns each file model into a zoomable PhotoView. Glide loads the image from a
 * download URL built from the two login tokens and the file's id. Each page's view is also its key
 * object: it is added to the container on creation and removed on destroy. Tapping any image
 * finishes the hosting activity.
 */
package koa.android.demo.shouye.workflow.component.plugs.imageview;

import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentFileModel;

public class FileComponentImageAdapter extends PagerAdapter {

    private List<WorkflowFormComponentFileModel> imageUrls;
    private AppCompatActivity activity;

    public FileComponentImageAdapter(List<WorkflowFormComponentFileModel> imageUrls, AppCompatActivity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WorkflowFormComponentFileModel dataBean = imageUrls.get(position);

        PhotoView photoView = new PhotoView(activity);

        String imgUrl = HttpUrlNoa.getDownFile(LoginCacheUtil.getToken(activity),LoginCacheUtil.getKcpToken(activity),dataBean.getId());
        Glide.with(activity).load(imgUrl).apply(GlideCache.getCacheOpton()).into(photoView);//核心代码，注意：传入的是 activity

        container.addView(photoView);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an image closes the whole gallery.
                activity.finish();
            }
        });
        return photoView;
    }

    /**
     * 不要忘记复写 getItemPosition 方法
     *
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so on a data-set change the pager drops and rebuilds
        // every page instead of keeping old ones.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
