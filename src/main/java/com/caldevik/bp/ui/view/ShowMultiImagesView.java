/*
 * Shows a read-only grid of image paths, capped at maxCount cells, and opens a full-screen preview
 * when a cell is tapped. Paths arrive through setImagePath, either as one comma-separated string
 * or as a list. They are copied into imgs, which is the same list object the adapter reads, so
 * clearing and refilling it and then calling notifyDataSetChanged keeps the two in step. A tap
 * goes to the registered ItemClickListener if there is one. Otherwise the tap builds one ImageInfo
 * per path, using bounds measured from the bound item views, and opens ImagePreviewActivity at the
 * tapped index. The scroll listener records the visible range that the bounds logic depends on.
 */
package com.caldevik.bp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.preview.ImageInfo;
import com.caldevik.bp.utils.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.renberix.view.MyRecyclerView;

public class ShowMultiImagesView extends RelativeLayout {
    private static final String TAG="ShowMultiImagesView";

    @BindView(R.id.rcvContent)
    MyRecyclerView rcvContent;
    /**
     * Both fields change only when the grid's scroll state changes, so they stay 0 until the first
     * scroll. setViewInfos uses them to decide which cells are measured directly and which borrow
     * bounds from an edge cell.
     */
    public int firstVisiblePosition = 0;
    public int lastVisiblePosition = 0;
    /**
     * Must be set before a tap opens the preview, because startActivity calls
     * overridePendingTransition on it.
     */
    Activity activity;
    int spanCount = 3;//设置布局管理器spanCount
    ShowMultiImagesAdapter adapter;
    /**
     * The adapter holds this same list object, so every update clears or adds to it in place
     * rather than assigning a new list.
     */
    private List<String> imgs = new ArrayList<>();
    private int maxCount = 9;
    private boolean clearEnabled = false;
    /**
     * Read each time a cell is bound, so a listener set later only affects cells bound after that.
     */
    ItemClickListener itemClickListener;
    /**
     * Passed unchanged to the ItemClickListener and not read anywhere else.
     */
    ArrayList<String> imageDescs;
    public ShowMultiImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpMultiImagesView);
        // The column count and the maximum number of cells both default to 3, so the field
        // initialiser of 9 for maxCount is always replaced here.
        spanCount = ta.getInt(R.styleable.UpMultiImagesView_upColumnCount, 3);
        maxCount = ta.getInt(R.styleable.UpMultiImagesView_upMaxCount, 3);
        ta.recycle();
        setView(context);
    }

    public ShowMultiImagesView(Context context) {
        this(context,null);
    }

    public ShowMultiImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Returns the live list, not a copy; callers that change it must trigger an adapter refresh
     * themselves.
     */
    public List<String> getImgs() {
        return imgs;
    }
    /**
     * A null or empty string leaves the current images untouched. For example, "a.jpg,b.jpg"
     * replaces them with two entries.
     */
    public void setImagePath(String imagePath){
        if (!TextUtils.isEmpty(imagePath)){
            List<String> strings = splitImagePaths(imagePath);
            setImagePath(strings);
        }
    }
    /**
     * A null or empty list clears every image. Otherwise the list's contents replace the old ones.
     */
    public void setImagePath(List<String> imagePath){
        if (imgs==null) imgs=new ArrayList<>();
        imgs.clear();
        if (imagePath!=null&& !imagePath.isEmpty())
            imgs.addAll(imagePath);
        if (adapter!=null) adapter.notifyDataSetChanged();
    }

    /**
     * String.split drops trailing empty pieces, so "a,b," yields two entries. The fixed-size list
     * from Arrays.asList is only copied, never changed.
     */
    private List<String> splitImagePaths(String imagePath) {
        String[] tmp = imagePath.split(",");
        return Arrays.asList(tmp);
    }

    /**
     * Runs from the constructor after spanCount has been read from the attributes. ButterKnife
     * fills rcvContent before it is used, and the adapter is handed the imgs list itself.
     */
    private void setView(Context context){
        removeAllViews();
        View view=View.inflate(getContext(),R.layout.view_up_media_images,null);
        ButterKnife.bind(this,view);
        //rcvContent布局
        rcvContent.setLayoutManager(new GridLayoutManager(context,spanCount));
        rcvContent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {//假定是GridLayoutManager布局
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();//获取第一个可见item的position
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();    //获取最后一个可见item的position
                }
            }
        });
        // Field initialisers run before the constructor body, so imgs is already a non-null list
        // when it is given to the adapter.
        adapter = new ShowMultiImagesAdapter(imgs);
        rcvContent.setAdapter(adapter);
        addView(view);
    }

    public void setImageDesc(ArrayList<String> picdesc){
        this.imageDescs=picdesc;
    }
    public void setOnItemClickListener(ItemClickListener onItemClickListener){
        this.itemClickListener=onItemClickListener;
    }

    public interface ItemClickListener{
        /**
         * imageUrl is the adapter's list, which is the same object as the view's imgs.
         */
        void onClick(int position,List<String> imageUrl,ArrayList<String>imageDesc);
    }
    /**
     * Every cell here is an image cell, limited to maxCount; the view types are computed but never
     * used to pick a layout.
     */
    public class ShowMultiImagesAdapter extends RecyclerView.Adapter<ShowMultiImagesAdapter.ImageViewHolder> {

        final int VIEW_TYPE_ADD=0;
        final int VIEW_TYPE_IMAGE=1;
        final int VIEW_TYPE_FULL=2;
        List<String> imgs;
        /**
         * Pixel height subtracted from window y positions, or -1 if the reflective lookup failed.
         */
        int statusHeight;

        public ShowMultiImagesAdapter(List<String> imgs) {
            this.imgs=imgs;
            statusHeight = getStatusHeight(getContext());
        }
        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =  View.inflate(getContext(), R.layout.view_up_single_images, null);
            ImageViewHolder viewHolder=new ImageViewHolder(view);
            viewHolder.clearView=(ImageView)view.findViewById(R.id.imgClear);
            viewHolder.imageView=(ImageView)view.findViewById(R.id.ivImage);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {

            showImage(position,holder);
        }

        public void showImage(final int position, final ImageViewHolder holder) {
            // Records which item view was most recently bound at this position, so a later tap can
            // measure its on-screen bounds.
            viewMap.put(position,holder.itemView);
            ImageLoader.load(imgs.get(position)).placeholder(R.mipmap.no_picture).into(holder.imageView);
            // The click behaviour is chosen when the cell is bound: either the built-in preview or
            // the external listener.
            if (itemClickListener==null){
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // One ImageInfo is made per path, and each is measured as soon as it is
                        // added; setViewInfos then fills the entries outside the visible range.
                        List<ImageInfo> imageInfos=new ArrayList<>();
                        for (int i = 0; i < ShowMultiImagesView.this.imgs.size(); i++) {
                            ImageInfo imageInfo = new ImageInfo();
                            String url = ShowMultiImagesView.this.imgs.get(i);
                            imageInfo.setBigImageUrl(url);
                            imageInfo.setThumbnailUrl(url);
                            imageInfos.add(imageInfo);
                            setViewInfo(imageInfos,i);
                        }
                        setViewInfos(imageInfos);
                        // Uses the position captured at bind time as the preview's starting index.
                        startActivity(imageInfos,position);
                    }
                });
            }else {
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onClick(position,imgs,imageDescs);
                    }
                });
            }
            // Images can never be removed from this view, so the clear button is always hidden.
            holder.clearView.setVisibility(GONE);
        }

        /**
         * 记录位置信息
         */
        private void setViewInfo(List<ImageInfo> imageInfo,int j) {
            // When no view has been recorded for j, the entry keeps its default bounds.
            ImageInfo info = imageInfo.get(j);
            View view=viewMap.get(j);
            if (view!=null){
                info.imageViewWidth = view.getWidth();
                info.imageViewHeight = view.getHeight();
                int[] points = new int[2];
                view.getLocationInWindow(points);
                info.imageViewX = points[0];
                // Converts a window y into one below the status bar. For example, a window y of
                // 300 with statusHeight 72 gives 228; if the lookup failed (-1), it gives 301.
                info.imageViewY = points[1]-statusHeight;
            }
        }
        /**
         * 记录位置信息
         */
        private void setViewInfos(List<ImageInfo> imageInfo) {
            // Keeps lastVisiblePosition from going past the last entry: with 5 images and a stored
            // value of 8, it becomes 4.
            if (lastVisiblePosition>=imageInfo.size()) lastVisiblePosition=imageInfo.size()-1;
            setViewInfo(imageInfo, firstVisiblePosition);
            setViewInfo(imageInfo, lastVisiblePosition);

            ImageInfo start = imageInfo.get(firstVisiblePosition);
            ImageInfo end = imageInfo.get(lastVisiblePosition);
            // Example with first 2, last 7 and 10 entries: entries 0–1 copy the bounds of entry 2,
            // entries 8–9 copy those of entry 7, and 2–7 are measured. Before any scroll, first
            // and last are both 0, so every entry is measured.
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
                    ii.imageViewY =end.imageViewY;
                }else {
                    setViewInfo(imageInfo, j);
                    Log.d(TAG, "setPositionViewInfo"+j);
                }
            }
        }
        /**
         * Keyed by adapter position; an entry is overwritten whenever another holder is bound at
         * that position.
         */
        Map<Integer,View> viewMap=new HashMap<>();


        @Override
        public int getItemViewType(int position) {
            // onBindViewHolder ignores this type, so it has no effect on what a cell shows.
            return imgs.size()==maxCount?VIEW_TYPE_IMAGE:VIEW_TYPE_FULL;
        }

        @Override
        public int getItemCount() {
            // Never exceeds maxCount. For example, 12 paths with maxCount 9 give 9 cells, and an
            // empty or null list gives 0.
            return imgs==null||imgs.isEmpty()?0:imgs.size()>maxCount?maxCount:imgs.size();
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
                // Reads the resource id of the platform's status_bar_height dimension through
                // reflection, then converts it to pixels with the app's resources.
                Class clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                statusHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception in the lookup leaves the value at -1.
            return statusHeight;
        }
    }

    /**
     * Starts ImagePreviewActivity with the ImageInfo list under "IMAGE_INFO" and the starting
     * index under "CURRENT_ITEM".
     */
    public void startActivity(List<ImageInfo> imageInfo, int index) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs a Serializable list; the callers here always pass an ArrayList.
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        bundle.putInt("CURRENT_ITEM", index);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        //消除Activity转场动画
        activity.overridePendingTransition(0, 0);
    }
}
