// Stand-in for a preferences helper library's SharedPreferences.Editor wrapper: every call goes to the wrapped editor.
package c.b.a.a;

import android.content.SharedPreferences;

import java.util.Set;

public class a_2 implements SharedPreferences.Editor {

    final SharedPreferences.Editor editor;

    public a_2(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public a_2 a(String key, Boolean value) {
        return putBoolean(key, value);
    }

    public a_2 a(String key, Integer value) {
        return putInt(key, value);
    }

    public a_2 a(String key, String value) {
        return putString(key, value);
    }

    public a_2 k(String key) {
        return remove(key);
    }

    @Override
    public a_2 putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    @Override
    public a_2 putStringSet(String key, Set<String> values) {
        editor.putStringSet(key, values);
        return this;
    }

    @Override
    public a_2 putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    @Override
    public a_2 putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    @Override
    public a_2 putFloat(String key, float value) {
        editor.putFloat(key, value);
        return this;
    }

    @Override
    public a_2 putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    @Override
    public a_2 remove(String key) {
        editor.remove(key);
        return this;
    }

    @Override
    public a_2 clear() {
        editor.clear();
        return this;
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public void apply() {
        editor.apply();
    }
}
