/*
 * Hosts an embedded chat view and acts as its event listener. onCreate sets the layout and a light
 * status bar, then init finds the view and startEmmbeddedChat passes it the customer's name and
 * email from AppSession, registers this activity, initializes it and shows it. File-picker
 * requests from the view are launched here, and their results are handed back to the view in
 * onActivityResult. While the view is shown, back presses are posted to it as a task, and the
 * activity finishes once the view reports itself hidden.
 */
package com.bratedex.eyecare.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.livechatinc.inappchat.ChatWindowViewImpl;
import com.bratedex.eyecare.R;

import androidx.appcompat.app.AppCompatActivity;

import chatsdk.ChatErrorType;
import chatsdk.ChatUserData;
import chatsdk.ChatWindowEventsListener;
import chatsdk.ChatWindowTask;

import chatmodel.ChatMessage;

import app.api.AppSession;

/**
 * Activity hosting the embedded chat window
 */
public class ChatWindowActivity extends AppCompatActivity implements ChatWindowEventsListener {

    /**
     * Set in init from the layout; onActivityResult and onBackPressed check it for null before
     * use.
     */
    public ChatWindowViewImpl emmbeddedChatWindow;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_window);
        // The light status bar flag exists only from API 23, so older versions keep the default
        // icon colour. The call replaces all system UI flags with this single flag.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorChatWindowAccent));

        // Must follow setContentView, because init looks the chat view up in the inflated layout.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        // Nothing is forwarded when the chat window is missing, but the call still reaches super.
        if (emmbeddedChatWindow != null) {
            // Result of the file picker started for the chat window
            emmbeddedChatWindow.onActivityResult(requestCode, resultCode, results);
        }
        super.onActivityResult(requestCode, resultCode, results);
    }

    @Override
    public void onBackPressed() {
        // The chat view handles back while it is shown; otherwise super runs.
        if (emmbeddedChatWindow != null && emmbeddedChatWindow.isShown()) {
            // The view gets the back press as a task posted to its message queue instead of the
            // activity finishing at once.
            emmbeddedChatWindow.post(new ChatWindowTask(emmbeddedChatWindow, 0));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onError(ChatErrorType errorType, int errorCode, String errorDescription) {
        // A WebViewClient error with code -2 after the chat has loaded returns false and shows no
        // toast. Every other error returns true, with a toast only when the description is
        // non-empty.
        if (errorType == ChatErrorType.WebViewClient &&
                errorCode == -2 &&
                emmbeddedChatWindow != null &&
                emmbeddedChatWindow.isChatLoaded()) {

            return false;
        } else if (errorDescription != null && !errorDescription.isEmpty()) {
            Toast.makeText(this, errorDescription, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {
        if (!visible) {
            // Hiding the chat view closes the whole activity.
            finish();
        }
    }

    @Override
    public void onWindowInitialized() {
    }

    @Override
    public void onNewMessage(ChatMessage message, boolean windowVisible) {
    }

    @Override
    public boolean handleUri(Uri uri) {
        return false;
    }

    @Override
    public void onRequestAudioPermissions(String[] permissions, int requestCode) {
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // Started from this activity so the picker's result arrives in onActivityResult, which
        // forwards it to the chat view.
        startActivityForResult(intent, requestCode);
    }

    public void init() {
        context=this;
        emmbeddedChatWindow = findViewById(R.id.embedded_chat_window);
        startEmmbeddedChat();
    }

    public void startEmmbeddedChat() {
        String strCustomerName, strCustomerEmail;
        // A missing name or email becomes a single space, so ChatUserData is never built with
        // null; a null email with name "Ana" gives ("Ana", " ").
        if (AppSession.getInstance(context).getCustomerFullName() != null)
            strCustomerName = AppSession.getInstance(context).getCustomerFullName();
        else
            strCustomerName = " ";
        if (AppSession.getInstance(context).getCustomerEmail() != null)
            strCustomerEmail = AppSession.getInstance(context).getCustomerEmail();
        else
            strCustomerEmail = " ";

        ChatUserData userInfo = new ChatUserData(strCustomerName, strCustomerEmail);
        // User data and this listener are both set before initialize is called.
        emmbeddedChatWindow.setUpWindow(userInfo);
        emmbeddedChatWindow.setEventsListener(this);
        emmbeddedChatWindow.initialize();
        emmbeddedChatWindow.setVisibility(View.VISIBLE);
        // The task with argument 1 is posted only if initialize left the view initialized.
        if (emmbeddedChatWindow.isInitialized()) {
            emmbeddedChatWindow.post(new ChatWindowTask(emmbeddedChatWindow, 1));
        }
    }
}
