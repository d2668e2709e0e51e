/*
 * Keeps a screen of widget frames laid out on a cell grid over the wallpaper, and handles
 * dragging, long-press resizing, stacking order and deletion of those frames. It also saves and
 * loads the layout. A touch on a WidgetFrame goes through onTouch: down makes a translucent
 * MoveFrame copy, move asks CellGrid.findPosition for a snap cell and shows a HighlightFrame
 * there, and up commits the cell through grid.move and new margins. The CellGrid and the child
 * views must stay in step, and GridRect.stamp holds each frame's child index for persistence. Load
 * and save tasks go to a static background handler, while button fade-outs are delayed messages on
 * a per-instance handler.
 */
package fennevio.apps.widgets.ui.grid;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.render.WidgetPrefs;
import fennevio.apps.widgets.core.grid.CellGrid;
import fennevio.apps.widgets.core.grid.GridItem;
import fennevio.apps.widgets.core.widget.WidgetFactory;
import fennevio.apps.widgets.a.c.properties.WidgetController;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.WidgetContainerEntry;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.ui.effects.fade.AlphaFrameLayout;
import fennevio.apps.widgets.ui.effects.fade.ApiLevel;
import fennevio.apps.widgets.ui.effects.fade.ViewFader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;
import tiny.lib.misc.anim.compat.animation.ObjectAnimator;
import tiny.lib.misc.anim.compat.animation.PropertyValuesHolder;
import tiny.lib.misc.layout.LayoutParamsBuilder;
import tiny.lib.misc.table.BackgroundExecutor;
import tiny.lib.misc.table.BitmapUtils;
import android.text.TextUtils;
import tiny.lib.ui.widget.TooltipAnchor;
import tiny.lib.ui.widget.TooltipPosition;
import tiny.lib.ui.widget.TooltipView;

public class WidgetsContainer extends AlphaFrameLayout implements Handler.Callback, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{
	/**
	 * Receives cancel, save, settings and configure callbacks; every call site checks it for null,
	 * so it may stay unset.
	 */
	private WidgetsContainerListener	listener;
	/**
	 * Gets cell coordinates when the add button is clicked; while null the add button does
	 * nothing.
	 */
	private GridTouchListener			touchListener;

	/**
	 * Last event seen by onTouchEvent, read by dispatchCellTouch when asked for the touch point.
	 */
	private MotionEvent					lastMotionEvent;

	/**
	 * Drawn at each grid intersection by onDraw, but only when cellSize is above 40.
	 */
	private Bitmap						crosshair;

	/**
	 * Bottom bar that holds the buttons; captureBitmap hides it while drawing, and setZoom changes
	 * its pivot, gravity and scale.
	 */
	private GridControlsView			controls;

	private GridButton					addButton;
	/**
	 * The four selection buttons below start INVISIBLE and fade in through initSelection when a
	 * resize starts.
	 */
	private GridButton					configureButton;
	private GridButton					deleteButton;
	private GridButton					upButton;
	private GridButton					downButton;

	/**
	 * Its zoom and panel state decide what handleBackPressed consumes.
	 */
	private ContainerMenuButton			menuButton;
	private TooltipView 				tooltip;
	/**
	 * Set by the first successful point-based addWidget, so the actions tooltip is shown at most
	 * once per container.
	 */
	private boolean 					tooltipShown;

	/**
	 * Child that starts transparent and invisible; setFadeVisible toggles it while a move or
	 * resize is in progress.
	 */
	private AlphaFrameLayout fadeLayer;

	/**
	 * Storages of widgets removed since the last persistFrame; they are only deleted there, so a
	 * removal touches storage only when the screen is saved.
	 */
	private ArrayList<WidgetStorageAccess> removedStorages;

	/**
	 * Occupancy model for placement and moves; addWidget places a rect before adding its view, and
	 * removeWidget removes both.
	 */
	CellGrid grid;

	/**
	 * Pixel size of one cell; a cell coordinate times cellSize gives a margin, for example cell 3
	 * at 20 px is 60 px.
	 */
	int cellSize;
	/**
	 * Per-instance handler whose callback is handleMessage; it carries the ALPHA_OUT and
	 * ALPHA_FADE fade messages.
	 */
	Handler				handler;
	/**
	 * Widget whose ResizeFrame is showing and the target of the delete, configure, up and down
	 * buttons; cancelResize clears it.
	 */
	private WidgetFrame	selectedWidget;

	// Message codes: controls fade after a short delay, selection buttons after a longer one
	private static final int ALPHA_OUT = 2;
	/**
	 * The two codes only need to differ so that removeMessages can clear each group on its own.
	 */
	private static final int ALPHA_FADE = 3;

	/**
	 * Colour written into the frame entry by persistFrame; the setter invalidates so the change is
	 * redrawn.
	 */
	private int screenBackground;

	/**
	 * Backing record for the screen name; while it is null, getScreenName returns an empty name
	 * and setScreenName ignores its input.
	 */
	WidgetsFrameEntry	frameEntry;

	String firstTag = "first";

	private float zoom = 1.0f;
	/**
	 * Quadrant currently zoomed; addWidget shifts new widgets into it.
	 */
	private Corner corner = Corner.None;

	/**
	 * Each constructor passes its arguments on to initView, which builds all children and state.
	 */
	public WidgetsContainer(final Context context)
	{
		super(context);
		initView(context, null, 0);
	}

