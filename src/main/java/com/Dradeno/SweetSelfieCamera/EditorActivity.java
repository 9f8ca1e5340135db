/*
 * Runs a photo editor screen. An image from the launching intent, the camera or the gallery
 * becomes currentBitmap and is shown in editorMainView, in a box that setPreviewImage sizes to fit
 * mainLayout. Most tool buttons (crop, rotate, filter, sticker, text) first snapshot the preview
 * into currentBitmap with captureView, swap the main menu for their panel and the apply/cancel
 * bar, and record their id in lastActionId; showSubMenu later applies or reverts according to that
 * id. canProcess, canCapture and currentMode are shared guards: opening a tool clears the first
 * two and sets mode 2, showSubMenu restores them, and onBackPressed reads the mode. Stickers and
 * text are child views of clipartLayout with ids counted by itemCounter, and applying them
 * flattens resizeLayout into one bitmap; saving writes the preview as a cached JPEG, opens the
 * share screen and shows an interstitial ad on every third save when one is loaded.
 */
package com.Dradeno.SweetSelfieCamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.Dradeno.adapter.ColorAdapter;
import com.Dradeno.adapter.EffectAdapter;
import com.Dradeno.adapter.StickerAdapter;
import com.Dradeno.adapter.TextFontAdapter;
import com.Dradeno.helper.ImageListHelper;
import com.common.ActivityHelper;
import com.common.BaseActivity;
import com.custom.CustomSeekBar;
import com.custom.DrawView;
import com.custom.HorizontalListView;
import com.custom.ImageRotate;
import com.custom.OverlayHandleView;
import com.custom.PathDrawer;
import com.custom.StickerView;
import com.custom.StretchImageView;
import com.custom.StretchVerticalImageView;
import com.custom.TextOverlayView;
import com.custom.filter.FilterAdjuster;
import com.edmodo.cropper.CropImageView;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tumblr.backboard.Actor;
import com.tumblr.backboard.MotionProperty;
import com.tumblr.backboard.imitator.Imitator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * All editor state lives in fields shared by the anonymous listeners below. The activity also acts
 * as the touch listener for the menu buttons and as gpuSeekBar's seek-bar listener.
 */
public class EditorActivity extends BaseActivity implements OnTouchListener, OnSeekBarChangeListener {

	/**
	 * Request codes passed to startActivityForResult. onActivityResult compares against these two
	 * values to tell a camera shot from a gallery pick.
	 */
	private static int captureRequestCode = 25;
	private static int pickRequestCode = 1456;
	LinearLayout adjustPanel, seekPanel, filterPanel, applyPanel, cancelPanel,
			stickerPanel, textPanel, textAlignPanel;
	RelativeLayout resizeLayout, mainLayout, innerLayout, clipartLayout,
			overlayLayout, squareAdjustLayout, stretchLayout, eraseLayout;
	ImageView capturedPhotoView, editorMainView, flipHorView, flipVerView,
			rotateRightView, rotateLeftView, frameView, animalView, chuckView,
			filterPreviewView, cameraView, ratio46View, ratio57View,
			ratio810View, ratio169View;
	ImageButton saveButton, backButton;
	CropImageView cropImageView;
	ImageRotate rotateImageView;
	GPUImageView gpuImageView;
	DrawView drawView;
	PathDrawer pathDrawer;
	StretchImageView stretchHorizontalView;// horizontal
	StretchVerticalImageView stretchVerticalView;// vertical
	View selectedTabView;
	ImageListHelper imageListHelper;
	Bitmap currentBitmap;
	CustomSeekBar customSeekBar;// rotate custom seekbar
	SeekBar gpuSeekBar, effectSeekBar, transparentSeekBar, blurSeekBar,
			drawSeekBar;
	HorizontalListView effectList, textList, colorList;
	GridView stickerGrid;
	ImageView emotionView, flowerView, glassesView, heartView,
			selectedStickerView, cropToolView, cropDoneView;
	ImageView overlayView;
	ImageView addTextView, colorTextView, adjustTextView;
	ImageView gravityLeftView, gravityRightView, gravityCenterView;
	ImageView textSimpleView, textShadowView, textBorderView, textBoldView,
			textItalicView;
	ImageView eraseView;
	ImageView blurResultView, blurView, fillBackView;
	ImageView squareView, freeformView, ratio32View;
	/**
	 * File the camera app is asked to write into. onActivityResult decodes it, so it has to be set
	 * before the capture intent starts.
	 */
	File tempImageFile;
	/**
	 * Set when the launching intent carries a "Camera" extra. The first thumbnail pass then uses
	 * currentBitmap instead of the newest gallery image, and clears the flag.
	 */
	boolean hasCameraExtra;
	OverlayHandleView overlayHandleLeft;
	OverlayHandleView overlayHandleRight;
	TextView squareLabel, freeformLabel, ratio32Label, ratio46Label,
			ratio57Label, ratio810Label, ratio169Label;
	TextView toolLabel1, toolLabel2, toolLabel3, toolLabel4;
	TextView titleTopView, galleryLabel, cameraLabel, cropLabel, filterLabel,
			rotateLabel, framesLabel, textLabel, stickerLabel;
	int[] screenSize;
	/**
	 * lastActionId is the id of the tool button that opened the current panel, which showSubMenu
	 * switches on. selectedItemId is the id of the selected overlay, or of some non-overlay view
	 * when none is selected. itemCounter is the highest overlay id handed out in clipartLayout.
	 */
	int lastActionId, selectedItemId, itemCounter, fontIndex;
	/**
	 * Count of live text overlays. The close listener disables the color and adjust tabs when it
	 * falls to zero.
	 */
	int textItemCount = 0;
	/**
	 * Color for new text items and the color the current style uses. It is reset to black each
	 * time the text tool opens.
	 */
	int textColor = Color.BLACK;
	/**
	 * Quarter turns clockwise, 0 to 3, of the rotate preview relative to currentBitmap. Both
	 * rotate buttons step it, and opening the rotate tool resets it to 0.
	 */
	int rotationStep = 0;
	int defaultTag = 1122;
	String currentCategory;
	String[] filterNames, stickerNames, hairNames, menuFrameIconNames,
			frameNames, lightNames, stickerCat1Names, stickerCat2Names,
			stickerCat3Names, stickerCat4Names, stickerCat5Names,
			stickerCat6Names, fontNames;
	int viewHeight, viewWidth;
	AdView adView;
	SharedPreferences sharedPrefs;
	private InterstitialAd interstitialAd;
	private GPUImageFilter currentFilter;
	EffectAdapter effectAdapter;
	TextFontAdapter textFontAdapter;
	StickerAdapter stickerAdapter;
	ColorAdapter colorAdapter;
	List<String> filterItems;
	private FilterAdjuster filterAdjuster;
	public Activity selfActivity;
	LinearLayout rotateSubMenu, cropSubMenu, filterSubMenu, borderSubMenu,
			stickerSubMenu, textSubMenu, borderPanel, textSubPanel;
	RelativeLayout applyCancelLayout, topMenuLayout;
	HorizontalScrollView mainMenuScroll;
	LinearLayout squareCropPanel, freeformCropPanel, ratio32Panel,
			ratio46Panel, ratio57Panel, ratio810Panel, ratio169Panel,
			cropPanel, rotatePanel;
	/**
	 * With both values as shown, the first and second saves only count up. The third save shows
	 * the interstitial if it is loaded and sets the counter back to 1, so the ad comes on every
	 * third save.
	 */
	int saveCounter = 1;
	int adThreshold = 3;
	boolean isFirstRun = true;
	int progressBase = 0;
	/**
	 * Packed ARGB ints, in the same form Color constants use. ColorAdapter shows them as swatches
	 * in colorList.
	 */
	int[] colorPalette = { -3323318, -3381658, -4432552, -44215, -172461,
			-164754, -148300, -37302, -24439, -1409443, -4954291, -5936817,
			-35528, -32951, -2255755, -32189, -23436, -6323856, -3304075,
			-1061448, -2717095, -2184568, -350356, -12373, -17016, -140875,
			-23741, -1057851, -18861, -1587561, -7702179, -333899, -12472,
			-202621, -989039, -1250626, -4540308, -103, -3808380, -5051299,
			-7886485, -5708640, -14812908, -8978566, -9589119, -6298945,
			-14898056, -12865393, -14888030, -15237011, -15368072, -14692661,
			-12498356, -15098179, -14898743, -6631701, -15054730, -15108910,
			-13931324, -14715394, -3813146, -5195834, -10651957, -6115888,
			-6841686, -5394986, -9214275, -9157944, -8891991, -6454854,
			-7180626, -3300130, -7384931, -3971899, -232195, -7453307,
			-57906, -1660713, -4176753, -9547424, -2276206, -48220, -629585,
			-17191, -568428, -21812, -1890965, -141340, -3524761, -2204285,
			-556895, -3655590, -1171379, -46740, -1075030, -234363, -251833,
			-25686, -3456684, -1184275, -3291710, -6975092, -14474461 };
	/**
	 * applyChanges is set by the apply or cancel bar just before showSubMenu reads it.
	 * isFilterAdjusting gates the gpuSeekBar callbacks, and resetToolFlags clears it together with
	 * the two path flags.
	 */
	boolean applyChanges = false, isPathDrawing = false,
			isPathDrawingAlt = false, isFilterAdjusting = false;
	boolean isBorderFlagE = false, isBorderFlagF = false,
			isBorderFlagG = false;
	/**
	 * Each style button sets exactly one of the three style flags. The color list reads them to
	 * decide whether a picked color goes to the text fill, its stroke or its shadow.
	 */
	boolean isSimpleTextStyle = true, isBorderTextStyle = false,
			isShadowTextStyle = false, isTextDirty = false;
	boolean isFirstScaleStep = true;
	boolean isUnusedFlag = false;
	/**
	 * canProcess stops a second tool from opening while one is open, and canCapture blocks the
	 * camera and gallery buttons meanwhile. showSubMenu sets both back to true.
	 */
	boolean canProcess = true;
	boolean canCapture = true;

	/**
	 * Shared load options: images are kept in the memory and disk caches, rotated by their EXIF
	 * orientation, subsampled by powers of two and decoded to ARGB_8888.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	@SuppressLint("NewApi")
	private float spacing(MotionEvent event) {
		// Distance between the first two pointers; for example, pointers at (0,0) and (30,40) give
		// 50. It is only called with two or more pointers down, because getX(1) needs a second
		// pointer.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Scales the bitmap to cover a w by h box while keeping its aspect, centers it, and lets the
	 * excess fall outside the new bitmap. Note the parameter order: height comes before width.
	 */
	public static Bitmap centerCropBitmap(Bitmap bitmap, int h, int w) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// The larger factor makes the image cover both sides. Example: 400x200 into 300x300 gives
		// max(0.75, 1.5) = 1.5, so the image becomes 600x300 placed at x offset -150 and y 0, and
		// 150 pixels are cut from each side.
		float c = Math.max((float) w / width, (float) h / height);

