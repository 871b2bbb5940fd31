/*
 * Stores Serializable objects, chiefly UserBean, as Base64 text of Java serialization in the app's
 * "<package>_preferences" SharedPreferences file, under keys passed through KeyUtils.key. The
 * constructor opens that file, and every later call goes through the same prefs field. getUser
 * caches the first user it loads in this instance, and saveUser refreshes that cache. Each write
 * uses commit, which finishes synchronously. Callers such as AppState and SessionHelper create a
 * new instance each time, so the cache lasts only as long as that instance.
 */
package com.valdemex.nursing.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.valdemex.nursing.model.db.bean.UserBean;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.KeyUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectStore {

    private UserBean user;
    private SharedPreferences prefs;

    public ObjectStore(Context context) {
        openPrefs(context);
    }

    private void removePref(String key) {
        // commit writes synchronously, so the key is gone before this returns.
        prefs.edit().remove(key).commit();
    }

    public void clearUser() {
        // Uses the same derived key as saveUser, so this removes exactly the stored user.
        removePref(KeyUtils.key(UserBean.class.getSimpleName()));
    }

    /**
     * The tag goes through KeyUtils.key just as in saveObject. For example, saveObject(user)
     * stores under key("UserBean"), and loadObject("UserBean") reads it back.
     */
    public Object loadObject(String tagKey) {
        tagKey = KeyUtils.key(tagKey);
        return readSerialized(tagKey, tagKey);
    }

    public SharedPreferences openPrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
        return prefs;
    }

    /**
     * Never returns null: when nothing is stored or decoding fails, it caches and returns a new
     * empty UserBean.
     */
    public UserBean getUser() {
        if (user == null) {
            String tagKey = KeyUtils.key(UserBean.class.getSimpleName());
            user = readSerialized(tagKey, tagKey);
            if (user == null) {
                user = new UserBean();
            }
        }

        return user;
    }

    /**
     * Reads a Base64-encoded serialized object stored under keyPrefs; returns null if absent or unreadable.
     */
    public <T extends Serializable> T readSerialized(String name, String keyPrefs) {
        T value = null;
        ObjectInputStream iStream = null;

        try {
            if (prefs != null && prefs.getString(keyPrefs, null) != null) {
                byte[] bytes = android.util.Base64.decode(prefs.getString(keyPrefs, null), Base64.DEFAULT);
                ByteArrayInputStream saved = new ByteArrayInputStream(bytes);
                iStream = new ObjectInputStream(saved);
                value = (T) iStream.readObject();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            try {
                if (iStream != null)
                    iStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public <T extends Serializable> void saveObject(T object) {
        // The key comes from the runtime class, so a subclass instance is stored under its own
        // simple name.
        String tagKey = object.getClass().getSimpleName();
        tagKey = KeyUtils.key(tagKey);

        writeSerialized(object, tagKey, tagKey);
    }

    /**
     * Serializes the object and stores it Base64-encoded under keyPrefs.
     */
    public <T extends Serializable> void writeSerialized(T object, String name, String keyPrefs) {
        ByteArrayOutputStream baos;
        ObjectOutputStream oos = null;
        try {
            // Attempt to store the serialized details
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            prefs.edit().putString(keyPrefs, android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT)).commit();
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveUser(UserBean user) {
        String tagKey = UserBean.class.getSimpleName();
        tagKey = KeyUtils.key(tagKey);

        writeSerialized(user, tagKey, tagKey);
        // The cache is updated even when the write above failed and was only logged.
        this.user = user;
    }
}