	public WidgetsContainer(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public WidgetsContainer(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	/**
	 * Order matters here: the buttons are created before showAddTooltip, which anchors tooltips to
	 * addButton and menuButton.
	 */
	private void initView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		removedStorages = new ArrayList<WidgetStorageAccess>();

		// The shared handler is created lazily, once for all containers; the second null check
		// inside the class lock stops two threads from each creating one.
		if (sharedHandler == null)
		{
			synchronized (getClass())
			{
				if (sharedHandler == null)
				{
					sharedHandler = BackgroundExecutor.createHandler(WidgetsContainer.class.getSimpleName(), null);
				}
			}
		}

		handler = BackgroundExecutor.createHandler(this);

		initButtons();

		WidgetPrefs.dpToPx(5);

		// The wallpaper's drawable serves as the background, so widgets appear over the home
		// screen image.
		setBackgroundDrawable(WallpaperManager.getInstance(ResourceUtil.getContext()).getFastDrawable());

		grid = new CellGrid();
		// Default cell size until setCellSize is called.
		cellSize = 10;
		setHapticFeedbackEnabled(true);

		fadeLayer = new AlphaFrameLayout(context);
		fadeLayer.setAlpha(0f);
		fadeLayer.setVisibility(INVISIBLE);
		addView(fadeLayer, LayoutParamsBuilder.create().build());

		// Calls super because the override below always throws; the container handles its own long
		// clicks.
		super.setOnLongClickListener(this);

		tooltip = new TooltipView(getContext());
		tooltip.setAutoHideTime(20 * DateUtils.SECOND_IN_MILLIS);
		// The tooltip view fills the whole container so it can position tips anywhere on it.
		addView(tooltip, new GridLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));

		showAddTooltip();

		setClickable(true);

		crosshair = BitmapUtils.decodeResource(getContext().getResources(), R.drawable.gardening_crosshairs);
	}

	/**
	 * Places a controller at a cell point, with its size taken from its minimum width and height
	 * rounded up to whole cells. The caller's Point is shifted in place by the zoom corner. It
	 * returns false and adds no view when the grid refuses the placement.
	 */
	public boolean addWidget(final WidgetController newWidget, final int containerId, final Point pos, final long containerType)
	{
		boolean bSuccess = false;

		final int widgetWidth = newWidget.getMinWidth();
		int widgetHeight = newWidget.getMinHeight();

		// Rounds the span up to whole cells. A span of 25 with cellSize 10 gives 3 cells, a span of
		// 20 gives 2.
		int pw = (int) Math.ceil(((float) widgetWidth) / cellSize);
		int ph = (int) Math.ceil(((float) widgetHeight) / cellSize);

		// Only these three corners shift the point, by half the view measured in cells: with an
		// 800 px wide view and cellSize 10, TopRight adds 40 to pos.x. None and TopLeft leave it
		// as it is.
		switch (corner)
		{
			case TopRight:
				pos.x += (getWidth() / 2) / cellSize;
				break;

			case BottomLeft:
				pos.y += (getHeight() / 2) / cellSize;
				break;

			case BottomRight:
				pos.x += (getWidth() / 2) / cellSize;
				pos.y += (getHeight() / 2) / cellSize;
				break;
		}

		// The rect runs from pos to pos plus the cell span, so pos (2,3) with a 3 by 2 span ends
		// at (5,5).
		final GridRect rect = new GridRect(containerId, pos.x, pos.y, pos.x + pw, pos.y + ph);

		if (grid.place(pos, rect, 10, true, true))
		{
			final WidgetFrame view = new WidgetFrame(getContext(), newWidget);
			view.setOnTouchListener(this);
			view.setOnLongClickListener(this);

			// The params are built from the rect and then bound to it, so margins and size follow
			// the cell frame at the current cellSize.
			final GridLayoutParams layoutParams = GridLayoutParams.fromFrame(rect, cellSize);
			layoutParams.bindFrame(rect, cellSize);
			addView(view, layoutParams);
			// stamp is the child index at insertion; reindexWidgets rewrites it before persisting,
			// because indices shift as views are added, removed or reordered.
			rect.stamp = indexOfChild(view);

			view.requestLayout();

			if (!tooltipShown)
			{
				tooltipShown = true;
				showActionsTooltip(view);
			}

			bSuccess = true;
		}

		return bSuccess;
	}

	/**
	 * Same placement as the point overload, but the bounds are used as given, with no zoom-corner
	 * shift and no tooltip. The controller's load() runs only after the grid accepts the rect.
	 */
	public boolean addWidget(final WidgetController newWidget, final int containerId, final Rect bounds, final long containerType)
	{
		boolean bSuccess = false;

		final GridRect rect = new GridRect(containerId, bounds);

		if (grid.place(new Point(bounds.left, bounds.top), rect, 10, true, true))
		{
			newWidget.load();

			final WidgetFrame view = new WidgetFrame(getContext(), newWidget);
			view.setOnTouchListener(this);
			view.setOnLongClickListener(this);

			final GridLayoutParams layoutParams = GridLayoutParams.fromFrame(rect, cellSize);
			layoutParams.bindFrame(rect, cellSize);
			addView(view, layoutParams);
			rect.stamp = indexOfChild(view);

			bSuccess = true;
		}

		return bSuccess;
	}

	public void cancel()
	{
		if (listener != null)
		{
			listener.onCancel(this);
		}
	}

	void selectFrame(final WidgetFrame frame)
	{
		selectedWidget = frame;
	}

	/**
	 * Ends any move state and removes overlays on every WidgetFrame child.
	 */
	public void resetWidgetState()
	{
		final int cnt = this.getChildCount();

		for (int i = 0; i < cnt; i++)
		{
			final View widget = getChildAt(i);

			if (widget instanceof WidgetFrame)
			{
				resetWidget((WidgetFrame) widget);
			}
		}
	}

	public void resetOthers(final WidgetFrame source)
	{
		final int cnt = this.getChildCount();

		for (int i = 0; i < cnt; i++)
		{
			final View widget = getChildAt(i);

			if (widget instanceof WidgetFrame && source != widget)
			{
				resetWidget((WidgetFrame) widget);
			}
		}
	}

	/**
	 * Only selectedWidget can hold a resize frame, so only it is checked. The method returns true
	 * when a resize was cancelled; an exception is logged and gives false.
	 */
	public boolean cancelAllResizes()
	{
		boolean result = false;

		try
		{
			if (selectedWidget != null && selectedWidget.resizeFrame != null)
			{
				cancelResize(selectedWidget);
				result = true;
			}
		}
		catch (final Exception ex)
		{
			Log.error("WidgetsContainer.cancelAllResizes()", ex);
		}

		return result;
	}

