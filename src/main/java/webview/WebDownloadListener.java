/*
 * Handles downloads started in the activity's web view by reading blob URLs inside the page and
 * passing their content to a JavaScript bridge as a base64 data URL. The URL is saved on the
 * activity first. Below API 33 the write storage permission must already be granted; otherwise
 * permissions are requested and nothing loads. In all other cases a script is chosen from the
 * saved URL and run in the web view, and escapeJsString keeps the URL inside its string literal.
 */
package webview;

import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.karnival.karnivalwebview.KarnivalWebActivity;

import compat.PermissionCompat;

import support.Intrinsics;

import text.StringConcat;

import java.util.Locale;

public final class WebDownloadListener implements DownloadListener {
  public final KarnivalWebActivity webActivity;

  @Override
  public final void onDownloadStart(
      String url,
      String userAgent,
      String contentDisposition,
      String mimetype,
      long contentLength) {
    int i = KarnivalWebActivity.NO_FLAGS;
    Intrinsics.checkNotNullParameter(this.webActivity, "this$0");
    // Saved first, so the URL stays on the activity even when the permission request returns
    // early.
    this.webActivity.pendingDownloadUrl = url;
    WebView webView;
    String str;
    StringBuilder sb;
    String script;
    if (Build.VERSION.SDK_INT < 33) {
      // A result other than 0, the granted value, means the permission is missing; request code 2
      // comes back in the permission result callback.
      if (PermissionCompat.checkPermission(
              this.webActivity.getBaseContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
          != 0) {
        this.webActivity.requestPermissions(this.webActivity.requiredPermissions, 2);
        return;
      }
      webView = this.webActivity.webView;
      if (webView == null) {
        Intrinsics.throwUninitialized("myWebView");
        throw null;
      }
      Intrinsics.checkNotNullExpressionValue(this.webActivity.getBaseContext(), "getBaseContext(...)");
      Intrinsics.checkNotNullParameter(this.webActivity.userName, "packageName");
      str = this.webActivity.pendingDownloadUrl;
      Intrinsics.checkNotNull(str);
      // Only URLs starting with "blob" are fetched; any other URL just logs a console message.
      if (!str.startsWith("blob")) {
        script = "javascript: console.log('It is not a Blob URL');";
      } else {
        // Reads the blob inside the page and passes it as base64 to the "abc" JavaScript bridge.
        sb = new StringBuilder("javascript: var xhr = new XMLHttpRequest();xhr.open('GET', '");
        // Requests the blob with an application/pdf Content-type header and continues only on
        // status 200, reading the blob through FileReader.readAsDataURL before the bridge call.
        script =
            StringConcat.concat(
                sb,
                escapeJsString(str),
                "', true);xhr.setRequestHeader('Content-type','application/pdf');xhr.responseType = 'blob';"
                    + "xhr.onload = function(e) {    console.log(this.status);    if (this.status == 200) {      "
                    + "  var blobPdf = this.response;        var reader = "
                    + "new FileReader();        reader.readAsDataURL(blobPdf);        "
                    + "reader.onloadend = function() {            base64data = reader.result;         "
                    + "   abc.getBase64FromBlobData(base64data);        }    }};xhr.send();");
      }
    } else {
      // From API 33 on, no storage permission is checked before the script is built.
      webView = this.webActivity.webView;
      if (webView == null) {
        Intrinsics.throwUninitialized("myWebView");
        throw null;
      }
      Intrinsics.checkNotNullExpressionValue(this.webActivity.getBaseContext(), "getBaseContext(...)");
      Intrinsics.checkNotNullParameter(this.webActivity.userName, "packageName");
      str = this.webActivity.pendingDownloadUrl;
      Intrinsics.checkNotNull(str);
      if (!str.startsWith("blob")) {
        script = "javascript: console.log('It is not a Blob URL');";
      } else {
        sb = new StringBuilder("javascript: var xhr = new XMLHttpRequest();xhr.open('GET', '");
        script =
            StringConcat.concat(
                sb,
                escapeJsString(str),
                "', true);xhr.setRequestHeader('Content-type','application/pdf');xhr.responseType = 'blob';"
                    + "xhr.onload = function(e) {    console.log(this.status);    if (this.status == 200) {   "
                    + "     var blobPdf = this.response;        var reader = new "
                    + "FileReader();        reader.readAsDataURL(blobPdf);        reader.onloadend"
                    + " = function() {            base64data = reader.result;            "
                    + "abc.getBase64FromBlobData(base64data);        }    }};xhr.send();");
      }
    }
    InstrumentInjector.trackWebView(webView);
    // Loading a javascript: URL runs the script in the current page, where the blob URL resolves.
    webView.loadUrl(script);
  }

  private static String escapeJsString(String value) {
    StringBuilder out = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if ((c >= 'a' && c <= 'z')
          || (c >= 'A' && c <= 'Z')
          || (c >= '0' && c <= '9')
          || c == ':'
          || c == '/'
          || c == '.'
          || c == '-'
          || c == '_') {
        out.append(c);
      } else {
        out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
      }
    }
    return out.toString();
  }

  public WebDownloadListener(KarnivalWebActivity karnivalWebActivity) {
    this.webActivity = karnivalWebActivity;
  }
}
