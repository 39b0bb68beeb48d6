package app.viewutil;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;

import com.bumptech.glide.d_2;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializes tags applied to View objects to JSON using reflection
 */
public abstract class ViewTagSerializer {

    /**
     * Resolved once when the class loads; stays null if View has no mKeyedTags field, and is then
     * retried on each call.
     */
    public static Field keyedTagsField;

    static {
        try {
            keyedTagsField = View.class.getDeclaredField("mKeyedTags");
            keyedTagsField.setAccessible(true);
        } catch (NoSuchFieldException ignored) { }
    }

    /**
     * Takes any tags applied to the View with `setTag(int, Object)` and returns a JSONObject
     * that maps a string derived from each tag id to the tag object itself.
     *
     * Accesses android.view.View.mKeyedTags directly.
     *
     * @param view a View that may have tags applied
     * @return the JSONObject built from view.mKeyedTags, or null if there are no tags or the field can't be read
     */
    public static JSONObject viewTagsToJson (View view) {
        JSONObject tagsObj = null;
        SparseArray<Object> tags = null;
        try {
            if (keyedTagsField == null) {
                keyedTagsField = View.class.getDeclaredField("mKeyedTags");
                keyedTagsField.setAccessible(true);
            }
            tags = (SparseArray<Object>) keyedTagsField.get(view);
            // No tags gives null rather than an empty object, so callers must handle null.
            if (tags == null || tags.size() <= 0) {
                return tagsObj;
            }
            tagsObj = new JSONObject();
        } catch (Exception any) {
            return tagsObj;
        }
        try {
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                String key;
                Context ctx = view.getContext();
                Resources res = view.getResources();
                int tagKey = tags.keyAt(i);
                // If the tag id can't be found through the resources, the key is built from the
                // raw id instead.
                try {
                    key = d_2.d(res, tagKey);
                } catch (Resources.NotFoundException e) {
                    key = d_2.c(tagKey);
                }
                // A value that JSONObject rejects is skipped and the remaining tags are still
                // written; any other failure returns the tags built so far.
                try {
                    tagsObj.put(key, tags.valueAt(i));
                } catch (JSONException ignored) {
                }
            }
        } catch (Exception any) {
        }
        return tagsObj;
    }

}
