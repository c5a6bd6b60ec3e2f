/*
 * Checks that the runtime permissions for the step's sources are granted before the session goes
 * on. begin() maps each source type to its permission and checks them all. If every one is granted
 * it reports the result directly; otherwise a PermissionFragment prompts the user and calls
 * onRequestPermissionsResult. The step exits with its incoming state when every permission is
 * granted, and with Perms otherwise.
 */
package app.recognition.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionFragment;
import app.session.RecognitionSession;
import app.session.SessionStatus;
import app.recognition.source.DataSource;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

import java.util.ArrayList;
import java.util.List;

public class PermissionTask
	<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>>
	extends BaseTask<T, P, C>
	implements PermissionFragment.PermissionResultListener
{
	public PermissionTask(C owner, List<DataSource> sources)
	{
		super(owner, sources);
	}

	@Override
	public void abortAuthentication(SessionStatus status)
	{
		log.info("Aborted {}");
		exit(status);
	}

	public void begin()
	{
		String[] permissions = getPermissions();
		int[] results = checkPermissions(owner.getActivity(), permissions);
		if (allGranted(results))
		{
			//No need to prompt the user if they've already granted the perms.
			onRequestPermissionsResult(0, permissions, results);
			return;
		}
		PermissionFragment.requestPermissions((FragmentActivity) owner.getActivity(), permissions, this);
	}

	public boolean allGranted(final int[] grantResults)
	{
		int granted = 0;
		for (int result : grantResults)
		{
			if (result == PackageManager.PERMISSION_GRANTED)
				granted++;
		}
		// An empty array counts as all granted, since zero matches a length of zero.
		return (granted == grantResults.length);
	}

	@Override
	public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults)
	{
		// A late result that arrives after the step has already ended, for example after
		// abortAuthentication, is ignored.
		if (result.isCancelled() || result.isCompleted() || result.isFaulted())
			return;

		if (allGranted(grantResults))
		{
			exit(state);
		}
		else
		{
			exit(SessionStatus.Perms);
		}
	}

	public int[] checkPermissions(Context context, String[] permissions)
	{
		int[] granted = new int[permissions.length];
		for (int i = 0; i < permissions.length; i++)
		{
			granted[i] = androidx.core.content.ContextCompat.checkSelfPermission(context, permissions[i]);
		}
		return granted;
	}

	public String permissionFor(int mode)
	{
		switch (mode)
		{
		case 1:
			return Manifest.permission.RECORD_AUDIO;
		case 2:
			return Manifest.permission.CAMERA;
		default:
			// A source type other than 1 or 2 makes getPermissions throw, which aborts begin().
			throw new IllegalArgumentException("Unknown mode " + mode);
		}
	}

	public String[] getPermissions()
	{
		List<String> permissions = new ArrayList<>();
		for (DataSource source : sources)
		{
			// Two sources of the same type add the same permission twice.
			permissions.add(permissionFor(source.getType()));
		}
		return permissions.toArray(new String[permissions.size()]);
	}
}