	/**
	 * Hides controls and tooltip so the thumbnail shows only the screen, then draws the view into
	 * an ARGB_8888 bitmap of its size. Only the controls are shown again afterwards. A view with
	 * zero width or height makes Bitmap.createBitmap throw.
	 */
	public Bitmap captureBitmap(final View view)
	{
		controls.setVisibility(GONE);
		tooltip.hideTooltip();

		final Bitmap result = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(result);
		view.draw(canvas);

		controls.setVisibility(VISIBLE);

		return result;
	}

	/**
	 * Loading runs on the shared background handler; WidgetLoader receives this container and the
	 * progress listener.
	 */
	public void loadWidgets(final int containerId, final GridStateListener progressListener)
	{
		sharedHandler.post(new WidgetLoader(this, containerId, progressListener));
	}

	/**
	 * Back is consumed in this order: pending resize, zoom, open panel. Otherwise it is
	 * passed on.
	 */
	public boolean handleBackPressed()
	{
		boolean handled = true;

		if (cancelAllResizes())
		{
			// cancelling a pending resize consumes the back press
		}
		else if (menuButton.isZoomed())
		{
			resetState();
		}
		else if (menuButton.isPanelShown())
		{
			menuButton.hidePanel();
		}
		else
		{
			handled = false;
		}

		return handled;
	}

	/**
	 * The storage is queued rather than deleted here; persistFrame deletes it when the screen is
	 * saved. The result is whatever grid.remove reports for the frame.
	 */
	public boolean removeWidget(final WidgetFrame view)
	{
		removedStorages.add(view.widget.getStorage());
		removeView(view);
		return grid.remove(view.getLayoutParams().getFrame());
	}

	public void save()
	{
		if (listener != null)
		{
			listener.onSave(this);
		}
	}

	/**
	 * Runs the save in a fixed order. Queued storages are deleted first. reindexWidgets then makes
	 * stamps match the current child order. All container rows for this screen are dropped, the
	 * frame entry is written, and one row is created for each GridRect item. Because rows are
	 * rewritten wholesale, a removed widget leaves no row behind.
	 */
	public void persistFrame(final WidgetsFrameEntry frame)
	{
		for (final WidgetStorageAccess access : removedStorages)
		{
			WidgetFactory.deleteWidget(access);
		}
		removedStorages.clear();

		reindexWidgets();

		final List<GridItem> items = grid.getItems();

		// Old rows are deleted before new ones are created, so a repeated save does not duplicate
		// entries.
		WidgetDatabase.getInstance().containers.removeByScreen(frame.getObject()._id);

		frame.getObject().cellSize = cellSize;
		frame.getObject().backgroundColor = screenBackground;

		frame.persist();

		if (items != null)
		{
			for (final GridItem item : items)
			{
				final WidgetContainerEntry container = WidgetDatabase.getInstance().containers.create();

				if (item instanceof GridRect)
				{
					final GridRect rect = (GridRect) item;

					container.setPlacement(frame.getObject()._id, rect.slot, rect.leftEdge(), rect.topEdge(), rect.width(), rect.height());
					// The stamp becomes the stored order, which keeps the stacking order of
					// overlapping widgets.
					container.getObject().mOrder = rect.stamp;
					container.persist();
				}
			}
		}
	}

	/**
	 * The thumbnail is drawn on the calling thread before the task is posted, because drawing
	 * views belongs on the thread that owns them; a null frame does nothing.
	 */
	public void saveFrame(final WidgetsFrameEntry frame, final GridStateListener gridSaved)
	{
		if (frame != null)
		{
			final Bitmap thumbnail = captureBitmap(this);
			sharedHandler.post(new WidgetSaveTask(this, frame, thumbnail, gridSaved));
		}
	}

