package nq.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.directwebremoting.util.Logger;

public class Internationalisation {
	
	private static Logger logger = Logger.getLogger(Internationalisation.class);
	
	private static final Locale DEFAULT_LOCALE = new Locale("en");

	protected Locale locale;

	private Class<?> baseClass;

	/**
	 * @param locale
	 *            the desired locale
	 * @param baseClass
	 *            the base class. I.e. the class whose name is the base name
	 *            of the message boundles.
	 */
	public Internationalisation(Locale locale, Class<?> baseClass) {
		// A subclass's getDefaultLocale override runs here, before that subclass's fields are
		// initialised.
		if (locale == null)
			this.locale = getDefaultLocale();
		else
			this.locale = locale;
		this.baseClass = baseClass;
	}

	/**
	 * @param key
	 *            translation key
	 * @param params
	 *            parameters to translated string
	 * @return the full translated string
	 */
	public String getString(String key, Object... params) {
		return getString(baseClass, key, null, params);
	}

	/**
	 * Looks for resource bundle corresponding to the baseClass argument, and
	 * (if not found) recursively looks for one corresponding to the baseClass'
	 * superclass.
	 */
	private String getString(Class<?> baseClass, String key, List<String> bundles, Object... params){
		String baseName = baseClass.getName();
		try {
			// The custom Control maps the default locale to the bare base name. Example: for
			// "nq.Foo", English loads nq.Foo, while "de" still loads nq.Foo_de.
			ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale, baseClass
					.getClassLoader(), new ResourceBundle.Control() {
				@Override
				public String toBundleName(String baseName, Locale locale) {
					if (locale.getLanguage().equals(getDefaultLocale().getLanguage())
							&& locale.getCountry().equals(getDefaultLocale().getCountry()))
						return baseName;
					else
						return super.toBundleName(baseName, locale);
				}
			});
			String s = bundle.getString(key);
			// Without parameters the text is returned as is. With parameters, MessageFormat rules
			// apply, so literal quotes must be doubled.
			if (0 < params.length) {
				s = new MessageFormat(s, locale).format(params);
			}
			return s;
		} catch (MissingResourceException e) {
			// Both a missing bundle and a missing key land here. The search then moves up to the
			// superclass, but only while that superclass's name starts with "nq.".
			Class<?> superClass = baseClass.getSuperclass();
			String currentClassName = baseClass.getName();
			// Records the bundle names already tried, for the final error message.
			if (bundles == null)
				bundles = new ArrayList<String>(5);
			bundles.add(currentClassName);
			if (!superClass.getName().startsWith("nq.")) {
				String msg = "I can't find bundle for key \""+ key + "\". I've tried these ones: " + Arrays.toString(bundles.toArray());
				logger.error(msg, e);
				throw new RuntimeException(msg,e);
			} else logger.debug("I can't find resource boundle for class " + baseClass + ". Trying superclass: " + superClass);
			return getString(superClass, key, bundles, params);
		}
	}

	/**
	 * @return the locale
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * @return the baseClass
	 */
	public Class<?> getBaseClass() {
		return baseClass;
	}

	/**
	 * You can override this method to change what default locale all
	 * internationalisation will go back to when there are no translations for a
	 * specific locale.
	 */
	protected Locale getDefaultLocale() {
		return DEFAULT_LOCALE;
	}

}
