/*
 * Drives the device camera as a data source whose preview frames reach listeners as type 2 data.
 * Opening and closing the camera run on the controlled thread executor, while attaching the
 * preview and the final release notice are handed to the other executor. start() starts that
 * thread and opens the camera there. openCamera registers one callback buffer and this object as
 * the preview and error callback, then attaches the preview. stop() detaches the preview and
 * closes the camera on the camera thread, and onCameraClosed then quits the thread and reports the
 * release.
 */
package app.recognition.source;

import android.content.Context;
import android.hardware.Camera;

import app.camera.CameraHelper;
import app.recognition.executor.ControlledExecutor;
import com.veldenia.smma.DataDescriptor;
import com.veldenia.smma.ImageDescriptor;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.video.CameraPreview;

import java.util.concurrent.Executor;

public class CameraSource
	extends DataSource
	implements Camera.PreviewCallback, Camera.ErrorCallback
{
	public Context context;
	public CameraHelper.CameraHolder cameraHolder;
	public byte[] buffer;
	public CameraPreview preview;
	public Executor executor;
	public ControlledExecutor threadExecutor;
	public volatile boolean threadStarted = false;

	public CameraSource(Context context, CameraPreview preview, Executor executor, ControlledExecutor threadExecutor)
	{
		// Only the application context is held, not the context passed in.
		this.context = context.getApplicationContext();
		this.preview = preview;
		this.executor = executor;
		this.threadExecutor = threadExecutor;
	}

	public DataDescriptor getDescriptor()
	{
		// The field is read once into a local because the camera thread may clear it at any
		// moment.
		CameraHelper.CameraHolder holder = cameraHolder;
		return holder == null ? new ImageDescriptor() :
			SmmaParams.getImageDescriptor(holder.camera, holder.imageInfo);
	}

	public int getType()
	{
		return 2;
	}

	public void start()
	{
		try
		{
			threadExecutor.start();
			// Set only after the thread has started, so stop() can tell whether a close must be
			// posted to it.
			threadStarted = true;
			threadExecutor.execute(new Runnable()
			{
				public void run()
				{
					openCamera();
				}
			});
		}
		catch (Exception e)
		{
			notifyError(SourceError.UNAVAILABLE);
		}
	}

	public void stop()
	{
		// Without a running camera thread no camera can be open, so release is reported at once.
		if (!threadStarted)
		{
			notifyReleased();
			return;
		}
		// Otherwise the camera thread is used, so a pending openCamera is closed and the thread quit.
		if (cameraHolder != null)
		{
			preview.setCamera(null, null);
		}

		threadExecutor.execute(new Runnable()
		{
			public void run()
			{
				closeCamera();
			}
		});
	}

	public void openCamera()
	{
		try
		{
			cameraHolder = CameraHelper.open(context, 720, 480);
			buffer = CameraHelper.createBuffer(cameraHolder.camera);
			// A single buffer is queued. Frames arrive only while a buffer is queued, so
			// onPreviewFrame returns this buffer after each frame.
			cameraHolder.camera.addCallbackBuffer(buffer);
			cameraHolder.camera.setErrorCallback(this);
			cameraHolder.camera.setPreviewCallbackWithBuffer(this);
			cameraHolder.camera.startPreview();
			executor.execute(new Runnable()
			{
				public void run()
				{
					startPreview();
				}
			});
		}
		catch (Exception e)
		{
			// Released and cleared so that a later stop() has no camera to close.
			if (cameraHolder != null)
				cameraHolder.camera.release();
			cameraHolder = null;
			notifyError(SourceError.UNAVAILABLE);
		}
	}

	public void startPreview()
	{
		try
		{
			CameraHelper.CameraHolder holder = cameraHolder;
			preview.setCamera(holder.camera, holder.previewInfo);
			notifyReady();
		}
		catch (Exception e)
		{
			notifyError(SourceError.UNAVAILABLE);
		}
	}

	public void closeCamera()
	{
		if (cameraHolder != null)
		{
			// Callbacks are cleared before stopping and releasing, so no frame is delivered for a
			// released camera.
			cameraHolder.camera.setPreviewCallbackWithBuffer(null);
			cameraHolder.camera.stopPreview();
			cameraHolder.camera.release();
			cameraHolder = null;
		}
		executor.execute(new Runnable()
		{
			public void run()
			{
				onCameraClosed();
			}
		});
	}

	public void onCameraClosed()
	{
		threadStarted = false;
		// This runs on the other executor, so quit() can join the camera thread whenever that
		// executor runs on a different thread.
		threadExecutor.quit();
		notifyReleased();
	}

	@Override
	public void onError(int error, Camera camera)
	{
		stop();
		notifyError(SourceError.FAILED);
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera)
	{
		notifyData(data, 2);
		CameraHelper.CameraHolder holder = cameraHolder;
		// The buffer is queued again only while a camera is held. After closeCamera the holder is
		// null and the buffer is not returned.
		if (holder != null)
			holder.camera.addCallbackBuffer(buffer);
	}
}
