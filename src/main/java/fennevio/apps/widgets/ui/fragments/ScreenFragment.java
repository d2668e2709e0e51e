/*
 * Shows one stored screen frame with its preview, name, edit and delete controls. onViewCreated
 * reads a frame id and mode from saved state or from arguments built by createArguments, loads the
 * entry from WidgetDatabase and binds it. bindFrame hands the preview to LoadPreviewTask on a
 * background executor, which passes previewPath to ApplyPreviewTask on the UI thread. The edit
 * control opens FrameConfigureActivity, whose result rebinds the frame, and the delete control
 * confirms before running deleteFrame. The host must be a ScreensActivity, since
 * PreviewClickListener and deleteFrame cast it.
 */
package fennevio.apps.widgets.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fennevio.apps.widgets.R;
import fennevio.apps.widgets.components.WidgetsService;
import fennevio.apps.widgets.render.ScreenCache;
import fennevio.apps.widgets.render.WidgetPrefs;
import fennevio.apps.widgets.core.widget.WidgetFactory;
import fennevio.apps.widgets.a.c.properties.WidgetStorageAccess;
import fennevio.apps.widgets.db.WidgetDatabase;
import fennevio.apps.widgets.db.cache.WidgetContainerEntry;
import fennevio.apps.widgets.db.cache.WidgetsFrameEntry;
import fennevio.apps.widgets.ui.FrameConfigureActivity;
import fennevio.apps.widgets.ui.ScreenMode;
import fennevio.apps.widgets.ui.ScreensActivity;
import fennevio.apps.widgets.ui.grid.GridButton;

import java.util.List;

import tiny.lib.log.Log;
import tiny.lib.misc.ResourceUtil;
import tiny.lib.misc.annotations.LayoutRes;
import tiny.lib.misc.annotations.ResourceView;
import tiny.lib.misc.app.DialogUtil;
import tiny.lib.misc.app.ExFragment;
import tiny.lib.misc.table.BackgroundExecutor;
import tiny.lib.ui.widget.TooltipAnchor;
import tiny.lib.ui.widget.TooltipPosition;
import tiny.lib.ui.widget.TooltipView;

@LayoutRes(id = "R.layout.screen_fragment")
public class ScreenFragment extends ExFragment
{
	/**
	 * Static, so the first-run tooltips appear at most once per process across every instance of
	 * this fragment.
	 */
	public static boolean tooltipShown = false;

	private int frameId;
	WidgetsFrameEntry frame;

	int frameMode;

	@ResourceView(id = "R.id.screen_name")
	private TextView screenName;
	
	@ResourceView(id = "R.id.screen_preview")
	ImageView screenPreview;
	
	@ResourceView(id = "R.id.loading_frame")
	View loadingFrame;
	
	@ResourceView(id = "R.id.tooltip_frame", clickable = true)
	TooltipView tooltipView;
	
	@ResourceView(id = "R.id.btn_configure", clickable = true)
	GridButton editBtn;
	
	@ResourceView(id = "R.id.btn_delete", clickable = true)
	GridButton deleteBtn;
	
