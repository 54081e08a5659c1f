package com.dralador.common.ui;

import android.app.Activity;
import android.app.Fragment;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * 从一个acitivity中获取fragment. 使用时，将一个fragment标记注入到一个Field
 * 
 * 例如：class SettingActivity extends Activity{
 *	    @InjectFragment(R.id.preferenceFragment)
 *		private PreferenceFragment mPreferenceFragment;
 *	}
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectFragment {

	public int value();


	public static class Resolver {

		/**
		 * inject fragment to the fragment fields of the given activity
		 * @param activity
		 */
		public static void inject(Activity activity) {

			//get the fragment fields of the activity
			Field[] fragmentFields = activity.getClass().getDeclaredFields();
			// getDeclaredFields returns only fields declared on the activity's own class, so
			// annotated fields inherited from a superclass are never injected.
			for (Field f : fragmentFields) {
				InjectFragment anno = f.getAnnotation(InjectFragment.class);
				//only fragment annotated with InjectFragment can be resolved
				if (anno != null) {
					// asSubclass throws ClassCastException when the field type is not a Fragment
					// subtype, and that field is then skipped.
					try {
						//check if the field is a fragment field
						f.getType().asSubclass(Fragment.class);

						//make the field accessible
						f.setAccessible(true);
						if (f.isAccessible()) {

							//fetch a fragment with the resource id
							Fragment fragment = null;
							// The annotation value is the fragment's id; when no fragment has that
							// id, the field is set to null.
							fragment = activity.getFragmentManager().findFragmentById(anno.value());

							//set fragment field
							f.set(activity, fragment);
						}
					} catch (ClassCastException e) {
						continue;
					} catch (SecurityException e) {
						continue;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
