/*
 * Typed access to the Prefs SharedPreferences file, mirroring the Prefs interface key for key.
 * Each read method returns a field object bound to its key and default, so prefs.token().get()
 * returns the stored value, or the default when the key is absent. Writes go through edit(), which
 * returns a PrefsEditor_ whose methods chain, as in prefs.edit().token().put(x).apply(). A key
 * string changed here but not in the editor, or the reverse, would read and write different
 * entries.
 */
package cn.brilelix.demolition.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Prefs_
        extends SharedPreferencesHelper
{


    public Prefs_(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; the name must stay Prefs so
        // stored values are found again.
        super(context.getSharedPreferences("Prefs", Context.MODE_PRIVATE));
    }


    public PrefsEditor_ edit() {
        // Each call makes a new editor over the same SharedPreferences; changes are stored only
        // once that editor is applied.
        return new PrefsEditor_(getSharedPreferences());
    }

    public StringPrefField userInfo() {
        return stringField("userInfo", "");
    }

    public StringPrefField cookies() {
        return stringField("cookies", "");
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    public StringPrefField lockPwd() {
        return stringField("lockPwd", "");
    }

    public StringPrefField hostUrl() {
        return stringField("hostUrl", "");
    }

    public BooleanPrefField isRemPwd() {
        return booleanField("isRemPwd", false);
    }

    public StringPrefField accountAndpassword() {
        return stringField("accountAndpassword", "");
    }



    public IntPrefField fontSize() {
        return intField("fontSize", 0);
    }

    public BooleanPrefField showPicture() {
        // showPicture is the only field defaulting to true, so an unset value shows pictures.
        return booleanField("showPicture", true);
    }



    public static final class PrefsEditor_
            extends EditorHelper<PrefsEditor_>
    {


        /**
         * Package-private, so editors are obtained only through edit().
         */
        PrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<PrefsEditor_> userInfo() {
            return stringField("userInfo");
        }

        public StringPrefEditorField<PrefsEditor_> cookies() {
            return stringField("cookies");
        }

        public StringPrefEditorField<PrefsEditor_> token() {
            return stringField("token");
        }

        public StringPrefEditorField<PrefsEditor_> lockPwd() {
            return stringField("lockPwd");
        }

        public StringPrefEditorField<PrefsEditor_> hostUrl() {
            return stringField("hostUrl");
        }

        public BooleanPrefEditorField<PrefsEditor_> isRemPwd() {
            return booleanField("isRemPwd");
        }

        public StringPrefEditorField<PrefsEditor_> accountAndpassword() {
            return stringField("accountAndpassword");
        }


        public IntPrefEditorField<PrefsEditor_> fontSize() {
            return intField("fontSize");
        }

        public BooleanPrefEditorField<PrefsEditor_> showPicture() {
            return booleanField("showPicture");
        }
    }
}
