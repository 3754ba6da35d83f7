package com.android.inputmethod.latin.userdictionary;

import android.content.Context;
import android.text.TextUtils;

import com.android.inputmethod.latin.utils.LocaleUtils;
import com.nirvana.wa.keyboard.R;

public class LocaleLabels {

   /**
     * Gets a label with the language name for this locale in the default locale.
     *
     * @param localeStr The locale string to get the language name for.
     */
   public static String getLocaleLabel(final Context context, final String localeStr) {
      // A null or empty localeStr gives the all-languages label. Otherwise the language is named
      // in the current configuration's locale.
      return (TextUtils.isEmpty(localeStr)) ? context.getResources().getString(
               R.string.user_dict_settings_all_languages)
            : LocaleUtils.parseLocale(localeStr)
               .getDisplayName(context.getResources().getConfiguration().locale);
   }

}
