/*
 * Shows a swipeable, zoomable viewer for a list of local image paths that arrive in an ImageData
 * intent extra, with a parallel list of URLs used to fetch larger versions. onCreate wires the
 * views and listeners, then jumps the pager to the requested index. PageAdapter builds one
 * ImageViewTouch per page from a cached or decoded bitmap, or from a placeholder, and swaps in the
 * bitmap that ImageLoader's callback delivers. One touch listener on the pager feeds the gesture
 * and pinch detectors and passes events to the pager only at the image's edges. The flags scaling,
 * pageScrolling and stopped decide which handler may act, and currentIndex drives the label,
 * buttons, external open and save.
 */
package com.torvero.android.yst.libs.image_tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.torvero.android.yst.ui.utils.ImgRootUtils;
import com.torvero.android.yst.ui.utils.popup.CommonPopupHelper;
import com.torvero.yst.util.BitmapCache;
import com.torvero.yst.util.FileUtil;
import com.torvero.yst.util.ImageLoader;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ScreenInfo;
import com.torvero.yst.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityImageView extends Activity implements View.OnClickListener {
	private static final String TAG = ActivityImageView.class.getSimpleName();
	/**
	 * Gap between pages in dp, converted to pixels in onCreate.
	 */
	private static final int PAGE_MARGIN_DP = 40;
	private static final int ANIMATION_DURATION_MS = 500;
	private RelativeLayout rootLayout;
	private ViewPager viewPager;
	private ViewGroup headerLayout;
	private ViewGroup bottomLayout;
	private TextView pageText;
	private TextView nameText;
	private Button nextButton;
	private Button prevButton;
	private Button openButton;
	private View dialogButton;
	private ZoomControls zoomControls;
	private AlertDialog saveDialog;
	/**
	 * True from the start of a pinch until 300 ms after it ends; while set, the gesture detector,
	 * onScroll and the pager hand-off are skipped.
	 */
	private boolean scaling = false;
	/**
	 * Set by pageChangeListener while the pager moves; blocks both detectors so a page swipe is
	 * not also read as a pan or a pinch.
	 */
	private boolean pageScrolling = false;
	/**
	 * True between onStop and onStart; dispatchTouchEvent then swallows every touch, and the
	 * gesture handlers return early.
	 */
	private boolean stopped;
	private boolean controlsVisible = false;
	/**
	 * Index into imagePaths and imageUrls of the page shown, kept in step by onPageSelected and
	 * the next/previous buttons.
	 */
	private int currentIndex;
	private ScaleDetector scaleDetector;
	private TouchGestureDetector gestureDetector;
	private PageAdapter pagerAdapter;
	/**
	 * Keyed by absolute file path for decoded local files and by URL for downloaded bitmaps;
	 * emptied in onDestroy.
	 */
	BitmapCache bitmapCache = new BitmapCache();
	protected Handler uiHandler = new Handler();
	private List<String> imagePaths;
	private List<String> imageUrls;
	/**
	 * Static default, replaced in onCreate by the real screen height; it is both the download size
	 * and the decode target in decodeSampledBitmap.
	 */
	private static int screenHeight = 1200;
	ImageLoader imageDownloader;
	/**
	 * Builds the screen: binds views by resource name, attaches the listeners, reads ImageData and
	 * shows the starting page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this.getApplicationContext(), "yst_activity_image_view"));

		TextView tvTitle = (TextView) findViewById(this.getResourceId("yst_comm_title"));
		if (tvTitle != null) {
			tvTitle.setText(getTitle());
		}
		View layout_return = findViewById(getResourceId("yst_btn_back"));
		if (layout_return != null) {
			layout_return.setClickable(true);
			layout_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}

		imageDownloader = new ImageLoader(this);
		// The screen height must be set before any page is built, because instantiateItem decodes
		// against it.
		screenHeight = ScreenInfo.getInstance(this).getHeight();
		imageDownloader.setImageSize(screenHeight);
		
		rootLayout = (RelativeLayout)findViewById(getResourceId("yst_rootLayout"));
		viewPager = (ViewPager) this.findViewById(this.getResourceId("yst_viewPager"));
		headerLayout = (ViewGroup) this.findViewById(this.getResourceId("yst_ll_header"));
		bottomLayout = (ViewGroup) this.findViewById(this.getResourceId("yst_ll_bottom"));
		pageText = (TextView) this.findViewById(this.getResourceId("yst_tv_page"));
		nameText = (TextView) this.findViewById(this.getResourceId("yst_tv_pic_name"));
		nextButton = (Button) this.findViewById(this.getResourceId("yst_btn_next"));
		prevButton = (Button) this.findViewById(this.getResourceId("yst_btn_pre"));
		openButton = (Button) this.findViewById(this.getResourceId("yst_btn_open"));
		dialogButton = this.findViewById(this.getResourceId("yst_btn_dialog"));
		zoomControls = (ZoomControls) this.findViewById(this.getResourceId("yst_zoomButtons"));
		
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
		
		dialogButton.setClickable(true);
		dialogButton.setOnClickListener(this);

		zoomControls.setZoomSpeed(100);
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCurrentImageView().zoomIn();
				updateZoomControls();
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCurrentImageView().zoomOut();
				updateZoomControls();
			}
		});
		// Rounds dp to pixels, e.g. density 2.0 gives 40 * 2 + 0.5 = 80.5, truncated to 80 px;
		// density 1.5 gives 60.
		float scale = this.getResources().getDisplayMetrics().density;
		int pagerMarginPixels = (int) ((PAGE_MARGIN_DP * scale) + 0.5f);

		viewPager.setPageMargin(pagerMarginPixels);
		viewPager.setPageMarginDrawable(new ColorDrawable(0xff000000));
		pagerAdapter = new PageAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// The listener goes on the pager itself, so every touch over an image passes through it
		// first.
		setupTouchListener(viewPager);
      
		//从Intent取看图数据
		ImageData m_data = (ImageData)getIntent().getSerializableExtra("ImageData");
		
		// Paths and URLs are read by the same index throughout, so both lists must be of equal
		// length and order.
		imagePaths=m_data.imageList;
		imageUrls = m_data.imageList_Url;
		// An empty list shows a dialog whose only button finishes; the rest of onCreate still
		// runs, and with zero items both nav buttons end up disabled.
		if(imagePaths.size()==0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("请确保ImageData.mImageList下有图片");
			builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.show();
		}
		currentIndex = m_data.getIndex();
		// Jumps with no animation, after which the label and buttons are set from currentIndex
		// directly.
		viewPager.setCurrentItem(currentIndex, false);
		updatePageInfo();
		updateNavButtons();
	}
	
	/** 更新界面图片信息 */
	private void updatePageInfo() {
		if ( imagePaths.size() > 0 ) {
			// One-based for display, e.g. index 2 of 5 images shows "3/5".
			pageText.setText( String.format("%d/%d", currentIndex+1, imagePaths.size()));
			nameText.setText( getFileName(currentIndex));
		}
	}

	/** 设置按钮是否可点击 */
	private void updateNavButtons() {
		prevButton.setEnabled( currentIndex > 0 );
		// On the last page, e.g. index 4 of 5, the test 4 < 4 is false, so next is disabled.
		nextButton.setEnabled( currentIndex < imagePaths.size()-1 );
	}

	/** 设置缩放钮 */
	@SuppressWarnings("deprecation")
	private void updateZoomControls() {
		ImageViewTouch view = getCurrentImageView();
		if ( view != null ) {
			float scale = view.getScale();
			// Each zoom button is enabled only while the view's scale has room on that side of the
			// minZoom..maxZoom range.
			zoomControls.setIsZoomInEnabled( scale < view.maxZoom );
			zoomControls.setIsZoomOutEnabled( scale > view.minZoom );
		}
	}


	/** 显示控制Panel */
	private void showControls() {
		AlphaAnimation animation = new AlphaAnimation( 0f, 1f );
		// Fill-after keeps the final alpha after the animation ends; visibility is set right after
		// the same animation starts on all three panels.
		animation.setFillAfter(true);
		animation.setDuration(ANIMATION_DURATION_MS);

		zoomControls.startAnimation(animation);
		headerLayout.startAnimation(animation);
		bottomLayout.startAnimation(animation);

		controlsVisible = true;

		zoomControls.setVisibility(View.VISIBLE);
		headerLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}

	/** 隐藏控制Panel */
	private void hideControls() {
		AlphaAnimation animation = new AlphaAnimation( 1f, 0f );
		animation.setFillAfter(true);
		animation.setDuration(ANIMATION_DURATION_MS);

		zoomControls.startAnimation(animation);
		headerLayout.startAnimation(animation);
		bottomLayout.startAnimation(animation);

		controlsVisible = false;

		zoomControls.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	/** 获取文件名 */
	private String getFileName(int position) {
		// Positions past the end give an empty name; otherwise the text after the last slash is
		// returned, e.g. "/sd/pics/a.jpg" gives "a.jpg", and a path with no slash is returned
		// whole.
		if (position >= imagePaths.size()) {
			return "";
		} else {
			String fileName = "";
			String fn[] = imagePaths.get(position).split("/");
			if (fn.length > 0) {
				fileName = fn[fn.length - 1];
			}
			return fileName;
		}

	}


	/**
	 * Decodes a file in two passes, first reading only its size, then decoding at a power-of-two
	 * sample size; returns null if the file is missing, decoding fails or an IOException occurs.
	 */
	private Bitmap decodeSampledBitmap(File f){
		Bitmap b = null; 
		if(f.exists()){
			try {
				//Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				// Bounds-only decoding fills outWidth and outHeight without allocating pixels.
				o.inJustDecodeBounds = true;
				FileInputStream boundsIn = new FileInputStream(f);
				BitmapFactory.decodeStream(boundsIn, null, o);
				boundsIn.close();


				final int REQUIRED_SIZE = screenHeight;

				//Find the correct scale value. It should be the power of 2.
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;
				// Halves while both halved sides stay at or above the target, e.g. target 1200 and
				// a 4000x3000 image give 2000x1500 at scale 2, then stop because 1000 < 1200.
				while(true){
					if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
						break;
					width_tmp/=2;
					height_tmp/=2;
					scale*=2;
				}

				//Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				// A new stream is opened because the bounds pass has already read and closed the
				// first one.
				FileInputStream in = new FileInputStream(f);
				b = BitmapFactory.decodeStream(in, null, o2);
				in.close();
			} catch (IOException e) {
			}
		}
		return b;
	}

	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}

	/**
	 * Creates the detectors and installs one touch listener that shares each event between
	 * panning, pinching and paging.
	 */
	private void setupTouchListener( View rootView ) {
		// The pinch detector exists only on SDK 7 and up, and every use of it checks the same
		// condition.
		if ( Build.VERSION.SDK_INT >= 7 ) {
			scaleDetector = new ScaleDetector(this, new PinchScaleListener() );
		}
		gestureDetector = new TouchGestureDetector(this, new GestureListener() );

		View.OnTouchListener listener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ( !scaling && !pageScrolling ) {
					gestureDetector.onTouchEvent(event);                    
				}
				if ( Build.VERSION.SDK_INT >= 7 ) {
					if ( !pageScrolling ) scaleDetector.onTouchEvent(event);
				}
				//定义Rectf找到图片的上下左右4条边
				ImageViewTouch m_curView = getCurrentImageView();
				// The edge test needs a shown bitmap and no pinch in progress; otherwise the pager
				// never sees the event.
				if (m_curView != null && !scaling && m_curView.bitmapHolder != null && m_curView.bitmapHolder.getBitmap() != null) {
					// Maps the bitmap's bounds through the display matrix to get where its edges
					// lie on screen.
					Matrix m = m_curView.getDisplayMatrix();
					@SuppressWarnings("deprecation")
					RectF rect = new RectF(0, 0, m_curView.bitmapHolder.getBitmap().getWidth(), m_curView.bitmapHolder.getBitmap().getHeight());
					//将Rect根据矩阵进行转换或缩放
					m.mapRect(rect);
					//由于拖动导致移动到边界缝隙的位置，所以由viewPager进行滚动，如果不在边界区域，图片进行滚动
					if (rect.right > m_curView.getWidth() + 0.1 && rect.left < -0.1) {
						// 图片未到边界，不交给viewPager
					}
					else{  
						// Reached unless the image overflows both sides by more than 0.1 px, e.g.
						// once panning brings its left edge to 0; the pager then gets the event
						// and can turn the page, and any exception it throws is ignored.
						try {
							viewPager.onTouchEvent(event);
						} catch (Exception e) {

						}
					}
				}	
				// Always consumes the event, so the pager gets touches only through the call
				// above.
				return true;
			}

		};
		rootView.setOnTouchListener(listener);
	}

	//捕获事件并阻止继续执行
	@Override
	public boolean dispatchTouchEvent( MotionEvent m ) {
		if (stopped) return true;
		return super.dispatchTouchEvent(m);
	}

	@Override
	protected void onDestroy() {
		// Only the visible page's holder is released here; bitmaps of other pages are held by the
		// cache, which is freed next.
		ImageViewTouch m_curView = getCurrentImageView();
		if(m_curView!= null){
			m_curView.bitmapHolder.recycle();// 回收图片
			m_curView.clear();
		}
		bitmapCache.freeBmp();
		super.onDestroy();
	}

	/** 获取当前的ImageView */
	private ImageViewTouch getCurrentImageView() {
		// The map holds only pages the pager has instantiated, so this gives null for any other
		// position.
		return pagerAdapter.imageViews.get(viewPager.getCurrentItem());
	}

	/** 获取当前图片的Uri */
	private Uri getCurrentUri() {
		// Built from the local path, not the URL, so external apps open the file on disk.
		File file = new File( imagePaths.get(currentIndex));
		return Uri.fromFile(file);
	}

	/** 单击事件处理器 */
	private class GestureListener extends TouchGestureDetector.GestureCallback {
		@Override
		public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
			// Pans by the negated distances and re-centers the image; ignored during a pinch.
			if (!scaling) {
				if (stopped) return false;
				ImageViewTouch vt = getCurrentImageView();
				if ( vt != null ) {
					vt.scrollBy(-distanceX, -distanceY);
					vt.center(true, true);
					vt.center(true, true);
				}
			}
			return true;
		}
		@Override
		public boolean onUp( MotionEvent e ) {
			debug("onUp");
			return super.onUp(e);
		}
		
		@Override
		public boolean onSingleTapConfirmed( MotionEvent e ) {
			debug("onSingleTapConfirmed");
			if ( controlsVisible ) {
				hideControls();
			} else {
				updateZoomControls();
				showControls();
			}
			// The tap toggles the panel and then ends the activity, so a confirmed single tap
			// closes the viewer.
			finish();
			return true;
		}

		@Override
		public boolean onDoubleTap( MotionEvent e ) {
			if (stopped) return false;
			ImageViewTouch m_curView = getCurrentImageView();
			if ( m_curView != null ) {
				// With baseScale below 1, toggles between scale 1 (when above 2) and an animated
				// zoom to 3 at the tap; otherwise the midpoint of minZoom and maxZoom decides,
				// e.g. 1 and 4 give 2.5, so scale 3 resets to 1 and scale 1.5 zooms to 4.
				if ( m_curView.baseScale < 1 ) {
					if ( m_curView.getScale() > 2 ) {
						m_curView.setScale(1);
					} else {
						m_curView.animateZoomTo( 3, e.getX(), e.getY() );
					}
				} else {
					if ( m_curView.getScale() > (m_curView.minZoom + m_curView.maxZoom)/2) {
						m_curView.setScale( m_curView.minZoom );
					} else {
						m_curView.animateZoomTo( m_curView.maxZoom, e.getX(), e.getY() );
					}
				}
				updateZoomControls();
			}
			return true;
		}
	}
	public  void debug( String msg ) {
		Logger.debug( msg );
	}

	/** 放大缩小手势处理器 */
	private class PinchScaleListener extends ScaleDetector.ScaleListener {
		/**
		 * The last computed target scale and focus, kept so onScaleEnd can clamp and settle at the
		 * same point.
		 */
		float currentScale;
		float focusX;
		float focusY;

		@Override
		public boolean onScaleBegin( ScaleDetector detector ) {
			scaling = true;
			return true;
		}

		@Override
		public boolean onScale( ScaleDetector detector, float focusX, float focusY ) {
			ImageViewTouch m_curView = getCurrentImageView();
			if (m_curView != null) {
				// Target scale is the detector's factor times the current scale, e.g. 1.1 × 2.0 =
				// 2.2.
				currentScale = detector.getScaleFactor() * m_curView.getScale();
				this.focusX = focusX;
				this.focusY = focusY;
				if ( detector.isInProgress() ) {
					m_curView.zoomAt( currentScale, focusX, focusY );
				}
			}
			return true;
		}

		@Override
		public void onScaleEnd( ScaleDetector detector ) {
			updateZoomControls();
			ImageViewTouch m_curView = getCurrentImageView();
			if ( m_curView != null )
			{
				Log.d( TAG, "currentScale: " + currentScale + ", maxZoom: " + m_curView.maxZoom );

				// Out-of-range pinches are clamped, e.g. maxZoom 4 and currentScale 5 call
				// animateZoomRange(1.25, 1, …) and then set scale 4 at once; below minZoom, the
				// range runs from currentScale to minZoom.
				if ( currentScale > m_curView.maxZoom )
				{
					m_curView.animateZoomRange( currentScale / m_curView.maxZoom, 1f, focusX, focusY );
					currentScale = m_curView.maxZoom;
					m_curView.setZoomAtImmediate( currentScale, focusX, focusY );
				}
				else if ( currentScale < m_curView.minZoom )
				{
					m_curView.animateZoomRange( currentScale, m_curView.minZoom, focusX, focusY );
					currentScale = m_curView.minZoom;
					m_curView.setZoomAtImmediate( currentScale, focusX, focusY );
				}
				else
				{
					m_curView.zoomAt( currentScale, focusX, focusY );
				}
				m_curView.center(true, true);
				// Clearing scaling 300 ms later keeps the fingers lifting after a pinch from being
				// read as a pan or page swipe.
				m_curView.postDelayed( new Runnable() {
					@Override
					public void run()
					{
						scaling = false;
					}
				}, 300);
			}

		}
	}

	/** 翻页视图查看器的适配器 */
	@SuppressLint("WrongCall")
	private class PageAdapter extends PagerAdapterBase {
		/**
		 * Live pages by position: added in instantiateItem, removed in destroyItem.
		 */
		public Map<Integer, ImageViewTouch> imageViews = new HashMap<Integer, ImageViewTouch>();

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			Log.d( TAG, "instantiateItem/position[下一个准备ok]="+position);
			final ImageViewTouch imageView = new ImageViewTouch(ActivityImageView.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setBackgroundColor(Color.BLACK);
			imageView.setFocusableInTouchMode(true);

			// The big path is derived from the local path; a big file on disk is preferred, else
			// the local one, each checked in the cache by absolute path before decoding, and any
			// decoded result is stored there.
			File f_small = new File( imagePaths.get( position ));
			File f_big = new File( imageDownloader.getBigImage(imagePaths.get( position )));

			Bitmap bitmap = null;
			if(f_big.exists()){
				// On a cache hit the cached bitmap is used and no decode is done.
				Bitmap bmp = bitmapCache.getBitmap( f_big.getAbsolutePath());
				bitmap = bmp;

				if(bmp == null) {
					bitmap = decodeSampledBitmap( f_big);
					if(bitmap != null )
						bitmapCache.setBitmap( f_big.getAbsolutePath(), bitmap);
				}
			}else{
				Bitmap bmp = bitmapCache.getBitmap( f_small.getAbsolutePath());
				bitmap = bmp;

				if(bmp == null) {
					bitmap = decodeSampledBitmap( f_small);
					if(bitmap != null )
						bitmapCache.setBitmap( f_small.getAbsolutePath(), bitmap);
				}
			}

			// With a bitmap, the page shows it at once and still requests the big version of its
			// URL; the callback caches it under that URL and replaces the image.
			if (bitmap != null ) {
				((ViewPager) container).addView(imageView);
				imageViews.put(position, imageView);
				imageView.setImageBitmapResetBase( bitmap, true);
				imageDownloader.downloadImage(
					imageDownloader.getBigImage(imageUrls.get(position)),
					new ImageLoader.ImageLoadListener() {

						@Override
						public void onImageLoader(Bitmap bitmap) {
							if (imageView != null) {
								try{
									String url = imageDownloader.getBigImage(imageUrls.get(position));
									if(bitmap!= null)
										bitmapCache.setBitmap(url, bitmap);
									setLoadedBitmap(imageView, bitmap);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					});
			}
			else
			{
				// Without a local bitmap, the page shows the "yst_def_img" placeholder marked as
				// loading, resets to minZoom 500 ms later on the UI thread, and downloads the
				// plain URL.
				Log.d( TAG, "load from url:"+imageUrls.get(position));
				((ViewPager) container).addView(imageView);
				imageViews.put(position, imageView);
				
				Bitmap tmp_bit = BitmapFactory.decodeResource(getResources(),ResourceUtils.getDrawableId(getApplicationContext(), "yst_def_img"));
				imageView.setImageBitmapResetBase(tmp_bit, true);
				imageView.loading = true;
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread 500 ms later, when the scale resets.
						imageView.setScale(imageView.minZoom);
					}

				}, 500);

				imageDownloader.downloadImage( imageUrls.get(position), new ImageLoader.ImageLoadListener() {
					@Override
					public void onImageLoader(Bitmap bitmap) {
						if (imageView != null) {
							try{
								String url = imageUrls.get(position);
								if(bitmap!= null)
									bitmapCache.setBitmap(url, bitmap);
								setLoadedBitmap( imageView, bitmap);
							}catch(Exception e){
								e.printStackTrace();
							}
						}	
					}

				});
			}
			return imageView;
		}

		/**
		 * Clears the loading state and redraws; a null bitmap leaves the current image, such as
		 * the placeholder, in place.
		 */
		protected void setLoadedBitmap( ImageViewTouch imageView, Bitmap bitmap) {
			imageView.loading = false;
			imageView.pendingUrl = "";

			imageView.postInvalidate();
			
			if ( bitmap != null ) {
				imageView.clear();
				imageView.setImageBitmapResetBase(bitmap, true);
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Clears the view and drops it from both the pager and imageViews, so
			// getCurrentImageView no longer finds it.
			ImageViewTouch imageView = (ImageViewTouch) object;
			imageView.clear();
			((ViewPager) container).removeView(imageView);
			imageViews.remove(position);
		}

		@Override
		public void startUpdate(View container) {}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's object is its own view, so identity decides the match.
			return view == ((ImageViewTouch) object);
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so nothing is restored.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}
	}

	/** 翻页监听器 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected( int position, int prePosition  ) {
			Log.d( TAG, " prePosition【上一个】: " + prePosition + ",onPageSelected【当前】:" + position );
			// The page left behind is given its own bitmap again through setImageBitmapResetBase
			// with true, the same call used when a page is built.
			ImageViewTouch preImageView = pagerAdapter.imageViews.get( prePosition );
			if (preImageView != null) {
				preImageView.setImageBitmapResetBase( preImageView.bitmapHolder.getBitmap(), true);
			}

			// currentIndex follows every page change, including swipes, before the zoom buttons,
			// label and nav buttons are refreshed from it.
			currentIndex = position;
			updateZoomControls();
			updatePageInfo();
			updateNavButtons();
		};

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			pageScrolling = true;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 sets the flag; every other state, 2 included, clears it, while
			// onPageScrolled sets it again on each scroll callback.
			if (state == 1) pageScrolling = true;
			else if (state == 2) pageScrolling = false;
			else pageScrolling = false;
		}
	};

	/**
	 * 点击事件处理
	 * */
	@Override
	public void onClick(View v) {
		// Views are matched by looking up their ids by name at each click; next and previous
		// change currentIndex before moving the pager, and the page listener then sets it again.
		if ( v.getId() == this.getResourceId("yst_btn_next") ) {
			if ( currentIndex < imagePaths.size()-1 ) {
				viewPager.setCurrentItem(++currentIndex);
			}
			updateNavButtons();
		} else if ( v.getId() == this.getResourceId("yst_btn_pre") ) {
			if ( currentIndex > 0 ) {
				viewPager.setCurrentItem(--currentIndex);
			}
			updateNavButtons();
		} else if ( v.getId() == this.getResourceId("yst_btn_open") ) {
			openWithExternalApp();
		} else if ( v.getId() == this.getResourceId("yst_btn_dialog") ) {
			openSavePopup( this.findViewById(this.getResourceId("yst_btn_dialog")) );
		}
	}

	/**
	 * 用外部程序打开
	 * */
	private void openWithExternalApp() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);

		// For Image
		intent.setDataAndType(getCurrentUri(), "image/*");
		startActivity(intent);
	}

	private void openSavePopup(View v) {
		showSavePopup(v);
	}

	/**
	 * Confirming the popup copies the current image; a failure shows a toast and is logged instead
	 * of escaping.
	 */
	private void showSavePopup(View v) {
		CommonPopupHelper pop = new CommonPopupHelper(this, new CommonPopupHelper.ResultListener() {
			
			@Override
			public void exec(boolean isok) {
				if (isok) {
					try {
						saveCurrentImage();
					} catch (Exception e) {
						showToast("图片保存失败!");
						Logger.error(e);
					}
				}
			}
		});
		String path = ImgRootUtils.getImgRoot(this);
		pop.setTitle("图片保存到:"+path);
		pop.setTitle_ok("保存");
		pop.setTitle_cancel("取消");
		pop.showPop(v);
	}

	/**
	 * Ids are resolved at run time by name through ResourceUtils rather than from a generated R
	 * class.
	 */
	private int getResourceId(String  id){
		return ResourceUtils.getId(this.getApplicationContext(),id);
	}
	
	private void showToast(String text){
		ToastUtils.show(this, text);
	}
	
	private void saveCurrentImage() throws Exception {
		// Copies the local path, not the downloaded big image, into the image root under the same
		// short name; if the file is missing, nothing happens and no toast is shown.
		File file = new File( imagePaths.get(currentIndex));
		if( file.exists() ){
			String path = ImgRootUtils.getImgRoot(this);
			String shortName = FileUtil.getShortName(file.getAbsolutePath());
			File toFile = new File( path, shortName);
			FileUtil.copyFile(file.getAbsolutePath(), toFile.getAbsolutePath());
			showToast("图片成功保存到:"+path);
			scanFile(toFile);
		} 
	}
   private void scanFile(File toFile){
	   Uri localUri = Uri.fromFile(toFile);
	   // The media-scanner broadcast asks the system to index the copied file so galleries can see
	   // it.
	   Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
	   sendBroadcast(localIntent);
   }

}