	/**
	 * Ignored before Honeycomb, since View pivot and scale setters arrive in API 11. The pivot
	 * goes to the chosen corner, so that corner stays fixed on screen at any scale. The controls
	 * are halved while zoomed, and at scale 1 they return to full size at bottom-left.
	 */
	public void setZoom(final Corner corner, final float zoomScale)
	{
		if (!ApiLevel.preHoneycomb)
		{
			zoom = zoomScale;
			this.corner = corner;

			// Corner.None has no case, so resetState, which passes None and 1f, keeps the last
			// pivot and only restores the scale.
			switch (corner)
			{

				case TopLeft:
					setPivotX(0);
					setPivotY(0);

					controls.setPivotX(0);
					controls.setPivotY(0);

					((FrameLayout.LayoutParams) controls.getLayoutParams()).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
					break;

				case TopRight:
					setPivotX(getWidth());
					setPivotY(0);

					controls.setPivotX(controls.getWidth());
					controls.setPivotY(0);

					((FrameLayout.LayoutParams) controls.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
					break;

				case BottomLeft:
					setPivotX(0);
					setPivotY(getHeight());

					controls.setPivotX(0);
					controls.setPivotY(controls.getHeight());

					((FrameLayout.LayoutParams) controls.getLayoutParams()).gravity = Gravity.LEFT | Gravity.BOTTOM;
					break;

				case BottomRight:
					setPivotX(getWidth());
					setPivotY(getHeight());

					controls.setPivotX(controls.getWidth());
					controls.setPivotY(controls.getHeight());

					((FrameLayout.LayoutParams) controls.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.BOTTOM;
					break;

			}

			setScaleX(zoom);
			setScaleY(zoom);

			// This is an exact comparison, met by the 1f that resetState passes.
			if (zoomScale == 1.0f)
			{
				controls.setScaleX(1f);
				controls.setScaleY(1f);

				((FrameLayout.LayoutParams) controls.getLayoutParams()).gravity = Gravity.LEFT | Gravity.BOTTOM;
			}
			else
			{
				controls.setScaleX(0.5f);
				controls.setScaleY(0.5f);
			}

			controls.requestLayout();
		}
	}

	public void openSettings()
	{
		if (listener != null)
		{
			listener.onOpenSettings(this);
		}
	}

	public void setFadeVisible(final boolean visible)
	{
		ViewFader.setVisible(fadeLayer, visible);
	}

	public int getCellSize()
	{
		return cellSize;
	}

	/**
	 * Each widget is rescaled while cellSize still holds the old value, which rescaleWidget
	 * receives as oldSize; the field is updated only after the loop.
	 */
	public void setCellSize(final int size)
	{
		final int cnt = this.getChildCount();

		for (int i = 0; i < cnt; i++)
		{
			final View widget = getChildAt(i);

			if (widget instanceof WidgetFrame)
			{
				this.rescaleWidget(size, cellSize, (WidgetFrame) widget);
			}
		}

		cellSize = size;
	}

	public int getScreenBackground()
	{
		return screenBackground;
	}

	public void setScreenBackground(final int color)
	{
		screenBackground = color;
		invalidate();
	}

	public String getScreenName()
	{
		return frameEntry != null ? frameEntry.getObject().frameName : "";
	}

	public void setScreenName(final String name)
	{
		// An empty or null name, or a missing frame entry, leaves the name unchanged.
		if (!TextUtils.isEmpty(name) && frameEntry != null)
		{
			frameEntry.getObject().frameName = name;
		}
	}

	public void setBordersVisible(final boolean visible)
	{
		final int cnt = this.getChildCount();

		for (int i = 0; i < cnt; i++)
		{
			final View widget = getChildAt(i);

			if (widget instanceof WidgetFrame)
			{
				((WidgetFrame) widget).setBordersVisible(visible);
			}
		}
	}

	/**
	 * Attaches the cell touch listener; this container stays the view's long-click listener.
	 */
	public void setOnCellTouchListener(final GridTouchListener gridTouchListener)
	{
		touchListener = gridTouchListener;
		super.setOnLongClickListener(this);
	}

	public void setOnWidgetActionListener(final WidgetsContainerListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void cancelLongPress()
	{
		super.cancelLongPress();
		Log.debug("WidgetsContainer: WidgetsContainer: longPress cancelled");
	}

	/**
	 * Reached only by touches that no child consumed, such as taps on empty grid space; a down
	 * there shows the controls.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent e)
	{
		Log.debug("WidgetsContainer: WidgetsContainer: I'm touched.");
		lastMotionEvent = e;

		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			showControls();
		}

		return super.onTouchEvent(e);
	}

	@Override
	public boolean performClick()
	{
		Log.debug("WidgetsContainer: WidgetsContainer: I'm clicked.");
		cancelAllResizes();
		return super.performClick();
	}

	/**
	 * Always throws; internal code registers through super.setOnLongClickListener instead.
	 */
	@Override
	public void setOnLongClickListener(final OnLongClickListener l)
	{
		throw new RuntimeException("setOnLongClickListener not implemented!");
	}

	/**
	 * After a rotation, children are laid out again and all transient state is cleared: moves and
	 * overlays, resizes, long-press, zoom, the menu panel and the fade layer.
	 */
	@Override
	protected void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).requestLayout();
		}

		resetWidgetState();
		cancelAllResizes();
		cancelLongPress();
		resetState();
		setFadeVisible(false);
	}