	/**
	 * The keys match those read in onViewCreated and written in onSaveInstanceState, so arguments
	 * and saved state are parsed the same way.
	 */
	public static Bundle createArguments(ScreenMode mode, int frameId)
	{
		final Bundle args = new Bundle();
		args.putInt("frame_id", frameId);
		args.putInt("frame_mode", mode.ordinal());
		return args;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both the edit button and a preview tap in Default mode launch with this request code.
		// The same entry is bound again for any result code, including a cancel.
		if (requestCode == 65281)
		{
			bindFrame(frame);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		// Saved state takes precedence. Arguments are used only when there is no saved state and
		// an activity is attached; otherwise nothing is bound.
		if(savedInstanceState == null)
		{
			if(getActivity() != null && getArguments() != null)
				savedInstanceState = getArguments();
			else
				savedInstanceState = null;
		}
		
		tooltipView.setAutoHideTime(20000L);

		if(savedInstanceState != null)
		{
			frameId = savedInstanceState.getInt("frame_id", 0);
			
			// An id of 0 means no frame. The views then keep their inflated state and the preview
			// gets no click listener, which also happens when the id is not found in the database.
			if(frameId != 0)
			{
				frameMode = savedInstanceState.getInt("frame_mode", ScreenMode.Default.ordinal());
				
				frame = WidgetDatabase.getInstance().frames.get(frameId);
				if (frame != null)
				{
					bindFrame(frame);
					showTooltips();
					screenPreview.setOnClickListener(new PreviewClickListener(this));
				}
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		try
		{
			// The drawable is detached before its bitmap is recycled, so the view never draws a
			// recycled bitmap. Failures are logged and the view is still destroyed.
			if(screenPreview.getDrawable() != null && screenPreview.getDrawable() instanceof BitmapDrawable)
			{
				final Bitmap bitmap = ((BitmapDrawable)screenPreview.getDrawable()).getBitmap();
				screenPreview.setImageDrawable(null);
				bitmap.recycle();
				System.gc();
			}

		} catch (Exception e)
		{
			Log.error("ScreenFragment.onDestroyView()", e);
		}

		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		 super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		Log.debug("ScreenFragment.onSaveInstanceState(): mFrameId: %d", frameId);
		
		if(frameId != 0)
		{
			outState.putInt("frame_id", frameId);
			outState.putInt("frame_mode", frameMode);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void setTargetFragment(Fragment fragment, int requestCode)
	{
		super.setTargetFragment(fragment, requestCode);
	}

	/**
	 * Each container on this screen has its stored widget deleted first, because the storage id is
	 * read from the container row; the container row is deleted afterwards. Null lists or entries
	 * are skipped. The frame row goes last, then WidgetsService is asked to update widgets and the
	 * activity reloads its screens, which requires the fragment to still be attached.
	 */
	final void deleteFrame()
	{
		final List<WidgetContainerEntry> containers = WidgetDatabase.getInstance().containers
				.getByScreen(frame.getObject()._id);

		if (containers != null)
		{
			for (WidgetContainerEntry container : containers)
			{
				if (container != null)
				{
					final int storageId = container.getWidgetStorageId();

					final WidgetStorageAccess storage = WidgetDatabase.getInstance().storages
							.get(storageId);

					if (storage != null)
						WidgetFactory.deleteWidget(storage);

					WidgetDatabase.getInstance().containers
							.delete(container.getObject()._id);
				}
			}
		}

		WidgetDatabase.getInstance().frames.delete(frame.getObject()._id);

		getActivity().startService(
				WidgetsService.createActionIntent("ACTION_UPDATE_WIDGETS"));
		getScreensActivity().loadScreens();
	}

	private void bindFrame(WidgetsFrameEntry frame)
	{
		// The loading frame stays visible until ApplyPreviewTask runs. With a null frame it stays
		// up and the name is left unchanged.
		screenPreview.setVisibility(View.GONE);
		loadingFrame.setVisibility(View.VISIBLE);
		
		screenPreview.setImageDrawable(null);
		
		if(frame != null)
		{
			BackgroundExecutor.execute(new LoadPreviewTask(this, frame));
	
			screenName.setText(frame.getObject().frameName);
		}
	}

	private void showTooltips()
	{
		tooltipView.hideTooltip();
		
		if(WidgetPrefs.isWithinStartLimit())
		{
			// Both the start-limit check and the static flag must pass, so the three tips always
			// appear together and only once.
			if(!tooltipShown)
			{
				tooltipShown = true;
				tooltipView.showTooltip(new SpannableString(ResourceUtil.getString(R.string.tootlip_first_tap)), tooltipView, TooltipPosition.CenterFloating, TooltipAnchor.Top);
				tooltipView.showTooltip(new SpannableString(ResourceUtil.getString(R.string.tooltip_screen_edit)), editBtn, TooltipPosition.DownLeft, TooltipAnchor.Center);
				tooltipView.showTooltip(new SpannableString(ResourceUtil.getString(R.string.tooltip_screen_delete)), deleteBtn, TooltipPosition.DownRight, TooltipAnchor.Center);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		if (deleteBtn == view)
		{
			DialogUtil.createMessageDialog(R.string.confirm_delete, R.string.msg_confirm_delete_screen, new DeleteConfirmListener(this),
					new int[]{R.string.delete, R.string.cancel}).show();
		}else if(editBtn == view)
		{
			tooltipView.hideTooltip();
			startActivityForResult(
					FrameConfigureActivity.createIntent(frame.getObject()._id), 65281);
		}
	}
	
	private ScreensActivity getScreensActivity()
	{
		return ((ScreensActivity)getActivity());
	}

	/**
	 * Written on the background thread by LoadPreviewTask and read on the UI thread by
	 * ApplyPreviewTask; null selects the placeholder.
	 */
	String previewPath;
	/**
	 * Built lazily by the first LoadPreviewTask that finds no preview path, then reused by every
	 * fragment whose path is null.
	 */
	static ScreenCache placeholderDrawable;
}
