/*
 * Shadows Activity.showDialog(int, Bundle) so that the call goes through a reflector to the
 * platform's own method. The @Direct interface method reaches the real implementation instead of
 * the shadowed one. realActivity, filled in by Robolectric, is the activity the call acts on.
 */
package quotes.education;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's showDialog prepares a managed dialog only when it is created; Android prepares
 * it (onPrepareDialog with the arguments) at every showing. This shadow lets Android's own
 * showDialog run.
 */
@Implements(Activity.class)
public class PlatformDialogsShadow extends ShadowActivity
{
	@RealObject
	private Activity realActivity;

	@Implementation
	protected boolean showDialog(int id, Bundle args)
	{
		return reflector(ActivityShowDialog.class, realActivity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface ActivityShowDialog
	{
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