		float fw = width * c;
		float fh = height * c;

		float xd = (w - fw) / 2;
		float yd = (h - fh) / 2;

		RectF rect = new RectF(xd, yd, fw + xd, fh + yd);
		// The output keeps the source's config. Drawing with a null source rect scales the whole
		// source into rect.
		Bitmap bitmap2 = Bitmap.createBitmap(w, h, bitmap.getConfig());

		Canvas canvas = new Canvas(bitmap2);
		canvas.drawBitmap(bitmap, null, rect, null);

		return bitmap2;
	}

	/**
	 * Gesture state for imageTouchListener. savedMatrix holds the matrix at gesture start and
	 * touchMatrix is rebuilt from it on each move. startPoint anchors a drag and midPoint anchors
	 * a pinch. pointerAngles is non-null while a second pointer is down, which is what turns
	 * rotation on.
	 */
	float[] pointerAngles = null;
	float initialSpacing = 1f;
	Matrix savedMatrix = new Matrix();
	Matrix touchMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float startRotation = 0f;
	float currentRotation = 0;
	/**
	 * Scale of the first pinch step. Later pinch scales are clamped to between 0.3x and 3x of it.
	 */
	float baseScale = -1;
	/**
	 * Read from the "called" intent extra; it is 0 when the extra is absent.
	 */
	int calledFrom = 0;

	/** Blurred Image Result **/
	View.OnClickListener blurClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Two tabs: fill-back hides the center-cropped result view and blur shows it.
			// selectTab only runs when the tab actually changes.
			switch (v.getId()) {
			case R.id.ivFillBack:
				if (selectedTabView != fillBackView) {
					selectTab(fillBackView, selectedTabView);

				}
				blurResultView.setVisibility(View.GONE);
				break;
			case R.id.ivBlur1:
				if (selectedTabView != blurView) {
					selectTab(blurView, selectedTabView);

				}
				blurResultView.setVisibility(View.VISIBLE);
				break;

			}
		}

	};

	View.OnClickListener textToolListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The first three cases are tabs that switch among textList, colorList and
			// textAlignPanel. Each makes its own panel visible and hides the other two; showPanels
			// called with only the third argument set just hides that view.
			switch (v.getId()) {
			case R.id.ivaddtext:
				if (selectedTabView != addTextView) {
					selectTab(addTextView, selectedTabView);// text font

				}
				if (textList.getVisibility() == View.GONE) {
					hidePanels(textList, null, null, null, null);

				}

				if (colorList.getVisibility() == View.VISIBLE) {
					showPanels(null, null, colorList, null, null);
				}

				if (textAlignPanel.getVisibility() == View.VISIBLE) {
					showPanels(null, null, textAlignPanel, null, null);
				}
				break;
			case R.id.ivcolortext:
				if (selectedTabView != colorTextView) {
					selectTab(colorTextView, selectedTabView);// text color
				}

				if (colorList.getVisibility() == View.GONE) {
					hidePanels(colorList, null, null, null, null);
				}

				if (textList.getVisibility() == View.VISIBLE) {
					showPanels(null, null, textList, null, null);
				}

				if (textAlignPanel.getVisibility() == View.VISIBLE) {
					showPanels(null, null, textAlignPanel, null, null);
				}
				break;
			case R.id.ivadjusttext:
				if (selectedTabView != adjustTextView) {
					selectTab(adjustTextView, selectedTabView);

				}
				// Opening the adjust tab resets the transparency bar to 100. Its listener only
				// acts on moves made by the user, so this programmatic change leaves the selected
				// text's alpha alone.
				transparentSeekBar.setProgress(100);
				if (textAlignPanel.getVisibility() == View.GONE) {
					hidePanels(textAlignPanel, null, null, null, null);
				}

				if (textList.getVisibility() == View.VISIBLE) {
					showPanels(null, null, textList, null, null);
				}

				if (colorList.getVisibility() == View.VISIBLE) {
					showPanels(null, null, colorList, null, null);
				}
				break;
			// The alignment and style cases act only when selectedItemId names a TextOverlayView;
			// otherwise the tap does nothing.
			case R.id.ivgravitycenter:
				if (findViewById(selectedItemId) instanceof TextOverlayView) {
					TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);
					currentTextView.setTextGrevity(Gravity.CENTER);
				}
				break;
			case R.id.ivgravityleft:
				if (findViewById(selectedItemId) instanceof TextOverlayView) {
					TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);
					currentTextView.setTextGrevity(Gravity.LEFT);
				}
				break;
			case R.id.ivgravityright:
				if (findViewById(selectedItemId) instanceof TextOverlayView) {
					TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);
					currentTextView.setTextGrevity(Gravity.RIGHT);
				}
				break;
			case R.id.ivtextsimple:
				if (findViewById(selectedItemId) instanceof TextOverlayView) {
					// The style flags are stored so that later color picks reach the right part of
					// the text: here, the text fill.
					isShadowTextStyle = false;
					isSimpleTextStyle = true;
					isBorderTextStyle = false;
					TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);
					currentTextView.setStroke(0f, Color.TRANSPARENT);
					// Plain style keeps a blur radius but a transparent shadow, so no shadow shows.
					currentTextView.setShadow(5f, 0f, 0f, Color.TRANSPARENT);
				}
				break;
			case R.id.ivtextshadow:
				if (findViewById(selectedItemId) instanceof TextOverlayView) {
					isShadowTextStyle = true;
					isSimpleTextStyle = false;
					isBorderTextStyle = false;
					TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);
					currentTextView.setStroke(0f, Color.TRANSPARENT);
					// Shadow style draws a white shadow of radius 10 with no offset, so it
					// surrounds the glyphs evenly. The color list later recolors this shadow.
					currentTextView.setShadow(10f, 0f, 0f, Color.WHITE);
				}
				break;
			case R.id.ivtextborder:
				if (findViewById(selectedItemId) instanceof TextOverlayView) {
					isShadowTextStyle = false;
					isSimpleTextStyle = false;
					isBorderTextStyle = true;
					TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);
					// Border style draws a white stroke of width 3 with a transparent shadow. The
					// color list later recolors the stroke.
					currentTextView.setStroke(3f, Color.WHITE);
					currentTextView.setShadow(10f, 0f, 0f, Color.TRANSPARENT);
				}
				break;
			case R.id.ivtextitalic:
				if (findViewById(selectedItemId) instanceof TextOverlayView) {
					TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);
					// Bold and italic take the font the selected item has now, then apply the
					// style.
					Typeface font = currentTextView.textField.getTypeface();
					currentTextView.setTypefaceStyle(font, Typeface.ITALIC);
					currentTextView.setCustomStyle(false);
				}
				break;
			case R.id.ivtextbold:
				if (findViewById(selectedItemId) instanceof TextOverlayView) {
					TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);
					Typeface font = currentTextView.textField.getTypeface();
					currentTextView.setCustomStyle(false);
					currentTextView.setTypefaceStyle(font, Typeface.BOLD);
				}
				break;
			}
		}
	};

	View.OnClickListener captureClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// An open rotate panel is hidden before the camera or gallery opens.
			if (rotatePanel.getVisibility() == View.VISIBLE) {
				showPanels(null, null, rotatePanel, null, null);
			}

			// canCapture works as a debounce: it is cleared here and set back by the runnable
			// posted for 600 ms later, so a double tap starts only one camera or picker.
			// onActivityResult also sets it back.
			if (canCapture) {
				canCapture = false;
				switch (v.getId()) {
				case R.id.ivcameracapture:
					System.gc();
					// The camera button stays disabled until onActivityResult enables it again.
					cameraView.setEnabled(false);

					// Through EXTRA_OUTPUT the camera writes the full photo into DCIM/temp.png on
					// external storage. The same file is reused for each capture.
					tempImageFile = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "DCIM" + File.separator
									+ "temp.png");
					Uri tempImageUri = Uri.fromFile(tempImageFile);
					Intent cameraImageIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					cameraImageIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							tempImageUri);

					startActivityForResult(cameraImageIntent, captureRequestCode);
					break;

				case R.id.ivphotocaptured:
					// ActivityHelper opens the picker with pickRequestCode; its result arrives in
					// onActivityResult.
					new ActivityHelper(EditorActivity.this)
							.openPicker(pickRequestCode);
					break;

				}

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						canCapture = true;
					}
				}, 600);
			}

		}
	};

	/** Reset Border And Other Views **/
	View.OnClickListener resetClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the frame colors and the three border flags, and makes both overlay handles
			// visible again.
			overlayHandleLeft.setBackgroundColor(Color.TRANSPARENT);
			overlayHandleRight.setBackgroundColor(Color.TRANSPARENT);
			overlayHandleLeft.setVisibility(View.VISIBLE);
			overlayHandleRight.setVisibility(View.VISIBLE);
			overlayLayout.setBackgroundColor(Color.TRANSPARENT);
			isBorderFlagE = false;
			isBorderFlagF = false;
			isBorderFlagG = false;

		}
	};

	/** Crop Tool Features **/
	View.OnClickListener cropClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ratio panels lock the crop box to width:height, such as 3:2 or 16:9; the free-form
			// panel unlocks it.
			switch (v.getId()) {
			case R.id.laysquare:
				cropImageView.setFixedAspectRatio(true);
				/** Set Crop Ratio **/
				cropImageView.setAspectRatio(1, 1);
				break;
			case R.id.layfreeform:
				cropImageView.setFixedAspectRatio(false);

				break;
			case R.id.lay32:
				cropImageView.setFixedAspectRatio(true);
				/** Set Crop Ratio **/
				cropImageView.setAspectRatio(3, 2);
				break;
			case R.id.lay46:
				cropImageView.setFixedAspectRatio(true);
				/** Set Crop Ratio **/
				cropImageView.setAspectRatio(4, 6);
				break;
			case R.id.lay57:
				cropImageView.setFixedAspectRatio(true);
				/** Set Crop Ratio **/
				cropImageView.setAspectRatio(5, 7);
				break;
			case R.id.lay810:
				cropImageView.setFixedAspectRatio(true);
				/** Set Crop Ratio **/
				cropImageView.setAspectRatio(8, 10);
				break;
			case R.id.lay169:
				cropImageView.setFixedAspectRatio(true);
				/** Set Crop Ratio **/
				cropImageView.setAspectRatio(16, 9);
				break;
			// Starts an oval cut-out. The crop view takes currentBitmap with an oval shape and
			// replaces the preview, and apply stays disabled until cropDoneView is tapped.
			case R.id.ivCroptool:
				if (applyCancelLayout.getVisibility() == View.VISIBLE) {
					showPanels(null, null, null, applyCancelLayout, null);
				}
				selectTab(cropToolView, null);

				applyPanel.setEnabled(false);
				cropDoneView.setEnabled(true);
				clipartLayout.setVisibility(View.GONE);
				cropImageView.setImageBitmap(currentBitmap);
				cropImageView.setAspectRatio(9, 16);
				cropImageView.setCropShape(CropImageView.CropShape.OVAL);
				cropImageView.setVisibility(View.VISIBLE);
				editorMainView.setVisibility(View.GONE);

				break;
			case R.id.ivCropdone:
				// Crop done turns the oval cut into a new StickerView in clipartLayout with the
				// next id. It then re-enables apply, disables crop done and shows the preview
				// again.
				hidePanels(null, null, null, null, applyCancelLayout);
				selectTab(null, selectedTabView);

				selectedTabView = cropToolView;
				clipartLayout.setVisibility(View.VISIBLE);

				// itemCounter is raised before it is used, so after a reset to 0 the ids start at
				// 1 and each new overlay gets a higher id than the last.
				itemCounter++;
				StickerView cropView = new StickerView(EditorActivity.this);
				cropView.setId(itemCounter);
				selectedItemId = itemCounter;
				deselectAllItems();
				clipartLayout.addView(cropView);

				cropView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the cut-out selects it by id, then clears the selection state of
						// every overlay through deselectAllItems.
						selectedItemId = v.getId();
						deselectAllItems();

					}
				});
				applyPanel.setEnabled(true);
				cropDoneView.setEnabled(false);

				cropView.setBitmap(cropImageView.getCroppedOvalImage());
				cropImageView.setVisibility(View.GONE);
				editorMainView.setVisibility(View.VISIBLE);

				break;
			}

		}
	};

	/** Sticker Panel **/
	View.OnClickListener stickerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			stickerGrid.setVisibility(View.VISIBLE);
			// Six category tabs each load a name array and the matching asset folder, stic_cat_1
			// to stic_cat_6. A tap on the tab already active does nothing.
			switch (v.getId()) {
			case R.id.ivanimal:
				if (animalView != selectedStickerView) {
					// Pointing selectedItemId at the tab icon, which is not a StickerView, makes
					// the next grid tap add a new sticker instead of replacing the one selected.
					selectedItemId = v.getId();
					deselectAllItems();
					selectTab(animalView, selectedStickerView);
					selectedStickerView = animalView;
					Handler animalHandler = new Handler();
					animalHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// The adapter is rebuilt 300 ms after the tap, with no item
							// highlighted (position -1).
							stickerAdapter = new StickerAdapter(
									EditorActivity.this, stickerCat1Names);
							stickerAdapter.setFolder("sticker/stic_cat_1");
							stickerAdapter.setSelectedPosition(-1);
							stickerAdapter.notifyDataSetChanged();
							stickerGrid.setAdapter(stickerAdapter);
						}
					}, 300);
				}
				break;
			case R.id.ivchuck:
				if (chuckView != selectedStickerView) {
					selectedItemId = v.getId();
					deselectAllItems();
					selectTab(chuckView, selectedStickerView);
					selectedStickerView = chuckView;
					Handler chuckHandler = new Handler();
					chuckHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							stickerAdapter = new StickerAdapter(
									EditorActivity.this, stickerCat2Names);
							stickerAdapter.setFolder("sticker/stic_cat_2");
							stickerAdapter.setSelectedPosition(-1);
							stickerAdapter.notifyDataSetChanged();
							stickerGrid.setAdapter(stickerAdapter);

						}
					}, 300);
				}
				break;
			case R.id.ivemotion:
				if (emotionView != selectedStickerView) {
					selectedItemId = v.getId();
					selectTab(emotionView, selectedStickerView);
					deselectAllItems();
					selectedStickerView = emotionView;
					Handler emotionHandler = new Handler();
					emotionHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							stickerAdapter = new StickerAdapter(
									EditorActivity.this, stickerCat3Names);
							stickerAdapter.setFolder("sticker/stic_cat_3");
							stickerAdapter.setSelectedPosition(-1);
							stickerAdapter.notifyDataSetChanged();
							stickerGrid.setAdapter(stickerAdapter);

						}
					}, 300);

				}
				break;
			case R.id.ivflower:
				if (flowerView != selectedStickerView) {
					selectedItemId = v.getId();
					deselectAllItems();
					selectTab(flowerView, selectedStickerView);
					selectedStickerView = flowerView;
					Handler flowerHandler = new Handler();
					flowerHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							stickerAdapter = new StickerAdapter(
									EditorActivity.this, stickerCat4Names);
							stickerAdapter.setFolder("sticker/stic_cat_4");
							stickerAdapter.setSelectedPosition(-1);
							stickerAdapter.notifyDataSetChanged();
							stickerGrid.setAdapter(stickerAdapter);
						}
					}, 300);
				}
				break;
			case R.id.ivglasses:
				if (glassesView != selectedStickerView) {
					selectedItemId = v.getId();
					deselectAllItems();
					selectTab(glassesView, selectedStickerView);
					selectedStickerView = glassesView;
					Handler glassesHandler = new Handler();
					glassesHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							stickerAdapter = new StickerAdapter(
									EditorActivity.this, stickerCat5Names);
							stickerAdapter.setFolder("sticker/stic_cat_5");
							stickerAdapter.setSelectedPosition(-1);
							stickerAdapter.notifyDataSetChanged();
							stickerGrid.setAdapter(stickerAdapter);

						}
					}, 300);
				}
				break;
			case R.id.ivheart:
				if (heartView != selectedStickerView) {
					selectedItemId = v.getId();
					deselectAllItems();
					selectTab(heartView, selectedStickerView);
					selectedStickerView = heartView;
					Handler heartHandler = new Handler();
					heartHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							stickerAdapter = new StickerAdapter(
									EditorActivity.this, stickerCat6Names);
							stickerAdapter.setFolder("sticker/stic_cat_6");
							stickerAdapter.setSelectedPosition(-1);
							stickerAdapter.notifyDataSetChanged();
							stickerGrid.setAdapter(stickerAdapter);

						}
					}, 300);
				}
				break;
			}

		}
	};

	/** Erase Logic **/
	View.OnClickListener eraseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every tap first turns off the three draw filters and erasing, so only the erase
			// button leaves erasing on.
			drawView.setblurfilter(false);
			drawView.setembossfilter(false);
			drawView.setdashfilter(false);

			drawView.setErase(false);

			switch (v.getId()) {
			case R.id.iverase:
				drawView.setErase(true);
				if (selectedTabView != eraseView) {
					selectTab(eraseView, selectedTabView);

				}
				break;

			}

		}

	};

	/** Apply Or Cancel Editing **/
	boolean isTouchEnabled = true;
	View.OnClickListener applyCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// isTouchEnabled lets apply or cancel act only once per tool session; each tool opener
			// sets it back to true. The choice is stored in applyChanges, which showSubMenu reads
			// for lastActionId.
			if (isTouchEnabled) {
				isTouchEnabled = false;

				switch (v.getId()) {
				case R.id.llapply:
					applyChanges = true;
					break;
				case R.id.llcancel:
					applyChanges = false;
					break;
				default:
					return;
				}

				showSubMenu(lastActionId);
			}
		}
	};

	/** Sticker And Text Options **/
	View.OnClickListener subStickerListener = new View.OnClickListener() {

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			// Shared tool-open steps: block other tools and captures, mark mode 2 for
			// onBackPressed, and remember which tool opened.
			if (canProcess) {
				isTouchEnabled = true;
				canProcess = false;
				canCapture = false;
				lastActionId = v.getId();
				currentMode = 2;
				switch (v.getId()) {
				case R.id.substicker:
					// currentBitmap is null only when no image has been loaded. In that case the
					// user is told, and back is pressed, which in mode 2 closes the tool the way
					// cancel does.
					if (currentBitmap != null) {
						// The snapshot includes whatever editorMainView shows now, so stickers are
						// placed over the current look.
						currentBitmap = captureView(editorMainView);
						selectTab(animalView, selectedStickerView);
						selectedStickerView = animalView;
						stickerAdapter = new StickerAdapter(
								EditorActivity.this, stickerCat1Names);
						stickerAdapter.setFolder("sticker/stic_cat_1");
						stickerAdapter.setSelectedPosition(-1);
						stickerAdapter.notifyDataSetChanged();
						stickerGrid.setAdapter(stickerAdapter);
						stickerGrid.setVisibility(View.VISIBLE);
						// Shows the sticker panel, hides the main menu after 200 ms and the top
						// menu at once, and shows the apply and cancel bar.
						hidePanels(stickerPanel, mainMenuScroll, topMenuLayout,
								null, applyCancelLayout);
					} else {
						Toast.makeText(EditorActivity.this,
								"Please import your image to editor !",
								Toast.LENGTH_SHORT).show();
						EditorActivity.this.onBackPressed();
					}
					break;
				case R.id.subtext:
					if (currentBitmap != null) {
						currentBitmap = captureView(editorMainView);
						// Each text session starts in black, with the color and adjust tabs
						// disabled until a font is picked. performClick opens the font tab.
						textColor = Color.BLACK;
						colorTextView.setEnabled(false);
						adjustTextView.setEnabled(false);
						colorAdapter.setSelectedPosition(-1);
						colorAdapter.notifyDataSetChanged();
						addTextView.performClick();
						hidePanels(textPanel, mainMenuScroll, topMenuLayout,
								null, applyCancelLayout);
					} else {
						Toast.makeText(EditorActivity.this,
								"Please import your image to editor !",
								Toast.LENGTH_SHORT).show();
						EditorActivity.this.onBackPressed();
					}
					break;
				}
			}
		}
	};

	View.OnClickListener toolClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same opening steps as the other tool listeners, but with no panel switch.
			if (canProcess) {
				isTouchEnabled = true;
				canProcess = false;
				canCapture = false;
				lastActionId = v.getId();
				currentMode = 2;
				currentBitmap = captureView(editorMainView);
			}
		}
	};

	int currentMode = -1;
	/** Adjust Filter **/
	View.OnClickListener adjustClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (canProcess) {
				isTouchEnabled = true;
				canProcess = false;
				canCapture = false;
				// The GPU view is sized to the preview box before adjusting starts.
				resizeGpuView();
				currentMode = 2;
				lastActionId = v.getId();
				resetToolFlags();
				setToolLabelsWhite();

				/** Set Current Bitmap **/
				if (adjustPanel.getVisibility() != View.VISIBLE) {
					currentBitmap = captureView(editorMainView);
				}

				// Enables gpuSeekBar's callbacks in onProgressChanged and onStopTrackingTouch.
				isFilterAdjusting = true;

			}

		}
	};

	/** Lookup Tables For Filters **/
	private int[] lookupDrawableIds = { R.drawable.lookup_00,
			R.drawable.lookup_01, R.drawable.lookup_02, R.drawable.lookup_03,
			R.drawable.lookup_04, R.drawable.lookup_05, R.drawable.lookup_06,
			R.drawable.lookup_07, R.drawable.lookup_08, R.drawable.lookup_09,
			R.drawable.lookup_10, R.drawable.lookup_11, R.drawable.lookup_12,
			R.drawable.lookup_13, R.drawable.lookup_14, R.drawable.lookup_15,
			R.drawable.lookup_16, R.drawable.lookup_17, R.drawable.lookup_18 };
	// 0 = none, 1 = drag, 2 = zoom and rotate
	private int touchMode = 0;

	/** Drag, Zoom And Rotate An Image With Touch **/
	View.OnTouchListener imageTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Expects the touched view to be an ImageView. The masked action is used so that
			// second-finger pointer-down and pointer-up events are seen.
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A new gesture starts from the current matrix, and rotation stays off until a
				// second finger lands.
				savedMatrix.set(touchMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = 1;
				pointerAngles = null;
				break;
			case MotionEvent.ACTION_UP:
				pointerAngles = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {
					// A drag rebuilds from savedMatrix on each move, so the offset is the total
					// finger travel: moving from (100,100) to (130,90) gives +30, -10. A move
					// whose x leaves the range 0 to viewWidth leaves the matrix at savedMatrix.
					touchMatrix.set(savedMatrix);
					if (event.getX() < viewWidth && event.getX() > 0f) {
						touchMatrix.postTranslate(event.getX() - startPoint.x,
								event.getY() - startPoint.y);
					}
				} else if (touchMode == 2) {
					// Pinch scale is the current spacing divided by the spacing at pointer down.
					// Spacings of 10 pixels or less are skipped so the ratio cannot jump.
					float newSpacing = spacing(event);
					if (newSpacing > 10f) {
						touchMatrix.set(savedMatrix);
						float scale = newSpacing / initialSpacing;
						if (isFirstScaleStep) {
							baseScale = scale;
							isFirstScaleStep = false;
						}
						// keep the scale between 0.3x and 3x of the first pinch
						float limitedScale = Math.min(baseScale * 3f,
								Math.max(baseScale * 0.3f, scale));
						touchMatrix.postScale(limitedScale, limitedScale,
								midPoint.x, midPoint.y);
					}
					if (pointerAngles != null) {
						// Rotation is the change since pointer down in the angle of the line
						// between the two fingers, applied about the view's center.
						currentRotation = rotation(event);
						float angle = currentRotation - startRotation;
						touchMatrix.postRotate(angle,
								view.getMeasuredWidth() / 2,
								view.getMeasuredHeight() / 2);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Fingers under 10 pixels apart do not enter zoom mode, but the start angle for
				// rotation is still recorded.
				initialSpacing = spacing(event);
				if (initialSpacing > 10f) {
					savedMatrix.set(touchMatrix);
					setMidPoint(midPoint, event);
					touchMode = 2;
				}
				pointerAngles = new float[4];
				pointerAngles[0] = event.getX(0);
				pointerAngles[1] = event.getX(1);
				pointerAngles[2] = event.getY(0);
				pointerAngles[3] = event.getY(1);
				startRotation = rotation(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting either finger ends zoom mode. The remaining finger does not drag until a
				// new down event.
				touchMode = 0;
				break;
			}
			view.setImageMatrix(touchMatrix);
			return true;
		}
	};

	/** Rotate And Crop **/
	View.OnClickListener rotateCropListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (canProcess) {
				canProcess = false;
				isTouchEnabled = true;
				canCapture = false;
				// The rotate panel is hidden at once if it is showing.
				if (rotatePanel.getVisibility() == View.VISIBLE) {
					hidePanels(null, null, rotatePanel, null, null);
				}
				// The crop view gets the preview's current box size, so the crop matches what was
				// on screen.
				resizeCropView();
				currentMode = 2;
				lastActionId = v.getId();

				switch (v.getId()) {
				case R.id.subcrop:
					/** Show Crop Panel **/
					if (currentBitmap != null) {
						currentBitmap = captureView(editorMainView);
						cropImageView.setImageBitmap(currentBitmap);
						cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
						editorMainView.setVisibility(View.GONE);
						cropImageView.setVisibility(View.VISIBLE);
						// Every crop session starts in free form.
						freeformCropPanel.performClick();
						hidePanels(cropPanel, mainMenuScroll, topMenuLayout,
								null, applyCancelLayout);

					} else {
						Toast.makeText(EditorActivity.this,
								"Please import your image to editor !",
								Toast.LENGTH_SHORT).show();
						EditorActivity.this.onBackPressed();
					}

					break;
				case R.id.subrotate:
					/** Show Rotate Panel **/
					if (currentBitmap != null) {
						currentBitmap = captureView(editorMainView);
						// Quarter turns are counted from this fresh snapshot.
						rotationStep = 0;
						hidePanels(rotatePanel, mainMenuScroll, topMenuLayout,
								null, applyCancelLayout);
					} else {
						Toast.makeText(EditorActivity.this,
								"Please import your image to editor !",
								Toast.LENGTH_SHORT).show();
						EditorActivity.this.onBackPressed();
					}
					break;

				}

			}
		}
	};

	/** Border And Filter Options **/
	View.OnClickListener borderFilterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (canProcess) {
				canProcess = false;
				isTouchEnabled = true;
				canCapture = false;
				currentMode = 2;
				resizeGpuView();
				lastActionId = v.getId();
				resetToolFlags();
				switch (v.getId()) {
				case R.id.subfilter:
					if (currentBitmap != null) {
						// filterItems is the list effectAdapter shows. It is refilled in place,
						// and the category string tells the item click handler what a tapped
						// position means.
						filterItems.clear();
						filterItems.addAll(Arrays.asList(filterNames));
						effectAdapter.setCategory("filter");
						effectAdapter.setSelectedPosition(-1);
						effectAdapter.notifyDataSetChanged();
						currentBitmap = captureView(editorMainView);
						/** Set GpuImage **/
						gpuImageView.post(new Runnable() {

							@Override
							public void run() {

								gpuImageView.setImage(currentBitmap);

							}
						});

						hidePanels(filterPanel, mainMenuScroll, topMenuLayout,
								null, applyCancelLayout);
					} else {
						Toast.makeText(EditorActivity.this,
								"Please import your image to editor !",
								Toast.LENGTH_SHORT).show();
						EditorActivity.this.onBackPressed();
					}
					break;
				case R.id.subborder:
					/** Show Frames Panel **/
					if (currentBitmap != null) {
						// Frames do not take a snapshot here; showSubMenu flattens innerLayout
						// when they are applied.
						filterItems.clear();
						filterItems.addAll(Arrays.asList(frameNames));
						effectAdapter.setCategory("frame");
						effectAdapter.setSelectedPosition(-1);
						effectAdapter.notifyDataSetChanged();

						hidePanels(filterPanel, mainMenuScroll, topMenuLayout,
								null, applyCancelLayout);
					} else {
						Toast.makeText(EditorActivity.this,
								"Please import your image to editor !",
								Toast.LENGTH_SHORT).show();
						EditorActivity.this.onBackPressed();
					}
					break;
				}
			}
		}
	};

	View.OnClickListener flipListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Bitmap imageBitmap;
			// Flips work on a snapshot of the preview, so they stack on earlier edits. The rotate
			// buttons instead rebuild from currentBitmap and go through setPreviewImage, which
			// resizes the box to the turned image's aspect.
			canCapture = true;
			ImageView targetView = null;
			switch (v.getId()) {
			case R.id.ivfliphor:
				imageBitmap = flipBitmap(captureView(editorMainView), true,
						false);
				targetView = editorMainView;
				break;
			case R.id.ivflipver:
				imageBitmap = flipBitmap(captureView(editorMainView), false,
						true);
				targetView = editorMainView;
				break;
			case R.id.ivrotateleft:
				imageBitmap = rotateCounterClockwise(currentBitmap);
				setPreviewImage(imageBitmap);

				return;
			case R.id.ivrotateright:
				imageBitmap = rotateClockwise(currentBitmap);
				setPreviewImage(imageBitmap);
				return;
			default:
				// Any other id leaves imageBitmap null, and nothing is set.
				imageBitmap = null;
				break;
			}
			if (imageBitmap != null) {
				targetView.setImageBitmap(imageBitmap);
			}
		}

	};

	/**
	 * The angle is the total turn from source, not an increment: step 0 gives 90, 1 gives 180, 2
	 * gives 270 and 3 gives 360, then the step moves on. Callers must pass the unturned base each
	 * time, as flipListener does with currentBitmap.
	 */
	Bitmap rotateClockwise(Bitmap source) {
		Matrix matrix = new Matrix();

		if (rotationStep == 0) {
			rotationStep = 1;
			matrix.postRotate(90, source.getWidth(), source.getHeight());
		} else if (rotationStep == 1) {
			rotationStep = 2;
			matrix.postRotate(180, source.getWidth(), source.getHeight());
		} else if (rotationStep == 2) {
			rotationStep = 3;
			matrix.postRotate(270, source.getWidth(), source.getHeight());

		} else if (rotationStep == 3) {
			rotationStep = 0;
			matrix.postRotate(360, source.getWidth(), source.getHeight());

		}
		// createBitmap maps the source through the matrix and shifts the result to its bounds, so
		// the pivot does not move the output. A 90 or 270 turn swaps the sides, so 400x300 becomes
		// 300x400.
		return Bitmap
				.createBitmap(source, 0, 0, source.getWidth(),
						source.getHeight(), matrix, true);
	}

	Bitmap rotateCounterClockwise(Bitmap source) {
		Matrix matrix = new Matrix();

		// Same cycle as rotateClockwise counted down; both share rotationStep, so a left press
		// undoes a right one. Sequence: 270, 180, 90, 0 (-90, -180, -270, -360).
		if (rotationStep == 0) {
			rotationStep = 3;
			matrix.postRotate(-90, source.getWidth(), source.getHeight());
		} else if (rotationStep == 1) {
			rotationStep = 0;
			matrix.postRotate(-360, source.getWidth(), source.getHeight());
		} else if (rotationStep == 2) {
			rotationStep = 1;
			matrix.postRotate(-270, source.getWidth(), source.getHeight());

		} else if (rotationStep == 3) {
			rotationStep = 2;
			matrix.postRotate(-180, source.getWidth(), source.getHeight());

		}
		return Bitmap
				.createBitmap(source, 0, 0, source.getWidth(),
						source.getHeight(), matrix, true);
	}

	/**
	 * A scale of -1 mirrors that axis; with both flags true the result equals a 180-degree turn.
	 */
	public Bitmap flipBitmap(Bitmap src, boolean horizontal, boolean vertical) {
		Matrix matrix = new Matrix();
		matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	/**
	 * Writes the JPEG to the cache folder for the share screen and returns its path: an intent extra
	 * that large would pass the binder's size limit.
	 */
	String saveToCache(ByteArrayOutputStream stream) {
		// The file has a fixed name in the app's cache folder, so each save overwrites the last
		// one.
		File jpeg = new File(getCacheDir(), "edited.jpg");
		try {
			FileOutputStream out = new FileOutputStream(jpeg);
			stream.writeTo(out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jpeg.getAbsolutePath();
	}

	/**
	 * Renders the view as it draws now, including child views and any image matrix, at its
	 * laid-out size. Bitmap.createBitmap throws for a zero width or height, so the view must
	 * already be laid out.
	 */
	Bitmap captureView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Menu buttons use this to drop any pending animation on touch down. Returning false lets
		// the touch go on to the view's click listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setAnimation(null);
		}
		return false;
	}

	public Uri saveBitmapToUri(Context context, Bitmap bmp) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage stores the bitmap in the shared MediaStore images table under the title
		// "Title" and returns its content URI as a string, which is parsed back into a Uri.
		return Uri
				.parse(MediaStore.Images.Media.insertImage(
						context.getContentResolver(), bmp, "Title", null));
	}

	/**
	 * Reuses the alert_dialog layout on a transparent window. OK finishes the activity; cancel
	 * only dismisses the dialog.
	 */
	public void showExitDialog() {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.ti_text);

		title.setText(this.getResources().getString(R.string.app_name));

		TextView message = (TextView) dialog.findViewById(R.id.mess_text);

		message.setText(this.getResources().getString(R.string.alertmessage));

		Button ok = (Button) dialog.findViewById(R.id.btn_1);
		ok.setVisibility(View.VISIBLE);
		ok.setText("Ok");

		Button cancel = (Button) dialog.findViewById(R.id.btn_2);
		cancel.setVisibility(View.VISIBLE);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditorActivity.this.finish();
			}
		});

		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/** Close The Current Tool And Return To The Main Menu **/
	public void showSubMenu(int id) {
		// Closing any tool clears the guards and sets mode 1, so the next back press only drops to
		// the main screen state.
		canProcess = true;
		canCapture = true;
		currentMode = 1;

		switch (id) {
		case R.id.subrotate:
			/** Apply Recent Changes **/
			if (!applyChanges) {
				setPreviewImage(currentBitmap);
			}

			showPanels(mainMenuScroll, null, rotatePanel, applyCancelLayout,
					topMenuLayout);
			break;
		case R.id.subfilter:
			/** Apply Recent Changes **/
			if (!applyChanges) {
				// Cancel restores the snapshot taken before filtering. Apply keeps the filter
				// result already copied into the preview.
				editorMainView.setImageBitmap(currentBitmap);
			}
			if (effectSeekBar.getVisibility() == View.VISIBLE) {
				effectSeekBar.setVisibility(View.GONE);
				// The hidden bar is reset to a max of 80 and a progress of 0, the range the light
				// overlay's alpha formula then works in.
				effectSeekBar.setMax(80);
				effectSeekBar.setProgress(0);
			}
			showPanels(mainMenuScroll, borderPanel, filterPanel,
					applyCancelLayout, topMenuLayout);
			break;
		case R.id.subborder:
			/** Apply Recent Changes **/
			if (applyChanges) {
				// Apply replaces the preview with a snapshot of innerLayout as drawn. frameView is
				// cleared in both cases.
				editorMainView.setImageBitmap(captureView(innerLayout));
			}
			frameView.setImageBitmap(null);

			showPanels(mainMenuScroll, borderPanel, filterPanel,
					applyCancelLayout, topMenuLayout);
			break;
		case R.id.substicker:
			// Deselection runs before the snapshot, so resizeLayout is captured with every overlay
			// in its deselected state. After that the overlays are removed either way.
			deselectAllItems();
			/** Apply Recent Changes **/
			if (applyChanges) {
				editorMainView.setImageBitmap(captureView(resizeLayout));
			}
			clipartLayout.removeAllViews();
			// Ids restart at 1 for the next session.
			itemCounter = 0;
			stickerGrid.setVisibility(View.GONE);
			showPanels(mainMenuScroll, textSubPanel, stickerPanel,
					applyCancelLayout, topMenuLayout);
			break;
		case R.id.subtext:
			deselectAllItems();
			/** Apply Recent Changes **/
			if (applyChanges) {
				editorMainView.setImageBitmap(captureView(resizeLayout));
			}
			clipartLayout.removeAllViews();
			itemCounter = 0;
			textItemCount = 0;
			// Any open text sub-panel is hidden before the menu returns.
			if (textList.getVisibility() == View.VISIBLE) {
				showPanels(null, null, textList, null, null);
			}
			if (colorList.getVisibility() == View.VISIBLE) {
				showPanels(null, null, colorList, null, null);
			}
			if (textAlignPanel.getVisibility() == View.VISIBLE) {
				showPanels(null, null, textAlignPanel, null, null);
			}
			showPanels(mainMenuScroll, textSubPanel, textPanel,
					applyCancelLayout, topMenuLayout);
			break;
		case R.id.subcrop:
			// Apply takes the crop box's image as the new base and resizes the preview box to its
			// aspect. Cancel just shows the old preview again.
			editorMainView.setVisibility(View.VISIBLE);
			cropImageView.setVisibility(View.GONE);
			/** Apply recent changes **/
			if (applyChanges) {
				currentBitmap = cropImageView.getCroppedImage();
				setPreviewImage(currentBitmap);
			}
			showPanels(mainMenuScroll, null, cropPanel, applyCancelLayout,
					topMenuLayout);

			break;
		}
	}

	/** select tab row **/
	public void selectTab(View currView, View prevView) {
		// Either argument may be null. Only a non-null current view becomes selectedTabView, so
		// selectTab(null, x) clears x's highlight but leaves selectedTabView pointing at x.
		if (currView != null) {
			currView.setBackgroundResource(R.drawable.button_background);
			selectedTabView = currView;
		}
		if (prevView != null) {
			prevView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	// Shows show1 at once and show2 after 200 ms, hides hide1 and hide2,
	// and makes show3 visible.
	public void showPanels(final View show1, final View show2,
			final View hide1, final View hide2, final View show3) {
		// Example: the rotate case of showSubMenu shows mainMenuScroll, hides rotatePanel and
		// applyCancelLayout, and shows topMenuLayout, with no delayed view.
		if (show1 != null) {
			show1.setVisibility(View.VISIBLE);
		}
		if (show2 != null) {
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					show2.setVisibility(View.VISIBLE);
				}
			}, 200);
		}
		if (hide1 != null) {
			hide1.setVisibility(View.GONE);
		}
		if (hide2 != null) {
			hide2.setVisibility(View.GONE);
		}
		if (show3 != null) {
			show3.setVisibility(View.VISIBLE);
		}
	}

	// Shows show1 and show2 at once, hides hide1 after 200 ms and hides
	// hide2 and hide3 at once.
	public void hidePanels(View show1, final View hide1, final View hide2,
			final View hide3, final View show2) {
		if (show1 != null) {
			show1.setVisibility(View.VISIBLE);
		}
		// The delayed hide posts to a Handler made on the calling thread. All callers here are
		// click handlers on the main thread.
		if (hide1 != null) {
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					hide1.setVisibility(View.GONE);
				}
			}, 200);
		}
		if (show2 != null) {
			show2.setVisibility(View.VISIBLE);
		}
		if (hide2 != null) {
			hide2.setVisibility(View.GONE);
		}
		if (hide3 != null) {
			hide3.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses viewWidth and viewHeight from the last setPreviewImage, so the crop view is centered
	 * over the same box as the preview.
	 */
	public void resizeCropView() {
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				viewWidth, viewHeight);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		cropImageView.setLayoutParams(imageParams);
		cropImageView.invalidate();

	}

	/**
	 * Same sizing for the GPU view, so the filtered render has the preview's size.
	 */
	public void resizeGpuView() {
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				viewWidth, viewHeight);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		gpuImageView.setLayoutParams(imageParams);
		gpuImageView.invalidate();

	}

	public void setPreviewImage(Bitmap img) {

		// A null image is ignored and the old box stays. Otherwise the image is fitted inside
		// mainLayout at its own aspect: if the layout is relatively wider, the height fills it;
		// otherwise the width fills it.
		if (img != null) {
			// Example: for a 1080x1500 layout and a 2000x1000 image, 0.72 is not above 2.0, so the
			// width is 1080 and the height is 1080*1000/2000 = 540. Integer division rounds down.
			if ((mainLayout.getWidth() * 1.0f)
					/ mainLayout.getHeight() > (img.getWidth() * 1.0f)
					/ img.getHeight()) {
				viewHeight = mainLayout.getHeight();
				viewWidth = (viewHeight * img.getWidth()) / img.getHeight();
			} else {
				viewWidth = mainLayout.getWidth();
				viewHeight = (viewWidth * img.getHeight()) / img.getWidth();
			}
			editorMainView.setImageBitmap(img);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					viewWidth, viewHeight);
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			// The box size is put on resizeLayout, the layout that is snapshotted when stickers or
			// text are applied.
			resizeLayout.setLayoutParams(imageParams);
			resizeLayout.invalidate();
		}
	}

	public void setToolLabelsWhite() {
		toolLabel1.setTextColor(Color.WHITE);
		toolLabel2.setTextColor(Color.WHITE);
		toolLabel3.setTextColor(Color.WHITE);
		toolLabel4.setTextColor(Color.WHITE);
	}

	/**
	 * Clears the path and filter flags, so the gpuSeekBar callbacks do nothing until a tool sets
	 * one again.
	 */
	public void resetToolFlags() {
		isPathDrawing = false;
		isPathDrawingAlt = false;
		isFilterAdjusting = false;
	}

	@SuppressLint("NewApi")
	private void setMidPoint(PointF point, MotionEvent event) {
		// Midpoint of the first two pointers, used as the pivot for pinch scaling.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);

	}

	@SuppressLint("NewApi")
	private float rotation(MotionEvent event) {
		// Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0; for
		// example, dx 10 and dy 10 give 45.
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/** On Edit Done **/
	public void onEditDone() {
	}

	/** Deselect All Views **/
	public void deselectAllItems() {
		// The loop reads getChildCount each pass, and removing an empty text item shifts later
		// children down one, so the index steps back to visit the child that took its place.
		for (int i = 0; i < clipartLayout.getChildCount(); i++) {
			// findViewById with the child's own id returns the child, as long as the ids are
			// unique. Each item reset also clears the highlight in the matching adapter.
			if (clipartLayout.getChildAt(i) instanceof TextOverlayView) {
				TextOverlayView textItem = (TextOverlayView) findViewById(clipartLayout
						.getChildAt(i).getId());
				textItem.deselect();
				if (textFontAdapter != null) {
					textFontAdapter.setSelectedPosition(-1);
					textFontAdapter.notifyDataSetChanged();
				}

				// A text item left empty is removed when deselected; if it was the newest,
				// itemCounter is lowered so the next item takes its id, which no other item has.
				// It no longer counts as a live text item.
				if (textItem.textField.getText().toString()
						.isEmpty()) {
					if (textItem.getId() == itemCounter) {
						itemCounter--;
					}
					textItemCount--;
					clipartLayout.removeView(textItem);
					i--;
				}
			} else if (clipartLayout.getChildAt(i) instanceof StickerView) {
				// Stickers are only deselected; unlike empty text items, they are never removed
				// here.
				StickerView stickerItem = (StickerView) findViewById(clipartLayout
						.getChildAt(i).getId());
				stickerItem.deselect();
				if (stickerAdapter != null) {
					stickerAdapter.setSelectedPosition(-1);
					stickerAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	/** Take picture from camera or gallery **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Capture is re-enabled for every result, including a cancel. Only RESULT_OK with one of
		// the two request codes loads an image.
		super.onActivityResult(requestCode, resultCode, intent);
		canCapture = true;
		cameraView.setEnabled(true);
		Uri imageUri = null;
		if (resultCode == RESULT_OK && requestCode == captureRequestCode) {
			Log.d("ImagePath",
					"Image saved to path : " + tempImageFile.getAbsolutePath());
			// Camera path: the full file is decoded, stored in the MediaStore, then loaded back
			// through ImageLoader, which applies the shared options such as EXIF rotation and
			// power-of-two subsampling.
			Bitmap bp = BitmapFactory.decodeFile(tempImageFile.getAbsolutePath());
			imageUri = saveBitmapToUri(getApplicationContext(), bp);
			currentBitmap = ImageLoader.getInstance().loadImageSync(
					imageUri.toString(), displayOptions);
			setPreviewImage(currentBitmap);
			// A 200x200 center-cropped thumbnail goes on the gallery button.
			Bitmap photoThumbnail = ThumbnailUtils.extractThumbnail(
					currentBitmap, 200, 200);
			capturedPhotoView.setImageBitmap(photoThumbnail);
			// Drops this URI's entries from both ImageLoader caches, so a later load of the same
			// URI decodes it again instead of reusing a cached copy.
			MemoryCacheUtils.removeFromCache(imageUri.toString(),
					ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(imageUri.toString(),
					ImageLoader.getInstance().getDiskCache());

			setPreviewImage(currentBitmap);

		} else if (resultCode == RESULT_OK && requestCode == pickRequestCode) {
			// Gallery path: the picked URI is loaded the same way, but no thumbnail is made.
			imageUri = intent.getData();
			currentBitmap = ImageLoader.getInstance()
					.loadImageSync(imageUri.toString(), displayOptions);
			setPreviewImage(currentBitmap);
			MemoryCacheUtils.removeFromCache(imageUri.toString(),
					ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(imageUri.toString(),
					ImageLoader.getInstance().getDiskCache());
		}

	}

	/** Handling Back Button Press **/
	@Override
	public void onBackPressed() {

		// Three states. At -1 the main screen is showing and back asks to exit. At 1 a tool has
		// just closed and back only drops to -1. At 2 a tool is open. Touches on mainLayout or
		// clipartLayout outside a tool also set -1.
		if (currentMode == -1) {
			showExitDialog();
			return;
		}
		if (currentMode == 1) {
			currentMode = -1;
			onEditDone();
			return;
		}
		if (currentMode == 2) {
			// Back with a tool open acts like cancel.
			applyChanges = false;
			showSubMenu(lastActionId);
			currentMode = 1;
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Initialize all App Views **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		sharedPrefs = getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
		// The banner ad's listener only logs its events.
		AdRequest adRequest = new AdRequest.Builder().build();

		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Log.d("admobtest", "Closed");
			}

			@Override
			public void onAdLeftApplication() {
				Log.d("admobtest", "LeftApplication");
			}

			@Override
			public void onAdOpened() {
				Log.d("admobtest", "Opened");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				Log.d("admobtest", "Failed To Load");
			}

			@Override
			public void onAdLoaded() {
				Log.d("admobtest", "Ads Load");
			}
		});

		// The interstitial starts loading here so it can be ready by the third save; after it is
		// shown and closed it is loaded again.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ads_interstitial));
		interstitialAd.loadAd(new AdRequest.Builder().build());

		filterPreviewView = (ImageView) findViewById(R.id.img_fillter);
		selfActivity = this;
		screenSize = new ActivityHelper(EditorActivity.this).getScreenSize();
		imageListHelper = new ImageListHelper(EditorActivity.this);
		/** Initialize All Views **/
		effectList = (HorizontalListView) findViewById(R.id.hleffect);

		stickerGrid = (GridView) findViewById(R.id.hlsticker);
		textList = (HorizontalListView) findViewById(R.id.hltext);
		colorList = (HorizontalListView) findViewById(R.id.hlcolor);


		mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
		resizeLayout = (RelativeLayout) findViewById(R.id.resizeLayout);
		innerLayout = (RelativeLayout) findViewById(R.id.innerlay);
		clipartLayout = (RelativeLayout) findViewById(R.id.layclipart);

		mainMenuScroll = (HorizontalScrollView) findViewById(R.id.mainmenu);
		applyCancelLayout = (RelativeLayout) findViewById(R.id.applycancel);
		topMenuLayout = (RelativeLayout) findViewById(R.id.topmenu);
		cropPanel = (LinearLayout) findViewById(R.id.llCrop);
		rotatePanel = (LinearLayout) findViewById(R.id.llrotate);

		filterSubMenu = (LinearLayout) findViewById(R.id.subfilter);

		borderSubMenu = (LinearLayout) findViewById(R.id.subborder);
		stickerSubMenu = (LinearLayout) findViewById(R.id.substicker);
		textSubMenu = (LinearLayout) findViewById(R.id.subtext);
		seekPanel = (LinearLayout) findViewById(R.id.llseek);
		filterPanel = (LinearLayout) findViewById(R.id.llfilter);

		applyPanel = (LinearLayout) findViewById(R.id.llapply);
		cancelPanel = (LinearLayout) findViewById(R.id.llcancel);
		stickerPanel = (LinearLayout) findViewById(R.id.llsticker);
		textPanel = (LinearLayout) findViewById(R.id.lltext);
		textAlignPanel = (LinearLayout) findViewById(R.id.lltextalignment);
		eraseLayout = (RelativeLayout) findViewById(R.id.relerase);

		squareCropPanel = (LinearLayout) findViewById(R.id.laysquare);
		freeformCropPanel = (LinearLayout) findViewById(R.id.layfreeform);
		ratio32Panel = (LinearLayout) findViewById(R.id.lay32);
		ratio46Panel = (LinearLayout) findViewById(R.id.lay46);
		ratio57Panel = (LinearLayout) findViewById(R.id.lay57);
		ratio810Panel = (LinearLayout) findViewById(R.id.lay810);
		ratio169Panel = (LinearLayout) findViewById(R.id.lay169);

		squareAdjustLayout = (RelativeLayout) findViewById(R.id.relsquareadjust);
		stretchLayout = (RelativeLayout) findViewById(R.id.relstrechView);

		customSeekBar = (CustomSeekBar) findViewById(R.id.customSeekBar);
		gpuSeekBar = (SeekBar) findViewById(R.id.gpuSeek);
		effectSeekBar = (SeekBar) findViewById(R.id.seekeffectadjust);
		transparentSeekBar = (SeekBar) findViewById(R.id.seektransparent);
		blurSeekBar = (SeekBar) findViewById(R.id.skBlur);
		drawSeekBar = (SeekBar) findViewById(R.id.seekdraw);
		squareView = (ImageView) findViewById(R.id.ivsqua);
		freeformView = (ImageView) findViewById(R.id.ivfreeform);
		ratio169View = (ImageView) findViewById(R.id.iv169);
		ratio32View = (ImageView) findViewById(R.id.iv32);
		ratio46View = (ImageView) findViewById(R.id.iv46);
		ratio57View = (ImageView) findViewById(R.id.iv57);
		ratio810View = (ImageView) findViewById(R.id.iv810);
		fillBackView = (ImageView) findViewById(R.id.ivFillBack);
		blurView = (ImageView) findViewById(R.id.ivBlur1);
		blurResultView = (ImageView) findViewById(R.id.ivblurresult);
		drawView = (DrawView) findViewById(R.id.drawview);
		eraseView = (ImageView) findViewById(R.id.iverase);
		textItalicView = (ImageView) findViewById(R.id.ivtextitalic);
		textBoldView = (ImageView) findViewById(R.id.ivtextbold);
		textSimpleView = (ImageView) findViewById(R.id.ivtextsimple);
		textShadowView = (ImageView) findViewById(R.id.ivtextshadow);
		textBorderView = (ImageView) findViewById(R.id.ivtextborder);
		gravityCenterView = (ImageView) findViewById(R.id.ivgravitycenter);
		gravityLeftView = (ImageView) findViewById(R.id.ivgravityleft);
		gravityRightView = (ImageView) findViewById(R.id.ivgravityright);
		addTextView = (ImageView) findViewById(R.id.ivaddtext);
		colorTextView = (ImageView) findViewById(R.id.ivcolortext);
		adjustTextView = (ImageView) findViewById(R.id.ivadjusttext);
		capturedPhotoView = (ImageView) findViewById(R.id.ivphotocaptured);
		cameraView = (ImageView) findViewById(R.id.ivcameracapture);
		overlayView = (ImageView) findViewById(R.id.ivoverlay);
		cropToolView = (ImageView) findViewById(R.id.ivCroptool);
		cropDoneView = (ImageView) findViewById(R.id.ivCropdone);
		animalView = (ImageView) findViewById(R.id.ivanimal);
		chuckView = (ImageView) findViewById(R.id.ivchuck);
		emotionView = (ImageView) findViewById(R.id.ivemotion);
		flowerView = (ImageView) findViewById(R.id.ivflower);
		glassesView = (ImageView) findViewById(R.id.ivglasses);
		heartView = (ImageView) findViewById(R.id.ivheart);
		frameView = (ImageView) findViewById(R.id.ivframe);
		rotateImageView = (ImageRotate) findViewById(R.id.ivrotate);
		editorMainView = (ImageView) findViewById(R.id.iveditormain);
		flipHorView = (ImageView) findViewById(R.id.ivfliphor);
		flipVerView = (ImageView) findViewById(R.id.ivflipver);
		rotateLeftView = (ImageView) findViewById(R.id.ivrotateleft);
		rotateRightView = (ImageView) findViewById(R.id.ivrotateright);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
		stretchHorizontalView = (StretchImageView) findViewById(R.id.strechhorizontal);
		stretchVerticalView = (StretchVerticalImageView) findViewById(R.id.strechvertical);
		rotateSubMenu = (LinearLayout) findViewById(R.id.subrotate);
		cropSubMenu = (LinearLayout) findViewById(R.id.subcrop);
		squareLabel = (TextView) findViewById(R.id.tvsqua);
		freeformLabel = (TextView) findViewById(R.id.tvfreeform);
		ratio32Label = (TextView) findViewById(R.id.tv32);
		ratio46Label = (TextView) findViewById(R.id.tv46);
		ratio57Label = (TextView) findViewById(R.id.tv57);
		ratio810Label = (TextView) findViewById(R.id.tv810);
		ratio169Label = (TextView) findViewById(R.id.tv169);

		saveButton = (ImageButton) findViewById(R.id.save_btn);

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Saving needs a loaded image. The snapshot of editorMainView is what gets saved,
				// and it also becomes the GPU view's source.
				if (currentBitmap != null) {
					currentBitmap = captureView(editorMainView);
					gpuImageView.post(new Runnable() {

						@Override
						public void run() {

							gpuImageView.setImage(currentBitmap);

						}
					});

					// When the threshold is reached, the share screen opens only after the ad
					// closes; if no ad is loaded it opens at once. The counter goes back to 1 in
					// both cases.
					if (saveCounter == adThreshold) {
						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
							interstitialAd
									.setAdListener(new AdListener() {

										@Override
										public void onAdClosed() {
											saveCounter = 1;
											interstitialAd
													.loadAd(new AdRequest.Builder()
															.build());
											Intent intent = new Intent(
													EditorActivity.this,
													SaveShareActivity.class);
											// The share screen gets a JPEG at quality 100, written
											// to the cache file whose path goes in the "imagePath"
											// extra.
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											currentBitmap
													.compress(
															Bitmap.CompressFormat.JPEG,
															100, stream);

											// The JPEG goes to the next activity as a file, as
											// an intent extra has a size limit.
											intent.putExtra("imagePath", saveToCache(stream));
											startActivity(intent);
										}

									});
						} else {
							saveCounter = 1;
							Intent intent = new Intent(EditorActivity.this,
									SaveShareActivity.class);
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							currentBitmap.compress(Bitmap.CompressFormat.JPEG,
									100, stream);
							intent.putExtra("imagePath", saveToCache(stream));
							startActivity(intent);
						}
					} else {
						saveCounter++;

						Intent intent = new Intent(EditorActivity.this,
								SaveShareActivity.class);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								stream);
						intent.putExtra("imagePath", saveToCache(stream));
						startActivity(intent);
					}

				} else {
					Toast.makeText(EditorActivity.this,
							"Please import your image to editor !",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		backButton = (ImageButton) findViewById(R.id.back_btn);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow behaves the same as the system back key.
				EditorActivity.this.onBackPressed();

			}
		});

		titleTopView = (TextView) findViewById(R.id.ti_top);

		galleryLabel = (TextView) findViewById(R.id.txt_gall);
		cameraLabel = (TextView) findViewById(R.id.txt_cam);

		cropLabel = (TextView) findViewById(R.id.txt_crop);

		rotateLabel = (TextView) findViewById(R.id.txt_rotage);
		filterLabel = (TextView) findViewById(R.id.txt_fillter);
		framesLabel = (TextView) findViewById(R.id.txt_frames);
		textLabel = (TextView) findViewById(R.id.txt_txt);
		stickerLabel = (TextView) findViewById(R.id.txt_sticker);
		/** Set Click And Touch Listeners **/
		applyPanel.setOnClickListener(applyCancelListener);
		cancelPanel.setOnClickListener(applyCancelListener);
		cropSubMenu.setOnClickListener(rotateCropListener);
		rotateSubMenu.setOnClickListener(rotateCropListener);
		filterSubMenu.setOnClickListener(borderFilterListener);
		borderSubMenu.setOnClickListener(borderFilterListener);
		stickerSubMenu.setOnClickListener(subStickerListener);
		textSubMenu.setOnClickListener(subStickerListener);
		squareCropPanel.setOnClickListener(cropClickListener);
		freeformCropPanel.setOnClickListener(cropClickListener);
		ratio32Panel.setOnClickListener(cropClickListener);
		ratio46Panel.setOnClickListener(cropClickListener);
		ratio57Panel.setOnClickListener(cropClickListener);
		ratio810Panel.setOnClickListener(cropClickListener);
		ratio169Panel.setOnClickListener(cropClickListener);

		blurView.setOnClickListener(blurClickListener);
		fillBackView.setOnClickListener(blurClickListener);

		textBoldView.setOnClickListener(textToolListener);
		textItalicView.setOnClickListener(textToolListener);
		textSimpleView.setOnClickListener(textToolListener);
		textShadowView.setOnClickListener(textToolListener);
		textBorderView.setOnClickListener(textToolListener);
		gravityCenterView.setOnClickListener(textToolListener);
		gravityLeftView.setOnClickListener(textToolListener);
		gravityRightView.setOnClickListener(textToolListener);
		addTextView.setOnClickListener(textToolListener);
		colorTextView.setOnClickListener(textToolListener);
		adjustTextView.setOnClickListener(textToolListener);

		cameraView.setOnClickListener(captureClickListener);
		capturedPhotoView.setOnClickListener(captureClickListener);

		cropDoneView.setOnClickListener(cropClickListener);
		cropToolView.setOnClickListener(cropClickListener);
		rotateLeftView.setOnClickListener(flipListener);
		rotateRightView.setOnClickListener(flipListener);
		flipHorView.setOnClickListener(flipListener);
		flipVerView.setOnClickListener(flipListener);

		animalView.setOnClickListener(stickerClickListener);
		chuckView.setOnClickListener(stickerClickListener);
		emotionView.setOnClickListener(stickerClickListener);
		flowerView.setOnClickListener(stickerClickListener);
		glassesView.setOnClickListener(stickerClickListener);
		heartView.setOnClickListener(stickerClickListener);

		// The activity's own onTouch only clears animations; these views keep their click
		// listeners as well.
		rotateSubMenu.setOnTouchListener(this);
		cropSubMenu.setOnTouchListener(this);
		filterSubMenu.setOnTouchListener(this);
		borderSubMenu.setOnTouchListener(this);
		stickerSubMenu.setOnTouchListener(this);
		textSubMenu.setOnTouchListener(this);
		rotateLeftView.setOnTouchListener(this);
		rotateRightView.setOnTouchListener(this);
		flipHorView.setOnTouchListener(this);
		flipVerView.setOnTouchListener(this);
		textShadowView.setOnTouchListener(this);
		textBorderView.setOnTouchListener(this);
		textBoldView.setOnTouchListener(this);
		textSimpleView.setOnTouchListener(this);
		textItalicView.setOnTouchListener(this);
		gravityCenterView.setOnTouchListener(this);
		gravityLeftView.setOnTouchListener(this);
		gravityRightView.setOnTouchListener(this);

		// Backboard actor: touches on resizeLayout move it by the finger's delta on X and Y, so
		// the user can slide the preview box.
		Actor.Builder actorBuilder = new Actor.Builder(SpringSystem.create(),
				resizeLayout);

		actorBuilder.addTranslateMotion(Imitator.TRACK_DELTA, Imitator.FOLLOW_EXACT, MotionProperty.X)
				.addTranslateMotion(Imitator.TRACK_DELTA, Imitator.FOLLOW_EXACT, MotionProperty.Y)
				.build();

		// The list has to exist before effectAdapter is built on it below. The filter and frame
		// buttons refill it.
		filterItems = new ArrayList<String>();

		// "imagepath" loads the starting image synchronously on the main thread. A "Camera" extra
		// marks it as a fresh camera shot for the thumbnail.
		String filePath = getIntent().getStringExtra("imagepath");
		if (filePath != null) {
			hasCameraExtra = false;
			currentBitmap = ImageLoader
					.getInstance().loadImageSync(filePath, displayOptions);
			if (getIntent().getStringExtra("Camera") != null) {
				hasCameraExtra = true;
			}
		}

		/** Set Source View For Edits **/
		calledFrom = getIntent().getIntExtra("called", 0);

		// colorList
		colorAdapter = new ColorAdapter(EditorActivity.this, colorPalette);
		colorList.setAdapter(colorAdapter);

		/** Show Preview And Thumbnail Of The Latest Image **/
		editorMainView.post(new Runnable() {
			@Override
			public void run() {
				setPreviewImage(currentBitmap);

				Bitmap thumbnailSource;
				if (!hasCameraExtra) {
					// Otherwise the thumbnail comes from the last path in imageListHelper's list.
					// With no images, or if the load fails, the button keeps its current image.
					int imageCount = imageListHelper.getImagePaths().size();
					if (imageCount > 0) {

						thumbnailSource = ImageLoader
								.getInstance()
								.loadImageSync("file://"
										+ imageListHelper.getImagePaths().get(
												imageCount - 1),
										displayOptions);
					} else {
						return;
					}

					if (thumbnailSource == null) {
						return;
					}
				} else {
					hasCameraExtra = false;
					thumbnailSource = currentBitmap;
				}

				Bitmap photoThumbnail = ThumbnailUtils.extractThumbnail(
						thumbnailSource, 200, 200);
				capturedPhotoView.setImageBitmap(photoThumbnail);
			}
		});

		// Fills the asset name arrays in the background while a wait dialog shows. The sticker,
		// frame, light and font lists all read these arrays.
		new AssetLoadTask().execute();

		/** Listen For Bitmap Rotation **/
		customSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The rotate bar's progress goes straight to setimagedegree, and the view is
				// redrawn.
				rotateImageView.setimagedegree(progress);
				rotateImageView.invalidate();

			}
		});

		/** Listen For Progress Changes **/
		drawSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Brush size is progress plus one, so a progress of 0 still gives size 1.
				drawView.setBrushSize(progress + 1);

			}
		});

		/** Listen For Progress Changes **/
		effectSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// For lights, alpha is (progress + 15) / 110: progress 0 gives about 0.14 and
				// progress 80 gives about 0.86.
				if (effectAdapter.getCategory().equals("light")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						overlayView
								.setAlpha((progress + 15) / 110f);
					} else {
						overlayView.setAlpha((progress + 15) * 110 / 255);
					}
				} else if (effectAdapter.getCategory().equals("filter")) {
					// For filters, the bar works only while it is visible, that is, after a filter
					// has been picked. Each step renders and copies the GPU result into the
					// preview.
					if (effectSeekBar.getVisibility() == View.VISIBLE) {
						/** Change Filter Values **/
						filterAdjuster.adjust(progress);

						try {
							editorMainView.setImageBitmap(gpuImageView.capture());
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}

			}
		});

		/** Blur **/
		blurSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// On release the center-crop task runs; the progress value itself is not read.
				new BlurTask().execute();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}
		});

		/** Transparent **/
		transparentSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Only moves made by the user change alpha, so setting the progress in
						// code leaves the text alone. Progress 100 maps to alpha 1.0.
						if (fromUser) {
							if (findViewById(selectedItemId) instanceof TextOverlayView) {
								TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);

								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
									currentTextView.settextalpha(progress * 100 / 255f);
								} else {
									currentTextView.settextalpha(progress / 100f);
								}
							}
						}

					}
				});

		// gpuSeekBar uses the activity's own callbacks further below.
		gpuSeekBar.setOnSeekBarChangeListener(this);

		// One EffectAdapter over filterItems serves filters, lights and frames, and its category
		// decides how a tapped position is used. It is also set on stickerGrid until a sticker tab
		// installs a StickerAdapter.
		effectAdapter = new EffectAdapter(EditorActivity.this, filterItems,
				currentCategory);
		effectAdapter.setSelectedPosition(-1);
		effectList.setAdapter(effectAdapter);
		stickerGrid.setAdapter(effectAdapter);
		effectList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View current,
					int position, long id) {
				effectAdapter.setSelectedPosition(position);
				effectAdapter.notifyDataSetChanged();
				if (effectAdapter.getCategory().equals("filter")) {
					effectSeekBar.setVisibility(View.VISIBLE);

					// Build the lookup filter for the selected item
					currentFilter = new GPUImageLookupFilter();
					((GPUImageLookupFilter) currentFilter).setBitmap(BitmapFactory.decodeResource(
							getResources(), lookupDrawableIds[position]));

					// Set Filter To Photo Editor View
					gpuImageView.setFilter(currentFilter);
					gpuImageView.requestRender();
					filterAdjuster = new FilterAdjuster(currentFilter);
					// Max is set before progress, so the earlier max of 80 does not clamp it.
					effectSeekBar.setMax(100);
					effectSeekBar.setProgress(100);
					filterAdjuster.adjust(100);

					// Preview Filter Changes
					try {
						editorMainView.setImageBitmap(gpuImageView.capture());
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else if (effectAdapter.getCategory().equals("light")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// Lights start at alpha 0.15 with the bar at 0; the bar listener then
						// applies (progress + 15) / 110.
						overlayView.setAlpha(0.15f);
					} else {
						overlayView.setAlpha(7);
					}

					effectSeekBar.setVisibility(View.VISIBLE);
					effectSeekBar.setProgress(0);
					// Overlay and frame images load synchronously from assets, using the name at
					// the tapped position.
					overlayView.setImageBitmap(ImageLoader.getInstance()
							.loadImageSync("assets://light/" + lightNames[position],
									displayOptions));
				} else if (effectAdapter.getCategory().equals("frame")) {
					frameView.setImageBitmap(ImageLoader.getInstance().loadImageSync(
							"assets://frame/" + frameNames[position],
							displayOptions));
				}

			}
		});
		stickerGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View current,
					int position, long id) {
				// The grid hides after a pick. If no sticker is selected, a new StickerView with
				// the next id is added and selected; otherwise the selected sticker's image is
				// replaced.
				stickerGrid.setVisibility(View.GONE);
				StickerView currentSticker = null;
				if (!(findViewById(selectedItemId) instanceof StickerView)) {
					itemCounter++;
					StickerView sView = new StickerView(EditorActivity.this);
					sView.setId(itemCounter);
					selectedItemId = itemCounter;
					clipartLayout.addView(sView);
					currentSticker = sView;
					final StickerView clickedSticker = currentSticker;
					currentSticker.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							selectedItemId = clickedSticker.getId();
							deselectAllItems();

						}
					});
				} else {
					currentSticker = (StickerView) findViewById(selectedItemId);
				}

				// The item's tag holds the sticker file name, which is read together with the
				// current adapter's folder.
				String stickerPath = current
						.findViewById(R.id.ivStickerListItem).getTag()
						.toString();
				currentSticker.setSticker(stickerPath, stickerAdapter.getFolder());

			}
		});
		// Touching the empty area clears the selection: selectedItemId becomes the layout's own
		// id, so findViewById no longer returns an overlay, and the next sticker or font tap adds
		// a new item. Returning false lets the touch go on to other handlers.
		clipartLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectedItemId = view.getId();
				deselectAllItems();
				onEditDone();
				// An open tool stays open, so back still closes it.
				if (currentMode != 2) {
					currentMode = -1;
				}
				canCapture = true;
				return false;
			}
		});

		// Same selection reset for touches on the outer layout.
		mainLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				selectedItemId = view.getId();
				deselectAllItems();
				onEditDone();
				// An open tool stays open, so back still closes it.
				if (currentMode != 2) {
					currentMode = -1;
				}
				canCapture = true;
				return false;
			}
		});

		textList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View current,
					final int position, long id) {

				// Picking a font enables the color and adjust tabs. With no text item selected, a
				// new one with the next id, the current textColor and the new font is added and
				// selected.
				TextOverlayView currentTextView = null;
				colorTextView.setEnabled(true);
				adjustTextView.setEnabled(true);
				if (!(findViewById(selectedItemId) instanceof TextOverlayView)) {
					itemCounter++;
					currentTextView = new TextOverlayView(EditorActivity.this);

					currentTextView.setId(itemCounter);
					currentTextView.setTextColor(textColor);
					currentTextView.setFrameColors(Color.BLUE, Color.CYAN);
					clipartLayout.addView(currentTextView);
					// Each new item is counted. Its close listener lowers the count, and at zero
					// it disables the two tabs again and reopens the font tab.
					textItemCount++;
					selectedItemId = itemCounter;
					fontIndex = position;
					final TextOverlayView currentTag = currentTextView;
					currentTextView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each text item's click handler restores the font position it was
							// created with into fontIndex.
							fontIndex = position;
							selectedItemId = currentTag.getId();
							deselectAllItems();

						}
					});
					currentTextView
							.setoncloselistner(new TextOverlayView.OnCloseListener() {

								@Override
								public void onClose() {
									textItemCount--;
									if (textItemCount == 0) {
										colorTextView.setEnabled(false);
										adjustTextView.setEnabled(false);
										addTextView.performClick();

									}
								}
							});

				} else {
					currentTextView = (TextOverlayView) findViewById(selectedItemId);
				}
				// The font item's tag holds a file name under the assets folder fonts/, and
				// Typeface.createFromAsset loads it on every tap.
				String fontPath = current
						.findViewById(R.id.itemfont).getTag().toString();
				final Typeface myTypeface = Typeface.createFromAsset(
						getAssets(), "fonts/" + fontPath);
				currentTextView.setFont(myTypeface);
			}
		});

		colorList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View current,
					int position, long id) {

				// Colors apply only while a text item is selected. The swatch's tag is parsed as a
				// decimal int, and the result goes to the fill, stroke or shadow according to the
				// style flag.
				if (findViewById(selectedItemId) instanceof TextOverlayView) {
					colorAdapter.setSelectedPosition(position);
					colorAdapter.notifyDataSetChanged();
					String color = current
							.findViewById(R.id.itmcolor).getTag().toString();
					TextOverlayView currentTextView = (TextOverlayView) findViewById(selectedItemId);
					textColor = Integer.parseInt(color);
					if (isSimpleTextStyle) {
						currentTextView.setTextColor(textColor);
					} else if (isBorderTextStyle) {
						currentTextView.setStroke(3f, textColor);
					} else if (isShadowTextStyle) {
						currentTextView
								.setShadow(10f, 0f, 0f, textColor);
					}
				}
			}
		});

	}

	/** Loads the asset file lists and the font adapter **/
	private class AssetLoadTask extends AsyncTask<Void, Void, Void> {
		Dialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait dialog reuses alert_dialog with both buttons hidden; onPostExecute
			// dismisses it.
			loadingDialog = new Dialog(EditorActivity.this);

			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			loadingDialog.setContentView(R.layout.alert_dialog);

			TextView title = (TextView) loadingDialog.findViewById(R.id.ti_text);

			title.setText(EditorActivity.this.getResources().getString(
					R.string.plzwait));

			TextView message = (TextView) loadingDialog
					.findViewById(R.id.mess_text);

			message.setText(EditorActivity.this.getResources().getString(
					R.string.FetchingData));

			Button ok = (Button) loadingDialog.findViewById(R.id.btn_1);
			ok.setVisibility(View.GONE);

			Button cancel = (Button) loadingDialog.findViewById(R.id.btn_2);
			cancel.setVisibility(View.GONE);
			loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// AssetManager.list returns the names inside each folder. If one call throws, the
			// arrays after it keep their old values, which are null on the first run.
			try {

				filterNames = getAssets().list("filter");
				stickerNames = getAssets().list("sticker");
				menuFrameIconNames = getAssets().list("menu_frames_icon");
				frameNames = getAssets().list("frame");
				hairNames = getAssets().list("hair");
				lightNames = getAssets().list("light");
				fontNames = getAssets().list("fonts");
				stickerCat1Names = getAssets().list("sticker/stic_cat_1");
				stickerCat2Names = getAssets().list("sticker/stic_cat_2");
				stickerCat3Names = getAssets().list("sticker/stic_cat_3");
				stickerCat4Names = getAssets().list("sticker/stic_cat_4");
				stickerCat5Names = getAssets().list("sticker/stic_cat_5");
				stickerCat6Names = getAssets().list("sticker/stic_cat_6");
			} catch (Exception ignored) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after the lists are read, so the font adapter gets the font
			// names.
			textFontAdapter = new TextFontAdapter(EditorActivity.this,
					fontNames);
			textFontAdapter.setSelectedPosition(-1);
			textList.setAdapter(textFontAdapter);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/** Center-crops the current bitmap into the blur result view **/
	private class BlurTask extends AsyncTask<Void, Void, Void> {
		Bitmap blurredBitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the main thread and reads currentBitmap and viewWidth as they are at that
			// moment. The result is a viewWidth square, such as 1080x1080, set on the result view
			// in onPostExecute on the main thread.
			blurredBitmap = centerCropBitmap(currentBitmap, viewWidth,
					viewWidth);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			blurResultView.setImageBitmap(blurredBitmap);
		}
	}

	/** Pause Current Activity State **/
	@Override
	public void onPause() {

		super.onPause();
	}

	/** On Resume State **/
	@Override
	public void onResume() {

		super.onResume();
	}

	/** Start Life Cycle **/
	@Override
	public void onStart() {

		super.onStart();
	}

	/** Stop Life Cycle **/
	@Override
	public void onStop() {

		super.onStop();
	}

	/** Seekbar Change Listeners **/
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Adjust Filter
		if (isFilterAdjusting) {
			// Acts only while a filter is being adjusted, and filterAdjuster is null until a
			// filter has been picked. The value passed is progressBase plus progress, and
			// progressBase starts at 0.
			if (filterAdjuster != null) {
				filterAdjuster.adjust(progressBase + progress);
			}
			// requestRender only redraws the GPU view; copying into the preview waits for release.
			gpuImageView.requestRender();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// GPUView Recent Apply's
		if (isFilterAdjusting) {
			// On release while adjusting, the GPU render is copied into the preview once and the
			// path branch is skipped.
			try {
				editorMainView.setImageBitmap(gpuImageView.capture());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}
		if (isPathDrawing || isPathDrawingAlt) {
			// For path tools, the release sets the path width to the bar's value and redraws.
			pathDrawer.setPathWidth(gpuSeekBar.getProgress());
			pathDrawer.refresh();
		}
	}
}
