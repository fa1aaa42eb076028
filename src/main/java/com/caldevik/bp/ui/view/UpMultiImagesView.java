/*
 * Lets the user collect up to maxCount images in a grid. Images are shown with an optional clear
 * button, and while there is room a final add cell offers taking a photo or picking from the
 * gallery. The camera and picker helpers are created in setActivity. A flag marks that a result is
 * pending, so that onActivityResult, which the host must forward, appends the returned paths. imgs
 * is the same list object the adapter reads, so every change mutates it in place and then calls
 * notifyDataSetChanged. Tapping an image measures the bound item views and opens
 * ImagePreviewActivity at that index.
 */
package com.caldevik.bp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.dialog.ItemSelectDialog;
import com.caldevik.bp.utils.CameraUtil;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.PhotoPickerHelper;
import com.caldevik.bp.utils.SystemUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.utils.preview.ImageInfo;
import com.caldevik.bp.utils.preview.ImagePreviewActivity;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.renberix.view.MyRecyclerView;

public class UpMultiImagesView extends RelativeLayout {
    private static final String TAG="UpMultiImagesView";

    @BindView(R.id.rcvContent)
    MyRecyclerView rcvContent;
    PhotoPickerHelper imagePicker;
    CameraUtil cameraHelper;
    public int firstVisiblePosition = 0;
    /**
     * Both fields change only when the scroll state changes, so they stay 0 until the first
     * scroll; setViewInfos relies on them.
     */
    public int lastVisiblePosition = 0;
    Activity activity;
    int spanCount = 3;//设置布局管理器spanCount
    UpMultiImagesAdapter adapter;
    /**
     * Shared by reference with the adapter; it is always mutated in place, never replaced, once
     * the adapter exists.
     */
    private List<String> imgs = new ArrayList<>();
    private int maxCount = 3;
    /**
     * Read when each image cell is bound, so changes show only after the cells are rebound.
     */
    boolean clearEnabled = true;
    /**
     * Set to true only after the camera or picker has been launched. onActivityResult ignores
     * results while this is false and clears it before handling one.
     */
    private boolean awaitingActivityResult = false;




