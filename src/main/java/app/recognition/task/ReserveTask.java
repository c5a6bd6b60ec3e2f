package app.recognition.task;

import android.content.Context;

import app.session.EnrollSession;
import app.session.SessionStatus;
import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Reserves disk space. */
public class ReserveTask extends BaseTask<MultiEnroller, EnrollParams, EnrollSession>
{
	public ReserveTask(EnrollSession owner)
	{
		super(owner);
	}

	public static File getReserveFile(Context context)
	{
		// EnrollTask locates the same file through this method.
		return new File(context.getCacheDir(), "enrollment_reserve.dat");
	}

	public long getReserveSize()
	{
		// The float literal is rounded to a long: 2.62144E07 gives 26214400 bytes, which is 25
		// MiB.
		return Math.round(2.62144E07F);
	}

	@Override
	public void begin()
	{
		if (state != SessionStatus.None)
		{
			exit(state);
			return;
		}

		try
		{
			// "rws" makes content and metadata writes synchronous.
			try (RandomAccessFile raf = new RandomAccessFile(getReserveFile(owner.getActivity()), "rws"))
			{
				raf.setLength(getReserveSize()); //setLength doesn't necessarily guarantee any space is reserved
				raf.write(0); //so force the file system to acknowledge (at a minimum) that 1 byte of writing is occurring
			}
			exit(state);
		}
		catch (IOException e)
		{
			log.error("{}", e);
			// An IO failure, such as no room for the file, ends the step with DiskSpace instead of
			// Error.
			exit(SessionStatus.DiskSpace);
		}
	}
}