	/**
	 * Counts are rounded and the loops are inclusive: a width of 1000 with cellSize 48 gives
	 * 20.83, rounded to 21, so 22 columns of crosshairs. Each bitmap is centred on its
	 * intersection, at alpha 90 of 255.
	 */
	@Override
	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);

		if (getCellSize() > 40)
		{
			final Paint paint = new Paint();
			paint.setAlpha(90);

			final int hCnt = Math.round(getWidth() / ((float) cellSize));
			final int vCnt = Math.round(getHeight() / ((float) cellSize));

			for (int h = 0; h <= hCnt; h++)
			{
				final float x = h * cellSize;

				for (int v = 0; v <= vCnt; v++)
				{
					final float y = v * cellSize;

					canvas.drawBitmap(crosshair, x - (crosshair.getWidth() / 2), y - (crosshair.getHeight() / 2), paint);
				}
			}
		}
	}

	/**
	 * Converts the last touch to a cell by flooring, so x 125 at cellSize 50 gives column 2.
	 * Without the touch point, or with no stored event, it reports cell (0,0).
	 */
	private void dispatchCellTouch(final boolean atTouchPoint)
	{
		if (touchListener != null)
		{
			if (atTouchPoint && lastMotionEvent != null)
			{
				final int x = (int) Math.floor(lastMotionEvent.getX() / cellSize);
				final int y = (int) Math.floor(lastMotionEvent.getY() / cellSize);

				touchListener.onCellTouch(this, x, y);
			}
			else
			{
				touchListener.onCellTouch(this, 0, 0);
			}
		}
	}

	/**
	 * Restores full alpha and mode None, and removes the highlight overlay and the move copy. The
	 * widget's fields are cleared only if they still point to those same views.
	 */
	private void resetWidget(final WidgetFrame widget)
	{
		widget.setAlpha(1f);
		final MoveFrame view = widget.moveFrame;
		final HighlightFrame frame = widget.activeOverlay;
		widget.mode = WidgetMode.None;

		if (frame != null)
		{
			removeView(frame);

			if (widget.activeOverlay == frame)
			{
				widget.activeOverlay = null;
			}
		}

		if (view != null)
		{
			removeView(view);
			view.release();

			if (widget.moveFrame == view)
			{
				widget.moveFrame = null;
			}
		}

		if (frame != null)
		{
			// Before Honeycomb the overlay is hidden directly instead of going through ViewFader.
			if (ApiLevel.preHoneycomb)
			{
				frame.setVisibility(INVISIBLE);
			}
			else
			{
				ViewFader.fadeOutWithListener(frame, new DeleteWidgetListener(this, frame, widget));
			}
		}
	}

	/**
	 * A null source does nothing. Otherwise the fade layer is hidden and the selection is cleared
	 * even when there is no resize frame. An existing frame fades out and the selection buttons
	 * fade with it.
	 */
	final void cancelResize(final WidgetFrame source)
	{
		Log.debug("WidgetsContainer.cancelResize(%s)", source);

		if (source != null)
		{
			setFadeVisible(false);

			final ResizeFrame resize = source.resizeFrame;
			selectedWidget = null;

			if (resize != null)
			{
				resize.getWidgetFrame().mode = WidgetMode.None;

				ViewFader.fadeOutWithListener(resize, new MoveWidgetListener(this, resize, source));

				initSelection(source, false);
			}
		}
	}

	private void resetState()
	{
		menuButton.hidePanel();
		setZoom(Corner.None, 1f);
	}

	/**
	 * Commits a drag on finger up. The cell under the release point wins; when there is none, the
	 * last valid cell from performMove is used.
	 */
	private void doMove(final WidgetFrame widget, final MotionEvent e)
	{
		Log.debug("WidgetsContainer: doMove: %s, %s", widget, e);

		final MoveFrame view = widget.moveFrame;
		final HighlightFrame frame = widget.activeOverlay;
		Point possition = widget.lastPoint;

		if (view != null)
		{
			final GridLayoutParams params = widget.getLayoutParams();
			final GridRect rect = (GridRect) widget.getLayoutParams().getFrame();

			final Point location = view.toLocalPoint(Math.round(e.getX()), Math.round(e.getY()));
			final Point newPoint = grid.findPosition(rect, params.unscaleValue(location.x + widget.getLeft()), params.unscaleValue(location.y
					+ widget.getTop()), true, true);

			// newPoint replaces the remembered point when it exists, and also when nothing was
			// remembered.
			if (newPoint != null || possition == null)
			{
				possition = newPoint;
			}

			if (possition != null)
			{
				Log.trace("WidgetsContainer: %s.doMove(): point = %s", "WidgetsContainer", possition);

				// Cells become pixels: cell (3,2) at cellSize 20 gives margins 60 and 40.
				final int newLeft = possition.x * cellSize;
				final int newTop = possition.y * cellSize;

				// Margins change only when the grid accepts the move; otherwise the widget
				// reappears at its old place, because its alpha is restored either way.
				final boolean bMoved = grid.move(rect, possition.x, possition.y, true, true);

				if (bMoved)
				{
					params.leftMargin = newLeft;
					params.topMargin = newTop;
				}

				widget.mode = WidgetMode.None;
				widget.requestLayout();
				widget.setAlpha(1f);

				if (widget.moveFrame == view)
				{
					widget.moveFrame = null;
				}

				setFadeVisible(false);

				removeView(view);
				view.release();

				if (frame != null)
				{
					ViewFader.fadeOutWithListener(frame, new DismissWidgetListener(this, frame, widget));
				}
			}
		}
	}

	/**
	 * Returns, in ascending child order, the indices of other WidgetFrames whose grid frames
	 * intersect this widget's.
	 */
	private ArrayList<Integer> findOverlappingIndices(final WidgetFrame widget)
	{
		final int cnt = this.getChildCount();
		final ArrayList<Integer> indices = new ArrayList<Integer>();

		for (int i = 0; i < cnt; i++)
		{
			final View child = getChildAt(i);

			if (child instanceof WidgetFrame)
			{
				final WidgetFrame view = (WidgetFrame) child;

				if (widget != view)
				{
					if (view.getLayoutParams().getFrame().intersects(widget.getLayoutParams().getFrame()))
					{
						indices.add(i);
					}
				}
			}
		}

		return indices;
	}

	/**
	 * Clears every pending ALPHA_FADE message and queues new 6 s fades for the four selection
	 * buttons, so each button use restarts their timer.
	 */
	private void scheduleHide()
	{
		handler.removeMessages(ALPHA_FADE);

		handler.sendMessageDelayed(handler.obtainMessage(ALPHA_FADE, deleteButton), 6000);
		handler.sendMessageDelayed(handler.obtainMessage(ALPHA_FADE, configureButton), 6000);
		handler.sendMessageDelayed(handler.obtainMessage(ALPHA_FADE, downButton), 6000);
		handler.sendMessageDelayed(handler.obtainMessage(ALPHA_FADE, upButton), 6000);
	}

	private void startMove(final WidgetFrame widget, final MotionEvent e)
	{
		initMoveFrame(widget, e.getX(), e.getY());
	}

	/**
	 * x and y are in the widget's own coordinates, because onTouch receives events relative to the
	 * touched view. They become the grab offset, so the copy stays under the finger. The real
	 * widget goes fully transparent, leaving only the 60% copy visible.
	 */
	void initMoveFrame(final WidgetFrame widget, final float x, final float y)
	{
		Log.debug("WidgetsContainer: initMoveFrame: x: %f, y: %f", x, y);

		setFadeVisible(true);
		// cancelResize accepts null, so this is fine when nothing is selected.
		cancelResize(selectedWidget);

		resetOthers(widget);

		final MoveFrame view = widget.moveFrame;
		widget.mode = WidgetMode.Move;

		final int x1 = Math.round(x);
		final int y1 = Math.round(y);
		widget.rememberPosition();

		if (view != null)
		{
			// A copy already made for this widget is kept, but mode and remembered position have
			// been set again above.
			if (view.getSourceView().equals(widget))
			{
				return;
			}

			view.release();
		}

		final MoveFrame newView = new MoveFrame(getContext(), widget);
		newView.setAlpha(0.6f);
		newView.setOffset(x1, y1);
		newView.setLayoutParams(new GridLayoutParams(widget.getLayoutParams()));
		widget.moveFrame = newView;
		addView(newView, newView.getLayoutParams());
		widget.setAlpha(0f);

		requestLayout();
	}

	/**
	 * true fades the four selection buttons in and queues ALPHA_FADE for them after 6 s; false
	 * fades them out at once.
	 */
	private void initSelection(final WidgetFrame widget, final boolean visible)
	{
		Log.debug("WidgetsContainer.initSelection(%s,%s)", widget, visible);

		if (visible)
		{
			ViewFader.fadeIn(deleteButton);
			ViewFader.fadeIn(configureButton);
			ViewFader.fadeIn(downButton);
			ViewFader.fadeIn(upButton);
			handler.sendMessageDelayed(handler.obtainMessage(ALPHA_FADE, deleteButton), 6000);
			handler.sendMessageDelayed(handler.obtainMessage(ALPHA_FADE, configureButton), 6000);
			handler.sendMessageDelayed(handler.obtainMessage(ALPHA_FADE, downButton), 6000);
			handler.sendMessageDelayed(handler.obtainMessage(ALPHA_FADE, upButton), 6000);
		}
		else
		{
			ViewFader.fadeOut(deleteButton);
			ViewFader.fadeOut(configureButton);
			ViewFader.fadeOut(downButton);
			ViewFader.fadeOut(upButton);
		}
	}

	/**
	 * Menu goes to the right and add to the left, and the four selection buttons are centred and
	 * start invisible. The container is the click listener of all but the menu button.
	 */
	private void initButtons()
	{
		controls = new GridControlsView(getContext());
		
		// The bar spans the full width and its own height at the bottom; setZoom may later change
		// its gravity.
		this.addView(controls, new GridLayoutParams(LayoutParamsBuilder.frame(LayoutParamsBuilder.MATCH_PARENT, LayoutParamsBuilder.WRAP_CONTENT)
				.gravity(Gravity.BOTTOM).build()));

		menuButton = new ContainerMenuButton(getContext(), this);
		controls.addButton(menuButton, Gravity.RIGHT);

		addButton = controls.createButton(R.drawable.ic_btn_add, Gravity.LEFT);
		addButton.setOnClickListener(this);

		configureButton = controls.createButton(R.drawable.ic_btn_configure, Gravity.CENTER);
		configureButton.setVisibility(View.INVISIBLE);
		configureButton.setOnClickListener(this);

		deleteButton = controls.createButton(R.drawable.ic_btn_delete, Gravity.CENTER);
		deleteButton.setVisibility(View.INVISIBLE);
		deleteButton.setOnClickListener(this);

		upButton = controls.createButton(R.drawable.ic_btn_up, Gravity.CENTER);
		upButton.setVisibility(View.INVISIBLE);
		upButton.setOnClickListener(this);

		downButton = controls.createButton(R.drawable.ic_btn_down, Gravity.CENTER);
		downButton.setVisibility(View.INVISIBLE);
		downButton.setOnClickListener(this);
	}

	/**
	 * Runs on each ACTION_MOVE. A found cell is remembered in lastPoint, while a miss keeps the
	 * previous one, so the highlight stays on the last valid cell. The copy then follows the
	 * finger through its margins. Without a copy, the remembered point is cleared.
	 */
	private void performMove(final WidgetFrame widget, final MotionEvent e)
	{
		final MoveFrame view = widget.moveFrame;
		widget.mode = WidgetMode.Move;

		if (view == null)
		{
			widget.lastPoint = null;
		}
		else
		{
			final GridLayoutParams params = widget.getLayoutParams();
			final GridLayoutParams mparams = view.getLayoutParams();

			final GridRect rect = (GridRect) widget.getLayoutParams().getFrame();

			// Update move view positions:
			final int x = Math.round(e.getX());
			final int y = Math.round(e.getY());
			final Point currentMovePoint = view.toLocalPoint(x, y);

			Log.trace("WidgetsContainer: %s.performMove(): currentMovePoint = %s", "WidgetsContainer", currentMovePoint);

			// The local touch point plus the widget's left and top gives a position in container
			// pixels, which unscaleValue converts before findPosition.
			final Point newPoint = grid.findPosition(rect, params.unscaleValue(currentMovePoint.x + widget.getLeft()),
					params.unscaleValue(currentMovePoint.y + widget.getTop()), true, true);

			if (newPoint != null)
			{
				widget.lastPoint = newPoint;
				Log.trace("WidgetsContainer: %s.performMove(): success, point = %s", "WidgetsContainer", newPoint);
			}

			updateFrameOverlay(widget);

			final Point p = view.toLocalPoint(x, y);
			mparams.setLeftMargin(p.x + widget.getLeft());
			mparams.setTopMargin(p.y + widget.getTop());

			view.requestLayout();
		}
	}

	/**
	 * Gives haptic feedback and lays a ResizeFrame over the widget using a copy of its params. It
	 * makes the widget the selection and shows the selection buttons. Touches on the frame go to
	 * ResizeTouchListener.
	 */
	private void startResize(final WidgetFrame widget)
	{
		widget.mode = WidgetMode.Resize;

		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

		final ResizeFrame view = new ResizeFrame(getContext(), widget);
		final GridLayoutParams layoutParams = new GridLayoutParams(widget.getLayoutParams());
		selectedWidget = widget;

		view.setLayoutParams(layoutParams);
		setFadeVisible(true);
		addView(view, layoutParams);
		view.bringToFront();
		view.animateToWidget();
		widget.resizeFrame = view;

		view.setOnTouchListener(new ResizeTouchListener(this, widget));
		initSelection(widget, true);
	}

	/**
	 * Scales the cell rect by oldSize over the new size. From 10 to 20 px the factor is 0.5, so
	 * left 4 and width 6 become left 2 and right edge 5. The third and fourth bounds are right and
	 * bottom edges, each made from the rounded left or top plus the rounded span.
	 */
	private void rescaleWidget(final int cellSize, final int oldSize, final WidgetFrame widget)
	{
		final GridRect rect = (GridRect) widget.getLayoutParams().getFrame();

		widget.getLayoutParams().setScale(cellSize);

		final float factor = ((float) oldSize) / cellSize;

		int l = Math.round(rect.leftEdge() * factor);
		int t = Math.round(rect.topEdge() * factor);
		int w = Math.round(rect.leftEdge() * factor) + Math.round(rect.width() * factor);
		int h = Math.round(rect.topEdge() * factor) + Math.round(rect.height() * factor);

		rect.setBounds(l, t, w, h);

		widget.setLayoutParams(GridLayoutParams.fromFrame(rect, cellSize));
		widget.requestLayout();
	}

	/**
	 * The overlay is created on first use and is afterwards only moved to lastPoint times
	 * cellSize. The move copy is raised above it so the highlight stays underneath. Without a
	 * remembered point nothing is shown.
	 */
	private void updateFrameOverlay(final WidgetFrame widget)
	{
		HighlightFrame frame = widget.activeOverlay;
		final MoveFrame view = widget.moveFrame;
		final Point possition = widget.lastPoint;

		if (possition != null)
		{
			if (frame == null)
			{
				frame = new HighlightFrame(getContext(), widget.moveFrame);
				final GridLayoutParams params = new GridLayoutParams(view.getLayoutParams());
				frame.setLayoutParams(params);

				params.leftMargin = possition.x * cellSize;
				params.topMargin = possition.y * cellSize;

				widget.activeOverlay = frame;
				addView(frame, frame.getLayoutParams());
				bringChildToFront(view);
				frame.setVisibility(View.VISIBLE);
				frame.setAlpha(0.7f);
			}
			else
			{
				final GridLayoutParams params = frame.getLayoutParams();
				params.leftMargin = possition.x * cellSize;
				params.topMargin = possition.y * cellSize;
				frame.invalidate();
				frame.setVisibility(View.VISIBLE);
				frame.setAlpha(0.7f);
			}

			frame.requestLayout();
		}
	}

	/**
	 * Keeps the controls and tooltip above widgets after a drop has changed the child order.
	 */
	private void bringControlsToFront()
	{
		bringChildToFront(controls);
		bringChildToFront(tooltip);
	}

	/**
	 * Stamps count every child, including controls, fade layer and tooltip, so they keep the
	 * children's order but need not start at zero or be contiguous.
	 */
	private void reindexWidgets()
	{
		final int cnt = getChildCount();

		for (int i = 0; i < cnt; i++)
		{
			final View child = getChildAt(i);

			if (child instanceof WidgetFrame)
			{
				final WidgetFrame frame = (WidgetFrame) child;
				final GridLayoutParams layoutParams = frame.getLayoutParams();
				final GridRect rect = (GridRect) layoutParams.getFrame();
				rect.stamp = i;
			}
		}
	}

	/**
	 * Asks the grid to take the resize rect. Only if it accepts are margins and size animated over
	 * 250 ms, from the current pixels to the new frame scaled by toScaledValue. Each frame of the
	 * animation requests a layout, and FrameStateListener receives the resize frame. A refusal
	 * changes nothing.
	 */
	void resizeWidget(final WidgetFrame widget, final ResizeFrame frame)
	{
		final GridLayoutParams layoutParams = widget.getLayoutParams();
		final Rect sizeRect = frame.getSizeRect();

		final boolean bResized = grid.updateBounds(layoutParams.getFrame(), sizeRect.left, sizeRect.top, sizeRect.width(), sizeRect.height(), true,
				true);

		if (bResized)
		{
			int prevX, prevY, prevWidth, prevHeight;
			int x, y, width, height;

			prevX = layoutParams.leftMargin;
			prevY = layoutParams.topMargin;
			prevWidth = layoutParams.width;
			prevHeight = layoutParams.height;

			x = layoutParams.toScaledValue(layoutParams.getFrame().getLeft());
			y = layoutParams.toScaledValue(layoutParams.getFrame().getTop());
			width = layoutParams.toScaledValue(layoutParams.getFrame().getWidth());
			height = layoutParams.toScaledValue(layoutParams.getFrame().getHeight());

			Log.debug("WidgetsContainer: Resize: %d,%d,%d,%d -> %d,%d,%d,%d", sizeRect.left, sizeRect.top, sizeRect.right, sizeRect.bottom,
					layoutParams.getFrame().getLeft(), layoutParams.getFrame().getTop(), layoutParams.getFrame().getRight(), layoutParams.getFrame()
							.getBottom());

			final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(layoutParams, PropertyValuesHolder.ofInt("leftMargin", prevX, x),
					PropertyValuesHolder.ofInt("topMargin", prevY, y), PropertyValuesHolder.ofInt("width", prevWidth, width),
					PropertyValuesHolder.ofInt("height", prevHeight, height));

			animator.setDuration(250);
			animator.setStartDelay(0);
			animator.addUpdateListener(new LayoutRequestListener(this, widget));
			animator.addListener(new FrameStateListener(this, frame));
			animator.start();
		}
	}

	/**
	 * Scans overlaps from the highest index down and takes the first one below the widget. The
	 * widget is reinserted at that index, so a widget at 7 overlapping 4 and 6 moves to 6, pushing
	 * the other to 7.
	 */
	private void moveBackward(final WidgetFrame widget)
	{
		int i = indexOfChild(widget);
		final ArrayList<Integer> indices = findOverlappingIndices(widget);

		if (indices.size() > 0)
		{
			for (int j = indices.size() - 1; j >= 0; j--)
			{
				final int idx = indices.get(j);

				if (idx < i)
				{
					i = idx;
					removeView(widget);
					addView(widget, i, widget.getLayoutParams());
					requestLayout();
					break;
				}
			}
		}
	}

	/**
	 * Takes the lowest overlapping index above the widget. Removing the widget first shifts later
	 * children down, so a widget at 3 overlapping 5 and 8 lands just above the former 5.
	 */
	private void moveForward(final WidgetFrame widget)
	{
		int i = indexOfChild(widget);
		final ArrayList<Integer> indices = findOverlappingIndices(widget);

		if (indices.size() > 0)
		{
			for (final int idx : indices)
			{
				if (idx > i)
				{
					i = idx;
					removeView(widget);
					addView(widget, i, widget.getLayoutParams());
					requestLayout();
					break;
				}
			}
		}
	}

	// Tooltips:
	private void showAddTooltip()
	{
		if (WidgetPrefs.isWithinStartLimit())
		{
			tooltip.showTooltip(new SpannableString(getContext().getString(R.string.tootltip_frame_add_widget)), addButton, TooltipPosition.DownLeft,
					TooltipAnchor.Center);
			tooltip.showTooltip(new SpannableString(getContext().getString(R.string.tooltip_frame_screen_setup)), menuButton, TooltipPosition.DownRight,
					TooltipAnchor.Center);
		}
	}

	/**
	 * Fades in the menu and add buttons and queues their 3 s fade. Clearing both message codes
	 * also drops any pending fade of the selection buttons.
	 */
	private void showControls()
	{
		bringChildToFront(controls);
		ViewFader.fadeIn(menuButton);
		ViewFader.fadeIn(addButton);

		handler.removeMessages(ALPHA_OUT);
		handler.removeMessages(ALPHA_FADE);

		handler.sendMessageDelayed(handler.obtainMessage(ALPHA_OUT, menuButton), 3000);
		handler.sendMessageDelayed(handler.obtainMessage(ALPHA_OUT, addButton), 3000);
	}

	private void showActionsTooltip(final WidgetFrame view)
	{
		if (WidgetPrefs.isWithinStartLimit())
		{
			tooltip.showTooltip(new SpannableString(getContext().getString(R.string.tootlip_frame_widget_actions)), tooltip, TooltipPosition.CenterFloating,
					TooltipAnchor.Center);
		}
	}

	/**
	 * Returns the index of the first WidgetFrame child, or an index past the last child when there
	 * is none; with no children at all it returns 1.
	 */
	private int getFirstWidgetIdx()
	{
		int idx = 0;

		final int cnt = getChildCount();
		View child = getChildAt(0);

		while (!(child instanceof WidgetFrame))
		{
			idx++;

			if (idx < cnt)
			{
				child = getChildAt(idx);
			}
			else
			{
				break;
			}
		}

		return idx;
	}

	/**
	 * One handler for all containers; every container posts its loads and saves here.
	 */
	private static Handler	sharedHandler;

	/**
	 * Both codes pass the queued view to ViewFader.fadeOut; a message without a view is ignored.
	 */
	@Override
	public boolean handleMessage(final Message msg)
	{
		switch (msg.what)
		{
			case ALPHA_OUT:
			case ALPHA_FADE:
				if (msg.obj != null)
				{
					ViewFader.fadeOut((View) msg.obj);
				}
				break;
		}

		return true;
	}

	/**
	 * Add reports cell (0,0) to the touch listener. Every other button re-arms the 6 s fade
	 * through scheduleHide, even with nothing selected.
	 */
	@Override
	public void onClick(final View v)
	{
		if (v == addButton)
		{
			dispatchCellTouch(false);
		}
		else
		{
			if (deleteButton == v)
			{
				if (selectedWidget != null)
				{
					// Kept in a local because cancelAllResizes, through cancelResize, sets
					// selectedWidget to null.
					final WidgetFrame widget = selectedWidget;
					resetWidgetState();
					cancelAllResizes();
					removeWidget(widget);
					initSelection(widget, false);
				}
			}
			else if (configureButton == v)
			{
				if (listener != null && selectedWidget != null)
				{
					listener.onConfigureWidget(WidgetsContainer.this, selectedWidget.widget);
				}
			}
			else if (upButton == v)
			{
				if (selectedWidget != null)
				{
					moveForward(selectedWidget);
				}
			}
			else if (downButton == v)
			{
				if (selectedWidget != null)
				{
					moveBackward(selectedWidget);
				}
			}

			scheduleHide();
		}
	}

	/**
	 * A long press is swallowed when the move copy has already been dragged. Otherwise the move
	 * state is reset, any other resize is cancelled and this widget's resize starts. Returning
	 * false reports the long click as not consumed.
	 */
	@Override
	public boolean onLongClick(final View v)
	{
		Log.debug("WidgetsContainer.onLongClick(%s)", v);

		if (v instanceof WidgetFrame)
		{
			final WidgetFrame widget = (WidgetFrame) v;

			if (widget.moveFrame != null && widget.isDragged(widget.moveFrame.getLeft(), widget.moveFrame.getTop()))
			{
				this.cancelLongPress();
				return true;
			}

			resetWidget(widget);

			// Must run before startResize, which overwrites selectedWidget.
			cancelResize(selectedWidget);

			tooltip.hideTooltip();
			startResize(widget);
		}

		return false;
	}

	/**
	 * Always returns false, so the widget's own touch handling, including long-press detection,
	 * still runs. Move handling applies only in modes None and Move, so a widget being resized is
	 * not dragged.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent e)
	{
		switch (e.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				showControls();

				if (v instanceof WidgetFrame && (((WidgetFrame) v).mode == WidgetMode.None || ((WidgetFrame) v).mode == WidgetMode.Move))
				{
					startMove((WidgetFrame) v, e);
				}

				break;

			case MotionEvent.ACTION_MOVE:
				if (v instanceof WidgetFrame && (((WidgetFrame) v).mode == WidgetMode.None || ((WidgetFrame) v).mode == WidgetMode.Move))
				{
					performMove((WidgetFrame) v, e);
				}

				break;

			case MotionEvent.ACTION_UP:
				if (v instanceof WidgetFrame)
				{
					// doMove does nothing without a move copy, so an up in resize mode only raises
					// the controls again.
					doMove((WidgetFrame) v, e);
					bringControlsToFront();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				// A cancelled drag drops its copy and leaves the widget where it was.
				if (v instanceof WidgetFrame && ((WidgetFrame) v).mode == WidgetMode.Move)
				{
					resetWidget((WidgetFrame) v);
					setFadeVisible(false);
				}
				break;
		}

		return false;
	}

	/**
	 * The controls are faded in before the menu opens, so the menu button is visible.
	 */
	public void showContainerMenu()
	{
		showControls();
		menuButton.showMenu();
	}
}