    public UpMultiImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The column count and the maximum count both default to 3.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpMultiImagesView);
        spanCount = ta.getInt(R.styleable.UpMultiImagesView_upColumnCount, 3);
        maxCount = ta.getInt(R.styleable.UpMultiImagesView_upMaxCount, 3);
        ta.recycle();
        setView(context);
    }

    public UpMultiImagesView(Context context) {
        this(context,null);
    }

    public UpMultiImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isMyActivityResult() {
        return awaitingActivityResult;
    }

    /**
     * Sets the pending-result flag directly, whatever the parameter is called; true makes the next
     * forwarded onActivityResult be processed.
     */
    public void setMyActivityResult(boolean isClearEnabled) {
        awaitingActivityResult = isClearEnabled;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Must be called before the add cell or an image is tapped. The camera and picker helpers are
     * created here, and startActivity dereferences the activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        cameraHelper=new CameraUtil(activity);
        imagePicker=PhotoPickerHelper.getInstance(activity);
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setClearEnabled(boolean isClearEnabled) {
        clearEnabled = isClearEnabled;
    }

    /**
     * Paths are appended without checking maxCount. If imgs grows past it, getItemCount still adds
     * one extra cell, so an add cell remains at the end.
     */
    public void addImagePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (imgs==null) imgs=new ArrayList<>();
            imgs.add(path);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }


    /**
     * Runs from the constructor once spanCount and maxCount have been read. ButterKnife must fill
     * rcvContent before the layout manager and adapter are set on it.
     */
    private void setView(Context context) {
        removeAllViews();
        View view = View.inflate(getContext(), R.layout.view_up_media_images, null);
        ButterKnife.bind(this, view);
        //rcvContent布局
        rcvContent.setLayoutManager(new GridLayoutManager(context, spanCount));
        rcvContent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.d("onScrollStateChanged");
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {//假定是GridLayoutManager布局
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();//获取第一个可见item的position
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();    //获取最后一个可见item的position
                }
            }
        });
        adapter = new UpMultiImagesAdapter(imgs);
        rcvContent.setAdapter(adapter);
        addView(view);

    }

    /**
     * Replaces all images; a null or empty list leaves the grid with only the add cell.
     */
    public void reSetImages(List<String> imagePath) {
        if (imgs==null) imgs=new ArrayList<>();
        imgs.clear();
        if (imagePath!=null&&!imagePath.isEmpty()) imgs.addAll(imagePath);
        if (adapter!=null) adapter.notifyDataSetChanged();
    }
    /**
     * Appends to the existing images; a null or empty list only triggers a refresh.
     */
    public void addImages(List<String> imagePath) {
        if (imgs==null) imgs=new ArrayList<>();
        if (imagePath!=null&&!imagePath.isEmpty()) imgs.addAll(imagePath);
        if (adapter!=null) adapter.notifyDataSetChanged();
    }

    /**
     * The host must forward its own onActivityResult here, otherwise camera and picker results
     * never reach the grid.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Logger.i(TAG,"onActivityResult");
        if (awaitingActivityResult){
            awaitingActivityResult=false;
            // The same result is offered first to the camera helper; a non-empty path from its
            // callback is appended.
            cameraHelper.onActivityResult(requestCode, resultCode, data, new CameraUtil.CameraResultCallback() {
                @Override
                public void result(Uri outUri, String imagePath) {
                    if (!TextUtils.isEmpty(imagePath)) imgs.add(imagePath);
                    Logger.e(imagePath);
                }
            });
            // The same result is then offered to the picker helper, and any non-empty list of
            // paths is appended.
            List<String> tempList = imagePicker.getPathList(requestCode,resultCode,data);
            if (tempList!=null&&!tempList.isEmpty()) {
                imgs.addAll(tempList);
                Logger.e(tempList.toString());
            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
                Logger.e("notifyDataSetChanged");
            }
        }
    }

    /**
     * Lays out the image cells followed by a trailing add cell, until the list reaches maxCount
     * exactly.
     */
    public class UpMultiImagesAdapter extends RecyclerView.Adapter<UpMultiImagesAdapter.ImageViewHolder> {

        final int VIEW_TYPE_ADD=0;
        final int VIEW_TYPE_IMAGE=1;
        final int VIEW_TYPE_FULL=2;
        List<String> imgs;
        int statusHeight;

        public UpMultiImagesAdapter(List<String> imgs) {
            this.imgs=imgs;
            statusHeight = getStatusHeight(getContext());
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.view_up_single_images, null);
            ImageViewHolder viewHolder=new ImageViewHolder(view);
            viewHolder.clearView=(ImageView)view.findViewById(R.id.imgClear);
            viewHolder.imageView=(ImageView)view.findViewById(R.id.ivImage);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {
            // The type only says whether an add cell exists; for VIEW_TYPE_FULL, the position
            // decides which kind of cell this is.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_ADD:
                    addImage(holder);
                    break;
                case VIEW_TYPE_FULL:
                    // Only the final cell is the add cell. For example, with 2 images and maxCount
                    // 3 there are 3 cells: position 2 > 3-2 = 1 gets addImage, and positions 0 and
                    // 1 show images.
                    if (position>getItemCount()-2){
                        addImage(holder);
                    }else {
                        showImage(position,holder);
                    }
                    break;
                case VIEW_TYPE_IMAGE:
                    showImage(position,holder);
                    break;
            }
        }

        /**
         * 添加视图
         */
        public void addImage(ImageViewHolder holder) {
            // The add cell reuses the image view and acts as the button; it has no clear button.
            ImageLoader.load("")
                    .placeholder(R.mipmap.add_pictures)
                    .into(holder.imageView);
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an activity, a toast is shown instead of the dialog.
                    if (activity==null) ToastUtils.show("请先添加Activity");
                    else {
                        final String[] strings = {"拍照","从相册选择"};
                        ItemSelectDialog.showItemSelectDialog(activity, new ItemSelectDialog.ItemSelectCallback() {
                            @Override
                            public void getSelectedItem(String content) {
                                if (strings[0].equals(content)){
                                    String avatarName = SystemUtils.getInstance().getCurrentPhotoName();
                                    cameraHelper.cameraPhoto(null,avatarName);
                                    // Set after launching the camera so that the next forwarded
                                    // onActivityResult is processed.
                                    awaitingActivityResult=true;
                                }else if (strings[1].equals(content)){//可以时多选
                                    // Asks for at most the remaining room. For example, maxCount 3
                                    // with 1 image allows 2 more.
                                    imagePicker.startPicker(maxCount-imgs.size());
                                    awaitingActivityResult=true;
                                }
                            }
                        },strings);
                    }
                }
            });
            holder.clearView.setVisibility(GONE);
        }

        public void showImage(final int position, final ImageViewHolder holder) {
            ImageLoader.load(imgs.get(position))
                    .placeholder(R.color.colorCaldeVik)
                    .into(holder.imageView);
            // Records the item view for this position so that a tap can measure its on-screen
            // bounds.
            viewMap.put(position,holder.itemView);
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<ImageInfo> imageInfos=new ArrayList<>();
                    for (int i = 0; i < UpMultiImagesView.this.imgs.size(); i++) {
                        ImageInfo imageInfo = new ImageInfo();
                        String url = UpMultiImagesView.this.imgs.get(i);
                        imageInfo.setBigImageUrl(url);
                        imageInfo.setThumbnailUrl(url);
                        imageInfos.add(imageInfo);
                        setViewInfo(imageInfos,i);
                    }
                    setViewInfos(imageInfos);
                    startActivity(imageInfos,position);
                }
            });
            // Clear buttons are shown only when clearEnabled was true at bind time.
            if (clearEnabled){
                holder.clearView.setVisibility(VISIBLE);
                holder.clearView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the position captured at bind time. The full refresh rebinds
                        // every cell, so the remaining cells get listeners with their new
                        // positions; for example, after removing 0, the old entry 1 is rebound as
                        // 0.
                        imgs.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }else holder.clearView.setVisibility(GONE);
        }


        /**
         * Keyed by adapter position; each bind overwrites the view stored for that position.
         */
        Map<Integer,View> viewMap=new HashMap<>();
        /**
         * 记录位置信息
         */
        private void setViewInfo(List<ImageInfo> imageInfo,int j) {
            ImageInfo info = imageInfo.get(j);
            View view=viewMap.get(j);
            if (view!=null){
                info.imageViewWidth = view.getWidth();
                info.imageViewHeight = view.getHeight();
                int[] points = new int[2];
                view.getLocationInWindow(points);
                info.imageViewX = points[0];
                // Makes y relative to the area below the status bar. For example, a window y of
                // 300 with statusHeight 72 gives 228.
                info.imageViewY = points[1]-statusHeight;
            }
        }
        /**
         * 记录位置信息
         */
        private void setViewInfos(List<ImageInfo> imageInfo) {
            // Both bounds are clamped to the last index. For example, with 3 images and first/last
            // of 4 and 5, both become 2.
            if (firstVisiblePosition>=imageInfo.size()) firstVisiblePosition=imageInfo.size()-1;
            if (lastVisiblePosition>=imageInfo.size()) lastVisiblePosition=imageInfo.size()-1;
            setViewInfo(imageInfo, firstVisiblePosition);
            setViewInfo(imageInfo, lastVisiblePosition);
            ImageInfo start = imageInfo.get(firstVisiblePosition);
            ImageInfo end = imageInfo.get(lastVisiblePosition);
            // Example with first 1, last 3 and 6 entries: entry 0 copies entry 1, entries 4–5 copy
            // entry 3, and entries 1–3 are measured.
            for (int j = 0; j < imageInfo.size(); j++) {
                ImageInfo ii = imageInfo.get(j);
                if (j<firstVisiblePosition){
                    Log.d(TAG, "j < start"+j);
                    ii.imageViewWidth = start.imageViewWidth;
                    ii.imageViewHeight =start.imageViewHeight;
                    ii.imageViewX = start.imageViewX;
                    ii.imageViewY =start.imageViewY;
                }else if (j>lastVisiblePosition&&lastVisiblePosition>0){
                    ii.imageViewWidth = end.imageViewWidth;
                    ii.imageViewHeight =end.imageViewHeight;
                    ii.imageViewX = end.imageViewX;
                    ii.imageViewY = end.imageViewY;
                }else {
                    setViewInfo(imageInfo, j);
                    Log.d(TAG, "setPositionViewInfo"+j);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // No images gives only the add cell, exactly maxCount gives only images, and any other
            // count gives images plus an add cell.
            return imgs==null||imgs.isEmpty()?VIEW_TYPE_ADD:imgs.size()==maxCount?VIEW_TYPE_IMAGE:VIEW_TYPE_FULL;
        }

        @Override
        public int getItemCount() {
            // Example with maxCount 3: 0 images give 1 cell, 2 give 3, 3 give 3, and 4 give 5.
            return imgs==null||imgs.isEmpty()?1:imgs.size()==maxCount?imgs.size():imgs.size()+1;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            ImageView clearView;

            public ImageViewHolder(View itemView) {
                super(itemView);
            }
        }
        /**
         * 通过反射读取状态栏高度
         */
        public int getStatusHeight(Context context){

            int statusHeight = -1;
            try {
                // Reads the platform's status_bar_height resource id through reflection and
                // converts it to pixels; any exception leaves -1.
                Class clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                statusHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return statusHeight;
        }
    }

    /**
     * Starts ImagePreviewActivity with the ImageInfo list under "IMAGE_INFO" and the starting
     * index under "CURRENT_ITEM". The list must be Serializable, and the caller passes an
     * ArrayList.
     */
    public void startActivity(List<ImageInfo> imageInfo, int index) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        bundle.putInt("CURRENT_ITEM", index);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        //消除Activity转场动画
        activity.overridePendingTransition(0, 0);
    }

}
