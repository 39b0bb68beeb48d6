/*
 * Stateless static helpers of two kinds: lookups between small 1-based int codes and their
 * constant names, and one-line shortcuts for building strings and reading or setting view text and
 * colour. The name-to-code and code-to-name pairs for action types, navigation types and genders
 * use the same numbering, so a name survives a round trip: inAppActionTypeFromName("SHARE") gives
 * 4 and actionTypeName(4) gives "SHARE" again. Several code-to-name methods return the
 * four-character text "null" for an unknown code rather than a null reference, while others throw
 * or use their own fallback.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;


public abstract class StringUtils {
    /**
     * Codes 1 to 10 match inAppActionTypeFromName and the values of createIntArray; 0 or 11
     * returns the text "null".
     */
    public static String actionTypeName(int i) {
        if (i == 1) {
            return "DISMISS";
        }
        if (i == 2) {
            return "TRACK_DATA";
        }
        if (i == 3) {
            return "NAVIGATE";
        }
        if (i == 4) {
            return "SHARE";
        }
        if (i == 5) {
            return "COPY_TEXT";
        }
        if (i == 6) {
            return "CALL";
        }
        if (i == 7) {
            return "SMS";
        }
        if (i == 8) {
            return "CUSTOM_ACTION";
        }
        if (i == 9) {
            return "CONDITION_ACTION";
        }
        if (i == 10) {
            return "USER_INPUT";
        }
        return "null";
    }

    /**
     * Each call allocates a new array, so a caller that changes it does not affect others.
     */
    public static int[] createIntArray() {
        // The values 1 to 10, one per action type.
        int[] values = new int[10];
        for (int i = 0; i < values.length; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * Only codes 1 to 3 have names; anything else returns the text "null".
     */
    public static String decodeStepName(int i) {
        if (i == 1) {
            return "INITIALIZE";
        }
        if (i == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (i == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }

    /**
     * Codes 1 to 6 map in order from INITIALIZE to FINISHED; e.g. 4 gives "SOURCE" and 7 gives
     * "null".
     */
    public static String glideStepName(int i) {
        if (i == 1) {
            return "INITIALIZE";
        }
        if (i == 2) {
            return "RESOURCE_CACHE";
        }
        if (i == 3) {
            return "DATA_CACHE";
        }
        if (i == 4) {
            return "SOURCE";
        }
        if (i == 5) {
            return "ENCODE";
        }
        if (i != 6) {
            return "null";
        }
        return "FINISHED";
    }

    /**
     * Unlike most lookups here, an unknown code such as 0 throws NullPointerException through
     * throw null instead of returning text.
     */
    public static String installTypeName(int i) {
        if (i == 1) {
            return "MOBILE_APP_INSTALL";
        }
        if (i != 2) {
            throw null;
        }
        return "CUSTOM_APP_EVENTS";
    }

    /**
     * Inverse of navigationTypeFromName for 1 to 3; other codes give "null".
     */
    public static String navigationTypeName(int i) {
        if (i == 1) {
            return "SCREEN";
        }
        if (i == 2) {
            return "DEEP_LINKING";
        }
        if (i == 3) {
            return "RICH_LANDING";
        }
        return "null";
    }

    /**
     * Passes silently only for null; any other object throws ClassCastException.
     */
    public static void verifyNullCast(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Always ends in ClassCastException: a non-null argument throws inside verifyNullCast, a null
     * one at the next line.
     */
    public static void throwClassCast(Object _null) {
        verifyNullCast(_null);
        throw new ClassCastException();
    }

    public static String statusName(int i) {
        if (i == 1) {
            return "OK";
        }
        if (i == 2) {
            return "TRANSIENT_ERROR";
        }
        if (i == 3) {
            return "FATAL_ERROR";
        }
        return "null";
    }

    /**
     * Inverse of userGenderFromName for 1 to 3; any other code throws NullPointerException via
     * throw null.
     */
    public static String genderName(int i) {
        if (i == 1) {
            return "MALE";
        }
        if (i == 2) {
            return "FEMALE";
        }
        if (i != 3) {
            throw null;
        }
        return "OTHER";
    }

    public static String listChangeName(int i) {
        if (i == 1) {
            return "NONE";
        }
        if (i == 2) {
            return "ADDING";
        }
        if (i == 3) {
            return "REMOVING";
        }
        return "null";
    }

    /**
     * Matching is exact and case-sensitive, e.g. "Screen" is rejected with
     * IllegalArgumentException; a null name throws NullPointerException with the message "Name is
     * null".
     */
    public static int navigationTypeFromName(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("SCREEN")) {
            return 1;
        }
        if (name.equals("DEEP_LINKING")) {
            return 2;
        }
        if (name.equals("RICH_LANDING")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant com.moengage.inapp.model.enums.NavigationType.".concat(name));
    }

    public static String transformStateName(int i) {
        if (i == 1) {
            return "SOURCE";
        }
        if (i == 2) {
            return "TRANSFORMED";
        }
        if (i == 3) {
            return "NONE";
        }
        return "null";
    }

    /**
     * Inverse of genderName: "FEMALE" gives 2, and an unknown name throws IllegalArgumentException
     * whose message ends with that name.
     */
    public static int userGenderFromName(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("MALE")) {
            return 1;
        }
        if (name.equals("FEMALE")) {
            return 2;
        }
        if (name.equals("OTHER")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant com.moengage.core.model.UserGender.".concat(name));
    }

    /**
     * Leading and trailing whitespace is removed, e.g. "  ab " gives "ab".
     */
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Whitespace-only text counts as blank, e.g. "  " is blank here yet not empty for isTextEmpty.
     */
    public static boolean isTextBlank(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean isTextEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    /**
     * Names are matched exactly; "CLICK" is 1 and "TEXT_CHANGED" is 3.
     */
    public static int eventActionTypeFromName(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("CLICK")) {
            return 1;
        }
        if (name.equals("SELECTED")) {
            return 2;
        }
        if (name.equals("TEXT_CHANGED")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.ActionType.".concat(name));
    }

    /**
     * 0 throws NullPointerException via throw null; 1 and 2 have task names, and any other code
     * gives "Unknown".
     */
    public static final String getMtmlTaskName(int i) {
        if (i == 0) {
            throw null;
        } else if (i != 1) {
            return i != 2 ? "Unknown" : "app_event_pred";
        } else {
            return "integrity_detect";
        }
    }

    /**
     * Same codes as getMtmlTaskName, but an unknown code returns a null reference rather than a
     * fallback text, so callers must handle null.
     */
    public static final String getMtmlTaskConstant(int i) {
        if (i == 0) {
            throw null;
        } else if (i != 1) {
            return i != 2 ? null : "MTML_APP_EVENT_PRED";
        } else {
            return "MTML_INTEGRITY_DETECT";
        }
    }

    /**
     * Only "DEFAULT" and "APP" are accepted, as 1 and 2.
     */
    public static int secretKeyTypeFromName(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("DEFAULT")) {
            return 1;
        }
        if (name.equals("APP")) {
            return 2;
        }
        throw new IllegalArgumentException("No enum constant com.moengage.core.internal.security.SecretKeyType.".concat(name));
    }

    /**
     * Only "MANUAL" and "INFERENCE" are accepted, as 1 and 2; any other name throws
     * IllegalArgumentException.
     */
    public static int mappingMethodFromName(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("MANUAL")) {
            return 1;
        }
        if (name.equals("INFERENCE")) {
            return 2;
        }
        throw new IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.MappingMethod.".concat(name));
    }

    /**
     * Returns the 1-based position in the same list actionTypeName uses, e.g. "CALL" gives 6.
     */
    public static int inAppActionTypeFromName(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("DISMISS")) {
            return 1;
        }
        if (name.equals("TRACK_DATA")) {
            return 2;
        }
        if (name.equals("NAVIGATE")) {
            return 3;
        }
        if (name.equals("SHARE")) {
            return 4;
        }
        if (name.equals("COPY_TEXT")) {
            return 5;
        }
        if (name.equals("CALL")) {
            return 6;
        }
        if (name.equals("SMS")) {
            return 7;
        }
        if (name.equals("CUSTOM_ACTION")) {
            return 8;
        }
        if (name.equals("CONDITION_ACTION")) {
            return 9;
        }
        if (name.equals("USER_INPUT")) {
            return 10;
        }
        throw new IllegalArgumentException("No enum constant com.moengage.inapp.model.enums.ActionType.".concat(name));
    }

    /**
     * Returns the builder's whole content, so text already in sb comes first: with sb holding "A:
     * " and a resource reading "Ok", passing "!" gives "A: Ok!".
     */
    public static String appendResourceString(Context context, int i, StringBuilder sb, String str) {
        sb.append(context.getResources().getString(i));
        sb.append(str);
        return sb.toString();
    }

    public static String appendRecyclerContent(RecyclerView recyclerView, StringBuilder sb) {
        // The RecyclerView's exception label: the view, its adapter, layout manager and context.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        // Returns everything in sb, including text it held before this call.
        return sb.toString();
    }

    public static int getTagAsInt(View view) {
        // The tag's toString must be a decimal int, e.g. tag "12" gives 12; a missing tag throws
        // NullPointerException and "x" throws NumberFormatException.
        return Integer.parseInt(view.getTag().toString());
    }

    public static void setTextColorFromResource(Context context, int i, TextView textView) {
        // i must name a colour resource; otherwise getColor throws Resources.NotFoundException.
        textView.setTextColor(context.getResources().getColor(i));
    }

    /**
     * Same appends as appendFourStrings but returns nothing; the caller reads sb afterwards.
     */
    public static void appendAllStrings(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /**
     * Starts a fresh builder on each call, and a null str is appended as "null".
     */
    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newStringBuilderOfThree(String str, String str1, String str2) {
        return new StringBuilder().append(str).append(str1).append(str2);
    }

    /** Joins the parts' String.valueOf texts, in order. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Uses string concatenation, e.g. ("page", 3) gives "page3" and a null s gives "null3".
     */
    public static String concatWithInt(String s, int number) {
        return s + number;
    }

    public static String appendFourStrings(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /**
     * Appends the boolean as "true" or "false" and then the char, e.g. an empty sb with false and
     * ';' gives "false;".
     */
    public static String appendBoolAndChar(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    public static View inflateLayout(ViewGroup viewGroup, int i, ViewGroup viewGroup2, boolean z) {
        // Inflates with viewGroup's context but uses viewGroup2 as the parent; when z is true, the
        // view is attached to viewGroup2 and inflate returns viewGroup2 itself rather than the new
        // view.
        return LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup2, z);
    }

    public static String concatWithFragment(String s, Fragment fragment, String str) {
        // Uses the fragment's toString, or "null" when fragment is null.
        return s + fragment + str;
    }
}
